/*
 * Shows the shop order-confirmation page, fills it with data handed in through the inherited
 * callbacks, and turns the user's choices into a JSON order request. initView binds every view and
 * then calls refreshData, and the write methods fill those bound views. Three pieces of state are
 * shared between methods. receiveJson holds the order data, which the shipping dialog and
 * getPayInfo read. __ADDRESS_ID holds the chosen address. The expressWayButton tag holds the
 * selected shipping-method id. Those three must be set before getPayInfo runs.
 */
package com.jalnetro.market.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopComfirmOderInfoBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonShippingAddressListBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonUploadComfirmOrderSubmitBean;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.LinearLayoutAdapter;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.ExpandableHeightListView;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.controller.AutoSpaceShopComfirmOrderController;
import com.jalnetro.market.view.adapter.AutoSpaceShopComfirmOrderGoodsListViewAdapter;
import com.jalnetro.market.view.adapter.DialogSelectShippingMethodListViewAdapter;

/**
 * 店铺-订单确认
 *
 */
public class AutoSpaceShopComfirmOrderActivity extends AutoSpaceShopComfirmOrderController {
    private static String TAG = AutoSpaceShopComfirmOrderActivity.class.getSimpleName();

    ///////////////////// START 页面信息 START ////////////////////////////////

    /**
     * 选择优惠券方式组
     */
    private RadioGroup voucherSelectRadioGroup;
    /**
     * 选择电子券Rb
     */
    private RadioButton eleVoucherRadioButton;

    /**
     * START 收货地址START
     */
    /**
     * 收货人tv
     */
    private TextView shippingNameTextView;
    /**
     * 收货人电话tv
     */
    private TextView shippingPhoneTextView;
    /**
     * 收货地址tv
     */
    private TextView shippingAddressTextView;
    /**
     * 还没有维护收货地址tv
     */
    private TextView addAddressHintTextView;
    /**
     * 有收货人和电话的view
     */
    private View userShippingAddressView;
    /**
     * END 收货地址END
     */

    /**
     * START 优惠方式START
     */
    private View preferentialWayView;
    /**
     * 优惠方式tv
     */
    private TextView preferentialWayTextView;
    /**
     * END 优惠方式END
     */

    /**
     * START 商品LLSTART
     */
    /**
     * 去结算的商品列表
     */
    private MyLLAddViewOnLayoutView goToBalanceGoodsListLinearLayout;
    /**
     * END 商品LLEND
     */

    /**
     * START 物流信息START
     */
    /**
     * 运费tv
     */
    private TextView expressCostTextView;
    /**
     * END 物流信息END
     */

    /**
     * 留言et
     */
    private EditText levaingMessageEditText;

    /**
     * 底部合计价格 tv
     */
    private TextView bottomTotalMoneyTextView;
    /**
     * 底部运费tv
     */
    private TextView bottomExpressCostTextView;


    ///////////////////// END 页面信息 END ////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById in initView looks up ids in this layout, so it must be set before
        // initView runs.
        setContentView(R.layout.activity_autospace_shop_comfirm_order);
    }

    @Override
    protected void writeShippingAddressDataToPage(GsonShippingAddressListBean json) {
        // An empty address array goes to the no-address branch, which clears __ADDRESS_ID to -1.
        if (json.data.length != 0) {
            LogUtils.e("" + json.data.length);
            // Picks the first entry flagged isDefault, falling back to index 0. For three
            // addresses with the second flagged, index 1 is chosen. If none is flagged, index 0 is
            // chosen.
            int selectaddressid = -1;
            for (int i = 0; i < json.data.length; i++) {
                if (json.data[i].isDefault) {
                    selectaddressid = i;
                    break;
                }
            }
            if (selectaddressid < 0) {
                selectaddressid = 0;
            }
            writeShippingDataToPage(json.data[selectaddressid].consignee, json.data[selectaddressid].phone,
                    json.data[selectaddressid].areaName, json.data[selectaddressid].address);
            userShippingAddressView.setVisibility(View.VISIBLE);
            addAddressHintTextView.setVisibility(View.INVISIBLE);
            // getPayInfo sends this id as addressId, so it must follow the address shown on the
            // page.
            __ADDRESS_ID = json.data[selectaddressid].id;
        } else {
            setNoAddressHintVisiAble();
        }
    }

    @Override
    protected void writeDataToPage(GsonAutoSpaceShopComfirmOderInfoBean json) {
        // initView disables this button. It becomes usable only here, once shippingList exists and
        // the button tag holds a valid id for the dialog to parse.
        setClickable(expressWayButton, true);

        // Kept so the shipping dialog can recompute the total and getPayInfo can list the
        // products.
        receiveJson = json;
        AutoSpaceShopComfirmOrderGoodsListViewAdapter mAutoSpaceShopComfirmOrderGoodsListViewAdapter = new AutoSpaceShopComfirmOrderGoodsListViewAdapter(this, json, this);
        // Lays out the goods rows inside the linear layout, with 0.5dp dividers in the configured
        // colour.
        LinearLayoutAdapter mLinearLayoutAdapter = new LinearLayoutAdapter(this, goToBalanceGoodsListLinearLayout, mAutoSpaceShopComfirmOrderGoodsListViewAdapter);
        mLinearLayoutAdapter.setDividerColor(getResources().getColor(R.color.app_bg_e5e5e5));
        mLinearLayoutAdapter.setShowDivider(true);
        mLinearLayoutAdapter.setDividerHeight(DensityUtils.dp2px(this, 0.5f));
        mLinearLayoutAdapter.initView();
        // The first shipping method is the default, so shippingList needs at least one entry here.
        expressWayButton.setText(json.data.shippingList[0].shippingName);
        // The tag holds the selected method id. It is read back with toString and parsed as an
        // Integer in the dialog and as a Long in getPayInfo.
        expressWayButton.setTag(json.data.shippingList[0].id);
        expressWayButton.setOnClickListener(v -> createShippingMethodDialog(json.data.shippingList));

        expressCostTextView.setText("¥" + StringUtils.getFormattedNumberValue(json.data.shippingList[0].totalFreight, 2, false));
        bottomExpressCostTextView.setText("含运费：¥" + StringUtils.getFormattedNumberValue(json.data.shippingList[0].totalFreight, 2, false));
        // The total is goods cost plus the default freight. For example, totalCost 100 and freight
        // 8.5 give 108.5 before formatting.
        bottomTotalMoneyTextView.setText("合计：¥" + StringUtils.getFormattedNumberValue(json.data.totalCost + json.data.shippingList[0].totalFreight, 2, false));

        // Promotions are joined with newlines, and blank entries are skipped but still get their
        // separator. For example, A, blank, B becomes "A\n\nB".
        if (json.data.promotionList != null) {
            if (json.data.promotionList.length > 0) {
                preferentialWayView.setVisibility(View.VISIBLE);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < json.data.promotionList.length; i++) {
                    if (!StringUtils.isBlank(json.data.promotionList[i])) {
                        sb.append(json.data.promotionList[i]);
                    }
                    if (i < json.data.promotionList.length - 1) {
                        sb.append("\n");
                    }
                }
                preferentialWayTextView.setText(sb.toString());
            } else {
                // The promotion row is hidden with GONE when the list is empty and, in the else
                // below, when it is null.
                preferentialWayView.setVisibility(View.GONE);
            }
        } else {
            preferentialWayView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void setNoAddressHintVisiAble() {
        // 显示 未设置地址提示tv
        userShippingAddressView.setVisibility(View.INVISIBLE);
        addAddressHintTextView.setVisibility(View.VISIBLE);

        // -1 marks that no address is chosen, and getPayInfo sends this value as addressId.
        __ADDRESS_ID = -1L;
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);


        // The navigation arrow delegates to onBackPressed, so back handling stays in one place.
        setToolbarTitle("订单确认");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> {
            this.onBackPressed();
        });
    }

    @Override
    protected void initView() {
        voucherSelectRadioGroup = (RadioGroup) findViewById(R.id.voucher_select_rg);
        eleVoucherRadioButton = (RadioButton) findViewById(R.id.ele_voucher_rb);
        // invoiceRadioButton, invoiceTitleEditText, expressWayButton and goToPayButton are not
        // declared here, so they come from the superclass.
        invoiceRadioButton = (RadioButton) findViewById(R.id.invoice_rb);
        invoiceTitleEditText = (EditText) findViewById(R.id.invoice_title_et);

        //设置默认值
        eleVoucherRadioButton.setChecked(true);
        // Choosing the electronic voucher hides the invoice title field and forces the soft
        // keyboard closed, so the keyboard is not left open for a field the user can no longer
        // see.
        eleVoucherRadioButton.setOnClickListener(v -> {
            invoiceTitleEditText.setVisibility(View.INVISIBLE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(invoiceTitleEditText.getWindowToken(), 0); //强制隐藏键盘

        });

        invoiceRadioButton.setChecked(false);
        // Choosing invoice shows the title field. getPayInfo reads the field only while this
        // button is checked.
        invoiceRadioButton.setOnClickListener(v -> {
            invoiceTitleEditText.setVisibility(View.VISIBLE);
        });

        shippingNameTextView = (TextView) findViewById(R.id.shipping_name_tv);
        shippingPhoneTextView = (TextView) findViewById(R.id.shipping_phone_tv);
        shippingAddressTextView = (TextView) findViewById(R.id.shipping_address_tv);
        addAddressHintTextView = (TextView) findViewById(R.id.add_address_hint_tv);
        userShippingAddressView = findViewById(R.id.user_shipping_address_view);

        preferentialWayView = findViewById(R.id.preferential_way_ll);
        preferentialWayTextView = (TextView) findViewById(R.id.preferential_way_tv);

        goToBalanceGoodsListLinearLayout = (MyLLAddViewOnLayoutView) findViewById(R.id.go_to_balance_goods_linearlayout);

        expressWayButton = (Button) findViewById(R.id.express_way_btn);
        expressCostTextView = (TextView) findViewById(R.id.express_cost_tv);
        levaingMessageEditText = (EditText) findViewById(R.id.leaving_message_et);

        bottomTotalMoneyTextView = (TextView) findViewById(R.id.bottom_total_money_tv);
        bottomExpressCostTextView = (TextView) findViewById(R.id.bottom_express_cost_tv);
        goToPayButton = (Button) findViewById(R.id.go_to_pay_btn);
        // The pay button starts disabled.
        setClickable(goToPayButton, false);
        setClickable(expressWayButton, false);


        // Called last, so every field the data callbacks write to is already bound.
        refreshData();

    }


    /**
     * 设置 可以输入字符数tv text
     *
     * @param length
     * @param inputTextLengthHintTextView
     */
    public void setInputTextLengthHintTextViewText(int length, TextView inputTextLengthHintTextView) {

        // The hint shows 30 minus the typed length. For example, 12 characters typed shows 18. A
        // length above 30 shows a negative number.
        int needShowLength = 30 - length;

        String html = "<font color='#999999'>还能输入</font><font color='#fd8a19'>"
                + needShowLength + "</font><font color='#999999'>字</font>";

        inputTextLengthHintTextView.setText(Html.fromHtml(html));

    }


    public void createShippingMethodDialog(final GsonAutoSpaceShopComfirmOderInfoBean.ShippingMethodList[] shippingList) {
        ExpandableHeightListView mExpandableHeightListView = (ExpandableHeightListView) getLayoutInflater().inflate(R.layout.dialog_select_listview, null);
        mExpandableHeightListView.setExpanded(true);

        // Passes the id currently stored in the button tag, parsed as an Integer, so the dialog's
        // list receives the current selection.
        DialogSelectShippingMethodListViewAdapter mAdapter = new DialogSelectShippingMethodListViewAdapter(this, getLayoutInflater(), shippingList, Integer.parseInt(expressWayButton.getTag().toString()));
        mExpandableHeightListView.setAdapter(mAdapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(mExpandableHeightListView);
        final AlertDialog dialog = builder.create();
        dialog.show();

        // A tap copies the method's name and id into the button and updates both freight labels.
        // It recomputes the total from receiveJson.data.totalCost plus that freight, then closes
        // the dialog.
        mExpandableHeightListView.setOnItemClickListener((parent, view, position, id) -> {
            GsonAutoSpaceShopComfirmOderInfoBean.ShippingMethodList item = mAdapter.getItem(position);
            // 设置值
            expressWayButton.setText(item.shippingName);
            expressWayButton.setTag(item.id);
            expressCostTextView.setText("¥" + StringUtils.getFormattedNumberValue(item.totalFreight, 2, false));
            bottomExpressCostTextView.setText("含运费：¥" + StringUtils.getFormattedNumberValue(item.totalFreight, 2, false));
            bottomTotalMoneyTextView.setText("合计：¥" + StringUtils.getFormattedNumberValue(receiveJson.data.totalCost + item.totalFreight, 2, false));
            // dismiss掉dialog
            dialog.dismiss();
        });

    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void writeShippingDataToPage(String consignee, String phone, String areaName, String address) {
        shippingNameTextView.setText("收货人：" + consignee);
        shippingPhoneTextView.setText(StringUtils.nullStrToEmpty(phone));
        shippingAddressTextView.setLineSpacing(DensityUtils.dp2px(this, 8), 1f);
        // The label depends on the inherited isAddressDefault flag, not on the isDefault field of
        // the entry chosen in writeShippingAddressDataToPage.
        String s = isAddressDefault ? "默认地址" : "收货地址";
        // The label is drawn in white, then three non-breaking spaces follow. areaName and address
        // are joined with no separator between them.
        shippingAddressTextView.setText(Html.fromHtml("&nbsp;<font color='#ffffff'>" + s + "</font>&nbsp;&nbsp;&nbsp;" + areaName + address));

        // 显示 收货人tv和地址view
        userShippingAddressView.setVisibility(View.VISIBLE);
        addAddressHintTextView.setVisibility(View.INVISIBLE);
    }


    @Override
    protected String getPayInfo() {
        GsonUploadComfirmOrderSubmitBean postdata = new GsonUploadComfirmOrderSubmitBean();
        postdata.addressId = __ADDRESS_ID;
        postdata.note = levaingMessageEditText.getText().toString();
        // The shipping method id comes back from the button tag, so it matches whatever the dialog
        // last selected.
        postdata.shippingMethod = Long.parseLong(expressWayButton.getTag().toString());
        // Builds one goods entry per product in receiveJson, carrying its cartItemId and num.
        postdata.goodsLists = new GsonUploadComfirmOrderSubmitBean.GoodsList[receiveJson.data.productsMapList.length];

        LogUtils.e("" + postdata.goodsLists.length);
        for (int i = 0; i < receiveJson.data.productsMapList.length; i++) {
            postdata.goodsLists[i] = new GsonUploadComfirmOrderSubmitBean.GoodsList().getGoodsList(receiveJson.data.productsMapList[i].cartItemId, receiveJson.data.productsMapList[i].num);

        }

        // The invoice flag and title are set only when invoice is chosen. Otherwise they keep the
        // bean's default values.
        if (invoiceRadioButton.isChecked()) {
            postdata.isInvoice = true;
            postdata.invoiceTitle = invoiceTitleEditText.getText().toString();
        }


        // The request is serialized twice, once for the log and once for the return value, and
        // both calls produce the same JSON string.
        Gson mGson = new Gson();
        LogUtils.e(mGson.toJson(postdata));

        return mGson.toJson(postdata);

    }
}
