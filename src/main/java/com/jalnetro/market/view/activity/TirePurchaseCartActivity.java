/*
 * Shows the purchase cart: a shipping address header, a list of cart items and a bar with
 * select-all, delete and create-order actions. Loading data and the cart logic come from the
 * controller parent. This class binds the views and implements the hooks that parent calls:
 * address rendering, select-all state and the empty-view details. initView sets up the adapter
 * with no data and then asks for a refresh.
 */
package com.jalnetro.market.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.tools.BetterHighlightSpan;
import com.jalnetro.market.common.tools.FontColorSpan;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.controller.TirePurchaseCartController;
import com.jalnetro.market.view.adapter.TirePurchaseCarAdapter;

import lib.phenix.com.swipetorefresh.OverScrollLayout;

public class TirePurchaseCartActivity extends TirePurchaseCartController implements View.OnClickListener {

    private TextView addAddressHintTextView;

    private View userShippingAddressView;

    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAddress;

    private ListView lvTirePurchasesCar;

    private TextView tvSelectAllTip;
    private ImageView ivSelectAll;
    private Button btnDelete;
    private Button btnCreateOrder;

    private OverScrollLayout mOverScrollLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tirepurchase_car);
    }


    @Override
    protected void initView() {
        super.initView();
        addAddressHintTextView = (TextView) findViewById(R.id.add_address_hint_tv);
        userShippingAddressView = findViewById(R.id.user_shipping_address_view);

        tvName = (TextView) findViewById(R.id.tv_tire_receiver_name);
        tvPhone = (TextView) findViewById(R.id.tv_tire_receiver_tel);
        tvAddress = (TextView) findViewById(R.id.tv_tire_receiver_address);

        //select all
        tvSelectAllTip=(TextView)findViewById(R.id.tv_tirepurchcar_select_all);

        ivSelectAll = (ImageView) findViewById(R.id.iv_tirepurchcar_select_all);
        btnDelete = (Button) findViewById(R.id.btn_del_car_tire);
        btnCreateOrder = (Button) findViewById(R.id.btn_create_tire_record);


        ivSelectAll.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnCreateOrder.setOnClickListener(this);

        lvTirePurchasesCar = (ListView) findViewById(R.id.lv_tirepurchases_car);
        // Starts with a null list; this activity is passed both as the context and as the
        // adapter's callback target.
        mShoppingCartFragmentListViewAdapter = new TirePurchaseCarAdapter(this, null, this);
        lvTirePurchasesCar.setAdapter(mShoppingCartFragmentListViewAdapter);

        mOverScrollLayout=(OverScrollLayout) findViewById(R.id.overscroll);

        refreshData();
    }

    @Override
    protected void setNoAddressHintVisiAble() {
        // INVISIBLE rather than GONE, so the header keeps its space when the address view and the
        // hint trade places.
        userShippingAddressView.setVisibility(View.INVISIBLE);
        addAddressHintTextView.setVisibility(View.VISIBLE);
    }
    @Override
    protected void setHasAddressHintVisiAble() {
        userShippingAddressView.setVisibility(View.VISIBLE);
        addAddressHintTextView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("采购车");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void refreshAddressUi(){
        // The flag is used up here. Each fetched address is rendered once, and a later call with
        // no new fetch shows the add-address hint instead.
        if (isGetAddress) {
            isGetAddress = false;
            tvName.setText("收货人：" + gsonTirePurchCarAddressBean.consignee);
            tvPhone.setText(gsonTirePurchCarAddressBean.phone);
            tvAddress.setLineSpacing(DensityUtils.dp2px(this, 8), 1);

            String str = isAddressDefault ? " 默认地址 " : " 收货地址 ";
            // Both labels are exactly 6 characters (a space, four characters, a space), and the
            // span ranges 0–6 below depend on that length. The body that follows begins with the
            // two separator spaces, then the area name and the address.
            SpannableStringBuilder builder = new SpannableStringBuilder(str + "  " + gsonTirePurchCarAddressBean.areaName + gsonTirePurchCarAddressBean.address);
            // 前6个字符为地址标签，其后为地址正文
            builder.setSpan(new BetterHighlightSpan(getResources().getColor(R.color.app_text_color_fd8a19), DensityUtils.dp2px(this, 8),
                    DensityUtils.dp2px(this, 1)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The label is 11dp, white, on the highlight background. The body from index 6 onward
            // is grey at 13dp.
            builder.setSpan(new AbsoluteSizeSpan(11, true), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new FontColorSpan(getResources().getColor(android.R.color.white)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_text_color_666666)), 6, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(13, true), 6, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvAddress.setText(builder);
            setHasAddressHintVisiAble();
        } else {
            setNoAddressHintVisiAble();
        }
    }

    @Override
    public void onClick(View v) {
        // Create-order passes the clicked view to the parent's handler; delete and select-all call
        // their own parent operations.
        if (v.equals(btnCreateOrder)) {
            purchCartOper(v);
        } else if (v.equals(btnDelete)) {
            purchCartDelete();
        }
        else if (v.equals(ivSelectAll)){
            onClickSelectAll();
        }
    }

    @Override
    protected void refreshSelectAllTextView(String text) {
        tvSelectAllTip.setText(text);
        // The icon follows the parent's isSelectAll flag, while the caller supplies the text.
        if (!isSelectAll){
            ivSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.select_nor));
        }else ivSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.select_sel));
    }

    @Override
    public void setItemSelectStateChanged() {
        // Uses the adapter-wide check rather than the isSelectAll flag, so toggling single items
        // keeps the bar's text and icon in step.
        if (hasSelectAll()) {
            tvSelectAllTip.setText("取消全选");
            ivSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.select_sel));


        }else {
            tvSelectAllTip.setText("全选");
            ivSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.select_nor));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hides the keyboard for any touch that reaches the activity, meaning a touch that no
        // child view consumed.
        closeInput();
        return super.onTouchEvent(event);
    }


    /**
     * The empty-state image, hint text and the view to show them over are supplied to the parent
     * for when the cart has no items.
     */
    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_tire_purchase_list_empty;
    }

    @Override
    public String getEmptyHintText() {
        return "暂无相关商品";
    }


    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return mOverScrollLayout;
    }
}
