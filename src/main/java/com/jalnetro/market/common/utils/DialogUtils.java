package com.jalnetro.market.common.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话框通用函数. An instance owns one progress dialog for its screen; the static methods show
 * one-off dialogs.
 */
public class DialogUtils {
    private static final String DEFAULT_PROGRESS_MESSAGE = "加载中...";

    private final Context mContext;
    private ProgressDialog mProgressDialog;

    /**
     * 选择轮胎规格完成的回调
     */
    public interface TireChooseCompleteListener {
        void complete(String tire);
    }

    public DialogUtils(Context context) {
        this.mContext = context;
    }

    /**
     * true shows the progress dialog with the default message; false dismisses it.
     */
    public void showProgressDialog(boolean show) {
        showProgressDialog(show, DEFAULT_PROGRESS_MESSAGE);
    }

    /**
     * true shows the progress dialog with the message (a blank message shows the default one),
     * or updates the message when it is already showing; false dismisses it. Nothing is shown for
     * a finishing activity.
     */
    public void showProgressDialog(boolean show, String message) {
        if (!show) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                try {
                    mProgressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // The window was already detached.
                }
            }
            return;
        }
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setIndeterminate(true);
        }
        mProgressDialog.setMessage(StringUtils.isBlank(message) ? DEFAULT_PROGRESS_MESSAGE : message);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Asks whether to call the number; the positive button opens the dialer with it.
     */
    public static void showCallDialog(final Context context, final String phoneNumber) {
        if (context == null || StringUtils.isBlank(phoneNumber)) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("拨打电话")
                .setMessage(phoneNumber)
                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ViewUtil.callPhone(context, phoneNumber.trim());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Offers the tire sizes of {@code tires} (separated by ';', blanks skipped) as a single
     * choice list, with {@code selectedTire} checked when it is one of them. Picking a size closes
     * the dialog and hands the size to the listener.
     */
    public static void showChooseTiresDialog(Context context, String tires, String selectedTire,
                                             final TireChooseCompleteListener listener) {
        if (context == null || StringUtils.isBlank(tires)) {
            return;
        }
        List<String> tireList = new ArrayList<>();
        for (String tire : tires.split(";")) {
            if (!StringUtils.isBlank(tire)) {
                tireList.add(tire.trim());
            }
        }
        if (tireList.isEmpty()) {
            return;
        }
        final String[] items = tireList.toArray(new String[0]);
        int checkedItem = selectedTire == null ? -1 : tireList.indexOf(selectedTire.trim());
        new AlertDialog.Builder(context)
                .setTitle("选择轮胎规格")
                .setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.complete(items[which]);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
