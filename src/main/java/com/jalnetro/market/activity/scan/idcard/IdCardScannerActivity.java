package com.jalnetro.market.activity.scan.idcard;

import android.hardware.Camera;
import android.os.Bundle;

import com.jalnetro.market.activity.scan.base.CameraScannerActivity;
import com.jalnetro.market.activity.scan.idcard.presenter.IdCardScannerActivityPresenter;
import com.jalnetro.market.activity.scan.idcard.view.IdCardScannerActivityView;

/**
 * 扫描身份证: the camera preview goes frame by frame to the presenter's scanner, which reads the text and
 * hands the result back to the caller.
 */
public class IdCardScannerActivity extends CameraScannerActivity<IdCardScannerActivityPresenter> implements IdCardScannerActivityView {

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mPresenter = new IdCardScannerActivityPresenter(this, getIntent());
        initView();
    }

    @Override
    protected String title() {
        return "扫描身份证";
    }

    @Override
    protected Camera.PreviewCallback scanner() {
        return mPresenter.getScanner();
    }
}
