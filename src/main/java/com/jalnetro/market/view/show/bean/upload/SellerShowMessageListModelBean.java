/*
 * Paging fields: pageSize defaults to 20, while currentPage and lastDzLogId start at zero.
 */
package com.jalnetro.market.view.show.bean.upload;

public class SellerShowMessageListModelBean {

    public long lastDzLogId;
    public int pageSize = 20;
    public int currentPage;
}
