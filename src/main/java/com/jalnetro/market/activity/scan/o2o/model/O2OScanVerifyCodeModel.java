/*
 * Wraps one O2O verify request. The API service call is built from the fixed verify path, the
 * client URL and the request body, then handed to BaseModel with the presenter and the observer
 * that receives the BaseJsonResult.
 */
package com.jalnetro.market.activity.scan.o2o.model;

import com.jalnetro.market.api.URLInterface;
import com.jalnetro.market.api.bean.BaseJsonResult;
import com.jalnetro.market.base.classes.BaseModel;
import com.jalnetro.plugins.original.utils.EnvConfiguration;

import gov.lanrario.lunzi.constract.FinalBasePresenter;

import io.reactivex.Observer;

import okhttp3.RequestBody;

public class O2OScanVerifyCodeModel extends BaseModel<BaseJsonResult<Object>> {
    public O2OScanVerifyCodeModel(FinalBasePresenter presenter, Observer<BaseJsonResult<Object>> observer, RequestBody body, String clientUrl) {
        super(presenter, EnvConfiguration.getInstance().apiService.o2oVerify(URLInterface.o2oVerify, clientUrl, body), observer);
    }
}
