/*
 * Drives the category goods list screen against a stubbed backend and checks the form fields of
 * each product list request it sends. The fixture opens the screen through the router path for
 * category "2" and waits until the list adapter holds two goods. Each test then reads the recorded
 * /v1/listProduct.do requests in the order they were sent, to check paging, the sort order and the
 * search keyword. The search test also reads the keyword history that the screen keeps in shared
 * preferences.
 */
package com.jalnetro.market.view.shop.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.shop.goodslist.AutoSpaceShopGoodsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stubserver.StubServer.RecordedRequest;

/** Goods list of a category: its products, the two sort orders, and a keyword search kept in the history. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {

	/**
	 * Built anew by the fixture before every test, so clicks and searches in one test never reach
	 * the screen of another.
	 */
	private AutoSpaceShopGoodsListActivity list;

	@Before
	public void openFromCategory() {
		// The stub data must be served before the activity is built, because setup() already sends
		// the first product list request.
		StubBackend.serve("src/test/data/shop-goods-list");
		list = Robolectric.buildActivity(AutoSpaceShopGoodsListActivity.class, Routers.resolve(RuntimeEnvironment.getApplication(),
				RouterUtils.getAutoSpaceShopGoodsListRouterPath(false, "机油", "2", null, null, null))).setup().get();
		ListView goods = list.findViewById(R.id.goods_listview);
		// Two rows is the size of the stub data set, so once the count reaches two the opening
		// request has been answered and drawn.
		Await.until("goods", () -> goods.getAdapter() != null && goods.getAdapter().getCount() == 2);
	}

	/**
	 * Returns the form of the most recent product list request. It throws if none was recorded, so
	 * it is only called after at least one request.
	 */
	private static Map<String, String> lastGoodsQuery() {
		List<RecordedRequest> r = StubBackend.requests("/v1/listProduct.do");
		return r.get(r.size() - 1).form();
	}

	@Test
	public void categoryGoodsAndTheTwoSortOrders() {
		// The request sent on opening is the first recorded; it has no orderTypes field, so the
		// backend's default order applies.
		Map<String, String> first = StubBackend.requests("/v1/listProduct.do").get(0).form();
		assertEquals("2", first.get("categoryId"));
		assertEquals("1", first.get("pageNumber"));
		assertFalse(first.containsKey("orderTypes"));

		list.findViewById(R.id.price_sort_btn).performClick();
		// Waiting for exactly two requests shows that the price sort click sent one new query.
		// That query asks for price descending, then sales descending.
		Await.until("price sort", () -> StubBackend.requests("/v1/listProduct.do").size() == 2);
		assertEquals("priceDesc,salesDesc", lastGoodsQuery().get("orderTypes"));

		// The sales sort click sends a third query, with sales ascending first and price
		// descending second, and it still carries the category.
		list.findViewById(R.id.sales_sort_btn).performClick();
		Await.until("sales sort", () -> StubBackend.requests("/v1/listProduct.do").size() == 3);
		assertEquals("salesAsc,priceDesc", lastGoodsQuery().get("orderTypes"));
		assertEquals("2", lastGoodsQuery().get("categoryId"));
	}

	@Test
	public void searchWithinTheCategoryIsAskedAndRemembered() {
		// The count is taken before typing, so the wait below notices the search request itself
		// and not the request sent on opening.
		int before = StubBackend.requests("/v1/listProduct.do").size();
		EditText search = list.findViewById(R.id.search_et);
		search.setText("0W-20");
		// The search runs from the keyboard's search action, not from a button click.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Await.until("search", () -> StubBackend.requests("/v1/listProduct.do").size() > before);
		assertEquals("0W-20", lastGoodsQuery().get("keyWords"));
		assertEquals("2", lastGoodsQuery().get("categoryId"));
		// The history is stored as a JSON array string under the history key; after one search it
		// holds only that keyword.
		assertEquals("[\"0W-20\"]", SPUtils.get(list, SharePerferenceConstant.AUTOSPACE_SHOP_SEARCH_KEYWORD_HISTROY.toString(), ""));
	}
}
