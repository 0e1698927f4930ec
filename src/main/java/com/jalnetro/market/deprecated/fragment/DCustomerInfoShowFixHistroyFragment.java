/*
 * Fragment listing a customer's repair history, with an empty-state view in place of the list when
 * there is nothing to show. getInstance is the factory: it sets the controller, context and
 * customer on the parent's fields, and initView needs these to build the adapter. initView binds
 * the views, attaches the adapter and starts the first refreshData. hasData and hasNoData swap
 * visibility between the overscroll container and the empty view.
 */
package com.jalnetro.market.deprecated.fragment;

import android.view.View;
import android.widget.ListView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.Customer;
import com.jalnetro.market.view.helper.custom.controller.CustomerInfoController;
import com.jalnetro.market.deprecated.adapter.DAppendableCustomerInfoShowFixHistroyFragmentListViewAdapter;
import com.jalnetro.market.deprecated.controller.DCustomerInfoShowFixHistroyFragmentController;

import lib.phenix.com.swipetorefresh.OverScrollLayout;

@Deprecated
public class DCustomerInfoShowFixHistroyFragment extends DCustomerInfoShowFixHistroyFragmentController {
    private View emptyView;
    private ListView mListView;
    private OverScrollLayout mOverScrollLayout;



    /**
     * Use this factory rather than the constructor; the controller object also serves as the
     * fragment's context.
     */
    public static DCustomerInfoShowFixHistroyFragment getInstance(CustomerInfoController mController, Customer mCustomer){
        DCustomerInfoShowFixHistroyFragment mCustomerInfoShowFixHistroyFragment= new DCustomerInfoShowFixHistroyFragment();
        mCustomerInfoShowFixHistroyFragment.mController=mController;
        mCustomerInfoShowFixHistroyFragment.mContext=mController;
         mCustomerInfoShowFixHistroyFragment. customer=mCustomer;
        return mCustomerInfoShowFixHistroyFragment;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_info_show_fix_histroy;
    }

    @Override
    public void hasNoData() {
        mOverScrollLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hasData() {
        emptyView.setVisibility(View.GONE);
        mOverScrollLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshData() {
        // The empty view is hidden before reloading, so it does not stay visible while new data
        // loads.
        emptyView.setVisibility(View.GONE);
        super.refreshData();
    }
    @Override
    protected void initView(View mView) {
        super.initView(mView);
        emptyView=mView.findViewById(R.id.emptyView);
        mListView=(ListView)mView.findViewById(R.id.mListView);
        mOverScrollLayout=(OverScrollLayout)mView.findViewById(R.id.overscroll);
        // The adapter is built only here, after getInstance has set controller and customer;
        // refreshData runs after setAdapter so the results have a list to fill.
        adapter=new DAppendableCustomerInfoShowFixHistroyFragmentListViewAdapter(mController, this, customer);
        mListView.setAdapter(adapter);
        refreshData();
    }


}
