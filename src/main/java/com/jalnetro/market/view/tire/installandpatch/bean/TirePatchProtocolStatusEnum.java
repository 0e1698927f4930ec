/*
 * Maps the merchant's patch-protocol status string to a constant and to its display text. Lookups
 * compare the constant name exactly and case-sensitively, falling back to unknown.
 */
package com.jalnetro.market.view.tire.installandpatch.bean;

import com.jalnetro.market.common.utils.StringUtils;

/**
 * 我要补胎：商户补胎供胎商“电子补胎服务协议”状态
 */

public enum TirePatchProtocolStatusEnum {
    no("未签署"),
    signing("审核中"),
    yes("审核通过"),
    unknown("未知");

    private String intro;

    TirePatchProtocolStatusEnum(String intro) {
        this.intro = intro;
    }

    public static TirePatchProtocolStatusEnum getStatusEnum(String name) {
        for (TirePatchProtocolStatusEnum ipne : TirePatchProtocolStatusEnum.values()) {
            // Null becomes empty and matches nothing. For example "signing" gives signing, while
            // "YES" or null gives unknown.
            if (StringUtils.nullStrToEmpty(name).equals(ipne.name()))
                return ipne;
        }
        return unknown;
    }

    public static String getStatusIntro(String status) {
        for (TirePatchProtocolStatusEnum psEnum : TirePatchProtocolStatusEnum.values()) {
            // Matches on the name, since toString is not overridden. Unmatched input returns
            // "未知状态" rather than unknown's own text "未知".
            if (psEnum.toString().equals(status)) {
                return psEnum.intro;
            }
        }

        return "未知状态";
    }
}
