/*
 * Form for adding or editing one shipping address: name, phone, a region picked in the province,
 * city and district screen, a detail line and a default flag. onCreate fills the controller's
 * _shipping fields, and initView then copies them into the widgets. The region picker reports back
 * through onActivityResult, which stores the readable area text and its id. isInputDataVaild
 * checks the form and writes the valid values back to the fields, and getSubmitParams builds the
 * request map from those fields, so it reflects the user's edits only after validation has run.
 */
package com.jalnetro.market.view.helper.address.shipping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.MobileUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.helper.address.selectprovince.bean.ProvinceCityDistrictArray;
import com.jalnetro.market.view.helper.address.shipping.controller.EditShippingAddressController;

import java.util.HashMap;

@Router("edit_shipping_address")
public class EditShippingAddressActivity extends EditShippingAddressController{
    private TextView provinceCityDistrictTextView;//选择省份
    private CheckBox setDefaultCheckBox;
    private EditText nameEditText,
            phoneNumberEditText,
            detailAddressEditText;
    private Button saveButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_shipping_address);
        Bundle bundle = getIntent().getExtras();

        // On first launch there is no saved state, so the Intent extras become the source; when a
        // saved bundle exists it is used instead.
        if (savedInstanceState == null)
        {
            savedInstanceState = bundle;
        }

        if (savedInstanceState != null) {
            _shippingName = savedInstanceState.getString(getResources().getString(R.string._intent_key_shipping_name), "");
            _shippingPhone = savedInstanceState.getString(getResources().getString(R.string._intent_key_shipping_phone), "");
            _shippingArea = savedInstanceState.getString(getResources().getString(R.string._intent_key_shipping_area), "");
            _shippingAddress = savedInstanceState.getString(getResources().getString(R.string._intent_key_shipping_address), "");
            // Missing keys default to adding a new address, area id -1 (no region chosen, which
            // validation rejects) and a default flag of true.
            _isShippingAddingNewAddress = savedInstanceState.getBoolean(getResources().getString(R.string._intent_key_shipping_is_adding_new_address), true);
            _shippingAreaId = savedInstanceState.getInt(getResources().getString(R.string._intent_key_shipping_area_id), -1);
            _shippingIsDefault = savedInstanceState.getBoolean(getResources().getString(R.string._intent_key_shipping_address_is_default), true);
            // The address id is read only when editing an existing address.
            if (!_isShippingAddingNewAddress) {
                _shippingAddressId = savedInstanceState.getString(getResources().getString(R.string._intent_key_shipping_address_id), "-1");
            }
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
        // A new address starts checked as default. An existing default address stays checked and
        // is made unclickable, so this screen cannot clear its default flag.
        if (_isShippingAddingNewAddress) {
            saveButton.setText("保存");
            setDefaultCheckBox.setChecked(true);
        } else {
            saveButton.setText("保存修改");
            if (_shippingIsDefault) {
                setDefaultCheckBox.setChecked(true);
                setDefaultCheckBox.setClickable(false);
            } else {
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
        } else {
            setToolbarTitle("编辑收货地址");
        }
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == RESULT_REQUEST_ID_SET_PROVINCE_CITY_DISTRICT) {
            // A city with an empty area array has no districts, so the text stops at the city and
            // the city id is used; otherwise the district name is appended and the district id is
            // used. If anything throws, for example a missing extra or a null selection, the trace
            // is printed and the area fields keep their earlier values, because each failing
            // expression runs before the assignment.
            try {
                ProvinceCityDistrictArray item = (ProvinceCityDistrictArray) data.getSerializableExtra("result");
                /**
                 * 获取到传回的省市区数据
                 */
                if (item.Selected_City.area.length == 0) {
                    _shippingArea = item.Selected_Province.provincename + item.Selected_City.cityname;
                    _shippingAreaId = item.Selected_City.cityid;
                    provinceCityDistrictTextView.setText(_shippingArea);
                    provinceCityDistrictTextView.setTag(_shippingAreaId);
                } else {
                    _shippingArea = item.Selected_Province.provincename + item.Selected_City.cityname + item.Selected_District.districtname;
                    _shippingAreaId = item.Selected_District.districtid;
                    provinceCityDistrictTextView.setText(_shippingArea);
                    provinceCityDistrictTextView.setTag(_shippingAreaId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            LogUtils.e(_shippingAreaId +"");
        }
    }

    /**
     *
     * @return  判断所有输入数据是否有效
     */
    @Override
    public boolean isInputDataVaild() {
        // Checks run in form order and stop at the first failure with a toast. Each field that
        // passes is stored in its _shipping field straight away, so a later failure still leaves
        // the earlier fields updated. The name must be non-blank and 2 to 15 characters long.
        if (StringUtils.isBlank(nameEditText.getText().toString())) {
            showErrorToast("请输入正确的收件人姓名");
            return false;
        } else if(nameEditText.getText().toString().length() < 2
                || nameEditText.getText().toString().length() > 15){
            showErrorToast("姓名不能少于两个字");
            return false;
        }else {
            _shippingName = nameEditText.getText().toString();
            if (!MobileUtils.isMobileNO(phoneNumberEditText.getText().toString())) {
                showErrorToast("请输入正确的手机号码");
                return false;
            } else {
                _shippingPhone = phoneNumberEditText.getText().toString();
                // A negative id means no region was picked, as when the -1 default was never
                // replaced.
                if (_shippingAreaId < 0) {
                    showErrorToast("请选择省、市、区");
                    return false;
                } else {
                    // The detail address must be non-blank and 5 to 60 characters long. The
                    // default checkbox is read only after every other check has passed.
                    if (StringUtils.isBlank(detailAddressEditText.getText().toString())) {
                        showErrorToast("请输入正确的详细地址");
                        return false;
                    } else if (detailAddressEditText.getText().toString().length() < 5
                            || detailAddressEditText.getText().toString().length() > 60) {
                        showErrorToast("详细地址不能少于五个字");
                        return false;
                    } else {
                        _shippingAddress = detailAddressEditText.getText().toString();
                        _shippingIsDefault = setDefaultCheckBox.isChecked();
                        return true;
                    }
                }
            }
        }
    }

    @Override
    public HashMap<String, String> getSubmitParams() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // The id entry is added only when editing, and only with a positive area id; without it
        // the map carries no address id. The default flag goes out as "1" or "0".
        if (!_isShippingAddingNewAddress && _shippingAreaId > 0) {
            hashMap.put("id", _shippingAddressId);
        }
        hashMap.put("areaId", String.valueOf(_shippingAreaId));
        hashMap.put("consignee", _shippingName);
        hashMap.put("address", _shippingAddress);
        hashMap.put("phone", _shippingPhone);
        hashMap.put("isDefault", _shippingIsDefault ? "1" : "0");
        return hashMap;
    }

    @Override
    public void writeProvinceCityDistrictDataToPage() {
        // Refreshes only the region text from _shippingArea; the other widgets are left as they
        // are.
        provinceCityDistrictTextView.setText(_shippingArea);
    }
}
