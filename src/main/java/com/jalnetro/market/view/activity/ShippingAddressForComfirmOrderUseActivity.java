/*
 * Lists shipping addresses for choosing one while confirming an order, and passes the id of the
 * previously selected address to the list adapter. onCreate reads that id from the intent extras
 * and keeps -1 when none is given. initView binds the add button and list and attaches an adapter
 * that starts with no rows. onPostCreate sets up the toolbar and calls refreshData.
 * writeDataToPage hides the add button at ten or more addresses and hands the list to the adapter.
 */
package com.jalnetro.market.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonShippingAddressListBean;
import com.jalnetro.market.controller.ShippingAddressForComfirmOrderUseController;
import com.jalnetro.market.view.adapter.ShippingAddressForComfirmOrderUseListViewAdapter;

public class ShippingAddressForComfirmOrderUseActivity extends ShippingAddressForComfirmOrderUseController {

    private static final String TAG = ShippingAddressActivity.class.getSimpleName();

    protected Button createShippingAddressButton;

    protected ListView mListView;

    protected long selectAddressId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_address);
        // Both the intent and its extras are checked because getExtras() returns null when nothing
        // was put, in which case selectAddressId stays -1.
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The key comes from a string resource, so the caller must put the id as a long under
            // that same key.
            selectAddressId = getIntent().getExtras().getLong(getResources().getString(R.string._intent_key_address_id), -1);
        }
    }

    @Override
    protected void initView() {
        super.initView();

        createShippingAddressButton = (Button) findViewById(R.id.createShippingAddressButton);
        mListView = (ListView) findViewById(R.id.shipping_address_listview);
        // selectAddressId is narrowed to int for the adapter; the default -1 stays -1.
        mShippingAddressForComfirmOrderUseListViewAdapter = new ShippingAddressForComfirmOrderUseListViewAdapter(this, null, (int) selectAddressId);
        mListView.setAdapter(mShippingAddressForComfirmOrderUseListViewAdapter);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setToolbarTitle("收货地址");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        refreshData();
    }

    @Override
    public void writeDataToPage(GsonShippingAddressListBean json) {
        // This is the same ten-address cap as the plain address screen: 10 addresses hide the add
        // button and 9 show it.
        if (json.data.length >= 10) {
            setAddButtonVisibility(View.GONE);
        } else {
            setAddButtonVisibility(View.VISIBLE);
        }

        mShippingAddressForComfirmOrderUseListViewAdapter.setData(json);
    }

    @Override
    public void setAddButtonVisibility(int visibility) {
        createShippingAddressButton.setVisibility(visibility);
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_shipping_address_empty;
    }

    @Override
    public String getEmptyHintText() {
        return "暂无收货地址";
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return findViewById(R.id.overscroll);
    }
}
