/*
 * Abstract fragment base for an expected-integral list that holds the owning controller activity,
 * a Customer and an appendable list adapter for subclasses to use. Subclasses must accept a point
 * total as a String through setPoint and a time type through setTimeType.
 */
package com.jalnetro.market.controller;

import com.jalnetro.market.bean.Customer;
import com.jalnetro.market.view.adapter.AppendableExpectIntegralListFragmentListViewAdapter;
import com.jalnetro.market.view.fragment.BaseContainEmptyViewFragment;

public abstract class MyWalletTireExpectIntegralListFragmentController extends BaseContainEmptyViewFragment {
    protected MyWalletTireExpectIntegralListController mController;
    protected Customer customer;
    protected AppendableExpectIntegralListFragmentListViewAdapter adapter;

    public abstract void setPoint(String pointSum);

    public abstract void setTimeType(String timeType);
}
