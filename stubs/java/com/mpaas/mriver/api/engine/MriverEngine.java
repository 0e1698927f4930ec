// Stand-in for the mPaaS mini-app container (com.mpaas / com.alibaba.ariver / com.alipay, not served
// by any registry): the container's engine; keeps the registered bridges.
package com.mpaas.mriver.api.engine;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeExtension;

import java.util.LinkedHashSet;
import java.util.Set;

public class MriverEngine {
    private static final Set<Class<? extends BridgeExtension>> bridges = new LinkedHashSet<>();

    public static synchronized void registerBridge(Class<? extends BridgeExtension> bridge) {
        bridges.add(bridge);
    }

    public static synchronized Set<Class<? extends BridgeExtension>> getRegisteredBridges() {
        return new LinkedHashSet<>(bridges);
    }
}
