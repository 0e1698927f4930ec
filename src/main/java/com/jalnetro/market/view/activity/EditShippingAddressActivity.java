/*
 * Screen for adding or editing a shipping address, built on EditShippingAddressController, whose
 * underscore fields carry the address between steps. onCreate loads those fields from the Intent
 * extras or from saved state, and initView copies them into the form. onActivityResult replaces
 * the area with the province/city/district picker's choice. isInputDataVaild checks the form and
 * writes accepted values back into the fields. getSubmitParams reads only those fields, so it
 * reflects the form only after isInputDataVaild has copied the values in.
 */
package com.jalnetro.market.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.view.helper.address.selectprovince.bean.ProvinceCityDistrictArray;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.MobileUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.EditShippingAddressController;

import java.util.HashMap;

public class EditShippingAddressActivity extends EditShippingAddressController {
    
    /**
     * Shows the area text and, after a picker result, holds the area id as its view tag.
     */
    private TextView provinceCityDistrictTextView;
    private Button saveButton;
    private EditText nameEditText;
    private EditText phoneNumberEditText;
    private CheckBox setDefaultCheckBox;
    private EditText detailAddressEditText;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_shipping_address);
        Bundle receiveBundle = getIntent().getExtras();
        // When saved state exists it replaces the extras entirely. Each key below is then read
        // from that bundle, and a missing key yields the default given in the call.
        if (savedInstanceState != null) {
            receiveBundle = savedInstanceState;
        }
        _shippingName = receiveBundle.getString(getResources().getString(R.string._intent_key_shipping_name), "");
        _shippingPhone = receiveBundle.getString(getResources().getString(R.string._intent_key_shipping_phone), "");
        _shippingArea = receiveBundle.getString(getResources().getString(R.string._intent_key_shipping_area), "");
        _shippingAddress = receiveBundle.getString(getResources().getString(R.string._intent_key_shipping_address), "");
        // Without the key the screen runs in add mode. The area id defaults to -1, which
        // isInputDataVaild treats as no area chosen.
        _isShippingAddingNewAddress = receiveBundle.getBoolean(getResources().getString(R.string._intent_key_shipping_is_adding_new_address), true);
        _shippingAreaId = receiveBundle.getInt(getResources().getString(R.string._intent_key_shipping_area_id), -1);
        _shippingIsDefault = receiveBundle.getBoolean(getResources().getString(R.string._intent_key_shipping_address_is_default), true);
        // The address id is read only in edit mode. In add mode the field keeps its earlier value.
        if (!_isShippingAddingNewAddress) {
            _shippingAddressId = receiveBundle.getString(getResources().getString(R.string._intent_key_shipping_address_id), "-1");
        }
    }
    
    
    @Override
    protected void initView() {
        super.initView();
        disableSwipeRefresh();
        provinceCityDistrictTextView = (TextView) findViewById(R.id.province_city_district_tv);
        saveButton = (Button) findViewById(R.id.save);
        nameEditText = (EditText) findViewById(R.id.name_et);
        phoneNumberEditText = (EditText) findViewById(R.id.phone_number_et);
        detailAddressEditText = (EditText) findViewById(R.id.detail_address_et);
        setDefaultCheckBox = (CheckBox) findViewById(R.id.set_default_cb);
        
        nameEditText.setText(_shippingName);
        phoneNumberEditText.setText(_shippingPhone);
        provinceCityDistrictTextView.setText(_shippingArea);
        detailAddressEditText.setText(_shippingAddress);
        // A new address starts with the default box ticked. When editing the current default, the
        // box is ticked and made unclickable so it can't be cleared here. A non-default address
        // can still be toggled.
        if (_isShippingAddingNewAddress) {
            saveButton.setText("保存");
            setDefaultCheckBox.setChecked(true);
        }
        else {
            saveButton.setText("保存修改");
            if (_shippingIsDefault) {
                setDefaultCheckBox.setChecked(true);
                setDefaultCheckBox.setClickable(false);
            }
            else {
                setDefaultCheckBox.setChecked(false);
            }
        }
        SetMenuItemVisibility();
    }
    
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Toolbar toolbar = getActionBarToolbar();
        if (_isShippingAddingNewAddress) {
            setToolbarTitle("新增收货地址");
        }
        else {
            setToolbarTitle("编辑收货地址");
        }
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        // The toolbar's back arrow behaves like the system back button.
        toolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                // Only the area picker's request is handled. Other requests that return RESULT_OK
                // are ignored.
                if (requestCode == RESULT_REQUEST_ID_SET_PROVINCE_CITY_DISTRICT) {
                    // Any exception while reading the result is printed and swallowed, so the
                    // screen keeps whatever area values were set before it.
                    try {
                        ProvinceCityDistrictArray mProvinceCityDistrictArray = (ProvinceCityDistrictArray) data
                                .getSerializableExtra("result");
                        // A city with no districts becomes the area by itself. The text is the
                        // province, two spaces and the city, and the id is the city id. Otherwise
                        // the three names are joined with no separator and the district id is
                        // used.
                        if (mProvinceCityDistrictArray.Selected_City.area.length == 0) {
                            _shippingArea =
                                    mProvinceCityDistrictArray.Selected_Province.provincename + "  " + mProvinceCityDistrictArray.Selected_City.cityname;
                            _shippingAreaId = mProvinceCityDistrictArray.Selected_City.cityid;
                            provinceCityDistrictTextView.setText(_shippingArea);
                            provinceCityDistrictTextView.setTag(_shippingAreaId);
                        }
                        else {
                            _shippingArea =
                                    mProvinceCityDistrictArray.Selected_Province.provincename + mProvinceCityDistrictArray.Selected_City.cityname + mProvinceCityDistrictArray.Selected_District.districtname;
                            _shippingAreaId = mProvinceCityDistrictArray.Selected_District.districtid;
                            provinceCityDistrictTextView.setText(_shippingArea);
                            provinceCityDistrictTextView.setTag(_shippingAreaId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Logged even when reading the result failed, so it shows the id that will be
                    // submitted.
                    LogUtils.e("" + _shippingAreaId);
                }
                break;
            default:
                break;
        }
    }
    
    
    @Override
    public boolean isInputDataVaild() {
        // Checks run in form order and stop at the first failure with a toast. Each accepted value
        // is stored at once, so a later failure can leave earlier fields already updated.
        if (StringUtils.isBlank(nameEditText.getText().toString())) {
            showErrorToast("请输入正确的收件人姓名");
            return false;
        }
        // Name length is counted in chars and must be 2 to 15 inclusive. A 1-char or 16-char name
        // is rejected with the same toast.
        if (nameEditText.getText().toString().length() < 2 || nameEditText.getText().toString().length() > 15) {
            showErrorToast("姓名不能少于两个字");
            return false;
        }
        else {
            _shippingName = nameEditText.getText().toString();
        }
        
        // Phone format is decided entirely by MobileUtils.isMobileNO.
        if (!MobileUtils.isMobileNO(phoneNumberEditText.getText().toString())) {
            showErrorToast("请输入正确的手机号码");
            return false;
        }
        else {
            _shippingPhone = phoneNumberEditText.getText().toString();
        }
        
        // The area is checked through its id, not its text. The default -1 fails here, and so does
        // any negative id.
        if (_shippingAreaId < 0) {
            showErrorToast("请选择省、市、区");
            return false;
        }
        
        if (StringUtils.isBlank(detailAddressEditText.getText().toString())) {
            showErrorToast("请输入正确的详细地址");
            return false;
        }
        else if (detailAddressEditText.getText().toString().length() < 5 || detailAddressEditText.getText().toString()
                .length() > 60) {
            showErrorToast("详细地址不能少于五个字");
            return false;
        }
        else {
            _shippingAddress = detailAddressEditText.getText().toString();
        }
        
        // The checkbox cannot fail validation and is read last. A locked default stays "1".
        _shippingIsDefault = setDefaultCheckBox.isChecked();
        
        return true;
    }
    
    
    @Override
    public HashMap<String, String> getSubmitParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The id is sent only when editing and the area id is positive. Without it the map carries
        // no id key.
        if (!_isShippingAddingNewAddress && _shippingAreaId > 0) {
            params.put("id", _shippingAddressId);
        }
        params.put("areaId", String.valueOf(_shippingAreaId));
        params.put("consignee", _shippingName);
        params.put("address", _shippingAddress);
        params.put("phone", _shippingPhone);
        // isDefault is sent as "1" or "0"; areaId is sent as its decimal string, e.g. "-1" if none
        // was ever chosen.
        params.put("isDefault", _shippingIsDefault ? "1" : "0");
        return params;
    }
    
    
    @Override
    public void writeProvinceCityDistrictDataToPage() {
        // Refreshes only the area text from _shippingArea and leaves the view tag unchanged.
        provinceCityDistrictTextView.setText(_shippingArea);
    }
    
}
