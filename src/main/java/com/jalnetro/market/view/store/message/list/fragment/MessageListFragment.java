/*
 * Shows the system message tab. Once the view exists, it finds the host MessageListController,
 * attaches the shared message adapter to the list, and starts the first load. A tap on a row goes
 * to onMessageItemClick, which marks the row read and then opens its detail. The over-scroll
 * layout is the view the empty-view base switches with the empty hint.
 */
package com.jalnetro.market.view.store.message.list.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalnetro.market.R;
import com.jalnetro.market.view.store.message.list.controller.MessageListController;
import com.jalnetro.market.view.store.message.list.controller.MessageListFragmentController;

import lib.phenix.com.swipetorefresh.OverScrollLayout;

/**
 * 系统消息 tab of the message center.
 */
public class MessageListFragment extends MessageListFragmentController {

    private OverScrollLayout mOverScrollLayout;
    private ListView mListView;

    /**
     * mController and mContext live only in fields, so build the fragment through this factory.
     */
    public static MessageListFragment getInstance(MessageListController mController) {
        MessageListFragment fragment = new MessageListFragment();
        fragment.mController = mController;
        fragment.mContext = mController;
        return fragment;
    }

    @Override
    protected void initView(View view) {
        // The fields set by the factory are lost when the fragment is recreated, so the host
        // activity is taken as the controller when it is one. This runs before super.initView, so
        // mContext is already set when the base class runs.
        if (mController == null && getActivity() instanceof MessageListController) {
            mController = (MessageListController) getActivity();
            mContext = mController;
        }
        super.initView(view);
        mOverScrollLayout = (OverScrollLayout) view.findViewById(R.id.overscroll);
        mListView = (ListView) view.findViewById(R.id.listView);
        // Without a controller, no adapter is attached and no click listener is set, so the list
        // stays blank and nothing loads.
        if (mController == null) {
            return;
        }
        // The adapter is attached before the first load, so loaded rows appear in this list.
        mListView.setAdapter(getMessageListAdapter());
        mListView.setOnItemClickListener((AdapterView<?> parent, View itemView, int position, long id) ->
                onMessageItemClick(position));
        getMessageListAdapter().refreshData();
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
