/*
 * Sends one scanned tire code for the current scan-out to the server's code-check endpoint. The
 * typed response goes to the given observer as a wrapped code status bean.
 */
package com.jalnetro.market.activity.scan.sales.model;

import com.jalnetro.market.activity.scan.sales.bean.SalesScanOutCodeStatusBean;
import com.jalnetro.market.api.URLInterface;
import com.jalnetro.market.api.bean.BaseJsonResult;
import com.jalnetro.market.base.classes.BaseModel;
import com.jalnetro.plugins.original.utils.EnvConfiguration;

import gov.lanrario.lunzi.constract.FinalBasePresenter;

import io.reactivex.Observer;

import okhttp3.RequestBody;

/**
 * 批发出库单 核对胎码
 */
public class CheckSalesScanOutCodeModel extends BaseModel<BaseJsonResult<SalesScanOutCodeStatusBean>> {
    /**
     * The request is built at construction from the fixed check-code URL, the sn and the prepared
     * body, and is then handed to BaseModel.
     */
    public CheckSalesScanOutCodeModel(FinalBasePresenter presenter, Observer<BaseJsonResult<SalesScanOutCodeStatusBean>> observer, RequestBody requestBody, String sn) {
        super(presenter, EnvConfiguration.getInstance().apiService.salesScanOutCheckCode(URLInterface.salesScanOutCheckCodeUrl, sn, requestBody), observer);
    }
}
