/*
 * Shows one shop order's detail screen by filling bound views from a parsed order-info bean.
 * onCreate reads the order serial number from the intent extras, falling back to saved state, and
 * initView binds every view. The overridden hooks from the controller superclass then write the
 * page: writeBaseDataToPageStep1 fills address, items, totals and payment breakdown, and starts a
 * GET that loads courier trace lines into the shipping section. One writeDataWithOrderMode...
 * method per order state sets the status label, the pay/finish time block, and which bottom
 * buttons show and what they run.
 */
package com.jalnetro.market.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonKuaidi100ResponseBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonOrderDetailActivityOrerInfoBean;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.HttpUtils;
import com.jalnetro.market.common.utils.LinearLayoutAdapter;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.controller.AutoSpaceShopOrderDetailController;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.adapter.AutoSpaceShopOrderDetailGoosdListAdapter;
import com.jalnetro.market.view.adapter.AutoSpaceShopOrderDetailShippingInfoListViewAdapter;

import java.util.HashMap;

/**
 * Holds view references only; order data arrives through the hook methods as a
 * GsonOrderDetailActivityOrerInfoBean, and the network and order actions come from the superclass.
 */
public class AutoSpaceShopOrderDetailActivity extends AutoSpaceShopOrderDetailController {

    private static final String TAG = AutoSpaceShopOrderDetailActivity.class.getSimpleName();

    private View bottomButonLayout;
    private TextView buyCountTextView;
    private Button cancelOrderButton;
    private View centerDiverLine;
    private View comfirmReceivingButtonLayout;
    private TextView invoiceInfoTextView;
    private ScrollView mScrollView;
    private TextView noteInfoTextView;
    private Button noticePayingButton;
    private View noticePayingButtonLayout;
    private Button noticeShippingButton;
    private View noticeShippingButtonLayout;
    /**
     * Goods rows are added to this layout by a LinearLayoutAdapter rather than a list view, so all
     * rows are inflated at once inside the scroll view.
     */
    private MyLLAddViewOnLayoutView orderIncludeItemsLinearLayout;
    private TextView orderStateTextView;
    private TextView orderTimeSNTextView;
    private TextView payMoneyTextView;
    private TextView payMoneyTitleTextView;
    private TextView payTimeInfoTextView;
    /**
     * Container for the pay/finish/cancel time text; the state methods set it VISIBLE or GONE
     * depending on which timestamps are positive.
     */
    private View payTimeInfoView;
    private Button requestRefundButton;
    private TextView shippingAddressTextView;
    private TextView shippingConsigneeTextView;
    private TextView shippingFeeTextView;
    /**
     * Filled only later, from the courier trace response callback in initShippingInfoView; it
     * stays empty if that request returns no rows.
     */
    private MyLLAddViewOnLayoutView shippingInfoLinearLayout;
    private TextView shippingInfoTextView;
    private TextView shippingPhoneTextView;
    private View shippingTraceView;
    private TextView shippingWayTextView;
    private TextView totalAmountInfoTextView;
    private TextView totalPriceTextView;
    private View truePayMoneyView;
    private TextView useBalanceInfoTextView;
    private View useBalanceInfoView;
    private TextView useCouponInfoTextView;
    private View useCouponInfoView;
    private TextView useCouponTitleTextView;
    private TextView usePointInfoTextView;
    private View usePointInfoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autospace_shop_order_detail);
        // The serial number normally comes from the intent extras.
        receiveBundle = getIntent().getExtras();
        // Saved state is used only when there are no extras at all; if extras exist they win, even
        // after recreation.
        if (savedInstanceState != null) {
            if (receiveBundle == null) {
                receiveBundle = savedInstanceState;
            }
        }
        // Requires one of the two bundles to be non-null. The key is itself a string resource, and
        // the value goes into the inherited _orderSN field.
        _orderSN = receiveBundle.getString(getResources().getString(R.string._intent_key_order_sn));

    }

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        // The superclass's view setup runs before this class looks up its own views.
        super.initView();
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);

        payMoneyTitleTextView = (TextView) findViewById(R.id.pay_money_title);

        useBalanceInfoTextView = (TextView) findViewById(R.id.use_balance_info_tv);
        useBalanceInfoView = findViewById(R.id.use_balance_info_view);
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

        shippingTraceView = findViewById(R.id.shipping_trace_view);
        // The trace section starts hidden and is shown only by initShippingInfoView when the order
        // has at least one shipping record.
        shippingTraceView.setVisibility(View.GONE);
        shippingInfoTextView = (TextView) findViewById(R.id.shipping_info_tv);
        shippingInfoLinearLayout = (MyLLAddViewOnLayoutView) findViewById(R.id.shipping_info_linear_layout);

        payTimeInfoTextView = (TextView) findViewById(R.id.pay_time_info);
        payTimeInfoView = findViewById(R.id.pay_time_info_view);

        bottomButonLayout = findViewById(R.id.bottom_buton_layout);
        comfirmReceivingButtonLayout = findViewById(R.id.comfirm_receiving_button_layout);
        noticeShippingButtonLayout = findViewById(R.id.notice_shipping_button_layout);
        noticePayingButtonLayout = findViewById(R.id.notice_paying_btn_layout);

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
    public void writeBaseDataToPageStep1(GsonOrderDetailActivityOrerInfoBean json) {
        // The service phone is replaced only when the response carries a non-blank tel; otherwise
        // the inherited onlineServicePhoneNumber keeps its previous value.
        if (!StringUtils.isBlank(json.data.tel)) {
            onlineServicePhoneNumber = json.data.tel;
        }
        shippingConsigneeTextView.setText("收货人：" + json.data.consignee);
        shippingPhoneTextView.setText(json.data.phone);

        // Adds 8dp of extra spacing, converted to pixels, to the address lines, with the
        // multiplier left at 1.
        shippingAddressTextView.setLineSpacing(DensityUtils.dp2px(this, 8), 1f);
        String addressInfo = "收货地址";
        // The label is rendered through Html.fromHtml as a coloured font span, padded with
        // non-breaking spaces, before the area name.
        shippingAddressTextView.setText(Html.fromHtml("&nbsp;<font color='#ffffff'>" + addressInfo + "</font>&nbsp;&nbsp;&nbsp;" + json.data.areaName));

        // createDate is formatted as month-day only, followed by the order serial number.
        orderTimeSNTextView.setText(StringUtils.TimeStamp2Date(json.data.createDate, "MM-dd") + " 订单号:" + json.data.sn);

        // The quantity and total price sit inside font spans so the numbers are highlighted within
        // the surrounding text.
        buyCountTextView.setText(Html.fromHtml("共 <font color='#fd8a19'>" + json.data.quantity + "</font> 件商品"));
        totalPriceTextView.setText(Html.fromHtml("合计：<font color='#fd8a19'>¥ " + StringUtils.getFormattedNumberValue(json.data.totalPrice, 2, false) + "</font>"));
        noteInfoTextView.setText(StringUtils.nullStrToEmpty(json.data.memo));

        // The goods adapter gets both the context and this activity, then receives the order's
        // item array as its data.
        AutoSpaceShopOrderDetailGoosdListAdapter mOrderDetailActivityListViewAdapter = new AutoSpaceShopOrderDetailGoosdListAdapter(AutoSpaceShopOrderDetailActivity.this, this);
        mOrderDetailActivityListViewAdapter.setData(json.data.items);
        // The row adapter is given its divider colour, visibility and 0.5dp height before
        // initView, which builds the rows into orderIncludeItemsLinearLayout.
        LinearLayoutAdapter mLinearLayoutAdapter = new LinearLayoutAdapter(
                AutoSpaceShopOrderDetailActivity.this, orderIncludeItemsLinearLayout,
                mOrderDetailActivityListViewAdapter);
        mLinearLayoutAdapter.setDividerColor(getResources().getColor(R.color.app_bg_e5e5e5));
        mLinearLayoutAdapter.setShowDivider(true);
        mLinearLayoutAdapter.setDividerHeight(DensityUtils.dp2px(this, 0.5f));
        mLinearLayoutAdapter.initView();

        // The order amounts come first. initShippingInfoView comes after and may start a network
        // request whose result fills the trace list later.
        initOrderInfoView(json);
        initShippingInfoView(json);

        invoiceInfoTextView.setText(StringUtils.nullStrToEmpty(json.data.invoiceTitle));
    }

    @SuppressLint("SetTextI18n")
    public void initOrderInfoView(GsonOrderDetailActivityOrerInfoBean json) {
        // A blank shipping method name shows the fixed "unknown" text instead of an empty field.
        if (StringUtils.isBlank(json.data.shippingMethodName)) {
            shippingWayTextView.setText("未知");
        } else {
            shippingWayTextView.setText(json.data.shippingMethodName);
        }
        shippingFeeTextView.setText("¥" + StringUtils.getFormattedNumberValue(json.data.freight, 2, false));
        totalAmountInfoTextView.setText("¥" + StringUtils.getFormattedNumberValue(json.data.amount, 2, false));
        // couponDiscount is a boxed value, so the null test must come before the <= 0 comparison
        // to avoid unboxing null. A value of 0 or below hides the coupon row just like null does.
        boolean isUseingCoupon = false;
        if (json.data.couponDiscount == null || json.data.couponDiscount <= 0) {
            LogUtils.e("useCouponInfoView.GONE");
            useCouponInfoView.setVisibility(View.GONE);
        } else {
            isUseingCoupon = true;
            useCouponInfoView.setVisibility(View.VISIBLE);
            useCouponTitleTextView.setText("优惠券");
            // The coupon row text is the coupon name followed directly by the formatted discount
            // amount.
            useCouponInfoTextView.setText(json.data.couponName + "¥" + StringUtils.getFormattedNumberValue(json.data.couponDiscount, 2, false));
        }

        // isAtLeastPartialPay comes from the controller. When it is false, the balance, points and
        // paid-amount rows are all hidden.
        if (!isAtLeastPartialPay(json.data)) {
            if (isUseingCoupon) {
                // With nothing paid, the divider is shown only if the coupon row above it is
                // visible. INVISIBLE rather than GONE keeps its space in the layout.
                centerDiverLine.setVisibility(View.VISIBLE);
            } else {
                centerDiverLine.setVisibility(View.INVISIBLE);
            }
            truePayMoneyView.setVisibility(View.GONE);
            usePointInfoView.setVisibility(View.GONE);
            useBalanceInfoView.setVisibility(View.GONE);
        } else {
            useBalanceInfoView.setVisibility(View.VISIBLE);
            truePayMoneyView.setVisibility(View.VISIBLE);
            usePointInfoView.setVisibility(View.VISIBLE);
            centerDiverLine.setVisibility(View.VISIBLE);
            // Once any payment exists, the balance row shows amountPaid and the points row shows
            // pointUsed with the money value pointPaid.
            useBalanceInfoTextView.setText("¥" + StringUtils.getFormattedNumberValue(json.data.amountPaid, 2, false));
            usePointInfoTextView.setText(json.data.pointUsed + "积分抵¥" + StringUtils.getFormattedNumberValue(json.data.pointPaid, 2, false));
            // A fully paid order shows totalPaid under a "paid incl. freight" title. A partly paid
            // one shows amountPayable under "remaining payable incl. freight".
            if (isPaid(json.data)) {
                payMoneyTitleTextView.setText("实付款（含运费）");
                payMoneyTextView.setText("¥" + StringUtils.getFormattedNumberValue(json.data.totalPaid, 2, false));
            } else {
                payMoneyTitleTextView.setText("剩余应付（含运费）");
                payMoneyTextView.setText("¥" + StringUtils.getFormattedNumberValue(json.data.amountPayable, 2, false));
            }
        }
    }

    /**
     * Single-argument form used by states that can only have a pay time. It shows the row when
     * payTime is positive and hides it otherwise.
     */
    @SuppressLint("SetTextI18n")
    public void initPaymentTextview(GsonOrderDetailActivityOrerInfoBean json) {
        if (json.data.payTime > 0) {
            payTimeInfoView.setVisibility(View.VISIBLE);
            payTimeInfoTextView.setText("付款时间：" + StringUtils.TimeStamp2Date(json.data.payTime, "yyyy-MM-dd HH:mm"));
        } else {
            payTimeInfoView.setVisibility(View.GONE);
        }
    }

    /**
     * Two-argument form used by the finished and cancelled states. isOver picks "completed" or
     * "cancelled" as the label for updateDate, and the row is hidden only when both timestamps are
     * 0 or below.
     */
    @SuppressLint("SetTextI18n")
    public void initPaymentTextview(GsonOrderDetailActivityOrerInfoBean json, boolean isOver) {
        if (json.data.payTime <= 0 && json.data.updateDate <= 0) {
            payTimeInfoView.setVisibility(View.GONE);
        } else {
            payTimeInfoView.setVisibility(View.VISIBLE);
            // The text is built up piece by piece. For example, payTime > 0 with updateDate <= 0
            // gives only the pay line, and payTime <= 0 with updateDate > 0 gives only the second
            // line.
            String toWriteStr = "";
            if (json.data.payTime > 0) {
                toWriteStr = "付款时间：" + StringUtils.TimeStamp2Date(json.data.payTime, "yyyy-MM-dd HH:mm");
            }
            if (json.data.updateDate > 0) {
                // The blank-line separator is added only when a pay line already exists, so a lone
                // completion or cancellation time has no leading newlines.
                if (!StringUtils.isBlank(toWriteStr)) {
                    toWriteStr = toWriteStr + "\n\n";
                }
                if (isOver) {
                    toWriteStr = toWriteStr + "完成时间：" + StringUtils.TimeStamp2Date(json.data.updateDate, "yyyy-MM-dd HH:mm");

                } else {
                    toWriteStr = toWriteStr + "取消时间：" + StringUtils.TimeStamp2Date(json.data.updateDate, "yyyy-MM-dd HH:mm");
                }
            }
            payTimeInfoTextView.setText(toWriteStr);
        }
    }

    /**
     * Only shippingInfos[0] is read. Any further shipment records are ignored.
     */
    @SuppressLint("SetTextI18n")
    private void initShippingInfoView(final GsonOrderDetailActivityOrerInfoBean json) {
        // A null array and an empty array both leave the trace section hidden and send no request.
        if (json.data.shippingInfos == null) {
            shippingTraceView.setVisibility(View.GONE);
        } else if (json.data.shippingInfos.length == 0) {
            shippingTraceView.setVisibility(View.GONE);
        } else {
            shippingTraceView.setVisibility(View.VISIBLE);
            // Placeholder texts are written into the bean itself, so any later reader of
            // shippingInfos[0] sees them instead of empty values.
            if (StringUtils.isEmpty(json.data.shippingInfos[0].deliveryCorp)) {
                json.data.shippingInfos[0].deliveryCorp = "未知快递商家";
            }
            if (StringUtils.isEmpty(json.data.shippingInfos[0].trackingNo)) {
                json.data.shippingInfos[0].trackingNo = "未知单号";
            }
            shippingInfoTextView.setText("物流信息\n" + json.data.shippingInfos[0].deliveryCorp
                    + " " + json.data.shippingInfos[0].trackingNo);

            HashMap<String, String> params = new HashMap<>();
            // The query uses deliveryCorpCode as type and trackingNo as postid. Because the
            // placeholder step ran first, an empty tracking number is sent as the placeholder
            // text.
            params.put("type", json.data.shippingInfos[0].deliveryCorpCode);
            params.put("postid", json.data.shippingInfos[0].trackingNo);
            // GET request whose URL is built by HttpUtils.SplitUrlWithparameters from the trace
            // endpoint and the params map. A null is passed as the third constructor argument, and
            // the response is parsed into GsonKuaidi100ResponseBean.
            final GsonRequest<GsonKuaidi100ResponseBean> gsonRequest = new GsonRequest<>(
                    Request.Method.GET,
                    HttpUtils.SplitUrlWithparameters(URLInterface.Companion.getNATIVE_API_KUAIDI100_DATA(), params),
                    null, GsonKuaidi100ResponseBean.class, new Response.Listener<GsonKuaidi100ResponseBean>() {
                @Override
                public void onResponse(final GsonKuaidi100ResponseBean json_kuaidi) {
                    // Rows are built only when the response, its data array and at least one entry
                    // are all present. In every other case shippingInfoLinearLayout is left
                    // untouched.
                    if (json_kuaidi != null) {
                        if (json_kuaidi.data != null) {
                            if (json_kuaidi.data.length != 0) {
                                AutoSpaceShopOrderDetailShippingInfoListViewAdapter mShippingInfoListViewAdapter =
                                        new AutoSpaceShopOrderDetailShippingInfoListViewAdapter(AutoSpaceShopOrderDetailActivity.this, json_kuaidi);
                                LinearLayoutAdapter mLinearLayoutAdapter = new LinearLayoutAdapter(
                                        AutoSpaceShopOrderDetailActivity.this, shippingInfoLinearLayout,
                                        mShippingInfoListViewAdapter);
                                // A transparent 12dp divider acts purely as vertical spacing
                                // between trace rows.
                                mLinearLayoutAdapter.setDividerColor(getResources().getColor(android.R.color.transparent));
                                mLinearLayoutAdapter.setShowDivider(true);
                                mLinearLayoutAdapter.setDividerHeight(DensityUtils.dp2px(AutoSpaceShopOrderDetailActivity.this, 12));
                                mLinearLayoutAdapter.initView();
                            }
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            // The request is handed to the superclass's queue helper. The listener runs later on
            // Volley's response delivery, not during this method.
            addRequestToRequesrtQueue(gsonRequest);
        }
    }

    @Override
    public void writeDataWithOrderModeUnknown(GsonOrderDetailActivityOrerInfoBean json) {
        // Fallback state: there are no bottom actions and only the pay time is shown.
        orderStateTextView.setText("未知订单状态");
        bottomButonLayout.setVisibility(View.GONE);
        mScrollView.getLayoutParams();
        setScrollMarginVisible(false);
        initPaymentTextview(json);
    }

    @Override
    public void writeDataWithOrderModeCancelled(GsonOrderDetailActivityOrerInfoBean json) {
        orderStateTextView.setText("已取消");
        // isOver false labels updateDate as the cancellation time.
        initPaymentTextview(json, false);
        bottomButonLayout.setVisibility(View.GONE);
        setScrollMarginVisible(false);
    }

    /**
     * Each state method calls this with true when the bottom button bar is shown and false when it
     * is hidden.
     */
    public void setScrollMarginVisible(boolean visible) {
    }


    @Override
    public void writeDataWithOrderModeNeedPay(final GsonOrderDetailActivityOrerInfoBean json) {
        // Awaiting payment: only the pay and cancel actions are offered.
        orderStateTextView.setText("待付款");
        initPaymentTextview(json);
        bottomButonLayout.setVisibility(View.VISIBLE);
        setScrollMarginVisible(true);

        comfirmReceivingButtonLayout.setVisibility(View.GONE);
        noticeShippingButtonLayout.setVisibility(View.GONE);
        noticePayingButtonLayout.setVisibility(View.VISIBLE);
        // The lambdas capture this call's json, so the pay and cancel actions act on the order
        // shown at the time the listeners were set.
        noticePayingButton.setOnClickListener((v) -> {
            goToCheckPay(json);
        });

        cancelOrderButton.setOnClickListener((v) -> {
            cancelOrderTask(json);
        });
    }

    @Override
    public void writeDataWithOrderModeOver(GsonOrderDetailActivityOrerInfoBean json) {
        // isOver true labels updateDate as the completion time.
        orderStateTextView.setText("交易完成");
        bottomButonLayout.setVisibility(View.GONE);
        setScrollMarginVisible(false);
        initPaymentTextview(json, true);
    }

    @Override
    public void writeDataWithOrderModeWaitingForMasterComfirm(GsonOrderDetailActivityOrerInfoBean json) {
        bottomButonLayout.setVisibility(View.GONE);
        setScrollMarginVisible(false);
        // Waiting for service confirmation offers no actions; the bottom bar is hidden.
        orderStateTextView.setText("等待客服确认");
        initPaymentTextview(json);
    }

    @Override
    public void writeDataWithOrderModeWaitingSending(GsonOrderDetailActivityOrerInfoBean json) {
        // Awaiting shipment: only the notice-shipping layout is shown. Its action takes no order
        // argument and runs startNoticeShippingTask.
        orderStateTextView.setText("待发货");
        bottomButonLayout.setVisibility(View.VISIBLE);
        setScrollMarginVisible(true);
        initPaymentTextview(json);

        comfirmReceivingButtonLayout.setVisibility(View.GONE);
        noticeShippingButtonLayout.setVisibility(View.VISIBLE);
        noticePayingButtonLayout.setVisibility(View.GONE);
        noticeShippingButton.setOnClickListener((v) -> {
            startNoticeShippingTask();
        });

    }

    @Override
    protected void writeDataWithOrderModePartialPay(GsonOrderDetailActivityOrerInfoBean json) {
        // Partial payment uses the same pay and cancel actions as the awaiting-payment state.
        orderStateTextView.setText("部分付款");
        initPaymentTextview(json);
        bottomButonLayout.setVisibility(View.VISIBLE);
        setScrollMarginVisible(true);

        comfirmReceivingButtonLayout.setVisibility(View.GONE);
        noticeShippingButtonLayout.setVisibility(View.GONE);
        noticePayingButtonLayout.setVisibility(View.VISIBLE);
        noticePayingButton.setOnClickListener((v) -> {
            goToCheckPay(json);
        });

        cancelOrderButton.setOnClickListener((v) -> {
            cancelOrderTask(json);
        });
    }

    @Override
    public void writeDataWithOrderModeNeedComfirmReceive(GsonOrderDetailActivityOrerInfoBean json) {
        // Awaiting receipt: only the confirm-receiving layout is shown.
        orderStateTextView.setText("待收货");
        initPaymentTextview(json);
        bottomButonLayout.setVisibility(View.VISIBLE);
        setScrollMarginVisible(true);

        comfirmReceivingButtonLayout.setVisibility(View.VISIBLE);
        noticeShippingButtonLayout.setVisibility(View.GONE);
        noticePayingButtonLayout.setVisibility(View.GONE);
        // The click handler is attached to requestRefundButton and runs comfirmReceivingTask with
        // this order.
        requestRefundButton.setOnClickListener((v) -> {
            comfirmReceivingTask(json);
        });
    }

    @Override
    protected void writeDataWithOrderModePartialShipment(GsonOrderDetailActivityOrerInfoBean json) {
        // Partial shipment offers the same notice-shipping action as the awaiting-shipment state.
        orderStateTextView.setText("部分发货");
        bottomButonLayout.setVisibility(View.VISIBLE);
        setScrollMarginVisible(true);
        initPaymentTextview(json);

        comfirmReceivingButtonLayout.setVisibility(View.GONE);
        noticeShippingButtonLayout.setVisibility(View.VISIBLE);
        noticePayingButtonLayout.setVisibility(View.GONE);
        noticeShippingButton.setOnClickListener((v) -> {
            startNoticeShippingTask();
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after super.onPostCreate: it sets the toolbar title, and the back-arrow icon calls
        // onBackPressed.
        setToolbarTitle("订单详情");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener((v) -> onBackPressed());
    }
}
