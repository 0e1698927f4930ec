package com.jalnetro.plugins.original.utils;

import com.jalnetro.market.api.service.ApiService;
import com.jalnetro.market.base.config.HostConfigBase;
import com.jalnetro.market.base.config.HostConfigRelease;
import com.jalnetro.market.base.config.ThirdPartyAppIdConfigBase;
import com.jalnetro.market.base.config.ThirdPartyAppIdConfigRelease;
import com.jalnetro.plugins.original.base.AppMode;

/**
 * The environment the Flutter side chose (JalnetroPlugin's init / initUrlConfig): its mode, its
 * hosts, its third-party app ids and the Retrofit service built on its store API host. Until the
 * plugin sets them, the release hosts and ids stand and there is no service.
 */
public class EnvConfiguration {
    private static final EnvConfiguration INSTANCE = new EnvConfiguration();

    public AppMode mAppMode = AppMode.RELEASE;
    public HostConfigBase hostConfig = new HostConfigRelease();
    public ThirdPartyAppIdConfigBase mThirdPartyAppIdConfigBase = new ThirdPartyAppIdConfigRelease();
    public ApiService apiService;

    private EnvConfiguration() {
    }

    public static EnvConfiguration getInstance() {
        return INSTANCE;
    }

    public boolean isDebug() {
        return mAppMode == AppMode.DEBUG;
    }
}
