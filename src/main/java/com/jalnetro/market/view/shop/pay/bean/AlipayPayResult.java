package com.jalnetro.market.view.shop.pay.bean;

/**
 * The raw string PayTask.pay returns, split into its parts. The string has the form
 * resultStatus={9000};memo={...};result={...}.
 */
public class AlipayPayResult {
    private String resultStatus;
    private String result;

    public AlipayPayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            int start = part.indexOf("={");
            if (start < 0 || !part.endsWith("}")) {
                continue;
            }
            String key = part.substring(0, start).trim();
            String value = part.substring(start + 2, part.length() - 1);
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("result")) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
