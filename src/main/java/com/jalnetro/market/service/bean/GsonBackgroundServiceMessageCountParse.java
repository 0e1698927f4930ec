package com.jalnetro.market.service.bean;

import com.google.gson.Gson;

/**
 * <p>
 * 用于服务器后返回的数据进行解析。
 * <br>
 * <p>
 * 需要处理的数据类型有：
 * 1.解析消息数量
 * <p>
 */
public class GsonBackgroundServiceMessageCountParse {

    public static class GsonMessageCount {
        public int code;
        public int count;
    }

    /**
     * Returns null on malformed JSON. Fields missing from the JSON stay 0, so a missing count
     * reads as no new messages.
     */
    public static GsonMessageCount parseMessageCount(String data) {
        Gson gson = new Gson();

        try {
            return gson.fromJson(data, GsonMessageCount.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
