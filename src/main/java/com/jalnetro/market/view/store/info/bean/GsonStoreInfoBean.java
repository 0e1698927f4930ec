/*
 * Holds the store-info reply parsed by Gson. StoreInfoController copies its fields into an
 * AppStoreInfoBean database row, and it builds one of these from a cached row when no request is
 * needed.
 */
package com.jalnetro.market.view.store.info.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.List;

public class GsonStoreInfoBean extends BaseGsonFormat implements Serializable {

    public String loginName;
    public String storeLevel;
    public String mobilePhone;
    public String storeName;
    public String linkMan;
    public String blockName;
    public String storeAddress;
    public String distributorName;
    public String storeType;
    public String sn;
    /**
     * 代理商id
     */
    public String distributorId;
    /**
     * 签名地址
     */
    public String storeSignStr;
    /**
     * 客服电话
     */
    public String contactPhone;

    /**
     * 营业执照地址
     */
    public String storePic;

    /**
     * A value above zero makes saveUserInfo write it as the login user's store id.
     */
    public int id;

    public List<String> umengTags;

}
