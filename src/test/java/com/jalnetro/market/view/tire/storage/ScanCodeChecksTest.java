package com.jalnetro.market.view.tire.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.google.app.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.ScannerDevice;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.tire.storage.activity.TireStoragesScanCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The scan screen's code rules: what the camera reads or the user types is checked before any request. */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeChecksTest {

	private Application app;
	private TireStoragesScanCodeActivity activity;

	@Before
	public void openScannerWithCameraAndLocation() {
		app = RuntimeEnvironment.getApplication();
		ScannerDevice.setUp(app);
		StubBackend.serve("src/test/data/tire-scan-checks");
		activity = Robolectric.buildActivity(TireStoragesScanCodeActivity.class,
				Routers.resolve(app, RouterUtils.getTireStockInScanCodeRouterPath())).setup().get();
	}

	/** A QR code whose text is a path is read from the picture; only its last part, a label code, is checked. */
	@Test
	public void pictureWithPathStyleCodeChecksItsLastPart() {
		CameraManager.get().showPicture(ScannerDevice.printed(BarcodeFormat.QR_CODE, "https://t.example/label/123A12345678"));
		Await.until("code check sent", () -> !StubBackend.requests("code_query_seven.cgi").isEmpty());
		assertTrue(StubBackend.requests("code_query_seven.cgi").get(0).bodyText().contains("barCode=123A12345678"));
	}

	/** A bar code that is neither an 11-character tire code nor a 12-character label code is refused unsent. */
	@Test
	public void pictureWithWrongCodeIsRefusedWithoutRequest() {
		CameraManager.get().showPicture(ScannerDevice.printed(BarcodeFormat.CODE_128, "Z1234567890"));
		Await.until("refusal shown", () -> activity.KProgressHUDTextView != null
				&& "条码格式不正确".equals(activity.KProgressHUDTextView.getText().toString()));

		((TextView) activity.findViewById(R.id.codeInputTextView)).setText("12345678901X");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("条码格式不正确", activity.KProgressHUDTextView.getText().toString());
		assertTrue(StubBackend.requests().isEmpty());
	}

	/** A code the server refused keeps its message: scanning it again shows it without asking again. */
	@Test
	public void refusedCodeIsRememberedWithItsMessage() {
		TextView input = activity.findViewById(R.id.codeInputTextView);
		input.setText("123A12345678");
		Await.until("refusal shown", () -> activity.KProgressHUDTextView != null
				&& "条码已被其他门店入库".equals(activity.KProgressHUDTextView.getText().toString()));
		activity.KProgressHUDTextView.setText("");

		input.setText("123A12345678");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("条码已被其他门店入库", activity.KProgressHUDTextView.getText().toString());
		assertEquals(1, StubBackend.requests("code_query_seven.cgi").size());
		assertEquals("", ((TextView) activity.findViewById(R.id.countTextView)).getText().toString());
	}
}
