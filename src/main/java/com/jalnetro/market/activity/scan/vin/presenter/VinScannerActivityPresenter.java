/*
 * Builds a VIN scanner for camera frames and listens for its result. On the first VIN it marks the
 * outline, returns the code as the activity result and closes the page.
 */
package com.jalnetro.market.activity.scan.vin.presenter;

import android.app.Activity;
import android.content.Intent;

import com.jalnetro.market.activity.scan.vin.scanner.VinScanner;
import com.jalnetro.market.activity.scan.vin.view.VinScannerActivityView;
import com.jalnetro.market.base.classes.IBasePresenter;

/**
 * The VIN scan: the first VIN the scanner reads goes back to the caller under "carVin".
 */
public class VinScannerActivityPresenter extends IBasePresenter<VinScannerActivityView>
        implements VinScanner.OnVinFoundListener {
    private final VinScanner mScanner;

    public VinScannerActivityPresenter(VinScannerActivityView view) {
        super(view);
        // With isFromScan true, frames without a VIN are skipped silently, so onVinFound only ever
        // gets a code.
        mScanner = new VinScanner(view.getBaseActivity(), true);
        mScanner.setOnVinFoundListener(this);
    }

    @Override
    public void onVinFound(String vinCode) {
        // The outline changes first, then the result is set and the page finishes.
        mView.setBarcodeOutlineFound();
        Intent intent = new Intent();
        intent.putExtra("carVin", vinCode);
        mView.getBaseActivity().setResult(Activity.RESULT_OK, intent);
        mView.getBaseActivity().finish();
    }

    public VinScanner getScanner() {
        return mScanner;
    }
}
