/*
 * Order submission body: address, payment and shipping ids, a note, an invoice flag and title, and
 * an array of goods id and quantity pairs.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonUploadComfirmOrderSubmitBean {

    public long addressId;

    /**
     * 默认为1
     */
    public long paymentMethod = 1;

    public long shippingMethod;

    public String note;
    public boolean isInvoice;

    public String invoiceTitle;
    public GoodsList[] goodsLists;
    public static class GoodsList {
        /**
         * Ignores the receiver and returns a new item holding the given id and quantity.
         */
        public GoodsList getGoodsList(long id, long quantity){
            GoodsList mGoodsList = new GoodsList();
            mGoodsList.quantity = quantity;
            mGoodsList.id = id;
            return mGoodsList;
        }

        public long quantity;
        public long id;
    }

}
