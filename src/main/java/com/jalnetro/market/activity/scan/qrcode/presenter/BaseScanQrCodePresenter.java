/*
 * Handles the plain QR scan screen: a code from the camera, or one decoded from a gallery image,
 * is validated by the view. A valid code is put in the "qrCode" extra and returned with RESULT_OK,
 * which also finishes the screen. Gallery picking first checks read-storage permission. Without
 * it, a non-cancelable dialog explains the need, and only its positive button starts the
 * XXPermissions request. Once the permission is held, PictureSelector opens for a single image.
 * The hosting activity has to pass its onActivityResult calls to this presenter, which turns the
 * picked image into a file path and has the ZBar view decode it.
 */
package com.jalnetro.market.activity.scan.qrcode.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.SimpleAdapter;

import android.support.annotation.UiThread;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.jalnetro.market.activity.scan.base.presenter.BaseScanPresenter;
import com.jalnetro.market.activity.scan.qrcode.view.BaseScanQrCodeView;
import com.jalnetro.market.activity.scan.storage.bean.ScanInCodeStatusBean;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.base.utils.StringUtils;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.plugins.original.R;
import com.jalnetro.plugins.original.utils.PermissionUtils;

import com.jalnetro.market.common.utils.FileUtils;
import com.jalnetro.market.base.utils.StringUtils;
import gov.lanrario.picture.GlideEngine;
import gov.lanrario.picture.MeCompressFileEngine;
import gov.lanrario.picture.MeSandboxFileEngine;
import gov.lanrario.picture.PictureConfigUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseScanQrCodePresenter extends BaseScanPresenter<BaseAdapter, BaseScanQrCodeView> {

    // 相册选择图片的请求码
    private static final int REQUEST_CODE_SELECT_IMAGE = 4019;

    public BaseScanQrCodePresenter(BaseScanQrCodeView view) {
        super(view);
    }

    @Override
    public void checkSubmittedOrderStatus(String orderCode, ScanInCodeStatusBean scanInCodeStatusBean, boolean showSuccess) {
    }

    @Override
    protected void initAdapter() {
        // An empty SimpleAdapter with no columns bound gives the base presenter's tireListAdapter
        // a non-null value while this screen shows no list rows.
        tireListAdapter = new SimpleAdapter(mView.getContext(), new ArrayList<>(), R.layout.item_scan_in_code, new String[]{}, new int[]{});
    }

    @Override
    public synchronized void onScanQRCodeSuccess(String result) {
        // The method is synchronized, so overlapping decode callbacks are handled one at a time.
        // The base handling runs before the code is checked.
        super.onScanQRCodeSuccess(result);
        checkScannedCode(result);
    }

    @Override
    protected boolean isTakePhotoViewNeeded() {
        return false;
    }

    @Override
    protected void checkScannedCode(String scannedCode) {
        // On success this flag is left set, because the screen finishes right after returning the
        // code.
        isCheckingCode = true;
        LogUtils.d("打印resultString=" + scannedCode);
        // 校验二维码
        if (StringUtils.isEmpty(scannedCode) || !mView.isCodeValid(scannedCode)) {
            // ends the check and lets the camera spot the next code
            checkingFinish();
            mView.getBaseActivity().showErrorHud("识别失败，请重试");
            return;
        }
        // 将识别结果返回至上一个页面
        Intent intent = new Intent();
        // This is the same key the activity uses for its history marker, so the caller reads a
        // single extra for both cases.
        intent.putExtra("qrCode", scannedCode);
        mView.getBaseActivity().setResult(Activity.RESULT_OK, intent);
        mView.getBaseActivity().finish();
    }

    @Override
    public void onSummitPollingFailed() {
    }

    /**
     * 从相册选择图片，无存储权限时先提示授权
     */
    @UiThread
    public void selectImage() {
        boolean hasStoragePermission;
        try {
            // Any exception from the permission check counts as not granted, which leads to the
            // explanation dialog instead of a crash.
            hasStoragePermission = ActivityCompat.checkSelfPermission(mView.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
            hasStoragePermission = false;
        }
        if (hasStoragePermission) {
            selectPhoto();
        } else {
            // The dialog cannot be closed with back or an outside touch. Refusing or dismissing it
            // does nothing, so the user simply stays on the scan screen.
            new IosThemeDialog(mView.getContext())
                    .cancelable(false)
                    .cancelOutside(false)
                    .titleNeedShow(true)
                    .titleString("提示")
                    .contentNeedShow(true)
                    .contentString("为了使用相册图片进行识别，我们需要您授权存储权限")
                    .positiveNeedShow(true)
                    .positiveString("好的")
                    .positiveColor(ContextCompat.getColor(mView.getContext(), R.color.blue_238df2))
                    .negativeNeedShow(true)
                    .negativeString("拒绝")
                    .setListener(new IosThemeDialog.OnDialogStateListener() {
                        @Override
                        public void onPositiveClick(IosThemeDialog dialog) {
                            selectPhotoPermission();
                        }

                        @Override
                        public void onDismiss(IosThemeDialog dialog) {

                        }

                        @Override
                        public void onNegativeClick(IosThemeDialog dialog) {

                        }
                    }).build().show();
        }
    }

    /**
     * 选择照片权限
     */
    private void selectPhotoPermission() {
        XXPermissions.with(mView.getBaseActivity())
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Only one permission is requested, so granting it is enough to open the
                        // picker, whatever the value of all.
                        selectPhoto();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // When never is true the permission was permanently denied, and only a
                        // settings dialog can recover it. An ordinary denial ends silently.
                        if (never) {
                            PermissionUtils.showSettingDialog(mView.getBaseActivity(), permissions);
                        }
                    }
                });
    }

    /**
     * 选择照片
     */
    private void selectPhoto() {
        try {
            // Opens a single-image picker with image preview only. The request code sends the pick
            // back through onActivityResult here. If the picker throws, a hint asks the user to
            // check the permission.
            PictureSelector.create(mView.getBaseActivity())
                    .openGallery(SelectMimeType.ofImage())           //打开相册
                    .setImageEngine(GlideEngine.createGlideEngine())  //设置图片加载引擎
                    .setCompressEngine(new MeCompressFileEngine(false))         //图片压缩框架
                    .setSandboxFileEngine(new MeSandboxFileEngine())                 //沙盒文件引擎
                    .setSelectorUIStyle(PictureConfigUtils.getTakePhotoStyle(mView.getBaseActivity()))   //设置自定义样式
                    .isPreviewImage(true)
                    .isPreviewVideo(false)
                    .isPreviewAudio(false)
                    .setMaxSelectNum(1)
                    .forResult(REQUEST_CODE_SELECT_IMAGE);//StartActivityForResult的启动方式,会返回onActivityResult()中

        } catch (Exception e) {
            e.printStackTrace();
            mView.getBaseActivity().showErrorHud("请检查是否已经给予权限");
        }

    }

    // 处理相册选择结果
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SELECT_IMAGE) {
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            // Only the first entry is used, which matches the maximum of one image set on the
            // picker.
            if (selectList.size() > 0) {
                // 把content路径转化为文件路径，ZBar是直接读取文件进行识别的
                String selectAndroidPath = selectList.get(0).getAvailablePath();
                if (StringUtils.nullStrToEmpty(selectAndroidPath)
                        .toLowerCase().startsWith("content")) {
                    //转化路径
                    selectAndroidPath = FileUtils.getPath(mView.getContext(), Uri.parse(selectAndroidPath));
                }
                // The conversion can produce null or blank text, and either case is reported as a
                // failed photo.
                if (StringUtils.isBlank(selectAndroidPath)) {
                    mView.getBaseActivity().showErrorHud("照片获取失败");
                } else {
                    Log.e("TAG", selectAndroidPath);
                    // The ZBar view reads the image from this file path to decode the code.
                    mView.getZBarView().decodeQRCode(selectAndroidPath);
                }

            } else {
                mView.getBaseActivity().showErrorHud("照片获取失败");
            }
        }
    }

}
