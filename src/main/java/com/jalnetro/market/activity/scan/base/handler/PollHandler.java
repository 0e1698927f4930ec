/*
 * Polls a submitted scan order's status through BaseScanPresenter for up to 30 seconds from
 * setTireInfoAndSn. Each message before the deadline starts a thread that sleeps, then runs a
 * non-final check; once 30 seconds have passed, the check runs at once with the final flag true.
 * The presenter is held weakly, so messages that arrive after it has been collected are ignored.
 */
package com.jalnetro.market.activity.scan.base.handler;

import android.os.Handler;
import android.os.Message;

import com.jalnetro.market.activity.scan.base.presenter.BaseScanPresenter;
import com.jalnetro.market.activity.scan.storage.bean.ScanInCodeStatusBean;

import java.lang.ref.WeakReference;

public class PollHandler extends Handler {
    private int delaySeconds = 1;
    private long startTime;

    private ScanInCodeStatusBean item;

    private String sn;

    private final WeakReference<BaseScanPresenter> mPresenterWeakReference;

    public PollHandler(BaseScanPresenter presenter) {
        this.mPresenterWeakReference = new WeakReference<BaseScanPresenter>(presenter);
    }

    public void setTireInfoAndSn(ScanInCodeStatusBean item, String sn) {
        this.item = item;
        this.sn = sn;
        this.delaySeconds = 1;
        // This must run before the first message; otherwise startTime is 0 and the first poll is
        // already final.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void handleMessage(Message msg) {
        BaseScanPresenter presenter = mPresenterWeakReference.get();
        if (presenter == null) {
            return;
        }

        boolean isOver = System.currentTimeMillis() - startTime >= 30 * 1000;
        if (isOver) {
            presenter.checkSubmittedOrderStatus(sn, item, true);
        } else {
            new Thread(()-> {
                try {
                    Thread.sleep(delaySeconds * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (delaySeconds < 5) {
                    // The delay grows after each sleep: 1, then 3, then 5 seconds, and stays at 5.
                    delaySeconds += 2;
                }

                presenter.checkSubmittedOrderStatus(sn, item, false);
            }).start();
        }
        super.handleMessage(msg);
    }
}
