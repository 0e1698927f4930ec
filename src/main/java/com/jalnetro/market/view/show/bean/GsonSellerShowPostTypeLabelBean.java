/*
 * Gson response whose data is a plain string-to-string map of post type labels.
 */
package com.jalnetro.market.view.show.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.Map;

public class GsonSellerShowPostTypeLabelBean extends BaseGsonFormat implements Serializable {
    public Map<String, String> data;
}
