/*
 * Returns the debug environment's app ids and keys, each a fixed string, so nothing here reads the
 * manifest or build settings.
 */
package com.jalnetro.market.base.config;

/**
 * Debug app ids. The SDKs are stand-ins here; these are the plain values they are set up with.
 */
public class ThirdPartyAppIdConfigDebug extends ThirdPartyAppIdConfigBase {
    /**
     * APPApplication.initUmeng reads its Umeng key from manifest meta-data rather than from this
     * method.
     */
    @Override
    public String umengAppKey() {
        return "debug-umeng";
    }

    @Override
    public String wechatAppId() {
        return "debug-wechat-id";
    }

    @Override
    public String wechatAppKey() {
        return "debug-wechat-key";
    }

    @Override
    public String qqAppId() {
        return "debug-qq-id";
    }

    @Override
    public String qqAppKey() {
        return "debug-qq-key";
    }

    @Override
    public String weiboAppId() {
        return "debug-weibo-id";
    }

    @Override
    public String weiboAppKey() {
        return "debug-weibo-key";
    }

    @Override
    public String dingdingAppId() {
        return "debug-dingding-id";
    }

    @Override
    public String xfYunAppKey() {
        return "debug-xfyun";
    }
}
