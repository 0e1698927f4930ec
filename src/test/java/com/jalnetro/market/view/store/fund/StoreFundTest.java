/*
 * Exercises the store fund screens under Robolectric: the month list, the per-month detail and the
 * apply form. Before each test, the test data is copied into a temporary folder and the list
 * response is also placed under the current year. That folder is then served with a login cookie
 * set, so a test can rewrite a response in place. Tests move between screens by waiting for the
 * started intent and building the next activity from it. The apply test also grants location
 * permissions, sets a last known GPS fix, and checks the body sent to saveOrUpdate.
 */
package com.jalnetro.market.view.store.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.DevicePictures;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.ShowAndStoreScreens;
import com.jalnetro.market.view.store.fund.activity.StoreFundApplyActivity;
import com.jalnetro.market.view.store.fund.activity.StoreFundDetailActivity;
import com.jalnetro.market.view.store.fund.activity.StoreFundListActivity;
import com.jalnetro.market.view.store.fund.bean.StoreFundListData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class StoreFundTest {

	/**
	 * A fresh folder per test, deleted afterwards, so the response rewritten in
	 * reviewedMonthCannotBeAppliedAgain does not leak into other tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The fund endpoint folder inside the copy, kept so a test can add or replace a response file
	 * before it opens a screen.
	 */
	private Path fund;

	@Before
	public void serveWithThisYearsList() throws Exception {
		// The list asks for fund/list/<this year>: serve the case's list under the current year.
		Path data = tmp.newFolder("data").toPath();
		Path src = Paths.get("src/test/data/store-fund");
		// Files.walk visits a directory before its entries, so each directory is created before
		// the files in it are copied; try-with-resources closes the stream.
		try (Stream<Path> files = Files.walk(src)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				// Resolving by the relative path's string keeps Path objects from the source and
				// target folders from being mixed directly.
				Path to = data.resolve(src.relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(to); else Files.copy(p, to);
			}
		}
		fund = data.resolve("api.s.d.autoshop.example/store/fund");
		Files.createDirectories(fund.resolve("list"));
		Files.copy(fund.resolve("list.json"), fund.resolve("list/" + Calendar.getInstance().get(Calendar.YEAR)));
		StubBackend.serve(data);
		PhoneConfiguration.getInstance().cookie = "c00kie";
	}

	/** store_fund_list (mine tab): this year's months are listed; a reviewed month opens the detail, which shows its result. */
	@Test
	public void listOpensAReviewedMonthsDetail() {
		Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), "jalnetro://store_fund_list");
		StoreFundListActivity list = Robolectric.buildActivity(StoreFundListActivity.class, intent).setup().get();
		ListView lv = list.findViewById(R.id.lv_info);
		// The adapter is only set once the list answer arrives, so null is ruled out before the
		// count of two months is checked.
		Await.until("months listed", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);

		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		// awaitStarted polls, so a detail start that happens only after the click's work completes
		// is still found; the detail is built from that exact intent so its extras select the
		// month.
		Intent detailIntent = awaitStarted(list, StoreFundDetailActivity.class);
		StoreFundDetailActivity detail = Robolectric.buildActivity(StoreFundDetailActivity.class, detailIntent).setup().get();
		assertEquals("500元", ((TextView) detail.findViewById(R.id.memoTv)).getText().toString());
		assertEquals("86分", ((TextView) detail.findViewById(R.id.scoreTv)).getText().toString());
	}

	/** Applying: this month's empty application opens the form; it locates the store, needs a photo per item (uploaded from the picker), then sends it with the location. */
	@Test
	public void applyLocatesUploadsAPhotoAndSubmits() throws Exception {
		Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), "jalnetro://store_fund_list");
		StoreFundListActivity list = Robolectric.buildActivity(StoreFundListActivity.class, intent).setup().get();
		// With the default data this month's application is empty, so pressing apply starts the
		// form rather than a refusal toast.
		list.findViewById(R.id.on_click_apply_btn).performClick();
		Intent applyIntent = awaitStarted(list, StoreFundApplyActivity.class);

		Context app = RuntimeEnvironment.getApplication();
		// Permissions and the fix are set before the form is built, because the address is
		// asserted right after setup with no wait.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.55);
		fix.setLongitude(114.31);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		StoreFundApplyActivity apply = Robolectric.buildActivity(StoreFundApplyActivity.class, applyIntent).setup().get();
		assertEquals("Main Road 1", ((TextView) apply.findViewById(R.id.storeAddressTv)).getText().toString());

		apply.findViewById(R.id.on_click_upload_btn).performClick();
		// Submitting while an item still lacks a photo only shows a toast; the empty request list
		// proves nothing was sent.
		assertEquals("缺少照片请补全", ShadowToast.getTextOfLatestToast());
		assertTrue(StubBackend.requests("saveOrUpdate").isEmpty());

		ListView items = apply.findViewById(R.id.listView);
		// Clicking row 0's image opens the picker, which DevicePictures.takePhoto answers with
		// three bytes; the item's source is set only after the upload answers, hence the wait.
		items.getAdapter().getView(0, null, items).findViewById(R.id.uploadedImage).performClick();
		DevicePictures.takePhoto(apply, new byte[]{1, 2, 3});
		Await.until("photo uploaded", () -> ((StoreFundListData) items.getAdapter().getItem(0)).getSource() != null);

		apply.findViewById(R.id.on_click_upload_btn).performClick();
		Await.until("application sent", () -> !StubBackend.requests("saveOrUpdate").isEmpty());
		JsonObject sent = JsonParser.parseString(StubBackend.requests("saveOrUpdate").get(0).bodyText()).getAsJsonObject();
		// Compared with a tolerance because the coordinates travel as JSON doubles; they must
		// equal the fix set above.
		assertEquals(30.55, sent.get("lat").getAsDouble(), 1e-9);
		assertEquals(114.31, sent.get("lng").getAsDouble(), 1e-9);
		// The item source in the sent body is the URL returned by the upload, not the local
		// picture.
		assertEquals("https://static.autoshop.example/fund/p1.jpg",
				sent.getAsJsonArray("list").get(0).getAsJsonObject().get("source").getAsString());
	}

	/** Only one application a month: once this month's is reviewed, applying again only says so. */
	@Test
	public void reviewedMonthCannotBeAppliedAgain() throws Exception {
		// Overwrites this month's application response with a reviewed one before the list opens,
		// so the apply press meets status yes.
		Files.write(fund.resolve("currentMonthApply"), "{\"code\":0,\"data\":{\"id\":\"40\",\"status\":\"yes\",\"list\":[]}}".getBytes("UTF-8"));
		Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), "jalnetro://store_fund_list");
		StoreFundListActivity list = Robolectric.buildActivity(StoreFundListActivity.class, intent).setup().get();
		list.findViewById(R.id.on_click_apply_btn).performClick();
		Await.until("answer handled", () -> "当月申请已审核，不可多次申请".equals(ShadowToast.getTextOfLatestToast()));
		// A null result means the apply form was not among the screens the list started.
		assertEquals(null, ShowAndStoreScreens.nextStarted(list, StoreFundApplyActivity.class));
	}

	/**
	 * The result sits in a one-slot array because the lambda can only capture effectively final
	 * locals; each poll stores its latest lookup.
	 */
	private static Intent awaitStarted(Activity from, Class<? extends Activity> target) {
		Intent[] found = new Intent[1];
		Await.until(target.getSimpleName() + " started", () -> (found[0] = ShowAndStoreScreens.nextStarted(from, target)) != null);
		assertNotNull(found[0]);
		return found[0];
	}
}
