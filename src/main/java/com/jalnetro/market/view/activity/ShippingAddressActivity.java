/*
 * Lists the user's shipping addresses and offers an add button while there are fewer than ten.
 * initView binds the button and the list and attaches an adapter that starts with no data.
 * onPostCreate sets up the toolbar and calls refreshData. writeDataToPage, a controller hook,
 * takes an address list, toggles the add button and hands the list to the adapter.
 */
package com.jalnetro.market.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonShippingAddressListBean;
import com.jalnetro.market.controller.ShippingAddressController;
import com.jalnetro.market.view.adapter.ShippingAddressListViewAdapter;

public class ShippingAddressActivity extends ShippingAddressController {

    private static final String TAG = ShippingAddressActivity.class.getSimpleName();

    protected Button createShippingAddressButton;

    protected ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_address);
    }

    @Override
    protected void initView() {
        super.initView();

        createShippingAddressButton = (Button) findViewById(R.id.createShippingAddressButton);
        mListView = (ListView) findViewById(R.id.shipping_address_listview);
        // The adapter starts with null data and gets rows only when writeDataToPage calls setData.
        mShippingAddressListViewAdapter = new ShippingAddressListViewAdapter(this, null);
        mListView.setAdapter(mShippingAddressListViewAdapter);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setToolbarTitle("收货地址");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // Loading starts here, after onCreate has set the layout and the toolbar is configured.
        refreshData();
    }

    @Override
    public void writeDataToPage(GsonShippingAddressListBean json) {
        // Ten is the cap: with 10 or more addresses the add button is hidden, and with 9 or fewer
        // it shows.
        if (json.data.length >= 10) {
            setAddButtonVisibility(View.GONE);
        } else {
            setAddButtonVisibility(View.VISIBLE);
        }

        mShippingAddressListViewAdapter.setData(json);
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
        // The empty-state hooks above pair with the view whose id is overscroll.
        return findViewById(R.id.overscroll);
    }
}
