/*
 * Drives the confirm order screen as the cart leaves it. open() starts the screen on its router
 * path with two selected cart lines as the cartListItem extra. It waits for the server-computed
 * order and the address list request, then lets the answers settle. Tests check totals, switch the
 * shipping method through the dialog list, and pick another address on the address screen, handing
 * its result back. They then read the orderInfo JSON sent with the submit request and the intent
 * that opens payment.
 */
package com.jalnetro.market.view.shop.confirm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.helper.address.shipping.activity.ShippingAddressForConfirmOrderUseActivity;
import com.jalnetro.market.view.shop.pay.AutoSpaceShopDoPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Confirm order: the order computed by the server, shipping method, address pick, submit and hand-over to pay. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderTest {

	/**
	 * Same shape the cart sends (goods id, count and cart line id); the confirm request must carry
	 * this string unchanged.
	 */
	private static final String CART_SELECT = "[{\"id\":501,\"num\":2,\"cartItemId\":901},{\"id\":502,\"num\":1,\"cartItemId\":902}]";

	/** Opens the screen as the cart does: the confirm route with the selected lines as cartListItem. */
	private static AutoSpaceShopConfirmOrderActivity open(String data) {
		StubBackend.serve(data);
		Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getAutoSpaceShopConfirmOrderRouterPath());
		intent.putExtra("cartListItem", CART_SELECT);
		AutoSpaceShopConfirmOrderActivity confirm = Robolectric.buildActivity(AutoSpaceShopConfirmOrderActivity.class, intent).setup().get();
		// The total gets its label only once the computed order is shown, and the address request
		// is checked separately because the two answers come back independently.
		Await.until("order computed", () -> text(confirm, R.id.bottom_total_money_tv).contains("合计")
				&& !StubBackend.requests("/store/receiver_list.cgi").isEmpty());
		// The address list's answer reaches the screen.
		com.jalnetro.market.view.tire.TireScreens.settle(confirm);
		return confirm;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void computesTheOrderPicksAnAddressAndSubmits() {
		AutoSpaceShopConfirmOrderActivity confirm = open("src/test/data/shop-confirm");
		assertEquals(CART_SELECT, StubBackend.requests("/v1/confirmOrder.do").get(0).form().get("cartSelect"));
		// Goods cost plus the first shipping method's freight.
		assertEquals("VIP1合计：¥237.00", text(confirm, R.id.bottom_total_money_tv));
		assertEquals("商城价合计：¥262.00", text(confirm, R.id.bottom_original_price_tv));
		assertEquals("顺丰快递", text(confirm, R.id.express_way_btn));
		// Two goods rows with a divider between them.
		assertEquals(3, ((android.view.ViewGroup) confirm.findViewById(R.id.go_to_balance_goods_linearlayout)).getChildCount());
		// The default address is shown first.
		assertEquals("收货人：张三", text(confirm, R.id.shipping_name_tv));

		confirm.findViewById(R.id.express_way_btn).performClick();
		ListView methods = ShadowDialog.getLatestDialog().findViewById(R.id.lv);
		// Choosing the second method, store pickup, removes the freight: 237 - 225 = 12 was the
		// first method's charge.
		shadowOf(methods).performItemClick(1);
		assertEquals("门店自提", text(confirm, R.id.express_way_btn));
		assertEquals("免运费", text(confirm, R.id.bottom_express_cost_tv));
		assertEquals("VIP1合计：¥225.00", text(confirm, R.id.bottom_total_money_tv));

		// Another address, picked on the address list opened for a result.
		((View) confirm.findViewById(R.id.user_shipping_address_view).getParent()).performClick();
		// The address screen is opened for a result, so its intent comes from the for-result queue
		// and is used again when the result is handed back.
		Intent pick = shadowOf(confirm).getNextStartedActivityForResult().intent;
		assertEquals(ShippingAddressForConfirmOrderUseActivity.class.getName(), pick.getComponent().getClassName());
		ShippingAddressForConfirmOrderUseActivity picker = Robolectric.buildActivity(ShippingAddressForConfirmOrderUseActivity.class, pick).setup().get();
		ListView addresses = picker.findViewById(R.id.shipping_address_listview);
		Await.until("addresses listed", () -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 2);
		shadowOf(addresses).populateItems();
		// Selecting the second address and then going back sets the picker's result; receiveResult
		// then passes it to the confirm screen as onActivityResult would.
		addresses.getChildAt(1).findViewById(R.id.select_address_ib).performClick();
		picker.onBackPressed();
		shadowOf(confirm).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("收货人：李四", text(confirm, R.id.shipping_name_tv));

		confirm.findViewById(R.id.go_to_pay_btn).performClick();
		Await.until("order submitted", () -> !StubBackend.requests("/v1/submitOrder.do").isEmpty());
		// The order travels as one JSON string in the orderInfo form field, so it is parsed before
		// its fields are read.
		JsonObject order = JsonParser.parseString(StubBackend.requests("/v1/submitOrder.do").get(0).form().get("orderInfo")).getAsJsonObject();
		// 42 is the address picked above; in the invoice test, where no pick happens, the address
		// shown on open sends 41.
		assertEquals(42, order.get("addressId").getAsLong());
		assertEquals(8, order.get("shippingMethod").getAsLong());
		JsonArray goods = order.getAsJsonArray("goodsLists");
		assertEquals(2, goods.size());
		// Goods lines are sent with the cart line id 901, not the goods id 501, and with the count
		// from the cart selection.
		assertEquals(901, goods.get(0).getAsJsonObject().get("id").getAsLong());
		assertEquals(2, goods.get(0).getAsJsonObject().get("quantity").getAsLong());

		// The pay screen starts only after the submit answer, so the test waits for the confirm
		// screen to finish before reading the started intent.
		Await.until("pay opened", confirm::isFinishing);
		Intent pay = shadowOf(confirm).getNextStartedActivity();
		assertEquals(AutoSpaceShopDoPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("SO20261215001", pay.getStringExtra("orderSn"));
		assertEquals(false, pay.getBooleanExtra("hasPartialPay", true));
	}

	@Test
	public void withoutAnAddressNothingIsSubmitted() {
		AutoSpaceShopConfirmOrderActivity confirm = open("src/test/data/shop-confirm-no-address");
		// The add-address hint shows because the served address list is empty.
		assertEquals(View.VISIBLE, confirm.findViewById(R.id.add_address_hint_tv).getVisibility());
		confirm.findViewById(R.id.go_to_pay_btn).performClick();
		// Runs any posted main-thread work, so a submit, had one started, would have reached the
		// stub before the check.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(StubBackend.requests("/v1/submitOrder.do").isEmpty());
		TextView hud = ShadowDialog.getLatestDialog().findViewById(R.id.textView);
		assertEquals("请先添加您的地址", hud.getText().toString());
		// The pay button stays clickable, so the user can submit again after adding an address.
		assertTrue(((Button) confirm.findViewById(R.id.go_to_pay_btn)).isClickable());
	}

	/** With the invoice switch on, ticking the invoice box fetches the stored title, which goes with the order. */
	@Test
	public void invoiceTitleGoesWithTheOrder() {
		AutoSpaceShopConfirmOrderActivity confirm = open("src/test/data/shop-confirm");
		// The invoice switch appears only after the screen's data arrives, so the test waits for
		// it before ticking the box.
		Await.until("invoice switch", () -> confirm.findViewById(R.id.invoiceSwitchLayout).getVisibility() == View.VISIBLE);
		((android.widget.CheckBox) confirm.findViewById(R.id.invoice_rb)).setChecked(true);
		// Ticking the box starts a fetch of the stored invoice; the wait ends when its title fills
		// the field.
		Await.until("invoice title", () -> "杭州某某汽车服务有限公司".equals(text(confirm, R.id.invoice_title_et)));

		confirm.findViewById(R.id.go_to_pay_btn).performClick();
		Await.until("order submitted", () -> !StubBackend.requests("/v1/submitOrder.do").isEmpty());
		JsonObject order = JsonParser.parseString(StubBackend.requests("/v1/submitOrder.do").get(0).form().get("orderInfo")).getAsJsonObject();
		assertTrue(order.get("isInvoice").getAsBoolean());
		// The stored invoice's id goes with the flag and the title.
		assertEquals(66, order.get("invoiceId").getAsInt());
		assertEquals("杭州某某汽车服务有限公司", order.get("invoiceTitle").getAsString());
		// No address was picked, so the one shown on open goes with the order.
		assertEquals(41, order.get("addressId").getAsLong());
	}
}
