/*
 * Base fragment for the returns records list filtered by tire brand, width, aspect ratio and rim.
 * The condition options arrive parsed through getGsonAllTireConsBean and are kept in a field.
 * getCon1 to getCon4 turn a picked row into an option value and remember it, with row 0 meaning 全部
 * and clearing that filter. getRecordsListAdapter wraps the chosen values in a SearchTireBean and
 * builds a new adapter that loads at once. onResume first resolves the owning
 * TireStoragesRecordsListController, which the adapter is built with.
 */
package com.jalnetro.market.controller;

import com.jalnetro.market.bean.GsonBeanChecked.GsonAllTireConsBean;
import com.jalnetro.market.bean.SearchTireBean;
import com.jalnetro.market.bean.parser.GsonAllTireConsParse;
import com.jalnetro.market.common.holders.OnRecyclerViewItemClickListener;
import com.jalnetro.market.common.interfaces.ExpandAllGroupInterface;
import com.jalnetro.market.view.adapter.AppendableTireStoragesRecordsListAdapter;
import com.jalnetro.market.view.adapter.TireModelConditionAdapter;
import com.jalnetro.market.view.fragment.BaseContainEmptyViewFragment;

/**
 * 按照车型查询fragmentcontroller
 */

public abstract class TireStoragesRecordsListSelectTireModelFragmentController extends BaseContainEmptyViewFragment implements GsonAllTireConsParse.OnAllTireConGettedListener, OnRecyclerViewItemClickListener, ExpandAllGroupInterface<AppendableTireStoragesRecordsListAdapter> {
    public TireStoragesRecordsListController mController;//主controller
    protected AppendableTireStoragesRecordsListAdapter mAppendableTireStoragesRecordsListAdapter;//退货记录list的adapter
    protected TireModelConditionAdapter tirePurchaseConditionAdapter;//列表条件选择的adapter
    protected GsonAllTireConsBean gsonAllTireConsBean = null;//列表上的所有条件的bean
    protected String Con1 = "";//第一个条件的选择值
    protected String Con2 = "";//第二个条件的选择值
    protected String Con3 = "";//第三个条件的选择值
    protected String Con4 = "";//第四个条件的选择值
    protected SearchTireBean searchTireBean;//查询条件的bean
    protected String carSort = "";//车类别
    protected String brandId = "";//品牌ID
    protected int conIndex;//条件，1、2、3、4代表第几个和条件对应的位置

    @Override
    public void onResume() {
        // The context is checked first, then the activity; a host of another type makes the cast
        // throw ClassCastException.
        if (mController == null && getContext() != null) {
            mController = (TireStoragesRecordsListController) getContext();
        }
        if (mController == null && getActivity() != null) {
            mController = (TireStoragesRecordsListController) getActivity();
        }
        if (mController == null) {
            super.onDestroy();
        } else {
            super.onResume();
        }
    }

    /**
     * 获取第1个选择条件的当前值
     */
    protected String getCon1(int Index) {
        // Rows are shifted by one because row 0 is 全部: picking row 2 reads brands[1] and sets
        // brandId from that same entry; row 0 only clears brandId.
        if (Index == 0) {
            brandId = "";
            return "全部";
        } else {
            // Throws NullPointerException if the conditions bean has not arrived yet; only data[0]
            // is read.
            Con1 = gsonAllTireConsBean.data[0].brands[Index - 1].name;
            SetBrandId(Index - 1);
        }
        return Con1;
    }

    /**
     * 选择第一个条件后设置brandId
     */
    protected void SetBrandId(int index) {
        // Expects a zero-based index into brands, already reduced by one in getCon1.
        brandId = gsonAllTireConsBean.data[0].brands[index].id;
    }

    /**
     * 获取第2个选择条件的当前值
     */
    protected String getCon2(int Index) {
        if (Index == 0) {
            Con2 = "";
            return "全部";
        } else {
            // Row 0 empties Con2 above; row n reads width[n - 1], and a row past the array throws
            // ArrayIndexOutOfBoundsException.
            Con2 = gsonAllTireConsBean.data[0].width[Index - 1].value;
        }
        return Con2;
    }

    /**
     * 获取第3个选择条件的当前值
     */
    protected String getCon3(int Index) {
        if (Index == 0) {
            Con3 = "";
            return "全部";
        } else {
            Con3 = gsonAllTireConsBean.data[0].aspectratio[Index - 1].value;
        }
        return Con3;
    }

    /**
     * 获取第4个选择条件的当前值
     */
    protected String getCon4(int Index) {
        if (Index == 0) {
            Con4 = "";
            return "全部";
        } else {
            // Rim follows the same rule as the other conditions: row 1 maps to rim[0].
            Con4 = gsonAllTireConsBean.data[0].rim[Index - 1].value;
        }
        return Con4;
    }

    /**
     * 条件变化之后刷新列表
     */
    protected AppendableTireStoragesRecordsListAdapter getRecordsListAdapter(String brandId, String width, String aspectratio, String rim) {
        // Returns null with no host activity. Otherwise each call builds a new SearchTireBean and
        // a new adapter with null year and month, so only these four values filter, and
        // refreshData starts the load.
        if (mController != null) {
            searchTireBean = new SearchTireBean();
            searchTireBean.setBrandId(brandId);
            searchTireBean.setTireRim(rim);
            searchTireBean.setTireAspectratio(aspectratio);
            searchTireBean.setTireWidth(width);
            mAppendableTireStoragesRecordsListAdapter = null;
            mAppendableTireStoragesRecordsListAdapter = new AppendableTireStoragesRecordsListAdapter(mController, this, this, searchTireBean, null, null);
            mAppendableTireStoragesRecordsListAdapter.refreshData();
            return mAppendableTireStoragesRecordsListAdapter;
        }
        return null;
    }

    @Override
    public void getGsonAllTireConsBean(GsonAllTireConsBean gsonAllTireConsBean) {
        // Every getCon method and SetBrandId read data[0] of this bean, so they must not run
        // before this call stores it.
        this.gsonAllTireConsBean = gsonAllTireConsBean;
    }

    @Override
    public abstract void expandAllGroup(AppendableTireStoragesRecordsListAdapter adapter);

}
