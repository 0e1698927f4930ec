/*
 * Shows a purchase order's confirmation and payment screen, with an optional rebate amount and a
 * first-time real-name and ID check. The order number comes from the saved state or the route's
 * "sn" extra. initView renders any restored order bean at once, then asks the controller to reload
 * with refreshData(true). writeDataToPage fills the views, caps the usable rebate and attaches
 * RebateMoneyTextWatcher, which clamps the typed rebate and recomputes the amount due. The typed
 * rebate is saved on pause and restored, capped to the current maximum, on the next render.
 */
package com.jalnetro.market.view.tire.ultra.special.offer.pay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.utils.IDCardUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.tire.specialprice.pay.confirm.bean.GsonSpecialPriceTireConfirmOrderInfoBean;
import com.jalnetro.market.view.tire.specialprice.pay.confirm.bean.SpecialPriceOrderRebateUseAmountDbBean;
import com.jalnetro.market.view.tire.specialprice.pay.confirm.bean.SpecialPriceTirePaymentBelongTypeEnum;
import com.jalnetro.market.view.tire.ultra.special.offer.pay.controller.UltraSpecialOfferPayController;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

@Router(value = "ultra_special_offer_pay", stringParams = "sn")
public class UltraSpecialOfferPayActivity extends UltraSpecialOfferPayController {
    View mainView;

    View dealerNotSignView;

    TextView snTextView;

    Button rightPayButton;
    TextView tireCountTextView;
    TextView amountTextView;
    View rebateInfoView;
    TextView orderUseRebateInfoTextView;
    EditText moneyEditText;
    TextView maxCanUseRebateTextView;
    TextView payMoneyTextView;



    View inputNameIdView;
    EditText nameEditText;
    EditText idNumberEditText;

    /**
     * Kept so writeDataToPage can detach the previous watcher before rendering again; otherwise
     * each reload would stack another listener on moneyEditText.
     */
    private RebateMoneyTextWatcher mRebateMoneyTextWatcher;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tags payments started from this screen with the purchase-order belong type, using the
        // enum's string form.
        PAYMENT_BELONG_TYPE = SpecialPriceTirePaymentBelongTypeEnum.purchOrder.toString();

        // After a restart the order number and the last loaded order bean come back from the
        // bundle, with the bean stored under its class's simple name; a fresh start reads only
        // "sn" from the intent.
        if (savedInstanceState != null) {
            SN = savedInstanceState.getString("sn");
            mGsonSpecialPriceTireConfirmOrderInfoBean = (GsonSpecialPriceTireConfirmOrderInfoBean) savedInstanceState.getSerializable(GsonSpecialPriceTireConfirmOrderInfoBean.class.getSimpleName());
        } else {
            SN = getIntent().getStringExtra("sn");
        }

        // With no order number nothing can be loaded, so the screen shows a toast and closes.
        if (StringUtils.isBlank(SN)) {
            showSimpleToast("获取订单号失败");
            finish();
        }

        setContentView(R.layout.activity_ultra_special_offer_pay);
    }
    


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("订单确认并支付");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }



    @Override
    protected void initView() {
        super.initView();

        mainView = findViewById(R.id.mainView);
        // The content stays invisible until order data is rendered; mainView is also the view
        // handed to the controller's empty-state handling.
        mainView.setVisibility(View.INVISIBLE);

        snTextView = (TextView) findViewById(R.id.sn_tv);
        dealerNotSignView = findViewById(R.id.dealer_not_sign_tv);
        dealerNotSignView.setVisibility(View.GONE);
        rightPayButton = (Button) findViewById(R.id.pay_button_right);

        tireCountTextView = (TextView) findViewById(R.id.tire_count_tv);
        amountTextView = (TextView) findViewById(R.id.amount_tv);
        rebateInfoView = findViewById(R.id.rebate_info_view);
        rebateInfoView.setVisibility(View.GONE);
        orderUseRebateInfoTextView = (TextView) findViewById(R.id.order_use_rebate_info);
        moneyEditText = (EditText) findViewById(R.id.money_et);
        maxCanUseRebateTextView = (TextView) findViewById(R.id.max_can_use_rebate_tv);
        maxCanUseRebateTextView.setVisibility(View.GONE);
        payMoneyTextView = (TextView) findViewById(R.id.pay_money_tv);

        inputNameIdView = findViewById(R.id.input_name_id_view);
        inputNameIdView.setVisibility(View.GONE);
        nameEditText = (EditText) findViewById(R.id.name_et);
        idNumberEditText = (EditText) findViewById(R.id.id_et);
        ((TextView) findViewById(R.id.name_and_id_request_reason_tv)).setText(Html.fromHtml("为了保证您的资金安全，第一次支付需验证您的姓名和身份证号。" +
                "<font color='#ff0000'>验证并支付成功后，以后您只能使用已验证身份证号绑定的银行卡支付。</font>"));


        // A bean restored in onCreate is drawn at once so the page is not blank while
        // refreshData(true) reloads it.
        if(mGsonSpecialPriceTireConfirmOrderInfoBean != null) writeDataToPage(mGsonSpecialPriceTireConfirmOrderInfoBean);

        refreshData(true);
    }



    @SuppressLint("SetTextI18n")
    @Override
    protected void writeDataToPage(GsonSpecialPriceTireConfirmOrderInfoBean gsonSpecialPriceTireConfirmOrderInfoBean) {

        // The name and ID inputs are shown when either value is missing from the order data; both
        // fields are still prefilled, with null turned into an empty string.
        loadedWithData();

        snTextView.setText("订单号：" + gsonSpecialPriceTireConfirmOrderInfoBean.data.purchOrderSn);
        snTextView.setVisibility(View.VISIBLE);

        if (StringUtils.isBlank(gsonSpecialPriceTireConfirmOrderInfoBean.data.idCardNo) ||
                StringUtils.isBlank(gsonSpecialPriceTireConfirmOrderInfoBean.data.realName)) {
            inputNameIdView.setVisibility(View.VISIBLE);
        } else {
            inputNameIdView.setVisibility(View.GONE);
        }
        nameEditText.setText(StringUtils.nullStrToEmpty(gsonSpecialPriceTireConfirmOrderInfoBean.data.realName));
        idNumberEditText.setText(StringUtils.nullStrToEmpty(gsonSpecialPriceTireConfirmOrderInfoBean.data.idCardNo));


        //如果未签约
        if (!gsonSpecialPriceTireConfirmOrderInfoBean.data.isDealerSign) {
            dealerNotSignView.setVisibility(View.VISIBLE);
            rightPayButton.setBackgroundColor(ContextCompat.getColor(this, R.color.background_9b9b9b));
            rightPayButton.setClickable(false);
            rightPayButton.setEnabled(false);
        } else {
            dealerNotSignView.setVisibility(View.GONE);
            rightPayButton.setBackgroundColor(ContextCompat.getColor(this, R.color.background_color_fd8a19));
            rightPayButton.setClickable(true);
            rightPayButton.setEnabled(true);
        }

        rightPayButton.setVisibility(View.VISIBLE);

        tireCountTextView.setText(Html.fromHtml("轮胎数量：<font color='#fd8a19'>" + gsonSpecialPriceTireConfirmOrderInfoBean.data.totalCount + "</font>"));
        // A null, zero or negative total is shown as ¥0.00 rather than formatted.
        if (gsonSpecialPriceTireConfirmOrderInfoBean.data.amount == null || gsonSpecialPriceTireConfirmOrderInfoBean.data.amount <= 0) {
            amountTextView.setText(Html.fromHtml("总计金额：<font color='#fd8a19'>¥0.00</font>"));
        } else {
            amountTextView.setText(Html.fromHtml("总计金额：<font color='#fd8a19'>¥" + StringUtils.getFormattedNumberValue(gsonSpecialPriceTireConfirmOrderInfoBean.data.amount.doubleValue(), 2, false) + "</font>"));
        }

        rightPayButton.setVisibility(View.VISIBLE);
        rightPayButton.setText("支付全款");
        // The pay button always offers full payment of the order's sn, whatever rebate is typed.
        rightPayButton.setOnClickListener(v -> showSelectPayTypeDialog(gsonSpecialPriceTireConfirmOrderInfoBean.data.sn));

        // The usable rebate is capped at the order total: a maximum of 500 against a total of 300
        // gives 300. A null total counts as 0, which caps the rebate at 0.
        double amount = gsonSpecialPriceTireConfirmOrderInfoBean.data.amount == null ? 0 : gsonSpecialPriceTireConfirmOrderInfoBean.data.amount;
        double maxCanUseRebate = gsonSpecialPriceTireConfirmOrderInfoBean.data.maxCanUseRebate > amount ? amount : gsonSpecialPriceTireConfirmOrderInfoBean.data.maxCanUseRebate;
        // The available figure is rebate minus lockRebate, where lockRebate is the part held by
        // other unpaid orders; for example 800 and 200 show ¥600.00 usable and ¥200.00 used
        // elsewhere.
        orderUseRebateInfoTextView.setText("使用返利(¥" + StringUtils.getFormattedNumberValue(gsonSpecialPriceTireConfirmOrderInfoBean.data.rebate - gsonSpecialPriceTireConfirmOrderInfoBean.data.lockRebate, 2, false) +
                "可使用,¥" + StringUtils.getFormattedNumberValue(gsonSpecialPriceTireConfirmOrderInfoBean.data.lockRebate, 2, false) + "已用于其他待付款订单)");

        // The amount due starts as the full total; the watcher lowers it once a rebate is entered.
        payMoneyTextView.setText(Html.fromHtml("支付金额：<font color='#fd8a19'>¥" + StringUtils.getFormattedNumberValue(amount, 2, false) + "</font>"));

        if (mRebateMoneyTextWatcher != null) {
            moneyEditText.removeTextChangedListener(mRebateMoneyTextWatcher);
        }

        // When hasLianlianSendPrice is set, the rebate input is reset to "0", the rebate section
        // is hidden, and no new watcher is attached.
        if (gsonSpecialPriceTireConfirmOrderInfoBean.data.hasLianlianSendPrice) {
            moneyEditText.setText("0");
            rebateInfoView.setVisibility(View.GONE);
        } else {
            maxCanUseRebateTextView.setText(Html.fromHtml("最多只能使用：<font color='#fd8a19'>" + StringUtils.getFormattedNumberValue(maxCanUseRebate, 2, false) + "</font>"));
            maxCanUseRebateTextView.setVisibility(View.VISIBLE);

            rebateInfoView.setVisibility(View.VISIBLE);

            // Reads the rebate amount saved for this order, for example in onPause, so a returning
            // user keeps the value they typed.
            SpecialPriceOrderRebateUseAmountDbBean specialPriceOrderRebateUseAmountDbBean = getSpecialPriceOrderRebateUseAmountDbBean();

            mRebateMoneyTextWatcher = new RebateMoneyTextWatcher(moneyEditText, maxCanUseRebate, maxCanUseRebateTextView, payMoneyTextView, amount);
            // The watcher is attached before the text is set below, so that setText runs
            // afterTextChanged and updates the amount due.
            moneyEditText.addTextChangedListener(mRebateMoneyTextWatcher);

            // A saved amount above the current cap is first saved again as the cap, then the
            // smaller value is shown with no decimals. For example, a saved 400 against a cap of
            // 300 saves 300 and shows "300". With nothing saved, the input starts at "0".
            if (specialPriceOrderRebateUseAmountDbBean != null && specialPriceOrderRebateUseAmountDbBean.getAmount() != null) {
                if (maxCanUseRebate < specialPriceOrderRebateUseAmountDbBean.getAmount()) saveSpecialPriceOrderRebateUseAmountDbBean(maxCanUseRebate);
                moneyEditText.setText(StringUtils.getFormattedNumberValue(maxCanUseRebate > specialPriceOrderRebateUseAmountDbBean.getAmount() ?
                        specialPriceOrderRebateUseAmountDbBean.getAmount().doubleValue() : maxCanUseRebate, 0, false));
            } else {
                moneyEditText.setText("0");
            }
        }
    }



    @Override
    protected Map<String, String> getNameAndIdMap() {
        // The values come from inputId and inputName, which isInputNameAndIdRight fills; it must
        // run first for this map to hold the checked name and ID.
        Map<String, String> nameAndIdMap = new HashMap<>();
        nameAndIdMap.put("idCardNo", inputId);
        nameAndIdMap.put("realName", inputName);
        return nameAndIdMap;
    }

    @Override
    protected boolean isInputNameAndIdRight() {
        // If the order already holds both a real name and an ID number, those values are used and
        // the input fields are not read.
        if (mGsonSpecialPriceTireConfirmOrderInfoBean != null && mGsonSpecialPriceTireConfirmOrderInfoBean.data != null &&
                !StringUtils.isBlank(mGsonSpecialPriceTireConfirmOrderInfoBean.data.realName) && !StringUtils.isBlank(mGsonSpecialPriceTireConfirmOrderInfoBean.data.idCardNo)) {
            inputName = mGsonSpecialPriceTireConfirmOrderInfoBean.data.realName;
            inputId = mGsonSpecialPriceTireConfirmOrderInfoBean.data.idCardNo;
        } else {
            // A name shorter than two characters fails. The ID must then pass
            // IDCardUtils.IDCardValidate, which returns an error message or a blank string for a
            // valid ID. A parse failure is turned into its own message.
            if (nameEditText.getText().toString().length() < 2) {
                showErrorToast("请输入真实姓名");
                return false;
            } else {
                String error = "";
                try {
                    error = IDCardUtils.IDCardValidate(idNumberEditText.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                    error = "身份证号解析错误，请检查后再试";
                }
                if (!StringUtils.isBlank(error)) {
                    showErrorToast(error);
                    return false;
                } else {
                    inputName = nameEditText.getText().toString();
                    inputId = idNumberEditText.getText().toString();
                }
            }
        }
        return true;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The typed rebate is saved only once an order with a total has loaded. getInputUseRebate
        // may return null here when the text is not a number.
        if (mGsonSpecialPriceTireConfirmOrderInfoBean != null && mGsonSpecialPriceTireConfirmOrderInfoBean.data != null &&
                mGsonSpecialPriceTireConfirmOrderInfoBean.data.amount != null) {
            saveSpecialPriceOrderRebateUseAmountDbBean(getInputUseRebate());
        }
    }

    @Override
    protected Double getInputUseRebate() {
        // The method returns null before initView has bound the field, and also for text that does
        // not parse, such as an empty string.
        if (moneyEditText == null) return null;
        Double useRebate = null;
        try {
            useRebate = Double.parseDouble(moneyEditText.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return useRebate;
    }


    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return mainView;
    }

    @Override
    public void onBackPressed() {
        // Back, including the toolbar arrow, always goes to the order list route and closes this
        // screen rather than returning to the previous one.
        Routers.open(this, RouterUtils.getSpecialPriceTirePayInOrderListRouterPath());
        finish();
    }


    @Override
    public String getEmptyHintText() {
        // The empty state shows no text and only a transparent icon.
        return "";
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_transparent_36dp;
    }


    /**
     * Keeps the rebate input a whole number between 0 and the cap, and rewrites the amount due
     * label after each edit.
     */
    private class RebateMoneyTextWatcher implements TextWatcher {

        EditText mEditText;
        /**
         * The cap is truncated to an int, so a maximum of 300.75 lets the user enter at most 300.
         */
        int maxCanUse;
        View hintView;
        TextView payMoneyTextView;

        double totalAmount;

        public RebateMoneyTextWatcher(EditText editText, double maxCanUse, View hintView, TextView payMoneyTextView, double totalAmount) {
            this.mEditText = editText;
            this.maxCanUse = Double.valueOf(maxCanUse).intValue();
            this.hintView = hintView;
            this.payMoneyTextView = payMoneyTextView;
            this.totalAmount = totalAmount;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mEditText == null) return;
            // Blank text is left alone, so the amount due keeps its last value while the field is
            // cleared.
            if (StringUtils.isBlank(s.toString())) return;
            double rebateUsed = 0;
            // Text that fails to parse, such as ".", leaves rebateUsed at 0, so the field is
            // rewritten as "0".
            try {
                rebateUsed = Double.parseDouble(s.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (rebateUsed < 0) {
                // Each branch removes this watcher before setText and adds it back afterwards;
                // otherwise the rewrite would call afterTextChanged again. The cursor is moved to
                // the end after each rewrite.
                mEditText.removeTextChangedListener(this);
                mEditText.setText("0");
                mEditText.setSelection(mEditText.getText().toString().length());
                mEditText.addTextChangedListener(this);

                setPayMoneyText(0);
            } else if (rebateUsed > maxCanUse) {
                mEditText.removeTextChangedListener(this);
                mEditText.setText(StringUtils.getFormattedNumberValue(maxCanUse, 0, false));
                mEditText.setSelection(mEditText.getText().toString().length());
                mEditText.addTextChangedListener(this);

                if (hintView != null) hintView.setVisibility(View.VISIBLE);

                setPayMoneyText(maxCanUse);
            } else {
                mEditText.removeTextChangedListener(this);
                // An in-range value is rewritten in getFormattedNumberValue's zero-decimal form,
                // and the amount due uses the parsed value.
                mEditText.setText(StringUtils.getFormattedNumberValue(rebateUsed, 0, false));
                mEditText.setSelection(mEditText.getText().toString().length());
                mEditText.addTextChangedListener(this);

                setPayMoneyText(rebateUsed);
            }
        }

        private void setPayMoneyText(double rebateUsed) {
            // The amount due is the total minus the rebate, with two decimals: 300 minus 120 shows
            // ¥180.00.
            payMoneyTextView.setText(Html.fromHtml("支付金额：<font color='#fd8a19'>¥" + StringUtils.getFormattedNumberValue(totalAmount - rebateUsed, 2, false) + "</font>"));
        }
    }

}
