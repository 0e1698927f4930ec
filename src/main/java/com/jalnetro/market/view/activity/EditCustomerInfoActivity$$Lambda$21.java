/*
 * Implements the permission library's RationaleListener by forwarding the request code and
 * Rationale to a static handler on EditCustomerInfoActivity, with the captured activity as the
 * first argument.
 */
package com.jalnetro.market.view.activity;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

final class EditCustomerInfoActivity$$Lambda$21 implements RationaleListener {
    private final EditCustomerInfoActivity activity;

    private EditCustomerInfoActivity$$Lambda$21(EditCustomerInfoActivity editCustomerInfoActivity) {
        this.activity = editCustomerInfoActivity;
    }

    public static RationaleListener lambdaFactory$(EditCustomerInfoActivity editCustomerInfoActivity) {
        return new EditCustomerInfoActivity$$Lambda$21(editCustomerInfoActivity);
    }

    @Override
    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
        // Both arguments are passed on untouched, so the handler gets the same request code and
        // Rationale that the library supplied.
        EditCustomerInfoActivity._lambda$startGetCarNumberDataFromLocation$22(this.activity, requestCode, rationale);
    }
}
