/*
 * Builds the polling request for the result of a submitted stock-in and passes it to BaseModel
 * with the presenter's observer. The map holds the serial returned by the submit step under
 * storeStockInId and a lastTime flag, and the access token goes with it.
 */
package com.jalnetro.market.activity.scan.motorstorage.model;

import com.jalnetro.market.activity.scan.motorstorage.bean.MotorScanInResultBean;
import com.jalnetro.market.api.URLInterface;
import com.jalnetro.market.api.bean.BaseJsonResult;
import com.jalnetro.market.base.classes.BaseModel;
import com.jalnetro.plugins.original.utils.EnvConfiguration;

import gov.lanrario.lunzi.constract.FinalBasePresenter;

import io.reactivex.Observer;

import java.util.Map;

/**
 * @description: scanInPullResult接口
 **/
public class MotorScanInCheckResultModel extends BaseModel<BaseJsonResult<MotorScanInResultBean>> {

    public MotorScanInCheckResultModel(FinalBasePresenter presenter, Observer<BaseJsonResult<MotorScanInResultBean>> observer, Map<String, String> tireMap, String accessToken) {
        // The response bean carries scanCodeStatus, which checkSubmittedOrderStatus switches on to
        // finish or keep polling.
        super(presenter, EnvConfiguration.getInstance().apiService.motorScanInPullResult(URLInterface.scanInPullResult, accessToken, tireMap), observer);
    }
}
