/*
 * Checks the wallet screens against StubBackend, which @Before points at the wallet data folder
 * for every test. Some tests switch to their own folder first thing. Tests open activities bare or
 * with intents they build, wait with Await for the network answers, and read view text through the
 * text helpers. Those helpers search a window's decor view or a row and return null for a missing
 * view. wrapped unwraps a HeaderViewListAdapter so counts and rows skip header or footer views.
 * wallet builds a bound-card wallet bean with a chosen balance, and pickCondition taps a filter
 * entry by its label.
 */
package com.jalnetro.market.view.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.activity.MyWalletBalanceDetailActivity;
import com.jalnetro.market.view.wallet.activity.MyWalletActivity;
import com.jalnetro.market.view.wallet.activity.MyWalletChangeBankcardActivity;
import com.jalnetro.market.view.wallet.activity.MyWalletCheckPhoneVerificationCodeActivity;
import com.jalnetro.market.view.wallet.activity.MyWalletHistoryInstallFeeActivity;
import com.jalnetro.market.view.wallet.activity.MyWalletInstallFeeDetailActivity;
import com.jalnetro.market.view.wallet.activity.MyWalletPurchaseBalanceDetailActivity;
import com.jalnetro.market.view.wallet.activity.MyWalletTireExpectIntegralListActivity;
import com.jalnetro.market.view.wallet.activity.MyWalletTirePurchasePointActivity;
import com.jalnetro.market.view.wallet.activity.MyWalletTireRebateListActivity;
import com.jalnetro.market.view.wallet.bean.GsonMyWalletInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The wallet's jobs against the backend stand-in (src/test/data/wallet). */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	@Before
	public void serve() {
		// Served again for each test. A test that calls serve itself replaces this folder for the
		// rest of that test.
		StubBackend.serve("src/test/data/wallet");
	}

	@Test
	public void walletShowsTheAccountAndHandsItToThePurchaseDetail() {
		MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		// Only one field is awaited, and the rest are read at once because the same answer fills
		// them.
		Await.until("wallet info", () -> "342.00".equals(text(wallet, R.id.month_install_fee_tv)));
		assertEquals("1200.50", text(wallet, R.id.histroy_install_fee_tv));
		assertEquals("3963.00", text(wallet, R.id.purchase_account_tv));
		assertEquals("56", text(wallet, R.id.tv_integralCount));
		assertEquals("3", text(wallet, R.id.tv_tirePatchCount));
		assertEquals("3.34", text(wallet, R.id.tv_rebateCount));
		assertEquals("已绑定尾号7890的银行卡", text(wallet, R.id.my_bank_card_hint_tv));
		// Only the last four digits, 7890, are shown, both in the masked number and in the hint.
		assertEquals("**** **** **** 7890", text(wallet, R.id.bank_card_number_tv));
		assertEquals(View.VISIBLE, wallet.findViewById(R.id.binded_bank_card_view).getVisibility());

		((View) wallet.findViewById(R.id.purchase_account_tv).getParent()).performClick();
		Intent next = shadowOf(wallet).getNextStartedActivity();
		assertEquals(MyWalletPurchaseBalanceDetailActivity.class.getName(), next.getComponent().getClassName());
		// The count travels as the shown string, and the whole bean is passed serialized with
		// purchaseAccounts 3963.0.
		assertEquals("3963.00", next.getStringExtra("count"));
		assertEquals(3963.0, ((GsonMyWalletInfoBean) next.getSerializableExtra("data")).purchaseAccounts, 0);

		((View) wallet.findViewById(R.id.tv_integralCount).getParent()).performClick();
		Intent points = shadowOf(wallet).getNextStartedActivity();
		assertEquals(MyWalletTirePurchasePointActivity.class.getName(), points.getComponent().getClassName());
		assertEquals("56", points.getStringExtra("count"));
	}

	@Test
	public void purchaseDetailListsMovesAndWithdrawsOnlyFrom200() {
		MyWalletPurchaseBalanceDetailActivity detail = Robolectric.buildActivity(MyWalletPurchaseBalanceDetailActivity.class,
				new Intent().putExtra("count", "3963.00").putExtra("data", wallet(150))).setup().get();
		ListView list = detail.findViewById(R.id.balance_detail_lv);
		Await.until("balance rows", () -> wrapped(list).getCount() == 2);
		View first = wrapped(list).getView(0, null, list);
		assertEquals("+120.00", text(first, R.id.money_info_tv));
		assertEquals("交易流水号：T100", text(first, R.id.balance_number_tv));
		// accountType 2 marks the purchase account in both the detail and the withdraw requests.
		assertEquals("2", StubBackend.requests("account_detail.cgi").get(0).form().get("accountType"));

		// 150 is below 200, so a HUD message appears and no withdraw request is made.
		detail.purchaseAccountBalanceWithdrawToBankCard(null);
		assertEquals("请超过200元再提现哦", hudText());
		assertTrue(StubBackend.requests("withdraw.cgi").isEmpty());

		// Exactly 200 is allowed, so the limit includes 200.
		detail.receicedWalletJson = wallet(200);
		detail.purchaseAccountBalanceWithdrawToBankCard(null);
		// After the withdrawal the balance label drops to 0.00.
		Await.until("withdraw sent and balance zeroed", () -> "0.00".equals(text(detail, R.id.tv_count)));
		assertEquals("2", StubBackend.requests("withdraw.cgi").get(0).form().get("accountType"));
		detail.onBackPressed();
		// Back reports RESULT_OK to whoever opened the detail.
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
	}

	@Test
	public void bankCardChangeGoesThroughTheSmsCheck() {
		MyWalletCheckPhoneVerificationCodeActivity check = Robolectric.buildActivity(MyWalletCheckPhoneVerificationCodeActivity.class).setup().get();
		// The SMS code is requested as soon as the page opens. The countdown then keeps the resend
		// button from being clicked.
		Await.until("code sent on open", () -> !StubBackend.requests("send_sm.cgi").isEmpty());
		View checkButton = check.findViewById(R.id.start_check_verification_code_btn);
		Await.until("countdown running", () -> text(check, R.id.get_code_button).endsWith("秒后重新获取"));
		assertTrue(!check.findViewById(R.id.get_code_button).isClickable());

		((EditText) check.findViewById(R.id.verification_code_input_et)).setText("123456");
		// The check button becomes clickable once a code is entered.
		assertTrue(checkButton.isClickable());
		checkButton.performClick();
		// peek leaves the intent in place, so getNextStartedActivity below still returns it.
		Await.until("code checked", () -> shadowOf(check).peekNextStartedActivity() != null);
		assertEquals("123456", StubBackend.requests("validate_sm.cgi").get(0).form().get("code"));
		Intent change = shadowOf(check).getNextStartedActivity();
		assertNotNull(change);
		// pageType 3 marks a card change reached through the SMS check. The unbound wallet opens
		// the same screen with no pageType at all.
		assertEquals(3, change.getIntExtra("pageType", -1));

		MyWalletChangeBankcardActivity bind = Robolectric.buildActivity(MyWalletChangeBankcardActivity.class, change).setup().get();
		((EditText) bind.findViewById(R.id.owner_name_input_et)).setText("张三");
		((EditText) bind.findViewById(R.id.bankcard_input_et)).setText("6222020000001111");
		// A new plain View stands in for the clicked button, since the handler only takes it as
		// its argument.
		bind.startBindBankcardTask(new View(bind));
		Await.until("card bound", bind::isFinishing);
		assertEquals("张三", StubBackend.requests("bind_bank_card.cgi").get(0).form().get("cardholder"));
		assertEquals("6222020000001111", StubBackend.requests("bind_bank_card.cgi").get(0).form().get("cardNumber"));
		assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());

		// Feeding RESULT_OK back makes the check page finish and pass RESULT_OK on.
		shadowOf(check).receiveResult(change, Activity.RESULT_OK, null);
		assertTrue(check.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
	}

	@Test
	public void installFeeHistoryOpensTheMonthDetail() {
		MyWalletHistoryInstallFeeActivity history = Robolectric.buildActivity(MyWalletHistoryInstallFeeActivity.class).setup().get();
		ListView months = history.findViewById(R.id.lv_info);
		Await.until("history months", () -> months.getAdapter() != null && months.getAdapter().getCount() == 2);
		// The first load asks for status 2, meaning all, and sends no year.
		assertEquals("2", StubBackend.requests("monthAudit.cgi").get(0).form().get("status"));
		assertNull(StubBackend.requests("monthAudit.cgi").get(0).form().get("year"));
		View row = months.getAdapter().getView(0, null, months);
		assertEquals("2026-10", text(row, R.id.timeTextView));
		assertEquals("待结算", text(row, R.id.statusTextView));

		// The tapped month's year and month come from the row's label, passed as separate strings,
		// with the month's total as count.
		months.performItemClick(row, 0, 0);
		Intent detailIntent = shadowOf(history).getNextStartedActivity();
		assertEquals("2026", detailIntent.getStringExtra("year"));
		assertEquals("10", detailIntent.getStringExtra("month"));
		assertEquals("342.50", detailIntent.getStringExtra("count"));

		MyWalletInstallFeeDetailActivity detail = Robolectric.buildActivity(MyWalletInstallFeeDetailActivity.class, detailIntent).setup().get();
		ListView rows = detail.findViewById(R.id.balance_detail_lv);
		Await.until("detail rows", () -> wrapped(rows).getCount() == 1);
		// The coupon name is shown wrapped in parentheses.
		assertEquals("(券A)", text(wrapped(rows).getView(0, null, rows), R.id.tv_coupon_info));
		assertEquals("10", StubBackend.requests("monthDetails.cgi").get(0).form().get("month"));
		assertEquals("2026", StubBackend.requests("monthDetails.cgi").get(0).form().get("year"));
	}

	@Test
	public void pointsRebatesAndExpectedListsShowTheServedLists() {
		MyWalletTirePurchasePointActivity points = Robolectric.buildActivity(MyWalletTirePurchasePointActivity.class,
				new Intent().putExtra("count", "56")).setup().get();
		ListView pointList = points.findViewById(R.id.mListView);
		Await.until("point rows", () -> wrapped(pointList).getCount() == 2);
		assertEquals("-12", text(wrapped(pointList).getView(1, null, pointList), R.id.tv_point));
		// The header shows 88 from the server's answer, not the "56" passed in as count.
		assertEquals("88", text(points, R.id.tv_count));

		MyWalletTireRebateListActivity rebates = Robolectric.buildActivity(MyWalletTireRebateListActivity.class,
				new Intent().putExtra("count", "3.34")).setup().get();
		ListView rebateList = rebates.findViewById(R.id.mListView);
		Await.until("rebate rows", () -> wrapped(rebateList).getCount() == 1);
		assertEquals("月度返利", text(wrapped(rebateList).getView(0, null, rebateList), R.id.tv_type));

		MyWalletTireExpectIntegralListActivity expected = Robolectric.buildActivity(MyWalletTireExpectIntegralListActivity.class).setup().get();
		// The page makes two requests, one for the expected points and one for the pending list.
		// Both must go out before its labels are checked.
		Await.until("both expected lists", () -> !StubBackend.requests("estimate_point_list.cgi").isEmpty()
				&& !StubBackend.requests("to_point_list.cgi").isEmpty());
		Await.until("this month's expected points", () -> "20".equals(text(expected, R.id.pointTextView)));
		// The month label uses the "年…月" form.
		assertEquals("2026年12月", text(expected, R.id.monthTextView));
	}

	/** Without a bound card the wallet offers binding; a bound card comes back as a reload of the wallet. */
	@Test
	public void unboundWalletOffersBindingAndReloadsAfterIt() {
		// This folder replaces the one @Before served and holds a wallet with no card.
		StubBackend.serve("src/test/data/wallet-unbound");
		MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		Await.until("wallet info", () -> "10.00".equals(text(wallet, R.id.purchase_account_tv)));
		assertEquals(View.VISIBLE, wallet.findViewById(R.id.not_bind_bank_card_view).getVisibility());
		assertEquals(View.GONE, wallet.findViewById(R.id.binded_bank_card_view).getVisibility());
		assertEquals("我的银行卡", text(wallet, R.id.my_bank_card_hint_tv));

		wallet.findViewById(R.id.go_to_bind_bank_card).performClick();
		Intent bind = shadowOf(wallet).getNextStartedActivity();
		assertEquals(MyWalletChangeBankcardActivity.class.getName(), bind.getComponent().getClassName());
		// The first binding opens the bank card screen with no pageType, so the -1 default comes
		// back.
		assertEquals(-1, bind.getIntExtra("pageType", -1));
		shadowOf(wallet).receiveResult(bind, Activity.RESULT_OK, null);
		// RESULT_OK from binding reloads the wallet, which shows as a second install/index.cgi
		// request.
		Await.until("wallet reloaded", () -> StubBackend.requests("install/index.cgi").size() == 2);
	}

	/** The history filters: status labels map to 2 (all), 1 (settled), 0 (pending); "全部" years sends no year. */
	@Test
	public void installFeeHistoryFiltersByStatusAndYear() throws Exception {
		MyWalletHistoryInstallFeeActivity history = Robolectric.buildActivity(MyWalletHistoryInstallFeeActivity.class).setup().get();
		Await.until("first load", () -> StubBackend.requests("monthAudit.cgi").size() == 1);

		// Clicking the status row opens the filter list, and pickCondition taps an entry in it.
		history.findViewById(R.id.rl_status_con1).performClick();
		pickCondition(history, "已结算");
		Await.until("settled only", () -> StubBackend.requests("monthAudit.cgi").size() == 2);
		assertEquals("1", StubBackend.requests("monthAudit.cgi").get(1).form().get("status"));
		assertEquals("已结算", text(history, R.id.tv_status_con1));

		history.findViewById(R.id.rl_time_con2).performClick();
		// The year comes from the device clock minus one, so the entry exists whatever the current
		// year. The "年" suffix is dropped in the form.
		String lastYear = (Calendar.getInstance().get(Calendar.YEAR) - 1) + "年";
		pickCondition(history, lastYear);
		Await.until("year filter", () -> StubBackend.requests("monthAudit.cgi").size() == 3);
		// The status 1 chosen earlier is still sent with the year, so the two filters combine.
		assertEquals("1", StubBackend.requests("monthAudit.cgi").get(2).form().get("status"));
		assertEquals(lastYear.replace("年", ""), StubBackend.requests("monthAudit.cgi").get(2).form().get("year"));
	}

	/** Later pages are walked by the rows they hold; a refresh drops the next page still pending. */
	@Test
	public void balanceDetailPagesByRowsAndRefreshDropsThePendingPage() {
		StubBackend.serve("src/test/data/wallet-balance-paging");
		MyWalletBalanceDetailActivity detail = Robolectric.buildActivity(MyWalletBalanceDetailActivity.class).setup().get();
		ListView list = detail.findViewById(R.id.balance_detail_lv);
		// Four rows means pages 1 and 2, two rows each, were both loaded, with T201 last.
		Await.until("pages 1 and 2", () -> wrapped(list).getCount() == 4);
		assertEquals("T201", text(wrapped(list).getView(3, null, list), R.id.balance_number_tv));

		// Pulled again the moment the refreshed page 1 is drawn, while its page 2 is on the way.
		boolean[] pulled = {false};
		// The layout listener fires on each layout. A count of 2 means the refreshed page 1 is
		// drawn while its page 2 has not arrived.
		list.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
			if (pulled[0] || wrapped(list).getCount() != 2) return;
			pulled[0] = true;
			// Waits, without running the main looper, until the server has the page 2 request.
			for (int i = 0; i < 250 && StubBackend.requests("account_detail.cgi").stream()
					.noneMatch(r -> "2".equals(r.form().get("pageNumber"))); i++) {
				try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
			}
			// The folder is switched and a refresh started while page 2 is pending. That late page
			// must be dropped, not appended.
			StubBackend.serve("src/test/data/wallet-balance-refreshed");
			detail.refreshData();
		});
		// Clearing the record makes the pageNumber 2 search in the listener see only this
		// refresh's requests.
		StubBackend.clearRequests();
		detail.refreshData();
		Await.until("pulled and refilled", () -> pulled[0] && wrapped(list).getCount() != 0);
		// Only the refreshed folder's single row, T300, remains. A late page 2 landing would have
		// raised the count.
		assertEquals(1, wrapped(list).getCount());
		assertEquals("T300", text(wrapped(list).getView(0, null, list), R.id.balance_number_tv));
	}

	/** Taps the condition with this label in the history page's open filter list. */
	private static void pickCondition(MyWalletHistoryInstallFeeActivity history, String label) throws Exception {
		// Reads the private field lvPopWindowCondition by reflection, so renaming that field
		// breaks this helper.
		java.lang.reflect.Field f = MyWalletHistoryInstallFeeActivity.class.getDeclaredField("lvPopWindowCondition");
		f.setAccessible(true);
		ListView conditions = (ListView) f.get(history);
		for (int i = 0; i < conditions.getAdapter().getCount(); i++) {
			if (label.equals(conditions.getAdapter().getItem(i))) {
				// The item click is sent with no view and with position and id both i.
				conditions.performItemClick(null, i, i);
				return;
			}
		}
		// Fails the test when no entry's label matches.
		throw new AssertionError("no condition " + label);
	}

	private static GsonMyWalletInfoBean wallet(double balance) {
		GsonMyWalletInfoBean bean = new GsonMyWalletInfoBean();
		// Marked as bound, with a card number ending in 7890 like the served wallet's.
		bean.isBindBankCard = 1;
		bean.cardNumber = "6222021234567890";
		bean.purchaseAccounts = balance;
		return bean;
	}

	/** The text of the HUD that showErrorToast/showSimpleToast put up last. */
	static String hudText() {
		// The latest dialog is taken as the HUD, and its text is read from the view with id
		// textView.
		return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.textView);
	}

	private static ListAdapter wrapped(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// Lists with a header or footer return a HeaderViewListAdapter. Unwrapping it keeps those
		// views out of counts and positions.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		// A null root or a missing view gives null rather than throwing, so a wait condition just
		// reads false until the view exists.
		if (root == null) return null;
		TextView view = root.findViewById(id);
		return view == null ? null : view.getText().toString();
	}
}
