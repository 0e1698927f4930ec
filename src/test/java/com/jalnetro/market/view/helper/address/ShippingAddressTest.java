/*
 * Drives the shipping address screens in Robolectric against a stub backend, then checks the form
 * fields each request sent and what the screens show afterwards. The list is opened through its
 * route and read only after its request is recorded and its adapter holds two rows. The add and
 * edit forms are built from the intents the list starts. The province picker is run the same way
 * by pickArea, and its result is handed back to the form by hand. Validation tests read the
 * message from the latest dialog.
 */
package com.jalnetro.market.view.helper.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.helper.address.selectprovince.SelectProvinceCityDistrictActivity;
import com.jalnetro.market.view.helper.address.shipping.activity.EditShippingAddressActivity;
import com.jalnetro.market.view.helper.address.shipping.activity.ShippingAddressActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubserver.StubServer.RecordedRequest;

/** Shipping addresses: list, set default, add (with the province picker), edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class ShippingAddressTest {

	/**
	 * Runs before every test, so each test starts from the same served address data and its
	 * request log.
	 */
	@Before
	public void serve() {
		StubBackend.serve("src/test/data/shop-addresses");
	}

	/**
	 * Opens the list the same way its callers do and returns it with its rows laid out, ready for
	 * row() lookups.
	 */
	private static ShippingAddressActivity openList() {
		// The mine tab opens the list through this route.
		ShippingAddressActivity list = Robolectric.buildActivity(ShippingAddressActivity.class,
				Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getShippingAddressRouterPath())).setup().get();
		// A recorded request alone does not mean the adapter has been filled, so the wait also
		// needs the two rows from the served data.
		Await.until("address list", () -> !StubBackend.requests("/store/receiver_list.cgi").isEmpty()
				&& ((ListView) list.findViewById(R.id.shipping_address_listview)).getAdapter().getCount() == 2);
		// A Robolectric ListView has no child views until populateItems builds them from the
		// adapter, so getChildAt would return null without this call.
		shadowOf((ListView) list.findViewById(R.id.shipping_address_listview)).populateItems();
		return list;
	}

	/**
	 * The index counts laid-out child views, which matches adapter positions here because
	 * populateItems lays the short list out from the top.
	 */
	private static View row(Activity list, int i) {
		return ((ListView) list.findViewById(R.id.shipping_address_listview)).getChildAt(i);
	}

	@Test
	public void listShowsAddressesAndSetsDefault() {
		ShippingAddressActivity list = openList();
		assertEquals("收货人：张三 13800138000", ((TextView) row(list, 0).findViewById(R.id.shipping_name_phone_tv)).getText().toString());
		assertEquals("地址：广东省广州市天河区天河路200号", ((TextView) row(list, 1).findViewById(R.id.shipping_address_tv)).getText().toString());
		// In the served data the first row is the default (its badge is shown) and the second
		// offers the set-default button.
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.super_script_view).getVisibility());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.set_default_btn).getVisibility());

		row(list, 1).findViewById(R.id.set_default_btn).performClick();
		Await.until("set default sent", () -> !StubBackend.requests("/store/receiver_update.cgi").isEmpty());
		// The update sends the whole row: its id 42, the area code and the flag as the string
		// "true", while the add form sends it as "1".
		Map<String, String> form = StubBackend.requests("/store/receiver_update.cgi").get(0).form();
		assertEquals("42", form.get("id"));
		assertEquals("true", form.get("isDefault"));
		assertEquals("440106", form.get("areaId"));
		ListView lv = list.findViewById(R.id.shipping_address_listview);
		// Waits on the adapter's own data, because views built before the reply are stale, then
		// lays them out again before reading the badges.
		Await.until("row 2 default", () -> lv.getAdapter().getCount() == 2
				&& ((com.jalnetro.market.view.helper.address.shipping.adapter.ShippingAddressListViewAdapter) lv.getAdapter()).getItem(1).isDefault);
		shadowOf(lv).populateItems();
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.super_script_view).getVisibility());
		// The old default's badge is hidden with INVISIBLE, not GONE, so the test checks that
		// exact value.
		assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.super_script_view).getVisibility());
	}

	@Test
	public void addButtonOpensAddFormThatPicksAreaAndSaves() {
		ShippingAddressActivity list = openList();
		list.findViewById(R.id.createShippingAddressButton).performClick();
		// The started intent is taken from the shadow and the form is built from it by hand,
		// because Robolectric does not launch it.
		Intent addIntent = shadowOf(list).getNextStartedActivity();
		assertEquals(EditShippingAddressActivity.class.getName(), addIntent.getComponent().getClassName());

		EditShippingAddressActivity edit = Robolectric.buildActivity(EditShippingAddressActivity.class, addIntent).setup().get();
		((EditText) edit.findViewById(R.id.name_et)).setText("王五");
		((EditText) edit.findViewById(R.id.phone_number_et)).setText("13700137000");
		((EditText) edit.findViewById(R.id.detail_address_et)).setText("武侯祠大街300号");

		// The area comes from the province picker, which reads the shipped assets data (every province).
		pickArea(edit, "四川省", "成都市", "武侯区");
		// The field shows the three picked names joined with no separator.
		assertEquals("四川省成都市武侯区", ((TextView) edit.findViewById(R.id.province_city_district_tv)).getText().toString());

		edit.findViewById(R.id.save).performClick();
		Await.until("address added", () -> !StubBackend.requests("/store/receiver_add.cgi").isEmpty());
		Map<String, String> form = StubBackend.requests("/store/receiver_add.cgi").get(0).form();
		// The area id is the district code the picker returned, sent as text; the form carries no
		// "id" key, unlike the update.
		assertEquals("510107", form.get("areaId"));
		assertEquals("王五", form.get("consignee"));
		assertEquals("13700137000", form.get("phone"));
		assertEquals("1", form.get("isDefault"));
		assertFalse(form.containsKey("id"));
		// After saving, the form closes itself and stores true under the
		// NEED_TO_REFRESH_SHIPPING_ADDRESS_LIST preference.
		Await.until("closed after save", edit::isFinishing);
		assertEquals(true, SPUtils.get(edit, SharePerferenceConstant.NEED_TO_REFRESH_SHIPPING_ADDRESS_LIST.toString(), false));
	}

	@Test
	public void editOpensWithTheRowAndDeletesIt() {
		ShippingAddressActivity list = openList();
		// Editing the second row opens the form filled from that row, and the save button carries
		// a different label in edit mode.
		row(list, 1).findViewById(R.id.edit_shipping_address_ib).performClick();
		Intent editIntent = shadowOf(list).getNextStartedActivity();
		EditShippingAddressActivity edit = Robolectric.buildActivity(EditShippingAddressActivity.class, editIntent).setup().get();
		assertEquals("李四", ((EditText) edit.findViewById(R.id.name_et)).getText().toString());
		assertEquals("保存修改", ((Button) edit.findViewById(R.id.save)).getText().toString());

		// The delete menu action is called directly, and its confirmation dialog has to be
		// accepted before any request is sent.
		edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete_address));
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
		Await.until("address deleted", () -> !StubBackend.requests("/store/receiver_delete.cgi").isEmpty());
		// The delete request sends only the row's id, the same 42 as the update above.
		assertEquals("42", StubBackend.requests("/store/receiver_delete.cgi").get(0).form().get("id"));
		Await.until("closed after delete", edit::isFinishing);
	}

	@Test
	public void pickingACityWithoutDistrictsEndsAtTheCity() {
		// The route with no extras opens the form in add mode, empty, without going through the
		// list.
		EditShippingAddressActivity edit = Robolectric.buildActivity(EditShippingAddressActivity.class,
				Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getEditShippingAddressRouterPath())).setup().get();
		// Two names are enough here: the picker finishes once the chosen entry has no further
		// level below it.
		pickArea(edit, "北京市", "朝阳区");
		assertEquals("北京市朝阳区", ((TextView) edit.findViewById(R.id.province_city_district_tv)).getText().toString());
		pickArea(edit, "广东省", "东莞市");
		assertEquals("广东省东莞市", ((TextView) edit.findViewById(R.id.province_city_district_tv)).getText().toString());
		// The tag holds the area code as an Integer; the boxed 441900 only equals it if the tag is
		// an Integer and not a String.
		assertEquals(441900, edit.findViewById(R.id.province_city_district_tv).getTag());
	}

	/** Taps the area field, picks the names in the picker it opens and hands the picker's result back. */
	private static void pickArea(Activity edit, String... names) {
		edit.findViewById(R.id.province_city_district_tv).performClick();
		// The field starts the picker for a result, so the intent is read from the for-result
		// queue.
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(SelectProvinceCityDistrictActivity.class.getName(), pick.getComponent().getClassName());
		SelectProvinceCityDistrictActivity picker = Robolectric.buildActivity(SelectProvinceCityDistrictActivity.class, pick).setup().get();
		// Each name opens the next level, so the names go in province, city, district order.
		for (String name : names) {
			pickItem(picker, name);
		}
		// If the picker has not finished, the names stopped before the last level and there is no
		// result to hand back.
		assertTrue(picker.isFinishing());
		// Robolectric does not deliver results between activities built separately, so the
		// picker's code and intent are passed to the form's onActivityResult by hand.
		shadowOf(edit).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/**
	 * Compares each adapter item with the name using equals, so the picker's items must be plain
	 * strings; the click passes a null view and the position as the id.
	 */
	private static void pickItem(Activity picker, String name) {
		ListView lv = picker.findViewById(R.id.province_city_district_listview);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (name.equals(lv.getAdapter().getItem(i))) {
				lv.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	/** The add form checks name, phone, area and street in that order and sends nothing until all pass. */
	@Test
	public void addFormRefusesIncompleteInput() {
		// Each step fixes one field and saves again, so each message shows which check fails next:
		// a one-character name, a ten-digit phone, no area, then a three-character street.
		EditShippingAddressActivity edit = Robolectric.buildActivity(EditShippingAddressActivity.class,
				Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getEditShippingAddressRouterPath())).setup().get();
		((EditText) edit.findViewById(R.id.name_et)).setText("王");
		assertEquals("姓名不能少于两个字", saveAndRead(edit));
		((EditText) edit.findViewById(R.id.name_et)).setText("王五");
		((EditText) edit.findViewById(R.id.phone_number_et)).setText("1370013700");
		assertEquals("请输入正确的手机号码", saveAndRead(edit));
		((EditText) edit.findViewById(R.id.phone_number_et)).setText("13700137000");
		assertEquals("请选择省、市、区", saveAndRead(edit));
		pickArea(edit, "上海市", "徐汇区");
		((EditText) edit.findViewById(R.id.detail_address_et)).setText("漕溪路");
		assertEquals("详细地址不能少于五个字", saveAndRead(edit));
		// None of the refused saves reached the backend.
		assertTrue(StubBackend.requests("/store/receiver_add.cgi").isEmpty());
	}

	/**
	 * Reads the newest dialog, so a save that showed no dialog would return the previous message
	 * instead.
	 */
	private static String saveAndRead(Activity edit) {
		edit.findViewById(R.id.save).performClick();
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView)).getText().toString();
	}
}
