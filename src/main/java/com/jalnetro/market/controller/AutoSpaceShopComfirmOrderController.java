/*
 * Base screen for confirming an order built from cart items chosen elsewhere, before payment. On
 * creation it reads the cart selection from the intent extras. `refreshData` sends two requests,
 * one for the shipping address list and one for the order summary, and subclasses draw each result
 * through the abstract hooks. The address id comes from a picker screen whose result arrives in
 * `onActivityResult`. `gotoPay` checks the address and invoice input, submits the string from
 * `getPayInfo`, and on success opens the payment screen with the returned order number. Button
 * clickability is switched on and off around each request to block repeated taps.
 */
package com.jalnetro.market.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopComfirmOderInfoBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopComfirmOrderSuccessResponseBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonShippingAddressListBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.AutoSpaceShopDoPayActivity;
import com.jalnetro.market.view.activity.BaseActivity;
import com.jalnetro.market.view.activity.ShippingAddressForComfirmOrderUseActivity;

import java.util.HashMap;

public abstract class AutoSpaceShopComfirmOrderController extends BaseActivity {

	protected GsonAutoSpaceShopComfirmOderInfoBean receiveJson;
	
	protected Button expressWayButton;
	protected Button goToPayButton;
	protected RadioButton invoiceRadioButton;
	protected EditText invoiceTitleEditText;
	
	/**
	 * Cart selection string from the caller, sent unchanged as the "cartSelect" parameter of the
	 * summary request.
	 */
	protected String _RECEIVED_SELECT_CART_ITEM;
	
	/**
	 * Chosen shipping address id; any value below 1 makes `gotoPay` refuse to submit.
	 */
	protected long __ADDRESS_ID;

	/**
	 * Set to true when the address list loads with at least one entry, and replaced by the flag
	 * the address picker returns.
	 */
	public boolean isAddressDefault;

	/**
	 * Request code used to start the address picker; `onActivityResult` acts only when it sees
	 * this code.
	 */
	protected static int RESULT_REQUEST_TYPE_CHANGE_ADDRESS = 10;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// With no extras there is no cart selection to confirm, so the screen closes; the early
		// return leaves the selection field null.
		Bundle mBundle = getIntent().getExtras();
		if(mBundle == null) {
			showErrorToast("数据错误");
			finish();
			return;
		}
		_RECEIVED_SELECT_CART_ITEM = mBundle.getString(getResources().getString(R.string._cart_list_items));
		
		// The -1 marker fails the `< 1` check in `gotoPay` until a real id arrives, for example
		// from the picker.
		__ADDRESS_ID = -1;
	}
	
	/**
	 * Both requests are queued without waiting on each other, so their responses may arrive in
	 * either order.
	 */
	public void refreshData() {

		super.refreshData();
		
		loadShippingAddressData();
		setClickable(expressWayButton, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cartSelect", _RECEIVED_SELECT_CART_ITEM);

		GsonRequest<GsonAutoSpaceShopComfirmOderInfoBean> gsonRequest = new GsonRequest<GsonAutoSpaceShopComfirmOderInfoBean>(URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_COMFIRM_ORDER(), params,
				GsonAutoSpaceShopComfirmOderInfoBean.class, new Response.Listener<GsonAutoSpaceShopComfirmOderInfoBean>() {

					public void onResponse(GsonAutoSpaceShopComfirmOderInfoBean json) {
						stopSwipeRefreshing();
						// The pay button is turned off on every response and turned back on only
						// when summary data is present, so a failed load leaves payment disabled.
						setClickable(goToPayButton, false);
						if (FunctionUtils.isGsonDataVaild(json, AutoSpaceShopComfirmOrderController.this)) {
							if (json.data == null) {
								showErrorToast("加载结算确认信息失败");
							} else {
								setClickable(goToPayButton, true);
								writeDataToPage(json);
							}
						}

					}
				}, new Response.ErrorListener() {

					public void onErrorResponse(VolleyError error) {
						stopSwipeRefreshing();
						showErrorToast("加载结算确认信息失败");
					}
				});
        addRequestToRequesrtQueue(gsonRequest);
    }
	
	/**
	 * Each failure path, whether an invalid response, null data, an empty array or a network
	 * error, ends in the no-address hint instead of an error message.
	 */
	private void loadShippingAddressData() {
		GsonRequest<GsonShippingAddressListBean> gsonRequest = new GsonRequest<GsonShippingAddressListBean>(URLInterface.Companion.getNATIVE_API_SHIPPING_ADDRESS_LIST(), null,
				GsonShippingAddressListBean.class, new Response.Listener<GsonShippingAddressListBean>() {

					public void onResponse(GsonShippingAddressListBean json) {
						if (!FunctionUtils.isGsonDataVaildWithoutShowError(json, AutoSpaceShopComfirmOrderController.this)) {
							setNoAddressHintVisiAble();
						} else {
							if (json.data == null) {
								setNoAddressHintVisiAble();
							} else if (json.data.length == 0) {
								setNoAddressHintVisiAble();
							} else {
								isAddressDefault = true;
								writeShippingAddressDataToPage(json);
							}
						}
					}
				}, new Response.ErrorListener() {

					public void onErrorResponse(VolleyError error) {
						setNoAddressHintVisiAble();

					}
				});
        addRequestToRequesrtQueue(gsonRequest);
    }
	
	/**
	 * Sends the current id (-1 when none is set) so the picker knows the present choice; the
	 * result comes back under the change-address request code.
	 */
	public void gotoShippingAddress(View view) {
		Intent mIntent = new Intent();
		mIntent.setClass(this, ShippingAddressForComfirmOrderUseActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putLong(getResources().getString(R.string._intent_key_address_id), __ADDRESS_ID);
		mIntent.putExtras(mBundle);
		startActivityForResult(mIntent, RESULT_REQUEST_TYPE_CHANGE_ADDRESS);
	}

	public void gotoPay(final View view) {
		// Example: with the id still at -1, the user sees a prompt to add an address and the
		// button stays tappable.
		if (__ADDRESS_ID < 1) {
            setClickable(view, true);
            showErrorToast("请先添加您的地址");
        } else if (this.invoiceRadioButton.isChecked() && StringUtils.isBlank(this.invoiceTitleEditText.getText().toString())) {
            setClickable(view, true);
            showErrorToast("请填写发票抬头");
        } else {
            // Disabled until the submit response arrives, so a second tap cannot create a
            // duplicate order.
            setClickable(view, false);
            HashMap<String, String> params = new HashMap<>();
            params.put("orderInfo", getPayInfo());
            GsonRequest<GsonAutoSpaceShopComfirmOrderSuccessResponseBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_SUBMIT_ORDER(), params, GsonAutoSpaceShopComfirmOrderSuccessResponseBean.class, json -> {
                stopSwipeRefreshing();
                // Every failure branch re-enables the button so the user can retry.
                if (!FunctionUtils.isGsonDataVaild(json, this)) {
                    setClickable(view, true);
                } else if (json.data == null) {
                    setClickable(view, true);
                    showErrorToast("订单生成失败，请重试");
                } else if (StringUtils.isBlank(json.data.orderSn)) {
                    setClickable(view, true);
                    showErrorToast("订单生成失败，请重试");
                } else {
                    showSimpleToast("订单生成成功，请支付");
                    Intent mIntent = new Intent();
                    mIntent.setClass(this, AutoSpaceShopDoPayActivity.class);
                    mIntent.putExtra(getResources().getString(R.string._intent_key_order_sn), String.valueOf(json.data.orderSn));
                    startActivity(mIntent);
                    // Finishing removes the confirmation screen from the back stack once the order
                    // exists.
                    finish();
                }
            }, error -> {
                setClickable(view, true);
                stopSwipeRefreshing();
                showErrorToast("订单生成失败，请重试");
            });
            // The refresh indicator starts before the request is queued and is stopped in both the
            // success and error callbacks.
            startSwipeRefreshing();
            addRequestToRequesrtQueue(gsonRequest);
            showLoadingToast("正在提交订单");
        }
    }
	
	protected abstract void writeDataToPage(GsonAutoSpaceShopComfirmOderInfoBean json);
	
	protected abstract void writeShippingAddressDataToPage(GsonShippingAddressListBean receiveJson);
	
	/**
	 * Called with the values returned by the address picker, not with list data.
	 */
	protected abstract void writeShippingDataToPage(String name, String phone, String province, String address);

	/**
	 * Returned string is sent as the "orderInfo" parameter of the submit request.
	 */
	protected abstract String getPayInfo();

	protected abstract void setNoAddressHintVisiAble();
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Branches on the result code first, then checks that the result belongs to the address
		// picker.
		switch (resultCode) {
		case Activity.RESULT_OK:
			if (requestCode == RESULT_REQUEST_TYPE_CHANGE_ADDRESS) {
				LogUtils.e("THIS");
				Bundle receiveBundle = data.getExtras();
				// Overwrites the -1 marker with the picked id, which lets `gotoPay` proceed.
				__ADDRESS_ID = receiveBundle.getLong(getResources().getString(R.string._intent_key_address_id));
				String name = receiveBundle.getString(getResources().getString(R.string._intent_key_shipping_name));
				String phone = receiveBundle.getString(getResources().getString(R.string._intent_key_shipping_phone));
				String province = receiveBundle.getString(getResources().getString(R.string._intent_key_shipping_area));
				String address = receiveBundle.getString(getResources().getString(R.string._intent_key_shipping_address));
				// Falls back to false when the picker sends no default flag.
				this.isAddressDefault = receiveBundle.getBoolean(getResources().getString(R.string._intent_key_address_default), false);

				writeShippingDataToPage(name, phone, province, address);
			}
			break;
		case Activity.RESULT_CANCELED:
			if (requestCode == RESULT_REQUEST_TYPE_CHANGE_ADDRESS) {
				Bundle receiveBundle = data.getExtras();
				// On cancel the picker can report that no address is left; the hint is shown, but
				// the stored id is not reset here.
				boolean address_null = receiveBundle.getBoolean(getResources().getString(R.string._intent_key_address_null), false);
				if (address_null) setNoAddressHintVisiAble();
			}
			break;
		default:
			break;
		}

	}
}
