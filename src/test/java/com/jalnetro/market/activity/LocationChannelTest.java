/*
 * Tests the location and map methods of jalnetro_plugin by calling them as Dart would and then
 * feeding the plugin's own listener objects what the SDKs would deliver: location fixes, POI
 * results, activity results and permission answers. Each test runs
 * FlutterHost.initReleaseAndLogin, builds the MainActivity it talks to, and reaches the plugin's
 * helper objects through reflection on private field names. Calls go out with DartSide.send, so
 * the test can act while the reply is pending and read the Reply fields afterwards.
 */
package com.jalnetro.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItemV2;
import com.amap.api.services.poisearch.PoiResultV2;
import com.jalnetro.market.activity.address.SelectAddressViaGaodeActivity;
import com.jalnetro.plugins.original.JalnetroPlugin;
import com.jalnetro.plugins.original.bean.GaodeMapLocationBean;
import com.jalnetro.plugins.original.method.AmapNearPositionMethod;
import com.jalnetro.plugins.original.method.GaodeLocationMethod;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * jalnetro_plugin's location and map methods. The location fix is the device's part and the POI
 * search the map vendor's service: the tests hand them to the plugin's listeners, as the Amap SDK
 * would.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationChannelTest {
    private static final String CHANNEL = "jalnetro_plugin";
    private MainActivity host;
    private DartSide dart;

    @Before
    public void startHost() {
        // The release set-up builds its own host activity; the host built next is a second one
        // that sees the token stored in the application's preferences.
        FlutterHost.initReleaseAndLogin(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = new DartSide(host);
    }

    private void grantLocation() {
        // Grants both location permissions on the application, so the plugin's check passes
        // without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Finds the JalnetroPlugin registered in this host's engine and reads a private field by its
     * name; the caller's variable type fixes the cast, so a wrong type fails with a
     * ClassCastException at the assignment.
     */
    private <T> T helper(String field) {
        JalnetroPlugin plugin = (JalnetroPlugin) host.getFlutterEngine().getPlugins().get(JalnetroPlugin.class);
        return ReflectionHelpers.getField(plugin, field);
    }

    /**
     * Builds a successful fix, error code 0, with fixed address parts; only latitude and longitude
     * vary between callers.
     */
    private static AMapLocation fix(double lat, double lon) {
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(0);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setProvince("上海市");
        fix.setCity("上海市");
        fix.setDistrict("浦东新区");
        fix.setStreet("龙阳路");
        fix.setNumber("2000号");
        return fix;
    }

    @Test
    public void getLocationRepliesTheFirstUsableFix() {
        grantLocation();
        // send returns before the plugin answers, so the reply stays open until a usable fix
        // arrives.
        DartSide.Reply reply = dart.send(CHANNEL, "getLocation", null);
        GaodeLocationMethod location = helper("mGaodeLocationMethod");

        // a fix at (0, 0) is no fix: still waiting
        location.onLocationChanged(fix(0, 0));
        // The (0, 0) fix is ignored, leaving the call open for the next fix.
        assertFalse(reply.answered);
        // The listener answers at once, so reply.value is set here without idling the looper.
        location.onLocationChanged(fix(31.2035, 121.5362));

        // Coordinates come back as strings, and addrStr is the street followed by the number: 龙阳路
        // + 2000号 gives 龙阳路2000号.
        Map<?, ?> answer = (Map<?, ?>) reply.value;
        assertEquals("31.2035", answer.get("latitude"));
        assertEquals("121.5362", answer.get("longitude"));
        assertEquals("浦东新区", answer.get("district"));
        assertEquals("龙阳路2000号", answer.get("addrStr"));
    }

    @Test
    public void aFailedFixRepliesNull() {
        grantLocation();
        DartSide.Reply reply = dart.send(CHANNEL, "getLocation", null);
        AMapLocation failed = new AMapLocation("gps");
        // A nonzero error code marks a failed fix, which answers the call with null instead of
        // leaving it waiting.
        failed.setErrorCode(12);
        ((GaodeLocationMethod) helper("mGaodeLocationMethod")).onLocationChanged(failed);
        assertTrue(reply.answered);
        assertNull(reply.value);
    }

    @Test
    public void locationNearPositionRepliesTheFixThenThePlacesAround() throws Exception {
        grantLocation();
        Map<String, Object> args = new HashMap<>();
        args.put("searchWord", "轮胎");
        DartSide.Reply reply = dart.send(CHANNEL, "locationNearPosition", args);
        AmapNearPositionMethod near = helper("amapNearPositionMethod");
        // The fix comes first; the plugin then searches around it and replies only once
        // onPoiSearched is called.
        near.onLocationChanged(fix(31.2035, 121.5362));
        ArrayList<PoiItemV2> pois = new ArrayList<>();
        PoiItemV2 shop = new PoiItemV2("B0001", new LatLonPoint(31.21, 121.54), "城东轮胎店", "龙阳路88号");
        shop.setProvinceName("上海市");
        shop.setCityName("上海市");
        shop.setAdName("浦东新区");
        pois.add(shop);
        // 1000 is the result code handed to the listener with a one-page result holding the single
        // shop.
        near.onPoiSearched(PoiResultV2.createPagedResult(null, null, 1, pois), 1000);

        // The reply is a JSON string: the fix first, with an empty title and its own coordinates,
        // then one entry per POI, so one shop gives two entries.
        JSONArray places = new JSONArray((String) reply.value);
        assertEquals(2, places.length());
        assertEquals("", places.getJSONObject(0).getString("title"));
        assertEquals(31.2035, places.getJSONObject(0).getDouble("lat"), 1e-9);
        assertEquals("城东轮胎店", places.getJSONObject(1).getString("title"));
        assertEquals("浦东新区", places.getJSONObject(1).getString("area"));
    }

    @Test
    public void locationNearPositionRepliesNullWhenTheSearchServiceFails() {
        grantLocation();
        // An empty map leaves the search word unset.
        DartSide.Reply reply = dart.send(CHANNEL, "locationNearPosition", new HashMap<>());
        ((AmapNearPositionMethod) helper("amapNearPositionMethod")).onLocationChanged(fix(31.2035, 121.5362));
        // the map vendor's search service can't be reached from here
        long end = System.currentTimeMillis() + 15000;
        // Idles without sleeping until the search failure reaches the listener or fifteen seconds
        // pass.
        while (!reply.answered && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(reply.answered);
        // A failed search answers the call with null.
        assertNull(reply.value);
    }

    @Test
    public void selectStoreAddressOpensThePickerAndRepliesThePickedAddress() {
        grantLocation();
        Map<String, Object> store = new HashMap<>();
        store.put("provinceName", "上海市");
        store.put("storeAddress", "龙阳路88号");
        store.put("storeLatitude", 31.21);
        DartSide.Reply reply = dart.send(CHANNEL, "selectStoreAddress", store);
        // With permission already granted, idling lets the plugin start the picker.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // receiveResult below finds the request code from this intent, so the result reaches the
        // plugin under 4008.
        assertEquals(4008, started.requestCode);
        assertEquals(SelectAddressViaGaodeActivity.class.getName(), started.intent.getComponent().getClassName());
        // The store map arrives in the picker as a serialized GaodeMapLocationBean extra with the
        // same field names.
        GaodeMapLocationBean sent = (GaodeMapLocationBean) started.intent.getSerializableExtra("GaodeMapLocationBean");
        assertEquals("龙阳路88号", sent.storeAddress);
        assertEquals(31.21, sent.storeLatitude, 1e-9);

        // Changing the bean before sending it back stands for the user's pick in the picker.
        sent.areaName = "浦东新区";
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("GaodeMapLocationBean", sent));
        // The reply is the returned bean as a map, the picked change included.
        Map<?, ?> answer = (Map<?, ?>) reply.value;
        assertEquals("浦东新区", answer.get("areaName"));
        assertEquals(31.21, (Double) answer.get("storeLatitude"), 1e-9);

        // leaving the picker replies false
        DartSide.Reply again = dart.send(CHANNEL, "selectStoreAddress", null);
        shadowOf(Looper.getMainLooper()).idle();
        // A cancelled result with no data answers false instead of a map.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(false, again.value);
    }

    @Test
    public void aRefusedPermissionDropsTheCallSoItCanBeAskedAgain() {
        // Without a grant the plugin starts a permission request instead of the picker.
        DartSide.Reply first = dart.send(CHANNEL, "selectStoreAddress", null);
        shadowOf(Looper.getMainLooper()).idle();
        answerPermissionRequest(PackageManager.PERMISSION_DENIED);
        assertEquals("Permission denied", first.errorCode);
        // Only the permission request was started, and it was already consumed, so a refused
        // permission opens no picker.
        assertNull(shadowOf(host).getNextStartedActivityForResult());

        // not "already active": the refused call was dropped
        DartSide.Reply second = dart.send(CHANNEL, "selectStoreAddress", null);
        shadowOf(Looper.getMainLooper()).idle();
        // Still pending rather than an error: the second call made its own permission request.
        assertFalse(second.answered);
        grantLocation();
        answerPermissionRequest(PackageManager.PERMISSION_GRANTED);
        // Once granted, the pending second call goes on to open the picker.
        assertEquals(4008, shadowOf(host).getNextStartedActivityForResult().requestCode);
    }

    /** Answers the request the plugin's permission helper made (one permission at a time). */
    private void answerPermissionRequest(int answer) {
        // Consuming the permission-request start here means the next read of started activities
        // sees only what follows.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(host).getNextStartedActivityForResult().intent.getAction());
        // The permission helper asks through a fragment under the tag "xxpermissions"; its
        // callback is called directly with request code 1 and only the coarse permission.
        Fragment asking = host.getFragmentManager().findFragmentByTag("xxpermissions");
        asking.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{answer});
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void goMapNaviOpensTheInstalledMapAppElseTheWebNavigation() {
        Map<String, Object> place = new HashMap<>();
        place.put("latitude", 31.21);
        place.put("longitude", 121.54);
        place.put("address", "城东轮胎店");

        // Without the map app installed, the call opens a web navigation link with longitude
        // before latitude.
        assertEquals(true, dart.call(CHANNEL, "goMapNavi", place).value);
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString(), web.getDataString().startsWith("https://uri.amap.com/navigation?to=121.54,31.21,"));

        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Once a package under this name is installed, the plugin uses the app's own link, with
        // latitude before longitude as dlat and dlon.
        shadowOf(host.getPackageManager()).installPackage(amap);
        assertEquals(true, dart.call(CHANNEL, "goMapNavi", place).value);
        Intent app = shadowOf(host).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", app.getPackage());
        assertTrue(app.getDataString(), app.getDataString().contains("dlat=31.21&dlon=121.54"));

        // fewer than three parameters: nothing opens, the reply is still true
        place.remove("address");
        assertEquals(true, dart.call(CHANNEL, "goMapNavi", place).value);
        // The two earlier starts were consumed, so null proves this call started nothing.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
