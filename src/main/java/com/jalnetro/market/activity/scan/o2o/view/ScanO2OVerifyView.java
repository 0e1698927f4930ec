/*
 * Scan view contract for the O2O verify screen, adding a way to clear typed input.
 */
package com.jalnetro.market.activity.scan.o2o.view;

import com.jalnetro.market.activity.scan.base.view.BaseScanView;

public interface ScanO2OVerifyView extends BaseScanView {
    void clearInputEditText();
}
