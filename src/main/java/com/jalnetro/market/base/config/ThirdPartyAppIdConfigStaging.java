/*
 * Returns the staging environment's app ids and keys as fixed strings, one for each setting
 * declared in ThirdPartyAppIdConfigBase.
 */
package com.jalnetro.market.base.config;

/**
 * Staging app ids. The SDKs are stand-ins here; these are the plain values they are set up with.
 */
public class ThirdPartyAppIdConfigStaging extends ThirdPartyAppIdConfigBase {
    /**
     * APPApplication.initUmeng reads its key from manifest meta-data, not from this method.
     */
    @Override
    public String umengAppKey() {
        return "staging-umeng";
    }

    @Override
    public String wechatAppId() {
        return "staging-wechat-id";
    }

    @Override
    public String wechatAppKey() {
        return "staging-wechat-key";
    }

    @Override
    public String qqAppId() {
        return "staging-qq-id";
    }

    @Override
    public String qqAppKey() {
        return "staging-qq-key";
    }

    @Override
    public String weiboAppId() {
        return "staging-weibo-id";
    }

    @Override
    public String weiboAppKey() {
        return "staging-weibo-key";
    }

    @Override
    public String dingdingAppId() {
        return "staging-dingding-id";
    }

    @Override
    public String xfYunAppKey() {
        return "staging-xfyun";
    }
}
