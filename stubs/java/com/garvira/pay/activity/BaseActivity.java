// Stand-in for the LianLian pay SDK (com.garvira.pay, not served by any registry): the base of its
// screens, a plain Activity that keeps the result callback a screen registers.
package com.garvira.pay.activity;

import android.app.Activity;

public class BaseActivity extends Activity {

    private ResultStatusCallback callback;

    protected void setCallback(ResultStatusCallback callback) {
        this.callback = callback;
    }
}
