/*
 * Maps a status string to a payment belong type, each constant carrying a display label.
 */
package com.jalnetro.market.view.tire.specialprice.pay.confirm.bean;

import com.jalnetro.market.common.utils.StringUtils;

public enum  SpecialPriceTirePaymentBelongTypeEnum {
    purchOrder("未支付"),
    distributorOut("待付余款");


    SpecialPriceTirePaymentBelongTypeEnum(String intro) {
        this.intro = intro;
    }

    private String intro;

    /**
     * Compares the status with each constant's name after nullStrToEmpty; a status that matches no
     * name falls back to purchOrder instead of null.
     */
    public static SpecialPriceTirePaymentBelongTypeEnum getStatusEnum(String status){
        SpecialPriceTirePaymentBelongTypeEnum [] values = values();
        for (SpecialPriceTirePaymentBelongTypeEnum se : values){
            if(StringUtils.nullStrToEmpty(status).equals(se.name())){
                return se;
            }
        }
        return purchOrder;
    }
}
