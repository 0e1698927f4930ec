// Stand-in for the mPaaS mini-app container (com.mpaas / com.alibaba.ariver / com.alipay, not served
// by any registry): a mini-app package's description.
package com.alibaba.ariver.resource.api.models;

public class AppModel {
    private final String appId;
    private final String version;

    public AppModel(String appId, String version) {
        this.appId = appId;
        this.version = version;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return version;
    }
}
