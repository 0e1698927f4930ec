/*
 * Shows a titled dialog whose custom layout offers four payment options, and reports the tapped
 * one to a listener as the code string held by PayType. The constructor does all the work: it
 * builds the dialog, wires each option's click and shows it at once, so creating an instance is
 * enough to display it. Each click dismisses the dialog before the listener runs.
 */
package com.jalnetro.market.view.tire.specialprice.pay.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.jalnetro.market.R;
import com.jalnetro.market.dialog.IosThemeDialog;

public class SelectPayTypeDialog {
    public SelectPayTypeDialog(Context context, OnPayTypeSelectListener listener) {
        // With a null context the constructor returns at once, so no dialog is shown and the
        // listener is never called.
        if (context == null) {
            return;
        }
        View customViewLayout = LayoutInflater.from(context).inflate(R.layout.dialog_special_price_tire_pay_select_pay_type, null, false);
        final AlertDialog dialog = new IosThemeDialog(context)
                .titleNeedShow(true)
                .titleString("请选择支付方式")
                .contentNeedShow(false)
                .positiveNeedShow(false)
                .negativeNeedShow(false)
                .customView(customViewLayout)
                .build();
        // Dismissing before the callback means the dialog is already gone if the listener opens
        // another screen or dialog.
        customViewLayout.findViewById(R.id.type_debit_card).setOnClickListener((v) -> {
            dialog.dismiss();
            // A null listener is allowed; the option still closes the dialog but reports nothing.
            if (listener != null) {
                listener.selectType(PayType.debit.type);
            }
        });
        customViewLayout.findViewById(R.id.type_credit_card).setOnClickListener((v) -> {
            dialog.dismiss();
            if (listener != null) {
                listener.selectType(PayType.credit.type);
            }
        });
        customViewLayout.findViewById(R.id.type_alipay).setOnClickListener((v) -> {
            dialog.dismiss();
            if (listener != null) {
                listener.selectType(PayType.alipay.type);
            }
        });
        customViewLayout.findViewById(R.id.type_wechat).setOnClickListener((v) -> {
            dialog.dismiss();
            if (listener != null) {
                listener.selectType(PayType.wechat.type);
            }
        });
        dialog.show();
    }

    public interface OnPayTypeSelectListener {
        void selectType(String payType);
    }

    /**
     * Each constant carries the string code passed to the listener, and callers receive that code
     * rather than the enum itself.
     */
    public enum PayType {
        debit("D"),
        credit("3"),
        alipay("13"),
        wechat("Y");
        public String type;

        PayType(String type) {
            this.type = type;
        }
    }
}
