/*
 * Runs the motor-tire scan-in screen. A scanned QR text is trimmed to a barcode and then filtered
 * locally: repeat scans, the 50-code cap, and codes the server already rejected are refused.
 * Surviving codes are checked on the server together with the latest AMap fix, and accepted codes
 * go into the list adapter and are saved to local temp storage. Submitting posts all codes,
 * receives a serial, and starts a polling handler that calls checkSubmittedOrderStatus until the
 * status is final or the last attempt fails. Location runs between onResume and onPause, and a
 * 15-second timer warns when no usable fix has arrived.
 */
package com.jalnetro.market.activity.scan.motorstorage.presenter;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.jalnetro.market.activity.scan.base.presenter.BaseScanPresenter;
import com.jalnetro.market.activity.scan.base.utils.LocalTempHelper;
import com.jalnetro.market.activity.scan.motorstorage.adapter.MotorScanInListAdapter;
import com.jalnetro.market.activity.scan.motorstorage.bean.MotorScanInCodeStatusBean;
import com.jalnetro.market.activity.scan.motorstorage.bean.MotorScanInListTemp;
import com.jalnetro.market.activity.scan.motorstorage.bean.MotorScanInResultBean;
import com.jalnetro.market.activity.scan.motorstorage.handler.MotorCheckCodeWithLocationHandler;
import com.jalnetro.market.activity.scan.motorstorage.listener.MotorLocationListener;
import com.jalnetro.market.activity.scan.motorstorage.model.MotorCheckScanInCodeModel;
import com.jalnetro.market.activity.scan.motorstorage.model.MotorScanInCheckResultModel;
import com.jalnetro.market.activity.scan.motorstorage.model.MotorScanInGetSnModel;
import com.jalnetro.market.activity.scan.motorstorage.view.MotorScanInActivityView;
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

import okhttp3.RequestBody;

import org.apache.commons.collections4.CollectionUtils;

public class MotorScanInActivityPresenter extends BaseScanPresenter<MotorScanInListAdapter, MotorScanInActivityView> {

    /**
     * Per-submission cap: once the adapter holds 50 codes, the 51st scan is refused before any
     * server call.
     */
    private static int MAX_CODE_COUNT = 50;
    private AMapLocationClient mAMapLocationClient;
    private MotorLocationListener mLocationListener;
    private MotorCheckCodeWithLocationHandler mCheckCodeWithLocationHandler;
    private CountDownTimer locationHintTimer;
    /**
     * Latest fix pushed by MotorLocationListener. It stays null until a fix with both coordinates
     * above 1 arrives, and both the code check and the upload wait on it.
     */
    private AMapLocation mAMapLocation;
    /**
     * Barcode mapped to the server's rejection message, so scanning the same code again is refused
     * locally without a request. removeCode drops an entry.
     */
    private Map<String, String> errorCodeMap = new HashMap<>();

    public MotorScanInActivityPresenter(MotorScanInActivityView mView, Intent intent) {
        super(mView);
    }

    public void setAMapLocation(AMapLocation aMapLocation) {
        this.mAMapLocation = aMapLocation;
    }

    @Override
    public void init() {
        super.init();
        initGaodeLocation();
    }

    private void initGaodeLocation() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setNeedAddress(false);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Continuous updates every 2000 ms rather than a single fix, so the stored location keeps
        // refreshing while the screen is resumed.
        option.setOnceLocation(false);
        option.setInterval(2000);
        option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        option.setLocationCacheEnable(true);
        option.setHttpTimeOut(6000);
        option.setMockEnable(false);
        // If construction throws, the client stays null and every later client call is guarded.
        // The listener, handler and timer are still created.
        try {
            mAMapLocationClient = new AMapLocationClient(mView.getContext().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mAMapLocationClient != null) {
            mAMapLocationClient.setLocationOption(option);
        }
        mLocationListener = new MotorLocationListener(MotorScanInActivityPresenter.this);
        mCheckCodeWithLocationHandler = new MotorCheckCodeWithLocationHandler(MotorScanInActivityPresenter.this);
        // The interval equals the duration, so this works as a one-shot 15-second delay; onTick
        // does nothing.
        locationHintTimer = new CountDownTimer(15*1000, 15*1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // A fix counts as missing if either coordinate is within 0.5 of zero; for example,
                // a longitude of 0.3 triggers the dialog.
                if (mAMapLocation == null
                        || Math.abs(mAMapLocation.getLongitude()) < 0.5
                        || Math.abs(mAMapLocation.getLatitude()) < 0.5) {
                    mView.dismissLoadingHud();
                    mView.showNoLocationDialog();
                }
            }
        }.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        startGetLocation();
        // Reloading after location start restores codes saved by saveTemp, so the list survives
        // leaving the screen.
        readTemp();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping updates also cancels and nulls the hint timer. It is created only in
        // initGaodeLocation, so it does not run again after the first pause.
        stopGetLocation();
        saveTemp();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mAMapLocationClient != null) {
            mAMapLocationClient.onDestroy();
        }
    }

    @Override
    public void onSummitPollingFailed() {
        // Clearing the flag lets doUpload accept a new submission.
        isConfirmingDataToServer = false;
        mView.dismissLoadingHud();
        mView.showErrorHud("\u5165\u5e93\u8d85\u65f6\uff0c\u8bf7\u91cd\u65b0\u63d0\u4ea4");
    }

    @Override
    protected void initAdapter() {
        tireListAdapter = new MotorScanInListAdapter(this);
    }

    @Override
    protected void checkScannedCode(String code) {
        mView.showLoadingHud("\u6b63\u5728\u68c0\u67e5\u6761\u7801\u72b6\u6001");
        // The three local checks run in this order, and each early return calls checkingFinish so
        // the check state ends. Only a known-rejected code also plays the error beep.
        if (getTireListAdapter().hasCodeScanned(code)) {
            checkingFinish();
            mView.showErrorHud("\u6761\u7801\u5df2\u626b");
            return;
        }
        if (getTireListAdapter().getCount() >= MAX_CODE_COUNT) {
            checkingFinish();
            mView.showErrorHud("\u672c\u6b21\u626b\u7801\u6570\u91cf\u5df2\u7ecf\u5f88\u591a\u4e86\uff0c\u8bf7\u63d0\u4ea4\u540e\u518d\u626b\u66f4\u591a\u6761\u7801");
            return;
        }
        if (!StringUtils.isBlank(errorCodeMap.get(code))) {
            playErrorBeepSound();
            checkingFinish();
            mView.showErrorHud(errorCodeMap.get(code));
            return;
        }
        getLocationBeforeCheckCode(code);
    }

    /**
     * With a fix, the check goes out at once. Otherwise the code is handed to
     * MotorCheckCodeWithLocationHandler with message 1, and getLocationTimeout handles the no-fix
     * outcome.
     */
    public void getLocationBeforeCheckCode(String code) {
        if (mAMapLocation != null) {
            checkCodeFromServer(code, mAMapLocation);
            return;
        }
        mCheckCodeWithLocationHandler.setCode(code);
        Message message = new Message();
        message.what = 1;
        mCheckCodeWithLocationHandler.sendMessage(message);
    }

    @Override
    protected boolean isTakePhotoViewNeeded() {
        // Because this returns false, onScanQRCodeSuccess never restarts the photo hint countdown.
        return false;
    }

    /**
     * 从服务端获取条码状态信息
     * @param code  条码
     * @param amapLocation  经纬度对象
     */
    private void checkCodeFromServer(String code, AMapLocation amapLocation) {
        Map<String, String> map = new HashMap<>();
        // The coordinates are captured as finals so the accepted bean records the location used
        // for this request, even if mAMapLocation changes before the reply.
        final double longitude = amapLocation.getLongitude();
        final double latitude = amapLocation.getLatitude();
        map.put("barcode", code);
        map.put("lng", String.valueOf(longitude));
        map.put("lat", String.valueOf(latitude));
        String accessToken = UserUtils.getAccessToken(mView.getContext());
        Observer<BaseJsonResult<MotorScanInCodeStatusBean>> observer = new Observer<BaseJsonResult<MotorScanInCodeStatusBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseJsonResult<MotorScanInCodeStatusBean> baseJsonResult) {
                // The check ends on every response, valid or not, before the data is inspected.
                checkingFinish();
                if (JsonDataCheckUtils.isJsonDataValid(baseJsonResult, mView, true, true)) {
                    if (baseJsonResult.getData() == null) {
                        return;
                    }
                    MotorScanInCodeStatusBean codeStatusBean = baseJsonResult.getData();
                    // A second duplicate check against the server bean; the message differs
                    // depending on whether the code is a packet barcode or a single one.
                    if (getTireListAdapter().hasCodeScanned(codeStatusBean)) {
                        if (codeStatusBean.isPacketBarcode) {
                            mView.showErrorHud("\u5305\u88c5\u91cc\u5df2\u6709\u6761\u7801\u88ab\u626b\u63cf\uff0c\u8bf7\u626b\u5355\u6761");
                        } else {
                            mView.showErrorHud("\u6761\u7801\u5df2\u626b\uff0c\u8bf7\u68c0\u67e5\u5176\u4ed6\u5df2\u626b\u5165\u7684\u6761\u7801\u6216\u5305\u88c5\u4e2d\u7684\u5b50\u6761\u7801");
                        }
                        return;
                    }
                    // Status 1 accepts the code and stamps the request coordinates on it. A
                    // non-blank errorMessage is shown with the error beep, but the code is still
                    // added and saved.
                    if (codeStatusBean.barcodeStatus == 1) {
                        codeStatusBean.lat = latitude;
                        codeStatusBean.lng = longitude;
                        if (!StringUtils.isBlank(codeStatusBean.errorMessage)) {
                            mView.showErrorHud(codeStatusBean.errorMessage);
                            playErrorBeepSound();
                        } else {
                            playSuccessBeepSound();
                        }
                        getTireListAdapter().addCode(codeStatusBean);
                        saveTemp();
                    } else {
                        // Any other status falls back to a default message when the server sent
                        // none. The code is remembered in errorCodeMap and is not added to the
                        // list.
                        codeStatusBean.errorMessage = StringUtils.isBlank(codeStatusBean.errorMessage) ? "\u6761\u7801\u5f02\u5e38\uff0c\u8bf7\u8054\u7cfb\u4e0a\u7ea7\u7ecf\u9500\u5546" : codeStatusBean.errorMessage;
                        getTireListAdapter().notifyDataSetChanged();
                        playErrorBeepSound();
                        errorCodeMap.put(code, codeStatusBean.errorMessage);
                        mView.showErrorHud(codeStatusBean.errorMessage);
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
        // Building the model dereferences apiService, so a null service ends the check with a
        // message instead.
        if (EnvConfiguration.getInstance().apiService == null) {
            checkingFinish();
            mView.showErrorHud("\u60a8\u662f\u5426\u8bef\u64cd\u4f5c\u4fee\u6539\u4e86\u6743\u9650\uff1f\n\u53ef\u80fd\u9700\u8981\u91cd\u542fAPP\u624d\u80fd\u7ee7\u7eed\u626b\u7801");
            return;
        }
        new MotorCheckScanInCodeModel(this, observer, map, accessToken);
    }

    private void startGetLocation(){
        if (mAMapLocationClient == null) {
            return;
        }
        // Stopping first when already started lets each resume reattach the listener and restart
        // cleanly.
        if (mAMapLocationClient.isStarted()) {
            mAMapLocationClient.stopLocation();
        }
        mAMapLocationClient.setLocationListener(mLocationListener);
        mAMapLocationClient.startLocation();
    }

    private void stopGetLocation(){
        if (mAMapLocationClient != null && mAMapLocationClient.isStarted()) {
            mAMapLocationClient.stopLocation();
        }
        if (locationHintTimer != null) {
            locationHintTimer.cancel();
            locationHintTimer = null;
        }
    }

    public void uploadAllCodeData() {
        // Guards run in this order: a check in progress, an empty list, then a missing fix. Each
        // one only shows a message.
        if (isCheckingCode) {
            mView.showErrorHud("\u6b63\u5728\u6821\u9a8c\u6761\u7801\uff0c\u8bf7\u6821\u9a8c\u5b8c\u6210\u540e\u518d\u786e\u8ba4\u5165\u5e93");
            return;
        }
        if (tireListAdapter.getCount() == 0) {
            mView.showErrorHud("\u8bf7\u5148\u626b\u63cf\u6761\u7801\u518d\u786e\u8ba4\u5165\u5e93");
            return;
        }
        if (mAMapLocation == null) {
            mView.showErrorHud("\u7b49\u5f85\u5b9a\u4f4d\u83b7\u53d6\uff0c\u8bf7\u68c0\u67e5\u662f\u5426\u6388\u6743\u5b9a\u4f4d\uff0c\u7136\u540e\u518d\u8bd5");
            return;
        }
        doUpload();
    }

    private void doUpload() {
        // Blocks a second submit while one is pending. The flag is cleared on submit failure, on
        // onSummitPollingFailed and on restartScan.
        if (isConfirmingDataToServer) {
            return;
        }
        isConfirmingDataToServer = true;
        mView.showLoadingHud("\u6b63\u5728\u5165\u5e93\u2026");
        Observer<BaseJsonResult<String>> observer = new Observer<BaseJsonResult<String>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseJsonResult<String> baseJsonResult) {
                if (JsonDataCheckUtils.isJsonDataValid(baseJsonResult, mView, true, true)) {
                    // The response data is the serial. The handler gets null tire info plus the
                    // serial, and message 1 starts polling.
                    pollToGetResultHandler.setTireInfoAndSn(null, baseJsonResult.getData());
                    Message message = new Message();
                    message.what = 1;
                    pollToGetResultHandler.sendMessage(message);
                } else {
                    // An invalid result ends the submit, showing the server message or a fallback
                    // when that message is blank.
                    isConfirmingDataToServer = false;
                    mView.dismissLoadingHud();
                    if (!StringUtils.isBlank(baseJsonResult.getMessage())) {
                        mView.showErrorHud(baseJsonResult.getMessage());
                    } else {
                        mView.showErrorHud("\u5165\u5e93\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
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
        // Every scanned code goes up at once as the adapter's upload bean converted to a JSON
        // body.
        RequestBody requestBody = FunctionUtils.convertJsonToRequestBody(getTireListAdapter().getScanInUploadBean());
        new MotorScanInGetSnModel(this, observer, requestBody, UserUtils.getAccessToken(mView.getContext()));
    }

    @Override
    public void checkSubmittedOrderStatus(String uploadSn, ScanInCodeStatusBean codeStatusBean, boolean isLastTime) {
        final String accessToken = UserUtils.getAccessToken(mView.getContext());
        Map<String, String> map = new HashMap<>();
        map.put("storeStockInId", uploadSn);
        // Sent as the string "true" or "false".
        map.put("lastTime", String.valueOf(isLastTime));
        Observer<BaseJsonResult<MotorScanInResultBean>> observer = new Observer<BaseJsonResult<MotorScanInResultBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseJsonResult<MotorScanInResultBean> scanInResultBeanBaseJsonResult) {
                if (JsonDataCheckUtils.isJsonDataValid(scanInResultBeanBaseJsonResult, mView, false, true)) {
                    // Null data is treated as pending: the last attempt fails the submit, and
                    // earlier attempts ask the handler for another round.
                    if (scanInResultBeanBaseJsonResult.getData() == null) {
                        if (isLastTime) {
                            onSummitPollingFailed();
                        } else {
                            Message message = new Message();
                            message.what = 1;
                            pollToGetResultHandler.handleMessage(message);
                        }
                        return;
                    }
                    switch (scanInResultBeanBaseJsonResult.getData().scanCodeStatus) {
                        // Statuses 1 and 2 both end polling and show the result dialog with the
                        // current list, differing only in the boolean passed. The list is cleared
                        // after the dialog receives it, and isConfirmingDataToServer stays set
                        // until restartScan.
                        case 1:
                            mView.dismissLoadingHud();
                            mView.showUploadResultDialogForMotorTire(scanInResultBeanBaseJsonResult.getData(), getTireListAdapter().getCodeList(), true);
                            getTireListAdapter().clearCodeList();
                            break;
                        case 2:
                            mView.dismissLoadingHud();
                            mView.showUploadResultDialogForMotorTire(scanInResultBeanBaseJsonResult.getData(), getTireListAdapter().getCodeList(), false);
                            getTireListAdapter().clearCodeList();
                            break;
                        default:
                            // Any other status is still pending and polls again unless this was
                            // the last attempt.
                            if (isLastTime) {
                                onSummitPollingFailed();
                            } else {
                                Message message = new Message();
                                message.what = 1;
                                pollToGetResultHandler.sendMessage(message);
                            }
                            break;
                    }
                } else {
                    if (isLastTime) {
                        onSummitPollingFailed();
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        pollToGetResultHandler.handleMessage(message);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Request errors follow the same retry-or-fail rule as pending results.
                if (isLastTime) {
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
        new MotorScanInCheckResultModel(this, observer, map, accessToken);
    }

    public void restartScan() {
        getTireListAdapter().clearCodeList();
        isConfirmingDataToServer = false;
    }

    private void readTemp() {
        MotorScanInListTemp tireScanInListTemp = LocalTempHelper.getMotorLocalScanInTemp(mView.getContext());
        // An empty or missing stored list leaves the current adapter list untouched rather than
        // clearing it.
        if (!CollectionUtils.isEmpty(tireScanInListTemp.mScanInCodeListTemp)) {
            getTireListAdapter().setCodeList(tireScanInListTemp.mScanInCodeListTemp);
        }
    }

    private void saveTemp() {
        // The existing temp object is loaded and only its code list replaced, so its other fields
        // are kept when saved.
        MotorScanInListTemp tireScanInListTemp = LocalTempHelper.getMotorLocalScanInTemp(mView.getContext());
        tireScanInListTemp.mScanInCodeListTemp = getTireListAdapter().getCodeList();
        LocalTempHelper.saveMotorScanInListPhone(mView.getContext(), tireScanInListTemp);
    }

    @Override
    public void requestTireCountRefresh() {
        super.requestTireCountRefresh();
        // Every count refresh also persists the list, so removals from the adapter reach local
        // storage.
        saveTemp();
    }

    @Override
    public synchronized void onScanQRCodeSuccess(String result) {
        super.onScanQRCodeSuccess(result);
        // Keep only the part after the last "/" and, if present, after "barcode="
        String code = StringUtils.nullStrToEmpty(result);
        // For example, "a/b?barcode=123" first becomes "b?barcode=123" and then "123", while plain
        // "123" passes through unchanged.
        if (code.lastIndexOf("/") > 0) {
            code = code.substring(code.lastIndexOf("/") + 1);
        }
        String realCode = code;
        if (code.lastIndexOf("barcode=") > 0) {
            // 8 is the length of "barcode=", so the substring starts right after it.
            realCode = code.substring(code.lastIndexOf("barcode=") + 8);
        }
        doVibrate();
        checkScannedCode(realCode);
        if (isTakePhotoViewNeeded()) {
            reStartCountDownToShowGoToTakePhotoHint();
        }
    }

    public void removeCode(MotorScanInCodeStatusBean tireScanInCodeStatusBean) {
        // Only forgets the server rejection so the code can be checked again; the list itself is
        // not changed here.
        errorCodeMap.remove(tireScanInCodeStatusBean.barcode);
    }

    public void getLocationTimeout() {
        // Ends a check that is waiting for location the same way the hint timer does, and also
        // finishes the checking state.
        mView.dismissLoadingHud();
        checkingFinish();
        mView.showNoLocationDialog();
    }
}
