// Stand-in for the mPaaS mini-app container (com.mpaas / com.alibaba.ariver / com.alipay, not served
// by any registry): mPaaS's start parameters, one per component.
package com.mpaas.core;

import java.util.ArrayList;
import java.util.List;

public class MPInitParam {
    private final List<ComponentInitParam> componentInitParams = new ArrayList<>();

    public static MPInitParam obtain() {
        return new MPInitParam();
    }

    public MPInitParam addComponentInitParam(ComponentInitParam param) {
        componentInitParams.add(param);
        return this;
    }

    public interface ComponentInitParam {
    }
}
