// Stand-in for the CPCN pay SDK (com.cpcn.cpcn_pay_sdk): the outcome of an Alipay payment.
package com.cpcn.cpcn_pay_sdk;

public interface ZhifubaoCallback {
    void onResult(PayResult payResult);
}
