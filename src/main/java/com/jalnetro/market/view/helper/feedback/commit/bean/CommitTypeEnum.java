/*
 * Lists the feedback categories, each with a Chinese display name and a paramValue equal to its
 * constant name.
 */
package com.jalnetro.market.view.helper.feedback.commit.bean;

import java.io.Serializable;

public enum CommitTypeEnum implements Serializable {

    BARCODE_SCAN("扫码", "BARCODE_SCAN"),
    POINT_REBATE("积分返利", "POINT_REBATE"),
    SYS_OPR("系统操作", "SYS_OPR"),
    OPINION("建议", "OPINION"),
    STORE_DECORATE("门店装修", "STORE_DECORATE"),
    CAR_GOODS("汽配商品", "CAR_GOODS"),
    TOPIC("话题讨论", "TOPIC"),
    OTHER("其他", "OTHER");

    private String statusName;
    public String paramValue;

    private CommitTypeEnum(String statusName, String paramValue) {
        this.statusName = statusName;
        this.paramValue = paramValue;
    }

    /**
     * The lookup compares the constant name exactly, so "TOPIC" returns its display name, while
     * "topic", an unknown value or null returns OTHER's name.
     */
    public static String getCommitTypeName(String commitEnumStatus) {
        for (CommitTypeEnum type : values()) {
            if (type.toString().equals(commitEnumStatus)) {
                return type.statusName;
            }
        }
        return OTHER.statusName;
    }
}
