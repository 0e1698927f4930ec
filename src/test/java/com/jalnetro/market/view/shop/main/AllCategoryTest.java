/*
 * Drives the all-categories screen opened through its router path. open() waits until the
 * expandable list has its two top-level groups. Tests then expand groups, wait for the children
 * request, click child rows by flat position and read the goods-list intent. A second test checks
 * that an empty answer is remembered and not requested again.
 */
package com.jalnetro.market.view.shop.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.shop.category.AutoSpaceShopAllCategoryActivity;
import com.jalnetro.market.view.shop.goodslist.AutoSpaceShopGoodsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** All categories: top-level groups, children loaded on first expand, a child opens its goods list. */
@RunWith(RobolectricTestRunner.class)
public class AllCategoryTest {

	/** Opens the screen as the shop tab's "all" grid item does. */
	private static AutoSpaceShopAllCategoryActivity open(String data) {
		StubBackend.serve(data);
		AutoSpaceShopAllCategoryActivity all = Robolectric.buildActivity(AutoSpaceShopAllCategoryActivity.class,
				Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getAutoSpaceShopAllCategoryRouterPath())).setup().get();
		ExpandableListView lv = all.findViewById(R.id.lv_all_category);
		// Groups come from an asynchronous request, so the wait needs both the adapter and the
		// full count.
		Await.until("groups", () -> lv.getExpandableListAdapter() != null && lv.getExpandableListAdapter().getGroupCount() == 2);
		return all;
	}

	@Test
	public void expandingAGroupLoadsItsChildrenAndAChildOpensItsGoods() {
		AutoSpaceShopAllCategoryActivity all = open("src/test/data/shop-category");
		ExpandableListView lv = all.findViewById(R.id.lv_all_category);
		// Expanding group 1 sends the children request with that group's category id as pId.
		lv.expandGroup(1);
		Await.until("children", () -> lv.getExpandableListAdapter().getChildrenCount(1) == 3);
		assertEquals("2", StubBackend.requests("/v1/findChildrenByCatId.do").get(0).form().get("pId"));

		// Row 0 is the group itself, the loaded children follow.
		lv.performItemClick(null, lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 2)), 0);
		Intent goods = shadowOf(all).getNextStartedActivity();
		assertEquals(AutoSpaceShopGoodsListActivity.class.getName(), goods.getComponent().getClassName());
		// Child 2 opens the goods list of its own category, with its id and name as extras.
		assertEquals("22", goods.getStringExtra("categoryId"));
		assertEquals("半合成机油", goods.getStringExtra("categoryName"));

		// Child 0 carries the group's own category id, 2, which matches the pId sent above.
		lv.performItemClick(null, lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
		goods = shadowOf(all).getNextStartedActivity();
		assertEquals("2", goods.getStringExtra("categoryId"));
	}

	@Test
	public void aGroupWithoutChildrenIsNotAskedAgain() {
		AutoSpaceShopAllCategoryActivity all = open("src/test/data/shop-category-empty");
		ExpandableListView lv = all.findViewById(R.id.lv_all_category);
		java.util.List<String> finished = new java.util.concurrent.CopyOnWriteArrayList<>();
		// Registered before expanding, so the answer is recorded even though it adds no visible
		// data.
		all.getRequestQueue().addRequestFinishedListener(request -> finished.add(request.getUrl()));
		lv.expandGroup(0);
		Await.until("children answered", () -> finished.stream().anyMatch(u -> u.endsWith("/v1/findChildrenByCatId.do")));
		// The empty answer still leaves one child row.
		assertEquals(1, lv.getExpandableListAdapter().getChildrenCount(0));
		lv.collapseGroup(0);
		// The second expand sends no request and shows the empty-category HUD instead.
		lv.expandGroup(0);
		assertEquals("该分类没有数据", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView)).getText().toString());
		assertEquals(1, StubBackend.requests("/v1/findChildrenByCatId.do").size());
	}
}
