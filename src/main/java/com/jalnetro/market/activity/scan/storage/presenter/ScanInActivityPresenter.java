/*
 * Drives the stock-in scanning screen. Scanned codes are normalized and screened locally for
 * duplicates and a 50-code cap, then sent to the server with the current AMap location. The
 * server's returned status list replaces the adapter's list and is persisted through
 * LocalTempHelper. Location updates run between onResume and onPause. Without a stored fix, a
 * check is parked in CheckCodeWithLocationHandler, and a 15-second timer may show a no-location
 * dialog. Submitting requests an id and then polls the result through pollToGetResultHandler.
 * isCheckingCode holds back refreshes and submits while a check is pending, and
 * isConfirmingDataToServer holds back a second submit.
 */
package com.jalnetro.market.activity.scan.storage.presenter;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.jalnetro.market.activity.scan.base.presenter.BaseScanPresenter;
import com.jalnetro.market.activity.scan.base.utils.LocalTempHelper;
import com.jalnetro.market.activity.scan.storage.adapter.ScanInListAdapter;
import com.jalnetro.market.activity.scan.storage.bean.ScanInCodeStatusBean;
import com.jalnetro.market.activity.scan.storage.bean.ScanInListTemp;
import com.jalnetro.market.activity.scan.storage.bean.ScanInResultBean;
import com.jalnetro.market.activity.scan.storage.bean.ScanInUploadBean;
import com.jalnetro.market.activity.scan.storage.handler.CheckCodeWithLocationHandler;
import com.jalnetro.market.activity.scan.storage.listener.LocationListener;
import com.jalnetro.market.activity.scan.storage.model.CheckScanInCodeModel;
import com.jalnetro.market.activity.scan.storage.model.ScanInCheckResultModel;
import com.jalnetro.market.activity.scan.storage.model.ScanInGetSnModel;
import com.jalnetro.market.activity.scan.storage.view.ScanInActivityView;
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
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

public class ScanInActivityPresenter extends BaseScanPresenter<ScanInListAdapter, ScanInActivityView> {

    /**
     * Cap on codes in one batch: checkScannedCode refuses a scan once the adapter already holds 50
     * or more codes.
     */
    private static final int MAX_CODE_COUNT = 50;

    private AMapLocationClient mAMapLocationClient;
    /**
     * Latest fix, null until setAMapLocation is first called; read by the check path, the upload
     * guard and the hint timer.
     */
    private AMapLocation mAMapLocation;
    private LocationListener mLocationListener;
    private CheckCodeWithLocationHandler mCheckCodeWithLocationHandler;
    /**
     * Makes readTemp ask the server for fresh statuses only on the first resume of this presenter.
     */
    private boolean hasRefreshCacheData = false;
    /**
     * One-shot 15-second no-location hint. stopGetLocation nulls it and only initGaodeLocation
     * creates it, so it runs at most once per presenter.
     */
    private CountDownTimer locationHintTimer;

    /**
     * Stores any fix as given. A fix near zero is still stored here and is rejected later by the
     * checks that require at least 0.5 degrees.
     */
    public void setAMapLocation(AMapLocation aMapLocation) {
        this.mAMapLocation = aMapLocation;
    }

    public ScanInActivityPresenter(ScanInActivityView view, Intent intent) {
        super(view);
    }

    /**
     * Creates the location client, the listener, the deferred-check handler and the hint timer;
     * onResume then starts the updates.
     */
    @Override
    public void init() {
        super.init();
        initGaodeLocation();
    }

    private void initGaodeLocation() {
        // 设置定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // 设置是否返回地址信息
        mLocationOption.setNeedAddress(false);
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否只定位一次
        mLocationOption.setOnceLocation(false);
        // 设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //设置定位场景
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        //开启缓存机制
        mLocationOption.setLocationCacheEnable(true);
        // Network timeout for one location request, in milliseconds.
        mLocationOption.setHttpTimeOut(6000);
        //设置是否允许模拟定位
        mLocationOption.setMockEnable(false);

        // If the client cannot be built, the error is printed and mAMapLocationClient stays null;
        // the lifecycle methods test for null before using it.
        try {
            mAMapLocationClient = new AMapLocationClient(mView.getContext().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 给定位客户端对象设置定位参数
        if (mAMapLocationClient != null) {
            mAMapLocationClient.setLocationOption(mLocationOption);
        }

        mLocationListener = new LocationListener(this);
        mCheckCodeWithLocationHandler = new CheckCodeWithLocationHandler(this);

        // The interval equals the duration, so the timer does nothing until onFinish fires once
        // after 15 seconds.
        locationHintTimer = new CountDownTimer(1000 * 15L, 1000 * 15L) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // Coordinates within 0.5 degrees of zero count as no fix, e.g. an unset 0.0/0.0
                // location. The loading hud of a pending check is dismissed before the dialog
                // shows.
                if (mAMapLocation == null || Math.abs(mAMapLocation.getLongitude()) < 0.5 || Math.abs(mAMapLocation.getLatitude()) < 0.5) {
                    mView.dismissLoadingHud();
                    mView.showNoLocationDialog();
                }
            }
        };
        locationHintTimer.start();

    }

    /**
     * Restarts location updates and restores the cached list; on the first resume readTemp also
     * refreshes the statuses from the server.
     */
    @Override
    public void onResume() {
        super.onResume();
        startGetLocation();
        readTemp();
    }

    /**
     * Stops updates, cancels the hint timer and persists the list so readTemp can restore it on
     * the next resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopGetLocation();
        saveTemp();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAMapLocationClient != null) {
            mAMapLocationClient.onDestroy();
        }
    }

    /**
     * Ends polling without a result. Resetting the submit flag lets uploadAllCodeData run again,
     * and the scanned list is kept for a resubmit.
     */
    @Override
    public void onSummitPollingFailed() {
        isConfirmingDataToServer = false;
        mView.dismissLoadingHud();
        mView.showErrorHud("入库超时，请重新提交");
    }

    @Override
    protected void initAdapter() {
        tireListAdapter = new ScanInListAdapter(this);
    }

    /**
     * The local checks run first, and each ends with checkingFinish so the hud shown above is
     * closed. Only a new code under the cap reaches the location step.
     */
    @Override
    protected void checkScannedCode(String code) {
        mView.showLoadingHud("正在检查条码状态");

        //先检查本地是否扫过了
        if (getTireListAdapter().hasCodeScanned(code)) {
            checkingFinish();
            mView.showErrorHud("条码已扫");
            return;
        }

        // With 50 codes already held, the 51st scan is refused here.
        if (getTireListAdapter().getCount() >= MAX_CODE_COUNT) {
            checkingFinish();
            mView.showErrorHud("本次扫码数量已经很多了，请提交后再扫更多条码");
            return;
        }

        getLocationBeforeCheckCode(code);

    }

    /**
     * With a stored fix, the check goes straight to the server. Otherwise the code is given to
     * CheckCodeWithLocationHandler with message 1, and that handler processes it.
     */
    public void getLocationBeforeCheckCode(String code) {
        if (mAMapLocation != null) {
            checkCodeFromServer(code, mAMapLocation);
        } else {
            //没有定位 推迟检查条码
            mCheckCodeWithLocationHandler.setCode(code);
            Message message = new Message();
            message.what = 1;
            mCheckCodeWithLocationHandler.sendMessage(message);
        }
    }

    /**
     * Sends the list plus this code and the location to the server, and puts the returned statuses
     * into the adapter. A blank code means a plain list refresh with no beep or status message,
     * and it is skipped while another check is pending. A non-blank code is sent even then.
     */
    public void checkCodeFromServer(final String code, AMapLocation aMapLocation) {
        //去到后台验证条码
        if ((StringUtils.isBlank(code) && isCheckingCode)) {
            return;//refresh正在进行,就不要重新刷新了
        }

        // A null argument falls back to the stored fix. An unusable fix ends the check through
        // getLocationTimeout.
        if (aMapLocation == null) {
            aMapLocation = mAMapLocation;
        }
        if (aMapLocation == null || Math.abs(aMapLocation.getLongitude()) < 0.5 || Math.abs(aMapLocation.getLatitude()) < 0.5) {
            getLocationTimeout();
            return;
        }
        final double longitude = aMapLocation.getLongitude();
        final double latitude = aMapLocation.getLatitude();

        Observer<BaseJsonResult<List<ScanInCodeStatusBean>>> observer = new Observer<BaseJsonResult<List<ScanInCodeStatusBean>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseJsonResult<List<ScanInCodeStatusBean>> listBaseJsonResult) {
                // checkingFinish runs first on every reply, whether it is valid or not.
                checkingFinish();
                if (!JsonDataCheckUtils.isJsonDataValid(listBaseJsonResult, mView, true, true)) {
                    return;
                }

                if (listBaseJsonResult.getData() != null) {
                    List<ScanInCodeStatusBean> codeList = listBaseJsonResult.getData();
                    // The server's list replaces the adapter's, tagged with the coordinates used
                    // for this request, and is persisted at once.
                    getTireListAdapter().setNewCodeList(codeList, longitude, latitude);
                    saveTemp();

                    //刷新后要做的状态检查,播放声音和弹通知
                    if (!StringUtils.isBlank(code)) {//不是自动后台刷新的,要做状态检查操作
                        ScanInCodeStatusBean statusBean = null;
                        for (ScanInCodeStatusBean bean : codeList) {
                            // The scanned code may match either barcode or qrcode, ignoring case.
                            // With no match, no sound or message is given.
                            if (bean.barcode.equalsIgnoreCase(code) || bean.qrcode.equalsIgnoreCase(code)) {
                                statusBean = bean;
                                break;
                            }
                        }
                        if (statusBean != null) {
                            // Status 1 is accepted, but a non-empty errorMessage still gives the
                            // error beep and message. Any other status is an error, shown with a
                            // default text when the server sends none.
                            if (statusBean.barcodeStatus == 1) {
                                if (!StringUtils.isBlank(statusBean.errorMessage)) {
                                    mView.showErrorHud(statusBean.errorMessage);
                                    playErrorBeepSound();
                                } else {
                                    playSuccessBeepSound();
                                }
                            } else {
                                statusBean.errorMessage = StringUtils.isBlank(statusBean.errorMessage) ? "条码异常，请联系上级经销商" : statusBean.errorMessage;
                                playErrorBeepSound();
                                mView.showErrorHud(statusBean.errorMessage);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // On a network failure the plugin's URL reset runs before the checking state is
                // cleared.
                JalnetroPlugin.initUrlReleaseDirectWhenError(mView.getContext());


                checkingFinish();
                mView.showErrorHud();
            }

            @Override
            public void onComplete() {

            }
        };
        // Without an API service no request is made; checkingFinish closes the hud shown by
        // checkScannedCode.
        if (EnvConfiguration.getInstance().apiService == null) {
            checkingFinish();
            mView.showErrorHud("您是否误操作修改了权限？\n可能需要重启APP才能继续扫码");
            return;
        }

        if (StringUtils.isBlank(code)) {
            mView.showLoadingHud("正在刷新条码列表");
        }
        // Set just before the request, so refreshes and submits wait for this reply; the observer
        // calls checkingFinish when it arrives.
        isCheckingCode = true;
        String accessToken = UserUtils.getAccessToken(mView.getContext());
        // The check payload is built from the adapter's list plus this code and coordinates; the
        // reply is delivered to the observer above.
        new CheckScanInCodeModel(this, observer,
                FunctionUtils.convertJsonToRequestBody(getTireListAdapter().getScanInUploadBeanForCheck(code, latitude, longitude)),
                accessToken);
    }

    /**
     * A running client is stopped first so the listener can be reattached and the updates started
     * again.
     */
    private void startGetLocation() {
        if (mAMapLocationClient == null) {
            return;
        }
        if (mAMapLocationClient.isStarted()) {
            mAMapLocationClient.stopLocation();
        }
        // 设置定位监听
        mAMapLocationClient.setLocationListener(mLocationListener);
        mAMapLocationClient.startLocation();
    }

    /**
     * Because the timer is cancelled and nulled here, the no-location hint does not come back
     * after the first pause.
     */
    private void stopGetLocation() {
        if (mAMapLocationClient != null && mAMapLocationClient.isStarted()) {
            mAMapLocationClient.stopLocation();
        }
        if (locationHintTimer != null) {
            locationHintTimer.cancel();
            locationHintTimer = null;
        }
    }

    /**
     * Submit guards: no pending check, at least one submittable code, and a stored fix. Any
     * non-null fix passes here, even one near zero.
     */
    public void uploadAllCodeData() {
        if (isCheckingCode) {
            mView.showErrorHud("正在校验条码，请校验完成后再确认入库");
            return;
        }

        if (tireListAdapter.getCanSubmitCount() == 0) {
            mView.showErrorHud("请先扫描可入库的条码再确认入库");
            return;
        }

        if (mAMapLocation == null) {
            mView.showErrorHud("等待定位获取，请检查是否授权定位，然后再试");
            return;
        }
        doUpload();
    }

    /**
     * isConfirmingDataToServer blocks a second submit. It is reset by the failure branches,
     * onSummitPollingFailed and restartScan, but not by a successful result.
     */
    private void doUpload() {
        if (isConfirmingDataToServer) {
            return;
        }
        isConfirmingDataToServer = true;

        mView.showLoadingHud("正在入库…");

        Observer<BaseJsonResult<String>> observer = new Observer<BaseJsonResult<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseJsonResult<String> stringBaseJsonResult) {
                if (JsonDataCheckUtils.isJsonDataValid(stringBaseJsonResult, mView, true, true)) {
                    // The returned data is handed to the poll handler as its sn, and message 1
                    // starts the polling.
                    pollToGetResultHandler.setTireInfoAndSn(null, stringBaseJsonResult.getData());
                    Message message = new Message();
                    message.what = 1;
                    pollToGetResultHandler.sendMessage(message);
                } else {
                    isConfirmingDataToServer = false;
                    mView.dismissLoadingHud();
                    if (!StringUtils.isBlank(stringBaseJsonResult.getMessage())) {
                        mView.showErrorHud(stringBaseJsonResult.getMessage());
                    } else {
                        mView.showErrorHud("入库失败，请重试");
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

        new ScanInGetSnModel(this, observer,
                FunctionUtils.convertJsonToRequestBody(getTireListAdapter().getScanInUploadBeanForSubmit()),
                UserUtils.getAccessToken(mView.getContext()));
    }

    /**
     * One polling round, where lastTime tells the server whether this is the final try. Status 1
     * means success and 2 means failure; both show the result dialog with the list as it was and
     * then clear it. Any other status, an invalid reply or a network error asks for another round,
     * or ends polling on the last try.
     */
    @Override
    public void checkSubmittedOrderStatus(String snCode, ScanInCodeStatusBean tiremovementInfoResultBean, boolean isLastTry) {
        String token = UserUtils.getAccessToken(mView.getContext());
        Map<String, String> params = new HashMap<>();
        params.put("storeStockInId", snCode);
        params.put("lastTime", String.valueOf(isLastTry));
        Observer<BaseJsonResult<ScanInResultBean>> observer = new Observer<BaseJsonResult<ScanInResultBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseJsonResult<ScanInResultBean> codeFlowBeanBaseJsonResult) {
                if (!JsonDataCheckUtils.isJsonDataValid(codeFlowBeanBaseJsonResult, mView, false, true) || codeFlowBeanBaseJsonResult.getData() == null) {
                    if (isLastTry) {
                        onSummitPollingFailed();
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        // Here handleMessage is called directly, so the next step runs at once on
                        // the current thread. The default branch below queues it with sendMessage
                        // instead.
                        pollToGetResultHandler.handleMessage(message);
                    }
                    return;
                }
                switch (codeFlowBeanBaseJsonResult.getData().scanCodeStatus) {
                    case 1://入库成功
                        mView.dismissLoadingHud();
                        mView.showUploadResultDialog(codeFlowBeanBaseJsonResult.getData(),
                                getTireListAdapter().getCodeList(),
                                false);
                        getTireListAdapter().clearCodeList();
                        break;
                    case 2://入库失败
                        mView.dismissLoadingHud();
                        mView.showUploadResultDialog(codeFlowBeanBaseJsonResult.getData(),
                                getTireListAdapter().getCodeList(),
                                true);
                        getTireListAdapter().clearCodeList();
                        break;
                    default:
                        if (isLastTry) {
                            onSummitPollingFailed();
                        } else {
                            Message message = new Message();
                            message.what = 1;
                            pollToGetResultHandler.sendMessage(message);
                        }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isLastTry) {
                    onSummitPollingFailed();
                } else {
                    Message message = new Message();
                    message.what = 1;
                    pollToGetResultHandler.handleMessage(message);
                }
            }

            @Override
            public void onComplete() {

            }
        };
        new ScanInCheckResultModel(this, observer, params, token);
    }

    /**
     * Clears the list and the submit flag so a new batch can be scanned and submitted.
     */
    public void restartScan() {
        getTireListAdapter().clearCodeList();
        isConfirmingDataToServer = false;
    }

    private void readTemp() {
        ScanInListTemp temp = LocalTempHelper.getLocalScanInTemp(mView.getContext());
        // A non-empty cached list overrides the adapter's list; an empty one leaves it unchanged.
        if (!CollectionUtils.isEmpty(temp.mScanInCodeListTemp)) {
            getTireListAdapter().setCodeList(temp.mScanInCodeListTemp);
        }
        if (!hasRefreshCacheData) {
            hasRefreshCacheData = true;
            refreshCodeFromServer();
        }
    }

    /**
     * Reloads the stored temp and replaces only its code list, keeping its other fields.
     */
    private void saveTemp() {
        ScanInListTemp temp = LocalTempHelper.getLocalScanInTemp(mView.getContext());
        temp.mScanInCodeListTemp = getTireListAdapter().getCodeList();
        LocalTempHelper.saveScanInListPhone(mView.getContext(), temp);
    }

    /**
     * Re-sends the whole list without a new code, and every row uses the coordinates stored with
     * the first code. Results replace the list directly, with no sounds or messages.
     */
    public void refreshCodeFromServer() {
        //去到后台刷新条码状态
        if (isCheckingCode) {
            return;//refresh正在进行,就不要重新刷新了
        }

        ScanInUploadBean bean = getTireListAdapter().getScanInUploadBeanForRefresh();
        // An empty list returns before isCheckingCode is set, so no checking state is left behind.
        if (bean == null || bean.barcodeS == null || bean.barcodeS.isEmpty()) {
            return;
        }
        final double longitude = bean.barcodeS.get(0).lng;
        final double latitude = bean.barcodeS.get(0).lat;

        Observer<BaseJsonResult<List<ScanInCodeStatusBean>>> observer = new Observer<BaseJsonResult<List<ScanInCodeStatusBean>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseJsonResult<List<ScanInCodeStatusBean>> listBaseJsonResult) {
                checkingFinish();

                if (!JsonDataCheckUtils.isJsonDataValid(listBaseJsonResult, mView, true, true)) {
                    return;
                }

                if (listBaseJsonResult.getData() != null) {
                    List<ScanInCodeStatusBean> codeList = listBaseJsonResult.getData();
                    getTireListAdapter().setNewCodeListDirect(codeList, longitude, latitude);
                    saveTemp();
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
        if (EnvConfiguration.getInstance().apiService == null) {
            checkingFinish();
            mView.showErrorHud("您是否误操作修改了权限？\n可能需要重启APP才能继续扫码");
            return;
        }
        isCheckingCode = true;
        String accessToken = UserUtils.getAccessToken(mView.getContext());
        new CheckScanInCodeModel(this, observer, FunctionUtils.convertJsonToRequestBody(bean), accessToken);
    }

    @Override
    public void requestTireCountRefresh() {
        super.requestTireCountRefresh();
        saveTemp();
    }

    /**
     * Normalizes the scan and then checks it, as the code shows below.
     */
    @Override
    public synchronized void onScanQRCodeSuccess(String result) {
        super.onScanQRCodeSuccess(result);
        String temp = StringUtils.nullStrToEmpty(result);

        // Keeps the part after the last '/', then the part after the last 'barcode='. E.g.
        // 'scan/q?barcode=AB12' becomes 'q?barcode=AB12' and then 'AB12'. Both tests use > 0, so
        // 'x/barcode=AB12' yields 'barcode=AB12' unchanged.
        if (temp.lastIndexOf("/") > 0) {
            temp = temp.substring(temp.lastIndexOf("/") + 1);
        }
        if (temp.lastIndexOf("barcode=") > 0) {
            result = temp.substring(temp.lastIndexOf("barcode=") + "barcode=".length());
        } else {
            result = temp;
        }

        doVibrate();
        checkScannedCode(result);

        // isTakePhotoViewNeeded returns false in this class, so the photo hint timer is not
        // restarted here.
        if (isTakePhotoViewNeeded()) {
            //重新启动显示拍照提示的timer
            reStartCountDownToShowGoToTakePhotoHint();
        }
    }

    /**
     * Ends a check that has no usable fix and shows the no-location dialog.
     */
    public void getLocationTimeout() {
        checkingFinish();
        mView.showNoLocationDialog();
    }

    @Override
    protected boolean isTakePhotoViewNeeded() {
        return false;
    }
}
