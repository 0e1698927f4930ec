// Stand-in for the LianLian pay SDK (com.garvira.pay, not served by any registry): enables the SMS
// screen's confirm button only while a code is entered.
package com.garvira.pay.activity;

import android.text.Editable;
import android.text.TextWatcher;

public class SmsCodeTextWatcher implements TextWatcher {

    private final SmsActivity activity;

    public SmsCodeTextWatcher(SmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.confirmButton.setEnabled(s.toString().trim().length() > 0);
    }
}
