// Stand-in for the Baidu OCR SDK (com.baidu.ocr, not served by any registry):
// a recognised ID card side ("normal" image status when readable).
package com.baidu.ocr.sdk.model;

public class IDCardResult extends OcrResponseResult {
    private String imageStatus;
    private Word name;
    private Word address;
    private Word idNumber;
    private Word birthday;
    private Word ethnic;
    private Word gender;
    private Word signDate;
    private Word expiryDate;

    public String getImageStatus() {
        return imageStatus;
    }

    public Word getName() {
        return name;
    }

    public Word getAddress() {
        return address;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public Word getBirthday() {
        return birthday;
    }

    public Word getEthnic() {
        return ethnic;
    }

    public Word getGender() {
        return gender;
    }

    public Word getSignDate() {
        return signDate;
    }

    public Word getExpiryDate() {
        return expiryDate;
    }
}
