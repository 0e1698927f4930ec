/*
 * Maps warranty validity keys to Chinese display names; the list adapter uses getStatusName to
 * fill each row's status text.
 */
package com.jalnetro.market.view.tire.insurance.bean;

import java.io.Serializable;

/**
 * 保修时效状态Nostart、Valid、Expired
 */

public enum TimeStatusEnum implements Serializable {

    nostart("未生效"),

    valid("在保中"),

    expired("已过期")

    ;

    private String statusName;

    TimeStatusEnum(String statusName) {

        this.statusName = statusName;

    }

    /**
     * The match is exact and case-sensitive, so a null key or a key in any other case falls
     * through to "未知状态".
     */
    public static String getStatusName(String statusKey) {

        TimeStatusEnum[] values = TimeStatusEnum.values();

        for (TimeStatusEnum value : values) {

            if (value.toString().equals(statusKey)) {

                return value.statusName;

            }

        }

        return "未知状态";

    }
}
