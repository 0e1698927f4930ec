// Stand-in for the mPaaS mini-app container (com.mpaas / com.alibaba.ariver / com.alipay, not served
// by any registry): a mini-app package's description.
package com.alibaba.ariver.resource.api.models;

public class AppModel {
}
