/*
 * Builds the scan-in code check request from the shared apiService, using its URL constant, the
 * caller's token and request body. It hands that call, with the presenter and callback, to
 * BaseModel, typed for a list of code status beans.
 */
package com.jalnetro.market.activity.scan.storage.model;

import com.jalnetro.market.activity.scan.storage.bean.ScanInCodeStatusBean;
import com.jalnetro.market.api.URLInterface;
import com.jalnetro.market.api.bean.BaseJsonResult;
import com.jalnetro.market.base.classes.BaseModel;
import com.jalnetro.plugins.original.utils.EnvConfiguration;

import gov.lanrario.lunzi.constract.FinalBasePresenter;

import io.reactivex.Observer;

import java.util.List;

import okhttp3.RequestBody;

public class CheckScanInCodeModel extends BaseModel<BaseJsonResult<List<ScanInCodeStatusBean>>> {
    public CheckScanInCodeModel(FinalBasePresenter presenter, Observer<BaseJsonResult<List<ScanInCodeStatusBean>>> callback, RequestBody requestBody, String token) {
        // Token and body pass through unchanged; the constructor adds no checks.
        super(presenter, EnvConfiguration.getInstance().apiService.scanInCheckCode(URLInterface.scanInCheckCodeUrl, token, requestBody), callback);
    }
}
