/*
 * Maps a post's clientSource string onto one of four source constants, each carrying a Chinese
 * desc label.
 */
package com.jalnetro.market.view.show.bean;

import com.jalnetro.market.common.utils.StringUtils;

import java.io.Serializable;

/**
 * 卖家秀发布来源应用枚举.
 */
public enum SellerShowClientSourceEnum implements Serializable {
    CAR_STORE("轿车门店"),

    CAR_SALESMAN("轿车业务通"),

    TRUCK_STORE("卡客车门店"),

    TRUCK_SALESMAN("卡车业务通");

    String desc;

    SellerShowClientSourceEnum(String desc) {
        this.desc = desc;
    }

    /**
     * Compares the lower-cased constant name with the lower-cased input, with null treated as
     * empty; any unmatched input, e.g. null or "bus", falls back to CAR_STORE, and "truck_store"
     * gives TRUCK_STORE.
     */
    public static SellerShowClientSourceEnum getSellerShowClientSourceEnum(String enumString) {
        for (SellerShowClientSourceEnum sellerShowClientSourceEnum : SellerShowClientSourceEnum.values()) {
            if (sellerShowClientSourceEnum.toString().toLowerCase().equals(StringUtils.nullStrToEmpty(enumString).toLowerCase())) {
                return sellerShowClientSourceEnum;
            }
        }
        return CAR_STORE;
    }
}
