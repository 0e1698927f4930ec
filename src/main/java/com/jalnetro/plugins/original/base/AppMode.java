/*
 * Three build modes. getMode maps 0 to DEBUG, 1 to STAGING, and 2 or any other int to RELEASE.
 */
package com.jalnetro.plugins.original.base;

public enum AppMode {
    DEBUG,
    STAGING,
    RELEASE;

    public static AppMode getMode(int mode) {
        switch (mode) {
            case 0:
                return DEBUG;
            case 1:
                return STAGING;
            case 2:
            default:
                return RELEASE;
        }
    }
}
