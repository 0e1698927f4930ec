/*
 * Shows the payment step for a shop order: the total, freight, points, balance, an optional coupon
 * and a third-party payment method, and then sends the user's choices. Data arrives through
 * writeDataToPage, which stores the bean and picks the first mix of payment sources. Click
 * listeners on the point, balance and coupon rows then call the setUse...UIChecked helpers, which
 * update each other and decide whether the third-party section is shown. Selection state lives in
 * view tags rather than fields: a Boolean on each toggle icon, the chosen coupon id on the coupon
 * row and the plugin id on the payment row. getSubmitPayTaskParams reads those tags back into the
 * request map.
 */
package com.jalnetro.market.deprecated.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopGotoPayDataBean;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.ExpandableHeightListView;
import com.jalnetro.market.controller.AutoSpaceShopDoPayController;
import com.jalnetro.market.view.adapter.DialogSelectCouponListViewAdapter;

import java.util.HashMap;

/**
 * 创建订单，跳转到支付前面的页面
 *
 */
@Deprecated
public class DAutoSpaceShopGotoPayActivity extends AutoSpaceShopDoPayController {

    /**
     * Shows the order amount; the next view shows the freight that is included in it.
     */
    private TextView totalPriceTextView;
    private TextView expressFeeTextView;

    /**
     * The point row holds the click target, a check icon whose Boolean tag records the choice, and
     * two labels that are greyed out when it is unchecked.
     */
    private View usePointView;
    private ImageView selectUsePointImageView;
    private TextView selectUsePointMainTextView;
    private TextView selectUsePointDetailTextView;

    /**
     * The balance row follows the same pattern as the point row, with its Boolean state kept in
     * the tag of selectUseBalanceImageView.
     */
    private View useBalanceView;
    private ImageView selectUseBalanceImageView;
    private TextView selectUseBalanceMainTextView;
    private TextView selectUseBalanceDetailTextView;

    /**
     * The header and the payment row are shown or hidden together by
     * setUseThirdPaymentUIVisibility. The row's tag holds the chosen plugin id string.
     */
    private TextView selectPaymentHeadTitleTextView;
    private View selectPaymentView;
    private View selectAlipayView;
    private ImageView alipayMethodImageView;

    /**
     * The coupon row's tag is null when no coupon is picked, or otherwise the picked coupon's
     * couponCodeId as a Long.
     */
    private LinearLayout selectUseCouponLinearLayout;
    private ImageView selectUseCouponImageView;
    private TextView selectUseCouponDetailTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autospace_shop_goto_pay);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        super.initView();
        alipayMethodImageView = (ImageView) findViewById(R.id.alipay_method_iv);
        selectAlipayView = findViewById(R.id.select_alipay_view);
        // Tapping this row marks it as the selected method and stores its plugin id in the
        // selectPaymentView tag.
        selectAlipayView.setOnClickListener(v -> writePaymentMethodDataToPage("alipayAppDirectPlugin"));
        usePointView = findViewById(R.id.use_point_rl);
        useBalanceView = findViewById(R.id.use_balance_rl);
        totalPriceTextView = (TextView) findViewById(R.id.total_price_tv);
        expressFeeTextView = (TextView) findViewById(R.id.express_fee_tv);
        selectUsePointImageView = (ImageView) findViewById(R.id.select_use_point_ib);
        // The point, balance and payment rows and the start button start out disabled through the
        // inherited setClickable. Only the start button is enabled again, at the end of
        // writeDataToPage.
        setClickable(usePointView, false);
        selectUsePointMainTextView = (TextView) findViewById(R.id.select_use_point_main_tv);
        selectUsePointDetailTextView = (TextView) findViewById(R.id.select_use_point_detail_tv);
        selectUseBalanceImageView = (ImageView) findViewById(R.id.select_use_balance_ib);
        setClickable(useBalanceView, false);
        selectUseBalanceMainTextView = (TextView) findViewById(R.id.select_use_balance_main_tv);
        selectUseBalanceDetailTextView = (TextView) findViewById(R.id.select_use_balance_detail_tv);
        selectPaymentHeadTitleTextView = (TextView) findViewById(R.id.select_payment_head_title_tv);
        selectPaymentView = findViewById(R.id.select_payment_view);
        setClickable(selectPaymentView, false);
        startPayButton = (Button) findViewById(R.id.start_pay_btn);
        setClickable(startPayButton, false);
        selectUseBalanceImageView.setTag(false);
        selectUseBalanceImageView.setTag(false);
        selectUseCouponLinearLayout = (LinearLayout) findViewById(R.id.use_coupon_ll);
        // A null tag means no coupon, which is the state getChoosingCouponMoney and
        // getSubmitPayTaskParams treat as no discount.
        selectUseCouponLinearLayout.setTag(null);
        selectUseCouponImageView = (ImageView) findViewById(R.id.select_use_coupon_ib);
        selectUseCouponDetailTextView = (TextView) findViewById(R.id.select_use_coupon_detail_tv);
        // refreshData is called after every lookup, so any page write that follows it finds all
        // fields bound.
        refreshData();
    }

    /**
     * 这个页面需要的特殊的设置
     *
     * @param savedInstanceState
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // 设置标题
        setToolbarTitle("支付");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        // The arrow in the toolbar acts the same as the system back key.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    /**
     * There is no extra check at page level before paying, so startPayTask is not blocked here.
     */
    @Override
    protected boolean canStartPay() {
        return true;
    }

    /**
     * 此页面不需要输入手机号
     */
    @Override
    public String getInputPhoneNumber() {
        // An empty string tells the inherited flow that this page has no phone number field.
        return "";
    }

    /**
     * 用户选择要使用的第三方支付
     *
     * @param paymentMethodId 支付平台
     */
    @Override
    protected void writePaymentMethodDataToPage(String paymentMethodId) {
        // The id is matched after lowercasing, so any casing of the one known plugin id checks its
        // icon. A null id would throw at toLowerCase, so callers must pass a non-null id.
        switch (paymentMethodId.toLowerCase()) {
            case "alipayappdirectplugin":
                alipayMethodImageView.setImageResource(R.drawable.mall_cart_pay_list_choose_sel);
                break;
            default:
                break;
        }
        // 使用view的tag来保存选择的支付方式
        selectPaymentView.setTag(paymentMethodId);
    }

    /**
     * 将数据写入页面
     *
     * @param json bean
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void writeDataToPage(GsonAutoSpaceShopGotoPayDataBean json) {
        // The bean is stored first because every toggle helper reads receivedJson to compare
        // amounts. Before this point those helpers skip their cross-updates.
        receivedJson = json;
        totalPriceTextView.setText("¥" + StringUtils.getFormattedNumberValue(json.data.amount, 2, false));
        expressFeeTextView.setText("（含快递：¥" + StringUtils.getFormattedNumberValue(json.data.freight, 2, false) + "）");
        selectUsePointMainTextView.setText("积分" + json.data.point);
        // A negative point value is shown as 0 so the label never reads as a negative deduction.
        selectUsePointDetailTextView.setText("（可抵¥" + StringUtils.getFormattedNumberValue(json.data.pointAmount < 0 ? 0 : json.data.pointAmount, 2, false) + "）");
        selectUseBalanceMainTextView.setText("余额支付");
        selectUseBalanceDetailTextView.setText("（¥" + StringUtils.getFormattedNumberValue(json.data.balance, 2, false) + "）");
        // 使用服务器返回的默认的支付方式
        String paymentMethodId = json.data.defaultPaymentPlugin.id;
        // Ids that are blank are skipped. The first plugin whose id equals the server default is
        // selected and the loop stops. If nothing matches, the payment tag keeps whatever it held
        // before.
        for (GsonAutoSpaceShopGotoPayDataBean.PaymentPlugin plugin : json.data.paymentPlugins) {
            if (!StringUtils.isBlank(plugin.id)) {
                if (StringUtils.nullStrToEmpty(plugin.id).equals(StringUtils.nullStrToEmpty(paymentMethodId))) {
                    writePaymentMethodDataToPage(plugin.id);
                    break;
                }
            }
        }
        // 假如服务器没有数据的话，默认支付宝
        if (selectPaymentView.getTag() == null) {
            selectPaymentView.setTag("alipayAppDirectPlugin");
            alipayMethodImageView.setImageResource(R.drawable.mall_cart_pay_list_choose_sel);
        }
        // 假如已使用优惠券，那么积分不可以使用
        if (json.data.isUseCoupon == 1) {
            // An isUseCoupon of 1 means the order already carries a coupon, so the coupon picker
            // is hidden and points are locked off.
            initDataHasCouponUsed(json);
        } else {
            initDataCouponNotUse(json);
        }
        // 选择支付
        startPayButton.setOnClickListener(v -> startPayTask());
        // 设置按钮可以点击
        setClickable(startPayButton, true);
    }

    /**
     * 使用了优惠券
     */
    private void initDataHasCouponUsed(GsonAutoSpaceShopGotoPayDataBean json) {
        // The coupon row is hidden and its tag is cleared, so getChoosingCouponMoney returns 0 for
        // this order.
        selectUseCouponLinearLayout.setVisibility(View.GONE);
        selectUseCouponLinearLayout.setTag(null);
        // Tapping the point row only shows an error toast, and points are forced off, keeping
        // points and coupons apart.
        usePointView.setOnClickListener(v -> showErrorToast("该订单已使用优惠券，不能使用积分支付"));
        setUsePointUIChecked(false, false);
        // The toggle flips the Boolean tag and passes true so the third-party section is
        // recalculated. When there is no balance it shows a toast instead.
        useBalanceView.setOnClickListener(v -> {
            // 初始化
            if (selectUseBalanceImageView.getTag() == null) {
                selectUseBalanceImageView.setTag(false);
            }
            // 点击切换
            if (json.data.balance > 0) {
                setUseBalanceUIChecked(!(boolean) selectUseBalanceImageView.getTag(), true);
            } else {
                showErrorToast("当前无余额，无法使用余额支付");
            }
        });
        // The balance starts checked whenever there is any balance. For example, with a balance of
        // 120 and an amount of 100 the third-party section is hidden, and with a balance of 60 it
        // is shown.
        setUseBalanceUIChecked(json.data.balance > 0, false);
        setUseThirdPaymentUIVisibility(!(json.data.balance >= json.data.amount));
    }

    /**
     * 未使用优惠券
     */
    private void initDataCouponNotUse(GsonAutoSpaceShopGotoPayDataBean json) {
        // This balance toggle is the same as the one used when a coupon is in use. The
        // cross-updates happen in setUseBalanceUIChecked.
        useBalanceView.setOnClickListener(v -> {
            // 初始化，假如没有则默认未选择
            if (selectUseBalanceImageView.getTag() == null) {
                selectUseBalanceImageView.setTag(false);
            }
            // 点击切换
            if (json.data.balance > 0) {
                setUseBalanceUIChecked(!(boolean) selectUseBalanceImageView.getTag(), true);
            } else {
                showErrorToast("当前无余额，无法使用余额支付");
            }
        });
        // Points cannot be switched on when pointAmount is 0 or less, or when a coupon is picked,
        // because coupons and points are not combined.
        usePointView.setOnClickListener(v -> {
            // 初始化，假如没有则默认未选择
            if (selectUsePointImageView.getTag() == null) {
                selectUsePointImageView.setTag(false);
            }
            // 点击切换
            if (json.data.pointAmount <= 0) {
                showErrorToast("当前无积分，无法使用积分支付");
            } else if (selectUseCouponLinearLayout.getTag() != null) {
                showErrorToast("使用优惠券时不能使用积分支付");
            } else {
                setUsePointUIChecked(!(boolean) selectUsePointImageView.getTag(), true);
            }
        });
        // 默认不使用优惠券
        selectUseCouponLinearLayout.setTag(null);
        // 假如没有可使用的优惠券
        if (json.data.couponList == null || json.data.couponList.length < 1) {
            selectUseCouponLinearLayout.setVisibility(View.GONE);
        } else {
            selectUseCouponLinearLayout.setVisibility(View.VISIBLE);
            // The listener captures this bean's coupon list, so the dialog always offers the
            // coupons from the latest write.
            selectUseCouponLinearLayout.setOnClickListener(view -> createCouponDialog(json.data.couponList));
        }
        // 假如有余额，优先使用余额，其次积分，最后第三方
        if (json.data.balance > 0) {
            // 有余额就使用余额
            setUseBalanceUIChecked(true, false);
            // 余额不够并且有积分，就使用积分
            setUsePointUIChecked(json.data.balance < json.data.amount && json.data.pointAmount > 0, false);
            // 余额加积分也不够，需要第三方支付
            setUseThirdPaymentUIVisibility(!(json.data.pointAmount + json.data.balance >= json.data.amount));
        } else {
            // 没有可用的余额，优先积分
            setUseBalanceUIChecked(false, false);
            // 不管多少，只要有了积分就可以使用
            setUsePointUIChecked(json.data.pointAmount > 0, false);
            // 积分不够，需要第三方支付
            setUseThirdPaymentUIVisibility(json.data.pointAmount < json.data.amount);
        }
    }

    /**
     * 设置UI的状态
     *
     * @param needChangeOtherView 是否需要对依赖的View做改变
     */
    private void setUsePointUIChecked(boolean isChecked, boolean needChangeOtherView) {
        // The icon, the Boolean tag and the label colours always change together. Other code reads
        // only the tag.
        if (isChecked) {
            selectUsePointImageView.setImageResource(R.drawable.select_sel);
            selectUsePointImageView.setTag(true);
            selectUsePointMainTextView.setTextColor(getResources().getColor(R.color.app_text_color_333333));
            selectUsePointDetailTextView.setTextColor(getResources().getColor(R.color.app_text_color_333333));
            // 是否需要对其他的控件进行修改
            if (needChangeOtherView) {
                // 假如在使用积分支付之前有selectUseBalance，需要更新selectUseBalance的显示
                if (receivedJson != null) {
                    // When the points alone cover the amount (for example 100 against 100), the
                    // balance is unchecked and the third-party section is hidden.
                    if (receivedJson.data.pointAmount >= receivedJson.data.amount) {
                        // 积分可以完全抵面额，余额不需要支付
                        setUseBalanceUIChecked(false, false);
                        // 并且第三方不需要支付
                        setUseThirdPaymentUIVisibility(false);
                    } else {
                        // 积分对面额支付不足
                        if (selectUseBalanceImageView.getTag() == null) {
                            selectUseBalanceImageView.setTag(false);
                        }
                        // The third-party section is hidden only if the balance is already checked
                        // and points plus balance cover the amount, for example 50 + 60 = 110 ≥
                        // 100.
                        if (receivedJson.data.pointAmount + receivedJson.data.balance >= receivedJson.data.amount && (boolean) selectUseBalanceImageView.getTag()) {
                            setUseThirdPaymentUIVisibility(false);
                        } else {
                            // 积分和已选择的余额都无法完全支付，需要使用第三方
                            setUseThirdPaymentUIVisibility(true);
                        }
                    }
                }
            }
        } else {
            selectUsePointImageView.setImageResource(R.drawable.select_nor);
            selectUsePointImageView.setTag(false);
            selectUsePointMainTextView.setTextColor(getResources().getColor(R.color.app_text_color_999999));
            selectUsePointDetailTextView.setTextColor(getResources().getColor(R.color.app_text_color_999999));
            // 是否需要对其他的控件进行修改
            if (needChangeOtherView) {
                // 假如在关闭积分支付之前有selectUseBalance，需要更新selectUseBalance的显示
                if (receivedJson != null) {
                    // 初始化，假如没有则默认未选择
                    if (selectUseBalanceImageView.getTag() == null) {
                        selectUseBalanceImageView.setTag(false);
                    }
                    // When the points are switched off, the third-party section stays hidden if
                    // the checked balance covers the amount alone or together with the chosen
                    // coupon. Example: an amount of 100, a coupon of 40 and a balance of 70 give
                    // 110 ≥ 100, so it is hidden.
                    if (receivedJson.data.balance >= receivedJson.data.amount && (boolean) selectUseBalanceImageView.getTag()) {
                        setUseThirdPaymentUIVisibility(false);
                    } else if (getChoosingCouponMoney() + receivedJson.data.balance >= receivedJson.data.amount && (boolean) selectUseBalanceImageView.getTag()) {
                        setUseThirdPaymentUIVisibility(false);
                    } else {
                        // If the balance is unchecked or too small, the third-party section is
                        // shown unless the coupon alone covers the amount.
                        setUseThirdPaymentUIVisibility(getChoosingCouponMoney() < receivedJson.data.amount);
                    }
                }
            }
        }
    }

    /**
     * 设置UI的状态
     *
     * @param needChangeOtherView 是否需要对依赖的View做改变
     */
    private void setUseBalanceUIChecked(boolean isChecked, boolean needChangeOtherView) {
        if (isChecked) {
            selectUseBalanceImageView.setImageResource(R.drawable.select_sel);
            selectUseBalanceImageView.setTag(true);
            selectUseBalanceMainTextView.setTextColor(getResources().getColor(R.color.app_text_color_333333));
            selectUseBalanceDetailTextView.setTextColor(getResources().getColor(R.color.app_text_color_333333));
            if (needChangeOtherView) {
                // 余额选中后，需要更新第三方支付的显示
                if (receivedJson != null) {
                    // 假如优惠券未使用
                    if (receivedJson.data.isUseCoupon != 1 && (selectUseCouponLinearLayout.getTag() == null || (long) selectUseCouponLinearLayout.getTag() <= 0)) {
                        // 假如余额足以支付，那么第三方不需要支付，并且积分关闭
                        if (receivedJson.data.balance >= receivedJson.data.amount) {
                            setUseThirdPaymentUIVisibility(false);
                            setUsePointUIChecked(false, false);
                        } else {
                            // 初始化，假如没有则默认未选择
                            if (selectUsePointImageView.getTag() == null) {
                                selectUsePointImageView.setTag(false);
                            }
                            // A partial balance hides the third-party section only when points are
                            // checked and the two sums together reach the amount.
                            if (receivedJson.data.pointAmount + receivedJson.data.balance >= receivedJson.data.amount && (boolean) selectUsePointImageView.getTag()) {
                                setUseThirdPaymentUIVisibility(false);
                            } else {
                                setUseThirdPaymentUIVisibility(true);
                            }
                        }
                    } else {
                        // 优惠券已选择
                        if (getChoosingCouponMoney() + receivedJson.data.balance >= receivedJson.data.amount) {
                            setUseThirdPaymentUIVisibility(false);
                        } else {
                            setUseThirdPaymentUIVisibility(true);
                        }
                    }
                }
            }
        } else {
            selectUseBalanceImageView.setImageResource(R.drawable.select_nor);
            selectUseBalanceImageView.setTag(false);
            selectUseBalanceMainTextView.setTextColor(getResources().getColor(R.color.app_text_color_999999));
            selectUseBalanceDetailTextView.setTextColor(getResources().getColor(R.color.app_text_color_999999));
            // 余额取消后，需要更新第三方支付的显示
            if (receivedJson != null && needChangeOtherView) {
                // 假如优惠券未选
                if (receivedJson.data.isUseCoupon != 1 && (selectUseCouponLinearLayout.getTag() == null || (long) selectUseCouponLinearLayout.getTag() <= 0)) {
                    // 假如积分已选并且足以支付，那么不需要显示第三方
                    if (selectUsePointImageView.getTag() == null) {
                        selectUsePointImageView.setTag(false);
                    }
                    // With no coupon, unchecking the balance hides the third-party section only if
                    // points are checked and cover the amount alone.
                    if (receivedJson.data.pointAmount >= receivedJson.data.amount && (boolean) selectUsePointImageView.getTag()) {
                        setUseThirdPaymentUIVisibility(false);
                    } else {
                        setUseThirdPaymentUIVisibility(true);
                    }
                } else {
                    // 优惠券已选择
                    if (getChoosingCouponMoney() >= receivedJson.data.amount) {
                        setUseThirdPaymentUIVisibility(false);
                    } else {
                        setUseThirdPaymentUIVisibility(true);
                    }
                }
            }
        }
    }

    /**
     * 创建优惠券的对话框
     *
     * @param couponList 优惠券列表
     */
    public void createCouponDialog(GsonAutoSpaceShopGotoPayDataBean.Coupon[] couponList) {
        ExpandableHeightListView dialogListView = (ExpandableHeightListView) getLayoutInflater().inflate(R.layout.dialog_select_listview, null);
        dialogListView.setExpanded(true);
        // The current coupon tag, which may be null, is passed to the adapter together with the
        // list.
        DialogSelectCouponListViewAdapter adapter = new DialogSelectCouponListViewAdapter(this, getLayoutInflater(), couponList, (Long) selectUseCouponLinearLayout.getTag());
        dialogListView.setAdapter(adapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogListView);
        AlertDialog dialog = builder.create();
        dialog.show();
        // Row 0 is the no-coupon choice, and every other row maps to the adapter's coupon at that
        // position. The dialog is dismissed after any pick.
        dialogListView.setOnItemClickListener((parent, view, position, id) -> {
            // 0为不使用优惠券
            if (position == 0) {
                setUseCouponUIChecked(false, null, true);
            } else {
                setUseCouponUIChecked(true, adapter.getItem(position), true);
            }
            dialog.dismiss();
        });
    }

    /**
     * 设置使用优惠券的UI和标志
     *
     * @param isSelected          true选择，否则为false
     * @param coupon              选中的优惠券对象
     * @param needChangeOtherView 是否需要对依赖的View做改变
     */
    public void setUseCouponUIChecked(boolean isSelected, GsonAutoSpaceShopGotoPayDataBean.Coupon coupon, boolean needChangeOtherView) {
        if (isSelected) {
            // 设置使用优惠券的状态
            selectUseCouponLinearLayout.setTag(coupon.couponCodeId);
            selectUseCouponImageView.setImageResource(R.drawable.select_sel);
            selectUseCouponDetailTextView.setTextColor(getResources().getColor(R.color.app_text_color_333333));
            selectUseCouponDetailTextView.setText(coupon.name);
            // 取消积分支付
            setUsePointUIChecked(false, false);
            if (needChangeOtherView && receivedJson != null) {
                // 根据优惠券面额设置余额的选择
                if (receivedJson.data.amount <= coupon.couponDiscount) {
                    // 假如优惠券面额不小于需要付的钱，那么余额就不支付了
                    setUseBalanceUIChecked(false, false);
                } else if (receivedJson.data.balance > 0) {
                    setUseBalanceUIChecked(true, false);
                } else {
                    setUseBalanceUIChecked(false, false);
                }
                // 设置第三方的显示
                setUseThirdPaymentUIVisibility(!(coupon.couponDiscount + receivedJson.data.balance >= receivedJson.data.amount));
            }
        } else {
            // Clearing a coupon resets its label and tag but does not switch points back on. The
            // third-party check below runs whatever needChangeOtherView is.
            selectUseCouponLinearLayout.setTag(null);
            selectUseCouponImageView.setImageResource(R.drawable.select_nor);
            selectUseCouponDetailTextView.setTextColor(getResources().getColor(R.color.app_text_color_999999));
            selectUseCouponDetailTextView.setText("请选择优惠券");
            if (receivedJson != null) {
                // 假如余额已选并且足以支付，那么不需要显示第三方
                if (receivedJson.data.balance >= receivedJson.data.amount && (boolean) selectUseBalanceImageView.getTag()) {
                    setUseThirdPaymentUIVisibility(false);
                } else {
                    setUseThirdPaymentUIVisibility(true);
                }
            }
        }
    }

    /**
     * 获取当前选择的优惠券的面额
     *
     * @return double value
     */
    public double getChoosingCouponMoney() {
        // The amount is found by matching the tag id against the coupon list. It returns 0 when no
        // coupon is picked or the id is not in the list.
        if (selectUseCouponLinearLayout.getTag() != null) {
            long id = (long) selectUseCouponLinearLayout.getTag();
            for (GsonAutoSpaceShopGotoPayDataBean.Coupon c : receivedJson.data.couponList) {
                // couponCodeId is a Long, so the primitive id is boxed for equals, and coupons
                // with a null id are skipped.
                if (c.couponCodeId != null && c.couponCodeId.equals(id)) {
                    return c.couponDiscount;
                }
            }
        }
        return 0;
    }

    /**
     * 设置第三方支付的显示
     *
     * @param isVisiable true显示，反之false
     */
    public void setUseThirdPaymentUIVisibility(boolean isVisiable) {
        selectPaymentHeadTitleTextView.setVisibility(View.VISIBLE);
        selectPaymentView.setVisibility(View.VISIBLE);
        // This is the single switch for both the header and the payment row, so they never differ
        // in visibility.
        if (isVisiable) {
            // 显示
            selectPaymentHeadTitleTextView.setVisibility(View.VISIBLE);
            selectPaymentView.setVisibility(View.VISIBLE);
        } else {
            // 不显示
            selectPaymentHeadTitleTextView.setVisibility(View.GONE);
            selectPaymentView.setVisibility(View.GONE);
        }
    }

    /**
     * 返回值是发送到网络请求里面的原始参数
     *
     * @return 请求参数
     */
    @Override
    public HashMap<String, String> getSubmitPayTaskParams() {
        // Every value in the map is a string. The booleans are sent as "true" or "false", read
        // from the toggle tags.
        HashMap<String, String> params = new HashMap<>();
        // 订单编号
        params.put("sn", orderSn);
        // 支付平台
        if (selectPaymentView.getTag() == null) {
            selectPaymentView.setTag("alipayAppDirectPlugin");
        }
        params.put("paymentPluginId", String.valueOf(selectPaymentView.getTag()));
        // 是否使用余额
        if (selectUseBalanceImageView.getTag() == null) {
            selectUseBalanceImageView.setTag(false);
        }
        // 是否使用积分
        if (selectUsePointImageView.getTag() == null) {
            selectUsePointImageView.setTag(false);
        }
        params.put("useBalance", String.valueOf(selectUseBalanceImageView.getTag()));
        params.put("usePoint", String.valueOf(selectUsePointImageView.getTag()));
        // 优惠券
        if (selectUseCouponLinearLayout.getTag() != null && (long) selectUseCouponLinearLayout.getTag() > 0) {
            params.put("couponCodeId", String.valueOf(selectUseCouponLinearLayout.getTag()));
        }
        return params;
    }

}
