/*
 * Shows the claim records of one tire insurance policy in a list. The policy bean comes from a
 * TireInsuranceDetailController, which is either passed to getInstance or, after the system
 * rebuilds the fragment, taken from the host activity. initView resolves the controller first and
 * then either binds a TireInsuranceDetailClaimsAdapter to the ListView or calls loadedButNoData.
 * The last three getters give the base class the view, hint text and image for its empty state.
 */
package com.jalnetro.market.view.tire.insurance.fragment.detail;

import android.view.View;
import android.widget.ListView;

import com.jalnetro.market.R;
import com.jalnetro.market.view.base.fragment.BaseContainEmptyViewFragment;
import com.jalnetro.market.view.tire.insurance.adapter.TireInsuranceDetailClaimsAdapter;
import com.jalnetro.market.view.tire.insurance.bean.TireInsuranceDetailBean;
import com.jalnetro.market.view.tire.insurance.controller.TireInsuranceDetailController;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 理赔记录
 */
public class TireInsuranceDetailClaimsFragment extends BaseContainEmptyViewFragment {

    ListView lv;
    
    TireInsuranceDetailController mController;

    /**
     * Fields are set directly instead of through arguments, so a fragment the system recreates
     * with the no-arg constructor takes the controller from the host activity in initView. The
     * controller also serves as mContext.
     */
    public static TireInsuranceDetailClaimsFragment getInstance(TireInsuranceDetailController controller){
        TireInsuranceDetailClaimsFragment fragment = new TireInsuranceDetailClaimsFragment();

        fragment.mContext = controller;
        fragment.mController = controller;

        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tire_insurance_detail_claims;
    }

    @Override
    protected void initView(View v) {
        // Done before super.initView so that mContext is already set when the base class runs its
        // own setup. If the activity is not a controller, both fields stay null.
        if (mController == null && getActivity() instanceof TireInsuranceDetailController) {
            mController = (TireInsuranceDetailController) getActivity();
            mContext = mController;
        }
        super.initView(v);

        // Without a controller there is no bean to read, so lv is never looked up and
        // getContainEmptyViewFrameLayoutNeedShowView returns null.
        if(mController == null){

            loadedButNoData();

            return;
        }

        lv = v.findViewById(R.id.lv);

        TireInsuranceDetailBean detailBean = mController.getTireInsuranceDetailBean();
        // A missing bean and a null or empty claims list both count as no data, because
        // CollectionUtils.isEmpty treats null as empty.
        if(detailBean == null || CollectionUtils.isEmpty(detailBean.getClaims())){

            loadedButNoData();

        } else {

            TireInsuranceDetailClaimsAdapter adapter = new TireInsuranceDetailClaimsAdapter(mController, detailBean);

            lv.setAdapter(adapter);

        }


    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return lv;
    }

    @Override
    public String getEmptyHintText() {
        return "暂无理赔记录";
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_universal_order_empty;
    }
}
