package com.jalnetro.market.api.bean;

import java.io.Serializable;

public class BaseEncryptedJsonResponse implements Serializable {
    // field names match the JSON keys of the encrypted response
    private String d;
    private String e;
    private String s;

    /**
     * Readable getters over the short fields. No setters are declared, so the values can only be
     * filled in by deserialization.
     */
    public String getData() {
        return d;
    }

    public String getEncrypt() {
        return e;
    }

    public String getSign() {
        return s;
    }
}
