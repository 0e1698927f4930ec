/*
 * Base screen for a special-price tire list. goToTireDetail opens the detail screen for a result,
 * and onActivityResult passes the returned item to the subclass hook refreshItem. When the result
 * is RESULT_OK, it also opens the add-to-cart result screen. loadTitleAndJson posts a request for
 * the campaign title and ID and gives the subclass hook writeData either the parsed bean or null.
 */
package com.jalnetro.market.view.tire.specialprice.controller;

import android.app.Activity;
import android.content.Intent;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.main.bean.GsonMainHomeAdvertisementBean;
import com.jalnetro.market.view.tire.specialprice.bean.GsonUniversalSpecialPriceTireItemInfoBean;

import org.apache.commons.collections4.CollectionUtils;

/**
 * UI层逻辑控制
 */

public abstract class SpecialPriceTireListController extends BaseActivity {
    public static final String INTENT_KEY_SPECIAL_PRICE_TIRE_POSITION = "position";
    /*从详情页返回的请求码*/
    protected static final int REQUEST_CODE_GET_DATA = 0x00AA;
    /*标题与活动ID JSON*/
    protected GsonMainHomeAdvertisementBean titleAndIdJson;
    protected int intentPosition;


    /**
     * 跳转到详情
     */
    public void goToTireDetail(GsonUniversalSpecialPriceTireItemInfoBean data) {
        // The "TireItem" extra key must match the key read back in onActivityResult, because the
        // detail screen returns the edited item under the same key.
        Intent intent = Routers.resolve(this, RouterUtils.getSpecialPriceTireDetailRouterPath());
        intent.putExtra("TireItem", data);
        startActivityForResult(intent, REQUEST_CODE_GET_DATA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //从详情页
        if (requestCode == REQUEST_CODE_GET_DATA && data != null) {
            // refreshItem runs for any result code, so the list picks up changes made on the
            // detail screen even when the user just backs out.
            GsonUniversalSpecialPriceTireItemInfoBean resultItem =
                    (GsonUniversalSpecialPriceTireItemInfoBean) data.getSerializableExtra("TireItem");
            refreshItem(resultItem);
            //加入购物车成功
            if (resultCode == Activity.RESULT_OK) {
                // RESULT_OK from the detail screen means the add to cart succeeded, so this
                // forwards the tire name and the count to the result screen.
                Intent intent = Routers.resolve(this, RouterUtils.getSpecialPriceTireAddToCartResultRouterPath());
                intent.putExtra("_tire_name_intent_key", resultItem.name);
                // The count falls back to 0 when the detail screen sent no count extra.
                intent.putExtra("_tire_count_intent_key",
                        data.getIntExtra("_tire_count_intent_key", 0));
                startActivity(intent);
                // Returning here skips super.onActivityResult only for the add-to-cart success
                // case; all other results fall through to BaseActivity.
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 加载活动名称
     */
    protected void loadTitleAndJson() {
        GsonPostJsonRequest<GsonMainHomeAdvertisementBean> request =
                new GsonPostJsonRequest<>(URLInterface.Companion.getNATIVE_API_MAIN_HOME_ADVERTISEMENT(), "", GsonMainHomeAdvertisementBean.class, gson -> {
                    // The refresh spinner stops first in both callbacks, whatever the outcome.
                    stopSwipeRefreshing();
                    if (FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(gson, this)) {
                        // A valid response with null data or empty content counts as "no
                        // campaign", and writeData(null) leaves titleAndIdJson at its previous
                        // value.
                        if (gson.data == null || CollectionUtils.isEmpty(gson.data.content)) {
                            writeData(null);
                        } else {
                            titleAndIdJson = gson;
                            writeData(titleAndIdJson);
                        }
                    } else {
                        // An invalid response is handled exactly like an empty one; this method
                        // shows no separate error.
                        writeData(null);
                    }

                }, volleyError -> {
                    stopSwipeRefreshing();
                    writeData(null);
                    LogUtils.e("volleyError:" + volleyError.getMessage());
                });
        showLoadingToast("正在加载活动名称");
        addRequestToRequestQueue(request);
    }

    /**
     * Subclass hook that receives the item returned by the detail screen; it can be null if the
     * extra was missing.
     */
    protected abstract void refreshItem(GsonUniversalSpecialPriceTireItemInfoBean data);

    /**
     * Subclass hook that receives the loaded bean, or null on network failure, invalid response or
     * empty content.
     */
    protected abstract void writeData(GsonMainHomeAdvertisementBean titleAndIdJson);


}
