/*
 * Shows the seller show message tab. Once the view exists, it finds the host
 * MessageListController, attaches the seller show adapter, and starts the first load. Unlike the
 * system message tab, it sets no item click listener on the list. The over-scroll layout is the
 * view the empty-view base switches with the empty hint.
 */
package com.jalnetro.market.view.store.message.list.fragment;

import android.view.View;
import android.widget.ListView;

import com.jalnetro.market.R;
import com.jalnetro.market.view.store.message.list.controller.MessageListController;
import com.jalnetro.market.view.store.message.list.controller.SellerShowMessageListFragmentController;

import lib.phenix.com.swipetorefresh.OverScrollLayout;

/**
 * 秀店消息 tab of the message center.
 */
public class SellerShowMessageListFragment extends SellerShowMessageListFragmentController {

    private OverScrollLayout mOverScrollLayout;
    private ListView mListView;

    /**
     * mController and mContext live only in fields, so build the fragment through this factory.
     */
    public static SellerShowMessageListFragment getInstance(MessageListController mController) {
        SellerShowMessageListFragment fragment = new SellerShowMessageListFragment();
        fragment.mController = mController;
        fragment.mContext = mController;
        return fragment;
    }

    @Override
    protected void initView(View view) {
        // Takes the host activity as the controller when the factory fields are empty, as after a
        // recreate. This runs before super.initView, so mContext is set for the base class.
        if (mController == null && getActivity() instanceof MessageListController) {
            mController = (MessageListController) getActivity();
            mContext = mController;
        }
        super.initView(view);
        mOverScrollLayout = (OverScrollLayout) view.findViewById(R.id.overscroll);
        mListView = (ListView) view.findViewById(R.id.listView);
        if (mController == null) {
            return;
        }
        // The adapter is attached before refreshData, so the loaded pages show up in this list.
        mListView.setAdapter(getSellerShowMessageListAdapter());
        getSellerShowMessageListAdapter().refreshData();
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return mOverScrollLayout;
    }

    @Override
    public String getEmptyHintText() {
        return "暂无任何消息";
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_message_center_empty;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_list;
    }
}
