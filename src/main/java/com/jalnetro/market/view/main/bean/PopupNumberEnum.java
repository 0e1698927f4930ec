/*
 * Enumerates how often a popup may be shown and parses a status name into one of these values.
 */
package com.jalnetro.market.view.main.bean;

import com.jalnetro.market.common.utils.StringUtils;

import java.io.Serializable;

public enum PopupNumberEnum implements Serializable {
    once("仅一次"),
    dayOnce("每天一次"),
    loginOnce("每登录一次");

    /**
     * Display text for each constant; getStatusEnum does not use it.
     */
    private String intro;

    PopupNumberEnum(String intro) {
        this.intro = intro;
    }

    /**
     * Matches the input against constant names, not the intro text, and the match is
     * case-sensitive: "dayOnce" gives dayOnce, while "DAYONCE" or "每天一次" fall through to once.
     */
    public static PopupNumberEnum getStatusEnum(String statusName) {
        for (PopupNumberEnum statusEnum : values()) {
            if (StringUtils.nullStrToEmpty(statusName).equals(statusEnum.name())) {
                return statusEnum;
            }
        }
        // Any unmatched name falls back to once, so callers always get a non-null value.
        return once;
    }

}
