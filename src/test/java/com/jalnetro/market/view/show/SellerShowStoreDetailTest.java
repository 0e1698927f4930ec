/*
 * Checks the store detail page that lists one store's shows, opened through the route table either
 * with a store id and name or with an activity preview attached. The @Before method serves stub
 * data, stores a login for store 15 and sets the cookie holder, so each test starts logged in. The
 * header and list load asynchronously, so the tests wait with Await.until and then read the
 * recorded stub requests to see which store id the page asked about.
 */
package com.jalnetro.market.view.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.JsonParser;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.show.activity.SellerShowStoreDetailActivity;
import com.jalnetro.market.view.store.active.bean.RsActiveStoreData;
import com.jalnetro.market.view.store.info.bean.AppLoginUserBean;
import com.jalnetro.market.view.store.info.bean.AppStoreInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SellerShowStoreDetailTest {

	/**
	 * Application instance shared by the setup and both tests for DAO access and route resolution.
	 */
	private APPApplication app;

	@Before
	public void loggedIn() {
		StubBackend.serve("src/test/data/seller-show");
		app = (APPApplication) RuntimeEnvironment.getApplication();
		// Store 15 is the logged-in store; the preview test relies on that id when the route
		// carries none.
		app.getAppLoginUserBeanDao().insertOrReplace(new AppLoginUserBean(APPApplication.LOGIN_USER_ID, 15L, "c00kie"));
		PhoneConfiguration.getInstance().cookie = "c00kie";
	}

	/** seller_show_store_detail?STORE_ID&STORE_NAME (a store name tapped in a show): the store's header and its shows only. */
	@Test
	public void showsTheStoreAndItsShows() {
		// The route names store 16, not the logged-in 15, so the requests below show that the
		// route's id is the one used.
		Intent intent = Routers.resolve(app, RouterUtils.getSellerShowStoreDetailRouterPath("16", "Ring Tyres"));
		SellerShowStoreDetailActivity activity = Robolectric.buildActivity(SellerShowStoreDetailActivity.class, intent).setup().get();
		TextView address = activity.findViewById(R.id.storeAddressTextView);
		// The header is filled from the findById.json answer; waiting on the address text ensures
		// that answer arrived.
		Await.until("store header", () -> "2 Ring Rd".equals(address.getText().toString()));
		// The store id goes to findById.json as a query parameter but to searchStoreShow inside
		// the JSON body.
		assertEquals("16", StubBackend.requests("findById.json").get(0).queryParams().get("storeId"));
		RecyclerView list = activity.findViewById(R.id.listView);
		Await.until("shows listed", () -> list.getAdapter().getItemCount() > 1);
		assertEquals("16", JsonParser.parseString(StubBackend.requests("searchStoreShow").get(0).bodyText()).getAsJsonObject().get("storeId").getAsString());
		// The title is built from the STORE_NAME route parameter followed by a fixed suffix.
		assertEquals("Ring Tyres的分享", activity.getTitle().toString());
	}

	/** An activity preview without a store id falls back to the logged-in store and shows the activity above its shows; with neither the page closes. */
	@Test
	public void activityPreviewUsesTheOwnStore() {
		// Stored store info for 15 gives the page its own store to fall back on when the route has
		// no id.
		app.getSession().getAppStoreInfoBeanDao().insertOrReplace(new AppStoreInfoBean(15L, "lucky", "1", "", "", "Lucky Tyres",
				"", "", "1 Main Rd", "", "1", "S15", "77", "", ""));
		RsActiveStoreData preview = new RsActiveStoreData();
		preview.setTitle("Open day");
		preview.setBeginTm("2026-12-20");
		preview.setEndTm("2026-12-21");
		Intent intent = Routers.resolve(app, RouterUtils.getSellerShowStoreDetailRouterPath());
		// The preview travels as a Serializable extra keyed by the bean's simple class name, the
		// key the add screen also uses.
		intent.putExtra(RsActiveStoreData.class.getSimpleName(), preview);
		SellerShowStoreDetailActivity activity = Robolectric.buildActivity(SellerShowStoreDetailActivity.class, intent).setup().get();
		// The preview block is checked without waiting, since its data comes from the intent and
		// not the network.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_preview_ll).getVisibility());
		// The time line joins the begin and end values with a double dash after a fixed label.
		assertEquals("活动时间：2026-12-20--2026-12-21", ((TextView) activity.findViewById(R.id.timeTv)).getText().toString());
		Await.until("own store's shows asked for", () -> !StubBackend.requests("searchStoreShow").isEmpty());
		assertEquals("15", JsonParser.parseString(StubBackend.requests("searchStoreShow").get(0).bodyText()).getAsJsonObject().get("storeId").getAsString());

		// Only create() runs: with neither a store id nor a preview extra, the page must already
		// be finishing after onCreate.
		SellerShowStoreDetailActivity empty = Robolectric.buildActivity(SellerShowStoreDetailActivity.class,
				Routers.resolve(app, RouterUtils.getSellerShowStoreDetailRouterPath())).create().get();
		assertTrue(empty.isFinishing());
	}
}
