/*
 * Exercises the store-address picking flow. The map picker fetches the area tree from a stub
 * backend and stores it through LocalTempHelper. It then opens the area picker, which walks that
 * stored tree by province, city and district and returns ids, names and a latitude. Back on the
 * map, the returned area and the typed street address become a GaodeMapLocationBean result once a
 * confirm dialog is accepted. The other tests cover a city with no districts, a missing tree,
 * missing map consent, and a click before the area list has arrived.
 */
package com.jalnetro.market.activity.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.jalnetro.market.activity.FlutterHost;
import com.jalnetro.market.activity.address.select.SelectAreaActivity;
import com.jalnetro.market.activity.scan.base.utils.LocalTempHelper;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.plugins.original.bean.GaodeMapLocationBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** selectStoreAddress: the map picker loads the area tree from the backend; the area picker walks it. */
@RunWith(RobolectricTestRunner.class)
public class AddressPickerTest {

    @Before
    public void setUp() {
        // Each test starts from this backend data and a logged-in release host; the last test
        // swaps in other data.
        StubBackend.serve("src/test/data/address-area");
        FlutterHost.initReleaseAndLogin(RuntimeEnvironment.getApplication());
    }

    @Test
    public void mapPickerLoadsAreasAreaPickerReturnsTheDistrictAndTheAddressGoesBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectAddressViaGaodeActivity.class);
        intent.putExtra("GaodeMapLocationBean", new GaodeMapLocationBean());
        ActivityController<SelectAddressViaGaodeActivity> map = Robolectric.buildActivity(SelectAddressViaGaodeActivity.class, intent).setup();

        // The fetch is asynchronous, so the test waits first for the request, which must carry the
        // host's token as Authorization, and then for the parsed tree to be stored.
        Await.until("the area list request", () -> !StubBackend.requests("/data/area/data.js").isEmpty());
        assertEquals(FlutterHost.TOKEN, StubBackend.requests("/data/area/data.js").get(0).header("Authorization"));
        Await.until("the stored area tree", () -> LocalTempHelper.getProvinceCityDistrictData(map.get()) != null);

        map.get().findViewById(com.jalnetro.plugins.original.R.id.area_tv).performClick();
        Intent areaRequest = shadowOf(map.get()).getNextStartedActivityForResult().intent;
        assertEquals(SelectAreaActivity.class.getName(), areaRequest.getComponent().getClassName());
        ActivityController<SelectAreaActivity> area = Robolectric.buildActivity(SelectAreaActivity.class, areaRequest).setup();
        ListView list = area.get().findViewById(com.jalnetro.plugins.original.R.id.lv);
        // The stored tree has two entries at the top level.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("上海市", list.getAdapter().getItem(0));
        // The first click picks the province and the second picks its first city, which shows that
        // city's districts.
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(0);
        assertEquals("徐汇区", list.getAdapter().getItem(0));
        // back goes up one step and does not leave the screen
        area.get().onBackPressed();
        assertFalse(area.get().isFinishing());
        assertEquals("上海市", list.getAdapter().getItem(0));
        // After backing up one level, the first row picks the city again, and picking the second
        // district finishes the picker with that district.
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(1);

        assertTrue(area.get().isFinishing());
        Intent result = shadowOf(area.get()).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(area.get()).getResultCode());
        // Ids come back for all three levels, together with the district's name and latitude.
        assertEquals("310115", result.getStringExtra("areaId"));
        assertEquals("浦东新区", result.getStringExtra("areaName"));
        assertEquals("3101", result.getStringExtra("cityId"));
        assertEquals("31", result.getStringExtra("provinceId"));
        assertEquals(31.22, result.getDoubleExtra("latitude", 0), 1e-9);

        // back on the map: the area and the typed address go back to the plugin once confirmed
        shadowOf(map.get()).receiveResult(areaRequest, Activity.RESULT_OK, result);
        ((android.widget.EditText) map.get().findViewById(com.jalnetro.plugins.original.R.id.detail_address_et)).setText("龙阳路2000号");
        // Saving asks for confirmation in a dialog, and only the dialog's positive button finishes
        // the picker with the result.
        map.get().findViewById(com.jalnetro.plugins.original.R.id.action_save).performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.findViewById(com.jalnetro.market.R.id.positiveBtn).performClick();
        assertTrue(map.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map.get()).getResultCode());
        // The returned bean merges the chosen area with the typed address and has its latitude
        // set.
        GaodeMapLocationBean picked = (GaodeMapLocationBean) shadowOf(map.get()).getResultIntent().getSerializableExtra("GaodeMapLocationBean");
        assertEquals("310115", picked.areaId);
        assertEquals("浦东新区", picked.areaName);
        assertEquals("龙阳路2000号", picked.storeAddress);
        assertNotNull(picked.storeLatitude);
    }

    @Test
    public void cityWithoutDistrictsIsTheAnswer() {
        // Saves a tree in the short-key form the area picker reads (i for id, n for name, d for
        // children, t for the latitude read back below), with one region holding a single city
        // that has no children.
        LocalTempHelper.saveProvinceCityDistrictData(RuntimeEnvironment.getApplication(),
                new com.google.gson.Gson().fromJson("{\"d\":[{\"i\":81,\"n\":\"香港特别行政区\",\"d\":[{\"i\":8101,\"n\":\"香港岛\",\"t\":22.27,\"g\":114.18}]}]}",
                        com.jalnetro.market.activity.address.bean.AddressData.class));
        ActivityController<SelectAreaActivity> area = Robolectric.buildActivity(SelectAreaActivity.class).setup();
        ListView list = area.get().findViewById(com.jalnetro.plugins.original.R.id.lv);
        // Region first, then city. The city has no districts, so the picker finishes there with a
        // cityId and no areaId.
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(0);
        Intent result = shadowOf(area.get()).getResultIntent();
        assertNotNull(result);
        assertEquals("8101", result.getStringExtra("cityId"));
        assertEquals(null, result.getStringExtra("areaId"));
        assertEquals(22.27, result.getDoubleExtra("latitude", 0), 1e-9);
    }

    /** With no area tree stored the area picker closes instead of walking a missing tree. */
    @Test
    public void areaPickerWithoutAreaTreeCloses() {
        SelectAreaActivity area = Robolectric.buildActivity(SelectAreaActivity.class).setup().get();
        assertTrue(area.isFinishing());
    }

    /** Before the map consent is given the geocoder can't be built: the map picker still opens. */
    @Test
    public void mapPickerOpensWithoutMapConsent() {
        // Map consent is withdrawn for this test only; the finally block restores it so that later
        // tests see it given.
        com.amap.api.services.core.ServiceSettings.updatePrivacyAgree(RuntimeEnvironment.getApplication(), false);
        try {
            SelectAddressViaGaodeActivity map = Robolectric.buildActivity(SelectAddressViaGaodeActivity.class,
                    new Intent().putExtra("GaodeMapLocationBean", new GaodeMapLocationBean())).setup().get();
            assertFalse(map.isFinishing());
        } finally {
            com.amap.api.services.core.ServiceSettings.updatePrivacyAgree(RuntimeEnvironment.getApplication(), true);
        }
    }

    @Test
    public void areaCannotBeChosenBeforeTheAreaListArrives() {
        // Backend data with no area list, so the area tree never gets stored.
        StubBackend.serve("src/test/data/address-empty");
        SelectAddressViaGaodeActivity map = Robolectric.buildActivity(SelectAddressViaGaodeActivity.class,
                new Intent().putExtra("GaodeMapLocationBean", new GaodeMapLocationBean())).setup().get();
        Await.until("the area list request", () -> !StubBackend.requests("/data/area/data.js").isEmpty());
        // Lets the response's main-thread handling finish before the click.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        map.findViewById(com.jalnetro.plugins.original.R.id.area_tv).performClick();

        // Without a stored tree the click starts no screen; instead the progress HUD shows the
        // wait message checked below.
        assertNull(shadowOf(map).getNextStartedActivity());
        android.widget.TextView hud = map.mKProgressHUD == null ? null : (android.widget.TextView) map.KProgressHUDTextView;
        assertNotNull(hud);
        assertEquals("请等待区域数据加载完成", hud.getText().toString());
    }
}
