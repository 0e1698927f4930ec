/*
 * Drives the seller show posting screen under Robolectric against a stub backend that serves
 * answers from a data folder. Each test stores a login for store 8801 and opens the screen through
 * the route table. It then hands results between activities by hand: the tyre picker is built from
 * the intent the post screen started for a result, and its result intent is fed back with
 * receiveResult. Content from the stub arrives asynchronously, so checks on it wait with
 * Await.until, and the recorded requests show what was sent.
 */
package com.jalnetro.market.view.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.DevicePictures;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.ShowAndStoreScreens;
import com.jalnetro.market.view.show.activity.SellerShowPostActivity;
import com.jalnetro.market.view.show.activity.SellerShowPostSelectTireModelActivity;
import com.jalnetro.market.view.store.info.bean.AppLoginUserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SellerShowPostTest {

	/** The tyre of a tyre show is picked on seller_show_post_select_tire_model (the store's tyres) and shown on the post. */
	@Test
	public void picksTheTyreModel() {
		SellerShowPostActivity post = openPostPage();
		// The select button must start the picker for a result, or getNextStartedActivityForResult
		// gives null and reading its intent fails here.
		post.findViewById(R.id.go_to_select_tire_model_btn).performClick();
		// The same intent both builds the picker and identifies the request when the result is
		// handed back.
		Intent select = shadowOf(post).getNextStartedActivityForResult().intent;

		// setup() runs create, start and resume, so the picker starts loading the store's tyres
		// from the stub.
		SellerShowPostSelectTireModelActivity tyres = Robolectric.buildActivity(SellerShowPostSelectTireModelActivity.class, select).setup().get();
		ListView list = tyres.findViewById(R.id.lv_tirepurchases);
		// The stub data holds one tyre, so exactly one row is expected; the null check covers the
		// time before the list is loaded.
		Await.until("store's tyres listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// performItemClick needs a row view, so one is built from the adapter for position 0 and
		// passed with id 0, firing the list's item click listener.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(tyres).getResultCode());

		// Robolectric does not carry a result across by itself; receiveResult delivers the
		// picker's intent to the post screen for the original request.
		shadowOf(post).receiveResult(select, Activity.RESULT_OK, shadowOf(tyres).getResultIntent());
		assertEquals("Brand X Eco 205/55R16 91V", ((TextView) post.findViewById(R.id.tireModelTextView)).getText().toString());
	}

	/** After a recreation (e.g. rotation) the tyre picker holds just its two lists, not the restored ones too. */
	@Test
	public void tyrePickerRecreatedKeepsOnePairOfLists() {
		SellerShowPostActivity post = openPostPage();
		post.findViewById(R.id.go_to_select_tire_model_btn).performClick();
		Intent select = shadowOf(post).getNextStartedActivityForResult().intent;

		// recreate() destroys and rebuilds the picker with its saved state, as a rotation does, so
		// fragments restored by the manager meet the ones created again.
		SellerShowPostSelectTireModelActivity tyres = Robolectric.buildActivity(SellerShowPostSelectTireModelActivity.class, select)
				.setup().recreate().get();
		ListView list = tyres.findViewById(R.id.lv_tirepurchases);
		Await.until("store's tyres listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// Counts only fragments in fragment_container: two means none were added beside the
		// restored ones, which would give four.
		assertEquals(2, tyres.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.fragment_container).count());
		// The container's views are counted too, since the manager's list and the views in the
		// container can differ.
		assertEquals(2, ((ViewGroup) tyres.findViewById(R.id.fragment_container)).getChildCount());
	}

	/** seller_show_post: a template fills the text, a picked photo is uploaded; a tyre show needs its tyre; with a type chosen the show is posted. */
	@Test
	public void postsAShowWithTemplateTypeAndUploadedPhoto() throws Exception {
		StubBackend.serve("src/test/data/seller-show");
		APPApplication app = (APPApplication) RuntimeEnvironment.getApplication();
		app.getAppLoginUserBeanDao().insertOrReplace(new AppLoginUserBean(APPApplication.LOGIN_USER_ID, 8801L, "c00kie"));
		// Clearing the stored store info leaves the screen to fetch it, which the wait below
		// expects as a store_info.cgi request.
		app.getSession().getAppStoreInfoBeanDao().deleteAll();
		// PhoneConfiguration is a process-wide singleton that outlives a test, so its cookie is
		// set here.
		PhoneConfiguration.getInstance().cookie = "c00kie";
		Intent intent = Routers.resolve(app, RouterUtils.getSellerShowPostRouterPath());
		SellerShowPostActivity activity = Robolectric.buildActivity(SellerShowPostActivity.class, intent).setup().get();

		ViewGroup templates = activity.findViewById(R.id.content_template_ll);
		// Waits for both the single served template and the store info request, so both
		// asynchronous loads are done before the form is filled.
		Await.until("templates shown", () -> templates.getChildCount() == 1 && !StubBackend.requests("store_info.cgi").isEmpty());
		templates.getChildAt(0).findViewById(R.id.button).performClick();
		EditText content = activity.findViewById(R.id.content);
		// append keeps the template text in front, which is why the sent content is expected as
		// the template sentence followed by this one.
		content.append("Four new tyres.");

		// The add-photo slot opens the picture selector after the camera and storage permissions.
		File photo = DevicePictures.add("show.jpg", new byte[]{1, 2, 3});
		// Permissions are granted on the application shadow before the click, so the selector
		// opens without a prompt.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		activity.findViewById(R.id.frame0).performClick();
		DevicePictures.pick(activity, photo);
		// The upload is asynchronous; the wait ends only when the HUD shows the summary for one
		// uploaded and no failed photo.
		Await.until("photo uploaded", () -> "上传完毕，成功上传1张，失败0张".equals(ShowAndStoreScreens.hudText()));

		activity.findViewById(R.id.go_to_post_btn).performClick();
		// No type is chosen yet, so posting stops at the prompt to choose a tyre first and no save
		// request reaches the stub.
		assertEquals("请先选择轮胎", ShowAndStoreScreens.hudText());
		assertTrue(StubBackend.requests("show/api/save").isEmpty());

		// A type the server names no label for keeps the layout's own name, not a placeholder.
		assertEquals("快修", ((TextView) activity.findViewById(R.id.type_KX_btn)).getText().toString());
		// Choosing the MR type lets the post go through without a tyre.
		activity.findViewById(R.id.type_MR_btn).performClick();
		activity.findViewById(R.id.go_to_post_btn).performClick();
		// The screen finishes after a successful save, so isFinishing marks the end of the round
		// trip.
		Await.until("posted", () -> activity.isFinishing());
		JsonObject sent = JsonParser.parseString(StubBackend.requests("show/api/save").get(0).bodyText()).getAsJsonObject();
		assertEquals("MR", sent.get("label").getAsString());
		assertEquals("Fitted today. Four new tyres.", sent.get("content").getAsString());
		// The photo URL comes from the stub's upload answer, not the local file path.
		assertEquals("https://static.autoshop.example/show/p1.jpg", sent.getAsJsonArray("photoUrlList").get(0).getAsString());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	/** Opens seller_show_post for a logged-in store. */
	private static SellerShowPostActivity openPostPage() {
		StubBackend.serve("src/test/data/seller-show");
		APPApplication app = (APPApplication) RuntimeEnvironment.getApplication();
		// insertOrReplace keeps a single login row under LOGIN_USER_ID, so a login left by another
		// test is overwritten.
		app.getAppLoginUserBeanDao().insertOrReplace(new AppLoginUserBean(APPApplication.LOGIN_USER_ID, 8801L, "c00kie"));
		return Robolectric.buildActivity(SellerShowPostActivity.class,
				Routers.resolve(app, RouterUtils.getSellerShowPostRouterPath())).setup().get();
	}
}
