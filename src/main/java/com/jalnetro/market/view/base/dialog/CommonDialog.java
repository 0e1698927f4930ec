/*
 * Shows modal confirm dialogs through static methods: a two-button dialog with one or two
 * messages, or a one-button dialog. All of them share one static Dialog. Each button first calls
 * its listener, then closes the dialog and clears the shared reference. Calls made for an Activity
 * that is finishing show nothing.
 */
package com.jalnetro.market.view.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.view.base.dialog.listener.OnAlertDialogListener;
import com.jalnetro.market.view.base.dialog.listener.OnCloseDialogListener;

public class CommonDialog {


    /**
     * The one dialog shared by all calls; it holds the context it was created with until it is
     * cleared.
     */
    static Dialog commonDialog;

    public static void showCommonDialog(Context context, final String message, final OnAlertDialogListener listener) {
        // No dialog is attached to an Activity that is finishing; contexts that are not Activities
        // skip this check.
        if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
            return;
        }
        // Each call inflates fresh views, so buttons from an earlier call are replaced along with
        // their listeners.
        View commonDoubleDialogView = LayoutInflater.from(context).inflate(R.layout.layout_common_double_dialog, null);
        TextView commonDoubleDialogMsg = (TextView) commonDoubleDialogView.findViewById(R.id.common_dialog_msg);
        TextView commonDoubleDialogcCancle = (TextView) commonDoubleDialogView.findViewById(R.id.common_dialog_cancle);
        TextView commonDoubleDialogConfirm = (TextView) commonDoubleDialogView.findViewById(R.id.common_dialog_confirm);
        commonDoubleDialogMsg.setText(message);
        commonDoubleDialogcCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be non-null, because it is called before the dialog closes.
                listener.OnCancelClick();
                dismissCommonDialog();
            }
        });
        commonDoubleDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.OnConfirmClick();
                dismissCommonDialog();
            }
        });
        // If a dialog is already showing, its content is replaced and it keeps its original context
        // instead of a second one being stacked.
        if (commonDialog == null || !commonDialog.isShowing())
            commonDialog = new Dialog(context, R.style.ios_dialog_style);
        commonDialog.setContentView(commonDoubleDialogView);
        // Outside taps don't close it. A close that bypasses the buttons leaves commonDialog set,
        // and the next call replaces it.
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    /**
     * Same flow as the one-message version, using a layout with a second message line.
     */
    public static void showCommonDialog(Context context, final String firstMessage, final String secondMessage, final OnAlertDialogListener listener) {
        if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
            return;
        }
        View commonDoubleDialogView = LayoutInflater.from(context).inflate(R.layout.layout_common_double1_dialog, null);
        TextView commonDoubleDialogMsg = (TextView) commonDoubleDialogView.findViewById(R.id.common_dialog_msg);
        TextView commonDoubleDialogMsg1 = (TextView) commonDoubleDialogView.findViewById(R.id.common_dialog_msg1);
        TextView commonDoubleDialogcCancle = (TextView) commonDoubleDialogView.findViewById(R.id.common_dialog_cancle);
        TextView commonDoubleDialogConfirm = (TextView) commonDoubleDialogView.findViewById(R.id.common_dialog_confirm);
        commonDoubleDialogMsg.setText(firstMessage);
        commonDoubleDialogMsg1.setText(secondMessage);
        commonDoubleDialogcCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.OnCancelClick();
                dismissCommonDialog();
            }
        });
        commonDoubleDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.OnConfirmClick();
                dismissCommonDialog();
            }
        });
        if (commonDialog == null || !commonDialog.isShowing())
            commonDialog = new Dialog(context, R.style.ios_dialog_style);
        commonDialog.setContentView(commonDoubleDialogView);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    /**
     * One-button variant, chosen by listener type, so passing a literal null as the listener is
     * ambiguous between this and the first overload.
     */
    public static void showCommonDialog(Context context, final String message, final OnCloseDialogListener listener) {
        if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
            return;
        }
        View commonSingleDialogView = LayoutInflater.from(context).inflate(R.layout.layout_common_single_dialog, null);
        TextView commonSingleDialogMsg = (TextView) commonSingleDialogView.findViewById(R.id.common_dialog_msg);
        TextView commonSingleDialogConfirm = (TextView) commonSingleDialogView.findViewById(R.id.common_dialog_confirm);
        commonSingleDialogMsg.setText(message);
        commonSingleDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close callback runs before the shared dialog is dismissed.
                listener.onCloseDialog();
                dismissCommonDialog();
            }
        });
        if (commonDialog == null || !commonDialog.isShowing())
            commonDialog = new Dialog(context, R.style.ios_dialog_style);
        commonDialog.setContentView(commonSingleDialogView);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    /**
     * Does nothing when no dialog is showing, so repeated button taps are harmless.
     */
    private static void dismissCommonDialog() {
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
            commonDialog = null;
        }
    }
}
