/*
 * Tests for paying the balance of a special-price order and for retrying from the failure page,
 * using StubBackend fixtures and the PayService stub. PayService.answerWith sets the canned answer
 * of the pay SDK, and getLastPayInfo exposes what the app handed to it. The flow under test is:
 * the page loads the order, a rebate is entered, a pay type is picked in the dialog, and the app
 * posts the payment form. It then passes the returned pay info to the SDK and, on a paid answer,
 * queries the order before starting the success page.
 */
package com.jalnetro.market.view.tire.specialprice;

import static com.jalnetro.market.view.tire.TireScreens.awaitStarted;
import static com.jalnetro.market.view.tire.TireScreens.byText;
import static com.jalnetro.market.view.tire.TireScreens.payTypeDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garvira.pay.PayService;
import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.tire.TireScreens;
import com.jalnetro.market.view.tire.order.activity.TireOrdersRecordsActivity;
import com.jalnetro.market.view.tire.specialprice.pay.last.SpecialPriceTirePayLastParagraphActivity;
import com.jalnetro.market.view.tire.specialprice.pay.result.activity.SpecialPriceTirePayFailedActivity;
import com.jalnetro.market.view.tire.specialprice.pay.result.activity.SpecialPriceTirePaySuccessActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SpecialPriceTirePayBalanceTest {

	@After
	public void unpaidAgain() {
		// Clears the canned SDK answer after each test, so the paid answer set in the first test
		// does not carry over into another.
		PayService.answerWith(null);
	}

	/**
	 * Balance payment: the rebate entered goes with the "last_paragraph" payment; a pay SDK answer
	 * of paid (code 0000) makes the page poll the result, and the success page shows the split of
	 * rebate and online payment and the tires bought.
	 */
	@Test
	public void balancePaidPollsResultAndSuccessPageShowsSplit() {
		StubBackend.serve("src/test/data/tire-pay-balance");
		PayService.answerWith("{\"ret_code\":\"0000\",\"ret_msg\":\"交易成功\"}");
		SpecialPriceTirePayLastParagraphActivity activity = Robolectric.buildActivity(SpecialPriceTirePayLastParagraphActivity.class,
				Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getSpecialPriceTirePayLastParagraphRouterPath("SN4"))).setup().get();
		EditText money = activity.findViewById(R.id.money_et);
		// The rebate field shows 0 once the order has loaded, which is the signal that the page is
		// ready for input.
		Await.until("order loaded", () -> "0".equals(money.getText().toString()));
		assertEquals("总计金额：¥500.00(已付定金¥200.00)", ((TextView) activity.findViewById(R.id.amount_tv)).getText().toString());
		money.setText("50");
		// Total 500.00, less deposit 200.00, less the 50 rebate just entered, gives 450.00 to pay
		// online. The label updates as the text changes.
		assertEquals("支付金额：¥450.00", ((TextView) activity.findViewById(R.id.pay_money_tv)).getText().toString());

		activity.findViewById(R.id.pay_button_right).performClick();
		// The WeChat choice is what makes the payment form carry payType Y, asserted below.
		payTypeDialog().findViewById(R.id.type_wechat).performClick();
		Intent success = awaitStarted(activity, SpecialPriceTirePaySuccessActivity.class);

		Map<String, String> form = StubBackend.requests("/store/special/payment/SN4").get(0).form();
		assertEquals("last_paragraph", form.get("specialPaymentType"));
		// The rebate is sent as a decimal, so 50 arrives as 50.0.
		assertEquals("50.0", form.get("rebate"));
		assertEquals("Y", form.get("payType"));
		// The order query after the paid SDK answer names the payment owner as distributorOut.
		assertEquals("distributorOut", StubBackend.requests("/store/special/order/SN4").get(0).form().get("paymentBelongType"));
		// The order number P400 comes from the payment response and is handed on to the SDK in its
		// pay info.
		assertTrue(PayService.getLastPayInfo().contains("\"no_order\":\"P400\""));

		SpecialPriceTirePaySuccessActivity page = Robolectric.buildActivity(SpecialPriceTirePaySuccessActivity.class, success).setup().get();
		// The success page splits the payment into the 50.00 rebate, the 150.00 rebate still
		// available and the 450.00 paid online.
		assertEquals("返利抵扣¥50.00(剩余可用返利¥150.00)，线上支付¥450.00",
				((TextView) page.findViewById(R.id.money_info_tv)).getText().toString());
		ViewGroup tires = page.findViewById(R.id.tire_ll);
		assertEquals(2, tires.getChildCount());
		assertEquals("Tire B 195/65R15\u30002条", ((TextView) tires.getChildAt(1).findViewById(R.id.tire_name_tv)).getText().toString());
		TireScreens.settle(activity, page);
	}

	/**
	 * The failure page shows the rebate left and pays again with the kept kind, name and ID; the
	 * SDK's unpaid answer keeps the page open with its message.
	 */
	@Test
	public void failedPageRetriesWithKeptPaymentAndStaysOnUnpaid() {
		StubBackend.serve("src/test/data/tire-pay-failed-retry");
		// The page is opened with the kept order number, payment owner, rebate left, payment kind,
		// and the name and ID number to resend.
		SpecialPriceTirePayFailedActivity activity = Robolectric.buildActivity(SpecialPriceTirePayFailedActivity.class,
				Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getSpecialPriceTirePayFailedRouterPath("SN5",
						"distributorOut", 150d, "last_paragraph", "王五", "11010519491231002X"))).setup().get();
		// The rebate left, 150d, is shown with two decimals and a full-width closing parenthesis.
		assertEquals("(剩余可用返利¥150.00）", ((TextView) activity.findViewById(R.id.money_info_tv)).getText().toString());

		activity.findViewById(R.id.go_on_pay).performClick();
		// Choosing credit card yields payType 3 on the form, where WeChat yielded Y.
		payTypeDialog().findViewById(R.id.type_credit_card).performClick();
		// The wait ends only once the SDK has received pay info that carries this order's number,
		// P500.
		Await.until("payment started", () -> PayService.getLastPayInfo() != null && PayService.getLastPayInfo().contains("P500"));
		Map<String, String> form = StubBackend.requests("/store/special/payment/SN5").get(0).form();
		assertEquals("last_paragraph", form.get("specialPaymentType"));
		assertEquals("王五", form.get("realName"));
		assertEquals("3", form.get("payType"));
		// With no paid answer from the SDK, the failure page stays open.
		assertFalse(activity.isFinishing());

		// byText finds the view that shows this text anywhere under the decor view.
		byText(activity.getWindow().getDecorView(), "查看订单").performClick();
		awaitStarted(activity, TireOrdersRecordsActivity.class);
		// Opening the order records closes the failure page.
		assertTrue(activity.isFinishing());
		TireScreens.settle(activity);
	}
}
