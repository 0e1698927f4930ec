/*
 * Lets the user pick a tire for a seller-show post and returns the choice to the calling page.
 * Subclasses supply the product and search fragments and the search box text. This class keeps a
 * recent-keyword history in shared preferences. reWriteKeyWordSPData reads the stored JSON array,
 * moves a repeated word to the front or adds a new word in front (keeping at most 10), and writes
 * the array back. setDataAndReturn ends the page with the tire's sn and full name as result
 * extras.
 */
package com.jalnetro.market.view.show.controller;

import android.content.Intent;

import com.google.gson.Gson;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.show.fragment.SellerShowPostSelectTireModelProductViewFragment;
import com.jalnetro.market.view.show.fragment.SellerShowPostSelectTireModelSearchViewFragment;
import com.jalnetro.market.view.tire.adaption.bean.GsonOldVersionTireInfoBean;

public abstract class SellerShowPostSelectTireModelController extends BaseActivity {

    protected SellerShowPostSelectTireModelProductViewFragment mInitMyInventorySelectTireProductViewFragment;

    protected SellerShowPostSelectTireModelSearchViewFragment mInitMyInventorySelectTireSearchViewFragment;

    public boolean isSearchViewShow;

    public abstract void setQuickSearch(String quickSearchWord);

    /**
     * Example: history [a, b, c] with word c becomes [c, a, b]; with a new word d it becomes [d,
     * a, b, c]; a full list of 10 drops its last entry. A missing or unparsable value starts a
     * one-entry list.
     */
    public void reWriteKeyWordSPData(String word) {
        String json = (String) SPUtils.get(this, SharePerferenceConstant.TIRE_PURCHASE_SEARCH_KEYWORD_HISTROY.toString(), "");
        String[] strings = null;
        Gson gson = new Gson();
        try {
            strings = gson.fromJson(json, String[].class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (strings == null) {
            String[] newStrings = new String[1];
            newStrings[0] = word;
            SPUtils.put(this, SharePerferenceConstant.TIRE_PURCHASE_SEARCH_KEYWORD_HISTROY.toString(), new Gson().toJson(newStrings));
            return;
        }
        int oldId = -1;
        for (int i = 0; i < strings.length; i++) {
            // If the word appears more than once, the last match decides its old position.
            if (strings[i].equals(word)) {
                oldId = i;
            }
        }
        if (oldId >= 0) {
            String[] newStrings = new String[strings.length];
            newStrings[0] = strings[oldId];
            // Entries before the old position shift back by one to fill its slot; entries after it
            // stay where they are.
            for (int i = 1; i < strings.length; i++) {
                if (i <= oldId) {
                    newStrings[i] = strings[i - 1];
                } else {
                    newStrings[i] = strings[i];
                }
            }
            SPUtils.put(this, SharePerferenceConstant.TIRE_PURCHASE_SEARCH_KEYWORD_HISTROY.toString(), new Gson().toJson(newStrings));
            return;
        }

        // The length grows by one per new word, up to 10.
        String[] newStrings = new String[strings.length >= 10 ? 10 : strings.length + 1];
        newStrings[0] = word;
        for (int i = 1; i < (strings.length >= 10 ? 10 : strings.length + 1); i++) {
            newStrings[i] = strings[i - 1];
        }
        SPUtils.put(this, SharePerferenceConstant.TIRE_PURCHASE_SEARCH_KEYWORD_HISTROY.toString(), new Gson().toJson(newStrings));

    }

    public abstract String getSearchEditTextInputValue();

    public void setDataAndReturn(GsonOldVersionTireInfoBean.Data data) {
        Intent intent = new Intent();
        // The caller reads these two extras under its tire request code.
        intent.putExtra("tireSn",data.sn);
        intent.putExtra("tireName",data.fullname);
        setResult(RESULT_OK, intent);
        finish();
    }
}
