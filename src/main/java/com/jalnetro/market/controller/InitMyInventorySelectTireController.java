/*
 * Host activity for choosing a tire to add to initial inventory. Subclasses supply quick search
 * and the search box text. This class returns a picked purchase item to the calling activity and
 * keeps a recent-keyword history in shared preferences. The history is stored as a JSON string
 * array, most recent keyword first. Fragments reach this activity through their mController field.
 */
package com.jalnetro.market.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireInventoryListBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTirePurchaseListBean;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.view.activity.BaseActivity;

public abstract class InitMyInventorySelectTireController extends BaseActivity {
    public boolean isSearchViewShow;

    public abstract void  setQuickSearch(String keyword);//快速搜索
    public abstract String getSearchEditTextInputValue();//得到搜索框内容

    /**
     * Only a positive buyCount is accepted. The name, count and sn are packed into an inventory
     * Data object and returned as RESULT_OK under the key from string resources, and then the
     * activity closes. Otherwise a toast asks for a quantity and the activity stays open.
     */
    public void onItemAddInventory(GsonTirePurchaseListBean.Data data) {
        if(data.buyCount > 0) {
            Intent mIntent = new Intent();
            Bundle mBundle = new Bundle();
            GsonTireInventoryListBean.Data bundleData = new GsonTireInventoryListBean().getData(data.fullname, data.buyCount, data.sn);
            mBundle.putSerializable(getResources().getString(R.string._intent_key_init_inventory_select_tire), bundleData);
            mIntent.putExtras(mBundle);
            setResult(Activity.RESULT_OK, mIntent);
            finish();
        } else showErrorToast("请选择入库数量");
    }

    public void reWriteKeyWordSPData(String searchValue) {
        String oldData = (String) SPUtils.get(this, SharePerferenceConstant.TIRE_PURCHASE_SEARCH_KEYWORD_HISTROY.toString(), "");
        String[] oldStringArray = null;
        Gson gson = new Gson();
        try{
            oldStringArray = gson.fromJson(oldData, String[].class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String newData;
        // A failed parse leaves oldStringArray null, so the history restarts as a single-entry
        // array.
        if(oldStringArray == null) {
            newData = new Gson().toJson(new String[] {searchValue});
            SPUtils.put(this, SharePerferenceConstant.TIRE_PURCHASE_SEARCH_KEYWORD_HISTROY.toString(), newData);
        } else {
            int searchPosition = -1;
            // There is no break, so if the keyword appears more than once, the last match is the
            // one moved.
            for (int j = 0; j < oldStringArray.length; j++) {
                if(oldStringArray[j].equals(searchValue))
                    searchPosition = j;
            }
            if(searchPosition >= 0) {
                // move the existing keyword to the front
                String[] newStringArray = new String[oldStringArray.length];
                newStringArray[0] = oldStringArray[searchPosition];
                // Entries before the match shift right by one and later ones stay where they are.
                // For example, [a,b,c] with c found at 2 gives [c,a,b]; the length is unchanged.
                for (int j = 1; j < oldStringArray.length; j++) {
                    if(j <= searchPosition) newStringArray[j] = oldStringArray[j - 1];
                    else newStringArray[j] = oldStringArray[j];
                }
                newData = new Gson().toJson(newStringArray);
                SPUtils.put(this, SharePerferenceConstant.TIRE_PURCHASE_SEARCH_KEYWORD_HISTROY.toString(), newData);
            } else {
                // prepend the new keyword, keeping at most 10 entries
                String[] newStringArray = new String[oldStringArray.length >= 10 ? 10 : oldStringArray.length + 1];
                newStringArray[0] = searchValue;
                for (int j = 1; j < (oldStringArray.length >= 10 ? 10 : oldStringArray.length + 1); j++) {
                    newStringArray[j] = oldStringArray[j - 1];
                }
                newData = new Gson().toJson(newStringArray);
                SPUtils.put(this, SharePerferenceConstant.TIRE_PURCHASE_SEARCH_KEYWORD_HISTROY.toString(), newData);
            }
        }
    }
}
