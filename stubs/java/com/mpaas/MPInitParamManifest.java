// Stand-in for the mPaaS mini-app container (com.mpaas / com.alibaba.ariver / com.alipay, not served
// by any registry): what supplies mPaaS's start parameters.
package com.mpaas;

import android.content.Context;

import com.mpaas.core.MPInitParam;

public interface MPInitParamManifest {
    MPInitParam initParam(Context context);
}
