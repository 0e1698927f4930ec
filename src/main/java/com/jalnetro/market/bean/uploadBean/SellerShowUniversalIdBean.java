package com.jalnetro.market.bean.uploadBean;

/**
 * Request body carrying a single id, as a string.
 */
public class SellerShowUniversalIdBean {
    /**
     * id : 22
     */

    public String id;
}
