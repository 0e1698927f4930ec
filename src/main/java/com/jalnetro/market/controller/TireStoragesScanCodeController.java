/*
 * Drives the tire stock-in scan screen: each scanned or typed barcode is checked against the
 * server and, if accepted, added to the list adapter. Confirming posts the whole list with the
 * device's GPS coordinates, then polls a result endpoint through the inherited poll handler until
 * the server reports a final status. The inherited flags isCheckingCode and
 * isComfirmingDataToServer gate these steps, so a confirm cannot start while a code check is
 * pending or another confirm is running. Coordinates come from a Baidu location client started by
 * startGetLocation, whose listener fills locationOfGps.
 */
package com.jalnetro.market.controller;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireStorageScanCodeSubmitCodesResultBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireStorageScanCodeTireInfoBean;
import com.jalnetro.market.bean.IntentData.ScanCodeSaveInstanceData;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.BaseScanCodeActivity;
import com.jalnetro.market.view.adapter.TireStoragesScanCodeListAdapter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 轮胎入库扫码
 */
public abstract class TireStoragesScanCodeController extends BaseScanCodeActivity<TireStoragesScanCodeListAdapter>{

    /**
     * Set by subclasses; while false, uploadCodeData refuses to submit and shows the
     * enable-location prompt without starting a location request.
     */
    protected boolean hasLocationPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the adapter's current code list under the key CodeList so the scanned items can
        // survive the activity being recreated.
        mScanCodeSaveInstanceData = new ScanCodeSaveInstanceData();
        mScanCodeSaveInstanceData.storageCodeList = adapter.getCodeList();
        outState.putSerializable("CodeList",mScanCodeSaveInstanceData);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void goToSelectTireInInventoryOrDialog(String code) {
    }

    @Override
    protected void checkScanedCode(final String code) {
        // Blank input and codes already in the adapter are rejected locally; each of these
        // branches calls checkingFinish so the checking state is released even though no request
        // is sent.
        if(StringUtils.isBlank(code)) {
            showErrorToast("请先扫码或输入条码");
            checkingFinish();
        } else if(adapter.hasCodeScaned(code)) {
            showErrorToast("条码已扫");
            checkingFinish();
        } else {
            MobclickAgent.onEvent(this, UmengConstant.RK_tianjiatiaoma.toString());
            // Marks a check in progress so uploadCodeData refuses to submit until the response or
            // error callback calls checkingFinish.
            isCheckingCode = true;
            HashMap<String,String> params = new HashMap<>();
            params.put("barCode",code);
            GsonRequest<GsonTireStorageScanCodeTireInfoBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_TIRE_STOCK_IN_CODE_QUERY(), params
                    , GsonTireStorageScanCodeTireInfoBean.class, (resultBean) -> {
                stopSwipeRefreshing();
                if(FunctionUtils.isGsonDataVaild(resultBean, TireStoragesScanCodeController.this)) {
                    // Checked again with the barcode the server returns, which is the form the
                    // adapter stores; this also catches the same code added by another check that
                    // completed while this request was in flight.
                    if(adapter.hasCodeScaned(resultBean.barCode)) {
                        showErrorToast("条码已扫");
                        checkingFinish();
                        return;
                    }
                    // Only status 1 accepts the code; the displayed count is refreshed from the
                    // adapter after adding, and a non-blank message is still shown as a toast.
                    if(resultBean.barCodeStatus == 1) {
                        playBeepSound();
                        adapter.addCode(resultBean);
                        setAddedCount(adapter.getCount());
                        if (!StringUtils.isBlank(resultBean.message)) {
                            showErrorToast(resultBean.message);
                        }
                    } else {
                        // Message precedence: errorMessage if non-blank, else message if
                        // non-blank, else a fixed fallback telling the user to contact the
                        // upstream dealer.
                        showErrorToast(StringUtils.isBlank(resultBean.errorMessage) ? (StringUtils.isBlank(resultBean.message)? "条码异常，请联系上级经销商" : resultBean.message) : resultBean.errorMessage);
                    }
                }
                // Reached for valid and invalid responses alike; only the duplicate branch above
                // finishes early on its own.
                checkingFinish();
            }, (errorr) -> {
                showLoadErrorWithoutShowView();
                checkingFinish();
            });
            addRequestToRequesrtQueue(gsonRequest);
            showLoadingToast("正在检查条码信息...");
        }
    }

    public void uploadCodeData(View v) {
        // Guards run in order: location permission, a usable fix, no pending code check, a
        // non-empty list, and no confirm already running; the first one that fails shows its toast
        // and nothing is sent.
        if(!hasLocationPermission) {
            showErrorToast("扫码入库，请先开启定位");
        } else if(locationOfGps == null || locationOfGps[0] == 0 || locationOfGps[1] == 0){
            showErrorToast("扫码入库，请先开启定位");
            startGetLocation();
        } else if(isCheckingCode) {
            showErrorToast("正在校验条码，请校验完成后再确认入库");
        } else if(adapter.getCount() == 0) {
            showErrorToast("请先扫描条码再确认入库");
        } else if(isComfirmingDataToServer) {
            showErrorToast("正在确认入库，请勿重复提交");
        } else {
            MobclickAgent.onEvent(this, UmengConstant.RK_tijiao.toString());
            // Stays true until polling reaches a final status or fails, blocking duplicate
            // submissions in the meantime.
            isComfirmingDataToServer = true;
            HashMap<String,String> params = new HashMap<>();
            params.put("info",adapter.getScanedItems());
            // locationOfGps holds longitude at index 0 and latitude at index 1, as filled by
            // MyLocationListener.
            params.put("longitude",String.valueOf(locationOfGps[0]));
            params.put("latitude",String.valueOf(locationOfGps[1]));
            GsonRequest<GsonTireStorageScanCodeSubmitCodesResultBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_TIRE_STOCK_IN_COMFIRM_STOCK(), params
                    , GsonTireStorageScanCodeSubmitCodesResultBean.class, (resultBean) -> {
                // On success the camera is closed, the returned stock-in serial is handed to the
                // poll handler and message 1 starts polling; on failure the confirm flag is
                // cleared so the user can retry.
                if(FunctionUtils.isGsonDataVaildWithoutShowErrorWithoutStopRefreshing(resultBean, TireStoragesScanCodeController.this)) {
                    closeCameraDriver();
                    pollToGetResultHandler.setSn(resultBean.storeStockInSn);
                    Message message=new Message();
                    message.what = 1;
                    pollToGetResultHandler.sendMessage(message);
                } else {
                    isComfirmingDataToServer = false;
                    stopSwipeRefreshing();
                    showErrorToast("入库失败，请重试");
                }
            }, (errorr) -> {
                showLoadErrorWithoutShowView();
                isComfirmingDataToServer = false;
            });
            addRequestToRequesrtQueue(gsonRequest);
            showLoadingToast("正在确认入库...");
        }
    }

    @Override
    public void checkSubmittedOrderStatus(final String sn) {
        HashMap<String,String> params = new HashMap<>();
        params.put("storeStockInSn", sn);
        GsonRequest<GsonTireStorageScanCodeSubmitCodesResultBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_TIRE_STOCK_IN_RESULT_CHECK(), params
                , GsonTireStorageScanCodeSubmitCodesResultBean.class, (resultBean) -> {
            if(FunctionUtils.isGsonDataVaildWithoutStopRefreshing(resultBean,this)) {
                // Status 0 is final success and opens the result dialog; status 2 is final with no
                // code stocked; any other value, e.g. 1, falls to default, re-queues message 1 and
                // returns before the confirm flag is cleared, so polling continues.
                switch (resultBean.barCodeStatus) {
                    case 0:
                        showUploadResultDialog(resultBean);
                        break;
                    default:
                        /**
                         * 如果还是未完成则重新发送消息
                         */
                        Message message = new Message();
                        message.what = 1;
                        pollToGetResultHandler.sendMessage(message);
                        return;
                    case 2:
                        stopSwipeRefreshing();
                        showErrorToast("没有条码入库成功", true);
                        break;
                }

            }
            // Reached for both final statuses and for responses that fail validation, ending the
            // confirm state.
            isComfirmingDataToServer = false;
            stopSwipeRefreshing();
        }, (errorr) -> {
            /**
             * 发送失败后重新发送消息
             */
            Message message=new Message();
            // Network errors re-queue the poll message instead of ending the confirm, so one
            // failed request does not abort the stock-in.
            message.what = 1;
            pollToGetResultHandler.sendMessage(message);
        });
        addRequestToRequesrtQueue(gsonRequest);
    }

    @Override
    protected void onSummitPollingFailed() {
        // Resets the confirm state and reopens the camera that uploadCodeData closed, so the user
        // can scan and submit again.
        isComfirmingDataToServer = false;
        stopSwipeRefreshing();
        showErrorToast("入库超时，请重新提交");
        openCameraDriver();
    }

    private void showUploadResultDialog(GsonTireStorageScanCodeSubmitCodesResultBean resultBean) {
        List<GsonTireStorageScanCodeTireInfoBean> tireList = adapter.getCodeList();
        // The stock-in counts as complete when the server returns as many barcodes as were
        // scanned: 3 scanned and 3 returned finishes the screen, while 3 scanned and 2 returned
        // lists the one scanned barcode missing from data.
        if(resultBean.data.length == tireList.size()) {
            showSimpleToast("入库成功");
            finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("以下商品未入库");
            String msg = "";
            // A set of the returned barcodes gives constant-time membership tests; each scanned
            // item not in it is appended to the message, separated from the previous one by a
            // blank line.
            Set<String> snSet = new HashSet<>(Arrays.asList(resultBean.data));
            for (GsonTireStorageScanCodeTireInfoBean scanItem : tireList) {
                if(!snSet.contains(scanItem.barCode)) {
                    msg += ""+(StringUtils.isBlank(msg)?"":"\n\n")+"商品:"+scanItem.tireName+"\n条码:"+scanItem.barCode+"";
                }
            }
            builder.setMessage(msg);
            builder.setPositiveButton("好的", (dialog, which) -> {
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            Button pbutton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            pbutton.setTextColor(getResources().getColor(R.color.colorDialogAccent));
            pbutton.setOnClickListener((v) -> {
                dialog.dismiss();
            });
            // Dismissing the dialog by any means finishes the activity, so both outcomes leave the
            // screen.
            dialog.setOnDismissListener((dialog2) -> {
                finish();
            });
        }
    }

    @Override
    protected boolean isAddedTireCountLessThanMAxCount() {
        // Always true, so no maximum count ever blocks adding codes on this screen.
        return true;
    }

    /**
     * Longitude and latitude of the latest accepted fix; null until the listener first reports
     * one.
     */
    private double[] locationOfGps;
    protected void startGetLocation() {
        try {
            // Each call creates and starts a new client with address lookup and high-accuracy
            // mode; the fix arrives later in MyLocationListener, so locationOfGps is not yet set
            // when this method returns.
            LocationClientOption option = new LocationClientOption();
            option.setIsNeedAddress(true);
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            BDLocationListener myListener = new MyLocationListener();
            LocationClient mLocationClient = new LocationClient(getApplicationContext());
            mLocationClient.registerLocationListener(myListener);
            mLocationClient.setLocOption(option);
            mLocationClient.start();
        } catch (Exception e) {
            e.printStackTrace();
            showErrorToast("扫码入库，请先开启定位");
        }
    }

    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location){
            LogUtils.e("onReceiveLocation");
            int errorCode = location.getLocType();
            // Fixes with these location types are ignored, and any earlier coordinates are kept.
            if(errorCode == 167 || errorCode == 63 || errorCode == 62) {
                return;
            }
            // The whole pair is replaced, and uploadCodeData sends it as stored.
            locationOfGps = new double[2];
            locationOfGps[0] = location.getLongitude();
            locationOfGps[1] = location.getLatitude();
        }

        @Override
        public void onConnectHotSpotMessage(String message, int type) {
        }
    }

}
