/*
 * Declares what a page offers to its presenter and helpers: plain, loading, error and success
 * toasts, loading-dialog dismissal, toolbar title and access, window alpha, navigation, keyboard
 * closing, and finishing with a result. getContext, getRxAppCompatActivity and getActionBarToolbar
 * hand callers the hosting screen, so lifecycle-bound work and toolbar changes can be done through
 * this interface alone.
 */
package com.jalnetro.market.base.view;

import android.content.Context;
import android.content.Intent;

import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.jalnetro.market.base.classes.IBasePresenter;

public interface BaseView {
    void setBasePresenter(IBasePresenter mBasePresenter);

    void showSimpleToast(CharSequence charSequence);

    void showSimpleToast(@StringRes int stringResId);

    void showLoadingToast();

    void showLoadingToast(String string);

    void showLoadingToast(String string, boolean isCancelable);

    void dismissLoadingDialog();

    void dismissLoadingDialog(boolean isNormalDismiss);

    void showErrorToast(String string, int length);

    void showErrorToast(String string);

    void showLoadingErrorToast();

    void showSuccessToast(String string, boolean isCancelable);

    void setToolbarTitle(String title);

    void setBackgroundAlpha(float alpha);

    Context getContext();

    RxAppCompatActivity getRxAppCompatActivity();

    Toolbar getActionBarToolbar();

    void startActivity(Intent intent);

    /**
     * 关闭虚拟键盘
     */
    void closeInput();

    void finish();

    void setResult(int requestCode, Intent data);
}
