/*
 * Parsed data with no behaviour. Only comment is a public field; every other value is read through
 * getters.
 */
package com.jalnetro.market.view.store.growScore.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 门店荣誉: one customer rating with its three points, comment and photos. visible tells whether
 * the customer's WeChat name and icon may be shown.
 */
public class StoreHonorData implements Serializable {

    private boolean visible;
    /**
     * Null when no WeChat data came with the rating.
     */
    private WechatData wechat;
    private String createDate;
    /**
     * The three ratings: service, technique and environment; each is 0 when absent.
     */
    private int servicePoint;
    private int techPoint;
    private int envPoint;
    public String comment;
    /**
     * The photos, given as strings.
     */
    private List<String> pics;

    public boolean isVisible() {
        return visible;
    }

    public WechatData getWechat() {
        return wechat;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getServicePoint() {
        return servicePoint;
    }

    public int getTechPoint() {
        return techPoint;
    }

    public int getEnvPoint() {
        return envPoint;
    }

    public List<String> getPics() {
        return pics;
    }

    public static class WechatData implements Serializable {
        private String icon;
        private String nickName;

        public String getIcon() {
            return icon;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
