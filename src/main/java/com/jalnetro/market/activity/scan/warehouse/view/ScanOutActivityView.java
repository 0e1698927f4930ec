/*
 * Scan-out screen contract: beyond BaseScanView, it shows a scanned code with its status, or a
 * message when scanning is refused.
 */
package com.jalnetro.market.activity.scan.warehouse.view;

import com.jalnetro.market.activity.scan.base.view.BaseScanView;
import com.jalnetro.market.activity.scan.warehouse.bean.ScanOutCodeStatusBean;

public interface ScanOutActivityView extends BaseScanView {
    void showBottomSheetDialog(String code, ScanOutCodeStatusBean statusBean);

    void showCanNotScanDialog(String msg);
}
