/*
 * Receives AMap location updates and passes each usable fix to the scan-in presenter through
 * setAMapLocation. A fix counts as usable only when its error code is 0 and both coordinates are
 * above 1. Rejected fixes feed a counter that is never reset, so the warning toast can appear at
 * most once per listener.
 */
package com.jalnetro.market.activity.scan.storage.listener;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.jalnetro.market.activity.scan.storage.presenter.ScanInActivityPresenter;
import com.jalnetro.market.common.utils.LogUtils;

import com.jalnetro.market.common.utils.ToastUtils;

public class LocationListener implements AMapLocationListener {
    /**
     * Counts rejected fixes across all callbacks; a later good fix does not clear it.
     */
    private int errorTimes;
    private ScanInActivityPresenter mPresenter;

    public LocationListener(ScanInActivityPresenter presenter) {
        this.mPresenter = presenter;
        errorTimes = 0;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                // Coordinates at or below 1 are treated as an invalid fix
                boolean locationInvalid = aMapLocation.getLongitude() <= 1 || aMapLocation.getLatitude() <= 1;
                if (locationInvalid) {
                    // The post-increment compares the old value, so the toast fires only on the
                    // sixth rejected fix (old value 5).
                    if (errorTimes++ == 5) {
                        ToastUtils.showLong("定位获取失败，请检查您的权限设置");
                    }
                    return;
                }

                LogUtils.v("Get location success : Longitude=>" + aMapLocation.getLongitude() + ",Latitude=>" + aMapLocation.getLatitude());
                mPresenter.setAMapLocation(aMapLocation);
            }
        }
    }
}
