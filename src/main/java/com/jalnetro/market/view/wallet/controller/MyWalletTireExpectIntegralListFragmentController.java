/*
 * Holds the state shared by expected-points list fragments: the host activity, a customer and the
 * list adapter. It also declares abstract setters that a subclass implements to show the point
 * total as text and the period label.
 */
package com.jalnetro.market.view.wallet.controller;

import com.jalnetro.market.view.base.fragment.BaseContainEmptyViewFragment;
import com.jalnetro.market.view.helper.custom.bean.Customer;
import com.jalnetro.market.view.wallet.adapter.AppendableExpectIntegralListFragmentListViewAdapter;

public abstract class MyWalletTireExpectIntegralListFragmentController extends BaseContainEmptyViewFragment {
    protected Customer customer;
    protected MyWalletTireExpectIntegralListController mController;
    protected AppendableExpectIntegralListFragmentListViewAdapter adapter;
    public abstract void setPoint(String point);
    public abstract void setTimeType(String  timeType);
}
