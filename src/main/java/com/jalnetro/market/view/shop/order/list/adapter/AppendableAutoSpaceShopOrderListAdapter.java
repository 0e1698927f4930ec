/*
 * Shows a paged list of shop orders and appends each page fetched from the order-list endpoint as
 * the user scrolls. The constructor requests page 1 through loadData(). getView() requests the
 * next page whenever a row of the last stored page is drawn. Every page response is kept whole in
 * orderListArray, and list positions are turned into a page index plus an index inside that page's
 * orderInfo array. snSet holds the sn of every row shown, so repeated orders in later pages are
 * dropped. The cancel and confirm-receive dialogs send a request, then call setSnState() to update
 * or remove the row in place.
 */
package com.jalnetro.market.view.shop.order.list.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.mzule.activityrouter.router.Routers;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.shop.order.detail.bean.PaymentStatus;
import com.jalnetro.market.view.shop.order.list.bean.GsonAutoSpaceShopOrderCancelResponseBean;
import com.jalnetro.market.view.shop.order.list.bean.GsonAutoSpaceShopOrderListBean;
import com.jalnetro.market.view.shop.order.list.bean.GsonAutoSpaceShopOrderListBean.GsonPurchaseOrderActivityOrderInfo;
import com.jalnetro.market.view.shop.order.list.bean.OrderStatus;
import com.jalnetro.market.view.shop.order.list.bean.ShippingStatus;
import com.jalnetro.market.view.shop.order.list.controller.AutoSpaceShopOrderListFragmentController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

public class AppendableAutoSpaceShopOrderListAdapter extends AutoSpaceShopOrderListAdapter {

    private static final String TAG = AppendableAutoSpaceShopOrderListAdapter.class.getSimpleName();
    /**
     * One entry per stored page response, in the order the pages arrived; getNextPage() is derived
     * from its size, so a page that kept no rows still counts.
     */
    private List<GsonAutoSpaceShopOrderListBean> orderListArray;
    /**
     * Set once count reaches the server's total or a later page comes back empty; while set,
     * getView() stops requesting pages.
     */
    private boolean isEndOfList = false;
    /**
     * Ensures the last-page toast appears only once until clear() resets it.
     */
    private boolean isPrompted = false;
    /**
     * Guards against a second page request while one is in flight; every response and error
     * handler clears it first, so an early return still allows later loads.
     */
    private boolean isLoading = false;
    private boolean needShowingRefresh = false;
    /**
     * Taken from the controller once and sent with every list request through
     * getOrderTypeParams().
     */
    private String sn;
    /**
     * The sn of every row currently held; checkGsonPurchaseOrderActivityOrderListBeanJson() uses
     * it to find repeats, and deleting a row removes its sn.
     */
    private Set<String> snSet;


    public AppendableAutoSpaceShopOrderListAdapter(Context context, AutoSpaceShopOrderListFragmentController controller, boolean needShowingRefresh) {
        super(context, controller);
        // Set before loadData() so that getView(), which runs as soon as rows exist, does not fire
        // its own page request while the first one is pending.
        this.isLoading = true;
        this.needShowingRefresh = needShowingRefresh;
        orderListArray = new ArrayList<>();
        sn = controller.getSN();
        snSet = new HashSet<>();
        loadData();
    }

    @Override
    public void setSnState(int position, OrderStatus status) {
        // Maps a list position to a page and then to an index inside that page. With page sizes 10
        // and 10, position 13 gives page 1 and index 3.
        int arrayListPositionOfTheListViewPosition = getArrayListPositionOfTheListViewPosition(position);
        int jsonItemPositionOfTheListViewPosition = getJsonItemPositionOfTheListViewPosition(arrayListPositionOfTheListViewPosition, position);
        switch (status) {

            case cancelled:
                // When __MODE is 0, the row stays and only its status string changes; in any other
                // mode the row is removed. Each branch passes its own codes to
                // controller.setRefresh().
                if (__MODE == 0) {
                    orderListArray.get(arrayListPositionOfTheListViewPosition).data.orderInfo[jsonItemPositionOfTheListViewPosition].orderStatus = status.toString();
                    controller.setRefresh(1, false);
                } else {
                    controller.setRefresh(0, false);
                    deleteArrayListJsonItemAtPosition(arrayListPositionOfTheListViewPosition, jsonItemPositionOfTheListViewPosition);
                }
                break;
            case completed:
                if (__MODE == 0) {
                    orderListArray.get(arrayListPositionOfTheListViewPosition).data.orderInfo[jsonItemPositionOfTheListViewPosition].orderStatus = status.toString();
                    controller.setRefresh(3, false);
                    controller.setRefresh(4, false);
                } else {
                    controller.setRefresh(4, false);
                    controller.setRefresh(0, false);
                    deleteArrayListJsonItemAtPosition(arrayListPositionOfTheListViewPosition, jsonItemPositionOfTheListViewPosition);
                }
                break;
            default:
                break;
        }
        // Runs for every status, including ones that change nothing.
        this.notifyDataSetChanged();
    }

    /**
     * Walks the pages, adding up pageSize, and returns the first page whose running total is above
     * position; -1 if position is past the end. Sizes 10 and 10 with position 13: 13 < 10 fails,
     * 13 < 20 holds, so the result is 1.
     */
    private int getArrayListPositionOfTheListViewPosition(int position) {
        if (orderListArray == null) {
            return -1;
        }
        int itemCountOfCurrentJsonArray = 0;
        for (int i = 0; i < orderListArray.size(); i++) {
            itemCountOfCurrentJsonArray += orderListArray.get(i).data.pageSize;
            if (position < itemCountOfCurrentJsonArray) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Subtracts the pageSize of every page before currentPosition; a negative currentPosition
     * passes -1 through unchanged.
     */
    private int getJsonItemPositionOfTheListViewPosition(int currentPosition, int position) {
        if (currentPosition < 0) {
            return -1;
        }
        int jsonItemPosition = position;
        for (int i = 0; i < currentPosition; i++) {
            jsonItemPosition -= orderListArray.get(i).data.pageSize;
        }
        return jsonItemPosition;
    }

    /**
     * Same result as the private two-argument form, but it finds the page index itself; returns -1
     * when no page holds the position.
     */
    protected int getJsonItemPositionOfTheListViewPosition(int position) {
        int currentPosition = getArrayListPositionOfTheListViewPosition(position);
        if (currentPosition < 0) {
            return -1;
        }
        int jsonItemPosition = position;
        for (int i = 0; i < currentPosition; i++) {
            jsonItemPosition -= orderListArray.get(i).data.pageSize;
        }
        return jsonItemPosition;
    }

    /**
     * Always asks for page 1 and appends the result to any pages already held; clear() is what
     * empties them.
     */
    public void loadData() {
        HashMap<String, String> params = fragmentController.getOrderTypeParams(__MODE,sn);
        params.put("pageNumber", "1");
        GsonRequest request = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_ORDER_LIST(), params, GsonAutoSpaceShopOrderListBean.class, new Response.Listener<GsonAutoSpaceShopOrderListBean>() {
            @Override
            public void onResponse(GsonAutoSpaceShopOrderListBean gsonProtocol) {
                isLoading = false;
                // The listener can run after the adapter's controllers are gone; it returns at
                // that point, so no state beyond isLoading changes.
                if (controller == null || fragmentController == null) return;
                if (needShowingRefresh) {
                    controller.stopSwipeRefreshing();
                }
                // Only a valid, non-empty page is stored; an empty or invalid first page reports
                // no data and stores nothing, so getNextPage() stays at 1.
                if (FunctionUtils.isGsonDataVaild(gsonProtocol, mContext) && gsonProtocol.data != null && gsonProtocol.data.orderInfo != null && gsonProtocol.data.orderInfo.length != 0) {
                    fragmentController.loadedWithData();
                    for (int i = 0; i < gsonProtocol.data.orderInfo.length; i++) {
                        snSet.add(gsonProtocol.data.orderInfo[i].sn);
                    }
                    // pageSize is overwritten with the real row count because the position mapping
                    // adds up pageSize.
                    gsonProtocol.data.pageSize = gsonProtocol.data.orderInfo.length;
                    orderListArray.add(gsonProtocol);
                    count += gsonProtocol.data.orderInfo.length;
                    // For example, 10 rows with a total of 25 leaves the end flag false, so
                    // scrolling will request page 2.
                    isEndOfList = count >= gsonProtocol.data.total;
                    notifyDataSetChanged();
                } else {
                    fragmentController.loadedButNoData();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                isLoading = false;
                if (controller != null && needShowingRefresh) {
                    controller.stopSwipeRefreshing();
                }
                if (fragmentController != null) {
                    fragmentController.loadedWithError();
                }
            }
        });
        // The refresh spinner starts before the request is queued; both the success and the error
        // handler stop it again.
        if (needShowingRefresh) {
            controller.startSwipeRefreshing();
        }
        if (controller != null) {
            controller.addRequestToRequestQueue(request);
        }
    }

    @Override
    protected GsonAutoSpaceShopOrderListBean getEntry(int position) {
        if (orderListArray == null) return null;
        for (GsonAutoSpaceShopOrderListBean json : orderListArray) {
            int itemCount = json.data.orderInfo.length;
            if (position < itemCount) {
                return json;
            }
            position -= itemCount;
        }
        return null;
    }

    @Override
    public GsonPurchaseOrderActivityOrderInfo getItem(int position) {
        if (orderListArray == null) return null;
        for (GsonAutoSpaceShopOrderListBean json : orderListArray) {
            int itemCount = json.data.orderInfo.length;
            if (position < itemCount) {
                return json.data.orderInfo[position];
            }
            position -= itemCount;
        }
        return null;
    }

    /**
     * Rebuilds the page's array without the row at position and drops that row's sn from snSet.
     * For 5 rows, deleting index 2 keeps the old indices 0, 1, 3 and 4. count is then summed again
     * across all pages, so it stays equal to the number of rows held.
     */
    private void deleteArrayListJsonItemAtPosition(int currentJsonPosition, int position) {
        GsonAutoSpaceShopOrderListBean currentJson = orderListArray.get(currentJsonPosition);
        GsonPurchaseOrderActivityOrderInfo[] newArray = new GsonPurchaseOrderActivityOrderInfo[currentJson.data.orderInfo.length - 1];
        for (int i = 0, j = 0; i < currentJson.data.orderInfo.length; i++) {
            if (i != position) {
                newArray[j++] = currentJson.data.orderInfo[i];
            } else {
                snSet.remove(currentJson.data.orderInfo[i].sn);
            }
        }
        currentJson.data.orderInfo = newArray;
        // Keeps pageSize equal to the array length so later position lookups stay in line with
        // getItem().
        currentJson.data.pageSize = newArray.length;
        orderListArray.set(currentJsonPosition, currentJson);
        count = 0;
        for (int i = 0; i < orderListArray.size(); i++) {
            count += orderListArray.get(i).data.orderInfo.length;
        }
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        // Rendering any row of the last page that still holds rows starts the next request, and
        // isLoading keeps a second request from being sent while one is in flight.
        if (getEntry(position) == getEntry(getCount() - 1) && !isLoading) {
            if (isEndOfList) {
                // The toast needs the very last row, at least two stored pages (getNextPage() >
                // 2), and no earlier prompt.
                if (!isPrompted && (position + 1) == getCount() && getNextPage() > 2) {
                    controller.showSimpleToast(R.string.last_page_prompt);
                    isPrompted = true;
                }
            } else {
                Log.e(TAG, "LOAD PAGE " + getNextPage());
                isLoading = true;
                HashMap<String, String> params = fragmentController.getOrderTypeParams(__MODE,sn);
                // The page number is one more than the number of stored pages, so a page that
                // keeps no rows after filtering still moves the counter on.
                params.put("pageNumber", "" + getNextPage());
                GsonRequest request = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_ORDER_LIST(), params, GsonAutoSpaceShopOrderListBean.class, new Response.Listener<GsonAutoSpaceShopOrderListBean>() {
                    @Override
                    public void onResponse(GsonAutoSpaceShopOrderListBean gsonProtocol) {
                        isLoading = false;
                        if (!FunctionUtils.isGsonDataVaild(gsonProtocol, mContext)) {
                            return;
                        }
                        if (gsonProtocol.data == null) return;
                        if (gsonProtocol.data.orderInfo == null) return;
                        boolean isEmptyPage = gsonProtocol.data.orderInfo.length == 0;
                        // Repeated rows are filtered out before the page is stored, and the
                        // filtered object is the same one whose orderInfo length is added to count
                        // next.
                        orderListArray.add(checkGsonPurchaseOrderActivityOrderListBeanJson(gsonProtocol));
                        count += gsonProtocol.data.orderInfo.length;
                        // An empty page ends the list even if count is still below total;
                        // otherwise scrolling would keep requesting empty pages.
                        isEndOfList = isEmptyPage || count >= gsonProtocol.data.total;
                        AppendableAutoSpaceShopOrderListAdapter.this.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Only the flag is cleared on failure, so drawing the last page again
                        // retries the same page number.
                        isLoading = false;
                    }
                });

                controller.addRequestToRequestQueue(request);
            }
        }
        return view;
    }

    /**
     * Rows whose sn is not yet in snSet are added to it; the rest are treated as repeats. With no
     * repeats, the bean is returned untouched. If every row repeats, the page is emptied with
     * pageSize 0. Otherwise every row whose sn is a repeat is removed, and pageSize is set to the
     * new length: 10 rows with 3 repeats give 7. The bean passed in is changed in place and
     * returned.
     */
    public GsonAutoSpaceShopOrderListBean checkGsonPurchaseOrderActivityOrderListBeanJson(GsonAutoSpaceShopOrderListBean sourceBeanJson) {
        Set<String> duplicateSnList = new HashSet<>();
        for (int i = 0; i < sourceBeanJson.data.orderInfo.length; i++) {
            if (!snSet.contains(sourceBeanJson.data.orderInfo[i].sn)) {
                snSet.add(sourceBeanJson.data.orderInfo[i].sn);
            } else {
                duplicateSnList.add(sourceBeanJson.data.orderInfo[i].sn);
            }
        }
        if (CollectionUtils.isEmpty(duplicateSnList)) {
            return sourceBeanJson;
        } else if (sourceBeanJson.data.orderInfo.length == duplicateSnList.size()) {
            sourceBeanJson.data.orderInfo = new GsonPurchaseOrderActivityOrderInfo[0];
            sourceBeanJson.data.pageSize = 0;
            return sourceBeanJson;
        } else {
            sourceBeanJson.data.pageSize = sourceBeanJson.data.orderInfo.length - duplicateSnList.size();
            GsonPurchaseOrderActivityOrderInfo[] snList = new GsonPurchaseOrderActivityOrderInfo[sourceBeanJson.data.orderInfo.length - duplicateSnList.size()];
            for (int i = 0, j = 0; i < sourceBeanJson.data.orderInfo.length; i++) {
                if (!duplicateSnList.contains(sourceBeanJson.data.orderInfo[i].sn)) {
                    snList[j++] = sourceBeanJson.data.orderInfo[i];
                }
            }
            sourceBeanJson.data.orderInfo = snList;
            return sourceBeanJson;
        }
    }

    /**
     * Page numbers start at 1, so two stored pages make the next request page 3.
     */
    public int getNextPage() {
        return orderListArray.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }

    /**
     * Empties the pages, the row count, the stored sn set and the prompt flag; isEndOfList and
     * isLoading keep their values.
     */
    public void clear() {
        count = 0;
        orderListArray.clear();
        isPrompted = false;
        snSet.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public void goToCheckOutByAlipay(GsonPurchaseOrderActivityOrderInfo item) {
        if (mContext == null) return;
        // Sets a shared-preferences flag to true before the payment screen opens.
        SPUtils.put(mContext, SharePerferenceConstant.NEED_TO_REFRESH_AUTOSPACE_SHOP_ORDER_LIST.toString(), true);
        String sn = String.valueOf(item.sn);
        // Whether getOrderMode() returns 7 for this row is passed to the payment route as a
        // boolean.
        Routers.open(mContext, RouterUtils.getAutoSpaceShopDoPayRouterPath(getOrderMode(item) == 7, sn, false));
    }

    @Override
    public void startCancelOrderTask(final GsonPurchaseOrderActivityOrderInfo item, final int position) {
        // Only the positive button sends the cancel request; dismissing or the negative button
        // does nothing.
        new IosThemeDialog(mContext).titleString("取消订单").titleNeedShow(true)
                .contentString("主人，您确定要狠心舍弃我么？").contentNeedShow(true)
                .positiveString("确认").positiveNeedShow(true)
                .negativeNeedShow(true).setListener(new IosThemeDialog.OnDialogStateListener() {
            @Override
            public void onPositiveClick(IosThemeDialog dialog) {
                cancelOrder(item, position);
            }

            @Override
            public void onDismiss(IosThemeDialog dialog) {

            }

            @Override
            public void onNegativeClick(IosThemeDialog dialog) {

            }
        }).build().show();
    }

    /**
     * position is the list position given when the dialog opened; setSnState() maps it to a page
     * and row only when the response arrives.
     */
    private void cancelOrder(GsonPurchaseOrderActivityOrderInfo item, final int position) {
        MobclickAgent.onEvent(mContext, UmengConstant.Cancel_order.toString());
        String sn = item.sn;
        HashMap<String, String> params = new HashMap<>();
        params.put("sn", "" + sn);
        Log.e(TAG, "" + sn);
        GsonRequest request = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_ORDER_CANCEL(), params, GsonAutoSpaceShopOrderCancelResponseBean.class, new Response.Listener<GsonAutoSpaceShopOrderCancelResponseBean>() {
            @Override
            public void onResponse(GsonAutoSpaceShopOrderCancelResponseBean gsonUserOrderOperateResponseBean) {

                // A cancel counts as done only if the bean is valid, has data and returns a
                // non-empty sn; the last two failures show an error toast. An invalid bean returns
                // with no toast from this method.
                if (!FunctionUtils.isGsonDataVaild(gsonUserOrderOperateResponseBean, mContext)) {
                    return;
                }
                if (gsonUserOrderOperateResponseBean.data == null) {
                    controller.showErrorToast("取消订单失败，请重试");
                    return;
                }
                if (StringUtils.isEmpty(gsonUserOrderOperateResponseBean.data.sn)) {
                    controller.showErrorToast("取消订单失败，请重试");
                    return;
                }

                controller.showSuccessToast("取消订单完成", false);

                setSnState(position, OrderStatus.cancelled);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                controller.showErrorToast("取消订单失败，请重试");

            }
        });
        // The request is only queued when a controller exists, so without one nothing is sent and
        // no toast appears.
        if (controller != null) {
            controller.addRequestToRequestQueue(request);
        }
    }

    @Override
    public void startNoticeShippingTask() {
        new IosThemeDialog(mContext).titleString("提醒发货").titleNeedShow(true)
                .contentString("主人，已向后台发送了提醒发货通知").contentNeedShow(true)
                .positiveNeedShow(true).positiveString("好")
                .negativeNeedShow(false).build().show();
    }

    @Override
    public void startConfirmReceiveTask(final GsonPurchaseOrderActivityOrderInfo item, final int position) {

        // As with cancelling, only the positive button calls confirmReceive().
        new IosThemeDialog(mContext).titleString("确认收货").titleNeedShow(true)
                .contentString("主人，您确定收到货了吗").contentNeedShow(true)
                .positiveString("确认").positiveNeedShow(true)
                .negativeNeedShow(true).setListener(new IosThemeDialog.OnDialogStateListener() {
            @Override
            public void onPositiveClick(IosThemeDialog dialog) {
                confirmReceive(item, position);
            }

            @Override
            public void onDismiss(IosThemeDialog dialog) {

            }

            @Override
            public void onNegativeClick(IosThemeDialog dialog) {

            }
        }).build().show();
    }

    private void confirmReceive(GsonPurchaseOrderActivityOrderInfo item, final int position) {
        MobclickAgent.onEvent(mContext, UmengConstant.CKJ_Confirm_receipt.toString());
        String sn = item.sn;
        HashMap<String, String> params = new HashMap<>();
        params.put("sn", "" + sn);
        // The response is parsed with the same bean type as the cancel request and checked the
        // same way before the row is marked completed.
        GsonRequest request = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_ORDER_COMFIRM_RECEIVE(), params, GsonAutoSpaceShopOrderCancelResponseBean.class, new Response.Listener<GsonAutoSpaceShopOrderCancelResponseBean>() {
            @Override
            public void onResponse(GsonAutoSpaceShopOrderCancelResponseBean gsonUserOrderOperateResponseBean) {

                if (!FunctionUtils.isGsonDataVaild(gsonUserOrderOperateResponseBean, mContext)) {
                    return;
                }
                if (gsonUserOrderOperateResponseBean.data == null) {
                    controller.showErrorToast("确认收货失败，请重试");
                    return;
                }
                if (StringUtils.isEmpty(gsonUserOrderOperateResponseBean.data.sn)) {
                    controller.showErrorToast("确认收货失败，请重试");
                    return;
                }

                controller.showSuccessToast("确认收货成功", false);

                setSnState(position, OrderStatus.completed);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                controller.showErrorToast("确认收货失败，请重试");

            }
        });
        if (controller != null) {
            controller.addRequestToRequestQueue(request);
        }
    }

    @Override
    public int getOrderMode(GsonPurchaseOrderActivityOrderInfo item) {
        if (__MODE != 0) {
            return __MODE;
        }
        String orderStatus = StringUtils.nullStrToEmpty(item.orderStatus).toLowerCase();
        if (!StringUtils.isEmpty(orderStatus)) {
            if (orderStatus.equals(OrderStatus.cancelled.toString())) {
                return 6;
            }
            if (orderStatus.equals(OrderStatus.completed.toString())) {
                return 1;
            }
        }
        // An empty payment status gives 8 here before order or shipping status is checked; a
        // payment status that matches neither value goes on to the next checks.
        if (!StringUtils.isEmpty(item.paymentStatus)) {
            if (item.paymentStatus.toLowerCase().equals(PaymentStatus.unpaid.toString())) {
                return 2;
            } else if (item.paymentStatus.toLowerCase().equals(PaymentStatus.partialpayment.toString())) {
                return 7;
            }
        } else {
            return 8;
        }

        if (!StringUtils.isEmpty(orderStatus)) {
            if (orderStatus.equals(OrderStatus.unconfirmed.toString())) {
                return 5;
            }
        } else {
            return 8;
        }

        // For example, with no earlier match, a shipping status of "Shipped" gives 4 after
        // lowercasing, while any other non-empty value falls through to 8.
        if (!StringUtils.isEmpty(item.shippingStatus)) {
            if (item.shippingStatus.toLowerCase().equals(ShippingStatus.unshipped.toString())) {
                return 3;
            } else if (item.shippingStatus.toLowerCase().equals(ShippingStatus.partialshipment.toString())) {
                return 10;
            } else if (item.shippingStatus.toLowerCase().equals(ShippingStatus.shipped.toString())) {
                return 4;
            }
        } else {
            return 8;
        }
        return 8;
    }


}
