package com.jalnetro.market.activity.scan.storage.view;

import com.jalnetro.market.activity.scan.base.view.BaseScanView;
import com.jalnetro.market.activity.scan.storage.bean.ScanInCodeStatusBean;
import com.jalnetro.market.activity.scan.storage.bean.ScanInResultBean;

import java.util.List;

/**
 * Tire scan-in view, adding the upload result dialog and a dialog for missing location.
 */
public interface ScanInActivityView extends BaseScanView {
    void showUploadResultDialog(ScanInResultBean scanInResultResponse, List<ScanInCodeStatusBean> statusBeanList, boolean isMatchWarePlace);

    void showNoLocationDialog();
}
