/*
 * Wraps a single request to the scan-out code check endpoint. The constructor builds the call from
 * the globally configured API service with the check URL, a language value and the caller's
 * parameter map. It hands that call and the observer to BaseModel, which delivers a BaseJsonResult
 * of ScanOutCodeStatusBean.
 */
package com.jalnetro.market.activity.scan.warehouse.model;

import com.jalnetro.market.activity.scan.warehouse.bean.ScanOutCodeStatusBean;
import com.jalnetro.market.api.URLInterface;
import com.jalnetro.market.api.bean.BaseJsonResult;
import com.jalnetro.market.base.classes.BaseModel;
import com.jalnetro.plugins.original.utils.EnvConfiguration;

import gov.lanrario.lunzi.constract.FinalBasePresenter;

import io.reactivex.Observer;

import java.util.Map;

public class CheckScanOutCodeModel extends BaseModel<BaseJsonResult<ScanOutCodeStatusBean>> {

    public CheckScanOutCodeModel(FinalBasePresenter lunziBasePresenter, Observer<BaseJsonResult<ScanOutCodeStatusBean>> observer, Map<String, String> params, String language) {
        super(lunziBasePresenter,
                EnvConfiguration.getInstance().apiService.scanOutCheckCode(URLInterface.scanOutCheckCodeUrl, language, params),
                observer);
    }
}
