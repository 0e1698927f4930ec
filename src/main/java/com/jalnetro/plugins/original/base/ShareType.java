package com.jalnetro.plugins.original.base;

/**
 * 分享类型. The Dart side names a type by its number (the doShare "shareType" argument); a number
 * that names none is UNKNOWN.
 */
public enum ShareType {
    URL(0),
    IMAGE(1),
    TEXT(2),
    VIDEO(3),
    MULTI_IMAGE(4),
    UNKNOWN(-1);

    public final int value;

    ShareType(int value) {
        this.value = value;
    }

    public static ShareType getShareType(int value) {
        for (ShareType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
