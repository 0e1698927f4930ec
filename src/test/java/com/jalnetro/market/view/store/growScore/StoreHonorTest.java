/*
 * Tests the store honor screen and the grow score detail under Robolectric, with the same data
 * served for each test. With a login cookie set, the first test waits for the rank, level and
 * ratings, then clicks the grow score area and builds the detail from the started intent. The
 * detail's first log request asks for page 1 and lists two score changes. The second test blanks
 * the cookie, so the same click starts the web view loader instead of the detail.
 */
package com.jalnetro.market.view.store.growScore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.ShowAndStoreScreens;
import com.jalnetro.market.view.browser.UniversalWebViewLoaderActivity;
import com.jalnetro.market.view.store.growScore.activity.GrowScoreDetailActivity;
import com.jalnetro.market.view.store.growScore.activity.StoreHonorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreHonorTest {

	@Before
	public void serve() {
		StubBackend.serve("src/test/data/store-honor");
	}

	/** store_honor_detail: the rank and the customers' ratings; the grow score opens its detail, which lists the changes. */
	@Test
	public void honorShowsRankAndRatingsAndOpensGrowScoreDetail() {
		// PhoneConfiguration.getInstance() is shared across tests, so each test sets its own
		// cookie; the two tests need opposite login states.
		PhoneConfiguration.getInstance().cookie = "c00kie";
		Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), "jalnetro://store_honor_detail");
		StoreHonorActivity honor = Robolectric.buildActivity(StoreHonorActivity.class, intent).setup().get();
		TextView growScore = honor.findViewById(R.id.growScoreTv);
		// The label joins the score with the points still missing for the next level; waiting on
		// it also waits for the rank request to be answered.
		Await.until("rank shown", () -> "820(还差80分升级)".equals(growScore.getText().toString()));
		assertEquals("优秀门店", ((TextView) honor.findViewById(R.id.levelNameTv)).getText().toString());
		ListView ratings = honor.findViewById(R.id.listView);
		Await.until("ratings listed", () -> ratings.getAdapter().getCount() == 2);
		View anonymous = ratings.getAdapter().getView(1, null, ratings);
		assertEquals("匿名用户", ((TextView) anonymous.findViewById(R.id.nameTv)).getText().toString());
		// A rating without a name gets the anonymous label, and its three scores are joined as
		// service, technique, environment.
		assertEquals("服务3、技术3、环境3", ((TextView) anonymous.findViewById(R.id.intoTv)).getText().toString());

		honor.findViewById(R.id.linearLayout).performClick();
		Intent detailIntent = ShowAndStoreScreens.nextStarted(honor, GrowScoreDetailActivity.class);
		assertNotNull(detailIntent);
		GrowScoreDetailActivity detail = Robolectric.buildActivity(GrowScoreDetailActivity.class, detailIntent).setup().get();
		ListView changes = detail.findViewById(R.id.listView);
		Await.until("changes listed", () -> changes.getAdapter().getCount() == 2);
		// The detail must start paging at 1, read from the form of the first rank/log/list
		// request.
		assertEquals("1", StubBackend.requests("rank/log/list").get(0).form().get("page"));
		View penalty = changes.getAdapter().getView(1, null, changes);
		// A negative change is shown with its minus sign.
		assertEquals("-10", ((TextView) penalty.findViewById(R.id.detail_value)).getText().toString());
		assertEquals("2026-11-28 16:05", ((TextView) penalty.findViewById(R.id.detail_time)).getText().toString());
	}

	/** Without a login cookie the grow score detail is not opened: the login page is. */
	@Test
	public void growScoreDetailNeedsALogin() {
		PhoneConfiguration.getInstance().cookie = "";
		Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), "jalnetro://store_honor_detail");
		StoreHonorActivity honor = Robolectric.buildActivity(StoreHonorActivity.class, intent).setup().get();
		honor.findViewById(R.id.linearLayout).performClick();
		// Nothing is awaited here: the click is judged only on starting the loader, whatever the
		// honor data has loaded.
		assertNotNull(ShowAndStoreScreens.nextStarted(honor, UniversalWebViewLoaderActivity.class));
	}
}
