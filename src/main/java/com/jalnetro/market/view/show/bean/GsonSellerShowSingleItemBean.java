/*
 * Gson response whose data is a single seller-show post, in the same shape as the entries of the
 * list response.
 */
package com.jalnetro.market.view.show.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonSellerShowSingleItemBean extends BaseGsonFormat implements Serializable {
    public GsonUniversalSellerShowListDataBean data;
}
