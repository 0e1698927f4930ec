/*
 * Builds the server check for one scanned barcode and passes it to BaseModel along with the
 * presenter's observer. The map holds the barcode, lng and lat, and the access token goes with it.
 * The presenter keeps no reference to the instance and reads the outcome only through the
 * observer.
 */
package com.jalnetro.market.activity.scan.motorstorage.model;

import com.jalnetro.market.activity.scan.motorstorage.bean.MotorScanInCodeStatusBean;
import com.jalnetro.market.api.URLInterface;
import com.jalnetro.market.api.bean.BaseJsonResult;
import com.jalnetro.market.base.classes.BaseModel;
import com.jalnetro.plugins.original.utils.EnvConfiguration;

import gov.lanrario.lunzi.constract.FinalBasePresenter;

import io.reactivex.Observer;

import java.util.Map;

/**
 * @description: scanInCheckCodeUrlForMotorTire接口
 **/
public class MotorCheckScanInCodeModel extends BaseModel<BaseJsonResult<MotorScanInCodeStatusBean>> {

    public MotorCheckScanInCodeModel(FinalBasePresenter presenter, Observer<BaseJsonResult<MotorScanInCodeStatusBean>> observer, Map<String, String> tireMap, String accessToken) {
        // The API service is read from the configuration singleton here, which is why the
        // presenter returns early when it is null instead of building this model.
        super(presenter, EnvConfiguration.getInstance().apiService.motorScanInCheckCode(URLInterface.scanInCheckCodeUrlForMotorTire, accessToken, tireMap), observer);
    }
}
