/*
 * Holds tire search filters as strings with plain getters and setters; values are stored as given,
 * with no checks, so any field may be null.
 */
package com.jalnetro.market.view.tire.storage.bean;

/**
 * @Title: TireModelSearchBean.java
 */

public class TireModelSearchBean {
    private String car_sort;//车型
    private String wd;//五维
    private String tireRim;//轮毂尺寸
    private String tireAspectratio;//扁平比
    private String tireWidth;//宽度
    private String brandId;//品牌ID

    /**
     * The records-list controller's getRecordsListAdapter sets only brand, width, aspect ratio and
     * rim, so car_sort and wd stay null on beans built there.
     */
    public String getCarSort() {
        return car_sort;
    }

    public void setCarSort(String car_sort) {
        this.car_sort = car_sort;
    }

    public String getTireRim() {
        return tireRim;
    }

    public void setTireRim(String tireRim) {
        this.tireRim = tireRim;
    }

    public String getTireAspectratio() {
        return tireAspectratio;
    }

    public void setTireAspectratio(String tireAspectratio) {
        this.tireAspectratio = tireAspectratio;
    }

    public String getTireWidth() {
        return tireWidth;
    }

    public String getWd() {
        return wd;
    }

    public void setWd(String wd) {
        this.wd = wd;
    }

    public void setTireWidth(String tireWidth) {
        this.tireWidth = tireWidth;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }
}
