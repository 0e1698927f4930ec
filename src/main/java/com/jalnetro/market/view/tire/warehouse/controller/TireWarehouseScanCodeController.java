/*
 * Checks barcodes for tires being added to a warehouse entry and keeps the accepted ones in the
 * adapter. A code that is blank or already in the list is rejected locally; otherwise the server
 * is queried, and a status of 1 with stock available adds the tire and refreshes the added count.
 * When a tire has to be chosen by hand, a dialog leads to the inventory picker, whose choice comes
 * back through onActivityResult. goToInputCustomData hands the legal codes, customer, photo and
 * price to a confirmation screen, and its result either finishes this screen or restores the
 * returned state, so the confirmation screen can be reopened with the same data.
 */
package com.jalnetro.market.view.tire.warehouse.controller;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.mzule.activityrouter.router.Routers;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseScanCodeActivity;
import com.jalnetro.market.view.tire.warehouse.adapter.TireWarehouseScanCodeListAdapter;
import com.jalnetro.market.view.tire.warehouse.bean.GsonTireWarehouseScanCodeTireInfoBean;
import com.jalnetro.market.view.tire.warehouse.bean.TireWarehouseCustomer;
import com.jalnetro.market.view.tire.warehouse.bean.TireWarehouseTireListData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class TireWarehouseScanCodeController extends BaseScanCodeActivity<TireWarehouseScanCodeListAdapter> {
    /**
     * Kept across visits to the confirmation screen: it is sent in goToInputCustomData and
     * replaced from that screen's result extras.
     */
    protected TireWarehouseCustomer mTireWarehouseCustomer;
    /**
     * Request code for the inventory picker; onActivityResult uses it to tell that result apart
     * from the confirmation screen's code, 170.
     */
    protected static final int REQUEST_CODE_NO_TYPE_CODE_GO_TO_INVENTORY_SELECT_TIRE = 17;

    @Override
    protected boolean isAddedTireCountLessThanMAxCount() {
        return true;
    }

    /**
     * 检验条码
     *
     * @param codeInput
     */
    @Override
    protected void checkScanedCode(final String codeInput) {
        // Blank input and codes already in the adapter are rejected before any request is sent,
        // and each of these early returns calls checkingFinish just as the network callbacks do.
        if (StringUtils.isBlank(codeInput)) {
            showErrorToast("请先扫码或输入条码");
            checkingFinish();
            return;
        } else if (adapter.hasCodeScaned(codeInput)) {
            showErrorToast("条码已扫");
            checkingFinish();
            return;
        }
        hideTakePhotoHint();
        MobclickAgent.onEvent(this, UmengConstant.CK_tianjiatiaoma.toString());
        // Marks a check as running from here until checkingFinish is called in one of the
        // callbacks.
        isCheckingCode = true;
        Map<String, String> params = new HashMap<>();
        params.put("barCode", codeInput);
        GsonRequest<GsonTireWarehouseScanCodeTireInfoBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_TIRE_STOCK_OUT_CODE_QUERY(), params,
                GsonTireWarehouseScanCodeTireInfoBean.class, new Response.Listener<GsonTireWarehouseScanCodeTireInfoBean>() {
            @Override
            public void onResponse(GsonTireWarehouseScanCodeTireInfoBean response) {
                stopSwipeRefreshing();
                if (FunctionUtils.isGsonDataVaild(response, TireWarehouseScanCodeController.this)) {
                    // A second duplicate check uses the barCode the server returned instead of
                    // codeInput, so a tire already listed under that code is rejected even if the
                    // typed text differed.
                    if (adapter.hasCodeScaned(response.barCode)) {
                        showErrorToast("条码已扫");
                        checkingFinish();
                        return;
                    }
                    int barCodeStatus = response.barCodeStatus;
                    // Any status other than 1 is treated as an error; the toast shows errorMessage
                    // if it is not blank, else message if it is not blank, else the fixed text
                    // asking the user to contact the upstream dealer.
                    if (barCodeStatus != 1) {
                        //条码状态异常
                        playErrorBeepSound();
                        String message = StringUtils.isBlank(response.errorMessage) ?
                                StringUtils.isBlank(response.message) ? "条码异常，请联系上级经销商" : response.message
                                : response.errorMessage;
                        showErrorToast(message);
                    } else {
                        //验证通过:判断当前轮胎的库存情况:
                        checkIfThisTireHasStockQuantityToStock(response);
                    }
                }
                // Reached after valid, rejected and invalid responses alike, so every response
                // path ends the check.
                checkingFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showLoadErrorWithoutShowView();
                checkingFinish();
            }
        });
        addRequestToRequestQueue(gsonRequest);
        // The loading toast is shown after the request is queued.
        showLoadingToast("正在检查条码信息...");
    }

    private void checkIfThisTireHasStockQuantityToStock(GsonTireWarehouseScanCodeTireInfoBean response) {
        // The tire is added only when the adapter reports stock still left for it. The shown count
        // is then read back from the adapter's valid tire count rather than increased by one.
        if (adapter.tireHasStockQuantityToStock(response)) {
            //验证通过
            adapter.addCode(response);
            loadedWithData();
            setAddedCount(adapter.getVailedTireCount());
            playSuccessBeepSound();
        } else {
            showErrorToast(response.tireName + "的库存不足，不能添加");
        }
    }

    //请从库存中选择对应规格
    @Override
    protected void goToSelectTireInInventoryOrDialog(final String tirePictureUrl) {
        // SNs of tires that already reached their maximum stock are collected before the dialog
        // opens and sent as "canNotSelectSN", so the inventory picker can exclude them.
        final ArrayList<String> strings = adapter.getHasMaxStockQuantityTireSNList();

        // The dialog cannot be cancelled by tapping outside or by Back, so only the two buttons
        // close it.
        new IosThemeDialog(this)
                .cancelOutside(false)
                .cancelable(false)
                .titleNeedShow(true)
                .titleString("请从库存中选择对应规格")
                .contentNeedShow(false)
                .positiveNeedShow(true)
                .positiveString("前往")
                .negativeNeedShow(true)
                .setListener(new IosThemeDialog.OnDialogStateListener() {
                    @Override
                    public void onPositiveClick(IosThemeDialog iosThemeDialog) {
                        //前往了库存
                        Intent intent = Routers.resolve(TireWarehouseScanCodeController.this, RouterUtils.getTireMyInventoryRouterPath());
                        intent.putExtra("tirePictureUrl", tirePictureUrl);
                        intent.putExtra("isFromTireWarehouse", true);
                        intent.putStringArrayListExtra("canNotSelectSN", strings);
                        startActivityForResult(intent, REQUEST_CODE_NO_TYPE_CODE_GO_TO_INVENTORY_SELECT_TIRE);
                    }

                    @Override
                    public void onNegativeClick(IosThemeDialog iosThemeDialog) {
                        //取消了
                        deleteUploadedImageOnTheServer(tirePictureUrl);
                        iosThemeDialog.dismiss();
                        isCheckingCode = false;
                        try {
                            closeCameraDriver();
                            openCameraDriver();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDismiss(IosThemeDialog iosThemeDialog) {
                        // The input field is cleared however the dialog closes.
                        codeInputEdt.setText("");
                    }
                })
                .build()
                .show();
    }

    @Override
    protected void onSummitPollingFailed() {
    }

    @Override
    protected void checkSubmittedOrderStatus(String orderId) {
    }

    /**
     * Request code for the confirmation screen opened by goToInputCustomData.
     */
    protected static final int REQUEST_TIRE_WAREHOUSE_INPUT_CUSTOMER_INFO = 170;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_NO_TYPE_CODE_GO_TO_INVENTORY_SELECT_TIRE:
                //选择库存
                isCheckingCode = false;
                if (resultCode == RESULT_OK) {
                    GsonTireWarehouseScanCodeTireInfoBean bean = (GsonTireWarehouseScanCodeTireInfoBean) data.getSerializableExtra("bean");
                    if (bean != null) {
                        adapter.addCode(bean);
                        loadedWithData();
                        setAddedCount(adapter.getVailedTireCount());
                    }
                }
                break;
            case REQUEST_TIRE_WAREHOUSE_INPUT_CUSTOMER_INFO:
                switch (resultCode) {
                    // If data is null, the customer is reset to an empty one. Otherwise each
                    // returned extra replaces the stored value: a missing photo URL, photo path or
                    // price clears the stored value to null, while a missing "customerInfo" keeps
                    // the current customer.
                    case RESULT_CANCELED:
                        if (data == null) {
                            mTireWarehouseCustomer = new TireWarehouseCustomer();
                        } else {
                            if (data.hasExtra("customerInfo")) {
                                mTireWarehouseCustomer = (TireWarehouseCustomer) data.getSerializableExtra("customerInfo");
                                if (mTireWarehouseCustomer == null) {
                                    mTireWarehouseCustomer = new TireWarehouseCustomer();
                                }
                            }

                            if (data.hasExtra("carPhotoURL")) {
                                uploadedCarPhotoURL = data.getStringExtra("carPhotoURL");
                            } else {
                                uploadedCarPhotoURL = null;
                            }

                            if (data.hasExtra("uploadedBitmapPath")) {
                                uploadPhotoLocalPath = data.getStringExtra("uploadedBitmapPath");
                            } else {
                                uploadPhotoLocalPath = null;
                            }

                            if (data.hasExtra("totalPrice")) {
                                totalPrice = data.getDoubleExtra("totalPrice", 0.0);
                            } else {
                                totalPrice = null;
                            }
                        }
                        break;
                    // RESULT_OK means the confirmation screen completed the entry, so this screen
                    // closes too.
                    case RESULT_OK:
                        //完成
                        finish();
                        break;
                    // RESULT_FIRST_USER restores the same extras as the cancel case and also
                    // replaces the adapter's list with the returned codeList. Unlike the cancel
                    // case, it reads data without a null check.
                    case RESULT_FIRST_USER:
                        //返回
                        if (data.hasExtra("customerInfo")) {
                            mTireWarehouseCustomer = (TireWarehouseCustomer) data.getSerializableExtra("customerInfo");
                            if (mTireWarehouseCustomer == null) {
                                mTireWarehouseCustomer = new TireWarehouseCustomer();
                            }
                        }
                        if (data.hasExtra("carPhotoURL")) {
                            uploadedCarPhotoURL = data.getStringExtra("carPhotoURL");
                        } else {
                            uploadedCarPhotoURL = null;
                        }
                        if (data.hasExtra("uploadedBitmapPath")) {
                            uploadPhotoLocalPath = data.getStringExtra("uploadedBitmapPath");
                        } else {
                            uploadPhotoLocalPath = null;
                        }
                        if (data.hasExtra("codeData")) {
                            TireWarehouseTireListData codeData = (TireWarehouseTireListData) data.getSerializableExtra("codeData");
                            adapter.setData(codeData.codeList);
                        }
                        if (data.hasExtra("totalPrice")) {
                            totalPrice = data.getDoubleExtra("totalPrice", 0.0);
                        } else {
                            totalPrice = null;
                        }
                        break;
                }
                break;
        }
        // The superclass still receives every result, including the two request codes handled
        // above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void goToInputCustomData(View view) {
        // The confirmation screen opens only when there is at least one valid tire.
        if (adapter.getVailedTireCount() == 0) {
            showErrorToast("请先添加条码信息");
            return;
        }
        TireWarehouseTireListData data = new TireWarehouseTireListData();
        // Only the adapter's legal codes are sent, and they come back as "codeData" if the
        // confirmation screen returns with RESULT_FIRST_USER.
        data.codeList = adapter.getLegalCodeList();

        Intent intent = Routers.resolve(this, RouterUtils.getTireWarehouseInputCustomerInfoAndConfirmRouterPath());
        intent.putExtra("codeData", data);
        intent.putExtra("customerInfo", mTireWarehouseCustomer);
        intent.putExtra("carPhotoURL", uploadedCarPhotoURL);
        // The local photo path is added only when it is not blank, while the photo URL and price
        // are added even when null.
        if (!StringUtils.isBlank(uploadPhotoLocalPath)) {
            intent.putExtra("uploadedBitmapPath", uploadPhotoLocalPath);
        }
        intent.putExtra("totalPrice", totalPrice);
        startActivityForResult(intent, REQUEST_TIRE_WAREHOUSE_INPUT_CUSTOMER_INFO);
    }
}
