/*
 * Drives the store agreement list under Robolectric: the agreement_list route is resolved to
 * StoreAgreementActivity, the list fills from served data, and item clicks are checked for what
 * they start. A signed row shows its validity range and an unsigned row shows a prompt to sign.
 * The footer row starts nothing. The unsigned row starts the web view loader with a Base64-encoded
 * URL that carries its contract type.
 */
package com.jalnetro.market.view.store.agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.ShowAndStoreScreens;
import com.jalnetro.market.view.browser.UniversalWebViewLoaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreAgreementTest {

	/** agreement_list (mine tab): the contracts with their state; an unsigned one hands over to the signing page in the browser, with its contract type. */
	@Test
	public void listsContractsAndHandsOverToSigning() {
		StubBackend.serve("src/test/data/store-agreement");
		// Resolving the route instead of building an intent by hand makes the test depend on the
		// router mapping agreement_list to this activity.
		Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), "jalnetro://agreement_list");
		StoreAgreementActivity activity = Robolectric.buildActivity(StoreAgreementActivity.class, intent).setup().get();
		ListView list = activity.findViewById(R.id.listView);
		// The count is polled because the rows arrive from the served data after setup returns, so
		// a single check would race the load.
		Await.until("contracts listed", () -> list.getAdapter().getCount() == 3); // 2 + the explanation footer
		View signed = list.getAdapter().getView(0, null, list);
		assertEquals("有效期：2026-01-01至2027-12-31", ((TextView) signed.findViewById(R.id.valid_time_tv)).getText().toString());
		View unsigned = list.getAdapter().getView(1, null, list);
		assertEquals("请点击查看并签约协议", ((TextView) unsigned.findViewById(R.id.valid_time_tv)).getText().toString());

		// The explanation footer under the rows opens nothing.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
		// peekNextStartedActivity does not consume the queue, so the unsigned-row click below is
		// judged on its own started intent.
		assertNull(org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity());

		list.performItemClick(unsigned, 1, 0);
		Intent browser = ShowAndStoreScreens.nextStarted(activity, UniversalWebViewLoaderActivity.class);
		assertNotNull(browser);
		// The loader receives its target Base64-encoded in urlPath, so it is decoded with the
		// default flags before comparing it with the detail endpoint plus row 1's contract type.
		String url = new String(Base64.decode(browser.getStringExtra("urlPath"), Base64.DEFAULT));
		assertEquals(URLInterface.Companion.getNATIVE_API_STORE_AGREEMENT_DETAIL() + "?storeSignContractType=5", url);
	}
}
