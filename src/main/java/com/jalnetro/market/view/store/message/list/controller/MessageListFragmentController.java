package com.jalnetro.market.view.store.message.list.controller;

import com.jalnetro.market.view.base.fragment.BaseContainEmptyViewFragment;
import com.jalnetro.market.view.store.message.list.adapter.AppendableMessageListAdapter;

import java.util.HashMap;

public abstract class MessageListFragmentController extends BaseContainEmptyViewFragment {

    protected MessageListController mController;
    protected AppendableMessageListAdapter adapter;

    /**
     * Creates the adapter once. mController must be set before the first call.
     */
    protected AppendableMessageListAdapter getMessageListAdapter() {
        if (adapter == null) {
            adapter = new AppendableMessageListAdapter(mController, this, new HashMap<>(), true);
        }
        return adapter;
    }

    public void refreshData() {
        getMessageListAdapter().refreshData();
    }

    /**
     * The row is marked read before leaving, so it shows as read on return.
     */
    protected void onMessageItemClick(int position) {
        getMessageListAdapter().setMessageListItemRead(position);
        if (mController != null) {
            mController.gotoMessageDetail(getMessageListAdapter().getItem(position));
        }
    }
}
