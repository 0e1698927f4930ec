/*
 * Base for inventory screens: it shows the stock count in the toolbar title on each resume, opens
 * the init screen and reloads when that returns OK, and turns a picked inventory row into a
 * GsonTireWarehouseScanCodeTireInfoBean returned to its caller. Picking runs
 * checkIfThisTireHasInsurance, which first rejects zero stock and sns in canNotSelectSNSet. It
 * then requests the product detail, whose success fills in the insurance flag, sets the result and
 * finishes the screen. Subclasses supply setCanInitInventory and refreshData's reload.
 */
package com.jalnetro.market.view.tire.inventory.controller;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.tire.inventory.adapter.AppendableMyInventoryAdapter;
import com.jalnetro.market.view.tire.inventory.bean.GsonInventoryTireInfoBean;
import com.jalnetro.market.view.tire.inventory.bean.GsonMyInventoryCountBean;
import com.jalnetro.market.view.tire.inventory.bean.GsonTireInventoryListBean;
import com.jalnetro.market.view.tire.warehouse.bean.GsonTireWarehouseScanCodeTireInfoBean;

import java.util.HashMap;
import java.util.Set;

public abstract class MyInventoryController extends BaseContainEmptyViewActivity {

    public static final String INTENT_KEY_TIRE_PICTURE_URL = "tirePictureUrl";
    public static final String INTENT_KEY_IS_FROM_TIRE_WAREHOUSE = "isFromTireWarehouse";
    public static final String INTENT_KEY_CAN_NOT_SELECT_SN = "canNotSelectSN";

    /**
     * Request code used only to recognise the init screen's result in onActivityResult.
     */
    private static final int REQUEST_INIT_MY_INVENTORY = 0xce;

    protected AppendableMyInventoryAdapter tireInventoryAdapter;
    protected Set<String> canNotSelectSNSet;

    public boolean isFromTireWarehouse;

    /**
     * Creates the adapter on first call and reuses it afterwards; the field stays null until this
     * getter has run once.
     */
    protected AppendableMyInventoryAdapter getMyInventoryAdapter() {
        if (tireInventoryAdapter == null) {
            tireInventoryAdapter = new AppendableMyInventoryAdapter(this);
        }
        return tireInventoryAdapter;
    }

    public abstract void setCanInitInventory(boolean canInitInventory);

    public void goToInitInventory(View view) {
        Routers.openForResult(this, RouterUtils.getTireInitMyInventoryRouterPath(), REQUEST_INIT_MY_INVENTORY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK return from the init screen triggers a reload; every result still reaches
        // super.
        if (requestCode == REQUEST_INIT_MY_INVENTORY && resultCode == RESULT_OK) {
            refreshData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume lets the title pick up stock changes made on the init screen
        // or elsewhere.
        loadInventoryCount();
    }

    /**
     * An invalid reply or a network error falls back to the plain title without a count; for
     * example, a count of 12 gives 我的库存(12).
     */
    public void loadInventoryCount() {
        GsonRequest mQuestion = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_TIRE_STOCK_COUNT(), null, GsonMyInventoryCountBean.class, (Response.Listener<GsonMyInventoryCountBean>) bean -> {
            boolean isValid = FunctionUtils.isGsonDataVaild(bean, this);
            if (!isValid) {
                setToolbarTitle("我的库存");
                return;
            }
            setToolbarTitle("我的库存(" + bean.count + ")");
        }, error -> setToolbarTitle("我的库存"));
        addRequestToRequestQueue(mQuestion);
    }

    protected void checkIfThisTireHasInsurance(GsonTireInventoryListBean.Data data) {
        LogUtils.e("checkIfThisTireHasInsurance");

        // Zero stock is rejected locally, before any request.
        if(data.stock == 0){
            showErrorToast("该商品库存为0，不能添加");
            return;
        }

        // The sn is upper-cased before lookup, so the set must hold upper-case values; it is read
        // without a null check, so it has to be filled before any row is picked.
        if(canNotSelectSNSet.contains(data.sn.toUpperCase())){
            showErrorToast(data.name + "的库存不足，不能添加");
            return;
        }

        // Built before the request and captured by the success callback, which completes it.
        final GsonTireWarehouseScanCodeTireInfoBean bean = new GsonTireWarehouseScanCodeTireInfoBean();
        bean.isSelect = true;
        bean.tireSn = data.sn.toUpperCase();
        bean.tireName = data.name;
        // The image comes from the extra that started this screen, not from the picked row.
        bean.image = getIntent().getStringExtra(INTENT_KEY_TIRE_PICTURE_URL);
        bean.stockQuantity = data.stock;
        // status until the product detail confirms the tire
        bean.barCodeStatus = 3;

        HashMap<String, String> map = new HashMap<>();
        map.put("sn", data.sn.toUpperCase());
        GsonRequest gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_TIRE_PRODUCT_DETAIL(), map,
                GsonInventoryTireInfoBean.class, tireInfoBean -> {
            stopSwipeRefreshing();
            boolean isValid = FunctionUtils.isGsonDataVaild(tireInfoBean, this);
            if (!isValid) {
                showErrorToast("获取轮胎信息失败，请重试");
                return;
            }
            // Success replaces the provisional status 3 with 1 and copies the insurance flag, then
            // returns the bean under the extra key "bean" and closes.
            bean.isTireInsurance = tireInfoBean.data.isTireInsurance;
            bean.barCodeStatus = 1;
            Intent intent = new Intent();
            intent.putExtra("bean", bean);
            setResult(RESULT_OK, intent);
            finish();
        }, error -> {
            // A failure leaves the screen open so the same row can be picked again.
            stopSwipeRefreshing();
            showErrorToast("获取轮胎信息失败，请重试");
        });
        showLoadingToast("正在获取该规格详细信息");
        addRequestToRequestQueue(gsonRequest);
    }


}
