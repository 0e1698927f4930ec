package com.jalnetro.market.base.config;

/**
 * The backend hosts of one environment (EnvConfiguration.hostConfig). Each host ends with "/" so
 * that a path can be appended.
 */
public abstract class HostConfigBase {
    /** The store API (scan in/out, O2O). */
    public abstract String BASE_RANDEN_HOST();

    public abstract String BASE_SSO_HOST();

    public abstract String BASE_USER_CENTER_HOST();

    public abstract String BASE_AUTO_SPACE_H5_HOST();

    public abstract String BASE_WECHAT_HOST();

    /** The province/city/district list (JSON). */
    public String getAreaConfigJs() {
        return "https://data.js.autoshop.example/data/area/data.js";
    }
}
