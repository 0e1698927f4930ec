/*
 * Gives the staging environment's base addresses. Each of the five methods returns a fixed string
 * ending in "/", so switching environments means swapping this class for another HostConfigBase
 * subclass.
 */
package com.jalnetro.market.base.config;

/**
 * Staging hosts.
 */
public class HostConfigStaging extends HostConfigBase {
    @Override
    public String BASE_RANDEN_HOST() {
        return "https://staging-api.s.d.autoshop.example/";
    }

    @Override
    public String BASE_SSO_HOST() {
        return "https://staging-passport.autoshop.example/";
    }

    @Override
    public String BASE_USER_CENTER_HOST() {
        return "https://staging-u.autoshop.example/";
    }

    @Override
    public String BASE_AUTO_SPACE_H5_HOST() {
        return "https://staging.s.d.autoshop.example/";
    }

    @Override
    public String BASE_WECHAT_HOST() {
        return "https://staging-weixin.d.autoshop.example/";
    }
}
