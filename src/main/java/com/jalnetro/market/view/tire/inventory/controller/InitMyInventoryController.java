/*
 * Loads the whole tire stock list into an adapter, lets the user confirm, then posts the adapter's
 * JSON as the initial inventory. refreshData fetches every row in one page, seeds maxCanSetStock,
 * and hands the result (or null on a network error) to the adapter. startUploadMyInventoryTask
 * asks for confirmation and its positive button calls doUpload. The isUploading flag and the
 * disabled trigger view block a second post until a reply arrives. A successful post returns
 * RESULT_OK and finishes, which MyInventoryController answers by reloading.
 */
package com.jalnetro.market.view.tire.inventory.controller;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.base.bean.BaseGsonFormat;
import com.jalnetro.market.view.tire.inventory.adapter.InitMyInventoryListViewAdapter;
import com.jalnetro.market.view.tire.inventory.bean.GsonTireInventoryListBean;

import java.util.HashMap;

public class InitMyInventoryController extends BaseActivity {

    public InitMyInventoryListViewAdapter mInitMyInventoryListViewAdapter;

    /**
     * True from queuing the post until either callback runs; both startUploadMyInventoryTask and
     * doUpload refuse to proceed while it is set.
     */
    private boolean isUploading;

    public static final int REQUEST_CODE_ADD_TIRE = 0x22;


    @Override
    public void refreshData() {
        super.refreshData();
        HashMap<String, String> params = new HashMap<>();
        // A page size of 99999 asks for every row in a single page, so no paging is handled here.
        params.put("pageSize", "99999");
        GsonRequest req = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_TIRE_STOCK_LIST(), params, GsonTireInventoryListBean.class, new Response.Listener<GsonTireInventoryListBean>() {
            @Override
            public void onResponse(GsonTireInventoryListBean response) {
                stopSwipeRefreshing();
                boolean isValid = FunctionUtils.isGsonDataVaild(response, InitMyInventoryController.this);
                if (!isValid) return;
                // Must run before the adapter gets the data, so every row's maxCanSetStock starts
                // at its loaded stock.
                response.initDataWhenInitInventory();
                mInitMyInventoryListViewAdapter.setInventoryDataFromServer(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopSwipeRefreshing();
                // On a network failure the adapter receives null instead of a list; an invalid
                // server reply, by contrast, returns early and leaves the adapter's current data
                // in place.
                mInitMyInventoryListViewAdapter.setInventoryDataFromServer(null);
            }
        });
        // Refreshing starts before queuing, and both callbacks stop it.
        startSwipeRefreshing();
        addRequestToRequestQueue(req);
    }


    public void startUploadMyInventoryTask(final View view) {
        // Checked here so no confirm dialog opens while a post is in flight; doUpload checks again
        // because it is public and can be called directly.
        if (isUploading) {
            showErrorToast("请勿重复提交");
            return;
        }
        // The confirm text warns that stock lowered here cannot be raised again after saving; only
        // the positive button does anything.
        new IosThemeDialog(this).titleNeedShow(false).contentString("确认保存库存？库存已调少的商品，保存后将不能再调多")
                .contentNeedShow(true).negativeNeedShow(true).negativeString("取消")
                .negativeColor(ContextCompat.getColor(this, R.color.app_text_color_fd8a19))
                .positiveString("确定").positiveNeedShow(true).positiveColor(ContextCompat.getColor(this, R.color.app_text_color_fd8a19))
                .setListener(new IosThemeDialog.OnDialogStateListener() {
                    @Override
                    public void onPositiveClick(IosThemeDialog dialog) {
                        doUpload(view);
                    }

                    @Override
                    public void onNegativeClick(IosThemeDialog dialog) {

                    }

                    @Override
                    public void onDismiss(IosThemeDialog dialog) {

                    }
                }).build().show();
    }

    public void doUpload(final View view) {
        // An adapter with no rows is rejected before any request is built.
        if (!mInitMyInventoryListViewAdapter.hasData()) {
            showErrorToast("请选择轮胎加入库存后再试");
            return;
        }
        if (isUploading) {
            showErrorToast("请勿重复提交");
            return;
        }
        // The body is the adapter's JSON as-is, logged before sending.
        String json = mInitMyInventoryListViewAdapter.getInventoryJson();
        LogUtils.d(json);
        GsonPostJsonRequest gsonPostJsonRequest = new GsonPostJsonRequest<BaseGsonFormat>(URLInterface.Companion.getNATIVE_API_INIT_TIRE_STOCK(), json, BaseGsonFormat.class, new Response.Listener<BaseGsonFormat>() {
            @Override
            public void onResponse(BaseGsonFormat response) {
                // Both callbacks clear the flag and re-enable the view, even for an invalid server
                // reply, so the user can try again.
                isUploading = false;
                view.setEnabled(true);
                boolean isValid = FunctionUtils.isGsonDataVaild(response, InitMyInventoryController.this);
                if (!isValid) {
                    return;
                }
                showSimpleToast("初始化库存成功");
                // RESULT_OK is what MyInventoryController checks to reload its list after this
                // screen closes.
                setResult(RESULT_OK, new Intent());
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error keeps the screen open with the rows intact, so the same data can
                // be posted again.
                isUploading = false;
                view.setEnabled(true);
                showErrorToast("初始化库存失败，请重试");
            }
        });
        showLoadingToast("正在调整库存");
        addRequestToRequestQueue(gsonPostJsonRequest);
        // Setting these after queuing is fine because Volley delivers callbacks later on the main
        // thread, so neither callback can run before these two lines.
        isUploading = true;
        view.setEnabled(false);
    }

    /**
     * Shows an OK-only notice that raising stock is not supported.
     */
    public void showCanNotSetUpDialog() {
        new IosThemeDialog(this).titleNeedShow(false).contentString("暂不支持将库存调多").contentNeedShow(true)
                .positiveString("确定").positiveNeedShow(true).negativeNeedShow(false)
                .build().show();
    }

}
