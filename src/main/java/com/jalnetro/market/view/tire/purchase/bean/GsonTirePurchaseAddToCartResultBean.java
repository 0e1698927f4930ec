/*
 * Response to a cart add or remove request. Per the field comment, status 1 means purchased, 4
 * means ordered and anything else means failure. message gives the reason, and successCount gives
 * the quantity accepted.
 */
package com.jalnetro.market.view.tire.purchase.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonTirePurchaseAddToCartResultBean extends BaseGsonFormat implements Serializable {

    public Data data;

    public class Data implements Serializable {

        /**
         * int 1= 进货 4=下单 其他为操作失败
         */
        public int status;

        /**
         * 失败原因
         */
        public String message;

        /**
         * 成功进货数量
         */
        public int successCount;
    }
}
