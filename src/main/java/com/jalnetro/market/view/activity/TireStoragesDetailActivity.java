/*
 * Shows the detail screen of a tire storage order, filling its views from the inherited order bean
 * (gsonTireStorageDetailBean) and the inherited getters. initView binds every view and hides both
 * the content block and the confirm button. RefreshUI depends on those fields, so it must run
 * after initView. It makes the content visible, builds a styled address line and fills the text
 * fields. Its status branch then decides whether the confirm button is shown, through
 * isShowCommitButton.
 */
package com.jalnetro.market.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.tools.BetterHighlightSpan;
import com.jalnetro.market.common.tools.FontColorSpan;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.ExpandableHeightListView;
import com.jalnetro.market.controller.TireStorageDetailController;
import com.jalnetro.market.view.adapter.TireStoragesDetailAdapter;

/**
 * Only view binding and rendering live here; the order bean and the getters for address, receiver,
 * prices and the adapter come from TireStorageDetailController.
 */
public class TireStoragesDetailActivity extends TireStorageDetailController {
    private LinearLayout llContent;
    private TextView tvReceiverAddress;
    private TextView tvReceiverName;
    private TextView tvReceiverPhone;
    private TextView tvRefusePrice;
    private TextView tvResultPrice;
    private TextView tvTireFrom;
    private TextView tvTirePerson;
    private TextView tvDate;
    private TextView tvOrderCode;
    private TextView tvAllnumber;
    private TextView tvStatus;
    private TextView tvTotalPrice;
    private ExpandableHeightListView llTires;
    private TireStoragesDetailAdapter mTireStoragesDetailAdapter;
    private ScrollView scrollView;
    /**
     * Confirm-receipt button: it starts GONE and is only made visible through isShowCommitButton,
     * and each click is passed to the inherited complete(v).
     */
    private Button btnCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout holds every view id that initView looks up, so it has to be set before those
        // lookups.
        setContentView(R.layout.activity_tirestorages_detail);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("订单详情");// 设置标题
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_black_36dp);// 设置显示的标志
        // The back arrow in the toolbar behaves like the system back key.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    public void refreshData() {
        super.refreshData();
    }

    @Override
    protected void initView() {
        scrollView = ( ScrollView ) findViewById(R.id.scrollView);
        llContent = ( LinearLayout ) findViewById(R.id.ll_tirestorage_content);
        // INVISIBLE rather than GONE keeps the layout's space while the still-empty fields are
        // hidden, until RefreshUI switches the block to VISIBLE.
        llContent.setVisibility(View.INVISIBLE);

        // receiver frame
        tvReceiverAddress = ( TextView ) findViewById(R.id.tv_tire_storage_detail_receiver_address);
        tvReceiverPhone = ( TextView ) findViewById(R.id.tv_tire_storage_detail_receiver_tel);
        tvReceiverName = ( TextView ) findViewById(R.id.tv_tire_storage_detail_receiver_name);
        tvRefusePrice = ( TextView ) findViewById(R.id.tv_refuseprice);
        tvResultPrice = ( TextView ) findViewById(R.id.tv_result_price);
        // code frame
        tvTireFrom = ( TextView ) findViewById(R.id.tv_tire_from);
        tvTirePerson = ( TextView ) findViewById(R.id.tv_tire_person);
        tvDate = ( TextView ) findViewById(R.id.tv_date);
        tvOrderCode = ( TextView ) findViewById(R.id.tv_orderCode);
        // information frame
        tvAllnumber = ( TextView ) findViewById(R.id.tv_allNumber);
        tvStatus = ( TextView ) findViewById(R.id.tv_orderStatus);
        tvTotalPrice = ( TextView ) findViewById(R.id.tv_totalprice);

        llTires = ( ExpandableHeightListView ) findViewById(R.id.ll_tires);
        // A null divider removes the separator lines between tire rows.
        llTires.setDivider(null);
        llTires.setExpanded(true);

        // 底部“确认收货”按钮
        btnCommit = ( Button ) findViewById(R.id.btn_storage_detail_confirm);
        // The button is hidden by default; only the "unstocked" status branch in RefreshUI can
        // show it.
        btnCommit.setVisibility(View.GONE);
        btnCommit.setOnClickListener(v -> complete(v));
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void RefreshUI() {
        llContent.setVisibility(View.VISIBLE);
        // receiver frame
        // Set lineSpace
        tvReceiverAddress.setLineSpacing(DensityUtils.dp2px(this, 8), 1.0f);

        // The label, one space plus four characters plus one space, is exactly 6 chars long, so
        // spans over 0..6 style only the label and spans over 6..length style the two spaces and
        // the address.
        String addreassInfo =" 收货地址 ";
        SpannableStringBuilder ssb = new SpannableStringBuilder(
                addreassInfo + "  " + getAddress());

        // Highlighted background behind the label characters 0..6, which are then drawn in 11sp
        // white; the address text gets 13sp grey.
        ssb.setSpan(
                new BetterHighlightSpan(getResources().getColor(
                        R.color.app_text_color_fd8a19), DensityUtils.dp2px(
                        this, 8), DensityUtils.dp2px(this, 1)), 0, 6,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 标签字体
        ssb.setSpan(
                new AbsoluteSizeSpan(11, true),
                0, 6,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 标签颜色设置
        ssb.setSpan(
                new FontColorSpan(getResources().getColor(
                        android.R.color.white)), 0, 6,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 文本颜色设置
        ssb.setSpan(
                new ForegroundColorSpan(getResources().getColor(
                        R.color.app_text_color_666666)), 6, ssb.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //文本大小
        ssb.setSpan(
                new AbsoluteSizeSpan(13, true),
                6, ssb.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvReceiverAddress.setText(ssb);

        tvReceiverName.setText(getReceiverName());
        tvReceiverPhone.setText(getTel());
        tvRefusePrice.setText(getRefusePrice());
        tvResultPrice.setText(getResultPrice());
        // code frame
        tvTireFrom.setText(getTireFrom());
        tvTirePerson.setText(getDelivery());
        // createDate arrives as a numeric string and is parsed to a long; the "MM-dd" pattern
        // shows only month and day, so the year and time are dropped.
        tvDate.setText(StringUtils.TimeStamp2Date(Long
                .parseLong(gsonTireStorageDetailBean.data.orderInfo.createDate),
                "MM-dd"));
        tvOrderCode.setText("订单号：" + gsonTireStorageDetailBean.data.orderInfo.sn);
        // information frarme
        if (gsonTireStorageDetailBean.data.orderInfo.shippingStatus// 订单状态
                .equals("unshipped")) {
            tvStatus.setText("未发货");
            isShowCommitButton(false);// 按钮隐藏
        } else if (gsonTireStorageDetailBean.data.orderInfo.purchOrderStatus// 订单状态
                .equals("unstocked")){
            tvStatus.setText("待入库");
            // isShow is a counter, not a flag: it sums the stocked and rejected quantities over
            // all items.
            int isShow = 0;

            // Example: totalNum 10, with items stocked 6 and rejected 4, gives a sum of 10, so the
            // button hides; stocked 6 with a null reject count gives 6, so it shows. Null counts
            // count as 0.
            int intValue = gsonTireStorageDetailBean.data.orderInfo.totalNum;
            for (int i = 0; i < gsonTireStorageDetailBean.data.orderInfo.itemList.length; i++) {
                Integer stockNum = 0;
                if (gsonTireStorageDetailBean.data.orderInfo.itemList[i].stockNum == null){
                    stockNum = 0;
                }else {
                    stockNum = gsonTireStorageDetailBean.data.orderInfo.itemList[i].stockNum;
                }

                //如果拒绝入库
                Integer rejectNum = 0;
                if (gsonTireStorageDetailBean.data.orderInfo.itemList[i].rejectNum == null){
                    rejectNum = 0;
                }else {
                    rejectNum = gsonTireStorageDetailBean.data.orderInfo.itemList[i].rejectNum;
                }
                isShow = isShow + stockNum;
                isShow = isShow + rejectNum;
            }

            if (intValue == isShow){
                isShowCommitButton(false);
            } else {
                isShowCommitButton(true);// 按钮显示
            }

        } else if (gsonTireStorageDetailBean.data.orderInfo.purchOrderStatus// 订单状态
                .equals("stocked")) {
            tvStatus.setText("已入库");
            isShowCommitButton(false);// 按钮隐藏
        } else if (gsonTireStorageDetailBean.data.orderInfo.purchOrderStatus //订单状态
                    .equals("cancelled")){
            // This branch does not touch the button, so it keeps its current visibility; any
            // status not listed also leaves tvStatus unchanged.
            tvStatus.setText("已取消");
        }
        // The font tag colours only the quantity; the text around it keeps the TextView's own
        // colour.
        tvAllnumber.setText(Html.fromHtml("共 <font color='#fd8a19'>"
                + gsonTireStorageDetailBean.data.orderInfo.totalNum + "</font> 件"));
        // The total is formatted with 2 decimals before being wrapped in the coloured font tag.
        tvTotalPrice.setText(Html.fromHtml("合计： <font color='#fd8a19'>¥"
                + StringUtils.getFormattedNumberValue(
                gsonTireStorageDetailBean.data.orderInfo.totalPrice, 2, false) + "</font>"));

        // TireStoragesDetailAdapter
        llTires.setEnabled(false);
        // The rows come from the inherited adapter getter, and the list is disabled beforehand so
        // its rows don't react to touches.
        llTires.setAdapter(getTireStoragesDetailAdapter());
        // After the content is filled, the scroll position goes back to the top of the screen.
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void isShowCommitButton(boolean isShow) {
        if (!isShow) {
            btnCommit.setVisibility(View.GONE);
        } else {
            btnCommit.setVisibility(View.VISIBLE);
        }
    }
}
