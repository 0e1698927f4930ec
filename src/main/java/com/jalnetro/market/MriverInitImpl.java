/*
 * Supplies the mPaaS start-up parameters. It takes the default Mriver component parameter,
 * attaches an init and error callback to it, and returns a new MPInitParam with that component
 * added. The context argument is not read.
 */
package com.jalnetro.market;

import android.content.Context;

import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.mpaas.MPInitParamManifest;
import com.mpaas.core.MPInitParam;
import com.mpaas.mriver.api.init.MriverInitParam;

public class MriverInitImpl implements MPInitParamManifest {
    @Override
    public MPInitParam initParam(Context context) {
        // The shared default object is given its callback before it is added, so the callback is
        // set by the time the component is initialised from it.
        MriverInitParam mriverInitParam = MriverInitParam.getDefault();
        mriverInitParam.setMriverInitCallback(new MriverInitParam.MriverInitCallback() {
            @Override
            public void onInit() {
                if (ProcessUtils.isMainProcess()) {

                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
        //初始化轻应用框架
        return MPInitParam.obtain().addComponentInitParam(mriverInitParam);
    }
}
