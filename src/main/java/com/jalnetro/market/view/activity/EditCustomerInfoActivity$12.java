package com.jalnetro.market.view.activity;

import com.jalnetro.market.common.utils.DialogUtils;

/**
 * Writes the tire model chosen in the dialog straight onto the tire model button, replacing any
 * earlier text.
 */
class EditCustomerInfoActivity$12 implements DialogUtils.TireChooseCompleteListener {
    final  EditCustomerInfoActivity this$0;

    EditCustomerInfoActivity$12(EditCustomerInfoActivity editCustomerInfoActivity) {
        this.this$0 = editCustomerInfoActivity;
    }

    @Override
    public void complete(String str) {
        this.this$0.tireModelNameButton.setText(str);
    }
}
