/*
 * Paces the status checks for one submitted scan-out. setTireInfoAndSn stores the bean and sn and
 * restarts the clock; each message handled afterwards either ends with a timeout call or starts
 * one delayed check. The presenter is held weakly, so messages that arrive after it is gone are
 * dropped.
 */
package com.jalnetro.market.activity.scan.sales.handler;

import android.os.Handler;
import android.os.Message;

import com.jalnetro.market.activity.scan.sales.bean.SalesScanOutCodeStatusBean;
import com.jalnetro.market.activity.scan.sales.presenter.SalesScanOutActivityPresenter;

import java.lang.ref.WeakReference;

/**
 * 查询状态的Handler 1S、3S、5S 30S超时
 */
public class SalesScanOutPollHandler extends Handler {

    private final WeakReference<SalesScanOutActivityPresenter> mPresenterWeakReference;
    private SalesScanOutCodeStatusBean item;
    private String sn;
    /**
     * The delay in seconds before the next check goes 1, 3 and 5, then stays at 5, because it
     * grows by 2 only while it is below 5.
     */
    private int i = 1;
    private long startTime;

    public SalesScanOutPollHandler(SalesScanOutActivityPresenter presenter) {
        mPresenterWeakReference = new WeakReference<>(presenter);
    }

    public void setTireInfoAndSn(SalesScanOutCodeStatusBean item, String sn) {
        this.item = item;
        this.sn = sn;
        i = 1;
        startTime = System.currentTimeMillis();
    }

    @Override
    public void handleMessage(Message msg) {

        SalesScanOutActivityPresenter presenter = mPresenterWeakReference.get();
        if (presenter == null) {
            return;
        }

        // The timeout is measured from setTireInfoAndSn, not from the last message.
        long timeDuration = System.currentTimeMillis() - startTime;
        if (timeDuration >= 1000 * 30) {
            // 超过30s，超时
            presenter.salesScanOutCheckSubmittedOrderStatus(sn, item, true);
            return;
        }

        // The sleep and the presenter call run on a new thread, not on the handler's thread.
        new Thread(() -> {
            try {
                Thread.sleep(i * 1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (i < 5) {
                i = i + 2;
            }
            presenter.salesScanOutCheckSubmittedOrderStatus(sn, item, false);
        }).start();

        super.handleMessage(msg);
    }
}
