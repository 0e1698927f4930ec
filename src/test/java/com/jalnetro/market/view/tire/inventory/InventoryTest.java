/*
 * Robolectric tests of the tire inventory list, the screen that sets a store's start stock, and
 * the pick-a-tire flow reached from a stock-out, all against the tire-inventory fixtures. Every
 * test opens the inventory through the router and waits for its three rows; the extras on that
 * intent choose between the plain list and picking mode. Assertions read row text, HUD messages,
 * recorded requests and the result handed back.
 */
package com.jalnetro.market.view.tire.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.tire.inventory.activity.InitMyInventoryActivity;
import com.jalnetro.market.view.tire.inventory.activity.MyInventoryActivity;
import com.jalnetro.market.view.tire.warehouse.bean.GsonTireWarehouseScanCodeTireInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class InventoryTest {

	private Application app;

	@Before
	public void serveInventory() {
		app = RuntimeEnvironment.getApplication();
		StubBackend.serve("src/test/data/tire-inventory");
	}

	/** The inventory lists the tires and the total; a store that may still set its start stock lowers a tire and saves it. */
	@Test
	public void listTotalAndInitialInventory() {
		MyInventoryActivity inventory = Robolectric.buildActivity(MyInventoryActivity.class,
				Routers.resolve(app, RouterUtils.getTireMyInventoryRouterPath())).setup().get();
		ListView list = inventory.findViewById(R.id.lv_myinventory);
		Await.until("tires listed", () -> list.getChildCount() == 3);
		assertEquals("3条", ((TextView) list.getChildAt(0).findViewById(R.id.tv_number)).getText().toString());
		// The three rows hold 3, 2 and 0 tires, which gives the total of 5 shown in the title.
		Await.until("total in title", () -> "我的库存(5)".contentEquals(inventory.getTitle()));
		View init = inventory.findViewById(R.id.initMyInventoryButton);
		assertEquals(View.VISIBLE, init.getVisibility());

		init.performClick();
		// The init screen is started for a result, so its intent is read from the for-result
		// record and built here.
		Intent toInit = shadowOf(inventory).getNextStartedActivityForResult().intent;
		InitMyInventoryActivity initScreen = Robolectric.buildActivity(InitMyInventoryActivity.class, toInit).setup().get();
		ListView rows = initScreen.findViewById(R.id.lv_myinventory);
		Await.until("tires to set listed", () -> rows.getChildCount() == 3);
		// Lowering the first row takes TS-205 from 3 to 2, so the saved body reads 2, 2 and 0.
		rows.getChildAt(0).findViewById(R.id.subtract_ib).performClick();
		// The upload is started directly with a new View as the click argument, then confirmed in
		// the dialog.
		initScreen.startUploadMyInventoryTask(new View(initScreen));
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
		Await.until("saved", initScreen::isFinishing);
		String sent = StubBackend.requests("init_stock_v2").get(0).bodyText();
		assertEquals("[{\"sn\":\"TS-205\",\"quantity\":\"2\"},{\"sn\":\"TS-195\",\"quantity\":\"2\"},{\"sn\":\"TS-225\",\"quantity\":\"0\"}]", sent);
		assertEquals(Activity.RESULT_OK, shadowOf(initScreen).getResultCode());
	}

	/** Two searches run before either answers: the list holds the last search's tires only, not both. */
	@Test
	public void quickSecondSearchReplacesFirst() {
		MyInventoryActivity inventory = Robolectric.buildActivity(MyInventoryActivity.class,
				Routers.resolve(app, RouterUtils.getTireMyInventoryRouterPath())).setup().get();
		ListView list = inventory.findViewById(R.id.lv_myinventory);
		Await.until("tires listed", () -> list.getChildCount() == 3);
		// Row count after the first load, which both searches must leave unchanged.
		int rows = list.getAdapter().getCount();
		EditText search = inventory.findViewById(R.id.search_et);
		search.setText("Tyre");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		search.setText("Tyre 2");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Three requests are the first load plus both searches, the second sent before the first
		// answered.
		Await.until("both searches sent", () -> StubBackend.requests("tiresStockStatList.cgi").size() == 3);
		// Waiting 1.5 s of wall time lets both answers arrive before the count is compared.
		long settled = System.currentTimeMillis() + 1500;
		Await.until("both searches answered", () -> System.currentTimeMillis() > settled);
		// Had both answers been added, the list would hold more rows than after the first load.
		assertEquals(rows, list.getAdapter().getCount());
	}

	/**
	 * Reached from a stock-out with a photographed tire: picking a tire checks it for tire
	 * insurance and hands it back; a tire out of stock or at its stock-out limit is refused unsent.
	 */
	@Test
	public void pickedTireIsCheckedForInsuranceAndHandedBack() {
		// Opens in picking mode with the photographed tire's URL, the stock-out flag, and TS-195
		// as a tire that may not be picked.
		Intent fromStockOut = Routers.resolve(app, RouterUtils.getTireMyInventoryRouterPath())
				.putExtra("tirePictureUrl", "https://img.autoshop.example/tire/9.jpg")
				.putExtra("isFromTireWarehouse", true)
				.putStringArrayListExtra("canNotSelectSN", new ArrayList<>(Collections.singletonList("TS-195")));
		MyInventoryActivity inventory = Robolectric.buildActivity(MyInventoryActivity.class, fromStockOut).setup().get();
		ListView list = inventory.findViewById(R.id.lv_myinventory);
		Await.until("tires listed", () -> list.getChildCount() == 3);
		assertEquals(View.GONE, inventory.findViewById(R.id.initMyInventoryButton).getVisibility());

		// Position 2 is TS-225, whose stock is 0, so the HUD refuses it.
		shadowOf(list).performItemClick(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("该商品库存为0，不能添加", inventory.KProgressHUDTextView.getText().toString());
		// Position 1 is TS-195, refused because it is listed in canNotSelectSN.
		shadowOf(list).performItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Tyre 195/65R15的库存不足，不能添加", inventory.KProgressHUDTextView.getText().toString());
		assertTrue(StubBackend.requests("tires_detail.cgi").isEmpty());

		// TS-205 passes, is checked through tires_detail and handed back, which finishes the
		// activity.
		shadowOf(list).performItemClick(0);
		Await.until("handed back", inventory::isFinishing);
		assertTrue(StubBackend.requests("tires_detail.cgi").get(0).bodyText().contains("sn=TS-205"));
		// The returned bean carries the insurance result, the picture URL passed in the intent,
		// and barcode status 1.
		GsonTireWarehouseScanCodeTireInfoBean bean = (GsonTireWarehouseScanCodeTireInfoBean)
				shadowOf(inventory).getResultIntent().getSerializableExtra("bean");
		assertTrue(bean.isTireInsurance);
		assertEquals("https://img.autoshop.example/tire/9.jpg", bean.image);
		assertEquals(Integer.valueOf(1), bean.barCodeStatus);
	}
}
