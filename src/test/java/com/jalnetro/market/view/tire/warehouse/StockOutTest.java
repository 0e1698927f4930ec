/*
 * Exercises the tire stock-out flow with a fake scanner device and StubBackend. A code entered on
 * the scan screen leads to the customer page, where the plate looks up the customer, a car photo
 * is uploaded, and the stock-out is confirmed and polled. The shared steps run in a fixed order.
 * scanOneCode comes first, then the customer page built from the scan screen's started intent,
 * then plateAndPhoto, and only then the confirm click. hud idles the main looper before reading
 * the page's progress text, so messages posted by a click have been shown. Further tests check
 * that the customer survives recreation, that car-model commas round-trip, and that the input
 * rules block sending.
 */
package com.jalnetro.market.view.tire.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.DevicePictures;
import com.jalnetro.market.testsupport.ScannerDevice;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.tire.warehouse.activity.TireWarehouseInputCustomerInfoAndConfirmActivity;
import com.jalnetro.market.view.tire.warehouse.activity.TireWarehouseRecordDetailActivity;
import com.jalnetro.market.view.tire.warehouse.activity.TireWarehouseScanCodeActivity;
import com.jalnetro.market.view.tire.warehouse.bean.TireWarehouseCustomer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import stubserver.StubServer.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class StockOutTest {

	private Application app;

	@Before
	public void scannerDevice() {
		app = RuntimeEnvironment.getApplication();
		// The scanner device is set up on the application before any scan screen is built.
		ScannerDevice.setUp(app);
	}

	/**
	 * A checked code goes on to the customer page; the plate brings the customer, the car photo is
	 * uploaded, and the stock-out is confirmed and polled to its points, then its record opens.
	 */
	@Test
	public void codeCustomerPhotoConfirmAndPoll() throws Exception {
		StubBackend.serve("src/test/data/tire-stock-out");
		TireWarehouseScanCodeActivity scan = scanOneCode();

		// Called directly with a null view, like the other handlers in this file.
		scan.goToInputCustomData(null);
		Intent toCustomer = shadowOf(scan).getNextStartedActivity();
		assertEquals(TireWarehouseInputCustomerInfoAndConfirmActivity.class.getName(), toCustomer.getComponent().getClassName());

		ActivityController<TireWarehouseInputCustomerInfoAndConfirmActivity> c =
				Robolectric.buildActivity(TireWarehouseInputCustomerInfoAndConfirmActivity.class, toCustomer).setup();
		TireWarehouseInputCustomerInfoAndConfirmActivity confirm = c.get();
		// The page opened the picker's camera on arrival
		plateAndPhoto(confirm);
		// The plate goes out URL-encoded in UTF-8, so its first character 浙 appears
		// percent-encoded in the body.
		assertTrue(StubBackend.requests("customer/detail.cgi").get(0).bodyText().contains("carNumber=%E6%B5%99A12345"));

		confirm.findViewById(R.id.comfirmStockOutButton).performClick();
		// The dialog check is repeated on each poll, because getLatestDialog may be null or
		// another dialog until the points dialog appears.
		Await.until("points shown", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.point_tv) != null
				&& "12".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.point_tv)).getText().toString()));
		RecordedRequest out = StubBackend.requests("stock_out/out_six.cgi").get(0);
		// The stock-out body is form-encoded JSON, so it is decoded in UTF-8 before the JSON
		// fields are searched as plain text.
		String info = java.net.URLDecoder.decode(out.bodyText(), "UTF-8");
		assertTrue(info, info.contains("\"licensePlate\":\"浙A12345\"") && info.contains("\"scanner\":\"B1234567890\"")
				&& info.contains("\"carImage\":\"https://img.autoshop.example/car/1.jpg\""));
		assertTrue(StubBackend.requests("stock_out/result_query.cgi").get(0).bodyText().contains("storeStockOutSn=SO-0009"));

		// Dismissing the points dialog leads to the record detail. Idling the main looper runs the
		// posted work before the started intent is read.
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		Intent record = shadowOf(confirm).getNextStartedActivity();
		assertEquals(TireWarehouseRecordDetailActivity.class.getName(), record.getComponent().getClassName());
		assertEquals("SO-0009", record.getStringExtra("uuid"));
		assertTrue(confirm.isFinishing());
	}

	/** A status check the server rejects ends the polling, and the stock-out can be confirmed again. */
	@Test
	public void confirmAgainAfterRejectedStatusCheck() throws Exception {
		StubBackend.serve("src/test/data/tire-stock-out-rejected-check");
		TireWarehouseScanCodeActivity scan = scanOneCode();
		scan.goToInputCustomData(null);
		TireWarehouseInputCustomerInfoAndConfirmActivity confirm = Robolectric.buildActivity(
				TireWarehouseInputCustomerInfoAndConfirmActivity.class, shadowOf(scan).getNextStartedActivity()).setup().get();
		plateAndPhoto(confirm);

		confirm.findViewById(R.id.comfirmStockOutButton).performClick();
		// The HUD view may not exist until something is shown, so it is null-checked before hud
		// reads it. "查询失败" is the status-check failure text.
		Await.until("status checked and rejected", () -> confirm.KProgressHUDTextView != null && "查询失败".equals(hud(confirm)));
		confirm.findViewById(R.id.comfirmStockOutButton).performClick();
		// A second out_six request proves the rejected check ended the polling and the confirm
		// button accepts a new click.
		Await.until("sent again", () -> StubBackend.requests("stock_out/out_six.cgi").size() == 2);
		// The second polling ends here too, before this data folder is left
		Await.until("checked again", () -> StubBackend.requests("stock_out/result_query.cgi").size() == 2);
		// Await keeps looping until one wall-clock second has passed, with no other condition.
		long settled = System.currentTimeMillis() + 1000;
		Await.until("second check answered", () -> System.currentTimeMillis() > settled);
	}

	/** The customer brought back from the customer page survives the scan screen being recreated, and goes out again with the next step. */
	@Test
	public void customerKeptAcrossRecreate() {
		StubBackend.serve("src/test/data/tire-stock-out");
		ActivityController<TireWarehouseScanCodeActivity> c = Robolectric.buildActivity(TireWarehouseScanCodeActivity.class,
				Routers.resolve(app, RouterUtils.getTireWarehouseScanCodeRouterPath())).setup();
		((TextView) c.get().findViewById(R.id.codeInputTextView)).setText("B1234567890");
		Await.until("code listed", () -> "已添加 1 条".equals(((TextView) c.get().findViewById(R.id.countTextView)).getText().toString()));
		c.get().goToInputCustomData(null);
		// The customer page is started for a result. The customer comes back on RESULT_CANCELED,
		// and the screen keeps it all the same.
		Intent toCustomer = shadowOf(c.get()).getNextStartedActivityForResult().intent;
		TireWarehouseCustomer customer = new TireWarehouseCustomer();
		customer.licensePlate = "浙A12345";
		shadowOf(c.get()).receiveResult(toCustomer, Activity.RESULT_CANCELED, new Intent().putExtra("customerInfo", customer));

		// recreate destroys and rebuilds the activity. The customer extra sent next must have
		// survived that rebuild.
		c.recreate();
		c.get().goToInputCustomData(null);
		TireWarehouseCustomer passedOn = (TireWarehouseCustomer) shadowOf(c.get()).getNextStartedActivity().getSerializableExtra("customerInfo");
		assertEquals("浙A12345", passedOn.licensePlate);
	}

	/** Going back from the customer page hands the customer's car models back comma-separated, as they came. */
	@Test
	public void carModelsKeepTheirCommasOnBack() {
		StubBackend.serve("src/test/data/tire-stock-out");
		TireWarehouseScanCodeActivity scan = scanOneCode();
		scan.goToInputCustomData(null);
		TireWarehouseCustomer customer = new TireWarehouseCustomer();
		customer.licensePlate = "浙A12345";
		customer.models = "VW Golf,VW Polo";
		TireWarehouseInputCustomerInfoAndConfirmActivity confirm = Robolectric.buildActivity(TireWarehouseInputCustomerInfoAndConfirmActivity.class,
				shadowOf(scan).getNextStartedActivity().putExtra("customerInfo", customer)).setup().get();
		// The models are shown with a space where the comma was, while the stored value keeps the
		// comma.
		assertEquals("VW Golf VW Polo", ((Button) confirm.findViewById(R.id.customerCarModelButton)).getText().toString());

		// Back sets the result intent that the shadow returns. Its models must be the original
		// comma-separated text, not the displayed form.
		confirm.onBackPressed();
		TireWarehouseCustomer back = (TireWarehouseCustomer) shadowOf(confirm).getResultIntent().getSerializableExtra("customerInfo");
		assertEquals("VW Golf,VW Polo", back.models);
	}

	/** Confirming needs a valid plate, a mobile number if one is given, and the car photo; until then nothing is sent. */
	@Test
	public void confirmChecksPlatePhoneAndPhoto() {
		StubBackend.serve("src/test/data/tire-stock-out-rules");
		TireWarehouseScanCodeActivity scan = scanOneCode();
		scan.goToInputCustomData(null);
		TireWarehouseInputCustomerInfoAndConfirmActivity confirm = Robolectric.buildActivity(
				TireWarehouseInputCustomerInfoAndConfirmActivity.class, shadowOf(scan).getNextStartedActivity()).setup().get();
		View ok = confirm.findViewById(R.id.comfirmStockOutButton);

		// With nothing filled in, the plate rule fires first.
		ok.performClick();
		assertEquals("请填写客户车牌号", hud(confirm));
		((Button) confirm.findViewById(R.id.selectProvinceButton)).setText("浙");
		((Button) confirm.findViewById(R.id.selectCityButton)).setText("A");
		((EditText) confirm.findViewById(R.id.carNumberEditText)).setText("12345");
		// The plate lookup starts as the number is typed. Idling the looper after its request lets
		// its answer be handled before the phone is typed.
		Await.until("plate looked up", () -> !StubBackend.requests("customer/detail.cgi").isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) confirm.findViewById(R.id.customerPhonrEditText)).setText("12345");
		ok.performClick();
		assertEquals("请输入正确的手机号码", hud(confirm));
		((EditText) confirm.findViewById(R.id.customerPhonrEditText)).setText("");
		ok.performClick();
		assertEquals("请按要求上传车辆照片", hud(confirm));
		// None of the three rejected clicks sent a stock-out request.
		assertTrue(StubBackend.requests("stock_out/out_six.cgi").isEmpty());
	}

	/** Opens the stock-out scan screen from its route and enters one code, which the server lists. */
	private TireWarehouseScanCodeActivity scanOneCode() {
		TireWarehouseScanCodeActivity scan = Robolectric.buildActivity(TireWarehouseScanCodeActivity.class,
				Routers.resolve(app, RouterUtils.getTireWarehouseScanCodeRouterPath())).setup().get();
		((TextView) scan.findViewById(R.id.codeInputTextView)).setText("B1234567890");
		// This screen's label has spaces around the count, unlike the stock-in screen's.
		Await.until("code listed", () -> "已添加 1 条".equals(((TextView) scan.findViewById(R.id.countTextView)).getText().toString()));
		return scan;
	}

	/** Enters the plate, which brings the customer, and takes the car photo, which is uploaded and shown. */
	private static void plateAndPhoto(TireWarehouseInputCustomerInfoAndConfirmActivity confirm) throws Exception {
		((Button) confirm.findViewById(R.id.selectProvinceButton)).setText("浙");
		((Button) confirm.findViewById(R.id.selectCityButton)).setText("A");
		((EditText) confirm.findViewById(R.id.carNumberEditText)).setText("12345");
		// The customer found by plate fills the phone field, and that is the sign the lookup has
		// been answered.
		Await.until("customer found by plate", () -> "13800001111".equals(((EditText) confirm.findViewById(R.id.customerPhonrEditText)).getText().toString()));
		// Three bytes serve as the picture, since the upload only has to send some image data.
		DevicePictures.takePhoto(confirm, new byte[]{1, 2, 3});
		// The delete button turns visible only after the photo is uploaded and shown.
		Await.until("photo uploaded and shown", () -> confirm.findViewById(R.id.deletePhotoImageButton).getVisibility() == View.VISIBLE);
	}

	/**
	 * Idles the main looper first, so a HUD text set by work posted from a click is in place when
	 * read.
	 */
	private static String hud(TireWarehouseInputCustomerInfoAndConfirmActivity a) {
		shadowOf(Looper.getMainLooper()).idle();
		return a.KProgressHUDTextView.getText().toString();
	}
}
