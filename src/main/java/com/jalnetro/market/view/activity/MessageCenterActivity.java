/*
 * Shows messages through AppendableMessageCenterListViewAdapter, which loads its own data when
 * refreshData is called. Tapping a row marks it read in the adapter and then opens its detail
 * through gotoMessageDetail. Each onResume cancels the status-bar notification whose id is
 * R.integer.notification_flag_id. The last three overrides define the empty state, built on the
 * overscroll view.
 */
package com.jalnetro.market.view.activity;

import android.app.NotificationManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalnetro.market.R;
import com.jalnetro.market.controller.MessageCenterController;
import com.jalnetro.market.view.adapter.AppendableMessageCenterListViewAdapter;

/**
 * 消息中心
 */
public class MessageCenterActivity extends MessageCenterController {
    private AppendableMessageCenterListViewAdapter mMessageCenterListViewAdapter;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
    }

    @Override
    protected void initView() {
        super.initView();
        mListView = findViewById(R.id.message_center_listview);
        mMessageCenterListViewAdapter = new AppendableMessageCenterListViewAdapter(this);
        mListView.setAdapter(mMessageCenterListViewAdapter);
        mListView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            // The row is marked read before navigation, so it already shows as read when the user
            // comes back.
            mMessageCenterListViewAdapter.setMessageListItemReaded(position);
            gotoMessageDetail(mMessageCenterListViewAdapter.getItem(position));

        });

        // The first load runs only after the adapter is attached to the list.
        refreshData();
    }

    @Override
    public void refreshData() {
        // Refreshing is handed entirely to the adapter; this class keeps no message list of its
        // own.
        mMessageCenterListViewAdapter.refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only on creation, so a notification that arrived
        // meanwhile is cleared too.
        cancelMessageNotification();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("消息中心");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    public void cancelMessageNotification() {
        NotificationManager nMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // NotificationManager.cancel(int) removes only this app's notification posted with that id
        // and no tag.
        nMgr.cancel(getResources().getInteger(R.integer.notification_flag_id));
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_message_center_empty;
    }

    @Override
    public String getEmptyHintText() {
        return "暂无任何消息";
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        // The overscroll view is looked up again on every call rather than cached.
        return findViewById(R.id.overscroll);
    }
}
