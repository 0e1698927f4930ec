/*
 * Connects a WebView's page events to the e-sign browser view and presenter, and routes camera and
 * file-chooser requests from the page to a face-verification helper. Permission requests and
 * file-chooser callbacks are stored in fields when the WebView raises them. They are used later by
 * enterTrtcFaceVerify or enterOldModeFaceVerify, so those methods depend on the matching callback
 * having arrived first. Progress and title events go to the view, and JavaScript confirm dialogs
 * are accepted automatically.
 */
package com.jalnetro.market.activity.esign.client;

import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jalnetro.market.activity.esign.presenter.ESignBrowserActivityPresenter;
import com.jalnetro.market.activity.esign.sdk.WBH5FaceVerifySDK;
import com.jalnetro.market.activity.esign.view.ESignBrowserActivityView;

public class ESignWebChromeClient extends WebChromeClient
{
    private static String TAG = ESignWebChromeClient.class.getSimpleName();
    private ESignBrowserActivityView mBrowserActivityView;
    private ESignBrowserActivityPresenter mBrowserActivityPresenter;

    public ESignWebChromeClient(ESignBrowserActivityView mBrowserActivityView,
                                ESignBrowserActivityPresenter mBrowserActivityPresenter)
    {
        super();
        this.mBrowserActivityView = mBrowserActivityView;
        this.mBrowserActivityPresenter = mBrowserActivityPresenter;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)
    {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
    {
        // Every confirm dialog is accepted without showing any UI, and returning true tells the
        // WebView it was handled, so the page's confirm() always sees true.
        result.confirm();
        return true;
    }

    // callback for onShowFileChooser
    ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * These are kept next to the callbacks so enterOldModeFaceVerify can pass them to the helper
     * after the presenter's permission step.
     */
    String acceptType;
    WebChromeClient.FileChooserParams fileChooserParams;

    // callback for openFileChooser
    ValueCallback<Uri> uploadMessage;

    // for trtc
    PermissionRequest request;

    @Override
    public void onPermissionRequest(PermissionRequest request)
    {
        // The pending request is stored so enterTrtcFaceVerify can grant it later, and a newer
        // request overwrites an older one.
        this.request = request;
        mBrowserActivityPresenter.requestCameraPermission(true, false);
    }

    /**
     * 使用trtc的方式开始进行人脸校验
     */
    public void enterTrtcFaceVerify(){
        // With no stored request there is nothing to grant, so the page steps back one history
        // entry instead, if it can.
        if (request == null){
            if (mBrowserActivityView.getWebView() != null && mBrowserActivityView.getWebView().canGoBack()){
                mBrowserActivityView.getWebView().goBack();
            }
            return;
        }

        if (request.getOrigin() != null) {
            // Grants exactly the resources the page asked for. If the origin is null the request
            // is neither granted nor denied.
            request.grant(request.getResources());
            request.getOrigin();
        }
    }

    /**
     * 使用旧版的方式开始进行人脸校验
     *
     * @param isBelow21 是否是android5.0以下
     * @return 是否成功开启录制视频
     */
    public boolean enterOldModeFaceVerify(boolean isBelow21) {
        // isBelow21 picks the stored callback: uploadMessage from openFileChooser or
        // uploadMessageAboveL from onShowFileChooser. The result is true only when the helper
        // reports that recording started.
        if (isBelow21) {
            if (WBH5FaceVerifySDK.getInstance().recordVideoForApiBelow21(
                    uploadMessage, acceptType, mBrowserActivityView.getBaseActivity()))
                return true;
        } else {
            if (WBH5FaceVerifySDK.getInstance().recordVideoForApi21(
                    mBrowserActivityView.getWebView(), uploadMessageAboveL, mBrowserActivityView.getBaseActivity(), fileChooserParams))
                return true;
        }
        return false;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Progress is still passed to super even when no view is attached.
        if (mBrowserActivityView == null) {
            return;
        }

        mBrowserActivityView.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (mBrowserActivityView == null) {
            return;
        }

        mBrowserActivityView.onReceivedTitle(title);
    }

    // For Android 4.1+
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadMessage = uploadMsg;
        this.acceptType = acceptType;
        // The callback is handed to the shared helper as well as kept in this object.
        WBH5FaceVerifySDK.getInstance().setmUploadMessage(uploadMessage);

        // 判断是否是拍照或录制视频
        boolean isVideo = acceptType.contains("video");
        mBrowserActivityView.getPresenter().openFileChooserActivity(uploadMsg,isVideo);
    }

    // For Android 5.0+
    @Override
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        uploadMessageAboveL = filePathCallback;
        this.fileChooserParams = fileChooserParams;
        // 判断是否是拍照或录制视频
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        boolean isVideo = false;
        for (String type : acceptTypes) {
            if (type.contains("video")) {
                isVideo = true;
                break;
            }
        }
        if (isVideo) {
            WBH5FaceVerifySDK.getInstance().setmUploadCallbackAboveL(filePathCallback);
            // If the helper starts recording, it owns the callback. Otherwise the code falls
            // through to the generic chooser with isVideo still true.
            if (WBH5FaceVerifySDK.getInstance().recordVideoForApi21(
                    webView, filePathCallback, mBrowserActivityView.getBaseActivity(), fileChooserParams))
                return true;
        }

        mBrowserActivityView.getPresenter().openFileChooserActivityV5(filePathCallback,isVideo);
        // Returning true on every path tells the WebView the callback will be invoked later.
        return true;
    }

}
