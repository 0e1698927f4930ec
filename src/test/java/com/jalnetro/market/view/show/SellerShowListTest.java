/*
 * Drives the seller show list screen and its filter drawer as a logged-in user, against the
 * stubbed seller-show backend. body reads the JSON bodies of the searchStoreShow and
 * queryParams/save requests. On opening, the screen loads the saved filter and searches with it;
 * confirming choices in the drawer saves the filter and searches again. pick polls the drawer's
 * shared option list for an entry and clicks it, once each for width, aspect ratio and rim, and
 * shown finds views by their visible text. One test switches the stub data set partway through, so
 * the car model list comes from a second response.
 */
package com.jalnetro.market.view.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.ShowAndStoreScreens;
import com.jalnetro.market.view.show.activity.SellerShowListActivity;
import com.jalnetro.market.view.show.bean.SellerShowSelectBean;
import com.jalnetro.market.view.show.fragment.SellerShowListSelectDrawerLayoutMainFragment;
import com.jalnetro.market.view.store.info.bean.AppLoginUserBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SellerShowListTest {

	@Before
	public void loggedIn() {
		// Before every test the user is logged in, so the list can load the user's saved filter
		// and own shows.
		StubBackend.serve("src/test/data/seller-show");
		APPApplication app = (APPApplication) RuntimeEnvironment.getApplication();
		app.getAppLoginUserBeanDao().insertOrReplace(new AppLoginUserBean(APPApplication.LOGIN_USER_ID, 15L, "c00kie"));
		PhoneConfiguration.getInstance().cookie = "c00kie";
	}

	/**
	 * Parses the JSON body of the index-th request recorded for the path; it throws if fewer
	 * requests were recorded.
	 */
	private static JsonObject body(String path, int index) {
		return JsonParser.parseString(StubBackend.requests(path).get(index).bodyText()).getAsJsonObject();
	}

	/** seller_show (home and find tabs): the saved filter is loaded and the shows are searched with it; the drawer's choice is saved and searched again. */
	@Test
	public void listSearchesWithSavedFilterAndTheDrawersChoice() {
		Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getSellerShowListRouterPath());
		SellerShowListActivity activity = Robolectric.buildActivity(SellerShowListActivity.class, intent).setup().get();
		RecyclerView list = activity.findViewById(R.id.listView);
		Await.until("shows listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4); // header + 2 + footer
		JsonObject search = body("searchStoreShow", 0);
		// The first search already uses the saved filter: label BY, page 1, and other users' shows
		// included.
		assertEquals("BY", search.getAsJsonArray("label").get(0).getAsString());
		assertEquals(1, search.get("currentPage").getAsInt());
		assertFalse(search.get("showSelfOnly").getAsBoolean());

		activity.findViewById(R.id.action_select).performClick();
		// The select action opens the drawer.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.drawer_layout).getVisibility());
		View drawer = activity.findViewById(R.id.drawerFramlayout);
		drawer.findViewById(R.id.onlyShowMyselfButton).performClick();
		drawer.findViewById(R.id.comfirmButton).performClick();
		// Confirming the drawer sends two requests, a save and a new search, so the wait checks
		// both counts.
		Await.until("filter saved and searched", () -> StubBackend.requests("searchStoreShow").size() == 2
				&& StubBackend.requests("queryParams/save").size() == 1);
		assertTrue(body("queryParams/save", 0).get("showMyselfSellerShow").getAsBoolean());
		JsonObject again = body("searchStoreShow", 1);
		assertTrue(again.get("showSelfOnly").getAsBoolean());
		// The second search keeps the saved label and adds showSelfOnly, so the new choice is
		// added to the earlier filter rather than replacing it.
		assertEquals("BY", again.getAsJsonArray("label").get(0).getAsString());
	}

	/** In the drawer the tyre size is picked width, aspect ratio, rim in turn from the tyre options, and a hot car brand is ticked; the shows are then searched by both. */
	@Test
	public void drawerPicksTyreSizeAndCarBrand() {
		Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getSellerShowListRouterPath());
		SellerShowListActivity activity = Robolectric.buildActivity(SellerShowListActivity.class, intent).setup().get();
		// The tyre size picker needs its options from all_tire_wds.cgi, so the test waits for that
		// request as well as the first search.
		Await.until("shows and tyre options loaded", () -> StubBackend.requests("searchStoreShow").size() == 1
				&& !StubBackend.requests("all_tire_wds.cgi").isEmpty());
		activity.findViewById(R.id.action_select).performClick();
		View drawer = activity.findViewById(R.id.drawerFramlayout);
		Await.until("tyre size shown", () -> drawer.findViewById(R.id.tireWidthButton) != null
				&& drawer.findViewById(R.id.selectTireInfoView).getVisibility() == View.VISIBLE);
		// The width button opens the option list. Each pick waits for its value, since the list
		// reloads with the next step's options.
		drawer.findViewById(R.id.tireWidthButton).performClick();
		pick(drawer, "205");
		pick(drawer, "55");
		pick(drawer, "16");
		// The rim button shows 16 once all three parts have been picked.
		Await.until("size written", () -> drawer.findViewById(R.id.tireRimButton) != null
				&& "16".equals(((android.widget.TextView) drawer.findViewById(R.id.tireRimButton)).getText().toString()));
		android.view.ViewGroup brands = drawer.findViewById(R.id.carBrandListLinearLayout);
		Await.until("hot brands shown", () -> drawer.findViewById(R.id.selectCarInfoView).getVisibility() == View.VISIBLE
				&& brands.getChildCount() > 0);
		// The first hot brand button is expected to carry that brand name; clicking it ticks the
		// brand.
		android.widget.Button vw = brands.getChildAt(0).findViewById(R.id.button1);
		assertEquals("大众", vw.getText().toString());
		vw.performClick();
		drawer.findViewById(R.id.comfirmButton).performClick();
		Await.until("searched by size and brand", () -> StubBackend.requests("searchStoreShow").size() == 2);
		JsonObject search = body("searchStoreShow", 1);
		// The size is sent as tyreKd, tyreBpl and tyreNj, and the ticked brand as id 22 in
		// carBrandIds.
		assertEquals("205", search.get("tyreKd").getAsString());
		assertEquals("55", search.get("tyreBpl").getAsString());
		assertEquals("16", search.get("tyreNj").getAsString());
		assertEquals(22, search.getAsJsonArray("carBrandIds").get(0).getAsInt());
	}

	/** In the drawer a tyre brand is chosen and confirmed; reset then leaves no tyre brand marked chosen. */
	@Test
	public void drawerResetClearsTheChosenTyreBrand() {
		Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getSellerShowListRouterPath());
		SellerShowListActivity activity = Robolectric.buildActivity(SellerShowListActivity.class, intent).setup().get();
		Await.until("shows searched", () -> StubBackend.requests("searchStoreShow").size() == 1);
		activity.findViewById(R.id.action_select).performClick();
		View drawer = activity.findViewById(R.id.drawerFramlayout);
		// The tyre brand list fills in after its request returns, so the test waits for the named
		// brand to appear.
		Await.until("tyre brands shown", () -> drawer.findViewById(R.id.tireBrandListLinearLayout) != null
				&& !shown(drawer.findViewById(R.id.tireBrandListLinearLayout), "好运").isEmpty());
		shown(drawer.findViewById(R.id.tireBrandListLinearLayout), "好运").get(0).performClick();
		drawer.findViewById(R.id.comfirmButton).performClick();
		Await.until("searched by the tyre brand", () -> StubBackend.requests("searchStoreShow").size() == 2);
		// The drawer is reopened and reset after the confirmed search.
		activity.findViewById(R.id.action_select).performClick();
		drawer.findViewById(R.id.resetButton).performClick();
		// After reset the filter bean in the drawer fragment holds -1 as the chosen tyre brand id,
		// and no brand is marked selected.
		SellerShowSelectBean filter = ((SellerShowListSelectDrawerLayoutMainFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.drawerFramlayout)).getSellerShowSelectBean();
		assertEquals(-1, filter.selectTireBrandId);
		assertTrue(filter.tireBrand.stream().noneMatch(brand -> brand.isSelected));
	}

	/** A show without photos is shared with the app icon as its picture (no QQ here, so the share stops at the install hint). */
	@Test
	public void showWithoutPhotosIsShared() {
		Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getSellerShowListRouterPath());
		SellerShowListActivity activity = Robolectric.buildActivity(SellerShowListActivity.class, intent).setup().get();
		RecyclerView list = activity.findViewById(R.id.listView);
		Await.until("shows listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
		// measure(0, 0) gives both dimensions UNSPECIFIED. The tall layout then gives every item a
		// holder, and position 2 is the second show after the header.
		list.measure(0, 0);
		list.layout(0, 0, 1080, 100000);
		list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.shareButton).performClick(); // show 502, no photos
		// The share popup is read through the application shadow's latest popup window.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.shareQQImageButton).performClick();
		assertEquals("请先安装QQ客户端再分享", ShowAndStoreScreens.hudText());
	}

	/** Drawer, 更多品牌: the maker picked from the brand list lists its models, even when the first model's full name has no comma. */
	@Test
	public void carModelPickerListsTheMakersModelsWhenTheFirstHasNoComma() {
		Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getSellerShowListRouterPath());
		SellerShowListActivity activity = Robolectric.buildActivity(SellerShowListActivity.class, intent).setup().get();
		View drawer = activity.findViewById(R.id.drawerFramlayout);
		// The brand section is shown with the first data set, and only then is the second set
		// served. The brands come from the first set and the model requests from the second.
		Await.until("car brands loaded", () -> drawer.findViewById(R.id.selectCarInfoView) != null
				&& drawer.findViewById(R.id.selectCarInfoView).getVisibility() == View.VISIBLE);
		StubBackend.serve("src/test/data/show-car-model-first-no-comma");
		activity.findViewById(R.id.action_select).performClick();
		// The 更多品牌 entry opens the expandable brand list.
		shown(drawer, "更多品牌").get(0).performClick();
		Await.until("brand list shown", () -> drawer.findViewById(R.id.expandableListView) != null);
		android.widget.ExpandableListView brands = drawer.findViewById(R.id.expandableListView);
		brands.measure(0, 0);
		brands.layout(0, 0, 1080, 100000);
		View vw = shown(brands, "大众").get(0);
		// The flat position comes from getPositionForView, so the click lands on the row that
		// shows the brand.
		brands.performItemClick(vw, brands.getPositionForView(vw), 0);
		// The model ListView sits beside the brand list, under the same parent.
		android.widget.ListView models = ((View) brands.getParent()).findViewById(R.id.listView);
		Await.until("models listed", () -> models.getAdapter() != null && models.getAdapter().getCount() == 5); // header + 2 titles + 2 models
		models.measure(0, 0);
		models.layout(0, 0, 1080, 100000);
		// Each model appears exactly once, including the one whose full name has no comma.
		assertEquals(1, shown(models, "ID.3").size());
		assertEquals(1, shown(models, "上汽大众 朗逸").size());
	}

	/** The views under root that show this text. */
	private static java.util.ArrayList<View> shown(View root, String text) {
		java.util.ArrayList<View> out = new java.util.ArrayList<>();
		// FIND_VIEWS_WITH_TEXT collects every view under root whose text contains the given text,
		// ignoring case, so get(0) takes the first match.
		root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
		return out;
	}

	/** Taps the option with this text in the drawer's tyre option list. */
	private static void pick(View drawer, String option) {
		// One-element arrays let the polling lambda hand the found list and index back out,
		// because a lambda can only capture effectively final locals.
		android.widget.ListView[] list = new android.widget.ListView[1];
		int[] at = new int[1];
		Await.until("option " + option, () -> {
			list[0] = drawer.findViewById(R.id.listView);
			if (list[0] == null || list[0].getAdapter() == null) return false;
			for (int i = 0; i < list[0].getAdapter().getCount(); i++) {
				// The option must equal an adapter item with equals, so the items are expected to
				// be Strings such as "205".
				if (option.equals(list[0].getAdapter().getItem(i))) { at[0] = i; return true; }
			}
			return false;
		});
		// A fresh row view from getView is passed to the click, since the ListView may not have
		// created child views yet.
		list[0].performItemClick(list[0].getAdapter().getView(at[0], null, list[0]), at[0], 0);
	}
}
