/*
 * Base for the tire-model-filtered refund records fragment. It resolves its controller activity on
 * resume and receives the tire condition lists through getGsonAllTireConsBean. getCon1 to getCon4
 * map a picker position to a label: position 0 means all, and any other position reads entry
 * position minus one from data[0] and stores the value in the matching field.
 * getRecordsListAdapter wraps brand, width, aspect ratio and rim in a search bean and builds a
 * records adapter with no year or month. The condition bean must arrive before any getCon call
 * with a nonzero position.
 */
package com.jalnetro.market.view.tire.refund.controller;

import com.jalnetro.market.common.holders.OnRecyclerViewItemClickListener;
import com.jalnetro.market.common.interfaces.ExpandAllGroupInterface;
import com.jalnetro.market.parser.GsonAllTireConsParse;
import com.jalnetro.market.view.base.fragment.BaseContainEmptyViewFragment;
import com.jalnetro.market.view.tire.purchase.adapter.TireModelConditionWithAspectratioAdapter;
import com.jalnetro.market.view.tire.purchase.bean.GsonAllTireConsBean;
import com.jalnetro.market.view.tire.refund.adapter.AppendableTireRefundRecordsListAdapter;
import com.jalnetro.market.view.tire.storage.bean.TireModelSearchBean;

public abstract class TireRefundRecordsListSelectTireModelFragmentController
        extends BaseContainEmptyViewFragment implements GsonAllTireConsParse.OnAllTireConGettedListener,
        OnRecyclerViewItemClickListener, ExpandAllGroupInterface<AppendableTireRefundRecordsListAdapter> {

    public TireRefundRecordsListController mController;
    protected AppendableTireRefundRecordsListAdapter mAppendableTireStoragesRecordsListAdapter;

    /**
     * Position 0 in getCon2 to getCon4 resets the matching field to an empty string.
     */
    protected String Con1 = "";
    protected String Con2 = "";
    protected String Con3 = "";
    protected String Con4 = "";
    protected String carSort = "";
    protected String brandId = "";

    protected int conIndex;
    protected GsonAllTireConsBean gsonAllTireConsBean = null;
    protected TireModelSearchBean searchTireBean;
    protected TireModelConditionWithAspectratioAdapter tirePurchaseConditionAdapter;

    @Override public void onResume() {
        // Falls back from a field already set by a factory to the context, then to the hosting
        // activity; either cast throws if the host is not a TireRefundRecordsListController.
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

    //获取到轮胎品牌
    protected String getCon1(int position) {
        // Position 0 clears brandId and returns the all label without touching Con1, so Con1 keeps
        // any earlier brand name.
        if (position == 0) {
            brandId = "";
            return "全部";
        } else {
            // Positions are shifted by one for the leading all entry: position 3 reads brands[2]
            // for the name and SetBrandId(2) takes brands[2].id.
            Con1 = gsonAllTireConsBean.data[0].brands[position - 1].name;
            SetBrandId(position - 1);
        }
        return Con1;
    }

    protected void SetBrandId(int position) {
        brandId = gsonAllTireConsBean.data[0].brands[position].id;
    }

    //获取到宽
    protected String getCon2(int position) {
        String width = "";
        if (position == 0) {
            width = "全部";
            Con2 = "";
        } else {
            Con2 = gsonAllTireConsBean.data[0].width[position - 1].value;
            width = Con2;
        }
        return width;
    }

    //获取扁平比
    protected String getCon3(int position) {
        String aspectratio = "";
        if (position == 0) {
            aspectratio = "全部";
            Con3 = "";
        } else {
            Con3 = gsonAllTireConsBean.data[0].aspectratio[position - 1].value;
            aspectratio = Con3;
        }
        return aspectratio;
    }

    protected String getCon4(int position) {
        String rim = "";
        if (position == 0) {
            rim = "全部";
            Con4 = "";
        } else {
            Con4 = gsonAllTireConsBean.data[0].rim[position - 1].value;
            rim = Con4;
        }
        return rim;
    }

    protected AppendableTireRefundRecordsListAdapter getRecordsListAdapter(
        String brand, String width, String aspectRatio, String rim) {

        if (mController == null) {
            return null;
        }

        // A new search bean and adapter replace the field on every call; the brand argument is
        // stored as the brand id.
        searchTireBean = new TireModelSearchBean();
        searchTireBean.setBrandId(brand);
        searchTireBean.setTireRim(rim);
        searchTireBean.setTireAspectratio(aspectRatio);
        searchTireBean.setTireWidth(width);
        mAppendableTireStoragesRecordsListAdapter = null;

        mAppendableTireStoragesRecordsListAdapter = new AppendableTireRefundRecordsListAdapter(mController,
            this, this, searchTireBean ,null,null);
        mAppendableTireStoragesRecordsListAdapter.refreshData();

        return mAppendableTireStoragesRecordsListAdapter;
    }

    @Override public void getGsonAllTireConsBean(GsonAllTireConsBean tireConsBean) {
        this.gsonAllTireConsBean = tireConsBean;
    }

    @Override
    public abstract void expandAllGroup(AppendableTireRefundRecordsListAdapter adapter);
}
