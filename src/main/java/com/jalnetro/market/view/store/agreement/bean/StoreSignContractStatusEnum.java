/*
 * Store signing states, matched against the status text that the server sends. getEnum falls back
 * to the unsigned state for blank or unknown text.
 */
package com.jalnetro.market.view.store.agreement.bean;

import com.jalnetro.market.common.utils.StringUtils;

import java.io.Serializable;

/**
 * 门店签约状态 - 枚举
 */

public enum StoreSignContractStatusEnum implements Serializable{

    no(0,"未签约"),
    signing(1,"待审核"),
    yes(2,"已签约");

    private final int value;
    private final String meaning;

    StoreSignContractStatusEnum(int value, String meaning){
        this.value = value;
        this.meaning = meaning;
    }

    /**
     * Matching uses the meaning text, not the numeric value. For example, "待审核" gives signing,
     * while null, blank or any other text gives no.
     */
    public static StoreSignContractStatusEnum getEnum(String statusStr){

        if (StringUtils.isBlank(statusStr)) return no;

        for (StoreSignContractStatusEnum status : StoreSignContractStatusEnum.values()) {
            if(status.meaning.equals(statusStr)){
                return status;
            }
        }
        return no;
    }
}
