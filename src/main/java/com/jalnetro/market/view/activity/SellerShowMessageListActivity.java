/*
 * Shows the seller-show message list in a ListView backed by an appendable adapter, with a
 * back-arrow toolbar, and supplies the empty-state image, hint text and target view that the
 * inherited controller asks for.
 */
package com.jalnetro.market.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.jalnetro.market.R;
import com.jalnetro.market.controller.SellerShowMessageListController;
import com.jalnetro.market.view.adapter.AppendableSellerShowMessageListAdapter;

public class SellerShowMessageListActivity extends SellerShowMessageListController {
    private ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_show_message_list);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        android.support.v7.widget.Toolbar mActionBarToolbar = getActionBarToolbar();
        setToolbarTitle("消息");
        mActionBarToolbar.setNavigationIcon(
                R.drawable.ic_keyboard_arrow_left_white_36dp);
        mActionBarToolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    /**
     * The adapter is stored in the inherited adapter field and attached to the ListView before
     * refreshData is called, so the list is already bound to it when its data changes.
     */
    protected void initView() {
        super.initView();
        listView = (ListView) findViewById(R.id.listView);
        adapter = new AppendableSellerShowMessageListAdapter(this);
        listView.setAdapter(adapter);
        adapter.refreshData();

    }
    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_message_center_empty;
    }

    @Override
    public String getEmptyHintText() {
        return "暂无任何消息";
    }

    /**
     * The overscroll view is returned as the view the empty-state handling works on.
     */
    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return findViewById(R.id.overscroll);
    }
}
