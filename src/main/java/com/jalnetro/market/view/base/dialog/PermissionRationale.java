/*
 * Serves as the AndPermission Rationale: before a permission request goes ahead, it shows a dialog
 * that explains the permissions, and its confirm button lets the request continue. showSetting
 * shows a similar dialog whose confirm button opens the permission settings through AndPermission.
 * Both close any dialog still showing from this instance first. When no text is given, both build
 * the message from readable permission names.
 */
package com.jalnetro.market.view.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.SettingService;
import com.jalnetro.market.R;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.market.common.utils.StringUtils;

import java.util.List;

/**
 * 备注：显示权限说明对话框
 */
public class PermissionRationale implements Rationale {

    /**
     * The one dialog owned by this instance; each show replaces it.
     */
    protected Dialog mDialog;
    /**
     * Custom rationale text. When it is blank, showRationale fills it in and keeps it, so later
     * calls reuse that text even for other permissions.
     */
    private String content;

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void showRationale(final Context context, List<String> permissions, final RequestExecutor executor) {

        // With a null context no dialog appears, and the executor is neither run nor cancelled.
        if (context == null) return;

        if (mDialog != null && mDialog.isShowing()) {
            // Any exception from dismiss is printed and ignored, and the reference is dropped
            // either way.
            try {
                mDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mDialog = null;
        }

        if (StringUtils.isBlank(content)) {
            // Permission names become readable names, joined with "、" and placed into the string
            // resource.
            List<String> list = Permission.transformText(context, permissions);
            content = context.getString(R.string.message_permission_rationale, TextUtils.join("、", list));
        }

        // The negative button is hidden, so the confirm button is the one control shown that acts
        // on the executor.
        mDialog = new IosThemeDialog(context)
                .cancelable(true)
                .cancelOutside(true)
                .titleNeedShow(true)
                .titleString("权限提示")
                .contentNeedShow(true)
                .contentString(StringUtils.nullStrToEmpty(content))
                .positiveNeedShow(true)
                .positiveString("确认")
                .negativeNeedShow(false)
                .setListener(new IosThemeDialog.OnDialogStateListener() {
                    @Override
                    public void onPositiveClick(IosThemeDialog mDialog) {

                        // Lets the pending permission request go on to the system prompt.
                        executor.execute();
                    }

                    @Override
                    public void onNegativeClick(IosThemeDialog mDialog) {
                        executor.cancel();
                    }

                    @Override
                    public void onDismiss(IosThemeDialog mDialog) {

                    }
                }).build();

        mDialog.show();

    }

    /**
     * The content parameter shadows the field, so text passed here or built here is never stored.
     */
    public void showSetting(final Context context, String content, List<String> permissions) {
        if (context == null) return;

        if (mDialog != null && mDialog.isShowing()) {
            try {
                mDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mDialog = null;
        }

        if (StringUtils.isBlank(content)) {
            List<String> list = Permission.transformText(context, permissions);
            content = context.getString(R.string.message_permission_always_failed, TextUtils.join("、", list));
        }

        // The SettingService opens the app's permission settings when executed.
        final SettingService setting = AndPermission.permissionSetting(context);

        mDialog = new IosThemeDialog(context)
                .cancelable(true)
                .cancelOutside(true)
                .titleNeedShow(true)
                .titleString("权限提示")
                .contentNeedShow(true)
                .contentString(StringUtils.nullStrToEmpty(content))
                .positiveNeedShow(true)
                .positiveString("确认")
                .negativeNeedShow(false)
                .setListener(new IosThemeDialog.OnDialogStateListener() {
                    @Override
                    public void onPositiveClick(IosThemeDialog mDialog) {
                        // Confirm opens the settings screen; cancel is reached only through the
                        // hidden negative button.
                        setting.execute();
                    }

                    @Override
                    public void onNegativeClick(IosThemeDialog mDialog) {
                        setting.cancel();
                    }

                    @Override
                    public void onDismiss(IosThemeDialog mDialog) {

                    }
                }).build();
        mDialog.show();
    }

}
