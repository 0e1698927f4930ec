/*
 * Runs the tire-patch code scan and submission page: a zxing camera preview on top and an info
 * panel that stays hidden until a code is scanned. The base controller calls writeCodeInfoToPage,
 * setImageToView and removeAllCodeInfo to fill and reset the panel. Camera start depends on two
 * signals, created and visible to the user. setUserVisible and setCreated share isVisibleToUser so
 * that checkPermission runs once, whichever signal comes last. Submitting goes from the commit
 * button through validation of the scanned bean and mUploadPicInfo, then a confirmation dialog,
 * then doCommit.
 */
package com.jalnetro.market.view.tire.installandpatch.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.mzule.activityrouter.router.Routers;
import com.google.app.zxing.camera.CameraManager;
import com.google.app.zxing.decoding.InactivityTimer;
import com.google.app.zxing.view.ViewfinderView;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.RemindDateUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.tire.installandpatch.controller.TireInstallAndPatchController;
import com.jalnetro.market.view.tire.installandpatch.controller.TirePatchScanCodeFragmentController;

public class TirePatchScanCodeFragment extends TirePatchScanCodeFragmentController {

    private View scanSuccessInfoView; //扫描二维码成功 展示输入信息的view

    private TextView codeTextView; //扫描和输入的防伪码
    private TextView expectPointTextView; //预计积分
    private TextView validTimeTextView; //有效期
    private TextView carNumberTextView; //车牌号

    private ImageView carPhotoImageView; //车尾照
    private ImageView tireCodeImageView; //轮胎花纹
    private ImageView tireDotImageView; //合格标

    private ImageView carPhotoDemoImageView; //车尾照示例图
    private ImageView tireCodeDemoImageView; //轮胎花纹示例图
    private ImageView tireDotDemoImageView; //合格标示例图

    private Button commitButton; //提交按钮

    private TextView tireNameTextView; //轮胎名称

    /**
     * Unlike the main fragment's factory, this one starts no loading; scanning begins only when
     * setUserVisible or setCreated opens the camera.
     */
    public static TirePatchScanCodeFragment getInstance(TireInstallAndPatchController mContext) {
        TirePatchScanCodeFragment fragment = new TirePatchScanCodeFragment();
        fragment.mContext = mContext;
        fragment.mController = mContext;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tire_patch_scan_code;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        // The panel is hidden here and shown only by writeCodeInfoToPage once scan data exists;
        // removeAllCodeInfo hides it again.
        scanSuccessInfoView = rootView.findViewById(R.id.scan_success_info_view);
        scanSuccessInfoView.setVisibility(View.GONE);

        initScanView(rootView);
        initInfoView(rootView);
    }

    /**
     * 初始化信息展示view
     */
    private void initInfoView(View rootView) {
        codeTextView = rootView.findViewById(R.id.code_tv);
        expectPointTextView = rootView.findViewById(R.id.expect_point_tv);
        carNumberTextView = rootView.findViewById(R.id.car_number_tv);
        tireNameTextView = rootView.findViewById(R.id.tire_name_tv);
        carPhotoImageView = rootView.findViewById(R.id.car_photo_iv);
        carPhotoDemoImageView = rootView.findViewById(R.id.car_photo_demo);
        tireCodeImageView = rootView.findViewById(R.id.tire_code_iv);
        tireCodeDemoImageView = rootView.findViewById(R.id.tire_code_demo);
        tireDotImageView = rootView.findViewById(R.id.tire_dot_iv);
        tireDotDemoImageView = rootView.findViewById(R.id.tire_dot_demo);

        // The three example images come from bundled assets; the banner placeholder shows while
        // each one loads or if it fails.
        Glide.with(this)
                .load("file:///android_asset/Demo/TirePatchTakePhotoCarDemo.jpg")
                .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.default_banner_background))
                .into(carPhotoDemoImageView);

        Glide.with(this)
                .load("file:///android_asset/Demo/TirePatchTakePhotoTireCodeDemo.jpg")
                .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.default_banner_background))
                .into(tireCodeDemoImageView);

        Glide.with(this)
                .load("file:///android_asset/Demo/TirePatchTakePhotoTireDotDemo.jpg")
                .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.default_banner_background))
                .into(tireDotDemoImageView);

        // Tapping an example opens the gallery on that single asset path.
        carPhotoDemoImageView.setOnClickListener(v -> jumpToSeeDemoPhotoDetail("file:///android_asset/Demo/TirePatchTakePhotoCarDemo.jpg"));
        tireCodeDemoImageView.setOnClickListener(v -> jumpToSeeDemoPhotoDetail("file:///android_asset/Demo/TirePatchTakePhotoTireCodeDemo.jpg"));
        tireDotDemoImageView.setOnClickListener(v -> jumpToSeeDemoPhotoDetail("file:///android_asset/Demo/TirePatchTakePhotoTireDotDemo.jpg"));

        commitButton = rootView.findViewById(R.id.btn_commit);
        validTimeTextView = rootView.findViewById(R.id.valid_time_tv);

        // 10 车尾照, 11 轮胎花纹, 12 合格标
        carPhotoImageView.setOnClickListener(v -> goToTakePhoto(REQUECT_CODE_TAKE_PHOTO_CAR));
        // Each photo slot passes its own request code to goToTakePhoto, and setImageToView later
        // uses the same code to pick which view gets the captured image.
        tireCodeImageView.setOnClickListener(v -> goToTakePhoto(REQUECT_CODE_TAKE_PHOTO_TIRE_CODE));
        tireDotImageView.setOnClickListener(v -> goToTakePhoto(REQUECT_CODE_TAKE_PHOTO_TIRE_DOT));

        // The click is ignored until a code has been scanned. A non-blank error string from
        // mUploadPicInfo (for example a missing photo, if it reports one) is shown as a toast and
        // stops the submit; otherwise the user must confirm the license plate first.
        commitButton.setOnClickListener(v -> {

            if (mGsonTirePatchCodeInfoBean == null) {
                return;
            }

            String errorString = mUploadPicInfo.getErrorString();

            if (!StringUtils.isBlank(errorString)) {
                mController.showErrorToast(errorString);
                return;
            }

            showUploadConfirmDialog();
        });
    }

    private void jumpToSeeDemoPhotoDetail(String imageUrl) {
        // The gallery route takes an array of paths and a start index, so one path is wrapped in a
        // one-element array at position 0. Starting it goes through the controller rather than
        // this fragment.
        if (mController == null) {
            return;
        }
        String[] images = new String[1];
        images[0] = imageUrl;
        Intent intent = Routers.resolve(mController,
                RouterUtils.getGalleryRouterPath());
        intent.putExtra("GALLERY_POSITION", 0);
        intent.putExtra("GALLERY_LIST", images);
        mController.startGalleryActivity(intent);
    }

    private void showUploadConfirmDialog() {
        // The dialog repeats the scanned license so the user can match it against the rear-car
        // photo. Only the positive button submits. checkingFinish runs from onDismiss rather than
        // from either button, so it is tied to the dialog closing.
        new IosThemeDialog(getContext())
                .titleNeedShow(false)
                .contentString("请确认提交的车尾照片车牌为" + "\n" + mGsonTirePatchCodeInfoBean.data.license)
                .contentNeedShow(true)
                .positiveString("确定提交")
                .positiveNeedShow(true)
                .negativeString("取消")
                .negativeNeedShow(true)
                .setListener(new IosThemeDialog.OnDialogStateListener() {
                    @Override
                    public void onPositiveClick(IosThemeDialog dialog) {
                        doCommit();
                    }

                    @Override
                    public void onNegativeClick(IosThemeDialog dialog) {

                    }

                    @Override
                    public void onDismiss(IosThemeDialog dialog) {
                        checkingFinish();
                    }
                })
                .build()
                .show();
    }

    /**
     * 初始化扫描模块 Zxing二维码相关
     */
    private void initScanView(View rootView) {
        // CameraManager.init must run before CameraManager.get hands the manager to the
        // viewfinder. The application context is passed to init. hasSurface starts false for each
        // new view.
        surfaceView = rootView.findViewById(R.id.sv_preview);

        CameraManager.init(getContext().getApplicationContext());

        viewfinderView = rootView.findViewById(R.id.zxing_view);
        viewfinderView.setQRCodeScanSquare();
        viewfinderView.setCameraManager(CameraManager.get());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(getContext(), this);

        openFlashBtn = rootView.findViewById(R.id.openFlashBtn);
        // The flash button is made non-focusable, and each click toggles the flash through
        // changeFlashMode.
        openFlashBtn.setFocusable(false);
        openFlashBtn.setFocusableInTouchMode(false);

        openFlashBtn.setOnClickListener(v -> changeFlashMode(openFlashBtn));
    }

    public void setUserVisible(boolean isVisibleToUser) {
        LogUtils.e("TirePatchScanCodeFragmentController.setUserVisible()" + isVisibleToUser);
        // The flag means "visible but waiting for creation". Example: the main fragment calls this
        // right after committing the child transaction, so created is false; the flag is stored as
        // true, and setCreated later calls checkPermission once and clears it. If already created,
        // the flag is cleared and permission is checked at once.
        if (isVisibleToUser) {
            if (created) {
                this.isVisibleToUser = false;
                checkPermission();
            } else {
                this.isVisibleToUser = true;
            }
        } else {
            // Hiding clears the flag, so a later setCreated does not request the camera.
            this.isVisibleToUser = false;
            // The camera is closed on the shared thread pool, keeping that work off the main
            // thread.
            new CloseCameraDriverDelayTask()
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected void setCreated() {
        super.setCreated();

        // The pending flag is consumed here so that a later setCreated or setUserVisible cannot
        // run checkPermission twice for one showing.
        if (created) {
            if (isVisibleToUser) {
                isVisibleToUser = false;
                checkPermission();
            }
        }
    }

    /**
     * 展示code 到界面上
     */
    @Override
    protected void writeCodeInfoToPage() {
        // Nothing is shown without a scanned bean. The code text goes through
        // removeTirePatchCodeRandomEnglish before display. validDate is treated as a unix
        // timestamp formatted as "yyyy-MM-dd HH:mm". Null license and name become empty strings,
        // while settlementPoint is appended as is.
        if (mGsonTirePatchCodeInfoBean == null) {
            return;
        }

        scanSuccessInfoView.setVisibility(View.VISIBLE);
        codeTextView.setText(StringUtils.removeTirePatchCodeRandomEnglish(mGsonTirePatchCodeInfoBean.data.code));
        expectPointTextView.setText("核销后预计获得积分" + mGsonTirePatchCodeInfoBean.data.settlementPoint);
        validTimeTextView.setText("有效期至" + RemindDateUtils.unixStampToDate(mGsonTirePatchCodeInfoBean.data.validDate,
                "yyyy-MM-dd HH:mm"));
        carNumberTextView.setText(StringUtils.nullStrToEmpty(mGsonTirePatchCodeInfoBean.data.license));
        tireNameTextView.setText(StringUtils.nullStrToEmpty(mGsonTirePatchCodeInfoBean.data.fullName));
    }

    /**
     * 把本地的图片地址设置到imageview
     *
     * @param imagePath 显示的图片地址（地址仅为本地）
     */
    @Override
    protected void setImageToView(int picType, String imagePath) {
        // picType is one of the three request codes used by the photo slots; any other value
        // leaves every view unchanged.
        switch (picType) {
            case REQUECT_CODE_TAKE_PHOTO_CAR:
                Glide.with(this)
                        .load(imagePath)
                        .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_tire_patch_scan_code_take_photo))
                        .into(carPhotoImageView);
                break;
            case REQUECT_CODE_TAKE_PHOTO_TIRE_CODE:
                Glide.with(this)
                        .load(imagePath)
                        .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_tire_patch_scan_code_take_photo))
                        .into(tireCodeImageView);
                break;
            case REQUECT_CODE_TAKE_PHOTO_TIRE_DOT:
                Glide.with(this)
                        .load(imagePath)
                        .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_tire_patch_scan_code_take_photo))
                        .into(tireDotImageView);
                break;
        }
    }

    /**
     * 移除所有的提交信息，准备重新扫码
     */
    @Override
    protected void removeAllCodeInfo() {
        // Loading an empty string into each photo view makes Glide fall back to the take-photo
        // placeholder. Only the code text is cleared; the other texts stay hidden with the panel
        // until writeCodeInfoToPage overwrites them.
        scanSuccessInfoView.setVisibility(View.GONE);
        codeTextView.setText("");
        for (ImageView photo : new ImageView[]{carPhotoImageView, tireCodeImageView, tireDotImageView}) {
            Glide.with(this)
                    .load("")
                    .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_tire_patch_scan_code_take_photo))
                    .into(photo);
        }
    }
}
