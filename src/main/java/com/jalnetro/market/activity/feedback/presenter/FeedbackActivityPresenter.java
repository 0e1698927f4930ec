/*
 * Presenter for a feedback page shown in a WebView: it works out the page URL and extra request
 * headers, sets up the WebView, and serves requests coming from the page. A file-chooser request
 * goes through a consent dialog, then a chain that asks for each permission in turn, then a media
 * picker started for a result. The pending ValueCallback is kept in a field until onActivityResult
 * answers it by request code. The two callback fields are the shared state between starting a
 * picker and handling its result, and each is cleared once answered. It also shares links to two
 * platforms, saves a base64 data URL as a PNG, copies text to the clipboard and closes the
 * activity.
 */
package com.jalnetro.market.activity.feedback.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.jalnetro.market.activity.feedback.client.FeedbackAPPWebChromeClient;
import com.jalnetro.market.activity.feedback.client.FeedbackAPPWebViewClient;
import com.jalnetro.market.activity.feedback.interfaces.FeedbackWebViewJavaScriptInterface;
import com.jalnetro.market.activity.feedback.view.FeedbackActivityView;
import com.jalnetro.market.base.classes.IBasePresenter;
import com.jalnetro.market.base.utils.CookieUtils;
import com.jalnetro.market.base.utils.StringUtils;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.plugins.original.R;
import com.jalnetro.plugins.original.base.SharePlatform;
import com.jalnetro.plugins.original.base.ShareType;
import com.jalnetro.plugins.original.utils.PermissionUtils;
import com.jalnetro.plugins.original.utils.ShareUtils;

import gov.lanrario.lunzi.util.LanrarioListUtils;
import com.jalnetro.market.base.utils.StringUtils;
import com.jalnetro.market.common.utils.ToastUtils;
import com.jalnetro.plugins.original.base.RequestKey;
import gov.lanrario.picture.GlideEngine;
import gov.lanrario.picture.MeCompressFileEngine;
import gov.lanrario.picture.MeSandboxFileEngine;
import gov.lanrario.picture.PictureConfigUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedbackActivityPresenter extends IBasePresenter<FeedbackActivityView> {
    /**
     * Pending callback for the single-Uri chooser. It is set just before the picker opens and is
     * answered and nulled in onActivityResult under REQUEST_KEY_FILE_CHOOSER, or straight away if
     * launching fails.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback for the Uri-array chooser, answered under
     * REQUEST_KEY_FILE_CHOOSER_FOR_ANDROID_5 with one Uri per picked item.
     */
    private ValueCallback<Uri[]> mUploadMessageForAndroid5;

    /**
     * Extra request headers handed to the WebViewClient in initWebView; the constructor ensures
     * this is never null.
     */
    private HashMap<String, String> headers;
    /**
     * URL of the page; it is saved to and restored from the instance state under the key "path".
     */
    private String nowLoadingUrl;

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public String getNowLoadingUrl() {
        return nowLoadingUrl;
    }

    public void setNowLoadingUrl(String path) {
        this.nowLoadingUrl = path;
    }

    /**
     * Each value is taken from saved state first and from the launch intent only when still
     * missing, so a recreated activity keeps the URL it had rather than the launch one. For
     * example, if the bundle holds a path but no headers, the path comes from the bundle and the
     * headers from the intent.
     */
    public FeedbackActivityPresenter(FeedbackActivityView mView, Bundle savedInstanceState) {
        super(mView);

        // The bundle is non-null only when the activity is being recreated; the casts assume the
        // types that onSaveInstanceState stored.
        if (savedInstanceState != null) {
            nowLoadingUrl = savedInstanceState.getString("path");
            headers = (HashMap<String, String>) savedInstanceState.getSerializable("headers");
        }

        // The intent fallback applies only when the restored URL is null or empty.
        if (StringUtils.isEmpty(nowLoadingUrl) && mView.getRxAppCompatActivity().getIntent() != null
                && mView.getRxAppCompatActivity().getIntent().hasExtra("path")) {
            nowLoadingUrl = mView.getRxAppCompatActivity().getIntent().getStringExtra("path");
        }

        if (headers == null && mView.getRxAppCompatActivity().getIntent() != null
                && mView.getRxAppCompatActivity().getIntent().hasExtra("headers")) {
            headers = (HashMap<String, String>) mView.getRxAppCompatActivity().getIntent().getSerializableExtra("headers");
        }

        // A map is always set here, so initWebView passes a non-null map and onSaveInstanceState
        // stores one.
        if (headers == null) {
            headers = new HashMap<>();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in the constructor, or the URL and headers are lost
        // on recreation.
        outState.putString("path", getNowLoadingUrl());
        outState.putSerializable("headers", getHeaders());
        super.onSaveInstanceState(outState);
    }

    /**
     * Must run before a page is loaded, since it installs the cookies, settings, script bridge and
     * both clients. The old session cookie is removed before the ticket cookie is set.
     */
    public void initWebView(WebView mWebView) {
        CookieUtils.removeSessionCookie(mView.getContext());
        CookieUtils.setTicketCookie(mView.getContext());

        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebSettings.setJavaScriptEnabled(true);

        mWebSettings.setDomStorageEnabled(true);

        // Scripts in file URLs may not read other files or other origins. The separate
        // setAllowFileAccess call below still controls whether file URLs can be loaded at all.
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebSettings.setSupportZoom(false);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setUseWideViewPort(true);
        // The mixed-content setting exists only from Lollipop on. Its constant comes from the
        // platform android.webkit.WebSettings class, not from the imported WebSettings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(
                    android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setAllowFileAccess(true);

        mWebSettings.setLoadWithOverviewMode(true);

        mWebView.setHorizontalScrollBarEnabled(false); // 不显示滚动条
        mWebView.setVerticalScrollBarEnabled(false);

        // Page scripts reach this bridge object through the global name "android", for example
        // window.android followed by a method the interface exposes.
        mWebView.addJavascriptInterface(new FeedbackWebViewJavaScriptInterface(mView), "android");

        // The client gets the headers resolved in the constructor, so they must be set before this
        // call.
        mWebView.setWebViewClient(new FeedbackAPPWebViewClient(mView, headers));

        mWebView.setWebChromeClient(new FeedbackAPPWebChromeClient(mView));

        mWebView.requestFocus(View.FOCUS_DOWN);

        // Enables the view's drawing cache, so its rendered content can be read back as a bitmap.
        mWebView.setDrawingCacheEnabled(true);
    }

    /**
     * The platform name is matched case-insensitively, and it must not be null because toLowerCase
     * is called on it. "WeChat_Memory" lowercases to "wechat_memory" and maps to WECHAT_MEMORY;
     * any other name shows an error hud and shares nothing.
     */
    public void doShare(String platform, String title, String desc, String link, String thumbUrl) {
        SharePlatform sharePlatform;
        switch (platform.toLowerCase()) {
            case "wechat_friend":
                sharePlatform = SharePlatform.WECHAT;
                break;
            case "wechat_memory":
                sharePlatform = SharePlatform.WECHAT_MEMORY;
                break;
            default:
                sharePlatform = SharePlatform.UNKNOWN;
        }

        if (sharePlatform == SharePlatform.UNKNOWN) {
            mView.getBaseActivity().showErrorHud("未知的分享平台");
            return;
        } else {
            // Shares the link as a URL-type share with the given title, description and thumbnail,
            // plus a fixed drawable resource; the remaining arguments are null.
            ShareUtils.doShare(mView.getBaseActivity(), sharePlatform, ShareType.URL,
                    null, link, thumbUrl, title, R.drawable.ic_transparent_36dp,
                    desc, null, null);
        }
    }

    /**
     * Entry point for the single-Uri file chooser. The quick check looks only at the storage
     * permission, and when it is granted the picker opens at once without a dialog.
     */
    public void openImageChooserActivity(ValueCallback<Uri> callback) {

        // Any exception from the permission check is logged and counts as not granted.
        boolean hasPermission = false;
        try {
            hasPermission = ActivityCompat.checkSelfPermission(mView.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hasPermission) {
            startOpenImageChooserActivity(callback);
            return;
        }
        // Permissions are requested one at a time in this order, camera then storage, by the
        // recursive helper starting at index 0.
        List<String> requestPermissionList = new ArrayList<>();
        requestPermissionList.add(Manifest.permission.CAMERA);
        requestPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The dialog is built with cancelable and cancel-outside both off, so its buttons are the
        // expected way out. The positive button starts the permission chain and the negative
        // button ends the request.
        new IosThemeDialog(mView.getContext()).cancelable(false).cancelOutside(false)
                .titleNeedShow(true).titleString("提示")
                .contentNeedShow(true).contentString("为了使用拍照及选择图片，我们需要您的授权")
                .positiveNeedShow(true).positiveString("好的").positiveColor(ContextCompat.getColor(mView.getContext(), R.color.blue_238df2))
                .negativeNeedShow(true).negativeString("拒绝").setListener(new IosThemeDialog.OnDialogStateListener() {
            @Override
            public void onPositiveClick(IosThemeDialog iosThemeDialog) {
                openImageChooserActivityPermission(callback, requestPermissionList, 0);
            }

            @Override
            public void onDismiss(IosThemeDialog iosThemeDialog) {

            }

            @Override
            public void onNegativeClick(IosThemeDialog iosThemeDialog) {
                // Answering null releases the page's pending chooser, so the page can open it
                // again later.
                callback.onReceiveValue(null);
            }
        }).build().show();
    }

    /**
     * Walks requestPermissionList from index: an entry already granted is skipped, and any other
     * entry is requested before moving on. Once index passes the end, the picker opens. A denial
     * that may be asked again still moves on, so the picker can open with some permissions
     * missing. A permanent denial stops the chain. Example: camera denied once, storage granted:
     * index 0 denied, move to 1, granted, move to 2, picker opens.
     */
    private void openImageChooserActivityPermission(ValueCallback<Uri> callback, List<String> requestPermissionList, int index) {
        if (index >= requestPermissionList.size()) {
            startOpenImageChooserActivity(callback);
            return;
        }
        String permission = requestPermissionList.get(index);
        boolean granted = false;
        try {
            granted = ActivityCompat.checkSelfPermission(mView.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (granted) {
            // Moves to the next entry without prompting.
            openImageChooserActivityPermission(callback, requestPermissionList, index + 1);
            return;
        } else {
            XXPermissions.with(mView.getBaseActivity())
                    .permission(permission)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            openImageChooserActivityPermission(callback, requestPermissionList, index + 1);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {

                            // If the first reported permission reads as granted anyway, the chain
                            // moves on as if the request had succeeded.
                            boolean granted = false;
                            try {
                                if (!LanrarioListUtils.isEmpty(permissions)) {
                                    granted = ActivityCompat.checkSelfPermission(mView.getContext(), permissions.get(0)) == PackageManager.PERMISSION_GRANTED;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (granted) {
                                openImageChooserActivityPermission(callback, requestPermissionList, index + 1);
                                return;
                            }
                            // A permanent denial shows the settings dialog and ends the request
                            // with null, so the picker is not opened.
                            if (never) {
                                PermissionUtils.showSettingDialog(mView.getBaseActivity(), permissions);
                                callback.onReceiveValue(null);
                            } else {
                                openImageChooserActivityPermission(callback, requestPermissionList, index + 1);
                            }
                        }
                    });
        }
    }

    /**
     * The callback is stored before launch so onActivityResult can answer it. The picker lets the
     * user take or choose exactly one item, and the result comes back under
     * REQUEST_KEY_FILE_CHOOSER.
     */
    private void startOpenImageChooserActivity(ValueCallback<Uri> callback) {
        try {
            mUploadMessage = callback;
            PictureSelector.create(mView.getBaseActivity())
                    .openGallery(SelectMimeType.ofAll())
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setCompressEngine(new MeCompressFileEngine(false))
                    .setSelectorUIStyle(PictureConfigUtils.getTakePhotoStyle(mView.getContext()))
                    .setSandboxFileEngine(new MeSandboxFileEngine())
                    .setMaxSelectNum(1)
                    .setMaxVideoSelectNum(1)
                    .isMaxSelectEnabledMask(true)
                    .isWithSelectVideoImage(false)
                    .setSelectionMode(SelectModeConfig.SINGLE)
                    .isPreviewImage(true)
                    .isPreviewVideo(false)
                    .isPreviewAudio(false)
                    .isDisplayCamera(true)
                    .isSelectZoomAnim(true)
                    .isGif(false)
                    .isOpenClickSound(true)
                    .forResult(RequestKey.REQUEST_KEY_FILE_CHOOSER);
        } catch (Exception e) {
            e.printStackTrace();
            // Launching failed, so no result will arrive: the callback is answered with null and
            // cleared here, and a hint about permissions is shown.
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
            mView.showErrorHud("请检查是否已经给予权限");
        }
    }

    /**
     * Uri-array counterpart of openImageChooserActivity with the same quick check and dialog.
     * fileChooserParams is carried through to choose the picker mode at the end.
     */
    public void openImageChooserActivityV5(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams fileChooserParams) {

        boolean hasPermission = false;
        try {
            hasPermission = ActivityCompat.checkSelfPermission(mView.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hasPermission) {
            startOpenImageChooserActivityV5(callback, fileChooserParams);
            return;
        }
        List<String> requestPermissionList = new ArrayList<>();
        requestPermissionList.add(Manifest.permission.CAMERA);
        requestPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        new IosThemeDialog(mView.getContext()).cancelable(false).cancelOutside(false)
                .titleNeedShow(true).titleString("提示")
                .contentNeedShow(true).contentString("为了使用拍照及选择图片，我们需要您的授权")
                .positiveNeedShow(true).positiveString("好的").positiveColor(ContextCompat.getColor(mView.getContext(), R.color.blue_238df2))
                .negativeNeedShow(true).negativeString("拒绝").setListener(new IosThemeDialog.OnDialogStateListener() {
            @Override
            public void onPositiveClick(IosThemeDialog iosThemeDialog) {
                openImageChooserActivityV5Permission(callback, fileChooserParams, requestPermissionList, 0);
            }

            @Override
            public void onDismiss(IosThemeDialog iosThemeDialog) {

            }

            @Override
            public void onNegativeClick(IosThemeDialog iosThemeDialog) {
                callback.onReceiveValue(null);
            }
        }).build().show();
    }

    /**
     * Same per-permission chain as openImageChooserActivityPermission, passing fileChooserParams
     * along so the picker can be set up once the list is done.
     */
    private void openImageChooserActivityV5Permission(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams fileChooserParams, List<String> requestPermissionList, int index) {
        if (index >= requestPermissionList.size()) {
            startOpenImageChooserActivityV5(callback, fileChooserParams);
            return;
        }
        String permission = requestPermissionList.get(index);
        boolean granted = false;
        try {
            granted = ActivityCompat.checkSelfPermission(mView.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (granted) {
            openImageChooserActivityV5Permission(callback, fileChooserParams, requestPermissionList, index + 1);
            return;
        } else {
            XXPermissions.with(mView.getBaseActivity())
                    .permission(permission)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            openImageChooserActivityV5Permission(callback, fileChooserParams, requestPermissionList, index + 1);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {

                            boolean granted = false;
                            try {
                                if (!LanrarioListUtils.isEmpty(permissions)) {
                                    granted = ActivityCompat.checkSelfPermission(mView.getContext(), permissions.get(0)) == PackageManager.PERMISSION_GRANTED;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (granted) {
                                openImageChooserActivityV5Permission(callback, fileChooserParams, requestPermissionList, index + 1);
                                return;
                            }
                            if (never) {
                                PermissionUtils.showSettingDialog(mView.getBaseActivity(), permissions);
                                callback.onReceiveValue(null);
                            } else {
                                openImageChooserActivityV5Permission(callback, fileChooserParams, requestPermissionList, index + 1);
                            }
                        }
                    });
        }
    }

    private void startOpenImageChooserActivityV5(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams fileChooserParams) {
        boolean isImage = false;
        boolean isVideo = false;

        // getAcceptTypes is checked for null before its length is read.
        if (fileChooserParams.getAcceptTypes() == null || fileChooserParams.getAcceptTypes().length == 0) {
            isImage = true;
            isVideo = true;
        } else {
            for (int i = 0; i < fileChooserParams.getAcceptTypes().length; i++) {
                String str = fileChooserParams.getAcceptTypes()[i];
                if (StringUtils.nullStrToEmpty(str).toLowerCase().contains("video")) {
                    isVideo = true;
                }
                if (StringUtils.nullStrToEmpty(str).toLowerCase().contains("image")) {
                    isImage = true;
                }
            }
        }

        // The conditional picks one of four builders, and the engine, style, sandbox, gif,
        // animation and sound settings chained after it apply to whichever one was picked. If the
        // types name neither kind, for example {".pdf"}, the last branch runs, which is set up
        // like the mixed one.
        try {
            // Stored before forResult so the result handler, or the catch below, can answer it.
            mUploadMessageForAndroid5 = callback;
            (isVideo && isImage
                    ?
                    PictureSelector.create(mView.getBaseActivity())
                            .openGallery(SelectMimeType.ofAll())
                            .setCompressEngine(new MeCompressFileEngine(false))
                            .setMaxSelectNum(9)
                            .setMaxVideoSelectNum(1)
                            .isMaxSelectEnabledMask(true)
                            .isWithSelectVideoImage(false)
                            .setImageSpanCount(3)// 每行显示个数
                            .setSelectionMode(SelectModeConfig.MULTIPLE)
                            .isPreviewImage(true)
                            .isPreviewVideo(true)
                            .isPreviewAudio(false)
                            .isDisplayCamera(true)
                            :
                            isVideo
                                    ?
                                    PictureSelector.create(mView.getBaseActivity())
                                            .openGallery(SelectMimeType.ofVideo())
                                            .setMaxVideoSelectNum(1)
                                            .setImageSpanCount(3)// 每行显示个数
                                            .setSelectionMode(SelectModeConfig.SINGLE)
                                            .isPreviewImage(false)
                                            .isPreviewVideo(true)
                                            .isPreviewAudio(false)
                                            .isDisplayCamera(true)
                                    :
                                    isImage
                                            ?
                                            PictureSelector.create(mView.getBaseActivity())
                                                    .openGallery(SelectMimeType.ofImage())
                                                    .setCompressEngine(new MeCompressFileEngine(false))
                                                    .setMaxSelectNum(9)
                                                    .setImageSpanCount(3)// 每行显示个数
                                                    .setSelectionMode(SelectModeConfig.MULTIPLE)
                                                    .isPreviewImage(true)
                                                    .isPreviewVideo(false)
                                                    .isPreviewAudio(false)
                                                    .isDisplayCamera(true)
                                            :
                                            PictureSelector.create(mView.getBaseActivity())
                                                    .openGallery(SelectMimeType.ofAll())
                                                    .setCompressEngine(new MeCompressFileEngine(false))
                                                    .setMaxSelectNum(9)
                                                    .setMaxVideoSelectNum(1)
                                                    .isMaxSelectEnabledMask(true)
                                                    .isWithSelectVideoImage(false)
                                                    .setImageSpanCount(3)// 每行显示个数
                                                    .setSelectionMode(SelectModeConfig.MULTIPLE)
                                                    .isPreviewImage(true)
                                                    .isPreviewVideo(true)
                                                    .isPreviewAudio(false)
                                                    .isDisplayCamera(true))
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setSelectorUIStyle(PictureConfigUtils.getTakePhotoStyle(mView.getContext()))
                    .setSandboxFileEngine(new MeSandboxFileEngine())

                    .isGif(false)
                    .isSelectZoomAnim(true)
                    .isOpenClickSound(true)
                    .forResult(RequestKey.REQUEST_KEY_FILE_CHOOSER_FOR_ANDROID_5);
        } catch (Exception e) {
            e.printStackTrace();
            // As in the single-Uri path: the callback is answered with null and cleared at once
            // because no result will come.
            mUploadMessageForAndroid5.onReceiveValue(null);
            mUploadMessageForAndroid5 = null;
            mView.showErrorHud("请检查是否已经给予权限");
        }
    }

    /**
     * Sends the picker result to the callback that matches the request code. A branch whose
     * callback is already null returns without doing anything, which covers a repeated delivery.
     * Cancel, missing data or an empty selection answers null. Every path that answers also clears
     * the field, so a callback is never answered twice.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == RequestKey.REQUEST_KEY_FILE_CHOOSER) {
            if (mUploadMessage == null) {
                return;
            }
            if (resultCode != Activity.RESULT_OK
                    || data == null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
                return;
            }
            List<LocalMedia> result = PictureSelector.obtainSelectorList(data);
            if (result == null || result.size() < 1) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
                return;
            }

            String picturePath;

            // Only the first item is used, as the single-Uri picker allows one selection.
            LocalMedia media = result.get(0);

            // Path preference: the compressed file if it exists on disk, then the original path
            // when the item is marked original, then the sandbox copy, then the raw path.
            if (media.isCompressed()
                    && new File(media.getCompressPath()).exists()) {
                // 压缩后
                picturePath = media.getCompressPath();
            } else {
                // 原图
                if (media.isOriginal()) {
                    picturePath = media.getOriginalPath();
                } else {
                    if (media.getSandboxPath() != null) {
                        picturePath = media.getSandboxPath();
                    } else {
                        picturePath = media.getPath();
                    }
                }
            }

            Uri uri;
            if (StringUtils.nullStrToEmpty(picturePath).toLowerCase().startsWith("content")) {
                uri = Uri.parse(picturePath);
            } else {
                uri = Uri.fromFile(new File(picturePath));
            }

            // A URI whose string is blank is passed on as null rather than as an empty Uri.
            if (uri == null || StringUtils.isBlank(uri.toString())) {
                mUploadMessage.onReceiveValue(null);
            } else {
                mUploadMessage.onReceiveValue(uri);
            }
            mUploadMessage = null;

        } else if (requestCode == RequestKey.REQUEST_KEY_FILE_CHOOSER_FOR_ANDROID_5) {
            if (mUploadMessageForAndroid5 == null) {
                return;
            }
            if (resultCode != Activity.RESULT_OK
                    || data == null) {
                mUploadMessageForAndroid5.onReceiveValue(null);
                mUploadMessageForAndroid5 = null;
                return;
            }

            List<LocalMedia> result = PictureSelector.obtainSelectorList(data);
            if (result == null || result.size() < 1) {
                mUploadMessageForAndroid5.onReceiveValue(null);
                mUploadMessageForAndroid5 = null;
                return;
            }
            // The array is as long as the selection, with one Uri per item in selection order. The
            // path and URI rules are the same as in the single-item branch.
            Uri[] uris = new Uri[result.size()];
            for (int i = 0; i < result.size(); i++) {
                LocalMedia media = result.get(i);
                String picturePath;
                if (media.isCompressed()
                        && new File(media.getCompressPath()).exists()) {
                    // 压缩后
                    picturePath = media.getCompressPath();
                } else {
                    // 原图
                    if (media.isOriginal()) {
                        picturePath = media.getOriginalPath();
                    } else {
                        if (media.getSandboxPath() != null) {
                            picturePath = media.getSandboxPath();
                        } else {
                            picturePath = media.getPath();
                        }
                    }
                }
                if (StringUtils.nullStrToEmpty(picturePath).toLowerCase().startsWith("content")) {
                    uris[i] = Uri.parse(picturePath);
                } else {
                    uris[i] = Uri.fromFile(new File(picturePath));
                }
            }

            mUploadMessageForAndroid5.onReceiveValue(uris);
            mUploadMessageForAndroid5 = null;
        }
    }

    /**
     * Returns silently when there is no view or the input is blank. With storage permission the
     * image is saved directly; otherwise the permission is requested once. A plain denial leaves
     * without saving, and a permanent denial also opens the settings dialog.
     */
    public void saveImage(final String imageUrl) {
        if (mView == null || mView.getContext() == null) {
            return;
        }

        if (StringUtils.isBlank(imageUrl)) {
            return;
        }

        boolean hasPermission = false;
        try {
            hasPermission = ActivityCompat.checkSelfPermission(mView.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hasPermission) {
            saveImageAfterPermission(imageUrl);
            return;
        }

        XXPermissions.with(mView.getBaseActivity())
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        saveImageAfterPermission(imageUrl);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        // If the first reported permission reads as granted anyway, the save goes
                        // ahead.
                        boolean granted = false;
                        try {
                            if (!LanrarioListUtils.isEmpty(permissions)) {
                                granted = ActivityCompat.checkSelfPermission(mView.getContext(), permissions.get(0)) == PackageManager.PERMISSION_GRANTED;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (granted) {
                            saveImageAfterPermission(imageUrl);
                            return;
                        }

                        if (doNotAskAgain) {
                            PermissionUtils.showSettingDialog(mView.getBaseActivity(), permissions);
                        }
                    }
                });
    }

    /**
     * Expects a data URL of the form "data:image/png;base64,<payload>", and only the text after
     * the first comma is decoded. With no comma, indexOf gives -1, so the start index is 0 and the
     * whole string is decoded.
     */
    private void saveImageAfterPermission(String imageUrl) {
        if (mView == null || mView.getContext() == null) {
            return;
        }

        File appDir = null;
        Bitmap mBitmap = null;

        String value = imageUrl.substring(imageUrl.indexOf(",") + 1);

        try {
            byte[] bitmapArray;
            // Bad base64 or a failed directory step lands in the catch. Since bitmap or directory
            // may then still be null, the check below returns without writing.
            bitmapArray = Base64.decode(value.getBytes(), Base64.DEFAULT);
            // decodeByteArray gives null for bytes that are not an image, which also ends the
            // method below.
            mBitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            // Saves under a "WebSaver" directory at the root of external storage; if it cannot be
            // created, the method returns and nothing is written.
            appDir = new File(Environment.getExternalStorageDirectory(), "WebSaver");
            if (!appDir.exists()) {
                if (!appDir.mkdir()) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mBitmap == null || appDir == null) {
            return;
        }

        // A millisecond timestamp name keeps successive saves apart unless two happen in the same
        // millisecond.
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The bitmap is recycled in finally whether or not the write worked, so it must not be
            // used after this point.
            mBitmap.recycle();
        }
        // Only a file that exists on disk is added to the media store, and the scan broadcast
        // makes the gallery pick it up before the success toast.
        if (file.exists()) {
            try {
                MediaStore.Images.Media.insertImage(mView.getContext().getContentResolver(), file.getAbsolutePath(), fileName, null);
                // 最后通知图库更新
                mView.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                Toast.makeText(mView.getContext(), "保存成功", Toast.LENGTH_LONG).show();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Puts the text on the clipboard as a plain-text clip with the label "Label". Any failure is
     * only logged and shows no toast.
     */
    public void copyToClip(String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) mView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", text);
            clipboard.setPrimaryClip(clip);
            ToastUtils.showLong("已复制到剪贴板");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes the hosting activity, which closes the feedback page; the page can call this, for
     * example through the script bridge.
     */
    public void finishBrowser() {
        mView.getBaseActivity().finish();
    }

}
