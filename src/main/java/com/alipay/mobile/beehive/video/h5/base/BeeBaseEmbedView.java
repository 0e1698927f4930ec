/*
 * Gives embedded views inside a web page a base that logs the host container's lifecycle, attach,
 * visibility and parameter callbacks under one tag. It returns no snapshot and no restore view,
 * and offers two helpers for replying to the page. Subclasses override what they need and can call
 * super to keep the log line. notifySuccess answers a bridge call with a success flag, while
 * sendMsgToH5 pushes an event to the page taken from the inherited mH5Page.
 */
package com.alipay.mobile.beehive.video.h5.base;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.view.H5BaseEmbedView;

import java.util.Map;

public abstract class BeeBaseEmbedView extends H5BaseEmbedView {
    protected static final String TAG          = "H5BeePlayerView";
    protected static final String NATIVE_2_H5  = "[UP]";
    /**
     * Appended to TAG on callbacks arriving from the web container, so those log lines read as
     * "H5BeePlayerView[DOWN]".
     */
    protected static final String H5_2_NATIVE  = "[DOWN]";

    @Override
    public void onEmbedViewAttachedToWebView(int width, int height, String viewId, String mType, Map<String, String> params) {
        LogUtils.b(TAG + H5_2_NATIVE, "onEmbedViewAttachedToWebView, viewId=" + viewId + ", mType=" + mType + ", dimension=" + width + "x" + height + ", params=" + params);
    }

    @Override
    public void onEmbedViewDetachedFromWebView(int width, int height, String viewId, String mType, Map<String, String> params) {
        LogUtils.b(TAG + H5_2_NATIVE, "onEmbedViewDetachedFromWebView, viewId=" + viewId + ", mType="+ mType + ", dimension=" + width + "x" + height + ", params=" + params);
    }

    @Override
    public void onEmbedViewDestory(int width, int height, String viewId, String mType, Map<String, String> params) {
        LogUtils.b(TAG + H5_2_NATIVE, "onEmbedViewDestory, viewId=" + viewId + ", mType="+ mType + ", dimension=" + width + "x" + height + ", params=" + params);
    }

    @Override
    public void onEmbedViewParamChanged(int width, int height, String viewId, String mType, Map<String, String> params, String[] key, String[] valu) {
        LogUtils.b(TAG + H5_2_NATIVE, "onEmbedViewParamChanged, viewId=" + viewId + ", mType="+ mType + ", dimension=" + width + "x" + height + ", params=" + params + ", name=" + key + ", value=" + valu);
    }

    @Override
    public void onEmbedViewVisibilityChanged(int width, int height, String viewId, String mType, Map<String, String> params, int visibleStatus) {
        LogUtils.b(TAG + H5_2_NATIVE, "onEmbedViewVisibilityChanged, viewId=" + viewId + ", mType="+ mType + ", dimension=" + width + "x" + height + ", params=" + params + ", reason=" + visibleStatus);
    }

    @Override
    public void onWebViewResume() {
        LogUtils.b(TAG + H5_2_NATIVE, "onWebViewResume");
    }

    @Override
    public void onWebViewPause() {
        LogUtils.b(TAG + H5_2_NATIVE, "onWebViewPause");
    }

    @Override
    public void onWebViewDestory() {
        LogUtils.b(TAG + H5_2_NATIVE, "onWebViewDestroy");
    }

    @Override
    public void triggerPreSnapshot() {
    }

    @Override
    public Bitmap getSnapshot(int width, int height, String viewId, String mType, Map<String, String> params) {
        // Null means no snapshot bitmap is offered; a subclass must override this to supply one.
        return null;
    }

    @Override
    public View getSpecialRestoreView(int width, int height, String viewId, String mType, Map<String, String> params) {
        LogUtils.b(TAG + H5_2_NATIVE, "getSpecialRestoreView, viewId=" + viewId + ", mType=" + mType + ", dimension=" + width + "x" + height + ", params=" + params);
        // Null leaves restore to the container's default handling, since no special view is
        // supplied here.
        return null;
    }

    protected void notifySuccess(H5BridgeContext context) {
        // Without a bridge context there is no caller to answer, so nothing is logged or sent.
        if (context != null) {
            LogUtils.b(TAG, "notifySuccess");
            JSONObject result = new JSONObject();
            // The reply body is {"success":true}.
            result.put("success", true);
            context.sendBridgeResult(result);
        }
    }

    protected void sendMsgToH5(String msgType, JSONObject data, H5CallBack callback) {
        H5Page page = mH5Page.get();
        // If the page is no longer available the message is dropped, and the callback is never
        // invoked.
        if (page == null)
            return;
        H5Bridge bridge = page.getBridge();
        // A page without a bridge also drops the message silently.
        if (bridge != null) {
            bridge.sendToWeb(msgType, data, callback);
        }
    }
}
