/*
 * Lists the kinds of tire order and maps a type string to one of them.
 */
package com.jalnetro.market.view.tire.order.bean;

import java.io.Serializable;

public enum TireOrderTypeEnum implements Serializable {

    common,         //普通购买
    specialOffer,   //特价加购
    distributor_goods,
    superSpecialOffer;  //特价进货

    /**
     * Compares against exact constant names; null, unknown or differently cased input all return
     * common.
     */
    public static TireOrderTypeEnum getTireOrderTypeEnum(String red) {
        for (TireOrderTypeEnum strenum :TireOrderTypeEnum.values()) {
            if (strenum.toString().equals(red)) {
                return strenum;
            }
        }
        return common;
    }
}
