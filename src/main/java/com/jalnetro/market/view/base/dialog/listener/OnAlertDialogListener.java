/*
 * Callback pair for an alert dialog's cancel and confirm buttons.
 */
package com.jalnetro.market.view.base.dialog.listener;

public interface OnAlertDialogListener {
    void OnCancelClick();

    void OnConfirmClick();
}
