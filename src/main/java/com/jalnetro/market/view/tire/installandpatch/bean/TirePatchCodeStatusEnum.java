/*
 * Maps a barcode check status string to a constant and to its display text. Both lookups compare
 * against the constant name exactly and case-sensitively, and fall back to unknown or its text.
 */
package com.jalnetro.market.view.tire.installandpatch.bean;

import com.jalnetro.market.common.utils.StringUtils;

/**
 * 我要补胎：轮胎条形码检测状态
 */

public enum TirePatchCodeStatusEnum {
    notExist("不存在"),
    valid("有效"),
    error("存在问题"),
    unknown("未知状态");

    private String intro;

    TirePatchCodeStatusEnum(String intro) {
        this.intro = intro;
    }

    public static TirePatchCodeStatusEnum getStatusEnum(String name) {
        for (TirePatchCodeStatusEnum ipne : TirePatchCodeStatusEnum.values()) {
            // A null name becomes an empty string, which matches no constant, so it yields
            // unknown; "Valid" also yields unknown.
            if (StringUtils.nullStrToEmpty(name).equals(ipne.name()))
                return ipne;
        }
        return unknown;
    }

    public static String getStatusIntro(String status) {
        for (TirePatchCodeStatusEnum codeStatusEnum : TirePatchCodeStatusEnum.values()) {
            // toString is not overridden, so it equals the name: "error" gives "存在问题", while null
            // or unmatched input gives the fallback.
            if (codeStatusEnum.toString().equals(status)) {
                return codeStatusEnum.intro;
            }
        }

        return "未知状态";
    }
}
