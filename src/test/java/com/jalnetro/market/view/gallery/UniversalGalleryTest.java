/*
 * Opens the gallery screen through its route with three image URLs and a start index of 1, then
 * checks that the pager holds all three pages and shows the second. It taps the download button,
 * waits for the success message and checks that the stub backend was asked for the chosen image's
 * path.
 */
package com.jalnetro.market.view.gallery;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.views.GalleryViewPager;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.ShowAndStoreScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UniversalGalleryTest {

	/**
	 * Three URLs, so index 1 is neither the first nor the last page and a wrong start position
	 * shows up in the assertions.
	 */
	private static final String[] IMAGES = {
			"https://static.autoshop.example/g/0.png",
			"https://static.autoshop.example/g/1.png",
			"https://static.autoshop.example/g/2.png"};

	/** Opened as its callers do (gallery route + GALLERY_LIST/GALLERY_POSITION): shows the chosen image; "save" fetches that image and stores it. */
	@Test
	public void showsChosenImageAndSavesIt() {
		StubBackend.serve("src/test/data/gallery");
		Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getGalleryRouterPath());
		// The extras are added to the intent the router resolves, so the activity sees the same
		// keys its callers send.
		intent.putExtra("GALLERY_POSITION", 1);
		intent.putExtra("GALLERY_LIST", IMAGES);

		UniversalGalleryActivity activity = Robolectric.buildActivity(UniversalGalleryActivity.class, intent).setup().get();
		GalleryViewPager pager = activity.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());

		activity.findViewById(R.id.downloadImageBottom).performClick();
		Await.until("saved", () -> "保存成功".equals(ShowAndStoreScreens.hudText()));
		// Only the path is compared, because the stub records the request it served and not the
		// host.
		assertEquals("/g/1.png", StubBackend.requests("1.png").get(0).path);
	}
}
