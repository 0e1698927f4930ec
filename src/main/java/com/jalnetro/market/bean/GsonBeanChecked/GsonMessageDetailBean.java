/*
 * Response with a title and a content string, over the BaseGsonFormat from view.base.bean.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

public class GsonMessageDetailBean extends BaseGsonFormat {
    public String title;
    public String content;
}
