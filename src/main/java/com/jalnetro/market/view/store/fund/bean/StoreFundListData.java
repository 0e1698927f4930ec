package com.jalnetro.market.view.store.fund.bean;

import java.io.Serializable;

/**
 * 门店基金的一项: a month's row in the fund list, and an item of an application (its photo: source once
 * uploaded, imgLocalPath while only on this phone).
 */
public class StoreFundListData implements Serializable {

    private String id;
    private String yearAndMoth;
    private String status;
    private String score;
    private String amount;
    private String title;
    private String description;
    private String source;
    private String imgLocalPath;

    public String getId() {
        return id;
    }

    public String getYearAndMoth() {
        return yearAndMoth;
    }

    public String getStatus() {
        return status;
    }

    public String getScore() {
        return score;
    }

    public String getAmount() {
        return amount;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getImgLocalPath() {
        return imgLocalPath;
    }

    public void setImgLocalPath(String imgLocalPath) {
        this.imgLocalPath = imgLocalPath;
    }
}
