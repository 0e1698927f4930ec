/*
 * Requests an sn for a wholesale order through the shared get-sn API method. It passes the
 * wholesale order URL, the sn and the body, and the response is typed as a wrapped string.
 */
package com.jalnetro.market.activity.scan.sales.model;

import com.jalnetro.market.api.URLInterface;
import com.jalnetro.market.api.bean.BaseJsonResult;
import com.jalnetro.market.base.classes.BaseModel;
import com.jalnetro.plugins.original.utils.EnvConfiguration;

import gov.lanrario.lunzi.constract.FinalBasePresenter;

import io.reactivex.Observer;

import okhttp3.RequestBody;

public class SalesScanOutWholesaleOrderGetSnModel extends BaseModel<BaseJsonResult<String>> {
    public SalesScanOutWholesaleOrderGetSnModel(FinalBasePresenter presenter, Observer<BaseJsonResult<String>> observer, RequestBody requestBody, String sn) {
        super(presenter, EnvConfiguration.getInstance().apiService.salesScanOutGetSn(URLInterface.salesScanOutWholesaleOrderGetSn, sn, requestBody), observer);
    }
}
