// Stand-in for the CPCN pay SDK (com.cpcn.cpcn_pay_sdk, not served by any registry): an Alipay
// payment's outcome (Alipay's result status: 9000 paid, 6001 cancelled, other failed).
package com.cpcn.cpcn_pay_sdk;

public class PayResult {
    private final String resultStatus;
    private final String result;

    public PayResult(String resultStatus, String result) {
        this.resultStatus = resultStatus;
        this.result = result;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};result={" + result + "}";
    }
}
