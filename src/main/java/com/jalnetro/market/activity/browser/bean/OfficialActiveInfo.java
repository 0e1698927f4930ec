/*
 * Builds an activity info record from a loosely typed map, and yields null when the map is null or
 * empty or has no non-empty "title".
 */
package com.jalnetro.market.activity.browser.bean;

import com.jalnetro.market.base.utils.StringUtils;

import java.io.Serializable;
import java.util.HashMap;

public class OfficialActiveInfo implements Serializable {
    public String title;
    public String content;
    public String photoUrl;
    public int id;

    public static OfficialActiveInfo fromMap(HashMap<String, Object> map) {
        OfficialActiveInfo info = null;

        if (map != null && map.size() > 0) {

            if (!StringUtils.isEmpty((CharSequence) map.get("title"))) {
                info = new OfficialActiveInfo();
                info.title = (String) map.get("title");
                info.content = (String) map.get("content");
                info.photoUrl = (String) map.get("photoUrl");
                // Unboxes "id", so once a title is present the map must hold an Integer under that
                // key.
                info.id = (int) map.get("id");
            }
        }

        return info;
    }
}
