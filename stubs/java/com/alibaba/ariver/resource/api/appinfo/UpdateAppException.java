// Stand-in for the mPaaS mini-app container (com.mpaas / com.alibaba.ariver / com.alipay, not served
// by any registry): a failed package update.
package com.alibaba.ariver.resource.api.appinfo;

public class UpdateAppException extends Exception {
    public UpdateAppException(String message) {
        super(message);
    }
}
