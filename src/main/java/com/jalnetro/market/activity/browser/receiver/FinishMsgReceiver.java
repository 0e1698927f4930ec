/*
 * Closes browser screens when a broadcast's boolean extra "finish" is true; a missing extra counts
 * as false and does nothing. Either presenter may be null, and when both are set, both are
 * finished.
 */
package com.jalnetro.market.activity.browser.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnetro.market.activity.browser.presenter.BrowserActivityPresenter;
import com.jalnetro.market.activity.esign.presenter.ESignBrowserActivityPresenter;

public class FinishMsgReceiver extends BroadcastReceiver {

    private BrowserActivityPresenter browserPresenter;
    private ESignBrowserActivityPresenter eSignPresenter;

    public FinishMsgReceiver(BrowserActivityPresenter browserPresenter, ESignBrowserActivityPresenter eSignPresenter) {
        this.browserPresenter = browserPresenter;
        this.eSignPresenter = eSignPresenter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean finish = intent.getBooleanExtra("finish", false);
        if (finish) {
            // 结束
            if (null != browserPresenter) {
                browserPresenter.finishBrowser();
            }
            // The checks are independent rather than else-if, so one broadcast can close both
            // screens.
            if (null != eSignPresenter) {
                eSignPresenter.finishBrowser();
            }
        }
    }
}
