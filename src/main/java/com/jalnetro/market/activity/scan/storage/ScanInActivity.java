/*
 * Drives a camera-and-text-input screen for scanning codes into storage, with a
 * ScanInActivityPresenter doing the work behind the ScanInActivityView callbacks. afterCreate sets
 * things up in a fixed order: the scan box first, then the presenter, then the views, then
 * mPresenter.init(). That order matters because initView reads the presenter's list adapter and
 * refreshes the counts. Key presses, window focus changes and dialog dismissals all send focus
 * back to the code input field. Every exit reports to the caller through setResult:
 * RESULT_CANCELED from the back and close paths, or RESULT_OK, optionally with a
 * "jumpScanInHistory" or "jumpCouponList" extra.
 */
package com.jalnetro.market.activity.scan.storage;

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
import com.jalnetro.market.activity.scan.storage.bean.ScanInCodeStatusBean;
import com.jalnetro.market.activity.scan.storage.bean.ScanInResultBean;
import com.jalnetro.market.activity.scan.storage.presenter.ScanInActivityPresenter;
import com.jalnetro.market.activity.scan.storage.view.ScanInActivityView;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;

public class ScanInActivity extends BaseActivity<ScanInActivityPresenter> implements ScanInActivityView {

    private ZBarView mZBarView;

    private RelativeLayout mainView;
    private ImageButton backImageButton; // 返回按钮
    private Button confirmButton; // 提交按钮
    private TextView historyTextView; // 扫描历史记录

    private ImageButton openFlashBtn;

    /**
     * Input field for the scanned code. The presenter reaches it through getCursorTextView, and
     * most focus and clear paths below target it.
     */
    private CursorTextView mCodeInputEditText;
    private ListView mListView;
    private TextView countTextView; // 当前扫描结果信息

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
        mCodeInputEditText.requestFocus();
        // Besides taking focus, the parent is told directly that this child wants focus, so the
        // container keeps the input field as its focused child.
        mCodeInputEditText.getParent().requestChildFocus(mCodeInputEditText, mCodeInputEditText);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_in;
    }

    @Override
    public void beforeCreate(Bundle savedInstanceState) {
        super.beforeCreate(savedInstanceState);
        // Window setup has to happen before the layout is set: translucent pixel format, screen
        // kept on while scanning, and a translucent status bar (with dark icons on API 23+).
        // Because the status bar is translucent, initView later pushes mainView down by the status
        // bar height.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        StatusBarWindowUtils.setTranslucentStatus(this);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initZBarView();

        // The presenter must exist before initView, which pulls the list adapter from it and calls
        // requestTireCountRefresh.
        mPresenter = new ScanInActivityPresenter(this, getIntent());

        initView();

        mPresenter.init();
    }

    /**
     * Consumes both the down and up events for the Enter key so these views do not act on it; any
     * other key returns false and is handled normally.
     */
    private void removeEnterKeyListener(View view) {
        view.setOnKeyListener((v, keyCode, event) -> {
            return event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
        });
    }

    @Override
    public void initView() {
        mainView = findViewById(R.id.main_view);
        // The cast assumes main_view sits directly inside a FrameLayout; the top margin keeps
        // content below the translucent status bar.
        FrameLayout.LayoutParams mainViewLayoutParams = (FrameLayout.LayoutParams) mainView.getLayoutParams();
        mainViewLayoutParams.topMargin = getStatusBarHeight();
        mainView.setLayoutParams(mainViewLayoutParams);

        backImageButton = findViewById(R.id.close_btn);
        backImageButton.setOnClickListener(v -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });

        historyTextView = findViewById(R.id.action_history);
        // throttleFirst lets the first click through and drops further clicks for 4 seconds, and
        // bindUntilEvent(DESTROY) disposes the subscription when the activity is destroyed.
        RxView.clicks(historyTextView).
                compose(this.bindUntilEvent(ActivityEvent.DESTROY)).
                throttleFirst(4, TimeUnit.SECONDS).
                subscribeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            Intent intent = new Intent();
            // Finishes with RESULT_OK and this extra so the caller can open the scan-in history
            // instead of this screen.
            intent.putExtra("jumpScanInHistory", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });

        confirmButton = findViewById(R.id.confirm_btn);

        openFlashBtn = findViewById(R.id.open_flash_ib);
        // Flash toggling is throttled to one click per 2 seconds. Focus is returned to the input
        // field afterwards so scanning input keeps landing there.
        RxView.clicks(openFlashBtn).
                compose(this.bindUntilEvent(ActivityEvent.DESTROY)).
                throttleFirst(2, TimeUnit.SECONDS).
                subscribeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            mPresenter.changeFlashMode();
            setCodeInputTextViewRequestFocus();
        });

        openFlashBtn.setOnKeyListener((v, keyCode, event) -> {
            if (KeyEvent.KEYCODE_ENTER == keyCode) {
                setCodeInputTextViewRequestFocus();
                return true;
            } else {
                return true;
            }
        });

        removeEnterKeyListener(backImageButton);
        removeEnterKeyListener(historyTextView);
        removeEnterKeyListener(openFlashBtn);

        mCodeInputEditText = findViewById(R.id.code_input_edittext);

        mListView = findViewById(R.id.code_list);
        // The footer is inflated with the list as parent only for its layout params (attachToRoot
        // false), since addFooterView does the attaching.
        View listBottomView = LayoutInflater.from(this).inflate(R.layout.scan_list_bottom_view, mListView, false);
        mListView.addFooterView(listBottomView);
        mListView.setAdapter(mPresenter.getTireListAdapter());
        countTextView = findViewById(R.id.count_tv);
        // Runs once at startup, after the adapter, countTextView and confirmButton are all bound;
        // the presenter is expected to call it again as rows change.
        requestTireCountRefresh();

        RxView.clicks(confirmButton).
                compose(this.bindUntilEvent(ActivityEvent.DESTROY)).
                throttleFirst(4, TimeUnit.SECONDS).
                subscribeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            // Submits every collected code through the presenter; its answer comes back through
            // showUploadResultDialog.
            mPresenter.uploadAllCodeData();
        });

        // The history entry is hidden unless the starting intent sets "showHistoryButton" to true,
        // with absent meaning false.
        boolean isShowHistoryHint = getIntent().getBooleanExtra("showHistoryButton", false);
        historyTextView.setVisibility(!isShowHistoryHint ? View.GONE : View.VISIBLE);
    }

    private void initZBarView() {
        mZBarView = findViewById(R.id.zbar_view);
        // The scan box starts 44dp below the status bar and is the screen width minus 20dp wide.
        // The barcode rectangle height is 0.375 of that width: on a 1080px-wide screen at density
        // 3 the width is 1080 - 60 = 1020 and the height 382.5, truncated to 382.
        mZBarView.getScanBoxView().setTopOffset(DensityUtils.getStatusHeight(this) + DensityUtils.dp2px(this, 44));
        mZBarView.getScanBoxView().setRectWidth(DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 20));
        float barHeight = (DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 20)) * 0.375f;
        mZBarView.getScanBoxView().setBarcodeRectHeight((int) barHeight);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press first pulls focus back to the input field. Enter is then consumed so it
        // never reaches the default handling.
        setCodeInputTextViewRequestFocus();
        if (KeyEvent.KEYCODE_ENTER == keyCode) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onToastDialogDismiss() {
        // Once a toast dialog closes, the field is cleared and refocused so the next scan starts
        // fresh.
        mCodeInputEditText.setText("");
        setCodeInputTextViewRequestFocus();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Regaining window focus, for example after a dialog closes, puts focus back on the input
        // field.
        setCodeInputTextViewRequestFocus();
    }

    @Override
    public void setCodeTextViewEmpty() {
        setCodeInputTextViewRequestFocus();
        mCodeInputEditText.setText("");
    }

    @Override
    public void requestTireCountRefresh() {
        // Both counts stay 0 when the adapter is null, which leaves the confirm button disabled
        // and grey. With 5 rows of which 3 can be submitted, the label reads "已添加 5 条，有效 3 条" and
        // the button turns blue and enabled.
        int count = 0;
        int canSubmitCount = 0;
        if (mPresenter.getTireListAdapter() != null) {
            count = mPresenter.getTireListAdapter().getCount();
            canSubmitCount = mPresenter.getTireListAdapter().getCanSubmitCount();
        }

        if (canSubmitCount < 1) {
            confirmButton.setEnabled(false);
            confirmButton.setBackgroundColor(ContextCompat.getColor(this, R.color.color_e67c7c7c));
        } else {
            confirmButton.setEnabled(true);
            confirmButton.setBackgroundColor(ContextCompat.getColor(this, R.color.color_e6238df2));
        }

        countTextView.setText("已添加 " + count + " 条，有效 " + canSubmitCount + " 条");
    }

    @Override
    public boolean hasCameraPermission() {
        // Permission is reported as granted unconditionally; showTakePhotoHint below is empty.
        return true;
    }

    @Override
    public void showTakePhotoHint() {

    }

    @Override
    public void showUploadResultDialog(ScanInResultBean scanInResultResponse, List<ScanInCodeStatusBean> statusBeanList, boolean isMatchWarePlace) {
        // A null or empty item list is replaced with a new empty list before the counts below are
        // taken.
        if (CollectionUtils.isEmpty(scanInResultResponse.items)) {
            scanInResultResponse.items = new ArrayList<>();
        }

        // 统计需要入库的条目数
        int successCount = 0;
        for (ScanInCodeStatusBean tireStatus : statusBeanList) {
            if (tireStatus.isScanIn) {
                successCount++;
            }
        }
        // Full success means the server's success count equals the number of local rows flagged
        // isScanIn. For example, 4 flagged and 4 reported takes this branch, while 3 reported
        // takes the partial branch.
        if (scanInResultResponse.getSuccessCount() == successCount) {
            // actionCoupon 1 means stock-in succeeded but coupon activation timed out: the screen
            // shows a long toast and finishes with RESULT_OK without checking couponValue.
            if (scanInResultResponse.actionCoupon == 1) {
                ToastUtils.showLong("入库成功，优惠券激活超时，请稍后到优惠券列表或入库记录查看激活情况");

                setResult(RESULT_OK);
                finish();

                return;
            }

            ToastUtils.showLong("入库成功");
            // 入库成功后如果需要跳转 优惠券页面
            if (scanInResultResponse.actionCoupon == 3) {
                // With actionCoupon 3, a non-blank couponValue that is not the literal "[]" opens
                // the coupon dialog and the screen stays open; otherwise it finishes with
                // RESULT_OK.
                if (!StringUtils.isBlank(scanInResultResponse.couponValue) && !scanInResultResponse.couponValue.equals("[]")) {
                    showDialogStorageScanCode(scanInResultResponse.couponValue);
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            } else {
                setResult(RESULT_OK);
                finish();
            }
        } else {// 部分成功
            // Lists each row flagged isScanIn whose barcode is missing from the server's success
            // set, as name and barcode pairs separated by a blank line.
            Set<String> successBarcodeSet = scanInResultResponse.getSuccessBarcodeSet();
            // 拼接未入库的商品信息
            String notUploadAt = "";
            for (ScanInCodeStatusBean statusBean : statusBeanList) {
                if (statusBean.isScanIn && !successBarcodeSet.contains(statusBean.barcode)) {
                    notUploadAt = notUploadAt + (StringUtils.isBlank(notUploadAt) ? "" : "\n\n") + "商品:" + statusBean.tiresName + "\n条码:" + statusBean.barcode;
                }
            }

            //部分轮胎入库失败
            new IosThemeDialog(this).cancelable(false).cancelOutside(false)
                    .titleNeedShow(true).titleString("以下商品未入库")
                    .contentNeedShow(true).contentString(StringUtils.nullStrToEmpty(notUploadAt))
                    .positiveNeedShow(true).positiveString("好的")
                    .positiveColor(ContextCompat.getColor(this, R.color.blue_238df2))
                    .negativeNeedShow(false)
                    .setListener(new IosThemeDialog.OnDialogStateListener() {
                        @Override
                        public void onPositiveClick(IosThemeDialog dialog) {

                        }

                        @Override
                        public void onDismiss(IosThemeDialog dialog) {
                            //重新开启扫码
                            if (isMatchWarePlace) {
                                // On a warehouse-place match, scanning restarts and the screen
                                // stays. Otherwise the same coupon-or-finish rule as the
                                // full-success path applies.
                                mPresenter.restartScan();
                            } else {
                                // 入库成功后如果需要跳转 优惠券页面
                                if (scanInResultResponse.actionCoupon == 3) {
                                    if (!StringUtils.isBlank(scanInResultResponse.couponValue) && !scanInResultResponse.couponValue.equals("[]")) {
                                        showDialogStorageScanCode(scanInResultResponse.couponValue);
                                    } else {
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                } else {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }
                        }

                        @Override
                        public void onNegativeClick(IosThemeDialog dialog) {

                        }
                    })
                    .build().show();
        }
    }

    @Override
    public void showNoLocationDialog() {
        // 页面正在关闭，不做操作
        if (isFinishing()) {
            // Nothing is shown once the activity is finishing; otherwise the loading indicator is
            // dismissed first so the prompt is not hidden behind it.
            return;
        }
        dismissLoadingHud();
        // 获取位置失败弹出提示框
        new IosThemeDialog(this)
                .cancelable(false)
                .cancelOutside(false)
                .titleNeedShow(true)
                .titleString("提示")
                .contentNeedShow(true)
                .contentString("长时间未获取到定位信息，请打开手机的定位功能并检查顶部下拉状态栏中定位/GPS是否被关闭")
                .positiveNeedShow(true)
                .positiveString("确定")
                .negativeNeedShow(false)
                .autoDismissWhenPositivePress(true)
                .build().show();
    }

    private void showDialogStorageScanCode(String couponList) {
        // A beep plays, then couponList is formatted into the tips string resource and passed with
        // two colour resources to StringUtils.getSpanColor to build the styled dialog text.
        mPresenter.playCouponBeepSound();
        String tips = String.format(getResources().getString(R.string.tire_storage_scancode_coupon_tips), couponList);
        SpannableStringBuilder couponText = StringUtils.getSpanColor(this, 7,
                R.color.color_333333, R.color.color_fc1818, tips, couponList);

        new IosThemeDialog(this).cancelable(false).cancelOutside(false).titleNeedShow(false)
                .contentNeedShow(true).contentString(couponText)
                .positiveNeedShow(true).positiveString("继续扫码")
                .negativeNeedShow(true).negativeString("去我的卡券").negativeColor(getResources().getColor(R.color.blue_238df2))
                .leftAndRightPadding(130)
                .setListener(new IosThemeDialog.OnDialogStateListener() {
                    @Override
                    public void onPositiveClick(IosThemeDialog dialog) {
                        // 继续扫码
                        mPresenter.restartScan();
                    }

                    @Override
                    public void onNegativeClick(IosThemeDialog dialog) {
                        Intent intent = new Intent();
                        intent.putExtra("jumpCouponList", true);
                        // Returns RESULT_OK with "jumpCouponList" so the caller can open the
                        // coupon list.
                        setResult(RESULT_OK, intent);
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
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void hideToolbarSpecialHint() {

    }
}
