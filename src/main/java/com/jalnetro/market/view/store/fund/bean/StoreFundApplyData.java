/*
 * The server fills most fields, which only have getters. The app sets only location, coordinates
 * and items, which are what it adds to an application before submitting.
 */
package com.jalnetro.market.view.store.fund.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 门店基金申请: one month's application with its items and the store's location when submitted.
 */
public class StoreFundApplyData implements Serializable {

    private String id;
    private String title;
    /**
     * status is the raw value, while statusName and auditStatusName are texts ready to show.
     */
    private String status;
    private String statusName;
    private String auditStatusName;
    private String applyDate;
    private String storeAddress;
    private String location;
    /**
     * Both are 0.0 until set, since a double field defaults to zero.
     */
    private double lat;
    private double lng;
    /**
     * Kept as text as received, not parsed into numbers.
     */
    private String score;
    private String amount;
    private String rejectMemo;
    /**
     * The application's items; each may still hold a local photo path rather than an uploaded
     * source.
     */
    private List<StoreFundListData> list;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getAuditStatusName() {
        return auditStatusName;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getScore() {
        return score;
    }

    public String getAmount() {
        return amount;
    }

    public String getRejectMemo() {
        return rejectMemo;
    }

    public List<StoreFundListData> getList() {
        return list;
    }

    public void setList(List<StoreFundListData> list) {
        this.list = list;
    }
}
