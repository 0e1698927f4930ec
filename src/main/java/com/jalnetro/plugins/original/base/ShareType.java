package com.jalnetro.plugins.original.base;

/**
 * What is shared. The Dart side sends the index of its share type list in this order.
 */
public enum ShareType {
    URL,
    IMAGE,
    TEXT,
    VIDEO,
    MULTI_IMAGE,
    UNKNOWN;

    /** The type at that index; any other number is UNKNOWN. */
    public static ShareType getShareType(int index) {
        return index >= 0 && index < UNKNOWN.ordinal() ? values()[index] : UNKNOWN;
    }
}
