/*
 * Base activity for the shop goods list. onCreate gathers the launch arguments into
 * receivedBundle, chooses a toolbar title and a default ordering, and seeds the cart-count menu
 * from shared preferences. Fragments read receivedBundle and fromMainPageSearch from here, so
 * onCreate must finish before they use them. reWriteKeyWordSPData keeps a most-recent-first search
 * history of at most ten keywords, stored in shared preferences as a JSON string array.
 */
package com.jalnetro.market.controller;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.OrderType;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.activity.AutoSpaceShopShoppingCartActivity;
import com.jalnetro.market.view.activity.BaseShowShoppingCartCountMenuActivity;

public abstract class AutoSpaceShopGoodsListController extends BaseShowShoppingCartCountMenuActivity {

    public Bundle receivedBundle;

    public String _TOOLBAR_TITLE;

    public boolean fromMainPageSearch = false;
    public boolean isSearchViewShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Intent extras take priority; savedInstanceState is used only when the intent carried no
        // extras.
        receivedBundle = this.getIntent().getExtras();
        if (savedInstanceState != null && receivedBundle == null) {
            receivedBundle = savedInstanceState;
        }

        fromMainPageSearch = receivedBundle.getBoolean(getResources()
                .getString(R.string._intent_key_main_search),false);

        // A search launch leaves _TOOLBAR_TITLE unset here. Otherwise the category name is tried
        // first and then the brand name, so a non-blank brand overrides the category.
        if(!fromMainPageSearch) {
            // come from whether first page category or brand
            String keyToFindThirdCategory = receivedBundle.getString(getResources()
                    .getString(R.string._intent_key_category_name), "");
            if (!StringUtils.isBlank(keyToFindThirdCategory)) {
                this._TOOLBAR_TITLE = keyToFindThirdCategory;
            }
            String brandInfo = receivedBundle.getString(getResources()
                    .getString(R.string._intent_key_brand_name), "");
            if (!StringUtils.isBlank(brandInfo)) {
                this._TOOLBAR_TITLE = brandInfo;
            }
        }

        // The default ordering is stored in the bundle as the two OrderType values joined by a
        // comma, with sales descending first and price ascending second.
        receivedBundle.putString(
                getResources().getString(R.string._intent_key_order_type),
                OrderType.salesDesc.toString()
                        + "," + OrderType.priceAsc.toString());

        // Count shown by the cart menu; it is 0 when nothing has been stored yet.
        this.toWriteToMenuShoppingCartCount = (int) SPUtils.get(this,SharePerferenceConstant.AUTOSPACE_SHOP_SHOPPING_CART_COUNT.toString(),0);

    }

    @Override
    public void gotoShoppingCart() {
        this.startActivity(new Intent(this, AutoSpaceShopShoppingCartActivity.class));
    }

    public abstract void setQuickSearch(String keyword);

    /**
     * Puts keyword at the front of the stored history, either by moving an existing entry forward
     * or by inserting it as a new one.
     */
    public void reWriteKeyWordSPData(String keyword) {
        String keywordSP = (String) SPUtils.get(this,
                SharePerferenceConstant.AUTOSPACE_SHOP_SEARCH_KEYWORD_HISTROY.toString(),"");
        String[] keywordsHistory = null;
        Gson gson = new Gson();
        // Malformed stored JSON is logged and then handled like an empty history.
        try {
            keywordsHistory = gson.fromJson(keywordSP,String[].class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When nothing parsed to an array, the history starts over holding only this keyword.
        if(keywordsHistory==null) {
            keywordsHistory = new String[1];
            keywordsHistory[0] = keyword;
            SPUtils.put(this,SharePerferenceConstant.AUTOSPACE_SHOP_SEARCH_KEYWORD_HISTROY.toString(),
                    new Gson().toJson(keywordsHistory));
        } else {
            int findPos = -1;
            // If the keyword occurs more than once, findPos ends at its last occurrence.
            for(int i=0;i<keywordsHistory.length;i++) {
                if(keywordsHistory[i].equals(keyword)) {
                    findPos = i;
                }
            }
            if(findPos>=0) {
                 // Move to front: entries before findPos shift right by one and later entries stay
                 // in place. For example, [a,b,c] with keyword c becomes [c,a,b], and with keyword
                 // a it stays [a,b,c].
                 String[] newKeyWordHistorys = new String[keywordsHistory.length];
                 newKeyWordHistorys[0] = keywordsHistory[findPos];
                 for(int i=1;i<keywordsHistory.length;i++) {
                     if(i<=findPos) {
                         newKeyWordHistorys[i]=keywordsHistory[i-1];
                     } else {
                         newKeyWordHistorys[i]=keywordsHistory[i];
                     }
                 }
                 SPUtils.put(this,SharePerferenceConstant.AUTOSPACE_SHOP_SEARCH_KEYWORD_HISTROY.toString(),
                         new Gson().toJson(newKeyWordHistorys));
            } else {
                 // For a new keyword the array grows by one up to a cap of ten, and at the cap the
                 // oldest entry drops off. For example, ten stored entries plus x gives x followed
                 // by the first nine.
                 String[] newKeyWordHistorys = new String[keywordsHistory.length>=10?10:keywordsHistory.length+1];
                 newKeyWordHistorys[0] = keyword;
                 for(int i=1;i<(keywordsHistory.length>=10?10:keywordsHistory.length+1);i++) {
                     newKeyWordHistorys[i] = keywordsHistory[i-1];
                 }
                 SPUtils.put(this,SharePerferenceConstant.AUTOSPACE_SHOP_SEARCH_KEYWORD_HISTROY.toString(),
                         new Gson().toJson(newKeyWordHistorys));
            }
        }
    }

}
