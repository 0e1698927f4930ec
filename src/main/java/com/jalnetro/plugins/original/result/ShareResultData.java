/*
 * Carries the outcome of a share as two flags and a message, turned into a three-key map.
 */
package com.jalnetro.plugins.original.result;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享结果, replied to the Dart side as a map.
 */
public class ShareResultData {
    public boolean isError;
    public boolean isCancel;
    public String errorString;

    public Map<String, Object> toMap() {
        // Every key is always present, and errorString is null when unset.
        Map<String, Object> map = new HashMap<>();
        map.put("isError", isError);
        map.put("isCancel", isCancel);
        map.put("errorString", errorString);
        return map;
    }
}
