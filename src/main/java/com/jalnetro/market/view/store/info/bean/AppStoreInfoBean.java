package com.jalnetro.market.view.store.info.bean;

import com.jalnetro.market.common.utils.StringUtils;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;

import java.io.Serializable;

@Entity
public class AppStoreInfoBean implements Serializable {

    static final long serialVersionUID = 42L;
    @Id(autoincrement = true)
    private Long id;

    @NotNull
    public String loginName;

    @NotNull
    public String storeLevel;

    @NotNull
    public String mobilePhone;

    @NotNull
    public String contactPhone;

    @NotNull
    public String storeName;

    @NotNull
    public String linkMan;

    @NotNull
    public String blockName;

    @NotNull
    public String storeAddress;

    @NotNull
    public String distributorName;

    @NotNull
    public String storeType;

    @NotNull
    public String sn;

    @NotNull
    public String distributorId;

    @NotNull
    public String storeSign;

    @NotNull
    public String storeThumb;

    @Generated(hash = 1420963161)
    public AppStoreInfoBean(Long id, @NotNull String loginName,
                            @NotNull String storeLevel, @NotNull String mobilePhone,
                            @NotNull String contactPhone, @NotNull String storeName,
                            @NotNull String linkMan, @NotNull String blockName,
                            @NotNull String storeAddress, @NotNull String distributorName,
                            @NotNull String storeType, @NotNull String sn,
                            @NotNull String distributorId, @NotNull String storeSign,
                            @NotNull String storeThumb) {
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
        this.storeSign = storeSign;
        this.storeThumb = storeThumb;
    }

    @Generated(hash = 1013341304)
    public AppStoreInfoBean() {
    }

    public Long getId() {
        return id;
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

    public String getContactPhone() {
        return this.contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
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

    public String getStoreSign() {
        return StringUtils.nullStrToEmpty(this.storeSign);
    }

    public void setStoreSign(String storeSign) {
        this.storeSign = storeSign;
    }

    public String getStoreThumb() {
        return this.storeThumb;
    }

    public void setStoreThumb(String storeThumb) {
        this.storeThumb = storeThumb;
    }

}
