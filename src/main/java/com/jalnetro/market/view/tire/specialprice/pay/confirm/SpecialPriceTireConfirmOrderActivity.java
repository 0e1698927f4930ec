/*
 * Renders the confirm-and-pay screen for one order and lets the user choose a deposit-only or full
 * payment, optionally offsetting the amount with rebate. onCreate takes the order keys from saved
 * state or from the routed intent, initView binds views and shows any restored bean before calling
 * refreshData, and writeDataToPage fills the page from an order-info bean. A
 * RebateMoneyTextWatcher clamps the typed rebate and recomputes the amount due.
 * isInputNameAndIdRight must succeed before getNameAndIdMap, because it stores the name and ID
 * that the map returns. The typed rebate is saved on pause and reapplied, capped to the current
 * limit, on the next render.
 */
package com.jalnetro.market.view.tire.specialprice.pay.confirm;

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
import com.jalnetro.market.view.tire.specialprice.pay.confirm.controller.SpecialPriceTireConfirmOrderController;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * The route exposes two string parameters, which are the same keys onCreate reads from the intent
 * extras.
 */
@Router(value = "special_price_tire_confirm_order", stringParams = {"sn", "paymentBelongType"})
public class SpecialPriceTireConfirmOrderActivity extends SpecialPriceTireConfirmOrderController {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the intent. Only this path restores an order-info bean,
        // stored under the bean class's simple name.
        if (savedInstanceState != null) {
            SN                          = savedInstanceState.getString("sn");
            PAYMENT_BELONG_TYPE         = savedInstanceState.getString("paymentBelongType");
            mGsonSpecialPriceTireConfirmOrderInfoBean = (GsonSpecialPriceTireConfirmOrderInfoBean) savedInstanceState.getSerializable(GsonSpecialPriceTireConfirmOrderInfoBean.class.getSimpleName());
        } else {
            SN                          = getIntent().getStringExtra("sn");
            PAYMENT_BELONG_TYPE         = getIntent().getStringExtra("paymentBelongType");
        }

        // A blank order number shows a toast and finishes the activity.
        if(StringUtils.isBlank(SN)){
            showSimpleToast("获取订单号失败");
            finish();
        }

        setContentView(R.layout.activity_special_price_tire_confirm_order);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("订单确认并支付");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        // The navigation arrow goes through onBackPressed, so it also opens the order list route
        // instead of simply popping the activity.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    /**************************************  view  *******************************************************************/
    TextView snTextView;
    TextView tireCountTextView;
    TextView amountTextView;
    View dealerNotSignView;
    Button leftPayButton;
    Button rightPayButton;
    View rebateInfoView;
    TextView orderUseRebateInfoTextView;
    EditText moneyEditText;
    TextView maxCanUseRebateTextView;
    TextView payMoneyTextView;
    View inputNameIdView;
    EditText nameEditText;
    EditText idNumberEditText;

    View mainView;

    @Override
    protected void initView() {
        super.initView();
        mainView = findViewById(R.id.mainView);
        // mainView starts invisible. It is the view handed to the base class through
        // getContainEmptyViewFrameLayoutNeedShowView.
        mainView.setVisibility(View.INVISIBLE);

        snTextView = (TextView) findViewById(R.id.sn_tv);
        dealerNotSignView = findViewById(R.id.dealer_not_sign_tv);
        dealerNotSignView.setVisibility(View.GONE);
        leftPayButton = (Button) findViewById(R.id.pay_button_left);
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
        TextView nameAndIdRequestResonTextView = (TextView) findViewById(R.id.name_and_id_request_reason_tv);
        nameAndIdRequestResonTextView.setText(Html.fromHtml("为了保证您的资金安全，第一次支付需验证您的姓名和身份证号。<font color='#ff0000'>验证并支付成功后，以后您只能使用已验证身份证号绑定的银行卡支付。</font>"));

        // A bean restored in onCreate is drawn at once, and refreshData(true) still runs afterward
        // in every case.
        if(mGsonSpecialPriceTireConfirmOrderInfoBean !=null){
            writeDataToPage(mGsonSpecialPriceTireConfirmOrderInfoBean);
        }

        refreshData(true);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void writeDataToPage(GsonSpecialPriceTireConfirmOrderInfoBean information) {
        loadedWithData();

        snTextView.setText("订单号："+ information.data.purchOrderSn);
        snTextView.setVisibility(View.VISIBLE);

        //姓名身份证号
        if (StringUtils.isBlank(information.data.idCardNo) || StringUtils.isBlank(information.data.realName)) {
            inputNameIdView.setVisibility(View.VISIBLE);
        } else {
            inputNameIdView.setVisibility(View.GONE);
        }
        nameEditText.setText(StringUtils.nullStrToEmpty(information.data.realName));
        idNumberEditText.setText(StringUtils.nullStrToEmpty(information.data.idCardNo));

        // An unsigned dealer greys out and disables both pay buttons. Their visibility is still
        // decided separately by canPayDeposit and canPayAll below.
        if (!information.data.isDealerSign) {
            //商户未签约
            dealerNotSignView.setVisibility(View.VISIBLE);
            leftPayButton.setBackgroundColor(ContextCompat.getColor(this, R.color.background_b5b5b5));
            leftPayButton.setClickable(false);
            leftPayButton.setEnabled(false);

            rightPayButton.setBackgroundColor(ContextCompat.getColor(this, R.color.background_9b9b9b));
            rightPayButton.setClickable(false);
            rightPayButton.setEnabled(false);
        } else {
            //商户正常
            dealerNotSignView.setVisibility(View.GONE);
            leftPayButton.setBackgroundColor(ContextCompat.getColor(this, R.color.background_ff9f00));
            leftPayButton.setClickable(true);
            leftPayButton.setEnabled(true);

            rightPayButton.setBackgroundColor(ContextCompat.getColor(this, R.color.background_color_fd8a19));
            rightPayButton.setClickable(true);
            rightPayButton.setEnabled(true);
        }

        //只支付定金
        if (information.data.canPayDeposit) {
            leftPayButton.setVisibility(View.VISIBLE);
        } else {
            leftPayButton.setVisibility(View.GONE);
        }

        //支付全款
        if (information.data.canPayAll) {
            rightPayButton.setVisibility(View.VISIBLE);
        } else {
            rightPayButton.setVisibility(View.GONE);
        }

        //轮胎数量
        tireCountTextView.setText(Html.fromHtml("轮胎数量：<font color='#fd8a19'>" + information.data.totalCount + "</font>"));

        //总计金额
        if (information.data.amount == null || information.data.amount <= 0) {
            amountTextView.setText(Html.fromHtml("总计金额：<font color='#fd8a19'>¥0.00</font>"));
        } else {
            amountTextView.setText(Html.fromHtml("总计金额：<font color='#fd8a19'>¥" + StringUtils.getFormattedNumberValue(information.data.amount, 2, false) + "</font>"));
        }

        //金额
        if (information.data.amount == null || information.data.amount == 0) {
            //没有金额，直接隐藏返利相关view
            rebateInfoView.setVisibility(View.GONE);
            rightPayButton.setVisibility(View.GONE);

            //这里显示支付首付
            payMoneyTextView.setText(Html.fromHtml("支付定金：<font color='#fd8a19'>¥"+StringUtils.getFormattedNumberValue(information.data.totalCount * information.data.depositPerTire, 2, false)+"</font>"));
            leftPayButton.setText("只支付定金(¥"+StringUtils.getFormattedNumberValue(information.data.totalCount * information.data.depositPerTire, 2, false)+")");
            leftPayButton.setOnClickListener(view -> {
                showSelectPayTypeDialog(information.data.sn, true);
            });
        } else {
            //有金额，根据金额和返利填充数据

            //只支付定金按钮
            leftPayButton.setText("只支付定金(¥"+StringUtils.getFormattedNumberValue(information.data.totalCount * information.data.depositPerTire, 2, false)+")");
            leftPayButton.setOnClickListener(view -> {
                showSelectPayTypeDialog(information.data.sn, true);
            });

            //支付全款按钮
            rightPayButton.setText("支付全款");
            rightPayButton.setOnClickListener(view -> {
                showSelectPayTypeDialog(information.data.sn, false);
            });


            // The rebate limit is the smaller of maxCanUseRebate and amount. For example,
            // maxCanUseRebate 300 against amount 200 gives 200.
            double maxCanUseAmount = information.data.maxCanUseRebate > information.data.amount ? information.data.amount : information.data.maxCanUseRebate;

            //使用返利
            orderUseRebateInfoTextView.setText("使用返利(¥" +
                    StringUtils.getFormattedNumberValue(information.data.rebate - information.data.lockRebate, 2, false) +
                    "可使用,¥" + StringUtils.getFormattedNumberValue(information.data.lockRebate, 2, false) + "已用于其他待付款订单)");

            //支付金额
            payMoneyTextView.setText(Html.fromHtml("支付金额：<font color='#fd8a19'>¥" + StringUtils.getFormattedNumberValue(information.data.amount, 2, false) + "</font>"));

            // The old watcher must be detached first. Otherwise the setText calls below would fire
            // it with the previous order's limit and total.
            if (mRebateMoneyTextWatcher != null) {
                moneyEditText.removeTextChangedListener(mRebateMoneyTextWatcher);
            }

            // In this branch the field is set to "0" while no watcher is attached, so the amount
            // due stays at the full amount.
            if(information.data.hasLianlianSendPrice){
                //如果有连连开头的补差单，就只能支付金额
                moneyEditText.setText("0");
                rebateInfoView.setVisibility(View.GONE);
            }else{
                //最多能使用多少钱
                maxCanUseRebateTextView.setText(Html.fromHtml("最多只能使用：<font color='#fd8a19'>" + StringUtils.getFormattedNumberValue(maxCanUseAmount, 2, false) + "</font>"));
                maxCanUseRebateTextView.setVisibility(View.VISIBLE);
                rebateInfoView.setVisibility(View.VISIBLE);

                //最后使用的金额
                SpecialPriceOrderRebateUseAmountDbBean specialPriceOrderRebateUseAmountDbBean = getSpecialPriceOrderRebateUseAmountDbBean();

                // The watcher is attached before the field is prefilled, so the setText below
                // immediately clamps the value and updates the amount-due text.
                mRebateMoneyTextWatcher = new RebateMoneyTextWatcher(moneyEditText, maxCanUseAmount, maxCanUseRebateTextView, payMoneyTextView, information.data.amount);
                moneyEditText.addTextChangedListener(mRebateMoneyTextWatcher);
                // The saved amount is capped at the current limit. For example, a saved 250 with a
                // limit of 200 is stored again as 200 and shown as "200", while a saved 50 is
                // shown as "50". Without a saved value, the field shows "0".
                if (specialPriceOrderRebateUseAmountDbBean != null && specialPriceOrderRebateUseAmountDbBean.getAmount() != null) {
                    if (maxCanUseAmount < specialPriceOrderRebateUseAmountDbBean.getAmount()) {
                        //如果历史使用的数字，超过最多可使用数，就更新数据
                        saveSpecialPriceOrderRebateUseAmountDbBean(maxCanUseAmount);
                    }
                    moneyEditText.setText(StringUtils.getFormattedNumberValue(maxCanUseAmount > specialPriceOrderRebateUseAmountDbBean.getAmount() ? specialPriceOrderRebateUseAmountDbBean.getAmount() : maxCanUseAmount, 0, false));
                } else {
                    moneyEditText.setText("0");
                }
            }
        }
    }

    @Override
    protected Map<String, String> getNameAndIdMap() {
        Map<String, String> adMap = new HashMap<>();
        adMap.put("idCardNo", inputId);
        adMap.put("realName", inputName);
        return adMap;
    }

    @Override
    protected boolean isInputNameAndIdRight() {
        //姓名身份证号
        if (mGsonSpecialPriceTireConfirmOrderInfoBean == null || mGsonSpecialPriceTireConfirmOrderInfoBean.data == null || StringUtils.isBlank(mGsonSpecialPriceTireConfirmOrderInfoBean.data.realName) || StringUtils.isBlank(mGsonSpecialPriceTireConfirmOrderInfoBean.data.idCardNo)) {
            // A name shorter than two characters is rejected.
            if (nameEditText.getText().toString().length() < 2) {
                showErrorToast("请输入真实姓名");
                return false;
            }

            String idRightHint;
            try {
                // IDCardValidate returns an error message for a bad number and a blank value for a
                // valid one. A ParseException is turned into its own message so the result is
                // always shown as a toast.
                idRightHint = IDCardUtils.IDCardValidate(idNumberEditText.getText().toString());
            } catch (ParseException e) {
                e.printStackTrace();
                idRightHint = "身份证号解析错误，请检查后再试";
            }
            if (!StringUtils.isBlank(idRightHint)) {
                showErrorToast(idRightHint);
                return false;
            }
            // The inputs are stored only after both checks pass, so a failed check leaves the
            // previous values in place.
            inputName = nameEditText.getText().toString();
            inputId = idNumberEditText.getText().toString();
            return true;
        }else{
            inputName = mGsonSpecialPriceTireConfirmOrderInfoBean.data.realName;
            inputId = mGsonSpecialPriceTireConfirmOrderInfoBean.data.idCardNo;
            return true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //缓存金额输入数据
        if (mGsonSpecialPriceTireConfirmOrderInfoBean != null && mGsonSpecialPriceTireConfirmOrderInfoBean.data != null && mGsonSpecialPriceTireConfirmOrderInfoBean.data.amount != null) {
            saveSpecialPriceOrderRebateUseAmountDbBean(getInputUseRebate());
        }
    }

    @Override
    protected Double getInputUseRebate() {
        //输入使用返利的数字
        if (moneyEditText == null) {
            return null;
        }
        try {
            return Double.parseDouble(moneyEditText.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**************************************  HintShow  *****************************************************************/
    private RebateMoneyTextWatcher mRebateMoneyTextWatcher;

    // Keeps the rebate field between 0 and the whole-number limit, rewrites the text with zero
    // decimals, and shows total minus rebate as the amount due.
    private class RebateMoneyTextWatcher implements TextWatcher {
        public RebateMoneyTextWatcher(EditText editText, double maxCanUse, View hintView, TextView payMoneyTextView, double total) {
            mEditText = editText;
            // The limit is truncated to an int. For example, a limit of 150.6 becomes 150, so at
            // most 150 can be entered.
            this.maxCanUse = Double.valueOf(maxCanUse).intValue();
            this.hintView = hintView;
            this.payMoneyTextView = payMoneyTextView;
            totalAmount = total;
        }

        /*
        * 编辑框的内容发生改变之前的回调方法
        */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mEditText == null) {
                return;
            }
            // An empty field returns early, so the amount-due text keeps its last value until a
            // number is typed.
            if (StringUtils.isBlank(s.toString())) {
                return;
            }
            double inputValue;
            try {
                inputValue = Double.parseDouble(s.toString());
            } catch (Exception e) {
                e.printStackTrace();
                // Text that cannot be parsed is treated as 0 and is rewritten to "0" by the last
                // branch.
                inputValue = 0;
            }
            if (inputValue < 0) {
                // The watcher detaches itself around each setText, because changing the text would
                // otherwise call afterTextChanged again. The cursor is then moved to the end of
                // the new text.
                mEditText.removeTextChangedListener(this);
                mEditText.setText("0");
                mEditText.setSelection(mEditText.getText().toString().length());
                mEditText.addTextChangedListener(this);
                setPayMoneyText(0);
                return;
            } else if (inputValue > maxCanUse) {
                mEditText.removeTextChangedListener(this);
                mEditText.setText(StringUtils.getFormattedNumberValue(maxCanUse, 0, false));
                mEditText.setSelection(mEditText.getText().toString().length());
                mEditText.addTextChangedListener(this);
                if (hintView != null) {
                    hintView.setVisibility(View.VISIBLE);
                }
                setPayMoneyText(maxCanUse);
            } else {
                mEditText.removeTextChangedListener(this);
                mEditText.setText(StringUtils.getFormattedNumberValue(inputValue, 0, false));
                mEditText.setSelection(mEditText.getText().toString().length());
                mEditText.addTextChangedListener(this);
                setPayMoneyText(inputValue);
            }
        }

        private void setPayMoneyText(double inputValue) {
            // Because the entry is clamped to the limit, and the limit is at most amount, the
            // difference is not negative for a positive total.
            final double v = totalAmount - inputValue;
            payMoneyTextView.setText(Html.fromHtml("支付金额：<font color='#fd8a19'>¥" + StringUtils.getFormattedNumberValue(v, 2, false) + "</font>"));
        }

        EditText mEditText;
        /**
         * Kept as an int so the clamp compares against a whole number and the reset text has no
         * decimals.
         */
        int maxCanUse;
        View hintView;
        double totalAmount;
        TextView payMoneyTextView;
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return mainView;
    }

    @Override
    public void onBackPressed() {
        //回退到特价轮胎订单列表
        Routers.open(this, RouterUtils.getSpecialPriceTirePayInOrderListRouterPath());
        finish();
    }

    @Override
    public String getEmptyHintText() {
        return "";
    }

    @Override
    public int getEmptyImageResource() {
        // An image resource is returned for the empty state.
        return R.drawable.ic_transparent_36dp;
    }
}
