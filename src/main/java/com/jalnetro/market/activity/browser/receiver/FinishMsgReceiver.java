package com.jalnetro.market.activity.browser.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnetro.market.activity.browser.presenter.BrowserActivityPresenter;
import com.jalnetro.market.activity.esign.presenter.ESignBrowserActivityPresenter;

public class FinishMsgReceiver extends BroadcastReceiver {

    private BrowserActivityPresenter presenter1;
    private ESignBrowserActivityPresenter presenter2;

    public FinishMsgReceiver(BrowserActivityPresenter presenter1, ESignBrowserActivityPresenter presenter2) {
        this.presenter1 = presenter1;
        this.presenter2 = presenter2;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean finish = intent.getBooleanExtra("finish", false);
        if (finish) {
            // 结束
            if (null != presenter1) {
                presenter1.finishBrowser();
            }
            if (null != presenter2) {
                presenter2.finishBrowser();
            }
        }
    }
}
