/*
 * Scanner for tire patch coupons that accepts only 15-character codes passing FunctionUtils'
 * strict check, showing an error hud and rejecting anything else. The history button is shown.
 */
package com.jalnetro.market.activity.scan.qrcode;

import com.jalnetro.market.activity.scan.qrcode.base.BaseScanQrCodeActivity;
import com.jalnetro.market.common.utils.FunctionUtils;

public class ScanTirePatchCodeActivity extends BaseScanQrCodeActivity {
    @Override
    public boolean isCodeValid(String code) {
        // The length test runs first, so a 14-character code fails without calling FunctionUtils.
        // A null code would throw here.
        if (code.length() != 15 || !FunctionUtils.isTirePatchQRCodeValidStrict(code)) {
            showErrorHud("请扫描正确的补胎券");
            return false;
        }
        return true;
    }

    @Override
    protected String getHintText() {
        return "请扫描补胎券二维码";
    }

    @Override
    protected String getToolbarTitle() {
        return "我要补胎";
    }

    @Override
    public boolean showHistoryButton() {
        return true;
    }
}
