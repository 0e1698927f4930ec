/*
 * Flutter host activity that holds a shared JPush "app running" flag, which is set in onCreate and
 * cleared in onDestroy. It also makes the status bar translucent and locks portrait orientation on
 * releases before 8.0. In configureFlutterEngine it opens a method channel through which Dart
 * starts and stops two started services, ForceGroundService and ForceGroundPayService. Every
 * service helper returns early when the API level is above TIRAMISU (33), so on API 34 and later
 * the channel calls only answer true.
 */
package com.jalnetro.market.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.jiguang.jpush.JPushConstants;
import com.jalnetro.market.base.utils.StatusBarWindowUtils;
import com.jalnetro.market.service.ForceGroundPayService;
import com.jalnetro.market.service.ForceGroundService;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

public class MainActivity extends FlutterActivity {
    /**
     * The Dart side must open a channel with exactly this name, or its calls never reach the
     * handler below.
     */
    private final String CHANNEL = "android/photo/service";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //在应用创建时，设置全局变量：应用正在运行
        JPushConstants.APP_RUNNING = true;

        //设置状态栏透明
        StatusBarWindowUtils.setTranslucentStatus(this);

        //设置屏幕永远为竖屏-仅在8.0之前
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//为竖屏
        }
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        // Each branch replies success(true) before touching the service, so Dart gets true even
        // when the helper returns early on API 34+. A method name other than the four below gets
        // no reply.
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), CHANNEL).setMethodCallHandler(
                (call, result) -> {
                    // "start" and "stop" drive ForceGroundService; "startPay" and "stopPay" drive
                    // the separate ForceGroundPayService.
                    if (call.method.equals("start")) {
                        result.success(true);
                        StartService();
                    } else if (call.method.equals("stop")) {
                        result.success(true);
                        StopService();
                    } else if (call.method.equals("startPay")) {
                        result.success(true);
                        StartServiceOfPay();
                    } else if (call.method.equals("stopPay")) {
                        result.success(true);
                        StopServiceOfPay();
                    }
                }
        );
    }

    //通知服务停止前台
    private void StopForeground() {
        //android 14及以上不用service
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        // Does not stop the service. It sends it another start command carrying isStop=true, and
        // the running service reads that flag in its onStartCommand.
        Intent it = new Intent(this, ForceGroundService.class);
        it.putExtra("isStop", true);
        startService(it);
    }

    //启动服务
    private void StartService() {
        //android 14及以上不用service
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            // TIRAMISU is API 33, so this check returns for API 34 and later.
            return;
        }
        Intent it = new Intent(this, ForceGroundService.class);
        // Creates the service if it is not running; otherwise it only delivers another start
        // command to the existing instance.
        startService(it);
    }

    //停止服务
    private void StopService() {
        //android 14及以上不用service
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        Intent it = new Intent(this, ForceGroundService.class);
        // stopService stops the started service however many start commands it received before.
        stopService(it);
    }

    //通知服务停止前台
    private void StopForegroundOfPay() {
        //android 14及以上不用service
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        Intent it = new Intent(this, ForceGroundPayService.class);
        // Same isStop signal as StopForeground, aimed at the pay service instead.
        it.putExtra("isStop", true);
        startService(it);
    }

    //启动服务
    private void StartServiceOfPay() {
        //android 14及以上不用service
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        Intent it = new Intent(this, ForceGroundPayService.class);
        startService(it);
    }

    //停止服务
    private void StopServiceOfPay() {
        //android 14及以上不用service
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        Intent it = new Intent(this, ForceGroundPayService.class);
        // Stops only the pay service; ForceGroundService is left as it is.
        stopService(it);
    }

    @Override
    public void onDestroy() {
        // Cleared before the superclass teardown runs, so the flag already reads false while
        // destruction is in progress.
        JPushConstants.APP_RUNNING = false;
        super.onDestroy();
    }

}
