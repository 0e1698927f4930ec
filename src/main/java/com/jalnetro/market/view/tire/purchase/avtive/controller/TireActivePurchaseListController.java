/*
 * Abstract base for the campaign product list screen: it keeps the toolbar cart badge in step with
 * the server, stores the search keyword history and routes to the product detail and car-model
 * screens. Subclasses supply the search box and the add-to-cart animation. The cart count is
 * fetched on every resume, and again when the detail screen returns RESULT_OK for
 * JUMP_TO_DETAIL_CHANGE_CART_REQUEST. notShowGuideView goes false on resume and true once the
 * screen navigates away, pauses or is destroyed.
 */
package com.jalnetro.market.view.tire.purchase.avtive.controller;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseShowShoppingCartCountMenuActivity;
import com.jalnetro.market.view.tire.purchase.avtive.bean.CommonTireActivePurchaseProductBean;
import com.jalnetro.market.view.tire.purchase.avtive.fragment.TireActivePurchaseProductViewFragment;
import com.jalnetro.market.view.tire.purchase.bean.GsonTirePurchaseCountBean;
import com.jalnetro.market.view.tire.purchase.fragment.TirePurchaseSearchViewFragment;

import java.util.HashMap;
import java.util.Map;

public abstract class TireActivePurchaseListController extends BaseShowShoppingCartCountMenuActivity {

    /**
     * Request code passed to openForResult when opening a product detail, so onActivityResult
     * refreshes the badge only for that return.
     */
    public static final int JUMP_TO_DETAIL_CHANGE_CART_REQUEST = 1001;

    public static final String INTENT_KEY_ACTIVE_ID = "activeId";

    protected TireActivePurchaseProductViewFragment mTirePurchaseProductViewFragment;

    protected TirePurchaseSearchViewFragment mTirePurchaseSearchViewFragment;

    /**
     * True from navigating away, pause or destroy until the next onResume, so code that shows a
     * guide overlay can check it first.
     */
    protected boolean notShowGuideView;

    /**
     * 在界面上设置搜索对话框的值
     *
     * @param keyWord
     */
    public abstract void setQuickSearch(String keyWord);

    /**
     * 获取当前EditText上输入的关键字
     *
     * @return
     */
    public abstract String getSearchEditTextInputValue();

    public abstract void addToCartAnimation(String buyNumberString);

    /**
     * 搜索界面是否显示
     */
    public boolean isSearchViewShow;


    @Override
    public void onResume() {
        // Cleared first, so the flag is already false by the time the base class resumes.
        notShowGuideView = false;
        super.onResume();
        // Refetched on each resume so the badge reflects cart changes made while this screen was
        // hidden.
        refreshShoppingCartCount();
    }

    @Override
    public void gotoShoppingCart() {
        Routers.open(this, RouterUtils.getTirePurchaseCartRouterPath());
    }

    /**
     * 更新购物车数量
     */
    public void refreshShoppingCartCount() {
        // Asynchronous request with no parameters on the shared queue; the badge changes only when
        // the response arrives.
        GsonRequest request = new GsonRequest(URLInterface.Companion.getNATIVE_API_TIRE_PRUCHCAR_COUNT(), null, GsonTirePurchaseCountBean.class, new Response.Listener<GsonTirePurchaseCountBean>() {
            @Override
            public void onResponse(GsonTirePurchaseCountBean bean) {
                if (FunctionUtils.isGsonDataVaild(bean, TireActivePurchaseListController.this)) {
                    // Code 0 with data sets the real count, code 4 resets the badge to 0, and any
                    // other code leaves the badge as it was.
                    if (bean.code == 0 && bean.data != null) {
                        setShoppingCartCount(bean.data.count);
                    } else if (bean.code == 4) {//未登陆
                        setShoppingCartCount(0);
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are ignored, leaving the previous badge value in place.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        addRequestToRequestQueue(request);
    }

    public void sendItemAddPurchCarUmengAnalyse(CommonTireActivePurchaseProductBean bean) {
        // 自定义统计事件，"商品的id和全称"  属性键值对统计
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(bean.id));//商品id
        params.put("fullname", bean.erpImportName);//名字
        MobclickAgent.onEvent(this, "TireShopAddToCart", params);//加入采购车
    }

    /**
     * 写入搜索关键字
     *
     * @param keyword
     */
    public void reWriteKeyWordSPData(String keyword) {
        // History is stored as a JSON string array, newest first; a missing key returns the empty
        // default, which Gson parses to null.
        String jsonStr = (String) SPUtils.get(this, SharePerferenceConstant.TIRE_PURCHASE_SEARCH_KEYWORD_HISTROY.toString(), "");
        Gson gson = new Gson();
        String[] keywordArray = null;
        try {
            // Malformed JSON is only logged and then treated like no history, so it gets
            // overwritten with a one-item array.
            keywordArray = gson.fromJson(jsonStr, String[].class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (keywordArray == null) {//对给定key的键值无缓存
            String[] newArray = new String[1];
            newArray[0] = keyword;//放入新的输入关键字
            SPUtils.put(this, SharePerferenceConstant.TIRE_PURCHASE_SEARCH_KEYWORD_HISTROY.toString(), new Gson().toJson(newArray));
        } else {//之前有缓存的数据
            // Index of the keyword in the history; if it appears more than once, the last match
            // wins.
            int cachePosition = -1;
            for (int i = 0; i < keywordArray.length; i++) {
                String s = keywordArray[i];
                if (s.equals(keyword)) {//寻找历史记录中是否有相同字符串
                    cachePosition = i;
                }
            }
            // Move-to-front: slot 0 gets the match, slots up to its index take the element before
            // them, and later slots stay put. Example: [a,b,c] with keyword c gives [c,a,b]; with
            // keyword a it stays [a,b,c]. The length does not change.
            if (cachePosition >= 0) {//已经有之前的缓存，将其移至第一位
                String[] newArray = new String[keywordArray.length];
                newArray[0] = keywordArray[cachePosition];
                for (int i = 1; i < keywordArray.length; i++) {
                    if (i <= cachePosition) {
                        newArray[i] = keywordArray[i - 1];
                    } else {
                        newArray[i] = keywordArray[i];
                    }
                }
                SPUtils.put(this, SharePerferenceConstant.TIRE_PURCHASE_SEARCH_KEYWORD_HISTROY.toString(), new Gson().toJson(newArray));
            } else {//没有该关键字，在数组第一条写入关键字，其他项目后移，最多保留10条
                // A new keyword grows the array by one up to 10; at 10 or more the tail is
                // dropped. Example: 10 stored items become the keyword plus the first 9.
                String[] newArray = new String[keywordArray.length >= 10 ? 10 : keywordArray.length + 1];
                newArray[0] = keyword;
                for (int i = 1; i < (keywordArray.length >= 10 ? 10 : keywordArray.length + 1); i++) {
                    newArray[i] = keywordArray[i - 1];
                }
                SPUtils.put(this, SharePerferenceConstant.TIRE_PURCHASE_SEARCH_KEYWORD_HISTROY.toString(), new Gson().toJson(newArray));
            }
        }
    }

    /**
     * 前往商品详情界面
     *
     * @param bean
     */
    public void onGoToSeeItemDetailButtonClickListener(CommonTireActivePurchaseProductBean bean) {
        // Set before leaving so no guide shows while the detail screen is on top; onResume clears
        // it on return.
        notShowGuideView = true;
        Routers.openForResult(this, RouterUtils.getTireActiveProductDetailRouterPath(bean.activeId, bean.id, bean.erpImportName), JUMP_TO_DETAIL_CHANGE_CART_REQUEST);
    }

    /**
     * 前往商品适配的车型信息界面
     *
     * @param carBrandName   汽车品牌名字
     * @param carSeriesName  汽车系列名字
     * @param carModelYears  车型年份
     */
    public void ongoToSeeCarModelButtonClickListener(String carBrandName, String carSeriesName, String carModelYears) {
        notShowGuideView = true;
        Routers.open(this, RouterUtils.getTireAdaptionCarModelInfoRouterPath(carBrandName, carSeriesName, carModelYears));
    }

    /**
     * 可以在这里开始显示指引UI
     */
    public void startShowGuideView() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a return from the detail screen with RESULT_OK triggers a refetch; every result
        // still goes on to the base class.
        if (requestCode == JUMP_TO_DETAIL_CHANGE_CART_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {//发生过加入采购车的动作
                refreshShoppingCartCount();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onPause() {
        // Also set on pause and destroy, so the flag stays true whenever this screen is not in the
        // foreground.
        notShowGuideView = true;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        notShowGuideView = true;
        super.onDestroy();
    }
}
