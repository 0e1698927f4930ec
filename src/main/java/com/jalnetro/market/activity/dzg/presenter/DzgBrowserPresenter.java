/*
 * Runs a browser screen around a WebView: it resolves the start URL, sets up the WebView, and
 * carries page requests for image upload, VIN scanning and plate recognition to native screens,
 * then returns the results to the page. Image picks go from openImageChooserActivity or
 * openImageChooserActivityV5 through a consent dialog and a recursive, one-permission-per-step
 * request chain to the image selector. onActivityResult then hands the chosen URIs to the stored
 * ValueCallback. Scan requests store the page's JavaScript function name in a shared field and
 * launch a scanner or the camera. onActivityResult later calls that function through a javascript:
 * URL carrying the escaped result. The host must forward onActivityResult and onSaveInstanceState
 * to this presenter for these flows to finish.
 */
package com.jalnetro.market.activity.dzg.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.jalnetro.market.activity.dzg.client.DzgAPPWebChromeClient;
import com.jalnetro.market.activity.dzg.client.DzgAPPWebViewClient;
import com.jalnetro.market.activity.dzg.client.DzgWebViewJavaScriptInterface;
import com.jalnetro.market.activity.dzg.view.DzgBrowserView;
import com.jalnetro.market.activity.scan.vin.VinScannerActivity;
import com.jalnetro.market.base.classes.IBasePresenter;
import com.jalnetro.market.base.utils.CookieUtils;
import com.jalnetro.market.base.utils.StringUtils;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.plugins.original.R;
import com.jalnetro.plugins.original.method.CarLicenseOcrMethod;
import com.jalnetro.plugins.original.utils.PermissionUtils;

import com.jalnetro.market.common.utils.FileUtils;
import gov.lanrario.lunzi.util.LanrarioListUtils;
import com.jalnetro.market.base.utils.StringUtils;
import com.jalnetro.plugins.original.base.RequestKey;
import gov.lanrario.picture.GlideEngine;
import gov.lanrario.picture.MeCompressFileEngine;
import gov.lanrario.picture.MeSandboxFileEngine;
import gov.lanrario.picture.PictureConfigUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter bound to one DzgBrowserView. It keeps at most one pending upload callback per chooser
 * kind and one pending JavaScript callback name, and clears each once its result has been
 * delivered.
 */
public class DzgBrowserPresenter extends IBasePresenter<DzgBrowserView> {

    /**
     * Typed handle on the view, used for the browser-specific calls writeJsToWebView, showErrorHud
     * and dismissLoadingHud.
     */
    private DzgBrowserView mIDzgBrowserView;
    /**
     * Pending single-Uri callback for the older chooser path. startOpenImageChooserActivity sets
     * it, and it is nulled right after its one onReceiveValue, so a later result with the same
     * request code is ignored.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Array counterpart of mUploadMessage, set by startOpenImageChooserActivityV5 and answered in
     * the REQUEST_KEY_FILE_CHOOSER_FOR_ANDROID_5 branch.
     */
    private ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * URL the screen was opened with. It is the only value written in onSaveInstanceState, under
     * the key "path".
     */
    private String originalUrl;
    /**
     * URL of the page now loading. The constructor seeds it from originalUrl, and setNowLoadingUrl
     * replaces it afterwards.
     */
    private String nowLoadingUrl;
    /**
     * Page function awaiting a VIN or plate result. Both scan flows share this one field, so
     * starting a second scan before the first returns replaces the first name.
     */
    private String jsCallbackFunctionName;
    /**
     * Plate OCR helper, created once per presenter and reused for every plate photo.
     */
    private CarLicenseOcrMethod mCarLicenseOcrMethod;

    public DzgBrowserPresenter(DzgBrowserView mIDzgBrowserView, Bundle savedInstanceState) {
        super(mIDzgBrowserView);
        this.mIDzgBrowserView = mIDzgBrowserView;

        mCarLicenseOcrMethod = new CarLicenseOcrMethod();

        // Saved state comes first: the "path" written by onSaveInstanceState is read here. The
        // launch intent's extra is used only if that value is empty.
        if (savedInstanceState != null) {
            originalUrl = savedInstanceState.getString("path");
        }

        if (StringUtils.isEmpty(originalUrl) && getRxAppCompatActivity().getIntent() != null && getRxAppCompatActivity().getIntent().hasExtra("path")) {
            originalUrl = getRxAppCompatActivity().getIntent().getStringExtra("path");
        }

        // If StringUtils.isBlank rejects the URL, the activity finishes with RESULT_CANCELED. The
        // early return leaves nowLoadingUrl null.
        if (StringUtils.isBlank(originalUrl)) {
            mIDzgBrowserView.getBaseActivity().setResult(Activity.RESULT_CANCELED);
            mIDzgBrowserView.getBaseActivity().finish();
            return;
        }

        // Both URLs start equal. Only nowLoadingUrl changes later, through setNowLoadingUrl.
        nowLoadingUrl = originalUrl;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Pending callbacks and nowLoadingUrl are not saved. After recreation the constructor sets
        // nowLoadingUrl back to the start URL.
        outState.putString("path", originalUrl);
        super.onSaveInstanceState(outState);
    }

    public String getNowLoadingUrl() {
        return nowLoadingUrl;
    }

    public void setNowLoadingUrl(String nowLoadingUrl) {
        this.nowLoadingUrl = nowLoadingUrl;
    }

    /**
     * Delegates to the view, so every use of the activity here gets the one the view belongs to.
     */
    @Override
    public RxAppCompatActivity getRxAppCompatActivity() {
        return mIDzgBrowserView.getRxAppCompatActivity();
    }

    /**
     * Dispatches on request code. In each branch shown, the pending callback is answered with a
     * value or null, or the callback name is cleared, so a flow ends once. Unknown request codes
     * fall through with no effect.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RequestKey.REQUEST_KEY_FILE_CHOOSER:
                // No pending callback means the result is stale or was already answered, so it is
                // dropped.
                if (mUploadMessage == null) {
                    return;
                }
                // A cancelled selector or a missing Intent still answers the callback with null,
                // so the page's file request gets a reply even when nothing was picked.
                if (resultCode == Activity.RESULT_OK && null != data) {
                    List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                    if (selectList == null || selectList.size() < 1) {
                        //选择图片失败
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                        return;
                    } else {
                        //选择图片成功
                        LocalMedia media = selectList.get(0);
                        // Path preference: a compressed file that still exists, then the original,
                        // then the sandbox copy, then the raw path. For example, if compression
                        // ran but its file is gone, isCompressed() is true but exists() is false,
                        // so the next branch is tried.
                        String path = "";
                        if (media.isCompressed() && new File(media.getCompressPath()).exists()) {
                            path = media.getCompressPath();
                        } else if (media.isOriginal()) {
                            path = media.getOriginalPath();
                        } else if (media.getSandboxPath() != null) {
                            path = media.getSandboxPath();
                        } else {
                            path = media.getPath();
                        }
                        Uri imageUri = null;
                        if (StringUtils.nullStrToEmpty(path).toLowerCase().startsWith("content")) {
                            imageUri = Uri.parse(path);
                        } else {
                            File file = new File(path);
                            imageUri = Uri.fromFile(file);
                        }
                        // An unusable URI still ends the request, with null, rather than leaving
                        // the page waiting.
                        if (imageUri == null || StringUtils.isBlank(imageUri.toString())) {
                            mUploadMessage.onReceiveValue(null);
                            mUploadMessage = null;
                            return;
                        }
                        // Only the first selected item is sent back, since this callback takes a
                        // single Uri.
                        mUploadMessage.onReceiveValue(imageUri);
                        mUploadMessage = null;
                        return;
                    }
                } else {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                break;
            // Array variant of the branch above. It uses the same null guard, cancel handling and
            // path rules.
            case RequestKey.REQUEST_KEY_FILE_CHOOSER_FOR_ANDROID_5:
                if (mUploadMessageForAndroid5 == null) {
                    return;
                }
                if (resultCode == Activity.RESULT_OK && null != data) {
                    List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                    if (selectList == null || selectList.size() < 1) {
                        //选择图片失败
                        mUploadMessageForAndroid5.onReceiveValue(null);
                        mUploadMessageForAndroid5 = null;
                        return;
                    } else {
                        //选择图片成功
                        Uri[] selectUris = new Uri[selectList.size()];
                        for (int i = 0; i < selectList.size(); i++) {
                            LocalMedia media = selectList.get(i);
                            String path = "";
                            if (media.isCompressed() && new File(media.getCompressPath()).exists()) {
                                path = media.getCompressPath();
                            } else if (media.isOriginal()) {
                                path = media.getOriginalPath();
                            } else if (media.getSandboxPath() != null) {
                                path = media.getSandboxPath();
                            } else {
                                path = media.getPath();
                            }
                            if (StringUtils.nullStrToEmpty(path).toLowerCase().startsWith("content")) {
                                selectUris[i] = Uri.parse(path);
                            } else {
                                File file = new File(path);
                                selectUris[i] = Uri.fromFile(file);
                            }
                        }
                        mUploadMessageForAndroid5.onReceiveValue(selectUris);
                        mUploadMessageForAndroid5 = null;
                        return;
                    }
                } else {
                    mUploadMessageForAndroid5.onReceiveValue(null);
                    mUploadMessageForAndroid5 = null;
                    return;
                }
            case RequestKey.REQUEST_KEY_SCAN_VIN:
                // Succeeds only with RESULT_OK and a non-blank "carVin" extra. Any other outcome
                // clears the callback name without calling the page.
                if (resultCode == Activity.RESULT_OK && null != data && !StringUtils.isBlank(data.getStringExtra("carVin"))) {
                    //成功识别并获取到了车架号
                    String carVin = data.getStringExtra("carVin").replace("\\", "\\\\").replace("'", "\\'");
                    mIDzgBrowserView.writeJsToWebView("javascript:" + jsCallbackFunctionName + "('" + carVin + "')");
                    // Clearing the name lets the next scan set its own, and stops a repeated
                    // result from calling the old function again.
                    jsCallbackFunctionName = null;
                    return;
                } else {
                    //车架号识别失败
                    jsCallbackFunctionName = null;
                    return;
                }
            // Photo taken in startScanCarNumber. resultCode is not checked; whether the selection
            // list has items decides the outcome.
            case RequestKey.REQUEST_KEY_SCAN_CAR_PLATE_TAKE_PHOTO:
                List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data); // 图片选择
                if (selectList.size() <= 0) {
                    mIDzgBrowserView.showErrorHud("照片获取失败");
                    jsCallbackFunctionName = null;
                    return;
                }
                // Only the first photo is used, with the same path preference as the chooser
                // branches.
                LocalMedia localMedia = selectList.get(0);
                String path;
                if (localMedia.isCompressed() && new File(localMedia.getCompressPath()).exists()) {
                    path = localMedia.getCompressPath();
                } else if (localMedia.isOriginal()) {
                    path = localMedia.getOriginalPath();
                } else if (localMedia.getSandboxPath() != null) {
                    path = localMedia.getSandboxPath();
                } else {
                    path = localMedia.getPath();
                }
                // OCR needs a filesystem path, not a URI, so a content URI is resolved back to a
                // path through FileUtils.getPath. If that yields nothing, the next check stops
                // with an error message.
                if (StringUtils.nullStrToEmpty(path).toLowerCase().startsWith("content")) {
                    path = FileUtils.getPath(mView.getContext(), Uri.parse(path));
                }
                if (StringUtils.isBlank(path)) {
                    mIDzgBrowserView.showErrorHud("车牌识别失败，请重试");
                    jsCallbackFunctionName = null;
                    return;
                }
                /* ----调用车牌识别接口------- */
                mCarLicenseOcrMethod.startOcr(path, mIDzgBrowserView.getRxAppCompatActivity(), new CarLicenseOcrMethod.CarLicenseOcrResultCallback() {
                    @Override
                    public void onResult(boolean success, String carlicenseNumber) {
                        if (success && !StringUtils.isBlank(carlicenseNumber)) {
                            String escapedNumber = carlicenseNumber.replace("\\", "\\\\").replace("'", "\\'");
                            mIDzgBrowserView.writeJsToWebView("javascript:" + jsCallbackFunctionName + "('" + escapedNumber + "')");
                            jsCallbackFunctionName = null;
                            return;
                        }
                        //失败
                        mIDzgBrowserView.showErrorHud("车牌识别失败，请重试");
                        jsCallbackFunctionName = null;
                    }
                });
                break;

        }
    }

    /**
     * 打开相册选择图片
     */
    public void openImageChooserActivity(ValueCallback<Uri> uploadMsg) {
        // Only WRITE_EXTERNAL_STORAGE decides the fast path. A check that throws leaves the flag
        // false, so control goes on to the consent dialog.
        boolean hasCameraPermission = false;
        try {
            hasCameraPermission = ActivityCompat.checkSelfPermission(mView.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hasCameraPermission) {
            //有权限
            startOpenImageChooserActivity(uploadMsg);
            return;
        }
        //没有权限
        List<String> requestPermissionList = new ArrayList<>();
        // List order is request order: camera first, then storage.
        requestPermissionList.add(Manifest.permission.CAMERA);
        requestPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The positive button starts the permission chain at index 0. The negative button answers
        // uploadMsg with null directly, because mUploadMessage is set only once the selector
        // launches. onDismiss does nothing.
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
                    public void onPositiveClick(IosThemeDialog dialog) {
                        openImageChooserActivityPermission(uploadMsg, requestPermissionList, 0);
                    }

                    @Override
                    public void onDismiss(IosThemeDialog dialog) {

                    }

                    @Override
                    public void onNegativeClick(IosThemeDialog dialog) {
                        uploadMsg.onReceiveValue(null);
                    }
                })
                .build()
                .show();
    }

    /**
     * 递归调用获取权限
     *
     * @param uploadMsg
     * @param requestPermissionList
     * @param index
     */
    private void openImageChooserActivityPermission(ValueCallback<Uri> uploadMsg, List<String> requestPermissionList, int index) {
        // Handles one list entry per call. Once index passes the end, the selector opens. For
        // [CAMERA, WRITE_EXTERNAL_STORAGE], index 0 covers camera, 1 covers storage, and 2
        // launches. A denial that is not permanent also advances, so the selector can open without
        // every permission.
        if (index >= requestPermissionList.size()) {
            startOpenImageChooserActivity(uploadMsg);
            return;
        }
        String permission = requestPermissionList.get(index);
        boolean hasCameraPermission = false;
        try {
            // An already-granted permission skips the system request and goes straight to the next
            // index.
            hasCameraPermission = ActivityCompat.checkSelfPermission(mIDzgBrowserView.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hasCameraPermission) {
            //有权限
            openImageChooserActivityPermission(uploadMsg, requestPermissionList, index + 1);
            return;
        }
        //没有权限,请求权限
        XXPermissions.with(mView.getBaseActivity())
                .permission(permission)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        openImageChooserActivityPermission(uploadMsg, requestPermissionList, index + 1);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // After a denial, the first reported permission is checked again and
                        // treated as granted if the check passes. Otherwise a permanent denial
                        // ("never") ends the chain, and a temporary one moves on to the next
                        // entry.
                        boolean hasCameraPermission = false;
                        try {
                            //判断是否获得了权限
                            if (!LanrarioListUtils.isEmpty(permissions)) {
                                hasCameraPermission = ActivityCompat.checkSelfPermission(mView.getContext(), permissions.get(0)) == PackageManager.PERMISSION_GRANTED;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (hasCameraPermission) {
                            //有权限
                            openImageChooserActivityPermission(uploadMsg, requestPermissionList, index + 1);
                            return;
                        }
                        //没有权限
                        if (never) {
                            // A permanent denial answers the page with null and opens the settings
                            // dialog. The chain stops here, so the selector is not launched.
                            uploadMsg.onReceiveValue(null);
                            PermissionUtils.showSettingDialog(mView.getBaseActivity(), permissions);
                        } else {
                            openImageChooserActivityPermission(uploadMsg, requestPermissionList, index + 1);
                        }
                    }
                });
    }

    /**
     * 打开相册选择图片
     */
    private void startOpenImageChooserActivity(ValueCallback<Uri> uploadMsg) {
        // The callback is stored before launch so onActivityResult can answer it under
        // REQUEST_KEY_FILE_CHOOSER. If building or launching the selector throws, it is answered
        // with null at once and an error message is shown.
        try {
            mUploadMessage = uploadMsg;
            PictureSelector.create(mView.getBaseActivity())
                    .openGallery(SelectMimeType.ofImage())//仅加载图片
                    .setImageEngine(GlideEngine.createGlideEngine())//使用Glide进行加载
                    .setCompressEngine(new MeCompressFileEngine(false))//压缩引擎
                    .setSelectorUIStyle(PictureConfigUtils.getTakePhotoStyle(mView.getContext()))//初始化样式
                    .setSandboxFileEngine(new MeSandboxFileEngine())//沙盒目录管理
                    .setMaxSelectNum(1)//最多上传一张
                    .setImageSpanCount(3)//设置每行显示的Grid
                    .setSelectionMode(1)//单选
                    .isPreviewImage(true)//是否显示预览按钮
                    .isPreviewVideo(false)//不预览视频
                    .isPreviewAudio(false)//不预览音频
                    .isDisplayCamera(true)//是否可以拍照
                    .isSelectZoomAnim(true)//选择时的缩放动画
                    .isGif(false)//不显示gif
                    .isOpenClickSound(true)//是否开启点击音效
                    .forResult(RequestKey.REQUEST_KEY_FILE_CHOOSER);
        } catch (Exception e) {
            e.printStackTrace();
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
            mIDzgBrowserView.showErrorHud("请检查是否已经给予权限");
        }
    }

    /**
     * 拍照或选择图片
     */
    public void openImageChooserActivityV5(ValueCallback<Uri[]> uploadMsg) {
        // Same gate as openImageChooserActivity, but for the array callback. Storage permission
        // alone picks the fast path, and declining the dialog answers uploadMsg with null.
        boolean hasCameraPermission = false;
        try {
            hasCameraPermission = ActivityCompat.checkSelfPermission(mView.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hasCameraPermission) {
            //有权限
            startOpenImageChooserActivityV5(uploadMsg);
            return;
        }
        //没有权限
        List<String> requestPermissionList = new ArrayList<>();
        requestPermissionList.add(Manifest.permission.CAMERA);
        requestPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The positive button starts the V5 permission chain at index 0. The negative button
        // answers null before any callback field is set.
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
                    public void onPositiveClick(IosThemeDialog dialog) {
                        openImageChooserActivityV5Permission(uploadMsg, requestPermissionList, 0);
                    }

                    @Override
                    public void onDismiss(IosThemeDialog dialog) {

                    }

                    @Override
                    public void onNegativeClick(IosThemeDialog dialog) {
                        uploadMsg.onReceiveValue(null);
                    }
                })
                .build()
                .show();
    }

    /**
     * 递归调用获取权限
     *
     * @param uploadMsg
     * @param requestPermissionList
     * @param index
     */
    private void openImageChooserActivityV5Permission(ValueCallback<Uri[]> uploadMsg, List<String> requestPermissionList, int index) {
        // Same one-entry-per-call walk as openImageChooserActivityPermission, ending in
        // startOpenImageChooserActivityV5. A temporary denial also advances toward launch.
        if (index >= requestPermissionList.size()) {
            startOpenImageChooserActivityV5(uploadMsg);
            return;
        }
        String permission = requestPermissionList.get(index);
        boolean hasCameraPermission = false;
        try {
            hasCameraPermission = ActivityCompat.checkSelfPermission(mIDzgBrowserView.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hasCameraPermission) {
            //有权限
            openImageChooserActivityV5Permission(uploadMsg, requestPermissionList, index + 1);
            return;
        }
        //没有权限,请求权限
        XXPermissions.with(mView.getBaseActivity())
                .permission(permission)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        openImageChooserActivityV5Permission(uploadMsg, requestPermissionList, index + 1);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        boolean hasCameraPermission = false;
                        try {
                            //判断是否获得了权限
                            if (!LanrarioListUtils.isEmpty(permissions)) {
                                hasCameraPermission = ActivityCompat.checkSelfPermission(mView.getContext(), permissions.get(0)) == PackageManager.PERMISSION_GRANTED;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (hasCameraPermission) {
                            //有权限
                            openImageChooserActivityV5Permission(uploadMsg, requestPermissionList, index + 1);
                            return;
                        }
                        //没有权限
                        if (never) {
                            // A permanent denial answers null and offers settings, ending the V5
                            // chain without opening the selector.
                            uploadMsg.onReceiveValue(null);
                            PermissionUtils.showSettingDialog(mView.getBaseActivity(), permissions);
                        } else {
                            openImageChooserActivityV5Permission(uploadMsg, requestPermissionList, index + 1);
                        }
                    }
                });
    }

    /**
     * Same selector setup as startOpenImageChooserActivity. It stores the array callback instead
     * and uses REQUEST_KEY_FILE_CHOOSER_FOR_ANDROID_5, so the result reaches the array branch of
     * onActivityResult.
     */
    private void startOpenImageChooserActivityV5(ValueCallback<Uri[]> uploadMsg) {
        try {
            mUploadMessageForAndroid5 = uploadMsg;
            PictureSelector.create(mView.getBaseActivity())
                    .openGallery(SelectMimeType.ofImage())//仅加载图片
                    .setImageEngine(GlideEngine.createGlideEngine())//使用Glide进行加载
                    .setCompressEngine(new MeCompressFileEngine(false))//压缩引擎
                    .setSelectorUIStyle(PictureConfigUtils.getTakePhotoStyle(mView.getContext()))//初始化样式
                    .setSandboxFileEngine(new MeSandboxFileEngine())//沙盒目录管理
                    .setMaxSelectNum(1)//最多上传一张
                    .setImageSpanCount(3)//设置每行显示的Grid
                    .setSelectionMode(1)//单选
                    .isPreviewImage(true)//是否显示预览按钮
                    .isPreviewVideo(false)//不预览视频
                    .isPreviewAudio(false)//不预览音频
                    .isDisplayCamera(true)//是否可以拍照
                    .isSelectZoomAnim(true)//选择时的缩放动画
                    .isGif(false)//不显示gif
                    .isOpenClickSound(true)//是否开启点击音效
                    .forResult(RequestKey.REQUEST_KEY_FILE_CHOOSER_FOR_ANDROID_5);
        } catch (Exception e) {
            e.printStackTrace();
            mUploadMessageForAndroid5.onReceiveValue(null);
            mUploadMessageForAndroid5 = null;
            mIDzgBrowserView.showErrorHud("请检查是否已经给予权限");
        }
    }

    /**
     * Each call builds a new bridge that wraps this presenter. initWebView registers it under the
     * name "android".
     */
    private DzgWebViewJavaScriptInterface getWebViewJavaScriptInterface() {
        return new DzgWebViewJavaScriptInterface(this);
    }

    /**
     * VIN scanning asks only for camera access. The chain starts at index 0.
     */
    public void scanCarVin(String callbackFunctionName) {
        List<String> requestPermissionList = new ArrayList<>();
        requestPermissionList.add(Manifest.permission.CAMERA);
        scanCarVinPermission(callbackFunctionName, requestPermissionList, 0);
    }

    /**
     * Same recursive walk as the chooser chains. Here a permanent denial only shows the settings
     * dialog and never calls the page function. jsCallbackFunctionName is untouched until
     * startScanCarVin runs.
     */
    private void scanCarVinPermission(String callbackFunctionName, List<String> requestPermissionList, int index) {
        if (index >= requestPermissionList.size()) {
            startScanCarVin(callbackFunctionName);
            return;
        }
        String permission = requestPermissionList.get(index);
        boolean hasCameraPermission = false;
        try {
            hasCameraPermission = ActivityCompat.checkSelfPermission(mIDzgBrowserView.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hasCameraPermission) {
            //有权限
            scanCarVinPermission(callbackFunctionName, requestPermissionList, index + 1);
            return;
        }
        //没有权限,请求权限
        XXPermissions.with(mIDzgBrowserView.getBaseActivity())
                .permission(permission)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        scanCarVinPermission(callbackFunctionName, requestPermissionList, index + 1);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        boolean hasCameraPermission = false;
                        try {
                            //判断是否获得了权限
                            if (!LanrarioListUtils.isEmpty(permissions)) {
                                hasCameraPermission = ActivityCompat.checkSelfPermission(mIDzgBrowserView.getContext(), permissions.get(0)) == PackageManager.PERMISSION_GRANTED;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (hasCameraPermission) {
                            //有权限
                            scanCarVinPermission(callbackFunctionName, requestPermissionList, index + 1);
                            return;
                        }
                        //没有权限
                        if (never) {
                            PermissionUtils.showSettingDialog(mIDzgBrowserView.getBaseActivity(), permissions);
                        } else {
                            scanCarVinPermission(callbackFunctionName, requestPermissionList, index + 1);
                        }
                    }
                });
    }

    private void startScanCarVin(String callbackFunctionName) {
        // The name is stored before launch so the REQUEST_KEY_SCAN_VIN branch of onActivityResult
        // can call it. If the launch throws, it is cleared and an error message is shown.
        jsCallbackFunctionName = callbackFunctionName;
        try {
            Intent intent = new Intent();
            intent.setClass(mIDzgBrowserView.getContext(), VinScannerActivity.class);
            mIDzgBrowserView.startActivityForResult(intent, RequestKey.REQUEST_KEY_SCAN_VIN);
        } catch (Exception e) {
            e.printStackTrace();
            jsCallbackFunctionName = null;
            mIDzgBrowserView.showErrorHud("请检查是否已经给予权限");
        }
    }

    /**
     * Plate scanning asks for camera, then storage, in that order.
     */
    public void scanCarNumber(String callbackFunctionName) {
        List<String> requestPermissionList = new ArrayList<>();
        requestPermissionList.add(Manifest.permission.CAMERA);
        requestPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        scanCarNumberPermission(callbackFunctionName, requestPermissionList, 0);
    }


    /**
     * Same walk as scanCarVinPermission, ending in startScanCarNumber. A temporary denial still
     * advances, so the camera can open without every permission.
     */
    private void scanCarNumberPermission(String callbackFunctionName, List<String> requestPermissionList, int index) {
        if (index >= requestPermissionList.size()) {
            startScanCarNumber(callbackFunctionName);
            return;
        }
        String permission = requestPermissionList.get(index);
        boolean hasCameraPermission = false;
        try {
            hasCameraPermission = ActivityCompat.checkSelfPermission(mIDzgBrowserView.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hasCameraPermission) {
            //有权限
            scanCarNumberPermission(callbackFunctionName, requestPermissionList, index + 1);
            return;
        }
        //没有权限,请求权限
        XXPermissions.with(mIDzgBrowserView.getBaseActivity())
                .permission(permission)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        scanCarNumberPermission(callbackFunctionName, requestPermissionList, index + 1);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        boolean hasCameraPermission = false;
                        try {
                            //判断是否获得了权限
                            if (!LanrarioListUtils.isEmpty(permissions)) {
                                hasCameraPermission = ActivityCompat.checkSelfPermission(mIDzgBrowserView.getContext(), permissions.get(0)) == PackageManager.PERMISSION_GRANTED;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (hasCameraPermission) {
                            //有权限
                            scanCarNumberPermission(callbackFunctionName, requestPermissionList, index + 1);
                            return;
                        }
                        //没有权限
                        if (never) {
                            PermissionUtils.showSettingDialog(mIDzgBrowserView.getBaseActivity(), permissions);
                        } else {
                            scanCarNumberPermission(callbackFunctionName, requestPermissionList, index + 1);
                        }
                    }
                });
    }

    /**
     * The callback name is set before the camera opens, and cleared if opening throws.
     * forResultActivity with the plate request code sends the photo to the
     * REQUEST_KEY_SCAN_CAR_PLATE_TAKE_PHOTO branch.
     */
    private void startScanCarNumber(String callbackFunctionName) {
        try {
            jsCallbackFunctionName = callbackFunctionName;
            // Unlike the gallery choosers, this opens the camera directly and builds the
            // compression engine with true.
            PictureSelector.create(mView.getBaseActivity())
                    .openCamera(SelectMimeType.ofImage())//拍照
                    .setCompressEngine(new MeCompressFileEngine(true))//压缩引擎
                    .setSandboxFileEngine(new MeSandboxFileEngine())//沙盒目录管理
                    .forResultActivity(RequestKey.REQUEST_KEY_SCAN_CAR_PLATE_TAKE_PHOTO);
        } catch (Exception e) {
            e.printStackTrace();
            jsCallbackFunctionName = null;
            mIDzgBrowserView.showErrorHud("请检查是否已经给予权限");
        }
    }

    public void closeLoading() {
        // Guards against a missing view before asking it to hide the loading indicator.
        if (null == mIDzgBrowserView) {
            return;
        }
        mIDzgBrowserView.dismissLoadingHud();
    }

    public void initWebView(WebView webViewDzg) {
        // Cookie helpers run first, removal before setting, then the settings, bridge and clients
        // are applied. No page is loaded in this method.
        CookieUtils.removeSessionCookie(mView.getContext());
        CookieUtils.setTicketCookie(mView.getContext());
        WebSettings webSettings = webViewDzg.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // File URLs may still be loaded, since setAllowFileAccess is true below, but scripts in a
        // file page cannot read other file URLs.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        // MIXED_CONTENT_ALWAYS_ALLOW：允许从任何来源加载内容，即使起源是不安全的；
        // MIXED_CONTENT_NEVER_ALLOW：不允许Https加载Http的内容，即不允许从安全的起源去加载一个不安全的资源；
        // MIXED_CONTENT_COMPATIBILITY_MODE：当涉及到混合式内容时，WebView 会尝试去兼容最新Web浏览器的风格。

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists from API 21 onward, so older devices keep their default
            // mixed-content handling.
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);// MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // 启用缓存
        webSettings.setAppCacheEnabled(true);
        // 开启DOM缓存功能（storage缓存）
        webSettings.setDomStorageEnabled(true);
        // 设置数据库缓存
        webSettings.setDatabaseEnabled(true);
        // 允许访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webViewDzg.setHorizontalScrollBarEnabled(false);// 水平不显示
        webViewDzg.setVerticalScrollBarEnabled(false); // 垂直不显示
        // Page scripts reach the bridge through the global name "android". The bridge holds this
        // presenter.
        webViewDzg.addJavascriptInterface(getWebViewJavaScriptInterface(), "android");// 给网页增加监听事件
        // Both clients receive the view, not the presenter. They are set after the settings above.
        webViewDzg.setWebViewClient(new DzgAPPWebViewClient(mIDzgBrowserView));
        webViewDzg.setWebChromeClient(new DzgAPPWebChromeClient(mIDzgBrowserView));
        // Moves focus into the WebView once setup is done.
        webViewDzg.requestFocus(View.FOCUS_DOWN);
        webViewDzg.setDrawingCacheEnabled(true);
    }

}
