// Stand-in for the erehmi countdown library (not served by any registry): runs countdowns on the
// main thread, one per view (a new countdown on a view replaces the old one), to a deadline on the
// SystemClock.elapsedRealtime() clock, calling onTick every interval and onFinish at the deadline.
package io.github.erehmi.countdown;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class CountDownTask {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<View, Runnable> timers = new HashMap<>();

    private CountDownTask() {
    }

    public static CountDownTask create() {
        return new CountDownTask();
    }

    /** The clock deadlines are given on: milliseconds since boot, unaffected by wall-clock changes. */
    public static long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Counts down on view until the deadline millisInFuture (on {@link #elapsedRealtime()}).
     *
     * @param tickAtFinish when true, a last onTick(view, 0) comes right before onFinish
     * @param interval     milliseconds between ticks; ticks fall on whole intervals before the deadline
     */
    public void until(final View view, final boolean tickAtFinish, final long millisInFuture,
                      final long interval, final CountDownTimers.OnCountDownListener listener) {
        cancel(view);
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (timers.get(view) != this) {
                    return;
                }
                long left = millisInFuture - elapsedRealtime();
                if (left <= 0) {
                    timers.remove(view);
                    if (listener != null) {
                        if (tickAtFinish) {
                            listener.onTick(view, 0);
                        }
                        listener.onFinish(view);
                    }
                    return;
                }
                if (listener != null) {
                    listener.onTick(view, left);
                }
                long delay = interval > 0 ? left % interval : left;
                handler.postDelayed(this, delay == 0 ? interval : delay);
            }
        };
        timers.put(view, tick);
        handler.post(tick);
    }

    /** Stops the countdown running on view, if any, without calling onFinish. */
    public void cancel(View view) {
        Runnable tick = timers.remove(view);
        if (tick != null) {
            handler.removeCallbacks(tick);
        }
    }

    /** Stops every countdown of this task without calling onFinish. */
    public void cancel() {
        for (Runnable tick : timers.values()) {
            handler.removeCallbacks(tick);
        }
        timers.clear();
    }
}
