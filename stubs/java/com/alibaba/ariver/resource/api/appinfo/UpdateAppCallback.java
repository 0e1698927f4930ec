// Stand-in for the mPaaS mini-app container (com.mpaas / com.alibaba.ariver / com.alipay, not served
// by any registry): the outcome of a package update.
package com.alibaba.ariver.resource.api.appinfo;

import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.List;

public interface UpdateAppCallback {
    void onSuccess(List<AppModel> list);

    void onError(UpdateAppException e);
}
