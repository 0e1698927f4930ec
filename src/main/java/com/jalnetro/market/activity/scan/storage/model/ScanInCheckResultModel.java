/*
 * Builds the scan-in result request from the shared apiService with its URL constant and token.
 * Its parameters come as a string map rather than a RequestBody. The response type holds a single
 * result bean, not a list.
 */
package com.jalnetro.market.activity.scan.storage.model;

import com.jalnetro.market.activity.scan.storage.bean.ScanInResultBean;
import com.jalnetro.market.api.URLInterface;
import com.jalnetro.market.api.bean.BaseJsonResult;
import com.jalnetro.market.base.classes.BaseModel;
import com.jalnetro.plugins.original.utils.EnvConfiguration;

import gov.lanrario.lunzi.constract.FinalBasePresenter;

import io.reactivex.Observer;

import java.util.Map;

public class ScanInCheckResultModel extends BaseModel<BaseJsonResult<ScanInResultBean>> {
    public ScanInCheckResultModel(FinalBasePresenter presenter, Observer<BaseJsonResult<ScanInResultBean>> callback, Map<String, String> bodyMap, String token) {
        // The map is passed to the service call as is.
        super(presenter, EnvConfiguration.getInstance().apiService.scanInPullResult(URLInterface.scanInPullResult, token, bodyMap), callback);
    }
}
