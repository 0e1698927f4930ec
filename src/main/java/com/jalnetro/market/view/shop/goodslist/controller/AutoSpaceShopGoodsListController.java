/*
 * Base activity for the goods list. onCreate turns the incoming intent extras (or the saved state)
 * into receivedBundle, a bundle that is never null afterwards and that the list and search
 * fragments read through mController. onCreate also picks the toolbar title and forces the sort
 * order. reWriteKeyWordSPData keeps the search history in SharedPreferences as a JSON string array
 * of at most 10 words, with the newest word first. Subclasses supply the quick-search UI.
 */
package com.jalnetro.market.view.shop.goodslist.controller;

import android.os.Bundle;

import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.base.activity.BaseShowShoppingCartCountMenuActivity;
import com.jalnetro.market.view.shop.goodslist.bean.AutoSpaceShopGoodsOrderByType;

/**
 * 商品列表
 */
public abstract class AutoSpaceShopGoodsListController extends BaseShowShoppingCartCountMenuActivity {

    /**
     * _TOOLBAR_TITLE
     */
    public String _TOOLBAR_TITLE;
    /**
     * isSearchViewShow
     */
    public boolean isSearchViewShow;

    /**
     * 从首页搜索图标进入
     */
    public boolean fromMainPageSearch;

    /**
     * intent from other page
     */
    public Bundle receivedBundle; // 传递的参数

    /**
     * INTENT_KEY_FROM_MAIN_SEARCH
     */
    public static final String INTENT_KEY_FROM_MAIN_SEARCH = "isSearch";
    /**
     * INTENT_KEY_CATEGORY_ID
     */
    public static final String INTENT_KEY_CATEGORY_ID = "categoryId";
    /**
     * INTENT_KEY_BRAND_ID
     */
    public static final String INTENT_KEY_BRAND_ID = "brandId";
    /**
     * INTENT_KEY_CATEGORY_NAME
     */
    public static final String INTENT_KEY_CATEGORY_NAME = "categoryName";
    /**
     * INTENT_KEY_BRAND_NAME
     */
    public static final String INTENT_KEY_BRAND_NAME = "brandName";
    /**
     * INTENT_KEY_SEARCH_KEYWORD
     */
    public static final String INTENT_KEY_SEARCH_KEYWORD = "keyword";
    /**
     * INTENT_KEY_PROMOTION_ID
     */
    public static final String INTENT_KEY_PROMOTION_ID = "promotionId";
    /**
     * INTENT_KEY_ORDER_TYPE
     */
    public static final String INTENT_KEY_ORDER_TYPE = "orderType";

    /**
     * 显示带tip搜索框的方法
     *
     * @param keyword 用户输入的keyword
     */
    public abstract void setQuickSearch(final String keyword);


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 存储从上个页面传递过来的数据
        receivedBundle = getIntent().getExtras();
        // Saved state is used only when the intent had no extras, so fresh extras always win over
        // restored ones.
        if (savedInstanceState != null && receivedBundle == null) {
            receivedBundle = savedInstanceState;
        }

        // A blank bundle keeps every later getString/getBoolean call, and the fragments' direct
        // access to receivedBundle, free of null checks.
        if (receivedBundle == null) {
            // 信息为空
            receivedBundle = new Bundle();
        }
        fromMainPageSearch = receivedBundle.getBoolean(
                INTENT_KEY_FROM_MAIN_SEARCH, false);
        // Title logic runs only for category or brand entry; in search mode _TOOLBAR_TITLE is left
        // as it was.
        if (!fromMainPageSearch) {
            final String categoryNameStr = receivedBundle.getString(
                    INTENT_KEY_CATEGORY_NAME, "");
            if (!StringUtils.isBlank(categoryNameStr)) {
                _TOOLBAR_TITLE = categoryNameStr;
            }
            final String brandNameStr = receivedBundle.getString(
                    INTENT_KEY_BRAND_NAME, "");

            // Checked after the category name, so when both are present the brand name becomes the
            // title.
            if (!StringUtils.isBlank(brandNameStr)) {
                _TOOLBAR_TITLE = brandNameStr;
            }
        }

        // Any orderType passed in is overwritten, so every list request starts from
        // "salesDesc,priceAsc".
        receivedBundle.putString(INTENT_KEY_ORDER_TYPE,
                AutoSpaceShopGoodsOrderByType.salesDesc.toString()
                        + ","
                        + AutoSpaceShopGoodsOrderByType.priceAsc.toString());
        
        // Seeds the cart badge count from the stored value, or 0 if nothing is stored.
        toWriteToMenuShoppingCartCount = (int) SPUtils.get(this, SharePerferenceConstant.AUTOSPACE_SHOP_SHOPPING_CART_COUNT.toString(), 0);

    }


    /**
     * 打开购物车页面
     *
     */
    @Override
    public void gotoShoppingCart() {
        // Opens the shopping-cart page through the router path instead of an explicit Intent.
        Routers.open(this, RouterUtils.getAutoSpaceShopShoppingCartRouterPath());
    }


    /**
     * 重写存储的历史记录数据
     * @param word
     */
    public void reWriteKeyWordSPData(String word) {
        // 添加搜索的商品关键词到存储中
        String keywordJsonStr = (String) SPUtils.get(this, SharePerferenceConstant.AUTOSPACE_SHOP_SEARCH_KEYWORD_HISTROY
                .toString(), "");

        // The stored value is a JSON array of strings; a parse failure is only logged, which
        // leaves lastKeywords null so the history restarts with this word alone.
        Gson gson = new Gson();
        String[] lastKeywords = null;
        try {
            lastKeywords = gson.fromJson(keywordJsonStr, String[].class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 存储到sp里，采用JSON的LIFO的存储方式
        if (lastKeywords == null) {
            // First entry: the history becomes a one-element array holding just this word.
            lastKeywords = new String[1];
            lastKeywords[0] = word;
            SPUtils.put(this, SharePerferenceConstant.AUTOSPACE_SHOP_SEARCH_KEYWORD_HISTROY.toString(), new Gson().toJson(lastKeywords));
        } else {

            // Stays -1 when the word is new; the scan has no break, so if there are duplicates the
            // last match is used.
            int existIndex = -1;

            // 查询关键词是否存在
            for (int i = 0; i < lastKeywords.length; i++) {
                if (lastKeywords[i].equals(word)) {
                    existIndex = i;
                }
            }

            // Known word: it moves to the front and the length stays the same. Example:
            // ["a","b","c","d"] with "c" (existIndex 2) becomes ["c","a","b","d"].
            if (existIndex >= 0) {
                // 存在
                String[] localLurrentKeywords = new String[lastKeywords.length];
                localLurrentKeywords[0] = lastKeywords[existIndex];
                for (int i = 1; i < lastKeywords.length; i++) {
                    // Slots 1..existIndex take the entry one position earlier, closing the gap
                    // left by the moved word; later slots stay where they were.
                    if (i <= existIndex) {
                        // 开始录入
                        localLurrentKeywords[i] = lastKeywords[i - 1];
                    } else {
                        localLurrentKeywords[i] = lastKeywords[i];
                    }
                }
                // 存储
                SPUtils.put(this, SharePerferenceConstant.AUTOSPACE_SHOP_SEARCH_KEYWORD_HISTROY.toString(), new Gson().toJson(localLurrentKeywords));
            } else {
                // 不存在
                String[] localLurrentKeywords = new String[lastKeywords.length >= 10 ? 10
                        : lastKeywords.length + 1];
                // New word: it goes in front and the array grows by one, capped at 10. With 3 old
                // words the result has 4; with 10, the copy stops at index 9, so the oldest word
                // drops out.
                localLurrentKeywords[0] = word;
                for (int i = 1; i < (lastKeywords.length >= 10 ? 10
                        : lastKeywords.length + 1); i++) {
                    localLurrentKeywords[i] = lastKeywords[i - 1];
                }
                // 存储
                SPUtils.put(this, SharePerferenceConstant.AUTOSPACE_SHOP_SEARCH_KEYWORD_HISTROY.toString(), new Gson().toJson(localLurrentKeywords));
            }
        }
    }


}
