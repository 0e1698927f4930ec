/*
 * Serializable record of one listed post: store identity and icon, creation time, text, photo
 * addresses, two per-user boolean flags and two int counters.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import java.io.Serializable;

public class GsonUniversalSellerShowListDataBean implements Serializable {

    public String id;
    public String storeId;
    public String storeName;
    public String storeIconUrl;
    public String createTm;
    public String content;
    /**
     * Null when the JSON has no photos array, so check it before iterating.
     */
    public String[] photos;
    public String gg;
    public String carName;

    public boolean hasUserPlused;
    public boolean hasUserShared;
    public int dz;
    public int fx;
}
