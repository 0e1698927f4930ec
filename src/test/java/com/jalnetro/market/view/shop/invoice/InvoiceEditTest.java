/*
 * Drives the invoice editor opened on its router path; which form appears inside fl_container
 * depends on the stored record the stub serves. open() waits until the expected radio button is
 * checked and the title field is filled. saved() waits for the save request and parses its invoice
 * JSON. Tests edit fields, press the form's submit button, and check HUD messages, the saved
 * values and the result. The VAT test also drives the region picker and a photo pick with its
 * upload.
 */
package com.jalnetro.market.view.shop.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.DevicePictures;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.helper.address.selectprovince.SelectProvinceCityDistrictActivity;
import com.jalnetro.market.view.shop.invoice.fragment.EnterPriseInvoiceVatFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Invoice edit: the stored record picks the form; the enterprise and VAT forms save, the VAT form with a new photo and region. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceEditTest {

	/** Opens the editor as confirm order does (invoice route, for a result). */
	private static InvoiceEditActivity open(String data, int checkedRadio) {
		StubBackend.serve(data);
		InvoiceEditActivity edit = Robolectric.buildActivity(InvoiceEditActivity.class,
				Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getAutoSpaceShopInvoiceEditRouterPath())).setup().get();
		// Both conditions are needed: the radio shows which form was chosen, and a non-empty title
		// shows that the stored record has been copied into it.
		Await.until("stored invoice shown", () -> ((RadioButton) edit.findViewById(checkedRadio)).isChecked()
				&& ((EditText) edit.findViewById(R.id.fl_container).findViewById(R.id.invoiceHeader)).getText().length() > 0);
		return edit;
	}

	private static JsonObject saved() {
		Await.until("saved", () -> !StubBackend.requests("/v1/invoice/saveOrUpdate.do").isEmpty());
		// Only the first save request is read; the record is sent as JSON in the invoice form
		// field.
		return JsonParser.parseString(StubBackend.requests("/v1/invoice/saveOrUpdate.do").get(0).form().get("invoice")).getAsJsonObject();
	}

	@Test
	public void enterpriseFormSavesTheEditedRecord() {
		InvoiceEditActivity edit = open("src/test/data/shop-invoice-normal", R.id.radio2);
		EditText title = edit.findViewById(R.id.fl_container).findViewById(R.id.invoiceHeader);
		assertEquals("杭州某某汽车服务有限公司", title.getText().toString());

		// A title made of only a space counts as empty: the form shows a HUD and sends nothing.
		title.setText(" ");
		edit.findViewById(R.id.fl_container).findViewById(R.id.submitBtn).performClick();
		assertEquals("请先输入开票公司全称", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView)).getText().toString());
		assertTrue(StubBackend.requests("/v1/invoice/saveOrUpdate.do").isEmpty());

		title.setText("杭州某某汽车维修有限公司");
		edit.findViewById(R.id.fl_container).findViewById(R.id.submitBtn).performClick();
		JsonObject invoice = saved();
		// The saved record keeps the stored id and taxpayer type, and the licence image URL is
		// carried over unchanged beside the edited name.
		assertEquals(65, invoice.get("id").getAsInt());
		assertEquals(2, invoice.get("taxpayerType").getAsInt());
		assertEquals("杭州某某汽车维修有限公司", invoice.get("invoiceCompanyName").getAsString());
		assertEquals("https://static.autoshop.example/invoice/licence.jpg", invoice.get("img1").getAsString());
		Await.until("closed", edit::isFinishing);
		// The editor finishes with RESULT_OK once the save answer arrives, which the caller
		// receives as its result.
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
	}

	/**
	 * Finds the VAT form among the attached support fragments and throws AssertionError when none
	 * is attached.
	 */
	private static EnterPriseInvoiceVatFragment vatForm(InvoiceEditActivity edit) {
		for (android.support.v4.app.Fragment f : edit.getSupportFragmentManager().getFragments()) {
			if (f instanceof EnterPriseInvoiceVatFragment) return (EnterPriseInvoiceVatFragment) f;
		}
		throw new AssertionError("VAT form not shown");
	}

	/** The system recreates the editor (rotation, process restore): the restored VAT form loads again and the record shows. */
	@Test
	public void recreatedEditorShowsTheStoredRecord() {
		StubBackend.serve("src/test/data/shop-invoice-vat");
		org.robolectric.android.controller.ActivityController<InvoiceEditActivity> screen = Robolectric.buildActivity(InvoiceEditActivity.class,
				Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getAutoSpaceShopInvoiceEditRouterPath())).setup();
		// The first instance must show the VAT form before recreating, so the test covers
		// restoring a form that was already up.
		Await.until("VAT form shown", () -> ((RadioButton) screen.get().findViewById(R.id.radio3)).isChecked());
		// recreate saves state, destroys the activity and builds a new instance, so the activity
		// is fetched again from the controller.
		screen.recreate();
		InvoiceEditActivity edit = screen.get();
		Await.until("stored invoice shown", () -> ((RadioButton) edit.findViewById(R.id.radio3)).isChecked()
				&& ((EditText) edit.findViewById(R.id.fl_container).findViewById(R.id.invoiceHeader)).getText().length() > 0);
	}

	@Test
	public void vatFormTakesANewPhotoAndRegionAndSaves() throws Exception {
		InvoiceEditActivity edit = open("src/test/data/shop-invoice-vat", R.id.radio3);
		TextView region = edit.findViewById(R.id.fl_container).findViewById(R.id.invoiceBankAddress);

		// The region comes from the province picker.
		region.performClick();
		// The province picker is opened for a result; its intent is used both to build the picker
		// and to hand its result back.
		org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(SelectProvinceCityDistrictActivity.class.getName(), pick.intent.getComponent().getClassName());
		SelectProvinceCityDistrictActivity picker = Robolectric.buildActivity(SelectProvinceCityDistrictActivity.class, pick.intent).setup().get();
		// Province, city and district are picked in turn, with the list view looked up again for
		// each level. A name that is not found clicks nothing, and the region assertion below then
		// fails.
		for (String name : new String[]{"浙江省", "杭州市", "西湖区"}) {
			ListView lv = picker.findViewById(R.id.province_city_district_listview);
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				if (name.equals(lv.getAdapter().getItem(i))) {
					// Passes a null view, and the position doubles as the row id.
					lv.performItemClick(null, i, i);
					break;
				}
			}
		}
		// Delivers the picker's result to the editor, as the system would on return.
		shadowOf(edit).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("浙江省杭州市西湖区", region.getText().toString());

		// A new licence photo, picked from the phone's pictures for the licence slot.
		File photo = DevicePictures.add("licence.jpg", new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
		java.util.List<String> finished = new java.util.concurrent.CopyOnWriteArrayList<>();
		// Registered before the pick so the upload that finishes later is recorded; it is matched
		// by path suffix rather than by the whole URL.
		edit.getRequestQueue().addRequestFinishedListener(request -> finished.add(request.getUrl()));
		edit.findViewById(R.id.fl_container).findViewById(R.id.uploadedImage1).performClick();
		// Tapping the first image slot before the pick makes that slot the target of the picked
		// photo.
		DevicePictures.pick(edit, photo);
		Await.until("photo uploaded", () -> finished.stream().anyMatch(u -> u.endsWith("/store/stock_out/upload.cgi")));
		assertTrue(StubBackend.requests("/store/stock_out/upload.cgi").get(0).bodyText().contains("lanrario.jpg"));

		edit.findViewById(R.id.fl_container).findViewById(R.id.submitBtn).performClick();
		JsonObject invoice = saved();
		assertEquals(66, invoice.get("id").getAsInt());
		// After a new photo and region, the save carries taxpayer type 1, the picked district, and
		// the joined region string as the registered address.
		assertEquals(1, invoice.get("taxpayerType").getAsInt());
		assertEquals(330106, invoice.get("areaId").getAsInt());
		assertEquals("西湖区", invoice.get("district").getAsString());
		assertEquals("浙江省杭州市西湖区", invoice.get("registerAddress").getAsString());
		// img1 is the URL from the upload answer, while img2 keeps the stored record's value.
		assertEquals("https://static.autoshop.example/invoice/licence-new.jpg", invoice.get("img1").getAsString());
		assertEquals("https://static.autoshop.example/invoice/taxpayer.jpg", invoice.get("img2").getAsString());
		assertEquals("4111111111111111", invoice.get("account").getAsString());
	}
}
