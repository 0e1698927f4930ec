/*
 * Lets the user set a store address on a Baidu map, with an area and a typed detail address. A
 * presenter built in afterCreate owns a BaiduMapLocationBean and the province, city and district
 * data. This screen shows the bean's fields and writes edits back into it. The area is picked in
 * SelectAreaActivity and applied in onActivityResult. Saving validates the data and returns the
 * bean with RESULT_OK, while back returns RESULT_CANCELED. MapView lifecycle calls are forwarded
 * from the matching activity callbacks.
 */
package com.jalnetro.market.activity.address;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.jaeger.library.StatusBarUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jalnetro.market.activity.address.bean.ProvinceCityDistrictResponse;
import com.jalnetro.market.activity.address.presenter.SelectAddressViaBaiduActivityPresenter;
import com.jalnetro.market.activity.address.select.SelectAreaActivity;
import com.jalnetro.market.activity.address.view.SelectAddressViaBaiduActivityView;
import com.jalnetro.market.base.BaseActivity;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.plugins.original.R;
import com.jalnetro.plugins.original.bean.BaiduMapLocationBean;

import com.jalnetro.market.base.utils.StringUtils;
import com.jalnetro.plugins.original.base.RequestKey;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class SelectAddressViaBaiduActivity extends BaseActivity<SelectAddressViaBaiduActivityPresenter>
        implements SelectAddressViaBaiduActivityView {

    ImageButton backImageButton;
    TextView rightActionButton;
    MapView baiduMapView;
    ImageView reLocationImageView;

    TextView areaTextView;

    EditText detailAddressEditText;
    /**
     * Cached so the exact same instance can be removed and re-added around programmatic text
     * changes.
     */
    TextWatcher detailAddressWatcher;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_address_via_baidu;
    }

    @Override
    public void beforeCreate(Bundle savedInstanceState) {
        super.beforeCreate(savedInstanceState);
        //系统版本6.0
        getWindow().setFormat(-3);
        // The light status bar flag exists only from API 23; it gives dark icons on the white
        // status bar set next.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, android.R.color.white), 0);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The presenter must exist before initView, which reads its bean; the map is set up after
        // initView has found the MapView.
        mPresenter = new SelectAddressViaBaiduActivityPresenter(this, getIntent(), savedInstanceState);
        initView();
        mPresenter.initBaiduMap(baiduMapView);
    }

    @SuppressLint("CheckResult")
    @Override
    public void initView() {
        backImageButton = findViewById(R.id.close_btn);
        // Routing the close button through onBackPressed makes it also report RESULT_CANCELED.
        backImageButton.setOnClickListener((v) -> onBackPressed());
        rightActionButton = findViewById(R.id.action_save);

        baiduMapView = findViewById(R.id.bmapView);

        reLocationImageView = findViewById(R.id.re_location_iv);
        // throttleFirst keeps the first tap and drops any others within the next two seconds;
        // bindUntilEvent ends the subscription when the activity is destroyed.
        RxView.clicks(reLocationImageView)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            mPresenter.reLocation();
        });
        areaTextView = findViewById(R.id.area_tv);
        // Area taps are throttled to one per four seconds, so a fast double tap opens the picker
        // only once.
        RxView.clicks(areaTextView).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(4L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    goSelectArea();
                });
        // A null area name from the bean is shown as empty text.
        areaTextView.setText(StringUtils.nullStrToEmpty(mPresenter.getBaiduMapLocationBean().areaName));

        detailAddressEditText = findViewById(R.id.detail_address_et);
        detailAddressEditText.setText(StringUtils.nullStrToEmpty(mPresenter.getBaiduMapLocationBean().detailAddress));
        // The watcher is attached after the initial text is set, so prefilling does not pass
        // through afterTextChanged.
        detailAddressEditText.addTextChangedListener(getDetailAddressWatcher());

        RxView.clicks(rightActionButton).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(4L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            saveDataAndBack();
        });
    }

    private void goSelectArea() {
        // The area picker needs the loaded province, city and district data; until that data
        // exists, only an error is shown.
        if (mPresenter.getProvinceCityDistrictResponse() == null) {
            showErrorHud("请等待区域数据加载完成");
            return;
        }
        Intent intent = new Intent(this, SelectAreaActivity.class);
        intent.putExtra(ProvinceCityDistrictResponse.class.getSimpleName(),
                mPresenter.getProvinceCityDistrictResponse());
        // This request code is the one matched in onActivityResult.
        startActivityForResult(intent, RequestKey.REQUEST_KEY_SELECT_AREA);
    }

    /**
     * Checks run in order, and the first failure shows its message and stops: detail address, then
     * coordinates, then area selection.
     */
    private void saveDataAndBack() {
        //数据验证
        BaiduMapLocationBean dataBean = mPresenter.getAddLatLngBaiduMapLocationBean();
        if (StringUtils.isBlank(dataBean.detailAddress)) {
            showErrorHud("请输入详细地址");
            return;
        }
        if (dataBean.longitude == null || dataBean.latitude == null) {
            showErrorHud("请选择门店地址");
            return;
        }
        if (!mPresenter.hasSelectArea()) {
            showErrorHud("请选择地区");
            return;
        }
        // When the bean's isOpenStore is false the result is returned at once. Otherwise a
        // confirmation dialog that cannot be dismissed by tapping outside must be confirmed first;
        // cancelling leaves the screen open.
        if(!mPresenter.getAddLatLngBaiduMapLocationBean().isOpenStore){
            save();
        }else{
            IosThemeDialog dialog = new IosThemeDialog(this);
            dialog.titleNeedShow(true).titleString("注意")
                    .cancelOutside(false)
                    .contentNeedShow(true).contentString("确认提交当前地址信息？提交后需示例平台审核后才能再次操作")
                    .positiveNeedShow(true).autoDismissWhenPositivePress(true).positiveString("确认")
                    .negativeNeedShow(true).autoDismissWhenNegativePress(true).negativeString("取消")
                    .setListener(new IosThemeDialog.OnDialogStateListener() {
                        @Override
                        public void onPositiveClick(IosThemeDialog dialog) {
                            save();
                        }

                        @Override
                        public void onNegativeClick(IosThemeDialog dialog) {

                        }

                        @Override
                        public void onDismiss(IosThemeDialog dialog) {

                        }
                    }).build().show();
        }
    }

    private void save(){
        BaiduMapLocationBean dataBean = mPresenter.getAddLatLngBaiduMapLocationBean();

        Intent intent = new Intent();
        // The bean is returned under its simple class name, which the caller must use as the extra
        // key.
        intent.putExtra(BaiduMapLocationBean.class.getSimpleName(), dataBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle call is forwarded to the map only when the view was found, keeping the
        // map's state in step with the activity.
        if (baiduMapView != null) {
            baiduMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (baiduMapView != null) {
            baiduMapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (baiduMapView != null) {
            baiduMapView.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before the default handling finishes the activity.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * The watcher is detached while setting the text, so an address pushed from the presenter is
     * not written back into the bean. The cursor then moves to the end; a null address becomes
     * empty text.
     */
    @Override
    public void setDetailAddress(String address) {
        if (detailAddressEditText != null) {
            detailAddressEditText.removeTextChangedListener(getDetailAddressWatcher());
            detailAddressEditText.setText(StringUtils.nullStrToEmpty(address));
            detailAddressEditText.setSelection(detailAddressEditText.getText().toString().length());
            detailAddressEditText.addTextChangedListener(getDetailAddressWatcher());
        }
    }

    @Override
    public void setAreaName(String areaName) {
        // Blank names are ignored, so the current label stays.
        if (areaTextView != null && !StringUtils.isBlank(areaName)) {
            areaTextView.setText(areaName);
        }
    }

    /**
     * Creates the watcher lazily on first use and returns that one instance ever after, which lets
     * removeTextChangedListener match the listener that was added.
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
                    // Every edit is copied into the presenter's bean, so later validation and
                    // saving see the current text.
                    mPresenter.getBaiduMapLocationBean().detailAddress = s.toString();
                }
            };
        }
        return detailAddressWatcher;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RequestKey.REQUEST_KEY_SELECT_AREA) {
            if (resultCode == RESULT_OK && data != null) {
                String areaName = data.getStringExtra("areaName");
                // A missing "areaId" defaults to -1, which the check below treats as invalid.
                int areaId = data.getIntExtra("areaId", -1);
                String cityName = data.getStringExtra("cityName");
                String districtName = data.getStringExtra("districtName");

                // If any of the four values is blank or the id is negative, the whole result is
                // discarded and the current area is kept.
                if (StringUtils.isBlank(areaName) || areaId < 0 || StringUtils.isBlank(cityName) || StringUtils.isBlank(districtName)) {
                    return;
                }
                mPresenter.getBaiduMapLocationBean().areaName = areaName;
                mPresenter.getBaiduMapLocationBean().areaId = areaId;
                areaTextView.setText(areaName);
                // After storing the name and id and updating the label, the presenter moves the
                // map to the chosen city and district.
                mPresenter.moveToSelectCityDistrict(cityName, districtName);
            }
        }
    }
}
