/*
 * Base fragment for filtering stock-in records by tire model. It receives the tire condition lists
 * through getGsonAllTireConsBean, and getCon1 to getCon4 map a picked list position to a label and
 * filter value for brand, width, aspect ratio and rim. getRecordsListAdapter packs those filters
 * into a TireModelSearchBean for a new records adapter, using the host activity found in onResume
 * as the controller.
 */
package com.jalnetro.market.view.tire.storage.controller;

import com.jalnetro.market.common.holders.OnRecyclerViewItemClickListener;
import com.jalnetro.market.common.interfaces.ExpandAllGroupInterface;
import com.jalnetro.market.parser.GsonAllTireConsParse;
import com.jalnetro.market.view.base.fragment.BaseContainEmptyViewFragment;
import com.jalnetro.market.view.tire.purchase.adapter.TireModelConditionWithAspectratioAdapter;
import com.jalnetro.market.view.tire.purchase.bean.GsonAllTireConsBean;
import com.jalnetro.market.view.tire.storage.adapter.AppendableTireStoragesRecordsListAdapter;
import com.jalnetro.market.view.tire.storage.bean.TireModelSearchBean;

/**
 * @Title: TireStoragesRecordsListSelectTireModelFragmentController.java
 * @Description: 轮胎入库记录条件选择支持的fragment类的操控器
 */

public abstract class TireStoragesRecordsListSelectTireModelFragmentController extends BaseContainEmptyViewFragment implements
        GsonAllTireConsParse.OnAllTireConGettedListener, OnRecyclerViewItemClickListener, ExpandAllGroupInterface<AppendableTireStoragesRecordsListAdapter> {

    protected int conIndex;
    protected GsonAllTireConsBean gsonAllTireConsBean = null;
    protected TireModelConditionWithAspectratioAdapter tirePurchaseConditionAdapter;
    public TireStoragesRecordsListController mController;
    protected String Con1 = "";
    protected String Con2 = "";
    protected String Con3 = "";
    protected String Con4 = "";
    protected String carSort = "";
    protected String brandId = "";
    protected AppendableTireStoragesRecordsListAdapter mAppendableTireStoragesRecordsListAdapter;

    protected TireModelSearchBean searchTireBean;


    @Override
    public void onResume() {
        // Resolves the host first from getContext, then from getActivity; either cast throws
        // ClassCastException if the host is not a TireStoragesRecordsListController.
        if (mController == null && getContext() != null)
            mController = (TireStoragesRecordsListController) getContext();
        if (mController == null && getActivity() != null)
            mController = (TireStoragesRecordsListController) getActivity();
        if (mController == null)
            super.onDestroy();
        else
            super.onResume();

    }

    /**
     * Position 0 is the all option and clears brandId while Con1 keeps its last value; position n
     * reads brands[n-1], so position 3 takes brands[2] and its id. Needs gsonAllTireConsBean set
     * and only reads data[0].
     */
    protected String getCon1(int position) {
        if (position == 0) {
            brandId = "";
            return "全部";
        }
        Con1 = gsonAllTireConsBean.data[0].brands[position - 1].name;
        SetBrandId(position - 1);
        return Con1;
    }

    /**
     * Takes an index already shifted down by one, used directly on the brands array.
     */
    protected void SetBrandId(int position) {
        brandId = gsonAllTireConsBean.data[0].brands[position].id;
    }

    /**
     * Same position rule for widths: 0 clears Con2 and returns the all label, n reads width[n-1];
     * a position past the array throws ArrayIndexOutOfBoundsException.
     */
    protected String getCon2(int position) {
        if (position == 0) {
            Con2 = "";
            return "全部";
        }
        Con2 = gsonAllTireConsBean.data[0].width[position - 1].value;
        return Con2;
    }

    protected String getCon3(int position) {
        if (position == 0) {
            Con3 = "";
            return "全部";
        }
        Con3 = gsonAllTireConsBean.data[0].aspectratio[position - 1].value;
        return Con3;
    }

    protected String getCon4(int position) {
        if (position == 0) {
            Con4 = "";
            return "全部";
        }
        Con4 = gsonAllTireConsBean.data[0].rim[position - 1].value;
        return Con4;
    }

    @Override
    public void getGsonAllTireConsBean(GsonAllTireConsBean gsonAllTireConsBean) {
        this.gsonAllTireConsBean = gsonAllTireConsBean;
    }

    @Override
    public abstract void expandAllGroup(AppendableTireStoragesRecordsListAdapter adapter);


    /**
     * Returns null without a controller. Otherwise builds the search bean from the four filters,
     * passes null start and end times, replaces the stored adapter and starts its load with
     * refreshData.
     */
    protected AppendableTireStoragesRecordsListAdapter getRecordsListAdapter(String brandId, String tireWidth, String tireAspectratio, String tireRim) {
        if(mController == null) return null;
        searchTireBean = new TireModelSearchBean();
        searchTireBean.setBrandId(brandId);
        searchTireBean.setTireRim(tireRim);
        searchTireBean.setTireAspectratio(tireAspectratio);
        searchTireBean.setTireWidth(tireWidth);
        mAppendableTireStoragesRecordsListAdapter = null;
        mAppendableTireStoragesRecordsListAdapter = new AppendableTireStoragesRecordsListAdapter(mController, this, this, searchTireBean, null, null);
        mAppendableTireStoragesRecordsListAdapter.refreshData();
        return mAppendableTireStoragesRecordsListAdapter;
    }
}
