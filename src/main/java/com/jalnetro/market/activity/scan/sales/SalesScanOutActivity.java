/*
 * Runs a barcode-scanning screen that gathers product codes from a ZBar camera view or a focused
 * text field, lists them, and uploads them through the presenter. The activity implements the view
 * contract: the presenter owns the list adapter, flash toggling and upload, and calls back here to
 * refresh the count, clear the input or show the upload result. Almost every key, focus or dialog
 * event sends focus back to the code input so the next scan lands there. afterCreate must set up
 * the scanner view, then build the presenter, then bind the views, then call presenter.init,
 * because later steps read what earlier ones create.
 */
package com.jalnetro.market.activity.scan.sales;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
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
import com.jalnetro.market.activity.scan.sales.bean.SalesScanOutCodeStatusBean;
import com.jalnetro.market.activity.scan.sales.bean.SalesScanOutResultBean;
import com.jalnetro.market.activity.scan.sales.presenter.SalesScanOutActivityPresenter;
import com.jalnetro.market.activity.scan.sales.view.SalesScanOutActivityView;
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

/**
 * Screen half of the presenter/view pair; the presenter is built in afterCreate and reaches these
 * views through the getters below.
 */
public class SalesScanOutActivity extends BaseActivity<SalesScanOutActivityPresenter>
        implements SalesScanOutActivityView {

    private RelativeLayout mainView;

    private ImageButton backImageButton;

    private TextView countTextView;

    private ImageButton openFlashBtn;

    private ListView mListView;

    private Button confirmButton;

    /**
     * Receives every scanned or typed code; most handlers in this class move focus back here.
     */
    private CursorTextView mCodeInputEditText;

    @Override
    public CursorTextView getCursorTextView() {
        return mCodeInputEditText;
    }

    private ZBarView mZBarView;

    @Override
    public ZBarView getZBarView() {
        return mZBarView;
    }

    @Override
    public ImageButton getFlashControlImageButton() {
        return openFlashBtn;
    }

    /**
     * Takes focus and also tells the parent that this child wants focus, so the input stays the
     * focused child.
     */
    @Override
    public void setCodeInputTextViewRequestFocus(){
        mCodeInputEditText.requestFocus();
        mCodeInputEditText.getParent().requestChildFocus(mCodeInputEditText, mCodeInputEditText);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sales_scan_out;
    }

    @Override
    public void beforeCreate(Bundle savedInstanceState) {
        super.beforeCreate(savedInstanceState);
        //窗口像素格式半透明
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        //保持屏幕长亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //状态栏使用浅色背景模式,字色深色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        //设置状态栏透明色
        StatusBarWindowUtils.setTranslucentStatus(this);
    }

    /**
     * The scanner view is set up first so getZBarView returns a ready view once the presenter
     * exists, and the presenter is built before initView because initView takes the list adapter
     * from it and the click handlers call it.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initZBarView();
        mPresenter = new SalesScanOutActivityPresenter(this, getIntent());
        initView();
        mPresenter.init();
    }

    /**
     * Returns true only for Enter, so Enter is consumed and never triggers the view's default
     * action, while other keys pass on.
     */
    private void removeEnterKeyListener(View view) {
        view.setOnKeyListener((v, keyCode, event) -> {
            //去除回车键,防止手机输入回车
            return event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
        });
    }

    @Override
    public void initView() {
        mainView = (RelativeLayout) findViewById(R.id.main_view);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mainView.getLayoutParams();
        // The status bar is made translucent in beforeCreate, so the main view is pushed down by
        // its height to avoid drawing under it.
        layoutParams.topMargin = getStatusBarHeight();
        mainView.setLayoutParams(layoutParams);
        backImageButton = findViewById(R.id.close_btn);
        backImageButton.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        confirmButton = findViewById(R.id.confirm_btn);
        openFlashBtn = findViewById(R.id.open_flash_ib);
        // throttleFirst drops taps in the 2 seconds after an accepted one, and the subscription
        // ends at DESTROY; after each toggle, focus returns to the code input.
        RxView.clicks(openFlashBtn)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    mPresenter.changeFlashMode();
                    setCodeInputTextViewRequestFocus();
                });
        openFlashBtn.setOnKeyListener((v, keyCode, event) -> {
            if (KeyEvent.KEYCODE_ENTER == keyCode) {
                setCodeInputTextViewRequestFocus();
            }
            return true;
        });
        removeEnterKeyListener(backImageButton);
        removeEnterKeyListener(openFlashBtn);
        mCodeInputEditText = findViewById(R.id.code_input_edittext);
        mListView = (ListView) findViewById(R.id.code_list);
        // add footerView
        mListView.addFooterView(LayoutInflater.from(this).inflate(R.layout.scan_list_bottom_view,
                mListView, false));
        // The presenter's adapter backs the list, so its count excludes the footer row added just
        // above.
        mListView.setAdapter(mPresenter.getTireListAdapter());
        countTextView = (TextView) findViewById(R.id.count_tv);
        //刷新底栏商品件数
        requestTireCountRefresh();
        // Taps within 4 seconds of an accepted one are dropped, so a double tap does not start a
        // second upload.
        RxView.clicks(confirmButton)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(4, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> mPresenter.uploadAllCodeData());
    }

    @Override
    public boolean hasCameraPermission(){
        // Always reports that camera permission is granted.
        return true;
    }

    @Override
    public void hideToolbarSpecialHint() {
    }

    /**
     * Scan box geometry: the top offset is the status bar height plus 44dp, and the width is the
     * screen width minus 20dp. The height is 15/40 of that width; for example, a 1080 px screen at
     * 3x density gives 1080 − 60 = 1020 wide and 1020 × 15 / 40 = 382 high after the int cast.
     */
    private void initZBarView() {
        mZBarView = (ZBarView) findViewById(R.id.zbar_view);
        //TODO:商品条码模式扫描区域高度纠正
        mZBarView.getScanBoxView().setTopOffset(DensityUtils.getStatusHeight(this)
                +DensityUtils.dp2px(this,44));
        mZBarView.getScanBoxView().setRectWidth(DensityUtils.getScreenWidth(this)
                - DensityUtils.dp2px(this, 20));
        float heightNeed = (DensityUtils.getScreenWidth(this) -
                DensityUtils.dp2px(this, 20)) * 15 / 40;
        mZBarView.getScanBoxView().setBarcodeRectHeight((int) heightNeed);
    }

    @Override
    public void showTakePhotoHint() {
        //商品条码模式无用
    }

    /**
     * Every key press first refocuses the code input, and Enter is then consumed so it gets no
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //针对PDA扫描枪物理按键的请求
        setCodeInputTextViewRequestFocus();
        if (KeyEvent.KEYCODE_ENTER == keyCode) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * After a toast dialog closes, the input is emptied and refocused so the next code starts
     * clean.
     */
    @Override
    protected void onToastDialogDismiss() {
        //清空条码输入框
        mCodeInputEditText.setText("");
        //条码输入框焦点重置
        setCodeInputTextViewRequestFocus();
    }

    /**
     * Runs on both gaining and losing window focus, such as when a dialog opens or closes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //强制请求输入框焦点
        setCodeInputTextViewRequestFocus();
    }

    /**
     * Focus is taken before the text is cleared, so the emptied field is the active one.
     */
    @Override
    public void setCodeTextViewEmpty() {
        setCodeInputTextViewRequestFocus();
        mCodeInputEditText.setText("");
    }

    /**
     * A null adapter counts as 0. With 0 codes, confirm is disabled and grey; with 3, it is
     * enabled and blue and the label reads "已添加 3 条".
     */
    @Override
    public void requestTireCountRefresh() {
        //联动刷新商品件数
        int count = 0;
        if (mPresenter.getTireListAdapter() != null){
            count = mPresenter.getTireListAdapter().getCount();
        }
        if (count < 1) {
            confirmButton.setEnabled(false);
            confirmButton.setBackgroundColor(ContextCompat.getColor(SalesScanOutActivity.this, R.color.color_e67c7c7c));
        } else {
            confirmButton.setEnabled(true);
            confirmButton.setBackgroundColor(ContextCompat.getColor(SalesScanOutActivity.this, R.color.color_e6238df2));
        }
        countTextView.setText("已添加 " + count + " 条");
    }

    @Override
    public void showUploadResultDialog(SalesScanOutResultBean salesScanOutResultBean
            ,List<SalesScanOutCodeStatusBean> beanList) {
        // Makes items a non-null list before the bean's success count and barcode set are read.
        if (CollectionUtils.isEmpty(salesScanOutResultBean.items)){
            salesScanOutResultBean.items = new ArrayList<>();
        }
        // Everything succeeded when the success count equals the number of uploaded codes, for
        // example 5 of 5. The screen then shows a toast, returns RESULT_OK with the flag true and
        // closes.
        if (salesScanOutResultBean.getSuccessCount() == beanList.size()){
            //全部成功
            ToastUtils.showLong("出库成功");
            Intent intent = new Intent();
            intent.putExtra("salesScanOutResult",true);
            setResult(Activity.RESULT_OK, intent);
            finish();
            return;
        }
        //存在错误
        Set<String> snSet = salesScanOutResultBean.getSuccessBarcodeSet();
        String detailString = "";
        for (SalesScanOutCodeStatusBean temp:beanList){
            if (!snSet.contains(temp.barcode)){
                // Entries are separated by a blank line, with none before the first; two failures
                // give "商品:A\n条码:111\n\n商品:B\n条码:222".
                detailString = detailString+(StringUtils.isBlank(detailString)?"":"\n\n")+"商品:"+temp.tiresName+"\n条码:"+temp.barcode;
            }

        }
        // The dialog cannot be cancelled by back or an outside touch and shows only a positive
        // button, so closing it always goes through onDismiss.
        IosThemeDialog dialog = new IosThemeDialog(this).cancelable(false)
                .cancelOutside(false)
                .titleNeedShow(true).titleString("以下商品未出库")
                .contentNeedShow(true).contentString(StringUtils.nullStrToEmpty(detailString))
                .positiveNeedShow(true).positiveString("好的").positiveColor(ContextCompat.getColor(this,R.color.blue_238df2))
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
                        Intent intent = new Intent();
                        // Still RESULT_OK; the flag is true when at least one code succeeded and
                        // false when none did.
                        intent.putExtra("salesScanOutResult",!snSet.isEmpty());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
        dialog.build().show();
    }

    /**
     * Back reports RESULT_CANCELED, the same as the close button.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }
}
