/*
 * Runs the detail page for one discounted tire item: it holds the item in receivedJson, reloads it
 * from the server every five seconds and runs a two-step purchase. refreshData and doSync form a
 * loop, because every outcome of a reload schedules the next one through doSync, and the destroyed
 * flag ends that loop. doPurchase posts the first step, and the callback id it gets back starts
 * PollHandler. PollHandler waits on a background thread and calls checkSubmittedOrderStatus until
 * the order settles or thirty seconds pass. isLoading and isSubmitting stop a reload from being
 * sent while a request or a purchase is running.
 */
package com.jalnetro.market.controller;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jalnetro.market.bean.GsonBeanChecked.GsonSpecialPriceTireDetailBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonSpecialPriceTirePurchaseResultPollingBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonSpecialPriceTirePurchaseStep1ResultBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonUniversalSpecialPriceTireItemInfoBean;
import com.jalnetro.market.bean.uploadBean.SpecialPriceTirePurchasePostBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.BaseActivity;
import com.jalnetro.market.view.adapter.BaseViewPagerAdapter;

import io.github.erehmi.countdown.CountDownTask;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Abstract so that a concrete activity supplies the views; both finish paths return the latest
 * receivedJson under IntentKey.
 */
public abstract class SpecialPriceTireDetailController extends BaseActivity {
    /**
     * 数据传递所用的key
     */
    public static final String IntentKey = "TireItem";
    /**
     * Fragment是否加载好了
     */
    public boolean onFragmentDrawOver;
    /**
     * Fragment的适配器
     */
    protected BaseViewPagerAdapter adapter;
    /**
     * 轮询获取commit结果用的handler
     */
    private PollHandler pollToGetResultHandler = new PollHandler(this);
    /**
     * 接收到的数据内容
     */
    protected GsonUniversalSpecialPriceTireItemInfoBean receivedJson;

    /**
     * 是否正在请求数据
     */
    protected boolean isLoading;
    /**
     * 是否正在提交抢购数据
     */
    protected boolean isSubmitting;
    /**
     * Whether a delayed reload is already waiting to run
     */
    private final AtomicBoolean isSyncScheduled = new AtomicBoolean(false);
    /**
     * Whether the page has been destroyed
     */
    private volatile boolean isPageDestroyed;
    /**
     * 倒计时任务
     */
    protected CountDownTask mCountDownTask;

    /**
     * Reads the id from receivedJson, so receivedJson must be set before this is called.
     */
    public int getProductId() {
        return receivedJson.id;
    }

    /**
     * 轮询超时，抢购失败
     */
    private void onSummitPollingFailed() {
        // Clearing isSubmitting lets the next refreshData go ahead, and writeDataToPage redraws
        // the page from the last loaded item.
        isSubmitting = false;
        stopSwipeRefreshing();
        showErrorToast("抢购超时，请重试");
        writeDataToPage();
    }

    /**
     * 用于轮询获取commit结果的handler
     */
    private static class PollHandler extends Handler {
        /**
         * Start of the current poll; handleMessage measures the thirty-second limit from here.
         */
        private long startTime;
        private final WeakReference<SpecialPriceTireDetailController> mController;
        /**
         * Seconds to wait before the next status check: it goes 1, 3, 5 and then stays at 5,
         * because it only grows while below 5.
         */
        private int i = 1;
        /**
         * Callback id from the first purchase step, sent with each status check.
         */
        private String id;

        private PollHandler(SpecialPriceTireDetailController controller) {
            // The weak reference lets the activity be collected while messages are still queued;
            // handleMessage then does nothing.
            mController = new WeakReference<>(controller);
        }

        public void setCallbackId(String id) {
            // Resets the wait to one second and restarts the clock, so each purchase gets its own
            // thirty-second window.
            this.id = id;
            i = 1;
            startTime = System.currentTimeMillis();
        }

        @Override
        public void handleMessage(Message msg) {
            SpecialPriceTireDetailController controller = mController.get();
            if (controller != null) {
                // Example with fast replies: messages arrive at about 0, 1, 4, 9, 14, 19, 24 and
                // 29 seconds, all under the limit, so the next one at about 34 seconds reports a
                // timeout.
                if (System.currentTimeMillis() - startTime >= 30 * 1000) {
                    controller.onSummitPollingFailed();
                } else {
                    // The wait runs on a new thread so the handler's thread is not blocked; the
                    // status request is queued from that thread.
                    Thread mThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(i * 1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (i < 5)
                                i += 2;
                            controller.checkSubmittedOrderStatus(id);
                        }
                    });
                    mThread.start();
                    super.handleMessage(msg);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Set first so that a doSync thread waking later skips refreshData.
        isPageDestroyed = true;
        if (mCountDownTask != null) {
            mCountDownTask.cancel();
            mCountDownTask = null;
        }
        super.onDestroy();
    }

    /**
     * 在fragment绘制完成以后的callback
     */
    public void onFragmentDrawOver() {
        // Once this is set, each successful reload redraws the page; before it, a reload only
        // replaces receivedJson.
        onFragmentDrawOver = true;
        writeDataToPage();
        // Starts the reload loop, since every outcome of this request schedules the next one
        // through doSync.
        refreshData();
    }

    /**
     * 获取新的数据
     */
    @Override
    public void refreshData() {
        // While a load or a purchase is running, no request is sent, but doSync still schedules a
        // retry so the loop keeps going.
        if (!isLoading && !isSubmitting) {
            isLoading = true;
            String url = URLInterface.Companion.getNATIVE_API_SPECIAL_PRICE_TIRE_DETAIL() + receivedJson.id;
            GsonPostJsonRequest<GsonSpecialPriceTireDetailBean> gsonRequest;

            gsonRequest = new GsonPostJsonRequest<>(url, "{}", GsonSpecialPriceTireDetailBean.class, json -> {
                isLoading = false;
                // doSync runs before the validity check, so an invalid reply still keeps the
                // five-second loop alive.
                doSync();
                stopSwipeRefreshing();
                if (FunctionUtils.isGsonDataVaildWithoutShowError(json, SpecialPriceTireDetailController.this) && json.data != null) {
                    // Offset of the server clock from the device clock in ms; for example, server
                    // 1005000 against local 1000000 gives 5000. It is stored on the new item.
                    json.data.timeDifferenceBetweenServerAndLocal = json.serverTime.getTime() - System.currentTimeMillis();
                    receivedJson = json.data;
                    // Before the fragments report that they are drawn, the new item is kept but
                    // not shown; onFragmentDrawOver shows it later.
                    if (onFragmentDrawOver)
                        writeDataToPage();
                }
            }, error -> {
                // On failure the old receivedJson stays, and the loop retries after five seconds.
                isLoading = false;
                stopSwipeRefreshing();
                doSync();
            });
            addRequestToRequesrtQueue(gsonRequest);
        } else
            doSync();
    }

    /**
     * Calls refreshData on a new background thread after five seconds, unless a call is already
     * pending or the page has been destroyed.
     */
    private void doSync() {
        // compareAndSet lets only one caller start a thread, so repeated calls never leave more
        // than one reload waiting.
        if (!isSyncScheduled.compareAndSet(false, true))
            return;
        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Cleared before refreshData so that the calls made from that request can schedule
                // the next reload.
                isSyncScheduled.set(false);
                // After onDestroy the reload is skipped, which ends the loop.
                if (!isPageDestroyed)
                    refreshData();
            }
        });
        mThread.start();
    }

    /**
     * 使用轮训的方法向服务器请求结果
     */
    protected void doPurchase(Integer purchaseCount, boolean purchaseAll) {
        // A second tap while a purchase is in flight is ignored.
        if (!isSubmitting) {
            SpecialPriceTirePurchasePostBean bean = new SpecialPriceTirePurchasePostBean();
            // The request body is the JSON form of this bean, holding the count, the buy-all flag
            // and the item id.
            bean.all = purchaseAll;
            bean.buyCount = purchaseCount;
            bean.id = receivedJson.id;
            String params = new Gson().toJson(bean);
            GsonPostJsonRequest<GsonSpecialPriceTirePurchaseStep1ResultBean> gsonPostJsonRequest = new GsonPostJsonRequest<>(
                    URLInterface.Companion.getNATIVE_API_SPECIAL_PRICE_TIRE_PURCHASE_COMMIT_STEP1(), params, GsonSpecialPriceTirePurchaseStep1ResultBean.class,
                    json -> {
                        if (FunctionUtils.isGsonDataVaildWithoutStopRefreshing(json, SpecialPriceTireDetailController.this)) {
                            // A valid reply with a blank data field carries no callback id, so
                            // there is nothing to poll and the purchase counts as failed.
                            if (StringUtils.isBlank(json.data))//首次请求就没有回应，判为提交失败
                            {
                                isSubmitting = false;
                                writeDataToPage();
                                stopSwipeRefreshing();
                                showErrorToast("抢购失败，请重试");
                                // isSubmitting is already false here, so this reload is sent and
                                // the page shows fresh stock.
                                refreshData();
                            } else//如果首次请求能有回应，才启动轮询
                            {
                                // The callback id is stored before the first message, because the
                                // handler passes it to every status check.
                                pollToGetResultHandler.setCallbackId(json.data);
                                Message message = new Message();
                                message.what = 1;
                                // The first message starts a one-second wait followed by the first
                                // status check.
                                pollToGetResultHandler.sendMessage(message);
                            }
                        } else {
                            isSubmitting = false;
                            writeDataToPage();
                            stopSwipeRefreshing();
                            showErrorToast("抢购失败，请重试");
                            refreshData();
                        }
                    }, volleyError -> {
                // A network error ends the purchase, redraws the page and reloads the item.
                isSubmitting = false;
                writeDataToPage();
                showLoadError();
                refreshData();
            });
            addRequestToRequesrtQueue(gsonPostJsonRequest);
            showLoadingToast("抢购中");
            setSubmitButtonText("抢购中");
            // Set after the request is queued; the callbacks run later and clear it again, and
            // until then refreshData sends nothing.
            isSubmitting = true;
        }
    }

    public GsonUniversalSpecialPriceTireItemInfoBean getGsonUniversalSpecialPriceTireItemInfoBean() {
        return receivedJson;
    }

    private void checkSubmittedOrderStatus(String id) {
        // Second purchase step: the callback id is appended to the polling URL to ask for the
        // order's state.
        String url = URLInterface.Companion.getNATIVE_API_SPECIAL_PRICE_TIRE_PURCHASE_COMMIT_STEP2_POLLING() + id;
        GsonPostJsonRequest<GsonSpecialPriceTirePurchaseResultPollingBean> gsonRequest = new GsonPostJsonRequest<>(
                url, null, GsonSpecialPriceTirePurchaseResultPollingBean.class, json -> {
            if (FunctionUtils.isGsonDataVaildWithoutStopRefreshing(json, SpecialPriceTireDetailController.this)) {
                LogUtils.e("http", json.data + json.message);
                // Any status other than 1 means the result is not ready, so another message goes
                // to the handler, which checks the time limit before waiting again.
                if (json.data.status != 1) {
                    Message message = new Message();
                    message.what = 1;
                    pollToGetResultHandler.sendMessage(message);
                } else {
                    // A count of 0 means the purchase ended without any item; any other count
                    // closes the page with that count.
                    switch (json.data.buyCount) {
                        case 0:
                            isSubmitting = false;
                            stopSwipeRefreshing();
                            showErrorToast("未抢到特价商品");
                            break;
                        default:
                            showSimpleToast("恭喜您，抢购成功！");
                            finishWithSuccess(json.data.buyCount);
                            break;
                    }
                }
            } else {
                // An invalid reply ends the poll and redraws the page from the current item.
                isSubmitting = false;
                stopSwipeRefreshing();
                writeDataToPage();
            }
        }, error -> {
            // A network error does not end the purchase; the poll goes on until the thirty-second
            // limit.
            Message message = new Message();
            message.what = 1;
            pollToGetResultHandler.sendMessage(message);
        });

        addRequestToRequesrtQueue(gsonRequest);
    }

    @Override
    public void finish() {
        // Even a plain back press returns the latest item with RESULT_CANCELED, so the caller can
        // update its copy.
        Intent mIntent = new Intent();
        mIntent.putExtra(IntentKey, receivedJson);
        setResult(RESULT_CANCELED, mIntent);
        super.finish();
    }

    /**
     * Calls super.finish directly, because the overridden finish would replace this RESULT_OK
     * result with RESULT_CANCELED.
     */
    protected void finishWithSuccess(int count) {
        Intent mIntent = new Intent();
        mIntent.putExtra(SpecialPriceTirePurchaseResultController.TIRE_COUNT_INTENT_KEY, count);
        mIntent.putExtra(IntentKey, receivedJson);
        setResult(RESULT_OK, mIntent);
        super.finish();
    }

    /**
     * 存储数据到页面上
     */
    public abstract void writeDataToPage();


    /***
     * 设置提交按钮的文字
     */
    public abstract void setSubmitButtonText(String content);

    /***
     * 移动到指定页面
     */
    public abstract void moveToPage(int pageNum);

}
