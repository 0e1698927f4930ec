/*
 * Runs the logic behind a browser screen for a BrowserActivityView. It picks the URL and request
 * headers to load from saved state first, then from the launch intent, and sets up the
 * com.tencent.smtt WebView with a JavaScript bridge and clients. It also registers a receiver for
 * a finish broadcast. Web file inputs go through a permission chain (a rationale dialog, then one
 * runtime request per permission) and then a PictureSelector launch; the pending ValueCallback
 * waits in a field until onActivityResult answers it. The hosting activity has to forward
 * onSaveInstanceState, onActivityResult and unregisterReceiver here for state and callbacks to
 * work.
 */
package com.jalnetro.market.activity.browser.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.jalnetro.market.activity.browser.bean.OfficialActiveInfo;
import com.jalnetro.market.activity.browser.client.APPWebChromeClient;
import com.jalnetro.market.activity.browser.client.APPWebViewClient;
import com.jalnetro.market.activity.browser.interfaces.WebViewJavaScriptInterface;
import com.jalnetro.market.activity.browser.receiver.FinishMsgReceiver;
import com.jalnetro.market.activity.browser.view.BrowserActivityView;
import com.jalnetro.market.api.URLInterface;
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

/**
 * The view comes in through the constructor and is reached as mView from IBasePresenter. Every
 * method here uses it for the context, the activity and error huds.
 */
public class BrowserActivityPresenter extends IBasePresenter<BrowserActivityView> {
    /**
     * The URL the page should show. It is restored under the key "path" from saved state or from
     * the launch intent, and written back under the same key in onSaveInstanceState.
     */
    private String nowLoadingUrl;

    public String getNowLoadingUrl() {
        return nowLoadingUrl;
    }

    public void setNowLoadingUrl(String nowLoadingUrl) {
        this.nowLoadingUrl = nowLoadingUrl;
    }

    /**
     * 活动信息
     */
    private OfficialActiveInfo mOfficialActiveInfo;

    /**
     * 加载链接时使用的header
     */
    private HashMap<String, String> headers;

    /**
     * Returns the field itself, not a copy. The same map is handed to APPWebViewClient in
     * initWebView, so changes made through this getter reach that client too. The constructor
     * guarantees it is never null.
     */
    public HashMap<String, String> getHeaders() {
        return headers;
    }

    /**
     * 与js通讯所使用的变量
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Holds the Uri[]-style callback between startOpenImageChooserActivityV5 and the matching
     * onActivityResult branch. It is set to null once a value has been delivered, so the same
     * callback is never answered twice.
     */
    private ValueCallback<Uri[]> mUploadMessageForAndroid5;

    /**
     * 动态注册的接收关闭当前界面的广播
     */
    private FinishMsgReceiver closeMessageReceiver;

    /**
     * The receiver is registered once in the constructor and this field is never cleared. Call
     * this once per presenter, because Android throws if the same receiver is unregistered a
     * second time.
     */
    public void unregisterReceiver() {
        if (closeMessageReceiver != null) {
            mView.getBaseActivity().unregisterReceiver(closeMessageReceiver);
        }
    }

    /**
     * The sources are tried in a fixed order: savedInstanceState, then intent extras, then an
     * empty header map. For example, after a process restore with "path" saved, the saved URL wins
     * even if the intent carries a different "path" extra.
     */
    public BrowserActivityPresenter(BrowserActivityView mView, Bundle savedInstanceState) {
        super(mView);
        if (savedInstanceState != null) {
            nowLoadingUrl = savedInstanceState.getString("path");
            headers = (HashMap<String, String>) savedInstanceState.getSerializable("headers");
        }
        // The intent is only read when nothing usable came from saved state, so an empty saved
        // string also falls through to the intent.
        if (StringUtils.isEmpty(nowLoadingUrl) && mView.getRxAppCompatActivity().getIntent() != null) {
            if (mView.getRxAppCompatActivity().getIntent().hasExtra("path")) {
                nowLoadingUrl = mView.getRxAppCompatActivity().getIntent().getStringExtra("path");
            }
        }
        // Headers get the same fallback as the URL, but the test is for null rather than empty, so
        // a saved empty map is kept as it is.
        if (headers == null && mView.getRxAppCompatActivity().getIntent() != null) {
            if (mView.getRxAppCompatActivity().getIntent().hasExtra("headers")) {
                headers = (HashMap<String, String>) mView.getRxAppCompatActivity().getIntent().getSerializableExtra("headers");
            }
        }
        // From here on headers is never null, which getHeaders, onSaveInstanceState and
        // APPWebViewClient depend on.
        if (headers == null) {
            headers = new HashMap<>();
        }
        // The activity info is not written in onSaveInstanceState, so it only ever comes from the
        // intent. When it is absent, canShare returns false.
        if (mView.getRxAppCompatActivity().getIntent() != null) {
            if (mView.getRxAppCompatActivity().getIntent().hasExtra("activeInfo")) {
                mOfficialActiveInfo = (OfficialActiveInfo) mView.getRxAppCompatActivity().getIntent().getSerializableExtra("activeInfo");
            }
        }
        //动态注册广播的必要步骤
        closeMessageReceiver = new FinishMsgReceiver(this, null);
        // The receiver gets this presenter and fires only for the single custom action added
        // below. Registering in the constructor ties its lifetime to the presenter, and
        // unregisterReceiver has to balance it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("gov.lanrario.yd.browser.activity.finish");
        mView.getRxAppCompatActivity().registerReceiver(closeMessageReceiver, filter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys "path" and "headers" must match the ones the constructor reads, or the page and
        // headers are lost when the activity is recreated.
        outState.putString("path", getNowLoadingUrl());
        outState.putSerializable("headers", getHeaders());
        // The super call runs after this class's own keys are written, so the base presenter's
        // state sits in the same bundle.
        super.onSaveInstanceState(outState);
    }

    /**
     * doStoreActiveShare dereferences mOfficialActiveInfo without a check, so callers should gate
     * it with this method. A title that is null or empty also counts as not shareable.
     */
    public boolean canShare() {
        return mOfficialActiveInfo != null && !StringUtils.isEmpty(mOfficialActiveInfo.title);
    }

    /**
     * The cookie calls run before the clients and settings are attached, so the first load already
     * sees the cookie state they produce. Call this before loading nowLoadingUrl.
     */
    public void initWebView(WebView mWVPage) {
        CookieUtils.removeSessionCookie(mView.getContext());
        CookieUtils.setTicketCookie(mView.getContext());

        WebSettings mWebSettings = mWVPage.getSettings();
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        // Pages loaded from file URLs may not read other files or other origins. Separately,
        // setAllowFileAccess below still lets the WebView open file URLs themselves.
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebSettings.setSupportZoom(false);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        // setMixedContentMode exists only from Lollipop on, hence the SDK guard. The constant
        // comes from the platform android.webkit.WebSettings and is passed to the SDK's settings
        // object.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWVPage.setHorizontalScrollBarEnabled(false);//水平不显示
        mWVPage.setVerticalScrollBarEnabled(false); //垂直不显示

        //添加自己内部的Javascript接口
        mWVPage.addJavascriptInterface(new WebViewJavaScriptInterface(mView), "android");
        // The client gets the same headers map the presenter keeps, so extra headers can go along
        // with the loads that client performs.
        mWVPage.setWebViewClient(new APPWebViewClient(mView, headers));
        mWVPage.setWebChromeClient(new APPWebChromeClient(mView));
        mWVPage.requestFocus(View.FOCUS_DOWN);
        mWVPage.setDrawingCacheEnabled(true);
    }

    /**
     * The shareType match ignores case: "WeChat_Friend" is lowercased to "wechat_friend" and maps
     * to SharePlatform.WECHAT. Any value other than the two cases leaves UNKNOWN, shows an error
     * hud and returns without sharing. A null shareType throws at toLowerCase. descText and
     * otherValue fill the same argument slots that title and content fill in doStoreActiveShare.
     */
    public void doShare(String shareType, String imageUrl, String url, String descText, String otherValue) {
        SharePlatform mSharePlatform = SharePlatform.UNKNOWN;
        switch (shareType.toLowerCase()) {
            case "wechat_friend":
                mSharePlatform = SharePlatform.WECHAT;
                break;
            case "wechat_memory":
                mSharePlatform = SharePlatform.WECHAT_MEMORY;
                break;
        }
        if (mSharePlatform == SharePlatform.UNKNOWN) {
            mView.getBaseActivity().showErrorHud("未知的分享平台");
            return;
        }
        //分享
        ShareUtils.doShare(mView.getBaseActivity(),
                mSharePlatform,
                ShareType.URL,
                null,
                descText, otherValue, imageUrl, R.drawable.ic_transparent_36dp, url, null, null);
    }

    /**
     * Requires canShare() to be true first, because mOfficialActiveInfo is used without a null
     * check. The share URL is built from the activity id.
     */
    public void doStoreActiveShare(SharePlatform mSharePlatform) {
        //分享
        ShareUtils.doShare(mView.getBaseActivity(),
                mSharePlatform,
                ShareType.URL,
                null,
                mOfficialActiveInfo.title, mOfficialActiveInfo.content, mOfficialActiveInfo.photoUrl, R.drawable.ic_seller_show_store_detail_banner_default, URLInterface.getOfficialActiveShareUrl(mOfficialActiveInfo.id), null, null);
    }

    /**
     * 打开图片选择器（单个Uri回调）
     */
    public void openImageChooserActivity(ValueCallback<Uri> mUploadMessage) {
        // Only the storage permission decides whether the dialog appears. If the check throws, the
        // flag stays false and the permission flow runs as if access were denied.
        boolean hasStoragePermission = false;
        try {
            if (ActivityCompat.checkSelfPermission(mView.getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                hasStoragePermission = true;
            } else {
                hasStoragePermission = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hasStoragePermission) {
            startOpenImageChooserActivity(mUploadMessage);
        } else {
            // Order matters because the chain walks this list by index: CAMERA at position 0, then
            // WRITE_EXTERNAL_STORAGE at position 1.
            List<String> requestPermissionList = new ArrayList<>();
            requestPermissionList.add(Manifest.permission.CAMERA);
            requestPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The dialog can't be cancelled or dismissed by tapping outside, so the user has to
            // pick a button. Each button path ends with either a chooser launch or a null
            // delivered to the page, and onDismiss does nothing.
            new IosThemeDialog(mView.getContext())
                    .cancelable(false)
                    .cancelOutside(false)
                    .titleNeedShow(true)
                    .titleString("提示")
                    .contentNeedShow(true)
                    .contentString("为了使用拍照及选择图片，我们需要您的授权")
                    .positiveNeedShow(true)
                    .positiveString("好的")
                    .positiveColor(ContextCompat.getColor(mView.getContext(), R.color.blue_238df2))
                    .negativeNeedShow(true)
                    .negativeString("拒绝")
                    .setListener(new IosThemeDialog.OnDialogStateListener() {
                        @Override
                        public void onDismiss(IosThemeDialog mDialog) {

                        }

                        @Override
                        public void onPositiveClick(IosThemeDialog mDialog) {
                            // The chain starts at index 0 with the list built above.
                            openImageChooserActivityPermission(mUploadMessage, requestPermissionList, 0);
                        }

                        @Override
                        public void onNegativeClick(IosThemeDialog mDialog) {
                            // Delivering null releases the page's pending file input, so the page
                            // is not left waiting for a file.
                            mUploadMessage.onReceiveValue(null);
                        }
                    })
                    .build()
                    .show();
        }
    }

    /**
     * Walks the permission list one index at a time through recursion, and opens the chooser once
     * position reaches the list size. Trace: CAMERA already granted moves to position 1, where
     * WRITE_EXTERNAL_STORAGE is requested; granting it moves to position 2, which is at least size
     * 2, so the chooser starts. A plain denial also moves to the next index, so the chooser can
     * open with a permission missing. Only a permanent denial ends the chain, by delivering null
     * and showing the settings dialog.
     */
    private void openImageChooserActivityPermission(ValueCallback<Uri> mUploadMessage, List<String> requestPermissionList, int position) {
        if (position >= requestPermissionList.size()) {
            //全部权限申请完毕
            startOpenImageChooserActivity(mUploadMessage);
            return;
        }
        String nowPermission = requestPermissionList.get(position);
        //检查当前权限是否已经分配
        boolean hasPermission = false;
        try {
            // A check that throws leaves hasPermission false, so that permission is requested.
            if (ActivityCompat.checkSelfPermission(mView.getContext(), nowPermission) == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
            } else {
                hasPermission = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hasPermission) {
            openImageChooserActivityPermission(mUploadMessage, requestPermissionList, position + 1);
        } else {
            XXPermissions.with(mView.getBaseActivity())
                    .permission(nowPermission)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            openImageChooserActivityPermission(mUploadMessage, requestPermissionList, position + 1);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // The platform state of the first reported permission is checked
                            // again, and a denial report is overridden when the system says that
                            // permission is granted.
                            boolean hasPermission2 = false;
                            try {
                                if (!LanrarioListUtils.isEmpty(permissions)) {
                                    if (ActivityCompat.checkSelfPermission(mView.getContext(), permissions.get(0)) == PackageManager.PERMISSION_GRANTED) {
                                        hasPermission2 = true;
                                    } else {
                                        hasPermission2 = false;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (hasPermission2) {
                                //已允许，继续申请下一个权限
                                openImageChooserActivityPermission(mUploadMessage, requestPermissionList, position + 1);
                            } else if (never) {
                                mUploadMessage.onReceiveValue(null);
                                PermissionUtils.showSettingDialog(mView.getBaseActivity(), permissions);
                            } else {
                                openImageChooserActivityPermission(mUploadMessage, requestPermissionList, position + 1);
                            }
                        }
                    });
        }
    }

    /**
     * 执行打开相册操作
     */
    private void startOpenImageChooserActivity(ValueCallback<Uri> mUploadMessage) {
        try {
            // The callback is stored before launching, because onActivityResult and the catch
            // block below both read it from the field rather than from the parameter.
            this.mUploadMessage = mUploadMessage;
            // Single selection with at most one image. The request code passed to forResult is the
            // one onActivityResult uses to pick the single-Uri branch.
            PictureSelector.create(mView.getBaseActivity())
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setCompressEngine(new MeCompressFileEngine(false))
                    .setSelectorUIStyle(PictureConfigUtils.getTakePhotoStyle(mView.getContext()))
                    .setSandboxFileEngine(new MeSandboxFileEngine())
                    .setMaxSelectNum(1)
                    .setImageSpanCount(3)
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
            // If the launch throws, the page gets null and the field is cleared, so a later result
            // for this request code is ignored.
            this.mUploadMessage.onReceiveValue(null);
            this.mUploadMessage = null;
            mView.showErrorHud("请检查是否已经给予权限");
        }
    }

    /**
     * 打开图片选择器（Uri数组回调）
     */
    public void openImageChooserActivityV5(ValueCallback<Uri[]> mUploadMessageForAndroid5) {
        // Mirrors openImageChooserActivity for Uri[] callbacks. It uses the same storage-only
        // gate, the same dialog and the same permission order, but ends in
        // startOpenImageChooserActivityV5.
        boolean hasStoragePermission = false;
        try {
            if (ActivityCompat.checkSelfPermission(mView.getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                hasStoragePermission = true;
            } else {
                hasStoragePermission = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hasStoragePermission) {
            startOpenImageChooserActivityV5(mUploadMessageForAndroid5);
        } else {
            List<String> requestPermissionList = new ArrayList<>();
            requestPermissionList.add(Manifest.permission.CAMERA);
            requestPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            new IosThemeDialog(mView.getContext())
                    .cancelable(false)
                    .cancelOutside(false)
                    .titleNeedShow(true)
                    .titleString("提示")
                    .contentNeedShow(true)
                    .contentString("为了使用拍照及选择图片，我们需要您的授权")
                    .positiveNeedShow(true)
                    .positiveString("好的")
                    .positiveColor(ContextCompat.getColor(mView.getContext(), R.color.blue_238df2))
                    .negativeNeedShow(true)
                    .negativeString("拒绝")
                    .setListener(new IosThemeDialog.OnDialogStateListener() {
                        @Override
                        public void onDismiss(IosThemeDialog mDialog) {

                        }

                        @Override
                        public void onPositiveClick(IosThemeDialog mDialog) {
                            openImageChooserActivityV5Permission(mUploadMessageForAndroid5, requestPermissionList, 0);
                        }

                        @Override
                        public void onNegativeClick(IosThemeDialog mDialog) {
                            mUploadMessageForAndroid5.onReceiveValue(null);
                        }
                    })
                    .build()
                    .show();
        }
    }


    /**
     * The same recursive chain as openImageChooserActivityPermission. A plain denial skips ahead,
     * a permanent denial delivers null and opens the settings dialog, and passing the last index
     * launches the V5 chooser.
     */
    private void openImageChooserActivityV5Permission(ValueCallback<Uri[]> mUploadMessageForAndroid5, List<String> requestPermissionList, int position) {
        if (position >= requestPermissionList.size()) {
            //全部权限申请完毕
            startOpenImageChooserActivityV5(mUploadMessageForAndroid5);
            return;
        }
        String nowPermission = requestPermissionList.get(position);
        //检查当前权限是否已经分配
        boolean hasPermission = false;
        try {
            if (ActivityCompat.checkSelfPermission(mView.getContext(), nowPermission) == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
            } else {
                hasPermission = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hasPermission) {
            openImageChooserActivityV5Permission(mUploadMessageForAndroid5, requestPermissionList, position + 1);
        } else {
            XXPermissions.with(mView.getBaseActivity())
                    .permission(nowPermission)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            openImageChooserActivityV5Permission(mUploadMessageForAndroid5, requestPermissionList, position + 1);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            boolean hasPermission2 = false;
                            try {
                                // Guards permissions.get(0) against an empty or null list; in that
                                // case hasPermission2 stays false and the never flag decides.
                                if (!LanrarioListUtils.isEmpty(permissions)) {
                                    if (ActivityCompat.checkSelfPermission(mView.getContext(), permissions.get(0)) == PackageManager.PERMISSION_GRANTED) {
                                        hasPermission2 = true;
                                    } else {
                                        hasPermission2 = false;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (hasPermission2) {
                                //已允许，继续申请下一个权限
                                openImageChooserActivityV5Permission(mUploadMessageForAndroid5, requestPermissionList, position + 1);
                            } else if (never) {
                                mUploadMessageForAndroid5.onReceiveValue(null);
                                PermissionUtils.showSettingDialog(mView.getBaseActivity(), permissions);
                            } else {
                                openImageChooserActivityV5Permission(mUploadMessageForAndroid5, requestPermissionList, position + 1);
                            }
                        }
                    });
        }
    }

    /**
     * 执行打开相册操作
     */
    private void startOpenImageChooserActivityV5(ValueCallback<Uri[]> mUploadMessageForAndroid5) {
        try {
            // Stored before launching so the REQUEST_KEY_FILE_CHOOSER_FOR_ANDROID_5 branch of
            // onActivityResult can answer it.
            this.mUploadMessageForAndroid5 = mUploadMessageForAndroid5;
            PictureSelector.create(mView.getBaseActivity())
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setCompressEngine(new MeCompressFileEngine(false))
                    .setSelectorUIStyle(PictureConfigUtils.getTakePhotoStyle(mView.getContext()))
                    .setSandboxFileEngine(new MeSandboxFileEngine())
                    .setMaxSelectNum(1)
                    .setImageSpanCount(3)
                    .setSelectionMode(SelectModeConfig.SINGLE)
                    .isPreviewImage(true)
                    .isPreviewVideo(false)
                    .isPreviewAudio(false)
                    .isDisplayCamera(true)
                    .isSelectZoomAnim(true)
                    .isGif(false)
                    .isOpenClickSound(true)
                    .forResult(RequestKey.REQUEST_KEY_FILE_CHOOSER_FOR_ANDROID_5);
        } catch (Exception e) {
            e.printStackTrace();
            // On a launch failure the page gets null and the field is cleared, matching the
            // single-Uri variant.
            this.mUploadMessageForAndroid5.onReceiveValue(null);
            this.mUploadMessageForAndroid5 = null;
            mView.showErrorHud("请检查是否已经给予权限");
        }
    }

    /**
     * 图片或拍摄照片抉择后的回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the request code. Each branch serves only its own pending callback, and
        // other request codes fall through without doing anything.
        if (requestCode == RequestKey.REQUEST_KEY_FILE_CHOOSER) {
            // With no pending callback, for instance after a launch failure cleared it, the result
            // is dropped.
            if (null == mUploadMessage) {
                return;
            }
            // A cancel or a missing intent is reported to the page as null, and the field is
            // cleared so the next file input starts fresh.
            if (resultCode != Activity.RESULT_OK || data == null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
                return;
            }
            List<LocalMedia> result = PictureSelector.obtainSelectorList(data);
            // An empty selection is treated like a cancel.
            if (result == null || result.size() < 1) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
                return;
            }
            String filePath;
            LocalMedia localMedia = result.get(0);
            // Path priority is: a compressed file that exists on disk, then the original, then the
            // sandbox copy, then the raw path. For example, a compressed entry whose file was
            // deleted falls through to the next rule instead of returning a missing file.
            if (localMedia.isCompressed() && new File(localMedia.getCompressPath()).exists()) {
                filePath = localMedia.getCompressPath();
            } else if (localMedia.isOriginal()) {
                filePath = localMedia.getOriginalPath();
            } else if (localMedia.getSandboxPath() != null) {
                filePath = localMedia.getSandboxPath();
            } else {
                filePath = localMedia.getPath();
            }
            Uri mUri;
            if (StringUtils.nullStrToEmpty(filePath).toLowerCase().startsWith("content")) {
                mUri = Uri.parse(filePath);
            } else {
                mUri = Uri.fromFile(new File(filePath));
            }
            if (null != mUri && !StringUtils.isBlank(mUri.toString())) {
                mUploadMessage.onReceiveValue(mUri);
            } else {
                mUploadMessage.onReceiveValue(null);
            }
            // Cleared after delivery so the callback is answered only once.
            mUploadMessage = null;
        } else if (requestCode == RequestKey.REQUEST_KEY_FILE_CHOOSER_FOR_ANDROID_5) {
            if (null == mUploadMessageForAndroid5) {
                return;
            }
            if (resultCode != Activity.RESULT_OK || data == null) {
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
            // One Uri per selected entry. With setMaxSelectNum(1) on the launch, this array holds
            // a single element in practice.
            Uri[] urisRet = new Uri[result.size()];
            for (int i = 0; i < result.size(); i++) {
                String filePath;
                LocalMedia localMedia = result.get(i);
                // The same path priority as the single-Uri branch, applied to each entry.
                if (localMedia.isCompressed() && new File(localMedia.getCompressPath()).exists()) {
                    filePath = localMedia.getCompressPath();
                } else if (localMedia.isOriginal()) {
                    filePath = localMedia.getOriginalPath();
                } else if (localMedia.getSandboxPath() != null) {
                    filePath = localMedia.getSandboxPath();
                } else {
                    filePath = localMedia.getPath();
                }
                if (StringUtils.nullStrToEmpty(filePath).toLowerCase().startsWith("content")) {
                    urisRet[i] = Uri.parse(filePath);
                } else {
                    urisRet[i] = Uri.fromFile(new File(filePath));
                }
            }
            // The whole array is delivered at once, and the field is cleared afterwards.
            mUploadMessageForAndroid5.onReceiveValue(urisRet);
            mUploadMessageForAndroid5 = null;
        }
    }

    /**
     * Expects a page-supplied image string, such as a data URL, and ignores it when blank or when
     * the view is gone. Only the storage permission is requested. After a plain denial nothing
     * further happens, and after a permanent denial the settings dialog opens.
     */
    public void saveImage(String thisShow) {
        if (mView == null || mView.getContext() == null) {
            return;
        }
        if (StringUtils.isBlank(thisShow)) {
            return;
        }
        boolean hasStoragePermission = false;
        try {
            if (ActivityCompat.checkSelfPermission(mView.getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                hasStoragePermission = true;
            } else {
                hasStoragePermission = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hasStoragePermission) {
            saveImageAfterPermission(thisShow);
        } else {
            XXPermissions.with(mView.getBaseActivity())
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            saveImageAfterPermission(thisShow);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // This check runs again here because the denial report may disagree
                            // with the system state. If it now says granted, the save goes ahead.
                            boolean hasPermission2 = false;
                            try {
                                if (!LanrarioListUtils.isEmpty(permissions)) {
                                    if (ActivityCompat.checkSelfPermission(mView.getContext(), permissions.get(0)) == PackageManager.PERMISSION_GRANTED) {
                                        hasPermission2 = true;
                                    } else {
                                        hasPermission2 = false;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (hasPermission2) {
                                //已允许存储权限
                                saveImageAfterPermission(thisShow);
                            } else if (never) {
                                PermissionUtils.showSettingDialog(mView.getBaseActivity(), permissions);
                            }
                        }
                    });
        }
    }

    /**
     * Drops everything up to and including the first comma, so a "data:image/png;base64," prefix
     * is stripped. If there is no comma, indexOf returns -1 and substring(0) keeps the whole
     * string. A decode error, an unreadable bitmap or a failed mkdir leaves bitmap or appDir
     * unusable, or returns early, so nothing is written.
     */
    private void saveImageAfterPermission(String thisShow) {
        if (mView == null || mView.getContext() == null) {
            return;
        }
        Bitmap bitmap = null;
        File appDir = null;
        String shot = thisShow.substring(thisShow.indexOf(",") + 1);
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(shot.getBytes(), Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            appDir = new File(Environment.getExternalStorageDirectory(), "WebSaver");
            if (!appDir.exists()) {
                if (!appDir.mkdir()) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bitmap == null || appDir == null) {
            return;
        }
        // The millisecond timestamp keeps file names apart between saves, and the .png extension
        // matches the format used below.
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The bitmap is recycled in finally because nothing reads it after this block, whether
            // or not the write succeeded.
            bitmap.recycle();
        }
        // The file is only published if it exists. insertImage copies it into MediaStore and the
        // scan broadcast asks the media scanner to index the file path. The toast appears only
        // when insertImage did not throw.
        if (file.exists()) {
            try {
                MediaStore.Images.Media.insertImage(mView.getContext().getContentResolver(), file.getAbsolutePath(), fileName, null);
                mView.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                Toast.makeText(mView.getContext(), "保存成功", Toast.LENGTH_LONG).show();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The clip is plain text with the fixed label "Label". Any failure, such as a missing
     * clipboard service, is only logged, so the toast appears only on success.
     */
    public void copyToClip(String key) {
        try {
            ClipboardManager clipboard = (ClipboardManager) mView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", key);
            clipboard.setPrimaryClip(clip);
            ToastUtils.showLong("已复制到剪贴板");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes the hosting activity.
     */
    public void finishBrowser() {
        mView.getBaseActivity().finish();
    }
}
