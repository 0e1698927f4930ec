/*
 * Reads tire and label codes from a camera decoder or from key input in a header field, checks
 * their format, and passes each accepted code to a subclass through checkScanedCode. onResume
 * opens the camera, when permitted, through openCameraDriver and initCamera, which builds the
 * CaptureActivityHandler that calls handleDecode; onPause closes it again. The flags
 * isCheckingCode and isConfirmingDataToServer gate both inputs so one code is checked at a time,
 * and checkingFinish reopens the gate. Optional parts add a 15-second photo hint, photo upload,
 * and PollHandler, which checks a submitted order until 30 seconds pass.
 */
package com.jalnetro.market.view.base.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.app.zxing.camera.CameraManager;
import com.google.app.zxing.decoding.CaptureActivityHandler;
import com.google.app.zxing.decoding.InactivityTimer;
import com.google.app.zxing.view.ViewfinderView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.jalnetro.market.R;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.FileUtils;
import com.jalnetro.market.common.utils.FilterStrUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.PermissionUtils;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.utils.TireCodeUtils;
import gov.lanrario.lunzi.view.CursorTextView;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.MultipartRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.bean.BaseGsonFormat;
import com.jalnetro.market.view.base.dialog.PermissionRationale;
import com.jalnetro.market.view.base.bean.BaseScanCodeSaveInstanceData;
import com.jalnetro.market.view.tire.storage.activity.TireStoragesRecordsListActivity;
import com.jalnetro.market.view.tire.warehouse.activity.TireWarehouseRecordsActivity;
import com.jalnetro.market.view.tire.warehouse.bean.GsonTireWarehouseUploadCarPhotoResponseBean;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import sp.phone.beans.CaptureActivityHandlerInteface;

/**
 * 扫码并提交界面的基类
 */
public abstract class BaseScanCodeActivity<T extends BaseAdapter> extends BaseContainEmptyViewActivity implements android.view.SurfaceHolder.Callback, CaptureActivityHandlerInteface {
    /**
     * Vibration length in milliseconds used by doVibrate for each accepted scan.
     */
    private static final long VIBRATE_DURATION = 200L;
    protected android.view.SurfaceHolder surfaceHolder;
    protected SurfaceView surfaceView;
    protected ViewfinderView viewfinderView;
    /**
     * True while the preview surface exists; surfaceCreated sets it and surfaceDestroyed clears
     * it, and openCameraDriver uses it to decide whether the camera can be opened on the existing
     * surface.
     */
    protected boolean hasSurface;
    protected InactivityTimer inactivityTimer;
    protected boolean playBeep;
    protected boolean vibrate;

    protected MediaPlayer mediaPlayer;
    protected MediaPlayer errorMediaPlayer;
    protected CursorTextView codeInputEdt;
    protected ListView codeListView;
    /**
     * Set when a code is accepted for checking and cleared by checkingFinish or by a format
     * failure; while set, handleDecode returns early and the text watcher discards complete codes.
     */
    protected boolean isCheckingCode;
    protected T adapter;
    /**
     * Decode handler bound to the open camera; it is null while the camera is closed or failed to
     * open, and restartPreviewAndDecode then does nothing.
     */
    protected CaptureActivityHandler handler;
    protected View headerView;
    protected ImageButton openFlashBtn;
    /**
     * Torch state that changeFlashMode toggles; it starts false.
     */
    private boolean isFlashOpen = false;
    protected TextView countTextView;
    protected boolean isConfirmingDataToServer;
    protected BaseScanCodeSaveInstanceData mScanCodeSaveInstanceData;
    protected String uploadedCarPhotoURL;
    protected String uploadPhotoLocalPath;//本地上传图片路径
    protected String characterSet;
    protected Double totalPrice;

    /**
     * Each message this handler receives triggers at most one status check, for the number last
     * given to setSn.
     */
    public PollHandler pollToGetResultHandler = new PollHandler(this);

    /**
     * Consulted when the photo-hint countdown ends: true shows the hint, false starts another
     * 15-second wait.
     */
    protected abstract boolean isAddedTireCountLessThanMAxCount();

    protected abstract int getMenuId();

    /**
     * Receives the server path returned after a photo upload succeeds.
     */
    protected abstract void goToSelectTireInInventoryOrDialog(String path);

    /**
     * Called from a background thread started by PollHandler, not from the main thread.
     */
    protected abstract void checkSubmittedOrderStatus(String orderSn);

    /**
     * Called by PollHandler when a message arrives 30 seconds or more after setSn.
     */
    protected abstract void onSummitPollingFailed();

    /**
     * Holds the activity weakly so a pending message does not keep a finished activity alive; once
     * the activity has been collected, messages are ignored.
     */
    public static class PollHandler extends Handler {
        private final WeakReference<BaseScanCodeActivity> mController;
        private String sn;
        private long startTime;
        private int pollDelaySeconds = 1;

        private PollHandler(BaseScanCodeActivity controller) {
            mController = new WeakReference<>(controller);
        }

        /**
         * Starts a new polling round: the delay goes back to one second and the 30-second window
         * is measured from now.
         */
        public void setSn(String sn) {
            this.sn = sn;
            pollDelaySeconds = 1;
            startTime = System.currentTimeMillis();
        }

        @Override
        public void handleMessage(Message msg) {
            BaseScanCodeActivity controller = mController.get();
            if (controller != null) {
                // The timeout is measured from setSn; a message arriving 31000 ms after it reports
                // failure and starts no thread.
                if (System.currentTimeMillis() - startTime >= 1000 * 30) {
                    controller.onSummitPollingFailed();
                } else {
                    // The wait runs on a new thread so the handler's thread is not blocked; the
                    // handler posts no follow-up message itself, so another check happens only
                    // when another message arrives.
                    Thread mThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(pollDelaySeconds * 1000L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            // The delay grows 1, 3, 5 seconds and then stays at 5, since 5 is not
                            // below 5; it is raised after the sleep, so it sets the wait for the
                            // next message.
                            if (pollDelaySeconds < 5) {
                                pollDelaySeconds = pollDelaySeconds + 2;
                            }
                            // The runnable captures controller directly, so the activity is
                            // strongly held until this check returns.
                            controller.checkSubmittedOrderStatus(sn);
                        }
                    });
                    mThread.start();
                    super.handleMessage(msg);
                }
            }
        }
    }


    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Each player is built once and only while playBeep is true; a player that failed to load is
     * left null and is tried again on the next call.
     */
    protected void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            // Play on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.scan_success);

            AudioManager mAudioManager = (AudioManager) this
                    .getSystemService(Context.AUDIO_SERVICE);
            int max = mAudioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int current = mAudioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
            // The beep follows the current music-stream level as a fraction of its maximum, so
            // level 6 of 15 plays both channels at 0.4.
            final float BEEP_VOLUME = ((float) current / (float) max);
            LogUtils.e(BEEP_VOLUME + "|" + current + "|" + max);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                // The descriptor is closed as soon as the data source is set, before prepare.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                // prepare() is synchronous, so the sound is ready to start when initBeepSound
                // returns.
                mediaPlayer.prepare();
            } catch (IOException e) {
                // A failed load leaves mediaPlayer null, and playSuccessBeepSound then plays nothing.
                mediaPlayer = null;
            }

        }
        // The error beep is built the same way, at the same volume, from its own sound.
        if (playBeep && errorMediaPlayer == null) {
            errorMediaPlayer = new MediaPlayer();
            errorMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            errorMediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.scan_error);
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            try {
                errorMediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                errorMediaPlayer.setVolume(volume, volume);
                errorMediaPlayer.prepare();
            } catch (IOException e) {
                errorMediaPlayer = null;
            }
        }
    }

    /**
     * The decode handler is stopped and dropped first, so initCamera builds a fresh one on the
     * next open; then the shared camera driver is released.
     */
    protected void closeCameraDriver() {
        LogUtils.e("closeCameraDriver");
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    /**
     * Runs from onResume, from the permission callback and from the delayed reopen task; besides
     * the camera it clears the character set, turns vibration and beeps on, and restarts the
     * photo-hint timer when the subclass uses it.
     */
    protected void openCameraDriver() {
        LogUtils.e("openCameraDriver");
        surfaceView = (SurfaceView) findViewById(R.id.sv_preview);
        surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists.
            // Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and init the camera.
            surfaceHolder.addCallback(this);
            // initCamera is also tried at once; if the surface is not ready and openDriver throws,
            // initCamera just returns and the later surfaceCreated callback opens the camera
            // instead.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            initCamera(surfaceHolder);
        }

        characterSet = null;
        vibrate = true;
        playBeep = true;
        initBeepSound();
        // Has no effect if initCamera failed and left handler null.
        restartPreviewAndDecode();
        if (isTakePhotoViewNeeded()) {
            reStartCountDownToShowGoToTakePhotoHint();//开始15秒后计时
        }
        setCodeInputTextViewRequestFocus();

    }

    @Override
    public void handleDecode(String result) {
        inactivityTimer.onActivity();
        // A decode that arrives while a code is being checked or data is being sent is dropped
        // without restarting the preview.
        if (isCheckingCode || isConfirmingDataToServer) {
            return;
        }
        // The flag is set before validation; a format error clears it again below, while an
        // accepted code leaves it set until checkingFinish runs.
        isCheckingCode = true;
        String result_sn = StringUtils.nullStrToEmpty(result);
        // A result with a slash after its first character is treated as a path-like label and only
        // the text after the last slash is checked, so "a/b/XYZ" yields "XYZ"; a lone slash at
        // index 0 falls to the plain-code branch.
        if (result_sn.lastIndexOf("/") > 0) {
            String label2D = result_sn.substring(result_sn.lastIndexOf("/") + 1);
            if (TireCodeUtils.isLabelCodeValidStrict(label2D)) {
                doVibrate();
                checkScanedCode(label2D);
                if (isTakePhotoViewNeeded()) {
                    reStartCountDownToShowGoToTakePhotoHint();//开始15秒后计时
                }
            } else {
                // A rejected code clears the input and restarts decoding so the next frame can be
                // read.
                showErrorToast("条码格式不正确");
                codeInputEdt.setText("");
                restartPreviewAndDecode();
                isCheckingCode = false;
            }

        } else {
            // Plain codes are accepted by length: 11 characters must pass the tire-code check and
            // 12 characters the label-code check; any other length is a format error.
            if (result_sn.length() == 11 && TireCodeUtils.isTireCodeValidStrict(result_sn)) {
                doVibrate();
                checkScanedCode(result_sn);
                if (isTakePhotoViewNeeded()) {
                    reStartCountDownToShowGoToTakePhotoHint();//开始15秒后计时
                }
            } else if (result_sn.length() == 12 && TireCodeUtils.isLabelCodeValidStrict(result_sn)) {
                //单独处理胎标空码序列号
                doVibrate();
                checkScanedCode(result_sn);
                if (isTakePhotoViewNeeded()) {
                    reStartCountDownToShowGoToTakePhotoHint();//开始15秒后计时
                }
            } else {
                showErrorToast("条码格式不正确");
                codeInputEdt.setText("");
                restartPreviewAndDecode();
                isCheckingCode = false;
            }
        }

    }

    /**
     * Vibrates only once openCameraDriver has set vibrate.
     */
    protected void doVibrate() {
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * A beep already playing is not restarted, so two quick results give one sound; nothing plays
     * if the player failed to load.
     */
    protected void playSuccessBeepSound() {
        if (playBeep && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    protected void playErrorBeepSound() {
        if (playBeep && errorMediaPlayer != null && !errorMediaPlayer.isPlaying()) {
            errorMediaPlayer.start();
        }
    }

    /**
     * The overrides below implement CaptureActivityHandlerInteface for the decode handler, which
     * receives this activity; they pass through to Activity or return the shared CameraManager.
     */
    @Override
    public PackageManager getPackageManager() {
        return super.getPackageManager();
    }


    @Override
    public void setIntentResult(int i, Intent intent) {
        super.setResult(i, intent);
    }


    @Override
    public void finishActivity() {
        this.finish();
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
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void startActivityFormInterface(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    protected void restartPreviewAndDecode() {
        LogUtils.e("restartPreviewAndDecode");
        if (handler != null) {
            handler.restartPreviewAndDecode();
        }
    }

    @Override
    public void surfaceCreated(android.view.SurfaceHolder holder) {

        // Only the first creation after a destroy opens the camera here.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    /**
     * An IOException or RuntimeException from opening the driver is logged and leaves handler
     * unchanged, so decoding stays off until a later call succeeds.
     */
    protected void initCamera(android.view.SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException | RuntimeException ioe) {
            ioe.printStackTrace();
            return;
        }
        // An existing handler is kept, so a second call while open creates no second handler.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, characterSet,
                    CameraManager.get());
        }
    }


    @Override
    public void surfaceChanged(android.view.SurfaceHolder holder, int format,
                               int width, int height) {

    }

    /**
     * Only the flag is cleared here; the camera itself is closed in onPause.
     */
    @Override
    public void surfaceDestroyed(android.view.SurfaceHolder holder) {
        hasSurface = false;

    }


    /**
     * 改变扫描灯
     *
     * @param open_flash
     */
    protected void changeFlashMode(ImageButton open_flash) {
        // The button image is the opposite of the state: while the light is on it shows the
        // flash-off picture, and while off the flash-on picture.
        if (isFlashOpen) {
            isFlashOpen = false;
            open_flash.setImageResource(R.drawable.camera_flash_on);
            CameraManager.get().turnOff();
        } else {
            isFlashOpen = true;
            open_flash.setImageResource(R.drawable.camera_flash_off);
            CameraManager.get().turnOn();
        }
    }

    protected void setCodeInputTextViewRequestFocus() {
        codeInputEdt.requestFocus();
        // Asking the parent to treat the field as its focused child keeps focus on it inside the
        // list header.
        codeInputEdt.getParent().requestChildFocus(codeInputEdt, codeInputEdt);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(getLayoutId());
        // Restores state only after recreation; on a first start these fields keep their defaults.
        if (savedInstanceState != null) {
            uploadedCarPhotoURL = savedInstanceState.getString("UploadedCarPhotoURL");
            // Despite the key name, the value stored is the local file path, matching
            // onSaveInstanceState.
            uploadPhotoLocalPath = savedInstanceState.getString("UploadPhotoByteArray");
            mScanCodeSaveInstanceData = (BaseScanCodeSaveInstanceData) savedInstanceState.getSerializable("CodeList");
        }


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putString("UploadedCarPhotoURL", uploadedCarPhotoURL);
        outState.putString("UploadPhotoByteArray", uploadPhotoLocalPath);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released on every pause, so onResume has to open it again.
        closeCameraDriver();
    }

    @Override
    public void onDestroy() {
        // The inactivity timer is shut down before the activity itself is destroyed.
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key first pulls focus back to the code input; Enter is then consumed so it does
        // nothing further at the activity level.
        setCodeInputTextViewRequestFocus();
        if (KeyEvent.KEYCODE_ENTER == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onToastDialogDismiss() {
        // After a toast dialog closes, the field is emptied and refocused for the next code.
        codeInputEdt.setText("");
        setCodeInputTextViewRequestFocus();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        setCodeInputTextViewRequestFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When isGoToTakePhoto is set, reopening is delayed by OpenCameraDriverDelayTask and the
        // flag is cleared; otherwise the camera opens at once, but only if the camera permission
        // is already granted.
        if (isGoToTakePhoto) {
            OpenCameraDriverDelayTask task = new OpenCameraDriverDelayTask();
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            isGoToTakePhoto = false;
        } else {
            if (hasPermissions(Manifest.permission.CAMERA)) {
                openCameraDriver();
            }
        }

    }

    /**
     * The field is filled from key events by the key listener below, and the text watcher decides
     * when a full code has been entered.
     */
    private void initInputCodeView() {
        final TextView codeInputHintTextView = (TextView) headerView.findViewById(R.id.codeInputHintTextView);
        codeInputEdt = (CursorTextView) headerView.findViewById(R.id.codeInputTextView);
        codeInputEdt.setOnClickListener(v -> setCodeInputTextViewRequestFocus());
        // Losing focus immediately requests it back, so key input keeps landing in this field.
        codeInputEdt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                LogUtils.e("CodeInputEdt.OnFocusChange.Get");
            } else {
                LogUtils.e("CodeInputEdt.OnFocusChange.Lose");
                setCodeInputTextViewRequestFocus();
            }
        });
        codeInputEdt.setFocusableInTouchMode(true);
        codeInputEdt.setCursorVisible(true);
        codeInputEdt.setLongClickable(false);
        codeInputEdt.setTextIsSelectable(false);

        codeInputEdt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The hint label is visible only while the field is empty.
                if (s.toString().length() == 0) {
                    codeInputHintTextView.setVisibility(View.VISIBLE);
                } else {
                    codeInputHintTextView.setVisibility(View.INVISIBLE);
                }

                // A trimmed 11-character valid tire code triggers a check as soon as the eleventh
                // character arrives; a 10-character entry does nothing yet.
                if (s.toString().trim().length() == 11 && TireCodeUtils.isTireCodeValidStrict(s.toString().trim())) {//支持手动输入
                    if (isTakePhotoViewNeeded()) {
                        reStartCountDownToShowGoToTakePhotoHint();//开始15秒后计时
                    }
                    if (!isCheckingCode && !isConfirmingDataToServer) {
                        // The untrimmed field text is what gets passed on.
                        checkScanedCode(codeInputEdt.getText().toString());
                    } else {
                        // A complete code entered while another check or a submission is running
                        // is discarded.
                        setCodeTextViewEmpty();
                    }

                } else if (s.toString().trim().length() == 12) {
                    // A 12-character entry that fails the label check is reported and cleared;
                    // entries of other lengths, including longer ones, are left as typed.
                    if (TireCodeUtils.isLabelCodeValidStrict(s.toString().trim())) {
                        if (isTakePhotoViewNeeded()) {
                            reStartCountDownToShowGoToTakePhotoHint();//开始15秒后计时
                        }
                        if (!isCheckingCode && !isConfirmingDataToServer) {
                            checkScanedCode(codeInputEdt.getText().toString());
                        } else {
                            setCodeTextViewEmpty();
                        }
                    } else {
                        showErrorToast("条码格式不正确");
                        // Clearing the text runs this watcher again with an empty string, which
                        // only shows the hint.
                        setCodeTextViewEmpty();
                    }

                }

            }
        });// addTextChangedListener end


        codeInputEdt.setOnKeyListener(new View.OnKeyListener() {

            @Override
            @SuppressLint("SetTextI18n")
            public boolean onKey(View arg0, int arg1, final KeyEvent event) {
                // Enter and left Shift are consumed here so they never reach the field.
                if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_SHIFT_LEFT)) {
                    return true;
                }
                // Each key is handled once, on release; its name is appended in upper case only if
                // filtering to English letters and digits leaves it unchanged, so names containing
                // other characters are dropped.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    String keyCodeName = FunctionUtils.convertKeyCodeToString(event.getKeyCode());
                    final String nameAFilter = FilterStrUtils.filterEnglishNumber(keyCodeName);
                    if (nameAFilter.equals(keyCodeName)) {
                        LogUtils.e("after:" + keyCodeName);
                        // setText runs the text watcher, which starts a check once the text
                        // reaches a valid 11- or 12-character code.
                        codeInputEdt.setText(codeInputEdt.getText().toString() + keyCodeName.toUpperCase());
                    }
                }
                // For keys other than Enter and left Shift, returning false lets further key
                // handling continue.
                return false;

            }
        });
        setCodeInputTextViewRequestFocus();
    }

    @Override
    protected void initView() {
        // Order matters: the header is inflated against the list before initScanView and
        // initInputCodeView look up views inside it, and it is added as a list header before the
        // subclass sets up its adapter.
        super.initView();
        codeListView = (ListView) findViewById(R.id.codeListLv);
        // The empty state shows until setAddedCount finds items in the adapter.
        loadedButNoData();
        headerView = LayoutInflater.from(this).inflate(R.layout.headerview_scancode, codeListView, false);
        initScanView();
        initInputCodeView();
        countTextView = (TextView) headerView.findViewById(R.id.countTextView);
        codeListView.addHeaderView(headerView);
        initAdapter();
        if (isTakePhotoViewNeeded()) {
            // The photo hint views are looked up in the activity layout, not in the header.
            initTakePhotoHintView();
        }
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        setToolbarTitle(getToolbarTitle());
        // The first toolbar child whose class name contains "ImageButton", in any case, gets a
        // listener that swallows Enter, so an Enter key event cannot activate that button.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i).getClass().getSimpleName().toLowerCase().contains("ImageButton".toLowerCase())) {
                toolbar.getChildAt(i).setOnKeyListener((v, keyCode, event) -> {
                    return event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                });
                break;
            }
        }
        // Camera and storage are asked for once; when granted, the camera driver is reopened.
        if (!hasPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.checkPermission(this, "主人，扫码功能需要权限以进行操作，请点击弹窗中的允许按钮，拒绝后将导致扫码功能无法正常使用",
                    "我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！", () -> {
                        closeCameraDriver();
                        openCameraDriver();
                    }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Returns false at the first permission not granted and true when all are granted, including
     * when called with none.
     */
    private boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    protected abstract int getLayoutId();

    /**
     * 初始化扫码视图
     */
    private void initScanView() {
        // CameraManager is initialised before any get() call here, since the view finder and later
        // camera calls use the shared instance.
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) headerView.findViewById(R.id.zxing_view);
        viewfinderView.setCameraManager(CameraManager.get());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        openFlashBtn = (ImageButton) headerView.findViewById(R.id.openFlashBtn);
        // The flash button cannot take focus, so tapping it leaves focus with the code input.
        openFlashBtn.setFocusable(false);
        openFlashBtn.setFocusableInTouchMode(false);
        openFlashBtn.setOnClickListener(v -> {
            changeFlashMode(openFlashBtn);
            setCodeInputTextViewRequestFocus();
        });
        // The listener returns true for every key, so no key acts on the button; Enter only
        // refocuses the input.
        openFlashBtn.setOnKeyListener((v, keyCode, event) -> {
            if (KeyEvent.KEYCODE_ENTER == keyCode) {
                setCodeInputTextViewRequestFocus();
            }
            return true;
        });
    }

    protected abstract String getToolbarTitle();

    protected abstract void initAdapter();

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // A menu id of 0 or less means no menu is inflated.
        if (getMenuId() > 0) {
            getMenuInflater().inflate(getMenuId(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each known item opens its record screen; every item, handled or not, is also passed to
        // super.
        switch (item.getItemId()) {
            case R.id.action_inventory_recordlist:
                Intent inventoryRecord = new Intent(this, TireWarehouseRecordsActivity.class);
                startActivity(inventoryRecord);
                break;
            case R.id.action_storage_recordlist:
                Intent storageRecord = new Intent(this, TireStoragesRecordsListActivity.class);
                startActivity(storageRecord);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setCodeTextViewEmpty() {
        codeInputEdt.setText("");
    }

    protected abstract void checkScanedCode(String code_sn);


    /**
     * Ends a check: clears the busy flag set in handleDecode, resumes decoding and empties the
     * input; until it runs, new codes from either input are ignored.
     */
    protected void checkingFinish() {
        isCheckingCode = false;
        restartPreviewAndDecode();
        setCodeTextViewEmpty();
    }

    protected CountDownTimer showGoToTakePhotoHintTimer;
    private View takePhotoHintView;
    private Button goToTakePhotoButton;
    private boolean isGoToTakePhoto;

    /**
     * When false, the photo hint views are never looked up and no hint timer is started from
     * handleDecode, the text watcher or openCameraDriver.
     */
    protected abstract boolean isTakePhotoViewNeeded();

    /**
     * Depends on initTakePhotoHintView having run, which happens only when isTakePhotoViewNeeded
     * is true.
     */
    protected void showTakePhotoHint() {
        takePhotoHintView.setVisibility(View.VISIBLE);
    }

    protected void hideTakePhotoHint() {
        takePhotoHintView.setVisibility(View.GONE);
    }

    private void initTakePhotoHintView() {
        takePhotoHintView = findViewById(R.id.takePhotoHintView);
        goToTakePhotoButton = (Button) findViewById(R.id.goToTakePhotoButton);
        ImageButton closeTakePhotoHintImageButton = (ImageButton) findViewById(R.id.closeTakePhotoHintImageButton);
        // Closing the hint starts a fresh 15-second wait, so the hint can return later.
        closeTakePhotoHintImageButton.setOnClickListener(v -> {
            takePhotoHintView.setVisibility(View.GONE);
            reStartCountDownToShowGoToTakePhotoHint();
        });
        goToTakePhotoButton.setOnClickListener(v -> {
            // The warning toast shows while the stored flag is false, with false as the default
            // when nothing is stored.
            if (!(boolean) SPUtils.get(this, SharePerferenceConstant.ALREADY_SHOWED_SCAN_CODE_GO_TO_TAKE_PHOTO_HINT.toString(), false)) {
                Toast.makeText(getApplicationContext(), "拍照轮胎条码必须清晰可见，否则会影响返利", Toast.LENGTH_LONG).show();
            }
            goToTakeTirePhoto();
            hideTakePhotoHint();
        });
    }


    /**
     * Any pending timer is cancelled first so at most one countdown runs; its interval equals its
     * length, so onTick never matters and only onFinish does.
     */
    protected void reStartCountDownToShowGoToTakePhotoHint() {
        if (showGoToTakePhotoHintTimer != null) {
            showGoToTakePhotoHintTimer.cancel();
            showGoToTakePhotoHintTimer = null;
        }
        showGoToTakePhotoHintTimer = new CountDownTimer(15000L, 15000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (isAddedTireCountLessThanMAxCount()) {
                    showTakePhotoHint();
                } else {
                    // With the tire count at its limit the hint stays hidden and the wait starts
                    // over, so the condition is checked again every 15 seconds.
                    reStartCountDownToShowGoToTakePhotoHint();
                }
            }
        };
        showGoToTakePhotoHintTimer.start();

    }

    /**
     * Cancels and forgets the pending timer; does nothing when none exists.
     */
    protected void stopCountDownToShowGoToTakePhotoHint() {
        if (showGoToTakePhotoHintTimer != null) {
            showGoToTakePhotoHintTimer.cancel();
            showGoToTakePhotoHintTimer = null;
        }
    }

    protected void goToTakeTirePhoto() {
        // Without both camera and storage permission only the settings dialog is shown and the
        // scanner camera is left as it is.
        if (!hasPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            new PermissionRationale().showSetting(this, "我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！",
                    Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        } else {
            // The scanner's camera is released and the calling thread waits 200 ms before the
            // photo screen opens the camera.
            CameraManager.get().closeDriver();

            try {
                Thread.sleep(200L);
                // Request code 10 must match the check in onActivityResult. Photos are compressed.
                PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofImage())
                        .theme(R.style.picture_default_style)
                        .compress(true)
                        .previewImage(true)
                        .forResult(10);
            } catch (Exception e) {
                // Any exception while waiting or starting the photo screen ends in this toast.
                showErrorToast("请检查APP是否获取相机及存储卡权限");
            }

        }

    }

    public void deleteUploadedImageOnTheServer(String uploadedImageURL) {
        // A blank URL sends nothing; otherwise the UTF-8 bytes of the URL are Base64-encoded and
        // sent as the fileUrl query parameter of a POST with no body.
        if (!StringUtils.isBlank(uploadedImageURL)) {
            byte[] uploadedImageURLBytes = null;
            try {
                uploadedImageURLBytes = uploadedImageURL.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (uploadedImageURLBytes != null) {
                String base64EncodedImageURL = Base64.encodeToString(uploadedImageURLBytes, android.util.Base64.DEFAULT);
                String uriStr = URLInterface.Companion.getDELETE_UPLPADED_PIC() + "?fileUrl=" + base64EncodedImageURL;
                // Both listeners are empty, so neither success nor failure changes anything on
                // this screen.
                GsonRequest<BaseGsonFormat> request = new GsonRequest<>(Request.Method.POST, uriStr, null,
                        BaseGsonFormat.class, response -> {
                }, error -> {
                });
                addRequestToRequestQueue(request);
            }
        }
    }

    /**
     * Rejects the result when the item is null, its file is missing or its file is empty; only an
     * accepted file is uploaded.
     */
    private void onPhotoReturned(LocalMedia pickedImageItem) {
        if (pickedImageItem == null) {
            showErrorToast("获取图片失败，请重试");
        } else {
            String path;
            // The compressed copy is used when the picker produced one.
            if (pickedImageItem.isCompressed()) {
                path = pickedImageItem.getCompressPath();//压缩后路径
            } else {
                path = pickedImageItem.getPath();
            }
            if (!FileUtils.isFileExist(path)) {
                showErrorToast("获取图片失败，请重试");
            } else {
                final File imageFile = new File(path);
                // A zero-length file counts as a failed capture.
                if (imageFile.length() < 1) {
                    showErrorToast("获取图片失败，请重试");
                } else {
                    uploadImage(imageFile, path);
                }
            }
        }
    }

    /**
     * The file goes in a multipart part named "file" with the file name "photo.jpg"; the loading
     * toast is shown before the request is queued and each callback stops the refreshing
     * indicator.
     */
    private void uploadImage(File imageFile, String filePath) {
        MultipartRequest<GsonTireWarehouseUploadCarPhotoResponseBean> multipartRequest = new MultipartRequest<>(URLInterface.Companion.getNATIVE_API_TIRE_STOCK_OUT_UPLOAD_CAR_PHOTO(), GsonTireWarehouseUploadCarPhotoResponseBean.class,
                response -> {
                    stopSwipeRefreshing();
                    // The path reaches the subclass only when the response data is valid and the
                    // path is not blank; every other outcome shows the upload error.
                    if (FunctionUtils.isGsonDataVaild(response, BaseScanCodeActivity.this)) {
                        if (!StringUtils.isBlank(response.path)) {
                            goToSelectTireInInventoryOrDialog(response.path);
                        } else {
                            showErrorToast("图片上传失败，请重试");
                        }
                    } else {
                        showErrorToast("图片上传失败，请重试");
                    }
                    // The local path is cleared after every response, successful or not.
                    uploadPhotoLocalPath = null;
                }, error -> {
                    stopSwipeRefreshing();
                    uploadPhotoLocalPath = null;
                    // A failed request also empties the uploaded photo URL.
                    uploadedCarPhotoURL = "";
                    showErrorToast("图片上传失败，请重试");
                });
        multipartRequest.getMultiPartEntity().addFilePart("file", imageFile, "photo.jpg");
        showLoadingToast("正在上传图片");
        addRequestToRequestQueue(multipartRequest);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes or a non-OK result are ignored here but still reach
        // super.
        if (resultCode == RESULT_OK && requestCode == 10) {
            if (data != null) {
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    // Only the first returned item is used, even if several come back.
                    onPhotoReturned(selectList.get(0));
                } else {
                    showErrorToast("请先拍照或给予相应权限");
                }
            } else {
                Toast.makeText(this, "请先拍照或给予相应权限", Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        LogUtils.e("finish");
        super.finish();
    }


    /**
     * Sleeps 200 ms off the main thread, then on the main thread closes and reopens the camera.
     */
    private class OpenCameraDriverDelayTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return "";
        }
        @Override
        protected void onPostExecute(String s) {
            LogUtils.e("onPostExecute");
            closeCameraDriver();
            openCameraDriver();
        }
    }

    /**
     * The empty or list state is chosen from the adapter's item count; a null adapter counts as
     * zero items, so the empty view shows.
     */
    public void setAddedCount(int count) {
        int itemCount = 0;
        if (adapter != null) {
            itemCount = adapter.getCount();
        }
        if (itemCount < 1) {
            loadedButNoData();
        } else {
            loadedWithData();
        }
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return null;
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_universal_list_empty;
    }

    @Override
    public String getEmptyHintText() {
        return "暂无扫码记录";
    }

}
