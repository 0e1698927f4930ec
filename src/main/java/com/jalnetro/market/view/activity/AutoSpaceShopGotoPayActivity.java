/*
 * Renders the pay page for an order and collects the buyer's choice of points, balance and a
 * third-party payment plugin before payment starts. initView binds the views, disables the
 * controls and calls refreshData, and writeDataToPage fills in the prices, restores the default
 * plugin and picks a starting point/balance combination. The two check setters call each other and
 * decide whether the third-party section shows, keeping a Boolean checked flag in each check
 * image's tag, while the chosen plugin id lives in selectPaymentView's tag. getSubmitPayTaskParams
 * reads those tags back into request parameters. receivedJson, hasPartialPay, orderSn and
 * startPayButton are inherited from the controller superclass.
 */
package com.jalnetro.market.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopGotoPayDataBean;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.AutoSpaceShopGotoPayController;

import java.util.HashMap;

public class AutoSpaceShopGotoPayActivity extends AutoSpaceShopGotoPayController {

    /**
     * Header and container of the third-party payment section, shown or hidden together;
     * selectPaymentView's tag carries the chosen plugin id that gets submitted.
     */
    private TextView selectPaymentHeadTitleTextView;
    private View selectPaymentView;
    private View usePointView;
    private View useBalanceView;

    private TextView totalPriceTextView;
    private TextView expressFeeTextView;

    private TextView selectUsePointMainTextView;
    private TextView selectUsePointDetailTextView;
    /**
     * Its tag holds a Boolean checked flag for using points, which the click handler, the balance
     * setter and getSubmitPayTaskParams cast or read back.
     */
    private ImageView selectUsePointImageView;

    private TextView selectUseBalanceMainTextView;
    private TextView selectUseBalanceDetailTextView;
    /**
     * Its tag holds the Boolean checked flag for paying with balance, read the same way as the
     * point flag.
     */
    private ImageView selectUseBalanceImageView;

    private View selectAlipayView;

    private ImageView alipayMethodImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autospace_shop_goto_pay);
    }


    /**
     * Only the Alipay plugin has a check image to mark. The id is lowercased just for the
     * comparison, so "alipayAppDirectPlugin" matches "alipayappdirectplugin", while the tag keeps
     * the id as given. Any other id still becomes the tag without changing an image.
     */
    @Override
    protected void writePaymentMethodDataToPage(String paymentMethodId){
        switch (paymentMethodId.toLowerCase()) {
            case "alipayappdirectplugin":
                alipayMethodImageView.setImageResource(R.drawable.mall_cart_pay_list_choose_sel);
                break;
        }

        selectPaymentView.setTag(paymentMethodId);
    }

    @Override
    protected void writeDataToPage(GsonAutoSpaceShopGotoPayDataBean json) {
        {//常规代码
            // Stored first because the check setters below read receivedJson to decide the
            // third-party section; while it is null they only repaint their own check.
            receivedJson = json;

            totalPriceTextView.setText("¥" + StringUtils.getFormattedNumberValue(json.data.amount, 2, false));
            expressFeeTextView.setText("（含快递：¥" + StringUtils.getFormattedNumberValue(json.data.freight, 2, false) + "）");

            selectUsePointMainTextView.setText("积分" + json.data.point);
            // A negative pointAmount is displayed as 0, but the comparisons below still use the
            // raw value.
            selectUsePointDetailTextView.setText("（可抵¥" + StringUtils.getFormattedNumberValue(json.data.pointAmount < 0 ? 0 : json.data.pointAmount, 2, false) + "）");

            selectUseBalanceMainTextView.setText("余额支付");
            selectUseBalanceDetailTextView.setText("（¥" + StringUtils.getFormattedNumberValue(json.data.balance, 2, false) + "）");

            //一些默认值
            String paymentMethodId = json.data.defaultPaymentPlugin.id;

            // The server's default plugin is applied only if it appears in the returned list with
            // a non-blank id; null ids on either side compare as empty strings.
            for (GsonAutoSpaceShopGotoPayDataBean.PaymentPlugin plugin : json.data.paymentPlugins) {
                if (!StringUtils.isBlank(plugin.id) && StringUtils.nullStrToEmpty(plugin.id).equals(StringUtils.nullStrToEmpty(paymentMethodId))) {
                    writePaymentMethodDataToPage(plugin.id);
                    break;
                }
            }

            // With no matching plugin and no earlier pick the tag is still null, so Alipay is
            // forced, the same fallback getSubmitPayTaskParams applies.
            if (selectPaymentView.getTag() == null) {//默认选中alipay
                selectPaymentView.setTag("alipayAppDirectPlugin");
                alipayMethodImageView.setImageResource(R.drawable.mall_cart_pay_list_choose_sel);
            }

            // The pay button stays disabled from initView until data has been written here.
            setClickable(startPayButton, true);
            startPayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPayTask();
                }
            });

            // Points become selectable only with a positive point count and no partial-pay state;
            // the checks set here are later overridden by the combination block.
            if (json.data.point > 0 && !hasPartialPay) {
                setClickable(usePointView, true);
                setUsePointUIChecked(true, false);

                usePointView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is the checked flag, so a click toggles it, and passing true
                        // lets the setter rebalance balance and the third-party section.
                        if ((boolean) selectUsePointImageView.getTag()) {
                            setUsePointUIChecked(false, true);
                        } else {
                            setUsePointUIChecked(true, true);
                        }
                    }
                });
            }
            else{
                setClickable(usePointView,false);
                setUsePointUIChecked(false, false);
            }

            if (json.data.balance > 0 && !hasPartialPay) {
                setClickable(useBalanceView, true);

                // Balance starts unchecked when points alone cover the amount, e.g. amount 50 and
                // pointAmount 60.
                if (json.data.amount <= json.data.pointAmount) {
                    setUseBalanceUIChecked(false, false);
                } else {
                    setUseBalanceUIChecked(true, false);
                }

                useBalanceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ((boolean) selectUseBalanceImageView.getTag()) {
                            setUseBalanceUIChecked(false, true);
                        } else {
                            setUseBalanceUIChecked(true, true);
                        }
                    }
                });
            }
            else{
                setClickable(useBalanceView,false);
                setUseBalanceUIChecked(false, false);
            }

            // Final default selection, overriding the checks above. Example: amount 100,
            // pointAmount 30, balance 80: points don't cover 100 but 30 + 80 = 110 does, so both
            // are checked and the third-party section hides. With pointAmount 120 only points are
            // checked; with balance 50 the total is 80 and the third-party section shows.
            if (hasPartialPay == false) {//各种积分支付，余额支付组合
                if (json.data.pointAmount >= json.data.amount) {
                    setUsePointUIChecked(true, false);
                    setUseBalanceUIChecked(false, false);
                    setUseThirdPaymentUIVisibility(false);
                } else if (json.data.pointAmount + json.data.balance >= json.data.amount) {
                    // A positive point count does not imply a positive pointAmount, so points are
                    // checked only when they are worth something.
                    if (json.data.pointAmount > 0) {
                        setUsePointUIChecked(true, false);
                    } else {
                        setUsePointUIChecked(false, false);
                    }

                    setUseBalanceUIChecked(true, false);
                    setUseThirdPaymentUIVisibility(false);
                } else {
                    setUseThirdPaymentUIVisibility(true);
                }
            } else {
                // In a partial-pay state points and balance are both locked off and unchecked,
                // leaving the third-party section as the only way to pay.
                setClickable(useBalanceView,false);
                setUseBalanceUIChecked(false, false);

                setClickable(usePointView,false);
                setUsePointUIChecked(false, false);

                setUseThirdPaymentUIVisibility(true);
            }
        }
    }

    /**
     * Repaints the point check and stores the flag. When checking with needChangeOtherView, it
     * unchecks balance if points alone cover the amount, otherwise shows the third-party section
     * unless points plus a checked balance cover it. Unchecking re-evaluates visibility whenever
     * data is present, even with needChangeOtherView false.
     */
    public void setUsePointUIChecked(boolean isChecked, boolean needChangeOtherView) {
        if (isChecked) {
            selectUsePointImageView.setImageResource(R.drawable.select_sel);
            selectUsePointImageView.setTag(true);
            selectUsePointMainTextView.setTextColor(this.getResources().getColor(R.color.app_text_color_333333));
            selectUsePointDetailTextView.setTextColor(this.getResources().getColor(R.color.app_text_color_333333));

            if (needChangeOtherView && receivedJson != null) {
                // setUseBalanceUIChecked(false, true) ends in its unchecked branch, which never
                // calls back here, so the two setters cannot loop; that branch then hides the
                // third-party section because points cover the amount and are checked.
                if (receivedJson.data.pointAmount >= receivedJson.data.amount) {
                    setUseBalanceUIChecked(false, true);
                } else if (receivedJson.data.pointAmount + receivedJson.data.balance >= receivedJson.data.amount) {
                    if ((boolean) selectUseBalanceImageView.getTag()) {
                        setUseThirdPaymentUIVisibility(false);
                    } else {
                        setUseThirdPaymentUIVisibility(true);
                    }
                } else {
                    setUseThirdPaymentUIVisibility(true);
                }
            }
        } else {
            selectUsePointImageView.setImageResource(R.drawable.select_nor);
            selectUsePointImageView.setTag(false);
            selectUsePointMainTextView.setTextColor(this.getResources().getColor(R.color.app_text_color_999999));
            selectUsePointDetailTextView.setTextColor(this.getResources().getColor(R.color.app_text_color_999999));

            if (receivedJson != null) {
                // Example: amount 100 and balance 120 with balance checked hides the third-party
                // section after points are unchecked; with balance 90 it shows.
                if (receivedJson.data.balance >= receivedJson.data.amount) {
                    if ((boolean) selectUseBalanceImageView.getTag()) {
                        setUseThirdPaymentUIVisibility(false);
                    } else {
                        setUseThirdPaymentUIVisibility(true);
                    }
                } else {
                    setUseThirdPaymentUIVisibility(true);
                }
            }
        }
    }

    /**
     * Mirror of setUsePointUIChecked with balance and points swapped: checking with
     * needChangeOtherView unchecks points when balance alone covers the amount, and unchecking
     * hides the third-party section only if points alone cover it and are checked.
     */
    public void setUseBalanceUIChecked(boolean isChecked, boolean needChangeOtherView) {
        if (isChecked) {
            selectUseBalanceImageView.setImageResource(R.drawable.select_sel);
            selectUseBalanceImageView.setTag(true);
            selectUseBalanceMainTextView.setTextColor(this.getResources().getColor(R.color.app_text_color_333333));
            selectUseBalanceDetailTextView.setTextColor(this.getResources().getColor(R.color.app_text_color_333333));

            if (needChangeOtherView && receivedJson != null) {
                // Unchecking points leads into that setter's unchecked branch, which hides the
                // third-party section since balance covers the amount and is checked.
                if (receivedJson.data.balance >= receivedJson.data.amount) {
                    setUsePointUIChecked(false, true);
                } else if (receivedJson.data.pointAmount + receivedJson.data.balance >= receivedJson.data.amount) {
                    if ((boolean) selectUsePointImageView.getTag()) {
                        setUseThirdPaymentUIVisibility(false);
                    } else {
                        setUseThirdPaymentUIVisibility(true);
                    }
                } else {
                    setUseThirdPaymentUIVisibility(true);
                }
            }
        } else {
            selectUseBalanceImageView.setImageResource(R.drawable.select_nor);
            selectUseBalanceImageView.setTag(false);
            selectUseBalanceMainTextView.setTextColor(this.getResources().getColor(R.color.app_text_color_999999));
            selectUseBalanceDetailTextView.setTextColor(this.getResources().getColor(R.color.app_text_color_999999));

            if (receivedJson != null) {
                if (receivedJson.data.pointAmount >= receivedJson.data.amount) {
                    if ((boolean) selectUsePointImageView.getTag()) {
                        setUseThirdPaymentUIVisibility(false);
                    } else {
                        setUseThirdPaymentUIVisibility(true);
                    }
                } else {
                    setUseThirdPaymentUIVisibility(true);
                }
            }
        }
    }

    /**
     * Header and plugin list always switch together; GONE removes them from the layout instead of
     * leaving blank space.
     */
    public void setUseThirdPaymentUIVisibility(boolean isVisiable) {
        if (isVisiable) {
            selectPaymentHeadTitleTextView.setVisibility(View.VISIBLE);
            selectPaymentView.setVisibility(View.VISIBLE);
        } else {
            selectPaymentHeadTitleTextView.setVisibility(View.GONE);
            selectPaymentView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the submit parameters from view state: the order sn, the plugin id from
     * selectPaymentView's tag, and the two check flags turned into strings by String.valueOf.
     */
    @Override
    public HashMap<String, String> getSubmitPayTaskParams() {
        HashMap<String, String> params = new HashMap<>();
        {//其他部分
            params.put("sn", orderSn);
            // Same Alipay fallback as writeDataToPage, for a submit before any plugin was picked.
            if (selectPaymentView.getTag() == null) {
                selectPaymentView.setTag("alipayAppDirectPlugin");
            }
            params.put("paymentPluginId", String.valueOf(selectPaymentView.getTag()));
            {//选择积分支付与余额支付的部分
                if (hasPartialPay) {
                    params.put("useBalance", String.valueOf(selectUseBalanceImageView.getTag()));
                    params.put("usePoint", String.valueOf(selectUsePointImageView.getTag()));
                } else {
                    // Missing flags become false so the values sent are "true" or "false".
                    if (selectUseBalanceImageView.getTag() == null){
                        selectUseBalanceImageView.setTag(false);
                    }

                    if (selectUsePointImageView.getTag() == null){
                        selectUsePointImageView.setTag(false);
                    }

                    params.put("useBalance", String.valueOf(selectUseBalanceImageView.getTag()));
                    params.put("usePoint", String.valueOf(selectUsePointImageView.getTag()));
                }
            }
        }
        return params;
    }

    @Override
    protected void initView() {
        {//常规代码
            super.initView();

            alipayMethodImageView = (ImageView) this.findViewById(R.id.alipay_method_iv);
            selectAlipayView = this.findViewById(R.id.select_alipay_view);
            // Tapping the Alipay row records it as the chosen plugin and marks its check image.
            selectAlipayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    writePaymentMethodDataToPage("alipayAppDirectPlugin");
                }
            });

            usePointView = this.findViewById(R.id.use_point_rl);
            useBalanceView = this.findViewById(R.id.use_balance_rl);

            totalPriceTextView = (TextView) findViewById(R.id.total_price_tv);
            expressFeeTextView = (TextView) findViewById(R.id.express_fee_tv);

            selectUsePointImageView = (ImageView) findViewById(R.id.select_use_point_ib);
            // Option rows, the plugin list and the pay button start disabled; writeDataToPage
            // enables what the data allows.
            setClickable(usePointView, false);

            selectUsePointMainTextView = (TextView) findViewById(R.id.select_use_point_main_tv);

            selectUsePointDetailTextView = (TextView) findViewById(R.id.select_use_point_detail_tv);

            selectUseBalanceImageView = (ImageView) findViewById(R.id.select_use_balance_ib);
            setClickable(useBalanceView, false);

            selectUseBalanceMainTextView = (TextView) findViewById(R.id.select_use_balance_main_tv);

            selectUseBalanceDetailTextView = (TextView) findViewById(R.id.select_use_balance_detail_tv);

            selectPaymentHeadTitleTextView = (TextView) findViewById(R.id.select_payment_head_title_tv);
            selectPaymentView = this.findViewById(R.id.select_payment_view);
            setClickable(selectPaymentView, false);

            startPayButton = (Button) this.findViewById(R.id.start_pay_btn);
            setClickable(startPayButton, false);

            {//一些默认值
                // Gives the balance check a Boolean flag before any data, since
                // setUsePointUIChecked casts that tag to boolean.
                selectUseBalanceImageView.setTag(false);
                selectUseBalanceImageView.setTag(false);
            }

            // Called only after every view field above is assigned.
            refreshData();
        }
    }

    /**
     * Toolbar setup runs after super.onPostCreate; the back arrow delegates to onBackPressed, so
     * it behaves like the system back key.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        {//设置toolbar
            this.setToolbarTitle("支付");
            final Toolbar toolbar = this.getActionBarToolbar();

            toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_black_36dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoSpaceShopGotoPayActivity.this.onBackPressed();
                }
            });
        }
    }
}
