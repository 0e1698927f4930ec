// Stand-in for the Baidu OCR SDK (com.baidu.ocr, not served by any registry):
// a result, as the service's JSON text.
package com.baidu.ocr.sdk.model;

public class OcrResponseResult {
    private String jsonRes;

    public String getJsonRes() {
        return jsonRes;
    }

    public void setJsonRes(String jsonRes) {
        this.jsonRes = jsonRes;
    }
}
