/*
 * Abstract base fragment for redeeming a tire-patch voucher: it scans a QR code through the zxing
 * camera classes, checks the code with the server, uploads three photos picked or shot by the
 * user, and then commits the voucher code, id and photo URLs. The camera is opened and closed
 * through 200 ms delayed AsyncTasks, started from onResume, onPause and permission callbacks.
 * Decoded text arrives in handleDecode. Each check ends in checkingFinish, which restarts
 * decoding. The flags isCheckingCode and isConfirmingDataToServer keep a code check and a commit
 * from overlapping. Subclasses render the state through setImageToView, writeCodeInfoToPage and
 * removeAllCodeInfo.
 */
package com.jalnetro.market.view.tire.installandpatch.controller;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.app.zxing.camera.CameraManager;
import com.google.app.zxing.decoding.CaptureActivityHandler;
import com.google.app.zxing.decoding.InactivityTimer;
import com.google.app.zxing.view.ViewfinderView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.jalnetro.market.R;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.FileUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.PermissionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.utils.TireCodeUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.MultipartRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.bean.BaseGsonFormat;
import com.jalnetro.market.view.base.fragment.BaseFragment;
import com.jalnetro.market.view.tire.installandpatch.bean.GsonTirePatchCodeInfoBean;
import com.jalnetro.market.view.tire.installandpatch.bean.UploadPicInfo;
import com.jalnetro.market.view.tire.warehouse.bean.GsonTireWarehouseUploadCarPhotoResponseBean;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sp.phone.beans.CaptureActivityHandlerInteface;

/**
 * Implements the surface callback and the capture-handler interface so the zxing
 * CaptureActivityHandler can reach the handler, the viewfinder, the camera manager and the host
 * activity through this fragment.
 */
public abstract class TirePatchScanCodeFragmentController extends BaseFragment implements SurfaceHolder.Callback, CaptureActivityHandlerInteface {


    /**
     * These three request codes serve both as PictureSelector result codes and as the keys that
     * uploadImage and onActivityResult use to pick which photo slot of mUploadPicInfo to fill.
     */
    public static final int REQUECT_CODE_TAKE_PHOTO_CAR = 10;
    public static final int REQUECT_CODE_TAKE_PHOTO_TIRE_CODE = 11;
    public static final int REQUECT_CODE_TAKE_PHOTO_TIRE_DOT = 12;
    /**
     * Vibration length in milliseconds, used by doVibrate.
     */
    private static final long VIBRATE_DURATION = 200L;
    /**
     * Created in initCamera once the driver opens and set to null in closeCameraDriver; while it
     * is null, restartPreviewAndDecode does nothing and no decoding runs.
     */
    protected CaptureActivityHandler handler;
    protected ViewfinderView viewfinderView;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; openCameraDriver reads it to decide
     * whether the camera can be started on the existing surface.
     */
    protected boolean hasSurface;
    /**
     * Set to true by every openCameraDriver call; doVibrate only vibrates while it is true.
     */
    protected boolean vibrate;
    /**
     * Every network callback returns early when this is null, so a response that arrives without a
     * controller changes nothing on screen.
     */
    protected TireInstallAndPatchController mController;
    /**
     * Set when a decoded string is taken for checking and cleared only by checkingFinish; while
     * true, handleDecode drops frames and doCommit refuses to run.
     */
    protected boolean isCheckingCode;
    /**
     * Holds the last voucher the server accepted; handleDecode compares its code to skip rescans,
     * doCommit reads its code and id, and a successful commit sets it back to null.
     */
    protected GsonTirePatchCodeInfoBean mGsonTirePatchCodeInfoBean;
    /**
     * Holds the car, tire-code and tire-DOT photo slots, each with its uploaded URL and local
     * path.
     */
    protected UploadPicInfo mUploadPicInfo = new UploadPicInfo();
    protected ImageButton openFlashBtn;//闪光灯开关按钮
    //是否正在提交核销
    protected boolean isConfirmingDataToServer;
    //是否可见（对用户而言）
    protected boolean isVisibleToUser;
    /**
     * Told of activity on each decoded frame and shut down in onDestroy, so it must be created
     * before the fragment is destroyed.
     */
    protected InactivityTimer inactivityTimer;
    /**
     * Kept so its isLoading flag can stop a second delayed open from being queued while one is
     * pending.
     */
    private OpenCameraDriverDelayTask mOpenCameraDriverDelayTask;
    private CloseCameraDriverDelayTask mCloseCameraDriverDelayTask;
    //闪光灯状态
    private boolean isFlashOpen = false;
    /**
     * Set after the photo picker launches so the next onResume reopens the camera directly instead
     * of asking for permission again.
     */
    private boolean isGoToTakePhoto;
    /**
     * openCameraDriver takes the holder from this view, so it must be assigned before the first
     * open.
     */
    protected SurfaceView surfaceView;
    protected SurfaceHolder surfaceHolder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Restores the voucher and photo state under the same simple-class-name keys that
        // onSaveInstanceState writes; the keys must stay in step in both methods.
        if(savedInstanceState != null){
            mUploadPicInfo =  (UploadPicInfo)savedInstanceState.getSerializable(UploadPicInfo.class.getSimpleName());
            mGsonTirePatchCodeInfoBean = (GsonTirePatchCodeInfoBean)savedInstanceState.getSerializable(GsonTirePatchCodeInfoBean.class.getSimpleName());
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(UploadPicInfo.class.getSimpleName(), mUploadPicInfo);
        outState.putSerializable(GsonTirePatchCodeInfoBean.class.getSimpleName(), mGsonTirePatchCodeInfoBean);
        super.onSaveInstanceState(outState);
    }

    /**
     * 检查权限，如果没有授权就显示提示授权的dialog
     */
    protected void checkPermission() {
        // When the fragment is detached, no permission prompt is shown and the camera stays
        // closed.
        if (getContext() == null) {
            return;
        }

        // Asks for camera and storage access with an explanatory message; only a grant runs the
        // delayed camera open.
        PermissionUtils.checkPermission(this, "主人，扫码功能需要权限以进行操作，请点击弹窗中的允许按钮，拒绝后将导致扫码功能无法正常使用", new PermissionUtils.PermissionCallbackListener() {
            @Override
            public void hasPermission() {
                doOpenCameraDriverDelayTask();
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void handleDecode(String resultStr) {
        // Decoded results are ignored entirely while there is no controller, not even the
        // inactivity timer is touched.
        if (mController == null) {
            return;
        }
        LogUtils.e("" + resultStr);
        // Every decoded frame resets the inactivity timer, including frames dropped just below.
        inactivityTimer.onActivity();
        // Frames decoded during a check or a commit are dropped without restarting the decoder;
        // checkingFinish or the commit callbacks restart it later.
        if (isCheckingCode || isConfirmingDataToServer) {
            return;
        }
        // Scanning the voucher that is already loaded only resumes decoding and sends no request.
        if (mGsonTirePatchCodeInfoBean != null && mGsonTirePatchCodeInfoBean.data.code.equals(resultStr)){
            restartPreviewAndDecode();
            return;
        }
        // The flag is raised before validation so that even the error-dialog path blocks decoding
        // until the dialog's dismiss calls checkingFinish.
        isCheckingCode = true;
        // A null result becomes an empty string, which then fails the length test and shows the
        // error dialog.
        resultStr = StringUtils.nullStrToEmpty(resultStr);
        // The code must be exactly 15 characters and pass the strict check; a 14-character string,
        // for example, goes straight to the error dialog without a request.
        if (resultStr.length() != 15 || !TireCodeUtils.isTirePatchQRCodeValidStrict(resultStr)) {
            showTirePatchCodeErrorDialog("请扫描正确的补胎券");
            return;
        }
        // Vibrates only after the code passes the local checks, just before the server check.
        doVibrate();

        checkScanedCode(resultStr);
    }

    protected void checkScanedCode(String code) {
        // Sends the scanned code as the single "code" parameter.
        Map<String, String> params = new HashMap<>(1);
        params.put("code", code);
        GsonRequest<GsonTirePatchCodeInfoBean> request = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_TIRE_PATCH_CODE_INFO(), params, GsonTirePatchCodeInfoBean.class, new Response.Listener<GsonTirePatchCodeInfoBean>() {
            @Override
            public void onResponse(GsonTirePatchCodeInfoBean gsonTirePatchCodeInfoBean) {
                if (mController == null) {
                    return;
                }
                // The spinner is stopped for every response, valid or not, before the body is
                // examined.
                mController.stopSwipeRefreshing();

                // An empty response shows a load error and releases the scan lock so scanning can
                // go on.
                if (gsonTirePatchCodeInfoBean == null) {
                    mController.showLoadError();
                    checkingFinish();
                    return;
                }

                // A valid answer is stored and rendered by the subclass, then scanning resumes.
                // Otherwise a dialog shows the server message, or the default text when the
                // message is blank, and dismissing it releases the lock.
                if (FunctionUtils.isGsonDataVaildWithoutShowError(gsonTirePatchCodeInfoBean, mController)) {
                    mGsonTirePatchCodeInfoBean = gsonTirePatchCodeInfoBean;
                    writeCodeInfoToPage();
                    checkingFinish();
                } else {
                    showTirePatchCodeErrorDialog(StringUtils.isBlank(gsonTirePatchCodeInfoBean.message) ? "请扫描正确的补胎券" : gsonTirePatchCodeInfoBean.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (mController == null) {
                    return;
                }
                // A network failure reports the error and releases the scan lock at once, with no
                // dialog.
                mController.showLoadError();
                checkingFinish();
            }
        });

        if (mController == null) {
            return;
        }
        // The loading toast goes up just before the request is queued.
        mController.showLoadingToast("正在校验补胎券有效状态");
        mController.addRequestToRequestQueue(request);
    }

    /**
     * Builds a message dialog with a single confirm button. Only its onDismiss handler does work:
     * it calls checkingFinish so decoding resumes once the dialog goes away.
     */
    private void showTirePatchCodeErrorDialog(String msg) {
        IosThemeDialog dialog = new IosThemeDialog(getContext());
        dialog.titleNeedShow(false).contentString(msg).contentNeedShow(true).positiveString("确定").positiveNeedShow(true)
                .negativeNeedShow(false).setListener(new IosThemeDialog.OnDialogStateListener() {
            @Override
            public void onPositiveClick(IosThemeDialog IosThemeDialog) {

            }

            @Override
            public void onNegativeClick(IosThemeDialog IosThemeDialog) {

            }

            @Override
            public void onDismiss(IosThemeDialog iosThemeDialog) {
                checkingFinish();
            }
        }).build().show();
    }

    @Override
    public void onPause() {

        super.onPause();
        // The camera is released through the delayed task rather than directly.
        doCloseCameraDriverDelayTask();
    }

    @Override
    public void onDestroy() {
        // Assumes inactivityTimer was set up earlier in the lifecycle.
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("TirePatchScanCodeFragmentController.onResume()");
        // Coming back from the photo picker, the camera reopens without a permission check. The
        // flag is cleared so the next resume goes through the permission path again.
        if(isGoToTakePhoto){
            doOpenCameraDriverDelayTask();
            isGoToTakePhoto = false;
            return ;
        }

        if (getContext() == null) {
            return;
        }

        // On a normal resume only the camera permission is checked before the delayed open.
        PermissionUtils.checkPermission(this, new PermissionUtils.PermissionCallbackListener() {
            @Override
            public void hasPermission() {
                doOpenCameraDriverDelayTask();
            }
        }, Manifest.permission.CAMERA);
    }


    /**
     * Stops the decode handler synchronously before closing the driver, so the decode loop is not
     * left using a closed camera. Clearing the field makes restartPreviewAndDecode a no-op until
     * initCamera builds a new handler.
     */
    protected void closeCameraDriver() {
        LogUtils.e("closeCameraDriver");
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    protected void openCameraDriver() {
        LogUtils.e("openCameraDriver");
        // Needs surfaceView to be assigned already.
        surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // activity在paused时但不会stopped,因此surface仍旧存在；
            // surfaceCreated()不会调用，因此在这里初始化camera
            initCamera(surfaceHolder);
        } else {
            // 重置callback，等待surfaceCreated()来初始化camera
            surfaceHolder.addCallback(this);
            // On this path the camera is started at once as well, and surfaceCreated calls
            // initCamera again once the surface appears. The handler check in initCamera then
            // keeps a single handler.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            initCamera(surfaceHolder);
        }
        // Vibration is enabled and decoding restarted; if initCamera failed, the handler is still
        // null and the restart does nothing.
        vibrate = true;
        restartPreviewAndDecode();
    }

    protected void initCamera(SurfaceHolder surfaceHolder) {
        // A failure to open the driver is only logged. The method returns with the handler unset,
        // so the scanner stays idle until the next open attempt.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }
        // An existing handler is reused, so repeated calls create at most one.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, null, CameraManager.get());
        }
    }

    protected void doVibrate() {
        if (vibrate) {
            // Needs an attached activity to get the vibrator service.
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first creation after a destroy starts the camera.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    /**
     * 切换闪光灯模式
     *
     * @param button 点击的按钮
     */
    protected void changeFlashMode(ImageButton button) {
        // The button icon shows the action the next tap will take: turning the flash off shows the
        // flash-on icon, and turning it on shows the flash-off icon.
        if (isFlashOpen) {//如果有灯光就关闭
            isFlashOpen = false;
            button.setImageResource(R.drawable.camera_flash_on);
            CameraManager.get().turnOff();
        } else {//如果是关闭，就打开
            isFlashOpen = true;
            button.setImageResource(R.drawable.camera_flash_off);
            CameraManager.get().turnOn();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // After this, openCameraDriver takes the callback path and waits for a new surface.
        hasSurface = false;
    }

    @Override
    public Handler getHandler() {
        // May return null between closeCameraDriver and the next successful initCamera.
        return handler;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public CameraManager getCameraManager() {
        return CameraManager.get();
    }

    @Override
    public PackageManager getPackageManager() {
        // This method and the activity helpers below need the fragment to be attached.
        return getActivity().getPackageManager();
    }

    @Override
    public void setIntentResult(int resultCode, Intent data) {
        getActivity().setResult(resultCode, data);
    }

    @Override
    public void finishActivity() {
        getActivity().finish();
    }

    @Override
    public void startActivityFormInterface(Intent data) {
        startActivity(data);
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Creates a task if none exists and returns if one is still pending. Otherwise it replaces the
     * task with a fresh one, because an AsyncTask instance can execute only once. The task runs on
     * the thread-pool executor, so it is not queued behind serial tasks.
     */
    private void doOpenCameraDriverDelayTask() {
        if (mOpenCameraDriverDelayTask == null) {
            mOpenCameraDriverDelayTask = new OpenCameraDriverDelayTask();
        }

        if (mOpenCameraDriverDelayTask.isLoading) {
            return;
        }

        mOpenCameraDriverDelayTask = new OpenCameraDriverDelayTask();
        mOpenCameraDriverDelayTask.executeOnExecutor(OpenCameraDriverDelayTask.THREAD_POOL_EXECUTOR, new String[]{});
    }


    /**
     * Uses the same pattern as the open task. The executor is the shared AsyncTask pool, reached
     * here through the subclass name. The open and close tasks do not wait for each other, so
     * after a quick pause and resume the camera state depends on which onPostExecute runs last.
     */
    private void doCloseCameraDriverDelayTask() {
        LogUtils.e("doCloseCameraDriverDelayTask");
        if (mCloseCameraDriverDelayTask == null) {
            mCloseCameraDriverDelayTask = new CloseCameraDriverDelayTask();
        }

        if (mCloseCameraDriverDelayTask.isLoading) {
            return;
        }

        mCloseCameraDriverDelayTask = new CloseCameraDriverDelayTask();
        mCloseCameraDriverDelayTask.executeOnExecutor(OpenCameraDriverDelayTask.THREAD_POOL_EXECUTOR, new String[]{});
    }

    /**
     * Waits 200 ms off the main thread, then releases the camera on the main thread in
     * onPostExecute.
     */
    public class CloseCameraDriverDelayTask extends AsyncTask<String, String, String> {

        public boolean isLoading;

        @Override
        protected String doInBackground(String... params) {
            // The flag is cleared in onPostExecute or onCancelled, whichever ends the task.
            isLoading = true;
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The returned string is not used; the task exists only for the delay.
            return "";
        }


        @Override
        protected void onPostExecute(String result) {
            LogUtils.e("onPostExecute");
            closeCameraDriver();
            this.isLoading = false;
        }


        @Override
        protected void onCancelled() {
            super.onCancelled();
            isLoading = false;
        }
    }


    /**
     * Same delay as the close task, but it reopens the camera after the wait.
     */
    private class OpenCameraDriverDelayTask extends AsyncTask<String, String, String> {

        public boolean isLoading;

        @Override
        protected String doInBackground(String... params) {
            isLoading = true;
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return "";
        }


        @Override
        protected void onPostExecute(String result) {
            LogUtils.e("onPostExecute");
            // Closes first so the reopen starts from a released camera and a null handler, which
            // makes initCamera build a new handler.
            closeCameraDriver();
            openCameraDriver();
            this.isLoading = false;
        }


        @Override
        protected void onCancelled() {
            super.onCancelled();
            isLoading = false;
        }
    }

    /**
     * Uses the compressed path when the picker produced one. It checks that the file exists and is
     * not empty, showing the same retry toast on each failure, and only then uploads.
     */
    private void onPhotoReturned(int requestCode, LocalMedia localMedia) {
        if (mController == null) {
            return;
        }

        if (localMedia == null) {
            mController.showErrorToast("获取图片失败，请重试");
            return;
        }

        String filePath;
        if (localMedia.isCompressed()) {
            filePath = localMedia.getCompressPath();
        } else {
            filePath = localMedia.getPath();
        }

        if (!FileUtils.isFileExist(filePath)) {
            mController.showErrorToast("获取图片失败，请重试");
            return;
        }

        File file = new File(filePath);
        // A zero-byte file counts as a failed capture.
        if (file.length() < 1) {
            mController.showErrorToast("获取图片失败，请重试");
            return;
        }

        uploadImage(requestCode, file, filePath);
    }

    /**
     * Safe to call while the camera is closed: with no handler it only logs.
     */
    protected void restartPreviewAndDecode() {
        LogUtils.e("restartPreviewAndDecode");
        if (handler != null) {
            handler.restartPreviewAndDecode();
        }
    }


    /**
     * The only place isCheckingCode is cleared; every check path, including the error dialog's
     * dismiss, ends here.
     */
    protected void checkingFinish() {
        isCheckingCode = false;
        restartPreviewAndDecode();
    }

    /**
     * Closes the camera directly, then sleeps 200 ms on the calling thread before opening the
     * picker. The picker is single-select, compresses, and offers a camera button; thumbnails are
     * a third of the screen width, so 1080 px gives 360 px. isGoToTakePhoto is set only when the
     * launch does not throw, and any exception shows the permission toast instead.
     */
    protected void goToTakePhoto(int requestCode) {
        closeCameraDriver();
        try {
            Thread.sleep(200L);
            int screenWidth = DensityUtils.getXPixels(getActivity());
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)//主题设置
                    .maxSelectNum(1)// 最大图片选择数量
                    .imageSpanCount(3)// 每行3张图片
                    .glideOverride(screenWidth / 3, screenWidth / 3)// x,y轴输出大小
                    .selectionMode(PictureConfig.SINGLE)// 单选
                    .compress(true)// 是否压缩
                    .isGif(false)
                    .openClickSound(true)
                    .isZoomAnim(true)
                    .isCamera(true)// 是否显示拍照按钮
                    .previewImage(true)// 是否可预览图片
                    .previewImage(true)
                    .previewVideo(false)
                    .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                    .enablePreviewAudio(false)
                    .forResult(requestCode);//结果回调onActivityResult code
            isGoToTakePhoto = true;
        } catch (Exception e) {
            if (mController == null) {
                return;
            }
            mController.showErrorToast("请检查APP是否获取相机及存储卡权限");
        }
    }

    /**
     * 请求服务器删除已经上传的图片
     *
     * @param localUrl 图片URL，会将其转换为UTF-8编码的base64
     */
    public void deleteUploadedImageOnTheServer(String localUrl) {
        // A slot that never had an upload has a blank URL, and nothing is sent for it.
        if (StringUtils.isBlank(localUrl)) {
            return;
        }
        byte[] urlBytes = null;
        try {
            // UTF-8 is supported on every Java platform, so the null check below is only reached
            // if encoding somehow fails.
            urlBytes = localUrl.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        if (urlBytes == null) {
            return;
        }

        // The UTF-8 bytes are Base64-encoded with default flags and appended as the fileUrl query
        // parameter of a POST with no body parameters.
        String url = URLInterface.Companion.getDELETE_UPLPADED_PIC() + "?fileUrl=" + Base64.encodeToString(urlBytes, Base64.DEFAULT);
        // Fire-and-forget: both the response and any error are ignored.
        GsonRequest<BaseGsonFormat> request = new GsonRequest<>(Request.Method.POST, url, null, BaseGsonFormat.class, new Response.Listener<BaseGsonFormat>() {
            @Override
            public void onResponse(BaseGsonFormat baseGsonFormat) {
                //这里不用管返回
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });

        if (mController == null) {
            return;
        }
        mController.addRequestToRequestQueue(request);
    }


    /**
     * On a valid response with a non-blank path, the old server image of the matching slot is
     * deleted, the new URL and local path are stored, and the subclass shows the photo. Any other
     * response leaves the slot unchanged and shows an error toast. A network error instead resets
     * the slot to an empty record without asking the server to delete anything.
     */
    private void uploadImage(final int requestCode, File file, final String filePath) {
        Response.Listener<GsonTireWarehouseUploadCarPhotoResponseBean> listener = new Response.Listener<GsonTireWarehouseUploadCarPhotoResponseBean>() {
            @Override
            public void onResponse(GsonTireWarehouseUploadCarPhotoResponseBean gsonTireWarehouseUploadCarPhotoResponseBean) {
                if (mController == null) {
                    return;
                }
                mController.stopSwipeRefreshing();
                if (FunctionUtils.isGsonDataVaild(gsonTireWarehouseUploadCarPhotoResponseBean, getContext())) {
                    if (!StringUtils.isBlank(gsonTireWarehouseUploadCarPhotoResponseBean.path)) {
                        // Only the three photo request codes reach here, because onActivityResult
                        // filters for them.
                        switch (requestCode) {
                            case REQUECT_CODE_TAKE_PHOTO_CAR:
                                deleteUploadedImageOnTheServer(mUploadPicInfo.carPhoto.uploadedPhotoURL);
                                mUploadPicInfo.carPhoto.uploadedPhotoURL = gsonTireWarehouseUploadCarPhotoResponseBean.path;
                                mUploadPicInfo.carPhoto.uploadPhotoLocalPath = filePath;
                                break;
                            case REQUECT_CODE_TAKE_PHOTO_TIRE_CODE:
                                deleteUploadedImageOnTheServer(mUploadPicInfo.tireCodePhoto.uploadedPhotoURL);
                                mUploadPicInfo.tireCodePhoto.uploadedPhotoURL = gsonTireWarehouseUploadCarPhotoResponseBean.path;
                                mUploadPicInfo.tireCodePhoto.uploadPhotoLocalPath = filePath;
                                break;
                            case REQUECT_CODE_TAKE_PHOTO_TIRE_DOT:
                                deleteUploadedImageOnTheServer(mUploadPicInfo.tireDotPhoto.uploadedPhotoURL);
                                mUploadPicInfo.tireDotPhoto.uploadedPhotoURL = gsonTireWarehouseUploadCarPhotoResponseBean.path;
                                mUploadPicInfo.tireDotPhoto.uploadPhotoLocalPath = filePath;
                                break;
                        }

                        setImageToView(requestCode, filePath);
                        return;
                    }
                }
                mController.showErrorToast("图片上传失败，请重试");
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (mController == null) {
                    return;
                }
                mController.stopSwipeRefreshing();
                switch (requestCode) {
                    case REQUECT_CODE_TAKE_PHOTO_CAR:
                        mUploadPicInfo.carPhoto = new UploadPicInfo.Data();
                        break;
                    case REQUECT_CODE_TAKE_PHOTO_TIRE_CODE:
                        mUploadPicInfo.tireCodePhoto = new UploadPicInfo.Data();
                        break;
                    case REQUECT_CODE_TAKE_PHOTO_TIRE_DOT:
                        mUploadPicInfo.tireDotPhoto = new UploadPicInfo.Data();
                        break;
                }
                mController.showErrorToast("图片上传失败，请重试");
            }
        };
        MultipartRequest<GsonTireWarehouseUploadCarPhotoResponseBean> multipartRequest = new MultipartRequest<GsonTireWarehouseUploadCarPhotoResponseBean>(URLInterface.Companion.getNATIVE_API_TIRE_STOCK_OUT_UPLOAD_CAR_PHOTO(), GsonTireWarehouseUploadCarPhotoResponseBean.class, listener, errorListener);

        if (mController == null) {
            return;
        }
        // The image is sent as the multipart field "file" with a fixed file name.
        multipartRequest.getMultiPartEntity().addFilePart("file", file, "lanrario.jpg");

        // The loading toast goes up just before the upload is queued.
        mController.showLoadingToast("正在上传图片");
        mController.addRequestToRequestQueue(multipartRequest);
    }

    protected abstract void setImageToView(int requestCode, String localPhotoPath);

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent imageReturnedIntent) {
        //结果回调
        if (resultCode == Activity.RESULT_OK && (requestCode == REQUECT_CODE_TAKE_PHOTO_CAR || requestCode == REQUECT_CODE_TAKE_PHOTO_TIRE_CODE || requestCode == REQUECT_CODE_TAKE_PHOTO_TIRE_DOT)) {
            if (imageReturnedIntent != null) {
                List<LocalMedia> cameraFiles = PictureSelector.obtainMultipleResult(imageReturnedIntent);
                if (cameraFiles != null && cameraFiles.size() > 0) {
                    // The picker is single-select, so only the first entry is used.
                    onPhotoReturned(requestCode, cameraFiles.get(0));
                } else {
                    if (mController == null) {
                        return;
                    }
                    mController.showErrorToast("请先拍照或给予相应权限");
                }
            } else {
                // A missing intent is reported with a plain Toast, which does not depend on the
                // controller.
                Toast.makeText(getContext(), "请先拍照或给予相应权限", Toast.LENGTH_SHORT).show();
            }
        }

        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }

    protected void doCommit() {
        // Does nothing while a scan check or an earlier commit is in progress. A voucher must
        // already be loaded, because its code and id are read without a null check.
        if (isConfirmingDataToServer || isCheckingCode) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("code", mGsonTirePatchCodeInfoBean.data.code);
        params.put("id", String.valueOf(mGsonTirePatchCodeInfoBean.data.id));
        // Joins the three uploaded URLs with commas in a fixed order: car photo, tire code, then
        // tire DOT.
        params.put("photo", mUploadPicInfo.carPhoto.uploadedPhotoURL + "," + mUploadPicInfo.tireCodePhoto.uploadedPhotoURL + "," + mUploadPicInfo.tireDotPhoto.uploadedPhotoURL);

        GsonRequest<BaseGsonFormat> request = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_TIRE_PATCH_CODE_COMMIT(), params, BaseGsonFormat.class, new Response.Listener<BaseGsonFormat>() {
            @Override
            public void onResponse(BaseGsonFormat gsonFormat) {
                // The commit flag is cleared and decoding resumed before the controller check, so
                // the scanner recovers even when no controller is left.
                isConfirmingDataToServer = false;
                restartPreviewAndDecode();
                if (mController == null) {
                    return;
                }
                mController.stopSwipeRefreshing();
                // On success the voucher and photo state are reset and the subclass clears the
                // page, leaving the screen ready for the next voucher.
                if (FunctionUtils.isGsonDataVaild(gsonFormat, mController)) {
                    mController.showSuccessToast("核销成功", false);
                    mGsonTirePatchCodeInfoBean = null;
                    mUploadPicInfo = new UploadPicInfo();
                    removeAllCodeInfo();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error the voucher and photos are kept, so the user can commit
                // again.
                isConfirmingDataToServer = false;
                restartPreviewAndDecode();
                if (mController == null) {
                    return;
                }
                mController.showLoadError();
            }
        });

        if (mController == null) {
            return;
        }
        // The flag is raised only once the request will really be queued, so the early return
        // above leaves it false.
        isConfirmingDataToServer = true;
        mController.showLoadingToast("正在提交核销");
        mController.addRequestToRequestQueue(request);
    }

    /**
     * Called after a successful commit to clear the voucher and photo views.
     */
    protected abstract void removeAllCodeInfo();

    /**
     * Called when the server accepts a scanned code, with mGsonTirePatchCodeInfoBean already
     * updated.
     */
    protected abstract void writeCodeInfoToPage();
}
