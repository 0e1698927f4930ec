/*
 * Wraps a single request for a shop's daily scan-out count. The constructor builds the call from
 * the configured API service with the count URL and shop id. It passes that call and the observer
 * to BaseModel, which delivers the count as a Long.
 */
package com.jalnetro.market.activity.scan.warehouse.model;

import com.jalnetro.market.api.URLInterface;
import com.jalnetro.market.api.bean.BaseJsonResult;
import com.jalnetro.market.base.classes.BaseModel;
import com.jalnetro.plugins.original.utils.EnvConfiguration;

import gov.lanrario.lunzi.constract.FinalBasePresenter;

import io.reactivex.Observer;

public class CheckScanOutDailyCountModel extends BaseModel<BaseJsonResult<Long>> {

    public CheckScanOutDailyCountModel(FinalBasePresenter lunziBasePresenter, Observer<BaseJsonResult<Long>> observer,  String shopId) {
        super(lunziBasePresenter,
                EnvConfiguration.getInstance().apiService.scanOutDailyCount(URLInterface.scanOutDailyCountUrl, shopId),
                observer);
    }
}
