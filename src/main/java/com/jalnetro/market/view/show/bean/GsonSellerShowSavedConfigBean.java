/*
 * Gson response wrapping a saved SellerShowSelectBean; Gson skips that bean's transient option
 * lists, leaving them for initData to rebuild.
 */
package com.jalnetro.market.view.show.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonSellerShowSavedConfigBean extends BaseGsonFormat implements Serializable {
    public SellerShowSelectBean data;
}
