/*
 * Encrypts and decrypts JSON by sending it through JalnetroPlugin to the Flutter side and handing
 * the reply to a callback. Both methods serialize with Gson, invoke the ENCRYPT or DECRYPT
 * handler, then parse the returned JSON string. A null reply, unparsable JSON, a channel error or
 * an unimplemented handler all deliver null, so callers must null-check what their callback
 * receives.
 */
package com.jalnetro.market.base.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnetro.market.api.bean.BaseEncryptedJsonResponse;
import com.jalnetro.plugins.original.JalnetroPlugin;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class CryptHelper {
    /**
     * Single-method callback both helpers use to hand back a parsed value or null.
     */
    public interface Result<T> {
        void onResult(T data);
    }

    public static void encryptData(Object data, @NotNull Result<Map<String, String>> result) {
        String jsonData;

        // Null data is sent as an empty JSON object, so the handler still receives a JSON string.
        if (data == null) {
            jsonData = "{}";
        } else {
            // A String is passed through as-is; any other object is converted to JSON by Gson.
            if (data instanceof String) {
                jsonData = (String) data;
            } else {
                jsonData = new Gson().toJson(data);
            }
        }

        // invoke encrypt
        JalnetroPlugin.invokeToFlutter("ENCRYPT", jsonData, new MethodChannel.Result() {
            @Override
            public void success(Object o) {
                if (o == null) {
                    result.onResult(null);
                    return;
                }

                String jsonResult = (String) o;

                try {
                    // The anonymous TypeToken subclass keeps the generic Map<String, String> type,
                    // so Gson builds a map of string keys to string values.
                    Map<String, String> res = new Gson().fromJson(jsonResult, new TypeToken<Map<String, String>>() {
                    }.getType());

                    result.onResult(res);

                } catch (Exception e) {
                    e.printStackTrace();
                    result.onResult(null);
                }
            }

            @Override
            public void error(String s, String s1, Object o) {
                result.onResult(null);
            }

            @Override
            public void notImplemented() {
                result.onResult(null);
            }
        });
    }

    public static <T> void decryptData(BaseEncryptedJsonResponse data, @NotNull Result<T> result, Class<T> classOfT) {
        // A null response is never sent to Flutter; the callback gets null straight away.
        if (data == null) {
            result.onResult(null);
            return;
        }

        // invoke decrypt
        JalnetroPlugin.invokeToFlutter("DECRYPT", new Gson().toJson(data), new MethodChannel.Result() {
            @Override
            public void success(Object o) {
                if (o == null) {
                    result.onResult(null);
                    return;
                }

                String jsonResult = (String) o;

                try {
                    // classOfT picks the target type; Gson fills its fields from the decrypted
                    // JSON.
                    T res = new Gson().fromJson(jsonResult, classOfT);

                    result.onResult(res);

                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                    result.onResult(null);
                }
            }

            @Override
            public void error(String s, String s1, Object o) {
                result.onResult(null);
            }

            @Override
            public void notImplemented() {
                result.onResult(null);
            }
        });
    }
}
