/*
 * Robolectric tests walk through the car picker. It shows a brand list grouped by letter, then a
 * side list that fills in turn with models, engines and years, each from its own service call.
 * Each step clicks an item and waits for the next bean class to appear in the side list. It then
 * checks the query parameter the stub recorded for that call. The full walk starts from the main
 * screen, reaches the maintenance form, and hands the picker's result back to it. The other tests
 * open the picker with no type, where choosing a model returns at once.
 */
package com.jalnetro.market.view.helper.selectcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.helper.maintenance.activity.MaintenanceManualActivity;
import com.jalnetro.market.view.helper.selectcar.activity.SelectCarBrandActivity;
import com.jalnetro.market.view.helper.selectcar.bean.GsonCarBrandSortListBean;
import com.jalnetro.market.view.helper.selectcar.bean.GsonCartSortEngineListBean;
import com.jalnetro.market.view.helper.selectcar.bean.GsonCartSortEngineTimeListBean;
import com.jalnetro.market.view.main.MainActivity;
import com.jalnetro.market.view.store.info.bean.AppLoginUserBean;
import com.jalnetro.market.view.tire.TireScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Select car: brand, then model, engine and year in the drawer, each list from the car-model service. */
@RunWith(RobolectricTestRunner.class)
public class SelectCarBrandTest {

	@Before
	public void serve() {
		StubBackend.serve("src/test/data/select-car");
	}

	/**
	 * From the start: find tab → maintenance search → 车型 shows the brand list; brand, then model, engine
	 * and year in the side panel, and the car goes back to the form.
	 */
	@Test
	public void maintenanceSearchPicksBrandModelEngineAndYear() {
		APPApplication app = (APPApplication) RuntimeEnvironment.getApplication();
		// A stored login row makes the main screen start logged in. Clearing the in-memory cookie
		// makes it begin as a new process would.
		app.getAppLoginUserBeanDao().insertOrReplace(new AppLoginUserBean(APPApplication.LOGIN_USER_ID, 7L, "c00kie"));
		PhoneConfiguration.getInstance().cookie = "";
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((BottomNavigationBar) main.findViewById(R.id.bottom_navigation)).selectTab(2);
		// Tab index 2 holds the maintenance search button.
		main.findViewById(R.id.goToMaintenanceSearchButton).performClick();
		// awaitStarted gives the intent the main screen started for the form, and the form is
		// built from it.
		MaintenanceManualActivity manual = Robolectric.buildActivity(MaintenanceManualActivity.class,
				TireScreens.awaitStarted(main, MaintenanceManualActivity.class)).setup().get();
		manual.findViewById(R.id.rl_carmodle).performClick();
		Intent selectIntent = shadowOf(manual).getNextStartedActivity();
		SelectCarBrandActivity select = Robolectric.buildActivity(SelectCarBrandActivity.class, selectIntent).setup().get();

		ExpandableListView brands = select.findViewById(R.id.lv_brand);
		// Brands load asynchronously; the served data should give two letter groups.
		Await.until("brands grouped", () -> brands.getExpandableListAdapter() != null && brands.getExpandableListAdapter().getGroupCount() == 2);
		assertTrue("brand list shown", brands.isShown());
		assertEquals(2, brands.getExpandableListAdapter().getChildrenCount(0)); // B: 宝马, 奔驰
		// Group 1, child 0 is the first maker of the second letter group.
		clickChild(brands, 1, 0); // D: 大众

		ListView drawer = select.findViewById(R.id.second_lv);
		assertTrue("side panel shown", drawer.isShown());
		// The side list mixes header strings with beans, so models count as loaded once a model
		// bean sits past position 0.
		Await.until("models", () -> itemIndex(drawer, GsonCarBrandSortListBean.Data.class) > 0);
		// The chosen brand's id goes out as a query parameter of the models call.
		assertEquals("22", query("selOneBrand.json", "brandId"));
		assertEquals("大众", text(select, R.id.name_tv));
		int model = itemIndex(drawer, GsonCarBrandSortListBean.Data.class);
		// The row just above the first model is its maker heading, held as a plain string.
		assertEquals("上汽大众", drawer.getAdapter().getItem(model - 1));
		drawer.performItemClick(null, model, 0); // 朗逸

		// With a type set, clicking a model asks for engines instead of returning.
		Await.until("engines", () -> itemIndex(drawer, GsonCartSortEngineListBean.Data.class) > 0);
		assertEquals("301", query("selectExhaust.json", "sortId"));
		drawer.performItemClick(null, itemIndex(drawer, GsonCartSortEngineListBean.Data.class), 0); // 1.6L

		Await.until("years", () -> itemIndex(drawer, GsonCartSortEngineTimeListBean.Data.class) > 0);
		assertEquals("1.6L", query("selectYear.json", "engineName"));
		// The +1 picks the year item after the first one.
		drawer.performItemClick(null, itemIndex(drawer, GsonCartSortEngineTimeListBean.Data.class) + 1, 0); // 2019款

		assertTrue(select.isFinishing());
		Intent result = shadowOf(select).getResultIntent();
		// Choosing a year finishes the picker with the engine id and the tire size in the result.
		assertEquals("9001", result.getStringExtra("engineId"));
		assertEquals("205/55R16", result.getStringExtra("tires"));
		// No real activity stack links the two screens, so the result is handed to the form by
		// hand, with the picker's own result code.
		shadowOf(manual).receiveResult(selectIntent, shadowOf(select).getResultCode(), result);
		assertEquals("上汽大众 朗逸 1.6L 2019款", text(manual, R.id.tv_carmodelName));
		TireScreens.settle(main);
	}

	/** Opened without a type, the chosen model is handed back at once. */
	@Test
	public void withoutTypeTheModelIsHandedBack() {
		// With no type, the picker returns as soon as a model is chosen.
		SelectCarBrandActivity select = open(null);
		ListView drawer = modelsOfFirstMaker(select);
		drawer.performItemClick(null, itemIndex(drawer, GsonCarBrandSortListBean.Data.class), 0);

		assertTrue(select.isFinishing());
		Intent result = shadowOf(select).getResultIntent();
		assertEquals("301", result.getStringExtra("id"));
		assertEquals("上汽大众 朗逸", result.getStringExtra("name"));
		// This path never asks for engines.
		assertTrue(StubBackend.requests("selectExhaust.json").isEmpty());
	}

	/** A model whose full name has no maker part still lists, beside the grouped ones. */
	@Test
	public void modelWithoutMakerIsListed() {
		// Serving a different folder after the @Before gives this test a list in which one model's
		// full name has no maker part.
		StubBackend.serve("src/test/data/select-car-ungrouped");
		SelectCarBrandActivity select = open(null);
		ListView drawer = modelsOfFirstMaker(select);
		int model = itemIndex(drawer, GsonCarBrandSortListBean.Data.class);
		// The ungrouped model comes first, before the maker heading and its models.
		assertEquals("ID.3", ((GsonCarBrandSortListBean.Data) drawer.getAdapter().getItem(model)).name);
		assertEquals("上汽大众", drawer.getAdapter().getItem(model + 1));
		assertEquals("朗逸", ((GsonCarBrandSortListBean.Data) drawer.getAdapter().getItem(model + 2)).name);
	}

	/** Picks the first car maker of the second letter group and waits for its models in the drawer. */
	private static ListView modelsOfFirstMaker(SelectCarBrandActivity select) {
		ExpandableListView brands = select.findViewById(R.id.lv_brand);
		// Same wait as the full walk: two letter groups must be present before clicking.
		Await.until("brands grouped", () -> brands.getExpandableListAdapter() != null && brands.getExpandableListAdapter().getGroupCount() == 2);
		clickChild(brands, 1, 0);
		ListView drawer = select.findViewById(R.id.second_lv);
		Await.until("models", () -> itemIndex(drawer, GsonCarBrandSortListBean.Data.class) > 0);
		return drawer;
	}

	private static SelectCarBrandActivity open(String type) {
		// A null type resolves the picker path without a type.
		Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getSelectCarBrandRouterPath(type));
		return Robolectric.buildActivity(SelectCarBrandActivity.class, intent).setup().get();
	}

	private static void clickChild(ExpandableListView list, int group, int child) {
		// A group and child pair is packed and turned into the flat list position that
		// performItemClick expects.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
	}

	/** Position (headers included) of the first item of this type in the drawer list, or -1. */
	private static int itemIndex(ListView list, Class<?> type) {
		// No adapter yet reads as not found, so the Await loops can poll before anything has
		// loaded.
		if (list.getAdapter() == null) return -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (type.isInstance(list.getAdapter().getItem(i))) return i;
		}
		return -1;
	}

	private static String query(String pathEnd, String name) {
		// Reads a parameter of the first recorded request for that path. It throws if no such
		// request was made.
		return StubBackend.requests(pathEnd).get(0).queryParams().get(name);
	}

	private static String text(Activity activity, int id) {
		// Unlike the other helpers, this one throws if the view is missing.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
