// Stand-in for the mPaaS mini-app container (com.mpaas / com.alibaba.ariver / com.alipay, not served
// by any registry): a bridge extension: native APIs a mini-app
// may call.
package com.alibaba.ariver.engine.api.bridge.extension;

public interface BridgeExtension {
}
