/*
 * Gives the development environment's base addresses. Each of the five methods returns a fixed
 * string ending in "/", so a caller appends a path without adding a slash.
 */
package com.jalnetro.market.base.config;

/**
 * Debug (development) hosts.
 */
public class HostConfigDebug extends HostConfigBase {
    @Override
    public String BASE_RANDEN_HOST() {
        return "https://dev-api.s.d.autoshop.example/";
    }

    @Override
    public String BASE_SSO_HOST() {
        return "https://dev-passport.autoshop.example/";
    }

    @Override
    public String BASE_USER_CENTER_HOST() {
        return "https://dev-u.autoshop.example/";
    }

    @Override
    public String BASE_AUTO_SPACE_H5_HOST() {
        return "https://dev.s.d.autoshop.example/";
    }

    @Override
    public String BASE_WECHAT_HOST() {
        return "https://dev-weixin.d.autoshop.example/";
    }
}
