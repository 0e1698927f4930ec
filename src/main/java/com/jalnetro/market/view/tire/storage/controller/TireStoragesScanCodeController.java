/*
 * Runs the tire stock-in scan screen: each scanned barcode passes local checks, then gets a fresh
 * location fix, then is sent with its coordinates to the code-query endpoint. Accepted codes go
 * into the adapter list and rejected ones into errorCodeMap. Confirming the stock-in takes another
 * fix, submits every scanned item with it, and then polls the returned stock-in serial through
 * pollToGetResultHandler until the server reports success or failure. The flags isCheckingCode and
 * isConfirmingDataToServer stop checks and submissions from overlapping. Every exit from a barcode
 * check calls checkingFinish, so the next scan is not blocked.
 */
package com.jalnetro.market.view.tire.storage.controller;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Permission;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.PermissionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseScanCodeActivity;
import com.jalnetro.market.view.base.bean.BaseScanCodeSaveInstanceData;
import com.jalnetro.market.view.tire.storage.adapter.TireStoragesScanCodeListAdapter;
import com.jalnetro.market.view.tire.storage.bean.GsonTireStorageScanCodeSubmitCodesResultBean;
import com.jalnetro.market.view.tire.storage.bean.GsonTireStorageScanCodeTireInfoBean;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Abstract, so each concrete screen must supply showSuccessPointDialog; the list adapter type is
 * fixed to TireStoragesScanCodeListAdapter.
 */
abstract public class TireStoragesScanCodeController extends BaseScanCodeActivity<TireStoragesScanCodeListAdapter> {

    // 首先检查过不过,不合格的放在这里,下次就不让再扫码了
    private Map<String, String> errorCodeMap = new HashMap<String, String>();

    protected abstract void showSuccessPointDialog(int points);

    @Override
    protected void goToSelectTireInInventoryOrDialog(String barcode) {

    }

    /**
     * Returns true unconditionally, so this screen never reports the scanned list as full.
     */
    @Override
    protected boolean isAddedTireCountLessThanMAxCount() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Wraps the adapter's current code list in a fresh save-data object under the key "CodeList",
     * so anything restoring the list must read that same key.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        mScanCodeSaveInstanceData = new BaseScanCodeSaveInstanceData();
        mScanCodeSaveInstanceData.storageCodeList = adapter.getCodeList();
        outState.putSerializable("CodeList", mScanCodeSaveInstanceData);
        super.onSaveInstanceState(outState);
    }


    /**
     * Three local rejections run in order before any network work: a blank code, a code already in
     * the list, and a code the server rejected earlier. Each one calls checkingFinish before
     * returning. For example, a code rejected before with message M shows M again at once, with no
     * location or query request.
     */
    @Override
    protected void checkScanedCode(String barCode) {
        if (StringUtils.isBlank(barCode)) {
            showErrorToast("请先扫码或输入条码");
            checkingFinish();
            return;
        }
        if (adapter.hasCodeScaned(barCode)) {
            showErrorToast("条码已扫");
            checkingFinish();
            return;
        }
        if (!StringUtils.isBlank(errorCodeMap.get(barCode))) {
            showErrorToast(errorCodeMap.get(barCode));
            checkingFinish();
            return;
        }
        // The analytics event is logged only for codes that pass every local check.
        MobclickAgent.onEvent(this, UmengConstant.RK_tianjiatiaoma.toString());
        getLocationBeforeCheckCode(barCode, true);
    }

    /**
     * Builds a new LocationClient for each barcode check and hands it to the listener, so the
     * listener can stop that same client after a good fix.
     */
    private void getLocationBeforeCheckCode(String barCode, boolean isFirstTime) {
        showLoadingToast("正在检查条码信息...");
        try {
            LocationClientOption option = new LocationClientOption();
            option.setIsNeedAddress(true);//设置需要地址信息
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
            option.setCoorType("bd09ll");//设置返回的定位结果坐标系
            option.setOpenGps(true);
            option.setEnableSimulateGps(false);
            option.setTimeOut(6000);
            LocationClient mLocationClient = new LocationClient(getApplicationContext());
            mLocationClient.registerLocationListener(new CheckCodeLocationListener(mLocationClient, barCode));
            mLocationClient.setLocOption(option);
            mLocationClient.restart();
        } catch (Exception e) {
            e.printStackTrace();
            stopSwipeRefreshing();
            PermissionUtils.checkPermission(this,
                    "主人，为了在扫码过程中记录位置信息，请点击弹窗中的允许按钮，拒绝后将导致无法进行入库扫码", "为了在扫码过程中记录位置信息，请您到设置页面手动授权，否则功能无法正常使用！", new PermissionUtils.PermissionCallbackListener() {

                        @Override
                        public void hasPermission() {
                            getLocationBeforeCheckCode(barCode, false);
                        }
                    }, Permission.Group.LOCATION
            );

        }
    }

    /**
     * Location callback bound to one barcode; it decides whether that barcode goes on to the
     * server query.
     */
    private class CheckCodeLocationListener extends BDAbstractLocationListener {

        private LocationClient mLocationClient;
        private String code;

        public CheckCodeLocationListener(LocationClient mLocationClient, String code) {
            this.code = code;
            this.mLocationClient = mLocationClient;
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            stopSwipeRefreshing();
            // The same code may have been added by another check while this fix was pending, so
            // the query is skipped and checking is released.
            if (adapter.hasCodeScaned(code)) {
                checkingFinish();
                return;
            }
            //Receive Location
            if (location.getLocType() == BDLocation.TypeServerError || location.getLocType() == BDLocation.TypeNetWorkException
                    || location.getLocType() == BDLocation.TypeCriteriaException) {
                checkingFinish();
            } else if (location.getLongitude() <= 1 || location.getLatitude() <= 1) {
                showErrorToast("定位位置有误，请检查是否开启定位权限");
                checkingFinish();
            } else {// 定位成功
                // The client is stopped after the first good fix, so later updates do not send a
                // second query for the same code.
                if (mLocationClient != null && mLocationClient.isStarted()) {
                    mLocationClient.stop();// 定位后关闭
                }
                doCheckCode(code, location.getLongitude(), location.getLatitude());
                mLocationClient = null;
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    }


    /**
     * A confirm is refused while a barcode check is still running or while the list is empty;
     * otherwise a location fix is requested in upload mode, whose listener calls doUpload.
     */
    public void uploadAllCodeData(View view) {
        if (isCheckingCode) {
            showErrorToast("正在校验条码，请校验完成后再确认入库");
            return;
        }
        if (adapter.getCount() == 0) {
            showErrorToast("请先扫描条码再确认入库");
            return;
        }
        startGetLocation(true);
    }

    /**
     * Marks a submission as in progress before sending the adapter's scanned-items string with the
     * upload coordinates.
     */
    public void doUpload(BDLocation location) {
        MobclickAgent.onEvent(this, UmengConstant.RK_tijiao.toString());
        isConfirmingDataToServer = true;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("info", adapter.getScanedItems());
        params.put("longitude", String.valueOf(location.getLongitude()));
        params.put("latitude", String.valueOf(location.getLatitude()));
        addRequestToRequestQueue(
                new GsonRequest<GsonTireStorageScanCodeSubmitCodesResultBean>(URLInterface.Companion.getNATIVE_API_TIRE_STOCK_IN_COMFIRM_STOCK(), params,
                        GsonTireStorageScanCodeSubmitCodesResultBean.class,
                        new Response.Listener<GsonTireStorageScanCodeSubmitCodesResultBean>() {

                            @Override
                            public void onResponse(GsonTireStorageScanCodeSubmitCodesResultBean gsonBasicResultBean) {
                                if (FunctionUtils.isGsonDataVaildWithoutShowErrorWithoutStopRefreshing(gsonBasicResultBean, TireStoragesScanCodeController.this)) {
                                    // On a valid reply the camera is closed, the returned serial
                                    // is handed to the poll handler, and message 1 starts polling.
                                    closeCameraDriver();
                                    pollToGetResultHandler.setSn(gsonBasicResultBean.storeStockInSn);
                                    Message msg = new Message();
                                    msg.what = 1;
                                    pollToGetResultHandler.sendMessage(msg);
                                } else {
                                    // Clearing the flag on an invalid reply lets the user submit
                                    // again.
                                    isConfirmingDataToServer = false;
                                    stopSwipeRefreshing();
                                    showErrorToast("入库失败，请重试");
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showLoadErrorWithoutShowView();
                        isConfirmingDataToServer = false;
                    }

                }));
    }

    /**
     * Polls the stock-in result for one serial; each pending answer re-sends message 1, so polling
     * goes on until status 0 or 2 arrives.
     */
    @Override
    public void checkSubmittedOrderStatus(String storeStockInSn) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("storeStockInSn", storeStockInSn);
        addRequestToRequestQueue(
                new GsonRequest<GsonTireStorageScanCodeSubmitCodesResultBean>(URLInterface.Companion.getNATIVE_API_TIRE_STOCK_IN_RESULT_CHECK(), params,
                        GsonTireStorageScanCodeSubmitCodesResultBean.class,
                        new Response.Listener<GsonTireStorageScanCodeSubmitCodesResultBean>() {
                            @Override
                            public void onResponse(GsonTireStorageScanCodeSubmitCodesResultBean gsonBasicResultBean) {
                                if (FunctionUtils.isGsonDataVaildWithoutStopRefreshing(gsonBasicResultBean, TireStoragesScanCodeController.this)) {
                                    // Status 0 shows the result dialog and status 2 reports that
                                    // nothing was stocked in. Any other value polls again and
                                    // returns early, so the submission stays marked in progress.
                                    // The default label placed before case 2 still matches only
                                    // values other than 0 and 2.
                                    switch (gsonBasicResultBean.barCodeStatus) {
                                        case 0:
                                            // 成功
                                            showUploadResultDialog(gsonBasicResultBean);
                                            break;
                                        default:
                                            // 继续轮询
                                            Message msg = new Message();
                                            msg.what = 1;
                                            pollToGetResultHandler.sendMessage(msg);
                                            return;
                                        case 2:
                                            // 失败
                                            stopSwipeRefreshing();
                                            showErrorToast("没有条码入库成功", true);
                                            break;
                                    }
                                }
                                // 成功或失败
                                isConfirmingDataToServer = false;
                                stopSwipeRefreshing();
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error is treated like a pending status and simply polls again.
                        Message msg = new Message();
                        msg.what = 1;
                        pollToGetResultHandler.sendMessage(msg);
                    }

                }));
    }

    @Override
    protected void onSummitPollingFailed() {
        isConfirmingDataToServer = false;
        stopSwipeRefreshing();
        showErrorToast("入库超时，请重新提交");
        openCameraDriver();
    }

    /**
     * Treats the submission as complete when the number of returned codes equals the number of
     * scanned items; otherwise it lists each scanned item missing from the returned codes.
     */
    private void showUploadResultDialog(GsonTireStorageScanCodeSubmitCodesResultBean gsonBasicResultBean) {
        List<GsonTireStorageScanCodeTireInfoBean> allList = adapter.getCodeList();

        // The check compares counts only; for example, 3 returned codes against 3 scanned items
        // counts as full success, then the screen closes.
        if (gsonBasicResultBean.data.length == allList.size()) {
            showSimpleToast("入库成功");
            finish();
            return;
        }

        String msg = "";
        // A set is used so each scanned barcode is looked up in constant time.
        Set<String> submitedCode = new HashSet<String>(Arrays.asList(gsonBasicResultBean.data));
        for (GsonTireStorageScanCodeTireInfoBean bean : allList) {
            if (!submitedCode.contains(bean.barCode)) {
                // Entries are separated by a blank line, with none before the first; for scanned
                // A, B, C and returned [A, C], only B's name and code appear.
                msg += (StringUtils.isBlank(msg) ? "" : "\n\n") + "商品:" + bean.tireName + "\n条码:" + bean.barCode;
            }
        }
        new IosThemeDialog(TireStoragesScanCodeController.this).cancelable(false).cancelOutside(false)
                .titleNeedShow(true).titleString("以下商品未入库")
                .contentNeedShow(true).contentString(StringUtils.nullStrToEmpty(msg))
                .positiveNeedShow(true).positiveString("好的")
                .negativeNeedShow(false)
                .setListener(new IosThemeDialog.OnDialogStateListener() {
                    @Override
                    public void onDismiss(IosThemeDialog dialog) {
                        finish();
                    }

                    @Override
                    public void onNegativeClick(IosThemeDialog dialog) {

                    }

                    @Override
                    public void onPositiveClick(IosThemeDialog dialog) {

                    }

                }).build().show();
    }

    /**
     * Requests location behind a permission check. In upload mode a second submit is refused while
     * one is in progress. With isUpload false, a fix is taken but nothing is done with it, because
     * only upload mode calls doUpload. Setup exceptions are only printed.
     */
    protected void startGetLocation(boolean isUpload) {
        PermissionUtils.checkPermission(this,
                "主人，为了在扫码过程中记录位置信息，请点击弹窗中的允许按钮，拒绝后将导致无法进行入库扫码", "为了在扫码过程中记录位置信息，请您到设置页面手动授权，否则功能无法正常使用！", () -> {
                    try {
                        if (isUpload) {
                            if (isConfirmingDataToServer) {
                                showErrorToast("正在确认入库，请勿重复提交");
                                return;
                            }

                            showLoadingToast("正在确认入库...");
                        }
                        LocationClientOption option = new LocationClientOption();
                        option.setIsNeedAddress(true);//设置需要地址信息
                        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
                        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
                        option.setOpenGps(true);
                        option.setEnableSimulateGps(false);
                        option.setTimeOut(6000);
                        LocationClient mLocationClient = new LocationClient(getApplicationContext());
                        mLocationClient.registerLocationListener(new CommitLocationListener(mLocationClient, isUpload));
                        mLocationClient.setLocOption(option);
                        mLocationClient.restart();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, Permission.Group.LOCATION);
    }

    /**
     * Location callback for the confirm step; isUpload decides whether a good fix triggers the
     * submission.
     */
    private class CommitLocationListener extends BDAbstractLocationListener {

        private LocationClient mLocationClient;
        private boolean isUpload;

        public CommitLocationListener(LocationClient mLocationClient, boolean isUpload) {
            this.mLocationClient = mLocationClient;
            this.isUpload = isUpload;
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            LogUtils.e("onReceiveLocation");
            //Receive Location
            if (location.getLocType() == BDLocation.TypeServerError || location.getLocType() == BDLocation.TypeNetWorkException
                    || location.getLocType() == BDLocation.TypeCriteriaException) {
                // 定位失败时不做处理
            } else if (location.getLongitude() <= 1 || location.getLatitude() <= 1) {
                // An invalid fix shows the toast only in upload mode, but releases the checking
                // state in both modes.
                LogUtils.e(location.getLongitude() + "|" + location.getLatitude());
                if (isUpload) {
                    showErrorToast("定位位置有误，请检查是否开启定位权限");
                }
                checkingFinish();
            } else {// 定位成功
                // The client is stopped after the first good fix, so one confirm sends at most one
                // upload from this client.
                if (mLocationClient != null && mLocationClient.isStarted()) {
                    mLocationClient.stop();// 定位后关闭
                }
                if (isUpload) {
                    doUpload(location);
                }
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    }

    /**
     * Sends the barcode with the coordinates of its check. Status 1 adds the item to the list; any
     * other status records the code as rejected, so later scans of it are refused locally.
     */
    private void doCheckCode(String barCode, double longitude, double latitude) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("barCode", barCode);
        params.put("longitude", String.valueOf(longitude));
        params.put("latitude", String.valueOf(latitude));
        String url = URLInterface.Companion.getNATIVE_API_TIRE_STOCK_IN_CODE_QUERY();
        GsonRequest<GsonTireStorageScanCodeTireInfoBean> request = new GsonRequest<GsonTireStorageScanCodeTireInfoBean>(
                url, params, GsonTireStorageScanCodeTireInfoBean.class,
                new Response.Listener<GsonTireStorageScanCodeTireInfoBean>() {

                    @Override
                    public void onResponse(GsonTireStorageScanCodeTireInfoBean gsonBasicResultBean) {
                        stopSwipeRefreshing();
                        if (FunctionUtils.isGsonDataVaild(gsonBasicResultBean,
                                TireStoragesScanCodeController.this)) {
                            // Compares against the barcode the server returned, in case the same
                            // code was added while this request was in flight.
                            if (adapter.hasCodeScaned(gsonBasicResultBean.barCode)) {
                                checkingFinish();
                                return;
                            }
                            if (gsonBasicResultBean.barCodeStatus == 1) {
                                loadedWithData();
                                // After the item is added, the fix coordinates are written onto it
                                // and the count display is refreshed.
                                adapter.addCode(gsonBasicResultBean);
                                gsonBasicResultBean.latitude = latitude;
                                gsonBasicResultBean.longitude = longitude;
                                setAddedCount(adapter.getCount());
                                // A non-blank message on an accepted code still leaves it in the
                                // list, but it is shown as a warning with the error beep.
                                if (!StringUtils.isBlank(gsonBasicResultBean.message)) {
                                    showErrorToast(gsonBasicResultBean.message);
                                    playErrorBeepSound();
                                } else {
                                    playSuccessBeepSound();
                                }
                            } else {
                                if (errorCodeMap == null) {
                                    errorCodeMap = new HashMap<String, String>();
                                }
                                // The stored text falls back in order: errorMessage, then message,
                                // then the default text. For example, a blank errorMessage with
                                // message X stores X.
                                gsonBasicResultBean.errorMessage = StringUtils.isBlank(gsonBasicResultBean.errorMessage)
                                        ? StringUtils.isBlank(gsonBasicResultBean.message) ? "条码异常，请联系上级经销商"
                                        : gsonBasicResultBean.message
                                        : gsonBasicResultBean.errorMessage;
                                setAddedCount(adapter.getCount());
                                playErrorBeepSound();
                                // Keyed by the scanned barCode argument, not the returned one,
                                // because that scanned string is what the next checkScanedCode
                                // call looks up.
                                errorCodeMap.put(barCode, gsonBasicResultBean.errorMessage);
                                showErrorToast(gsonBasicResultBean.errorMessage);
                            }
                        }
                        // Runs on every response, including invalid ones, so checking is always
                        // released.
                        checkingFinish();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request shows the load error and releases checking without recording
                // the code, so the same code can be scanned again.
                showLoadErrorWithoutShowView();
                checkingFinish();
            }
        });

        addRequestToRequestQueue(request);
    }
}
