/*
 * Scan view contract for motor storage scan-in, adding a dialog that shows the upload result
 * together with the codes already recorded, and a dialog for when no location is available.
 */
package com.jalnetro.market.activity.scan.motorstorage.view;

import com.jalnetro.market.activity.scan.base.view.BaseScanView;
import com.jalnetro.market.activity.scan.motorstorage.bean.MotorScanInCodeStatusBean;
import com.jalnetro.market.activity.scan.motorstorage.bean.MotorScanInResultBean;

import java.util.List;

public interface MotorScanInActivityView extends BaseScanView {
    void showUploadResultDialogForMotorTire(MotorScanInResultBean resultBean, List<MotorScanInCodeStatusBean> alreadyIdList, boolean simpleToast);

    void showNoLocationDialog();
}
