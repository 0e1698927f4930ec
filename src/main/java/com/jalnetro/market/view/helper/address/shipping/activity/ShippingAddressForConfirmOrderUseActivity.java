/*
 * Address list opened from order confirmation with an addressId route parameter marking the
 * address currently chosen. onCreate reads that id from the Intent extras, and initView passes it
 * to the adapter along with empty data. onPostCreate sets the toolbar and calls refreshData, and
 * writeDataToPage fills the adapter and hides the add button at 10 or more addresses. The
 * empty-state overrides match the plain shipping list screen.
 */
package com.jalnetro.market.view.helper.address.shipping.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.view.helper.address.shipping.adapter.ShippingAddressForConfirmOrderUseListViewAdapter;
import com.jalnetro.market.view.helper.address.shipping.bean.GsonShippingAddressListBean;
import com.jalnetro.market.view.helper.address.shipping.controller.ShippingAddressForConfirmOrderUseController;

@Router(value = "shipping_address_for_confirm_order_use", longParams = "addressId")
public class ShippingAddressForConfirmOrderUseActivity extends ShippingAddressForConfirmOrderUseController {
    private static final String TAG = "ShippingAddressForConfirmOrderUseActivity";
    protected Button createShippingAddressButton;
    /**
     * -1 stands for no address pre-selected; it stays -1 when the Intent has no extras.
     */
    protected long selectAddressId = -1;
    protected ListView mListView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_address);

        if (getIntent() != null && getIntent().getExtras() != null)
        {
            // The router declares addressId as a long parameter, so it is read with getLong and
            // falls back to -1 when absent.
            selectAddressId = getIntent().getExtras().getLong("addressId",-1);
        }

    }

    @Override
    protected void initView() {
        super.initView();
        createShippingAddressButton = (Button) findViewById(R.id.createShippingAddressButton);
        mListView = (ListView) findViewById(R.id.shipping_address_listview);

        // The id is narrowed to int for the adapter, which keeps only the low 32 bits, so
        // 2147483648 becomes -2147483648 while -1 stays -1.
        mShippingAddressForConfirmOrderUseListViewAdapter = new ShippingAddressForConfirmOrderUseListViewAdapter(this, null,(int)selectAddressId);
        mListView.setAdapter(mShippingAddressForConfirmOrderUseListViewAdapter);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("收货地址");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Loading starts after the toolbar is configured, and the adapter already holds the
        // selected id by then.
        refreshData();
    }

    @Override
    public void writeDataToPage(GsonShippingAddressListBean gsonShippingAddressListBean) {
        // 收货地址达到 10 条时隐藏新增按钮
        if (gsonShippingAddressListBean.data.length >= 10) {
            // Ten or more addresses hide the add button and fewer show it; for example, 10 hides
            // it and 9 shows it.
            setAddButtonVisibility(View.GONE);
        } else {
            setAddButtonVisibility(View.VISIBLE);
        }
        // The whole bean goes to the adapter, which was built with the selected address id.
        mShippingAddressForConfirmOrderUseListViewAdapter.setData(gsonShippingAddressListBean);
    }


    @Override
    public void setAddButtonVisibility(int visibilityState) {
        createShippingAddressButton.setVisibility(visibilityState);
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        // The overscroll view is the area the controller's empty-state handling works on, together
        // with the hint text and image below.
        return findViewById(R.id.overscroll);
    }

    @Override
    public String getEmptyHintText() {
        return "暂无收货地址";
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_shipping_address_empty;
    }
}
