/*
 * Receives the tire string chosen in a DialogUtils dialog and writes it as-is into the activity's
 * tireModelNameButton, replacing any earlier text.
 */
package com.jalnetro.market.view.activity;

import com.jalnetro.market.common.utils.DialogUtils;

class EditCustomerInfoActivity$12 implements DialogUtils.TireChooseCompleteListener {
    final  EditCustomerInfoActivity activity;

    EditCustomerInfoActivity$12(EditCustomerInfoActivity editCustomerInfoActivity) {
        this.activity = editCustomerInfoActivity;
    }

    @Override
    public void complete(String tire) {
        this.activity.tireModelNameButton.setText(tire);
    }
}
