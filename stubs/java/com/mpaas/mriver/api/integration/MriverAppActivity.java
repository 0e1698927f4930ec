// Stand-in for the mPaaS mini-app container (com.mpaas / com.alibaba.ariver / com.alipay, not served
// by any registry): the container page. No mini-app package can be
// fetched or run here: the page shows which app (or debug link) it was asked to open, at which page
// and with which query.
package com.mpaas.mriver.api.integration;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MriverAppActivity extends Activity {
    public static final String EXTRA_APP_ID = "appId";
    public static final String EXTRA_DEBUG_URI = "debugUri";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = getIntent().getStringExtra(EXTRA_APP_ID);
        String debugUri = getIntent().getStringExtra(EXTRA_DEBUG_URI);
        StringBuilder text = new StringBuilder();
        text.append(debugUri != null ? "调试小程序: " + debugUri : "小程序: " + appId);
        text.append("\n页面: ").append(nullToEmpty(getIntent().getStringExtra("page")));
        text.append("\n参数: ").append(nullToEmpty(getIntent().getStringExtra("query")));
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
