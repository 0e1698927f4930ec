/*
 * General QR scanner whose title and hint come from the launching intent's "title" and "hintText"
 * extras. It falls back to fixed text when either extra is missing or empty, and accepts any
 * non-empty code.
 */
package com.jalnetro.market.activity.scan.qrcode;

import android.content.Intent;

import com.jalnetro.market.activity.scan.qrcode.base.BaseScanQrCodeActivity;
import com.jalnetro.market.base.utils.StringUtils;

public class ScanQrCodeActivity extends BaseScanQrCodeActivity {
    @Override
    protected String getToolbarTitle() {
        String title = getIntent().getStringExtra("title");
        return StringUtils.isEmpty(title)?"扫码":title;
    }

    @Override
    protected String getHintText() {
        String hintText = getIntent().getStringExtra("hintText");
        return StringUtils.isEmpty(hintText)?"将二维码放入框内,即可自动扫描":hintText;
    }

    @Override
    public boolean isCodeValid(String code) {
        return !StringUtils.isEmpty(code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results go to the presenter after the framework handling, so screens launched
        // from the scanner can report back to it.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean showHistoryButton() {
        return false;
    }
}
