/*
 * Plain store-profile record with a Long key and twelve string fields. Each field is public and
 * also wrapped by a pass-through getter and setter, so a direct field write and a setter call have
 * the same effect. It has no logic of its own: values go in through the full constructor or the
 * setters and come out unchanged.
 */
package com.jalnetro.market.bean.greendao;

public class AppStoreInfoBean {
    /**
     * Boxed Long, so an unassigned key is null rather than 0; getId and setId are the only access
     * because the field is private.
     */
    private Long id;

    public String loginName;
    public String storeLevel;
    public String mobilePhone;
    public String contactPhone;
    public String storeName;
    public String linkMan;
    public String blockName;
    public String storeAddress;
    public String distributorName;
    public String storeType;
    public String sn;
    public String distributorId;

    /**
     * Arguments are assigned by position, so contactPhone sits between mobilePhone and storeName;
     * swapping two String arguments still compiles but stores the values in the wrong fields.
     */
    public AppStoreInfoBean(Long id, String loginName, String storeLevel,
            String mobilePhone, String contactPhone, String storeName,
            String linkMan, String blockName, String storeAddress,
            String distributorName, String storeType, String sn,
            String distributorId) {
        // Each argument is stored as given, with no null checks or trimming, so null arguments
        // stay null.
        this.id = id;
        this.loginName = loginName;
        this.storeLevel = storeLevel;
        this.mobilePhone = mobilePhone;
        this.contactPhone = contactPhone;
        this.storeName = storeName;
        this.linkMan = linkMan;
        this.blockName = blockName;
        this.storeAddress = storeAddress;
        this.distributorName = distributorName;
        this.storeType = storeType;
        this.sn = sn;
        this.distributorId = distributorId;
    }

    /**
     * Leaves id and every string field null; callers fill them through the setters or the public
     * fields.
     */
    public AppStoreInfoBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLoginName() {
        return this.loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getStoreLevel() {
        return this.storeLevel;
    }

    public void setStoreLevel(String storeLevel) {
        this.storeLevel = storeLevel;
    }

    public String getMobilePhone() {
        return this.mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getStoreName() {
        return this.storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getLinkMan() {
        return this.linkMan;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public String getBlockName() {
        return this.blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getStoreAddress() {
        return this.storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public String getDistributorName() {
        return this.distributorName;
    }

    public void setDistributorName(String distributorName) {
        this.distributorName = distributorName;
    }

    public String getStoreType() {
        return this.storeType;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    /**
     * sn is returned exactly as stored; nothing here checks its format or uniqueness.
     */
    public String getSn() {
        return this.sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDistributorId() {
        return this.distributorId;
    }

    public void setDistributorId(String distributorId) {
        this.distributorId = distributorId;
    }

    public String getContactPhone() {
        return this.contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }
}
