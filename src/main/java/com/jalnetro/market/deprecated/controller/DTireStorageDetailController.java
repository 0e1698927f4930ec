/*
 * Abstract stock-in detail activity that fetches an order by the "sn" intent extra, keeps the
 * parsed bean and hands rendering to the subclass through RefreshUI. Confirming opens a dialog
 * that either starts scan-based stock-in or calls complete. complete posts the adapter's stock
 * JSON and closes the screen on success. The getters build display strings from the loaded bean,
 * so they are only usable after refreshData has succeeded.
 */
package com.jalnetro.market.deprecated.controller;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.BaseGsonFormat;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireStorageDetailBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.deprecated.adapter.DTireStoragesDetailAdapter;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.BaseActivity;
import com.jalnetro.market.view.activity.TireStoragesScanCodeActivity;

import java.util.HashMap;

@Deprecated
public abstract class DTireStorageDetailController extends BaseActivity {

    // 入库详情数据
    protected GsonTireStorageDetailBean gsonTireStorageDetailBean;

    // 初始化自己的Adapter
    protected DTireStoragesDetailAdapter mTireStoragesDetailAdapter;

    // 是否需要进行扫码操作
    protected boolean isNeedScanToStock;

    /**
     * The request is keyed on the "sn" extra of the launching intent. Valid data is stored and
     * rendered, invalid data closes the screen, and a network error shows the load-error state.
     */
    @Override
    public void refreshData() {
        final HashMap<String, String> params = new HashMap<>();
        params.put("sn", getIntent().getStringExtra("sn"));

        final GsonRequest<GsonTireStorageDetailBean> gsonRequest =
                new GsonRequest<>(URLInterface.Companion.getNATICE_API_STOCK_IN_DETAIL(), params,
                        GsonTireStorageDetailBean.class, new Response.Listener<GsonTireStorageDetailBean>() {
                    @Override
                    public void onResponse(final GsonTireStorageDetailBean gsonTireStorageDetailBean) {
                        stopSwipeRefreshing();
                        if (FunctionUtils.isGsonDataVaild(gsonTireStorageDetailBean, DTireStorageDetailController.this)) {
                            // Qualified with the class name because the callback parameter shadows
                            // the field.
                            DTireStorageDetailController.this.gsonTireStorageDetailBean = gsonTireStorageDetailBean;
                            RefreshUI();
                        } else {
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError volleyError) {
                        showLoadError();
                    }
                });
        addRequestToRequesrtQueue(gsonRequest);
        showLoadingToast();
    }

    protected void comfirmUpload(final View v) {

        // Both builder listeners are empty placeholders, because the real handlers are attached to
        // the buttons after show.
        AlertDialog.Builder builder = new AlertDialog.Builder(DTireStorageDetailController.this);
        builder.setMessage("老板！在不久的将来，我们要实行扫码出入库哦！");
        builder.setNegativeButton("继续入库", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("体验扫码", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        // getButton is read only after show, since the dialog's buttons are built when it is
        // shown. Replacing a button's click listener also drops its automatic dismiss.
        Button pbutton = dialog.getButton(Dialog.BUTTON_POSITIVE);
        pbutton.setTextColor(getResources().getColor(R.color.colorDialogAccent));
        pbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vi) {
                // v is the button that opened the dialog, not the dialog button vi, so complete
                // updates the original commit button.
                goToScanStockIn(v);
                // Dismissed explicitly because the replaced listener no longer closes the dialog.
                dialog.dismiss();
            }
        });
        Button nbutton = dialog.getButton(Dialog.BUTTON_NEGATIVE);
        nbutton.setTextColor(getResources().getColor(R.color.app_color_light_black_333333));
        nbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vi) {
                complete(v);
                dialog.dismiss();
            }
        });
    }

    /**
     * v must be a Button because it is cast to set its text. The bean must already be loaded,
     * because its order sn is read without a null check.
     */
    protected void complete(final View v) {
        v.setEnabled(false);
        ((Button) v).setText("正在提交");
        showLoadingToast("正在提交入库信息");
        String postJson = mTireStoragesDetailAdapter.getStockJson
                (gsonTireStorageDetailBean.data.orderInfo.sn);
        // A blank JSON string stops here and re-enables the button without sending anything.
        if (StringUtils.isBlank(postJson)) {
            v.setEnabled(true);
            showErrorToast("生成入库数据失败，请重试");
            return;
        }
        final HashMap<String, String> params = new HashMap<>();
        params.put("info", postJson);
        final GsonRequest<BaseGsonFormat> gsonRequest =
                new GsonRequest<>(URLInterface.Companion.getNATICE_API_STOCK_IN_COMMIT_NEW_ALL(), params,
                        BaseGsonFormat.class, new Response.Listener<BaseGsonFormat>() {
                    @Override
                    public void onResponse(final BaseGsonFormat baseResultBean) {
                        stopSwipeRefreshing();
                        if (FunctionUtils.isGsonDataVaild(baseResultBean, DTireStorageDetailController.this)) {
                            showSimpleToast("确认入库完成");
                            ((Button) v).setText("入库完成");
                            // On success the button stays disabled with the completion text while
                            // the activity finishes.
                            DTireStorageDetailController.this.finish();
                        } else {
                            // An invalid server answer restores the button so the user can commit
                            // again.
                            v.setEnabled(true);
                            ((Button) v).setText("确认入库");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError volleyError) {
                        showLoadError();
                        v.setEnabled(true);
                        ((Button) v).setText("确认入库");
                    }
                });
        addRequestToRequesrtQueue(gsonRequest, 30);
    }

    // 是否显示提交按钮
    public abstract void isShowCommitButton(boolean temp);

    /**
     * Like each getter below, this reads the loaded bean directly, and null fields become empty
     * strings.
     */
    protected String getAddress() {
        return StringUtils.nullStrToEmpty(gsonTireStorageDetailBean.data.receiveInfo.address);
    }

    protected String getReceiverName() {
        return "收货人：" + StringUtils.nullStrToEmpty(gsonTireStorageDetailBean.data.receiveInfo.receiver);
    }

    protected String getTel() {
        return StringUtils.nullStrToEmpty(gsonTireStorageDetailBean.data.receiveInfo.mobile);
    }

    /**
     * Html.fromHtml turns the font tag into a span, so only the formatted discount appears in the
     * accent colour after the label.
     */
    protected Spanned getRefusePrice() {
        return Html.fromHtml("返利抵扣：<font color='#fd8a19'>¥ " +
                StringUtils.getFormattedNumberValue(gsonTireStorageDetailBean.data.orderInfo.discount, 2, false) +
                "</font>");
    }

    protected Spanned getResultPrice() {
        return Html.fromHtml("应结算：<font color='#fd8a19'>¥ " +
                StringUtils.getFormattedNumberValue(gsonTireStorageDetailBean.data.orderInfo.amount, 2, false) +
                "</font>");
    }

    protected String getTireFrom() {
        return "发货商：" + StringUtils.nullStrToEmpty(gsonTireStorageDetailBean.data.orderInfo.dstributor);
    }

    protected String getDelivery() {
        return "发货人：" + StringUtils.nullStrToEmpty(gsonTireStorageDetailBean.data.orderInfo.delivery);
    }

    // 刷新UI
    public abstract void RefreshUI();

    /**
     * 前往扫码入库
     */
    public void goToScanStockIn(final View view) {
        // The view argument is not used; it only gives the method the signature of a click
        // handler.
        startActivity(new Intent(this, TireStoragesScanCodeActivity.class));
    }
}
