package com.jalnetro.market.activity.scan.vin;

import android.hardware.Camera;
import android.os.Bundle;

import com.jalnetro.market.activity.scan.base.CameraScannerActivity;
import com.jalnetro.market.activity.scan.vin.presenter.VinScannerActivityPresenter;
import com.jalnetro.market.activity.scan.vin.view.VinScannerActivityView;

/**
 * 扫描车架号: the camera preview goes frame by frame to the presenter's scanner, which reads the text and
 * hands the result back to the caller.
 */
public class VinScannerActivity extends CameraScannerActivity<VinScannerActivityPresenter> implements VinScannerActivityView {

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mPresenter = new VinScannerActivityPresenter(this);
        initView();
    }

    @Override
    protected String title() {
        return "扫描车架号";
    }

    @Override
    protected Camera.PreviewCallback scanner() {
        return mPresenter.getScanner();
    }
}
