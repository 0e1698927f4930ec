package com.jalnetro.plugins.original.result;

import java.util.HashMap;
import java.util.Map;

/**
 * 入库扫码结果: where the Dart side goes next, replied as a map.
 */
public class ScanInResultData {
    public boolean goToScanInHistory;
    public boolean goToCouponList;

    public Map<String, Object> getResult() {
        Map<String, Object> map = new HashMap<>();
        map.put("goToScanInHistory", goToScanInHistory);
        map.put("goToCouponList", goToCouponList);
        return map;
    }
}
