/*
 * Drives the qiyu_plugin method channel from the Dart side through DartSide against a fully set-up
 * MainActivity, and checks what each call leaves in the Unicorn SDK. Login, chat start, cache
 * clearing and logout run in sequence within single tests, so each later step relies on the
 * visitor signed in by the earlier call.
 */
package com.jalnetro.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.ui.ServiceMessageActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The qiyu_plugin channel (customer-service chat), a v1 plugin registered through the shim. */
@RunWith(RobolectricTestRunner.class)
public class QiyuChannelTest {
    private static final String CHANNEL = "qiyu_plugin";
    private DartSide dart;

    @Before
    public void startHost() {
        // Logging out first means getUserInfo starts empty, so a login left over from an earlier
        // test can't satisfy this test's assertions.
        Unicorn.logout();
        dart = new DartSide(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /**
     * Builds the login arguments; there is no avatar key, which is why the profile entry at index
     * 3 is expected to be empty text.
     */
    private static Map<String, Object> account() {
        Map<String, Object> account = new HashMap<>();
        account.put("uid", "u-301");
        account.put("name", "王店长");
        account.put("phone", "13800000000");
        account.put("store", "城东店");
        account.put("source", "app");
        return account;
    }

    @Test
    public void loginSignsTheVisitorInWithTheStoreProfile() throws Exception {
        // The profile is serialized as a JSON array of objects with key, label and xml fields;
        // index 0 holds the real name and index 4 the store, so the test pins the order in which
        // the plugin writes the entries.
        assertEquals(true, dart.call(CHANNEL, "login", account()).value);

        assertEquals("u-301", Unicorn.getUserInfo().userId);
        JSONArray profile = new JSONArray(Unicorn.getUserInfo().data);
        assertEquals("real_name", profile.getJSONObject(0).getString("key"));
        assertEquals("王店长", profile.getJSONObject(0).getString("xml"));
        // a missing avatar goes as empty text, the store under its label
        assertEquals("", profile.getJSONObject(3).getString("xml"));
        assertEquals("门店名称", profile.getJSONObject(4).getString("label"));
        assertEquals("城东店", profile.getJSONObject(4).getString("xml"));

        // Logout replies true and clears the SDK's user info back to null.
        assertEquals(true, dart.call(CHANNEL, "logout", null).value);
        assertNull(Unicorn.getUserInfo());
    }

    @Test
    public void startChatOpensTheConsultPageRoutedAsAsked() {
        // Login comes first so that the chat page opened below can show the signed-in uid.
        dart.call(CHANNEL, "login", account());
        Map<String, Object> chat = new HashMap<>();
        chat.put("pageTitle", "订单详情");
        chat.put("pageUrl", "https://s.d.autoshop.example/order/9");
        chat.put("staffId", "12");
        chat.put("groupId", "x3");
        chat.put("robotId", "5");

        assertEquals(true, dart.call(CHANNEL, "startChat", chat).value);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ServiceMessageActivity.class.getName(), started.getComponent().getClassName());
        // The routing arguments arrive as a serialized ConsultSource: staffId "12" parses to 12,
        // groupId "x3" falls back to 0, and the presence of robotId sets robotFirst.
        ConsultSource source = (ConsultSource) started.getSerializableExtra(ServiceMessageActivity.EXTRA_SOURCE);
        assertEquals("订单详情", source.title);
        assertEquals(12, source.staffId);
        assertEquals(0, source.groupId); // not a number
        assertTrue(source.robotFirst); // a robot id puts the robot first
        // The page is built from the very intent that was started, and its first content child is
        // read as text to check for the chat heading and the user id.
        ServiceMessageActivity page = Robolectric.buildActivity(ServiceMessageActivity.class, started).setup().get();
        String shown = ((TextView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        assertTrue(shown, shown.contains("客服聊天") && shown.contains("u-301"));

        // cleanCache replies true and leaves the SDK history empty.
        assertEquals(true, dart.call(CHANNEL, "cleanCache", null).value);
        assertTrue(Unicorn.getHistory().isEmpty());
    }

    @Test
    public void anyOtherMethodRepliesTrue() {
        // setUnreadListener has no special handling in the assertions: the call still gets true
        // back rather than an error or notImplemented.
        assertEquals(true, dart.call(CHANNEL, "setUnreadListener", null).value);
    }
}
