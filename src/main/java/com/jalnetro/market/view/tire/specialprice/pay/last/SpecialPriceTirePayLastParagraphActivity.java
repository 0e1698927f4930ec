/*
 * Screen for paying the remaining balance of an order. It reads the order number and
 * payment-belong type from the saved state or the launch intent, draws any order bean kept across
 * recreation, and then calls refreshData(true). writeDataToPage fills in the order number, totals,
 * identity inputs and pay button. Unless hasLianlianSendPrice is set, it also attaches
 * RebateMoneyTextWatcher, which clamps the typed rebate and recomputes the amount to pay as the
 * user types. onPause saves the entered rebate, and the next fill restores the saved value, capped
 * at the current maximum. isInputNameAndIdRight must run before getNameAndIdMap, because the map
 * reads the inputName and inputId fields that it sets.
 */
package com.jalnetro.market.view.tire.specialprice.pay.last;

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
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.IDCardUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.tire.specialprice.pay.confirm.bean.GsonSpecialPriceTireConfirmOrderInfoBean;
import com.jalnetro.market.view.tire.specialprice.pay.confirm.bean.SpecialPriceOrderRebateUseAmountDbBean;
import com.jalnetro.market.view.tire.specialprice.pay.last.controller.SpecialPriceTirePayLastParagraphController;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * The router params sn and paymentBelongType use the same keys that onCreate reads from the intent
 * extras, so renaming one side means renaming the other.
 */
@Router(value = "special_price_tire_pay_last_paragraph", stringParams = {"sn", "paymentBelongType"})
public class SpecialPriceTirePayLastParagraphActivity extends
        SpecialPriceTirePayLastParagraphController {

    TextView snTextView;

    View dealerNotSignView;

    Button rightPayButton;

    TextView amountTextView;

    View rebateInfoView;

    TextView orderUseRebateInfoTextView;

    EditText moneyEditText;

    TextView maxCanUseRebateTextView;

    TextView payMoneyTextView;

    View inputNameIdView;

    EditText nameEditText;

    EditText idNumberEditText;

    // Kept so that each refill can detach the previous watcher before attaching a new one;
    // otherwise several watchers with different limits would all react to one edit.
    private RebateMoneyTextWatcher mRebateMoneyTextWatcher;

    // Root content that starts invisible; it is also returned as the view the empty-state
    // container shows.
    View mainView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the bean is read back under its class's simple name, so initView can
        // draw the page from it before the refresh runs.
        if (savedInstanceState != null) {
            SN = savedInstanceState.getString("sn");
            PAYMENT_BELONG_TYPE = savedInstanceState.getString("paymentBelongType");
            mGsonSpecialPriceTireConfirmOrderInfoBean =
                    (GsonSpecialPriceTireConfirmOrderInfoBean) savedInstanceState.getSerializable(
                            GsonSpecialPriceTireConfirmOrderInfoBean.class.getSimpleName());
        } else {
            SN = getIntent().getStringExtra("sn");
            PAYMENT_BELONG_TYPE = getIntent().getStringExtra("paymentBelongType");
        }
        // finish() does not end this method, so setContentView still runs for a blank order
        // number.
        if (StringUtils.isBlank(SN)) {
            showSimpleToast("获取订单号失败");
            finish();
        }
        setContentView(R.layout.activity_special_price_tire_pay_last_paragraph);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("订单确认并支付");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener((v) -> onBackPressed());
    }

    @Override
    protected void initView() {
        super.initView();
        mainView = findViewById(R.id.mainView);
        // The main view and the optional sections start hidden; writeDataToPage decides their
        // final visibility once data arrives.
        mainView.setVisibility(View.INVISIBLE);
        snTextView = (TextView) findViewById(R.id.sn_tv);
        dealerNotSignView = findViewById(R.id.dealer_not_sign_tv);
        dealerNotSignView.setVisibility(View.GONE);
        rightPayButton = (Button) findViewById(R.id.pay_button_right);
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
        TextView nameAndIdRequestReasonTv = (TextView) findViewById(R.id.name_and_id_request_reason_tv);
        // Html.fromHtml renders the font tag, so the second sentence appears in red.
        nameAndIdRequestReasonTv.setText(Html.fromHtml("为了保证您的资金安全，第一次支付需验证您的姓名和身份证号。<font " +
                "color='#ff0000'>验证并支付" +
                "成功后，" +
                "以后您只能使用已验证身份证号绑定的银行卡支付。</font>"));
        // Cached data is drawn first, then refreshed, so a recreated screen is not blank while it
        // waits.
        if (mGsonSpecialPriceTireConfirmOrderInfoBean != null) {
            writeDataToPage(mGsonSpecialPriceTireConfirmOrderInfoBean);
        }
        refreshData(true);
    }

    @Override
    protected void writeDataToPage(GsonSpecialPriceTireConfirmOrderInfoBean gsonSpecialPriceTireConfirmOrderInfoBean) {
        loadedWithData();
        snTextView.setText("订单号：" + gsonSpecialPriceTireConfirmOrderInfoBean.data.purchOrderSn);
        snTextView.setVisibility(View.VISIBLE);
        // Identity inputs appear when either the name or the ID number is missing; both fields are
        // still prefilled, with null shown as empty.
        if (StringUtils.isBlank(gsonSpecialPriceTireConfirmOrderInfoBean.data.idCardNo) || StringUtils
                .isBlank(gsonSpecialPriceTireConfirmOrderInfoBean.data.realName)) {
            inputNameIdView.setVisibility(View.VISIBLE);
        } else {
            inputNameIdView.setVisibility(View.GONE);
        }
        nameEditText.setText(StringUtils.nullStrToEmpty(gsonSpecialPriceTireConfirmOrderInfoBean.data.realName));
        idNumberEditText.setText(StringUtils.nullStrToEmpty(gsonSpecialPriceTireConfirmOrderInfoBean.data.idCardNo));
        // For an unsigned dealer the button is greyed and made both unclickable and disabled.
        if (!gsonSpecialPriceTireConfirmOrderInfoBean.data.isDealerSign) {
            dealerNotSignView.setVisibility(View.VISIBLE);
            rightPayButton.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.background_9b9b9b));
            rightPayButton.setClickable(false);
            rightPayButton.setEnabled(false);
        } else {
            dealerNotSignView.setVisibility(View.GONE);
            rightPayButton.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.background_color_fd8a19));
            rightPayButton.setClickable(true);
            rightPayButton.setEnabled(true);
        }
        // A null or non-positive amount shows a total of ¥0.00. The paid deposit is shown with two
        // decimals in both cases.
        if (gsonSpecialPriceTireConfirmOrderInfoBean.data.amount == null || gsonSpecialPriceTireConfirmOrderInfoBean
                .data.amount <= 0) {
            amountTextView.setText(Html.fromHtml("总计金额：<font color='#fd8a19'>¥0.00</font>(已付定金<font color='#fd8a19'>¥" +
                    StringUtils.getFormattedNumberValue(gsonSpecialPriceTireConfirmOrderInfoBean
                            .data.paidDeposit, 2, false) + "</font>)"));
        } else {
            amountTextView.setText(Html.fromHtml("总计金额：<font color='#fd8a19'>¥" + StringUtils
                    .getFormattedNumberValue(
                    gsonSpecialPriceTireConfirmOrderInfoBean.data.amount.doubleValue(), 2, false) + "</font>(已付定金<font " +
                    "color='#fd8a19'>¥" + StringUtils.getFormattedNumberValue(
                    gsonSpecialPriceTireConfirmOrderInfoBean.data.paidDeposit, 2, false) + "</font>)"));
        }
        // With no amount, the pay button and rebate section are hidden and the pay text is
        // totalCount times depositPerTire, e.g. 4 tires at 50.0 each gives ¥200.00.
        if (gsonSpecialPriceTireConfirmOrderInfoBean.data.amount == null) {
            rebateInfoView.setVisibility(View.GONE);
            rightPayButton.setVisibility(View.GONE);
            payMoneyTextView.setText(Html.fromHtml("支付金额：<font color='#fd8a19'>¥" +
                    StringUtils.getFormattedNumberValue(
                            gsonSpecialPriceTireConfirmOrderInfoBean.data.totalCount *
                                    gsonSpecialPriceTireConfirmOrderInfoBean.data.depositPerTire, 2, false) + "</font>"));
        } else {
            rightPayButton.setVisibility(View.VISIBLE);
            rightPayButton.setText("去支付");
            // The click handler captures this bean's data.sn, not the SN field read at creation.
            rightPayButton.setOnClickListener((v) -> {
                showSelectPayTypeDialog(gsonSpecialPriceTireConfirmOrderInfoBean.data.sn);
            });
            // Caps the rebate at the order amount; e.g. maxCanUseRebate 300 with amount 250 gives
            // 250.
            double maxCanUseRebate = (gsonSpecialPriceTireConfirmOrderInfoBean.data.maxCanUseRebate > gsonSpecialPriceTireConfirmOrderInfoBean
                    .data.amount) ? gsonSpecialPriceTireConfirmOrderInfoBean.data.amount : gsonSpecialPriceTireConfirmOrderInfoBean
                    .data.maxCanUseRebate;
            // The available rebate is rebate minus lockRebate; e.g. 500 and 120 show 380.00 usable
            // and 120.00 held by other unpaid orders.
            orderUseRebateInfoTextView.setText("使用返利(¥" + StringUtils
                    .getFormattedNumberValue(
                    gsonSpecialPriceTireConfirmOrderInfoBean.data.rebate
                            - gsonSpecialPriceTireConfirmOrderInfoBean
                            .data.lockRebate, 2, false) + "可使用,¥"
                    + StringUtils.getFormattedNumberValue(
                    gsonSpecialPriceTireConfirmOrderInfoBean.data.lockRebate, 2, false)
                    + "已用于其他待付款订单)");
            // Starts at the full amount; once the watcher is attached and the field is set, it
            // overwrites this with amount minus the rebate.
            payMoneyTextView.setText(Html.fromHtml("支付金额：<font color='#fd8a19'>¥" +
                    StringUtils.getFormattedNumberValue(gsonSpecialPriceTireConfirmOrderInfoBean.data.amount.doubleValue(),
                            2, false) + "</font>"));
            // Detaching first keeps a watcher built for old limits from reacting to the setText
            // calls below.
            if (mRebateMoneyTextWatcher != null) {
                moneyEditText.removeTextChangedListener(mRebateMoneyTextWatcher);
            }
            // With hasLianlianSendPrice the rebate is forced to 0 and its section hidden. No
            // watcher is attached, so the pay text stays at the full amount.
            if (gsonSpecialPriceTireConfirmOrderInfoBean.data.hasLianlianSendPrice) {
                moneyEditText.setText("0");
                rebateInfoView.setVisibility(View.GONE);
            } else {
                maxCanUseRebateTextView.setText(Html.fromHtml("最多只能使用：<font color='#fd8a19'>" +
                        StringUtils.getFormattedNumberValue(maxCanUseRebate, 2, false) + "</font>"));
                maxCanUseRebateTextView.setVisibility(View.VISIBLE);
                rebateInfoView.setVisibility(View.VISIBLE);
                SpecialPriceOrderRebateUseAmountDbBean specialPriceOrderRebateUseAmountDbBean =
                        getSpecialPriceOrderRebateUseAmountDbBean();
                // Attached before the field is set, so the restored value passes through the
                // clamping and updates the pay text.
                mRebateMoneyTextWatcher = new RebateMoneyTextWatcher(moneyEditText,
                        maxCanUseRebate,
                        maxCanUseRebateTextView,
                        payMoneyTextView,
                        gsonSpecialPriceTireConfirmOrderInfoBean.data.amount);
                moneyEditText.addTextChangedListener(mRebateMoneyTextWatcher);
                // A stored value above the current maximum is first rewritten as the maximum, and
                // the field then shows the smaller of the two with no decimals. For example,
                // stored 400 with a maximum of 250 saves 250 and shows "250"; with no stored value
                // the field shows "0".
                if (specialPriceOrderRebateUseAmountDbBean != null && specialPriceOrderRebateUseAmountDbBean.getAmount() != null) {
                    if (maxCanUseRebate < specialPriceOrderRebateUseAmountDbBean.getAmount()) {
                        saveSpecialPriceOrderRebateUseAmountDbBean(maxCanUseRebate);
                    }
                    moneyEditText.setText(StringUtils.getFormattedNumberValue((maxCanUseRebate >
                            specialPriceOrderRebateUseAmountDbBean.getAmount()) ?
                            specialPriceOrderRebateUseAmountDbBean.getAmount() : maxCanUseRebate, 0,
                            false));
                } else {
                    moneyEditText.setText("0");
                }
            }
        }
    }

    @Override
    protected Map<String, String> getNameAndIdMap() {
        // Holds whatever the last successful isInputNameAndIdRight stored; before that call the
        // values are those fields' earlier contents.
        Map<String, String> map = new HashMap<>();
        map.put("idCardNo", inputId);
        map.put("realName", inputName);
        return map;
    }

    @Override
    protected boolean isInputNameAndIdRight() {
        // When the order already carries both a name and an ID number, those are used and the
        // input fields are ignored.
        if (mGsonSpecialPriceTireConfirmOrderInfoBean != null && mGsonSpecialPriceTireConfirmOrderInfoBean
                .data != null && !StringUtils.isBlank(mGsonSpecialPriceTireConfirmOrderInfoBean.data.realName)
                && !StringUtils.isBlank(mGsonSpecialPriceTireConfirmOrderInfoBean.data.idCardNo)) {
            inputName = mGsonSpecialPriceTireConfirmOrderInfoBean.data.realName;
            inputId = mGsonSpecialPriceTireConfirmOrderInfoBean.data.idCardNo;
            return true;
        }
        // The only name check is a minimum length of two characters.
        if (nameEditText.getText().toString().length() < 2) {
            showErrorToast("请输入真实姓名");
            return false;
        }
        // IDCardValidate returns an error message, and a blank result means the number passed. A
        // ParseException is turned into a generic parse-error message.
        String errorMes = null;
        try {
            errorMes = IDCardUtils.IDCardValidate(idNumberEditText.getText().toString());
        } catch (ParseException ex) {
            ex.printStackTrace();
            errorMes = "身份证号解析错误，请检查后再试";
        }
        if (!StringUtils.isBlank(errorMes)) {
            showErrorToast(errorMes);
            return false;
        }
        // The typed values are stored only after both checks pass, so a failed attempt leaves the
        // earlier inputName and inputId unchanged.
        inputName = nameEditText.getText().toString();
        inputId = idNumberEditText.getText().toString();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves only when the order has an amount, which is the only case where the rebate field
        // is set up. The saved value is null when the field cannot be parsed.
        if (mGsonSpecialPriceTireConfirmOrderInfoBean != null && mGsonSpecialPriceTireConfirmOrderInfoBean
                .data != null && mGsonSpecialPriceTireConfirmOrderInfoBean.data.amount != null) {
            saveSpecialPriceOrderRebateUseAmountDbBean(getInputUseRebate());
        }
    }

    @Override
    protected Double getInputUseRebate() {
        // Returns null before initView has run. Empty or non-numeric text also gives null rather
        // than an exception.
        if (moneyEditText == null) {
            return null;
        }
        Double inputMoney = null;
        try {
            inputMoney = Double.parseDouble(moneyEditText.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputMoney;
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return mainView;
    }

    @Override
    public String getEmptyHintText() {
        return "";
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_transparent_36dp;
    }

    // Keeps the entered rebate within [0, maxCanUse] and updates the amount left to pay.
    private class RebateMoneyTextWatcher implements TextWatcher {
        EditText mEditText;
        /**
         * The int conversion drops the fraction, so 250.75 becomes a limit of 250.
         */
        int maxCanUse;
        /**
         * Shown whenever the typed value has to be capped at the maximum.
         */
        View hintView;
        TextView payMoneyTextView;
        double totalAmount;

        public RebateMoneyTextWatcher(EditText editText, double maxCanUse, View hintView, TextView payMoneyTextView,
                                      double totalAmount) {
            mEditText = editText;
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
            double money;
            if (mEditText == null) {
                return;
            }
            if (StringUtils.isBlank(s.toString())) {
                return;
            }
            try {
                money = Double.parseDouble(s.toString());
            } catch (Exception e) {
                e.printStackTrace();
                money = 0.0;
            }
            if (money < 0) {
                mEditText.removeTextChangedListener(this);
                mEditText.setText("0");
                mEditText.setSelection(mEditText.getText().toString().length());
                mEditText.addTextChangedListener(this);
                setPayMoneyText(0);
                return;
            }
            if (money > maxCanUse) {
                mEditText.removeTextChangedListener(this);
                mEditText.setText(StringUtils.getFormattedNumberValue(maxCanUse, 0, false));
                mEditText.setSelection(mEditText.getText().toString().length());
                mEditText.addTextChangedListener(this);
                if (hintView != null) {
                    hintView.setVisibility(View.VISIBLE);
                }
                setPayMoneyText(maxCanUse);
                return;
            }
            mEditText.removeTextChangedListener(this);
            mEditText.setText(StringUtils.getFormattedNumberValue(money, 0, false));
            mEditText.setSelection(mEditText.getText().toString().length());
            mEditText.addTextChangedListener(this);
            setPayMoneyText(money);
        }

        /**
         * Shows the total minus the rebate with two decimals; e.g. a total of 250 and a rebate of
         * 100 give ¥150.00.
         */
        private void setPayMoneyText(double money) {
            payMoneyTextView.setText(Html.fromHtml("支付金额：<font color='#fd8a19'>¥" +
                    StringUtils.getFormattedNumberValue(totalAmount - money, 2, false) + "</font>"));
        }
    }
}
