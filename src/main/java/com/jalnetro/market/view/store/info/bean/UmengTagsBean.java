package com.jalnetro.market.view.store.info.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's push tags, saved comma-joined in one row (id 1) so they can be set again on the next
 * start and removed on logout.
 */
@Entity
public class UmengTagsBean {

    @Id
    private Long id;

    public String tags;

    public UmengTagsBean(Long id, String tags) {
        this.id = id;
        this.tags = tags;
    }

    public UmengTagsBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTags() {
        return this.tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * Splits comma-joined tags, for example "a,b" gives {"a", "b"}. Blank parts are dropped, and
     * null or blank text gives an empty array.
     */
    public String[] getTagsArray(String tags) {
        List<String> list = new ArrayList<>();
        if (tags != null) {
            for (String tag : tags.split(",")) {
                if (tag.trim().length() > 0) {
                    list.add(tag.trim());
                }
            }
        }
        return list.toArray(new String[list.size()]);
    }
}
