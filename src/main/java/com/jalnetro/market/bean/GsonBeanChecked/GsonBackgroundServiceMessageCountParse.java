/*
 * Parses a JSON string into a small code-and-count pair, using a new Gson instance on each call.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import com.google.gson.Gson;

public class GsonBackgroundServiceMessageCountParse {
    public static class GsonMessageCount{
        public int code;
        public int count;
    }
    /**
     * Any parse exception is printed and swallowed, and the method returns null. Gson also returns
     * null for null or empty input, so callers must null-check the result.
     */
    public static GsonMessageCount parseMessageCount(String connString){
        GsonMessageCount mGsonMessageCount = null;
        Gson gson = new Gson();
        try {
            mGsonMessageCount = gson.fromJson(connString, GsonMessageCount.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mGsonMessageCount;
    }
}
