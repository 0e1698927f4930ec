/*
 * Returns the release environment's app ids and keys. Every method returns a constant, so changing
 * a key means changing this class.
 */
package com.jalnetro.market.base.config;

/**
 * Release app ids. The SDKs are stand-ins here; these are the plain values they are set up with.
 */
public class ThirdPartyAppIdConfigRelease extends ThirdPartyAppIdConfigBase {
    /**
     * The Umeng start-up in APPApplication takes its key from manifest meta-data, so the value
     * here does not reach it.
     */
    @Override
    public String umengAppKey() {
        return "release-umeng";
    }

    @Override
    public String wechatAppId() {
        return "release-wechat-id";
    }

    @Override
    public String wechatAppKey() {
        return "release-wechat-key";
    }

    @Override
    public String qqAppId() {
        return "release-qq-id";
    }

    @Override
    public String qqAppKey() {
        return "release-qq-key";
    }

    @Override
    public String weiboAppId() {
        return "release-weibo-id";
    }

    @Override
    public String weiboAppKey() {
        return "release-weibo-key";
    }

    @Override
    public String dingdingAppId() {
        return "release-dingding-id";
    }

    @Override
    public String xfYunAppKey() {
        return "release-xfyun";
    }
}
