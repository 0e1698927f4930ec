// Stand-in for the LianLian pay SDK (com.garvira.pay, not served by any registry): the 60 second
// countdown before an SMS code may be requested again, reported each second to its listener.
package com.garvira.pay.util;

import android.os.CountDownTimer;

import com.garvira.pay.activity.SmsTimerListener;

public class SmsCountDownTimer {

    private static final long TOTAL_MILLIS = 60_000L;

    private SmsTimerListener listener;
    private CountDownTimer timer;
    private boolean finished = true;

    public void setListener(SmsTimerListener listener) {
        this.listener = listener;
    }

    public void start() {
        cancel();
        finished = false;
        timer = new CountDownTimer(TOTAL_MILLIS, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onTick(millisUntilFinished / 1000L);
                }
            }

            @Override
            public void onFinish() {
                finished = true;
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }.start();
    }

    public boolean isFinished() {
        return finished;
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        finished = true;
    }
}
