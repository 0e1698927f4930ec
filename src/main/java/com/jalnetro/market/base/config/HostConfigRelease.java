/*
 * Gives the release environment's base addresses. Each method returns a fixed string ending in
 * "/", the same value on every call, so callers build a request URL by appending a path.
 */
package com.jalnetro.market.base.config;

/**
 * Release hosts (the same hosts as the native app's protocol.URLInterface).
 */
public class HostConfigRelease extends HostConfigBase {
    @Override
    public String BASE_RANDEN_HOST() {
        return "https://api.s.d.autoshop.example/";
    }

    @Override
    public String BASE_SSO_HOST() {
        return "https://passport.autoshop.example/";
    }

    @Override
    public String BASE_USER_CENTER_HOST() {
        return "https://u.autoshop.example/";
    }

    @Override
    public String BASE_AUTO_SPACE_H5_HOST() {
        return "https://s.d.autoshop.example/";
    }

    @Override
    public String BASE_WECHAT_HOST() {
        return "https://weixin.d.autoshop.example/";
    }
}
