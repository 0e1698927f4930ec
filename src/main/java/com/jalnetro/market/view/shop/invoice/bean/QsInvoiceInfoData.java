package com.jalnetro.market.view.shop.invoice.bean;

import java.io.Serializable;

/**
 * Invoice info the forms send to the server (as JSON in the "invoice" field). Field names match
 * RsInvoiceInfoData, which the server returns.
 */
public class QsInvoiceInfoData implements Serializable {
    private int id;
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

    public void setId(int id) { this.id = id; }
    public void setTaxpayerType(int taxpayerType) { this.taxpayerType = taxpayerType; }
    public void setInvoiceCompanyName(String invoiceCompanyName) { this.invoiceCompanyName = invoiceCompanyName; }
    public void setTaxpayerIdentificationNo(String taxpayerIdentificationNo) { this.taxpayerIdentificationNo = taxpayerIdentificationNo; }
    public void setOpenBank(String openBank) { this.openBank = openBank; }
    public void setAccount(String account) { this.account = account; }
    public void setRegisterAddress(String registerAddress) { this.registerAddress = registerAddress; }
    public void setDetailAddress(String detailAddress) { this.detailAddress = detailAddress; }
    public void setRegisterTel(String registerTel) { this.registerTel = registerTel; }
    public void setImg1(String img1) { this.img1 = img1; }
    public void setImg2(String img2) { this.img2 = img2; }
    public void setAreaId(int areaId) { this.areaId = areaId; }
    public void setProvince(String province) { this.province = province; }
    public void setCity(String city) { this.city = city; }
    public void setDistrict(String district) { this.district = district; }
}
