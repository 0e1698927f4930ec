// Stand-in for the erehmi countdown library (not served by any registry): holds the listener
// type of the per-view countdowns run by CountDownTask.
package io.github.erehmi.countdown;

import android.view.View;

public final class CountDownTimers {
    private CountDownTimers() {
    }

    public interface OnCountDownListener {
        /** Called every interval with the milliseconds left until the deadline. */
        void onTick(View view, long millisUntilFinished);

        /** Called once when the deadline is reached. */
        void onFinish(View view);
    }
}
