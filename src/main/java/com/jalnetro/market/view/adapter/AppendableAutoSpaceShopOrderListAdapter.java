/*
 * Keeps a paged list of shop orders for one order tab, which is picked by __MODE and the
 * controller's sn, and appends pages as the user scrolls. Each server response is stored whole in
 * orderListArray as one page, and list positions are found by walking these pages in order. The
 * constructor fetches page 1, and getView asks for page getNextPage() once a row from the last
 * page is shown. The isLoading flag keeps one page request in flight at a time, and snSet drops
 * orders already loaded. Cancelling an order or confirming its receipt goes through a dialog, a
 * request, and then setSnState, which changes or removes the row.
 */
package com.jalnetro.market.view.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopOrderCancelResponseBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopOrderListBean;
import com.jalnetro.market.view.shop.order.list.bean.OrderStatus;
import com.jalnetro.market.view.shop.order.detail.bean.PaymentStatus;
import com.jalnetro.market.view.shop.order.list.bean.ShippingStatus;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.AutoSpaceShopOrderListFragmentController;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.AutoSpaceShopDoPayActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppendableAutoSpaceShopOrderListAdapter extends AutoSpaceShopOrderListAdapter {

    private static final String TAG = AppendableAutoSpaceShopOrderListAdapter.class.getSimpleName();

    /**
     * Set once the loaded row count reaches the server's total, or when a later page comes back
     * empty; after that, getView stops asking for pages.
     */
    private boolean isEndOfList = false;
    /**
     * Makes sure the last-page toast is shown at most once between calls to clear().
     */
    private boolean isPrompted = false;
    /**
     * True while a page request is in flight; getView will not start another request until a
     * response or error resets it.
     */
    private boolean isLoading = false;
    private boolean needShowingRefresh;

    /**
     * One entry per page response, in page order; its size plus one is the next page number
     * requested.
     */
    private List<GsonAutoSpaceShopOrderListBean> orderListArray;

    private String sn;
    /**
     * The sn of every order now held in the pages, used to filter repeats from later pages and
     * cleared again when a row is deleted.
     */
    private Set<String> snSet;

    public AppendableAutoSpaceShopOrderListAdapter(Context c, AutoSpaceShopOrderListFragmentController fragmentController, boolean needShowingRefresh) {
        super(c, fragmentController);
        // Set before loadData so that a getView call made before page 1 arrives cannot start a
        // second-page request.
        this.isLoading = true;
        this.needShowingRefresh = needShowingRefresh;
        this.orderListArray = new ArrayList<GsonAutoSpaceShopOrderListBean>();
        this.sn = fragmentController.getSN();
        this.snSet = new HashSet<String>();

        loadData();
    }


    //  mode 0 shows all orders: the item's status is updated in place; other modes drop the item from the list
    @Override
    public void setSnState(int position, OrderStatus newMode) {
        // Turns the flat list position into a page index, then into an index inside that page; a
        // position past every page gives -1 for both.
        int arrpos = getArrayListPositionOfTheListViewPosition(position);
        int lvpos  = getJsonItemPositionOfTheListViewPosition(arrpos, position);

        switch (newMode) {
            case completed:
                if (__MODE == 0) {
                    // Writing the new status string into the bean makes getOrderMode return 6
                    // (cancelled) or 1 (completed) for this row on its next draw.
                    orderListArray.get(arrpos).data.orderInfo[lvpos].orderStatus = newMode.toString();
                    controller.setRefresh(3, false);
                    controller.setRefresh(4, false);
                } else {
                    controller.setRefresh(4, false);
                    controller.setRefresh(0, false);
                    // In a filtered tab the order no longer fits, so the row is removed and count
                    // is recomputed.
                    deleteArrayListJsonItemAtPosition(arrpos, lvpos);
                }
                break;
            case cancelled:
                if (__MODE == 0) {
                    orderListArray.get(arrpos).data.orderInfo[lvpos].orderStatus = newMode.toString();
                    controller.setRefresh(1, false);
                } else {
                    controller.setRefresh(0, false);
                    deleteArrayListJsonItemAtPosition(arrpos, lvpos);
                }
                break;
            default:
                break;
        }
        // Redraws in every case, including the default branch, where nothing was changed.
        notifyDataSetChanged();
    }

    /**
     * Adds up pageSize across pages and returns the first page whose running total is past the
     * position; with pages of 10 and 8 rows, position 12 passes 10 and stops at 18, which gives
     * page 1.
     */
    private int getArrayListPositionOfTheListViewPosition(int position) {
        if (orderListArray != null) {
            int pagesize = 0;
            for (int i = 0; i < orderListArray.size(); i++) {
                pagesize += orderListArray.get(i).data.pageSize;
                if (position < pagesize)
                    return i;
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Subtracts the sizes of the pages before arrpos from the list position; with pages of 10 and
     * 8 rows, position 12 on page 1 gives index 2, and a negative arrpos gives -1.
     */
    private int getJsonItemPositionOfTheListViewPosition(int arrpos, int lvpos) {
        lvpos = (arrpos < 0) ? -1 : lvpos;
        for (int i = 0; i < arrpos; i++)
            lvpos -= orderListArray.get(i).data.pageSize;
        return lvpos;
    }

    /**
     * Same result as the two-argument form, but it finds the page index by itself from the list
     * position.
     */
    protected int getJsonItemPositionOfTheListViewPosition(int lvpos) {
        int arrpos = getArrayListPositionOfTheListViewPosition(lvpos);
        lvpos = (arrpos < 0) ? -1 : lvpos;
        for (int i = 0; i < arrpos; i++)
            lvpos -= orderListArray.get(i).data.pageSize;
        return lvpos;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * Always asks for page 1 and adds the result to orderListArray, so callers should call clear()
     * before a reload to keep page numbers and rows in line.
     */
    public void loadData() {
        HashMap<String, String> params = fragmentController.getOrderTypeParams(__MODE, sn);
        params.put("pageNumber", "1");
        GsonRequest<GsonAutoSpaceShopOrderListBean> gsonRequest = new GsonRequest<GsonAutoSpaceShopOrderListBean>
                (URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_ORDER_LIST(),
                        params,
                        GsonAutoSpaceShopOrderListBean.class,
                        new Response.Listener<GsonAutoSpaceShopOrderListBean>() {
                            @Override
                            public void onResponse(GsonAutoSpaceShopOrderListBean json) {
                                isLoading = false;
                                if (controller != null && fragmentController != null) {
                                    if (needShowingRefresh)
                                        controller.stopSwipeRefreshing();
                                    // An invalid, empty or missing payload is treated as "no data"
                                    // rather than as an error, so only a transport failure reaches
                                    // loadedWithError.
                                    if (FunctionUtils.isGsonDataVaild(json, mContext)) {
                                        if (json.data != null) {
                                            if (json.data.orderInfo != null && json.data.orderInfo.length != 0) {
                                                fragmentController.loadedWithData();
                                                for (int i = 0; i < json.data.orderInfo.length; ++i) {
                                                    // Records each order's sn so a later page that
                                                    // repeats an order can have it filtered out.
                                                    snSet.add(json.data.orderInfo[i].sn);
                                                }
                                                // pageSize is replaced with the rows actually
                                                // received, because the position-mapping helpers add
                                                // up pageSize rather than the page size the server
                                                // reports.
                                                json.data.pageSize = json.data.orderInfo.length;
                                                orderListArray.add(json);
                                                count += json.data.orderInfo.length;
                                                // With total 25 and 10 rows received, count is 10
                                                // and paging goes on; with total 8, count 8 is at
                                                // least 8 and the list is marked as ended.
                                                isEndOfList = (count >= json.data.total);
                                                notifyDataSetChanged();
                                            } else {
                                                fragmentController.loadedButNoData();
                                            }
                                        } else {
                                            fragmentController.loadedButNoData();
                                        }
                                    } else {
                                        fragmentController.loadedButNoData();
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Resetting isLoading here lets a later getView retry paging after
                                // a failed first load.
                                isLoading = false;
                                if (controller != null) {
                                    if (needShowingRefresh)
                                        controller.stopSwipeRefreshing();
                                }
                                if (fragmentController != null) {
                                    fragmentController.loadedWithError();
                                }
                            }
                        });
        // controller is used here before the null check below, so a refreshing adapter relies on
        // controller being set.
        if (needShowingRefresh) {
            controller.startSwipeRefreshing();
        }
        if (controller != null) {
            controller.addRequestToRequesrtQueue(gsonRequest);
        }
    }

    /**
     * Finds the page response that holds the given list position by subtracting each page's row
     * count in turn; it returns null for positions past the last row.
     */
    @Override
    protected GsonAutoSpaceShopOrderListBean getEntry(int position) {
        if (orderListArray != null) {
            for (GsonAutoSpaceShopOrderListBean entry : orderListArray) {
                int pageSize = entry.data.orderInfo.length;
                if (position < pageSize) {
                    return entry;
                } else {
                    position -= pageSize;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Walks the pages the same way as getEntry but returns the single order at the position, or
     * null past the end.
     */
    @Override
    public GsonAutoSpaceShopOrderListBean.GsonPurchaseOrderActivityOrderInfo getItem(int position) {
        if (orderListArray != null) {
            for (GsonAutoSpaceShopOrderListBean entry : orderListArray) {
                int pageSize = entry.data.orderInfo.length;
                if (position < pageSize) {
                    return entry.data.orderInfo[position];
                } else {
                    position -= pageSize;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Rebuilds the page's array without the row at lvpos, drops that row's sn from snSet and
     * shrinks pageSize; lvpos must be valid, since the new array is exactly one slot shorter.
     */
    private void deleteArrayListJsonItemAtPosition(int arrpos, int lvpos) {

        GsonAutoSpaceShopOrderListBean json = orderListArray.get(arrpos);
        GsonAutoSpaceShopOrderListBean.GsonPurchaseOrderActivityOrderInfo[] newInfo
                = new GsonAutoSpaceShopOrderListBean.GsonPurchaseOrderActivityOrderInfo[json.data.orderInfo.length - 1];
        for (int i = 0, ia = 0; i < json.data.orderInfo.length; ++i) {
            if (i != lvpos) {
                newInfo[ia++] = json.data.orderInfo[i];
            } else {
                snSet.remove(json.data.orderInfo[i].sn);
            }
        }
        json.data.orderInfo = newInfo;
        json.data.pageSize = newInfo.length;
        orderListArray.set(arrpos, json);
        // count is recomputed from every page, not decremented, so it always matches the rows
        // actually held after the removal.
        count = 0;
        for (int i = 0; i < orderListArray.size(); ++i) {
            count += orderListArray.get(i).data.orderInfo.length;
        }
    }

    /**
     * Paging is driven by drawing: a row is drawn, and getEntry compares its page with the page of
     * the last row by reference, so only rows from the last page can start a request.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View ret = super.getView(position, view, parent);
        //  when a row of the last page that still holds rows is shown, load the next page
        if (getEntry(position) == getEntry(getCount() - 1))
            if (!isLoading) {
                // Once the list has ended, only drawing the very last row can show the toast, and
                // only if at least two pages have been loaded (getNextPage() > 2).
                if (isEndOfList) {
                    if (!isPrompted) {
                        if (position + 1 == getCount()) {
                            if (getNextPage() > 2) {
                                controller.showSimpleToast(R.string.last_page_prompt);
                                isPrompted = true;
                            }
                        }
                    }
                } else {
                    Log.e(TAG, "LOAD PAGE " + getNextPage());
                    // Set before the request is queued so that rows drawn while it is in flight do
                    // not queue the same page again.
                    isLoading = true;
                    HashMap<String, String> params = fragmentController.getOrderTypeParams(__MODE, sn);
                    // The page number comes from the number of stored pages, so empty pages are
                    // stored too, and this keeps the numbering moving forward.
                    params.put("pageNumber", "" + getNextPage());
                    GsonRequest<GsonAutoSpaceShopOrderListBean> gsonRequest = new GsonRequest<GsonAutoSpaceShopOrderListBean>
                            (URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_ORDER_LIST(),
                                    params,
                                    GsonAutoSpaceShopOrderListBean.class,
                                    new Response.Listener<GsonAutoSpaceShopOrderListBean>() {
                                        @Override
                                        public void onResponse(GsonAutoSpaceShopOrderListBean json) {
                                            isLoading = false;
                                            if (FunctionUtils.isGsonDataVaild(json, mContext)) {
                                                if (json.data != null) {
                                                    if (json.data.orderInfo != null) {
                                                        // Checked before filtering, so a page whose orders
                                                        // were all repeats is kept but does not end the
                                                        // list, while a page that was empty from the server
                                                        // does.
                                                        boolean isEmptyPage = json.data.orderInfo.length == 0;
                                                        // The filter changes json in place, so the count
                                                        // added on the next line is the number of new orders
                                                        // only.
                                                        orderListArray.add(checkGsonPurchaseOrderActivityOrderListBeanJson(json));
                                                        count += json.data.orderInfo.length;
                                                        // With total 25 and count 20, a third page of 5
                                                        // orders with 2 repeats gives count 23, so the list
                                                        // has not ended and page 4 is asked for next.
                                                        isEndOfList = isEmptyPage || (count >= json.data.total);
                                                        notifyDataSetChanged();
                                                    }
                                                }
                                            }
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            // Only the in-flight flag is cleared, so the next row
                                            // drawn from the last page asks again for the same
                                            // page number.
                                            isLoading = false;
                                        }
                                    });
                    controller.addRequestToRequesrtQueue(gsonRequest);
                }
            }
        return ret;
    }

    //  drops orders whose sn was already loaded on an earlier page
    public GsonAutoSpaceShopOrderListBean checkGsonPurchaseOrderActivityOrderListBeanJson(GsonAutoSpaceShopOrderListBean json) {
        // Each sn not seen before is added to the shared snSet; the repeats are gathered and then
        // removed from the page.
        Set<String> includeSet = new HashSet<>();
        for (int i = 0; i < json.data.orderInfo.length; ++i) {
            if (!snSet.contains(json.data.orderInfo[i].sn)) {
                snSet.add(json.data.orderInfo[i].sn);
            } else {
                includeSet.add(json.data.orderInfo[i].sn);
            }
        }
        // If no sn repeats, the page is returned unchanged and keeps the pageSize the server sent.
        if (includeSet.size() != 0) {
            // When every order repeats, an empty array is kept instead of dropping the page, so
            // getNextPage still moves on.
            if (json.data.orderInfo.length == includeSet.size()) {
                json.data.orderInfo
                        = new GsonAutoSpaceShopOrderListBean.GsonPurchaseOrderActivityOrderInfo[0];
                json.data.pageSize = 0;
            } else {
                json.data.pageSize = json.data.orderInfo.length - includeSet.size();
                GsonAutoSpaceShopOrderListBean.GsonPurchaseOrderActivityOrderInfo[] info
                        = new GsonAutoSpaceShopOrderListBean.GsonPurchaseOrderActivityOrderInfo[json.data.orderInfo.length - includeSet.size()];
                for (int i = 0, ia = 0; i < json.data.orderInfo.length; ++i) {
                    if (!includeSet.contains(json.data.orderInfo[i].sn)) {
                        info[ia++] = json.data.orderInfo[i];
                    }
                }
                json.data.orderInfo = info;
            }
        }
        return json;
    }

    /**
     * Stored pages plus one: after pages 1 and 2 are stored, page 3 is the next one asked for.
     */
    public int getNextPage() {
        return orderListArray.size() + 1;
    }

    public boolean getIsEnd() {
        return isEndOfList;
    }

    /**
     * Empties the pages, the sn set, the row count and the toast flag; isEndOfList and isLoading
     * are not touched here.
     */
    public void clear() {
        count = 0;
        orderListArray.clear();
        isPrompted = false;
        snSet.clear();
        notifyDataSetChanged();
    }


    @Override
    public void goToCheckOutByAlipay(GsonAutoSpaceShopOrderListBean.GsonPurchaseOrderActivityOrderInfo item) {
        // The refresh flag is saved to shared preferences before the payment screen opens, so the
        // order list can be marked for reloading afterwards.
        SPUtils.put(mContext, SharePerferenceConstant.NEED_TO_REFRESH_AUTOSPACE_SHOP_ORDER_LIST.toString(), true);
        String sn = String.valueOf(item.sn);
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, AutoSpaceShopDoPayActivity.class);
        // Mode 7 is what getOrderMode returns for a partial payment, so only those orders tell the
        // payment screen that part is already paid.
        if (getOrderMode(item) == 7)
            mIntent.putExtra(mContext.getResources().getString(R.string._intent_key_has_partial_pay), true);
        mIntent.putExtra(mContext.getResources().getString(R.string._intent_key_order_sn), sn);
        mContext.startActivity(mIntent);
    }

    /**
     * Asks for confirmation, then sends a cancel request for the order's sn; success is taken to
     * mean a valid response whose data holds a non-empty sn.
     */
    @Override
    public void startCancelOrderTask(final GsonAutoSpaceShopOrderListBean.GsonPurchaseOrderActivityOrderInfo item, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("主人，您确定要狠心舍弃我么");
        builder.setTitle("取消订单");

        builder.setPositiveButton("确认", (dialog, which) -> {
            //  空实现，点击监听会在后面被覆盖
        });
        builder.setNegativeButton("取消", (dialog, which) -> {
            //  空实现，点击监听会在后面被覆盖
        });

        final AlertDialog dialog = builder.create();
        dialog.show();

        // getButton is called after show() because AlertDialog creates its buttons only once the
        // dialog is shown.
        Button pbutton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        pbutton.setTextColor(mContext.getResources().getColor(R.color.colorDialogAccent));

        Button nbutton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        nbutton.setTextColor(mContext.getResources().getColor(R.color.app_color_light_black_333333));
        // Setting the listener on the button itself replaces the builder's listener, so the dialog
        // closes only through the explicit dismiss calls.
        pbutton.setOnClickListener(view -> {
            MobclickAgent.onEvent(mContext, UmengConstant.Cancel_order.toString());
            String sn = item.sn;
            HashMap<String, String> params = new HashMap<>();
            params.put("sn", "" + sn);
            Log.e(TAG, "" + sn);
            GsonRequest<GsonAutoSpaceShopOrderCancelResponseBean> gsonRequest = new GsonRequest<GsonAutoSpaceShopOrderCancelResponseBean>
                    (URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_ORDER_CANCEL(),
                            params,
                            GsonAutoSpaceShopOrderCancelResponseBean.class,
                            (GsonAutoSpaceShopOrderCancelResponseBean json) -> {
                                if (FunctionUtils.isGsonDataVaild(json, mContext)) {
                                    if (json.data == null) {
                                        controller.showErrorToast("取消订单失败，请重试");
                                    } else {
                                        if (StringUtils.isEmpty(json.data.sn)) {
                                            controller.showErrorToast("取消订单失败，请重试");
                                        } else {
                                            controller.showSuccessToast("取消订单完成", false);
                                            // Uses the list position captured when the dialog
                                            // opened, so the row is updated or removed only after
                                            // the server confirms.
                                            setSnState(position, OrderStatus.cancelled);
                                        }
                                    }
                                }
                            },
                            (VolleyError error) -> {
                                controller.showErrorToast("取消订单失败，请重试");
                            });
            if (controller != null) {
                controller.addRequestToRequesrtQueue(gsonRequest);
            }
            dialog.dismiss();
        });
        // Cancel simply closes the dialog; nothing is sent.
        nbutton.setOnClickListener(view -> {
            dialog.dismiss();
        });
    }

    /**
     * Only shows a fixed notice dialog with a single button that closes it; no request is made
     * here.
     */
    @Override
    public void startNoticeShippingTask() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("主人，已向后台发送了提醒发货通知");
        builder.setTitle("提醒发货");

        builder.setPositiveButton("好", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();

        Button pbutton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        pbutton.setTextColor(mContext.getResources().getColor(R.color.colorDialogAccent));
    }

    /**
     * Works like the cancel flow but calls the confirm-receipt endpoint, and on success marks the
     * row completed through setSnState.
     */
    @Override
    public void startComfirmReceiveTask(final GsonAutoSpaceShopOrderListBean.GsonPurchaseOrderActivityOrderInfo item, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("主人，您确定收到货了吗");
        builder.setTitle("确认收货");

        builder.setPositiveButton("确认", (dialog, which) -> {
            //  空实现，点击监听会在后面被覆盖
        });
        builder.setNegativeButton("取消", (dialog, which) -> {
            //  空实现，点击监听会在后面被覆盖
        });
        final AlertDialog dialog = builder.create();
        dialog.show();

        Button pbutton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        pbutton.setTextColor(mContext.getResources().getColor(R.color.colorDialogAccent));

        Button nbutton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        nbutton.setTextColor(mContext.getResources().getColor(R.color.app_color_light_black_333333));
        pbutton.setOnClickListener(view -> {
            MobclickAgent.onEvent(mContext, UmengConstant.CKJ_Confirm_receipt.toString());
            String sn = item.sn;
            HashMap<String, String> params = new HashMap<>();
            params.put("sn", "" + sn);
            GsonRequest<GsonAutoSpaceShopOrderCancelResponseBean> gsonRequest = new GsonRequest<GsonAutoSpaceShopOrderCancelResponseBean>
                    (URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_ORDER_COMFIRM_RECEIVE(),
                            params,
                            GsonAutoSpaceShopOrderCancelResponseBean.class,
                            (GsonAutoSpaceShopOrderCancelResponseBean jsonResult) -> {
                                if (FunctionUtils.isGsonDataVaild(jsonResult, mContext)) {
                                    if (jsonResult.data == null) {
                                        controller.showErrorToast("确认收货失败，请重试");
                                    } else {
                                        if (StringUtils.isEmpty(jsonResult.data.sn)) {
                                            controller.showErrorToast("确认收货失败，请重试");
                                        } else {
                                            controller.showSuccessToast("确认收货成功", false);
                                            setSnState(position, OrderStatus.completed);
                                        }
                                    }
                                }
                            },
                            (VolleyError error) -> {
                                controller.showErrorToast("确认收货失败，请重试");
                            });
            // Here the dialog is closed before the request is queued; the response handler uses
            // only the captured item and position.
            dialog.dismiss();
            if (controller != null) {
                controller.addRequestToRequesrtQueue(gsonRequest);
            }
        });
        nbutton.setOnClickListener(view -> {
            dialog.dismiss();
        });
    }

    /**
     * Outside the all-orders tab (__MODE 0), the tab's own mode code is returned for every row;
     * inside it, the code is worked out from the order's status fields, checked in a fixed order.
     */
    @Override
    public int getOrderMode(GsonAutoSpaceShopOrderListBean.GsonPurchaseOrderActivityOrderInfo item) {
        int ret;
        if (__MODE != 0) {
            ret = __MODE;
        } else {
            // The order status is lowercased and compared with enum names, so cancelled and
            // completed win over any payment or shipping state.
            String orderStatus = StringUtils.nullStrToEmpty(item.orderStatus).toLowerCase();
            if (!StringUtils.isEmpty(orderStatus)) {
                if (orderStatus.equals(OrderStatus.cancelled.toString())) {
                    return 6;
                }
                if (orderStatus.equals(OrderStatus.completed.toString())) {
                    return 1;
                }
            }
            // Unpaid gives 2 and partial payment gives 7; the shipping checks below run only when
            // both the payment and order statuses are non-empty.
            if (!StringUtils.isEmpty(item.paymentStatus)) {
                if (item.paymentStatus.toLowerCase().equals(PaymentStatus.unpaid.toString())) {
                    return 2;
                }
                if (item.paymentStatus.toLowerCase().equals(PaymentStatus.partialpayment.toString())) {
                    return 7;
                }
                // For example, an order that is confirmed and paid, with shipping status shipped,
                // passes these checks and gets 4, while an unconfirmed order gets 5 whatever its
                // shipping state.
                if (!StringUtils.isEmpty(orderStatus)) {
                    if (orderStatus.equals(OrderStatus.unconfirmed.toString())) {
                        return 5;
                    }
                    if (!StringUtils.isEmpty(item.shippingStatus)) {
                        if (item.shippingStatus.toLowerCase().equals(ShippingStatus.unshipped.toString())) {
                            return 3;
                        }
                        if (item.shippingStatus.toLowerCase().equals(ShippingStatus.partialshipment.toString())) {
                            return 10;
                        }
                        if (item.shippingStatus.toLowerCase().equals(ShippingStatus.shipped.toString())) {
                            return 4;
                        }
                    }
                }
            }
            // Any mix of statuses that none of the checks above match falls back to mode 8.
            ret = 8;
        }
        return ret;
    }
}
