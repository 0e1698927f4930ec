package com.jalnetro.market.view.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.yanzhenjie.permission.Rationale;

/**
 * Click listener holding a permission rationale and the dialog showing it, so the handler can act
 * on both when clicked.
 */
final class EditCustomerInfoActivity$$Lambda$23 implements View.OnClickListener {
    private final Rationale arg$1;
    private final AlertDialog arg$2;

    private EditCustomerInfoActivity$$Lambda$23(Rationale rationale, AlertDialog alertDialog) {
        this.arg$1 = rationale;
        this.arg$2 = alertDialog;
    }

    public static View.OnClickListener lambdaFactory$(Rationale rationale, AlertDialog alertDialog) {
        return new EditCustomerInfoActivity$$Lambda$23(rationale, alertDialog);
    }

    @Override
    public void onClick(View view) {
        EditCustomerInfoActivity._lambda$null$21(this.arg$1, this.arg$2, view);
    }
}
