/*
 * Full-screen camera screen for licence plate recognition built on the kernal plateid library.
 * onCreate configures the window and measures the screen; onResume creates a CameraManager and
 * builds the preview surface, viewfinder overlay and button layer in code, sized as fractions of
 * the screen. The library calls startAnim, which posts to a handler that animates the viewfinder,
 * and getResultFinish, which returns the first recognized plate, the picture path and the
 * direction to the caller through setResult. onStop detaches the surface and onDestroy releases
 * the camera.
 */
package com.jalnetro.market.activity.scan.carplate;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.kernal.permission.PlateBaseActivity;
import com.kernal.plateid.CoreSetup;
import com.kernal.plateid.R;
import com.kernal.plateid.controller.CameraManager;
import com.kernal.plateid.controller.CommonTools;
import com.kernal.plateid.interfaces.ScanCallback;
import com.kernal.plateid.view.PlateidSurfaceView;
import com.jalnetro.market.activity.scan.carplate.view.ViewfinderView;

public class JalnetroPlateIdCameraActivity extends PlateBaseActivity implements OnClickListener, OnSeekBarChangeListener, ScanCallback {
    /**
     * Screen size in pixels, read in onCreate; every button size and margin in initView is scaled
     * from it.
     */
    private Point srcPoint;
    private PlateidSurfaceView mSurfaceView;
    private CameraManager cameraManager;
    private ImageView backBtn;
    private ImageView flashBtn;
    private ImageView takePicBtn;
    /**
     * Only written in onProgressChanged.
     */
    private int recordProgress = 0;
    /**
     * Camera is the only permission reported through getPermissions.
     */
    private String[] PERMISSION = new String[]{Manifest.permission.CAMERA};
    ViewfinderView myView;
    private CommonTools commonTools;
    /**
     * Reused for all three buttons, but each button gets a newly built params object, so earlier
     * buttons keep their own layout.
     */
    RelativeLayout.LayoutParams prameLayoutPm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // setTranslucentStatus below sets the decor view's system UI visibility again, replacing
        // this value on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        //设置状态栏透明
        setTranslucentStatus(this);

        commonTools = new CommonTools();
        srcPoint = commonTools.getScreenSize(this);
    }

    void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        // On API 21+ the status bar is drawn transparent with the content laid out behind it;
        // KitKat falls back to the translucent-status flag; older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        View decorView = getWindow().getDecorView();
        commonTools.hiddenVirtualButtons(decorView);
        //初始化摄像头
        cameraManager = new CameraManager(this);
        initView();
    }

    /**
     * startAnim sends message 1 here so the viewfinder animation runs on the thread that owns the
     * handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                commonTools.myViewScaleAnimation(myView);
            }
        }
    };

    public void initView() {
        // Precondition: the starting intent must carry a CoreSetup under "coreSetup", because the
        // next lines read its fields.
        CoreSetup core = (CoreSetup) getIntent().getSerializableExtra("coreSetup");

        mSurfaceView = new PlateidSurfaceView(this, this, srcPoint, cameraManager, core);
        myView = new ViewfinderView(this, srcPoint, true, core.takePicMode);

        //返回按钮
        backBtn = new ImageView(this);
        backBtn.setImageResource(R.mipmap.back_btn);
        backBtn.setOnClickListener(this);
        RelativeLayout buttonLayout = new RelativeLayout(this);
        // Buttons are 12% of the screen width: on a 1080 px wide screen, 1080 * 0.12 = 129.6
        // truncates to 129 px, and the 7% margins become 75 px.
        prameLayoutPm = new RelativeLayout.LayoutParams((int) (srcPoint.x * 0.12), (int) (srcPoint.x * 0.12));
        prameLayoutPm.leftMargin = (int) (srcPoint.x * 0.07);
        prameLayoutPm.topMargin = (int) (srcPoint.x * 0.07);
        backBtn.setLayoutParams(prameLayoutPm);
        buttonLayout.addView(backBtn);

        //闪光灯
        flashBtn = new ImageView(this);
        flashBtn.setImageResource(R.mipmap.flashbtn_on);
        flashBtn.setOnClickListener(this);
        prameLayoutPm = new RelativeLayout.LayoutParams((int) (srcPoint.x * 0.12), (int) (srcPoint.x * 0.12));
        prameLayoutPm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        prameLayoutPm.rightMargin = (int) (srcPoint.x * 0.07);
        prameLayoutPm.topMargin = (int) (srcPoint.x * 0.07);
        flashBtn.setLayoutParams(prameLayoutPm);
        buttonLayout.addView(flashBtn);

        takePicBtn = new ImageView(this);
        takePicBtn.setImageResource(com.jalnetro.plugins.original.R.drawable.ic_take_ocr_special);
        takePicBtn.setOnClickListener(this);
        // The capture button is 15% of the width (162 px on a 1080 px screen), and its bottom
        // margin is 7% of the height.
        prameLayoutPm = new RelativeLayout.LayoutParams((int) (srcPoint.x * 0.15), (int) (srcPoint.x * 0.15));
        prameLayoutPm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        prameLayoutPm.addRule(RelativeLayout.CENTER_HORIZONTAL);
        prameLayoutPm.bottomMargin = (int) (srcPoint.y * 0.07);
        takePicBtn.setLayoutParams(prameLayoutPm);
        buttonLayout.addView(takePicBtn);

        // The order of addition sets the stacking: the preview at the bottom, the viewfinder over
        // it, and the buttons on top.
        this.addContentView(mSurfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.addContentView(myView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.addContentView(buttonLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The capture button is shown only in take-picture mode.
        if (!core.takePicMode) {
            takePicBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void startAnim() {
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void getResultFinish(Activity activity, String[] license, int direction, String picPath) {
        Intent intent = new Intent();
        String LicenseNum = "";
        // Only the first recognized plate is returned; the result is an empty string when the
        // array is null or empty.
        if (license != null && license.length > 0) {
            LicenseNum = license[0];
        }
        intent.putExtra("RecogResult", LicenseNum);
        intent.putExtra("savePicturePath", picPath);
        intent.putExtra("screenDirection", direction);
        //要返回的数据绑定到intent后调用setResult（）返回给调用的Activity
        activity.setResult(RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            this.finish();
        } else if (v == flashBtn) {
            mSurfaceView.controlFlash();
        } else if (v == takePicBtn) {
            // Asks the surface to capture the current frame.
            mSurfaceView.isTakePicOnclick(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen directly; other keys return false without calling super, so
        // they are reported as unhandled.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            this.finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null checks cover a destroy that happens before onResume has created these objects.
        if (null != cameraManager)
            cameraManager.removeCamera();
        if (mSurfaceView != null)
            mSurfaceView.destory();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        recordProgress = progress;
        // The focus length scales the camera's focus value by the progress; for example, a
        // progress of 0 gives a focus length of 0.
        cameraManager.setFocusLength((int) (cameraManager.getFocus() * progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    //权限检测
    @Override
    public String[] getPermissions() {
        return PERMISSION;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes the surface from its parent so the next onResume can add a fresh one.
        if (mSurfaceView != null)
            ((ViewGroup) mSurfaceView.getParent()).removeView(mSurfaceView);
    }
}
