/*
 * Shows the business-data response in a list whose adapter receives the whole bean. getInstance
 * attaches the host activity, and initView recovers it after the system rebuilds the fragment.
 * onCreateView restores a bean saved under the class's simple name. onViewCreated draws that saved
 * bean at once and then calls loadData, whose success path calls writeDataToPage again with fresh
 * data.
 */
package com.jalnetro.market.view.business.analysis.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalnetro.market.R;
import com.jalnetro.market.view.business.analysis.BusinessAnalysisActivity;
import com.jalnetro.market.view.business.analysis.adapter.BusinessDataAdapter;
import com.jalnetro.market.view.business.analysis.bean.BusinessDataBean;
import com.jalnetro.market.view.business.analysis.controller.BusinessDataFragmentController;

public  class BusinessDataFragment extends BusinessDataFragmentController {

    BusinessDataAdapter mBusinessDataAdapter;
    ListView lv;
    public static BusinessDataFragment getInstance(BusinessAnalysisActivity activity){
        BusinessDataFragment fragment = new BusinessDataFragment();
        fragment.mController = activity;
        fragment.mContext = activity;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_business_data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The key matches the one written in onSaveInstanceState. A null saved bean restores as
        // null and is simply not drawn.
        if (savedInstanceState!=null){
            mBusinessDataBean = (BusinessDataBean) savedInstanceState.getSerializable(BusinessDataBean.class.getSimpleName());
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        writeDataToPage();
        loadData();
    }

    @Override
    protected void initView(View view) {
        if (mController == null && getActivity() instanceof BusinessAnalysisActivity) {
            mController = (BusinessAnalysisActivity) getActivity();
            mContext = mController;
        }
        super.initView(view);
        // Without a host the list and adapter stay unset, a case covered by the lv and adapter
        // checks in writeDataToPage.
        if (mController==null)return;
        lv = (ListView) view.findViewById(R.id.lv);
        mBusinessDataAdapter = new BusinessDataAdapter(mController, this);
        lv.setAdapter(mBusinessDataAdapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(BusinessDataBean.class.getSimpleName(), mBusinessDataBean);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void writeDataToPage() {
        // Any missing piece makes this a silent no-op, so calling it before the view is ready or
        // before data arrives does nothing.
        if (mController==null||mBusinessDataBean==null||lv==null||mBusinessDataAdapter==null)return;
        mBusinessDataAdapter.setBusinessDataBean(mBusinessDataBean);
    }
}
