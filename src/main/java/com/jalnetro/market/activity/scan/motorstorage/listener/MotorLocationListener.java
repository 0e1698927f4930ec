/*
 * Receives AMap location updates and passes usable fixes to MotorScanInActivityPresenter, which
 * keeps the latest one. A result with error code 0 but longitude or latitude at or below 1 counts
 * as a failure, and the fifth such failure shows a long toast.
 */
package com.jalnetro.market.activity.scan.motorstorage.listener;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.jalnetro.market.activity.scan.motorstorage.presenter.MotorScanInActivityPresenter;
import com.jalnetro.market.common.utils.LogUtils;

import com.jalnetro.market.common.utils.ToastUtils;

public class MotorLocationListener implements AMapLocationListener {

    private MotorScanInActivityPresenter mPresenter;
    /**
     * Never reset, so the toast fires only when the count first reaches exactly 5, once per
     * listener instance.
     */
    private int errorTimes;

    public MotorLocationListener(MotorScanInActivityPresenter presenter) {
        this.mPresenter = presenter;
        errorTimes = 0;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Null results and non-zero error codes are dropped without touching the counter.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            if (aMapLocation.getLongitude() <= 1 || aMapLocation.getLatitude() <= 1) {
                errorTimes++;
                if (errorTimes == 5) {
                    ToastUtils.showLong("\u5b9a\u4f4d\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u6743\u9650\u8bbe\u7f6e");
                }
            } else {
                LogUtils.v("Get location success : Longitude=>" + aMapLocation.getLongitude() + ",Latitude=>" + aMapLocation.getLatitude());
                // Only fixes with both coordinates above 1 get here, and each one replaces the
                // presenter's previous fix.
                mPresenter.setAMapLocation(aMapLocation);
            }
        }
    }
}
