/*
 * Abstract activity that loads a two-level category tree. refreshData fetches the top-level
 * categories. On a valid, non-empty reply it allocates a childData array with one empty slot per
 * parent, then hands the bean to the subclass through writeDataToPage. loadChildCategory later
 * fetches the children of one parent and writes them into that parent's slot in the bean held by
 * the adapter the subclass assigned. Both requests stop the swipe-refresh indicator on success and
 * on failure.
 */
package com.jalnetro.market.controller;

import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopAllCategoryBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopAllCategoryChildBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.BaseActivity;
import com.jalnetro.market.view.adapter.AutoSpaceShopAllCategoryExpandableListviewAdapter;

import java.util.HashMap;

public abstract class AutoSpaceShopAllCategoryController extends BaseActivity {
    /**
     * Assigned by the subclass; while it is null, child-load replies and errors are ignored.
     */
    protected AutoSpaceShopAllCategoryExpandableListviewAdapter mAutospaceShopAllCategoryListviewAdapter;

    @Override
    public void refreshData() {
        super.refreshData();

        GsonRequest<GsonAutoSpaceShopAllCategoryBean> gsonRequest = new GsonRequest<>(
                URLInterface.Companion.getNATIVE_API_AUTO_SPACE_SHOP_MAIN_CATEGORY()
                , null
                , GsonAutoSpaceShopAllCategoryBean.class
                , json -> {
            // Stopped first so the indicator ends whatever the reply holds.
            stopSwipeRefreshing();
            // An invalid reply stops here, and this method shows no toast for it.
            if (FunctionUtils.isGsonDataVaild(json, AutoSpaceShopAllCategoryController.this)) {
                if (json.data == null) {
                    showErrorToast("数据加载失败，请重试");
                } else {
                    if (json.data.length == 0) {
                        showErrorToast("没有分类信息");
                    } else {
                        //生成与子listview的同size的List
                        json.childData = new GsonAutoSpaceShopAllCategoryBean.CategoryChildTempData[json.data.length];

                        writeDataToPage(json);
                    }
                }
            }
        }
                , error -> {
            stopSwipeRefreshing();
            showErrorToast("数据加载失败，请重试");
        });

        // Only queues the request; the callbacks above run later, after this method has returned.
        addRequestToRequesrtQueue(gsonRequest);
    }

    /**
     * 加载指定父分类下的子category
     *
     * @param groupPosition 父分类所在的位置
     * @param categoryId    加载子category用
     */
    public void loadChildCategory(final int groupPosition,final long categoryId) {
        // Calls the base refreshData rather than this class's override, so the top-level list is
        // not fetched again.
        super.refreshData();
        HashMap<String, String> params = new HashMap<>();
        // The parent id is sent as a decimal string under pId.
        params.put("pId", String.valueOf(categoryId));

        GsonRequest<GsonAutoSpaceShopAllCategoryChildBean> gsonRequest = new GsonRequest<>(
                URLInterface.Companion.getNATIVE_API_AUTO_SPACE_SHOP_CATEGORY_CHILD()
                , params
                , GsonAutoSpaceShopAllCategoryChildBean.class
                , json -> {
            stopSwipeRefreshing();
            if (mAutospaceShopAllCategoryListviewAdapter != null) {
                GsonAutoSpaceShopAllCategoryBean adapterJson = mAutospaceShopAllCategoryListviewAdapter.getData();
                // A position at or beyond the array length leaves the reply unused; the slot
                // itself is created on first use just below.
                if (adapterJson.childData.length > groupPosition) {
                    if (adapterJson.childData[groupPosition] == null) {
                        adapterJson.childData[groupPosition] = new GsonAutoSpaceShopAllCategoryBean.CategoryChildTempData();
                    }

                    if (FunctionUtils.isGsonDataVaild(json, AutoSpaceShopAllCategoryController.this)) {
                        // A null list and an empty one are handled alike: loading ends, hasNoData
                        // is set, and the refresh goes through setDataWithOutFresh rather than
                        // setData.
                        if (json.data == null) {
                            adapterJson.childData[groupPosition].isLoading = false;
                            adapterJson.childData[groupPosition].hasNoData = true;
                            mAutospaceShopAllCategoryListviewAdapter.setDataWithOutFresh(adapterJson);
                            return;
                        }

                        if (json.data.length == 0) {
                            adapterJson.childData[groupPosition].isLoading = false;
                            adapterJson.childData[groupPosition].hasNoData = true;
                            mAutospaceShopAllCategoryListviewAdapter.setDataWithOutFresh(adapterJson);
                            return;
                        }

                        adapterJson.childData[groupPosition].isLoading = false;
                        adapterJson.childData[groupPosition].hasNoData = false;
                        // The whole child reply bean is kept in the slot, and only this success
                        // path goes through setData.
                        adapterJson.childData[groupPosition].childBean = json;
                        mAutospaceShopAllCategoryListviewAdapter.setData(adapterJson);
                    } else {
                        // An invalid reply only clears isLoading; hasNoData and any earlier
                        // childBean keep their previous values.
                        adapterJson.childData[groupPosition].isLoading = false;
                        mAutospaceShopAllCategoryListviewAdapter.setDataWithOutFresh(adapterJson);
                    }
                }
            }
        }, error -> {
            // A network failure mirrors the invalid-reply case, with no toast and only isLoading
            // cleared on the slot.
            stopSwipeRefreshing();
            if (mAutospaceShopAllCategoryListviewAdapter != null) {
                GsonAutoSpaceShopAllCategoryBean adapterJson = mAutospaceShopAllCategoryListviewAdapter.getData();
                if (adapterJson.childData.length > groupPosition) {
                    if (adapterJson.childData[groupPosition] == null) {
                        adapterJson.childData[groupPosition] = new GsonAutoSpaceShopAllCategoryBean.CategoryChildTempData();
                    }
                    adapterJson.childData[groupPosition].isLoading = false;
                    mAutospaceShopAllCategoryListviewAdapter.setDataWithOutFresh(adapterJson);
                }
            }
        });

        addRequestToRequesrtQueue(gsonRequest);
    }

    /**
     * Called only after data is non-null and non-empty and childData has been allocated to the
     * same length.
     */
    abstract public void writeDataToPage(GsonAutoSpaceShopAllCategoryBean json);
}
