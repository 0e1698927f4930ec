/*
 * Drives a scan-out screen for a sales order: each scanned code is cut out of a possible URL,
 * rejected if blank or already listed, then sent to the server and given to the list adapter with
 * a success or error beep. Confirming posts the listed codes for the order through one of two
 * submit models, chosen by a dispatch flag from the launching Intent, and hands the returned
 * string to a poll handler. Each status check then shows the result dialog and clears the list,
 * posts another message to the handler, or gives up on the last attempt. The inherited
 * isCheckingCode and isConfirmingDataToServer flags block overlapping checks and submits.
 */
package com.jalnetro.market.activity.scan.sales.presenter;

import android.content.Intent;
import android.os.Message;

import com.jalnetro.market.activity.scan.base.presenter.BaseScanPresenter;
import com.jalnetro.market.activity.scan.sales.adapter.SalesScanOutListAdapter;
import com.jalnetro.market.activity.scan.sales.bean.SalesScanOutCodeStatusBean;
import com.jalnetro.market.activity.scan.sales.bean.SalesScanOutResultBean;
import com.jalnetro.market.activity.scan.sales.handler.SalesScanOutPollHandler;
import com.jalnetro.market.activity.scan.sales.model.CheckSalesScanOutCodeModel;
import com.jalnetro.market.activity.scan.sales.model.SalesScanOutCheckResultModel;
import com.jalnetro.market.activity.scan.sales.model.SalesScanOutWholesaleOfDistributorDispatchOrderGetSnModel;
import com.jalnetro.market.activity.scan.sales.model.SalesScanOutWholesaleOrderGetSnModel;
import com.jalnetro.market.activity.scan.sales.view.SalesScanOutActivityView;
import com.jalnetro.market.activity.scan.storage.bean.ScanInCodeStatusBean;
import com.jalnetro.market.api.bean.BaseJsonResult;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.base.utils.JsonDataCheckUtils;
import com.jalnetro.market.base.utils.StringUtils;
import com.jalnetro.market.base.utils.UserUtils;
import com.jalnetro.plugins.original.JalnetroPlugin;
import com.jalnetro.plugins.original.utils.EnvConfiguration;

import com.jalnetro.market.base.utils.StringUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class SalesScanOutActivityPresenter extends BaseScanPresenter<SalesScanOutListAdapter, SalesScanOutActivityView> {

    private String orderId;//销售出库号
    private boolean isDistributorDispatch;//是批发商还是配送商
    /**
     * Created in init, not the constructor, so init must run before doUpload or a status check
     * uses it; it is built with this presenter.
     */
    private SalesScanOutPollHandler pollToGetResultHandlerSelf;

    /**
     * A missing isDistributorDispatch extra defaults to false, which selects the wholesale submit
     * model in doUpload.
     */
    public SalesScanOutActivityPresenter(SalesScanOutActivityView baseScanView, Intent intent) {
        super(baseScanView);
        orderId = intent.getStringExtra("orderId");
        isDistributorDispatch = intent.getBooleanExtra("isDistributorDispatch",false);
    }

    @Override
    public void init() {
        super.init();
        pollToGetResultHandlerSelf = new SalesScanOutPollHandler(this);
    }

    @Override
    public void onSummitPollingFailed(){
        isConfirmingDataToServer = false;
        mView.dismissLoadingHud();
        mView.showErrorHud("出库超时，请重新提交");
    }

    @Override
    protected boolean isTakePhotoViewNeeded() {
        // Always false here, so onScanQRCodeSuccess never restarts the photo hint on this screen.
        return false;
    }

    @Override
    protected void initAdapter() {
        tireListAdapter = new SalesScanOutListAdapter(this);
    }

    @Override
    protected void checkScannedCode(String scanedCode) {
        mView.showLoadingHud("正在检查条码状态");
        if (StringUtils.isBlank(scanedCode)) {
            this.checkingFinish();
            return;
        }

        if(getTireListAdapter().hasCodeScanned(scanedCode)){
            checkingFinish();
            mView.showErrorHud("条码已扫");
            return;
        }

        checkCodeFromServer(scanedCode);
    }

    /**
     * 判断条码是否合法
     */
    public void checkCodeFromServer(String scanedCode) {
        // Set before the observer is built; while it is set, uploadAllCodeData refuses to submit.
        isCheckingCode = true;
        Observer<BaseJsonResult<SalesScanOutCodeStatusBean>> checkScanCodeObserver = new Observer<BaseJsonResult<SalesScanOutCodeStatusBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseJsonResult<SalesScanOutCodeStatusBean> result) {
                // Runs before validation, so the check ends even when the JSON result is rejected
                // or carries no data.
                checkingFinish();
                if(JsonDataCheckUtils.isJsonDataValid(result,mView,true,true)){
                    if(result.getData() != null){
                        SalesScanOutCodeStatusBean bean = result.getData();

                        // The bean goes to addNewCode whatever its barcodeStatus, before any sound
                        // or message is chosen.
                        getTireListAdapter().addNewCode(bean);

                        // Status 1 with a blank errorMessage is the only case that plays the
                        // success beep; status 1 with a message, or any other status, gives an
                        // error beep and hud, and for other statuses a default message is written
                        // onto the bean itself when the server sent none.
                        if(bean.barcodeStatus == 1){
                            if(!StringUtils.isBlank(bean.errorMessage)){
                                mView.showErrorHud(bean.errorMessage);
                                playErrorBeepSound();
                                return;
                            }else{
                                playSuccessBeepSound();
                                return;
                            }
                        }else{
                            bean.errorMessage = StringUtils.isBlank(bean.errorMessage)?"条码异常，请联系上级经销商":bean.errorMessage;
                            playErrorBeepSound();
                            mView.showErrorHud(bean.errorMessage);
                            return;
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

                JalnetroPlugin.initUrlReleaseDirectWhenError(mView.getContext());

                checkingFinish();
                mView.showErrorHud();
            }

            @Override
            public void onComplete() {
            }
        };

        // Checked after the observer is built but before any request: with no API service the
        // check ends with a hint to restart the app instead of sending.
        if(EnvConfiguration.getInstance().apiService == null){
            checkingFinish();
            mView.showErrorHud("您是否误操作修改了权限？\n可能需要重启APP才能继续扫码");
            return;
        }

        // checkScannedCode returns early on a blank code, so a blank one can only come from
        // another caller; then the hud text switches to refreshing the list.
        if(StringUtils.isBlank(scanedCode)){
            mView.showLoadingHud("正在刷新条码列表");
        }
        String token = UserUtils.getAccessToken(mView.getContext());
        // The adapter builds the body from this code and the order id; constructing the model is
        // the only call, and the reply is handled by checkScanCodeObserver.
        new CheckSalesScanOutCodeModel(this, checkScanCodeObserver, FunctionUtils.convertJsonToRequestBody(getTireListAdapter().getSalesScanOutUploadBeanForCheck(scanedCode,orderId)), token);
    }


    /**
     * Refused while a code check is in flight or when the adapter count is zero; otherwise handed
     * to doUpload.
     */
    public void uploadAllCodeData() {
        if (isCheckingCode) {
            mView.showErrorHud("正在校验条码，请校验完成后再确认出库");
            return;
        }

        if(tireListAdapter.getCount() == 0){
            mView.showErrorHud("请先扫描可出库的条码再确认出库");
            return;
        }

        doUpload();
    }

    /**
     * The test and set make a second tap a no-op until a failed reply, a polling timeout or
     * restartScan clears the flag; a finished status check leaves it set.
     */
    private void doUpload(){
        if (isConfirmingDataToServer) {
            return;
        } else {
            //防止多点
            isConfirmingDataToServer = true;
        }

        mView.showLoadingHud("正在出库…");

        Observer<BaseJsonResult<String>> confirmCodeObserver = new Observer<BaseJsonResult<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseJsonResult<String> result) {
                // On a valid reply the returned string goes to the poll handler with a null first
                // argument, and a what-1 message starts polling; otherwise the flag is cleared and
                // the server message, or a default, is shown.
                if (JsonDataCheckUtils.isJsonDataValid(result, mView, true, true)) {
                    pollToGetResultHandlerSelf.setTireInfoAndSn(null, result.getData());
                    Message msg = new Message();
                    msg.what = 1;
                    pollToGetResultHandlerSelf.sendMessage(msg);
                } else {
                    isConfirmingDataToServer = false;
                    mView.dismissLoadingHud();
                    if (!StringUtils.isBlank(result.getMessage())) {
                        mView.showErrorHud(result.getMessage());
                    } else {
                        mView.showErrorHud("出库失败，请重试");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

                JalnetroPlugin.initUrlReleaseDirectWhenError(mView.getContext());

                isConfirmingDataToServer = false;
                mView.dismissLoadingHud();
                mView.showErrorHud();
            }

            @Override
            public void onComplete() {

            }
        };

        //批发商
        if(!isDistributorDispatch){
            new SalesScanOutWholesaleOrderGetSnModel(this, confirmCodeObserver, FunctionUtils.convertJsonToRequestBody(getTireListAdapter().getSalesScanOutConfirmBeanForSubmit(orderId)), UserUtils.getAccessToken(mView.getContext()));
        }else{
            //配送商
            new SalesScanOutWholesaleOfDistributorDispatchOrderGetSnModel(this, confirmCodeObserver, FunctionUtils.convertJsonToRequestBody(getTireListAdapter().getSalesScanOutConfirmBeanForSubmit(orderId)), UserUtils.getAccessToken(mView.getContext()));
        }
    }

    /**
     * lastTime is sent to the server as "true" or "false" and also decides, for every outcome
     * other than status 1 or 2, whether to give up through onSummitPollingFailed or pass another
     * what-1 message to the poll handler.
     */
    public void salesScanOutCheckSubmittedOrderStatus(String storeStockOutId,SalesScanOutCodeStatusBean bean, final boolean lastTime){
        String token = UserUtils.getAccessToken(mView.getContext());

        Map<String,String> params = new HashMap<>();
        params.put("storeStockOutId",storeStockOutId);
        params.put("lastTime",String.valueOf(lastTime));

        Observer<BaseJsonResult<SalesScanOutResultBean>> checkSubmittedOrderStatusObserver = new Observer<BaseJsonResult<SalesScanOutResultBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseJsonResult<SalesScanOutResultBean> result) {
                if (JsonDataCheckUtils.isJsonDataValid(result, mView, false, true)) {
                    if(result.getData() != null){
                        SalesScanOutResultBean resultBean = result.getData();
                        // Status 1 or 2 ends polling; the code list is taken for the dialog before
                        // clearCodeList runs, so these two calls must stay in this order.
                        if (resultBean.scanCodeStatus == 1 || resultBean.scanCodeStatus == 2) {
                            mView.dismissLoadingHud();

                            mView.showUploadResultDialog(result.getData(),getTireListAdapter().getCodeList());

                            getTireListAdapter().clearCodeList();
                        } else {
                            if (lastTime) {
                                onSummitPollingFailed();
                            } else {
                                Message msg = new Message();
                                msg.what = 1;
                                pollToGetResultHandlerSelf.sendMessage(msg);
                            }
                        }
                    }else{
                        // A valid reply without data is handled like an unfinished status.
                        if (lastTime) {
                            onSummitPollingFailed();
                        } else {
                            Message msg = new Message();
                            msg.what = 1;
                            pollToGetResultHandlerSelf.handleMessage(msg);
                        }
                    }
                } else {
                    if (lastTime) {
                        onSummitPollingFailed();
                    } else {
                        Message msg = new Message();
                        msg.what = 1;
                        pollToGetResultHandlerSelf.handleMessage(msg);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Request errors follow the same rule: give up on the last attempt, otherwise pass
                // a what-1 message to the handler.
                if (lastTime) {
                    onSummitPollingFailed();
                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    pollToGetResultHandlerSelf.handleMessage(msg);
                }
            }

            @Override
            public void onComplete() {

            }
        };

        // Both params are strings, the flag as "true" or "false"; the reply is handled by
        // checkSubmittedOrderStatusObserver.
        new SalesScanOutCheckResultModel(this, checkSubmittedOrderStatusObserver,params, token);
    }

    /**
     * 清空本次扫描结果，并重置提交状态
     */
    public void restartScan(){
        getTireListAdapter().clearCodeList();
        // This is what reopens confirming after a finished submit, since a status of 1 or 2 leaves
        // the flag set.
        isConfirmingDataToServer = false;
    }

    @Override
    public void checkSubmittedOrderStatus(String sn, ScanInCodeStatusBean tire, boolean lastTime) {
    }

    @Override
    public synchronized void onScanQRCodeSuccess(String result) {
        super.onScanQRCodeSuccess(result);
        result = StringUtils.nullStrToEmpty(result);

        // 解析前一部分url
        if(result.lastIndexOf("/") > 0){
            result = result.substring(result.lastIndexOf("/") + 1);
        }
        // 解析后一部分url
        if(result.lastIndexOf("barcode=") > 0){
            result = result.substring(result.lastIndexOf("barcode=") + "barcode=".length());
        }

        // doVibrate runs for every scan, including blanks and duplicates that checkScannedCode
        // then rejects.
        doVibrate();
        checkScannedCode(result);

        if(isTakePhotoViewNeeded()){
            reStartCountDownToShowGoToTakePhotoHint();
        }
    }
}
