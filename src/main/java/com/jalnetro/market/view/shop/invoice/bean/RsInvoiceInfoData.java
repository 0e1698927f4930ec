package com.jalnetro.market.view.shop.invoice.bean;

import java.io.Serializable;

/**
 * Stored invoice info as the server returns it. taxpayerType: 1 VAT, 2 enterprise normal,
 * 3 person; state 1 means in use.
 */
public class RsInvoiceInfoData implements Serializable {
    private int id;
    private int state;
    private int taxpayerType;
    private String invoiceCompanyName;
    private String taxpayerIdentificationNo;
    private String openBank;
    private String account;
    private String registerAddress;
    private String detailAddress;
    private String registerTel;
    private String img1;
    private String img2;
    private int areaId;
    private String province;
    private String city;
    private String district;

    public int getId() { return id; }
    public int getState() { return state; }
    public int getTaxpayerType() { return taxpayerType; }
    public String getInvoiceCompanyName() { return invoiceCompanyName; }
    public String getTaxpayerIdentificationNo() { return taxpayerIdentificationNo; }
    public String getOpenBank() { return openBank; }
    public String getAccount() { return account; }
    public String getRegisterAddress() { return registerAddress; }
    public String getDetailAddress() { return detailAddress; }
    public String getRegisterTel() { return registerTel; }
    public String getImg1() { return img1; }
    public String getImg2() { return img2; }
    public int getAreaId() { return areaId; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
}
