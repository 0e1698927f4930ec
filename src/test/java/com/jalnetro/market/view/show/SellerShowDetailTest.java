/*
 * Drives the seller show detail screen for show 501 as logged-in user 15, against the stubbed
 * seller-show backend. The fixture waits until the RecyclerView adapter has items and row() can
 * return the first row. row() measures and lays out the list at 480 by 2000 on every call, so the
 * first view holder exists and shows the latest data. The tests like the show and reply to a
 * comment through the comment box, delete the show through a confirm dialog, and try to share
 * without the client installed. Each result is checked against the recorded request paths or JSON
 * bodies.
 */
package com.jalnetro.market.view.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.show.activity.SellerShowDetailActivity;
import com.jalnetro.market.view.show.common.view.CommentBox;
import com.jalnetro.market.view.show.common.view.CommentWidget;
import com.jalnetro.market.view.store.info.bean.AppLoginUserBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SellerShowDetailTest {

	private SellerShowDetailActivity activity;
	private RecyclerView list;

	@Before
	public void openShow501() {
		StubBackend.serve("src/test/data/seller-show");
		APPApplication app = (APPApplication) RuntimeEnvironment.getApplication();
		// The login record and the session cookie are set before the screen is built, so its
		// requests are sent as user 15.
		app.getAppLoginUserBeanDao().insertOrReplace(new AppLoginUserBean(APPApplication.LOGIN_USER_ID, 15L, "c00kie"));
		PhoneConfiguration.getInstance().cookie = "c00kie";
		Intent intent = Routers.resolve(app, RouterUtils.getSellerShowDetailRouterPath(501L, false));
		activity = Robolectric.buildActivity(SellerShowDetailActivity.class, intent).setup().get();
		list = activity.findViewById(R.id.listView);
		// The adapter having items is not enough on its own; row() must also produce a view for
		// position 0.
		Await.until("show loaded", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && row() != null);
	}

	private View row() {
		// Without a measure and layout pass the RecyclerView creates no view holders. Running the
		// pass on every call rebinds the row after the data changes.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		// Returns null while position 0 has no holder, which the fixture's wait relies on.
		RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
		return holder == null ? null : holder.itemView;
	}

	/** seller_show_detail?showId: the show with its comments; a like is sent and counted; a reply to a comment is sent and listed. */
	@Test
	public void likesAndRepliesToAComment() {
		// The comment view shows "name: text". The greedy pattern removes everything up to the
		// last ": ", so "A: Nice" becomes "Nice".
		assertEquals("Nice", text(((ViewGroup) row().findViewById(R.id.comment_list_view)).getChildAt(0)).replaceAll(".*: ", "").trim());

		row().findViewById(R.id.plusButton).performClick();
		// The like count reads 4 once the dzOpt response has been applied to the row.
		Await.until("like counted", () -> "4".equals(((TextView) row().findViewById(R.id.plusButtonCount)).getText().toString()));
		assertEquals("/show/api/dzOpt/501", StubBackend.requests("dzOpt/501").get(0).path);

		// Clicking the first comment opens the comment box as a reply to that comment.
		CommentWidget comment = (CommentWidget) ((ViewGroup) row().findViewById(R.id.comment_list_view)).getChildAt(0);
		comment.performClick();
		CommentBox box = activity.findViewById(R.id.widget_comment);
		assertTrue(box.isShowing());
		((EditText) box.findViewById(R.id.ed_comment_content)).setText("Thanks!");
		box.findViewById(R.id.btn_send).performClick();
		// The reply is added under the same row, so the row's comment list grows to two.
		Await.until("reply listed", () -> ((ViewGroup) row().findViewById(R.id.comment_list_view)).getChildCount() == 2);
		JsonObject sent = JsonParser.parseString(StubBackend.requests("show/comment/save").get(0).bodyText()).getAsJsonObject();
		assertEquals(501, sent.get("showId").getAsLong());
		// parentId 71 is the id of the comment that was clicked, taken from the stub data.
		assertEquals(71, sent.get("parentId").getAsLong());
		assertEquals("Thanks!", sent.get("commentText").getAsString());
	}

	/** Deleting one's own show asks first, sends the delete and closes the detail with the show's id for the list. */
	@Test
	public void deleteAsksThenClosesWithTheShowId() {
		row().findViewById(R.id.deleteBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
		// The positive button of the confirm dialog sends the delete; the screen closes once that
		// request succeeds.
		Await.until("closed", () -> activity.isFinishing());
		assertEquals("/show/api/del/501", StubBackend.requests("del/501").get(0).path);
		// The result carries RESULT_OK and the deleted show's id as the showId extra.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(501L, shadowOf(activity).getResultIntent().getLongExtra("showId", -1));
	}

	/** Sharing goes through the share SDK; without the platform's client the user is told to install it, and nothing is counted. */
	@Test
	public void shareWithoutThePlatformClientCountsNothing() {
		row().findViewById(R.id.shareButton).performClick();
		// The share button opens the activity's share popup, which holds the platform buttons.
		android.widget.PopupWindow popup = activity.getPopupWindow();
		popup.getContentView().findViewById(R.id.shareWechatFriendImageButton).performClick();
		assertEquals("请先安装微信客户端再分享", com.jalnetro.market.view.ShowAndStoreScreens.hudText());
		// The share count stays at 1 and no fxOpt request is sent, because the share never reached
		// the platform.
		assertEquals("1", ((TextView) row().findViewById(R.id.shareButtonCount)).getText().toString());
		assertTrue(StubBackend.requests("fxOpt/501").isEmpty());
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}
}
