/*
 * Wraps a Baidu LocationClient to deliver a location fix as a map through GetLocationCallback.
 * startLocation stores the context and callback and restarts the shared client, which is built
 * lazily with address lookup, high accuracy, bd09ll coordinates and periodic scanning.
 * onReceiveLocation stops the client after a usable fix and reports null for unaccepted location
 * types; dispose stops the client and suppresses further callbacks.
 */
package com.jalnetro.plugins.original.method;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalnetro.plugins.original.result.BaiduLocationResultData;

import java.util.Map;

public class BaiduLocationMethod extends BDAbstractLocationListener {
    /**
     * Static and created only once, so all instances share it, and the listener registered is the
     * instance whose getLocationClient ran first.
     */
    private static LocationClient locationClient;
    private Context mContext;
    private GetLocationCallback mGetLocationCallback;

    /**
     * Set by dispose so results that arrive afterwards are not passed on; startLocation clears it
     * again.
     */
    private boolean isCancelled = false;

    public void startLocation(Context context, GetLocationCallback getLocationCallback) {
        mContext = context;
        mGetLocationCallback = getLocationCallback;
        isCancelled = false;
        Log.d("Location", "restart");
        // The first call to getLocationClient reads mContext, so the context must be assigned
        // before this line.
        getLocationClient().restart();
    }

    public void dispose() {
        if (locationClient != null) {
            locationClient.stop();
        }
        isCancelled = true;
    }

    private LocationClient getLocationClient() {
        if (locationClient == null) {
            locationClient = new LocationClient(mContext.getApplicationContext());
            locationClient.registerLocationListener(this);

            LocationClientOption option = new LocationClientOption();
            option.setIsNeedAddress(true);
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("bd09ll");
            // With a 6000 ms span, the client keeps producing fixes every six seconds until stop
            // is called, which happens after the first usable fix.
            option.setScanSpan(6000);
            option.setLocationNotify(true);
            option.setTimeOut(6000);
            option.setOpenGps(true);
            option.setEnableSimulateGps(false);

            locationClient.setLocOption(option);
        }
        return locationClient;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // GPS and network fixes plus types 65 and 66 are accepted; any other type, or a null
        // location, is reported to the callback as null.
        if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == 65 || location.getLocType() == 66)) {
            BaiduLocationResultData resultData = new BaiduLocationResultData();
            // Both coordinates must exceed 0.005, which rejects a 0,0 fix; an accepted type that
            // fails this check neither stops the client nor calls back, so the next periodic fix
            // is awaited.
            if (location.getLatitude() > 0.005 && location.getLongitude() > 0.005) {
                getLocationClient().stop();
                resultData.setCity(location.getCity());
                resultData.setAddrStr(location.getAddrStr());
                resultData.setDistrict(location.getDistrict());
                resultData.setLatitude(String.valueOf(location.getLatitude()));
                resultData.setLongitude(String.valueOf(location.getLongitude()));
                resultData.setProvince(location.getProvince());
                if (mGetLocationCallback != null && !isCancelled) {
                    mGetLocationCallback.onLocation(resultData.getResultMap());
                }
            }
        } else {
            if (location != null) {
                Log.e("Location", "Error Code: " + location.getLocType());
            }
            if (mGetLocationCallback != null && !isCancelled) {
                mGetLocationCallback.onLocation(null);
            }
        }
    }

    public interface GetLocationCallback {

        void onLocation(Map<String, Object> map);

    }
}
