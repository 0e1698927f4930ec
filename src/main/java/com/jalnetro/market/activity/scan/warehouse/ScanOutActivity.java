/*
 * Scan screen for outgoing stock. A ZBarView reads codes and a CursorTextView receives typed
 * input, while ScanOutActivityPresenter owns the code list adapter, the flash state and the
 * checking flow and drives this screen through the ScanOutActivityView callbacks. afterCreate
 * sizes the scan box, creates the presenter, wires the views and only then starts the presenter.
 * Each exit path sets a result and finishes: RESULT_OK with one boolean extra naming the next
 * step, or RESULT_CANCELED, so the calling screen decides what follows.
 */
package com.jalnetro.market.activity.scan.warehouse;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.app.AlertDialog;
import android.support.v4.content.ContextCompat;

import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jalnetro.market.activity.scan.warehouse.adapter.ScanOutSelectAttributeAdapter;
import com.jalnetro.market.activity.scan.warehouse.bean.ScanOutCodeStatusBean;
import com.jalnetro.market.activity.scan.warehouse.presenter.ScanOutActivityPresenter;
import com.jalnetro.market.activity.scan.warehouse.view.ScanOutActivityView;
import com.jalnetro.market.base.BaseActivity;
import com.jalnetro.market.base.utils.StatusBarWindowUtils;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.plugins.original.R;

import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.base.utils.StringUtils;
import gov.lanrario.lunzi.view.CursorTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class ScanOutActivity extends BaseActivity<ScanOutActivityPresenter> implements ScanOutActivityView {

    private ImageButton backImageButton;
    private ZBarView mZBarView;
    private TextView historyImageButton;
    private View confirmButton;

    private CursorTextView mCodeInputEditText;
    private ListView mListView;
    private ImageButton openFlashBtn;
    private TextView countTextView;
    private RelativeLayout mainView;
    private TextView nextStepHintTextView;

    private View takePhotoHintView;
    private Button goToTakePhotoButton;

    /**
     * Set only by the bottom sheet's OK button, so that sheet's dismiss listener can tell a
     * confirmed choice from any other dismissal; it is reset on that dismiss so the next sheet
     * starts false.
     */
    private boolean bottomSheetHasSelect = false;

    /**
     * These getters hand the presenter the scanner, the input view and the flash button; they
     * return null until initZBarView and initView have run.
     */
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
    protected int getLayoutId() {
        return R.layout.activity_scan_out;
    }

    @Override
    public void beforeCreate(Bundle savedInstanceState) {
        super.beforeCreate(savedInstanceState);
        // Translucent window format with a light status bar (API 23 and up), the screen kept on
        // while scanning, and a translucent status bar.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        StatusBarWindowUtils.setTranslucentStatus(this);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The scanner is looked up before the presenter exists, and the presenter is built before
        // initView because initView reads its list adapter and hasTakeCarPhoto; init runs last,
        // once every view is in place.
        initZBarView();
        mPresenter = new ScanOutActivityPresenter(this);
        initView();
        mPresenter.init();
    }

    private void initZBarView() {
        mZBarView = findViewById(R.id.zbar_view);
        // The scan box starts below the status bar plus 44dp and spans the screen width less 20dp,
        // with a barcode box 0.375 times that width; for example, a 1080px screen at density 3
        // gives 1020px by 382px (382.5 truncated).
        mZBarView.getScanBoxView().setTopOffset(DensityUtils.getStatusHeight(this) + DensityUtils.dp2px(this, 44));
        mZBarView.getScanBoxView().setRectWidth(DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 20));
        float barcodeHeight = (DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 20)) * 0.375f;
        mZBarView.getScanBoxView().setBarcodeRectHeight((int) barcodeHeight);
    }

    private void removeEnterKeyListener(View view) {
        // Returning true for Enter consumes that key, so an Enter event does not reach the view's
        // default click handling; other keys pass on.
        view.setOnKeyListener((v, keyCode, event) -> event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
    }

    /**
     * 初始化ui
     */
    @Override
    public void initView() {
        mainView = findViewById(R.id.main_view);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mainView.getLayoutParams();
        // Pushes the content below the translucent status bar.
        layoutParams.topMargin = getStatusBarHeight();
        mainView.setLayoutParams(layoutParams);
        backImageButton = findViewById(R.id.close_btn);
        backImageButton.setOnClickListener(view -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        historyImageButton = findViewById(R.id.action_history);
        // throttleFirst lets only the first tap in each 4-second window through, so finish and
        // setResult are not run twice; bindUntilEvent ends the subscription on destroy.
        RxView.clicks(historyImageButton)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(4, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(object -> {
                    Intent intent = new Intent();
                    intent.putExtra("jumpScanOutHistory", true);
                    setResult(RESULT_OK, intent);
                    finish();
                });
        confirmButton = findViewById(R.id.confirm_btn);
        openFlashBtn = findViewById(R.id.open_flash_ib);
        RxView.clicks(openFlashBtn)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(object -> {
                    // Refocusing afterwards returns key input to the code field after the tap.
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
        removeEnterKeyListener(historyImageButton);
        removeEnterKeyListener(openFlashBtn);
        mCodeInputEditText = findViewById(R.id.code_input_edittext);
        /************************************    初始化listview相关控件 *****************************/
        mListView = findViewById(R.id.code_list);
        // The footer is added before setAdapter, which older ListView versions require; the
        // confirm logic counts adapter rows, so the footer is never counted.
        mListView.addFooterView(LayoutInflater.from(this).inflate(R.layout.scan_list_bottom_view, mListView, false));
        mListView.setAdapter(mPresenter.getTireListAdapter());
        countTextView = findViewById(R.id.count_tv);
        // Sets the initial count text and the confirm button state from the adapter just attached.
        requestTireCountRefresh();

        takePhotoHintView = findViewById(R.id.takePhotoHintView);
        goToTakePhotoButton = findViewById(R.id.goToTakePhotoButton);
        findViewById(R.id.closeTakePhotoHintImageButton).setOnClickListener(v -> {
            takePhotoHintView.setVisibility(View.GONE);
            // Closing the hint by hand asks the presenter to start its countdown again, which can
            // call showTakePhotoHint later.
            mPresenter.reStartCountDownToShowGoToTakePhotoHint();
        });
        RxView.clicks(goToTakePhotoButton)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(4, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(object -> {
                    hideToolbarSpecialHint();
                    Intent intent = new Intent();
                    intent.putExtra("selectInventory", true);
                    setResult(RESULT_OK, intent);
                    finish();
                });
        /***************************  拍摄照片相关按钮点击事件  ****************************************/
        RxView.clicks(confirmButton)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(4, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(object -> {
                    // The button is enabled from getCount in requestTireCountRefresh, but
                    // getValiedTireCount can still be zero, so this check stops the step with an
                    // error instead of returning a result.
                    if (mPresenter.getTireListAdapter().getValiedTireCount() == 0) {
                        showErrorHud("请先添加条码信息");
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("takePhotoAndSelectCustomer", true);
                    setResult(RESULT_OK, intent);
                    finish();
                });
        nextStepHintTextView = findViewById(R.id.next_step_hint_tv);
        // Once a car photo exists, the hint reads only "下一步" with no icon. Otherwise a camera icon
        // and the photo instruction are shown, and the history button appears only when the caller
        // passed showHistoryButton true (default false); in the first case the history button
        // keeps its layout visibility.
        if (mPresenter.hasTakeCarPhoto()) {
            nextStepHintTextView.setText("下一步");
            nextStepHintTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            nextStepHintTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_camera), null, null, null);
            nextStepHintTextView.setText("下一步：拍摄车辆尾部正面照片\n(车牌和车身清晰可见)");
            boolean showHistoryButton = getIntent().getBooleanExtra("showHistoryButton", false);
            historyImageButton.setVisibility(showHistoryButton ? View.VISIBLE : View.GONE);
        }
    }


    /************************************ EditText设置 *******************************************/
    @Override
    public void setCodeInputTextViewRequestFocus() {
        mCodeInputEditText.requestFocus();
        // Asking the parent to treat the field as its focused child, as well as focusing it, keeps
        // hardware key input directed at the code field.
        mCodeInputEditText.getParent().requestChildFocus(mCodeInputEditText, mCodeInputEditText);
    }


    @Override
    public void showTakePhotoHint() {
        takePhotoHintView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideToolbarSpecialHint() {
        takePhotoHintView.setVisibility(View.GONE);
    }

    @Override
    public void setCodeTextViewEmpty() {
        // Focus is restored before clearing, so the next typed code goes into the empty field.
        setCodeInputTextViewRequestFocus();
        mCodeInputEditText.setText("");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press that reaches the activity first pulls focus back to the code field;
        // Enter is then consumed so it triggers no default action.
        setCodeInputTextViewRequestFocus();
        if (KeyEvent.KEYCODE_ENTER == keyCode) { // 直接拦截回车键

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The result is set explicitly so back navigation returns RESULT_CANCELED, the same as the
        // close button.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /*******************************  无法扫描时弹出提示dialog  **********************************/
    @Override
    public void showCanNotScanDialog(String message) {
        // The dialog cannot be cancelled by back or an outside tap and has only the acknowledge
        // button, so dismissal always goes through onDismiss, which lets the presenter finish its
        // pending check.
        new IosThemeDialog(this)
                .cancelable(false)
                .cancelOutside(false)
                .titleNeedShow(true).titleString("提示")
                .contentNeedShow(true).contentString(message)
                .positiveNeedShow(true)
                .positiveString("我知道了")
                .positiveColor(ContextCompat.getColor(this, R.color.blue_238df2))
                .negativeNeedShow(false)
                .setListener(new IosThemeDialog.OnDialogStateListener() {
                    @Override
                    public void onNegativeClick(IosThemeDialog iosDialog) {
                    }

                    @Override
                    public void onPositiveClick(IosThemeDialog iosDialog) {
                    }

                    @Override
                    public void onDismiss(IosThemeDialog iosDialog) {
                        if (mPresenter != null) {
                            mPresenter.checkingFinish();
                        }
                    }
                })
                .build()
                .show();
    }

    @Override
    public void showBottomSheetDialog(String inputSize, ScanOutCodeStatusBean bean) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_scan_out_select_attribute, null, false);
        ListView dialogContentListView = dialogView.findViewById(R.id.lv);
        TextView goodsTitleTextView = dialogView.findViewById(R.id.goods_title_tv);
        // nullStrToLine is applied to the product name, so a null name still gives the title a
        // value.
        goodsTitleTextView.setText(StringUtils.nullStrToLine(bean.tiresName));
        AlertDialog alertDialog =
                new IosThemeDialog(this)
                        .titleNeedShow(false)
                        .contentNeedShow(false)
                        .positiveNeedShow(false)
                        .negativeNeedShow(false)
                        .customView(dialogView)
                        .leftAndRightPadding(0)
                        .showAtBottom()
                        .build();
        ScanOutSelectAttributeAdapter dialogContentListAdapter = new ScanOutSelectAttributeAdapter(this, bean.items);
        dialogContentListView.setAdapter(dialogContentListAdapter);
        dialogView.findViewById(R.id.okBtn).setOnClickListener(v -> {
            // The presenter gets the bean with the adapter's current selection; the flag is set
            // before dismiss so the dismiss listener skips checkingFinish, which runs only when
            // the sheet closes without a choice.
            mPresenter.onAttributeSelected(bean, dialogContentListAdapter.getSelectItem());
            bottomSheetHasSelect = true;
            alertDialog.dismiss();
        });
        alertDialog.show();
        alertDialog.setOnDismissListener(dialog -> {
            if (bottomSheetHasSelect) {
                bottomSheetHasSelect = false;
            } else {
                mPresenter.checkingFinish();
            }
        });
        ViewGroup.LayoutParams params = dialogContentListView.getLayoutParams();
        // The option list is sized to 45% of the screen height, e.g. 864px on a 1920px-high
        // screen.
        params.height = (int) (DensityUtils.getScreenHeight(this) * 0.45);
    }

    @Override
    public boolean hasCameraPermission() {
        // Returns true with no runtime permission check.
        return true;
    }


    /**************************>>>>>>>>>>>>>>>>>>  一些ui需要的方法 ****************************************/
    @Override
    public void requestTireCountRefresh() {
        int count = 0;
        // A null adapter counts as zero rows, so the confirm button is disabled and greyed out;
        // any count of one or more enables it and turns it blue, and the label shows the same
        // count.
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
        countTextView.setText("已添加 " + String.valueOf(count) + " 条");
    }

}
