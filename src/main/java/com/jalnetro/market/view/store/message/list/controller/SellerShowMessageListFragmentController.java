/*
 * Base for the seller show message tab: it builds one AppendableSellerShowMessageListAdapter,
 * bound to the host MessageListController and to this fragment, and sends refreshData to it.
 */
package com.jalnetro.market.view.store.message.list.controller;

import com.jalnetro.market.view.base.fragment.BaseContainEmptyViewFragment;
import com.jalnetro.market.view.store.message.list.adapter.AppendableSellerShowMessageListAdapter;

public abstract class SellerShowMessageListFragmentController extends BaseContainEmptyViewFragment {

    protected MessageListController mController;
    protected AppendableSellerShowMessageListAdapter adapter;

    /**
     * Creates the adapter once. mController must be set before the first call.
     */
    protected AppendableSellerShowMessageListAdapter getSellerShowMessageListAdapter() {
        if (adapter == null) {
            adapter = new AppendableSellerShowMessageListAdapter(mController, this, true);
        }
        return adapter;
    }

    /**
     * Goes through the getter, so a refresh that comes before the list is set up creates the
     * adapter instead of reading an empty field.
     */
    public void refreshData() {
        getSellerShowMessageListAdapter().refreshData();
    }
}
