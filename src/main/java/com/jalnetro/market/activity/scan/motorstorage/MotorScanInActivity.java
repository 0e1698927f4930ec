/*
 * Screen that collects codes, either read by a ZBar camera view or entered into a code input
 * field, lists them, and uploads them through its presenter. afterCreate sets up the scan box
 * first, then builds the presenter from the launching intent, then binds views, and only then
 * calls the presenter's init. That order matters because initView reads the presenter's list
 * adapter and init runs once every view field is bound. The presenter reports back through the
 * view interface to refresh the count, clear the input and show upload outcomes. The caller gets
 * RESULT_CANCELED on close or back, or RESULT_OK, optionally with a jumpScanInHistory or
 * jumpCouponList extra.
 */
package com.jalnetro.market.activity.scan.motorstorage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jalnetro.market.activity.scan.motorstorage.bean.MotorScanInCodeStatusBean;
import com.jalnetro.market.activity.scan.motorstorage.bean.MotorScanInResultBean;
import com.jalnetro.market.activity.scan.motorstorage.presenter.MotorScanInActivityPresenter;
import com.jalnetro.market.activity.scan.motorstorage.view.MotorScanInActivityView;
import com.jalnetro.market.base.BaseActivity;
import com.jalnetro.market.base.utils.StatusBarWindowUtils;
import com.jalnetro.market.base.utils.StringUtils;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.plugins.original.R;

import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.base.utils.StringUtils;
import com.jalnetro.market.common.utils.ToastUtils;
import gov.lanrario.lunzi.view.CursorTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 电动车扫码入库
 **/
public class MotorScanInActivity extends BaseActivity<MotorScanInActivityPresenter> implements MotorScanInActivityView {

    private ZBarView mZBarView;
    private RelativeLayout mainView;
    private ImageButton backImageButton;
    private ImageButton openFlashBtn;
    /**
     * Code input field that most handlers send focus back to; the presenter reaches it through
     * getCursorTextView.
     */
    private CursorTextView mCodeInputEditText;
    private ListView mListView;
    private TextView countTextView;
    private TextView historyTextView;

    private Button confirmButton;

    @Override
    public CursorTextView getCursorTextView() {
        return mCodeInputEditText;
    }

    @Override
    public ZBarView getZBarView() {
        return mZBarView;
    }

    @Override
    public ImageButton getFlashControlImageButton() {
        return openFlashBtn;
    }

    @Override
    public void setCodeInputTextViewRequestFocus() {
        // Asking the parent to bring the child into view, as well as focusing it, pulls focus back
        // even after it has moved to a button or the list.
        mCodeInputEditText.requestFocus();
        mCodeInputEditText.getParent().requestChildFocus(mCodeInputEditText, mCodeInputEditText);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_motor_scan_in;
    }

    @Override
    public void beforeCreate(Bundle savedInstanceState) {
        super.beforeCreate(savedInstanceState);
        // The window is made translucent and kept awake while scanning, and the status bar is made
        // translucent so that the layout can draw beneath it.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持屏幕常亮
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR only exists from API 23, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        StatusBarWindowUtils.setTranslucentStatus(this);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The ZBar view is bound before the presenter exists, so getZBarView already returns it
        // while the presenter is built and initialised.
        initZBarView();
        mPresenter = new MotorScanInActivityPresenter(this, getIntent());
        initView();
        mPresenter.init();
    }

    private void removeEnterKeyListener(View view) {
        // Returning true consumes both the down and the up event for Enter, so the view never acts
        // on it; every other key returns false and is handled normally.
        view.setOnKeyListener((v, keyCode, event) -> event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
    }

    @Override
    public void initView() {
        mainView = (RelativeLayout) findViewById(R.id.main_view);
        FrameLayout.LayoutParams mainViewLayoutParams = (FrameLayout.LayoutParams) mainView.getLayoutParams();
        // Pushes the content down by the status bar height, because beforeCreate made the status
        // bar translucent and the layout would otherwise start under it.
        mainViewLayoutParams.topMargin = getStatusBarHeight();
        mainView.setLayoutParams(mainViewLayoutParams);

        backImageButton = (ImageButton) findViewById(R.id.close_btn);
        backImageButton.setOnClickListener(view -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
        historyTextView = (TextView) findViewById(R.id.action_history);
        // Clicks are throttled to the first one in any 4 seconds and disposed of on DESTROY; the
        // result tells the caller to open the history.
        RxView.clicks(historyTextView)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(4, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    Intent intent = new Intent();
                    intent.putExtra("jumpScanInHistory", true);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                });
        confirmButton = (Button) findViewById(R.id.confirm_btn);

        openFlashBtn = (ImageButton) findViewById(R.id.open_flash_ib);

        // A 2 second throttle keeps rapid taps from toggling the flash repeatedly; focus goes back
        // to the code input after each toggle.
        RxView.clicks(openFlashBtn)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    mPresenter.changeFlashMode();
                    setCodeInputTextViewRequestFocus();
                });
        openFlashBtn.setOnKeyListener((view, keyCode, event) -> {
            if (KeyEvent.KEYCODE_ENTER == keyCode) {
                setCodeInputTextViewRequestFocus();
            }

            return true;
        });
        // These views swallow Enter, so an Enter arriving at them does not trigger them.
        removeEnterKeyListener(backImageButton);
        removeEnterKeyListener(historyTextView);
        removeEnterKeyListener(openFlashBtn);


        mCodeInputEditText = (CursorTextView) findViewById(R.id.code_input_edittext);

        mListView = (ListView) findViewById(R.id.code_list);
        // The footer is added before setAdapter, which older Android versions require. The count
        // below reads the adapter, not the ListView, so the footer is never counted.
        mListView.addFooterView(LayoutInflater.from(this).inflate(R.layout.scan_list_bottom_view, mListView, false));
        mListView.setAdapter(mPresenter.getTireListAdapter());

        countTextView = (TextView) findViewById(R.id.count_tv);

        // Needs countTextView and confirmButton to be bound; on a fresh screen it normally shows 0
        // and disables confirm.
        requestTireCountRefresh();

        // Upload is throttled to one request per 4 seconds, so a double tap does not send the data
        // twice.
        RxView.clicks(confirmButton)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(4, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> mPresenter.uploadAllCodeData());

        // The history entry is shown only when the caller passed showHistoryButton=true; if the
        // extra is missing it stays hidden.
        boolean shouldShowHistoryEntry = getIntent().getBooleanExtra("showHistoryButton", false);
        historyTextView.setVisibility(shouldShowHistoryEntry ? View.VISIBLE : View.GONE);

    }

    /**
     * Sizes the scan box from the screen. Example: a 1080 px wide screen at density 3 gives a rect
     * width of 1080 − 60 = 1020 px and a barcode height of 1020 × 0.375 = 382.5, truncated to 382
     * px. The top offset is the status bar height plus 44 dp.
     */
    private void initZBarView() {
        mZBarView = findViewById(R.id.zbar_view);
        mZBarView.getScanBoxView().setTopOffset(DensityUtils.getStatusHeight(this) + DensityUtils.dp2px(this, 44));
        mZBarView.getScanBoxView().setRectWidth(DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 20));
        float barcodeHeight = (DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 20)) * 0.375f;
        mZBarView.getScanBoxView().setBarcodeRectHeight((int) barcodeHeight);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press first returns focus to the code input. Enter is then consumed, and other
        // keys such as Back still reach the default handling.
        setCodeInputTextViewRequestFocus();
        if (KeyEvent.KEYCODE_ENTER == keyCode) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onToastDialogDismiss() {
        // Once a toast dialog closes, the previous code is cleared so that the next input starts
        // empty.
        mCodeInputEditText.setText("");
        setCodeInputTextViewRequestFocus();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on both gaining and losing window focus, so the input is refocused after any dialog
        // or overlay goes away.
        setCodeInputTextViewRequestFocus();
    }

    @Override
    public void setCodeTextViewEmpty() {
        setCodeInputTextViewRequestFocus();
        mCodeInputEditText.setText("");
    }

    @Override
    public void requestTireCountRefresh() {
        // Falls back to 0 when the presenter has no adapter. Under 1 item, confirm is disabled
        // with the grey background; otherwise it is enabled. Example: 3 codes give an enabled
        // button and "已添加 3 条".
        int count = 0;
        if (mPresenter.getTireListAdapter() != null) {
            count = mPresenter.getTireListAdapter().getCount();
        }
        if (count < 1) {
            confirmButton.setEnabled(false);
            confirmButton.setBackgroundColor(ContextCompat.getColor(this, R.color.color_e67c7c7c));
        } else {
            confirmButton.setEnabled(true);
            confirmButton.setBackgroundColor(ContextCompat.getColor(this, R.color.color_e6238df2));
        }
        countTextView.setText("已添加 " + count + " 条");
    }

    @Override
    public void hideToolbarSpecialHint() {

    }

    @Override
    public boolean hasCameraPermission() {
        // Always reports the permission as granted.
        return true;
    }

    @Override
    public void showTakePhotoHint() {
    }

    @Override
    public void showUploadResultDialogForMotorTire(MotorScanInResultBean resultBean, List<MotorScanInCodeStatusBean> failedData, boolean success) {
        // On success, actionCoupon 1 finishes with a long toast saying coupon activation timed
        // out. actionCoupon 3 with a non-blank couponValue other than "[]" stays on screen and
        // shows the coupon dialog. Every other success finishes with RESULT_OK.
        if (success) {
            if (resultBean.actionCoupon == 1) {
                ToastUtils.showLong("入库成功，优惠券激活超时，请稍后到优惠券列表或入库记录查看激活情况");
                setResult(Activity.RESULT_OK);
                finish();
                return;
            }
            ToastUtils.showLong("入库成功");
            if (resultBean.actionCoupon == 3) {
                if (StringUtils.isBlank(resultBean.couponValue) || resultBean.couponValue.equals("[]")) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    showDialogStorageScanCode(resultBean.couponValue);
                }
            } else {
                setResult(Activity.RESULT_OK);
                finish();
            }
            return;
        }

        // Builds one block per failed row. Example: two rows give "商品:A\n条码:111\n\n商品:B\n条码:222".
        // An empty list gives empty dialog content.
        String message = "";
        for (MotorScanInCodeStatusBean row : failedData) {
            // The blank-line separator is added only once message is non-blank, so the first block
            // has no leading gap.
            message = message + (StringUtils.isBlank(message) ? "" : "\n\n") + "商品:" + row.tiresName + "\n条码:" + row.barcode;
        }

        IosThemeDialog dailog = new IosThemeDialog(this)
                .cancelable(false)
                .cancelOutside(false)
                .titleNeedShow(true)
                .titleString("以下商品未入库")
                .contentNeedShow(true)
                .contentString(StringUtils.nullStrToEmpty(message))
                .positiveNeedShow(true)
                .positiveString("好的")
                .positiveColor(ContextCompat.getColor(this, R.color.blue_238df2))
                .negativeNeedShow(false)
                .setListener(new IosThemeDialog.OnDialogStateListener() {
                    @Override
                    public void onPositiveClick(IosThemeDialog dialog) {

                    }

                    @Override
                    public void onNegativeClick(IosThemeDialog dialog) {

                    }

                    @Override
                    public void onDismiss(IosThemeDialog dialog) {
                        // Dismissing the failure dialog restarts scanning, so the user can rescan
                        // the codes that were not stored.
                        mPresenter.restartScan();
                    }
                });
        dailog.build().show();
    }

    @Override
    public void showNoLocationDialog() {
        // Showing a dialog on an activity that is finishing would attach it to a window that is
        // going away, so it returns early.
        if (isFinishing()) {
            return;
        }
        // The loading indicator is hidden first, so it does not sit over the prompt.
        dismissLoadingHud();

        IosThemeDialog dailog = new IosThemeDialog(this)
                .cancelable(false)
                .cancelOutside(false)
                .titleNeedShow(true)
                .titleString("提示")
                .contentNeedShow(true)
                .contentString("长时间未获取到定位信息，请打开手机的定位功能并检查顶部下拉状态栏中定位/GPS是否被关闭")
                .positiveNeedShow(true)
                .positiveString("确定")
                .negativeNeedShow(false)
                .autoDismissWhenPositivePress(true);
        dailog.build().show();
    }

    /**
     * 入库成功后跳转对话框
     **/
    private void showDialogStorageScanCode(String couponValue) {
        // Plays the coupon sound, then inserts couponValue into the string resource's format
        // placeholder before colouring the text.
        mPresenter.playCouponBeepSound();
        String contentDescribe = String.format(getResources().getString(R.string.tire_storage_scancode_coupon_tips), couponValue);
        SpannableStringBuilder contentSpan = StringUtils.getSpanColor(this, 7, R.color.color_333333, R.color.color_fc1818, contentDescribe, couponValue);
        new IosThemeDialog(this)
                .cancelable(false)
                .cancelOutside(false)
                .titleNeedShow(false)
                .contentNeedShow(true)
                .contentString(contentSpan)
                .positiveNeedShow(true)
                .positiveString("继续扫码")
                .negativeNeedShow(true)
                .negativeString("去我的卡券")
                .negativeColor(getResources().getColor(R.color.blue_238df2))
                .leftAndRightPadding(130)
                .setListener(new IosThemeDialog.OnDialogStateListener() {
                    @Override
                    public void onPositiveClick(IosThemeDialog dialog) {
                        // "Continue scanning" keeps the activity open and restarts the scanner,
                        // and no result is set here.
                        mPresenter.restartScan();
                    }

                    @Override
                    public void onNegativeClick(IosThemeDialog dialog) {
                        // "Go to my coupons" finishes with RESULT_OK and jumpCouponList, so the
                        // caller can open the coupon list.
                        Intent intent = new Intent();
                        intent.putExtra("jumpCouponList", true);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onDismiss(IosThemeDialog dialog) {

                    }
                })
                .build().show();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity, so the caller receives
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

}
