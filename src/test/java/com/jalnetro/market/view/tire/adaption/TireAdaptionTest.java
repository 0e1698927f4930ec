/*
 * Tests tire fitment search under Robolectric. It finds tires and car models by a size picked from
 * three popup lists, refuses a search while a size part is missing, and lists the sizes of a
 * picked car. Before each test, the search screen is opened from its route. The width popup is
 * clicked until it appears, which shows the size lists have loaded, and is then dismissed. pick
 * opens a size button's popup and clicks a row, and each following screen is built from an intent
 * the search screen queued.
 */
package com.jalnetro.market.view.tire.adaption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.helper.selectcar.activity.SelectCarBrandActivity;
import com.jalnetro.market.view.tire.adaption.activity.TireAdaptionActivity;
import com.jalnetro.market.view.tire.adaption.activity.TireAdaptionCarModelInfoActivity;
import com.jalnetro.market.view.tire.adaption.activity.TireAdaptionSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TireAdaptionTest {

	/**
	 * The application shadow gives access to the latest popup window that pick and the setup read.
	 */
	private Application app;
	private TireAdaptionSearchActivity search;

	@Before
	public void openSearch() {
		app = RuntimeEnvironment.getApplication();
		StubBackend.serve("src/test/data/tire-adaption");
		search = Robolectric.buildActivity(TireAdaptionSearchActivity.class,
				Routers.resolve(app, RouterUtils.getTireAdaptionSearchRouterPath())).setup().get();
		Button width = search.findViewById(R.id.widthSpinnerButton);
		// Each poll clicks again because a click before the sizes arrive opens no popup; the first
		// popup seen ends the wait.
		Await.until("tire sizes offered", () -> {
			width.performClick();
			return shadowOf(app).getLatestPopupWindow() != null;
		});
		// Dismissed so each test's first pick starts with no popup open.
		shadowOf(app).getLatestPopupWindow().dismiss();
	}

	/** A size picked from the lists finds its tires and the car models that take it. */
	@Test
	public void byTireSizeFindsTiresAndCarModels() {
		// Rows 1, 0 and 1 select width 205, aspect ratio 55 and rim 16, as the request body check
		// below confirms.
		pick(R.id.widthSpinnerButton, 1);
		pick(R.id.aspectratioSpinnerButton, 0);
		pick(R.id.rimSpinnerButton, 1);

		search.findViewById(R.id.goToSearchTireButton).performClick();
		// The tire list is started at once by the click, so its intent is taken without waiting;
		// the list fills after its own request.
		Intent toTires = shadowOf(search).getNextStartedActivity();
		TireAdaptionActivity tires = Robolectric.buildActivity(TireAdaptionActivity.class, toTires).setup().get();
		ListView tireList = tires.findViewById(R.id.lv_myinventory);
		Await.until("tires listed", () -> tireList.getChildCount() == 1);
		assertEquals("Tyre 205/55R16 91V", ((TextView) tireList.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		String sent = StubBackend.requests("search_tire.cgi").get(0).bodyText();
		// The body is also the assertion message, so a failing run shows what was sent.
		assertTrue(sent, sent.contains("tireWidth=205") && sent.contains("tireAspectratio=55") && sent.contains("tireRim=16"));

		// The same picked size drives the car model search.
		search.findViewById(R.id.adaptionCarButton).performClick();
		TireAdaptionCarModelInfoActivity cars = Robolectric.buildActivity(TireAdaptionCarModelInfoActivity.class,
				shadowOf(search).getNextStartedActivity()).setup().get();
		ListView carList = cars.findViewById(R.id.listView);
		Await.until("car models listed", () -> carList.getChildCount() == 1);
		assertEquals("VW-Golf", ((TextView) carList.getChildAt(0).findViewById(R.id.carBrandNameTextView)).getText().toString());
		assertEquals("1.4T", ((TextView) carList.getChildAt(0).findViewById(R.id.carEngineTextView)).getText().toString());
	}

	/** Searching before a size is picked names what is missing and opens nothing. */
	@Test
	public void sizeMustBePickedFirst() {
		// Only the width is picked, so the message names the aspect ratio, the first part still
		// missing.
		pick(R.id.widthSpinnerButton, 0);
		search.findViewById(R.id.goToSearchTireButton).performClick();
		// Idling the main looper runs posted work so the progress text is set before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请选择扁平比", search.KProgressHUDTextView.getText().toString());
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	/**
	 * A car picked in the car picker lists its tire sizes; each size opens the tire search, a size
	 * without aspect ratio searches 80, and a size that cannot be read is refused.
	 */
	@Test
	public void byCarModelListsItsSizes() {
		search.findViewById(R.id.goToSelectCarBrandAndModel).performClick();
		// The picker is started for a result, and that start is also queued as a plain start, so
		// it is drained here and later reads see only the size clicks.
		Intent picker = shadowOf(search).getNextStartedActivityForResult().intent;
		shadowOf(search).getNextStartedActivity();
		assertEquals(SelectCarBrandActivity.class.getName(), picker.getComponent().getClassName());
		// The sizes come as one semicolon-separated string with stray spaces: a full size, 175r14
		// without an aspect ratio, and 215/60 without a rim.
		shadowOf(search).receiveResult(picker, Activity.RESULT_OK, new Intent()
				.putExtra("name", "VW Golf").putExtra("tires", "205/55R16; 175r14;215/60"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("VW Golf", ((TextView) search.findViewById(R.id.carBrandNameTextView)).getText().toString());
		LinearLayout sizes = search.findViewById(R.id.adaptionInfoLinearLayout);
		assertEquals(3, sizes.getChildCount());

		sizes.getChildAt(0).findViewById(R.id.button).performClick();
		Intent first = shadowOf(search).getNextStartedActivity();
		// Example: 205/55R16 becomes width 205, ratio 55 and rim 16.
		assertEquals("205|55|16", first.getStringExtra("sectionWidth") + "|" + first.getStringExtra("aspectRatio") + "|" + first.getStringExtra("rimDiameter"));
		sizes.getChildAt(1).findViewById(R.id.button).performClick();
		Intent second = shadowOf(search).getNextStartedActivity();
		// 175r14 has no aspect ratio, so 80 is filled in, and the lower-case r is still read.
		assertEquals("175|80|14", second.getStringExtra("sectionWidth") + "|" + second.getStringExtra("aspectRatio") + "|" + second.getStringExtra("rimDiameter"));
		sizes.getChildAt(2).findViewById(R.id.button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// 215/60 has no rim diameter, so matching fails with a message and no screen is started.
		assertEquals("轮胎规格匹配失败", search.KProgressHUDTextView.getText().toString());
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	/**
	 * Assumes the latest popup is the one this click opened, then clicks the given row of its
	 * list.
	 */
	private void pick(int buttonId, int row) {
		Button button = search.findViewById(buttonId);
		button.performClick();
		ListView choices = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popwindow_listview);
		shadowOf(choices).performItemClick(row);
	}
}
