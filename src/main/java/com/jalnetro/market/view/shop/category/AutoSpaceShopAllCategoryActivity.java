/*
 * Shows the shop's top-level categories as an expandable list and fetches each category's
 * subcategories only when its group is first expanded. The inherited controller loads the top list
 * in refreshData, which initView calls, and hands it back through writeDataToPage. That method
 * builds the adapter and wires the click and expand listeners. Each group's loading state lives in
 * the bean's childData array, which the adapter also reads, so the expand listener and the
 * controller callbacks coordinate through that one shared object. Tapping any child row opens the
 * goods list for that category.
 */
package com.jalnetro.market.view.shop.category;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ExpandableListView;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.view.shop.category.adapter.AutoSpaceShopAllCategoryExpandableListviewAdapter;
import com.jalnetro.market.view.shop.category.bean.GsonAutoSpaceShopAllCategoryBean;
import com.jalnetro.market.view.shop.category.bean.GsonAutoSpaceShopAllCategoryChildBean;
import com.jalnetro.market.view.shop.category.controller.AutoSpaceShopAllCategoryController;
import com.jalnetro.market.view.shop.main.bean.GsonAutoSpaceShopMainCategoryDataBean;

@Router("auto_space_shop_all_category")
public class AutoSpaceShopAllCategoryActivity extends AutoSpaceShopAllCategoryController {
    private ExpandableListView allCategoryListview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autospace_shop_all_category);
    }

    @Override
    protected void initView() {
        super.initView();
        allCategoryListview = (ExpandableListView) findViewById(R.id.lv_all_category);
        // Removing the default indicator leaves the arrow drawn by the adapter's group view as the
        // only expand marker.
        allCategoryListview.setGroupIndicator(null);
        // Starts the top-category request; writeDataToPage runs only when that request returns a
        // non-empty list.
        refreshData();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("全部分类");
        Toolbar mToolbar = getActionBarToolbar();
        mToolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        mToolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });
    }

    @Override
    public void writeDataToPage(GsonAutoSpaceShopAllCategoryBean bean) {
        // A new adapter is created on every successful load and replaces any earlier one the
        // controller callbacks were writing into.
        mAutospaceShopAllCategoryListviewAdapter = new AutoSpaceShopAllCategoryExpandableListviewAdapter(this);
        mAutospaceShopAllCategoryListviewAdapter.setData(bean);
        allCategoryListview.setAdapter(mAutospaceShopAllCategoryListviewAdapter);
        allCategoryListview.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            // Row 0 of every group is the entry that stands for the whole parent category, so it
            // routes with the group's own name and id.
            if (childPosition == 0) {
                GsonAutoSpaceShopMainCategoryDataBean.Data parentData = mAutospaceShopAllCategoryListviewAdapter.getGroup(groupPosition);
                Routers.open(AutoSpaceShopAllCategoryActivity.this,
                        RouterUtils.getAutoSpaceShopGoodsListRouterPath(false, parentData.name, String.valueOf(parentData.id), null, null, null));
                return true;
            }
            // Child rows are shifted by one to skip that entry: childPosition 3 reads child data
            // index 2.
            GsonAutoSpaceShopAllCategoryChildBean.Data data = mAutospaceShopAllCategoryListviewAdapter.getChild(groupPosition, childPosition - 1);
            Routers.open(AutoSpaceShopAllCategoryActivity.this,
                    RouterUtils.getAutoSpaceShopGoodsListRouterPath(false, data.name, String.valueOf(data.id), null, null, null));
            return true;
        });
        // This is the same object the adapter holds, so flag changes made here are seen by
        // getChildrenCount and by the controller callbacks.
        GsonAutoSpaceShopAllCategoryBean lodedData = mAutospaceShopAllCategoryListviewAdapter.getData();
        allCategoryListview.setOnGroupExpandListener(groupPosition -> {
            //collapse other group
            for (int i = 0; i < mAutospaceShopAllCategoryListviewAdapter.getGroupCount(); i++) {
                if (groupPosition != i) {
                    allCategoryListview.collapseGroup(i);
                }
            }
            // if data loaded, return
            if (lodedData.childData[groupPosition] == null) {
                lodedData.childData[groupPosition] = GsonAutoSpaceShopAllCategoryBean.CategoryChildTempData.getCategoryChildTempData();
            }
            // Subcategories that are already loaded need no request.
            if (null != lodedData.childData[groupPosition].childBean) {
                return;
            }
            // if data loading, return
            if (lodedData.childData[groupPosition].isLoading) {
                showLoadingToast("正在加载，请稍候");
                return;
            }
            // if there is no data, show error, return
            if (lodedData.childData[groupPosition].hasNoData) {
                showErrorToast("该分类没有数据");
                return;
            }
            // start loading
            lodedData.childData[groupPosition].isLoading = true;
            mAutospaceShopAllCategoryListviewAdapter.setDataWithOutFresh(lodedData);
            loadChildCategory(groupPosition, mAutospaceShopAllCategoryListviewAdapter.getGroupId(groupPosition));
        });
    }
}
