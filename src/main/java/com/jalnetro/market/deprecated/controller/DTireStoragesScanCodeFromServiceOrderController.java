/*
 * Runs the scan-to-stock-in flow for one service order on top of BaseScanCodeActivity, with a
 * TireStoragesScanCodeFromServiceOrderListAdapter holding the accepted barcodes. Each scanned code
 * is validated locally, then sent to the server together with serviceOrderSn, and is added to the
 * adapter only when the server reports barCodeStatus 1. uploadCodeData submits the whole list once
 * the valid count reaches serviceOrderCount, closes the camera and starts polling through
 * pollToGetResultHandler. Each poll lands in checkSubmittedOrderStatus, which either re-polls,
 * reports failure or shows the result. The inherited flags isCheckingCode and
 * isComfirmingDataToServer keep a code check and a submission from overlapping or being sent
 * twice.
 */
package com.jalnetro.market.deprecated.controller;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireStorageScanCodeSubmitCodesResultBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireStorageScanCodeTireInfoBean;
import com.jalnetro.market.bean.IntentData.ScanCodeSaveInstanceData;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.BaseScanCodeActivity;
import com.jalnetro.market.view.adapter.TireStoragesScanCodeFromServiceOrderListAdapter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Abstract base for the service-order stock-in scan screen; subclasses inherit the check, submit
 * and poll sequence below.
 */
@Deprecated
public abstract class DTireStoragesScanCodeFromServiceOrderController extends BaseScanCodeActivity<TireStoragesScanCodeFromServiceOrderListAdapter> {

    /**
     * serviceOrderSn is sent as orderSn with each code check and passed to getScanedItems on
     * submit; receiveJson is only written to the saved state here.
     */
    protected String serviceOrderSn, receiveJson;

    /**
     * Serves both as the list capacity in checkScanedCode and as the minimum valid count that
     * uploadCodeData requires before submitting.
     */
    protected int serviceOrderCount;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Takes a fresh snapshot of the adapter's codes on every save, so the "CodeList" entry
        // matches the list at that moment.
        mScanCodeSaveInstanceData = new ScanCodeSaveInstanceData();
        mScanCodeSaveInstanceData.storageCodeList = adapter.getCodeList();
        outState.putSerializable("CodeList", mScanCodeSaveInstanceData);
        outState.putString("ReceiveJson", receiveJson);
        super.onSaveInstanceState(outState);
    }

    /**
     * Left empty so that a scan in this flow never opens a selection screen or dialog.
     */
    @Override
    protected void goToSelectTireInInventoryOrDialog(String code) {
        // Do Nothing
    }

    @Override
    protected void checkScanedCode(String rawCode) {
        // Every early return calls checkingFinish, so a rejected code ends the check just as a
        // server reply does.
        if (StringUtils.isBlank(rawCode)) {
            showErrorToast("请先扫码或输入条码");
            checkingFinish();
            return;
        }

        if (adapter.hasCodeScaned(rawCode)) {
            showErrorToast("条码已扫");
            checkingFinish();
            return;
        }

        // Uses == rather than >= because checkScanedCode is the only method here that adds codes,
        // and it never adds past this count. With serviceOrderCount 4 and 4 codes listed, the scan
        // is refused until one is deleted.
        if (adapter.getCount() == serviceOrderCount) {
            showErrorToast("条码列表已满，如需添加请先删除现有的条码");
            checkingFinish();
            return;
        }

        //友盟统计
        MobclickAgent.onEvent(this, UmengConstant.RK_tianjiatiaoma.toString());

        // Set before the request is queued so that uploadCodeData refuses to submit while this
        // check is in flight; both callbacks clear it through checkingFinish.
        isCheckingCode = true;

        HashMap<String, String> params = new HashMap<>();
        params.put("barCode", rawCode);
        params.put("orderSn", serviceOrderSn);


        GsonRequest<GsonTireStorageScanCodeTireInfoBean> request = new GsonRequest<>
                (URLInterface.Companion.getNATIVE_API_TIRE_STOCK_IN_CODE_QUERY_SERVICE_ORDER_USE(),
                        params,
                        GsonTireStorageScanCodeTireInfoBean.class,
                        (json) -> {
                            stopSwipeRefreshing();

                            if (FunctionUtils.isGsonDataVaild(json, this)) {
                                // Checks again with the barcode the server returns, because that
                                // value, not rawCode, is what gets added, and the list can change
                                // while the request is pending.
                                if (adapter.hasCodeScaned(json.barCode)) {
                                    showErrorToast("条码已扫");
                                    checkingFinish();
                                    return;
                                }

                                if (json.barCodeStatus == 1) {
                                    adapter.addCode(json);
                                    setAddedCount(adapter.getCount());
                                    playBeepSound();
                                } else {
                                    // Picks the message in order errorMessage, then message, then
                                    // a fixed fallback, skipping blank values. For example, a
                                    // blank errorMessage and a message of "X" shows "X".
                                    showErrorToast(
                                            StringUtils.isBlank(json.errorMessage) ?
                                                    (StringUtils.isBlank(json.message) ?
                                                            "条码异常，请联系上级经销商"
                                                            : json.message)
                                                    : json.errorMessage);
                                }
                            }
                            // Runs both when the data is invalid and when a code is rejected, so
                            // the checking state always ends.
                            checkingFinish();
                        },
                        (error) -> {
                            showLoadErrorWithoutShowView();
                            checkingFinish();
                        });

        addRequestToRequesrtQueue(request);
        showLoadingToast("正在检查条码信息...");
    }

    @Override
    protected boolean isAddedTireCountLessThanMAxCount() {
        // Always true, because the capacity limit is enforced in checkScanedCode against
        // serviceOrderCount instead.
        return true;
    }

    public void uploadCodeData(View v) {

        // The guards run in order: no check in flight, a non-empty list, no submission pending,
        // and then enough valid codes.
        if (isCheckingCode) {
            showErrorToast("正在校验条码，请校验完成后再确认入库");
            return;
        }

        if (adapter.getCount() == 0) {
            showErrorToast("请先扫描条码再确认入库");
            return;
        }

        if (isComfirmingDataToServer) {
            showErrorToast("正在确认入库，请勿重复提交");
            return;
        }

        // Compares the valid count, not the total, so a full list that holds invalid entries is
        // still refused.
        if (adapter.getVaildCount() < serviceOrderCount) {
            showErrorToast("入库数量不一致");
            return;
        }

        //友盟统计
        MobclickAgent.onEvent(this, UmengConstant.RK_tijiao.toString());

        // Stays true after a successful response and is cleared only when polling ends in
        // checkSubmittedOrderStatus or onSummitPollingFailed, or when the submit fails.
        isComfirmingDataToServer = true;

        HashMap<String, String> params = new HashMap<>();
        params.put("info", adapter.getScanedItems(serviceOrderSn));
        GsonRequest<GsonTireStorageScanCodeSubmitCodesResultBean> request = new GsonRequest<>
                (URLInterface.Companion.getNATIVE_API_TIRE_STOCK_IN_COMFIRM_STOCK_SERVICE_ORDER(),
                        params,
                        GsonTireStorageScanCodeSubmitCodesResultBean.class,
                        (json) -> {
                            if (FunctionUtils.isGsonDataVaildWithoutShowErrorWithoutStopRefreshing(json, this)) {
                                // The camera is closed before polling starts, so no new scans can
                                // change the list while the result is pending.
                                closeCameraDriver();
                                pollToGetResultHandler.setSn(json.storeStockInSn);
                                Message msg = new Message();
                                msg.what = 1;
                                pollToGetResultHandler.sendMessage(msg);
                            } else {
                                isComfirmingDataToServer = false;
                                stopSwipeRefreshing();
                                showErrorToast("入库失败，请重试");
                            }
                        },
                        (error) -> {
                            showLoadErrorWithoutShowView();
                            isComfirmingDataToServer = false;
                        });

        addRequestToRequesrtQueue(request);
        showLoadingToast("正在确认入库...");
    }

    @Override
    public void checkSubmittedOrderStatus(String storeStockInSn) {
        HashMap<String, String> params = new HashMap<>();
        params.put("storeStockInSn", storeStockInSn);
        GsonRequest<GsonTireStorageScanCodeSubmitCodesResultBean> request = new GsonRequest<>
                (URLInterface.Companion.getNATIVE_API_TIRE_STOCK_IN_RESULT_CHECK(),
                        params,
                        GsonTireStorageScanCodeSubmitCodesResultBean.class,
                        (response) -> {
                            if (FunctionUtils.isGsonDataVaildWithoutStopRefreshing(response, this)) {
                                // Status 0 shows the final result and status 2 means no code was
                                // stocked in. Any other value re-polls and returns early, so the
                                // flag and refresh indicator stay active.
                                switch (response.barCodeStatus) {
                                    case 0:
                                        showUploadResultDialog(response);
                                        break;
                                    case 2:
                                        stopSwipeRefreshing();
                                        showErrorToast("没有条码入库成功", true);
                                        break;
                                    default:
                                        Message msg = new Message();
                                        msg.what = 1;
                                        pollToGetResultHandler.sendMessage(msg);
                                        return;
                                }

                            }

                            // Reached after status 0 or 2 or after an invalid response, so each of
                            // these ends the submission.
                            isComfirmingDataToServer = false;
                            stopSwipeRefreshing();
                        },
                        (error) -> {
                            // A network error schedules another poll rather than failing, so it
                            // counts like a pending status.
                            Message msg = new Message();
                            msg.what = 1;
                            pollToGetResultHandler.sendMessage(msg);
                        });

        addRequestToRequesrtQueue(request);
    }

    @Override
    protected void onSummitPollingFailed() {
        // Reopens the camera that uploadCodeData closed, so the user can rescan and submit again.
        isComfirmingDataToServer = false;
        stopSwipeRefreshing();
        showErrorToast("入库超时，请重新提交");
        openCameraDriver();
    }

    private void showUploadResultDialog(GsonTireStorageScanCodeSubmitCodesResultBean response) {

        List<GsonTireStorageScanCodeTireInfoBean> checkingList = adapter.getCodeList();

        // Treats matching lengths of response.data and the local list as full success and closes
        // the screen.
        if (response.data.length == checkingList.size()) {
            showSimpleToast("入库成功");
            finish();
        } else {
            //显示入库错误的条码
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("以下商品未入库");
            String message = "";
            // A set gives constant-time lookups while the local list is scanned. The dialog lists
            // every scanned code that is absent from response.data.
            Set<String> badCodeSet = new HashSet<>(Arrays.asList(response.data));

            for (GsonTireStorageScanCodeTireInfoBean bean : checkingList) {
                if (!badCodeSet.contains(bean.barCode)) {
                    // Puts a blank line between entries but not before the first. Two entries give
                    // "商品:A\n条码:1\n\n商品:B\n条码:2".
                    message += (StringUtils.isBlank(message) ? "" : "\n\n");
                    message += "商品:" + bean.tireName + "\n条码:" + bean.barCode;
                }
            }

            builder.setMessage(message);
            builder.setPositiveButton("好的", (dialog, which) -> {
            });
            AlertDialog fromServerProblemCodeDialog = builder.create();
            fromServerProblemCodeDialog.show();
            Button pbutton = fromServerProblemCodeDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            pbutton.setTextColor(getResources().getColor(R.color.colorDialogAccent));
            // Replaces the default click handler and dismisses the dialog explicitly, which fires
            // the dismiss listener below.
            pbutton.setOnClickListener((v) -> {
                fromServerProblemCodeDialog.dismiss();
            });

            // Any dismissal, including the back key, finishes the activity, so the screen always
            // closes after the dialog.
            fromServerProblemCodeDialog.setOnDismissListener((dialog) -> {
                finish();
            });
        }
    }
}
