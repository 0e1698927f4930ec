/*
 * Robolectric tests cover the maintenance query form and the plan screen it opens, using canned
 * backend data. The form gets its car in one of two ways: from a customer passed in the intent, or
 * from a model picked on the select-car page. Querying puts a model object in the started intent,
 * and the plan screen is built from that intent. The plan screen then sends its own query and
 * lists groups. The tests compare the fields the stub recorded with what the screen shows.
 * Validation messages are read from the latest dialog.
 */
package com.jalnetro.market.view.helper.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.helper.custom.bean.Customer;
import com.jalnetro.market.view.helper.maintenance.activity.MaintenanceManualActivity;
import com.jalnetro.market.view.helper.maintenance.activity.MaintenanceProgramActivity;
import com.jalnetro.market.view.helper.maintenance.bean.MaintenanceModel;
import com.jalnetro.market.view.helper.selectcar.activity.SelectCarBrandActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Maintenance manual (the query form) and maintenance program (the served plan). */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceTest {

	@Before
	public void serve() {
		StubBackend.serve("src/test/data/maintenance");
	}

	@Test
	public void manualQueryOpensTheServedProgram() {
		Customer customer = new Customer();
		customer.carSortFullName = "大众 朗逸";
		// The engine id is a number on the customer, but it arrives as the string "77" in both the
		// model and the request.
		customer.carEnginesId = 77;
		customer.drivingRange = 15000;
		// The road time passes unchanged into the model's roadMoth field.
		customer.roadTime = "2019-05";
		// As the customer list opens it for a customer whose car is not fully known
		Intent manualIntent = Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getMaintenanceManualRouterPath()).putExtra("customer", customer);
		MaintenanceManualActivity manual = Robolectric.buildActivity(MaintenanceManualActivity.class, manualIntent).setup().get();
		assertEquals("大众 朗逸", text(manual, R.id.tv_carmodelName));
		assertEquals("15000", text(manual, R.id.et_mileageCount));

		manual.findViewById(R.id.btn_qurey).performClick();
		// The plan screen is not started for real. Its intent is taken from the shadow's queue and
		// built by hand below.
		Intent programIntent = shadowOf(manual).getNextStartedActivity();
		MaintenanceModel model = (MaintenanceModel) programIntent.getSerializableExtra("model");
		assertEquals("77", model.engineId);
		assertEquals("2019-05", model.roadMoth);

		MaintenanceProgramActivity program = Robolectric.buildActivity(MaintenanceProgramActivity.class, programIntent).setup().get();
		ListView groups = program.findViewById(R.id.elv_content);
		// The plan arrives from the backend asynchronously; an adapter being set marks that it is
		// ready.
		Await.until("plan shown", () -> groups.getAdapter() != null);
		java.util.Map<String, String> sent = StubBackend.requests("query_maintained.cgi").get(0).form();
		assertEquals("77", sent.get("engineId"));
		assertEquals("15000", sent.get("drivingRange"));
		// The sent month is compared with the one displayed rather than with a fixed value.
		assertEquals(text(program, R.id.tv_time), sent.get("roadMonth"));
		// The car name is shown with its space turned into a line break.
		assertEquals("大众\n朗逸", text(program, R.id.tv_branchname));
		// check items, then change items; the unknown type is dropped
		assertEquals(2, groups.getAdapter().getCount());
		// Group titles are read from freshly inflated group views, in adapter order.
		assertEquals("检查项目", text(groups.getAdapter().getView(0, null, groups), R.id.item_title_tv));
		assertEquals("更换配件", text(groups.getAdapter().getView(1, null, groups), R.id.item_title_tv));
	}

	/** The query needs a car model and a mileage; a picked model comes back from the select-car page. */
	@Test
	public void queryNeedsModelAndMileage() {
		// Opened with no customer, so the form starts empty.
		MaintenanceManualActivity manual = Robolectric.buildActivity(MaintenanceManualActivity.class,
				Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getMaintenanceManualRouterPath())).setup().get();
		manual.findViewById(R.id.btn_qurey).performClick();
		// With nothing filled in, the car-model check answers first.
		assertEquals("请选择车型、车系", hudText());

		manual.findViewById(R.id.rl_carmodle).performClick();
		Intent select = shadowOf(manual).getNextStartedActivity();
		assertEquals(SelectCarBrandActivity.class.getName(), select.getComponent().getClassName());
		// The picked model comes back as an OK result with a time id and a full name, and the form
		// shows the name.
		shadowOf(manual).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("timeId", "501").putExtra("fullName", "丰田 卡罗拉"));
		assertEquals("丰田 卡罗拉", text(manual, R.id.tv_carmodelName));
		manual.findViewById(R.id.btn_qurey).performClick();
		// With a model but no mileage, the query stops at the mileage message and starts nothing.
		assertEquals("请输入行驶里程", hudText());
		assertNull(shadowOf(manual).getNextStartedActivity());

		((EditText) manual.findViewById(R.id.et_mileageCount)).setText("3000");
		manual.findViewById(R.id.btn_qurey).performClick();
		// Once a mileage is given, the road time is the next required field.
		assertEquals("请选择上路时间", hudText());
	}

	/**
	 * Throws if no dialog was ever created.
	 */
	private static String hudText() {
		return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.textView);
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/**
	 * Returns null when the id is absent, so a missing view fails as a mismatch.
	 */
	private static String text(View root, int id) {
		TextView view = root.findViewById(id);
		return view == null ? null : view.getText().toString();
	}
}
