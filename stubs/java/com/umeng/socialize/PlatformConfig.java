// Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): app keys and file-provider
// authorities of each platform, kept in memory (nothing is sent anywhere).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

/**
 * Records each platform's keys and file-provider authority in two static maps keyed by platform,
 * so a later call for the same platform replaces the earlier entry; setQQZone files its keys under
 * QQ.
 */
public class PlatformConfig {
    private static final Map<SHARE_MEDIA, String[]> KEYS = new EnumMap<>(SHARE_MEDIA.class);
    private static final Map<SHARE_MEDIA, String> FILE_PROVIDERS = new EnumMap<>(SHARE_MEDIA.class);

    public static void setWeixin(String appId, String appSecret) {
        KEYS.put(SHARE_MEDIA.WEIXIN, new String[]{appId, appSecret});
    }

    public static void setWXFileProvider(String authority) {
        FILE_PROVIDERS.put(SHARE_MEDIA.WEIXIN, authority);
    }

    public static void setQQZone(String appId, String appKey) {
        KEYS.put(SHARE_MEDIA.QQ, new String[]{appId, appKey});
    }

    public static void setQQFileProvider(String authority) {
        FILE_PROVIDERS.put(SHARE_MEDIA.QQ, authority);
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        KEYS.put(SHARE_MEDIA.SINA, new String[]{appKey, appSecret, redirectUrl});
    }

    public static void setSinaFileProvider(String authority) {
        FILE_PROVIDERS.put(SHARE_MEDIA.SINA, authority);
    }

    public static void setDing(String appId) {
        KEYS.put(SHARE_MEDIA.DINGTALK, new String[]{appId});
    }

    public static void setDingFileProvider(String authority) {
        FILE_PROVIDERS.put(SHARE_MEDIA.DINGTALK, authority);
    }
}
