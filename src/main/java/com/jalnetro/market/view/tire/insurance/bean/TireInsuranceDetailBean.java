/*
 * Holds one tire insurance policy as the server sends it: policy, insurer and vehicle details, the
 * tire and its price, the cover period, two status strings and the claim records. The class and
 * its nested ClaimsBean both implement Serializable, so a whole row can travel in an Intent extra
 * from the list to the detail page. The fields have getters only, so nothing here changes a policy
 * once it is built.
 */
package com.jalnetro.market.view.tire.insurance.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 轮胎保单：列表的一行，也是详情页（经 Intent 传入）的数据，含理赔记录
 */
public class TireInsuranceDetailBean implements Serializable {

    private String sn;//保单号
    private String piccName;//投保公司
    private String piccSn;//保卡号
    private String piccPhone;//保险公司电话
    private String license;//车牌号
    private String mobile;
    private String contacts;
    private String barCode;//防伪码
    private String fullName;//轮胎名称
    private String carPhoto;
    /**
     * Kept as a raw double; rounding and currency formatting are left to whoever shows it.
     */
    private double price;
    private String beginTime;
    private String endTime;
    /**
     * Both statuses stay as the server's strings, so an unknown value does not fail parsing; it
     * only fails to match a constant.
     */
    private String timeStatus;//TimeStatusEnum
    private String checkStatus;//CheckStatusEnum
    /**
     * Null when the response leaves the key out. Every element must stay Serializable, or putting
     * this bean in an Intent fails.
     */
    private List<ClaimsBean> claims;

    public String getSn() {
        return sn;
    }

    public String getPiccName() {
        return piccName;
    }

    public String getPiccSn() {
        return piccSn;
    }

    public String getPiccPhone() {
        return piccPhone;
    }

    public String getLicense() {
        return license;
    }

    public String getMobile() {
        return mobile;
    }

    public String getContacts() {
        return contacts;
    }

    public String getBarCode() {
        return barCode;
    }

    public String getFullName() {
        return fullName;
    }

    public String getCarPhoto() {
        return carPhoto;
    }

    public double getPrice() {
        return price;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTimeStatus() {
        return timeStatus;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public List<ClaimsBean> getClaims() {
        return claims;
    }

    /**
     * 理赔记录
     */
    public static class ClaimsBean implements Serializable {
        private String sn;
        private double price;
        private String createTime;
        private String checkStatus;//CheckStatusEnum
        private String claimsStatus;//ClaimsStatusEnum

        public String getSn() {
            return sn;
        }

        public double getPrice() {
            return price;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCheckStatus() {
            return checkStatus;
        }

        public String getClaimsStatus() {
            return claimsStatus;
        }
    }
}
