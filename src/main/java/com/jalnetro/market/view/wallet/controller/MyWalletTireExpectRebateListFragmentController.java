/*
 * Holds the state shared by expected-rebate list fragments: the host activity, a customer and the
 * list adapter. It also declares abstract setters that subclasses implement to show a Double
 * rebate total and the period label.
 */
package com.jalnetro.market.view.wallet.controller;

import com.jalnetro.market.view.base.fragment.BaseContainEmptyViewFragment;
import com.jalnetro.market.view.helper.custom.bean.Customer;
import com.jalnetro.market.view.wallet.adapter.AppendableExpectRebateListFragmentListViewAdapter;

public abstract class MyWalletTireExpectRebateListFragmentController extends BaseContainEmptyViewFragment {

    protected MyWalletTireExpectRebateListController mController;
    protected Customer customer;
    protected AppendableExpectRebateListFragmentListViewAdapter adapter;
    public abstract void setPoint(Double point);
    public abstract void setTimeType(String timeType);

}
