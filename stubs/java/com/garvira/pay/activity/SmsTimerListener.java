// Stand-in for the LianLian pay SDK (com.garvira.pay, not served by any registry): shows the SMS
// resend countdown on the screen's resend button and enables it again when the countdown ends.
package com.garvira.pay.activity;

public class SmsTimerListener {

    private final SmsActivity activity;

    public SmsTimerListener(SmsActivity activity) {
        this.activity = activity;
    }

    public void onTick(long secondsLeft) {
        activity.resendButton.setEnabled(false);
        activity.resendButton.setText(secondsLeft + "s");
    }

    public void onFinish() {
        activity.resendButton.setEnabled(true);
        activity.resendButton.setText(com.garvira.pay.R.string.agg_sms_get_again);
    }
}
