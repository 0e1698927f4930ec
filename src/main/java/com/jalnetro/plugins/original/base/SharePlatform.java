package com.jalnetro.plugins.original.base;

/**
 * Where to share. The Dart side sends the index of its platform list in this order.
 */
public enum SharePlatform {
    WECHAT,
    WECHAT_MEMORY,
    QQ,
    QQ_SPACE,
    WEIBO,
    DINGDING,
    UNKNOWN;

    /** The platform at that index; any other number is UNKNOWN. */
    public static SharePlatform getSharePlatform(int index) {
        return index >= 0 && index < UNKNOWN.ordinal() ? values()[index] : UNKNOWN;
    }
}
