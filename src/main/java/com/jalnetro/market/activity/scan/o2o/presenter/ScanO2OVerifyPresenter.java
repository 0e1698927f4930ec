/*
 * Presenter for the O2O verify scanner that hands the first accepted code back to the calling
 * activity as its result. Scanned codes pass through checkScannedCode's guards before doVerify,
 * while typed codes go directly to doVerify.
 */
package com.jalnetro.market.activity.scan.o2o.presenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.SimpleAdapter;

import com.jalnetro.market.activity.scan.base.presenter.BaseScanPresenter;
import com.jalnetro.market.activity.scan.o2o.view.ScanO2OVerifyView;
import com.jalnetro.market.activity.scan.storage.bean.ScanInCodeStatusBean;
import com.jalnetro.market.base.utils.StringUtils;
import com.jalnetro.plugins.original.R;

import java.util.ArrayList;

public class ScanO2OVerifyPresenter extends BaseScanPresenter<BaseAdapter, ScanO2OVerifyView> {
    /**
     * Millisecond timestamp that checkScannedCode compares against its 5000 ms window.
     */
    long lastSubmitTime = 0;

    public ScanO2OVerifyPresenter(ScanO2OVerifyView view) {
        super(view);
    }

    @Override
    protected void initAdapter() {
        // The adapter has no columns and an empty list, because this screen shows no list of
        // codes.
        tireListAdapter = new SimpleAdapter(mView.getContext(), new ArrayList<>(), R.layout.item_scan_in_code, new String[]{}, new int[]{});
    }

    @Override
    public synchronized void onScanQRCodeSuccess(String result) {
        super.onScanQRCodeSuccess(result);
        checkScannedCode(result);
    }

    @Override
    protected void checkScannedCode(String code) {
        // Empty codes, and scans within 5000 ms of lastSubmitTime, are dropped. checkingFinish
        // ends the current check before returning.
        if (StringUtils.isEmpty(code) || System.currentTimeMillis() - lastSubmitTime < 5000) {
            checkingFinish();
            return;
        }
        doVerify(code, false);
    }

    public void doVerify(String code, boolean isTyped) {
        // The flag is set before finishing, so a second scan or tap arriving before the activity
        // closes returns early.
        if (isConfirmingDataToServer) {
            return;
        }
        isConfirmingDataToServer = true;
        Intent intent = new Intent();
        // The caller reads the code from the "result" extra. isTyped has no effect on what is
        // returned.
        intent.putExtra("result", code);
        mView.getBaseActivity().setResult(Activity.RESULT_OK, intent);
        mView.getBaseActivity().finish();
    }

    @Override
    protected boolean isTakePhotoViewNeeded() {
        return false;
    }

    @Override
    public void checkSubmittedOrderStatus(String requestId, ScanInCodeStatusBean scanInCodeStatusBean, boolean b) {

    }

    @Override
    public void onSummitPollingFailed() {

    }
}
