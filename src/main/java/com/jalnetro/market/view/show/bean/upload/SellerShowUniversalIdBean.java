/*
 * Holds a single public String id, which is null until assigned.
 */
package com.jalnetro.market.view.show.bean.upload;

public class SellerShowUniversalIdBean {
    /**
     * id : 22
     */

    public String id;
}
