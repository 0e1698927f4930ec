/*
 * Abstract fragment base for an expected-rebate list that holds the owning controller activity, a
 * Customer and an appendable list adapter for subclasses. Unlike the integral fragment base,
 * setPoint receives the total as a Double; setTimeType takes a String.
 */
package com.jalnetro.market.controller;

import com.jalnetro.market.bean.Customer;
import com.jalnetro.market.view.adapter.AppendableExpectRebateListFragmentListViewAdapter;
import com.jalnetro.market.view.fragment.BaseContainEmptyViewFragment;

public abstract class MyWalletTireExpectRebateListFragmentController extends BaseContainEmptyViewFragment {
    protected MyWalletTireExpectRebateListController mController;
    protected Customer customer;
    protected AppendableExpectRebateListFragmentListViewAdapter adapter;


    public abstract void setPoint(Double pointSum);
    public abstract void setTimeType(String timeType);
}
