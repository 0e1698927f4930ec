/*
 * Sets up the Flutter host application so that, on start-up, multidex support is in place and the
 * Unicorn SDK is initialized with options built here. qiyuOptions hides both chat avatars, gives
 * the title bar a white, centered style, sets the input hint and enables pulling messages from the
 * server, with configTitleBar supplying a custom drawable for the title bar's right-hand
 * human-service button.
 */
package jalnetro.qiyu_plugin.config;

import android.content.Context;
import android.graphics.Color;

import androidx.multidex.MultiDex;

import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.customization.title_bar.TitleBarConfig;

import io.flutter.app.FlutterApplication;

import jalnetro.qiyu_plugin.R;

public class QiyiApplication extends FlutterApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, before onCreate, so classes in secondary dex files can
        // load once SDK initialization begins.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs after super.onCreate so the Flutter application is initialized first.
        Unicorn.init(this, "YOUR_QIYU_APP_KEY",
                qiyuOptions(), new QiyuGlideImageLoader(this));

    }

    private YSFOptions qiyuOptions() {
        YSFOptions options = new YSFOptions();

        UICustomization uiCustomization = new UICustomization();
        // 显示或是隐藏头像
        uiCustomization.hideRightAvatar = true;
        uiCustomization.hideLeftAvatar = true;
        uiCustomization.titleBackgroundColor = Color.WHITE;
        uiCustomization.titleBarStyle = 0;
        uiCustomization.titleCenter = true;
        // 设置屏幕方向
        uiCustomization.screenOrientation = 0;
        uiCustomization.editTextHint = "请输入想要咨询的问题";
        options.uiCustomization = uiCustomization;

        options.statusBarNotificationConfig = null;
        options.isPullMessageFromServer = true;
        options.titleBarConfig = configTitleBar();
        return options;
    }

    private TitleBarConfig configTitleBar() {

        TitleBarConfig titleBarConfig = new TitleBarConfig();
        // Swaps the right-hand human-service button image for this module's own drawable.
        titleBarConfig.titleBarRightHumanBtnBack = R.drawable.ysf_human_service_dark_custom_config;
        return titleBarConfig;
    }
}
