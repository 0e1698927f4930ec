/*
 * An abstract barcode-scanning screen that builds the list of tires to stock out against a service
 * order. A scanned code first passes local checks for blank input, duplicates and a full list,
 * then goes to the server; only a status of 1 that also passes the adapter's stock-quantity test
 * is added. A code the server cannot type leads to a dialog that opens the inventory screen, whose
 * pick comes back through onActivityResult. Once the valid count equals
 * NEED_TO_STOCK_OUT_TIRE_COUNT, goToInputCustomData hands the list, customer, photo, order SN and
 * price to the confirm screen, whose result either finishes this screen or restores that state.
 * The adapter, isCheckingCode and the customer and photo fields are the state shared across these
 * steps.
 */
package com.jalnetro.market.deprecated.controller;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseConfirmBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseResultBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseScanCodeTireInfoBean;
import com.jalnetro.market.bean.IntentData.TireWarehouseCustomer;
import com.jalnetro.market.bean.IntentData.TireWarehouseTireListData;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.deprecated.activity.DTireWarehouseInputCustomerInfoAndComfirmFromServiceOrderActivity;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.BaseScanCodeActivity;
import com.jalnetro.market.view.activity.MyInventoryActivity;
import com.jalnetro.market.view.adapter.TireWarehouseScanCodeFormServiceOrderListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

@Deprecated
public abstract class DTireWarehouseScanCodeFromServiceOrderController extends BaseScanCodeActivity<TireWarehouseScanCodeFormServiceOrderListAdapter> {
    /**
     * The two request codes must differ so onActivityResult can tell the inventory pick from the
     * customer-info screen.
     */
    protected static final int REQUEST_CODE_NO_TYPE_CODE_GO_TO_INVENTORY_SELECT_TIRE = 17;
    protected static final int REQUEST_TIRE_WAREHOUSE_INPUT_CUSTOMER_INFO = 170;
    protected GsonTireWarehouseConfirmBean gsonTireWarehouseConfirmBeanFromService = new GsonTireWarehouseConfirmBean();
    /**
     * Required number of tires. Until it is assigned it stays 0, so 0 >= 0 rejects every scan as a
     * full list.
     */
    protected int
            NEED_TO_STOCK_OUT_TIRE_COUNT;
    /**
     * Customer info carried to the confirm screen and restored when that screen returns.
     */
    protected TireWarehouseCustomer mTireWarehouseCustomer;

    //region 轮胎出库
    @Override
    protected void onSummitPollingFailed() {

    }

    @Override
    protected void checkSubmittedOrderStatus(String sn) {

    }

    /**
     * Uses the raw adapter count, while goToInputCustomData uses the valid count.
     */
    @Override
    protected boolean isAddedTireCountLessThanMAxCount() {
        return adapter.getCount() < NEED_TO_STOCK_OUT_TIRE_COUNT;
    }

    @Override
    protected void checkScanedCode(final String code) {
        // Each early rejection calls checkingFinish so the scanner resumes instead of waiting for
        // a request that is never sent.
        if (StringUtils.isBlank(code))
        {
            showErrorToast("请先扫码或输入条码");
            checkingFinish();
            return;
        }
        if (adapter.hasCodeScaned(code))
        {
            showErrorToast("条码已扫");
            checkingFinish();
            return;
        }
        // With a required count of 4 and 4 codes already listed, this rejects a fifth scan before
        // any network call.
        if (adapter.getCount() >= NEED_TO_STOCK_OUT_TIRE_COUNT)
        {
            showErrorToast("条码列表已满，如需添加请先删除现有的条码");
            checkingFinish();
            return;
        }
        hideTakePhotoHint();
        MobclickAgent.onEvent(this, UmengConstant.CK_tianjiatiaoma.toString());
        // Set before the request is sent. Both the success and error callbacks clear it through
        // checkingFinish.
        isCheckingCode = true;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("barCode", code);
        GsonRequest<GsonTireWarehouseScanCodeTireInfoBean> gsonRequest =
                new GsonRequest<GsonTireWarehouseScanCodeTireInfoBean>(URLInterface.Companion.getNATIVE_API_TIRE_STOCK_OUT_CODE_QUERY(), params, GsonTireWarehouseScanCodeTireInfoBean.class, json -> {
                    stopSwipeRefreshing();
                    if (FunctionUtils.isGsonDataVaild(json, this))
                    {
                        // Duplicates are checked again against the returned barCode, because the
                        // list may change while the request is pending and the adapter stores the
                        // returned bean rather than the typed code.
                        if (adapter.hasCodeScaned(json.barCode))
                        {
                            showErrorToast("条码已扫");
                            checkingFinish();
                            return;
                        }
                        switch (json.barCodeStatus)
                        {
                            // Only status 1 goes on to the stock check. Every other value,
                            // including ones not listed, shows an error.
                            case 1:
                                checkIfThisTireHasStockQuantityToStock(json);
                                break;
                            case 2:
                            case 3:
                            case 4:
                            default:
                                // Picks the message in order errorMessage, then message, then a
                                // fixed fallback. With errorMessage blank and message "x", "x" is
                                // shown.
                                showErrorToast(StringUtils.isBlank(json.errorMessage) ? (StringUtils.isBlank(json.message)
                                        ? "条码异常，请联系上级经销商"
                                        : json.message) : json.errorMessage);
                        }
                    }
                    // Runs whether or not the data was valid, so a rejected response also releases
                    // the scanner.
                    checkingFinish();
                }, error -> {
                    // A network failure shows a load error without replacing the view and still
                    // ends the check.
                    showLoadErrorWithoutShowView();
                    checkingFinish();
                });
        addRequestToRequesrtQueue(gsonRequest);
        showLoadingToast("正在检查条码信息...");
    }

    /**
     * 检查该轮胎的库存是否足够添加
     *
     * @param json
     */
    private void checkIfThisTireHasStockQuantityToStock(GsonTireWarehouseScanCodeTireInfoBean json) {
        // The adapter decides from the bean whether adding one more of this tire stays within its
        // stock.
        if (adapter.tireHasStockQuantityToStock(json)) {
            adapter.addCode(json);
            // The displayed count is the valid tire count, not getCount.
            setAddedCount(adapter.getVailedTireCount());
            playBeepSound();
        } else {
            showErrorToast(json.tireName + "的库存不足，不能添加");
        }
    }
    //endregion

    //region
    @Override
    protected void goToSelectTireInInventoryOrDialog(final String tirePictureUrl) {
            // Captured before the dialog opens and passed as canNotSelectSN, so the inventory
            // screen can exclude tires already at their maximum quantity.
            final ArrayList<String> hasMaxStockQuantityTireSNList = adapter.getHasMaxStockQuantityTireSNList();
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("请从库存中选择对应规格");
            builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            final AlertDialog dialog = builder.create();
            // The dialog cannot be dismissed by back or outside touch, so one of the two buttons
            // must run.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            pbutton.setTextColor(getResources().getColor(R.color.colorDialogAccent));
            Button nbutton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            nbutton.setTextColor(getResources().getColor(R.color.app_color_light_black_333333));

            // These listeners are set after show() and replace the builder's empty ones, so the
            // dialog no longer dismisses on its own and each handler calls dismiss.
            pbutton.setOnClickListener(v -> {
                Intent mIntent = new Intent();
                mIntent.putExtra("tirePictureUrl", tirePictureUrl);
                mIntent.putExtra("isFromTireWarehouse", true);
                mIntent.putStringArrayListExtra("canNotSelectSN", hasMaxStockQuantityTireSNList);
                mIntent.setClass(this, MyInventoryActivity.class);
                startActivityForResult(mIntent, REQUEST_CODE_NO_TYPE_CODE_GO_TO_INVENTORY_SELECT_TIRE);
                dialog.dismiss();
            });
            nbutton.setOnClickListener(v -> {
                // Cancelling removes the image uploaded for this code and reopens the camera. A
                // failure during the reopen is only printed.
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

            // Runs after either button, clearing the typed code and restarting decoding.
            dialog.setOnDismissListener(dialog1 -> {
                codeInputEdt.setText("");
                restartPreviewAndDecode();
            });
    }
    //endregion

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_NO_TYPE_CODE_GO_TO_INVENTORY_SELECT_TIRE:
                // Cleared for every result, so a cancelled inventory pick also frees the scanner.
                isCheckingCode = false;
                if (resultCode == RESULT_OK) {
                    // The picked bean is added without the stock-quantity check that the scan path
                    // applies.
                    GsonTireWarehouseScanCodeTireInfoBean json = (GsonTireWarehouseScanCodeTireInfoBean) data.getSerializableExtra("bean");
                    if (json != null)
                    {
                        adapter.addCode(json);
                        setAddedCount(adapter.getVailedTireCount());
                    }
                }
                break;
            case REQUEST_TIRE_WAREHOUSE_INPUT_CUSTOMER_INFO:
                switch (resultCode) {
                    case RESULT_OK:
                        // A successful confirmation ends this screen too.
                        finish();
                        break;
                    // 0 is the value of RESULT_CANCELED, so a back press with no data lands here
                    // and resets the customer to an empty object.
                    case 0:
                        // 带回已录入的客户信息
                        if (data == null) {
                            mTireWarehouseCustomer = new TireWarehouseCustomer();
                            break;
                        }
                        if (data.hasExtra("customerInfo"))
                        {
                            mTireWarehouseCustomer = (TireWarehouseCustomer) data.getSerializableExtra("customerInfo");
                            if (mTireWarehouseCustomer == null)
                                mTireWarehouseCustomer = new TireWarehouseCustomer();
                        }
                        // A missing extra resets the field to null, so a value from an earlier
                        // visit is not kept.
                        if (data.hasExtra("carPhotoURL"))
                            uploadedCarPhotoURL = data.getStringExtra("carPhotoURL");
                        else
                            uploadedCarPhotoURL = null;
                        if (data.hasExtra("uploadedBitmapPath"))
                            uploadPhotoLocalPath = data.getStringExtra("uploadedBitmapPath");
                        else
                            uploadPhotoLocalPath = null;
                        // A missing price becomes null rather than 0, keeping "no price" distinct
                        // from a price of zero.
                        if (data.hasExtra("totalPrice"))
                            totalPrice = data.getDoubleExtra("totalPrice", 0);
                        else
                            totalPrice = null;
                        break;
                    // 1 is RESULT_FIRST_USER. This branch also replaces the adapter's list with
                    // the returned code data.
                    case 1:
                        // 带回客户信息及条码列表
                        if (data.hasExtra("customerInfo"))
                        {
                            mTireWarehouseCustomer = (TireWarehouseCustomer) data.getSerializableExtra("customerInfo");
                            if (mTireWarehouseCustomer == null)
                                mTireWarehouseCustomer = new TireWarehouseCustomer();
                        }
                        if (data.hasExtra("carPhotoURL"))
                            uploadedCarPhotoURL = data.getStringExtra("carPhotoURL");
                        else
                            uploadedCarPhotoURL = null;
                        if (data.hasExtra("uploadedBitmapPath"))
                            uploadPhotoLocalPath = data.getStringExtra("uploadedBitmapPath");
                        else
                            uploadPhotoLocalPath = null;
                        if (data.hasExtra("codeData"))
                        {
                            GsonTireWarehouseResultBean jsonResult = (GsonTireWarehouseResultBean) data.getSerializableExtra("codeData");
                            ((TireWarehouseScanCodeFormServiceOrderListAdapter) adapter).setData(jsonResult.data);
                        }
                        if (data.hasExtra("totalPrice"))
                            totalPrice = data.getDoubleExtra("totalPrice", 0);
                        else
                            totalPrice = null;
                        break;
                }
                break;
            default:
                break;
        }
        // The base class still gets every result after this screen's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void goToInputCustomData(final View view) {
        // Requires an exact match. With 3 valid tires out of 4 required, the error is shown and
        // nothing opens.
        if (adapter.getVailedTireCount() != NEED_TO_STOCK_OUT_TIRE_COUNT)
            showErrorToast("出库数量不一致");
        else {
            TireWarehouseTireListData list = new TireWarehouseTireListData();
            list.codeList = ((TireWarehouseScanCodeFormServiceOrderListAdapter) adapter).getLegalCodeList();
            Intent mIntent = new Intent();
            mIntent.putExtra("codeData", list);
            mIntent.putExtra("customerInfo", mTireWarehouseCustomer);
            mIntent.putExtra("carPhotoURL", uploadedCarPhotoURL);
            // The local path is sent only when non-blank. A missing extra then comes back as null
            // in the case 0 branch.
            if (!StringUtils.isBlank(uploadPhotoLocalPath))
                mIntent.putExtra("uploadedBitmapPath", uploadPhotoLocalPath);
            mIntent.putExtra("orderSN", gsonTireWarehouseConfirmBeanFromService.orderSn);
            mIntent.setClass(this, DTireWarehouseInputCustomerInfoAndComfirmFromServiceOrderActivity.class);
            mIntent.putExtra("totalPrice", totalPrice);
            startActivityForResult(mIntent, REQUEST_TIRE_WAREHOUSE_INPUT_CUSTOMER_INFO);
        }
    }

}
