/*
 * Address picker screen built on an AMap MapView and driven by a presenter that owns a
 * GaodeMapLocationBean. The activity writes user input into that bean: edits to the detail
 * address, and area choices returned from SelectAreaActivity. The presenter pushes values back
 * through setDetailAddress and setAreaName. The presenter must exist before initView runs, and the
 * MapView must receive every lifecycle call. Saving checks the bean, asks for confirmation, and
 * returns it as a RESULT_OK extra; pressing back returns RESULT_CANCELED.
 */
package com.jalnetro.market.activity.address;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

import com.amap.api.maps.MapView;
import com.jakewharton.rxbinding2.view.RxView;
import com.leaf.library.StatusBarUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jalnetro.market.activity.address.presenter.SelectAddressViaGaodeActivityPresenter;
import com.jalnetro.market.activity.address.select.SelectAreaActivity;
import com.jalnetro.market.activity.address.view.SelectAddressViaGaodeActivityView;
import com.jalnetro.market.base.BaseActivity;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.plugins.original.R;
import com.jalnetro.plugins.original.bean.GaodeMapLocationBean;

import com.jalnetro.market.base.utils.StringUtils;
import com.jalnetro.plugins.original.base.RequestKey;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class SelectAddressViaGaodeActivity extends BaseActivity<SelectAddressViaGaodeActivityPresenter> implements SelectAddressViaGaodeActivityView {

    ImageButton backImageButton;

    TextView rightActionButton;

    /**
     * Views are assigned in initView, which is why the lifecycle methods check mMapView for null.
     */
    MapView mMapView;


    //详细地址
    EditText detailAddressEditText;
    ImageView reLocationImageView;
    TextView areaTextView;
    //package-private
    TextWatcher detailAddressWatcher;

    @Override
    protected int getLayoutId() {
        // The layout must contain close_btn, action_save, amapView, re_location_iv, area_tv and
        // detail_address_et, since initView looks up each of these ids.
        return R.layout.activity_select_address_via_baidu;
    }

    @Override
    public void beforeCreate(Bundle savedInstanceState) {
        super.beforeCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23+ this gives dark status-bar icons, which stay readable on the white status
            // bar set next.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, android.R.color.white), 0);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Created first because initView reads the presenter's bean for initial text, and its
        // click handlers call the presenter.
        mPresenter = new SelectAddressViaGaodeActivityPresenter(this, getIntent(), savedInstanceState);
        initView();

        // The MapView gets the saved state through onCreate before the presenter configures the
        // map. onResume, onPause, onDestroy and onSaveInstanceState below forward the rest of the
        // lifecycle.
        mMapView.onCreate(savedInstanceState);
        mPresenter.initGaodeMap(mMapView);

    }

    @Override
    public void initView() {


        backImageButton = findViewById(R.id.close_btn);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        rightActionButton = findViewById(R.id.action_save);

        mMapView = findViewById(R.id.amapView);

        reLocationImageView = findViewById(R.id.re_location_iv);
        // throttleFirst lets one tap through and then ignores taps for two seconds. For example,
        // taps at 0 s, 1 s and 2.5 s trigger at 0 s and 2.5 s. bindUntilEvent disposes the
        // subscription when the activity is destroyed.
        RxView.clicks(reLocationImageView).compose(bindUntilEvent(ActivityEvent.DESTROY)).throttleFirst(2L, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    mPresenter.reLocation();
                });


        areaTextView = findViewById(R.id.area_tv);
        // Uses a four-second window, so a quick double tap cannot open the area picker twice.
        RxView.clicks(areaTextView).compose(bindUntilEvent(ActivityEvent.DESTROY)).throttleFirst(4L, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    goSelectArea();
                });
        // Shows the area already held in the bean; a null name becomes empty text.
        areaTextView.setText(StringUtils.nullStrToEmpty(mPresenter.getGaodeMapLocationBean().getFullAreaName()));


        detailAddressEditText = findViewById(R.id.detail_address_et);
        // The text is set before the watcher is attached, so this initial fill is not written back
        // into the bean.
        detailAddressEditText.setText(StringUtils.nullStrToEmpty(mPresenter.getGaodeMapLocationBean().storeAddress));
        detailAddressEditText.addTextChangedListener(getDetailAddressWatcher());

        RxView.clicks(rightActionButton).compose(bindUntilEvent(ActivityEvent.DESTROY)).throttleFirst(4L, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    saveDataAndBack();
                });


    }


    private void goSelectArea() {
        // While the presenter has no province/city/district data, the picker is not opened and a
        // hint is shown instead.
        if (mPresenter.getProvinceCityDistrictData() == null) {
            showErrorHud("请等待区域数据加载完成");
            return;
        }
        Intent intent = new Intent(SelectAddressViaGaodeActivity.this, SelectAreaActivity.class);
        // The request code must match the check in onActivityResult.
        startActivityForResult(intent, RequestKey.REQUEST_KEY_SELECT_AREA);
    }

    private void saveDataAndBack() {
        // Checks run in order: detail address, then coordinates, then area. The first failure
        // shows its message and stops.
        GaodeMapLocationBean gaodeMapLocationBean = mPresenter.getAddLatLngGaodeMapLocationBean();
        if (StringUtils.isBlank(gaodeMapLocationBean.storeAddress)) {
            showErrorHud("请输入详细地址");
            return;
        }
        if (gaodeMapLocationBean.storeLatitude == null || gaodeMapLocationBean.storeLongitude == null) {
            showErrorHud("请选择门店地址");
            return;
        }
        if (!mPresenter.hasSelectArea()) {
            showErrorHud("请选择地区");
            return;
        }
        // cancelOutside(false) keeps taps outside from dismissing the dialog. Only the positive
        // button saves; cancelling leaves the user on this screen with the data unchanged.
        new IosThemeDialog(this).titleNeedShow(true).titleString("注意").cancelOutside(false).contentNeedShow(true).contentString("确认提交当前地址信息？")
                .positiveNeedShow(true).autoDismissWhenPositivePress(true).positiveString("确认").negativeNeedShow(true).autoDismissWhenNegativePress(true).negativeString("取消")
                .setListener(new IosThemeDialog.OnDialogStateListener() {
                    @Override
                    public void onPositiveClick(IosThemeDialog iosThemeDialog) {
                        save();
                    }

                    @Override
                    public void onDismiss(IosThemeDialog iosThemeDialog) {

                    }

                    @Override
                    public void onNegativeClick(IosThemeDialog iosThemeDialog) {

                    }
                }).build().show();
    }

    private void save() {
        GaodeMapLocationBean gaodeMapLocationBean = mPresenter.getAddLatLngGaodeMapLocationBean();
        Intent returnIntent = new Intent();
        // The caller reads the bean from onActivityResult under the key "GaodeMapLocationBean".
        returnIntent.putExtra("GaodeMapLocationBean", gaodeMapLocationBean);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity, so the caller sees a cancel with
        // no data.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void setDetailAddress(String address) {
        if (detailAddressEditText != null) {
            // The watcher is detached during the programmatic setText so it does not call
            // afterTextChanged. It is re-added afterwards so that later typing updates the bean
            // again.
            detailAddressEditText.removeTextChangedListener(getDetailAddressWatcher());
            detailAddressEditText.setText(StringUtils.nullStrToEmpty(address));
            // Puts the cursor at the end of the text, e.g. at index 3 for "abc".
            detailAddressEditText.setSelection(detailAddressEditText.getText().toString().length());
            detailAddressEditText.addTextChangedListener(getDetailAddressWatcher());
        }
    }

    @Override
    public void setAreaName(String areaName) {
        if (areaTextView != null) {
            // A blank name is ignored and the previous area text stays.
            if (!StringUtils.isBlank(areaName)) {
                areaTextView.setText(areaName);
            }

        }
    }

    /**
     * Created once and reused, because removeTextChangedListener only removes the same instance
     * that was added.
     */
    private TextWatcher getDetailAddressWatcher() {
        if (detailAddressWatcher == null) {
            detailAddressWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit overwrites storeAddress with the full current text;
                    // saveDataAndBack later checks this field.
                    mPresenter.getGaodeMapLocationBean().storeAddress = s.toString();
                }
            };
        }
        return detailAddressWatcher;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the area-picker result is handled; any other request code is ignored here.
        if (requestCode == RequestKey.REQUEST_KEY_SELECT_AREA) {// 请求区域选择
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String areaName = data.getStringExtra("areaName");
                    String areaId = data.getStringExtra("areaId");
                    String cityName = data.getStringExtra("cityName");
                    String cityId = data.getStringExtra("cityId");
                    String provinceName = data.getStringExtra("provinceName");
                    String provinceId = data.getStringExtra("provinceId");
                    // Missing coordinates default to 0.
                    double latitude = data.getDoubleExtra("latitude", 0);
                    double longitude = data.getDoubleExtra("longitude", 0);
                    // All six names and ids must be non-blank. Otherwise the whole result is
                    // ignored and the bean is left unchanged.
                    if (!StringUtils.isBlank(cityName) && !StringUtils.isBlank(cityId) && !StringUtils.isBlank(provinceName) && !StringUtils.isBlank(provinceId) && !StringUtils.isBlank(areaId) && !StringUtils.isBlank(areaName)) {
                        mPresenter.getGaodeMapLocationBean().provinceName = provinceName;
                        mPresenter.getGaodeMapLocationBean().provinceId = provinceId;
                        mPresenter.getGaodeMapLocationBean().cityName = cityName;
                        mPresenter.getGaodeMapLocationBean().cityId = cityId;
                        mPresenter.getGaodeMapLocationBean().areaName = areaName;
                        mPresenter.getGaodeMapLocationBean().areaId = areaId;

                        // The label is rebuilt from the bean after the six fields change, so it
                        // matches what will be saved.
                        areaTextView.setText(mPresenter.getGaodeMapLocationBean().getFullAreaName());


                        // The presenter moves the map to the coordinates returned by the picker.
                        mPresenter.moveToSelectCityDistrict(latitude, longitude);
                    }
                }
            }
        }
    }
}
