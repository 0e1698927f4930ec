/*
 * Serializable response wrapping an array of GsonUniversalSellerShowListDataBean entries.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import java.io.Serializable;

public class GsonMainHomeSellerShowListBean extends BaseGsonFormat implements Serializable {
    public GsonUniversalSellerShowListDataBean[] data;
}
