/*
 * Order confirmation screen. It shows the default shipping address, or the first one if none is
 * marked default, and lists the cart goods. The user can pick a shipping method from a dialog,
 * which recomputes the freight and totals, and the screen builds the JSON that is submitted. The
 * base controller supplies shared state such as expressWayButton, receiveJson, __ADDRESS_ID and
 * the invoice fields, and this class overrides its hooks. The chosen shipping method id lives in
 * expressWayButton's tag. writeDataToPage and the dialog write that tag; the dialog and getPayInfo
 * read it back.
 */
package com.jalnetro.market.view.shop.confirm;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.view.base.adapter.LinearLayoutAdapter;
import com.jalnetro.market.view.helper.address.shipping.bean.GsonShippingAddressListBean;
import com.jalnetro.market.view.shop.confirm.adapter.AutoSpaceShopConfirmOrderGoodsListViewAdapter;
import com.jalnetro.market.view.shop.confirm.adapter.DialogSelectShippingMethodListViewAdapter;
import com.jalnetro.market.view.shop.confirm.bean.GsonAutoSpaceShopConfirmOrderInfoBean;
import com.jalnetro.market.view.shop.confirm.bean.GsonUploadConfirmOrderSubmitBean;
import com.jalnetro.market.view.shop.confirm.controller.AutoSpaceShopConfirmOrderController;

/**
 * Opened by the router name "auto_space_shop_confirm_order"; every view is bound in initView, so
 * the write methods rely on initView having run.
 */
@SuppressWarnings("deprecation")
@Router("auto_space_shop_confirm_order")
public class AutoSpaceShopConfirmOrderActivity extends AutoSpaceShopConfirmOrderController{

    /**
     * View references assigned only in initView and null before it.
     */
    private View preferentialWayView;
    private View userShippingAddressView;
    private TextView preferentialWayTextView;
    private TextView shippingPhoneTextView;
    private TextView shippingNameTextView;
    private TextView shippingAddressTextView;
    private TextView addAddressHintTextView;
    private MyLLAddViewOnLayoutView goToBalanceGoodsListLinearLayout;
    private EditText levaingMessageEditText;
    private TextView expressCostTextView;
    private TextView bottomOriginalPriceTextView;
    private TextView bottomExpressCostTextView;
    private TextView bottomTotalMoneyTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks up all of its views by id inside this layout.
        setContentView(R.layout.activity_autospace_shop_comfirm_order);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void writeShippingAddressDataToPage(GsonShippingAddressListBean s) {
        // An empty address list shows the add-address hint instead, which also resets the selected
        // address id to -1.
        if (s.data.length == 0) {
            setNoAddressHintVisiAble();
        } else {
            LogUtils.e(s.data.length + "");
            // Take the first address flagged default; with no flag k stays -1 and falls back to
            // index 0, e.g. flags [false, true, true] give k = 1 and [false, false] give k = 0.
            int k = -1;
            for (int i = 0; i < s.data.length; i++) {
                if (s.data[i].isDefault){
                    k = i;
                    break;
                }
            }
            if (k < 0){
                k = 0;
            }
            writeShippingDataToPage(s.data[k].consignee,
                    s.data[k].phone,
                    s.data[k].areaName,
                    s.data[k].address);
            userShippingAddressView.setVisibility(View.VISIBLE);
            addAddressHintTextView.setVisibility(View.INVISIBLE);
            // getPayInfo sends this id as the order's addressId.
            __ADDRESS_ID = s.data[k].id;
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    @SuppressLint("SetTextI18n")
    protected void writeDataToPage(final GsonAutoSpaceShopConfirmOrderInfoBean receiveJson) {
        // initView disabled this button; it is enabled once shipping options exist.
        setClickable(expressWayButton, true);
        // Kept so the shipping dialog's click handler and getPayInfo can read the goods and totals
        // later.
        this.receiveJson = receiveJson;
        AutoSpaceShopConfirmOrderGoodsListViewAdapter adapter =
                new AutoSpaceShopConfirmOrderGoodsListViewAdapter(this, receiveJson, this);
        LinearLayoutAdapter adapter1 = new LinearLayoutAdapter(this, goToBalanceGoodsListLinearLayout,
                adapter);
        adapter1.setDividerColor(getResources().getColor(R.color.app_bg_e5e5e5));
        adapter1.setShowDivider(true);
        adapter1.setDividerHeight(DensityUtils.dp2px(this, 0.5f));
        // Builds one row per goods item inside the linear layout, separated by 0.5dp dividers.
        adapter1.initView();
        // The first shipping option is the initial selection, so shippingList must hold at least
        // one entry. Its id goes in the tag, which is later parsed as a number.
        expressWayButton.setText(receiveJson.data.shippingList[0].shippingName);
        expressWayButton.setTag(receiveJson.data.shippingList[0].id);
        expressWayButton.setOnClickListener(v -> createShippingMethodDialog(receiveJson.data.shippingList));
        // Both totals add the selected freight. E.g. totalCost 100, vipTotalCost 90 and freight 8
        // give a struck-through mall total of 108 and a member total of 98. Freight of zero or
        // less shows the free-shipping label instead of a cost.
        expressCostTextView.setText("¥" +
                StringUtils.getFormattedNumberValue(receiveJson.data.shippingList[0].totalFreight, 2, false));
        bottomExpressCostTextView.setText(receiveJson.data.shippingList[0].totalFreight <= 0 ? "免运费" : "含运费：¥ " +
                StringUtils.getFormattedNumberValue(receiveJson.data.shippingList[0].totalFreight, 2, false));
        bottomOriginalPriceTextView.setText("商城价合计：¥" +
                StringUtils.getFormattedNumberValue(receiveJson.data.totalCost + receiveJson.data.shippingList[0].totalFreight, 2, false));
        bottomTotalMoneyTextView.setText(StringUtils.nullStrToEmpty(receiveJson.data.vipLevel) + "合计：¥" +
                StringUtils.getFormattedNumberValue(receiveJson.data.vipTotalCost + receiveJson.data.shippingList[0].totalFreight, 2, false));
        // A null list or an empty list both hide the promotion row.
        if (receiveJson.data.promotionList == null) { //可能营销列表为空
            preferentialWayView.setVisibility(View.GONE);
        } else {
            if (receiveJson.data.promotionList.length > 0) {
                preferentialWayView.setVisibility(View.VISIBLE);
                // Entries are joined with newlines; a blank entry is skipped but its separator is
                // kept, so ["A", "", "B"] becomes "A\n\nB".
                StringBuilder s = new StringBuilder();
                for (int i = 0; i < receiveJson.data.promotionList.length; i++) {
                    if (!StringUtils.isBlank(receiveJson.data.promotionList[i])) {
                        s.append(receiveJson.data.promotionList[i]);
                    }
                    if (i < receiveJson.data.promotionList.length - 1){
                        s.append("\n");
                    }
                }
                preferentialWayTextView.setText(s.toString());
            } else {
                preferentialWayView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setNoAddressHintVisiAble() {
        // -1 marks that no address is selected, and getPayInfo sends it as is.
        userShippingAddressView.setVisibility(View.INVISIBLE);
        addAddressHintTextView.setVisibility(View.VISIBLE);
        __ADDRESS_ID = -1;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Title and back arrow are set after creation, once the action bar toolbar is available.
        setToolbarTitle("订单确认");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    /**
     * Binds all views and wires the invoice controls. Both buttons stay disabled until data
     * arrives, and refreshData starts the load.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        //--是否开发票，按钮，点击
        invoiceSwitchLayout = (RelativeLayout) findViewById(R.id.invoiceSwitchLayout);
        invoiceRadioButton = (CheckBox) findViewById(R.id.invoice_rb);
        invoiceTitleTv = (TextView) findViewById(R.id.invoice_title_et);
        // Opens the invoice edit screen for a result; request code 11 identifies its reply.
        invoiceTitleTv.setOnClickListener(
                view -> Routers.openForResult(this, RouterUtils
                                .getAutoSpaceShopInvoiceEditRouterPath(),
                        11));
        invoiceRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box fetches invoice info; unchecking clears the title. Calling
                // setChecked(false) on an already unchecked box changes no state, so it does not
                // fire this listener again.
                if (isChecked) {
                    requestInvoiceInfo();
                } else {
                    invoiceTitleTv.setText("");
                    invoiceRadioButton.setChecked(false);
                }
            }
        });
        //--地址，名字、电话，详情、添加、收货人隐藏布局
        shippingNameTextView = (TextView) findViewById(R.id.shipping_name_tv);
        shippingPhoneTextView = (TextView) findViewById(R.id.shipping_phone_tv);
        shippingAddressTextView = (TextView) findViewById(R.id.shipping_address_tv);
        addAddressHintTextView = (TextView) findViewById(R.id.add_address_hint_tv);
        userShippingAddressView = findViewById(R.id.user_shipping_address_view);
        //--优惠方式
        preferentialWayView = findViewById(R.id.preferential_way_ll);
        preferentialWayTextView = (TextView) findViewById(R.id.preferential_way_tv);
        //--商品列表
        goToBalanceGoodsListLinearLayout = (MyLLAddViewOnLayoutView) findViewById(R.id.go_to_balance_goods_linearlayout);
        //---快递方式
        expressWayButton = (Button) findViewById(R.id.express_way_btn);
        expressCostTextView = (TextView) findViewById(R.id.express_cost_tv);
        //---留言
        levaingMessageEditText = (EditText) findViewById(R.id.leaving_message_et);
        //---底部合计
        bottomOriginalPriceTextView = (TextView) findViewById(R.id.bottom_original_price_tv);
        // setPaintFlags replaces every paint flag, which clears anti-aliasing, so the next call
        // turns it back on.
        bottomOriginalPriceTextView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        bottomOriginalPriceTextView.getPaint()
                .setAntiAlias(true);//抗锯齿
        bottomTotalMoneyTextView = (TextView) findViewById(R.id.bottom_total_money_tv);
        bottomExpressCostTextView = (TextView) findViewById(R.id.bottom_express_cost_tv);
        goToPayButton = (Button) findViewById(R.id.go_to_pay_btn);
        // Only expressWayButton is re-enabled by writeDataToPage; the pay button's state is left
        // to other code.
        setClickable(goToPayButton, false);
        setClickable(expressWayButton, false);
        // Loads the address and order data that the write methods then put on the page.
        refreshData();
    }

    /**
     * Shows the characters left from a 30-character limit, in grey text with an orange number;
     * e.g. 12 typed shows 18. Above 30 the number goes negative.
     */
    public void setInputTextLengthHintTextViewText(final int strLength, final TextView button) {
        button.setText(Html.fromHtml("<font color='#999999'>还能输入</font><font color='#fd8a19'>"
                + (30 - strLength) + "</font><font color='#999999'>字</font>"));
    }

    /**
     * Shows the shipping options in a list dialog with no title or buttons. The adapter receives
     * the current tag id, so it knows which option is selected now.
     */
    public void createShippingMethodDialog(GsonAutoSpaceShopConfirmOrderInfoBean.ShippingMethodList[] shippingList) {
        View view = getLayoutInflater().inflate(R.layout.dialog_select_listview, null, false);
        ListView listView = (ListView) view.findViewById(R.id.lv);
        DialogSelectShippingMethodListViewAdapter adapter = new DialogSelectShippingMethodListViewAdapter(
                this, getLayoutInflater(), shippingList, Integer.parseInt(expressWayButton.getTag().toString()));
        listView.setAdapter(adapter);
        IosThemeDialog dialog = new IosThemeDialog(this)
                .titleNeedShow(false)
                .contentNeedShow(false)
                .positiveNeedShow(false)
                .negativeNeedShow(false)
                .customView(view);
        dialog.build().show();
        // Picking an option stores its name and id on the button. The freight and both totals are
        // recomputed as in writeDataToPage, but with the picked option's freight, and then the
        // dialog closes.
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            GsonAutoSpaceShopConfirmOrderInfoBean.ShippingMethodList temp = adapter.getItem(position);
            expressWayButton.setText(temp.shippingName);
            expressWayButton.setTag(temp.id);
            expressCostTextView.setText("¥" +
                    StringUtils.getFormattedNumberValue(temp.totalFreight, 2, false));
            bottomExpressCostTextView.setText(temp.totalFreight <= 0 ? "免运费" : "含运费：¥" +
                    StringUtils.getFormattedNumberValue(temp.totalFreight, 2, false));
            bottomOriginalPriceTextView.setText("商城价合计：¥" +
                    StringUtils.getFormattedNumberValue(receiveJson.data.totalCost + temp.totalFreight, 2, false));
            bottomTotalMoneyTextView.setText(StringUtils.nullStrToEmpty(receiveJson.data.vipLevel) + "合计：¥" +
                    StringUtils.getFormattedNumberValue(receiveJson.data.vipTotalCost + temp.totalFreight, 2, false));
            dialog.dismiss();
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void writeShippingDataToPage(String shippingName,
                                           String shippingPhone,
                                           String shippingAreaName,
                                           String shippingStreet) {
        shippingNameTextView.setText("收货人：" + shippingName);
        shippingPhoneTextView.setText(StringUtils.nullStrToEmpty(shippingPhone));
        // Adds 8dp of extra spacing between address lines, keeping the multiplier at 1.
        shippingAddressTextView.setLineSpacing(DensityUtils.dp2px(this, 8), 1.0f);
        // isAddressDefault, a controller field, chooses between the default-address and
        // shipping-address labels.
        String s = isAddressDefault ? "默认地址" : "收货地址";
        // The label is white HTML text padded by non-breaking spaces; area and street follow with
        // no separator between them.
        String content1 = String.format("&nbsp;<font color='#ffffff'>%1$s</font>&nbsp;&nbsp;&nbsp;", s);
        shippingAddressTextView.setText(Html.fromHtml(content1 + shippingAreaName + shippingStreet));
        userShippingAddressView.setVisibility(View.VISIBLE);
        addAddressHintTextView.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the submission from the selected address, the note, the shipping method in the button
     * tag, the cart goods and optional invoice data. It needs writeDataToPage to have set
     * receiveJson and the tag.
     */
    @Override
    protected String getPayInfo() {
        GsonUploadConfirmOrderSubmitBean bean = new GsonUploadConfirmOrderSubmitBean();
        bean.addressId = __ADDRESS_ID;
        bean.note = levaingMessageEditText.getText().toString();
        // Parsed as a long, so the tag must still hold the numeric id from the last selection.
        bean.shippingMethod = Long.parseLong(expressWayButton.getTag().toString());
        bean.goodsLists = new GsonUploadConfirmOrderSubmitBean.GoodsList[
                receiveJson.data.productsMapList.length];
        LogUtils.e("" + bean.goodsLists.length);
        // One entry per product, in the response's order, carrying its cart item id and quantity.
        for (int i = 0; i < receiveJson.data.productsMapList.length; i++) {
            bean.goodsLists[i] = new GsonUploadConfirmOrderSubmitBean.GoodsList()
                    .getGoodsList(receiveJson.data.productsMapList[i].cartItemId,
                            receiveJson.data.productsMapList[i].num);
        }
        // Invoice fields are filled only when the box is checked; otherwise the bean keeps its
        // defaults.
        if (invoiceRadioButton.isChecked()) {
            bean.isInvoice = true; //开发票
            bean.invoiceId = invoiceId;
            bean.invoiceTitle = invoiceTitle;
        }
        // The bean is serialized twice, once for the log and once for the return value.
        Gson gson = new Gson();
        LogUtils.e(gson.toJson(bean));
        return gson.toJson(bean);
    }
}
