package com.jalnetro.market.activity;

import android.content.Context;

import com.jalnetro.market.api.service.ApiService;
import com.jalnetro.market.base.config.HostConfigRelease;
import com.jalnetro.market.base.config.ThirdPartyAppIdConfigRelease;
import com.jalnetro.plugins.original.base.AppMode;
import com.jalnetro.plugins.original.provider.BaseApiRetrofit;
import com.jalnetro.plugins.original.provider.OkHttpProvider;
import com.jalnetro.plugins.original.utils.EnvConfiguration;

import gov.lanrario.lunzi.util.LanrarioSPUtils;

/**
 * What the Flutter side has done before it starts a native screen: the plugin's initUrlConfig in
 * release mode (hosts, app ids, Retrofit service), initSDK's map privacy flags, and the login token it
 * keeps in its preferences.
 */
public final class FlutterHost {
    public static final String TOKEN = "Bearer tk-10b-7731";

    private FlutterHost() {
    }

    public static void initReleaseAndLogin(Context context) {
        EnvConfiguration env = EnvConfiguration.getInstance();
        env.mAppMode = AppMode.RELEASE;
        env.hostConfig = new HostConfigRelease();
        env.mThirdPartyAppIdConfigBase = new ThirdPartyAppIdConfigRelease();
        env.apiService = new BaseApiRetrofit(OkHttpProvider.providerOkHttpClient(context, AppMode.RELEASE),
                env.hostConfig.BASE_RANDEN_HOST()).getRetrofit().create(ApiService.class);
        LanrarioSPUtils.put(context, "flutter.saved_access_token_v4", TOKEN);
        // initSDK: the map search SDK runs only once the privacy terms are shown and agreed
        com.amap.api.services.core.ServiceSettings.updatePrivacyShow(context, true, true);
        com.amap.api.services.core.ServiceSettings.updatePrivacyAgree(context, true);
        // ... and so does the location SDK (6.5.1) that the scan-in screens use
        com.amap.api.location.AMapLocationClient.updatePrivacyShow(context, true, true);
        com.amap.api.location.AMapLocationClient.updatePrivacyAgree(context, true);
    }
}
