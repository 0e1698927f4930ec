/*
 * Single callback for reacting when a dialog is closed.
 */
package com.jalnetro.market.view.base.dialog.listener;

public interface OnCloseDialogListener {
    void onCloseDialog();
}
