package com.jalnetro.plugins.original.result;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付结果, replied to the Dart side as a map. payResult: 0 paid, 1 cancelled, 2 failed.
 */
public class LianLianPayResultData {
    public boolean success;
    public int payResult;
    public String message;

    public Map<String, Object> getResult() {
        Map<String, Object> map = new HashMap<>();
        map.put("success", success);
        map.put("payResult", payResult);
        map.put("message", message);
        return map;
    }
}
