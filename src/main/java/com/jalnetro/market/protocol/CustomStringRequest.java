/*
 * Sends a Volley request, POST unless a method is given, and hands the response body to the
 * listener as a decoded string. Headers are built once in the constructor from the shared
 * PhoneConfiguration singleton. The cookie goes out under three names, along with dealerId and
 * fixed version values; for POST only, the stored eTag is added in quotes. Because the headers are
 * captured at construction, an eTag saved by a later response is not seen by a request that was
 * already built.
 */
package com.jalnetro.market.protocol;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.common.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 以字符串形式返回响应内容
 */
@SuppressWarnings("rawtypes")
public class CustomStringRequest extends Request {
    private Response.Listener<String> listener;
    private Response.ErrorListener errorListener;
    private String charset;
    protected String url;
    private Map<String, String> mHeaders;
    private int method;

    /**
     * Defaults to POST, so the eTag header is added.
     */
    public CustomStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(Request.Method.POST, url, listener, errorListener);
    }

    public CustomStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.url = url;
        // method must be assigned before setSendHeader runs, because that method reads it to
        // decide whether to add eTag.
        this.method = method;
        this.listener = listener;
        this.errorListener = errorListener;
        LogUtils.e(url);
        setSendHeader();
    }

    /**
     * Fixes the charset used to decode the body instead of taking it from the response headers.
     */
    public CustomStringRequest(int method, String url, String charset, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.url = url;
        this.charset = charset;
        this.method = method;
        this.listener = listener;
        this.errorListener = errorListener;
        LogUtils.e(url);
        setSendHeader();
    }

    /**
     * 设置发送
     */
    private void setSendHeader() {
        if (mHeaders == null) {
            mHeaders = new HashMap<String, String>();
        }
        // Writes the cookie back to the singleton as "" when it was null, so every header value
        // built from it below is a string.
        PhoneConfiguration.getInstance().cookie = StringUtils.nullStrToEmpty(PhoneConfiguration.getInstance().cookie);
        LogUtils.e("CustomStringRequest", "KEY:" + (StringUtils.isBlank(PhoneConfiguration.getInstance().cookie) ? "<empty>" : "<set>"));
        mHeaders.put("key", PhoneConfiguration.getInstance().cookie);
        mHeaders.put("ticket", PhoneConfiguration.getInstance().cookie);
        mHeaders.put("user", PhoneConfiguration.getInstance().cookie);
        mHeaders.put("X-Uid", PhoneConfiguration.getInstance().dealerId);
        mHeaders.put("versionCode", String.valueOf(252));
        mHeaders.put("versionName", "2.5.2");
        if (method == Method.POST) {
            mHeaders.put("eTag", "\"" + PhoneConfiguration.getInstance().eTag + "\"");
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            LogUtils.e(HttpHeaderParser.parseCharset(response.headers));
            // A blank charset field, as with the two constructors that take none, falls back to
            // the charset named in the Content-Type header. Volley's parser returns ISO-8859-1
            // when none is named.
            parsed = new String(response.data, StringUtils.isBlank(charset) ? HttpHeaderParser.parseCharset(response.headers) : charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }


    @Override
    protected void deliverResponse(Object response) {
        // The parsed value is already a String; toString only satisfies the raw Object signature.
        listener.onResponse(response.toString());
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders != null ? mHeaders : super.getHeaders();
    }

    @Override
    public void deliverError(VolleyError error) {
        errorListener.onErrorResponse(error);
    }

}
