package com.jalnetro.market.base.classes;

import android.content.Context;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.jalnetro.market.base.BaseActivity;

/**
 * What a presenter may call on its page. Every page is a BaseActivity, which implements these
 * members.
 */
public interface IBaseView {
    Context getContext();

    BaseActivity getBaseActivity();

    RxAppCompatActivity getRxAppCompatActivity();

    void initView();

    void showErrorHud();

    void showErrorHud(String message);

    void showLoadingHud();

    void showLoadingHud(String message);

    void dismissLoadingHud();

    void finish();
}
