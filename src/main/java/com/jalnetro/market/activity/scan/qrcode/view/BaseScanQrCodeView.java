/*
 * Extends the base scan view contract with two queries: whether to show a history button and
 * whether a scanned string counts as valid.
 */
package com.jalnetro.market.activity.scan.qrcode.view;

import com.jalnetro.market.activity.scan.base.view.BaseScanView;

public interface BaseScanQrCodeView extends BaseScanView {

    boolean showHistoryButton();

    boolean isCodeValid(String scanResult);
}
