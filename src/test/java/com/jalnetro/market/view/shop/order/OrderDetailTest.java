/*
 * Checks the order detail screen for two stubbed order states. The first test builds the activity
 * in separate lifecycle steps. This lets it attach a listener to the activity's request queue
 * before the screen resumes, so it can record every URL sent, including the parcel tracking query,
 * which does not go to the stub backend's paths. That test then confirms receipt through a dialog
 * and waits for the order to load again. The second test opens an unpaid order, follows the pay
 * intent into the pay screen, and checks that paying closes the pay screen without starting
 * another activity.
 */
package com.jalnetro.market.view.shop.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.shop.order.detail.AutoSpaceShopOrderDetailActivity;
import com.jalnetro.market.view.shop.pay.AutoSpaceShopDoPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Order detail: the order's state, amounts and goods, its parcel tracking query, and confirm receipt. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

	/**
	 * Reads the text of the view with this id; the view must be a TextView, or the cast throws.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheShippedOrderTracksTheParcelAndConfirmsReceipt() {
		StubBackend.serve("src/test/data/shop-order-detail");
		// Only create() runs here. This leaves a gap to register the finished-request listener
		// before start and resume send any request.
		ActivityController<AutoSpaceShopOrderDetailActivity> controller = Robolectric.buildActivity(AutoSpaceShopOrderDetailActivity.class,
				Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getAutoSpaceShopOrderDetailRouterPath("SO20261201002"))).create();
		// A copy-on-write list, so the waits below can read it while the listener may still be
		// adding URLs.
		List<String> sent = new CopyOnWriteArrayList<>();
		controller.get().getRequestQueue().addRequestFinishedListener(request -> sent.add(request.getUrl()));
		AutoSpaceShopOrderDetailActivity detail = controller.start().postCreate(null).resume().visible().get();
		// The shipped state text appears only after the order detail response has been drawn, so
		// every field checked below is filled in by then.
		Await.until("order shown", () -> "待收货".equals(text(detail, R.id.order_state_tv)));

		// The detail request carries the order number from the route as orderSn.
		assertEquals("SO20261201002", StubBackend.requests("/v1/orderDetail.do").get(0).form().get("orderSn"));
		assertEquals("收货人：张三", text(detail, R.id.shipping_consignee_tv));
		assertEquals("顺丰快递", text(detail, R.id.shipping_way_tv));
		assertEquals("满减券¥10.00", text(detail, R.id.use_coupon_info_tv));
		assertEquals("1000积分抵¥10.00", text(detail, R.id.use_point_info_tv));
		assertEquals("实付款（含运费）", text(detail, R.id.pay_money_title));
		assertEquals("¥80.00", text(detail, R.id.pay_money_tv));
		// The stub order has one item, so one item row is added.
		assertEquals(1, ((android.view.ViewGroup) detail.findViewById(R.id.order_include_items_linearlayout)).getChildCount());

		// Parcel tracking: the first shipment's carrier and number, queried at the tracking service.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.shipping_trace_view).getVisibility());
		// The heading and the first shipment's carrier and tracking number are joined with a line
		// break in a single TextView.
		assertEquals("物流信息\n顺丰速运 SF1234567890", text(detail, R.id.shipping_info_tv));
		// The tracking URL prefix comes from URLInterface. This request appears only in the
		// listener's list, not in StubBackend's records.
		Await.until("tracking asked", () -> sent.stream().anyMatch(u -> u.startsWith(URLInterface.Companion.getNATIVE_API_KUAIDI100_DATA())));
		// The first matching URL is parsed. Its type parameter carries the carrier code and its
		// postid parameter carries the tracking number.
		Uri tracking = Uri.parse(sent.stream().filter(u -> u.startsWith(URLInterface.Companion.getNATIVE_API_KUAIDI100_DATA())).findFirst().get());
		assertEquals("shunfeng", tracking.getQueryParameter("type"));
		assertEquals("SF1234567890", tracking.getQueryParameter("postid"));

		// For this shipped order the confirm-receipt bar is visible. In that bar,
		// request_refund_btn opens the confirm dialog, and the dialog's positive button sends the
		// receipt confirmation.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.comfirm_receiving_button_layout).getVisibility());
		detail.findViewById(R.id.request_refund_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
		// The receipt confirmation sends the order number as sn, not as orderSn.
		Await.until("receipt confirmed", () -> !StubBackend.requests("/v1/receiveConfirm.do").isEmpty());
		assertEquals("SO20261201002", StubBackend.requests("/v1/receiveConfirm.do").get(0).form().get("sn"));
		// The order list is told to reload, and this page loads the order again.
		Await.until("reloaded", () -> StubBackend.requests("/v1/orderDetail.do").size() >= 2);
		// The refresh flag read back must be true; the default false would fail the assertion.
		assertTrue((Boolean) SPUtils.get(detail, SharePerferenceConstant.NEED_TO_REFRESH_AUTOSPACE_SHOP_ORDER_LIST.toString(), false));
	}

	/** Paying from the order detail returns to that detail: the pay route carries isFromOrderDetail. */
	@Test
	public void payingFromTheDetailReturnsToIt() {
		// The unpaid data set makes the screen show the unpaid state and its pay button.
		StubBackend.serve("src/test/data/shop-order-detail-unpaid");
		AutoSpaceShopOrderDetailActivity detail = Robolectric.buildActivity(AutoSpaceShopOrderDetailActivity.class,
				Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getAutoSpaceShopOrderDetailRouterPath("SO20261201002"))).setup().get();
		Await.until("unpaid order", () -> "待付款".equals(text(detail, R.id.order_state_tv)));

		detail.findViewById(R.id.notice_paying_btn).performClick();
		// getNextStartedActivity also removes the intent from the queue. The pay screen is built
		// from that same intent, so it keeps the route's extras.
		android.content.Intent payIntent = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(AutoSpaceShopDoPayActivity.class.getName(), payIntent.getComponent().getClassName());
		AutoSpaceShopDoPayActivity pay = Robolectric.buildActivity(AutoSpaceShopDoPayActivity.class, payIntent).setup().get();
		// The pay screen has loaded its own payment info once the total reads 300.00.
		Await.until("pay info", () -> "¥300.00".equals(text(pay, R.id.total_price_tv)));
		pay.findViewById(R.id.start_pay_btn).performClick();
		// Polls isFinishing until the pay flow closes the screen.
		Await.until("paid", pay::isFinishing);
		// The pay screen just closes onto the detail it came from; no second detail is opened.
		assertEquals(null, org.robolectric.Shadows.shadowOf(pay).getNextStartedActivity());
	}
}
