/*
 * Robolectric tests of the tire install-and-patch screen, opened through the app router against
 * fixtures that StubBackend serves from a data folder. Each test switches the pager to the patch
 * tab. It then either feeds CameraManager a QR picture printed by ScannerDevice or waits for the
 * protocol notice, and checks on-screen text and the requests StubBackend recorded. ScannerDevice
 * is set up before every test. Each step that hangs on a load, a scan, an upload or a dialog goes
 * through Await.until instead of asserting at once.
 */
package com.jalnetro.market.view.tire.installandpatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.google.app.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.base.view.DisLongPressWebView;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.DevicePictures;
import com.jalnetro.market.testsupport.ScannerDevice;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.tire.installandpatch.fragment.TirePatchScanCodeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class InstallAndPatchTest {

	/**
	 * Set by device() before each test and used by open() to resolve the router path.
	 */
	private Application app;

	@Before
	public void device() {
		app = RuntimeEnvironment.getApplication();
		ScannerDevice.setUp(app);
	}

	/**
	 * The first tab shows the service orders page; the patch tab of a signed store scans a coupon,
	 * takes its three photos and submits them.
	 */
	@Test
	public void serviceOrdersAndPatchCouponSubmitted() throws Exception {
		StubBackend.serve("src/test/data/tire-patch");
		TireInstallAndPatchActivity activity = open();
		DisLongPressWebView orders = activity.findViewById(R.id.webview);
		// The URL is passed as the message so a failure shows which page the first tab actually
		// loaded.
		assertTrue(orders.getUrl(), orders.getUrl().startsWith(URLInterface.Companion.getSITE_URL_SERVICE_ORDER()));

		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
		// The scanner counts as shown only when the capture view exists and the history button is
		// visible; the refused-protocol test shows that button stays GONE for an unsigned store.
		Await.until("scanner shown", () -> activity.findViewById(R.id.zxing_view) != null
				&& activity.findViewById(R.id.tire_patch_history_btn).getVisibility() == View.VISIBLE);
		Await.until("camera open", () -> CameraManager.get().isOpen());
		CameraManager.get().showPicture(ScannerDevice.printed(BarcodeFormat.QR_CODE, "ABC123456789012"));
		Await.until("coupon shown", () -> activity.findViewById(R.id.scan_success_info_view).getVisibility() == View.VISIBLE);
		// The screen shows the last twelve digits of the fifteen-character scan, while the submit
		// below must carry all fifteen.
		assertEquals("123456789012", ((TextView) activity.findViewById(R.id.code_tv)).getText().toString());
		assertEquals("核销后预计获得积分15", ((TextView) activity.findViewById(R.id.expect_point_tv)).getText().toString());

		activity.findViewById(R.id.btn_commit).performClick();
		// Idling the main looper runs the work the click posted, so the HUD text is set before it
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请先上传车尾部照片", activity.KProgressHUDTextView.getText().toString());

		File photo = DevicePictures.add("patch.jpg", new byte[]{1, 2, 3});
		for (int slot : new int[]{R.id.car_photo_iv, R.id.tire_code_iv, R.id.tire_dot_iv}) {
			// The count is taken before the click so the wait expects exactly one new upload; as a
			// fresh local each round, the lambda can capture it.
			int sent = StubBackend.requests("stock_out/upload.cgi").size();
			scanFragment(activity).getView().findViewById(slot).performClick();
			DevicePictures.pick(activity, photo);
			Await.until("photo " + sent + " uploaded", () -> StubBackend.requests("stock_out/upload.cgi").size() == sent + 1);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Commit is clicked again on every check until its confirm dialog with a positive button
		// shows, so a click made before the photos are recorded is retried instead of failing the
		// test.
		Await.until("photos kept", () -> {
			activity.findViewById(R.id.btn_commit).performClick();
			return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
					&& ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn) != null;
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
		Await.until("submitted", () -> activity.findViewById(R.id.scan_success_info_view).getVisibility() == View.GONE);
		// The form body is URL-encoded; decoding it lets the photo URLs and their commas match
		// literally.
		String sent = java.net.URLDecoder.decode(StubBackend.requests("coupon/submit/code").get(0).bodyText(), "UTF-8");
		String url = "https://img.autoshop.example/patch/photo.jpg";
		// Each upload is expected to give the same image URL, so the photo field holds it three
		// times, comma-joined, beside the full scanned code and coupon id 31.
		assertTrue(sent, sent.contains("code=ABC123456789012") && sent.contains("id=31") && sent.contains("photo=" + url + "," + url + "," + url));
	}

	/** A coupon picture that is not a coupon code is refused without asking the server. */
	@Test
	public void wrongCouponRefused() {
		StubBackend.serve("src/test/data/tire-patch");
		TireInstallAndPatchActivity activity = open();
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
		Await.until("scanner shown", () -> activity.findViewById(R.id.zxing_view) != null
				&& activity.findViewById(R.id.tire_patch_history_btn).getVisibility() == View.VISIBLE);
		Await.until("camera open", () -> CameraManager.get() != null && CameraManager.get().isOpen());
		// This code differs from the accepted one in having two letters before the digits instead
		// of three.
		CameraManager.get().showPicture(ScannerDevice.printed(BarcodeFormat.QR_CODE, "AB1234567890123"));
		Await.until("refusal", () -> shownDialog("请扫描正确的补胎券") != null);
		assertTrue(StubBackend.requests("coupon/valid/code").isEmpty());
	}

	/** A store whose protocol was refused sees why and the protocol page; acknowledging it stops the notice. */
	@Test
	public void refusedProtocolShowsReasonAndProtocolPage() {
		// The unsigned fixture makes the patch tab show the refusal notice instead of the scanner.
		StubBackend.serve("src/test/data/tire-patch-unsigned");
		TireInstallAndPatchActivity activity = open();
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
		Await.until("refusal shown", () -> shownDialog("您的协议签署未通过，原因：\n营业执照不清晰") != null);
		assertEquals(View.GONE, activity.findViewById(R.id.tire_patch_history_btn).getVisibility());
		DisLongPressWebView protocol = activity.findViewById(R.id.child_fragment_container).findViewById(R.id.webview);
		assertTrue(protocol.getUrl(), protocol.getUrl().startsWith(URLInterface.Companion.getSITE_URL_TIRE_PATCH_PROTOCOL_PAGE()));
		shownDialog("您的协议签署未通过，原因：\n营业执照不清晰").findViewById(R.id.positiveBtn).performClick();
		// Acknowledging the notice posts alert/update, whose body is checked for needAlert=false.
		Await.until("notice turned off", () -> !StubBackend.requests("coupon/protocol/alert/update").isEmpty());
		assertTrue(StubBackend.requests("coupon/protocol/alert/update").get(0).bodyText().contains("needAlert=false"));
	}

	/**
	 * Returns the first shown dialog that is still showing and whose contentTv text equals content
	 * exactly, or null when none matches, so it works as an Await condition.
	 */
	private static android.app.Dialog shownDialog(String content) {
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			TextView text = d.isShowing() ? d.findViewById(R.id.contentTv) : null;
			if (text != null && content.equals(text.getText().toString())) return d;
		}
		return null;
	}

	/**
	 * Setup takes the activity through create, start and resume, so tests begin from a live
	 * screen.
	 */
	private TireInstallAndPatchActivity open() {
		Intent intent = Routers.resolve(app, RouterUtils.getTireInstallAndPatchRouterPath());
		return Robolectric.buildActivity(TireInstallAndPatchActivity.class, intent).setup().get();
	}

	/**
	 * Looks through the child fragments of each top-level fragment, and fails the test with an
	 * AssertionError when no scan fragment is attached.
	 */
	private static Fragment scanFragment(TireInstallAndPatchActivity activity) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments())
			for (Fragment child : f.getChildFragmentManager().getFragments())
				if (child instanceof TirePatchScanCodeFragment) return child;
		throw new AssertionError("no scan fragment");
	}
}
