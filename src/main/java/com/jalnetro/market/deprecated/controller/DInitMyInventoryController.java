/*
 * Loads the tire stock list into the adapter, lets the user add tires through a tire model picker
 * started for a result, and uploads the adapter's contents as the initial inventory. refreshData
 * fills the adapter from the server, and onActivityResult appends each tire the picker returns.
 * startUploadMyInventoryTask sends the adapter's JSON. The isUploading flag and the disabled
 * button block a second submit until a callback runs. A successful upload returns RESULT_OK to the
 * caller and closes the screen.
 */
package com.jalnetro.market.deprecated.controller;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.BaseGsonFormat;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireInventoryListBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.deprecated.adapter.DInitMyInventoryListViewAdapter;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.BaseActivity;
import com.jalnetro.market.view.activity.SellerShowPostSelectTireModelActivity;

import java.util.HashMap;

@Deprecated
public class DInitMyInventoryController extends BaseActivity {
    /**
     * Passed to startActivityForResult and matched in onActivityResult, so the tire picker's
     * result can be told apart from other results.
     */
    public static final int REQUEST_CODE_ADD_TIRE = 34;
    /**
     * Dereferenced without a null check by the refresh callbacks, onActivityResult and
     * startUploadMyInventoryTask, so it must be assigned before any of them run.
     */
    public DInitMyInventoryListViewAdapter mInitMyInventoryListViewAdapter;

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_init_my_inventory, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        final HashMap<String, String> params = new HashMap<>();
        // Asks for up to 99999 rows in a single page; no further pages are requested.
        params.put("pageSize", "99999");
        final GsonRequest<GsonTireInventoryListBean> gsonRequest =
                new GsonRequest<>(URLInterface.Companion.getNATICE_API_TIRE_STOCK_LIST(), params,
                        GsonTireInventoryListBean.class, new Response.Listener<GsonTireInventoryListBean>() {
                    @Override
                    public void onResponse(final GsonTireInventoryListBean gsonTireInventoryListBean) {
                        stopSwipeRefreshing();
                        // When the response fails the validity check, the adapter keeps its
                        // current rows.
                        if (FunctionUtils.isGsonDataVaild(gsonTireInventoryListBean, DInitMyInventoryController.this)) {
                            mInitMyInventoryListViewAdapter.setInventoryDataFromServer(gsonTireInventoryListBean);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError volleyError) {
                        stopSwipeRefreshing();
                        // A failed request passes null to the adapter, so
                        // setInventoryDataFromServer has to accept null.
                        mInitMyInventoryListViewAdapter.setInventoryDataFromServer(null);
                    }
                });
        // The refresh indicator starts here and is stopped by whichever callback runs.
        startSwipeRefreshing();
        addRequestToRequesrtQueue(gsonRequest);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_add_inventory_record:
                startActivityForResult(new Intent(this,
                        SellerShowPostSelectTireModelActivity.class), REQUEST_CODE_ADD_TIRE);
                break;
            default:
                break;
        }
        // The add action is still forwarded to the superclass after the picker is launched.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_ADD_TIRE:
                // A cancelled pick or a missing intent returns early, and super.onActivityResult
                // is then skipped for this request code.
                if (resultCode == RESULT_OK && data != null) {
                    // The picked tire arrives as a serializable extra whose key comes from a
                    // string resource, so the picker has to write it under the same key.
                    final GsonTireInventoryListBean.Data tireInventoryData =
                            (GsonTireInventoryListBean.Data) data.getSerializableExtra(getResources()
                                    .getString(R.string._intent_key_init_inventory_select_tire));
                    if (tireInventoryData != null) {
                        mInitMyInventoryListViewAdapter.addInventoryDataFromSelect(tireInventoryData);
                    }
                } else {
                    return;
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Set only after the request is queued and cleared in both callbacks, so it is true only while
     * an upload is in flight.
     */
    private boolean isUploading;

    /**
     * The View parameter is the pressed button, which stays disabled until the server answers.
     */
    public void startUploadMyInventoryTask(final View view) {
        // An empty adapter is refused before any request is built.
        if (!mInitMyInventoryListViewAdapter.hasData()) {
            showErrorToast("请选择轮胎加入库存后再试");
            return;
        }
        if (isUploading) {
            showErrorToast("请勿重复提交");
            return;
        }
        final String json = mInitMyInventoryListViewAdapter.getInventoryJson();
        LogUtils.d(json);
        final HashMap<String, String> params = new HashMap<>();
        params.put("stockInfo", json);
        final GsonRequest<BaseGsonFormat> gsonRequest =
                new GsonRequest<>(URLInterface.Companion.getNATICE_API_INIT_TIRE_STOCK(), params, BaseGsonFormat.class,
                        new Response.Listener<BaseGsonFormat>() {
                    @Override
                    public void onResponse(final BaseGsonFormat baseResultBean) {
                        isUploading = false;
                        view.setEnabled(true);
                        // When the response fails the validity check, the button is enabled again
                        // but the screen stays open.
                        if (FunctionUtils.isGsonDataVaild(baseResultBean, DInitMyInventoryController.this)) {
                            showSimpleToast("初始化库存成功");
                            // An empty intent with RESULT_OK tells the caller that the inventory
                            // was initialised.
                            setResult(RESULT_OK, new Intent());
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError volleyError) {
                        isUploading = false;
                        view.setEnabled(true);
                        showErrorToast("初始化库存失败，请重试");
                    }
                });
        addRequestToRequesrtQueue(gsonRequest);
        // Volley runs its callbacks on the main thread, so setting the flag right after queuing
        // still happens before either callback can clear it.
        isUploading = true;
        view.setEnabled(false);
    }
}
