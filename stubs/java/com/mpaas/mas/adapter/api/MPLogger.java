// Stand-in for the mPaaS mini-app container (com.mpaas / com.alibaba.ariver / com.alipay, not served
// by any registry): the analytics logger; keeps the user id its events carry.
package com.mpaas.mas.adapter.api;

public class MPLogger {
    private static String userId;

    public static synchronized void setUserId(String id) {
        userId = id;
    }

    public static synchronized String getUserId() {
        return userId;
    }
}
