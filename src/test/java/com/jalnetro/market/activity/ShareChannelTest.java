/*
 * Calls jalnetro_plugin's share, sign-in, app-launch and install-check methods through DartSide
 * against a logged-in MainActivity. Share replies are maps holding isError and errorString, read
 * through shareReply. The tests walk the argument checks in the order the plugin applies them and
 * then reach the client check, because no client app is installed on the bare Robolectric package
 * manager. The install checks then register a scheme handler and a package with the package
 * manager shadow, which turns two of the answers true.
 */
package com.jalnetro.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * jalnetro_plugin's share, sign-in and social methods. The share and sign-in services are plain
 * stand-ins with no platform client installed.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareChannelTest {
    private static final String CHANNEL = "jalnetro_plugin";
    private MainActivity host;
    private DartSide dart;

    @Before
    public void startHost() {
        FlutterHost.initReleaseAndLogin(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = new DartSide(host);
    }

    /**
     * Puts platform and shareType in exactly as given, so tests can pass numbers, null or a string
     * to hit each check; the other fields make up a complete link share.
     */
    private static Map<String, Object> share(Object platform, Object shareType) {
        Map<String, Object> args = new HashMap<>();
        args.put("platform", platform);
        args.put("shareType", shareType);
        args.put("title", "春季换胎节");
        args.put("content", "到店立减");
        args.put("shareUrl", "https://s.d.autoshop.example/activity/7");
        return args;
    }

    /**
     * The share methods tested here reply with a map even when they fail, so the cast holds and
     * the error shows in the map's fields, not as an error code.
     */
    private Map<?, ?> shareReply(String method, Object args) {
        return (Map<?, ?>) dart.call(CHANNEL, method, args).value;
    }

    @Test
    public void doShareToWechatNeedsTheWechatClient() {
        // Platform 0 with share type 0 passes every argument check, so this failure comes from the
        // missing client.
        Map<?, ?> result = shareReply("doShare", share(0, 0));
        assertEquals(true, result.get("isError"));
        assertEquals("请先安装微信客户端再分享", result.get("errorString"));
    }

    @Test
    public void doShareChecksItsArgumentsBeforeSharing() {
        // Each call breaks exactly one thing, so the check that catches it is the first one met:
        // null data, then a null type, then unknown platform 9, then the non-numeric type "url".
        assertEquals("传入的分享数据为空", shareReply("doShare", null).get("errorString"));
        assertEquals("传入的分享类型为空", shareReply("doShare", share(0, null)).get("errorString"));
        assertEquals("未知的分享平台", shareReply("doShare", share(9, 0)).get("errorString"));
        assertEquals("未知的分享类型", shareReply("doShare", share(0, "url")).get("errorString"));
        // a link share without its link, QQ friends with plain text: refused before any client check
        Map<String, Object> noLink = share(0, 0);
        noLink.remove("shareUrl");
        assertEquals("分享的链接为空", shareReply("doShare", noLink).get("errorString"));
        // Platform 2 with type 2 is refused by the plain-text rule.
        assertEquals("QQ不支持纯文本分享", shareReply("doShare", share(2, 2)).get("errorString"));
    }

    @Test
    public void momentsEditAndMiniProgramSharesNeedTheWechatClient() {
        Map<String, Object> moments = new HashMap<>();
        moments.put("photo", "https://img.autoshop.example/a.jpg");
        // The moments-edit and mini-program shares reach the client check using only their own
        // fields; a null argument to doMiniAppShare is caught earlier, as empty data.
        assertEquals("请先安装微信客户端再分享", shareReply("doWechatMemoryEditShare", moments).get("errorString"));

        Map<String, Object> card = new HashMap<>();
        card.put("title", "城东店");
        card.put("path", "pages/store?id=8801");
        card.put("miniAppOriginalId", "gh_0001");
        assertEquals("请先安装微信客户端再分享", shareReply("doMiniAppShare", card).get("errorString"));
        assertEquals("传入的分享数据为空", shareReply("doMiniAppShare", null).get("errorString"));
    }

    @Test
    public void wechatOauthEndsInAnErrorWhenSignInIsCancelled() {
        // With no sign-in client the OAuth flow ends on its cancel path, which becomes a channel
        // error with code onCancel.
        DartSide.Reply reply = dart.call(CHANNEL, "wechatOauth", null);
        assertEquals("onCancel", reply.errorCode);
        assertEquals("授权取消", reply.errorMessage);
    }

    @Test
    public void openQqStartsTheChatLinkAndOpenWechatMiniProgramReplies() {
        // openQQ replies true after starting a VIEW intent whose data is the chat URI built around
        // the given number.
        assertEquals(true, dart.call(CHANNEL, "openQQ", "10001").value);
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10001&version=1", chat.getDataString());

        Map<String, Object> mini = new HashMap<>();
        mini.put("appId", "gh_0001");
        mini.put("param", "pages/index");
        // openWechatMiniProgram replies true here even though no client is installed.
        assertEquals(true, dart.call(CHANNEL, "openWechatMiniProgram", mini).value);
    }

    @Test
    public void installChecksFollowWhatIsInstalled() {
        // All four checks answer false on a bare package manager.
        assertEquals(false, dart.call(CHANNEL, "isWXInstalled", null).value);
        assertEquals(false, dart.call(CHANNEL, "hasQQInstalled", null).value);
        assertEquals(false, dart.call(CHANNEL, "isZFBInstalled", null).value);
        assertEquals(false, dart.call(CHANNEL, "isYSFInstalled", null).value);

        // an app that opens alipays:// links, the UnionPay wallet's package
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "com.alipay.mobile.quinox.SchemeLauncherActivity");
        // isZFBInstalled turns true once some activity answers alipays: VIEW links, which takes an
        // activity with a matching intent filter. isYSFInstalled needs only the com.unionpay
        // package to be installed.
        shadowOf(host.getPackageManager()).addActivityIfNotPresent(alipay);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("alipays");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(host.getPackageManager()).addIntentFilterForActivity(alipay, filter);
        PackageInfo wallet = new PackageInfo();
        wallet.packageName = "com.unionpay";
        shadowOf(host.getPackageManager()).installPackage(wallet);

        assertEquals(true, dart.call(CHANNEL, "isZFBInstalled", null).value);
        assertEquals(true, dart.call(CHANNEL, "isYSFInstalled", null).value);
    }
}
