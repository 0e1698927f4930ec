// Stand-in for the Baidu OCR SDK (com.baidu.ocr, not served by any registry):
// a bank card request.
package com.baidu.ocr.sdk.model;

public class BankCardParams extends OcrRequestParams {
}
