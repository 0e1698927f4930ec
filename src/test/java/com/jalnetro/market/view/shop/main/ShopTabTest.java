/*
 * Opens the main activity as a logged-in user, switches to the shop tab, and waits until the
 * stubbed banners, the hot and new product lists and the cart count have reached the screen. count
 * uses find to walk the fragment tree and locate each product list fragment by its
 * fragmentPosition. It returns -1 until the fragment's view and adapter exist, so the waits just
 * keep polling until the lists are built.
 */
package com.jalnetro.market.view.shop.main;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.jalnetro.market.R;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.main.MainActivity;
import com.jalnetro.market.view.shop.main.fragment.AutoSpaceShopMainProductListFragment;
import com.jalnetro.market.view.store.info.bean.AppLoginUserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shop tab: banners, the hot and new product lists, and the cart count. */
@RunWith(RobolectricTestRunner.class)
public class ShopTabTest {

	@Test
	public void shopTabShowsBannersHotAndNewProducts() {
		// A login record is inserted into the app's database before the activity is built, so the
		// main activity starts with user 7 logged in.
		APPApplication app = (APPApplication) RuntimeEnvironment.getApplication();
		app.getAppLoginUserBeanDao().insertOrReplace(new AppLoginUserBean(APPApplication.LOGIN_USER_ID, 7L, "c00kie"));
		PhoneConfiguration.getInstance().cookie = "";
		StubBackend.serve("src/test/data/shop-tab");
		// setup() runs the whole start-up lifecycle. Tab 1 of the bottom bar is then selected to
		// bring up the shop page.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((BottomNavigationBar) main.findViewById(R.id.bottom_navigation)).selectTab(1);

		// The stub data gives two hot products (page 0) and one new product (page 1). A -1 from
		// either page fails the check, so the wait lasts until both lists exist.
		Await.until("hot and new lists", () -> count(main, 0) == 2 && count(main, 1) == 1);
		// Banners without an image are left out.
		Await.until("banners", () -> {
			ConvenientBanner<?> banner = main.findViewById(R.id.convenientBanner);
			// The banner pager holds only the two banners that have images.
			return banner.getViewPager().getAdapter() != null && banner.getViewPager().getAdapter().getCount() == 2;
		});
		// The cart count is read back as a boxed Integer, so it only passes once the value 5 has
		// been stored; the default 0 or a value of another type fails.
		Await.until("cart count", () -> Integer.valueOf(5).equals(SPUtils.get(main, SharePerferenceConstant.AUTOSPACE_SHOP_SHOPPING_CART_COUNT.toString(), 0)));
	}

	/** Items in the product list of the shop tab's page (0 hot, 1 new), or -1 before it is shown. */
	private static int count(MainActivity main, int position) {
		// Returns -1 in three cases: no fragment for that page yet, a fragment with no view yet,
		// or a RecyclerView with no adapter yet.
		AutoSpaceShopMainProductListFragment f = find(main.getSupportFragmentManager(), position);
		if (f == null || f.getView() == null) return -1;
		RecyclerView list = f.getView().findViewById(R.id.product_lv);
		return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
	}

	/**
	 * Depth-first search that tests each fragment itself, then descends into its child fragments.
	 * It returns the first match in manager order, or null if no fragment in the tree matches.
	 */
	private static AutoSpaceShopMainProductListFragment find(FragmentManager fm, int position) {
		for (Fragment f : fm.getFragments()) {
			if (f instanceof AutoSpaceShopMainProductListFragment && ((AutoSpaceShopMainProductListFragment) f).fragmentPosition == position) {
				return (AutoSpaceShopMainProductListFragment) f;
			}
			// Only added fragments are descended into, so fragments that are not attached are
			// skipped together with their children.
			if (f.isAdded()) {
				AutoSpaceShopMainProductListFragment in = find(f.getChildFragmentManager(), position);
				if (in != null) return in;
			}
		}
		return null;
	}
}
