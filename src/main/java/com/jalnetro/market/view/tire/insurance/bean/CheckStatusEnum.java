/*
 * Maps review status keys to Chinese display names; getStatusName returns the name of the constant
 * whose name equals the key.
 */
package com.jalnetro.market.view.tire.insurance.bean;

import java.io.Serializable;

/**
 * 状态
 */

public enum CheckStatusEnum implements Serializable {

    unexamine("待审核"),

    examine("已通过"),

    examineFailure("未通过")

    ;

    private String statusName;

    CheckStatusEnum(String statusName) {

        this.statusName = statusName;

    }

    /**
     * The match is exact and case-sensitive, so a null key or a key in any other case falls
     * through to "未知状态".
     */
    public static String getStatusName(String statusKey) {

        CheckStatusEnum[] values = CheckStatusEnum.values();

        for (CheckStatusEnum value : values) {

            if (value.toString().equals(statusKey)) {

                return value.statusName;

            }

        }

        return "未知状态";

    }
}
