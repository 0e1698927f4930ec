/*
 * Builds a new OkHttp client on every call; nothing is cached here. The mode decides whether the
 * logging interceptor is added, and the client is returned for Retrofit to use.
 */
package com.jalnetro.plugins.original.provider;

import android.content.Context;

import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.plugins.original.base.AppMode;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The HTTP client of the Retrofit service: fixed timeouts; in debug mode each request and its
 * answer code are logged.
 */
public class OkHttpProvider {
    /**
     * All three timeouts share this value, so connecting, reading and writing each get up to 20
     * seconds of their own.
     */
    private static final int TIMEOUT_SECONDS = 20;

    public static OkHttpClient providerOkHttpClient(Context context, AppMode mode) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        // Any other mode, including RELEASE, builds the client without an interceptor.
        if (mode == AppMode.DEBUG) {
            builder.addInterceptor(chain -> {
                // The line is logged only after proceed returns, so a request that throws, such as
                // one that times out, is not logged. The response is passed on unchanged.
                okhttp3.Response response = chain.proceed(chain.request());
                LogUtils.d("OkHttp", chain.request().method() + " " + chain.request().url() + " -> " + response.code());
                return response;
            });
        }
        return builder.build();
    }
}
