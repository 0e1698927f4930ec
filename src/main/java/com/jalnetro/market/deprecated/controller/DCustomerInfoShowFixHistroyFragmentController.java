/*
 * Base fragment that holds a customer and the adapter listing that customer's fix history.
 * refreshData passes a refresh through to the adapter when there is one. resetData swaps in a new
 * customer and reloads the adapter only when the customer id changes.
 */
package com.jalnetro.market.deprecated.controller;

import com.jalnetro.market.bean.Customer;
import com.jalnetro.market.view.helper.custom.controller.CustomerInfoController;
import com.jalnetro.market.deprecated.adapter.DAppendableCustomerInfoShowFixHistroyFragmentListViewAdapter;
import com.jalnetro.market.view.fragment.BaseFragment;

@Deprecated
public abstract class DCustomerInfoShowFixHistroyFragmentController extends BaseFragment {
    protected CustomerInfoController mController;
    protected DAppendableCustomerInfoShowFixHistroyFragmentListViewAdapter adapter;
    protected Customer customer;

    public abstract void hasNoData();

    public abstract void hasData();

    public void refreshData() {

        if (adapter != null) {
            adapter.refreshData();
        }
    }

    /**
     * The current customer must be non-null because its id is read first; a customer with the same
     * id replaces the field but does not trigger a reload.
     */
    public void resetData(Customer c) {
        int oldId = customer.customerId;
        customer = c;
        if (adapter != null) {
            if (oldId != c.customerId) {
                adapter.reloadData(customer);
            }
        }
    }
}
