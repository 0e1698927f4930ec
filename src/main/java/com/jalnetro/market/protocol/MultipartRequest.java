/*
 * Uploads a multipart POST body and maps the JSON reply onto the given class with a plain Gson.
 * Callers fill the entity returned by getMultiPartEntity before the request is sent, because
 * getBody serializes it and getBodyContentType reads its content type at send time. Headers are
 * set once in the constructor from the PhoneConfiguration singleton: the cookie as key and ticket,
 * fixed version values and the quoted eTag. Each response writes its eTag header back to that
 * singleton for later requests.
 */
package com.jalnetro.market.protocol;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.common.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class MultipartRequest<T> extends Request<T> {

    private MultipartEntity mMultiPartEntity = new MultipartEntity();
    private Map<String, String> mHeaders = new HashMap<>();
    private final Response.Listener<T> mListener;
    private Gson mGson = new Gson();
    private final Class<T> clazz;
    private String url;
    private Response.ErrorListener errorListener;

    public MultipartRequest(String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        this.clazz = clazz;
        this.url = url;
        this.errorListener = errorListener;
        // getMethod already returns POST here because the parent constructor has run, so
        // setSendHeader adds the eTag header.
        setSendHeader();
    }

    public MultipartEntity getMultiPartEntity() {
        return mMultiPartEntity;
    }

    @Override
    public String getBodyContentType() {
        // Taken from the entity so it agrees with the bytes the same entity writes in getBody.
        return mMultiPartEntity.getContentType().getValue();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders;
    }
    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Writes the whole entity into memory. On IOException the stack trace is printed and
            // the bytes written up to that point are still returned.
            mMultiPartEntity.writeTo(bos);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }
    @Override
    protected Response<T> parseNetworkResponse(
            NetworkResponse response) {
        if(getMethod() == Method.POST){
            String headers = response.headers.toString();
            LogUtils.e("get headers in parseNetworkResponse " + headers);
            // Stored outside the try, so the eTag is saved even when the body then fails to parse;
            // a missing header stores "".
            PhoneConfiguration.getInstance().eTag = StringUtils.nullStrToEmpty(response.headers.get("eTag"));
        }
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            if (!StringUtils.isEmpty(jsonString)) {
                // Removes an empty "data" object written exactly as ,"data":{} before Gson parses.
                // This Gson has no date adapter.
                jsonString = jsonString.replace(",\"data\":{}", "");
            }
            if (!StringUtils.isEmpty(jsonString)) {
                LogUtils.e(url + " | " + jsonString);
            }
            return Response.success(mGson.fromJson(jsonString, clazz),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // Null listeners are allowed; the result is then dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // Likewise, with a null error listener the error is dropped.
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    /**
     * 设置发送
     */
    private void setSendHeader() {
        if (mHeaders == null) {
            mHeaders = new HashMap<String, String>();
        }
        // Normalizes a null cookie to "" in the shared singleton. Unlike the other requests, no
        // user or X-Uid header is sent.
        PhoneConfiguration.getInstance().cookie = StringUtils.nullStrToEmpty(PhoneConfiguration.getInstance().cookie);
        LogUtils.e("KEY:" + (StringUtils.isBlank(PhoneConfiguration.getInstance().cookie) ? "<empty>" : "<set>"));
        mHeaders.put("key", PhoneConfiguration.getInstance().cookie);
        mHeaders.put("ticket", PhoneConfiguration.getInstance().cookie);
        mHeaders.put("versionCode",String.valueOf(252));
        mHeaders.put("versionName", "2.5.2");
        if (getMethod() == Method.POST) {
            mHeaders.put("eTag", "\"" + PhoneConfiguration.getInstance().eTag + "\"");
        }
    }
}
