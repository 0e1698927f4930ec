/*
 * Home-tab fragment base that fetches four sections (advertisements, the newest seller shows,
 * point and sale counts, hot news) through the request queue on mController. Each response is
 * cached in a field and passed to an abstract write method that subclasses implement to draw it.
 * firstLoad either redraws beans restored from a saved bundle before refreshing them, or loads
 * everything fresh. Every seller-show reply starts a 30-second background wait that calls
 * loadSellerShow again, forming a polling loop that onPause stops and onResume restarts.
 * Navigation helpers log an analytics event and start an activity, and back presses close the held
 * popup first.
 */
package com.jalnetro.market.controller;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.MenuItem;
import android.widget.PopupWindow;

import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonMainHomeAdvertisementBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonMainHomeHotNewsDataBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonMainHomeSellerShowListBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonPointIdexBean;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.common.utils.SellerShowUtils;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.MessageCenterActivity;
import com.jalnetro.market.view.activity.MyWalletActivity;
import com.jalnetro.market.view.activity.SellerShowListActivity;
import com.jalnetro.market.view.activity.SellerShowPostActivity;
import com.jalnetro.market.view.activity.TireStoragesScanCodeActivity;
import com.jalnetro.market.view.activity.TireWarehouseScanCodeActivity;
import com.jalnetro.market.view.activity.UniversalWebviewLoaderActivity;
import com.jalnetro.market.view.fragment.BaseMainNaviFragment;

import java.util.Timer;

/**
 * 首页
 */
abstract public class MainActivityHomeFragmentController extends BaseMainNaviFragment implements SellerShowUtils.SellerShowInterface {

    /**
     * Set true after a fresh firstLoad and false after a restored one.
     */
    private boolean hasFirstLoaded;
    public PopupWindow popupWindow;
    public Timer newsTextViewChangeTextTimer;
    /**
     * Last accepted responses; when hasDataReadedFromSavedBundle is true, firstLoad draws
     * whichever of these are non-null before refreshing them.
     */
    protected GsonMainHomeHotNewsDataBean mGsonMainHomeHotNewsDataBean;
    protected GsonMainHomeAdvertisementBean mGsonMainHomeAdvertisementBean;
    protected GsonMainHomeSellerShowListBean mGsonMainHomeSellerShowListBean;
    protected MenuItem mMenuItem;
    protected GsonPointIdexBean mGsonPointIdexBean;
    protected boolean hasDataReadedFromSavedBundle;
    /**
     * The one pending 30-second seller-show delay; loadNewSellerShow replaces it and onPause
     * cancels and clears it.
     */
    protected PullSellerShowTask mPullSellerShowTask;

    protected abstract void hotNewsLoadState(boolean hasData);

    protected abstract void writeAdvertisementToPage(GsonMainHomeAdvertisementBean gsonMainHomeAdvertisementBean);

    protected abstract void writeNewsJsonToPage(GsonMainHomeHotNewsDataBean gsonMainHomeHotNewsDataBean);

    protected abstract void writePointAndSaleCountInfoToPage(GsonPointIdexBean gsonPointIdexBean);

    protected abstract void writeSellerShowJsonToPage(GsonMainHomeSellerShowListBean gsonMainHomeSellerShowListBean);

    protected void firstLoad() {
        // Restored path: each cached section is drawn before its request is sent, so the page
        // shows old content while the network catches up; null beans are skipped and just loaded.
        if (hasDataReadedFromSavedBundle) {
            //读取数据
            if (mGsonMainHomeHotNewsDataBean != null) {
                writeNewsJsonToPage(mGsonMainHomeHotNewsDataBean);
            }
            loadHotNewsList();
            if (mGsonPointIdexBean != null) {
                writePointAndSaleCountInfoToPage(mGsonPointIdexBean);
            }
            loadPointAndSaleCountInfo();
            if (mGsonMainHomeSellerShowListBean != null) {
                writeSellerShowJsonToPage(mGsonMainHomeSellerShowListBean);
            }
            loadSellerShow();
            if (mGsonMainHomeAdvertisementBean != null) {
                writeAdvertisementToPage(mGsonMainHomeAdvertisementBean);
            }
            loadAdvertisement();
            // Clearing the flag makes any later firstLoad take the plain network path.
            hasDataReadedFromSavedBundle = false;
            hasFirstLoaded = false;
        } else {
            loadAdvertisement();
            loadSellerShow();
            loadPointAndSaleCountInfo();
            loadHotNewsList();
            hasFirstLoaded = true;
        }
    }

    /**
     * POSTs an empty body; a reply is kept only if it passes the validity check and has a
     * non-empty list, so an empty or failed reply leaves the previous ads on screen. Errors are
     * only logged.
     */
    private void loadAdvertisement() {
        GsonPostJsonRequest<GsonMainHomeAdvertisementBean> gsonRequest = new GsonPostJsonRequest<GsonMainHomeAdvertisementBean>(
                URLInterface.Companion.getNATIVE_API_MAIN_HOME_ADVERTISEMENT(),
                "", GsonMainHomeAdvertisementBean.class,
                response -> {
                    // The reply can arrive after mController is gone; nothing is written then.
                    if (mController != null) {
                        if (FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(response, mController)) {
                            if (response.data != null && response.data.size() != 0) {
                                mGsonMainHomeAdvertisementBean = response;
                                writeAdvertisementToPage(mGsonMainHomeAdvertisementBean);
                            }
                        }
                    }
                },
                error -> {
                    LogUtils.e("volleyError:" + error.getMessage());
                }
        );
        // With no mController the request is never queued, so no callback will run.
        if (mController != null) {
            mController.addRequestToRequesrtQueue(gsonRequest);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only when the paused flag is set are three sections reloaded (hot news is not);
        // loadSellerShow here also restarts the polling stopped in onPause.
        if (paused) {
            loadAdvertisement();
            loadSellerShow();
            loadPointAndSaleCountInfo();
            paused = false;
        }
    }

    private void loadSellerShow() {
        GsonRequest<GsonMainHomeSellerShowListBean> gsonRequest = new GsonRequest<GsonMainHomeSellerShowListBean>(
                URLInterface.Companion.getSELLER_SHOW_GET_MAIN_HOME_THREE_NEW(), null, GsonMainHomeSellerShowListBean.class, response -> {
            if (mController != null) {
                // The next poll is scheduled before validity is checked, so polling continues
                // through invalid replies as long as mController is set; the error branch
                // reschedules too.
                loadNewSellerShow();
                if (FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(response, mController)) {
                    if (response.data != null && response.data.length != 0) {
                        // The first non-empty reply is stored and drawn unconditionally.
                        if (mGsonMainHomeSellerShowListBean == null) {
                            mGsonMainHomeSellerShowListBean = response;
                            writeSellerShowJsonToPage(mGsonMainHomeSellerShowListBean);
                        } else {
                            // A changed count redraws at once; the stored bean then equals
                            // response, so the loop below compares response with itself and draws
                            // nothing more.
                            if (mGsonMainHomeSellerShowListBean.data.length != response.data.length) {
                                mGsonMainHomeSellerShowListBean = response;
                                writeSellerShowJsonToPage(mGsonMainHomeSellerShowListBean);
                            }
                            // Same length is guaranteed here, so indexing both arrays is in range.
                            // Example: stored ids [a,b,c], new [a,x,c]: at i=1 the ids differ, the
                            // bean is replaced and drawn; at i=2 both sides are response, so there
                            // is at most one redraw.
                            for (int i = 0; i < response.data.length; i++) {
                                if (!mGsonMainHomeSellerShowListBean.data[i].id.equals(
                                        response.data[i].id
                                )) {
                                    mGsonMainHomeSellerShowListBean = response;
                                    writeSellerShowJsonToPage(mGsonMainHomeSellerShowListBean);
                                }
                            }
                            // Stores the latest reply even when nothing was redrawn.
                            mGsonMainHomeSellerShowListBean = response;
                        }
                    }
                }
            }
        }, error -> {
            loadNewSellerShow();
        }
        );
        if (mController != null) {
            mController.addRequestToRequesrtQueue(gsonRequest);
        }
    }

    /**
     * Cancels any running delay first so only one poll timer exists; the thread-pool executor
     * keeps the 30-second sleep from blocking other AsyncTasks on the default serial executor.
     */
    public void loadNewSellerShow() {
        if (mPullSellerShowTask != null) {
            try {
                mPullSellerShowTask.cancel(true);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mPullSellerShowTask = null;
            }
        }
        mPullSellerShowTask = new PullSellerShowTask();
        mPullSellerShowTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Holds no data; it only waits and then triggers the next seller-show request on the main
     * thread.
     */
    protected class PullSellerShowTask extends AsyncTask<String, String, String> {

        private boolean isCancel;

        public PullSellerShowTask() {
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // 1000 * 30 ms is 30 seconds; cancel(true) interrupts this sleep, and the
                // interrupt is caught so the method still returns.
                Thread.sleep(1000 * 30);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A cancelled AsyncTask gets onCancelled instead of onPostExecute; the extra isCancel
            // flag set in onCancelled also blocks the reload.
            if (!isCancelled() && !isCancel) {
                loadSellerShow();
            }
        }

        @Override
        protected void onCancelled() {
            isCancel = true;
            super.onCancelled();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops polling while the fragment is not visible; mPullSellerShowTask is nulled even if
        // cancel throws.
        if (mPullSellerShowTask != null) {
            try {
                mPullSellerShowTask.cancel(true);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mPullSellerShowTask = null;
            }
        }
    }

    /**
     * hotNewsLoadState is told true before the list is drawn, and false on an invalid reply, an
     * empty list or a network error; the cached bean is kept in each failure case.
     */
    private void loadHotNewsList() {
        GsonRequest<GsonMainHomeHotNewsDataBean> gsonRequest = new GsonRequest<GsonMainHomeHotNewsDataBean>(
                URLInterface.Companion.getMAIN_HOME_HOT_NEWS_LIST(), null, GsonMainHomeHotNewsDataBean.class,
                response -> {
                    if (mController != null) {
                        if (FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(response, mController)) {
                            if (response.data != null && response.data.length != 0) {
                                mGsonMainHomeHotNewsDataBean = response;
                                hotNewsLoadState(true);
                                writeNewsJsonToPage(response);
                            } else {
                                hotNewsLoadState(false);
                            }
                        } else {
                            hotNewsLoadState(false);
                        }
                    }
                },
                error -> {
                    if (mController != null) {
                        hotNewsLoadState(false);
                    }
                }
        );
        if (mController != null) {
            mController.addRequestToRequesrtQueue(gsonRequest);
        }
    }

    /**
     * Unlike the other sections there is no non-empty check: any reply passing isGsonDataVaild is
     * cached and drawn, and errors are ignored.
     */
    private void loadPointAndSaleCountInfo() {
        GsonRequest<GsonPointIdexBean> gsonRequest = new GsonRequest<GsonPointIdexBean>(
                URLInterface.Companion.getMAIN_HOME_POINT_AND_SALE_COUNT_INFO(), null, GsonPointIdexBean.class,
                response -> {
                    if (mController != null) {
                        if (FunctionUtils.isGsonDataVaild(response, mController)) {
                            mGsonPointIdexBean = response;
                            writePointAndSaleCountInfoToPage(mGsonPointIdexBean);
                        }
                    }
                },
                error -> {
                }
        );
        if (mController != null) {
            mController.addRequestToRequesrtQueue(gsonRequest);
        }
    }

    /**
     * Reads the stored message count, defaulting to 0; 0 selects the empty icon and any other
     * value, negative included, the new-messages icon. Nothing happens while mMenuItem is null.
     */
    public void writeMessageCountToMenuItem() {
        if (mController != null) {
            switch (((int) SPUtils.get(mController, SharePerferenceConstant.MESSAGE_COUNT.toString(), 0))) {
                case 0:
                    if (mMenuItem != null) {
                        mMenuItem.setIcon(mController.getResources().getDrawable(R.mipmap.ic_home_menu_message_none));
                    }
                    break;
                default:
                    if (mMenuItem != null) {
                        mMenuItem.setIcon(mController.getResources().getDrawable(R.mipmap.ic_home_menu_message_has_new));
                    }
                    break;
            }
        }
    }

    /**
     * Scans the toolbar menu for the message-center item, caches it in mMenuItem and refreshes its
     * icon; returns null when there is no toolbar, the menu is empty or the item is absent.
     */
    protected MenuItem getMessageCenterMenuItem() {
        if (getToolbar() != null && getToolbar().getMenu() != null && getToolbar().getMenu().size() != 0) {
            for (int i = 0; i < getToolbar().getMenu().size(); i++) {
                MenuItem menuItem = getToolbar().getMenu().getItem(i);
                if (menuItem.getItemId() == R.id.action_message_center) {
                    mMenuItem = menuItem;
                    //从Preference里读取消息数量
                    writeMessageCountToMenuItem();
                    return menuItem;
                }
            }
        }
        return null;
    }

    /**
     * Each navigation helper records an analytics event with its constant before starting the
     * activity.
     */
    protected void gotoMessageCenter() {
        MobclickAgent.onEvent(mController, UmengConstant.Message.toString());
        startActivity(new Intent(mController, MessageCenterActivity.class));
    }

    protected void goToScanCodeStorage() {
        MobclickAgent.onEvent(mController, UmengConstant.L_Storage_Scan.toString());
        startActivity(new Intent(mController, TireStoragesScanCodeActivity.class));
    }

    protected void goToScanCodeWarehouse() {
        MobclickAgent.onEvent(mController, UmengConstant.E_Storage_Scan.toString());
        startActivity(new Intent(mController, TireWarehouseScanCodeActivity.class));
    }

    /**
     * The web loader receives the hot-news site URL under the key read from the string resource.
     */
    protected void goToNewsList() {
        MobclickAgent.onEvent(mController, UmengConstant.Top_Line.toString());
        startActivity(new Intent(mController, UniversalWebviewLoaderActivity.class)
                .putExtra(getResources().getString(R.string._intent_key_page_type_url), URLInterface.Companion.getSITE_URL_HOT_NEWS())
        );
    }

    /**
     * Uses the same intent key with the caller's URL and records no analytics event.
     */
    public void goToNewsDetail(String url) {
        startActivity(new Intent(mController, UniversalWebviewLoaderActivity.class)
                .putExtra(getResources().getString(R.string._intent_key_page_type_url), url)
        );
    }

    protected void goToMyWallet() {
        MobclickAgent.onEvent(mController, UmengConstant.My_assets_Home.toString());
        startActivity(new Intent(mController, MyWalletActivity.class));
    }

    protected void goToPublishSellerShow() {
        MobclickAgent.onEvent(mController, UmengConstant.E_SellerShowRelease.toString());
        startActivity(new Intent(mController, SellerShowPostActivity.class));
    }

    protected void goToSellerShowList() {
        MobclickAgent.onEvent(mController, UmengConstant.E_SellerShowLise.toString());
        startActivity(new Intent(mController, SellerShowListActivity.class));
    }


    @Override
    public boolean onBackPress() {
        LogUtils.e("FRAGMENT.onBackPress");
        // Returning true consumes the back press; the popup is dismissed even if not showing and
        // nulled, so the next back press goes to the superclass.
        if (popupWindow != null) {
            LogUtils.e("FRAGMENT.NOT NULL");
            popupWindow.dismiss();
            popupWindow = null;
            return true;
        } else {
            return super.onBackPress();
        }
    }

    @Override
    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    @Override
    public void releasePopupWindow() {
        // Dismisses only a showing popup but always drops the reference.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }

    @Override
    public void setPopupWindow(PopupWindow popupWindow) {
        // Replaces the reference without dismissing any popup already held.
        this.popupWindow = popupWindow;
    }

}
