/*
 * Requests an sn for a distributor dispatch order. It uses the same API method as the wholesale
 * order model but calls the distributor dispatch URL. The response, a wrapped string, goes to the
 * given observer.
 */
package com.jalnetro.market.activity.scan.sales.model;

import com.jalnetro.market.api.URLInterface;
import com.jalnetro.market.api.bean.BaseJsonResult;
import com.jalnetro.market.base.classes.BaseModel;
import com.jalnetro.plugins.original.utils.EnvConfiguration;

import gov.lanrario.lunzi.constract.FinalBasePresenter;

import io.reactivex.Observer;

import okhttp3.RequestBody;

public class SalesScanOutWholesaleOfDistributorDispatchOrderGetSnModel extends BaseModel<BaseJsonResult<String>> {
    public SalesScanOutWholesaleOfDistributorDispatchOrderGetSnModel(FinalBasePresenter presenter, Observer<BaseJsonResult<String>> observer, RequestBody requestBody, String sn) {
        super(presenter, EnvConfiguration.getInstance().apiService.salesScanOutGetSn(URLInterface.salesScanOutDistributorDispatchOrderGetSn, sn, requestBody), observer);
    }
}
