/*
 * Handles the network side of the category screen. refreshData fetches the top-level categories
 * and passes them to the subclass through writeDataToPage. loadChildCategory fetches one
 * category's subcategories and writes the result into the adapter's bean. Both requests go through
 * the inherited request queue and stop the swipe refresh indicator on every response. Results are
 * stored by group position, so they rely on the adapter still holding the bean whose childData was
 * sized from the same top-level list.
 */
package com.jalnetro.market.view.shop.category.controller;

import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.shop.category.adapter.AutoSpaceShopAllCategoryExpandableListviewAdapter;
import com.jalnetro.market.view.shop.category.bean.GsonAutoSpaceShopAllCategoryBean;
import com.jalnetro.market.view.shop.category.bean.GsonAutoSpaceShopAllCategoryChildBean;

import java.util.HashMap;
import java.util.Map;

public abstract class AutoSpaceShopAllCategoryController extends BaseActivity {
    /**
     * The subclass assigns this in writeDataToPage; it stays null until the first top-level load
     * succeeds, which the child callbacks check.
     */
    protected AutoSpaceShopAllCategoryExpandableListviewAdapter mAutospaceShopAllCategoryListviewAdapter;

    @Override
    public void refreshData() {
        super.refreshData();
        GsonRequest gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_AUTO_SPACE_SHOP_MAIN_CATEGORY(), null,
                GsonAutoSpaceShopAllCategoryBean.class, json -> {
            stopSwipeRefreshing();
            if (!FunctionUtils.isGsonDataVaild(json, AutoSpaceShopAllCategoryController.this)) {
                return;
            }
            if (json.data == null) {
                showErrorToast("数据加载失败，请重试");
                return;
            }
            if (json.data.length == 0) {
                showErrorToast("没有分类信息");
                return;
            }
            // One null slot per category, filled when needed by the expand listener and by the
            // child callback below.
            json.childData = new GsonAutoSpaceShopAllCategoryBean.CategoryChildTempData[json.data.length];
            writeDataToPage(json);
        }, error -> {
            stopSwipeRefreshing();
            showErrorToast("数据加载失败，请重试");
        });
        addRequestToRequestQueue(gsonRequest);
    }

    public void loadChildCategory(final int groupPosition, final long pid) {
        super.refreshData();
        Map<String, String> requestParams = new HashMap<>();
        // The parent category id is sent as the pId parameter.
        requestParams.put("pId", String.valueOf(pid));
        GsonRequest gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_AUTO_SPACE_SHOP_CATEGORY_CHILD(), requestParams,
                GsonAutoSpaceShopAllCategoryChildBean.class, json -> {
            stopSwipeRefreshing();
            if (mAutospaceShopAllCategoryListviewAdapter == null){
                return;
            }
            GsonAutoSpaceShopAllCategoryBean dbBean = mAutospaceShopAllCategoryListviewAdapter.getData();
            // Guards against a bean that was replaced by a shorter list after this request was
            // sent.
            if (dbBean.childData.length <= groupPosition) {
                return;
            }
            // The expand listener normally creates this entry; it is created here if missing so
            // the callback can still record its result.
            if (dbBean.childData[groupPosition] == null) {
                dbBean.childData[groupPosition] = new GsonAutoSpaceShopAllCategoryBean.CategoryChildTempData();
            }
            if (!FunctionUtils.isGsonDataVaild(json, AutoSpaceShopAllCategoryController.this)) {
                // Only the loading flag is cleared, so the next expansion of this group sends a
                // new request.
                dbBean.childData[groupPosition].isLoading = false;
                mAutospaceShopAllCategoryListviewAdapter.setDataWithOutFresh(dbBean);
                return;
            }
            if (json.data == null) {
                dbBean.childData[groupPosition].isLoading = false;
                // Marks the category as empty, so later expansions show the no-data toast without
                // asking the server again.
                dbBean.childData[groupPosition].hasNoData = true;
                mAutospaceShopAllCategoryListviewAdapter.setDataWithOutFresh(dbBean);
                return;
            }
            if (json.data.length == 0) {
                dbBean.childData[groupPosition].isLoading = false;
                dbBean.childData[groupPosition].hasNoData = true;
                mAutospaceShopAllCategoryListviewAdapter.setDataWithOutFresh(dbBean);
                return;
            }
            dbBean.childData[groupPosition].isLoading = false;
            dbBean.childData[groupPosition].hasNoData = false;
            dbBean.childData[groupPosition].childBean = json;
            // This is the only branch that redraws, because it is the only one that changes the
            // child count.
            mAutospaceShopAllCategoryListviewAdapter.setData(dbBean);
        }, error -> {
            stopSwipeRefreshing();
            if (mAutospaceShopAllCategoryListviewAdapter == null) {
                return;
            }
            GsonAutoSpaceShopAllCategoryBean json = mAutospaceShopAllCategoryListviewAdapter.getData();
            if (json.childData.length <= groupPosition || json.childData[groupPosition] == null) {
                return;
            }
            // Clears the flag so the group can be retried on its next expansion.
            json.childData[groupPosition].isLoading = false;
            mAutospaceShopAllCategoryListviewAdapter.setDataWithOutFresh(json);
        });
        addRequestToRequestQueue(gsonRequest);
    }

    public abstract void writeDataToPage(GsonAutoSpaceShopAllCategoryBean json);
}
