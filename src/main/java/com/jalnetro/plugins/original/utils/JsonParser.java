package com.jalnetro.plugins.original.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the speech recognizer's JSON results: {"ls": last result?, "ws": [{"cw": [{"w": word}, ...]}, ...]},
 * one entry of "ws" per word, its candidates in "cw" (the first is the best).
 */
public class JsonParser {

    /** The recognised text: the first candidate of each word, joined. */
    public static String parseIatResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).optJSONArray("ws");
            if (words == null) {
                return "";
            }
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).optJSONArray("cw");
                if (candidates != null && candidates.length() > 0) {
                    text.append(candidates.getJSONObject(0).optString("w"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return text.toString();
    }

    /** Whether this is the session's last result. */
    public static boolean isEndResult(String json) {
        try {
            return new JSONObject(json).optBoolean("ls", false);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
