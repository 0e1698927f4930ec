/*
 * Lets the user stock in tires by scanning codes, supplying the layout, menu, title and photo
 * option to the inherited scan flow and customizing some of its steps. It restores earlier scanned
 * codes into the list adapter, shows the added count and requests location on each resume. After a
 * successful stock-in it shows a point dialog that closes itself after 3 seconds and then finishes
 * the activity.
 */
package com.jalnetro.market.view.tire.storage.activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.view.tire.storage.adapter.TireStoragesScanCodeListAdapter;
import com.jalnetro.market.view.tire.storage.controller.TireStoragesScanCodeController;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 扫描二维码进行入库的页面.
 */
@Router("tire_stock_in_scan")
public class TireStoragesScanCodeActivity extends TireStoragesScanCodeController {
    @Override
    protected void initAdapter() {
        adapter = new TireStoragesScanCodeListAdapter(this);
        codeListView.setAdapter(adapter);
        // Restores codes kept in the saved instance data. The list state is set only when codes
        // exist, so an empty restore leaves the initial state as it is.
        if (mScanCodeSaveInstanceData != null) {
            if (mScanCodeSaveInstanceData.storageCodeList != null && mScanCodeSaveInstanceData.storageCodeList.size() > 0) {
                ((TireStoragesScanCodeListAdapter) adapter).setCodeList(mScanCodeSaveInstanceData.storageCodeList);
                if (adapter.getCount() > 0) {
                    loadedWithData();
                } else {
                    loadedButNoData();
                }
            }
        }
    }

    @Override
    public void setAddedCount(int addedCount) {
        super.setAddedCount(addedCount);
        // Zero clears the label instead of showing a zero count; 3 gives 已添加3条.
        if (addedCount == 0) {
            countTextView.setText("");
        } else {
            countTextView.setText("已添加" + String.valueOf(addedCount) + "条");
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so location is requested again after returning from another
        // screen.
        startGetLocation(false);
    }

    @Override
    protected void showSuccessPointDialog(int point) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_scan_code_success_point, null, false);
        TextView pointTextView = (TextView) dialogView.findViewById(R.id.point_tv);
        ImageView iconImageView = (ImageView) dialogView.findViewById(R.id.iv);
        pointTextView.setText(String.valueOf(point));
        iconImageView.setImageResource(R.drawable.ic_tire_scan_code_in_success);
        // The title, content and negative button are hidden, leaving the custom point view. Back
        // and outside taps cannot cancel it. Side padding is 12.5% of the screen width, e.g. 135
        // px on a 1080 px screen.
        AlertDialog dialog = new IosThemeDialog(this)
                .titleNeedShow(false)
                .contentNeedShow(false)
                .negativeNeedShow(false)
                .cancelable(false)
                .cancelOutside(false)
                .positiveString("")
                .leftAndRightPadding((int) (0.125 * DensityUtils.getScreenWidth(TireStoragesScanCodeActivity.this)))
                .customView(dialogView)
                .setListener(new IosThemeDialog.OnDialogStateListener() {

                    @Override
                    public void onPositiveClick(IosThemeDialog dialog) {

                    }

                    @Override
                    public void onNegativeClick(IosThemeDialog dialog) {

                    }

                    @Override
                    public void onDismiss(IosThemeDialog dialog) {
                        // Every dismissal, by the timer below or otherwise, finishes the activity.
                        finish();
                    }
                })
                .build();
        dialog.show();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the dismissal is posted to the UI
                // thread. The isShowing check skips it if the dialog has already closed.
                TireStoragesScanCodeActivity.this.runOnUiThread(() -> {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                });
            }
        };
        Timer timer = new Timer();
        // One-shot timer: 3000 ms after it is shown the dialog closes, and onDismiss then finishes
        // the activity.
        timer.schedule(task, 3000);
    }

    /**
     * Resource and title hooks that the inherited scan flow reads.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_tirestorages_scan_code;
    }

    @Override
    protected int getMenuId() {
        return R.menu.menu_storages_scan_code;
    }

    @Override
    protected String getToolbarTitle() {
        return "扫码入库";
    }

    @Override
    protected boolean isTakePhotoViewNeeded() {
        return false;
    }
}
