/*
 * Tests the special-price tire confirm-order page under Robolectric, with a stub backend serving a
 * different fixture folder per case. The page loads the order, fits the rebate field to its caps
 * and keeps the entered rebate in a greenDAO table across pause and resume. On payment, it either
 * shows the pay-type dialog or pays directly, then opens the success or failure page. Tests drive
 * the page through its views and lifecycle. They check the payment and pay-result requests
 * StubBackend recorded and the intents started, using TireScreens' awaitStarted and payTypeDialog.
 */
package com.jalnetro.market.view.tire.specialprice;

import static com.jalnetro.market.view.tire.TireScreens.awaitStarted;
import static com.jalnetro.market.view.tire.TireScreens.payTypeDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.tire.TireScreens;
import com.jalnetro.market.view.tire.specialprice.pay.confirm.SpecialPriceTireConfirmOrderActivity;
import com.jalnetro.market.view.tire.specialprice.pay.confirm.bean.SpecialPriceOrderRebateUseAmountDbBean;
import com.jalnetro.market.view.tire.specialprice.pay.confirm.bean.SpecialPriceTirePaymentBelongTypeEnum;
import com.jalnetro.market.view.tire.specialprice.pay.result.activity.SpecialPriceTirePayFailedActivity;
import com.jalnetro.market.view.tire.specialprice.pay.result.activity.SpecialPriceTirePaySuccessActivity;
import com.jalnetro.market.view.tire.specialprice.pay.result.activity.SpecialPriceTirePaySaveInOrderActivity;
import com.jalnetro.market.view.tire.order.activity.TireOrdersRecordsActivity;
import com.jalnetro.market.view.tire.specialprice.pay.result.bean.GsonSpecialPriceTirePayResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import stubserver.StubServer.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SpecialPriceTireConfirmOrderTest {

	private static APPApplication app() {
		return (APPApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * detachAll clears the DAO's identity scope, so loadAll reads the rows as stored now rather
	 * than cached entities. The amount of the first row with this sn is returned, or null when
	 * there is none.
	 */
	private static Double storedRebate(String sn) {
		app().getSpecialPriceOrderRebateUseAmountDbBeanDao().detachAll();
		for (SpecialPriceOrderRebateUseAmountDbBean b : app().getSpecialPriceOrderRebateUseAmountDbBeanDao().loadAll()) {
			if (sn.equals(b.getSn())) return b.getAmount();
		}
		return null;
	}

	/**
	 * Confirm order, full payment: a kept rebate above the cap (min of rebate limit 500 and amount
	 * 300) is cut to 300 and stored so; the entered rebate gives the pay amount and is kept in the
	 * greenDAO table on pause; paying sends it, the pay SDK answers unpaid, and the failure page
	 * gets the rebate left (500 - 120).
	 */
	@Test
	public void rebateIsCappedKeptAndSentWithFullPaymentThenUnpaidOpensFailedPage() {
		StubBackend.serve("src/test/data/tire-confirm");
		// Seeds a kept rebate of 400 for SN1 before the page opens, so loading has to cap it.
		SpecialPriceOrderRebateUseAmountDbBean kept = new SpecialPriceOrderRebateUseAmountDbBean();
		kept.setSn("SN1");
		kept.setAmount(400d);
		app().getSpecialPriceOrderRebateUseAmountDbBeanDao().insert(kept);

		Intent intent = Routers.resolve(app(), RouterUtils.getSpecialPriceTireConfirmOrderRouterPath("SN1",
				SpecialPriceTirePaymentBelongTypeEnum.purchOrder.toString()));
		ActivityController<SpecialPriceTireConfirmOrderActivity> controller =
				Robolectric.buildActivity(SpecialPriceTireConfirmOrderActivity.class, intent).setup();
		SpecialPriceTireConfirmOrderActivity activity = controller.get();
		EditText money = activity.findViewById(R.id.money_et);
		TextView payMoney = activity.findViewById(R.id.pay_money_tv);
		// The cap is the smaller of the rebate limit 500 and the order amount 300, which is 300,
		// so the kept 400 shows as 300.
		Await.until("order loaded", () -> "300".equals(money.getText().toString()));

		assertEquals("订单号：P100", ((TextView) activity.findViewById(R.id.sn_tv)).getText().toString());
		// The capped value replaces the stored 400 in the table.
		assertEquals(300d, storedRebate("SN1"), 0);
		// A rebate of 300 against an amount of 300 leaves 0.00 to pay.
		assertEquals("支付金额：¥0.00", payMoney.getText().toString());

		money.setText("120");
		// Typing a rebate recomputes the pay amount at once: 300 - 120 = 180.
		assertEquals("支付金额：¥180.00", payMoney.getText().toString());
		// Pausing writes the entered 120 to the table.
		controller.pause();
		assertEquals(120d, storedRebate("SN1"), 0);
		controller.resume();
		// Resuming loads the order again, the second request, and the kept 120 is shown rather
		// than capped back up to 300.
		Await.until("order reloaded", () -> StubBackend.requests("/store/special/order/SN1").size() == 2);
		Await.until("kept rebate shown", () -> "120".equals(money.getText().toString()));

		activity.findViewById(R.id.pay_button_right).performClick();
		payTypeDialog().findViewById(R.id.type_alipay).performClick();
		// Waits for the failure page to start and returns its intent; the stubbed payment answers
		// as unpaid.
		Intent failed = awaitStarted(activity, SpecialPriceTirePayFailedActivity.class);

		RecordedRequest pay = StubBackend.requests("/store/special/payment/SN1").get(0);
		Map<String, String> form = pay.form();
		// The rebate is sent as a double's text, so 120 goes out as "120.0".
		assertEquals("120.0", form.get("rebate"));
		assertEquals("paid_full", form.get("specialPaymentType"));
		assertEquals("13", form.get("payType"));
		assertEquals("11010519491231002X", form.get("idCardNo"));
		// The rebate left is the limit minus the rebate sent: 500 - 120 = 380.
		assertEquals(380d, failed.getDoubleExtra("leftRebate", -1), 0);
		assertEquals("paid_full", failed.getStringExtra("specialPaymentType"));
		assertTrue(activity.isFinishing());
		TireScreens.settle(activity);
	}

	/**
	 * A rebate that covers the whole amount pays without the pay type dialog (type "D"); the server
	 * has nothing left to pay (no pay data), so the page polls the pay result and opens the
	 * success page with it.
	 */
	@Test
	public void rebateCoveringAmountSkipsDialogPollsResultAndOpensSuccess() {
		StubBackend.serve("src/test/data/tire-confirm-rebate-all");
		SpecialPriceTireConfirmOrderActivity activity = Robolectric.buildActivity(SpecialPriceTireConfirmOrderActivity.class,
				Routers.resolve(app(), RouterUtils.getSpecialPriceTireConfirmOrderRouterPath("SN2", "purchOrder"))).setup().get();
		EditText money = activity.findViewById(R.id.money_et);
		// Order SN2 loads with 0 in the rebate field.
		Await.until("order loaded", () -> "0".equals(money.getText().toString()));
		// A typed 900 is brought down to 300, the cap for this order.
		money.setText("900");
		assertEquals("300", money.getText().toString());

		activity.findViewById(R.id.pay_button_right).performClick();
		// No dialog is shown, because a rebate that covers the amount pays directly.
		assertEquals(null, payTypeDialog());
		Intent success = awaitStarted(activity, SpecialPriceTirePaySuccessActivity.class);

		Map<String, String> form = StubBackend.requests("/store/special/payment/SN2").get(0).form();
		assertEquals("D", form.get("payType"));
		assertEquals("300.0", form.get("rebate"));
		// The pay-result poll carries the payment type too.
		assertEquals("paid_full", StubBackend.requests("/store/special/order/pay_result_SN2").get(0).form().get("specialPaymentType"));
		GsonSpecialPriceTirePayResultBean.Data result = (GsonSpecialPriceTirePayResultBean.Data)
				success.getSerializableExtra(GsonSpecialPriceTirePayResultBean.Data.class.getSimpleName());
		assertEquals(300d, result.usedRebate, 0);
		assertTrue(activity.isFinishing());
		TireScreens.settle(activity);
	}

	/**
	 * Deposit only: no rebate is sent, the whole rebate limit is left; with no name and ID on file
	 * the typed ones must pass the ID check before anything is sent.
	 */
	@Test
	public void depositNeedsValidIdSendsNoRebateAndLeavesWholeLimit() {
		StubBackend.serve("src/test/data/tire-confirm-no-id");
		SpecialPriceTireConfirmOrderActivity activity = Robolectric.buildActivity(SpecialPriceTireConfirmOrderActivity.class,
				Routers.resolve(app(), RouterUtils.getSpecialPriceTireConfirmOrderRouterPath("SN3", "purchOrder"))).setup().get();
		// The name and ID inputs show only when the order answer has none on file, so their
		// visibility marks the end of the load.
		Await.until("order loaded", () -> activity.findViewById(R.id.input_name_id_view).getVisibility() == View.VISIBLE);
		TextView deposit = activity.findViewById(R.id.pay_button_left);
		// The deposit button shows the deposit of 200.
		assertEquals("只支付定金(¥200.00)", deposit.getText().toString());

		((EditText) activity.findViewById(R.id.name_et)).setText("李四");
		((EditText) activity.findViewById(R.id.id_et)).setText("110105194912310021");
		deposit.performClick();
		// An ID that fails the check stops the payment before the pay-type dialog opens.
		assertEquals(null, payTypeDialog());

		((EditText) activity.findViewById(R.id.id_et)).setText("11010519491231002X");
		// The ID is corrected to one that passes, so the second click goes on to the dialog.
		deposit.performClick();
		payTypeDialog().findViewById(R.id.type_debit_card).performClick();
		Intent failed = awaitStarted(activity, SpecialPriceTirePayFailedActivity.class);

		Map<String, String> form = StubBackend.requests("/store/special/payment/SN3").get(0).form();
		assertEquals("paid_deposit", form.get("specialPaymentType"));
		// A deposit-only payment sends no rebate, so the whole limit of 500 is left.
		assertEquals(null, form.get("rebate"));
		assertEquals("李四", form.get("realName"));
		assertEquals("11010519491231002X", form.get("idCardNo"));
		assertEquals(500d, failed.getDoubleExtra("leftRebate", -1), 0);
		assertEquals("paid_deposit", failed.getStringExtra("specialPaymentType"));
		TireScreens.settle(activity);
	}

	/**
	 * An order answer without its sn is a load error (the error view shows, the order does not);
	 * a dealer not yet signed gets the notice and pay buttons that can't be used.
	 */
	@Test
	public void orderWithoutSnIsLoadErrorAndUnsignedDealerCannotPay() {
		StubBackend.serve("src/test/data/tire-confirm-errors");
		SpecialPriceTireConfirmOrderActivity broken = Robolectric.buildActivity(SpecialPriceTireConfirmOrderActivity.class,
				Routers.resolve(app(), RouterUtils.getSpecialPriceTireConfirmOrderRouterPath("SN8", "purchOrder"))).setup().get();
		// An answer without the sn shows the error view and keeps the main view gone.
		Await.until("load error shown", () -> broken.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
		assertEquals("加载出错", ((TextView) broken.findViewById(R.id.emptyViewTextView)).getText().toString());
		assertEquals(View.GONE, broken.findViewById(R.id.mainView).getVisibility());

		SpecialPriceTireConfirmOrderActivity unsigned = Robolectric.buildActivity(SpecialPriceTireConfirmOrderActivity.class,
				Routers.resolve(app(), RouterUtils.getSpecialPriceTireConfirmOrderRouterPath("SN9", "purchOrder"))).setup().get();
		// For a dealer not yet signed, the notice shows and both pay buttons are disabled.
		Await.until("order shown", () -> unsigned.findViewById(R.id.dealer_not_sign_tv).getVisibility() == View.VISIBLE);
		assertEquals(false, unsigned.findViewById(R.id.pay_button_left).isEnabled());
		assertEquals(false, unsigned.findViewById(R.id.pay_button_right).isEnabled());
		TireScreens.settle(broken, unsigned);
	}

	/**
	 * Leaving the confirm page keeps the order for later: back opens the saved-in-order page,
	 * whose button leads to all orders.
	 */
	@Test
	public void backOpensSavedInOrderPageWhichLeadsToOrders() {
		StubBackend.serve("src/test/data/tire-confirm");
		SpecialPriceTireConfirmOrderActivity activity = Robolectric.buildActivity(SpecialPriceTireConfirmOrderActivity.class,
				Routers.resolve(app(), RouterUtils.getSpecialPriceTireConfirmOrderRouterPath("SN1", "purchOrder"))).setup().get();
		// Back does not just close the page: it opens the saved-in-order page and finishes itself.
		activity.onBackPressed();
		Intent saved = awaitStarted(activity, SpecialPriceTirePaySaveInOrderActivity.class);
		assertTrue(activity.isFinishing());
		// Robolectric does not start activities, so the saved page is built from the captured
		// intent.
		SpecialPriceTirePaySaveInOrderActivity page = Robolectric.buildActivity(SpecialPriceTirePaySaveInOrderActivity.class, saved).setup().get();
		// The button is found by its text and must lead to the orders records page.
		TireScreens.byText(page.getWindow().getDecorView(), "查看全部订单").performClick();
		awaitStarted(page, TireOrdersRecordsActivity.class);
		TireScreens.settle(activity, page);
	}

	/** An order answer that leaves out the pay permissions offers both payments, their defaults. */
	@Test
	public void answerWithoutPayPermissionsOffersBothPayments() {
		SpecialPriceTireConfirmOrderActivity activity = openPendingOrder();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.pay_button_left).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.pay_button_right).getVisibility());
		TireScreens.settle(activity);
	}

	/** Leaving the page while its pay result is still unknown stops asking the server for it. */
	@Test
	public void leavingWhilePayResultIsPendingStopsPolling() {
		SpecialPriceTireConfirmOrderActivity activity = openPendingOrder();
		((EditText) activity.findViewById(R.id.money_et)).setText("300");
		activity.findViewById(R.id.pay_button_right).performClick();
		Await.until("pay result asked", () -> StubBackend.requests("/store/special/order/pay_result_SN5").size() == 1);
		activity.onBackPressed();
		// Waits until 3 seconds have passed, the time by which the test expects a next round of
		// polling, before checking that only the first pay-result request was sent.
		long nextRound = System.currentTimeMillis() + 3000;
		Await.until("next round's time passed", () -> System.currentTimeMillis() > nextRound);
		assertEquals(1, StubBackend.requests("/store/special/order/pay_result_SN5").size());
		TireScreens.settle(activity);
	}

	/** Opens the confirm page of order SN5, whose pay result stays unknown, once it has loaded. */
	private static SpecialPriceTireConfirmOrderActivity openPendingOrder() {
		StubBackend.serve("src/test/data/tire-confirm-pending");
		SpecialPriceTireConfirmOrderActivity activity = Robolectric.buildActivity(SpecialPriceTireConfirmOrderActivity.class,
				Routers.resolve(app(), RouterUtils.getSpecialPriceTireConfirmOrderRouterPath("SN5", "purchOrder"))).setup().get();
		// The order number text marks that the order answer has reached the screen.
		Await.until("order loaded", () -> "订单号：P500".equals(((TextView) activity.findViewById(R.id.sn_tv)).getText().toString()));
		return activity;
	}
}
