/*
 * Base activity for a special-price tire detail page. It keeps the current item in receivedJson,
 * reloads it from the server and submits purchases. Reloading schedules itself: each refreshData
 * call, whether skipped, answered or failed, leads to doSync. doSync replaces any pending
 * ReloadThread with one that sleeps five seconds and calls refreshData again, so the page keeps
 * polling until onDestroy sets isReloadReleased. Subclasses draw through writeDataToPage and
 * setSubmitButtonText, and receivedJson must be set before any request, since both requests read
 * its id.
 */
package com.jalnetro.market.view.tire.specialprice.controller;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.base.adapter.BaseViewPagerAdapter;
import com.jalnetro.market.view.tire.specialprice.bean.GsonSpecialPriceTireDetailBean;
import com.jalnetro.market.view.tire.specialprice.bean.GsonSpecialPriceTirePurchaseResultBean;
import com.jalnetro.market.view.tire.specialprice.bean.GsonUniversalSpecialPriceTireItemInfoBean;
import com.jalnetro.market.view.tire.specialprice.bean.upload.SpecialPriceTirePurchasePostBean;

import io.github.erehmi.countdown.CountDownTask;

public abstract class SpecialPriceTireDetailController extends BaseActivity {

    public static final String IntentKey = "TireItem";

    /**
     * Stays false until the fragment reports it has drawn. Until then, responses update
     * receivedJson but are not written to the page.
     */
    public boolean onFragmentDrawOver;

    protected BaseViewPagerAdapter adapter;

    /**
     * Cancelled and cleared in onDestroy.
     */
    protected CountDownTask mCountDownTask;
    /**
     * While isLoading, isSubmitting or isPaused is set, refreshData sends nothing and only
     * schedules another attempt.
     */
    protected boolean isLoading;
    protected boolean isSubmitting;
    protected boolean isPaused;
    /**
     * Current item; each valid detail response replaces it, and both finish paths hand it back
     * under IntentKey.
     */
    protected GsonUniversalSpecialPriceTireItemInfoBean receivedJson;

    // 页面销毁后不再轮询刷新
    private boolean isReloadReleased;

    /**
     * receivedJson must already be set, or this throws.
     */
    public long getProductId() {
        return receivedJson.id;
    }

    @Override
    public void onDestroy() {
        if (mCountDownTask != null) {
            mCountDownTask.cancel();
            mCountDownTask = null;
        }
        // Takes the same lock as doSync, so no thread is scheduled after this. The waiting thread
        // is flagged and interrupted, which wakes it from its sleep and makes it return without
        // reloading.
        synchronized (this) {
            isReloadReleased = true;
            if (refreshThread != null) {
                refreshThread.setStopped(true);
                refreshThread.interrupt();
                refreshThread = null;
            }
        }
        super.onDestroy();
    }

    /**
     * Draws whatever item is already held, then makes the first reload, which starts the polling
     * cycle.
     */
    public void onFragmentDrawOver() {
        onFragmentDrawOver = true;
        writeDataToPage();
        refreshData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    public void refreshData() {
        // Skipped calls still run doSync, so the reload is retried about five seconds later and
        // polling never lapses.
        if (isLoading || isSubmitting || isPaused) {
            doSync();
            return;
        }

        isLoading = true;
        // The item id is appended straight to the detail URL and sent with an empty JSON body.
        String url = URLInterface.Companion.getNATIVE_API_SPECIAL_PRICE_TIRE_DETAIL() + receivedJson.id;

        addRequestToRequestQueue(new GsonPostJsonRequest(
                url,
                "{}",
                GsonSpecialPriceTireDetailBean.class,
                new Listener<GsonSpecialPriceTireDetailBean>() {

                    @Override
                    public void onResponse(GsonSpecialPriceTireDetailBean response) {
                        isLoading = false;
                        // Runs before the validity checks, so the next poll is scheduled even when
                        // the response is rejected or carries no data.
                        doSync();
                        stopSwipeRefreshing();
                        if (!FunctionUtils.isGsonDataVaildWithoutShowError(response, SpecialPriceTireDetailController.this)) {
                            return;
                        }
                        if (response.data == null) {
                            return;
                        }
                        // Fills the stock totals before the item is stored or drawn.
                        response.initData();
                        // Server time minus device time in milliseconds; example: server 1005000
                        // and device 1000000 give 5000. serverTime must be present on a valid
                        // response.
                        response.data.timeDifferenceBetweenServerAndLocal = response.serverTime.getTime() - System.currentTimeMillis();
                        receivedJson = response.data;
                        // Before the fragment has drawn, the item is only stored;
                        // onFragmentDrawOver writes it later.
                        if (onFragmentDrawOver) {
                            writeDataToPage();
                        }
                    }
                },

                new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        isLoading = false;
                        stopSwipeRefreshing();
                        doSync();
                    }

                }));

    }

    /**
     * Pending reload thread; doSync and onDestroy read and replace it only while holding the
     * activity's lock.
     */
    ReloadThread refreshThread;

    public abstract void moveToPage(int position);

    /**
     * Schedules the next reload five seconds out, replacing any thread still pending; it does
     * nothing once the page is destroyed.
     */
    private synchronized void doSync() {
        if (isReloadReleased) {
            return;
        }
        // 开启线程
        if (refreshThread != null && !refreshThread.isStopped()) {
            // A thread still waiting is interrupted and flagged so it wakes and returns without
            // reloading. A thread that has already reloaded is simply dropped.
            refreshThread.interrupt();
            refreshThread.setStopped(true);
            refreshThread = null;
        }
        refreshThread = new ReloadThread();
        refreshThread.start();
    }


    /**
     * One delayed reload. It sleeps five seconds, then calls refreshData on this background thread
     * unless it was stopped in the meantime.
     */
    private class ReloadThread extends Thread {
        private boolean isStopped;

        public boolean isStopped() {
            return isStopped;
        }

        public void setStopped(boolean isStopped) {
            this.isStopped = isStopped;
        }

        public ReloadThread() {
            super();
        }

        @Override
        public void run() {
            super.run();

            try {
                // An interrupt ends the sleep early; the isStopped check below then decides
                // whether to reload.
                Thread.sleep(1000 * 5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (isStopped) {
                return;
            }
            // refreshData reaches doSync again, either directly or from its response callbacks,
            // which keeps the polling going.
            refreshData();
            isStopped = true;
        }
    }

    /**
     * 填充数据到页面
     */
    public abstract void writeDataToPage();

    /**
     * Posts a purchase for the current item with the given count and all flag. It is ignored while
     * an earlier purchase is still in flight.
     */
    protected void doPurchase(Integer buyCount, boolean all) {

        if (isSubmitting) {
            return;
        }
        SpecialPriceTirePurchasePostBean bean = new SpecialPriceTirePurchasePostBean();
        bean.all = all;
        bean.buyCount = buyCount;
        bean.id = receivedJson.id;

        Gson gson = new Gson();
        // Gson leaves out null fields by default, so a null buyCount is not sent at all.
        String jsonStr = gson.toJson(bean);

        addRequestToRequestQueue(new GsonPostJsonRequest(
                URLInterface.Companion.getNATIVE_API_SPECIAL_PRICE_TIRE_PURCHASE_COMMIT(),
                jsonStr,
                GsonSpecialPriceTirePurchaseResultBean.class,
                new Listener<GsonSpecialPriceTirePurchaseResultBean>() {

                    @Override
                    public void onResponse(GsonSpecialPriceTirePurchaseResultBean response) {
                        isSubmitting = false;
                        if (FunctionUtils.isGsonDataVaild(response, SpecialPriceTireDetailController.this)) {
                            // A non-zero buyCount closes the page with RESULT_OK and that count.
                            // Zero keeps the page open and shows an error toast.
                            if (response.data.buyCount != 0) {
                                showSimpleToast("恭喜您，已加入购物车列表！");
                                finishWithSuccess(response.data.buyCount);
                            } else {
                                stopSwipeRefreshing();
                                showErrorToast("未抢到特价商品");
                            }
                            return;
                        }
                        // Invalid or null response: redraw and reload the item. The generic toast
                        // appears only when the response is null or its message is blank.
                        writeDataToPage();
                        stopSwipeRefreshing();
                        if (response == null || StringUtils.isBlank(response.message)) {
                            showErrorToast("加入购物车失败，请重试");
                        }
                        refreshData();
                        return;
                    }
                }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        isSubmitting = false;
                        writeDataToPage();
                        showLoadError();
                        // Reloading here also restarts polling through doSync.
                        refreshData();
                    }

                }));
        showLoadingToast("加入购物车中");
        setSubmitButtonText("加入购物车中");
        // Set after the request is queued and cleared in both callbacks. While it is set, further
        // purchase calls are ignored and refreshData only reschedules.
        isSubmitting = true;
    }

    /**
     * 设置提交按钮文字
     */
    public abstract void setSubmitButtonText(String text);

    public GsonUniversalSpecialPriceTireItemInfoBean getGsonUniversalSpecialPriceTireItemInfoBean() {
        return receivedJson;
    }

    /**
     * Any ordinary close returns RESULT_CANCELED with the latest item under IntentKey.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra(IntentKey, receivedJson);
        setResult(RESULT_CANCELED, intent);
        super.finish();
    }

    /**
     * Calls super.finish directly; going through the overridden finish would replace this result
     * with RESULT_CANCELED.
     */
    protected void finishWithSuccess(int buyCount) {
        Intent intent = new Intent();
        intent.putExtra("_tire_count_intent_key", buyCount);
        intent.putExtra(IntentKey, receivedJson);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * Opens the purchase list screen through the router path from RouterUtils.
     */
    public void goToPurchaseList(View target) {
        Routers.open(this, RouterUtils.getSpecialPriceTirePurchaseListRouterPath());
    }
}
