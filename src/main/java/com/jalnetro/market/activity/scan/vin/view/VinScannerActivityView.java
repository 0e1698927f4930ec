/*
 * Declares the single view callback that a VIN scanner screen exposes.
 */
package com.jalnetro.market.activity.scan.vin.view;

import com.jalnetro.market.base.classes.IBaseView;

public interface VinScannerActivityView extends IBaseView {
    void setBarcodeOutlineFound();
}
