/*
 * A read-only record with no setters, filled when parsed.
 */
package com.jalnetro.market.view.store.growScore.bean;

import java.io.Serializable;

/**
 * 成长值明细的一条记录.
 */
public class GrowScoreDetailData implements Serializable {

    /**
     * The points this record changed, with its date and texts alongside.
     */
    private int changedPoint;
    private String createDate;
    private String memo;
    private String description;

    public int getChangedPoint() {
        return changedPoint;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getMemo() {
        return memo;
    }

    public String getDescription() {
        return description;
    }
}
