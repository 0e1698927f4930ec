/*
 * Reads the three target fields as strings, probes the package manager for each map app in order,
 * and builds that app's route URI with the coordinates and encoded name. When an app is found, the
 * intent is pinned to its package so only that app receives it. The web fallback stays unpinned
 * for any browser.
 */
package com.jalnetro.plugins.original.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.Map;

/**
 * 地图导航: driving directions to a place given as "latitude", "longitude" (GCJ-02, as the Amap
 * location the plugin replies) and "address". Opens the first installed of Amap, Baidu Maps and
 * Tencent Maps, else Amap's navigation web page.
 */
public class MapNaviUtils {
    public static final String AMAP_PACKAGE = "com.autonavi.minimap";
    public static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";
    public static final String TENCENT_MAP_PACKAGE = "com.tencent.map";

    public static void startNavi(Activity activity, Map<String, Object> params) {
        // A missing key becomes an empty string, so the URI still builds, but with empty
        // coordinates.
        String lat = valueOf(params.get("latitude"));
        String lon = valueOf(params.get("longitude"));
        String address = valueOf(params.get("address"));
        String uri;
        String target = null;
        if (isInstalled(activity, AMAP_PACKAGE)) {
            target = AMAP_PACKAGE;
            // Latitude and longitude go in unencoded; only the package name and the address are
            // encoded.
            uri = "amapuri://route/plan/?sourceApplication=" + Uri.encode(activity.getPackageName())
                    + "&dlat=" + lat + "&dlon=" + lon + "&dname=" + Uri.encode(address) + "&dev=0&t=0";
        } else if (isInstalled(activity, BAIDU_MAP_PACKAGE)) {
            target = BAIDU_MAP_PACKAGE;
            // The whole destination value is encoded as one piece, including its colon, comma and
            // bar separators.
            uri = "baidumap://map/direction?destination=" + Uri.encode("latlng:" + lat + "," + lon + "|name:" + address)
                    + "&coord_type=gcj02&mode=driving&src=" + Uri.encode(activity.getPackageName());
        } else if (isInstalled(activity, TENCENT_MAP_PACKAGE)) {
            target = TENCENT_MAP_PACKAGE;
            uri = "qqmap://map/routeplan?type=drive&tocoord=" + lat + "," + lon + "&to=" + Uri.encode(address);
        } else {
            // The web page takes longitude before latitude. For example, lat 30.5 and lon 114.3
            // give to=114.3,30.5,name.
            uri = "https://uri.amap.com/navigation?to=" + lon + "," + lat + "," + Uri.encode(address) + "&mode=car&callnative=1";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (target != null) {
            intent.setPackage(target);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that isn't installed, and that
     * exception is the only signal used.
     */
    private static boolean isInstalled(Activity activity, String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Non-string values such as a Double become text, e.g. 30.5 becomes "30.5".
     */
    private static String valueOf(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
