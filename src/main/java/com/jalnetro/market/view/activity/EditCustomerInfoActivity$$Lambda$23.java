/*
 * Click listener that calls a static EditCustomerInfoActivity handler with the Rationale and
 * AlertDialog it was built with, plus the clicked view.
 */
package com.jalnetro.market.view.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.yanzhenjie.permission.Rationale;

final class EditCustomerInfoActivity$$Lambda$23 implements View.OnClickListener {
    /**
     * Both fields are set once per instance, so each listener stays tied to the rationale and
     * dialog it was created alongside.
     */
    private final Rationale rationale;
    private final AlertDialog alertDialog;

    private EditCustomerInfoActivity$$Lambda$23(Rationale rationale, AlertDialog alertDialog) {
        this.rationale = rationale;
        this.alertDialog = alertDialog;
    }

    public static View.OnClickListener lambdaFactory$(Rationale rationale, AlertDialog alertDialog) {
        return new EditCustomerInfoActivity$$Lambda$23(rationale, alertDialog);
    }

    @Override
    public void onClick(View view) {
        EditCustomerInfoActivity._lambda$null$21(this.rationale, this.alertDialog, view);
    }
}
