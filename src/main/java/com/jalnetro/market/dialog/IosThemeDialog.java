/*
 * Builds and shows a support AlertDialog with a title, content, and positive and negative buttons,
 * configured through chained setters before show. initData sets the defaults: title and content
 * hidden, both buttons shown as "确定"/"取消", auto-dismiss on press, and one tenth of the screen
 * width as side padding. build inflates dialog_base unless a custom view was given, looks views up
 * by the default ids, applies settings only to those it finds, then creates the dialog and sizes
 * its window. Visibility, text, colour, padding and cancel settings are read only in build. The
 * listener and auto-dismiss flags are read when a button is clicked.
 */
package com.jalnetro.market.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import android.support.v7.app.AlertDialog;
import android.support.v4.content.ContextCompat;

import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.plugins.original.R;

import com.jalnetro.market.common.utils.DensityUtils;

public class IosThemeDialog {
    /**
     * These views are filled by build from the current dialogView. They are null before build, or
     * when a custom view lacks the matching id.
     */
    TextView titleTv;
    TextView contentTv;
    Button negativeBtn;
    Button positiveBtn;

    private View dialogView;
    private CharSequence content;
    private String title;
    private String positiveString;
    private String negativeString;
    private boolean cancelOutside;
    private boolean cancelable;
    private boolean needShowTitle;
    private int titleColor;
    private boolean needShowContent;
    private int contentColor;
    private boolean needPositive;
    private int positiveColor;
    private boolean needNegative;
    private int negativeColor;
    private boolean autoDismissWhenNegativeButtonPress;
    private boolean autoDismissWhenPositiveButtonPress;
    private boolean showAtBottom;
    private boolean windowAdjustSize;
    /**
     * Horizontal padding in px, applied to both sides of the window decor view in either gravity
     * mode.
     */
    private int leftAndRightPadding;

    /**
     * Created by build and reused by every later show until recycle clears it.
     */
    private AlertDialog mAlertDialog;
    private Context mContext;


    public IosThemeDialog(Context context) {
        mContext = context;
        initData();
    }

    private void initData() {
        cancelOutside = true;
        cancelable = true;
        needShowTitle = false;
        titleColor = ContextCompat.getColor(mContext, R.color.color_333333);
        needShowContent = false;
        contentColor = ContextCompat.getColor(mContext, R.color.color_333333);
        positiveString = "确定";
        needPositive = true;
        positiveColor = ContextCompat.getColor(mContext, R.color.blue_238df2);
        negativeString = "取消";
        needNegative = true;
        negativeColor = ContextCompat.getColor(mContext, R.color.color_888888);
        autoDismissWhenNegativeButtonPress = true;
        autoDismissWhenPositiveButtonPress = true;
        // Example: on a 1080 px wide screen, 1080 * 0.1 = 108.0, which casts to 108 px per side.
        leftAndRightPadding = (int) (DensityUtils.getScreenWidth(mContext) * 0.1);
    }

    public IosThemeDialog leftAndRightPadding(int leftAndRightPadding) {
        // Negative values are clamped to 0.
        this.leftAndRightPadding = leftAndRightPadding < 0 ? 0 : leftAndRightPadding;
        return this;
    }

    /**
     * 采用自定义的View，只有与默认布局id相同的控件会应用其它api的设置
     *
     * @param customView
     * @return
     */
    public IosThemeDialog customView(View customView) {
        // The custom view replaces dialog_base. build still looks up titleTv, contentTv,
        // negativeBtn, positiveBtn, divider and bigDivider in it and skips any it lacks.
        dialogView = customView;
        return this;
    }

    public IosThemeDialog cancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
        return this;
    }

    public IosThemeDialog titleString(String title) {
        this.title = title;
        return this;
    }

    public IosThemeDialog titleNeedShow(boolean needShowTitle) {
        this.needShowTitle = needShowTitle;
        return this;
    }

    public IosThemeDialog titleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public IosThemeDialog contentString(CharSequence content) {
        this.content = content;
        return this;
    }

    public IosThemeDialog contentNeedShow(boolean needShowContent) {
        this.needShowContent = needShowContent;
        return this;
    }

    public IosThemeDialog contentColor(int contentColor) {
        this.contentColor = contentColor;
        return this;
    }

    public IosThemeDialog positiveString(String positiveString) {
        this.positiveString = positiveString;
        return this;
    }

    public IosThemeDialog positiveNeedShow(boolean needPositive) {
        this.needPositive = needPositive;
        return this;
    }

    public IosThemeDialog positiveColor(int positiveColor) {
        this.positiveColor = positiveColor;
        return this;
    }

    public IosThemeDialog negativeString(String negativeString) {
        this.negativeString = negativeString;
        return this;
    }

    public IosThemeDialog negativeNeedShow(boolean needNegative) {
        this.needNegative = needNegative;
        return this;
    }

    public IosThemeDialog negativeColor(int negativeColor) {
        this.negativeColor = negativeColor;
        return this;
    }

    public IosThemeDialog autoDismissWhenNegativePress(boolean autoDismissWhenNegativeButtonPress) {
        this.autoDismissWhenNegativeButtonPress = autoDismissWhenNegativeButtonPress;
        return this;
    }

    public IosThemeDialog autoDismissWhenPositivePress(boolean autoDismissWhenPositiveButtonPress) {
        this.autoDismissWhenPositiveButtonPress = autoDismissWhenPositiveButtonPress;
        return this;
    }

    /**
     * When true, build sets SOFT_INPUT_ADJUST_RESIZE so the dialog window resizes for the soft
     * keyboard.
     */
    public IosThemeDialog setWindowAdjustSize(boolean windowAdjustSize) {
        this.windowAdjustSize = windowAdjustSize;
        return this;
    }

    public IosThemeDialog setListener(OnDialogStateListener onDialogStateListener) {
        mOnDialogStateListener = onDialogStateListener;
        return this;
    }
    /**
     * Read at click and dismiss time, so it can be set or replaced even after build.
     */
    private OnDialogStateListener mOnDialogStateListener;

    /**
     * Only the gravity changes; width, height and side padding match the centred case.
     */
    public IosThemeDialog showAtBottom() {
        showAtBottom = true;
        return this;
    }

    public IosThemeDialog cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public boolean isShowing() {
        return mAlertDialog != null && mAlertDialog.isShowing();
    }

    /**
     * build runs only on the first show or after recycle; after that the same dialog is shown
     * again with the settings it was built with.
     */
    public void show() {
        if (mAlertDialog == null) {
            build();
        }
        if (mAlertDialog != null) {
            mAlertDialog.show();
        }
    }

    public void dismiss() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    /**
     * Drops the dialog reference without dismissing it, so a dialog on screen stays there while
     * this object loses its handle. The next show rebuilds from the current settings and
     * dialogView.
     */
    public void recycle() {
        if (mAlertDialog != null) {
            mAlertDialog = null;
        }
    }

    /**
     * Null until build has run, or when the layout has no negativeBtn.
     */
    public Button getNegativeBtn() {
        return negativeBtn;
    }

    public Button getPositiveBtn() {
        return positiveBtn;
    }

    public AlertDialog build() {
        if (dialogView == null) {
            dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_base, null, false);
        }
        titleTv = (TextView) dialogView.findViewById(R.id.titleTv);
        contentTv = (TextView) dialogView.findViewById(R.id.contentTv);
        negativeBtn = (Button) dialogView.findViewById(R.id.negativeBtn);
        positiveBtn = (Button) dialogView.findViewById(R.id.positiveBtn);
        View divider = dialogView.findViewById(R.id.divider);
        View bigDivider = dialogView.findViewById(R.id.bigDivider);

        if (titleTv != null) {
            if (!needShowTitle) {
                titleTv.setVisibility(View.GONE);
            } else {
                titleTv.setVisibility(View.VISIBLE);
            }
            titleTv.setText(StringUtils.nullStrToEmpty(title));
            titleTv.setTextColor(titleColor);
        }

        if (contentTv != null) {
            if (!needShowContent) {
                contentTv.setVisibility(View.GONE);
            } else {
                contentTv.setVisibility(View.VISIBLE);
            }
            // content is a CharSequence set as is, so any spans it carries keep their styling,
            // unlike the title, which goes through nullStrToEmpty.
            contentTv.setText(content);
            contentTv.setTextColor(contentColor);
        }

        if (positiveBtn != null) {
            if (needPositive) {
                positiveBtn.setVisibility(View.VISIBLE);
            } else {
                positiveBtn.setVisibility(View.GONE);
                // Hiding either button also hides the divider between the two.
                if (divider != null) {
                    divider.setVisibility(View.GONE);
                }
            }
            positiveBtn.setText(StringUtils.nullStrToEmpty(positiveString));
            positiveBtn.setTextColor(positiveColor);
            positiveBtn.setOnClickListener(view -> {
                if (mOnDialogStateListener != null) {
                    mOnDialogStateListener.onPositiveClick(IosThemeDialog.this);
                }
                if (autoDismissWhenPositiveButtonPress) {
                    dismiss();
                }
            });
        }

        if (negativeBtn != null) {
            if (needNegative) {
                negativeBtn.setVisibility(View.VISIBLE);
            } else {
                negativeBtn.setVisibility(View.GONE);
                if (divider != null) {
                    divider.setVisibility(View.GONE);
                }
            }
            negativeBtn.setText(negativeString);
            negativeBtn.setTextColor(negativeColor);
            negativeBtn.setOnClickListener(view -> {
                if (mOnDialogStateListener != null) {
                    mOnDialogStateListener.onNegativeClick(IosThemeDialog.this);
                }
                if (autoDismissWhenNegativeButtonPress) {
                    dismiss();
                }
            });
        }

        // With no buttons, bigDivider is made transparent rather than hidden, so it keeps its
        // space in the layout.
        if (!needPositive && !needNegative && bigDivider != null) {
            bigDivider.setBackgroundColor(Color.TRANSPARENT);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.ios_dialog_style);
        // On a rebuild the reused view is still attached to the old dialog's content. Detaching it
        // avoids the exception that addView throws for a child that already has a parent.
        if (dialogView.getParent() instanceof ViewGroup) {
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        }
        builder.setView(dialogView);
        mAlertDialog = builder.create();
        mAlertDialog.setCanceledOnTouchOutside(cancelOutside);
        mAlertDialog.setCancelable(cancelable);
        Window window = mAlertDialog.getWindow();
        if (window != null) {
            // Both branches make the window full width and wrap-content tall with the same side
            // padding; the gravity set on each is all that differs.
            if (showAtBottom) {
                window.getDecorView().setPadding(leftAndRightPadding, 0, leftAndRightPadding, 0);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
                window.setGravity(Gravity.BOTTOM);
            } else {
                window.getDecorView().setPadding(leftAndRightPadding, 0, leftAndRightPadding, 0);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
                window.setGravity(Gravity.CENTER);
            }
            if (windowAdjustSize) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
        // Fires on every dismissal, whether from button auto-dismiss, dismiss(), back press or an
        // outside tap.
        mAlertDialog.setOnDismissListener(dialog -> {
            if (mOnDialogStateListener != null) {
                mOnDialogStateListener.onDismiss(IosThemeDialog.this);
            }
        });
        return mAlertDialog;
    }

    /**
     * Callbacks receive this wrapper rather than the AlertDialog, so handlers can call dismiss or
     * reach the buttons through it.
     */
    public interface OnDialogStateListener {
        void onPositiveClick(IosThemeDialog iosThemeDialog);

        void onNegativeClick(IosThemeDialog iosThemeDialog);

        void onDismiss(IosThemeDialog iosThemeDialog);
    }
}
