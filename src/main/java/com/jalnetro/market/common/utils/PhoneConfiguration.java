/*
 * Holds one lazily created, process-wide object whose public cookie, ETag and dealer id fields any
 * caller reads or replaces directly.
 */
package com.jalnetro.market.common.utils;

public class PhoneConfiguration {
    private static PhoneConfiguration instance;

    public String cookie;
    public String eTag;
    public String dealerId;

    public static PhoneConfiguration getInstance(){
        if(instance==null) instance = new PhoneConfiguration();
        return instance;
    }
}
