/*
 * Drives the goods detail screen for goods 501. It waits for the product query and for the product
 * name in the view tree, then switches the pager to the details tab and checks the URL the web
 * view loaded. It then opens the size popup and adds to the cart. The popup is reached through a
 * private field by reflection, and the badge count starts at 5 in shared preferences so the wait
 * can see the server's value replace it.
 */
package com.jalnetro.market.view.shop.main;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.shop.detail.AutoSpaceShopGoodsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Goods detail: the product's info, add to cart from the size popup, and the cart count it brings back. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

	@Test
	public void addToCartFromTheSizePopupUpdatesTheCartCount() throws Exception {
		StubBackend.serve("src/test/data/shop-goods-detail");
		// Seeded with 5 so the final wait on 6 passes only once the add-to-cart answer has
		// overwritten the stored count.
		SPUtils.put(RuntimeEnvironment.getApplication(), SharePerferenceConstant.AUTOSPACE_SHOP_SHOPPING_CART_COUNT.toString(), 5);
		AutoSpaceShopGoodsDetailActivity detail = Robolectric.buildActivity(AutoSpaceShopGoodsDetailActivity.class,
				Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getAutoSpaceShopGoodsDetailRouterPath(501L))).setup().get();
		// All three must hold: the query was sent, the pager exists, and the product name is drawn
		// somewhere in the window.
		Await.until("product loaded", () -> !StubBackend.requests("/v1/icQuery.do").isEmpty()
				&& detail.findViewById(R.id.pager) != null && hasText(detail.getWindow().getDecorView(), "机油 5W-30 4L"));
		assertEquals("501", StubBackend.requests("/v1/icQuery.do").get(0).form().get("id"));

		// The details tab loads the product's introduction page when it is selected.
		((android.support.v4.view.ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(1);
		// Lets the tab switch, and the page load it posts, run before the loaded URL is read.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		com.jalnetro.market.base.view.DisLongPressWebView web = detail.findViewById(R.id.webview);
		assertEquals("https://s.d.autoshop.example/product/501.html",
				org.robolectric.Shadows.shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());

		detail.findViewById(R.id.add_to_cart_btn).performClick();
		// The size popup is read from the activity's sizeWindow field, since a PopupWindow is
		// shown in its own window outside the activity's view tree.
		PopupWindow sizes = field(detail, "sizeWindow");
		assertEquals(true, sizes.isShowing());
		sizes.getContentView().findViewById(R.id.pop_add_to_cart_btn).performClick();
		Await.until("added", () -> !StubBackend.requests("/v1/cartAdd.do").isEmpty());
		assertEquals("501", StubBackend.requests("/v1/cartAdd.do").get(0).form().get("id"));
		// A single add from the popup sends a quantity of 1.
		assertEquals("1", StubBackend.requests("/v1/cartAdd.do").get(0).form().get("quantity"));
		// The server's cart quantity is kept for the badge.
		Await.until("cart count", () -> Integer.valueOf(6).equals(SPUtils.get(detail, SharePerferenceConstant.AUTOSPACE_SHOP_SHOPPING_CART_COUNT.toString(), 0)));
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object o, String name) throws ReflectiveOperationException {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	/**
	 * Depth-first search of the view tree for a TextView, or a subclass such as a Button, whose
	 * text contains the given string.
	 */
	private static boolean hasText(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) if (hasText(g.getChildAt(i), text)) return true;
		}
		return false;
	}
}
