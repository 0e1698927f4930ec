/*
 * Obtains one high-accuracy location fix through the AMap location SDK, then searches for points
 * of interest within 2000 m of it that match searchWord. The list and the fix are handed to
 * LocationNearPostionCallback. startLocation stores the context, word and callback on the
 * instance, builds the shared client on first use and starts it. onLocationChanged stops the
 * client, keeps the fix and starts an asynchronous POI search, whose result arrives in
 * onPoiSearched. A failed client, fix, search or result is reported as onNearPosition(null, null),
 * and dispose tears down the shared client for all instances.
 */
package com.jalnetro.plugins.original.method;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItemV2;
import com.amap.api.services.poisearch.PoiResultV2;
import com.amap.api.services.poisearch.PoiSearchV2;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用高德地图获取获取用户当前位置以及周边位置
 */
public class AmapNearPositionMethod implements AMapLocationListener, PoiSearchV2.OnPoiSearchListener {
    /**
     * This field is static, so all instances share one client. The listener is registered when the
     * client is created and again on each start, so callbacks reach the instance that last started
     * it.
     */
    private static AMapLocationClient locationClient;
    /**
     * Set by startLocation before getLocationClient runs, because that method needs it to build
     * the client and the POI search.
     */
    private Context mContext;
    private String searchWord;
    private LocationNearPostionCallback mGetLocationCallback;
    /**
     * Holds the fix between onLocationChanged and onPoiSearched, which passes it to the callback.
     */
    private AMapLocation aMapLocation;

    /**
     * getLocationCallback must be non-null, because every outcome dereferences it. A new call
     * replaces the word and the callback of an earlier call on this instance.
     */
    public void startLocation(Context context, String searchWord, LocationNearPostionCallback getLocationCallback) {
        mContext = context;
        this.searchWord = searchWord;
        this.mGetLocationCallback = getLocationCallback;
        //重启定位
        Log.d("Location", "restart");
        if (getLocationClient() == null) {
            mGetLocationCallback.onNearPosition(null, null);
            return;
        }
        getLocationClient().setLocationListener(this);

        // A running client is stopped first, so each call begins a fresh location request.
        if (getLocationClient().isStarted()) {
            getLocationClient().stopLocation();
        }
        getLocationClient().startLocation();
    }

    /**
     * Because the client is static, this stops it for every instance, and the next
     * getLocationClient call builds a new one.
     */
    public void dispose() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    private AMapLocationClient getLocationClient() {
        if (locationClient == null) {
            try {
                // The application context is used because the static client outlives any single
                // caller. A constructor exception is printed and leaves the client null.
                locationClient = new AMapLocationClient(mContext.getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (locationClient == null) {
                return null;
            }
            locationClient.setLocationListener(this);
            //设置定位参数
            AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
            // 初始化定位参数
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            mLocationOption.setNeedAddress(true);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setOnceLocation(true);
            mLocationOption.setOnceLocationLatest(true);
            mLocationOption.setInterval(2000);
            mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
            mLocationOption.setLocationCacheEnable(true);
            mLocationOption.setMockEnable(false);
            //设置请求超时时间（ms）。
            mLocationOption.setHttpTimeOut(6000);
            locationClient.setLocationOption(mLocationOption);
        }
        return locationClient;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            // Both coordinates must exceed 0.005, so a fix at or near 0,0 or with a negative
            // latitude or longitude is skipped. No callback follows from such a fix.
            if (amapLocation.getLatitude() > 0.005 && amapLocation.getLongitude() > 0.005) {
                //停止定位
                getLocationClient().stopLocation();
                //存储位置信息暂时
                aMapLocation = amapLocation;
                //搜索周边
                if (TextUtils.isEmpty(searchWord)) {
                    // A null word becomes empty, so the query always receives a string keyword.
                    searchWord = "";
                }
                PoiSearchV2.Query query = new PoiSearchV2.Query(searchWord, "");
                query.setPageNum(0);
                // One page of at most 40 results is requested. This class fetches no later pages.
                query.setPageSize(40);

                PoiSearchV2 poiSearch = null;
                try {
                    poiSearch = new PoiSearchV2(mContext, query);
                } catch (AMapException e) {
                    e.printStackTrace();
                }
                if (poiSearch == null) {
                    mGetLocationCallback.onNearPosition(null, null);
                    return;
                }

                // The search area is a 2000 m circle centred on the fix just stored.
                poiSearch.setBound(new PoiSearchV2.SearchBound(new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude()), 2000));
                poiSearch.setOnPoiSearchListener(this);
                poiSearch.searchPOIAsyn();
            }
        } else {
            if (amapLocation != null) {
                Log.e("Location", "Error Code: " + amapLocation.getErrorInfo());
            }
            mGetLocationCallback.onNearPosition(null, null);
        }

    }

    @Override
    public void onPoiSearched(PoiResultV2 poiResultV2, int code) {
        // Only a success code with a non-null list reaches the callback with data, and that list
        // may still be empty.
        if (code == AMapException.CODE_AMAP_SUCCESS) {
            if (poiResultV2 != null && poiResultV2.getPois() != null) {
                ArrayList<PoiItemV2> poiItems = poiResultV2.getPois();
                mGetLocationCallback.onNearPosition(poiItems, aMapLocation);
            } else {
                mGetLocationCallback.onNearPosition(null, null);
            }
        } else {
            mGetLocationCallback.onNearPosition(null, null);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItemV2 poiItemV2, int i) {

    }

    /**
     * Both arguments are null on failure. On success, the list comes from the POI search and the
     * location comes from the earlier fix.
     */
    public interface LocationNearPostionCallback {
        /**
         * 获取定位回调以及周边信息
         *
         * @param poiItems
         * @param aMapLocation 如果获取失败 poi和location均为null
         */
        void onNearPosition(List<PoiItemV2> poiItems, AMapLocation aMapLocation);
    }
}
