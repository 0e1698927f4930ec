/*
 * Maps claim status keys to Chinese display names; getStatusName returns the name of the constant
 * whose name equals the key.
 */
package com.jalnetro.market.view.tire.insurance.bean;

import java.io.Serializable;

/**
 * 理赔状态
 */

public enum ClaimsStatusEnum implements Serializable {

    claimsUn("待理赔"),

    claimsIn("理赔中"),

    finished("已理赔")

    ;

    private String statusName;

    ClaimsStatusEnum(String statusName) {

        this.statusName = statusName;

    }

    /**
     * The match is exact and case-sensitive, so a null key or a key in any other case falls
     * through to "未知状态".
     */
    public static String getStatusName(String statusKey) {

        ClaimsStatusEnum[] values = ClaimsStatusEnum.values();

        for (ClaimsStatusEnum value : values) {

            if (value.toString().equals(statusKey)) {

                return value.statusName;

            }

        }

        return "未知状态";

    }

}
