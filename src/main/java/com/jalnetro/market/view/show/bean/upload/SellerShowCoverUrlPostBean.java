package com.jalnetro.market.view.show.bean.upload;

/**
 * Request body carrying the url of the store's new cover picture.
 */
public class SellerShowCoverUrlPostBean {
    public String coverUrl;
}
