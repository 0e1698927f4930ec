/*
 * Drives a scan screen that collects tire bar codes into a list and then passes them on to a
 * customer-info and confirmation screen. Each scanned or typed code goes through checkScanedCode,
 * which rejects blank and duplicate codes and asks the server about the code. The code is added to
 * the adapter only when the server returns status 1 and the adapter reports stock. The inventory
 * dialog offers picking the tire by hand from MyInventoryActivity instead. goToInputCustomData
 * sends the collected codes, customer, photo and price onward, and onActivityResult either closes
 * this screen on success or restores that state when the user comes back.
 */
package com.jalnetro.market.controller;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseScanCodeTireInfoBean;
import com.jalnetro.market.bean.IntentData.TireWarehouseCustomer;
import com.jalnetro.market.bean.IntentData.TireWarehouseTireListData;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.BaseScanCodeActivity;
import com.jalnetro.market.view.activity.MyInventoryActivity;
import com.jalnetro.market.view.activity.TireWarehouseInputCustomerInfoAndComfirmActivity;
import com.jalnetro.market.view.adapter.TireWarehouseScanCodeListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class TireWarehouseScanCodeController extends BaseScanCodeActivity<TireWarehouseScanCodeListAdapter>{
    /**
     * Request codes that onActivityResult uses to tell the inventory pick apart from the
     * customer-info screen; the two values must differ.
     */
    protected static final int REQUEST_CODE_NO_TYPE_CODE_GO_TO_INVENTORY_SELECT_TIRE = 17;
    protected static final int REQUEST_TIRE_WAREHOUSE_INPUT_CUSTOMER_INFO = 170;
    /**
     * Customer details sent to the confirmation screen and taken back from it when the user
     * returns without finishing; null until a result first sets it.
     */
    protected TireWarehouseCustomer mTireWarehouseCustomer;

    /**
     * 异步获取条码信息(Volley Request)
     */
    @Override
    protected void checkScanedCode(String code) {
        // Blank input never reaches the server; checkingFinish still runs, as it does on every
        // other exit of the check.
        if (StringUtils.isBlank(code)) {
            showErrorToast("请先扫码或输入条码");
            checkingFinish();
            return;
        }

        // A code already in the list is rejected locally before any request is sent.
        if (adapter.hasCodeScaned(code)) {
            showErrorToast("条码已扫");
            checkingFinish();
            return;
        }
        hideTakePhotoHint();//隐藏拍照提示
        MobclickAgent.onEvent(this, UmengConstant.CK_tianjiatiaoma.toString());
        // Marks a lookup in progress; every branch of both callbacks below ends with
        // checkingFinish.
        isCheckingCode = true;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("barCode", code);
        GsonRequest<GsonTireWarehouseScanCodeTireInfoBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_TIRE_STOCK_OUT_CODE_QUERY(), params,
                GsonTireWarehouseScanCodeTireInfoBean.class, json -> {
                    //向服务器请求条码信息后
                    //停止刷新
                    stopSwipeRefreshing();
                    // Invalid responses fall through to checkingFinish. For valid ones, the code
                    // returned by the server, json.barCode, is checked for duplicates again, since
                    // that response is what gets added to the list.
                    if (FunctionUtils.isGsonDataVaild(json, TireWarehouseScanCodeController.this)) {
                        //判断json解析后数据是否有效
                        if (adapter.hasCodeScaned(json.barCode)){
                            showErrorToast("条码已扫");
                            checkingFinish();
                            return;
                        }
                        // Only status 1 can add the tire. Any other status shows errorMessage,
                        // else message, else a fixed fallback text, testing each for blank in that
                        // order.
                        switch (json.barCodeStatus){
                            case 1:
                                checkIfThisTireHasStockQuantityToStock(json);
                                break;
                            default:
                                showErrorToast(StringUtils.isBlank(json.errorMessage) ?
                                        (StringUtils.isBlank(json.message) ? "条码异常，请联系上级经销商" : json.message)
                                        : json.errorMessage);
                                break;
                        }
                    }
                    checkingFinish();
                },
                error -> {
                    // A failed request shows a load error and still ends the check.
                    showLoadErrorWithoutShowView();
                    checkingFinish();
                });
        addRequestToRequesrtQueue(gsonRequest);
        // Volley runs the request asynchronously, so this loading toast appears before either
        // callback fires.
        showLoadingToast("正在检查条码信息...");
    }


    @Override
    protected boolean isAddedTireCountLessThanMAxCount() {
        // Always reports room for another tire, so this class sets no upper limit on the tire
        // count.
        return true;
    }

    @Override
    protected void checkSubmittedOrderStatus(String sn) {

    }

    @Override
    protected void onSummitPollingFailed() {

    }

    private void checkIfThisTireHasStockQuantityToStock(GsonTireWarehouseScanCodeTireInfoBean json){
        // Only when the adapter reports stock for this tire is the code added, the shown count
        // refreshed from getVailedTireCount and a beep played.
        if (adapter.tireHasStockQuantityToStock(json)){
            adapter.addCode(json);
            setAddedCount(adapter.getVailedTireCount());
            playBeepSound();//蜂鸣声提示
        }else {
            showErrorToast(json.tireName + "的库存不足，不能添加");
        }
    }

    @Override
    protected void goToSelectTireInInventoryOrDialog(final String tirePictureUrl){
        // Tire SNs from getHasMaxStockQuantityTireSNList, passed to the inventory screen as
        // canNotSelectSN.
        final ArrayList<String> hasMaxStockQuantityTireSNList = ((TireWarehouseScanCodeListAdapter) adapter).getHasMaxStockQuantityTireSNList();

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("请从库存中选择对应规格");
        // The empty listeners only make the dialog create the buttons. The real handlers are
        // attached after show, because getButton returns null before the dialog is shown. A
        // listener set directly on the button skips auto-dismiss, so each handler dismisses the
        // dialog itself.
        builder.setPositiveButton("前往", (dialog, which) -> {});
        builder.setNegativeButton("取消", (dialog, which) -> {});
        final AlertDialog dialog = builder.create();
        // Neither back nor an outside touch closes the dialog, so it ends only through one of the
        // two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(getResources().getColor(R.color.colorDialogAccent));
        Button nbutton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(getResources().getColor(R.color.app_color_light_black_333333));
        pbutton.setOnClickListener(view -> {
            Intent mIntent = new Intent();
            mIntent.putExtra("tirePictureUrl", tirePictureUrl);
            mIntent.putExtra("isFromTireWarehouse", true);
            mIntent.putStringArrayListExtra("canNotSelectSN", hasMaxStockQuantityTireSNList);
            mIntent.setClass(this, MyInventoryActivity.class);
            // The pick comes back in onActivityResult under this request code, where
            // isCheckingCode is cleared.
            startActivityForResult(mIntent, REQUEST_CODE_NO_TYPE_CODE_GO_TO_INVENTORY_SELECT_TIRE);
            dialog.dismiss();
        });
        nbutton.setOnClickListener(view -> {
            // Cancelling deletes the uploaded tire picture on the server, ends the check and
            // restarts the camera; a failure while reopening the camera is only printed.
            deleteUploadedImageOnTheServer(tirePictureUrl);
            dialog.dismiss();
            isCheckingCode = false;
            try {
                closeCameraDriver();
                openCameraDriver();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Both buttons dismiss the dialog, so the code input is cleared on either path.
        dialog.setOnDismissListener(dialog1 -> codeInputEdt.setText(""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_NO_TYPE_CODE_GO_TO_INVENTORY_SELECT_TIRE:
                //点击库存中的轮胎的返回
                isCheckingCode = false;
                if (resultCode == RESULT_OK) {
                    GsonTireWarehouseScanCodeTireInfoBean json = (GsonTireWarehouseScanCodeTireInfoBean) data.getSerializableExtra("bean");
                    // A tire chosen from inventory is added without the stock check that scanned
                    // codes go through.
                    if (json != null) {
                        adapter.addCode(json);
                        setAddedCount(adapter.getVailedTireCount());
                    }
                }
                break;
            case REQUEST_TIRE_WAREHOUSE_INPUT_CUSTOMER_INFO:
                switch (resultCode) {
                    case RESULT_OK:
                        // RESULT_OK from the confirmation screen closes this scan screen too.
                        finish();
                        break;
                    case RESULT_CANCELED:
                        // Without data only the customer is reset; the photo URL, local photo path
                        // and price keep their values.
                        if (data == null) {
                            mTireWarehouseCustomer = new TireWarehouseCustomer();
                        } else {
                            // With data, each missing extra resets its field to null, except
                            // customerInfo, whose absence keeps the current customer. For example,
                            // a result carrying only totalPrice clears both photo fields and sets
                            // the price.
                            if (data.hasExtra("customerInfo")) {
                                mTireWarehouseCustomer = (TireWarehouseCustomer) data.getSerializableExtra("customerInfo");
                                if (mTireWarehouseCustomer == null) {
                                    mTireWarehouseCustomer = new TireWarehouseCustomer();
                                }
                            }
                            if (data.hasExtra("carPhotoURL")){
                                uploadedCarPhotoURL = data.getStringExtra("carPhotoURL");
                            }else {
                                uploadedCarPhotoURL = null;
                            }
                            if (data.hasExtra("uploadedBitmapPath")){
                                uploadPhotoLocalPath = data.getStringExtra("uploadedBitmapPath");
                            }else {
                                uploadPhotoLocalPath = null;
                            }
                            if (data.hasExtra("totalPrice")){
                                totalPrice = data.getDoubleExtra("totalPrice",0);
                            }else {
                                totalPrice = null;
                            }
                        }
                        break;
                    // Restores the same fields as RESULT_CANCELED and also replaces the adapter's
                    // list with the returned codeData list.
                    case RESULT_FIRST_USER:
                        if (data.hasExtra("customerInfo")) {
                            mTireWarehouseCustomer = (TireWarehouseCustomer) data.getSerializableExtra("customerInfo");
                            if (mTireWarehouseCustomer == null) {
                                mTireWarehouseCustomer = new TireWarehouseCustomer();
                            }
                        }
                        if (data.hasExtra("carPhotoURL")){
                            uploadedCarPhotoURL = data.getStringExtra("carPhotoURL");
                        }else {
                            uploadedCarPhotoURL = null;
                        }
                        if (data.hasExtra("uploadedBitmapPath")){
                            uploadPhotoLocalPath = data.getStringExtra("uploadedBitmapPath");
                        }else {
                            uploadPhotoLocalPath = null;
                        }
                        if (data.hasExtra("codeData")){
                            TireWarehouseTireListData jsonResult = (TireWarehouseTireListData) data.getSerializableExtra("codeData");
                            ((TireWarehouseScanCodeListAdapter)adapter).setData(jsonResult.codeList);
                        }
                        if (data.hasExtra("totalPrice")){
                            totalPrice = data.getDoubleExtra("totalPrice",0);
                        }else {
                            totalPrice = null;
                        }
                        break;
                }
                break;
        }
        // The base class still receives every result after this handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void goToInputCustomData(View view) {
        // At least one valid tire is required before leaving the scan screen.
        if (adapter.getVailedTireCount() == 0) {
            showErrorToast("请先添加条码信息");
            return;
        }
        TireWarehouseTireListData list = new TireWarehouseTireListData();
        // Only the codes from getLegalCodeList are sent on.
        list.codeList = ((TireWarehouseScanCodeListAdapter)adapter).getLegalCodeList();
        Intent mIntent = new Intent();
        mIntent.putExtra("codeData", list);
        mIntent.putExtra("customerInfo", mTireWarehouseCustomer);
        mIntent.putExtra("carPhotoURL", uploadedCarPhotoURL);
        // The local photo path is sent only when non-blank, while the photo URL and totalPrice are
        // put in the Intent even when null.
        if (!StringUtils.isBlank(uploadPhotoLocalPath)){
            mIntent.putExtra("uploadedBitmapPath", uploadPhotoLocalPath);
        }
        mIntent.setClass(this, TireWarehouseInputCustomerInfoAndComfirmActivity.class);
        mIntent.putExtra("totalPrice",totalPrice);//传递总价
        // The outcome returns to onActivityResult under
        // REQUEST_TIRE_WAREHOUSE_INPUT_CUSTOMER_INFO.
        startActivityForResult(mIntent, REQUEST_TIRE_WAREHOUSE_INPUT_CUSTOMER_INFO);
    }
}
