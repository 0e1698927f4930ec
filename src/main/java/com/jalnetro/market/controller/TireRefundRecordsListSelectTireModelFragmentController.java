/*
 * Base fragment for the refund records list filtered by tire brand, width, aspect ratio and rim.
 * The parsed set of condition options arrives through getGsonAllTireConsBean and is stored.
 * getCon1 to getCon4 then turn a picked row index into that option's value and keep it in the
 * matching Con field, or in brandId for the brand, with row 0 standing for 全部.
 * getRecordsListAdapter packs the chosen values into a SearchTireBean and builds a fresh adapter
 * that starts loading at once, once onResume has resolved the owning activity.
 */
package com.jalnetro.market.controller;

import com.jalnetro.market.bean.GsonBeanChecked.GsonAllTireConsBean;
import com.jalnetro.market.bean.SearchTireBean;
import com.jalnetro.market.bean.parser.GsonAllTireConsParse;
import com.jalnetro.market.common.holders.OnRecyclerViewItemClickListener;
import com.jalnetro.market.common.interfaces.ExpandAllGroupInterface;
import com.jalnetro.market.view.adapter.AppendableTireRefundRecordsListAdapter;
import com.jalnetro.market.view.adapter.TireModelConditionAdapter;
import com.jalnetro.market.view.fragment.BaseContainEmptyViewFragment;

/**
 * 按照车型查询fragmentcontroller
 */

public abstract class TireRefundRecordsListSelectTireModelFragmentController extends BaseContainEmptyViewFragment implements GsonAllTireConsParse.OnAllTireConGettedListener, OnRecyclerViewItemClickListener, ExpandAllGroupInterface<AppendableTireRefundRecordsListAdapter> {
    public TireRefundRecordsListController mController;//主cotroller
    protected AppendableTireRefundRecordsListAdapter mAppendableTireStoragesRecordsListAdapter;//退货记录list的adapter
    protected TireModelConditionAdapter tirePurchaseConditionAdapter;//列表选择条件的adapter
    protected GsonAllTireConsBean gsonAllTireConsBean = null;//列表选择的所有条件的bean
    protected String Con1 = "";//第1个选择的条件值
    protected String Con2 = "";//第2个选择的条件值
    protected String Con3 = "";//第3个选择的条件值
    protected String Con4 = "";//第4个选择的条件值
    protected SearchTireBean searchTireBean;//搜索条件的封装bean
    protected String carSort = "";//车辆类型
    protected String brandId = "";//品牌id
    protected int conIndex;//当前需要读取条件的位置


    @Override
    public void onResume() {
        // Tries the context first, then the activity; the cast throws ClassCastException if the
        // host is not a TireRefundRecordsListController.
        if (mController == null && getContext() != null) {
            mController = (TireRefundRecordsListController) getContext();
        }
        if (mController == null && getActivity() != null) {
            mController = (TireRefundRecordsListController) getActivity();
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
        // Row 0 of each condition list is the 全部 entry, so option rows are shifted by one: picking
        // row 3 reads brands[2]. Row 0 clears brandId, so the brand filter becomes empty.
        if (Index == 0) {
            brandId = "";
            return "全部";
        } else {
            // Needs getGsonAllTireConsBean to have run first and reads only data[0]; a null bean
            // throws NullPointerException, and an index past the array throws
            // ArrayIndexOutOfBoundsException.
            Con1 = gsonAllTireConsBean.data[0].brands[Index - 1].name;
            SetBrandId(Index - 1);
        }
        return Con1;
    }

    /**
     * 获取第2个选择条件的当前值
     */
    protected String getCon2(int Index) {
        // Row 0 empties Con2, so width drops out of the search; any other row n reads width[n -
        // 1].
        if (Index == 0) {
            Con2 = "";
            return "全部";
        } else {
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
            // Same shift by one as the other conditions: row 1 reads aspectratio[0].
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
            Con4 = gsonAllTireConsBean.data[0].rim[Index - 1].value;
        }
        return Con4;
    }

    /**
     * 列表选择条件后获取新的adapter
     */
    protected AppendableTireRefundRecordsListAdapter getRecordsListAdapter(String brandId, String width, String aspectratio, String rim) {
        // Returns null without a host activity. Each call builds a new SearchTireBean and a new
        // adapter instead of reusing the old ones, and refreshData starts loading; year and month
        // are null, so only the tire conditions filter the list.
        if (mController != null) {
            searchTireBean = new SearchTireBean();
            searchTireBean.setBrandId(brandId);
            searchTireBean.setTireRim(rim);
            searchTireBean.setTireAspectratio(aspectratio);
            searchTireBean.setTireWidth(width);
            mAppendableTireStoragesRecordsListAdapter = null;
            mAppendableTireStoragesRecordsListAdapter = new AppendableTireRefundRecordsListAdapter(mController, this, this, searchTireBean, null, null);
            mAppendableTireStoragesRecordsListAdapter.refreshData();
            return mAppendableTireStoragesRecordsListAdapter;
        }
        return null;
    }

    /**
     * 选择第1条件后设置brandId
     */
    protected void SetBrandId(int index) {
        // index is already zero-based here, because getCon1 passes Index - 1.
        brandId = gsonAllTireConsBean.data[0].brands[index].id;
    }

    @Override
    public void getGsonAllTireConsBean(GsonAllTireConsBean gsonAllTireConsBean) {
        // Stores the parsed conditions that getCon1 to getCon4 and SetBrandId read from data[0];
        // they must not run before this arrives.
        this.gsonAllTireConsBean = gsonAllTireConsBean;
    }

    @Override
    public abstract void expandAllGroup(AppendableTireRefundRecordsListAdapter adapter);

}
