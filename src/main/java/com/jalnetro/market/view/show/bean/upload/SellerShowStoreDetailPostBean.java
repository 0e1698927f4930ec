/*
 * Holds one public String storeId, which is null until assigned.
 */
package com.jalnetro.market.view.show.bean.upload;

public class SellerShowStoreDetailPostBean {
    /**
     * storeId : 15625
     */
    public String storeId;
}
