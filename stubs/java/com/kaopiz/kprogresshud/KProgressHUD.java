// Stand-in for the KProgressHUD library (not served by any registry): a small progress HUD, i.e. a
// title-less Dialog whose rounded panel (window colour) holds a spinning ProgressBar, or the
// custom view the caller sets. Built in code, no layout resources.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * show builds the dialog on its first call from the fields set so far, and later setters update
 * the live dialog or panel. dismiss keeps the dialog, so a later show reuses it.
 */
public class KProgressHUD {
    private final Context context;
    private final boolean dimBackground;
    private Dialog dialog;
    private FrameLayout panel;
    private View customView;
    private int windowColor = 0xCC000000;
    private boolean cancellable = true;
    private boolean canceledOnTouchOutside = false;

    private KProgressHUD(Context context, boolean dimBackground) {
        this.context = context;
        this.dimBackground = dimBackground;
    }

    /**
     * @param dimBackground whether the screen behind the HUD is dimmed
     */
    public static KProgressHUD create(Context context, boolean dimBackground) {
        // The library's two-argument create takes a Style, but here the second argument only
        // switches half dimming on or off.
        return new KProgressHUD(context, dimBackground);
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
        if (dialog != null) {
            dialog.setCancelable(cancellable);
        }
        return this;
    }

    public KProgressHUD setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancel);
        }
        return this;
    }

    /** Colour of the rounded panel behind the content. */
    public KProgressHUD setWindowColor(int color) {
        this.windowColor = color;
        if (panel != null) {
            panel.setBackground(panelBackground());
        }
        return this;
    }

    /** Replaces the default spinner with the given view. */
    public KProgressHUD setCustomView(View view) {
        this.customView = view;
        if (panel != null) {
            fillPanel();
        }
        return this;
    }

    public KProgressHUD show() {
        if (dialog == null) {
            build();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private int dp(float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private GradientDrawable panelBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(windowColor);
        background.setCornerRadius(dp(10));
        return background;
    }

    private void fillPanel() {
        panel.removeAllViews();
        View content = customView;
        if (content == null) {
            content = new ProgressBar(context);
        } else if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        panel.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private void build() {
        panel = new FrameLayout(context);
        panel.setBackground(panelBackground());
        int padding = dp(16);
        panel.setPadding(padding, padding, padding, padding);
        panel.setMinimumWidth(dp(100));
        panel.setMinimumHeight(dp(100));
        fillPanel();

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(panel);
        dialog.setCancelable(cancellable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (dimBackground) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setDimAmount(0.5f);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            window.setGravity(Gravity.CENTER);
        }
    }
}
