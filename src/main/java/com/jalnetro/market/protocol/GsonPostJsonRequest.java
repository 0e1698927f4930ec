/*
 * Posts a JSON string body and maps the JSON reply onto the given class with Gson, whose Date
 * fields accept the "yyyy-MM-dd HH:mm:ss" form. Unlike the other request classes, headers are
 * rebuilt on every getHeaders call. They therefore reflect the cookie and eTag held in the
 * PhoneConfiguration singleton when Volley sends the request. Each response stores its eTag header
 * back into that singleton, and the next request echoes it in quotes. Parsing trims an empty
 * "data" member before Gson runs, and decoding or syntax failures come back as ParseError.
 */
package com.jalnetro.market.protocol;

import android.annotation.SuppressLint;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.common.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class GsonPostJsonRequest<T> extends JsonRequest<T> {
    private static final String TAG = GsonRequest.class.getSimpleName();
    private Gson mGson = null;
    private Class<T> mClazz;
    private Response.Listener<T> listener;
    private Response.ErrorListener errorListener;
    private int method;
    protected String url;

    public GsonPostJsonRequest(String url, String requestBody, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // JsonRequest sends requestBody as the body. The method is always POST, so the eTag
        // branches below always run.
        super(Method.POST, url, requestBody, listener, errorListener);
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            @SuppressLint("SimpleDateFormat")
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            @Override
            public Date deserialize(JsonElement json, Type type,
                                    JsonDeserializationContext arg2) throws JsonParseException {
                // Blank strings become null instead of failing. Any text that doesn't match the
                // pattern also yields null, so a bad date never fails the whole parse.
                if (StringUtils.isBlank(json.getAsString()))
                    return null;
                try {
                    return df.parse(json.getAsString());
                } catch (ParseException e) {
                    return null;
                }
            }

        });
        mGson = builder.create();
        this.url = url;
        this.method = Method.POST;
        this.mClazz = clazz;
        this.listener = listener;
        this.errorListener = errorListener;

    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        //保存eTag
        try {
            if (method == Method.POST) {
                // Stores the value of the response's eTag header, or "" when it has none; the next
                // request sends it back as eTag.
                PhoneConfiguration.getInstance().eTag = StringUtils.nullStrToEmpty(response.headers.get("eTag"));
            }
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            if (!StringUtils.isEmpty(jsonString)) {
                // Removes an empty "data" object only when it is written exactly as ,"data":{} so
                // the target's data field is not built from {}. For example, {"code":0,"data":{}}
                // becomes {"code":0}.
                jsonString = jsonString.replace(",\"data\":{}", "");
            }
            if (!StringUtils.isEmpty(jsonString)) {
                Log.e(TAG, url + " | " + jsonString);
            }
            // Gson returns null for an empty string, so an empty body succeeds with a null result
            // rather than an error.
            return Response.success(mGson.fromJson(jsonString, mClazz),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            LogUtils.e(e.getMessage());
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        errorListener.onErrorResponse(error);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        //添加KEY

        if (StringUtils.isBlank(PhoneConfiguration.getInstance().cookie)) {
            // When the singleton has no cookie yet, it is filled from the logged-in user held by
            // the application, and the value stays cached there for later requests.
            APPApplication baseApplication = APPApplication.Companion.getInstance();
            PhoneConfiguration.getInstance().cookie = baseApplication.getAppLoginUserBean().getCookie();
        }
        LogUtils.e(TAG,"KEY:" + (StringUtils.isBlank(PhoneConfiguration.getInstance().cookie) ? "<empty>" : "<set>"));
        headers.put("key", PhoneConfiguration.getInstance().cookie);
        headers.put("ticket", PhoneConfiguration.getInstance().cookie);
        headers.put("user", PhoneConfiguration.getInstance().cookie);
        headers.put("X-Uid", PhoneConfiguration.getInstance().dealerId);
        headers.put("versionCode", String.valueOf(252));
        headers.put("versionName", "2.5.2");
        // Sent on every call, wrapped in double quotes, using whatever the last POST response
        // stored.
        headers.put("eTag", "\"" + PhoneConfiguration.getInstance().eTag + "\"");
        return headers;

    }
}
