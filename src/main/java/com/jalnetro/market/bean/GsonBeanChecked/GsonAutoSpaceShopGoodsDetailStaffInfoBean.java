/*
 * Response envelope carrying one content string beside the inherited status fields.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonAutoSpaceShopGoodsDetailStaffInfoBean extends BaseGsonFormat {
    public String content;
}
