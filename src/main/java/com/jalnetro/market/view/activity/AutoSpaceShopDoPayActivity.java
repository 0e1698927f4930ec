/*
 * Checkout screen for an order that combines three funding sources (stored balance, points and one
 * coupon) with one payment plugin and shows the amount still due. Selection state lives in view
 * tags: a Boolean on each of the point and balance check images, a Long coupon code id on the
 * coupon row and a plugin id String on the payment section. writeDataToPage stores the order bean
 * in receivedJson, fills the labels and sets the starting choices. From then on every toggle goes
 * through the setUse*UIChecked methods, which call setUseThirdPaymentUsingState and
 * calculateStillNeedPayPrice to re-sum the tags. getSubmitPayTaskParams and canStartPay read the
 * same tags when paying.
 */
package com.jalnetro.market.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopGotoPayDataBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopGotoPayDataBean.Coupon;
import com.jalnetro.market.common.utils.FilterStrUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.ExpandableHeightListView;
import com.jalnetro.market.controller.AutoSpaceShopDoPayController;
import com.jalnetro.market.view.adapter.DialogSelectCouponListViewAdapter;

import java.util.HashMap;

public class AutoSpaceShopDoPayActivity extends AutoSpaceShopDoPayController {
    private ImageView alipayMethodImageView;
    private ImageView wechatMethodImageView;
    private ImageView offlineMethodImageView;
    private View inputPhoneNumberView;
    private EditText phoneNumberEditText;
    private EditText payNameEditText;
    private View selectAlipayView;
    private View selectWechatView;
    private View selectOfflineView;
    private View usePointView;
    private TextView totalPriceTextView;
    private TextView expressFeeTextView;
    /**
     * Its tag is a Boolean that is true while points are chosen. Unset tags are read as false,
     * because the code writes false into any null tag before casting.
     */
    private ImageView selectUsePointImageView;
    private TextView selectUsePointMainTextView;
    private TextView selectUsePointDetailTextView;
    private TextView selectPaymentHeadTitleTextView;
    /**
     * Its tag holds the current plugin id String. An empty string means no third-party payment is
     * needed.
     */
    private View selectPaymentView;
    private View useBalanceView;
    /**
     * Its tag is a Boolean that is true while balance is chosen. Every reader fills a null tag
     * with false first, because the (Boolean) cast followed by unboxing would fail on null.
     */
    private ImageView selectUseBalanceImageView;
    private TextView selectUseBalanceMainTextView;
    private TextView selectUseBalanceDetailTextView;
    /**
     * Its tag is the chosen coupon's couponCodeId as a Long, or null when no coupon is chosen.
     * getChoosingCouponMoney turns this tag back into a discount amount.
     */
    private LinearLayout selectUseCouponLinearLayout;
    private ImageView selectUseCouponImageView;
    private TextView selectUseCouponDetailTextView;
    private TextView stillNeedPayPriceTextView;
    /**
     * Re-entry guard for the phone watcher. It is set just before the watcher rewrites the text,
     * so the afterTextChanged call caused by that rewrite is skipped once.
     */
    private boolean phoneNumberEditTextListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autospace_shop_goto_pay);
    }

    /**
     * 支付方式切换时候, 更新数据和UI
     */
    @Override
    protected void writePaymentMethodDataToPage(String paymentMethodId) {
        // Callers may reach here before either check tag has ever been set, so both are defaulted
        // to false before the Boolean casts below.
        if (selectUsePointImageView.getTag() == null) {
            selectUsePointImageView.setTag(false);
        }
        if (selectUseBalanceImageView.getTag() == null) {
            selectUseBalanceImageView.setTag(false);
        }

        if (receivedJson != null) {
            // A blank id skips both the bookkeeping and the unchecking below. So the "" passed
            // when stored funds cover everything does not overwrite lastTimeSelectPayment, and
            // setUseThirdPaymentUsingState can later restore the earlier plugin from it.
            if (!StringUtils.isBlank(paymentMethodId)) {
                lastTimeSelectPayment = paymentMethodId;

                Double money = getChoosingCouponMoney();

                // Choosing a plugin while balance plus coupon already covers the amount clears the
                // balance, so the plugin pays instead. Example: amount 100, balance 120, no
                // coupon, only balance checked gives 120 >= 100, so balance is unchecked. The
                // false second argument keeps that call from calling back into
                // setUseThirdPaymentUsingState.
                if ((receivedJson.data.balance + money >= receivedJson.data.amount)
                        && (Boolean) selectUseBalanceImageView.getTag() && !(Boolean) selectUsePointImageView.getTag()) {
                    this.setUseBalanceUIChecked(false, false);
                }

                if ((receivedJson.data.pointAmount + money >= receivedJson.data.amount)
                        && (Boolean) selectUsePointImageView.getTag() && !(Boolean) selectUseBalanceImageView.getTag()) {
                    this.setUsePointUIChecked(false, false);
                }

                // With both funds checked and their sum plus coupon covering the amount, only
                // points are cleared and balance stays checked.
                if ((receivedJson.data.balance + receivedJson.data.pointAmount + money >= receivedJson.data.amount)
                        && (Boolean) selectUseBalanceImageView.getTag() && (Boolean) selectUsePointImageView.getTag()) {

                    this.setUsePointUIChecked(false, false);
                }
            }

            // paymentMethodId must be non-null here, because a switch on a String dereferences it.
            // The "" case shows all three choices as unselected and hides the phone input. Unknown
            // ids leave the icons unchanged but are still stored in the tag below.
            switch (paymentMethodId) {
                case "alipayAppDirectPlugin": {
                    alipayMethodImageView.setImageResource(R.drawable.mall_cart_pay_list_choose_sel);
                    wechatMethodImageView.setImageResource(R.drawable.mall_cart_pay_list_choose_nor);
                    offlineMethodImageView.setImageResource(R.drawable.mall_cart_pay_list_choose_nor);
                    inputPhoneNumberView.setVisibility(View.GONE);
                    break;
                }
                case "weixinpayPlugin": {
                    alipayMethodImageView.setImageResource(R.drawable.mall_cart_pay_list_choose_nor);
                    wechatMethodImageView.setImageResource(R.drawable.mall_cart_pay_list_choose_sel);
                    offlineMethodImageView.setImageResource(R.drawable.mall_cart_pay_list_choose_nor);
                    inputPhoneNumberView.setVisibility(View.GONE);
                    break;
                }
                case "offlineDirectPlugin": {
                    alipayMethodImageView.setImageResource(R.drawable.mall_cart_pay_list_choose_nor);
                    wechatMethodImageView.setImageResource(R.drawable.mall_cart_pay_list_choose_nor);
                    offlineMethodImageView.setImageResource(R.drawable.mall_cart_pay_list_choose_sel);
                    // Only the offline plugin shows the phone and payer inputs that canStartPay
                    // later checks.
                    inputPhoneNumberView.setVisibility(View.VISIBLE);
                    break;
                }
                case "": {
                    alipayMethodImageView.setImageResource(R.drawable.mall_cart_pay_list_choose_nor);
                    wechatMethodImageView.setImageResource(R.drawable.mall_cart_pay_list_choose_nor);
                    offlineMethodImageView.setImageResource(R.drawable.mall_cart_pay_list_choose_nor);
                    inputPhoneNumberView.setVisibility(View.GONE);
                    break;
                }
                default: {
                    break;
                }
            }
            selectPaymentView.setTag(paymentMethodId);
        }
    }

    /**
     * 初始化界面数据
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void writeDataToPage(GsonAutoSpaceShopGotoPayDataBean json) {
        // receivedJson must be stored first, because every helper called below returns early while
        // it is null.
        receivedJson = json;
        totalPriceTextView.setText("¥" + StringUtils.getFormattedNumberValue(json.data.amount, 2, false));
        expressFeeTextView.setText("（含快递：¥" + StringUtils.getFormattedNumberValue(json.data.freight, 2, false) + "）");
        selectUsePointMainTextView.setText("积分" + json.data.point);
        // A negative pointAmount is shown as 0 in the label only; the sums elsewhere still use the
        // raw value.
        selectUsePointDetailTextView.setText("（可抵¥" + StringUtils.getFormattedNumberValue(json.data.pointAmount < 0 ? 0 : json.data.pointAmount, 2, false) + "）");
        selectUseBalanceMainTextView.setText("余额支付");
        selectUseBalanceDetailTextView.setText("（¥" + StringUtils.getFormattedNumberValue(json.data.balance, 2, false) + "）");
        phoneNumberEditText.setText(StringUtils.nullStrToEmpty(json.data.phoneNumber));

        String id = json.data.defaultPaymentPlugin.id;
        // The "alipayAppDirectPlugin" id is the default only when no plugin has been chosen yet. A
        // tag kept from an earlier load is left alone on refresh.
        if (selectPaymentView.getTag() == null || StringUtils.isBlank((String) selectPaymentView.getTag())) {
            selectPaymentView.setTag("alipayAppDirectPlugin");
            writePaymentMethodDataToPage("alipayAppDirectPlugin");
        }

        // isUseCoupon == 1 marks an order whose coupon is already applied. That path blocks points
        // entirely, while the other path lets the user pick a coupon in this screen.
        if (json.data.isUseCoupon == 1) {
            initDataHasCouponUsed(json);
        } else {
            initDataCouponNotUse(json);
        }

        startPayButton.setOnClickListener((v) -> {
            startPayTask();
        });
        // The pay button becomes usable only once order data has been written.
        setClickable(startPayButton, true);
    }

    /**
     * 初始化数据-订单已使用优惠券，不能使用积分支付
     */
    private void initDataHasCouponUsed(GsonAutoSpaceShopGotoPayDataBean json) {
        // Clearing the tag makes getChoosingCouponMoney return 0, so the order's own coupon is
        // never counted again here.
        selectUseCouponLinearLayout.setTag(null);
        // 使用积分
        usePointView.setOnClickListener(v -> {
            showErrorToast("该订单已使用优惠券，不能使用积分支付");
        });
        // Points start unchecked, and the listener above keeps them so by showing an error instead
        // of toggling.
        setUsePointUIChecked(false, false);
        // 使用余额
        useBalanceView.setOnClickListener(v -> {
            if (selectUseBalanceImageView.getTag() == null) {
                selectUseBalanceImageView.setTag(false);
            }
            if (json.data.balance > 0) {
                setUseBalanceUIChecked(!((Boolean) selectUseBalanceImageView.getTag()), true);
            } else {
                showErrorToast("当前无余额，无法使用余额支付");
            }
        });
        // Balance is pre-checked whenever it is positive. The false argument skips the
        // cross-updates, which setUseThirdPaymentUsingState then does once for the whole state.
        setUseBalanceUIChecked(json.data.balance > 0, false);

        // 设置第三方支付状态显示
        setUseThirdPaymentUsingState();
    }

    /**
     * 初始化数据-优惠券未使用状态，优惠券存在或者不存在都能进行初始化
     */
    private void initDataCouponNotUse(GsonAutoSpaceShopGotoPayDataBean json) {
        // 使用余额
        useBalanceView.setOnClickListener(v -> {
            // The balance toggle flips the current tag and passes true, so the other choices and
            // the amount due are re-evaluated. With a zero or negative balance it only shows an
            // error.
            if (selectUseBalanceImageView.getTag() == null) {
                selectUseBalanceImageView.setTag(false);
            }
            if (json.data.balance > 0) {
                setUseBalanceUIChecked(!((Boolean) selectUseBalanceImageView.getTag()), true);
            } else {
                showErrorToast("当前无余额，无法使用余额支付");
            }
        });
        // 使用积分
        usePointView.setOnClickListener(v -> {
            if (selectUsePointImageView.getTag() == null) {
                selectUsePointImageView.setTag(false);
            }
            if (json.data.pointAmount <= 0) {
                showErrorToast("当前无积分，无法使用积分支付");
                return;
            }
            // Points and a chosen coupon exclude each other. A non-null coupon tag blocks checking
            // points, and setUseCouponUIChecked unchecks points when a coupon is picked.
            if (selectUseCouponLinearLayout.getTag() != null) {
                showErrorToast("使用优惠券时不能使用积分支付");
                return;
            }
            setUsePointUIChecked(!((Boolean) selectUsePointImageView.getTag()), true);
        });
        // The coupon row becomes visible and clickable only when the list is non-empty. This also
        // keeps the coupon tag null whenever couponList is null or empty, which
        // getChoosingCouponMoney relies on.
        selectUseCouponLinearLayout.setTag(null);
        if (json.data.couponList != null && json.data.couponList.length > 0) {
            selectUseCouponLinearLayout.setVisibility(View.VISIBLE);
            selectUseCouponLinearLayout.setOnClickListener(v -> {
                createCouponDialog(json.data.couponList);
            });
        }

        // The two branches differ only in pre-checking balance when it is positive; points always
        // start unchecked.
        if (json.data.balance > 0) {
            setUseBalanceUIChecked(true, false);

            setUsePointUIChecked(false, false);

            setUseThirdPaymentUsingState();
        } else {
            setUseBalanceUIChecked(false, false);

            setUsePointUIChecked(false, false);

            setUseThirdPaymentUsingState();
        }
    }

    /**
     * Sets the points check and its label colours. With needChangeOtherView true it also updates
     * the dependent choices; with false it only recalculates the amount due, which is what the
     * internal calls use to avoid looping through setUseThirdPaymentUsingState.
     */
    private void setUsePointUIChecked(boolean isChecked, boolean needChangeOtherView) {
        if (receivedJson != null) {
            if (isChecked) {
                selectUsePointImageView.setImageResource(R.drawable.select_sel);
                selectUsePointImageView.setTag(true);
                selectUsePointMainTextView.setTextColor(getResources().getColor(R.color.app_text_color_333333));
                selectUsePointDetailTextView.setTextColor(getResources().getColor(R.color.app_text_color_333333));

                if (needChangeOtherView && receivedJson != null) {
                    // If points alone cover the amount, balance is cleared before the payment
                    // state is worked out. Example: pointAmount 100 and amount 80 means balance is
                    // unchecked and the amount due becomes ¥0.00.
                    if (receivedJson.data.pointAmount >= receivedJson.data.amount) {
                        setUseBalanceUIChecked(false, false);
                        setUseThirdPaymentUsingState();
                        calculateStillNeedPayPrice();
                    } else {
                        if (selectUseBalanceImageView.getTag() == null) {
                            selectUseBalanceImageView.setTag(false);
                        }
                        setUseThirdPaymentUsingState();
                        calculateStillNeedPayPrice();
                    }
                } else {
                    calculateStillNeedPayPrice();
                }
            } else {
                selectUsePointImageView.setImageResource(R.drawable.select_nor);
                selectUsePointImageView.setTag(false);
                selectUsePointMainTextView.setTextColor(getResources().getColor(R.color.app_text_color_999999));
                selectUsePointDetailTextView.setTextColor(getResources().getColor(R.color.app_text_color_999999));
                if (needChangeOtherView && receivedJson != null) {
                    if (selectUseBalanceImageView.getTag() == null) {
                        selectUseBalanceImageView.setTag(false);
                    }
                    // Both branches refresh the payment state and the amount due in the same way,
                    // whatever the balance covers.
                    if ((receivedJson.data.balance >= receivedJson.data.amount)
                            && ((boolean) selectUseBalanceImageView.getTag())) {
                        setUseThirdPaymentUsingState();
                        calculateStillNeedPayPrice();
                    } else {
                        setUseThirdPaymentUsingState();
                        calculateStillNeedPayPrice();
                    }
                } else {
                    calculateStillNeedPayPrice();
                }
            }
        }
    }

    /**
     * Mirrors setUsePointUIChecked for the balance check, with the same meaning for
     * needChangeOtherView.
     */
    private void setUseBalanceUIChecked(boolean isChecked, boolean needChangeOtherView) {
        if (receivedJson != null) {
            if (isChecked) {
                selectUseBalanceImageView.setImageResource(R.drawable.select_sel);
                selectUseBalanceImageView.setTag(true);
                selectUseBalanceMainTextView.setTextColor(getResources().getColor(R.color.app_text_color_333333));
                selectUseBalanceDetailTextView.setTextColor(getResources().getColor(R.color.app_text_color_333333));
                if (needChangeOtherView && receivedJson != null) {
                    // A coupon counts as in use when the order already has one or a positive code
                    // id is chosen. The (Long) cast relies on the coupon tag only ever holding a
                    // couponCodeId or null.
                    if (receivedJson.data.isUseCoupon == 1 || (selectUseCouponLinearLayout.getTag() != null && (Long) selectUseCouponLinearLayout.getTag() > 0)) {
                        setUseThirdPaymentUsingState();
                        calculateStillNeedPayPrice();
                    } else {
                        // If balance alone covers the amount, points are cleared. Example: balance
                        // 200 and amount 150 means points are unchecked and the amount due is
                        // ¥0.00.
                        if (receivedJson.data.balance >= receivedJson.data.amount) {
                            setUseThirdPaymentUsingState();
                            setUsePointUIChecked(false, false);
                            calculateStillNeedPayPrice();
                        } else {
                            if (selectUsePointImageView.getTag() == null) {
                                selectUsePointImageView.setTag(false);
                            }
                            setUseThirdPaymentUsingState();
                            calculateStillNeedPayPrice();
                        }
                    }
                } else {
                    calculateStillNeedPayPrice();
                }
            } else {
                selectUseBalanceImageView.setImageResource(R.drawable.select_nor);
                selectUseBalanceImageView.setTag(false);
                selectUseBalanceMainTextView.setTextColor(getResources().getColor(R.color.app_text_color_999999));
                selectUseBalanceDetailTextView.setTextColor(getResources().getColor(R.color.app_text_color_999999));
                if (receivedJson != null && needChangeOtherView) {
                    if (receivedJson.data.isUseCoupon == 1 || (selectUseCouponLinearLayout.getTag() != null && (Long) selectUseCouponLinearLayout.getTag() > 0)) {
                        setUseThirdPaymentUsingState();
                        calculateStillNeedPayPrice();
                    } else {
                        if (selectUsePointImageView.getTag() == null) {
                            selectUsePointImageView.setTag(false);
                        }
                        setUseThirdPaymentUsingState();
                        calculateStillNeedPayPrice();
                    }
                } else {
                    calculateStillNeedPayPrice();
                }
            }
        }
    }

    /**
     * Shows the coupon choices in a dialog. The current coupon id, which may be null, is handed to
     * the adapter.
     */
    public void createCouponDialog(final Coupon[] couponList) {
        ExpandableHeightListView dialogListView = (ExpandableHeightListView) this.getLayoutInflater().inflate(R.layout.dialog_select_listview, null);
        dialogListView.setExpanded(true);    // 设置全部展开
        final DialogSelectCouponListViewAdapter adapter = new DialogSelectCouponListViewAdapter(this,
                this.getLayoutInflater(),
                couponList, (Long) selectUseCouponLinearLayout.getTag());
        dialogListView.setAdapter(adapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogListView);
        AlertDialog dialog = builder.create();
        dialog.show();
        dialogListView.setOnItemClickListener((parent, view, position, id) -> {
            // Row 0 is treated as "no coupon" and clears the selection. Any other row picks the
            // adapter's item at that position. Either choice closes the dialog.
            if (position == 0) {
                setUseCouponUIChecked(false, null, true);
            } else {
                setUseCouponUIChecked(true, (Coupon) adapter.getItem(position), true);
            }
            dialog.dismiss();
        });
    }

    /**
     * coupon must be non-null when isSelected is true, because its id, name and discount are read
     * directly.
     */
    public void setUseCouponUIChecked(boolean isSelected, Coupon coupon, boolean needChangeOtherView) {
        if (receivedJson != null) {
            if (isSelected) {
                selectUseCouponLinearLayout.setTag(coupon.couponCodeId);
                selectUseCouponImageView.setImageResource(R.drawable.select_sel);

                selectUseCouponDetailTextView.setTextColor(getResources().getColor(R.color.app_text_color_333333));
                selectUseCouponDetailTextView.setText(coupon.name);
                // Choosing a coupon always unchecks points, which keeps the coupon/points
                // exclusion.
                setUsePointUIChecked(false, false);
                if (needChangeOtherView && receivedJson != null) {
                    // Balance is unchecked when the coupon alone covers the amount, and otherwise
                    // checked if positive. Example: amount 50 with couponDiscount 60 unchecks
                    // balance; amount 100, discount 10 and balance 30 checks balance, leaving
                    // ¥60.00 due.
                    if (receivedJson.data.amount <= coupon.couponDiscount) {
                        setUseBalanceUIChecked(false, false);
                    } else if (receivedJson.data.balance > 0) {
                        setUseBalanceUIChecked(true, false);
                    } else {
                        setUseBalanceUIChecked(false, false);
                    }
                    setUseThirdPaymentUsingState();
                    calculateStillNeedPayPrice();
                } else {
                    calculateStillNeedPayPrice();
                }
            } else {
                selectUseCouponLinearLayout.setTag(null);
                selectUseCouponImageView.setImageResource(R.drawable.select_nor);

                selectUseCouponDetailTextView.setTextColor(getResources().getColor(R.color.app_text_color_999999));
                selectUseCouponDetailTextView.setText("请选择优惠券");

                // Removing a coupon can raise the amount due, so the payment method is
                // re-evaluated.
                if (receivedJson != null) {
                    setUseThirdPaymentUsingState();
                }
                calculateStillNeedPayPrice();
            }
        }
    }

    /**
     * Finds the discount of the chosen coupon by comparing its code id with Long.equals, skipping
     * entries with null ids. It returns 0 when nothing is chosen or the id is not in couponList.
     */
    public double getChoosingCouponMoney() {
        double back = 0;
        if (selectUseCouponLinearLayout.getTag() == null || receivedJson == null) {
            return back;
        }
        Long id = (Long) selectUseCouponLinearLayout.getTag();
        // couponList is non-null here, because a coupon tag is only set from the dialog, which
        // opens only for a non-empty list.
        for (Coupon c : receivedJson.data.couponList) {
            if (c.couponCodeId == null) {
                continue;
            }
            if (c.couponCodeId.equals(id)) {
                back = c.couponDiscount;
                break;
            }
        }
        return back;
    }

    @SuppressLint("SetTextI18n")
    private void calculateStillNeedPayPrice() {
        if (receivedJson != null) {
            // The amount covered is the coupon discount plus balance and points where checked.
            // Example: amount 100, coupon 10 and balance 30 checked give 40, so ¥60.00 is shown;
            // anything at or above 100 shows ¥0.00 rather than a negative number.
            Double money = getChoosingCouponMoney();

            if (selectUsePointImageView.getTag() == null) {
                selectUsePointImageView.setTag(false);
            }

            if (selectUseBalanceImageView.getTag() == null) {
                selectUseBalanceImageView.setTag(false);
            }
            if ((boolean) selectUseBalanceImageView.getTag()) {
                money += receivedJson.data.balance;
            }
            if ((boolean) selectUsePointImageView.getTag()) {
                money += receivedJson.data.pointAmount;
            }
            if (receivedJson.data.amount > money) {
                stillNeedPayPriceTextView.setText("¥" + StringUtils.getFormattedNumberValue(receivedJson.data.amount - money, 2, false));
            } else {
                stillNeedPayPriceTextView.setText("¥0.00");
            }
        }
    }

    /**
     * Uses the same sum as calculateStillNeedPayPrice to decide whether a plugin is still needed.
     * If something is still due, it re-applies the stored plugin id, or lastTimeSelectPayment when
     * that is blank, or the "alipayAppDirectPlugin" id as a last fallback.
     */
    public void setUseThirdPaymentUsingState() {
        if (receivedJson != null) {
            if (selectUsePointImageView.getTag() == null) {
                selectUsePointImageView.setTag(false);
            }
            if (selectUseBalanceImageView.getTag() == null) {
                selectUseBalanceImageView.setTag(false);
            }
            Double money = getChoosingCouponMoney();
            if ((boolean) selectUseBalanceImageView.getTag()) {
                money += receivedJson.data.balance;
            }
            if ((boolean) selectUsePointImageView.getTag()) {
                money += receivedJson.data.pointAmount;
            }
            if (receivedJson.data.amount > money) {
                if (selectPaymentView.getTag() != null && !StringUtils.isBlank((String) selectPaymentView.getTag())) {
                    writePaymentMethodDataToPage(StringUtils.nullStrToEmpty(selectPaymentView.getTag()));
                } else {
                    writePaymentMethodDataToPage(StringUtils.isBlank(lastTimeSelectPayment) ? "alipayAppDirectPlugin" : lastTimeSelectPayment);
                }
            } else {
                // When the selected funds cover everything, the empty id clears all plugin marks
                // and hides the phone input.
                writePaymentMethodDataToPage("");
            }
            // The payment section stays visible even when no plugin is needed.
            selectPaymentHeadTitleTextView.setVisibility(View.VISIBLE);
            selectPaymentView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public HashMap<String, String> getSubmitPayTaskParams() {
        // Builds the pay request from the on-screen state. The keys are the order number,
        // paymentPluginId, the phone and payer text, and the balance and point flags as "true" or
        // "false".
        HashMap<String, String> params = new HashMap<>();
        params.put("sn", orderSn);
        params.put("vn", String.valueOf(237));
        // A blank plugin tag falls back to the "alipayAppDirectPlugin" id. The fallback is also
        // written back to the view, so later reads agree with what was sent.
        if (selectPaymentView.getTag() == null || StringUtils.isBlank((String) selectPaymentView.getTag())) {
            selectPaymentView.setTag("alipayAppDirectPlugin");
        }
        params.put("paymentPluginId", StringUtils.nullStrToEmpty(String.valueOf(selectPaymentView.getTag())));
        params.put("userMobile", phoneNumberEditText.getText().toString());
        params.put("player", payNameEditText.getText().toString());

        if (selectUseBalanceImageView.getTag() == null) {
            selectUseBalanceImageView.setTag(false);
        }
        if (selectUsePointImageView.getTag() == null) {
            selectUsePointImageView.setTag(false);
        }
        params.put("useBalance", String.valueOf(selectUseBalanceImageView.getTag()));
        params.put("usePoint", String.valueOf(selectUsePointImageView.getTag()));

        // couponCodeId is sent only for a positive chosen id, so a missing or non-positive id
        // leaves the key out.
        if (selectUseCouponLinearLayout.getTag() != null && (Long) selectUseCouponLinearLayout.getTag() > 0) {
            params.put("couponCodeId", String.valueOf(selectUseCouponLinearLayout.getTag()));
        }

        return params;
    }

    @Override
    protected void initView() {
        // The parent's setup runs first, before this screen's views are bound.
        super.initView();
        alipayMethodImageView = (ImageView) findViewById(R.id.alipay_method_iv);
        wechatMethodImageView = (ImageView) findViewById(R.id.wechat_method_iv);
        offlineMethodImageView = (ImageView) findViewById(R.id.offline_method_iv);

        selectAlipayView = findViewById(R.id.select_alipay_view);
        selectWechatView = findViewById(R.id.select_wechat_view);
        selectOfflineView = findViewById(R.id.select_offline_view);
        inputPhoneNumberView = findViewById(R.id.inputPhoneNumberView);

        phoneNumberEditText = (EditText) findViewById(R.id.phone_number_et);
        phoneNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A true flag means this call came from the setText just below. The flag is reset
                // and the text is left alone, so the watcher does not rewrite its own output
                // again.
                if (phoneNumberEditTextListener) {
                    phoneNumberEditTextListener = false;
                } else {
                    // The text is rewritten only when FilterStrUtils.filterNumber returns
                    // something of a different length. Text that filtering leaves the same length
                    // is kept as typed.
                    if (!StringUtils.isBlank(s.toString()) && s.toString().length() != FilterStrUtils.filterNumber(s.toString()).length()) {
                        phoneNumberEditTextListener = true;
                        phoneNumberEditText.setText(FilterStrUtils.filterNumber(s.toString()));
                    }
                }
            }
        });
        payNameEditText = (EditText) findViewById(R.id.pay_name_et);

        selectAlipayView.setOnClickListener((v) -> {
            this.writePaymentMethodDataToPage("alipayAppDirectPlugin");
        });
        selectWechatView.setOnClickListener((v) -> {
            this.writePaymentMethodDataToPage("weixinpayPlugin");
        });
        selectOfflineView.setOnClickListener((v) -> {
            this.writePaymentMethodDataToPage("offlineDirectPlugin");
        });

        usePointView = (View) findViewById(R.id.use_point_rl);
        useBalanceView = (View) findViewById(R.id.use_balance_rl);
        totalPriceTextView = (TextView) findViewById(R.id.total_price_tv);
        expressFeeTextView = (TextView) findViewById(R.id.express_fee_tv);
        selectUsePointImageView = (ImageView) findViewById(R.id.select_use_point_ib);
        // These views are passed false through setClickable before any data arrives;
        // startPayButton is passed true in writeDataToPage.
        this.setClickable(usePointView, false);
        selectUsePointMainTextView = (TextView) findViewById(R.id.select_use_point_main_tv);
        selectUsePointDetailTextView = (TextView) findViewById(R.id.select_use_point_detail_tv);
        selectUseBalanceImageView = (ImageView) findViewById(R.id.select_use_balance_ib);
        this.setClickable(useBalanceView, false);
        selectUseBalanceMainTextView = (TextView) findViewById(R.id.select_use_balance_main_tv);
        selectUseBalanceDetailTextView = (TextView) findViewById(R.id.select_use_balance_detail_tv);
        selectPaymentHeadTitleTextView = (TextView) findViewById(R.id.select_payment_head_title_tv);
        selectPaymentView = (View) findViewById(R.id.select_payment_view);
        this.setClickable(selectPaymentView, false);
        startPayButton = (Button) findViewById(R.id.start_pay_btn);
        this.setClickable(startPayButton, false);

        // Balance starts as false before any data arrives.
        selectUseBalanceImageView.setTag(false);
        selectUseBalanceImageView.setTag(false);
        stillNeedPayPriceTextView = (TextView) findViewById(R.id.still_need_pay_price_tv);
        selectUseCouponLinearLayout = (LinearLayout) findViewById(R.id.use_coupon_ll);
        // No coupon is chosen until the user picks one.
        selectUseCouponLinearLayout.setTag(null);
        selectUseCouponImageView = (ImageView) findViewById(R.id.select_use_coupon_ib);
        selectUseCouponDetailTextView = (TextView) findViewById(R.id.select_use_coupon_detail_tv);

        // Runs only after every view field above has been bound.
        refreshData();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sets the "支付" title and wires the toolbar's back arrow to the normal back action.
        setToolbarTitle("支付");
        final Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });
    }


    @Override
    protected boolean canStartPay() {
        // Extra input is needed only for the offline plugin. The phone must pass
        // StringUtils.isMobilePhoneNumber, and the payer text must be 2 to 60 characters
        // inclusive, so a one-character name such as "A" is rejected with an error toast.
        if (StringUtils.nullStrToEmpty(selectPaymentView.getTag()).equals("offlineDirectPlugin")) {
            if (!StringUtils.isMobilePhoneNumber(phoneNumberEditText.getText().toString())) {
                showErrorToast("请输入手机号");
                return false;
            }
            String payName = payNameEditText.getText().toString();
            if (payName.length() < 2 || payName.length() > 60) {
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
