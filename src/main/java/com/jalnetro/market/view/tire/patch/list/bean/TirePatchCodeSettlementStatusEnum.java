/*
 * Maps settlement status names to fixed display labels, with ALL as the fallback when a name
 * matches nothing.
 */
package com.jalnetro.market.view.tire.patch.list.bean;

import com.jalnetro.market.common.utils.StringUtils;

import java.io.Serializable;

public enum TirePatchCodeSettlementStatusEnum implements Serializable {
    WAIT_SETTLE("待结算"), SETTLED("已结算"), CANT_SETTLE("没到结算时间"), ALL("全部");

    private String intro;

    private TirePatchCodeSettlementStatusEnum(String i) {
        this.intro = i;
    }

    /**
     * Matches by exact constant name. A null name becomes empty first, so null and unknown names
     * both return ALL.
     */
    public static TirePatchCodeSettlementStatusEnum getStatusEnum(String name) {
        for (TirePatchCodeSettlementStatusEnum tpcsse : values()) {
            if (StringUtils.nullStrToEmpty(name).equals(tpcsse.name()))
                return tpcsse;
        }
        return ALL;
    }

    /**
     * toString is not overridden here, so it equals the constant name. A null or unmatched name
     * returns the fixed unknown-status text.
     */
    public static String getStatusIntro(String name) {
        for (TirePatchCodeSettlementStatusEnum tpcsse : values()) {
            if (tpcsse.toString().equals(name))
                return tpcsse.intro;
        }
        return "未知状态";
    }
}
