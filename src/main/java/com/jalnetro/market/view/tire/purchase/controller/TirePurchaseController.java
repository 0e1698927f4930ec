/*
 * Base activity for tire purchasing that hosts the product and search fragments. It keeps the
 * shopping-cart badge in step with the server by requesting the count on resume, after a detail
 * screen returns `RESULT_OK`, and whenever the fragments call `refreshShoppingCartCount`. Search
 * keyword history is kept in shared preferences as a JSON string array, newest first and capped at
 * 10 entries. It also opens the detail, cart and car-model screens and flips `notShowGuideView` as
 * the screen gains or loses focus.
 */
package com.jalnetro.market.view.tire.purchase.controller;

import android.content.Intent;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.view.tire.purchase.bean.GsonTirePurchaseCountBean;
import com.jalnetro.market.view.tire.purchase.bean.GsonTirePurchaseListBean;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseShowShoppingCartCountMenuActivity;
import com.jalnetro.market.view.tire.adaption.activity.TireAdaptionCarModelInfoActivity;
import com.jalnetro.market.view.tire.purchase.activity.TireProductDetailActivity;
import com.jalnetro.market.view.tire.purchase.activity.TirePurchaseCartActivity;
import com.jalnetro.market.view.tire.purchase.fragment.TirePurchaseProductViewFragment;
import com.jalnetro.market.view.tire.purchase.fragment.TirePurchaseSearchViewFragment;

import java.util.HashMap;

public abstract class TirePurchaseController extends BaseShowShoppingCartCountMenuActivity {

    protected TirePurchaseProductViewFragment mTirePurchaseProductViewFragment;
    protected TirePurchaseSearchViewFragment mTirePurchaseSearchViewFragment;
    /**
     * Request code for the detail screen. `onActivityResult` matches it to refresh the cart count.
     */
    public static final int JUMP_TO_DETAIL_CHANGE_CART_REQUEST = 1001;
    public boolean isSearchViewShow;
    /**
     * Set to false on resume and true when leaving for another screen, pausing or being destroyed.
     * `startShowGuideView` is empty here, so subclasses decide how to use it.
     */
    protected boolean notShowGuideView;

    @Override
    public void onResume() {
        notShowGuideView = false;
        super.onResume();
        // The badge is refreshed on every resume, including returns from the cart screen.
        refreshShoppingCartCount();
    }

    @Override
    public void gotoShoppingCart() {
        startActivity(new Intent(TirePurchaseController.this, TirePurchaseCartActivity.class));

    }


    /*
        刷新购物车数量
     */
    protected void refreshShoppingCartCount() {

        GsonRequest<GsonTirePurchaseCountBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_TIRE_PRUCHCAR_COUNT(),
                null, GsonTirePurchaseCountBean.class,
                json -> {
                    // Code 0 sets the returned count and code 4 sets the badge to zero. Any other
                    // code, and network errors, leave the badge unchanged.
                    if (FunctionUtils.isGsonDataVaild(json, TirePurchaseController.this)) {

                        if (json.code == 0) {

                            setShoppingCartCount(json.data.count);

                        } else if (json.code == 4) {
                            setShoppingCartCount(0);
                        }
                    }

                },
                error -> {
                });
        addRequestToRequestQueue(gsonRequest);
    }

    /*
        添加到购物车
     */
    public void sendItemAddPurchCarUmengAnalyse(GsonTirePurchaseListBean.Content item) {
        // Sends the Umeng add-to-cart event with the item id and imported name.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(item.id));
        map.put("fullname", item.erpImportName);

        MobclickAgent.onEvent(this, "TireShopAddToCart", map);
    }


    public abstract String getSearchEditTextInputValue();

    public abstract void setQuickSearch(String keyword);

    public abstract void addToCartAnimation(String count);

    //重新写入搜索栏 保存在SP中
    public void reWriteKeyWordSPData(String item) {

        String[] s = null;
        // Stored history is a JSON string array. An empty or unparsable value leaves `s` null, and
        // a one-entry history is saved in its place.
        String keywordJson = (String) SPUtils.get(TirePurchaseController.this, SharePerferenceConstant.TIRE_PURCHASE_SEARCH_KEYWORD_HISTROY.toString(), "");

        Gson gson = new Gson();

        try {
            //json字符串转为对象
            s = gson.fromJson(keywordJson, String[].class);
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (s == null) {
            s = new String[]{item};
            SPUtils.put(TirePurchaseController.this, SharePerferenceConstant.TIRE_PURCHASE_SEARCH_KEYWORD_HISTROY.toString(),
                    new Gson().toJson(s));
        } else {
            int findPos = -1;
            // The scan does not stop early, so `findPos` ends at the last matching index.
            for (int i = 0; i < s.length; i++) {
                if (s[i].equals(item)) {
                    findPos = i;
                }
            }

            if (findPos < 0) {
                // A new keyword goes in front and older ones shift right, with the oldest dropped
                // at 10. For example, 10 stored entries give `newS[1..9] = s[0..8]` and `s[9]` is
                // lost, while 3 stored entries grow to 4.
                String[] newS = new String[s.length >= 10 ? 10 : s.length + 1];
                newS[0] = item;
                for (int i = 1; i < (s.length >= 10 ? 10 : s.length + 1); i++) {
                    newS[i] = s[i - 1];
                }
                SPUtils.put(TirePurchaseController.this, SharePerferenceConstant.TIRE_PURCHASE_SEARCH_KEYWORD_HISTROY.toString(),
                        new Gson().toJson(newS));
            } else {
                // An existing keyword moves to the front and the entries before it shift right by
                // one. For example, `[a,b,c,d]` with item c (`findPos` 2) becomes `[c,a,b,d]`.
                String[] newS = new String[s.length];
                newS[0] = s[findPos];
                for (int i = 1; i < s.length; i++) {

                    if (i <= (findPos))
                        newS[i] = s[i - 1];
                    else
                    if (i > (findPos))
                        newS[i] = s[i];

                }
                SPUtils.put(TirePurchaseController.this, SharePerferenceConstant.TIRE_PURCHASE_SEARCH_KEYWORD_HISTROY.toString(),
                        new Gson().toJson(newS));

            }
        }

    }

    /*
        进入商品详情页面
     */
    public void onGoToSeeItemDetailButtonClickListener(GsonTirePurchaseListBean.Content item) {
        notShowGuideView = true;
        String id = String.valueOf(item.id);
        String sn = item.tiresSn;
        String name = item.erpImportName;

        // Started for a result so that a `RESULT_OK` return triggers a cart-count refresh in
        // `onActivityResult`.
        Intent mIntent = new Intent();
        mIntent.putExtra("goodId", item.id);
        mIntent.putExtra("sn", sn);
        mIntent.putExtra("name", name);
        mIntent.setClass(TirePurchaseController.this, TireProductDetailActivity.class);
        startActivityForResult(mIntent, JUMP_TO_DETAIL_CHANGE_CART_REQUEST);
    }

    /*
            查看轮胎车型信息
         */
    public void ongoToSeeCarModelButtonClickListener(String Con1, String Con2, String Con3) {

        notShowGuideView = true;
        Intent mIntent = new Intent();
        mIntent.setClass(TirePurchaseController.this, TireAdaptionCarModelInfoActivity.class);
        // Extra keys are offset by one from the parameter names: `Con1` goes under "Con2", `Con2`
        // under "Con3" and `Con3` under "Con4".
        mIntent.putExtra("Con2", Con1);
        mIntent.putExtra("Con3", Con2);
        mIntent.putExtra("Con4", Con3);
        startActivity(mIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a `RESULT_OK` return from the detail screen refreshes the count; the resume that
        // follows refreshes it as well.
        if (requestCode == JUMP_TO_DETAIL_CHANGE_CART_REQUEST && resultCode == RESULT_OK) {

            refreshShoppingCartCount();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Empty hook; subclasses may override it.
     */
    public void startShowGuideView() {
    }

    @Override
    protected void onPause() {
        // Leaving the foreground suppresses the guide until the next `onResume` resets the flag.
        notShowGuideView = true;
        super.onPause();

    }

    @Override
    public void onDestroy() {
        notShowGuideView = true;
        super.onDestroy();
    }
}
