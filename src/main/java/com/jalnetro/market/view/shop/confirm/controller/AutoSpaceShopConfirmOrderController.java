/*
 * Abstract base activity for the order confirmation screen; subclasses supply all rendering and
 * the order payload. onCreate reads the selected cart items from the intent, then refreshData
 * sends three independent requests: shipping addresses, the invoice on/off switch, and the
 * confirmation info keyed by that cart selection. gotoPay checks that an address was picked and
 * that an invoice title is present when invoicing is checked, then submits getPayInfo() as
 * orderInfo. On success it opens the pay route with the returned order number and finishes.
 * onActivityResult takes the address picker's result, which within this class is the only place
 * __ADDRESS_ID is set, and refetches invoice info for request code 11.
 */
package com.jalnetro.market.view.shop.confirm.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.helper.address.shipping.bean.GsonShippingAddressListBean;
import com.jalnetro.market.view.shop.confirm.bean.GsonAutoSpaceShopConfirmOrderInfoBean;
import com.jalnetro.market.view.shop.confirm.bean.GsonAutoSpaceShopConfirmOrderSuccessResponseBean;
import com.jalnetro.market.view.shop.invoice.bean.GsonRsInvoiceInfoEntity;
import com.jalnetro.market.view.shop.invoice.bean.GsonRsInvoiceSwitchEntity;
import com.jalnetro.market.view.shop.invoice.bean.RsInvoiceInfoData;

import java.util.HashMap;

public abstract class AutoSpaceShopConfirmOrderController extends
		BaseActivity {

	/**
	 * Extra key under which the launching intent supplies the selected cart items string, which
	 * refreshData forwards unchanged as cartSelect.
	 */
	public static final String INTENT_KEY_CART_LIST_ITEM = "cartListItem";
	protected TextView invoiceTitleTv;
	/**
	 * Filled only by requestInvoiceInfo when the invoice state is 1; later failures clear the text
	 * view but leave these two fields as they were.
	 */
	public String invoiceTitle;
	public int invoiceId;
	protected Button expressWayButton;
	/**
	 * Set true whenever the address list returns any entries, and replaced by the picker's flag
	 * after a successful pick.
	 */
	public boolean isAddressDefault;
	/**
	 * Request code for the address picker; onActivityResult matches it in both the OK and the
	 * canceled branch.
	 */
	protected static int RESULT_REQUEST_TYPE_CHANGE_ADDRESS = 10;

	protected GsonAutoSpaceShopConfirmOrderInfoBean receiveJson;
	protected String _RECEIVED_SELECT_CART_ITEM;
	/**
	 * Starts at -1 in onCreate; gotoPay refuses to submit while it is below 1.
	 */
	protected long __ADDRESS_ID;

	protected CheckBox invoiceRadioButton;
	protected RelativeLayout invoiceSwitchLayout;
	protected Button goToPayButton;

	protected abstract void setNoAddressHintVisiAble();

	protected abstract void writeShippingDataToPage(String name, String phone,
			String areaName, String address);

	protected abstract void writeDataToPage(
			GsonAutoSpaceShopConfirmOrderInfoBean autoSpaceShopOrderConfirmBean);

	protected abstract void writeShippingAddressDataToPage(
			GsonShippingAddressListBean gsonbean);

	/**
	 * Returns the string sent as the orderInfo parameter of the submit request.
	 */
	protected abstract String getPayInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle _BUNDLE = getIntent().getExtras();
		// Without extras there is no cart selection to confirm, so the screen closes before any
		// request is made.
		if (_BUNDLE == null) {
			showSimpleToast("数据错误");
			finish();
			return;
		} else {
			_RECEIVED_SELECT_CART_ITEM = _BUNDLE
					.getString(INTENT_KEY_CART_LIST_ITEM);
			__ADDRESS_ID = -1;
		}
	}

	@Override
	public void refreshData() {
		super.refreshData();
		// The three requests run independently, and their responses may arrive in any order, since
		// each updates separate parts of the page.
		loadShippingAddressData();
		requestSwitchInvoice();
		// Disabled here; nothing in this class enables it again.
		setClickable(expressWayButton, false);
		HashMap<String, String> mRequestParams = new HashMap<String, String>();
		mRequestParams.put("cartSelect", _RECEIVED_SELECT_CART_ITEM);
		GsonRequest<GsonAutoSpaceShopConfirmOrderInfoBean> mGsonRequest = new GsonRequest<GsonAutoSpaceShopConfirmOrderInfoBean>(
				URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_COMFIRM_ORDER(),
				mRequestParams,
				GsonAutoSpaceShopConfirmOrderInfoBean.class,
				new Response.Listener<GsonAutoSpaceShopConfirmOrderInfoBean>() {

					@Override
					public void onResponse(
							GsonAutoSpaceShopConfirmOrderInfoBean bean) {
						stopSwipeRefreshing();
						// The pay button is disabled on every response and re-enabled only when
						// the bean passes validation and carries data, so a failed load leaves
						// ordering blocked.
						setClickable(goToPayButton, false);
						if (!FunctionUtils.isGsonDataVaild(bean,
								AutoSpaceShopConfirmOrderController.this)) {
							return;
						} else {
							if (bean.data == null) {
								showErrorToast("加载结算确认信息失败");
								return;
							} else {
								setClickable(goToPayButton, true);
								writeDataToPage(bean);
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						stopSwipeRefreshing();
						showErrorToast("加载结算确认信息失败");
					}
				});
		addRequestToRequestQueue(mGsonRequest);
	}

	/**
	 * 查询是否开启了开发票功能
	 */
	public void requestSwitchInvoice() {
		String url = URLInterface.Companion.getINBOICE_GET_SWITCH_POST();
		GsonRequest<GsonRsInvoiceSwitchEntity> request = new GsonRequest<>(
				Request.Method.GET, url, null,
				GsonRsInvoiceSwitchEntity.class,
				(entity) -> {
					// Any invalid response or network error hides the invoice switch; it is shown
					// only when the call succeeds and data is true.
					if (FunctionUtils.isGsonDataVaild(entity, this)) {
						// 开发票的接口正常返回
						if (entity.data) {// 开启了开发票功能
							invoiceSwitchLayout.setVisibility(View.VISIBLE);
						} else {
							invoiceSwitchLayout.setVisibility(View.GONE);
						}
					} else {
						invoiceSwitchLayout.setVisibility(View.GONE);
					}

				},
				(e) -> {
					invoiceSwitchLayout.setVisibility(View.GONE);
				});

		addRequestToRequestQueue(request);
	}

	private void loadShippingAddressData() {
		GsonRequest<GsonShippingAddressListBean> mGsonRequest = new GsonRequest<GsonShippingAddressListBean>(
				URLInterface.Companion.getNATIVE_API_SHIPPING_ADDRESS_LIST(), null,
				GsonShippingAddressListBean.class,
				new Response.Listener<GsonShippingAddressListBean>() {

					@Override
					public void onResponse(GsonShippingAddressListBean bean) {
						// A failed check, a null array or an empty array all show the no-address
						// hint; only a non-empty list reaches the subclass renderer.
						if (!FunctionUtils.isGsonDataVaildWithoutShowError(
								bean, AutoSpaceShopConfirmOrderController.this)) {
							setNoAddressHintVisiAble();
						} else {
							if (bean.data == null) {
								setNoAddressHintVisiAble();
							} else if (bean.data.length == 0) {
								setNoAddressHintVisiAble();
							} else {
								isAddressDefault = true;
								writeShippingAddressDataToPage(bean);
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						setNoAddressHintVisiAble();// 只要得不到地详细地址就当成地址不存在
					}
				});
		addRequestToRequestQueue(mGsonRequest);
	}

	public void gotoShippingAddress(View view) {
		// Passes the current __ADDRESS_ID (-1 before any pick) into the route; the chosen address
		// comes back in onActivityResult under RESULT_REQUEST_TYPE_CHANGE_ADDRESS.
		Routers.openForResult(this,
				RouterUtils.getShippingAddressForConfirmOrderUseRouterPath(
						__ADDRESS_ID), RESULT_REQUEST_TYPE_CHANGE_ADDRESS);
	}

	public void gotoPay(final View view) {
		// For example, with no address picked the id is still -1, so the button is re-enabled and
		// the user is asked to add an address.
		if (__ADDRESS_ID < 1) {
			setClickable(view, true);
			showErrorToast("请先添加您的地址");
			return;
		}
		// A checked invoice box with an empty or whitespace-only title stops the submit before any
		// request is sent.
		if (invoiceRadioButton.isChecked()
				&& StringUtils.isBlank(invoiceTitleTv.getText().toString())) {
			setClickable(view, true);
			showErrorToast("请填写发票抬头");
			return;
		}
		// From here the button stays disabled until a listener re-enables it, so a second tap
		// cannot send another order while this one is pending.
		setClickable(view, false);
		HashMap<String, String> mRequestParams = new HashMap<String, String>();
		mRequestParams.put("orderInfo", getPayInfo());
		GsonRequest<GsonAutoSpaceShopConfirmOrderSuccessResponseBean> _Request = new GsonRequest<GsonAutoSpaceShopConfirmOrderSuccessResponseBean>(
				URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_SUBMIT_ORDER(),
				mRequestParams,
				GsonAutoSpaceShopConfirmOrderSuccessResponseBean.class,
				bean -> {
					stopSwipeRefreshing();
					if (!FunctionUtils.isGsonDataVaild(bean,
							AutoSpaceShopConfirmOrderController.this)) {
						setClickable(view, true);
					} else {
						if (bean.data == null) {
							setClickable(view, true);
							showErrorToast("订单生成失败，请重试");
						} else {
							// A valid reply with a blank order number counts as a failure, like a
							// null data field.
							if (!StringUtils.isBlank(bean.data.orderSn)) {
								showSimpleToast("订单生成成功，请支付");
								// Opens the pay route with the returned order number, then
								// finish() removes this confirmation screen.
								Routers.open(
										this,
										RouterUtils
												.getAutoSpaceShopDoPayRouterPath(
														false, bean.data.orderSn,
														false));
								finish();
							} else {
								setClickable(view, true);
								showErrorToast("订单生成失败，请重试");
							}
						}
					}
				}, error -> {
					setClickable(view, true);
					stopSwipeRefreshing();
					showErrorToast("订单生成失败，请重试");
				});
		// The spinner starts before queueing, and the success and error listeners both stop it.
		startSwipeRefreshing();
		addRequestToRequestQueue(_Request);
		showLoadingToast("正在提交订单");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode first and only then on requestCode, so a canceled request code 11
		// is ignored.
		switch (resultCode) {
		case Activity.RESULT_OK:
			if (requestCode == RESULT_REQUEST_TYPE_CHANGE_ADDRESS) {
				LogUtils.e("THIS");
				// The extra keys other than addressId come from string resources, so the picker
				// must use the same resource strings when filling its result.
				Bundle b = data.getExtras();
				__ADDRESS_ID = b.getLong("addressId");
				String name = b.getString(getResources().getString(
						R.string._intent_key_shipping_name));
				String phone = b.getString(getResources().getString(
						R.string._intent_key_shipping_phone));
				String areaName = b.getString(getResources().getString(
						R.string._intent_key_shipping_area));
				String address = b.getString(getResources().getString(
						R.string._intent_key_shipping_address));
				isAddressDefault = b
						.getBoolean(
								getResources().getString(
										R.string._intent_key_address_default),
								false);
				writeShippingDataToPage(name, phone, areaName, address);
			} else if (requestCode == 11) {
				if (invoiceRadioButton.isChecked()) {// 开发票
					requestInvoiceInfo();
				}
			}
			break;
		case Activity.RESULT_CANCELED:
			// A canceled picker that reports no address left switches the page to the no-address
			// hint; __ADDRESS_ID is not reset here.
			if (requestCode == RESULT_REQUEST_TYPE_CHANGE_ADDRESS) {
				boolean b = data.getExtras().getBoolean(
						getResources().getString(
								R.string._intent_key_address_null), false);
				if (b) {
					setNoAddressHintVisiAble();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * <pre>
	 *     获取发票信息
	 * </pre>
	 */
	public void requestInvoiceInfo() {
		String url = URLInterface.Companion.getINBOICE_GET_INFO_POST();
		GsonRequest<GsonRsInvoiceInfoEntity> request = new GsonRequest<>(
				Request.Method.GET, url, null,
				GsonRsInvoiceInfoEntity.class,
				(entity) -> {
					if (FunctionUtils.isGsonDataVaild(entity, this)) {
						RsInvoiceInfoData data = entity.data;
						// Null data, a state other than 1, an invalid response and a network error
						// all uncheck the invoice box; only state 1 checks it and fills the title.
						if (data == null) {
							showErrorToast("暂无发票信息");
							invoiceRadioButton.setChecked(false);
							invoiceTitleTv.setText("");
						} else if (data.getState() == 1) {
							// 1 表示正常使用
							invoiceRadioButton.setChecked(true);
							invoiceId = data.getId();
							invoiceTitle = data.getInvoiceCompanyName();
							invoiceTitleTv.setText(invoiceTitle);
						} else {
							invoiceTitleTv.setText("");
							invoiceRadioButton.setChecked(false);
							showErrorToast("正在审核中，请稍后再试");
						}
					} else {
						invoiceRadioButton.setChecked(false);
						showErrorToast("获取失败，请稍后再试");
					}

				}, (e) -> {
					showErrorToast("获取失败，请稍后再试");
					invoiceRadioButton.setChecked(false);

				});

		addRequestToRequestQueue(request);
	}

}
