/*
 * Abstract activity base for the add-address and edit-address forms. Subclasses supply the form
 * parameters, the input check and the display of the chosen area. The area picker opens for a
 * result, and the returned province, city and district set the area text and id. Saving posts to
 * the add URL or the edit URL depending on _isShippingAddingNewAddress. Deleting from the menu
 * posts the address id after a confirmation dialog. After a successful save or delete, the
 * shared-preference refresh flag is set to true and the activity finishes; isSaving and
 * isDelecting turn away repeat taps while a request is pending.
 */
package com.jalnetro.market.view.helper.address.shipping.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.base.bean.BaseGsonFormat;
import com.jalnetro.market.view.helper.address.selectprovince.bean.ProvinceCityDistrictArray;

import java.util.HashMap;

public abstract class EditShippingAddressController extends BaseActivity {

    /**
     * Sent as the "id" parameter when deleting; a blank value blocks deletion.
     */
    protected String _shippingAddressId;    //地址ID
    protected String _shippingName;
    protected String _shippingPhone;
    protected String _shippingArea;
    /**
     * Request code that onActivityResult checks to recognise the area picker's reply.
     */
    public  static final int RESULT_REQUEST_ID_SET_PROVINCE_CITY_DISTRICT=170;
    /**
     * Stays -1 until the area picker returns a city or district id.
     */
    protected int _shippingAreaId = -1;
    protected String _shippingAddress;
    protected boolean _shippingIsDefault;

    protected MenuItem deleteShippingAddressMenuItem;

    /**
     * True from the moment a delete request starts until its response or error callback runs.
     */
    protected boolean isDelecting;

    /**
     * Chooses the add or edit URL on save and hides the delete menu item.
     */
    protected boolean _isShippingAddingNewAddress;

    /**
     * True from the moment a save request is queued until its response or error callback runs.
     */
    protected boolean isSaving;

    public  void  gotoSelectProvinceCityDistrict(View v){
        // The picker's reply comes back to onActivityResult with request code 170.
        Routers.openForResult(this, RouterUtils.getSelectProvinceCityDistrictRouterPath(),RESULT_REQUEST_ID_SET_PROVINCE_CITY_DISTRICT);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //省市区选择回调
        if (Activity.RESULT_OK == resultCode
                && RESULT_REQUEST_ID_SET_PROVINCE_CITY_DISTRICT == requestCode) {


            // If the "result" extra or any part of it is missing, the exception is printed and
            // writeProvinceCityDistrictDataToPage is skipped.
            try {
                ProvinceCityDistrictArray ret = (ProvinceCityDistrictArray) data.getSerializableExtra("result");

                // When the city has no districts, the text is province, two spaces, then city, and
                // the id is the city id. Otherwise the text joins province, city and district with
                // no separator, and the id is the district id.
                if (ret.Selected_City.area.length == 0) {//有些市下面二级分区都没有
                    _shippingArea = ret.Selected_Province.provincename + "  " + ret.Selected_City.cityname;
                    _shippingAreaId = ret.Selected_City.cityid;
                } else {
                    _shippingArea = ret.Selected_Province.provincename + ret.Selected_City.cityname + ret.Selected_District.districtname;
                    _shippingAreaId = ret.Selected_District.districtid;
                }
                writeProvinceCityDistrictDataToPage();
            } catch (Exception e) {
                e.printStackTrace();
            }

            LogUtils.e(_shippingAreaId +"");
        }
    }

    public abstract void writeProvinceCityDistrictDataToPage();




    /**
     * Validation runs first, then the pending-save check. isSaving is set before the request is
     * queued, so a second tap while waiting only shows a toast.
     */
    public  void  goToSave(View v){//保存按钮

        if(!isInputDataVaild()){
            return;
        }

        if(isSaving){
            showLoadingToast("正在保存，请勿重复提交");
            return;
        }

        startSwipeRefreshing();

        isSaving=true;

        GsonRequest gsonRequest;

        HashMap<String,String>  submitParams=getSubmitParams();


        String netPath;
        // The same parameters go to either endpoint; only the URL depends on whether this is a new
        // address.
        if (_isShippingAddingNewAddress) {//新增地址
            netPath=URLInterface.Companion.getNATIVE_API_ADD_SHIPPING_ADDRESS();
        } else {//编辑地址
           netPath= URLInterface.Companion.getNATIVE_API_EDIT_SHIPPING_ADDRESS();
        }

        gsonRequest=new GsonRequest<BaseGsonFormat>(netPath, submitParams, BaseGsonFormat.class,
                response -> {
                    // Both callbacks stop the spinner and clear isSaving first, so the user can
                    // retry after a failed or rejected save.
                    stopSwipeRefreshing();
                    isSaving=false;
                    // A response that FunctionUtils rejects returns here, keeping the page open
                    // with no success toast.
                    if(!FunctionUtils.isGsonDataVaild(response,this)){
                        return;
                    }
                    // The refresh flag is stored before finish() so it is already set when this
                    // activity closes.
                    SPUtils.put(this, SharePerferenceConstant.NEED_TO_REFRESH_SHIPPING_ADDRESS_LIST.toString(),true);
                    showSimpleToast("保存成功");
                    finish();
                }, error -> {
            stopSwipeRefreshing();
            isSaving=false;
            showErrorToast("保存失败，请重试");})
        ;

        showLoadingToast("正在保存");
        addRequestToRequestQueue(gsonRequest);
    }



    public abstract HashMap<String, String> getSubmitParams();

    public abstract boolean isInputDataVaild();


    //激活删除ACTION_BAR上的删除Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps the delete item so SetMenuItemVisibility can show it only when editing an existing
        // address.
        getMenuInflater().inflate(R.menu.menu_edit_shipping_address, menu);
        deleteShippingAddressMenuItem = menu.findItem(R.id.action_delete_address);
        SetMenuItemVisibility();
        return super.onCreateOptionsMenu(menu);
    }

    //返回删除ACTION_BAR上的删除Button回调
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //如果时删除地址
        if (id == R.id.action_delete_address) {

            // Fills the stored reference from the clicked item if it is still null.
            if(deleteShippingAddressMenuItem==null) deleteShippingAddressMenuItem=item;

            // The checks run in order: new-address mode refuses, a blank id refuses, and only then
            // is the confirmation dialog shown.
            if (_isShippingAddingNewAddress) {//新增地址页面应该隐藏删除按钮，即便报错也给提示
                showErrorToast("您不能在新增地址页面直接删除");
            } else if (StringUtils.isBlank(_shippingAddressId)) {//地址ID不存在，提示用户重新返回
                showErrorToast("地址信息错误，无法删除，请返回重试");
            } else {
                startDeleteShippingAddressTask();//开始删除
            }
        }
        return super.onOptionsItemSelected(item);
    }

    //开始删除该地址，如果有isDelecting为正在删除
    public void startDeleteShippingAddressTask() {
        // While a delete is pending, a further tap only shows a toast and no second dialog opens.
        if (isDelecting) {
            showSimpleToast("正在删除，请勿重复删除");
        } else {
            IosThemeDialog iosThemeDialog = new IosThemeDialog(this);
            iosThemeDialog.titleNeedShow(true)
                    .titleString("确认删除")
                    .contentNeedShow(true)
                    .contentString("您确定要删除当前地址吗？")
                    .positiveNeedShow(true)
                    .positiveString("是")
                    .negativeNeedShow(true)
                    .negativeString("否")
                    .setListener(new IosThemeDialog.OnDialogStateListener() {
                        @Override
                        public void onPositiveClick(IosThemeDialog iosThemeDialog) {
                            // Only the positive button starts the request; the negative button and
                            // dismissal do nothing.
                            deleteShippingAddress();
                        }

                        @Override
                        public void onNegativeClick(IosThemeDialog iosThemeDialog) {

                        }

                        @Override
                        public void onDismiss(IosThemeDialog iosThemeDialog) {
                        }
                    }).build().show();
        }
    }

    //开始联网删除地址
    private void deleteShippingAddress() {
        // isDelecting is set before the request is queued, and both callbacks clear it so a failed
        // delete can be retried.
        isDelecting = true;

        showLoadingToast("正在删除");
        startSwipeRefreshing();

        HashMap<String, String> params = new HashMap<>();
        // Only the address id is sent; the form fields play no part in deletion.
        params.put("id", _shippingAddressId);

        addRequestToRequestQueue(new GsonRequest<>(URLInterface.Companion.getNATIVE_API_DELETE_SHIPPING_ADDRESS(), params, BaseGsonFormat.class,
                response -> {
                    stopSwipeRefreshing();
                    isDelecting = false;
                    if (!FunctionUtils.isGsonDataVaild(response, EditShippingAddressController.this)) {
                        return;
                    }
                    showSimpleToast("删除成功");
                    // Sets the same refresh flag as a successful save before closing.
                    SPUtils.put(EditShippingAddressController.this, SharePerferenceConstant.NEED_TO_REFRESH_SHIPPING_ADDRESS_LIST.toString(), true);
                    finish();

                }, error -> {
            stopSwipeRefreshing();
            isDelecting = false;
            showErrorToast("删除失败,请重试");
        }));
    }

    //根据当前是否是新增地址页面，确定是否显示删除地址按钮
    public void SetMenuItemVisibility() {
        // Does nothing until onCreateOptionsMenu has stored the item; after that, the item is
        // visible only for an existing address.
        if (deleteShippingAddressMenuItem == null) {
            return;
        }
        deleteShippingAddressMenuItem.setVisible(!_isShippingAddingNewAddress);
    }

}
