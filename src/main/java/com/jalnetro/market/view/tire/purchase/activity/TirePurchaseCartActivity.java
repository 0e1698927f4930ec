/*
 * Renders a tire purchase cart: a shipping address header, an expandable list of cart items,
 * totals with promotions, and select-all, delete and create-order buttons. The parent controller
 * owns the adapter and address data and calls back into writeMoneyAndCountInfo, refreshAddressUi,
 * expandAllGroup and setItemSelectStateChanged; this class binds views and draws what it is given.
 * initView binds every view before calling refreshData, because those callbacks write into the
 * bound views. The list is also handed to ScrollableLayout as its scrollable container, so header
 * and list scroll together.
 */
package com.jalnetro.market.view.tire.purchase.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.common.tools.BetterHighlightSpan;
import com.jalnetro.market.common.tools.FontColorSpan;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.tire.purchase.adapter.TirePurchaseCartAdapter;
import com.jalnetro.market.view.tire.purchase.controller.TirePurchaseCartController;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

@Router("tire_purchase_cart")
public class TirePurchaseCartActivity extends TirePurchaseCartController implements View.OnClickListener, ScrollableHelper.ScrollableContainer {
    private TextView addAddressHintTextView;
    private View userShippingAddressView;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAddress;
    private TextView tvSelectAllTip;
    private ImageView ivSelectAll;
    private Button btnDelete;
    private ExpandableListView lvTirePurchasesCar;
    private View btnCreateOrder;
    private TextView totalGoodsModelCountTextView;
    private TextView totalGoodsCountTextView;
    private TextView totalPriceTextView;
    private TextView promotionTextView;
    private ScrollableLayout mScrollableLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tirepurchase_car);
    }

    @Override
    protected void initView() {
        super.initView();

        mScrollableLayout = findViewById(R.id.scrollableLayout);
        addAddressHintTextView = findViewById(R.id.add_address_hint_tv);
        userShippingAddressView = findViewById(R.id.user_shipping_address_view);
        tvName = findViewById(R.id.tv_tire_receiver_name);
        tvPhone = findViewById(R.id.tv_tire_receiver_tel);
        tvAddress = findViewById(R.id.tv_tire_receiver_address);
        tvSelectAllTip = findViewById(R.id.tv_tirepurchcar_select_all);
        ivSelectAll = findViewById(R.id.iv_tirepurchcar_select_all);
        btnDelete = findViewById(R.id.btn_del_car_tire);
        btnCreateOrder = findViewById(R.id.btn_create_tire_record);

        ivSelectAll.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnCreateOrder.setOnClickListener(this);

        lvTirePurchasesCar = findViewById(R.id.lv_tirepurchases_car);
        // Stored in the controller's field so that the controller's data and selection methods
        // work on the same adapter the list shows.
        mShoppingCartFragmentListViewAdapter = new TirePurchaseCartAdapter(this);

        lvTirePurchasesCar.setAdapter(mShoppingCartFragmentListViewAdapter);
        lvTirePurchasesCar.setGroupIndicator(null);
        // 分组与子项的点击均被消费，不展开也不收缩
        lvTirePurchasesCar.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            return true;
        });
        lvTirePurchasesCar.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            return true;
        });

        totalGoodsModelCountTextView = findViewById(R.id.total_goods_model_count_tv);
        totalGoodsCountTextView = findViewById(R.id.total_goods_count_tv);
        totalPriceTextView = findViewById(R.id.total_price_tv);
        promotionTextView = findViewById(R.id.promotion_tv);
        // ScrollableLayout asks getScrollableView, the cart list, whether inner scrolling is
        // possible.
        mScrollableLayout.getHelper().setCurrentScrollableContainer(this);
        refreshData();
    }

    @Override
    public void expandAllGroup() {
        // Needed because group and child clicks are consumed and there is no group indicator, so
        // the user cannot expand groups by hand.
        for (int i = 0; i < mShoppingCartFragmentListViewAdapter.getGroupCount(); i++) {
            lvTirePurchasesCar.expandGroup(i);
        }
    }

    @Override
    public void writeMoneyAndCountInfo(double totalPrice, int goodsModelCount, int goodsCount, List<String> promotionList) {
        // Counts are shown in orange through Html.fromHtml, e.g. 3 models reads "商品：3种" with "3种"
        // coloured. The price goes through StringUtils with 2 as the digit argument.
        totalGoodsModelCountTextView.setText(Html.fromHtml("商品：<font color='#fd8a19'>" + goodsModelCount + "种</font>"));
        totalGoodsCountTextView.setText(Html.fromHtml("数量：<font color='#fd8a19'>" + goodsCount + "件</font>"));
        totalPriceTextView.setText("¥" + StringUtils.getFormattedNumberValue(totalPrice, 2, false));
        // A null or empty list hides the promotion line; otherwise each promotion goes on its own
        // line.
        if (CollectionUtils.isEmpty(promotionList)) {
            promotionTextView.setVisibility(View.GONE);
        } else {
            promotionTextView.setVisibility(View.VISIBLE);
            promotionTextView.setText(StringUtils.joinStrings(promotionList, "\n"));
        }
    }

    @Override
    protected void setNoAddressHintVisiAble() {
        // INVISIBLE rather than GONE on both views keeps the header's space the same whichever one
        // is shown.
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
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void refreshAddressUi() {
        // isGetAddress is reset as soon as it is read, so a later call without new address data
        // shows the no-address hint.
        if (isGetAddress) {
            isGetAddress = false;

            tvName.setText("收货人：" + gsonTirePurchCarAddressBean.consignee);
            tvPhone.setText(gsonTirePurchCarAddressBean.phone);
            tvAddress.setLineSpacing(DensityUtils.dp2px(this, 8), 1f);

            // The label is padded with spaces and reads differently for a default address.
            String FrontStr = " 收货地址 ";
            if (isAddressDefault) {
                FrontStr = " 默认地址 ";
            }
            SpannableStringBuilder ssb = new SpannableStringBuilder(FrontStr + "  " + gsonTirePurchCarAddressBean.areaName + gsonTirePurchCarAddressBean.address);
            // The spans split at FrontStr.length(), e.g. 6 for " 默认地址 ": chars 0–5 get the orange
            // highlight, 11 dp size and white text, and the rest, starting with the two spaces, is
            // grey at 13 dp.
            ssb.setSpan(new BetterHighlightSpan(getResources().getColor(R.color.app_text_color_fd8a19), DensityUtils.dp2px(this, 8), DensityUtils.dp2px(this, 1)), 0, FrontStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new AbsoluteSizeSpan(11, true), 0, FrontStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new FontColorSpan(getResources().getColor(android.R.color.white)), 0, FrontStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_text_color_666666)), FrontStr.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new AbsoluteSizeSpan(13, true), FrontStr.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvAddress.setText(ssb);
            setHasAddressHintVisiAble();
        } else {
            setNoAddressHintVisiAble();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnCreateOrder)) {
            purchCartOper(v);
        } else if (v.equals(btnDelete)) {
            purchCartDelete();
        } else if (v.equals(ivSelectAll)) {
            onClickSelectAll();
        }
    }

    protected void onClickSelectAll() {
        // An empty cart is treated like a fully selected one: the tap clears the selection and
        // shows "全选". Otherwise it selects everything and shows "取消全选".
        if (mShoppingCartFragmentListViewAdapter.hasSelectAll() == true || mShoppingCartFragmentListViewAdapter.getGroupCount() <= 0) {
            tvSelectAllTip.setText("全选");
            mShoppingCartFragmentListViewAdapter.setSelectNone();
            ivSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.select_nor));
        } else {
            tvSelectAllTip.setText("取消全选");
            mShoppingCartFragmentListViewAdapter.setSelectAll();
            ivSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.select_sel));
        }
    }

    @Override
    public void setItemSelectStateChanged() {
        // Called after single items toggle; it copies the adapter's all-selected state onto the
        // label and icon.
        if (mShoppingCartFragmentListViewAdapter.hasSelectAll()) {
            tvSelectAllTip.setText("取消全选");
            ivSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.select_sel));
        } else {
            tvSelectAllTip.setText("全选");
            ivSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.select_nor));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        closeInput();
        return super.onTouchEvent(event);
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return lvTirePurchasesCar;
    }

    @Override
    public View getScrollableView() {
        return lvTirePurchasesCar;
    }


    @Override
    public String getEmptyHintText() {
        return "暂无相关商品";
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_tire_purchase_list_empty;
    }

}
