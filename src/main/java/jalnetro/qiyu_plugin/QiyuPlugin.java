/*
 * Bridges a Flutter method channel named qiyu_plugin to the Unicorn customer service SDK.
 * registerWith creates the static channel and one handler instance. onMethodCall stores each
 * non-blank call's result in pendingResultMap under the method name, runs the matching action (set
 * user info, log out, clear cache or open a chat page) and then replies true through
 * finishWithSuccess, which removes the stored result. Unknown method names are also answered with
 * true. Login and chat arguments arrive as maps and are read through parse helpers that turn
 * missing or blank values into empty strings, zero, false or null.
 */
package jalnetro.qiyu_plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QiyuPlugin implements MethodChannel.MethodCallHandler {

    private static final String CHANNEL_NAME = "qiyu_plugin";
    /**
     * Static, so it holds the channel created by the most recent registerWith call.
     */
    private static MethodChannel methodChannel;
    /**
     * Keyed by method name, so a second call with the same name before the first is answered
     * replaces the stored result.
     */
    private Map<String, MethodChannel.Result> pendingResultMap;

    private static final String LOGIN = "login";
    private static final String LOGOUT = "logout";
    private static final String CLEAN_CACHE = "cleanCache";
    private static final String START_CHAT = "startChat";

    private Activity activity;
    private Context context;
    private long lastCallTime = 0;


    /**
     * @param activity : The host activity
     * @param context  : To open message page
     */
    public QiyuPlugin(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
        this.pendingResultMap = new HashMap<>();
    }

    /**
     * @param registrar : Provides the messenger, activity and context used to create the channel
     *                  and its handler.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        methodChannel = new MethodChannel(registrar.messenger(), CHANNEL_NAME);

        QiyuPlugin instance = new QiyuPlugin(registrar.activity(), registrar.context());

        methodChannel.setMethodCallHandler(instance);
    }

    @Override
    public void onMethodCall(MethodCall methodCall, final MethodChannel.Result result) {
        if (methodCall == null || methodCall.method.trim().length() < 1) {
            finishWithError("EmptyMethod", "Empty method", "This should not be happen");
            return;
        }

        lastCallTime = System.currentTimeMillis();
        // The result has to be stored before the action runs, because finishWithSuccess looks it
        // up by the same method name.
        pendingResultMap.put(methodCall.method, result);

        switch (methodCall.method) {
            case LOGIN:
                // The reply is true whatever Unicorn.setUserInfo does, since its outcome is not
                // checked here.
                doLogin(methodCall);
                finishWithSuccess(true, LOGIN);
                break;

            case LOGOUT:
                try {
                    // Exceptions from logout are printed and swallowed, so Flutter still receives
                    // true.
                    Unicorn.logout();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finishWithSuccess(true, LOGOUT);
                break;

            case CLEAN_CACHE:
                try {
                    Unicorn.clearCache();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finishWithSuccess(true, CLEAN_CACHE);
                break;

            case START_CHAT:
                doStartChat(methodCall);
                finishWithSuccess(true, START_CHAT);
                break;

            default:
                // Unrecognized methods are answered with true rather than with notImplemented.
                finishWithSuccess(true, methodCall.method);
                break;
        }
    }


    /**
     * Do the login
     */
    private void doLogin(MethodCall call) {

        // Arguments must be a map; any expected field may be absent, since the parse helpers
        // supply defaults.
        Map<String, Object> accountData = (Map<String, Object>) call.arguments();

        String uid = parseDataToStringOrEmpty(accountData, "uid");
        String name = parseDataToStringOrEmpty(accountData, "name");
        String phone = parseDataToStringOrEmpty(accountData, "phone");
        String avatar = parseDataToStringOrEmpty(accountData, "avatar");
        String storeName = parseDataToStringOrEmpty(accountData, "store");
        String sourceName = parseDataToStringOrEmpty(accountData, "source");

        // Each profile entry is a map with a key and an xml value; the email entry is sent empty
        // and marked hidden, and the store and source entries also carry an index and a label.
        List<Map<String, Object>> profileData = new ArrayList<>();

        Map<String, Object> nameData = new HashMap<>();
        nameData.put("key", "real_name");
        nameData.put("xml", name);
        profileData.add(nameData);

        Map<String, Object> phoneData = new HashMap<>();
        phoneData.put("key", "mobile_phone");
        phoneData.put("xml", phone);
        profileData.add(phoneData);

        Map<String, Object> emailData = new HashMap<>();
        emailData.put("key", "email");
        emailData.put("xml", "");
        emailData.put("hidden", true);
        profileData.add(emailData);

        Map<String, Object> avatarData = new HashMap<>();
        avatarData.put("key", "avatar");
        avatarData.put("xml", avatar);
        profileData.add(avatarData);


        Map<String, Object> storeNameData = new HashMap<>();
        storeNameData.put("index", 0);
        storeNameData.put("key", "store");
        storeNameData.put("label", "门店名称");
        storeNameData.put("xml", storeName);
        profileData.add(storeNameData);

        Map<String, Object> sourceNameData = new HashMap<>();
        sourceNameData.put("index", 1);
        sourceNameData.put("key", "source");
        sourceNameData.put("label", "来源");
        sourceNameData.put("xml", sourceName);
        profileData.add(sourceNameData);

        // Do the Login
        YSFUserInfo ysfUserInfo = new YSFUserInfo();
        ysfUserInfo.userId = uid;
        // Gson turns the list into a JSON array string such as [{"key":"real_name","xml":"..."},
        // ...]; key order inside each object follows HashMap iteration and is not fixed.
        ysfUserInfo.data = new Gson().toJson(profileData);

        Unicorn.setUserInfo(ysfUserInfo);
    }

    /**
     * Do the start chat
     */
    private void doStartChat(MethodCall call) {
        Map<String, Object> chatData = (Map<String, Object>) call.arguments();

        String title = parseDataToStringOrEmpty(chatData, "pageTitle");
        String url = parseDataToStringOrEmpty(chatData, "pageUrl");
        // Missing, blank or non-numeric ids become 0.
        long pluginStaffId = parseDataToLong(chatData, "staffId");
        long pluginGroupId = parseDataToLong(chatData, "groupId");
        long pluginRobotId = parseDataToLong(chatData, "robotId");
        long faqGroupId = parseDataToLong(chatData, "questionId");

        /* 设置精确分流参数 */
        ConsultSource source = new ConsultSource(url, title, null);
        source.staffId = pluginStaffId;
        source.groupId = pluginGroupId;
        source.robotId = pluginRobotId;
        // robotFirst is set only when a robot id above zero was given; otherwise it keeps its
        // default.
        if (pluginRobotId > 0) {
            source.robotFirst = true;
        }
        source.faqGroupId = faqGroupId;

        // A product card is attached only when showGood is true; its text fields default to empty
        // strings and the tag list may stay empty.
        if (parseDataToBoolean(chatData, "showGood")) {
            List<ProductDetail.Tag> tags = new ArrayList<>();

            if (chatData.containsKey("tagsArray")) {
                List<String> tagsArray = parseDataToList(chatData, "tagsArray");

                if (tagsArray != null) {
                    for (String tag : tagsArray) {
                        // Each tag string becomes a Tag with only its first field set.
                        tags.add(new ProductDetail.Tag(tag, null, null, null));
                    }
                }
            }

            source.productDetail = new ProductDetail.Builder()
                    .setTitle(parseDataToStringOrEmpty(chatData, "title"))
                    .setDesc(parseDataToStringOrEmpty(chatData, "desc"))
                    .setPicture(parseDataToStringOrEmpty(chatData, "pictureUrlString"))
                    .setUrl(parseDataToStringOrEmpty(chatData, "urlString"))
                    .setNote(parseDataToStringOrEmpty(chatData, "note"))
                    .setTags(tags)
                    .setExt(parseDataToStringOrEmpty(chatData, "ext"))
                    .setShow(parseDataToBoolean(chatData, "show") ? 1 : 0)
                    .setOpenTemplate(parseDataToBoolean(chatData, "isCustom"))
                    .build();

            source.isSendProductonRobot = true;
        }

        // Opens the chat page with the stored context and a fixed title string.
        Unicorn.openServiceActivity(context, "客服聊天", source);
    }

    private void finishWithSuccess(Object response, String methodName) {
        // If no result is stored under the name, nothing is replied, but the entry is still
        // removed.
        if (pendingResultMap != null && pendingResultMap.get(methodName) != null) {
            pendingResultMap.get(methodName).success(response);
        }
        clearMethodCallAndResult(methodName);
    }

    private void finishWithError(String methodName, String errorCode, String info) {
        if (pendingResultMap != null && pendingResultMap.get(methodName) != null) {
            pendingResultMap.get(methodName).error(errorCode, info, null);
        }
        Log.e("finishWithError", errorCode + info);
        clearMethodCallAndResult(methodName);
    }

    private void finishWithAlreadyActiveError(String methodName, MethodChannel.Result result) {
        if (result != null) {
            result.error("already_active", methodName + " is already active", null);
        }

        if ((System.currentTimeMillis() - lastCallTime) > 10000) {
            clearMethodCallAndResult(methodName);
        }
    }

    private void clearMethodCallAndResult(String method) {
        pendingResultMap.remove(method);
    }

    /**
     * Returns an empty string for a missing key, a null value or a whitespace-only value; a
     * non-String value makes the cast throw ClassCastException.
     */
    private String parseDataToStringOrEmpty(Map<String, Object> data, String key) {
        if (!data.containsKey(key)) return "";

        String result = (String) data.get(key);

        if (result == null || result.trim().length() < 1) {
            return "";
        }

        return result;
    }

    /**
     * The value is expected as a string and parsed as a decimal long, so "42" gives 42 while "4x"
     * hits the catch and gives 0.
     */
    private long parseDataToLong(Map<String, Object> data, String key) {
        if (!data.containsKey(key)) return 0;

        String _result = (String) data.get(key);

        if (_result == null || _result.trim().length() < 1) {
            return 0;
        }

        try {
            return Long.parseLong(_result);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A missing key or a null value reads as false.
     */
    private boolean parseDataToBoolean(Map<String, Object> data, String key) {
        if (!data.containsKey(key)) return false;

        Boolean result = (Boolean) data.get(key);

        if (result == null) {
            return false;
        }

        return result;
    }

    /**
     * Returns the stored list as is, or null when the key is absent; element types are not
     * checked, so a non-String element fails only when read as a String.
     */
    private List<String> parseDataToList(Map<String, Object> data, String key) {
        if (!data.containsKey(key)) return null;

        List<String> _result = (List<String>) data.get(key);

        if (_result == null) {
            return null;
        }

        return _result;
    }
}
