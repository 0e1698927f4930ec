/*
 * Gives a second set of release addresses. Only the store API host differs from HostConfigRelease;
 * the other four methods return the same strings, and each ends in "/" so a path can be appended.
 */
package com.jalnetro.market.base.config;

/**
 * Release hosts used when the first store API host fails (JalnetroPlugin.initUrlReleaseDirect).
 */
public class HostConfigReleaseV2 extends HostConfigBase {
    @Override
    public String BASE_RANDEN_HOST() {
        return "https://api2.s.d.autoshop.example/";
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
