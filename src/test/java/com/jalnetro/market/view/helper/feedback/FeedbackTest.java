/*
 * Robolectric tests drive the help-and-feedback screens against canned backend answers that are
 * loaded before each test. Each test resolves a router path into an intent and starts its screen
 * from it. It then clicks views and uses Await to wait for the asynchronous work to finish. Last,
 * it checks the requests the stub recorded, or what the views show. Validation failures are read
 * from the latest dialog. Moves between screens are read from the shadow's started-activity queue
 * or from the result intent. The preview tests build the photo bean directly rather than going
 * through the commit screen.
 */
package com.jalnetro.market.view.helper.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.DevicePictures;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.browser.UniversalWebViewLoaderActivity;
import com.jalnetro.market.view.helper.feedback.commit.activity.CommitFeedbackActivity;
import com.jalnetro.market.view.helper.feedback.commit.bean.CommitFeedbackUploadImageBean;
import com.jalnetro.market.view.helper.feedback.list.activity.FeedbackHistoryListActivity;
import com.jalnetro.market.view.helper.feedback.main.HelpAndFeedbackActivity;
import com.jalnetro.market.view.helper.feedback.preview.activity.CommitFeedbackGalleryPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;

/** Help and feedback: the help page's links, committing feedback with a photo, the history, the photo preview. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@Before
	public void serve() {
		// The stub answers requests from the files in this folder and records every request, so
		// later assertions can count and inspect what a screen sent.
		StubBackend.serve("src/test/data/feedback");
	}

	@Test
	public void helpPageLinksOpenTheirPages() {
		HelpAndFeedbackActivity help = open(RouterUtils.getHelpAndFeedbackRouterPath(), HelpAndFeedbackActivity.class);
		help.findViewById(R.id.frequently_question).performClick();
		// getNextStartedActivity removes the intent from the queue, so the second call below sees
		// the commit page and not this browser intent again.
		Intent faq = shadowOf(help).getNextStartedActivity();
		assertEquals(UniversalWebViewLoaderActivity.class.getName(), faq.getComponent().getClassName());
		// The page address travels Base64-encoded in the urlPath extra, so it is decoded with the
		// default flags before being compared with the frequently-asked-questions URL.
		assertEquals(URLInterface.Companion.getSITE_URL_FEEDBACK_FRENQUENTLY_QUESTION(),
				new String(android.util.Base64.decode(faq.getStringExtra("urlPath"), android.util.Base64.DEFAULT)));
		help.findViewById(R.id.action_commit_feedback).performClick();
		assertEquals(CommitFeedbackActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void feedbackWithAPhotoIsCommittedThenTheHistoryOpens() throws Exception {
		// Both permissions are granted up front, so any permission check the picker path makes is
		// already satisfied.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The photo is a small file registered with the device pictures, so the pick step can hand
		// it back to the screen.
		File photo = DevicePictures.add("photo.jpg", new byte[]{1, 2, 3});
		CommitFeedbackActivity commit = open(RouterUtils.getCommitFeedbackRouterPath(), CommitFeedbackActivity.class);
		commit.findViewById(R.id.imageView0).performClick();
		DevicePictures.pick(commit, photo);
		// The upload runs asynchronously, and slot 0's button becoming visible is taken as the
		// sign that it is done. After that, exactly one upload request must have been recorded.
		Await.until("photo uploaded", () -> commit.findViewById(R.id.imageButton0).getVisibility() == View.VISIBLE);
		assertEquals(1, StubBackend.requests("stock_out/upload.cgi").size());

		// The advice type is expected to be sent as the OPINION category, which the form check
		// below asserts.
		commit.findViewById(R.id.type_advise_btn).performClick();
		((EditText) commit.findViewById(R.id.et_feedback_data)).setText("扫码太慢");
		commit.findViewById(R.id.commit_btn).performClick();
		Await.until("feedback sent", () -> !StubBackend.requests("qa/add").isEmpty());
		Map<String, String> sent = StubBackend.requests("qa/add").get(0).form();
		assertEquals("OPINION", sent.get("questionCategory"));
		assertEquals("扫码太慢", sent.get("content"));
		// picUrls carries the address the stub served for the upload, not the local file path.
		assertEquals("https://img.autoshop.example/up/1.jpg", sent.get("picUrls"));
		// peekNextStartedActivity does not consume the queue, so this poll can run again and again
		// until the history page shows up after the success message.
		Await.until("history opens after the success note", () -> {
			Intent next = shadowOf(commit).peekNextStartedActivity();
			return next != null && FeedbackHistoryListActivity.class.getName().equals(next.getComponent().getClassName());
		});
		// After a successful commit the text box is expected to be emptied.
		Await.until("form reset", () -> ((EditText) commit.findViewById(R.id.et_feedback_data)).getText().length() == 0);
	}

	/** Nothing is sent without a type, nor without text or a photo. */
	@Test
	public void feedbackNeedsATypeAndTextOrAPhoto() {
		CommitFeedbackActivity commit = open(RouterUtils.getCommitFeedbackRouterPath(), CommitFeedbackActivity.class);
		((EditText) commit.findViewById(R.id.et_feedback_data)).setText("扫码太慢");
		// There is text but no type, so the type check answers first.
		commit.findViewById(R.id.commit_btn).performClick();
		assertEquals("请选择反馈类型", hudText());

		((EditText) commit.findViewById(R.id.et_feedback_data)).setText("");
		// Clearing the text and choosing the other type leaves neither text nor photo, so the
		// second rule is the one hit.
		commit.findViewById(R.id.type_other_btn).performClick();
		commit.findViewById(R.id.commit_btn).performClick();
		assertEquals("请输入意见和想法或上传至少一张图片", hudText());
		// Neither rejected attempt may reach the backend.
		assertTrue(StubBackend.requests("qa/add").isEmpty());
	}

	@Test
	public void historyListsFeedbackAndReplies() {
		FeedbackHistoryListActivity history = open(RouterUtils.getFeedbackHistoryListRouterPath(), FeedbackHistoryListActivity.class);
		ListView list = history.findViewById(R.id.lv);
		// The history loads asynchronously; the served data should give exactly two rows.
		Await.until("history rows", () -> list.getAdapter().getCount() == 2);
		// Each row is built from the adapter with no view to recycle, so a fresh row is inflated
		// for each check.
		View answered = list.getAdapter().getView(0, null, list);
		assertEquals("已答复", text(answered, R.id.status_tv));
		// An answered entry shows its reply block, and only its first picture slot is visible.
		assertEquals(View.VISIBLE, answered.findViewById(R.id.reply_view).getVisibility());
		assertEquals(View.VISIBLE, answered.findViewById(R.id.content_iv_1).getVisibility());
		assertEquals(View.GONE, answered.findViewById(R.id.content_iv_2).getVisibility());
		View waiting = list.getAdapter().getView(1, null, list);
		assertEquals("待答复", text(waiting, R.id.status_tv));
		assertEquals(View.GONE, waiting.findViewById(R.id.reply_view).getVisibility());
		// A waiting entry hides both the reply block and the content text.
		assertEquals(View.GONE, waiting.findViewById(R.id.content_tv).getVisibility());
	}

	@Test
	public void previewDeletesThePhotoShownAndHandsTheRestBack() {
		// Slots 0 and 2 are filled and slot 1 is left empty, so the preview has to skip the gap.
		// Opening at slot 2 therefore reads as photo 2 of 2.
		CommitFeedbackUploadImageBean photos = new CommitFeedbackUploadImageBean();
		photos.position0.localPath = "/a.jpg";
		photos.position0.serverUrl = "https://img.autoshop.example/a.jpg";
		photos.position2.localPath = "/c.jpg";
		photos.position2.serverUrl = "https://img.autoshop.example/c.jpg";
		Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getCommitFeedbackGalleryPreviewRouterPath())
				.putExtra(CommitFeedbackUploadImageBean.class.getSimpleName(), photos)
				.putExtra("GALLERY_POSITION", 2);
		CommitFeedbackGalleryPreviewActivity preview = Robolectric.buildActivity(CommitFeedbackGalleryPreviewActivity.class, intent).setup().get();
		// The title is the shown photo's place among the filled slots, over their count.
		assertEquals("2/2", preview.getTitle().toString());

		// Deleting the shown photo leaves one, so the title drops to 1/1.
		preview.findViewById(R.id.delete_btn).performClick();
		assertEquals("1/1", preview.getTitle().toString());
		// Deleting the last photo finishes the preview. The emptied bean comes back in the result
		// intent under the bean's simple class name.
		preview.findViewById(R.id.delete_btn).performClick();
		assertTrue(preview.isFinishing());
		CommitFeedbackUploadImageBean back = (CommitFeedbackUploadImageBean) shadowOf(preview).getResultIntent()
				.getSerializableExtra(CommitFeedbackUploadImageBean.class.getSimpleName());
		assertFalse(back.hasImage());
	}

	/** Deleting the first of two photos shows the second one in its place. */
	@Test
	public void previewShowsTheNextPhotoAfterDeletingTheFirst() {
		CommitFeedbackUploadImageBean photos = new CommitFeedbackUploadImageBean();
		// Only local paths are set here; the check below reads only the image argument of each
		// page.
		photos.position0.localPath = "/a.jpg";
		photos.position2.localPath = "/c.jpg";
		Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getCommitFeedbackGalleryPreviewRouterPath())
				.putExtra(CommitFeedbackUploadImageBean.class.getSimpleName(), photos)
				.putExtra("GALLERY_POSITION", 0);
		CommitFeedbackGalleryPreviewActivity preview = Robolectric.buildActivity(CommitFeedbackGalleryPreviewActivity.class, intent).setup().get();
		preview.findViewById(R.id.delete_btn).performClick();
		assertEquals("1/1", preview.getTitle().toString());
		StringBuilder shown = new StringBuilder();
		// The loop skips null entries and pages that have no image argument. After the delete, the
		// collected paths must be exactly the remaining photo.
		for (Fragment page : preview.getSupportFragmentManager().getFragments()) {
			if (page != null && page.getArguments() != null && page.getArguments().getString("image") != null) shown.append(page.getArguments().getString("image"));
		}
		assertEquals("/c.jpg", shown.toString());
	}

	/**
	 * setup() moves the activity through create, start and resume and makes it visible. The path
	 * is passed as the assertNotNull message, so a path the router does not know fails with that
	 * path in the message.
	 */
	private static <T extends Activity> T open(String path, Class<T> type) {
		Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), path);
		assertNotNull(path, intent);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Reads the message view of the most recently created dialog, which is where the validation
	 * messages appear. If no dialog was ever shown, this throws.
	 */
	private static String hudText() {
		return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.textView);
	}

	/**
	 * Returns null when the id is not in that view tree, so a missing view shows up as an
	 * assertion mismatch rather than an exception.
	 */
	private static String text(View root, int id) {
		TextView view = root.findViewById(id);
		return view == null ? null : view.getText().toString();
	}
}
