/*
 * Drives the shopping cart screen against canned stub answers from src/test/data. openCart and
 * openOneLineCart open the screen through its router path and wait until the adapter holds the
 * expected number of lines. They then have the list view create its rows so row() can reach them.
 * Tests change counts with tap(), which sends a down/up touch pair, and toggle selection with
 * clicks. They then read totals, the confirm intent, HUD messages from the latest dialog and the
 * requests the stub recorded.
 */
package com.jalnetro.market.view.shop.cart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.shop.confirm.AutoSpaceShopConfirmOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Shopping cart: change counts, select, go to confirm with the selected lines, delete. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartTest {

	/**
	 * Each test gets the two-line cart data; the one-line tests replace it by calling serve again
	 * with their own folder.
	 */
	@Before
	public void serve() {
		StubBackend.serve("src/test/data/shop-cart");
	}

	private static AutoSpaceShopShoppingCartActivity openCart() {
		AutoSpaceShopShoppingCartActivity cart = Robolectric.buildActivity(AutoSpaceShopShoppingCartActivity.class,
				Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getAutoSpaceShopShoppingCartRouterPath())).setup().get();
		// The list arrives asynchronously, so the wait needs both a set adapter and the full count
		// of 2 before rows are built.
		Await.until("cart list", () -> cart.getListViewAdapter() != null && cart.getListViewAdapter().getCount() == 2);
		// Without populating, the ListView has no child views in the test, and getChildAt would
		// return null.
		shadowOf((ListView) cart.findViewById(R.id.goods_listview)).populateItems();
		return cart;
	}

	/**
	 * Index i is a child view position, valid only after populateItems and only while all rows fit
	 * on screen, as with these small lists.
	 */
	private static View row(AutoSpaceShopShoppingCartActivity cart, int i) {
		return ((ListView) cart.findViewById(R.id.goods_listview)).getChildAt(i);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Builds a full press from real motion events at the same point, the up ten milliseconds after
	 * the down; the tests use it for the plus and minus buttons instead of performClick.
	 */
	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void countsAndSelectionMakeTheTotalAndGoToConfirm() {
		AutoSpaceShopShoppingCartActivity cart = openCart();
		// Every line starts selected: 2 x 90 + 1 x 45 at the VIP price.
		assertEquals("VIP1合计：¥225.00", text(cart.getWindow().getDecorView(), R.id.shipping_cart_all_goods_price));
		assertEquals("取消全选", ((Button) cart.findViewById(R.id.select_all_btn)).getText().toString());

		// Row 0 goes from 2 to 3 units at 90 each, so the total becomes 3 x 90 + 45 = 315.
		tap(row(cart, 0).findViewById(R.id.plus_ib));
		assertEquals("3", text(row(cart, 0), R.id.buy_amount_et));
		assertEquals("VIP1合计：¥315.00", text(cart.getWindow().getDecorView(), R.id.shipping_cart_all_goods_price));

		// Deselecting row 1 drops its 45 (315 - 45 = 270), and with one line unselected the
		// select-all button offers to select all again.
		row(cart, 1).findViewById(R.id.select_item_iv).performClick();
		assertEquals("VIP1合计：¥270.00", text(cart.getWindow().getDecorView(), R.id.shipping_cart_all_goods_price));
		assertEquals("全选", ((Button) cart.findViewById(R.id.select_all_btn)).getText().toString());

		cart.findViewById(R.id.btn_goto_comfirm_order).performClick();
		Intent confirm = shadowOf(cart).getNextStartedActivity();
		assertEquals(AutoSpaceShopConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
		// Only the selected line is passed on, with its goods id, the raised count of 3 and its
		// cart line id.
		assertEquals("[{\"id\":501,\"num\":3,\"cartItemId\":901}]", confirm.getStringExtra("cartListItem"));
	}

	@Test
	public void deleteRemovesTheSelectedLinesAndKeepsTheCount() {
		AutoSpaceShopShoppingCartActivity cart = openCart();
		// All lines start selected, so this click clears them; the rows are then rebuilt to show
		// the new state.
		cart.findViewById(R.id.select_all_btn).performClick(); // none selected
		shadowOf((ListView) cart.findViewById(R.id.goods_listview)).populateItems();
		cart.findViewById(R.id.btn_goto_comfirm_order).performClick();
		// With nothing selected, the confirm button starts no activity.
		assertEquals(null, shadowOf(cart).getNextStartedActivity());

		row(cart, 1).findViewById(R.id.select_item_iv).performClick();
		cart.findViewById(R.id.delete_btn).performClick();
		Await.until("delete sent", () -> !StubBackend.requests("/v1/cartRemove.do").isEmpty());
		// Only row 1 was reselected, so its cart line id alone is sent for removal.
		assertEquals("902", StubBackend.requests("/v1/cartRemove.do").get(0).form().get("ids"));
		// 3 units in the cart, 1 of them deleted; the list is then loaded again.
		Await.until("count stored", () -> StubBackend.requests("/v1/cartList.do").size() >= 2);
		// The count is kept under the same shared-preference key the goods detail screen updates
		// after adding to the cart.
		assertEquals(2, SPUtils.get(cart, SharePerferenceConstant.AUTOSPACE_SHOP_SHOPPING_CART_COUNT.toString(), 0));
	}

	/** Counts step by whole packs, between one pack (the minimum) and the stock. */
	@Test
	public void countsStepByPacksWithinMinimumAndStock() {
		AutoSpaceShopShoppingCartActivity cart = openOneLineCart("src/test/data/shop-cart-packs");
		// 7 rounded up to whole packs of 3.
		assertEquals("9", text(row(cart, 0), R.id.buy_amount_et));
		// Another pack would make 12, above the stock of 10, so the count stays at 9 and the HUD
		// names the limit.
		tap(row(cart, 0).findViewById(R.id.plus_ib));
		assertEquals("9", text(row(cart, 0), R.id.buy_amount_et));
		assertEquals("该规格不能超过10件", hud());
		// Two steps down go from 9 to 6 to 3, which is one pack and the minimum; the third step is
		// refused.
		tap(row(cart, 0).findViewById(R.id.subtract_ib));
		tap(row(cart, 0).findViewById(R.id.subtract_ib));
		assertEquals("3", text(row(cart, 0), R.id.buy_amount_et));
		tap(row(cart, 0).findViewById(R.id.subtract_ib));
		assertEquals("3", text(row(cart, 0), R.id.buy_amount_et));
		assertEquals("该规格不能少于3件", hud());
		// Three units make 75.00 here, and this data shows no VIP prefix on the total.
		assertEquals("合计：¥75.00", text(cart.getWindow().getDecorView(), R.id.shipping_cart_all_goods_price));
	}

	/** A line whose stock the server leaves out is listed, counted in the total and can be raised. */
	@Test
	public void lineWithoutStockIsListed() {
		AutoSpaceShopShoppingCartActivity cart = openOneLineCart("src/test/data/shop-cart-no-stock");
		// The line has no stock figure but keeps its count of 2 and adds 90 to the total, 45 per
		// unit.
		assertEquals("2", text(row(cart, 0), R.id.buy_amount_et));
		assertEquals("VIP1合计：¥90.00", text(cart.getWindow().getDecorView(), R.id.shipping_cart_all_goods_price));
		// With no stock figure, no upper limit stops the raise: 3 x 45 = 135.
		tap(row(cart, 0).findViewById(R.id.plus_ib));
		assertEquals("3", text(row(cart, 0), R.id.buy_amount_et));
		assertEquals("VIP1合计：¥135.00", text(cart.getWindow().getDecorView(), R.id.shipping_cart_all_goods_price));
	}

	/**
	 * Reads the HUD text from the most recently shown dialog; this throws a NullPointerException
	 * if no dialog was shown.
	 */
	private static String hud() {
		return ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.textView)).getText().toString();
	}

	/** Opens the cart on the given data, once its one line is listed and drawn. */
	private static AutoSpaceShopShoppingCartActivity openOneLineCart(String data) {
		// Replaces the answers set in the @Before method before the screen is built, so the first
		// cart request already gets this data.
		StubBackend.serve(data);
		AutoSpaceShopShoppingCartActivity cart = Robolectric.buildActivity(AutoSpaceShopShoppingCartActivity.class,
				Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getAutoSpaceShopShoppingCartRouterPath())).setup().get();
		Await.until("cart list", () -> cart.getListViewAdapter() != null && cart.getListViewAdapter().getCount() == 1);
		shadowOf((ListView) cart.findViewById(R.id.goods_listview)).populateItems();
		return cart;
	}
}
