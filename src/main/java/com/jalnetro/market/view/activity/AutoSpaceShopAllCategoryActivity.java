/*
 * Shows all shop categories in an expandable list and opens the goods list for the chosen
 * category. initView sets up the list and calls refreshData from the controller base.
 * writeDataToPage takes the top-level data, builds a fresh adapter and wires the click and expand
 * listeners. Child categories are fetched per group only when the group is first expanded, and a
 * per-group temp record in the adapter's data tracks loading and empty states. That record stops a
 * second fetch for a group while its first one is pending.
 */
package com.jalnetro.market.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopAllCategoryBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopAllCategoryChildBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopMainCategoryDataBean;
import com.jalnetro.market.controller.AutoSpaceShopAllCategoryController;
import com.jalnetro.market.view.adapter.AutoSpaceShopAllCategoryExpandableListviewAdapter;

/**
 * 全部分类页面Activity
 */
public class AutoSpaceShopAllCategoryActivity extends AutoSpaceShopAllCategoryController {

    private ExpandableListView allCategoryListview;//分类可折叠的listview

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_autospace_shop_all_category);
    }

    @Override
    protected void initView() {
        super.initView();

        allCategoryListview = (ExpandableListView) findViewById(R.id.lv_all_category);
        allCategoryListview.setGroupIndicator(null);//不显示伸缩按钮

        refreshData();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setToolbarTitle("全部分类");
        Toolbar toolbar = getActionBarToolbar();
        // The back arrow behaves like the system back key.
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * 加载全部分类列表
     *
     * @param receiveJson 接收到的数据
     */
    @Override
    public void writeDataToPage(GsonAutoSpaceShopAllCategoryBean receiveJson) {
        // A new adapter is built on every call, so each delivery rebuilds the list from
        // receiveJson.
        mAutospaceShopAllCategoryListviewAdapter = new AutoSpaceShopAllCategoryExpandableListviewAdapter(this);
        mAutospaceShopAllCategoryListviewAdapter.setData(receiveJson);
        allCategoryListview.setAdapter(mAutospaceShopAllCategoryListviewAdapter);

        allCategoryListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Row 0 of every group stands for the parent category itself, so real children are
                // shifted by one: tapping row 3 reads child 2 of the group.
                if (childPosition == 0) {
                    GsonAutoSpaceShopMainCategoryDataBean.Data parentItem = mAutospaceShopAllCategoryListviewAdapter.getGroup(groupPosition);

                    Intent mIntent = new Intent();
                    mIntent.setClass(AutoSpaceShopAllCategoryActivity.this, AutoSpaceShopGoodsListActivity.class);
                    Bundle mBundle = new Bundle();
                    // Both branches open the goods list with the category name and id as string
                    // extras.
                    mBundle.putString(getResources().getString(R.string._intent_key_category_name), parentItem.name);
                    mBundle.putString(getResources().getString(R.string._intent_key_category_id), String.valueOf(parentItem.id));
                    mIntent.putExtras(mBundle);
                    startActivity(mIntent);
                } else {
                    GsonAutoSpaceShopAllCategoryChildBean.Data childItem = mAutospaceShopAllCategoryListviewAdapter.getChild(groupPosition, childPosition - 1);

                    Intent mIntent = new Intent();
                    mIntent.setClass(AutoSpaceShopAllCategoryActivity.this, AutoSpaceShopGoodsListActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString(getResources().getString(R.string._intent_key_category_name), childItem.name);
                    mBundle.putString(getResources().getString(R.string._intent_key_category_id), String.valueOf(childItem.id));
                    mIntent.putExtras(mBundle);
                    startActivity(mIntent);
                }
                // Returning true marks the click as handled.
                return true;
            }
        });
        // The expand listener works on this data object, captured once when the page is written.
        final GsonAutoSpaceShopAllCategoryBean adapterJson = mAutospaceShopAllCategoryListviewAdapter.getData();
        allCategoryListview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                //只展开一个
                for (int i = 0; i < mAutospaceShopAllCategoryListviewAdapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        allCategoryListview.collapseGroup(i);
                    }
                }
                //如果二级分类没有数据，则加载
                if (adapterJson.childData[groupPosition] == null) {
                    // The temp record for a group is created on its first expansion.
                    adapterJson.childData[groupPosition] = GsonAutoSpaceShopAllCategoryBean.CategoryChildTempData.getCategoryChildTempData();
                }
                // Only groups whose children are not yet loaded need action; a loading group shows
                // a wait toast, and a group already known to be empty shows an error toast instead
                // of fetching again.
                if (adapterJson.childData[groupPosition].childBean == null) {
                    if (adapterJson.childData[groupPosition].isLoading) {
                        showLoadingToast("正在加载，请稍候");
                    } else if (adapterJson.childData[groupPosition].hasNoData) {
                        showErrorToast("该分类没有数据");
                    } else {
                        //更新数据，在子分类数据返回前，不重新拉取数据
                        adapterJson.childData[groupPosition].isLoading = true;
                        // The updated data, with the loading flag set, goes back to the adapter
                        // before the request starts.
                        mAutospaceShopAllCategoryListviewAdapter.setDataWithOutFresh(adapterJson);
                        // Children are requested with the group position and the id the adapter
                        // reports for that group.
                        loadChildCategory(groupPosition, mAutospaceShopAllCategoryListviewAdapter.getGroupId(groupPosition));
                    }
                }
            }
        });
    }
}
