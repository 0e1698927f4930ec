/*
 * Base for the list of discounted tires. goToTireDetail opens the detail page and waits for its
 * result. onActivityResult passes the returned item back into the adapter, and after a successful
 * purchase it opens the result page with the tire name and the count.
 */
package com.jalnetro.market.controller;

import android.content.Intent;

import com.jalnetro.market.bean.GsonBeanChecked.GsonUniversalSpecialPriceTireItemInfoBean;
import com.jalnetro.market.view.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.activity.SpecialPriceTireDetailActivity;
import com.jalnetro.market.view.activity.SpecialPriceTirePurchaseResultActivity;
import com.jalnetro.market.view.adapter.AppendableSpecialPriceTireListAdapter;

public abstract class SpecialPriceTireListController extends BaseContainEmptyViewActivity {
    /***
     * 点击跳转到详情页后的回调requestCode
     */
    protected static final int REQUEST_CODE_GET_DATA = 170;
    /***
     * 数据适配器
     */
    protected AppendableSpecialPriceTireListAdapter adapter;
    /***
     * activity是否暂停
     */
    protected boolean isPaused;
    /***
     * 是否跳转至详情页
     */
    protected boolean isGoToDetail;

    /***
     * 点击跳转至详情页
     */
    public void goToTireDetail(GsonUniversalSpecialPriceTireItemInfoBean item) {
        // Recorded before the detail page opens, so subclasses can tell that the list was left for
        // a detail page.
        isGoToDetail = true;
        Intent mIntent = new Intent();
        mIntent.setClass(this, SpecialPriceTireDetailActivity.class);
        mIntent.putExtra(SpecialPriceTireDetailController.IntentKey, item);
        // Request code 170 lets onActivityResult match the result to this flow.
        startActivityForResult(mIntent, REQUEST_CODE_GET_DATA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_GET_DATA: {
                // Both finish paths of the detail page put the item under IntentKey, so it is read
                // for any result code.
                GsonUniversalSpecialPriceTireItemInfoBean receivedJson = (GsonUniversalSpecialPriceTireItemInfoBean) data.getSerializableExtra(SpecialPriceTireDetailController.IntentKey);
                // The adapter gets the updated item even when nothing was bought.
                adapter.setResultData(receivedJson);
                if (resultCode == RESULT_OK) {
                    Intent mIntent = new Intent();
                    mIntent.setClass(this, SpecialPriceTirePurchaseResultActivity.class);
                    mIntent.putExtra(SpecialPriceTirePurchaseResultController.TIRE_NAME_INTENT_KEY, receivedJson.name);
                    // The count comes from the extra set by finishWithSuccess; 0 is used when it
                    // is missing.
                    mIntent.putExtra(SpecialPriceTirePurchaseResultController.TIRE_COUNT_INTENT_KEY, data.getIntExtra(SpecialPriceTirePurchaseResultController.TIRE_COUNT_INTENT_KEY, 0));
                    startActivity(mIntent);
                    // The break sits inside the RESULT_OK branch, so any other result code falls
                    // through to default and also reaches super.onActivityResult.
                    break;
                }
            }
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
