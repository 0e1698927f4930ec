/*
 * Retries the location lookup that precedes a code check, with growing delays, until 15 seconds
 * after setCode. Each message starts a thread that waits and then asks the presenter to locate and
 * check the code; once the window has passed, the presenter gets a timeout instead.
 */
package com.jalnetro.market.activity.scan.storage.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jalnetro.market.activity.scan.storage.presenter.ScanInActivityPresenter;

import java.lang.ref.WeakReference;

public class CheckCodeWithLocationHandler extends Handler {

    private int retryCount = 1;
    private long startTime;
    private String code;
    private final WeakReference<ScanInActivityPresenter> mController;


    public CheckCodeWithLocationHandler(ScanInActivityPresenter controller) {
        mController = new WeakReference<>(controller);
    }

    /**
     * Call this before sending messages: startTime otherwise stays zero, and every message would
     * time out at once.
     */
    public void setCode(String code) {
        this.code = code;
        this.retryCount = 0;
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public void handleMessage(Message msg) {
        final ScanInActivityPresenter controller = mController.get();
        if (null == controller) {
            Log.e("TAG", "CONTROLLER IS NULL");
            return;
        }
        if (System.currentTimeMillis() - startTime >= 15 * 1000) {
            controller.getLocationTimeout();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Delays grow one second per attempt and stop growing at five: 0, 1, 2, 3, 4, 5, 5
                // seconds.
                if (retryCount > 0) {
                    try {
                        Thread.sleep(retryCount * 1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (retryCount < 5) {
                    retryCount++;
                }
                controller.getLocationBeforeCheckCode(code);
            }
        }).start();
        super.handleMessage(msg);
    }
}
