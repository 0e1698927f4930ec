/*
 * A payment screen for one order. It shows the amount, freight, points and coupons, lets the user
 * pick a payment method and works out how much is still to pay. State lives in view tags: a
 * Boolean on selectUsePointImageView for point use, a Long coupon id or null on
 * selectUseCouponLinearLayout, and the chosen plugin string on selectPaymentView. initView binds
 * views and calls refreshData, and writeDataToPage then stores the loaded bean and takes the
 * coupon-used or coupon-free path. Each toggle updates its tag and then calls
 * setUseThirdPaymentUsingState and calculateStillNeedPayPrice, which both add the coupon discount
 * and points and compare the total with the amount. canStartPay checks offline-payment input, and
 * getSubmitPayTaskParams turns the tags into request fields.
 */
package com.jalnetro.market.view.shop.pay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.market.common.utils.FilterStrUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.shop.confirm.adapter.DialogSelectCouponListViewAdapter;
import com.jalnetro.market.view.shop.pay.bean.GsonAutoSpaceShopGotoPayDataBean;
import com.jalnetro.market.view.shop.pay.controller.AutoSpaceShopDoPayController;

import java.util.HashMap;

/**
 * The router fills orderSn, which is sent as "sn", and hasPartialPay, which hides the point row,
 * from the route's parameters.
 */
@Router(value = {"auto_space_shop_do_pay"}, stringParams = {
        "orderSn"
}, booleanParams = {
        "hasPartialPay", "isFromOrderDetail"
})
public class AutoSpaceShopDoPayActivity extends AutoSpaceShopDoPayController {
    // The tag of this row holds the selected coupon's couponCodeId as a Long, or null when no
    // coupon is chosen; getChoosingCouponMoney and the submit map both read it.
    private LinearLayout selectUseCouponLinearLayout;
    private ImageView selectUseCouponImageView;
    private TextView selectUseCouponDetailTextView;

    // selectPaymentView's tag holds the active payment plugin string; an empty string means no
    // method is marked because points and coupon cover the amount.
    private TextView selectPaymentHeadTitleTextView;
    private View selectPaymentView;

    private ImageView alipayMethodImageView;
    private ImageView wechatMethodImageView;
    private ImageView  offlineMethodImageView;
    private View selectAlipayView;
    private View selectWechatView;
    private View selectOfflineView;
    // Shown only while the offline plugin is selected, since canStartPay demands a phone number
    // and payer name just for that method.
    private View inputPhoneNumberView;
    private EditText phoneNumberEditText;
    private EditText payNameEditText;

    private TextView totalPriceTextView;
    private TextView expressFeeTextView;
    private TextView stillNeedPayPriceTextView;

    // Its tag is a Boolean meaning points are used; several methods first turn a null tag into
    // false so the unboxing casts below don't fail.
    private ImageView selectUsePointImageView;
    private TextView selectUsePointMainTextView;
    private TextView selectUsePointDetailTextView;

    private View usePointView;
    private View usePointLinearLayout;

    // Set true just before the watcher rewrites the phone field itself, so the afterTextChanged
    // call caused by that rewrite returns at once and clears the flag.
    private boolean phoneNumberEditTextListener = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autospace_shop_goto_pay);

    }

    // A null point tag is defaulted first, even when there is no data yet, because the cast at the
    // point check needs a Boolean.
    @Override
    protected void writePaymentMethodDataToPage(String paymentPluginTag) {
        if (selectUsePointImageView.getTag() == null) {
            selectUsePointImageView.setTag(false);
        }
        if(receivedJson==null){
            return;
        }
        // A non-blank choice is remembered as lastTimeSelectPayment so
        // setUseThirdPaymentUsingState can restore it after an empty tag was written. If points
        // plus coupon would cover the whole amount while points are on, points are switched off
        // without a refresh. Example: amount 100, pointAmount 80, coupon 20 gives 100 >= 100, so
        // points are unchecked.
        if (!StringUtils.isBlank(paymentPluginTag)) {
            lastTimeSelectPayment = paymentPluginTag;

            Double couponTotal = getChoosingCouponMoney();
            if ((receivedJson.data.pointAmount + couponTotal >= receivedJson.data.amount) && (boolean) selectUsePointImageView.getTag()) {
                setUsePointUIChecked(false, false);
            }
        }

        // Only the matching icon gets the selected drawable; an unknown tag changes no icon but is
        // still stored below. The empty case clears all three icons.
        switch (paymentPluginTag){
            case "alipayAppDirectPlugin":
                alipayMethodImageView.setImageResource(R.drawable.mall_cart_pay_list_choose_sel);
                wechatMethodImageView.setImageResource(R.drawable.mall_cart_pay_list_choose_nor);
                offlineMethodImageView.setImageResource(R.drawable.mall_cart_pay_list_choose_nor);
                inputPhoneNumberView.setVisibility(View.GONE);
                break;
            case "weixinpayPlugin":
                alipayMethodImageView.setImageResource(R.drawable.mall_cart_pay_list_choose_nor);
                wechatMethodImageView.setImageResource(R.drawable.mall_cart_pay_list_choose_sel);
                offlineMethodImageView.setImageResource(R.drawable.mall_cart_pay_list_choose_nor);
                inputPhoneNumberView.setVisibility(View.GONE);
                break;
            case "offlineDirectPlugin":
                alipayMethodImageView.setImageResource(R.drawable.mall_cart_pay_list_choose_nor);
                wechatMethodImageView.setImageResource(R.drawable.mall_cart_pay_list_choose_nor);
                offlineMethodImageView.setImageResource(R.drawable.mall_cart_pay_list_choose_sel);
                inputPhoneNumberView.setVisibility(View.VISIBLE);
                break;
            case "":
                alipayMethodImageView.setImageResource(R.drawable.mall_cart_pay_list_choose_nor);
                wechatMethodImageView.setImageResource(R.drawable.mall_cart_pay_list_choose_nor);
                offlineMethodImageView.setImageResource(R.drawable.mall_cart_pay_list_choose_nor);
                inputPhoneNumberView.setVisibility(View.GONE);
                break;
        }
        // The tag is stored even when empty, so later reads see "no method" rather than the
        // previous one.
        selectPaymentView.setTag(paymentPluginTag);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void writeDataToPage(GsonAutoSpaceShopGotoPayDataBean receivedJson) {
        // The bean is stored before any helper runs, because every helper returns early while
        // receivedJson is null.
        this.receivedJson = receivedJson;

        totalPriceTextView.setText("¥" + StringUtils.getFormattedNumberValue(this.receivedJson.data.amount, 2, false));
        expressFeeTextView.setText("（含快递：¥" + StringUtils.getFormattedNumberValue(this.receivedJson.data.freight, 2, false) + "）");
        selectUsePointMainTextView.setText("积分" + receivedJson.data.point);
        // A negative pointAmount is shown as 0.
        selectUsePointDetailTextView.setText("（可抵¥" + StringUtils.getFormattedNumberValue(receivedJson.data.pointAmount < 0 ? 0 : receivedJson.data.pointAmount, 2, false) + "）");
        phoneNumberEditText.setText(StringUtils.nullStrToEmpty(receivedJson.data.phoneNumber));
        // Moves the caret to the end of the prefilled number.
        phoneNumberEditText.setSelection(phoneNumberEditText.getText().toString().length());
        // With no method chosen yet, the default plugin is written to the tag and the UI.
        if(selectPaymentView.getTag()==null||StringUtils.isBlank((String) selectPaymentView.getTag())){
            selectPaymentView.setTag("alipayAppDirectPlugin");
            writePaymentMethodDataToPage("alipayAppDirectPlugin");
        }

        if(hasPartialPay){
            usePointLinearLayout.setVisibility(View.GONE);
        }else{
            usePointLinearLayout.setVisibility(View.VISIBLE);
        }

        // An isUseCoupon value of 1 means the order already carries a coupon, so coupon choice and
        // point use are not offered.
        if (this.receivedJson.data.isUseCoupon == 1) {
            initDataHasCouponUsed(receivedJson);
        } else {
            initDataCouponNotUse(receivedJson);
        }
        // The pay button is bound and made clickable only here, after data exists; initView left
        // it unclickable.
        startPayButton.setOnClickListener(view -> startPayTask());
        setClickable(startPayButton, true);
    }

    // The coupon tag is cleared and points are forced off; tapping the point row only shows a
    // toast.
    private void initDataHasCouponUsed(GsonAutoSpaceShopGotoPayDataBean receivedJson) {
        selectUseCouponLinearLayout.setTag(null);

        usePointView.setOnClickListener(view -> showErrorToast("该订单已使用优惠券，不能使用积分支付"));
        setUsePointUIChecked(false, false);

        setUseThirdPaymentUsingState();
    }


    private void initDataCouponNotUse(GsonAutoSpaceShopGotoPayDataBean receivedJson) {


        // Tapping the point row is refused when there are no points or a coupon is chosen;
        // otherwise it flips the Boolean tag with a full refresh.
        usePointView.setOnClickListener(view -> {
            if (selectUsePointImageView.getTag() == null) {
                selectUsePointImageView.setTag(false);
            }
            if (receivedJson.data.pointAmount <= 0) {
                showErrorToast("当前无积分，无法使用积分支付");
                return;
            }

            if (selectUseCouponLinearLayout.getTag() != null) {
                showErrorToast("使用优惠券时不能使用积分支付");
                return;
            }

            setUsePointUIChecked(!((boolean) selectUsePointImageView.getTag()), true);
        });

        selectUseCouponLinearLayout.setTag(null);

        // The coupon row is made visible only for a non-empty list; otherwise its visibility is
        // left as the layout sets it.
        if (receivedJson.data.couponList != null && receivedJson.data.couponList.length > 0) {
            selectUseCouponLinearLayout.setVisibility(View.VISIBLE);
            selectUseCouponLinearLayout.setOnClickListener(view -> {
                createCouponDialog(receivedJson.data.couponList);
            });
        }
        setUsePointUIChecked(false, false);

        setUseThirdPaymentUsingState();
    }

    // Sets the point icon, tag and text colour. With needRefrshDataUIInfo false only the remaining
    // price is recomputed, which is how writePaymentMethodDataToPage can call this without running
    // setUseThirdPaymentUsingState again. With true, the payment-method section is re-evaluated
    // first.
    private void setUsePointUIChecked(boolean checkIt, boolean needRefrshDataUIInfo) {
        if(receivedJson==null){
            return;
        }
        if (checkIt) {
            selectUsePointImageView.setImageResource(R.drawable.select_sel);
            selectUsePointImageView.setTag(true);
            selectUsePointMainTextView.setTextColor(getResources().getColor(R.color.app_text_color_333333));
            selectUsePointDetailTextView.setTextColor(getResources().getColor(R.color.app_text_color_333333));
            if (!needRefrshDataUIInfo || receivedJson == null) {
                calculateStillNeedPayPrice();
                return;
            }
            //检查积分是否已经 足够无需第三方支付
            if (receivedJson.data.pointAmount >= receivedJson.data.amount) {
                setUseThirdPaymentUsingState();
                calculateStillNeedPayPrice();
            } else {
                setUseThirdPaymentUsingState();
                calculateStillNeedPayPrice();
            }

        } else {
            selectUsePointImageView.setImageResource(R.drawable.select_nor);
            selectUsePointImageView.setTag(false);
            selectUsePointMainTextView.setTextColor(getResources().getColor(R.color.app_text_color_999999));
            selectUsePointDetailTextView.setTextColor(getResources().getColor(R.color.app_text_color_999999));
            if (!needRefrshDataUIInfo || receivedJson == null) {
                calculateStillNeedPayPrice();
                return;
            }
            setUseThirdPaymentUsingState();
            calculateStillNeedPayPrice();
        }
    }


    /**
     * 选择优惠券
     */
    public void createCouponDialog(GsonAutoSpaceShopGotoPayDataBean.Coupon[] couponList) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_select_listview, null, false);

        ListView lv = (ListView) dialogView.findViewById(R.id.lv);
        // The adapter gets the current coupon id so it can mark the chosen entry.
        DialogSelectCouponListViewAdapter dialogSelectCouponListViewAdapter = new DialogSelectCouponListViewAdapter(this, getLayoutInflater(), couponList, (Long) selectUseCouponLinearLayout.getTag());
        lv.setAdapter(dialogSelectCouponListViewAdapter);

        IosThemeDialog iosThemeBuilder = new IosThemeDialog(this)
                .titleNeedShow(false)
                .contentNeedShow(false)
                .positiveNeedShow(false)
                .negativeNeedShow(false)
                .customView(dialogView);
        iosThemeBuilder.build().show();
        lv.setOnItemClickListener((parent, view, position, id) -> {
            // Row 0 stands for "no coupon" and clears the choice; any other row passes the adapter
            // item at that position as the chosen coupon.
            if (position == 0) {
                setUseCouponUIChecked(false, null, true);
            } else {
                setUseCouponUIChecked(true, dialogSelectCouponListViewAdapter.getItem(position), true);
            }
            iosThemeBuilder.dismiss();
        });
    }

    // Coupons and points exclude each other: choosing a coupon stores its couponCodeId in the tag
    // and switches points off. Clearing resets the tag and the label text.
    public void setUseCouponUIChecked(boolean checked, GsonAutoSpaceShopGotoPayDataBean.Coupon couponData, boolean needRefrshDataUIInfo) {
        if(receivedJson==null){
            return;
        }
        if (checked) {
            //优惠券使用了
            selectUseCouponLinearLayout.setTag(couponData.couponCodeId);
            selectUseCouponImageView.setImageResource(R.drawable.select_sel);
            selectUseCouponDetailTextView.setTextColor(getResources().getColor(R.color.app_text_color_333333));
            selectUseCouponDetailTextView.setText(couponData.name);

            setUsePointUIChecked(false, false);
            if (!needRefrshDataUIInfo || receivedJson == null) {
                calculateStillNeedPayPrice();
                return;
            }
            setUseThirdPaymentUsingState();
            calculateStillNeedPayPrice();
        } else {
            selectUseCouponLinearLayout.setTag(null);
            selectUseCouponImageView.setImageResource(R.drawable.select_nor);
            selectUseCouponDetailTextView.setTextColor(getResources().getColor(R.color.app_text_color_999999));
            selectUseCouponDetailTextView.setText("请选择优惠券");
            if (receivedJson != null) {
                setUseThirdPaymentUsingState();
            }
            calculateStillNeedPayPrice();
        }
    }

    // Finds the coupon whose couponCodeId equals the tagged id and returns its couponDiscount. It
    // returns 0 when nothing is selected, data is missing or no id matches. Entries with a null id
    // are skipped, and equals compares the Long values.
    public double getChoosingCouponMoney() {
        if (selectUseCouponLinearLayout.getTag() == null) {
            return 0;
        }
        if(receivedJson==null){
            return 0;
        }
        Long useCouponId = (Long) selectUseCouponLinearLayout.getTag();

        for (GsonAutoSpaceShopGotoPayDataBean.Coupon temp : receivedJson.data.couponList) {
            if (temp.couponCodeId == null) {
                continue;
            }
            if (temp.couponCodeId.equals(useCouponId)) {
                return temp.couponDiscount;
            }
        }
        return 0;
    }

    @SuppressLint("SetTextI18n")
    private void calculateStillNeedPayPrice() {
        if(receivedJson==null){
            return;
        }
        Double paySomeSum = getChoosingCouponMoney();

        if (selectUsePointImageView.getTag() == null) {
            selectUsePointImageView.setTag(false);
        }
        if ((boolean) selectUsePointImageView.getTag()) {
            paySomeSum = paySomeSum + receivedJson.data.pointAmount;
        }

        if (receivedJson.data.amount > paySomeSum) {
            stillNeedPayPriceTextView.setText("¥" + StringUtils.getFormattedNumberValue(receivedJson.data.amount - paySomeSum, 2, false));
        } else {
            stillNeedPayPriceTextView.setText("¥0.00");
        }
    }

    // Uses the same covered-sum rule as calculateStillNeedPayPrice to decide whether a payment
    // method is still needed.
    public void setUseThirdPaymentUsingState() {
        if(receivedJson==null){
            return;
        }

        if (selectUsePointImageView.getTag() == null) {
            selectUsePointImageView.setTag(false);
        }

        Double paySomeSum = getChoosingCouponMoney();

        if ((boolean) selectUsePointImageView.getTag()) {
            paySomeSum = paySomeSum + receivedJson.data.pointAmount;
        }

        // While money remains, the current tag is reapplied, or else the last choice, or else the
        // default plugin. When fully covered, an empty tag clears every method icon.
        if (receivedJson.data.amount > paySomeSum) {
            if( selectPaymentView.getTag()==null||StringUtils.isBlank((String) selectPaymentView.getTag())){
                if(StringUtils.isBlank(lastTimeSelectPayment)) {
                    writePaymentMethodDataToPage("alipayAppDirectPlugin");
                }else{
                    writePaymentMethodDataToPage(lastTimeSelectPayment);
                }
            }else{
                writePaymentMethodDataToPage( StringUtils.nullStrToEmpty(selectPaymentView.getTag()));
            }
        } else {
            writePaymentMethodDataToPage("");
        }

        // The payment section stays visible whether or not a method is needed.
        selectPaymentHeadTitleTextView.setVisibility(View.VISIBLE);
        selectPaymentView.setVisibility(View.VISIBLE);

    }


    @Override
    public HashMap<String, String> getSubmitPayTaskParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("sn", this.orderSn);
        // A fixed value, sent on every request.
        map.put("vn", String.valueOf(252));
        // A blank tag, as left when points and coupon cover the amount, is replaced with the
        // default plugin here, so paymentPluginId is never empty.
        if( selectPaymentView.getTag()==null||StringUtils.isBlank((String) selectPaymentView.getTag())){
            selectPaymentView.setTag("alipayAppDirectPlugin");
        }
        map.put("paymentPluginId", StringUtils.nullStrToEmpty(String.valueOf(selectPaymentView.getTag())));
        map.put("userMobile", phoneNumberEditText.getText().toString());
        map.put("player", payNameEditText.getText().toString());

        if (selectUsePointImageView.getTag() == null) {
            selectUsePointImageView.setTag(false);
        }

        map.put("useBalance", "0");
        // Sends the Boolean tag as the string "true" or "false".
        map.put("usePoint", String.valueOf(selectUsePointImageView.getTag()));


        // The coupon id is sent only when one is selected and greater than 0.
        if (selectUseCouponLinearLayout.getTag() != null && ((Long) selectUseCouponLinearLayout.getTag()) > 0) {
            map.put("couponCodeId", String.valueOf(selectUseCouponLinearLayout.getTag()));
        }

        return map;
    }

    @Override
    protected void initView() {
        super.initView();


        alipayMethodImageView = (ImageView) findViewById(R.id.alipay_method_iv);
        wechatMethodImageView = (ImageView) findViewById(R.id.wechat_method_iv);
        offlineMethodImageView = (ImageView) findViewById(R.id.offline_method_iv);
        selectAlipayView = findViewById(R.id.select_alipay_view);
        selectWechatView = findViewById(R.id.select_wechat_view);
        selectOfflineView = findViewById(R.id.select_offline_view);

        inputPhoneNumberView = findViewById(R.id.inputPhoneNumberView);
        phoneNumberEditText = (EditText) findViewById(R.id.phone_number_et);
        // Keeps the phone field to FilterStrUtils.filterNumber's output. When the filtered text's
        // length differs from the typed text, the flag is set and the text rewritten. The second
        // afterTextChanged caused by setText sees the flag, clears it and stops, so the watcher
        // doesn't recurse.
        phoneNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (phoneNumberEditTextListener) {
                    phoneNumberEditTextListener = false;
                    return;
                }

                if (StringUtils.isBlank(s.toString())) {
                    return;
                }

                if (s.toString().length() != FilterStrUtils.filterNumber(s.toString()).length()) {
                    phoneNumberEditTextListener = true;
                    phoneNumberEditText.setText(FilterStrUtils.filterNumber(s.toString()));
                    phoneNumberEditText.setSelection(phoneNumberEditText.getText().toString().length());
                }
            }
        });

        payNameEditText = (EditText) findViewById(R.id.pay_name_et);


        // These taps change only the method; whether points stay on is decided inside
        // writePaymentMethodDataToPage.
        selectAlipayView.setOnClickListener((v) -> {
            writePaymentMethodDataToPage("alipayAppDirectPlugin");
        });
        selectWechatView.setOnClickListener((v) -> {
            writePaymentMethodDataToPage("weixinpayPlugin");
        });
        selectOfflineView.setOnClickListener((v) -> {
            writePaymentMethodDataToPage("offlineDirectPlugin");
        });


        usePointLinearLayout = findViewById(R.id.use_point_ll);
        usePointView = (View) findViewById(R.id.use_point_rl);
        totalPriceTextView = (TextView) findViewById(R.id.total_price_tv);
        expressFeeTextView = (TextView) findViewById(R.id.express_fee_tv);

        selectUsePointImageView = (ImageView) findViewById(R.id.select_use_point_ib);
        setClickable(usePointView, false);
        selectUsePointMainTextView = (TextView) findViewById(R.id.select_use_point_main_tv);
        selectUsePointDetailTextView = (TextView) findViewById(R.id.select_use_point_detail_tv);

        selectPaymentHeadTitleTextView = (TextView) findViewById(R.id.select_payment_head_title_tv);
        selectPaymentView = (View) findViewById(R.id.select_payment_view);
        setClickable(selectPaymentView, false);

        // Disabled until writeDataToPage has data to pay against.
        startPayButton = (Button) findViewById(R.id.start_pay_btn);
        setClickable(startPayButton, false);

        stillNeedPayPriceTextView = (TextView) findViewById(R.id.still_need_pay_price_tv);
        selectUseCouponLinearLayout = (LinearLayout) findViewById(R.id.use_coupon_ll);

        // Starts with no coupon selected, so getChoosingCouponMoney returns 0 before any choice.
        selectUseCouponLinearLayout.setTag(null);
        selectUseCouponImageView = (ImageView) findViewById(R.id.select_use_coupon_ib);
        selectUseCouponDetailTextView = (TextView) findViewById(R.id.select_use_coupon_detail_tv);
        // Called last, after every view field is bound, because the data callbacks write into
        // them.
        refreshData();

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.setToolbarTitle("支付");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> this.onBackPressed());
    }

    @Override
    protected boolean canStartPay() {

        if(StringUtils.nullStrToEmpty(selectPaymentView.getTag()).equals("offlineDirectPlugin")){
            if(!StringUtils.isMobilePhoneNumber(phoneNumberEditText.getText().toString())){
                showErrorToast("请输入手机号");
                return false;
            }

            String playerNameStr = payNameEditText.getText().toString();
            if (playerNameStr.length() < 2 || playerNameStr.length() > 60) {
                showErrorToast("请输入打款人信息");
                return false;
            }
        }
        return true;
    }

    @Override
    public String getInputPhoneNumber() {
        return phoneNumberEditText.getText().toString();
    }
}
