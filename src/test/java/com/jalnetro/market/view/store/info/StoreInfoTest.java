/*
 * Covers the store info screen under Robolectric: loading the store and its service info, editing
 * the open time, the rescue radius and the signature, and the requests each edit sends. Before
 * each test, a login user with store id 8801 is stored, stored store info is deleted, and the
 * cookie is set, so the screen has to fetch the store and cache it. open builds the screen from
 * the store info route, and isEditSign decides whether the signature dialog opens at once. Edits
 * go through the dialog returned by ShadowDialog.getLatestDialog, and sent bodies are read back
 * from the served requests.
 */
package com.jalnetro.market.view.store.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.store.info.bean.AppLoginUserBean;
import com.wx.wheelview.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StoreInfoTest {

	/**
	 * Typed as APPApplication to reach its DAOs and session for seeding and reading stored beans.
	 */
	private APPApplication app;

	@Before
	public void loggedInWithoutStoredStore() {
		StubBackend.serve("src/test/data/store-info");
		app = (APPApplication) RuntimeEnvironment.getApplication();
		// insertOrReplace overwrites any row left under LOGIN_USER_ID by an earlier test instead
		// of adding a second one.
		app.getAppLoginUserBeanDao().insertOrReplace(new AppLoginUserBean(APPApplication.LOGIN_USER_ID, 8801L, "c00kie"));
		// With no stored store, the backend is the only source, which the cache check in
		// showsStoreAndChangesOpenTime relies on.
		app.getSession().getAppStoreInfoBeanDao().deleteAll();
		PhoneConfiguration.getInstance().cookie = "c00kie";
	}

	private StoreInfoActivity open(boolean isEditSign) {
		Intent intent = Routers.resolve(app, RouterUtils.getStoreInfoRouterPath(isEditSign));
		return Robolectric.buildActivity(StoreInfoActivity.class, intent).setup().get();
	}

	/** store_info: the store from the backend (kept for next time), its QR code and its service info; the open time is changed on the wheels and sent. */
	@Test
	public void showsStoreAndChangesOpenTime() {
		StoreInfoActivity activity = open(false);
		TextView name = activity.findViewById(R.id.store_name_tv);
		Await.until("store shown", () -> "Ringwood Tyres".equals(name.getText().toString()));
		assertNotNull("store QR code", ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.qr_iv)).getDrawable()).getBitmap());
		// Reads the cache by the store id 8801 seeded above, proving the fetched store was stored.
		assertEquals("Ringwood Tyres", app.getAppStoreInfoBean(8801L).getStoreName());
		TextView openTime = activity.findViewById(R.id.openTimeInfoTextView);
		Await.until("service info shown", () -> "08:00 - 18:00".equals(openTime.getText().toString()));
		assertEquals("服务内容：换胎", ((TextView) activity.findViewById(R.id.serviceInfoTextView)).getText().toString());

		// The click opens the open-time dialog, which is then looked up as the latest dialog.
		activity.findViewById(R.id.openTimeInfoView).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((WheelView<?>) dialog.findViewById(R.id.start_wv)).setSelection(9);
		dialog.findViewById(R.id.positiveBtn).performClick();
		Await.until("open time sent", () -> !StubBackend.requests("updateStoreBaseInfo").isEmpty());
		JsonObject sent = JsonParser.parseString(StubBackend.requests("updateStoreBaseInfo").get(0).bodyText()).getAsJsonObject();
		assertEquals("09:00", sent.get("saleTimeStart").getAsString());
		assertEquals("18:00", sent.get("saleTimeEnd").getAsString());
		// Read with no further wait after the request is seen, so the label must show the new
		// range by then.
		assertEquals("09:00 - 18:00", openTime.getText().toString());
	}

	/** Rescue service: offering it needs a radius of at least 1 km; with one it is sent and shown. */
	@Test
	public void rescueNeedsARadius() {
		StoreInfoActivity activity = open(false);
		TextView rescue = activity.findViewById(R.id.supportRescueInfoTextView);
		Await.until("service info shown", () -> "抢修半径5公里".equals(rescue.getText().toString()));

		activity.findViewById(R.id.supportRescueInfoView).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.distance_et)).setText("");
		dialog.findViewById(R.id.positiveBtn).performClick();
		assertEquals("请输入抢修半径", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(0, StubBackend.requests("updateStoreBaseInfo").size());

		// A new click and lookup give the dialog that is showing now, for the valid attempt.
		activity.findViewById(R.id.supportRescueInfoView).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.distance_et)).setText("8");
		dialog.findViewById(R.id.positiveBtn).performClick();
		Await.until("rescue sent", () -> !StubBackend.requests("updateStoreBaseInfo").isEmpty());
		JsonObject sent = JsonParser.parseString(StubBackend.requests("updateStoreBaseInfo").get(0).bodyText()).getAsJsonObject();
		// Radius 8 is sent as a number with the support flag true, and the label then reads 8 km.
		assertEquals(8, sent.get("aidRadius").getAsInt());
		assertEquals(true, sent.get("isSupportAid").getAsBoolean());
		assertEquals("抢修半径8公里", rescue.getText().toString());
	}

	/** store_info?isEditSign=true (the mine tab's sign entry): the signature dialog opens; a blank one is refused, a new one is sent and shown. */
	@Test
	public void editsTheStoreSignature() {
		StoreInfoActivity activity = open(true);
		TextView sign = activity.findViewById(R.id.storeSnTv);
		Await.until("signature shown", () -> "Open daily".equals(sign.getText().toString()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText edit = dialog.findViewById(R.id.storeSnEdit);
		// The error view starts hidden; a whitespace-only signature shows it and sends nothing, so
		// blank counts after trimming.
		assertEquals(android.view.View.GONE, dialog.findViewById(R.id.error_view).getVisibility());
		edit.setText("  ");
		dialog.findViewById(R.id.positiveBtn).performClick();
		assertEquals(android.view.View.VISIBLE, dialog.findViewById(R.id.error_view).getVisibility());
		assertEquals(0, StubBackend.requests("sign/update").size());

		edit.setText("Tyres fitted while you wait");
		dialog.findViewById(R.id.positiveBtn).setClickable(true);
		dialog.findViewById(R.id.positiveBtn).performClick();
		Await.until("signature saved", () -> "Tyres fitted while you wait".equals(sign.getText().toString()));
		// The first sign/update request carries the text exactly as typed in its storeSign form
		// field.
		assertEquals("Tyres fitted while you wait", StubBackend.requests("sign/update").get(0).form().get("storeSign"));
	}

	/** The shown signature is already decoded: editing it again offers it as shown, with its % and +. */
	@Test
	public void reEditsASignatureWithPercentAndPlus() {
		StoreInfoActivity activity = open(true);
		TextView sign = activity.findViewById(R.id.storeSnTv);
		Await.until("signature shown", () -> "Open daily".equals(sign.getText().toString()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.storeSnEdit)).setText("100% tyres + rims");
		// Percent and plus change meaning under form or URL decoding, so they reveal any second
		// decoding of the shown text.
		dialog.findViewById(R.id.positiveBtn).performClick();
		Await.until("signature saved", () -> "100% tyres + rims".equals(sign.getText().toString()));

		activity.findViewById(R.id.storeSnEditBtn).performClick();
		// Reopening through the edit button must prefill the dialog with the text exactly as it is
		// shown.
		assertEquals("100% tyres + rims", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.storeSnEdit)).getText().toString());
	}
}
