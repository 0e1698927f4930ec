// Stand-in for the LianLian pay SDK (com.garvira.pay, not served by any registry): the SMS screen's
// pay requests. There is no payment server here: execute() sends nothing and marks the order
// unpaid in PayResultStore.
package com.garvira.pay.activity;

import android.app.Activity;
import android.content.Context;

import com.garvira.pay.core.result.PayResultStore;

import org.json.JSONObject;

public class BasePayTask {

    protected final Context context;
    protected final Activity activity;
    protected final int progressMessage;

    public BasePayTask(Context context, Activity activity, int progressMessage) {
        this.context = context;
        this.activity = activity;
        this.progressMessage = progressMessage;
    }

    public void execute(JSONObject params) {
        PayResultStore.setResultStatus("UNPAID");
    }
}
