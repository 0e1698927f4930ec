// Stand-in for the mPaaS mini-app container (com.mpaas / com.alibaba.ariver / com.alipay, not served
// by any registry): the mini-app container's start parameters.
package com.mpaas.mriver.api.init;

import com.mpaas.core.MPInitParam;

public class MriverInitParam implements MPInitParam.ComponentInitParam {
    private MriverInitCallback mriverInitCallback;

    public static MriverInitParam getDefault() {
        return new MriverInitParam();
    }

    public MriverInitParam setMriverInitCallback(MriverInitCallback callback) {
        this.mriverInitCallback = callback;
        return this;
    }

    public interface MriverInitCallback {
        void onInit();

        void onError(Exception e);
    }
}
