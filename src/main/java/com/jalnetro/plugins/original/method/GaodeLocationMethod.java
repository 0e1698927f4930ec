/*
 * Fetches one high-accuracy location with address through AMapLocationClient and passes its fields
 * to a callback as a map, or null on failure. The client is static and shared by every instance.
 * It is created lazily with the application context and configured once. startLocation re-attaches
 * this instance as the listener and restarts the request. dispose destroys the client for all
 * instances and sets isCancelled, which suppresses later callbacks from this instance.
 */
package com.jalnetro.plugins.original.method;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jalnetro.plugins.original.result.GaodeLocationResultData;

import com.jalnetro.market.base.utils.StringUtils;

import java.util.Map;

public class GaodeLocationMethod implements AMapLocationListener {
    private Context mContext;
    private GetLocationCallback mGetLocationCallback;
    /**
     * Static, so every instance shares it; null until first use and again after any dispose.
     */
    private static AMapLocationClient locationClient = null;
    private boolean isCancelled = false;

    public void startLocation(Context mContext, GetLocationCallback mGetLocationCallback) {
        this.mContext = mContext;
        this.mGetLocationCallback = mGetLocationCallback;

        isCancelled = false;

        // 重启前先停止定位再开启定位
        Log.d("Location", "restart");
        // A null client means construction threw, so the caller gets null at once.
        AMapLocationClient client = getLocationClient();
        if (client == null) {
            if (mGetLocationCallback != null) {
                mGetLocationCallback.onLocation(null);
            }
            return;
        }
        client.setLocationListener(this);
        // A request that is still running is stopped so that the new start begins fresh.
        if (client.isStarted()) {
            client.stopLocation();
        }
        client.startLocation();
    }

    public void dispose() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        isCancelled = true;
    }

    /**
     * Options are applied only when the client is created; later calls return the existing client
     * unchanged.
     */
    private AMapLocationClient getLocationClient() {
        AMapLocationClientOption locationOption;
        if (locationClient == null) {
            try {
                locationClient = new AMapLocationClient(mContext.getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != locationClient) {
                // The listener is attached when the client is created and again on each start, so
                // results go to the instance that last started it.
                locationClient.setLocationListener(this);
                // setLocationProtocol is static and applies to every client in the process.
                AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
                locationOption = new AMapLocationClientOption();
                locationOption.setNeedAddress(true);
                locationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                // One-shot mode: each start asks for a single fix, without cached or mock
                // locations, with an 8000 ms network timeout.
                locationOption.setOnceLocation(true);
                locationOption.setOnceLocationLatest(true);
                locationOption.setInterval(2000);
                locationOption.setLocationCacheEnable(false);

                locationOption.setMockEnable(false);
                locationOption.setGpsFirst(false);
                locationOption.setHttpTimeOut(8000);
                locationClient.setLocationOption(locationOption);
            }

        }
        return locationClient;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (null != aMapLocation && aMapLocation.getErrorCode() == 0) {
            GaodeLocationResultData data = new GaodeLocationResultData();

            // A successful fix with latitude or longitude at or below 0.005 produces no callback
            // at all, neither data nor null.
            if (aMapLocation.getLatitude() > 0.005 && aMapLocation.getLongitude() > 0.005) {
                getLocationClient().stopLocation();

                data.setCity(aMapLocation.getCity());
                // Street, street number and description are joined, with nulls treated as empty
                // strings. For example, street X, a null number and description Y give XY.
                data.setAddrStr((StringUtils.nullStrToEmpty(aMapLocation.getStreet()))
                        + (StringUtils.nullStrToEmpty(aMapLocation.getStreetNum()))
                        + (StringUtils.nullStrToEmpty(aMapLocation.getDescription())));

                data.setDistrict(aMapLocation.getDistrict());
                data.setLatitude(String.valueOf(aMapLocation.getLatitude()));
                data.setLongitude(String.valueOf(aMapLocation.getLongitude()));
                data.setProvince(aMapLocation.getProvince());

                if (mGetLocationCallback != null && !isCancelled) {
                    mGetLocationCallback.onLocation(data.getResultMap());
                }
            }


        } else {
            if (aMapLocation != null) {
                Log.e("Location", "Error Code: " + aMapLocation.getErrorInfo());
            }

            // Failures and null locations deliver null, unless dispose has been called.
            if (mGetLocationCallback != null && !isCancelled) {
                mGetLocationCallback.onLocation(null);
            }
        }
    }


    public interface GetLocationCallback {
        void onLocation(Map<String, Object> locationData);
    }

}
