/*
 * Shows one shop order's details, looked up by the order serial passed as "orderSn", and fills its
 * views from a GsonOrderDetailActivityOrderInfoBean. writeBaseDataToPageStep1 fills the parts
 * every order shares: consignee, goods list, amounts, invoice and shipping trace. Each
 * writeDataWithOrderMode override then renders one order state: its status label, its payment or
 * finish time, and which bottom buttons show and what they do. initView must run before any of
 * these, because they write into the view fields it looks up. The courier trace is fetched
 * asynchronously and appended to the layout only when its response has entries.
 */
package com.jalnetro.market.view.shop.order.detail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.HttpUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.adapter.LinearLayoutAdapter;
import com.jalnetro.market.view.shop.detail.bean.GsonKuaidi100ResponseBean;
import com.jalnetro.market.view.shop.order.detail.adapter.AutoSpaceShopOrderDetailGoosdListAdapter;
import com.jalnetro.market.view.shop.order.detail.adapter.AutoSpaceShopOrderDetailShippingInfoListViewAdapter;
import com.jalnetro.market.view.shop.order.detail.bean.GsonOrderDetailActivityOrderInfoBean;
import com.jalnetro.market.view.shop.order.detail.controller.AutoSpaceShopOrderDetailController;

import java.util.HashMap;

/**
 * The route takes orderSn as a string parameter, and onCreate reads it back from the intent extras
 * under that same key.
 */
@Router(value = "auto_space_shop_order_detail", stringParams = {"orderSn"})
public class AutoSpaceShopOrderDetailActivity extends AutoSpaceShopOrderDetailController {
    private static final String TAG = "AutoSpaceShopOrderDetailActivity";
    // Container for every bottom action row; the state methods hide it for states with no actions
    // and show it otherwise.
    private View bottomButonLayout;
    private View comfirmReceivingButtonLayout;
    private View noticeShippingButtonLayout;
    private View noticePayingButtonLayout;
    private View centerDiverLine;
    private ScrollView mScrollView;
    private TextView orderStateTextView;
    private Button requestRefundButton;
    private Button cancelOrderButton;
    private Button noticePayingButton;
    private Button noticeShippingButton;
    private TextView orderTimeSNTextView;
    /**
     * 收货人
     */
    private TextView shippingConsigneeTextView;
    /**
     * 收货人电话
     */
    private TextView shippingPhoneTextView;
    private TextView shippingAddressTextView;
    private TextView invoiceInfoTextView;
    private TextView buyCountTextView;
    private TextView totalPriceTextView;
    private TextView noteInfoTextView;
    private MyLLAddViewOnLayoutView orderIncludeItemsLinearLayout;
    // Block holding the shipping trace; it starts hidden and becomes visible only when the order
    // has at least one shipping record.
    private View shippingTraceView;
    private TextView shippingInfoTextView;
    private MyLLAddViewOnLayoutView shippingInfoLinearLayout;
    private View payTimeInfoView;
    private TextView payTimeInfoTextView;
    private TextView shippingWayTextView;
    private TextView shippingFeeTextView;
    private TextView totalAmountInfoTextView;
    private View usePointInfoView;
    private TextView usePointInfoTextView;
    private View useBalanceInfoView;
    private TextView useBalanceInfoTextView;
    private TextView payMoneyTextView;

    // Row for the amount actually paid or still payable; it is shown only once the order is at
    // least partly paid.
    private View truePayMoneyView;
    private View useCouponInfoView;
    private TextView useCouponTitleTextView;
    private TextView useCouponInfoTextView;
    private TextView payMoneyTitleTextView;

    @Override
    protected void onCreate(Bundle receiveBundle) {
        super.onCreate(receiveBundle);
        setContentView(R.layout.activity_autospace_shop_order_detail);

        // Intent extras take priority; the saved-state bundle is used only when the intent carried
        // no extras, such as after the activity is recreated.
        this.receiveBundle = getIntent().getExtras();
        if (receiveBundle != null && this.receiveBundle == null) {
            this.receiveBundle = receiveBundle;
        }
        // Without any bundle there is no order serial to look up, so the activity shows an error
        // toast and closes before reading orderSn.
        if (this.receiveBundle == null) {
            showSimpleToast("数据错误");
            finish();//没有传递orderSN相当于没有带数据
            return;
        }
        _orderSN = this.receiveBundle.getString("orderSn");
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Stores the serial under the same "orderSn" key onCreate reads, so a recreated activity
        // can fall back to the saved bundle.
        bundle.putString("orderSn", _orderSN);
        super.onSaveInstanceState(bundle);
    }


    @Override
    protected void initView() {
        super.initView();
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        payMoneyTitleTextView = (TextView) findViewById(R.id.pay_money_title);

        useBalanceInfoTextView = (TextView) findViewById(R.id.use_balance_info_tv);
        useBalanceInfoView = (View) findViewById(R.id.use_balance_info_view);

        totalAmountInfoTextView = (TextView) findViewById(R.id.total_amount_info_tv);
        shippingConsigneeTextView = (TextView) findViewById(R.id.shipping_consignee_tv);
        shippingPhoneTextView = (TextView) findViewById(R.id.shipping_phone_tv);
        shippingAddressTextView = (TextView) findViewById(R.id.shipping_address_tv);
        orderTimeSNTextView = (TextView) findViewById(R.id.order_time_sn_tv);
        orderStateTextView = (TextView) findViewById(R.id.order_state_tv);
        buyCountTextView = (TextView) findViewById(R.id.buy_count);
        totalPriceTextView = (TextView) findViewById(R.id.total_price_tv);
        invoiceInfoTextView = (TextView) findViewById(R.id.invoice_info_tv);
        noteInfoTextView = (TextView) findViewById(R.id.note_info_tv);
        orderIncludeItemsLinearLayout = (MyLLAddViewOnLayoutView) findViewById(R.id.order_include_items_linearlayout);
        shippingTraceView = (View) findViewById(R.id.shipping_trace_view);
        // Hidden up front so an order with no shipping records never shows an empty trace block;
        // initShippingInfoView turns it back on when needed.
        shippingTraceView.setVisibility(View.GONE);
        shippingInfoTextView = (TextView) findViewById(R.id.shipping_info_tv);
        shippingInfoLinearLayout = (MyLLAddViewOnLayoutView) findViewById(R.id.shipping_info_linear_layout);
        payTimeInfoTextView = (TextView) findViewById(R.id.pay_time_info);
        payTimeInfoView = findViewById(R.id.pay_time_info_view);

        bottomButonLayout = (View) findViewById(R.id.bottom_buton_layout);
        comfirmReceivingButtonLayout = (View) findViewById(R.id.comfirm_receiving_button_layout);
        noticeShippingButtonLayout = (View) findViewById(R.id.notice_shipping_button_layout);
        noticePayingButtonLayout = (View) findViewById(R.id.notice_paying_btn_layout);
        cancelOrderButton = (Button) findViewById(R.id.cancel_order_btn);
        noticePayingButton = (Button) findViewById(R.id.notice_paying_btn);
        noticeShippingButton = (Button) findViewById(R.id.notice_shipping_btn);
        requestRefundButton = (Button) findViewById(R.id.request_refund_btn);
        shippingWayTextView = (TextView) findViewById(R.id.shipping_way_tv);
        shippingFeeTextView = (TextView) findViewById(R.id.shipping_fee_tv);
        usePointInfoTextView = (TextView) findViewById(R.id.use_point_info_tv);
        payMoneyTextView = (TextView) findViewById(R.id.pay_money_tv);
        centerDiverLine = findViewById(R.id.center_diver_line);
        usePointInfoView = findViewById(R.id.use_point_info_view);
        truePayMoneyView = findViewById(R.id.true_pay_money_view);
        useCouponInfoView = findViewById(R.id.use_coupon_info_view);
        useCouponTitleTextView = (TextView) findViewById(R.id.use_coupon_title_tv);
        useCouponInfoTextView = (TextView) findViewById(R.id.use_coupon_info_tv);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void writeBaseDataToPageStep1(GsonOrderDetailActivityOrderInfoBean bean) {

        // A blank tel from the server leaves the existing onlineServicePhoneNumber untouched
        // instead of overwriting it with an empty value.
        if (!StringUtils.isBlank(bean.data.tel)) {
            this.onlineServicePhoneNumber = bean.data.tel;
        }

        shippingConsigneeTextView.setText("收货人：" + bean.data.consignee);
        shippingPhoneTextView.setText(bean.data.phone);
        shippingAddressTextView.setLineSpacing(DensityUtils.dp2px(this,8), 1.0f);
        // The "收货地址" label is set in a white font and padded with non-breaking spaces before the
        // area name. The line spacing set just above adds 8dp between wrapped lines of long
        // addresses.
        shippingAddressTextView.setText(Html.fromHtml("&nbsp;<font color='#ffffff'>"+"收货地址"+"</font>&nbsp;&nbsp;&nbsp;"+bean.data.areaName));
        // Only month and day of the creation timestamp are shown, followed by the order serial,
        // e.g. "03-15 订单号:…".
        orderTimeSNTextView.setText(StringUtils.TimeStamp2Date(bean.data.createDate, "MM-dd") + " 订单号:" + bean.data.sn);
        buyCountTextView.setText(Html.fromHtml("共 <font color='#fd8a19'>" + bean.data.quantity + "</font> 件商品"));
        // The total is formatted to two decimals and colored orange through Html.fromHtml, e.g.
        // 128.5 is shown as "合计：¥ 128.50".
        totalPriceTextView.setText(Html.fromHtml("合计：<font color='#fd8a19'>¥ " + StringUtils.getFormattedNumberValue(bean.data.totalPrice, 2, false) + "</font>"));
        noteInfoTextView.setText(StringUtils.nullStrToEmpty(bean.data.memo));
        // The goods adapter is filled and the divider is set (0.5dp, color e5e5e5) before initView
        // is called on the LinearLayoutAdapter that places items into
        // orderIncludeItemsLinearLayout.
        AutoSpaceShopOrderDetailGoosdListAdapter goodsListAdapter = new AutoSpaceShopOrderDetailGoosdListAdapter(this,this);
        goodsListAdapter.setData(bean.data.items);
        LinearLayoutAdapter goodsLayoutAdapter = new LinearLayoutAdapter(this, orderIncludeItemsLinearLayout, goodsListAdapter);
        goodsLayoutAdapter.setDividerColor(getResources().getColor(R.color.app_bg_e5e5e5));
        goodsLayoutAdapter.setShowDivider(true);
        goodsLayoutAdapter.setDividerHeight(DensityUtils.dp2px(this,0.5f));
        goodsLayoutAdapter.initView();

        initOrderInfoView(bean);

        initShippingInfoView(bean);

        invoiceInfoTextView.setText(StringUtils.nullStrToEmpty(bean.data.invoiceTitle));
    }


    @SuppressLint("SetTextI18n")
    public void initOrderInfoView(GsonOrderDetailActivityOrderInfoBean bean) {

        // A blank shipping method name is shown as "未知" rather than as an empty field.
        if (StringUtils.isBlank(bean.data.shippingMethodName)) {
            shippingWayTextView.setText("未知");
        } else {
            shippingWayTextView.setText(bean.data.shippingMethodName);
        }
        shippingFeeTextView.setText("¥" + StringUtils.getFormattedNumberValue(bean.data.freight, 2, false));


        totalAmountInfoTextView.setText("¥" + StringUtils.getFormattedNumberValue(bean.data.amount, 2, false));

        boolean needShowCenterLine = false;

        // The coupon row is shown only for a non-null discount above zero. For example,
        // couponDiscount 5 with name "满减" reads "满减¥5.00", while null, 0 or a negative value hides
        // the row.
        if (bean.data.couponDiscount != null && !(bean.data.couponDiscount <= 0)) {
            needShowCenterLine = true;
            useCouponInfoView.setVisibility(View.VISIBLE);
            useCouponTitleTextView.setText("优惠券");
            useCouponInfoTextView.setText(bean.data.couponName + "¥" + StringUtils.getFormattedNumberValue(bean.data.couponDiscount.doubleValue(), 2, false));

        } else {
            needShowCenterLine = false;
            LogUtils.e("useCouponInfoView.GONE");
            useCouponInfoView.setVisibility(View.GONE);
        }
        //已支付的，取实际
        if (isAtLeastPartialPay(bean.data)) {
            useBalanceInfoView.setVisibility(View.VISIBLE);
            truePayMoneyView.setVisibility(View.VISIBLE);
            usePointInfoView.setVisibility(View.VISIBLE);
            centerDiverLine.setVisibility(View.VISIBLE);

            useBalanceInfoTextView.setText("¥" + StringUtils.getFormattedNumberValue(bean.data.amountPaid, 2, false));
            // Points line combines the points used with their cash value, e.g. 200 points worth 2
            // yields "200积分抵¥2.00".
            usePointInfoTextView.setText(bean.data.pointUsed + "积分抵¥" + StringUtils.getFormattedNumberValue(bean.data.pointPaid, 2, false));
            //已支付，付款单，显示实付
            if (isPaid(bean.data)) {
                payMoneyTitleTextView.setText(("实付款（含运费）"));
                payMoneyTextView.setText("¥" + StringUtils.getFormattedNumberValue(bean.data.totalPaid, 2, false));
            } else {
                //待付款单，没实付，只有已付和应该付
                payMoneyTitleTextView.setText(("剩余应付（含运费）"));

                payMoneyTextView.setText("¥" + StringUtils.getFormattedNumberValue(bean.data.amountPayable, 2, false));
            }

        } else {
            // For an unpaid order the divider stays visible only when the coupon row shows.
            // Otherwise it becomes INVISIBLE, which keeps its space, rather than GONE.
            if (needShowCenterLine) {
                centerDiverLine.setVisibility(View.VISIBLE);
            } else {
                centerDiverLine.setVisibility(View.INVISIBLE);
            }

            truePayMoneyView.setVisibility(View.GONE);
            usePointInfoView.setVisibility(View.GONE);
            useBalanceInfoView.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    public void initPaymentTextview(GsonOrderDetailActivityOrderInfoBean bean) {
        if (bean.data.payTime > 0) {
            payTimeInfoView.setVisibility(View.VISIBLE);
            payTimeInfoTextView.setText("付款时间：" + StringUtils.TimeStamp2Date(bean.data.payTime, "yyyy-MM-dd HH:mm"));
        } else {
            payTimeInfoView.setVisibility(View.GONE);
        }
    }
    @SuppressLint("SetTextI18n")
    public void initPaymentTextview(GsonOrderDetailActivityOrderInfoBean bean, boolean isComplete) {
        if (bean.data.payTime <= 0 && bean.data.updateDate <= 0) {
            payTimeInfoView.setVisibility(View.GONE);
        } else {
            payTimeInfoView.setVisibility(View.VISIBLE);
            String text = "";
            if (bean.data.payTime > 0) {
                text = "付款时间：" + StringUtils.TimeStamp2Date(bean.data.payTime, "yyyy-MM-dd HH:mm");
            }
            if (bean.data.updateDate > 0) {
                // The blank-line separator is added only when a payment line already exists, so
                // the text never starts with empty lines.
                if (!StringUtils.isBlank(text)) {
                    text += "\n\n";
                }
                if (isComplete) {
                    text += "完成时间：" + StringUtils.TimeStamp2Date(bean.data.updateDate, "yyyy-MM-dd HH:mm");
                } else {
                    text += "取消时间：" + StringUtils.TimeStamp2Date(bean.data.updateDate, "yyyy-MM-dd HH:mm");
                }
            }
            payTimeInfoTextView.setText(text);
        }
    }


    @Override
    public void writeDataWithOrderModeUnknown(GsonOrderDetailActivityOrderInfoBean bean) {
        orderStateTextView.setText("未知订单状态");
        bottomButonLayout.setVisibility(View.GONE);
        mScrollView.getLayoutParams();
        setScrollMarginVisible(false);
        initPaymentTextview(bean);
    }

    @Override
    public void writeDataWithOrderModeCancelled(GsonOrderDetailActivityOrderInfoBean bean) {
        orderStateTextView.setText("已取消");
        // Passing false makes updateDate appear as the cancel time ("取消时间").
        initPaymentTextview(bean, false);
        bottomButonLayout.setVisibility(View.GONE);
        setScrollMarginVisible(false);
    }

    @Override
    public void writeDataWithOrderModeNeedPay(GsonOrderDetailActivityOrderInfoBean bean) {
        orderStateTextView.setText("待付款");
        initPaymentTextview(bean);
        bottomButonLayout.setVisibility(View.VISIBLE);
        setScrollMarginVisible(true);
        comfirmReceivingButtonLayout.setVisibility(View.GONE);
        noticeShippingButtonLayout.setVisibility(View.GONE);
        noticePayingButtonLayout.setVisibility(View.VISIBLE);
        noticePayingButton.setOnClickListener(view -> goToCheckPay(bean));
        cancelOrderButton.setOnClickListener(view -> cancelOrderTask(bean));
    }

    @Override
    public void writeDataWithOrderModeOver(GsonOrderDetailActivityOrderInfoBean bean) {
        orderStateTextView.setText("交易完成");
        bottomButonLayout.setVisibility(View.GONE);
        setScrollMarginVisible(false);
        initPaymentTextview(bean, true);
    }

    @Override
    public void writeDataWithOrderModeWaitingForMasterComfirm(GsonOrderDetailActivityOrderInfoBean bean) {
        bottomButonLayout.setVisibility(View.GONE);
        setScrollMarginVisible(false);
        orderStateTextView.setText("等待客服确认");
        initPaymentTextview(bean);
    }

    @Override
    public void writeDataWithOrderModeWaitingSending(GsonOrderDetailActivityOrderInfoBean bean) {
        orderStateTextView.setText("待发货");
        bottomButonLayout.setVisibility(View.VISIBLE);
        setScrollMarginVisible(true);
        initPaymentTextview(bean);
        comfirmReceivingButtonLayout.setVisibility(View.GONE);
        noticeShippingButtonLayout.setVisibility(View.VISIBLE);
        noticePayingButtonLayout.setVisibility(View.GONE);
        noticeShippingButton.setOnClickListener(v -> startNoticeShippingTask());
    }

    @Override
    protected void writeDataWithOrderModePartialPay(GsonOrderDetailActivityOrderInfoBean bean) {
        orderStateTextView.setText("部分付款");
        initPaymentTextview(bean);
        bottomButonLayout.setVisibility(View.VISIBLE);
        setScrollMarginVisible(true);
        comfirmReceivingButtonLayout.setVisibility(View.GONE);
        noticeShippingButtonLayout.setVisibility(View.GONE);
        noticePayingButtonLayout.setVisibility(View.VISIBLE);
        noticePayingButton.setOnClickListener(view -> goToCheckPay(bean));
        cancelOrderButton.setOnClickListener(view -> cancelOrderTask(bean));
    }

    @Override
    public void writeDataWithOrderModeNeedComfirmReceive(GsonOrderDetailActivityOrderInfoBean bean) {
        //待收货，需要确认收货
        orderStateTextView.setText("待收货");
        initPaymentTextview(bean);
        bottomButonLayout.setVisibility(View.VISIBLE);
        setScrollMarginVisible(true);
        comfirmReceivingButtonLayout.setVisibility(View.VISIBLE);
        noticeShippingButtonLayout.setVisibility(View.GONE);
        noticePayingButtonLayout.setVisibility(View.GONE);
        // In this state the request_refund_btn inside the confirm-receiving row is the button
        // bound to comfirmReceivingTask for this order.
        requestRefundButton.setOnClickListener(v -> comfirmReceivingTask(bean));
    }

    @Override
    protected void writeDataWithOrderModePartialShipment(GsonOrderDetailActivityOrderInfoBean bean) {
        orderStateTextView.setText("部分发货");
        bottomButonLayout.setVisibility(View.VISIBLE);
        setScrollMarginVisible(true);
        initPaymentTextview(bean);
        comfirmReceivingButtonLayout.setVisibility(View.GONE);
        noticeShippingButtonLayout.setVisibility(View.VISIBLE);
        noticePayingButtonLayout.setVisibility(View.GONE);
        noticeShippingButton.setOnClickListener(v -> startNoticeShippingTask());
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sets the title and a left-arrow navigation icon whose click behaves like the system back
        // button.
        setToolbarTitle("订单详情");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }
    public void setScrollMarginVisible(boolean visible) {
    }

    @SuppressLint("SetTextI18n")
    private void initShippingInfoView(GsonOrderDetailActivityOrderInfoBean bean) {
        if (bean.data.shippingInfos == null) {
            shippingTraceView.setVisibility(View.GONE);
        } else if (bean.data.shippingInfos.length == 0) {
            shippingTraceView.setVisibility(View.GONE);
        } else {
            shippingTraceView.setVisibility(View.VISIBLE);
            // Missing courier name or tracking number is replaced in the bean itself with a
            // placeholder. The placeholder tracking number ("未知单号") is then also sent as the
            // postid query value.
            if (StringUtils.isEmpty(bean.data.shippingInfos[0].deliveryCorp)) {
                bean.data.shippingInfos[0].deliveryCorp = "未知快递商家";
            }
            if (StringUtils.isEmpty(bean.data.shippingInfos[0].trackingNo)) {
                bean.data.shippingInfos[0].trackingNo = "未知单号";
            }
            shippingInfoTextView.setText("物流信息\n" + bean.data.shippingInfos[0].deliveryCorp + " " + bean.data.shippingInfos[0].trackingNo);
            //请求快递100的数据，获取物流信息
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("type", bean.data.shippingInfos[0].deliveryCorpCode);
            paramsMap.put("postid", bean.data.shippingInfos[0].trackingNo);
            GsonRequest<GsonKuaidi100ResponseBean> request = new GsonRequest<>(Request.Method.GET, HttpUtils.SplitUrlWithparameters(URLInterface.Companion.getNATIVE_API_KUAIDI100_DATA(), paramsMap), null, GsonKuaidi100ResponseBean.class,
                    kuaidiBean -> {
                        // A null response, null data or an empty trace list leaves
                        // shippingInfoLinearLayout untouched, so only the header text remains.
                        if (kuaidiBean == null) {
                            return;
                        }
                        if (kuaidiBean.data == null) {
                            return;
                        }
                        if (kuaidiBean.data.length == 0) {
                            return;
                        }
                        AutoSpaceShopOrderDetailShippingInfoListViewAdapter shippingInfoAdapter = new AutoSpaceShopOrderDetailShippingInfoListViewAdapter(AutoSpaceShopOrderDetailActivity.this, kuaidiBean);
                        LinearLayoutAdapter goodsLayoutAdapter = new LinearLayoutAdapter(AutoSpaceShopOrderDetailActivity.this, shippingInfoLinearLayout, shippingInfoAdapter);
                        // Trace entries are separated by a transparent 12dp divider, which adds
                        // spacing rather than a visible line.
                        goodsLayoutAdapter.setDividerColor(getResources().getColor(android.R.color.transparent));
                        goodsLayoutAdapter.setShowDivider(true);
                        goodsLayoutAdapter.setDividerHeight(DensityUtils.dp2px(AutoSpaceShopOrderDetailActivity.this, 12));
                        goodsLayoutAdapter.initView();
                    }, error -> {
                    });

            // The request runs through the queue owned by the controller, and its callbacks fill
            // the trace list after the rest of the page is drawn.
            addRequestToRequestQueue(request);
        }
    }


}
