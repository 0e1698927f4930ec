/*
 * Covers the store activity screens: the list, where one activity can be made the default, and the
 * add form, which copies a sample case, saves, or previews on the store's show page. A @Before
 * method serves the store-active stub data before each test. Screens are opened through the route
 * table and linked by hand: intents started for a result are taken from the shadow and fed to the
 * next activity, and results come back with receiveResult. Sent requests are parsed as JSON to
 * check what reached the backend.
 */
package com.jalnetro.market.view.store.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.ShowAndStoreScreens;
import com.jalnetro.market.view.show.activity.SellerShowStoreDetailActivity;
import com.jalnetro.market.view.store.active.activity.ActiveStoreAddActivity;
import com.jalnetro.market.view.store.active.activity.ActiveStoreListActivity;
import com.jalnetro.market.view.store.active.activity.ActiveStoreModelsActivity;
import com.jalnetro.market.view.store.active.bean.RsActiveStoreData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActiveStoreTest {

	@Before
	public void serve() {
		StubBackend.serve("src/test/data/store-active");
	}

	/** store_active_list (from the find tab): page 1 is asked for and listed; the check mark makes a row the default, at most one stays flagged. */
	@Test
	public void listLoadsAndSetsTheDefaultActivity() {
		Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getStoreActiveListRouterPath());
		ActiveStoreListActivity activity = Robolectric.buildActivity(ActiveStoreListActivity.class, intent).setup().get();
		ListView list = activity.findViewById(R.id.listView);
		// The stub serves three activities; the third has ended, which the next test uses.
		Await.until("activities listed", () -> list.getAdapter().getCount() == 3);
		// The first list request must ask for page 1.
		assertEquals(1, JsonParser.parseString(StubBackend.requests("search").get(0).bodyText()).getAsJsonObject().get("currentPage").getAsInt());

		// Row 0 is built from the adapter so its check mark can be clicked directly.
		android.view.View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.linearSelect).performClick();
		// Setting a default goes through the confirm button of the common dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_confirm).performClick();
		// Waits for both the request and the row's flag, since the adapter updates only after the
		// answer.
		Await.until("default set", () -> !StubBackend.requests("availableOpt").isEmpty()
				&& ((RsActiveStoreData) list.getAdapter().getItem(0)).isAvailableFlag());
		// Row 0 has id 11 in the stub data, and that id is what is sent.
		assertEquals("11", JsonParser.parseString(StubBackend.requests("availableOpt").get(0).bodyText()).getAsJsonObject().get("id").getAsString());
		// Row 1 must stay unflagged, so at most one activity is the default.
		assertFalse(((RsActiveStoreData) list.getAdapter().getItem(1)).isAvailableFlag());
	}

	/** An activity that has ended (its end date passed) can't become the default: only a notice shows, nothing is sent. */
	@Test
	public void endedActivityCannotBecomeTheDefault() {
		Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getStoreActiveListRouterPath());
		ActiveStoreListActivity activity = Robolectric.buildActivity(ActiveStoreListActivity.class, intent).setup().get();
		ListView list = activity.findViewById(R.id.listView);
		Await.until("activities listed", () -> list.getAdapter().getCount() == 3);
		// Row 2 is the ended activity.
		list.getAdapter().getView(2, null, list).findViewById(R.id.linearSelect).performClick();
		android.widget.TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_msg);
		assertEquals("\"Summer check\"已结束，请勿设置为默认活动", msg.getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_confirm).performClick();
		// Even after the notice is confirmed, no availableOpt request is made.
		assertTrue(StubBackend.requests("availableOpt").isEmpty());
	}

	/** store_active_add: a case copied from store_active_models fills the form; saving sends the activity and ends the screen with RESULT_OK. */
	@Test
	public void addCopiesAModelCaseAndSavesIt() {
		Intent addIntent = Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getStoreActiveAddRouterPath());
		ActiveStoreAddActivity add = Robolectric.buildActivity(ActiveStoreAddActivity.class, addIntent).setup().get();
		add.findViewById(R.id.modelsBtn).performClick();
		// The models button must open the case list for a result.
		Intent modelsIntent = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(ActiveStoreModelsActivity.class.getName(), modelsIntent.getComponent().getClassName());

		ActiveStoreModelsActivity models = Robolectric.buildActivity(ActiveStoreModelsActivity.class, modelsIntent).setup().get();
		android.widget.LinearLayout cases = models.findViewById(R.id.linearViewTop);
		// The stub serves one sample case.
		Await.until("case listed", () -> cases.getChildCount() == 1);
		cases.getChildAt(0).findViewById(R.id.copyBtn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(models).getResultCode());
		// receiveResult passes the copied case back to the form for the original request.
		shadowOf(add).receiveResult(modelsIntent, Activity.RESULT_OK, shadowOf(models).getResultIntent());
		assertEquals("Winter tyre swap", ((EditText) add.findViewById(R.id.titleEt)).getText().toString());

		add.findViewById(R.id.saveBtn).performClick();
		// Saving is asynchronous; the HUD shows the saved message once the answer arrives.
		Await.until("saved", () -> "保存成功".equals(ShowAndStoreScreens.hudText()));
		JsonObject sent = JsonParser.parseString(StubBackend.requests("save").get(0).bodyText()).getAsJsonObject();
		assertEquals("Winter tyre swap", sent.get("title").getAsString());
		// The end value and picture URL come from the copied case as well.
		assertEquals("2026-11-30", sent.get("endTm").getAsString());
		assertEquals("https://static.autoshop.example/g/2.png", sent.get("photoUrl").getAsString());
		assertEquals("a copied case is saved as a new activity", 0, sent.get("id").getAsLong());
		// The add screen sets RESULT_OK for its caller after saving.
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
	}

	/** The preview hands the form to the store's show page, which shows it as the store activity. */
	@Test
	public void previewShowsTheFormOnTheStorePage() {
		Intent addIntent = Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getStoreActiveAddRouterPath());
		ActiveStoreAddActivity add = Robolectric.buildActivity(ActiveStoreAddActivity.class, addIntent).setup().get();
		((EditText) add.findViewById(R.id.titleEt)).setText("Open day");
		add.findViewById(R.id.previewBtn).performClick();
		Intent preview = ShowAndStoreScreens.nextStarted(add, SellerShowStoreDetailActivity.class);
		assertNotNull(preview);
		// The form travels as a Serializable extra under the bean's simple class name.
		RsActiveStoreData data = (RsActiveStoreData) preview.getSerializableExtra(RsActiveStoreData.class.getSimpleName());
		assertEquals("Open day", data.getTitle());
		// No STORE_ID is set, so the store page falls back to the logged-in store, as the store
		// detail test checks.
		assertTrue(preview.getStringExtra("STORE_ID") == null);
	}
}
