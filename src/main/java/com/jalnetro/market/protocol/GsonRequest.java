/*
 * Sends a Volley request, POST by default, with form parameters, and maps the JSON reply onto the
 * given class with Gson. Headers are built once in the constructor from the PhoneConfiguration
 * singleton. When the singleton has no cookie, it is loaded from the logged-in user, and the
 * stored eTag is added only for POST. A POST response saves its eTag header into the same
 * singleton, so a request built afterwards sends it back. Dates in the reply may use either a
 * date-and-time pattern or a date-only pattern.
 */
package com.jalnetro.market.protocol;

import android.annotation.SuppressLint;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.utils.HttpUtils;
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

public class GsonRequest<T> extends Request<T> {
	private static final String TAG = "GsonRequest";
	private Gson mGson = null;
	private Class<T> mClazz;
	private Response.Listener<T> listener;
	private Response.ErrorListener errorListener;
	private Map<String, String> mHeaders;
	protected String url;
	private int method;
	private Map<String, String> params;

	public GsonRequest(String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		// Passes an empty map rather than null, so getParams returns this map instead of falling
		// back to Request's default.
		this(Method.POST, url, new HashMap<String, String>(), clazz, listener, errorListener);
	}

	public GsonRequest(String url, Map<String, String> params, Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		this(Method.POST, url, params, clazz, listener, errorListener);
	}

	public GsonRequest(int method, String url, Map<String, String> params, Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);

		GsonBuilder builder = new GsonBuilder();
		// Each request gets its own Gson and date formats, so the adapters are not shared between
		// requests.
		builder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
			@SuppressLint("SimpleDateFormat")
			DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			@SuppressLint("SimpleDateFormat")
			DateFormat dateOnlyFormat = new SimpleDateFormat("yyyy-MM-dd");

			@Override
			public Date deserialize(JsonElement json, Type type, JsonDeserializationContext arg2)
					throws JsonParseException {
				if (StringUtils.isBlank(json.getAsString()))
					return null;
				try {
					// Tries the full pattern first. A value with only a date part fails it and is
					// then parsed by the date-only pattern. If both fail, both messages are logged
					// and the field becomes null.
					return dateTimeFormat.parse(json.getAsString());
				} catch (ParseException e) {
					try {
						return dateOnlyFormat.parse(json.getAsString());
					} catch (ParseException e2) {
						LogUtils.e(e.getMessage());
						LogUtils.e(e2.getMessage());
						return null;
					}
				}
			}

		});
		mGson = builder.create();
		this.url = url;
		this.method = method;
		this.mClazz = clazz;
		this.listener = listener;
		this.errorListener = errorListener;
		this.params = params;
		// Runs last because it reads url, params and method, which must already be assigned.
		setSendHeader();
	}

	/**
	 * 设置发送
	 */
	private void setSendHeader() {
		if (mHeaders == null) {
			mHeaders = new HashMap<String, String>();
		}
		//添加KEY
		if (StringUtils.isBlank(PhoneConfiguration.getInstance().cookie)) {
			APPApplication baseApplication = APPApplication.Companion.getInstance();
			PhoneConfiguration.getInstance().cookie = baseApplication.getAppLoginUserBean().getCookie();
		}
		// The log shows only whether a cookie is present, not its value.
		LogUtils.e(TAG,"URL:" + HttpUtils.SplitUrlWithparameters(url, params) + ";KEY:"
				+ (StringUtils.isBlank(PhoneConfiguration.getInstance().cookie) ? "<empty>" : "<set>"));
		mHeaders.put("key", PhoneConfiguration.getInstance().cookie);
		mHeaders.put("ticket", PhoneConfiguration.getInstance().cookie);
		mHeaders.put("user", PhoneConfiguration.getInstance().cookie);
		mHeaders.put("X-Uid", PhoneConfiguration.getInstance().dealerId);
		mHeaders.put("versionCode",String.valueOf(252));
		mHeaders.put("versionName", "2.5.2");
		if (method == Method.POST) {
			//add eTag header
			mHeaders.put("eTag", "\"" + PhoneConfiguration.getInstance().eTag + "\"");
		}
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// mHeaders is set by the constructor, so the map built there is what Volley sends; it is
		// not rebuilt for each send.
		return mHeaders != null ? mHeaders : super.getHeaders();
	}

	@Override
	protected java.util.Map<String, String> getParams() throws AuthFailureError {
		// Volley form-encodes these pairs into the body for POST or PUT; a null map falls back to
		// the default.
		return params != null ? params : super.getParams();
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
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		//保存eTag
		try {
			// Only POST responses update the stored eTag, matching that only POST requests send
			// it.
			if (method == Method.POST) {
				// Stores the value of the eTag response header, or "" when it has none, for later
				// requests.
				PhoneConfiguration.getInstance().eTag = StringUtils.nullStrToEmpty(response.headers.get("eTag"));
			}
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			if (!StringUtils.isEmpty(jsonString)) {
				// Drops an empty "data" object written exactly as ,"data":{}, so
				// {"code":0,"data":{}} is parsed as {"code":0}.
				jsonString = jsonString.replace(",\"data\":{}", "");
			}
			if (!StringUtils.isEmpty(jsonString)) {
				Log.e(TAG, url + " | " + jsonString);
			}
			return Response.success(mGson.fromJson(jsonString, mClazz), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			LogUtils.e(e.getMessage());
			return Response.error(new ParseError(e));
		}
	}

}
