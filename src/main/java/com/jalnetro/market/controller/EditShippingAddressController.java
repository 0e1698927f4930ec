/*
 * Drives an add-or-edit shipping address screen whose concrete subclass supplies the form: it
 * validates the input, builds the request fields and shows the chosen region. The region comes
 * back from a picker activity, and this class turns that into a display string and an area id.
 * Saving posts to either the add or the edit endpoint, depending on _isShippingAddingNewAddress.
 * Deleting goes through a confirmation dialog and then a delete request. A successful save or
 * delete sets a shared-preferences flag asking for the address list to be refreshed, then closes
 * the screen.
 */
package com.jalnetro.market.controller;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.BaseGsonFormat;
import com.jalnetro.market.view.helper.address.selectprovince.bean.ProvinceCityDistrictArray;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.BaseActivity;
import com.jalnetro.market.view.activity.SelectProvinceCityDistrictActivity;

import java.util.HashMap;

public abstract class EditShippingAddressController extends BaseActivity {
    protected String _shippingName;
    protected String _shippingPhone;
    protected String _shippingAddress;
    /**
     * -1 means no region has been picked yet; onActivityResult overwrites it with a city id or a
     * district id.
     */
    protected int _shippingAreaId=-1;
    protected String _shippingArea;//包含几个区的名字
    protected boolean _shippingIsDefault;//默认地址
    protected String _shippingAddressId;
    protected boolean _isShippingAddingNewAddress;//是否是新增收货地址

    /**
     * isSaving and isDelecting block duplicate requests: each is set just before its request is
     * queued and cleared in both the success and the error callback.
     */
    protected boolean isSaving;
    protected boolean isDelecting;

    /**
     * Kept so that SetMenuItemVisibility can hide the delete action after the menu exists; it
     * stays null until onCreateOptionsMenu runs.
     */
    protected MenuItem deleteShippingAddressMenuItem;


    /**
     * Request code that ties the picker launched in gotoSelectProvinceCityDistrict to the branch
     * in onActivityResult.
     */
    public static final int RESULT_REQUEST_ID_SET_PROVINCE_CITY_DISTRICT = 170;

    /**
     * The picker's choice is not returned here; it arrives later in onActivityResult under
     * RESULT_REQUEST_ID_SET_PROVINCE_CITY_DISTRICT.
     */
    public void gotoSelectProvinceCityDistrict(View view) {
        Intent mIntent = new Intent();
        mIntent.setClass(this, SelectProvinceCityDistrictActivity.class);
        startActivityForResult(mIntent, RESULT_REQUEST_ID_SET_PROVINCE_CITY_DISTRICT);
    }

    /**
     * Called only after _shippingArea and _shippingAreaId have both been updated from the picker.
     */
    public abstract void writeProvinceCityDistrictDataToPage();


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is checked before the request code, so a cancelled picker leaves the
        // current region fields unchanged.
        switch (resultCode) {
            case RESULT_OK:

                if (requestCode == RESULT_REQUEST_ID_SET_PROVINCE_CITY_DISTRICT) {

                    try {
                        ProvinceCityDistrictArray mProvinceCityDistrictArray = (ProvinceCityDistrictArray) data.getSerializableExtra("result");
                        // A city with an empty area array has no districts, so the city becomes
                        // the area. For example, province P and city C give "P  C" with the city
                        // id. Otherwise the district is appended and the district id is used.
                        if (mProvinceCityDistrictArray.Selected_City.area.length == 0) {//没有区
                            _shippingArea = mProvinceCityDistrictArray.Selected_Province.provincename + "  " + mProvinceCityDistrictArray.Selected_City.cityname;
                            _shippingAreaId = mProvinceCityDistrictArray.Selected_City.cityid;
                        } else {
                            // Unlike the no-district branch, the three names are joined with no
                            // separator.
                            _shippingArea = mProvinceCityDistrictArray.Selected_Province.provincename + mProvinceCityDistrictArray.Selected_City.cityname + mProvinceCityDistrictArray.Selected_District.districtname;
                            _shippingAreaId = mProvinceCityDistrictArray.Selected_District.districtid;
                        }

                        writeProvinceCityDistrictDataToPage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Runs even when parsing failed, so it may log -1 or the previous id.
                    LogUtils.e(_shippingAreaId + "");

                }
                break;
            default:
                break;
        }

    }

    public abstract HashMap<String, String> getSubmitParams();

    public abstract boolean isInputDataVaild();

    /**
     * Runs validation first, then the duplicate-submit guard, and only then queues the request.
     * Invalid input does nothing here; any feedback must come from isInputDataVaild.
     */
    public void goToSave(View v) {

        if (isInputDataVaild()) {

            if (isSaving) {
                showLoadingToast("正在保存，请勿重复提交");
            } else {

                startSwipeRefreshing();
                isSaving = true;

                HashMap<String, String> params = getSubmitParams();

                // The same parameters go to the add endpoint for a new address and to the edit
                // endpoint otherwise.
                GsonRequest<BaseGsonFormat> gsonRequest = new GsonRequest<>(_isShippingAddingNewAddress ? URLInterface.Companion.getNATIVE_API_ADD_SHIPPING_ADDRESS() : URLInterface.Companion.getNATIVE_API_EDIT_SHIPPING_ADDRESS(), params, BaseGsonFormat.class, new Response.Listener<BaseGsonFormat>() {
                    @Override
                    public void onResponse(BaseGsonFormat data) {
                        stopSwipeRefreshing();
                        isSaving = false;
                        // isSaving has already been cleared, so when the server rejects the data
                        // the screen stays open and the user can submit again.
                        if (FunctionUtils.isGsonDataVaild(data, EditShippingAddressController.this)) {

                            //标记需要刷新
                            SPUtils.put(EditShippingAddressController.this, SharePerferenceConstant.NEED_TO_REFRESH_SHIPPING_ADDRESS_LIST.toString(), true);

                            showSimpleToast("保存成功");

                            finish();
                        }


                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        stopSwipeRefreshing();
                        isSaving = false;

                        showErrorToast("保存失败，请重试");
                    }
                });
                showLoadingToast("正在保存");
                addRequestToRequesrtQueue(gsonRequest);
            }
        }
    }


    //===========================================================================需要使用到的内容，比方删除收货地址

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit_shipping_address, menu);

        // May be null if the menu resource lacks this id; SetMenuItemVisibility checks for that.
        deleteShippingAddressMenuItem = menu.findItem(R.id.action_delete_address);
        SetMenuItemVisibility();
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete_address:
                // Keeps a reference even if the menu was built without the lookup succeeding.
                if (deleteShippingAddressMenuItem == null)
                    deleteShippingAddressMenuItem = item;

                // A new address has no server id yet, and a blank id cannot be sent, so both cases
                // stop with an error toast before any dialog appears.
                if (_isShippingAddingNewAddress) {
                    showErrorToast("您不能在新增地址页面直接删除");
                } else {
                    if (StringUtils.isBlank(_shippingAddressId)) {
                        showErrorToast("地址信息错误，无法删除，请返回重试");
                    } else {
                        startDeleteShippingAddressTask();
                    }
                }

                break;
            default:

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a confirmation dialog. The delete request is sent only when "是" is tapped, and a
     * request already in flight blocks a new dialog.
     */
    public void startDeleteShippingAddressTask() {

        if (isDelecting) {
            showSimpleToast("正在删除，请勿重复删除");
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("您确定要删除当前地址吗？");
            builder.setTitle("确认删除");
            // The empty listeners make the builder create both buttons, which are fetched and
            // given real handlers after show().
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                }
            });
            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
            // getButton returns null until the dialog is shown, so these lookups must follow
            // dialog.show().
            Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            pbutton.setTextColor(getResources().getColor(R.color.colorDialogAccent));

            Button nbutton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            nbutton.setTextColor(getResources().getColor(R.color.app_color_light_black_333333));
            // Replacing the button's click listener bypasses the dialog's automatic dismissal,
            // which is why both handlers call dismiss themselves.
            pbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The flag is set only on confirmation, so choosing "否" does not block a later
                    // delete.
                    isDelecting = true;
                    showLoadingToast("正在删除");
                    startSwipeRefreshing();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("id", _shippingAddressId);

                    GsonRequest<BaseGsonFormat> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_DELETE_SHIPPING_ADDRESS(), params, BaseGsonFormat.class, new Response.Listener<BaseGsonFormat>() {
                        @Override
                        public void onResponse(BaseGsonFormat data) {
                            stopSwipeRefreshing();

                            isDelecting = false;

                            // On a valid response the refresh flag is set and the screen closes;
                            // otherwise the screen stays open with isDelecting already cleared.
                            if (FunctionUtils.isGsonDataVaild(data, EditShippingAddressController.this)) {
                                showSimpleToast("删除成功");

                                //标记需要刷新
                                SPUtils.put(EditShippingAddressController.this, SharePerferenceConstant.NEED_TO_REFRESH_SHIPPING_ADDRESS_LIST.toString(), true);

                                finish();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            stopSwipeRefreshing();

                            isDelecting = false;

                            showErrorToast("删除失败,请重试");

                        }
                    });
                    addRequestToRequesrtQueue(gsonRequest);

                    dialog.dismiss();
                }
            });
            nbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Hides the delete action while adding a new address. It does nothing until the menu has been
     * created, so it can be called again whenever _isShippingAddingNewAddress changes.
     */
    public void SetMenuItemVisibility() {
        if (deleteShippingAddressMenuItem != null) {
            deleteShippingAddressMenuItem.setVisible(!_isShippingAddingNewAddress);
        }
    }
}
