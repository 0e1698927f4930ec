/*
 * Connects an IdCardScanner to the view's activity and listens for its result. The launching
 * intent's "front" extra picks the front or back side and defaults to true. A found result marks
 * the outline as found, goes back to the caller under "idResult" with RESULT_OK, and the activity
 * finishes.
 */
package com.jalnetro.market.activity.scan.idcard.presenter;

import android.app.Activity;
import android.content.Intent;

import com.jalnetro.market.activity.scan.idcard.model.IdCardResult;
import com.jalnetro.market.activity.scan.idcard.scanner.IdCardScanner;
import com.jalnetro.market.activity.scan.idcard.view.IdCardScannerActivityView;
import com.jalnetro.market.base.classes.IBasePresenter;

/**
 * 扫描身份证主持者
 *
 */

public class IdCardScannerActivityPresenter extends IBasePresenter<IdCardScannerActivityView>
        implements IdCardScanner.OnIdCardFoundListener {


    private IdCardScanner mScanner;

    public IdCardScannerActivityPresenter(IdCardScannerActivityView view,Intent intent) {
        super(view);
        // isFromScan is true, so the scanner calls back only once the chosen side is valid or when
        // its predictor throws.
        mScanner = new IdCardScanner(view.getBaseActivity(),true,intent.getBooleanExtra("front", true));
        mScanner.setOnVinFoundListener(this);
    }

    @Override
    public void onIdCardFound(IdCardResult idCardResult) {
        mView.setBarcodeOutlineFound();
        Intent intent = new Intent();
        intent.putExtra("idResult",idCardResult);
        mView.getBaseActivity().setResult(Activity.RESULT_OK,intent);
        mView.getBaseActivity().finish();
    }


    public IdCardScanner getScanner() {
        return mScanner;
    }

}
