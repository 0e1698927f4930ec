package com.jalnetro.market.base.config;

/**
 * App ids and keys of the share, sign-in, analytics and speech SDKs for one environment
 * (EnvConfiguration.mThirdPartyAppIdConfigBase).
 */
public abstract class ThirdPartyAppIdConfigBase {
    public abstract String umengAppKey();

    public abstract String wechatAppId();

    public abstract String wechatAppKey();

    public abstract String qqAppId();

    public abstract String qqAppKey();

    public abstract String weiboAppId();

    public abstract String weiboAppKey();

    public abstract String dingdingAppId();

    public abstract String xfYunAppKey();
}
