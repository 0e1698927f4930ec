/*
 * Presenter for an in-app browser activity. It loads a URL taken from the launch intent into the
 * view's WebView and wires the WebView clients and the face-verification SDK settings. It asks for
 * camera permission before face verification and runs a file-chooser flow: it checks and requests
 * permissions one by one, opens PictureSelector, and hands the chosen media back to the page's
 * ValueCallback when the activity forwards onActivityResult. The pending callbacks are stored when
 * the gallery opens and cleared once answered. initWebView must run before
 * requestCameraPermission, and unregisterReceiver balances the receiver registered in the
 * constructor.
 */
package com.jalnetro.market.activity.esign.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.jalnetro.market.activity.browser.receiver.FinishMsgReceiver;
import com.jalnetro.market.activity.esign.client.ESignWebChromeClient;
import com.jalnetro.market.activity.esign.client.ESignWebViewClient;
import com.jalnetro.market.activity.esign.sdk.WBH5FaceVerifySDK;
import com.jalnetro.market.activity.esign.view.ESignBrowserActivityView;
import com.jalnetro.market.base.classes.IBasePresenter;
import com.jalnetro.market.base.utils.StringUtils;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.plugins.original.R;
import com.jalnetro.plugins.original.utils.PermissionUtils;

import gov.lanrario.lunzi.util.LanrarioListUtils;
import com.jalnetro.market.base.utils.StringUtils;
import com.jalnetro.market.common.utils.ToastUtils;
import com.jalnetro.plugins.original.base.RequestKey;
import gov.lanrario.picture.GlideEngine;
import gov.lanrario.picture.MeCompressFileEngine;
import gov.lanrario.picture.MeSandboxFileEngine;
import gov.lanrario.picture.PictureConfigUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ESignBrowserActivityPresenter extends IBasePresenter<ESignBrowserActivityView> {
    /**
     * Written to the saved state under "path" and read back in the constructor, so a recreated
     * activity keeps the URL. processExtraData does not update it; only the setter and the
     * constructor do.
     */
    private String nowLoadingUrl; //记录要加载的url链接

    /**
     * Registered in the constructor for the finish action and held here so unregisterReceiver can
     * remove it later.
     */
    private FinishMsgReceiver closeMessageReceiver; //页面结束通知

    /**
     * Both clients are created in initWebView. requestCameraPermission dereferences the chrome
     * client, so initWebView must have run before it.
     */
    private ESignWebViewClient mESignWebViewClient;
    private ESignWebChromeClient mESignWebChromeClient;

    /**
     * Pending single-Uri callback from the page. It is set just before the gallery opens and is
     * answered and set to null in onActivityResult for REQUEST_KEY_FILE_CHOOSER.
     */
    public ValueCallback<Uri> mUploadMessage;//表单的数据信息

    /**
     * Uri-array counterpart of mUploadMessage, used with REQUEST_KEY_FILE_CHOOSER_FOR_ANDROID_5.
     */
    private ValueCallback<Uri[]> mUploadMessageForAndroid5;//表单的数据信息

    public String getNowLoadingUrl() {
        return nowLoadingUrl;
    }

    public void setNowLoadingUrl(String nowLoadingUrl) {
        this.nowLoadingUrl = nowLoadingUrl;
    }

    /**
     * Saved state is read first and the "path" extra only fills an empty value, so a restored URL
     * wins. For example, after a rotation the saved "path" is kept even if the intent carries a
     * different one.
     */
    public ESignBrowserActivityPresenter(ESignBrowserActivityView mView, Intent intent, Bundle savedInstanceState) {
        super(mView);
        if (savedInstanceState != null) {
            nowLoadingUrl = savedInstanceState.getString("path");
        }
        // Reads the activity's own intent rather than the intent parameter; both null checks guard
        // against a missing intent or a missing extra.
        if (StringUtils.isEmpty(nowLoadingUrl) && mView.getRxAppCompatActivity().getIntent() != null && mView.getRxAppCompatActivity().getIntent().hasExtra("path")) {
            nowLoadingUrl = mView.getRxAppCompatActivity().getIntent().getStringExtra("path");
        }
        // The receiver gets this presenter; it listens only for the single action added to the
        // filter below.
        closeMessageReceiver = new FinishMsgReceiver(null, this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("gov.lanrario.yd.browser.activity.finish");
        mView.getRxAppCompatActivity().registerReceiver(closeMessageReceiver, intentFilter);
        // Runs while the presenter is still being built, when the view may not have a WebView yet.
        // processExtraData therefore passes the URL to onLoadUrl as well as null-checking
        // getWebView.
        processExtraData(intent);
    }

    /**
     * The activity must call this when it is torn down to balance the registerReceiver call in the
     * constructor. The null check skips the call when no receiver is held.
     */
    public void unregisterReceiver() {
        if (closeMessageReceiver != null) {
            mView.getBaseActivity().unregisterReceiver(closeMessageReceiver);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key "path" must match the one the constructor reads back.
        outState.putString("path", getNowLoadingUrl());
        super.onSaveInstanceState(outState);
    }

    //关闭当前页面
    public void finishBrowser() {
        mView.getBaseActivity().finish();
    }

    /**
     * Applies the SDK's WebView settings before the clients are attached. The chrome client
     * receives both the view and this presenter.
     */
    public void initWebView(WebView mWebView) {
        /*获取人脸识别SDK实例对象 调用接口前先初始化webview*/
        WBH5FaceVerifySDK.getInstance().setWebViewSettings(mWebView, mView.getBaseActivity());
        //设置client
        mESignWebViewClient = new ESignWebViewClient(mView);
        // The chrome client is kept in a field because requestCameraPermission later calls its
        // face-verify entry points.
        mESignWebChromeClient = new ESignWebChromeClient(mView, this);
        mWebView.setWebChromeClient(mESignWebChromeClient);
        mWebView.setWebViewClient(mESignWebViewClient);
    }

    /**
     * 复制文本到剪贴板
     *
     * @param copyText 要复制的文本
     */
    public void copyToClip(String copyText) {
        try {
            // Any exception, such as a missing clipboard service, is caught and only logged, so
            // the toast is not shown.
            ClipboardManager mClipboardManager = (ClipboardManager) mView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", copyText);
            mClipboardManager.setPrimaryClip(mClipData);
            ToastUtils.showLong("已复制到剪贴板");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void processExtraData(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            String result = uri.getQueryParameter("realnameUrl");
            if (!StringUtils.isEmpty(result)) {
                // startsWith("http") also accepts https URLs.
                if (result.startsWith("http")) {
                    //ESIGN认证页面
                    try {
                        // The view is told the page is starting before the load is requested.
                        mView.onPageStartingLoading();
                        mView.onLoadUrl(result);
                        // The WebView can still be null when called from the constructor; the view
                        // then receives the URL through onLoadUrl only.
                        if (mView.getWebView() != null) {
                            mView.getWebView().loadUrl(result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                //认证完成
                Toast.makeText(mView.getContext(), "认证完成请返回查看结果", Toast.LENGTH_SHORT).show();
                //关闭浏览器
                finishBrowser();
            }
        } else {
            // Reached only when the intent has no data Uri; an empty or missing extra leaves the
            // page untouched.
            String url = intent.getStringExtra("url");
            if (!StringUtils.isEmpty(url)) {
                // An alipays link is sent to another app through ACTION_VIEW and is never loaded
                // in the WebView. If no app handles the scheme, the ActivityNotFoundException is
                // caught and logged.
                if (url.startsWith("alipays")) {
                    try {
                        Intent alipayIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        mView.getRxAppCompatActivity().startActivity(alipayIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // Same order as the data-Uri path: notify the view, pass it the URL, then load it
                // when a WebView exists.
                mView.onPageStartingLoading();
                mView.onLoadUrl(url);
                if (mView.getWebView() != null) {
                    mView.getWebView().loadUrl(url);
                }
            }
        }
    }

    /**
     * Requests only CAMERA. On grant, trtc selects the TRTC face-verify mode, and belowApi21 is
     * passed on to the older mode. Uses the chrome client created in initWebView.
     */
    public void requestCameraPermission(final boolean trtc, final boolean belowApi21) {
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.CAMERA);

        XXPermissions.with(mView.getRxAppCompatActivity())
                .permission(permissionList)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Only CAMERA was requested, so the all flag is not consulted.
                        if (trtc) {
                            mESignWebChromeClient.enterTrtcFaceVerify();
                        } else {
                            mESignWebChromeClient.enterOldModeFaceVerify(belowApi21);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        //权限被拒绝后重置人脸识别的接收状态
                        WBH5FaceVerifySDK.getInstance().resetReceive();
                        // When the denial is permanent, a settings dialog is also shown; in both
                        // cases the SDK receive state has already been reset.
                        if (never) {
                            // 如果是被永久拒绝就提示去应用权限系统设置页面
                            PermissionUtils.showSettingDialog(mView.getBaseActivity(), permissions);
                        }
                    }
                });
    }

    /**
     * 打开新的页面进行图片选择
     */
    public void openFileChooserActivity(ValueCallback<Uri> messageLower, boolean hasVideo) {
        // Only WRITE_EXTERNAL_STORAGE is checked here; when it is granted the gallery opens at
        // once. A failed check counts as not granted and leads to the explanation dialog.
        boolean storageType = false;
        try {
            storageType = (ActivityCompat.checkSelfPermission(mView.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (storageType) {
            startOpenImageChooserActivity(messageLower, hasVideo);
        } else {
            // The order of this list is the order in which openImageChooserActivityPermission
            // requests the permissions, CAMERA first.
            List<String> requestPermissionList = new ArrayList<>();
            requestPermissionList.add(Manifest.permission.CAMERA);
            requestPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The dialog cannot be cancelled or dismissed from outside, so the user must tap one
            // of its buttons and the callback always gets an outcome.
            new IosThemeDialog(mView.getContext())
                    .cancelable(false)
                    .cancelOutside(false)
                    .titleNeedShow(true)
                    .titleString("提示")
                    .contentNeedShow(true)
                    .contentString("为了使用拍照及选择图片和视频，我们需要您的授权")
                    .positiveNeedShow(true)
                    .positiveString("好的")
                    .positiveColor(ContextCompat.getColor(mView.getContext(), R.color.blue_238df2))
                    .negativeNeedShow(true)
                    .negativeString("拒绝")
                    .setListener(new IosThemeDialog.OnDialogStateListener() {
                        @Override
                        public void onPositiveClick(IosThemeDialog dialog) {
                            // Starts the sequential request at index 0 of the list.
                            openImageChooserActivityPermission(messageLower, requestPermissionList, 0, hasVideo);
                        }

                        // Nothing to do here, because the positive and negative buttons already
                        // settle the callback.
                        @Override
                        public void onDismiss(IosThemeDialog dialog) {
                        }

                        @Override
                        public void onNegativeClick(IosThemeDialog dialog) {
                            // Answering with null completes the page's pending file request so the
                            // page is not left waiting.
                            messageLower.onReceiveValue(null);
                        }
                    })
                    .build().show();
        }
    }

    /**
     * 打开新的页面进行图片选择 - 依次请求权限
     */
    private void openImageChooserActivityPermission(ValueCallback<Uri> messageLower, List<String> requestPermissionList, int requestPermissionPosition, boolean hasVideo) {
        // Walks the list recursively, one index per step, and opens the gallery once the index
        // passes the end. Example with [CAMERA, WRITE_EXTERNAL_STORAGE]: index 0 is granted, index
        // 1 is requested and granted, then index 2 ends the walk and opens the gallery.
        if (requestPermissionPosition >= requestPermissionList.size()) {
            startOpenImageChooserActivity(messageLower, hasVideo);
            return;
        }
        String requestPermission = requestPermissionList.get(requestPermissionPosition);
        boolean hasSelfPermission = false;
        try {
            // A failed check is treated as not granted, which leads to a request.
            hasSelfPermission = (ActivityCompat.checkSelfPermission(mView.getContext(), requestPermission) == PackageManager.PERMISSION_GRANTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A permission already held is skipped without prompting.
        if (hasSelfPermission) {
            openImageChooserActivityPermission(messageLower, requestPermissionList, requestPermissionPosition + 1, hasVideo);
        } else {
            XXPermissions.with(mView.getBaseActivity())
                    .permission(requestPermission)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            openImageChooserActivityPermission(messageLower, requestPermissionList, requestPermissionPosition + 1, hasVideo);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // The grant is checked again because the system may already hold the
                            // first denied permission. If it does, the walk simply moves on.
                            boolean hasSelfPermission = false;
                            try {
                                if (!LanrarioListUtils.isEmpty(permissions)) {
                                    hasSelfPermission = (ActivityCompat.checkSelfPermission(mView.getContext(), permissions.get(0)) == PackageManager.PERMISSION_GRANTED);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (hasSelfPermission) {
                                openImageChooserActivityPermission(messageLower, requestPermissionList, requestPermissionPosition + 1, hasVideo);
                            } else {
                                // A permanent denial stops the chain: the settings dialog is shown
                                // and the callback gets null. A plain denial still advances, so
                                // the gallery can open without that permission. For example,
                                // CAMERA denied once leads on to the storage request and then to
                                // the gallery.
                                if (never) {
                                    PermissionUtils.showSettingDialog(mView.getBaseActivity(), permissions);
                                    messageLower.onReceiveValue(null);
                                } else {
                                    openImageChooserActivityPermission(messageLower, requestPermissionList, requestPermissionPosition + 1, hasVideo);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 打开新的页面进行图片选择
     */
    private void startOpenImageChooserActivity(ValueCallback<Uri> messageLower, boolean hasVideo) {
        // The callback is stored before PictureSelector is built so the catch block can answer it.
        // On any failure the page gets null, the field is cleared and an error hint is shown.
        try {
            this.mUploadMessage = messageLower;
            // Opens single selection of at most one item, either video-only or image-only
            // depending on hasVideo, with a camera tile. The result comes back with
            // REQUEST_KEY_FILE_CHOOSER, which onActivityResult matches.
            PictureSelector.create(mView.getBaseActivity())
                    .openGallery(hasVideo ? SelectMimeType.ofVideo() : SelectMimeType.ofImage())
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setCompressEngine(new MeCompressFileEngine(false))
                    .setSelectorUIStyle(PictureConfigUtils.getTakePhotoStyle(mView.getContext()))
                    .setSandboxFileEngine(new MeSandboxFileEngine()) // 沙盒文件处理引擎uri/自定义路径->沙盒路径
                    .setMaxSelectNum(1)
                    .setImageSpanCount(3)
                    .setSelectionMode(SelectModeConfig.SINGLE)
                    .isPreviewImage(true)// 是否可预览图片
                    .isPreviewVideo(hasVideo)
                    .isPreviewAudio(false)
                    .isDisplayCamera(true)
                    .isSelectZoomAnim(true)
                    .isGif(false)// 是否显示gif图片
                    .isOpenClickSound(true)// 是否开启点击声音
                    .forResult(RequestKey.REQUEST_KEY_FILE_CHOOSER);
        } catch (Exception e) {
            e.printStackTrace();
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
            mView.showErrorHud("请检查是否已经给予权限");
        }
    }

    /**
     * 打开新的页面进行图片选择 -V5
     */
    public void openFileChooserActivityV5(ValueCallback<Uri[]> messageForAndroid5, boolean hasVideo) {
        // Same gate as openFileChooserActivity, but for the Uri-array callback. The flow ends in
        // startOpenImageChooserActivityV5 and the V5 request key.
        boolean storageType = false;
        try {
            storageType = (ActivityCompat.checkSelfPermission(mView.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (storageType) {
            startOpenImageChooserActivityV5(messageForAndroid5, hasVideo);
        } else {
            List<String> requestPermissionList = new ArrayList<>();
            requestPermissionList.add(Manifest.permission.CAMERA);
            requestPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Same non-cancellable dialog. The positive button starts the V5 permission walk at
            // index 0, and the negative button answers the array callback with null.
            new IosThemeDialog(mView.getContext())
                    .cancelable(false)
                    .cancelOutside(false)
                    .titleNeedShow(true)
                    .titleString("提示")
                    .contentNeedShow(true)
                    .contentString("为了使用拍照及选择图片和视频，我们需要您的授权")
                    .positiveNeedShow(true)
                    .positiveString("好的")
                    .positiveColor(ContextCompat.getColor(mView.getContext(), R.color.blue_238df2))
                    .negativeNeedShow(true)
                    .negativeString("拒绝")
                    .setListener(new IosThemeDialog.OnDialogStateListener() {
                        @Override
                        public void onPositiveClick(IosThemeDialog dialog) {
                            openImageChooserActivityV5Permission(messageForAndroid5, requestPermissionList, 0, hasVideo);
                        }

                        @Override
                        public void onDismiss(IosThemeDialog dialog) {
                        }

                        @Override
                        public void onNegativeClick(IosThemeDialog dialog) {
                            messageForAndroid5.onReceiveValue(null);
                        }
                    })
                    .build().show();
        }
    }

    /**
     * 打开新的页面进行图片选择 V5 - 依次请求权限
     */
    private void openImageChooserActivityV5Permission(ValueCallback<Uri[]> messageForAndroid5, List<String> requestPermissionList, int requestPermissionPosition, boolean hasVideo) {
        // Same recursive walk as openImageChooserActivityPermission; past the end of the list it
        // opens the V5 gallery.
        if (requestPermissionPosition >= requestPermissionList.size()) {
            startOpenImageChooserActivityV5(messageForAndroid5, hasVideo);
            return;
        }
        String requestPermission = requestPermissionList.get(requestPermissionPosition);
        boolean hasSelfPermission = false;
        try {
            hasSelfPermission = (ActivityCompat.checkSelfPermission(mView.getContext(), requestPermission) == PackageManager.PERMISSION_GRANTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A permission already held is skipped without prompting.
        if (hasSelfPermission) {
            openImageChooserActivityV5Permission(messageForAndroid5, requestPermissionList, requestPermissionPosition + 1, hasVideo);
        } else {
            XXPermissions.with(mView.getBaseActivity())
                    .permission(requestPermission)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            openImageChooserActivityV5Permission(messageForAndroid5, requestPermissionList, requestPermissionPosition + 1, hasVideo);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // Re-checks the first denied permission and advances if it turns out
                            // to be granted.
                            boolean hasSelfPermission = false;
                            try {
                                if (!LanrarioListUtils.isEmpty(permissions)) {
                                    hasSelfPermission = (ActivityCompat.checkSelfPermission(mView.getContext(), permissions.get(0)) == PackageManager.PERMISSION_GRANTED);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (hasSelfPermission) {
                                openImageChooserActivityV5Permission(messageForAndroid5, requestPermissionList, requestPermissionPosition + 1, hasVideo);
                            } else {
                                // A permanent denial shows the settings dialog and answers null,
                                // which ends the chain. A plain denial moves on to the next
                                // permission.
                                if (never) {
                                    PermissionUtils.showSettingDialog(mView.getBaseActivity(), permissions);
                                    messageForAndroid5.onReceiveValue(null);
                                } else {
                                    openImageChooserActivityV5Permission(messageForAndroid5, requestPermissionList, requestPermissionPosition + 1, hasVideo);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 打开新的页面进行图片选择 V5
     */
    private void startOpenImageChooserActivityV5(ValueCallback<Uri[]> messageForAndroid5, boolean hasVideo) {
        // The callback is stored first so the catch block can answer null and clear it if building
        // the selector throws.
        try {
            this.mUploadMessageForAndroid5 = messageForAndroid5;
            // Same selector setup as the single-Uri version, except that video preview is off. The
            // result is keyed with REQUEST_KEY_FILE_CHOOSER_FOR_ANDROID_5.
            PictureSelector.create(mView.getBaseActivity())
                    .openGallery(hasVideo ? SelectMimeType.ofVideo() : SelectMimeType.ofImage())
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setCompressEngine(new MeCompressFileEngine(false))
                    .setSelectorUIStyle(PictureConfigUtils.getTakePhotoStyle(mView.getContext()))
                    .setSandboxFileEngine(new MeSandboxFileEngine()) // 沙盒文件处理引擎uri/自定义路径->沙盒路径
                    .setMaxSelectNum(1)
                    .setImageSpanCount(3)
                    .setSelectionMode(SelectModeConfig.SINGLE)
                    .isPreviewImage(true)// 是否可预览图片
                    .isPreviewVideo(false)
                    .isPreviewAudio(false)
                    .isDisplayCamera(true)
                    .isSelectZoomAnim(true)
                    .isGif(false)// 是否显示gif图片
                    .isOpenClickSound(true)// 是否开启点击声音
                    .forResult(RequestKey.REQUEST_KEY_FILE_CHOOSER_FOR_ANDROID_5);
        } catch (Exception e) {
            e.printStackTrace();
            mUploadMessageForAndroid5.onReceiveValue(null);
            mUploadMessageForAndroid5 = null;
            mView.showErrorHud("请检查是否已经给予权限");
        }
    }

    /**
     * The activity must forward its results here. Each branch ignores results with no pending
     * callback, answers null on cancel, on missing data or on an empty selection, and otherwise
     * converts the chosen media to Uris. Every branch that answers also clears the callback, so a
     * repeated result is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestKey.REQUEST_KEY_FILE_CHOOSER) {
            // 如果返回数据
            if (null == mUploadMessage) {
                return;
            }
            if (resultCode != Activity.RESULT_OK || null == data) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
                return;
            }
            // obtainSelectorList reads the LocalMedia list that PictureSelector put into the
            // result intent.
            List<LocalMedia> result = PictureSelector.obtainSelectorList(data);
            if (null == result || result.size() < 1) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
                return;
            }
            // Only the first item is used, since this callback takes a single Uri.
            LocalMedia localMedia = result.get(0);
            String path;
            // Path precedence is: the compressed file if one exists on disk, then the original,
            // then the sandbox copy, then the plain path. Example: an item flagged compressed
            // whose compressed file was deleted falls through to the next check.
            if (localMedia.isCompressed() && new File(localMedia.getCompressPath()).exists()) {
                //判断是否压缩
                path = localMedia.getCompressPath();//压缩后地址
            } else if (localMedia.isOriginal()) {
                //判断是否原始图
                path = localMedia.getOriginalPath();//原图地址
            } else if (localMedia.getSandboxPath() != null) {
                //判断是否沙盒路径
                path = localMedia.getSandboxPath();
            }  else {
                //普通地址
                path = localMedia.getPath();
            }
            Uri singleUri = null;
            if(StringUtils.nullStrToEmpty(path).toLowerCase().startsWith("content")){
                singleUri = Uri.parse(path);
            } else {
                singleUri = Uri.fromFile(new File(path));
            }
            // A null or blank Uri string is sent as null, so the page still receives an answer.
            if (null != singleUri && !StringUtils.isBlank(singleUri.toString())) {
                mUploadMessage.onReceiveValue(singleUri);
            } else {
                mUploadMessage.onReceiveValue(null);
            }
            // Cleared after answering so a later stray result hits the null check above.
            mUploadMessage = null;
        } else if (requestCode == RequestKey.REQUEST_KEY_FILE_CHOOSER_FOR_ANDROID_5) {
            // No pending array callback means the result is ignored.
            if (null == mUploadMessageForAndroid5) {
                return;
            }
            if (resultCode != Activity.RESULT_OK || null == data) {
                mUploadMessageForAndroid5.onReceiveValue(null);
                mUploadMessageForAndroid5 = null;
                return;
            }
            List<LocalMedia> result = PictureSelector.obtainSelectorList(data);
            if (null == result || result.size() < 1) {
                mUploadMessageForAndroid5.onReceiveValue(null);
                mUploadMessageForAndroid5 = null;
                return;
            }
            // The array is sized to the selection, one slot per item. Single mode normally yields
            // one item, but the loop handles any count.
            Uri[] uris = new Uri[result.size()];
            for (int i = 0; i < result.size(); i++) {
                Uri singleUri = null;
                LocalMedia localMedia = result.get(i);
                String path;
                // Same path precedence as the single-Uri branch: compressed if present on disk,
                // then original, then sandbox, then plain path.
                if (localMedia.isCompressed() && new File(localMedia.getCompressPath()).exists()) {
                    //判断是否压缩
                    path = localMedia.getCompressPath();//压缩后地址
                } else if (localMedia.isOriginal()) {
                    //判断是否原始图
                    path = localMedia.getOriginalPath();//原图地址
                } else if (localMedia.getSandboxPath() != null) {
                    //判断是否沙盒路径
                    path = localMedia.getSandboxPath();
                }  else {
                    //普通地址
                    path = localMedia.getPath();
                }
                // content paths become parsed Uris and every other path becomes a file Uri, as in
                // the single-Uri branch.
                if(StringUtils.nullStrToEmpty(path).toLowerCase().startsWith("content")){
                    singleUri = Uri.parse(path);
                } else {
                    singleUri = Uri.fromFile(new File(path));
                }
                 uris[i] = singleUri;
            }
            // The whole array is delivered in one call, and the field is then cleared so the
            // request counts as finished.
            mUploadMessageForAndroid5.onReceiveValue(uris);
            mUploadMessageForAndroid5 = null;
        }
    }
}
