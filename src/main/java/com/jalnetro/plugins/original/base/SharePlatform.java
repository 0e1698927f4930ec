package com.jalnetro.plugins.original.base;

/**
 * 分享平台. The Dart side names a platform by its number (the doShare "platform" argument); a
 * number that names none is UNKNOWN.
 */
public enum SharePlatform {
    WECHAT(0),
    WECHAT_MEMORY(1),
    QQ(2),
    QQ_SPACE(3),
    WEIBO(4),
    DINGDING(5),
    UNKNOWN(-1);

    public final int value;

    SharePlatform(int value) {
        this.value = value;
    }

    public static SharePlatform getSharePlatform(int value) {
        for (SharePlatform platform : values()) {
            if (platform.value == value) {
                return platform;
            }
        }
        return UNKNOWN;
    }
}
