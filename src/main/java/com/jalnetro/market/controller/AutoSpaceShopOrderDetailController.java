/*
 * Abstract order-detail screen that loads one order from the server each time it resumes, sorts it
 * into a numeric mode from its order, payment and shipping status strings, and hands the response
 * to a subclass render hook for that mode. The subclass fills in the page through
 * writeBaseDataToPageStep1, which always runs first, and then through exactly one mode-specific
 * write method. The cancel and confirm-receipt flows post the order's sn, set a shared-preference
 * flag so the order list reloads, and call refreshData again so the page shows the new status. The
 * same _orderSN field drives every reload, so it needs to be set before onResume runs. The
 * remaining methods open the pay screen, show a shipping-reminder notice, and call customer
 * service with onlineServicePhoneNumber.
 */
package com.jalnetro.market.controller;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopOrderCancelResponseBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonOrderDetailActivityOrerInfoBean;
import com.jalnetro.market.view.shop.order.list.bean.OrderStatus;
import com.jalnetro.market.view.shop.order.detail.bean.PaymentStatus;
import com.jalnetro.market.view.shop.order.list.bean.ShippingStatus;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.AutoSpaceShopDoPayActivity;
import com.jalnetro.market.view.activity.BaseActivity;

import java.util.HashMap;

/**
 *
 * 订单详情页，主要用来解决根据订单状态进行页面显示的控制
 *
 */

public  abstract class AutoSpaceShopOrderDetailController extends BaseActivity {


    /** 订单sn - 全局变量 */
    protected String _orderSN = null;


    protected Bundle receiveBundle;
    /** 客服电话 - 全局变量 */
    public String onlineServicePhoneNumber;


    /**
     * Reloads on every resume, not only on first creation, so returning from the pay screen or
     * from a call redraws the page with the server's current status.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * 根据订单状态，判断当前订单的整体状态，最后为哪一种模式
     * @param data
     * @return  console 数字
     */
    protected int getOrderMode(GsonOrderDetailActivityOrerInfoBean.Data data) {

        /** 订单全局状态 */
        String _ORDER_STATUS = StringUtils.nullStrToEmpty(data.orderStatus).toLowerCase();

        // Order status is checked before payment and shipping, so a final state wins over
        // everything else. For example, orderStatus "Cancelled" with paymentStatus "paid"
        // lowercases to "cancelled" and returns 6 without looking at payment. When no branch
        // matches, the method falls through to the unknown mode 8.
        if (!StringUtils.isEmpty(_ORDER_STATUS)) {

            /** 当前订单为“已取消” */
            if (_ORDER_STATUS.equals(OrderStatus.cancelled.toString())) {
                return 6;
            }

            /** 当前订单为“已完成” */
            if (_ORDER_STATUS.equals(OrderStatus.completed.toString())) {
                        return 1;
            }

        }

        // Payment status comes next and is lowercased before each comparison: unpaid gives 2 and
        // partial payment gives 7. Any other non-empty value, such as paid, goes on to the order
        // and shipping checks below. An empty payment status skips straight to mode 8.
        if (!StringUtils.isEmpty(data.paymentStatus)) {

            /** 当前订单为“没有付款” */
            if (data.paymentStatus.toLowerCase().equals(PaymentStatus.unpaid.toString())) {
                return 2;
            }
            /** 当前订单为“部分付款” */
            else if (data.paymentStatus.toLowerCase().equals(PaymentStatus.partialpayment.toString())) {
                return 7;
            }
            else {

                // Reached only when payment is neither unpaid nor partial, for example paid. An
                // unconfirmed order gives 5 before shipping is considered.
                if (!StringUtils.isEmpty(_ORDER_STATUS)) {
                    /** 当前订单为“待管理员确认” */
                    if (_ORDER_STATUS.equals(OrderStatus.unconfirmed.toString())) {
                        return 5;
                    }

                    // Shipping decides the last three modes: unshipped gives 3, partial shipment
                    // gives 10 and shipped gives 4. For example, paid plus orderStatus "confirmed"
                    // plus shippingStatus "received" matches nothing here and ends as 8.
                    if (!StringUtils.isEmpty(data.shippingStatus)) {
                        /** 当前订单为“未发货” */
                        if (data.shippingStatus.toLowerCase().equals(ShippingStatus.unshipped.toString())) {
                            return 3;
                        }
                        /** 当前订单为“部分发货” */
                        else if (data.shippingStatus.toLowerCase().equals(ShippingStatus.partialshipment.toString())) {
                            return 10;
                        }
                        /** 当前订单为“已发货” */
                        else if (data.shippingStatus.toLowerCase().equals(ShippingStatus.shipped.toString())){
                            return 4;
                        }
                    }



                }

            }

        }

        /** 未知状态 */
        return 8;


    }

    /**
     * 是否至少为部分支付
     */
    protected boolean isAtLeastPartialPay(GsonOrderDetailActivityOrerInfoBean.Data data) {
        // Passes the payment status through nullStrToEmpty and lowercases it before comparing. It
        // is true for paid or partial payment, and false for unpaid or for any unrecognised value.
        return StringUtils.nullStrToEmpty(data.paymentStatus).toLowerCase().equals(PaymentStatus.paid.toString()) ||
                StringUtils.nullStrToEmpty(data.paymentStatus).toLowerCase().equals(PaymentStatus.partialpayment.toString());
    }

    /**
     * 是否是部分支付
     */
    protected boolean isPartialPay(GsonOrderDetailActivityOrerInfoBean.Data data) {
        // Same normalisation as above. It matches only the partial-payment value, and goToCheckPay
        // uses it to decide which extras to send.
        return StringUtils.nullStrToEmpty(data.paymentStatus).toLowerCase().equals(PaymentStatus.partialpayment.toString());
    }

    /**
     * 是否为完全支付
     */
    protected boolean isPaid(GsonOrderDetailActivityOrerInfoBean.Data data) {
        // True only for full payment, so a partially paid order gives false here while
        // isAtLeastPartialPay gives true.
        return StringUtils.nullStrToEmpty(data.paymentStatus).toLowerCase().equals(PaymentStatus.paid.toString());
    }


    /** 将基础数据(第一段)写入页面
     *
     * @param  json       基础数据源
     */
    public abstract void writeBaseDataToPageStep1(GsonOrderDetailActivityOrerInfoBean json);

    /**
     * 订单模式 - 未知
     * @param json
     */
    public abstract void writeDataWithOrderModeUnknown(GsonOrderDetailActivityOrerInfoBean json);

    /**
     * 订单模式 - 已完结
     * @param json     json数据
     */
    public abstract void writeDataWithOrderModeOver(GsonOrderDetailActivityOrerInfoBean json);

    /**
     * 订单模式 - 部分支付
     * @param json     json数据
     */
    protected abstract void writeDataWithOrderModePartialPay(GsonOrderDetailActivityOrerInfoBean json);

    /**
     * 订单模式 - 未付款
     * @param json     json数据
     */
    public abstract void writeDataWithOrderModeNeedPay(GsonOrderDetailActivityOrerInfoBean json);

    /**
     * 订单模式 - 部分已发货
     * @param json      json数据
     */
    protected abstract void writeDataWithOrderModePartialShipment(GsonOrderDetailActivityOrerInfoBean json);

    /**
     * 订单模式 - 未发货
     * @param json      json数据
     */
    public abstract void writeDataWithOrderModeWaitingSending(GsonOrderDetailActivityOrerInfoBean json);

    /**
     * 订单模式 - 已发货，等待用户确认收货
     * @param json      json数据
     */
    public abstract void writeDataWithOrderModeNeedComfirmReceive(GsonOrderDetailActivityOrerInfoBean json);

    /**
     * 订单模式 - 等管理员确认付款
     * @param json      json数据
     */
    public abstract void writeDataWithOrderModeWaitingForMasterComfirm(GsonOrderDetailActivityOrerInfoBean json);

    /**
     * 订单模式 - 订单被取消
     * @param json      json数据
     */
    public abstract void writeDataWithOrderModeCancelled(GsonOrderDetailActivityOrerInfoBean json);

    /**
     * 跳转到付款界面
     *
     */
    public void goToCheckPay(GsonOrderDetailActivityOrerInfoBean json) {

        // The order number is converted with String.valueOf, so the pay screen receives it as a
        // String extra under the order-sn key.
        String sn = String.valueOf(json.data.sn);

        Intent mIntent = new Intent();

        mIntent.setClass(AutoSpaceShopOrderDetailController.this, AutoSpaceShopDoPayActivity.class);

        // The partial-pay extra is added only for partially paid orders; for any other order the
        // key is absent rather than set to false.
        if (isPartialPay(json.data)) {
            mIntent.putExtra(getResources().getString(R.string._intent_key_has_partial_pay), true);
        }

        // Always marks that the pay screen was opened from order detail, alongside the order sn
        // below.
        mIntent.putExtra(getResources().getString(R.string._intent_key_from_order_detail), true);

        mIntent.putExtra(getResources().getString(R.string._intent_key_order_sn), sn);

        startActivity(mIntent);

    }

    /**
     * 任务 - 取消订单信息
     */
    protected void cancelOrderTask(final GsonOrderDetailActivityOrerInfoBean json) {

        // The builder's button listeners are left empty on purpose. The real handlers are attached
        // to the buttons after show(), which replaces the dialog's own click handling, so the
        // dialog closes only when the code calls dismiss.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("主人，您确定要狠心舍弃我么");
        builder.setTitle("取消订单");
        builder.setPositiveButton("确认", (di, which) -> {
        });

        builder.setNegativeButton("取消", (di, which) -> {
        });

        AlertDialog dialog = builder.create();
        dialog.show();

        // getButton is called only after dialog.show(), because AlertDialog creates its buttons
        // when it is shown and would return null before that.
        Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(getResources().getColor(R.color.colorDialogAccent));

        Button nbutton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        nbutton.setTextColor(getResources().getColor(R.color.app_color_light_black_333333));

        // On confirm, this records an analytics event, posts the order's sn to the cancel endpoint
        // and starts the refresh indicator. It then queues the request and closes the dialog
        // straight away, without waiting for the reply.
        pbutton.setOnClickListener(view -> {

            MobclickAgent.onEvent(AutoSpaceShopOrderDetailController.this, UmengConstant.Cancel_order.toString());

            String sn = json.data.sn;

            HashMap<String, String> params = new HashMap<>();

            params.put("sn", sn);

            LogUtils.e("" + sn);

            startSwipeRefreshing();
            GsonRequest<GsonAutoSpaceShopOrderCancelResponseBean> gsonRequest = new GsonRequest<>(
                    URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_ORDER_CANCEL(),
                    params,
                    GsonAutoSpaceShopOrderCancelResponseBean.class,
                    new Response.Listener<GsonAutoSpaceShopOrderCancelResponseBean>() {
                        @Override
                        public void onResponse(GsonAutoSpaceShopOrderCancelResponseBean jsonResult) {
                            stopSwipeRefreshing();
                            // Cancellation counts as done only when the response passes
                            // isGsonDataVaild, carries non-null data and echoes back a non-empty
                            // sn. A null data object or an empty sn shows the same retry toast as
                            // a network error.
                            if (FunctionUtils.isGsonDataVaild(jsonResult, AutoSpaceShopOrderDetailController.this)) {

                                /** 若返回结果为空 */
                                if (jsonResult.data == null) {
                                    showErrorToast("取消订单失败，请重试");
                                }
                                else {

                                    if (StringUtils.isEmpty(jsonResult.data.sn)) {
                                        showErrorToast("取消订单失败，请重试");
                                    }
                                    else {
                                        // The flag stored in shared preferences tells the order
                                        // list to reload. refreshData then reloads this page,
                                        // which should now classify the order as cancelled.
                                        SPUtils.put(AutoSpaceShopOrderDetailController.this, SharePerferenceConstant.NEED_TO_REFRESH_AUTOSPACE_SHOP_ORDER_LIST.toString(), true);
                                        showSuccessToast("取消订单完成", false);
                                        refreshData();
                                    }

                                }

                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    stopSwipeRefreshing();
                    showErrorToast("取消订单失败，请重试");

                }
            });
            // Closing the dialog after queueing does not cancel the request; the listeners above
            // still run when the reply arrives.
            addRequestToRequesrtQueue(gsonRequest);
            dialog.dismiss();
        });

        nbutton.setOnClickListener(view -> dialog.dismiss());



    }

    /**
     * 任务 - 确认收货
     */
    protected void comfirmReceivingTask(final GsonOrderDetailActivityOrerInfoBean json) {

        // Follows the same dialog pattern as cancelOrderTask but posts to the confirm-receive
        // endpoint, and it reuses the cancel response bean type to parse the reply.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("主人，您确定收到货了吗");
        builder.setTitle("确认收货");


        builder.setPositiveButton("确认", (di, which) -> {
                });

        builder.setNegativeButton("取消", (di, which) -> {

                });

        AlertDialog dialog = builder.create();
        dialog.show();

        Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(getResources().getColor(R.color.colorDialogAccent));

        Button nbutton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        nbutton.setTextColor(getResources().getColor(R.color.app_color_light_black_333333));

        // On confirm, this logs the receipt analytics event and posts the order's sn. The dialog
        // is dismissed before the request is queued; the order makes no difference to the result.
        pbutton.setOnClickListener(view -> {

            MobclickAgent.onEvent(AutoSpaceShopOrderDetailController.this, UmengConstant.CKJ_Confirm_receipt.toString());

            String sn = json.data.sn;

            HashMap<String, String> params = new HashMap<>();

            params.put("sn", sn);

            startSwipeRefreshing();
            GsonRequest<GsonAutoSpaceShopOrderCancelResponseBean> gsonRequest = new GsonRequest<>(
                    URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_ORDER_COMFIRM_RECEIVE(),
                    params,
                    GsonAutoSpaceShopOrderCancelResponseBean.class,
                    new Response.Listener<GsonAutoSpaceShopOrderCancelResponseBean>() {
                        @Override
                        public void onResponse(GsonAutoSpaceShopOrderCancelResponseBean json) {
                            stopSwipeRefreshing();
                            // The listener's parameter is also named json and shadows the method
                            // argument, so inside this block json is the server reply, not the
                            // order passed in. The checks match the cancel flow: a valid response,
                            // non-null data and a non-empty sn.
                            if (FunctionUtils.isGsonDataVaild(json, AutoSpaceShopOrderDetailController.this)) {

                                /** 若返回结果为空 */
                                if (json.data == null) {
                                    showErrorToast("确认收货失败，请重试");
                                } else {

                                    if (StringUtils.isEmpty(json.data.sn)) {
                                        showErrorToast("确认收货失败，请重试");
                                    } else {
                                        // On success, this sets the same list-refresh flag as
                                        // cancelling and reloads this page so it leaves the
                                        // shipped mode.
                                        SPUtils.put(AutoSpaceShopOrderDetailController.this, SharePerferenceConstant.NEED_TO_REFRESH_AUTOSPACE_SHOP_ORDER_LIST.toString(), true);
                                        showSuccessToast("确认收货成功", false);
                                        refreshData();
                                    }

                                }

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    stopSwipeRefreshing();
                    showErrorToast("确认收货失败，请重试");

                }
            });
            dialog.dismiss();
            addRequestToRequesrtQueue(gsonRequest);

        });
        nbutton.setOnClickListener(view -> dialog.dismiss());

    }



    /**
     * 启动 - 提醒发货服务
     */
    public void startNoticeShippingTask() {

        // Shows a notice with a single button whose builder listener dismisses it. Unlike the
        // other dialogs, its button handler is not replaced after show().
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("主人，已向后台发送了提醒发货通知");
        builder.setTitle("提醒发货");


        builder.setPositiveButton("好", (di, which) -> {
            di.dismiss();
        });

        AlertDialog dialog = builder.create();
        dialog.show();

        Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(getResources().getColor(R.color.colorDialogAccent));

    }



    /**
     * 获取页面数据
     */
    @Override
    public void refreshData() {
        // The detail request sends the order number under the key orderSn, while the cancel and
        // confirm requests use sn.
        super.refreshData();

        HashMap<String, String> params = new HashMap<>();

        params.put("orderSn", _orderSN);

        GsonRequest<GsonOrderDetailActivityOrerInfoBean> gsonRequest = new GsonRequest<>(
                URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_ORDER_DETAIL(),
                params,
                GsonOrderDetailActivityOrerInfoBean.class,
                new Response.Listener<GsonOrderDetailActivityOrerInfoBean>() {
                    @Override
                    public void onResponse(GsonOrderDetailActivityOrerInfoBean json) {
                        // The refresh indicator is stopped before validation, so it also stops
                        // when the response is rejected or has no data.
                        stopSwipeRefreshing();
                        // When the response is valid but data is null, only a toast is shown and
                        // no write method runs, so the page keeps whatever it last displayed.
                        if (FunctionUtils.isGsonDataVaild(json, AutoSpaceShopOrderDetailController.this)) {

                            /** 若返回结果为空 */
                            if (json.data == null) {
                                showErrorToast("加载数据失败");
                            } else {


                                /** 处理请求结果 根据订单模式 - 进入不同的页面 */

                                /**  - 第一段 - 公有数据 */
                                writeBaseDataToPageStep1(json);

                                /** 基础传入数据结束 - 不同模式的呈现数据传入 */
                                int _MODE = getOrderMode(json.data);

                                // getOrderMode returns only 1 to 8 and 10, and each of these has a
                                // case here, so the default branch is not reached. For example, a
                                // paid, confirmed, unshipped order gives 3 and is drawn by
                                // writeDataWithOrderModeWaitingSending.
                                switch (_MODE) {


                                    case 8: {
                                        writeDataWithOrderModeUnknown(json);
                                        break;
                                    }

                                    case 1: {

                                        writeDataWithOrderModeOver(json);
                                        break;

                                    }

                                    case 2: {
                                        writeDataWithOrderModeNeedPay(json);
                                        break;
                                    }

                                    case 3: {
                                        writeDataWithOrderModeWaitingSending(json);
                                        break;
                                    }

                                    case 4: {
                                        writeDataWithOrderModeNeedComfirmReceive(json);
                                        break;
                                    }

                                    case 5: {
                                        writeDataWithOrderModeWaitingForMasterComfirm(json);
                                        break;

                                    }
                                    case 6: {

                                        writeDataWithOrderModeCancelled(json);
                                        break;
                                    }
                                    case 7: {
                                        writeDataWithOrderModePartialPay(json);
                                        break;
                                    }

                                    case 10: {
                                        writeDataWithOrderModePartialShipment(json);
                                        break;
                                    }

                                    default:
                                        break;
                                }
                            }
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure stops the indicator and shows a generic error, without calling
                // any write method.
                stopSwipeRefreshing();
                showErrorToast("网络错误");

            }
        });
        addRequestToRequesrtQueue(gsonRequest);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the chat menu, whose online-service item is handled in onOptionsItemSelected.
        this.getMenuInflater().inflate(R.menu.menu_only_chat, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Only the online-service item is handled here; every item, handled or not, is still
        // passed to the superclass afterwards.
        switch (id) {

            /** 右上角item - 在线客服 */
            case R.id.action_online_service: {
                startOnlineService();
                break;
            }


        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 在线客服
     */
    protected void startOnlineService() {

        // The number is held in a public field that this class never assigns, so until it is
        // filled in, the user gets a toast instead of a dialog.
        if (StringUtils.isBlank(onlineServicePhoneNumber)) {
            showErrorToast("正在获取客服电话，请稍候再试");
        } else {



            /** 弹出提示框，当点击“确认”后立即呼叫，点击“取消”后取消此操作 */
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The dialog shows the number itself, so the user can see which number will be dialled
            // before confirming.
            builder.setMessage("是否拨打 " + onlineServicePhoneNumber + " 客服专线");
            builder.setTitle("联系客服");


            builder.setPositiveButton("确认", (di, which) -> {});

            builder.setNegativeButton("取消", (di, which) -> {});

            AlertDialog dialog = builder.create();
            dialog.show();

            Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            pbutton.setTextColor(getResources().getColor(R.color.colorDialogAccent));

            Button nbutton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            nbutton.setTextColor(getResources().getColor(R.color.app_color_light_black_333333));

            // As with the other dialogs, this handler replaces the default button behaviour, so
            // the dialog closes only through the dismiss call at the end.
            pbutton.setOnClickListener(view -> {


                /** - 呼叫的事件 */
                Uri uri = Uri.parse("tel:" + onlineServicePhoneNumber);

                // Starting ACTION_CALL without the CALL_PHONE permission throws a
                // SecurityException. So when the permission is missing, the code falls back to
                // ACTION_DIAL, which only opens the dialer with the number filled in, and places a
                // direct call only when the permission is granted.
                int hasPermission5 = ActivityCompat.checkSelfPermission(
                        AutoSpaceShopOrderDetailController.this, Manifest.permission.CALL_PHONE);

                /** 没有拨号权限时只打开拨号界面 */
                if (hasPermission5 != PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(uri);
                    startActivity(intent);
                } else {
                    Intent call = new Intent(Intent.ACTION_CALL);
                    call.setData(uri);
                    startActivity(call);
                }

                dialog.dismiss();
            });

            // Cancel just closes the dialog without dialling.
            nbutton.setOnClickListener(view -> dialog.dismiss());



        }

    }













}
