// Stand-in for the LianLian pay SDK (com.garvira.pay, not served by any registry): one of the SMS
// screen's pay requests; like every request here it pays nothing (see BasePayTask).
package com.garvira.pay.activity;

import android.app.Activity;
import android.content.Context;

public class SmsCodeBankPayTask extends BasePayTask {

    public SmsCodeBankPayTask(Context context, Activity activity, int progressMessage) {
        super(context, activity, progressMessage);
    }
}
