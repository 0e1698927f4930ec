/*
 * Drives the customer screens in Robolectric against stub backend data sets: the grouped list in
 * browse and pick modes, paging, the info page and the add/edit form. Before each test a login row
 * is stored; the add request reads its store id. Screens are opened through their routes, or from
 * the main screen's home icon for the end-to-end flows. Results between screens are passed back by
 * hand with receiveResult. The data set is switched with StubBackend.serve just before the screen
 * that should read it is built.
 */
package com.jalnetro.market.view.helper.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.helper.custom.activity.CustomerInfoActivity;
import com.jalnetro.market.view.helper.custom.activity.CustomerManagerActivity;
import com.jalnetro.market.view.helper.custom.activity.EditCustomerInfoActivity;
import com.jalnetro.market.view.helper.custom.bean.Customer;
import com.jalnetro.market.view.main.MainActivity;
import com.jalnetro.market.view.store.info.bean.AppLoginUserBean;
import com.jalnetro.market.view.tire.TireScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Customers: the list (route customer_manager), the info page (customer_info) and add/edit (customer_info_edit). */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

	@Before
	public void login() {
		APPApplication app = (APPApplication) RuntimeEnvironment.getApplication();
		// The 7L here comes back as the "store" field of the add request; insertOrReplace keeps a
		// single row under the login id.
		app.getAppLoginUserBeanDao().insertOrReplace(new AppLoginUserBean(APPApplication.LOGIN_USER_ID, 7L, "c00kie"));
	}

	@Test
	public void customerListGroupsSearchesAndOpensTheInfoPage() {
		StubBackend.serve("src/test/data/customer");
		// false opens the list in browse mode, where a tap opens the info page; true, used below,
		// opens pick mode.
		CustomerManagerActivity list = open(RouterUtils.getCustomerManagerRouterPath(false), CustomerManagerActivity.class);
		ExpandableListView view = list.findViewById(R.id.customer_list);
		// The adapter is set only after the reply arrives, hence the null check before counting
		// the two initial-letter groups.
		Await.until("customers grouped", () -> view.getExpandableListAdapter() != null && view.getExpandableListAdapter().getGroupCount() == 2);
		assertEquals("L", text(view.getExpandableListAdapter().getGroupView(0, true, null, view), R.id.tv_name));
		assertEquals(2, view.getExpandableListAdapter().getChildrenCount(1));
		View zhang = view.getExpandableListAdapter().getChildView(1, 0, false, null, view);
		assertEquals("京A12345", text(zhang, R.id.tv_carnumber));
		// The list shows the mileage as a bare number, while the info page adds a unit.
		assertEquals("15000", text(zhang, R.id.tv_driving_range));
		// Tapping the phone number puts up a dialog whose message is the number itself.
		zhang.findViewById(R.id.tv_phone).performClick();
		assertEquals("13800001111", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

		EditText search = list.findViewById(R.id.customer_search_et);
		search.setText("张");
		// The search runs from the keyboard's search action, not from a button, and sends the text
		// as "keyword".
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Await.until("search sent", () -> StubBackend.requests("customer/list.cgi").stream().anyMatch(r -> "张".equals(r.form().get("keyword"))));

		Await.until("list reloaded", () -> view.getExpandableListAdapter().getGroupCount() == 2);
		// Child taps are routed by flat list position, so the packed child position (group 1,
		// child 0) is converted first.
		view.performItemClick(view.getExpandableListAdapter().getChildView(1, 0, false, null, view),
				view.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
		// In browse mode the tap starts the info page with the whole customer serialized under
		// "customer".
		Intent info = shadowOf(list).getNextStartedActivity();
		assertEquals(CustomerInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("京A12345", ((Customer) info.getSerializableExtra("customer")).carNumber);
	}

	@Test
	public void pickingACustomerHandsItBack() {
		StubBackend.serve("src/test/data/customer");
		CustomerManagerActivity list = open(RouterUtils.getCustomerManagerRouterPath(true), CustomerManagerActivity.class);
		ExpandableListView view = list.findViewById(R.id.customer_list);
		Await.until("customers", () -> view.getExpandableListAdapter() != null && view.getExpandableListAdapter().getGroupCount() == 2);
		View li = view.getExpandableListAdapter().getChildView(0, 0, false, null, view);
		// In pick mode the ll_read part of each row is hidden.
		assertEquals(View.INVISIBLE, li.findViewById(R.id.ll_read).getVisibility());

		// In pick mode a tap finishes the list with RESULT_OK and hands the customer back instead
		// of opening a page.
		view.performItemClick(li, view.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertEquals("李娜", ((Customer) shadowOf(list).getResultIntent().getSerializableExtra("customer")).name);
	}

	/** The next page is asked for when the first customer of the last page is shown, until the last page. */
	@Test
	public void customerListPagesUntilTheLastPage() {
		StubBackend.serve("src/test/data/customer-paged");
		CustomerManagerActivity list = open(RouterUtils.getCustomerManagerRouterPath(false), CustomerManagerActivity.class);
		ExpandableListView view = list.findViewById(R.id.customer_list);
		Await.until("page 1", () -> view.getExpandableListAdapter() != null && view.getExpandableListAdapter().getGroupCount() == 1);
		// Building the first child view of the last loaded page is what asks for the next page.
		view.getExpandableListAdapter().getChildView(0, 0, false, null, view);
		Await.until("page 2", () -> view.getExpandableListAdapter().getChildrenCount(0) == 4);
		// The second request asks for page 2, and its rows join the same group: four children in
		// all.
		assertEquals("2", StubBackend.requests("customer/list.cgi").get(1).form().get("pageNumber"));
		for (int i = 0; i < 4; i++) view.getExpandableListAdapter().getChildView(0, i, false, null, view);
		// Runs anything still queued on the main looper, so a third request would already be
		// recorded when counted.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("no page after the last", 2, StubBackend.requests("customer/list.cgi").size());
	}

	/** A customer whose name gave no initials is listed under "#" (and a blank name shows "-"). */
	@Test
	public void customerWithoutInitialsIsListedUnderHash() {
		StubBackend.serve("src/test/data/customer-noinitials");
		CustomerManagerActivity list = open(RouterUtils.getCustomerManagerRouterPath(false), CustomerManagerActivity.class);
		ExpandableListView view = list.findViewById(R.id.customer_list);
		Await.until("customers grouped", () -> view.getExpandableListAdapter() != null && view.getExpandableListAdapter().getGroupCount() == 2);
		// The "#" group sorts before the letter groups.
		assertEquals("#", text(view.getExpandableListAdapter().getGroupView(0, true, null, view), R.id.tv_name));
		assertEquals("-", text(view.getExpandableListAdapter().getChildView(0, 0, false, null, view), R.id.tv_name));
		assertEquals("A", text(view.getExpandableListAdapter().getGroupView(1, true, null, view), R.id.tv_name));
	}

	@Test
	public void customerInfoShowsTheServedRecord() {
		StubBackend.serve("src/test/data/customer");
		Customer handedIn = new Customer();
		handedIn.carNumber = "京A12345";
		handedIn.name = "old name";
		// The handed-in customer carries only a plate and a stale name; the page fetches the
		// record by plate and shows the served name.
		Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getCustomerInfoRouterPath()).putExtra("customer", handedIn);
		CustomerInfoActivity info = Robolectric.buildActivity(CustomerInfoActivity.class, intent).setup().get();
		Await.until("served record shown", () -> "张伟".equals(text(info.getWindow().getDecorView(), R.id.tv_name)));
		assertEquals("京A12345", StubBackend.requests("customer/detail.cgi").get(0).form().get("carNumber"));
		assertEquals("大众 朗逸 1.6L 2018款", text(info.getWindow().getDecorView(), R.id.tv_carSortFullName));
		// Here the mileage is shown with its unit, unlike the list row.
		assertEquals("15000公里", text(info.getWindow().getDecorView(), R.id.tv_drivingRange));
		assertTrue(info.findViewById(R.id.ib_callTelephone).isClickable());
	}

	/** When the record cannot be fetched, the handed-in customer is shown. */
	@Test
	public void customerInfoFallsBackToTheHandedInCustomer() {
		// With the none data set the detail fetch yields no record, so the page keeps showing the
		// customer it was handed.
		StubBackend.serve("src/test/data/none");
		Customer handedIn = new Customer();
		handedIn.carNumber = "京A12345";
		handedIn.name = "张伟";
		Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getCustomerInfoRouterPath()).putExtra("customer", handedIn);
		CustomerInfoActivity info = Robolectric.buildActivity(CustomerInfoActivity.class, intent).setup().get();
		Await.until("handed-in customer shown", () -> "张伟".equals(text(info.getWindow().getDecorView(), R.id.tv_name)));
		assertEquals("京A12345", text(info.getWindow().getDecorView(), R.id.tv_carNumber));
	}

	@Test
	public void newCustomerIsSavedAndHandedBack() {
		StubBackend.serve("src/test/data/customer-new");
		// true opens the form to add a new customer.
		EditCustomerInfoActivity edit = open(RouterUtils.getCustomerInfoEditRouterPath(true), EditCustomerInfoActivity.class);
		enterPlate(edit, "京", "A", "88888");
		// Saving before the lookups are answered could act on a stale plate check, so the test
		// waits for them.
		awaitPlateLookups(edit);
		((EditText) edit.findViewById(R.id.edt_name)).setText("王芳");
		((EditText) edit.findViewById(R.id.et_phone)).setText("13900003333");
		((EditText) edit.findViewById(R.id.et_mileageCount)).setText("1200");
		edit.findViewById(R.id.btn_save).performClick();

		Await.until("saved", edit::isFinishing);
		java.util.Map<String, String> sent = StubBackend.requests("customer/add.cgi").get(0).form();
		assertEquals("京A88888", sent.get("carNumber"));
		assertEquals("王芳", sent.get("name"));
		assertEquals("13900003333", sent.get("telephone"));
		assertEquals("1200", sent.get("drivingRange"));
		// The store id comes from the login row stored before each test.
		assertEquals("7", sent.get("store"));
		Intent result = shadowOf(edit).getResultIntent();
		assertTrue(result.getBooleanExtra("newCustomerFlag", false));
		// The result marks the customer as new and carries the id 201 from the served add reply.
		assertEquals(201L, ((Customer) result.getSerializableExtra("customer")).storeCustomerId);
	}

	/** Editing: the stored customer fills the form; a picked model and road time go out with the customer's id. */
	@Test
	public void existingCustomerIsEditedWithAPickedModelAndRoadTime() {
		StubBackend.serve("src/test/data/customer-new");
		Customer stored = new Customer();
		// A stored customer has an id, so the form runs in edit mode and sends that id.
		stored.storeCustomerId = 101;
		stored.carNumber = "京A12345";
		stored.name = "张伟";
		stored.cartTire = "195/65R15";
		stored.drivingRange = 15000;
		Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getCustomerInfoEditRouterPath(false)).putExtra("customer", stored);
		EditCustomerInfoActivity edit = Robolectric.buildActivity(EditCustomerInfoActivity.class, intent).setup().get();
		// The stored plate is split back into its province character and the rest of the plate.
		assertEquals("京", text(edit.getWindow().getDecorView(), R.id.select_province_btn));
		assertEquals("12345", text(edit.getWindow().getDecorView(), R.id.edt_carnumber));
		assertEquals("15000", text(edit.getWindow().getDecorView(), R.id.et_mileageCount));
		assertTrue("a stored plate is not looked up", StubBackend.requests("customer/detail.cgi").isEmpty());

		edit.findViewById(R.id.btn_carModelName).performClick();
		Intent select = shadowOf(edit).getNextStartedActivity();
		// The model screen is started with the type "maintenance".
		assertEquals("maintenance", select.getStringExtra("type"));
		// Of the returned ids only timeId goes out, as carEnginesId; with a single size in
		// "tires", that size replaces the stored tire.
		shadowOf(edit).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("engineId", "9001").putExtra("timeId", "7002")
				.putExtra("fullName", "上汽大众 朗逸 1.6L 2019款").putExtra("tires", "205/55R16"));
		// the model's only tire size replaces the stored tire
		assertEquals("205/55R16", text(edit.getWindow().getDecorView(), R.id.btn_tiremodelname));

		edit.findViewById(R.id.btn_carStartUseTime).performClick();
		confirmLatestPopup(edit);
		// The road time picker starts on the current month, so the expected text is worked out at
		// run time in the same yyyy-MM format.
		String thisMonth = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date());
		assertEquals(thisMonth, text(edit.getWindow().getDecorView(), R.id.btn_carStartUseTime));

		edit.findViewById(R.id.btn_save).performClick();
		Await.until("saved", edit::isFinishing);
		java.util.Map<String, String> sent = StubBackend.requests("customer/add.cgi").get(0).form();
		// An edit goes to the same add endpoint as a new customer, told apart by storeCustomerId.
		assertEquals("101", sent.get("storeCustomerId"));
		assertEquals("7002", sent.get("carEnginesId"));
		assertEquals(thisMonth, sent.get("roadTime"));
		assertEquals("205/55R16", sent.get("cartTire"));
		assertEquals("京A12345", sent.get("carNumber"));
		// An edit leaves the new-customer flag out of the result.
		assertFalse(shadowOf(edit).getResultIntent().hasExtra("newCustomerFlag"));
	}

	/** From the start: 客户管理 → 添加 → the saved customer is listed under its initials. */
	@Test
	public void customerAddedFromTheListIsListedUnderItsInitials() {
		CustomerManagerActivity list = openFromMain();
		ExpandableListView view = list.findViewById(R.id.customer_list);
		((android.support.v7.widget.Toolbar) list.findViewById(R.id.toolbar_actionbar)).getMenu().performIdentifierAction(R.id.action_add_customer, 0);
		// The add action starts the form for a result, so the list can take the saved customer
		// back.
		IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
		// The data set is switched only after the list has loaded, so the list keeps its customers
		// and the form's requests get the new-customer replies.
		StubBackend.serve("src/test/data/customer-new");
		EditCustomerInfoActivity edit = Robolectric.buildActivity(EditCustomerInfoActivity.class, add.intent).setup().get();
		assertEquals("新增客户", edit.getTitle().toString());
		enterPlate(edit, "京", "A", "88888");
		awaitPlateLookups(edit);
		((EditText) edit.findViewById(R.id.edt_name)).setText("王芳");
		((EditText) edit.findViewById(R.id.et_phone)).setText("13900003333");
		edit.findViewById(R.id.btn_save).performClick();
		Await.until("saved", edit::isFinishing);
		assertEquals("王芳", StubBackend.requests("customer/add.cgi").get(0).form().get("name"));

		// Passing the form's result to the list adds the customer without a reload; its initial
		// makes a third group, at index 1.
		shadowOf(list).receiveResult(add.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals(3, view.getExpandableListAdapter().getGroupCount());
		assertEquals("W", text(view.getExpandableListAdapter().getGroupView(1, true, null, view), R.id.tv_name));
		assertEquals("京A88888", text(view.getExpandableListAdapter().getChildView(1, 0, false, null, view), R.id.tv_carnumber));
	}

	/** From the start: 客户管理 → a customer → 编辑 → the info page and then the list row show the saved values. */
	@Test
	public void customerEditedFromTheInfoPageIsShownThereAndInTheList() {
		CustomerManagerActivity list = openFromMain();
		ExpandableListView view = list.findViewById(R.id.customer_list);
		view.performItemClick(view.getExpandableListAdapter().getChildView(1, 0, false, null, view),
				view.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
		// The list starts the info page for a result here, unlike browse mode opened directly by
		// route.
		IntentForResult toInfo = shadowOf(list).getNextStartedActivityForResult();
		CustomerInfoActivity info = Robolectric.buildActivity(CustomerInfoActivity.class, toInfo.intent).setup().get();
		Await.until("record shown", () -> "张伟".equals(text(info.getWindow().getDecorView(), R.id.tv_name)));
		TireScreens.settle(info);

		((android.support.v7.widget.Toolbar) info.findViewById(R.id.toolbar_actionbar)).getMenu().performIdentifierAction(R.id.action_edit_customer, 0);
		IntentForResult toEdit = shadowOf(info).getNextStartedActivityForResult();
		// Switched before the form is built, so its save gets the edited record's reply.
		StubBackend.serve("src/test/data/customer-edited");
		EditCustomerInfoActivity edit = Robolectric.buildActivity(EditCustomerInfoActivity.class, toEdit.intent).setup().get();
		assertEquals("张伟", text(edit.getWindow().getDecorView(), R.id.edt_name));
		((EditText) edit.findViewById(R.id.edt_name)).setText("张小伟");
		((EditText) edit.findViewById(R.id.et_phone)).setText("13800001112");
		edit.findViewById(R.id.btn_save).performClick();
		Await.until("saved", edit::isFinishing);
		// The edit again goes out with the stored id 101.
		java.util.Map<String, String> sent = StubBackend.requests("customer/add.cgi").get(0).form();
		assertEquals("101", sent.get("storeCustomerId"));
		assertEquals("张小伟", sent.get("name"));

		// The form's result goes to the info page, which shows the saved name and phone.
		shadowOf(info).receiveResult(toEdit.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		Await.until("saved record shown", () -> "张小伟".equals(text(info.getWindow().getDecorView(), R.id.tv_name)));
		assertEquals("13800001112", text(info.getWindow().getDecorView(), R.id.tv_telephone));
		TireScreens.settle(info);
		// Backing out closes the info page with a result, and that result updates the list row
		// without reloading the list.
		info.onBackPressed();
		assertTrue(info.isFinishing());
		shadowOf(list).receiveResult(toInfo.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		View row = view.getExpandableListAdapter().getChildView(1, 0, false, null, view);
		assertEquals("张小伟", text(row, R.id.tv_name));
		assertEquals("13800001112", text(row, R.id.tv_phone));
	}

	/** Login stored → main → the home icon 客户管理, its list loaded. */
	private static CustomerManagerActivity openFromMain() {
		// The main screen's home icons come from the main-start data; the data set is switched to
		// customers only once the icons are shown.
		StubBackend.serve("src/test/data/main-start");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Await.until("home icons", () -> "Tyre deals".equals(text(main.getWindow().getDecorView(), R.id.functionText0)));
		TireScreens.settle(main);
		StubBackend.serve("src/test/data/customer");
		// The customer icon is the seventh tile, index 6.
		assertEquals("客户管理", text(main.getWindow().getDecorView(), R.id.functionText6));
		main.findViewById(R.id.functionView6).performClick();
		CustomerManagerActivity list = Robolectric.buildActivity(CustomerManagerActivity.class,
				TireScreens.awaitStarted(main, CustomerManagerActivity.class)).setup().get();
		ExpandableListView view = list.findViewById(R.id.customer_list);
		Await.until("customers grouped", () -> view.getExpandableListAdapter().getGroupCount() == 2);
		return list;
	}

	/** Presses the confirm button of the date picker the screen put up last. */
	private static void confirmLatestPopup(Activity activity) {
		// Popups are windows added to the window manager, so the newest one is the last view
		// Robolectric recorded.
		java.util.List<View> windows = ((org.robolectric.shadows.ShadowWindowManagerImpl)
				org.robolectric.shadow.api.Shadow.extract(activity.getWindowManager())).getViews();
		View picker = windows.get(windows.size() - 1);
		java.util.ArrayList<View> confirm = new java.util.ArrayList<>();
		// Finds the confirm button by its text; get(0) throws if the popup has none.
		picker.findViewsWithText(confirm, "确定", View.FIND_VIEWS_WITH_TEXT);
		confirm.get(0).performClick();
	}

	/** A plate that already belongs to a customer, or a malformed plate, is not saved. */
	@Test
	public void takenOrMalformedPlateIsNotSaved() {
		StubBackend.serve("src/test/data/customer");
		EditCustomerInfoActivity edit = open(RouterUtils.getCustomerInfoEditRouterPath(true), EditCustomerInfoActivity.class);
		// This plate belongs to a served customer, so the lookup marks it and save is refused with
		// a message.
		enterPlate(edit, "京", "A", "12345");
		Await.until("plate looked up", () -> edit.hasCarNumberAvailable);
		edit.findViewById(R.id.btn_save).performClick();
		assertEquals("车牌号已存在，不能添加", hudText());

		StubBackend.serve("src/test/data/customer-new");
		enterPlate(edit, "京", "I", "12345");
		awaitPlateLookups(edit);
		assertFalse(edit.hasCarNumberAvailable);
		edit.findViewById(R.id.btn_save).performClick();
		assertEquals("请输入正确的车牌号", hudText());
		// Neither refusal sends an add request or closes the form.
		assertTrue(StubBackend.requests("customer/add.cgi").isEmpty());
		assertFalse(edit.isFinishing());
	}

	/** Waits until every plate lookup the typing started has been answered. */
	private static void awaitPlateLookups(EditCustomerInfoActivity edit) {
		// Counts every request the activity's queue finishes, whatever its kind.
		java.util.concurrent.atomic.AtomicInteger answered = new java.util.concurrent.atomic.AtomicInteger();
		edit.getRequestQueue().addRequestFinishedListener(request -> answered.incrementAndGet());
		// Done once at least one lookup is recorded and the finished count has caught up with the
		// number of lookups recorded.
		Await.until("plate lookups answered", () -> !StubBackend.requests("customer/detail.cgi").isEmpty()
				&& answered.get() >= StubBackend.requests("customer/detail.cgi").size());
	}

	/**
	 * Sets the three plate fields directly, as typing would.
	 */
	private static void enterPlate(Activity edit, String province, String city, String number) {
		((TextView) edit.findViewById(R.id.select_province_btn)).setText(province);
		((TextView) edit.findViewById(R.id.select_city_btn)).setText(city);
		((TextView) edit.findViewById(R.id.edt_carnumber)).setText(number);
	}

	/**
	 * Checks that the route resolves to the expected class before building it, so a route mapped
	 * to another screen fails here.
	 */
	private static <T extends Activity> T open(String path, Class<T> type) {
		Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), path);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Package-private so tests elsewhere in this package can read the message dialog.
	 */
	static String hudText() {
		return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.textView);
	}

	/**
	 * Returns null when the id is absent from that view tree, so a waiting condition reads false
	 * instead of throwing.
	 */
	private static String text(View root, int id) {
		TextView view = root.findViewById(id);
		return view == null ? null : view.getText().toString();
	}
}
