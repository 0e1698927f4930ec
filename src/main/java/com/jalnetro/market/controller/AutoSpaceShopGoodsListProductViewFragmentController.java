/*
 * Base for the goods-list product fragment, which reloads the list data and the brand filter popup
 * through the activity in mController. refreshData resets the adapter from the activity's
 * receivedBundle. refreshPopUpWindowData posts a brand-list request filtered by category and
 * passes a valid reply to the subclass's writePopUpWindoDataToPage.
 */
package com.jalnetro.market.controller;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopGoodsListProductBrandListBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.adapter.AppendableAutoSpaceShopGoodsListAdapter;
import com.jalnetro.market.view.fragment.BaseContainEmptyViewFragment;

import java.util.HashMap;

public abstract class AutoSpaceShopGoodsListProductViewFragmentController extends BaseContainEmptyViewFragment {

    /**
     * Hosting list activity, which supplies receivedBundle, fromMainPageSearch and the request
     * queue.
     */
    public AutoSpaceShopGoodsListController mController;

    protected AppendableAutoSpaceShopGoodsListAdapter mAppendableGoodsListListViewAdapter;

    protected void refreshData() {
        // Category or brand launches always reload and also refresh the brand popup. Search
        // launches reload only when the bundle holds a non-blank search keyword, and they never
        // refresh the popup.
        if(!mController.fromMainPageSearch) {
            mController.refreshData();
            mAppendableGoodsListListViewAdapter.resetData(mController.receivedBundle);
            this.refreshPopUpWindowData();
        } else {
            if(mController.receivedBundle != null &&
                    !StringUtils.isBlank(mController.receivedBundle.getString(
                            getResources().getString(R.string._intent_key_search_keyword)))) {
                mController.refreshData();
                LogUtils.e("refreshData");
                mAppendableGoodsListListViewAdapter.resetData(mController.receivedBundle);
            }
        }
    }

    protected abstract void writePopUpWindoDataToPage(GsonAutoSpaceShopGoodsListProductBrandListBean mRealObj);

    protected void refreshPopUpWindowData() {

        HashMap<String,String> argsHashMap = new HashMap<>();
        // productCategoryIds is sent only for a non-empty category id; without one the request
        // carries no arguments.
        if(!StringUtils.isEmpty(mController.receivedBundle.getString(
                getResources().getString(R.string._intent_key_category_id),
                null
        ))) {
            argsHashMap.put("productCategoryIds",mController.receivedBundle.getString(
                    getResources().getString(R.string._intent_key_category_id),
                    null
            ));
        }

        // The error callback is empty, so a failed request writes nothing to the popup.
        GsonRequest<GsonAutoSpaceShopGoodsListProductBrandListBean> gsonRequest
                = new GsonRequest<GsonAutoSpaceShopGoodsListProductBrandListBean>(
                URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_BRANDLIST(),
                argsHashMap,
                GsonAutoSpaceShopGoodsListProductBrandListBean.class,
                responseGson -> {
                    try {
                        // A reply is written only while the activity is still set, the reply
                        // passes isGsonDataVaild, and it has a data part. Exceptions thrown while
                        // writing are logged.
                        if (mController != null && FunctionUtils.isGsonDataVaild(responseGson, mController) && responseGson.data != null) {
                            GsonAutoSpaceShopGoodsListProductBrandListBean mResponseObj = responseGson;
                            writePopUpWindoDataToPage(mResponseObj);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> {
        });

        // The request is queued only while the activity is set.
        if(mController != null) {
            mController.addRequestToRequesrtQueue(gsonRequest);
        }
    }
}
