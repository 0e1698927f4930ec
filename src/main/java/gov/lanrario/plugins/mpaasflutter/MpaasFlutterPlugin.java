/*
 * Connects a Flutter method channel named mpaas_flutter to mPaaS services: privacy and bridge
 * setup, setting the logging user id, launching or debugging mini apps, and updating mini-app
 * resources. onAttachedToEngine creates the channel and pendingResultMap and must run before any
 * call arrives. The ActivityAware callbacks set and clear the activity that the launching actions
 * use. onMethodCall stores each Result under its method name, starts the action, then replies and
 * removes the entry through finishWithSuccess or finishWithError. The reply is sent as soon as the
 * action has started, so later outcomes of scanning or updating never reach Dart.
 */
package gov.lanrario.plugins.mpaasflutter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alipay.android.phone.scancode.export.ScanCallback;
import com.alipay.android.phone.scancode.export.ScanRequest;
import com.alipay.android.phone.scancode.export.adapter.MPScan;
import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil;
import com.mpaas.mas.adapter.api.MPLogger;
import com.mpaas.mriver.api.debug.MriverDebug;
import com.mpaas.mriver.api.engine.MriverEngine;
import com.mpaas.mriver.api.integration.Mriver;
import com.mpaas.mriver.api.resource.MriverResource;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MpaasFlutterPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware,
        PluginRegistry.ActivityResultListener {

    /**
     * Null between a detach and the next attach or reattach; actions run in that window receive a
     * null activity.
     */
    private Activity activity;
    private Context context;
    private long lastCallTime = 0;
    /**
     * Holds one Result per method name. Each entry is stored and removed within the same
     * onMethodCall, so it lives only for a single call.
     */
    private Map<String, MethodChannel.Result> pendingResultMap;

    private static final String CHANNEL_NAME = "mpaas_flutter";
    private static final String INIT_SDK = "initSDK";
    private static final String LOG_IN = "login";
    private static final String LOG_OUT = "logout";
    private static final String START_MPAAS = "startMpaas";
    private static final String OPEN_DEBUG_MINI_APP = "openDebugMiniApp";
    private static final String UPDATE_ALL = "updateAll";

    /**
     * Static, so it holds the channel of the engine that attached most recently.
     */
    private static MethodChannel methodChannel;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        this.context = flutterPluginBinding.getApplicationContext();
        pendingResultMap = new HashMap<>();
        methodChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), CHANNEL_NAME);
        methodChannel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        // Only the handler is removed; the map and context remain set.
        methodChannel.setMethodCallHandler(null);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        this.activity = binding.getActivity();
        // The plugin registers itself as a result listener here and again on reattach, once for
        // each new binding.
        binding.addActivityResultListener(this);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        this.activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        this.activity = binding.getActivity();
        binding.addActivityResultListener(this);
    }

    @Override
    public void onDetachedFromActivity() {
        this.activity = null;
    }

    private void initSdk() {
        try {
            // Privacy consent is broadcast and stored before the bridge extension is registered.
            // Exceptions are only printed, so initSDK still replies true.
            QuinoxlessPrivacyUtil.sendPrivacyAgreedBroadcast(activity);
            QuinoxlessPrivacyUtil.setUserAgreedState(activity, true);
            MriverEngine.registerBridge(JalnetroApiBridgeExtension.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateAll() {
        try {
            // Only a failure is logged; the updated list is ignored, and Dart has already received
            // true.
            MriverResource.updateAll(new UpdateAppCallback() {
                @Override
                public void onSuccess(List<AppModel> list) {

                }

                @Override
                public void onError(UpdateAppException e) {
                    Log.e("TAG", e.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doLogin(@NonNull MethodCall call) {
        // The channel arguments are read directly as a String user id. A null or empty value
        // leaves the current id unchanged, while logout sets it to null.
        String userId = call.arguments();
        if (userId != null && !userId.isEmpty()) {
            MPLogger.setUserId(userId);
        }
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {

        // A blank method name goes to finishWithError under the key EmptyMethod. No Result is
        // stored under that key for this call.
        if (call.method == null || call.method.trim().isEmpty()) {
            finishWithError("EmptyMethod", "Empty method", "This should not be happen");
            return;
        }

        switch (call.method) {
            // Each case follows the same steps: store the Result, run the action, then reply true
            // and clear the entry.
            case "initSDK":
                pendingResultMap.put(call.method, result);
                initSdk();
                finishWithSuccess(true, call.method);
                break;

            case "login":
                pendingResultMap.put(call.method, result);
                doLogin(call);
                finishWithSuccess(true, call.method);
                break;

            case "logout":
                pendingResultMap.put(call.method, result);
                MPLogger.setUserId(null);
                finishWithSuccess(true, call.method);
                break;

            case "startMpaas":
                pendingResultMap.put(call.method, result);
                // When appId is missing, startMiniApp has already replied and cleared the entry,
                // so the finishWithSuccess below finds nothing and does nothing.
                startMiniApp(call);
                finishWithSuccess(true, call.method);
                break;

            case "openDebugMiniApp":
                pendingResultMap.put(call.method, result);
                openDebugMiniApp(call);
                finishWithSuccess(true, call.method);
                break;

            case "updateAll":
                pendingResultMap.put(call.method, result);
                updateAll();
                finishWithSuccess(true, call.method);
                break;

            default:
                // The Result is stored first so that finishWithError can find it, and replies with
                // the code "Method unknown".
                pendingResultMap.put(call.method, result);
                finishWithError(call.method, "Method unknown", "The method " + call.method + " was not found in this plugin");
                break;
        }


    }

    private void openDebugMiniApp(MethodCall methodCall) {
        ScanRequest request = new ScanRequest();
        //该处设置二维码类型
        request.setScanType(ScanRequest.ScanType.QRCODE);
        // The callback runs after onMethodCall has already replied, so methodCall's arguments are
        // read only once a scan returns.
        MPScan.startMPaasScanActivity(activity, request, new ScanCallback() {
            @Override
            public void onScanResult(boolean success, Intent intent) {
                // The success flag is not checked; the only test is whether the intent carries a
                // data URI, and without one nothing happens.
                if (intent != null && intent.getData() != null) {
                    String pagePath = methodCall.argument("pagePath");
                    Map<String, Object> params = methodCall.argument("params");
                    Bundle sheme = new Bundle();
                    if (params != null && !params.isEmpty()) {
                        String result = "";
                        for (String key : params.keySet()) {
                            // Builds "key=value&" pairs with only the values URI-encoded, in map
                            // order. For example, {a: 1, b: "x y", c: null} gives "a=1&b=x%20y&c=&".
                            result = result + key + "=" + Uri.encode(Objects.toString(params.get(key), "")) + "&";
                        }
                        sheme.putString("query", result);
                    }
                    // page is set only for a non-empty path, and query only when params has
                    // entries.
                    if (pagePath != null && !pagePath.isEmpty()) {
                        sheme.putString("page", pagePath);
                    }
                    MriverDebug.debugAppByUri(activity, intent.getData(), sheme);
                }
            }
        });
    }

    private void startMiniApp(MethodCall call) {

        String appId = call.argument("appId");
        String pagePath = call.argument("pagePath");
        Map<String, Object> params = call.argument("params");

        // A missing or empty appId ends the call with a true reply and no launch.
        if (appId == null || appId.isEmpty()) {
            finishWithSuccess(true, call.method);
            return;
        }
        Bundle exParams = new Bundle();
        if (params != null && !params.isEmpty()) {
            String result = "";
            for (String key : params.keySet()) {
                // Same trailing-ampersand format as in openDebugMiniApp; for example {id: 7} gives
                // "id=7&".
                result = result + key + "=" + Uri.encode(Objects.toString(params.get(key), "")) + "&";
            }
            exParams.putString("query", result);
        }

        if (pagePath != null && !pagePath.isEmpty()) {
            exParams.putString("page", pagePath);
        }

        // Launches with the current activity, which is null while the plugin is detached from one.
        Mriver.startApp(activity, appId, exParams);


    }

    /**
     * Replies only when a Result is stored for this method, then removes it, so a second finish
     * for the same name does nothing.
     */
    private void finishWithSuccess(@Nullable Object data, String method) {
        if (pendingResultMap != null && pendingResultMap.get(method) != null) {
            Objects.requireNonNull(pendingResultMap.get(method)).success(data);
        }
        clearMethodCallAndResult(method);
    }

    private void finishWithError(String method, String errorCode, String errorMessage) {
        if (pendingResultMap != null && pendingResultMap.get(method) != null) {
            Objects.requireNonNull(pendingResultMap.get(method)).error(errorCode, errorMessage, null);
        }
        // The code and message are joined with no separator, for example "Method unknownThe method
        // foo was not found in this plugin".
        Log.e("finishWithError", errorCode + errorMessage);
        clearMethodCallAndResult(method);
    }


    private void finishWithAlreadyActiveError(String method, @Nullable MethodChannel.Result result) {
        if (result != null) {
            result.error("already_active", method + " is already active", null);
        }
        // Only clear the pending result if the last call is older than 10 seconds.
        if (System.currentTimeMillis() - lastCallTime > 10_000) {
            clearMethodCallAndResult(method);
        }
    }

    private void clearMethodCallAndResult(String method) {
        pendingResultMap.remove(method);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false reports the result as not consumed here, so other registered listeners
        // still receive it.
        return false;
    }

}
