/*
 * Each handled message runs the presenter's location lookup after a growing pause, until 15
 * seconds have passed since setCode. setCode must come first, because it resets the counter and
 * starts the clock; while startTime is still 0, every message times out at once. The presenter is
 * held weakly so a pending message does not keep it alive.
 */
package com.jalnetro.market.activity.scan.motorstorage.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jalnetro.market.activity.scan.motorstorage.presenter.MotorScanInActivityPresenter;

import java.lang.ref.WeakReference;

public class MotorCheckCodeWithLocationHandler extends Handler {
    private final WeakReference<MotorScanInActivityPresenter> mController;
    private int i = 1;
    private String code;
    private long startTime;//超时时间计时开始

    public MotorCheckCodeWithLocationHandler(MotorScanInActivityPresenter controller) {
        mController = new WeakReference<MotorScanInActivityPresenter>(controller);
    }

    public void setCode(String code) {
        this.code = code;
        i = 0;
        startTime = System.currentTimeMillis();
    }

    @Override
    public void handleMessage(Message message) {
        MotorScanInActivityPresenter controller = mController.get();
        if (controller == null) {
            Log.e("TAG", "CONTROLLER IS NULL");
            return;
        }
        if (System.currentTimeMillis() - startTime >= 15 * 1000) {
            controller.getLocationTimeout();
            return;
        }
        // Runs on a new thread that sleeps i seconds before calling the presenter, so the callback
        // runs off the handler's thread. After setCode, the pauses are 0, 1, 2, 3 and 4 seconds,
        // then 5 seconds each time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (i > 0) {
                    try {
                        Thread.sleep(i * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                //每次加1秒
                if (i < 5) {
                    i++;
                }
                controller.getLocationBeforeCheckCode(code);
            }
        }).start();
        super.handleMessage(message);
    }
}
