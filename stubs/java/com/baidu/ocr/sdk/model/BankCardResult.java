// Stand-in for the Baidu OCR SDK (com.baidu.ocr, not served by any registry):
// a recognised bank card.
package com.baidu.ocr.sdk.model;

public class BankCardResult extends OcrResponseResult {
    private String bankCardNumber;
    private String bankName;

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public String getBankName() {
        return bankName;
    }
}
