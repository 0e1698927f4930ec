/*
 * View contract for an ID card scanner screen, adding one callback to the base view.
 */
package com.jalnetro.market.activity.scan.idcard.view;

import com.jalnetro.market.base.classes.IBaseView;

public interface IdCardScannerActivityView extends IBaseView {

    void setBarcodeOutlineFound();

}
