/*
 * Builds the submit request that sends every scanned code, as a JSON request body, together with
 * the access token. The response data is a string serial that the presenter hands to its polling
 * handler to fetch the final result.
 */
package com.jalnetro.market.activity.scan.motorstorage.model;

import com.jalnetro.market.api.URLInterface;
import com.jalnetro.market.api.bean.BaseJsonResult;
import com.jalnetro.market.base.classes.BaseModel;
import com.jalnetro.plugins.original.utils.EnvConfiguration;

import gov.lanrario.lunzi.constract.FinalBasePresenter;

import io.reactivex.Observer;

import okhttp3.RequestBody;

/**
 * @description: scanInGetSnForMotorTire接口
 **/
public class MotorScanInGetSnModel extends BaseModel<BaseJsonResult<String>> {

    public MotorScanInGetSnModel(FinalBasePresenter presenter, Observer<BaseJsonResult<String>> observer, RequestBody body, String accessToken) {
        super(presenter, EnvConfiguration.getInstance().apiService.scanInGetSn(URLInterface.scanInGetSnForMotorTire, accessToken, body), observer);
    }
}
