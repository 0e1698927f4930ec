package com.jalnetro.market.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.jalnetro.market.view.helper.feedback.commit.bean.CommitFeedbackUploadImageBean;
import com.jalnetro.market.view.store.fund.bean.StoreFundApplyData;
import com.jalnetro.market.view.tire.specialprice.activity.SpecialPriceTirePurchaseResultActivity;
import com.jalnetro.market.view.tire.ultra.special.offer.bean.GsonUltraSpecialOfferAdvertisementBean;
import com.jalnetro.market.testsupport.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/** Every route of the route table resolves to its screen, and the screen opens. */
@RunWith(RobolectricTestRunner.class)
public class RouteTableTest {

	/** Route name -> target class name, as RouterMapping declares them. */
	private static Map<String, String> declaredRoutes() throws IOException {
		// Relative path, read from the working directory that Gradle's unit tests run in, the
		// module directory.
		String src = new String(Files.readAllBytes(Paths.get(
				"src/main/java/com/github/mzule/activityrouter/router/RouterMapping.java")), StandardCharsets.UTF_8);
		Map<String, String> imports = new LinkedHashMap<>();
		// Maps each imported simple name to its full name, e.g. "import a.b.FooActivity;" puts
		// FooActivity → a.b.FooActivity.
		Matcher im = Pattern.compile("import ([\\w.]+)\\.(\\w+);").matcher(src);
		while (im.find()) {
			imports.put(im.group(2), im.group(1) + "." + im.group(2));
		}
		Map<String, String> routes = new LinkedHashMap<>();
		// Matches Routers.map("name", X.class); a dotted X is already qualified, while a simple X
		// is looked up in the imports.
		Matcher m = Pattern.compile("Routers\\.map\\(\"([^\"]+)\", ([\\w.]+)\\.class").matcher(src);
		while (m.find()) {
			// A simple name with no matching import yields null, which then fails the class-name
			// assertion for that route.
			routes.put(m.group(1), m.group(2).contains(".") ? m.group(2) : imports.get(m.group(2)));
		}
		return routes;
	}

	/**
	 * The query each route's callers put on it (RouterUtils' paths and the screens that open these routes),
	 * for the routes whose screens read route parameters.
	 */
	private static final Map<String, String> QUERIES = new LinkedHashMap<>();
	/**
	 * Route name → bean class that the route's callers put on the intent.
	 */
	private static final Map<String, Class<? extends Serializable>> BEANS = new LinkedHashMap<>();

	static {
		// The browser route takes its URL Base64-encoded, with NO_WRAP so no line breaks end up in
		// the query.
		QUERIES.put("browser", "urlPath=" + android.util.Base64.encodeToString(
				"https://m.autoshop.example/".getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP));
		QUERIES.put("tire_adaption", "sectionWidth=205&aspectRatio=55&rimDiameter=16");
		QUERIES.put("tire_product_detail", "goodId=1&name=Tire");
		QUERIES.put("tire_active_purchase", "activeId=1");
		QUERIES.put("tire_active_product_detail", "activeId=1&goodId=1&name=Tire");
		// Routes whose callers add the data the screen shows to the route's intent.
		BEANS.put("commit_feedback_gallery_preview", CommitFeedbackUploadImageBean.class);
		BEANS.put("special_price_tire_purchase_result", SpecialPriceTirePurchaseResultActivity.SpecialPriceTirePurchaseResultBean.class);
		BEANS.put("store_fund_apply", StoreFundApplyData.class);
		BEANS.put("ultra_special_offer", GsonUltraSpecialOfferAdvertisementBean.class);
	}

	/** Extra key (the class's simple name, or the screen's own key) for the callers' beans. */
	private static String beanKey(Class<?> type) {
		// StoreFundApplyData is the one bean whose screen reads its own key; every other bean is
		// keyed by its class's simple name.
		return type == StoreFundApplyData.class ? "STORE_FUND_APPLY" : type.getSimpleName();
	}

	@Test
	public void everyRouteResolvesToItsScreenAndOpens() throws Exception {
		StubBackend.serve("src/test/data/routes");
		Map<String, String> routes = declaredRoutes();
		// A fixed count guards the regexes: if a mapping stops matching, the total changes and the
		// test fails here.
		assertEquals(93, routes.size());
		List<String> failures = new ArrayList<>();
		for (Map.Entry<String, String> route : routes.entrySet()) {
			// Routes with no entry in QUERIES resolve with no query string.
			String query = QUERIES.containsKey(route.getKey()) ? "?" + QUERIES.get(route.getKey()) : "";
			Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), "jalnetro://" + route.getKey() + query);
			assertNotNull(route.getKey(), intent);
			assertEquals(route.getKey(), route.getValue(), intent.getComponent().getClassName());
			if (BEANS.containsKey(route.getKey())) {
				Class<? extends Serializable> type = BEANS.get(route.getKey());
				// Parsing "{}" gives an instance with every field at its default, enough for
				// screens that only need the extra to be present.
				intent.putExtra(beanKey(type), new Gson().fromJson("{}", type));
			}
			try {
				// As Android runs it: a screen that closes itself in onCreate (its caller's data missing) goes no further.
				ActivityController<? extends Activity> controller = Robolectric.buildActivity(
						Class.forName(route.getValue()).asSubclass(Activity.class), intent).create();
				// A screen that finished in onCreate skips the rest of its lifecycle, as it would
				// on a device.
				if (!controller.get().isFinishing()) {
					controller.start().postCreate(null).resume().visible();
				}
				// Runs the work the screen posted to the main thread, so failures in it are caught
				// for this route.
				shadowOf(Looper.getMainLooper()).idle();
				assertNotNull(controller.get().getWindow().getDecorView());
			} catch (Throwable e) {
				// Catching Throwable keeps one broken screen from hiding failures in the routes
				// after it.
				failures.add(route.getKey() + ": " + e);
			}
		}
		// Every failing route is listed in the message, one per line.
		assertTrue(String.join("\n", failures), failures.isEmpty());
	}
}
