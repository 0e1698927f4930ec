/*
 * Asks the server for the result of a submitted scan-out. The response is typed as a wrapped
 * result bean and is delivered to the given observer.
 */
package com.jalnetro.market.activity.scan.sales.model;

import com.jalnetro.market.activity.scan.sales.bean.SalesScanOutResultBean;
import com.jalnetro.market.api.URLInterface;
import com.jalnetro.market.api.bean.BaseJsonResult;
import com.jalnetro.market.base.classes.BaseModel;
import com.jalnetro.plugins.original.utils.EnvConfiguration;

import gov.lanrario.lunzi.constract.FinalBasePresenter;

import io.reactivex.Observer;

import java.util.Map;

public class SalesScanOutCheckResultModel extends BaseModel<BaseJsonResult<SalesScanOutResultBean>> {
    /**
     * Unlike the other models, this one sends its parameters as a string map rather than a
     * prepared request body.
     */
    public SalesScanOutCheckResultModel(FinalBasePresenter presenter, Observer<BaseJsonResult<SalesScanOutResultBean>> observer, Map<String, String> requestBody, String sn) {
        super(presenter, EnvConfiguration.getInstance().apiService.salesScanOutPullResult(URLInterface.salesScanOutPullResult, sn, requestBody), observer);
    }
}
