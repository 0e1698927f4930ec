/*
 * Activity base for picking a tire model by search. It holds the product and search fragments,
 * plus a flag that subclasses can use to track whether the search view is showing.
 * reWriteKeyWordSPData keeps a most-recent-first keyword history, at most ten entries long, as a
 * JSON string array in shared preferences. setDataAndReturn sends the chosen tire's sn and
 * fullname back to the caller as an OK result and closes the activity.
 */
package com.jalnetro.market.controller;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTirePurchaseListBean;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.view.activity.BaseActivity;
import com.jalnetro.market.view.fragment.SellerShowPostSelectTireModelProductViewFragment;
import com.jalnetro.market.view.fragment.SellerShowPostSelectTireModelSearchViewFragment;

public abstract class SellerShowPostSelectTireModelController extends BaseActivity{

    protected SellerShowPostSelectTireModelProductViewFragment mInitMyInventorySelectTireProductViewFragment;
    protected SellerShowPostSelectTireModelSearchViewFragment mInitMyInventorySelectTireSearchViewFragment;

    public boolean isSearchViewShow;

    /**
     * 准备搜索
     */
    public abstract void setQuickSearch(String keyWord);

    public abstract String getSearchEditTextInputValue();

    public void reWriteKeyWordSPData(String keyWord) {
        String json = (String) SPUtils.get(this, SharePerferenceConstant.TIRE_PURCHASE_SEARCH_KEYWORD_HISTROY.toString(), "");
        Gson gson = new Gson();
        String[] strings = null;
        try {
            // If parsing fails, the exception is printed and strings stays null. If the stored
            // value is empty, Gson also returns null.
            strings = gson.fromJson(json, String[].class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(strings == null) {
            // With no readable history, the stored value is replaced by a one-item array holding
            // only the new keyword.
            strings = new String[]{keyWord};
            SPUtils.put(this, SharePerferenceConstant.TIRE_PURCHASE_SEARCH_KEYWORD_HISTROY.toString(), new Gson().toJson(strings));
        } else {
            int temp = -1;
            for (int i = 0; i < strings.length; i++) {
                // The scan does not stop at a match, so if the keyword appears more than once,
                // temp ends up at its last index.
                if (strings[i].equals(keyWord)) {
                    temp = i;
                }
            }
            if (temp >= 0) {
                // The array keeps its length. The keyword moves to the front and the entries
                // before it shift down by one. For example, ["a","b","c"] with "c" (temp 2)
                // becomes ["c","a","b"].
                String[] mStrings = new String[strings.length];
                mStrings[0] = strings[temp];
                for (int j = 1; j < strings.length; j++) {
                    if (j <= temp) {
                        mStrings[j] = strings[j - 1];
                    } else {
                        mStrings[j] = strings[j];
                    }
                }
                SPUtils.put(this, SharePerferenceConstant.TIRE_PURCHASE_SEARCH_KEYWORD_HISTROY.toString(), new Gson().toJson(mStrings));
            } else {
                // A new keyword goes in front. The array grows by one until it reaches ten, after
                // which the oldest entry is dropped. For example, ten stored entries give a new
                // array of ten that keeps only the first nine old ones.
                String[] mStrings = new String[strings.length >= 10 ? 10 : strings.length + 1];
                mStrings[0] = keyWord;
                for (int j = 1; j < (strings.length >= 10 ? 10 : strings.length + 1); j++) {
                    mStrings[j] = strings[j - 1];
                }
                SPUtils.put(this, SharePerferenceConstant.TIRE_PURCHASE_SEARCH_KEYWORD_HISTROY.toString(), new Gson().toJson(mStrings));
            }
        }
    }

    /**
     * 设置搜索完毕之后返回数据
     * @param data
     */
    public void setDataAndReturn(GsonTirePurchaseListBean.Data data){
        Intent mIntent = new Intent();
        // The caller reads the result from the extras "tireSn" and "tireName".
        mIntent.putExtra("tireSn",data.sn);
        mIntent.putExtra("tireName",data.fullname);
        setResult(Activity.RESULT_OK, mIntent);
        finish();
    }
}
