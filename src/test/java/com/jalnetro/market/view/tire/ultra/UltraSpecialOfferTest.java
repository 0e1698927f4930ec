/*
 * Covers the ultra special offer flow under Robolectric against StubBackend: the offer list, order
 * creation, payment and the failed-payment page. Each test serves its own data folder, starts an
 * activity from its route path and waits with Await for the asynchronous loads. It then asserts on
 * the views and on the bodies or form fields of the recorded requests. TireScreens supplies the
 * next started activity and the open pay-type dialog. Each test ends by passing the activities it
 * opened to TireScreens.settle.
 */
package com.jalnetro.market.view.tire.ultra;

import static com.jalnetro.market.view.tire.TireScreens.awaitStarted;
import static com.jalnetro.market.view.tire.TireScreens.payTypeDialog;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.tire.TireScreens;
import com.jalnetro.market.view.tire.ultra.special.offer.UltraSpecialOfferActivity;
import com.jalnetro.market.view.tire.ultra.special.offer.bean.GsonUltraSpecialOfferAdvertisementBean;
import com.jalnetro.market.view.tire.ultra.special.offer.pay.UltraSpecialOfferPayActivity;
import com.jalnetro.market.view.tire.ultra.special.offer.pay.UltraSpecialOfferTirePayFailedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UltraSpecialOfferTest {

	/**
	 * The offer list fills from the server with a buy button per group of the tire; buying creates
	 * the order and, as its payment is open, opens the payment of that order.
	 */
	@Test
	public void listShowsGroupsAndBuyingCreatesOrderAndOpensPayment() {
		// Every request the list, order and payment screens make in this test is answered from
		// this folder.
		StubBackend.serve("src/test/data/tire-ultra");
		// As the home page's ultra offer banner starts it: the route plus the banner's bean.
		Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getUltraSpecialOfferRouterPath());
		// The bean is stored under its class's simple name as the extra key. Its activityName is
		// what the activity title must show below.
		intent.putExtra(GsonUltraSpecialOfferAdvertisementBean.class.getSimpleName(), new Gson().fromJson(
				"{\"code\":0,\"data\":{\"id\":3,\"activityName\":\"周末大抢购\"}}", GsonUltraSpecialOfferAdvertisementBean.class));
		UltraSpecialOfferActivity activity = Robolectric.buildActivity(UltraSpecialOfferActivity.class, intent).setup().get();
		ExpandableListView list = activity.findViewById(R.id.expandable_lv_goods);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// The served list holds one group. The first list request asks for page 1 as a JSON body.
		Await.until("offers loaded", () -> adapter.getGroupCount() == 1);
		assertEquals("周末大抢购", activity.getTitle().toString());
		assertEquals("{\"currentPage\":1}", StubBackend.requests("/api/tires/discount/list").get(0).bodyText());

		// The children are built straight from the adapter with no view to reuse. The second child
		// is passed as the last in its group, and its button carries the short-stock label
		// "(数量不足)".
		View first = adapter.getChildView(0, 0, false, null, list);
		View second = adapter.getChildView(0, 1, true, null, list);
		assertEquals("Tire U 225/45R17", ((TextView) first.findViewById(R.id.tv_tire_name)).getText().toString());
		assertEquals("¥1000.00", ((TextView) first.findViewById(R.id.tv_total_price)).getText().toString());
		assertEquals("立即购买(数量不足)", ((TextView) second.findViewById(R.id.btn_buy)).getText().toString());
		assertEquals("立即购买", ((TextView) first.findViewById(R.id.btn_buy)).getText().toString());
		// Only the first child's button, which reads plain "立即购买", is clicked. It is that button
		// that creates the order.
		first.findViewById(R.id.btn_buy).performClick();

		// The order sn UO1, which comes from the createOrder/51 answer, is handed to the payment
		// screen as the "sn" extra. The create request is made exactly once.
		Intent pay = awaitStarted(activity, UltraSpecialOfferPayActivity.class);
		assertEquals("UO1", pay.getStringExtra("sn"));
		assertEquals(1, StubBackend.requests("/api/tires/discount/createOrder/51").size());
		TireScreens.settle(activity);
	}

	/**
	 * Paying an ultra offer order sends the rebate with a full payment; the pay SDK answers unpaid,
	 * so the failure page opens with the rebate left, and paying again there sends the same order.
	 */
	@Test
	public void payingUnpaidOpensFailedPageWhichPaysAgain() {
		StubBackend.serve("src/test/data/tire-ultra");
		UltraSpecialOfferPayActivity activity = Robolectric.buildActivity(UltraSpecialOfferPayActivity.class,
				Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getUltraSpecialOfferPayRouterPath("UO1"))).setup().get();
		EditText money = activity.findViewById(R.id.money_et);
		// The rebate field reads "0" once the order has loaded, and only then is 40 entered.
		Await.until("order loaded", () -> "0".equals(money.getText().toString()));
		money.setText("40");
		activity.findViewById(R.id.pay_button_right).performClick();
		// The pay type is picked in the dialog that the pay button opens. Debit card is the choice
		// here, Alipay on the retry.
		payTypeDialog().findViewById(R.id.type_debit_card).performClick();
		Intent failed = awaitStarted(activity, UltraSpecialOfferTirePayFailedActivity.class);
		Map<String, String> form = StubBackend.requests("/store/special/payment/UO1").get(0).form();
		// The typed "40" reaches the form as "40.0", the text of a double, with the full-payment
		// type beside it.
		assertEquals("40.0", form.get("rebate"));
		assertEquals("paid_full", form.get("specialPaymentType"));
		assertEquals("purchOrder", StubBackend.requests("/store/special/order/UO1").get(0).form().get("paymentBelongType"));
		// The failure page gets the rebate left, 60, as a double extra. The -1 default would show
		// up as a mismatch if the extra were missing.
		assertEquals(60d, failed.getDoubleExtra("leftRebate", -1), 0);

		// Clearing the record makes the single payment request awaited below the retry alone, not
		// the first attempt.
		StubBackend.clearRequests();
		UltraSpecialOfferTirePayFailedActivity page = Robolectric.buildActivity(UltraSpecialOfferTirePayFailedActivity.class, failed).setup().get();
		// For this order the failure page hides the go-to-cart button and shows the 60 left
		// formatted as "60.00".
		assertEquals(View.GONE, page.findViewById(R.id.btn_go_to_cart).getVisibility());
		assertEquals(true, ((TextView) page.findViewById(R.id.money_info_tv)).getText().toString().contains("60.00"));
		page.findViewById(R.id.go_on_pay).performClick();
		payTypeDialog().findViewById(R.id.type_alipay).performClick();
		Await.until("paid again", () -> StubBackend.requests("/store/special/payment/UO1").size() == 1);
		Map<String, String> again = StubBackend.requests("/store/special/payment/UO1").get(0).form();
		// On the retry, Alipay is sent as payType 13. The form keeps purchOrder as the payment
		// owner and carries the ID card number from the loaded order.
		assertEquals("13", again.get("payType"));
		assertEquals("purchOrder", again.get("paymentBelongType"));
		assertEquals("11010519491231002X", again.get("idCardNo"));
		TireScreens.settle(activity, page);
	}

	/** An order whose amount is not known yet opens its payment at ¥0.00. */
	@Test
	public void orderWithoutAmountOpensPaymentAtZero() {
		// A separate folder whose order UO2 has no amount yet.
		StubBackend.serve("src/test/data/tire-ultra-no-amount");
		UltraSpecialOfferPayActivity activity = Robolectric.buildActivity(UltraSpecialOfferPayActivity.class,
				Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getUltraSpecialOfferPayRouterPath("UO2"))).setup().get();
		TextView payMoney = activity.findViewById(R.id.pay_money_tv);
		// The missing amount is formatted as ¥0.00 in the pay label, not left blank.
		Await.until("order loaded", () -> "支付金额：¥0.00".equals(payMoney.getText().toString()));
		TireScreens.settle(activity);
	}
}
