/*
 * Walks the stock-out record screens in one test: the scan screen's menu, the records list, a
 * record's detail, and the hand-over to the seller show screen. Each hop builds the next activity
 * from the intent the previous activity's shadow recorded, so the chain runs without a real back
 * stack. All answers come from one data folder, and the detail request is checked for the record's
 * uuid.
 */
package com.jalnetro.market.view.tire.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.show.activity.SellerShowPostActivity;
import com.jalnetro.market.view.show.bean.upload.SellerShowPostBean;
import com.jalnetro.market.view.tire.warehouse.activity.TireWarehouseRecordDetailActivity;
import com.jalnetro.market.view.tire.warehouse.activity.TireWarehouseRecordsActivity;
import com.jalnetro.market.view.tire.warehouse.activity.TireWarehouseScanCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StockOutRecordsTest {

	/**
	 * The scan screen's menu opens the stock-out records; a record opens its detail, and "post a
	 * seller show" hands the car and the tire with the most codes to the seller show screen.
	 */
	@Test
	public void recordsDetailAndSellerShowHandOver() {
		Application app = RuntimeEnvironment.getApplication();
		StubBackend.serve("src/test/data/tire-stock-out-records");

		TireWarehouseScanCodeActivity scan = Robolectric.buildActivity(TireWarehouseScanCodeActivity.class,
				Routers.resolve(app, RouterUtils.getTireWarehouseScanCodeRouterPath())).setup().get();
		// The menu item is clicked through the shadow. The intent it starts is taken right after
		// and used to build the records list.
		shadowOf(scan).clickMenuItem(R.id.action_inventory_recordlist);
		TireWarehouseRecordsActivity records = Robolectric.buildActivity(TireWarehouseRecordsActivity.class,
				shadowOf(scan).getNextStartedActivity()).setup().get();
		ListView list = records.findViewById(R.id.lv_storagerecord);
		// The wait needs a laid-out child as well as an adapter count, because getChildAt(0) below
		// reads a drawn row.
		Await.until("record listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
		assertEquals("车牌号：浙A12345", ((TextView) list.getChildAt(0).findViewById(R.id.tv_carNumber)).getText().toString());

		shadowOf(list).performItemClick(0);
		Intent toDetail = shadowOf(records).getNextStartedActivity();
		// The record's uuid SO-0009 goes to the detail screen. That screen sends it to
		// storage_info.cgi and ends its order-number label with it.
		assertEquals("SO-0009", toDetail.getStringExtra("uuid"));
		TireWarehouseRecordDetailActivity detail = Robolectric.buildActivity(TireWarehouseRecordDetailActivity.class, toDetail).setup().get();
		Await.until("detail shown", () -> ((TextView) detail.findViewById(R.id.warehouseOrderSnTv)).getText().toString().endsWith("SO-0009"));
		assertEquals("订单总价：900.00元", ((TextView) detail.findViewById(R.id.totalPriceTextView)).getText().toString());
		// A total of 900.00 at 300.00 per tire works out to three tires in the served record.
		assertEquals("轮胎均价：300.00元/条", ((TextView) detail.findViewById(R.id.unitPriceTextView)).getText().toString());
		assertTrue(StubBackend.requests("storage_info.cgi").get(0).bodyText().contains("uuid=SO-0009"));

		detail.findViewById(R.id.postSellerShowButton).performClick();
		Intent toShow = shadowOf(detail).getNextStartedActivity();
		assertEquals(SellerShowPostActivity.class.getName(), toShow.getComponent().getClassName());
		// The hand-over travels as a Serializable extra keyed by the nested class's simple name.
		// The tire sn and spec, car brand and model id are each checked against the served record.
		SellerShowPostBean.TireAndCarInfo info = (SellerShowPostBean.TireAndCarInfo)
				toShow.getSerializableExtra(SellerShowPostBean.TireAndCarInfo.class.getSimpleName());
		assertEquals("TS-205", info.tireSn);
		assertEquals("Tyre 205/55R16", info.tireSpecName);
		assertEquals("VW", info.carBrandName);
		assertEquals("71", info.carModelId);
	}
}
