package com.jalnetro.market.activity.scan;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import java.lang.reflect.Field;

/** The scan screens' devices as a test drives them: the location fix the screen's location listener gets. */
final class ScanDevices {
    private ScanDevices() {
    }

    /** A field of the screen's presenter (for waiting until an answer has been taken in). */
    static Object presenterField(Object activity, String name) {
        try {
            Field presenterField = com.jalnetro.market.base.BaseActivity.class.getDeclaredField("mPresenter");
            presenterField.setAccessible(true);
            Object presenter = presenterField.get(activity);
            Field field = presenter.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(presenter);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** What the location client reports to the listener the screen's presenter gave it. */
    static void locationFix(Object activity, double latitude, double longitude) {
        try {
            Field presenterField = com.jalnetro.market.base.BaseActivity.class.getDeclaredField("mPresenter");
            presenterField.setAccessible(true);
            Object presenter = presenterField.get(activity);
            Field listenerField = presenter.getClass().getDeclaredField("mLocationListener");
            listenerField.setAccessible(true);
            AMapLocation fix = new AMapLocation("gps");
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
            fix.setErrorCode(0);
            ((AMapLocationListener) listenerField.get(presenter)).onLocationChanged(fix);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
