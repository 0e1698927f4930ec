/*
 * Base screen for stocking out tires against a service order, where scanned barcodes are accepted
 * only if they belong to that order. A barcode is first checked on the device (blank, already
 * scanned, list full), then sent to the server, and kept only when the server marks it valid and
 * its tire SN matches an item of gsonTireWarehouseConfirmBeanFromService. Kept entries live in the
 * adapter, which reports empty slots, valid counts and total rows. goToInputCustomData sends the
 * finished list to the customer-info screen, and onActivityResult either closes this screen or
 * restores customer info, photos and sometimes the code list brought back from there. Nothing in
 * this class sets the confirm bean's items or NEED_TO_STOCK_OUT_TIRE_COUNT, so they must be filled
 * before scanning begins.
 */
package com.jalnetro.market.deprecated.controller;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseConfirmBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseResultBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseScanCodeTireInfoBean;
import com.jalnetro.market.bean.IntentData.TireWarehouseCanSelectTireSerielNumberData;
import com.jalnetro.market.bean.IntentData.TireWarehouseCustomer;
import com.jalnetro.market.bean.IntentData.TireWarehouseTireListData;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.ExpandableHeightListView;
import com.jalnetro.market.deprecated.activity.DTireWarehouseInputCustomerInfoAndComfirmFromServiceOrderActivity;
import com.jalnetro.market.deprecated.adapter.DTireWarehouseScanCodeFormServiceOrderListAdapter;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.BaseScanCodeActivity;
import com.jalnetro.market.view.adapter.DialogSelectTireWarehouseScanCodeFromServiceOrderAdapter;

import java.util.HashMap;

/**
 * 经销商平台-轮胎仓库 从服务订单进入
 */
@Deprecated
public abstract class DTireWarehouseScanCodeFromServiceOrderControllerOld extends BaseScanCodeActivity<DTireWarehouseScanCodeFormServiceOrderListAdapter> {

    /**
     * 录入客户信息并确认出库界面的请求代码
     */
    protected static final int REQUEST_TIRE_WAREHOUSE_INPUT_CUSTOMER_INFO = 170;
    /**
     * 上级页面tireSn确认参数
     */
    protected GsonTireWarehouseConfirmBean gsonTireWarehouseConfirmBeanFromService = new GsonTireWarehouseConfirmBean();
    /**
     * 需要出库轮胎数量
     */
    protected int NEED_TO_STOCK_OUT_TIRE_COUNT;
    /**
     * 本页面录入的客户信息
     */
    protected TireWarehouseCustomer mTireWarehouseCustomer;
    /**
     * 已上传的车辆图片路径
     */
    protected String uploadedCarPhotoURL;
    /**
     * 需要上传的图片路径
     */
    protected String uploadPhotoLocalPath;

    @Override
    protected void checkScanedCode(String code) {
        // Every branch here ends in checkingFinish, and so do both request callbacks, so each
        // check always closes its cycle whether it fails locally, fails on the server or succeeds.
        if (StringUtils.isBlank(code)) {
            showErrorToast("请先扫码或输入条码");
            checkingFinish();
        } else if (adapter.hasCodeScaned(code)) {
            showErrorToast("条码已扫");
            checkingFinish();
        } else if (adapter.getEmptyTireCount() == 0) {
            showErrorToast("条码列表已满，如需添加请先删除现有的条码");
            checkingFinish();
        } else { // 向服务器请求轮胎规格信息
            MobclickAgent.onEvent(this, UmengConstant.CK_tianjiatiaoma.toString());
            // Set before the request is queued so the scanner treats a check as in progress until
            // a callback calls checkingFinish.
            isCheckingCode = true;
            HashMap<String, String> params = new HashMap<>();
            params.put("barCode", code);

            GsonRequest<GsonTireWarehouseScanCodeTireInfoBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_TIRE_STOCK_OUT_CODE_QUERY(), params,
                    GsonTireWarehouseScanCodeTireInfoBean.class, json -> {
                stopSwipeRefreshing();
                if (FunctionUtils.isGsonDataVaild(json, DTireWarehouseScanCodeFromServiceOrderControllerOld.this)) {
                    // Only status 1 counts as a usable tire.
                    switch (json.barCodeStatus) {
                        case 1:// 有效轮胎
                            // A valid barcode can still be refused when its SN is not one of the
                            // order's items.
                            if (isTireVailedToTheServiceOrder(json.tireSn)) {
                                //符合服务订单，加入列表
                                checkIfThisTireHasStockQuantityToStock(json);
                            } else {           //如果这轮胎不符合服务订单，则报错无法加进去
                                showErrorToast("该条码对应规格不符合服务订单的需要");
                            }
                            break;
                        default:
                            // Other statuses prefer errorMessage, then message, then the fixed
                            // text; for example a blank errorMessage with message "sold" shows
                            // "sold".
                            showErrorToast(StringUtils.isBlank(json.errorMessage) ? (StringUtils.isBlank(json.message)
                                    ? "条码异常，请联系上级经销商" : json.message) : json.errorMessage);
                            break;
                    }
                }
                // Runs even when isGsonDataVaild rejects the response, so a bad reply still
                // releases the check.
                checkingFinish();
            }, volleyError -> {
                showLoadError();
                checkingFinish();
            });

            // 将请求添加到RequestQueue中
            addRequestToRequesrtQueue(gsonRequest);
            // 显示加载提示
            showLoadingToast("正在检查条码信息...");
        }
    }

    /**
     * 判断是否在服务订单中
     *
     * @param tireSNFromScan 扫描条码获取的轮胎条码
     * @return 是否在服务订单中
     */
    private boolean isTireVailedToTheServiceOrder(String tireSNFromScan) {
        // Upper-cases both sides before comparing, so a scanned "ab12" matches an order SN "AB12";
        // the loop stops at the first match.
        boolean isTireVailedToOrder = false;
        //将所有的SN与进入此页面携带过来的需要出库的轮胎SN进行比对
        for (GsonTireWarehouseConfirmBean.GsonTireWarehouseConfirmItemBean bean : gsonTireWarehouseConfirmBeanFromService.items) {
            if (tireSNFromScan.toUpperCase().equals(bean.sn.toUpperCase())) {
                isTireVailedToOrder = true;
                break;
            }
        }
        return isTireVailedToOrder;
    }


    /**
     * 列表未满时将这条轮胎加入列表
     *
     * @param json 扫码页面发送请求获取轮胎信息的Gson对象
     */
    private void checkIfThisTireHasStockQuantityToStock(GsonTireWarehouseScanCodeTireInfoBean json) {
        // Fullness is tested again once the response arrives, after the earlier test in
        // checkScanedCode passed.
        if (adapter.getEmptyTireCount() == 0) {
            showErrorToast("条码列表已满，如需添加请先删除现有的条码");
        } else {
            adapter.addCode(json);
            //更新数量
            setAddedCount(adapter.getVailedTireCount());
        }
    }

    @Override
    protected void goToSelectTireInInventoryOrDialog(final String imagePath) {
        // The dialog lists the tire specs the adapter reports as still addable.
        final TireWarehouseCanSelectTireSerielNumberData tireInfo = adapter.getCanAddTireSerielNumberData();
        ExpandableHeightListView dialogListView = (ExpandableHeightListView) getLayoutInflater().inflate(R.layout.dialog_select_listview, null);
        dialogListView.setExpanded(true);
        final DialogSelectTireWarehouseScanCodeFromServiceOrderAdapter mDialogSelectTireWarehouseScanCodeFromServiceOrderAdapter = new DialogSelectTireWarehouseScanCodeFromServiceOrderAdapter(this, tireInfo);
        dialogListView.setAdapter(mDialogSelectTireWarehouseScanCodeFromServiceOrderAdapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(DTireWarehouseScanCodeFromServiceOrderControllerOld.this);
        builder.setTitle("请选择对应规格");
        builder.setView(dialogListView);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        //对话框消失时清空输入框
        dialog.setOnDismissListener(dialog1 -> codeInputEdt.setText(""));
        dialogListView.setOnItemClickListener((parent, view, position, id) -> {
            // 选中之后更新界面
            GsonTireWarehouseScanCodeTireInfoBean json = new GsonTireWarehouseScanCodeTireInfoBean();
            TireWarehouseCanSelectTireSerielNumberData.Data data = mDialogSelectTireWarehouseScanCodeFromServiceOrderAdapter.getItem(position);
            json.tireName = data.name;
            json.tireSn = data.tireSn;
            json.isTireInsurance = data.isTireInsurance;// 是否质保
            json.barCodeStatus = 1;
            json.isSelect = true;
            json.image = imagePath;

            adapter.addCodeFromSelect(json);

            dialog.dismiss();
        });
        // This listener replaces the one set just above, so on dismiss the input is cleared,
        // isCheckingCode is reset and camera decoding restarts; the dialog cannot be cancelled, so
        // dismissal comes from picking a row.
        dialog.setOnDismissListener(dialog1 -> {
            codeInputEdt.setText("");
            isCheckingCode = false;
            restartPreviewAndDecode();
        });
    }

    @Override
    protected void checkSubmittedOrderStatus(String sn) {
        //此处不需要清空Adapter  本页面没有提交
    }

    @Override
    protected void onSummitPollingFailed() {
        //本页不是Summit页面不需要处理
    }

    @Override
    protected boolean isAddedTireCountLessThanMAxCount() {
        // Compares all rows, including empty and abnormal ones, with the required count; while
        // that count is still 0 this returns false.
        return adapter.getCount() < NEED_TO_STOCK_OUT_TIRE_COUNT;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_TIRE_WAREHOUSE_INPUT_CUSTOMER_INFO:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // RESULT_OK from the customer-info screen means the stock-out finished
                        // there, so this screen closes too.
                        finish();
                        break;
                    // 从输入信息页面返回，保留带回的客户信息和图片
                    case Activity.RESULT_CANCELED:
                        // With no data a fresh empty customer replaces the old one, so the next
                        // launch still sends a non-null customer.
                        if (data == null) {
                            mTireWarehouseCustomer = new TireWarehouseCustomer();
                        } else {
                            if (data.hasExtra("customerInfo")) {
                                mTireWarehouseCustomer = (TireWarehouseCustomer) data.getSerializableExtra("customerInfo");
                                // A present but null extra also falls back to an empty customer.
                                if (mTireWarehouseCustomer == null) {
                                    mTireWarehouseCustomer = new TireWarehouseCustomer();
                                }
                            }

                            if (data.hasExtra("carPhotoURL")) {
                                uploadedCarPhotoURL = data.getStringExtra("carPhotoURL");
                            }

                            if (data.hasExtra("uploadedBitmapPath")) {
                                uploadPhotoLocalPath = data.getStringExtra("uploadedBitmapPath");
                            }
                        }
                        break;
                    // Handled like RESULT_CANCELED, plus an optional code list to show again.
                    case Activity.RESULT_FIRST_USER:
                        //除客户信息和图片外，还带回了条码列表，需要重新展示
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
                            }

                            if (data.hasExtra("uploadedBitmapPath")) {
                                uploadPhotoLocalPath = data.getStringExtra("uploadedBitmapPath");
                            }

                            if (data.hasExtra("codeData")) {
                                GsonTireWarehouseResultBean jsonResult = (GsonTireWarehouseResultBean) data.getSerializableExtra("codeData");
                                //将带回的条码列表设置给Adapter进行展示
                                ((DTireWarehouseScanCodeFormServiceOrderListAdapter) adapter).setData(jsonResult.data);
                            }
                        }
                        break;
                }
                break;
            default:
                break;
        }
        // Called after the local handling so the base class still sees every result, including
        // this one.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 校验条码列表后进入录入客户信息页面
     */
    public void goToInputCustomData(View view) {
        // Three counts from the adapter decide whether the list may be submitted.
        int vailedTireCount = adapter.getVailedTireCount();
        int emptyCodeCount = adapter.getEmptyTireCount();
        int nowTireCount = adapter.getCount();

        if (emptyCodeCount > 0) {
            showErrorToast("请先补全所有规格的条码");
        } else {
            // Only reached when no slot is empty, so this is total minus valid; for example 4 rows
            // with 3 valid leaves 1 abnormal row and blocks submission.
            if (nowTireCount - vailedTireCount - emptyCodeCount > 0) {
                showErrorToast("请先删除异常商品");
            } else {
                TireWarehouseTireListData list = new TireWarehouseTireListData();
                list.codeList = ((DTireWarehouseScanCodeFormServiceOrderListAdapter) adapter).getCodeList();
                Intent mIntent = new Intent();
                mIntent.putExtra("codeData", list);
                mIntent.putExtra("customerInfo", mTireWarehouseCustomer);
                // The uploaded URL is always sent, even when null, while the local photo path is
                // added only when it is not blank.
                mIntent.putExtra("carPhotoURL", uploadedCarPhotoURL);
                if (!StringUtils.isBlank(uploadPhotoLocalPath)) {
                    mIntent.putExtra("uploadedBitmapPath", uploadPhotoLocalPath);
                }
                // The order SN lets the confirm screen tie the stock-out to the service order.
                mIntent.putExtra("orderSN", gsonTireWarehouseConfirmBeanFromService.orderSn);
                //目标页面  轮胎出库输入客户信息及确认页面 从扫码页面进入
                mIntent.setClass(this, DTireWarehouseInputCustomerInfoAndComfirmFromServiceOrderActivity.class);
                // The outcome comes back through onActivityResult under request code 170.
                startActivityForResult(mIntent, REQUEST_TIRE_WAREHOUSE_INPUT_CUSTOMER_INFO);
            }
        }
    }

}
