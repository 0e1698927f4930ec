/*
 * QR scanner screen titled for scan-to-sign. It accepts any non-empty code and hides the history
 * button, while the scanning flow itself comes from BaseScanQrCodeActivity.
 */
package com.jalnetro.market.activity.scan.qrcode;

import com.jalnetro.market.activity.scan.qrcode.base.BaseScanQrCodeActivity;
import com.jalnetro.market.base.utils.StringUtils;

public class ScanBindTireBrandActivity extends BaseScanQrCodeActivity {
    @Override
    public boolean isCodeValid(String code) {
        return !StringUtils.isEmpty(code);
    }

    @Override
    protected String getHintText() {
        return "将二维码放入框内,即可自动扫描";
    }

    @Override
    protected String getToolbarTitle() {
        return "扫码签约";
    }

    @Override
    public boolean showHistoryButton() {
        return false;
    }
}
