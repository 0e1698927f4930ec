/*
 * Writes the chosen tire string straight into tireModelNameButton, overwriting whatever it showed
 * before, just as the other tire listener does.
 */
package com.jalnetro.market.view.activity;

import com.jalnetro.market.common.utils.DialogUtils;

class EditCustomerInfoActivity$13 implements DialogUtils.TireChooseCompleteListener {
    final  EditCustomerInfoActivity activity;

    EditCustomerInfoActivity$13(EditCustomerInfoActivity editCustomerInfoActivity) {
        this.activity = editCustomerInfoActivity;
    }

    @Override
    public void complete(String tire) {
        this.activity.tireModelNameButton.setText(tire);
    }
}
