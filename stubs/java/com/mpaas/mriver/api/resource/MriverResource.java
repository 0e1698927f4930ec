// Stand-in for the mPaaS mini-app container (com.mpaas / com.alibaba.ariver / com.alipay, not served
// by any registry): mini-app packages. No package server is reachable
// here, so an update finds no newer package: it succeeds with an empty list.
package com.mpaas.mriver.api.resource;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.ArrayList;

public class MriverResource {
    public static void updateAll(final UpdateAppCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new ArrayList<AppModel>());
            }
        });
    }
}
