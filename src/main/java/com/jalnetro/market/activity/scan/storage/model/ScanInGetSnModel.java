/*
 * Builds the scan-in request that returns a single string payload, using the shared apiService,
 * its URL constant, the token and request body. It hands the call with the presenter and callback
 * to BaseModel.
 */
package com.jalnetro.market.activity.scan.storage.model;

import com.jalnetro.market.api.URLInterface;
import com.jalnetro.market.api.bean.BaseJsonResult;
import com.jalnetro.market.base.classes.BaseModel;
import com.jalnetro.plugins.original.utils.EnvConfiguration;

import gov.lanrario.lunzi.constract.FinalBasePresenter;

import io.reactivex.Observer;

import okhttp3.RequestBody;

public class ScanInGetSnModel extends BaseModel<BaseJsonResult<String>> {
    public ScanInGetSnModel(FinalBasePresenter presenter, Observer<BaseJsonResult<String>> callback, RequestBody requestBody, String token) {
        super(presenter, EnvConfiguration.getInstance().apiService.scanInGetSn(URLInterface.scanInGetSn, token, requestBody), callback);
    }
}
