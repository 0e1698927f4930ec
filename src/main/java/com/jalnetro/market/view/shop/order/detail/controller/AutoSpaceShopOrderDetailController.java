/*
 * Abstract base activity for an order detail screen that fetches one order by its serial number,
 * sorts it into a display mode and hands it to subclass hooks to draw. Each onResume, and each
 * successful cancel or receipt confirmation, calls refreshData. That method fills the common
 * fields through writeBaseDataToPageStep1, then calls the single mode writer that getOrderMode
 * selects. Cancelling, confirming receipt and calling customer service each open a confirmation
 * dialog first and act only on its positive button. The two order actions also set an order-list
 * refresh flag in shared preferences.
 */
package com.jalnetro.market.view.shop.order.detail.controller;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.github.mzule.activityrouter.router.Routers;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.shop.order.detail.bean.GsonOrderDetailActivityOrderInfoBean;
import com.jalnetro.market.view.shop.order.detail.bean.PaymentStatus;
import com.jalnetro.market.view.shop.order.list.bean.GsonAutoSpaceShopOrderCancelResponseBean;
import com.jalnetro.market.view.shop.order.list.bean.OrderStatus;
import com.jalnetro.market.view.shop.order.list.bean.ShippingStatus;

import java.util.HashMap;

public abstract class AutoSpaceShopOrderDetailController extends BaseActivity {
	/**
	 * refreshData sends this value as the order number, so it has to hold the order's serial
	 * before onResume runs.
	 */
	protected String _orderSN;
	/**
	 * Also serves as the parameter name of the detail request in refreshData.
	 */
	public static final String INTENT_kEY_ORDER_SN = "orderSn";
	public static final String INTENT_KEY_HAS_PARTIAL_PAY = "hasPartialPay";
	public static final String INTENT_KEY_IS_FROM_ORDER_DETAIL = "isFromOrderDetail";
	protected Bundle receiveBundle;
	/**
	 * While blank, startOnlineService only shows a wait toast instead of offering the call.
	 */
	public String onlineServicePhoneNumber;

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, including the first display of the screen, so the page shows
		// freshly fetched data each time it comes back.
		this.refreshData();
	}

	/**
	 * Checks run in a fixed priority. A cancelled or completed orderStatus wins outright (6, 1).
	 * Next comes an unpaid or partially paid paymentStatus (2, 7), then an unconfirmed order (5),
	 * then a shippingStatus of unshipped, partialshipment or shipped (3, 10, 4). Anything else
	 * gives 8. Example: paymentStatus "UnPaid" lowercases to unpaid and returns 2 whatever the
	 * shipping status is, unless the order is cancelled or completed.
	 */
	protected int getOrderMode(GsonOrderDetailActivityOrderInfoBean.Data data) {
		// Null becomes empty and the text is lowercased, so the status matching ignores case.
		String orderStatus = StringUtils.nullStrToEmpty(data.orderStatus).toLowerCase();
		if (!StringUtils.isEmpty(orderStatus)) {

			//取消订单
			if (orderStatus.equals(OrderStatus.cancelled.toString())) {
				return 6;
			}

			//完成订单
			if (orderStatus.equals(OrderStatus.completed.toString())) {
				return 1;
			}


		}
		// Every later mode needs a non-empty paymentStatus; without one the result is 8 even for
		// an unconfirmed or shipped order.
		if (!StringUtils.isEmpty(data.paymentStatus)) {
			//还未付款
			if (data.paymentStatus.toLowerCase().equals(PaymentStatus.unpaid.toString())) {
				return 2;
			}

			//已付部分款项
			if (data.paymentStatus.toLowerCase().equals(PaymentStatus.partialpayment.toString())) {
				return 7;
			}


			// An order that passes the payment checks but has an empty orderStatus skips the
			// confirmation and shipping checks and ends at 8.
			if (!StringUtils.isEmpty(orderStatus)) {

				//确定订单
				if (orderStatus.equals(OrderStatus.unconfirmed.toString())) {
					return 5;
				}


				if (!StringUtils.isEmpty(data.shippingStatus)) {

					//待发货
					if (data.shippingStatus.toLowerCase().equals(ShippingStatus.unshipped.toString())) {
						return 3;
					}

					//部分发货
					if (data.shippingStatus.toLowerCase().equals(ShippingStatus.partialshipment.toString())) {
						return 10;
					}

					//已发货
					if (data.shippingStatus.toLowerCase().equals(ShippingStatus.shipped.toString())) {
						return 4;
					}

				}

			}

		}
		return 8;
	}

	// 至少支付部分款项
	protected boolean isAtLeastPartialPay(GsonOrderDetailActivityOrderInfoBean.Data data) {
		// A null payment status counts as neither paid nor partial; lowercasing makes "PAID" match
		// as well.
		return StringUtils.nullStrToEmpty(data.paymentStatus).toLowerCase().equals(PaymentStatus.paid.toString())
				|| StringUtils.nullStrToEmpty(data.paymentStatus).toLowerCase().equals(PaymentStatus.partialpayment.toString());
	}

	// 是否付头款
	protected boolean isPartialPay(GsonOrderDetailActivityOrderInfoBean.Data data) {
		return StringUtils.nullStrToEmpty(data.paymentStatus).toLowerCase().equals(PaymentStatus.partialpayment.toString());
	}

	protected boolean isPaid(GsonOrderDetailActivityOrderInfoBean.Data data) {
		return StringUtils.nullStrToEmpty(data.paymentStatus).toLowerCase().equals(PaymentStatus.paid.toString());
	}

	// 数据显示逻辑 step 2

	// 未支付的模式
	abstract public void writeDataWithOrderModeNeedPay(
			GsonOrderDetailActivityOrderInfoBean json);

	// 订单已完成
	abstract public void writeDataWithOrderModeOver(
			GsonOrderDetailActivityOrderInfoBean json);

	// 未知状态逻辑
	abstract public void writeDataWithOrderModeUnknown(
			GsonOrderDetailActivityOrderInfoBean json);

	// 待商家确定
	abstract public void writeDataWithOrderModeWaitingForMasterComfirm(
			GsonOrderDetailActivityOrderInfoBean json);

	// 待发货状态
	abstract public void writeDataWithOrderModeWaitingSending(
			GsonOrderDetailActivityOrderInfoBean json);

	// 部分发货
	protected abstract void writeDataWithOrderModePartialShipment(GsonOrderDetailActivityOrderInfoBean json);

	// 待收货状态
	abstract public void writeDataWithOrderModeNeedComfirmReceive(
			GsonOrderDetailActivityOrderInfoBean json);

	// 取消订单状态
	abstract public void writeDataWithOrderModeCancelled(
			GsonOrderDetailActivityOrderInfoBean json);

	/**
	 * Called for mode 7, when paymentStatus is partialpayment and the order is neither cancelled
	 * nor completed.
	 */
	protected abstract void writeDataWithOrderModePartialPay(GsonOrderDetailActivityOrderInfoBean json);

	public void goToCheckPay(GsonOrderDetailActivityOrderInfoBean json) {
		// String.valueOf turns a null sn into the text "null" rather than throwing.
		String orderSN = String.valueOf(json.data.sn);
		// Whether the order is partially paid is passed into the pay route together with the
		// serial.
		Routers.open(this, RouterUtils.getAutoSpaceShopDoPayRouterPath(isPartialPay(json.data), orderSN, true));
	}

	protected void cancelOrderTask(final GsonOrderDetailActivityOrderInfoBean json) {
		// Only the positive button goes on to cancelOrder; dismissing or pressing the negative
		// button does nothing further.
		final IosThemeDialog iosThemeDialog = new IosThemeDialog(this);
		android.support.v7.app.AlertDialog build = iosThemeDialog
				.titleNeedShow(true)
				.titleString("取消订单")
				.contentNeedShow(true)
				.contentString("主人，您确定要狠心舍弃我么？")
				.positiveNeedShow(true)
				.positiveString("确认")
				.negativeNeedShow(true)
				.setListener(new IosThemeDialog.OnDialogStateListener() {
					@Override
					public void onPositiveClick(IosThemeDialog dialog) {
						cancelOrder(json);
					}

					@Override
					public void onDismiss(IosThemeDialog dialog) {

					}

					@Override
					public void onNegativeClick(IosThemeDialog dialog) {

					}
				})
				.build();
		build.show();


	}

	private void cancelOrder(final GsonOrderDetailActivityOrderInfoBean json) {
		// The analytics event is recorded before the request is sent, so it counts cancel attempts
		// rather than successful cancels.
		MobclickAgent.onEvent(this, UmengConstant.Cancel_order.toString());
		String orderSN = json.data.sn;
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sn", orderSN);
		LogUtils.e(orderSN + "");
		// The spinner started here is stopped at the top of both the success and the error
		// callback.
		startSwipeRefreshing();
		GsonRequest<GsonAutoSpaceShopOrderCancelResponseBean> gsonRequest = new GsonRequest<>(
				URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_ORDER_CANCEL(),
				paramMap, GsonAutoSpaceShopOrderCancelResponseBean.class,
				response -> {
                    stopSwipeRefreshing();
                    // Success needs a valid response, a non-null data block and a non-empty sn
                    // inside it; the last two failures show the same retry toast.
                    if (!FunctionUtils.isGsonDataVaild(response, this)) { //判断返回数据
                        return;
                    }
                    if (response.data == null) {
                        showErrorToast("取消订单失败，请重试");
                        return;
                    }
                    if (StringUtils.isEmpty(response.data.sn)) {
                        showErrorToast("取消订单失败，请重试");
                        return;
                    }
                    SPUtils.put(AutoSpaceShopOrderDetailController.this, SharePerferenceConstant.NEED_TO_REFRESH_AUTOSPACE_SHOP_ORDER_LIST.toString(), true); //订单列表更新数据
                    showSuccessToast("取消订单完成", false);
                    // Refetching redraws the page in the order's new mode, for example the
                    // cancelled mode 6.
                    refreshData();
                }, error -> {
                    stopSwipeRefreshing();
                    showErrorToast("取消订单失败，请重试");
                });
		addRequestToRequestQueue(gsonRequest);

	}

	/**
	 * Same confirm-first pattern as cancelOrderTask; only the positive button calls
	 * confirmReceived.
	 */
	protected void comfirmReceivingTask(final GsonOrderDetailActivityOrderInfoBean json) {
		final IosThemeDialog iosThemeDialog = new IosThemeDialog(this);
		android.support.v7.app.AlertDialog build = iosThemeDialog
				.titleNeedShow(true)
				.titleString("确认收货")
				.contentNeedShow(true)
				.contentString("主人，您确定收到货了吗？")
				.positiveNeedShow(true)
				.positiveString("确认")
				.negativeNeedShow(true)
				.setListener(new IosThemeDialog.OnDialogStateListener() {
					@Override
					public void onPositiveClick(IosThemeDialog dialog) {
						confirmReceived(json);
					}

					@Override
					public void onDismiss(IosThemeDialog dialog) {

					}

					@Override
					public void onNegativeClick(IosThemeDialog dialog) {

					}
				})
				.build();
		build.show();
	}

	private void confirmReceived(final GsonOrderDetailActivityOrderInfoBean json) {
		// Mirrors cancelOrder with a different endpoint and messages, and parses the reply with
		// the same cancel response bean, whose sn must be non-empty for success.
		MobclickAgent.onEvent(this,
				UmengConstant.CKJ_Confirm_receipt.toString());
		String orderSN = json.data.sn;
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sn", orderSN);
		startSwipeRefreshing();
		GsonRequest<GsonAutoSpaceShopOrderCancelResponseBean> gsonRequest = new GsonRequest<>(
				URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_ORDER_COMFIRM_RECEIVE(),
				paramMap,
				GsonAutoSpaceShopOrderCancelResponseBean.class,
				response -> {
                    stopSwipeRefreshing();
                    if (!FunctionUtils.isGsonDataVaild(response, this)) {
                        return;
                    }
                    if (response.data == null) {
                        showErrorToast("确认收货失败，请重试");
                        return;
                    }
                    if (StringUtils.isEmpty(response.data.sn)) {
                        showErrorToast("确认收货失败，请重试");
                        return;
                    }
                    // Sets the same order-list refresh flag as a successful cancel does.
                    SPUtils.put(AutoSpaceShopOrderDetailController.this, SharePerferenceConstant.NEED_TO_REFRESH_AUTOSPACE_SHOP_ORDER_LIST.toString(), true);
                    showSuccessToast("确认收货成功", false);
                    refreshData();
                },
                error -> {
                    stopSwipeRefreshing();
                    showErrorToast("确认收货失败，请重试");
                });
		addRequestToRequestQueue(gsonRequest);
	}

	// 提醒发货
	public void startNoticeShippingTask() {
		// Only shows a one-button notice dialog; this method itself makes no request.
		final IosThemeDialog iosThemeDialog = new IosThemeDialog(this);
		iosThemeDialog.titleNeedShow(true).titleString("提醒发货")
				.contentNeedShow(true).contentString("主人，已向后台发送了提醒发货通知")
				.positiveNeedShow(true).positiveString("好").negativeNeedShow(false).build()
				.show();

	}

	// ----------------------基本数据接口发生逻辑
	@SuppressWarnings("unchecked")
	@Override
	public void refreshData() {
		super.refreshData();

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(INTENT_kEY_ORDER_SN, _orderSN);

		GsonRequest<GsonOrderDetailActivityOrderInfoBean> gsonRequest = new GsonRequest<>(
				URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_ORDER_DETAIL(),
				paramsMap, GsonOrderDetailActivityOrderInfoBean.class,
				json -> {
                    // The spinner is stopped before the checks, so it ends even when the reply is
                    // rejected below.
                    stopSwipeRefreshing();
                    if (!FunctionUtils.isGsonDataVaild(json, this)) {
                        return;
                    }
                    if (json.data == null) {
                        showErrorToast("加载数据失败");
                        return;
                    }
                    // Common fields are written first on each successful load, then exactly one
                    // mode writer runs.
                    writeBaseDataToPageStep1(json);
                    // Each value getOrderMode can return (1 through 8, and 10) has a case, so the
                    // switch needs no default.
                    switch (getOrderMode(json.data)) {

                        case 7://部分支付
                            writeDataWithOrderModePartialPay(json);
                            break;

                        case 2: //未付款

                            writeDataWithOrderModeNeedPay(json);

                            break;

                        case 3: //待发货

                            writeDataWithOrderModeWaitingSending(json);

                            break;

                        case 10: //部分发货

                            writeDataWithOrderModePartialShipment(json);

                            break;

                        case 4: //待接收

                            writeDataWithOrderModeNeedComfirmReceive(json);

                            break;

                        case 6: //已经取消

                            writeDataWithOrderModeCancelled(json);

                            break;

                        case 5: //待确定


                            writeDataWithOrderModeWaitingForMasterComfirm(json);

                            break;

                        case 8: //未定义的状态

                            writeDataWithOrderModeUnknown(json);

                            break;
                        case 1: //订单结束

                            writeDataWithOrderModeOver(json);

                            break;
                    }
                },
				volleyError -> {
                    // A network failure leaves the current page contents as they are and only
                    // shows a toast.
                    stopSwipeRefreshing();
                    showErrorToast("网络错误");
                });
		addRequestToRequestQueue(gsonRequest);

	}

	/**
	 * Called with each successfully loaded order, before the mode-specific writer.
	 */
	abstract public void writeBaseDataToPageStep1(
			GsonOrderDetailActivityOrderInfoBean json);

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_only_chat, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The chat action opens the customer-service call dialog; the event still goes on to the
		// superclass afterwards.
		if (item.getItemId() == R.id.action_online_service) {
			this.startOnlineService();
		}
		return super.onOptionsItemSelected(item);
	}

	protected void startOnlineService() {
		// Stops here until a service number is known.
		if (StringUtils.isBlank(this.onlineServicePhoneNumber)) {
			showErrorToast("正在获取客服电话，请稍候再试");
			return;
		}
		final IosThemeDialog iosThemeDialog = new IosThemeDialog(this);
		android.support.v7.app.AlertDialog build = iosThemeDialog
				.titleNeedShow(true)
				.titleString("联系客服")
				.contentNeedShow(true)
				.contentString("是否拨打 " + this.onlineServicePhoneNumber + " 客服专线")
				.positiveNeedShow(true)
				.positiveString("确认")
				.negativeNeedShow(true)
				.setListener(new IosThemeDialog.OnDialogStateListener() {
					@Override
					public void onPositiveClick(IosThemeDialog dialog) {
						Uri uri = Uri.parse("tel:" + AutoSpaceShopOrderDetailController.this.onlineServicePhoneNumber);

						// checkSelfPermission returns 0 for PERMISSION_GRANTED. Without CALL_PHONE
						// the dialer opens with the number filled in for the user to place; with
						// it, ACTION_CALL starts the call at once.
						if (ActivityCompat.checkSelfPermission(AutoSpaceShopOrderDetailController.this,
								Manifest.permission.CALL_PHONE) != 0) {
							Intent it = new Intent(Intent.ACTION_DIAL);
							it.setData(uri);
							AutoSpaceShopOrderDetailController.this.startActivity(it);
						} else {
							Intent it = new Intent(Intent.ACTION_CALL);
							it.setData(uri);
							AutoSpaceShopOrderDetailController.this.startActivity(it);
						}

					}

					@Override
					public void onDismiss(IosThemeDialog dialog) {

					}

					@Override
					public void onNegativeClick(IosThemeDialog dialog) {

					}
				})
				.build();

		build.show();
	}

}
