/*
 * Tests the tire purchase screen and its product detail under Robolectric against a fixture-backed
 * stub server. The product list, condition popups and cart count all load asynchronously, so each
 * step waits with Await on either the views or the requests StubBackend recorded. Two pieces of
 * fragment state are reached in ways the UI would not use. The product list fragment is found
 * through the fragment manager, and its private popupWindow field is read by reflection. Popup
 * rows are bound and clicked by hand, because Robolectric does not lay out the popup content.
 */
package com.jalnetro.market.view.tire.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.tire.TireScreens;
import com.jalnetro.market.view.tire.purchase.activity.TireProductDetailActivity;
import com.jalnetro.market.view.tire.purchase.activity.TirePurchaseActivity;
import com.jalnetro.market.view.tire.purchase.fragment.TirePurchaseProductViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import stubserver.StubServer.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class TirePurchaseTest {

	static TirePurchaseActivity open() {
		StubBackend.serve("src/test/data/tire-purchase");
		return Robolectric.buildActivity(TirePurchaseActivity.class,
				Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getTirePurchaseRouterPath())).setup().get();
	}

	/**
	 * The first product-list fragment attached to the activity is returned. If none is attached
	 * yet, an AssertionError fails the test, so this must be called after setup.
	 */
	static TirePurchaseProductViewFragment products(TirePurchaseActivity activity) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof TirePurchaseProductViewFragment) return (TirePurchaseProductViewFragment) f;
		}
		throw new AssertionError("no product list");
	}

	/**
	 * Returns the body of the most recent request on the path. With no request recorded, the index
	 * is -1 and get throws, so callers wait for at least one request first.
	 */
	static String lastBody(String path) {
		List<RecordedRequest> r = StubBackend.requests(path);
		return r.get(r.size() - 1).bodyText();
	}

	/** Picks row position of the open condition popup (the fragment's popupWindow). */
	static PopupWindow popupOf(Fragment page) {
		try {
			// The field is looked up on the runtime class only, so it must be declared there and
			// not on a superclass. A null result means no popup has been built yet, which the
			// brand-popup wait relies on.
			java.lang.reflect.Field f = page.getClass().getDeclaredField("popupWindow");
			f.setAccessible(true);
			return (PopupWindow) f.get(page);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Clicks the row at this position in the open condition popup. Robolectric does not lay out
	 * the popup's RecyclerView, so a holder is created and bound for that position and its item
	 * view is clicked as a tap would be.
	 */
	static void pick(Fragment page, int position) throws ReflectiveOperationException {
		PopupWindow popup = popupOf(page);
		RecyclerView rv = popup.getContentView().findViewById(R.id.popwindow_listview);
		RecyclerView.Adapter adapter = rv.getAdapter();
		RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
		adapter.bindViewHolder(holder, position);
		holder.itemView.performClick();
	}

	/**
	 * The product list fills from the server; a tire in stock goes into the purchase cart with the
	 * count entered, and the cart count is asked for again; one out of stock can't be added.
	 */
	@Test
	public void listAddsToCartWithCountAndRefreshesCartCount() {
		TirePurchaseActivity activity = open();
		ListView list = products(activity).getView().findViewById(R.id.lv_tirepurchases);
		// The adapter is set only once products arrive, so it is checked for null before its count
		// is read.
		Await.until("products loaded", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// The cart-count requests made before adding are counted first, so the later wait can tell
		// a new request from the ones sent at startup.
		int countAsked = StubBackend.requests("/store/goods/cartCount").size();
		View inStock = list.getAdapter().getView(0, null, list);
		View none = list.getAdapter().getView(1, null, list);
		assertEquals("¥320.00", ((TextView) inStock.findViewById(R.id.price_tv)).getText().toString());
		assertEquals("数量不足", ((TextView) none.findViewById(R.id.btn_addtopurchasebox)).getText().toString());

		// One plus click raises the row's count from 1 to 2, which the buyCount in the add request
		// then shows.
		inStock.findViewById(R.id.plus_ib).performClick();
		inStock.findViewById(R.id.btn_addtopurchasebox).performClick();
		Await.until("added", () -> StubBackend.requests("/store/goods/panicBuying").size() == 1);
		assertEquals("{\"goodId\":501,\"addTo\":true,\"buyCount\":2}", lastBody("/store/goods/panicBuying"));
		Await.until("cart count asked again", () -> StubBackend.requests("/store/goods/cartCount").size() > countAsked);
		TireScreens.settle(activity);
	}

	/** Brand and size picked from the condition popups go with the product list request. */
	@Test
	public void searchByBrandAndSize() throws Exception {
		TirePurchaseActivity activity = open();
		TirePurchaseProductViewFragment page = products(activity);
		Await.until("conditions loaded", () -> StubBackend.requests("/store/goods/searchCondition").size() > 0
				&& StubBackend.requests("/store/goods/goodList").size() == 1);
		// Runs the tasks pending on the main looper, so answers already received are handed to the
		// fragment before the popup is tried.
		shadowOf(android.os.Looper.getMainLooper()).idle();

		// The conditions' answer may still be on its way to the screen: open the popup once it can.
		Await.until("brand popup", () -> {
			// The click is repeated on every round of the wait until the popup field is set, since
			// a click before the conditions arrive builds no popup.
			page.getView().findViewById(R.id.rl_tire_brand).performClick();
			return popupOf(page) != null;
		});
		// With these fixtures, row 1 of the brand popup is the brand with id 7, shown as BrandX.
		pick(page, 1);
		Await.until("brand query", () -> lastBody("/store/goods/goodList").contains("\"brandId\":7"));
		assertEquals("BrandX", ((TextView) page.getView().findViewById(R.id.tv_tire_brand)).getText().toString());

		// The brand narrows the conditions: wait for them before opening the size popup.
		Await.until("conditions narrowed", () -> StubBackend.requests("/store/goods/searchCondition").size() == 2);
		// Settles the screen so the narrowed conditions are bound before the size popup is opened
		// and read.
		TireScreens.settle(activity);
		page.getView().findViewById(R.id.rl_tire_rim).performClick();
		// Row 2 of the size popup is rim 17. The next list request still carries brandId 7, so the
		// picked filters add up rather than replace each other.
		pick(page, 2);
		Await.until("size query", () -> lastBody("/store/goods/goodList").contains("\"tireRim\":\"17\""));
		assertTrue(lastBody("/store/goods/goodList").contains("\"brandId\":7"));
		TireScreens.settle(activity);
	}

	/** A product opens its detail, which loads it and adds the count entered to the cart. */
	@Test
	public void detailLoadsProductAndAddsToCart() {
		TirePurchaseActivity activity = open();
		ListView list = products(activity).getView().findViewById(R.id.lv_tirepurchases);
		Await.until("products loaded", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		list.getAdapter().getView(0, null, list).performClick();
		// The detail is started for a result rather than shown, so the test takes its intent from
		// the shadow and checks it carries the product id 501.
		ShadowActivity.IntentForResult forDetail = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(501, forDetail.intent.getIntExtra("goodId", -1));

		// Robolectric does not start the next activity by itself, so the detail is built from the
		// captured intent.
		TireProductDetailActivity detail = Robolectric.buildActivity(TireProductDetailActivity.class, forDetail.intent).setup().get();
		TextView add = detail.findViewById(R.id.add_to_cart_btn);
		// The add button is clickable only once the product has loaded, so its state marks the end
		// of the load.
		Await.until("detail loaded", () -> add.isClickable());
		assertEquals("Tire A 205/55R16", ((TextView) detail.findViewById(R.id.product_name_tv)).getText().toString());
		((EditText) detail.findViewById(R.id.buy_amount_et)).setText("20");
		add.performClick();
		Await.until("added", () -> StubBackend.requests("/store/goods/panicBuying").size() == 1);
		// The typed 20 is not sent as it stands: with these fixtures, the detail page sends a
		// buyCount of 8.
		assertTrue(lastBody("/store/goods/panicBuying").contains("\"buyCount\":8"));
		TireScreens.settle(activity, detail);
	}
}
