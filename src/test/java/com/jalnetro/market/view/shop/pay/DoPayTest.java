/*
 * Exercises the pay screen that the pay route opens for order SO20261215001, against stubbed
 * payment data. open serves a data set, builds the screen, waits for the total and checks that the
 * payment info request carried the order number. The tests drive the points and coupon choices,
 * the WeChat and offline transfer payments, and send raw Alipay results straight to the
 * controller's alipayHandler, which they reach by reflection. hud reads the messages the screen
 * shows in its HUD dialogs, which it uses alongside toasts.
 */
package com.jalnetro.market.view.shop.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.shop.order.detail.AutoSpaceShopOrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Pay screen: points and coupon as the screen computes them, the payment choices, and the payment services' answers. */
@RunWith(RobolectricTestRunner.class)
public class DoPayTest {

	/** Opens the screen as confirm order does after submitting. */
	private static AutoSpaceShopDoPayActivity open(String data) {
		// The data set must be served before the screen is built, because setup() sends the
		// payment info request.
		StubBackend.serve(data);
		AutoSpaceShopDoPayActivity pay = Robolectric.buildActivity(AutoSpaceShopDoPayActivity.class,
				Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getAutoSpaceShopDoPayRouterPath(false, "SO20261215001", false))).setup().get();
		// A total of 300.00 means the get_payment response has been drawn, so the request checked
		// next has been recorded.
		Await.until("pay info", () -> "¥300.00".equals(text(pay, R.id.total_price_tv)));
		assertEquals("SO20261215001", StubBackend.requests("/v1/get_payment.do").get(0).form().get("sn"));
		return pay;
	}

	private static String text(AutoSpaceShopDoPayActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void pointsAndCouponReduceWhatIsLeftAndWeChatAnswersUnpaid() {
		AutoSpaceShopDoPayActivity pay = open("src/test/data/shop-pay");
		// With no points or coupon applied, the amount still to pay equals the total.
		assertEquals("¥300.00", text(pay, R.id.still_need_pay_price_tv));
		// The data set offers 5000 points.
		assertEquals("积分5000", text(pay, R.id.select_use_point_main_tv));

		// Ticking points takes 50.00 off: 300.00 − 50.00 = 250.00.
		pay.findViewById(R.id.use_point_rl).performClick();
		assertEquals("¥250.00", text(pay, R.id.still_need_pay_price_tv));

		// A coupon and points exclude each other: picking the coupon unchecks points.
		pay.findViewById(R.id.use_coupon_ll).performClick();
		ListView coupons = ShadowDialog.getLatestDialog().findViewById(R.id.lv);
		// Item 1 of the coupon dialog is the 20-yuan coupon.
		shadowOf(coupons).performItemClick(1);
		assertEquals("满减券20元", text(pay, R.id.select_use_coupon_detail_tv));
		// 300.00 − 20.00 = 280.00. The points discount is gone, which shows the coupon unticked
		// points; with both applied the amount would read 230.00.
		assertEquals("¥280.00", text(pay, R.id.still_need_pay_price_tv));
		// Tapping points while a coupon is chosen is refused with a HUD message, and the amount
		// stays at 280.00.
		pay.findViewById(R.id.use_point_rl).performClick();
		assertEquals("使用优惠券时不能使用积分支付", hud());
		assertEquals("¥280.00", text(pay, R.id.still_need_pay_price_tv));

		pay.findViewById(R.id.select_wechat_view).performClick();
		pay.findViewById(R.id.start_pay_btn).performClick();
		Await.until("pay submitted", () -> !StubBackend.requests("/v1/toPay.do").isEmpty());
		// The submitted form names the WeChat plugin and carries usePoint false, because the
		// coupon cleared points, together with the chosen coupon's code id 3001.
		Map<String, String> form = StubBackend.requests("/v1/toPay.do").get(0).form();
		assertEquals("weixinpayPlugin", form.get("paymentPluginId"));
		assertEquals("false", form.get("usePoint"));
		assertEquals("3001", form.get("couponCodeId"));
		assertEquals("SO20261215001", form.get("sn"));
		// The WeChat SDK finds no WeChat app: nothing is paid and the screen stays.
		Await.until("wechat answered", () -> "请先安装微信客户端".equals(hud()));
		assertFalse(pay.isFinishing());
		assertNull(shadowOf(pay).getNextStartedActivity());
	}

	@Test
	public void weChatMissingLeavesThePayButtonClickableForARetry() {
		AutoSpaceShopDoPayActivity pay = open("src/test/data/shop-pay");
		pay.findViewById(R.id.select_wechat_view).performClick();
		pay.findViewById(R.id.start_pay_btn).performClick();
		Await.until("wechat answered", () -> "请先安装微信客户端".equals(hud()));
		assertFalse(pay.isFinishing());
		// The pay button stays clickable after this failure, so the user can tap it again.
		assertTrue(pay.findViewById(R.id.start_pay_btn).isClickable());
	}

	@Test
	public void offlineTransferNeedsPhoneAndPayerThenOpensTheOrder() {
		AutoSpaceShopDoPayActivity pay = open("src/test/data/shop-pay-offline");
		// The offline transfer option asks for a phone number and a payer name. A seven-digit
		// number is refused with the phone prompt.
		pay.findViewById(R.id.select_offline_view).performClick();
		((EditText) pay.findViewById(R.id.phone_number_et)).setText("1380013");
		pay.findViewById(R.id.start_pay_btn).performClick();
		assertEquals("请输入手机号", hud());
		((EditText) pay.findViewById(R.id.phone_number_et)).setText("138-0013-8000");
		// The phone field keeps digits only.
		assertEquals("13800138000", text(pay, R.id.phone_number_et));
		((EditText) pay.findViewById(R.id.pay_name_et)).setText("王");
		// A one-character payer name is refused with the payer prompt.
		pay.findViewById(R.id.start_pay_btn).performClick();
		assertEquals("请输入打款人信息", hud());
		// Neither refusal sends a toPay request.
		assertTrue(StubBackend.requests("/v1/toPay.do").isEmpty());

		((EditText) pay.findViewById(R.id.pay_name_et)).setText("王五");
		// With both fields valid the toPay request is sent. The screen shows a toast beginning
		// with the phone number, closes, and opens the order detail.
		pay.findViewById(R.id.start_pay_btn).performClick();
		Await.until("order opened", pay::isFinishing);
		Map<String, String> form = StubBackend.requests("/v1/toPay.do").get(0).form();
		assertEquals("offlineDirectPlugin", form.get("paymentPluginId"));
		assertEquals("王五", form.get("player"));
		assertEquals("13800138000", form.get("userMobile"));
		// Only the start of the toast is checked: it names the phone number the transfer details
		// were sent to.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已向13800138000"));
		Intent detail = shadowOf(pay).getNextStartedActivity();
		assertEquals(AutoSpaceShopOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("SO20261215001", detail.getStringExtra("orderSn"));
	}

	@Test
	public void alipayResultStatusDecidesTheMessage() throws Exception {
		AutoSpaceShopDoPayActivity pay = open("src/test/data/shop-pay");
		// Raw results use the resultStatus={code};memo={...};result={...} form. Code 9000 gives
		// the success toast, 8000 the pending HUD and 6001 the retry HUD.
		alipayHandler(pay).handleMessage(alipay("resultStatus={9000};memo={};result={success=true}"));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		alipayHandler(pay).handleMessage(alipay("resultStatus={8000};memo={};result={}"));
		assertEquals("支付结果确认中", hud());
		alipayHandler(pay).handleMessage(alipay("resultStatus={6001};memo={用户中途取消};result={}"));
		assertEquals("支付失败，请重试", hud());
		// Every answer leads on to the order detail.
		assertTrue(pay.isFinishing());
		// The detail is the next started activity, so the screen moved on to the order detail
		// rather than staying open.
		assertEquals(AutoSpaceShopOrderDetailActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
	}

	/** The handler the Alipay pay thread posts its raw result to. */
	private static android.os.Handler alipayHandler(AutoSpaceShopDoPayActivity pay) throws ReflectiveOperationException {
		// The private field is declared on the controller class but read from the activity, so the
		// activity must be an instance of that controller or the read throws.
		java.lang.reflect.Field f = com.jalnetro.market.view.shop.pay.controller.AutoSpaceShopDoPayController.class.getDeclaredField("alipayHandler");
		f.setAccessible(true);
		return (android.os.Handler) f.get(pay);
	}

	/**
	 * Builds the message the handler reads: what set to 1 and the raw result string as obj.
	 */
	private static Message alipay(String raw) {
		Message m = new Message();
		m.what = 1;
		m.obj = raw;
		return m;
	}

	/** The text of the HUD the screen last wrote to (its error / success / loading HUDs are reused dialogs). */
	private static String hud() {
		// Scans every dialog shown so far and keeps the text of the last one that is still showing
		// and has non-empty text in its textView. Returns null if no dialog matches.
		String text = null;
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			TextView t = d.findViewById(R.id.textView);
			if (d.isShowing() && t != null && t.getText().length() > 0) {
				text = t.getText().toString();
			}
		}
		return text;
	}
}
