/*
 * Cart screen for special-price tires. refreshData loads the cart, stores the server-to-local
 * clock offset and hands the data to the subclass through writeDataToAdapter. The user can then
 * delete selected rows, change a row's buy count or create a purchase order. The isSubmitting flag
 * keeps order creation and count changes from overlapping, and the order button is disabled
 * through setGoToCreateOrderButtonClickable while any request is in flight. After an order is
 * created, checkPurchaseSuccessActivity asks whether payment is closed and routes to the matching
 * screen; every outcome of that check finishes this activity.
 */
package com.jalnetro.market.view.tire.specialprice.controller;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.base.bean.BaseGsonFormat;
import com.jalnetro.market.view.tire.specialprice.adapter.SpecialPriceTirePurchaseListAdapter;
import com.jalnetro.market.view.tire.specialprice.bean.GsonSpecialPriceTirePurchaseCreateOrderResponseBean;
import com.jalnetro.market.view.tire.specialprice.bean.GsonSpecialPriceTirePurchaseListBean;
import com.jalnetro.market.view.tire.specialprice.bean.GsonSpecialPriceTirePurchaseResultBean;
import com.jalnetro.market.view.tire.specialprice.bean.GsonUniversalSpecialPriceTireItemInfoBean;
import com.jalnetro.market.view.tire.specialprice.bean.SpecialPriceTireDeleteCartItemUploadBean;
import com.jalnetro.market.view.tire.specialprice.bean.upload.SpecialPriceTirePurchasePostBean;
import com.jalnetro.market.view.tire.specialprice.pay.confirm.bean.SpecialPriceTirePaymentBelongTypeEnum;
import com.jalnetro.market.view.tire.specialprice.pay.result.bean.GsonSpecialPriceTirePayResultBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 特价轮胎购物车逻辑控制类
 */

public abstract class SpecialPriceTirePurchaseListController extends BaseContainEmptyViewActivity {
    /**
     * Created lazily on the first non-empty cart load; deleteSelectItems, onActivityResult,
     * goToStartPurchase and submitNewBuyCount all dereference it.
     */
    protected SpecialPriceTirePurchaseListAdapter adapter;

    /*区分是否从详情页返回*/
    protected boolean isGoToDetail;
    /*从网络获取的时间差*/
    protected long timeDifferenceBetweenServerAndLocal;
    /**
     * Set to true while an order-creation or buy-count request is in flight, and cleared in each
     * of their callbacks; deleteSelectItems does not consult it.
     */
    boolean isSubmitting;


    @Override
    public void refreshData() {
        // The base refresh runs first, before this cart request is built.
        super.refreshData();
        GsonPostJsonRequest<GsonSpecialPriceTirePurchaseListBean> request =
                new GsonPostJsonRequest<>(URLInterface.Companion.getNATIVE_API_SPECIAL_PRICE_TIRE_PURCHASE_LIST(), null,
                        GsonSpecialPriceTirePurchaseListBean.class, gson -> {
                    // On an invalid response the time offset is not updated and the error state is
                    // shown.
                    if (!FunctionUtils.isGsonDataVaild(gson, this)) {
                        loadedWithError();
                        return;
                    }

                    // Stored before the emptiness check, so an empty cart still updates the offset
                    // that submitNewBuyCount uses to judge expiry against server time.
                    timeDifferenceBetweenServerAndLocal = gson.timeDifferenceBetweenServerAndLocal;

                    if (CollectionUtils.isEmpty(gson.data)) {
                        loadedButNoData();
                        return;
                    }

                    // initData runs before writeDataToAdapter, so the subclass receives the bean
                    // after that call.
                    gson.initData();
                    if (adapter == null) {
                        adapter = new SpecialPriceTirePurchaseListAdapter(this);
                    }
                    loadedWithData();
                    writeDataToAdapter(gson);

                }, volleyError -> {
                    showLoadError();
                    // A network failure leaves the order button disabled, with failure text
                    // instead of the loading text set below.
                    setGoToCreateOrderButtonClickable(false, "加载购物车失败", "加载购物车失败");
                    LogUtils.e(StringUtils.nullStrToEmpty(volleyError.getMessage()));
                });
        // The swipe spinner stops at once; the loading toast and the disabled button mark the
        // reload instead.
        stopSwipeRefreshing();
        showLoadingToast();
        setGoToCreateOrderButtonClickable(false, "正在重新加载购物车", "请等待数据加载完成");
        addRequestToRequestQueue(request);
    }

    protected abstract void setGoToCreateOrderButtonClickable(boolean clickable, String buttonText, String hint);

    /**
     * 填充到列表中
     */
    protected abstract void writeDataToAdapter(GsonSpecialPriceTirePurchaseListBean gson);


    /**
     * 删除选定
     */
    protected void deleteSelectItems() {
        // Only rows ticked in delete mode are sent; a null or empty selection shows a toast and
        // sends no request.
        final List<Long> deleteIDs = adapter.getDeleteModeSelectedCartItemIDs();
        if (CollectionUtils.isEmpty(deleteIDs)) {
            showErrorToast("请选择要删除的商品");
            return;
        }
        SpecialPriceTireDeleteCartItemUploadBean bean = new SpecialPriceTireDeleteCartItemUploadBean();
        bean.ids = deleteIDs;

        String postBean = new Gson().toJson(bean);
        GsonPostJsonRequest<BaseGsonFormat> request =
                new GsonPostJsonRequest<>(URLInterface.Companion.getNATIVE_API_SPECIAL_PRICE_TIRE_PURCHASE_LIST_DELETE(), postBean, BaseGsonFormat.class, gson -> {
                    stopSwipeRefreshing();
                    if (!FunctionUtils.isGsonDataVaild(gson, this)) {
                        // Both failure paths re-enable the order button, because no reload follows
                        // them.
                        resetGoToCreateOrderButtonClickable();
                        return;
                    }
                    showSuccessToast("删除成功", false);
                    // Rows are removed from the adapter at once, and refreshData then reloads the
                    // cart and disables the button again with reload text.
                    adapter.removeDeletedItem(deleteIDs);
                    refreshData();
                }, volleyError -> {
                    showErrorToast("删除失败，请重试");
                    resetGoToCreateOrderButtonClickable();
                });
        setGoToCreateOrderButtonClickable(false, "正在删除商品", "正在删除购物车商品");
        addRequestToRequestQueue(request);
        showLoadingToast("正在删除指定的规格");
    }

    /*点击进入详情，返回数据*/
    public void goToTireDetail(GsonUniversalSpecialPriceTireItemInfoBean bean) {
        // Marks that the detail screen was opened; this class never clears the flag.
        isGoToDetail = true;
        Intent intent = Routers.resolve(this, RouterUtils.getSpecialPriceTireDetailRouterPath());
        intent.putExtra("TireItem", bean);
        // Reuses the list controller's request code, so the check in onActivityResult matches the
        // return from the detail screen.
        startActivityForResult(intent, SpecialPriceTireListController.REQUEST_CODE_GET_DATA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SpecialPriceTireListController.REQUEST_CODE_GET_DATA && data != null) {
            GsonUniversalSpecialPriceTireItemInfoBean resultItem =
                    (GsonUniversalSpecialPriceTireItemInfoBean) data.getSerializableExtra("TireItem");
            // Unlike the list controller, this only updates the adapter row and always calls
            // super; it opens no add-to-cart screen.
            adapter.setResultData(resultItem);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 创建购买订单
     */
    protected void goToStartPurchase(final Button goToCreateOrderButton) {
        // Repeat taps are ignored silently while another order or count request is pending.
        if (isSubmitting) {
            return;
        }
        final List<GsonUniversalSpecialPriceTireItemInfoBean> itemSelected = adapter.getItemSelected();
        if (CollectionUtils.isEmpty(itemSelected)) {
            showErrorToast("请选择要采购的特价轮胎");
            return;
        }
        // The selected item IDs are wrapped in SubmitId so that Gson turns them into the JSON
        // body.
        SubmitId submitId = new SubmitId();
        for (int i = 0; i < itemSelected.size(); i++) {
            long id = itemSelected.get(i).id;
            submitId.ids.add(id);
        }
        String submitIds = new Gson().toJson(submitId);

        GsonPostJsonRequest<GsonSpecialPriceTirePurchaseCreateOrderResponseBean> request =
                new GsonPostJsonRequest<>(URLInterface.Companion.getNATIVE_API_SPECIAL_PRICE_TIRE_PURCHASE_LIST_SUBMIT(), submitIds, GsonSpecialPriceTirePurchaseCreateOrderResponseBean.class, gson -> {
                    // The flag is cleared first, before any routing, in both callbacks.
                    isSubmitting = false;
                    if (FunctionUtils.isGsonDataVaild(gson, this)) {
                        // Purchased rows are removed locally, although every path of the follow-up
                        // check finishes this activity.
                        adapter.removePurchasedItem(itemSelected);
                        resetGoToCreateOrderButtonClickable();
                        checkPurchaseSuccessActivity(gson.data);
                    } else {
                        resetGoToCreateOrderButtonClickable();
                    }
                }, volleyError -> {
                    showLoadError();
                    resetGoToCreateOrderButtonClickable();
                    isSubmitting = false;
                });

        // The flag is set before queueing, which blocks a second order and any count change until
        // a callback runs.
        isSubmitting = true;
        addRequestToRequestQueue(request);
        setGoToCreateOrderButtonClickable(false, "创建采购订单中", "创建采购订单中");
        // Set after the abstract hook, so the given button shows this text even if the hook set
        // different text.
        goToCreateOrderButton.setText("创建采购订单中");

    }

    /*通过订单号查询是否已关闭支付，以判断跳转到哪个界面*/
    protected void checkPurchaseSuccessActivity(final String orderId) {
        // The order ID returned by order creation is appended straight to the URL of this request.
        GsonRequest<GsonSpecialPriceTirePayResultBean> request =
                new GsonRequest<>(URLInterface.Companion.getNATIVE_API_SPECIAL_PRICE_TIRE_CHECK_IS_PAY_FUNCTION_CLOSE() + orderId,
                        null, GsonSpecialPriceTirePayResultBean.class, gson -> {
                    stopSwipeRefreshing();
                    // The response is checked without an error toast, and null data counts as a
                    // failure, which leads to the order-list fallback.
                    if (FunctionUtils.isGsonDataVaildWithoutShowErrorWithoutStopRefreshing(gson, this) && gson.data != null) {
                        if (gson.data.isPayFunctionClose) {//关闭支付
                            Intent intent = Routers.resolve(this, RouterUtils.getSpecialPriceTirePaySuccessWithoutPayRouterPath());
                            // The payment result data is passed under the key "Data", the simple
                            // name of the nested class.
                            intent.putExtra(GsonSpecialPriceTirePayResultBean.Data.class.getSimpleName(), gson.data);
                            startActivity(intent);
                            finish();
                        } else {//有支付
                            // When payment is open, the order goes to the confirm-order screen as
                            // a purchase-order payment.
                            Routers.open(this, RouterUtils.getSpecialPriceTireConfirmOrderRouterPath(
                                    orderId, SpecialPriceTirePaymentBelongTypeEnum.purchOrder.toString())
                            );
                            finish();
                        }
                    } else {
                        // Any failure sends the user to the order record list at index 0, so the
                        // created order can still be found there.
                        showSimpleToast("获取订单信息失败，请到采购单列表中查看订单");
                        Routers.open(this, RouterUtils.getTireOrderRecordRouterPath(0));//跳转到我的订单
                        finish();
                    }

                }, volleyError -> {
                    stopSwipeRefreshing();
                    showSimpleToast("获取订单信息失败，请到采购单列表中查看订单");
                    Routers.open(this, RouterUtils.getTireOrderRecordRouterPath(0));//跳转到我的订单
                    finish();
                });
        showLoadingToast("正在查询订单状态");
        addRequestToRequestQueue(request);

    }

    /**
     * Holds only the ID list that goToStartPurchase serializes.
     */
    private class SubmitId implements Serializable {
        public List<Long> ids = new ArrayList<>();
    }

    /*跳转到往期列表*/
    public void goToSpecialPriceExpiredTireList(View v) {
        // Takes a View so it fits the view click-handler signature; the View is not used.
        Routers.open(this, RouterUtils.getSpecialPriceTireExpiredListRouterPath());
    }

    public abstract void resetGoToCreateOrderButtonClickable();


    /**
     * 更改采购数量
     */
    public void submitNewBuyCount(final GsonUniversalSpecialPriceTireItemInfoBean bean) {
        // Unlike goToStartPurchase, a blocked call here shows a toast.
        if (isSubmitting) {
            showErrorToast("请等待其他商品提交完成");
            return;
        }
        // Expiry is judged on server time as local time plus the offset. Example: endDate =
        // 1,000,000 ms, local time = 990,000 and offset = 15,000 give 1,005,000 ≥ 1,000,000, so
        // the item has expired.
        if (bean.endDate.getTime() <= System.currentTimeMillis() + timeDifferenceBetweenServerAndLocal) {
            showErrorToast("该商品的抢购已经截止");
            // Redraws the rows from the adapter data after the rejected change.
            adapter.notifyDataSetChanged();
            return;
        }

        isSubmitting = true;
        SpecialPriceTirePurchasePostBean postBean = new SpecialPriceTirePurchasePostBean();
        postBean.all = false;
        // Sends the item's current storeStock.buyNumber as the new count, for this item alone (all
        // = false).
        postBean.buyCount = bean.storeStock.buyNumber;
        postBean.id = bean.id;
        String requestURL = URLInterface.Companion.getNATIVE_API_SPECIAL_PRICE_TIRE_PURCHASE_COMMIT();

        String postJsonBeanString = new Gson().toJson(postBean);

        addRequestToRequestQueue(new GsonPostJsonRequest<>(requestURL, postJsonBeanString, GsonSpecialPriceTirePurchaseResultBean.class, gson -> {
            isSubmitting = false;
            stopSwipeRefreshing();

            if (FunctionUtils.isGsonDataVaildWithoutStopRefreshing(gson, this)) {
                // A buyCount of 0 in the response means the item left the cart, so its row is
                // removed locally.
                if (gson.data.buyCount != 0) {
                    showSuccessToast("恭喜您，成功更改了抢购数量！", false);
                } else {
                    adapter.removeItem(bean.id);
                    showSuccessToast("已从抢购列表中删除该特价轮胎", false);
                }
            } else if (gson == null || StringUtils.isBlank(gson.message)) {
                showLoadError();
            }

            // The cart reloads after every response, success or failure, so the counts shown
            // follow the server.
            refreshData();//需要刷新数据
        }, volleyError -> {
            // A network failure clears the flag and re-enables the button without reloading the
            // cart.
            isSubmitting = false;
            showLoadError();
            resetGoToCreateOrderButtonClickable();
        }));


        // The button is disabled after the request is queued; its callbacks run later, so they
        // still find the button disabled.
        setGoToCreateOrderButtonClickable(false, "正在更改采购数量", "正在更改采购数量");

        showLoadingToast("正在提交");
    }


}
