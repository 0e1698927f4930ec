/*
 * Shows one special-price tire on two tabbed pages, a purchase page and an info page, and drives
 * the add-to-cart button from the tire's time window and its stock limits. The tire arrives as a
 * serializable "TireItem" extra stored in the inherited receivedJson. writeDataToPage pushes that
 * data into both fragments, sets the button state and may start a countdown. All times are
 * compared against local time plus the server offset carried in the bean. A countdown to the start
 * time chains into a second one to the end time, and writeOver switches the page to its sold-out
 * state.
 */
package com.jalnetro.market.view.tire.specialprice.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.github.mzule.activityrouter.annotation.Router;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.base.adapter.BaseViewPagerAdapter;
import com.jalnetro.market.view.tire.specialprice.bean.GsonUniversalSpecialPriceTireItemInfoBean;
import com.jalnetro.market.view.tire.specialprice.controller.SpecialPriceTireDetailController;
import com.jalnetro.market.view.tire.specialprice.fragment.SpecialPriceTireDetailInfoFragment;
import com.jalnetro.market.view.tire.specialprice.fragment.SpecialPriceTireDetailPurchaseFragment;

import io.github.erehmi.countdown.CountDownTask;
import io.github.erehmi.countdown.CountDownTimers;

import java.util.ArrayList;
import java.util.List;

@Router("special_price_tire_detail")
public class SpecialPriceTireDetailActivity extends SpecialPriceTireDetailController {

    /**
     * Besides holding the pages, this view anchors the countdown to the end time.
     */
    private ViewPager mPage;
    /**
     * Index 0 is the purchase page and 1 is the info page, matching the tab titles and the
     * positions handled in moveToPage.
     */
    private List<Fragment> mListFragment;
    private SpecialPriceTireDetailPurchaseFragment mSpecialPriceTireDetailPurchaseFragment;
    private SpecialPriceTireDetailInfoFragment mSpecialPriceTireDetailInfoFragment;
    private Button startPurchaseButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_price_tire_detail);
        if (getIntent().getExtras() != null) {
            receivedJson = (GsonUniversalSpecialPriceTireItemInfoBean) getIntent().getSerializableExtra("TireItem");
        }
        // A missing tire or a negative id closes the screen.
        if (receivedJson == null || receivedJson.id < 0) {
            finish();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        startPurchaseButton = (Button) findViewById(R.id.startPurchaseButton);
        initViewPager();
    }

    private void initViewPager() {
        SmartTabLayout mTab = (SmartTabLayout) findViewById(R.id.smarttab);
        mPage = (ViewPager) findViewById(R.id.pager);
        // A limit of 2 keeps both pages' fragments alive, so switching tabs does not destroy
        // either one.
        mPage.setOffscreenPageLimit(2);
        // The list is built once, so a repeat call reuses the same two fragments.
        if (mListFragment == null) {
            mListFragment = new ArrayList<>();
            mListFragment.add(getSpecialPriceTireDetailPurchaseFragment());
            mListFragment.add(getSpecialPriceTireDetailInfoFragment());
        }
        String[] mStringTitle = new String[]{"商品", "详情"};
        // adapter is an inherited field.
        adapter = new BaseViewPagerAdapter(getSupportFragmentManager(), mListFragment, mStringTitle);
        mPage.setAdapter(adapter);
        mTab.setViewPager(mPage);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    /**
     * Creates the purchase fragment lazily and only once; every caller goes through this getter,
     * so all of them share one instance.
     */
    private SpecialPriceTireDetailPurchaseFragment getSpecialPriceTireDetailPurchaseFragment() {
        if (mSpecialPriceTireDetailPurchaseFragment == null) {
            mSpecialPriceTireDetailPurchaseFragment = SpecialPriceTireDetailPurchaseFragment.getInstance(this);
        }
        return mSpecialPriceTireDetailPurchaseFragment;
    }

    private SpecialPriceTireDetailInfoFragment getSpecialPriceTireDetailInfoFragment() {
        if (mSpecialPriceTireDetailInfoFragment == null) {
            mSpecialPriceTireDetailInfoFragment = SpecialPriceTireDetailInfoFragment.getInstance(this);
        }
        return mSpecialPriceTireDetailInfoFragment;
    }

    @Override
    public void setSubmitButtonText(String text) {
        // Calls made before initView has found the button are ignored, and while isSubmitting is
        // set the current text is kept.
        if (startPurchaseButton == null) {
            return;
        }
        if (isSubmitting) {
            return;
        }
        startPurchaseButton.setText(StringUtils.nullStrToEmpty(text));
    }

    @Override
    public void writeDataToPage() {
        // Any running countdown is cancelled first, so repeated calls never leave two timers
        // ticking.
        if (mCountDownTask != null) {
            mCountDownTask.cancel();
            mCountDownTask = null;
        }
        if (receivedJson == null) {
            return;
        }
        getSpecialPriceTireDetailPurchaseFragment().writeDataToPage(false);
        getSpecialPriceTireDetailInfoFragment().writeDataToPage();
        // The button starts disabled; only the in-window branch and the untimed branch below
        // enable it.
        startPurchaseButton.setEnabled(false);
        startPurchaseButton.setClickable(false);
        // The click handler checks the time window again, because the page can stay open past the
        // start or end time. Brand stock (stock) and store stock (storeStock) are checked
        // separately, and a purchase goes ahead only if each limited one still has at least one
        // unit. For example, unlimited brand stock with limited store stock at 0 shows "抢完了".
        startPurchaseButton.setOnClickListener(v -> {
            if (getSpecialPriceTireDetailPurchaseFragment() == null) {
                showErrorToast("读取采购数量失败");
                return;
            }
            if (receivedJson.isLimitTime) {
                // Server time is local time plus timeDifferenceBetweenServerAndLocal. An end time
                // at or before it means the sale is over, and a start time after it means the sale
                // has not begun.
                if (receivedJson.endDate.getTime() <= (System.currentTimeMillis() + receivedJson.timeDifferenceBetweenServerAndLocal)) {
                    showErrorToast("抢完了");
                    return;
                } else if (receivedJson.beginDate.getTime() > (System.currentTimeMillis() + receivedJson.timeDifferenceBetweenServerAndLocal)) {
                    showErrorToast("即将开始");
                    return;
                }
            }
            if (!receivedJson.stock.isLimitNumber) { //品牌官方不限量
                if (receivedJson.storeStock.isLimitNumber) {//商户限量
                    if (receivedJson.storeStock.totalCanBuyCount.intValue() <= 0) {//商户没有可以卖的了
                        showErrorToast("抢完了");
                        return;
                    } else {
                        doPurchase(getSpecialPriceTireDetailPurchaseFragment().getPurchaseCount(), false);
                    }
                } else {//商户不限量
                    doPurchase(getSpecialPriceTireDetailPurchaseFragment().getPurchaseCount(), false);
                }
            } else { //品牌官方限量
                if (receivedJson.stock.totalCanBuyCount.intValue() < 1) {//品牌官方无货了
                    showErrorToast("抢完了");
                    return;
                } else {
                    if (!receivedJson.storeStock.isLimitNumber) { //商户不限量
                        doPurchase(getSpecialPriceTireDetailPurchaseFragment().getPurchaseCount(), false);
                        return;
                    } else {//商户限量
                        if (receivedJson.storeStock.totalCanBuyCount.intValue() < 1) {//商户卖完了
                            showErrorToast("抢完了");
                            return;
                        } else {
                            doPurchase(getSpecialPriceTireDetailPurchaseFragment().getPurchaseCount(), false);
                        }
                    }
                }
            }
        });
        // Ended goes to the sold-out state. Not started shows "即将开始", keeps the button disabled
        // and counts down to the start. In progress enables the button and counts down to the end.
        if (receivedJson.isLimitTime) {
            if (receivedJson.endDate.getTime() <= (System.currentTimeMillis() + receivedJson.timeDifferenceBetweenServerAndLocal)) {
                writeOver();
                return;
            } else if (receivedJson.beginDate.getTime() > (System.currentTimeMillis() + receivedJson.timeDifferenceBetweenServerAndLocal)) {
                setSubmitButtonText("即将开始");
                startPurchaseButton.setBackgroundColor(getResources().getColor(R.color.app_text_color_fd8a19));
                initCountDownTask(true);
            } else {
                setSubmitButtonText("加入购物车");
                startPurchaseButton.setBackgroundColor(getResources().getColor(R.color.app_text_color_fd8a19));
                startPurchaseButton.setEnabled(true);
                startPurchaseButton.setClickable(true);
                initCountDownTask(false);
            }
        } else {
            setSubmitButtonText("加入购物车");
            startPurchaseButton.setBackgroundColor(getResources().getColor(R.color.app_text_color_fd8a19));
            startPurchaseButton.setEnabled(true);
            startPurchaseButton.setClickable(true);
        }

        // The stock checks run after the time branch, so an exhausted limit overrides the
        // time-based state, including cancelling a countdown that was just started.
        if (!receivedJson.stock.isLimitNumber) { //品牌官方不限量
            if (receivedJson.storeStock.isLimitNumber) {//商户限量
                if (receivedJson.storeStock.totalCanBuyCount.intValue() < 1) {//商户卖完了
                    writeOver();
                    return;
                }
            }
        } else { //品牌官方限量
            if (receivedJson.stock.totalCanBuyCount.intValue() < 1) {//品牌官方无货了
                writeOver();
                return;
            } else {
                if (receivedJson.storeStock.isLimitNumber) {//商户限量
                    if (receivedJson.storeStock.totalCanBuyCount.intValue() < 1) {//商户卖完了
                        writeOver();
                        return;
                    }
                }
            }
        }
    }

    /**
     * The sold-out state disables the button, sets the purchase fragment's countdown to zero and
     * its limit to zero, and greys the button.
     */
    private void writeOver() {
        startPurchaseButton.setEnabled(false);
        startPurchaseButton.setClickable(false);
        getSpecialPriceTireDetailPurchaseFragment().setCountDownViewState(0, 0, true);
        getSpecialPriceTireDetailPurchaseFragment().setLimitCountZero();
        setSubmitButtonText("抢完了");
        startPurchaseButton.setBackgroundColor(getResources().getColor(R.color.background_color_c5c5c5));
        if (mCountDownTask != null) {
            mCountDownTask.cancel();
        }
    }

    /**
     * Converts a wall-clock target into the countdown library's elapsed-realtime base: the
     * remaining time (target minus server time) is added to CountDownTask.elapsedRealtime(). If
     * the start is 60 000 ms away and elapsedRealtime is 5 000 000, the target is 5 060 000, with
     * a tick every 1000 ms.
     */
    public void initCountDownTask(boolean isNotStarted) {
        mCountDownTask = CountDownTask.create();
        if (isNotStarted) {
            long elapsedTime = receivedJson.beginDate.getTime() - (System.currentTimeMillis() + receivedJson.timeDifferenceBetweenServerAndLocal) + CountDownTask.elapsedRealtime();
            LogUtils.e("Not.Start.Time=>" + elapsedTime);
            mCountDownTask.until(startPurchaseButton, false, elapsedTime, 1000, new CountDownTimers.OnCountDownListener() {
                @Override
                public void onTick(View view, long millisUntilFinished) {
                    // Milliseconds are truncated to whole seconds, so 5 999 ms shows as 5.
                    int time = (int) (millisUntilFinished / 1000);
                    writeCountDown(time, false);
                }

                @Override
                public void onFinish(View view) {
                    // At the start time the button becomes active, just as it does in the
                    // in-progress branch of writeDataToPage.
                    setSubmitButtonText("加入购物车");
                    startPurchaseButton.setBackgroundColor(getResources().getColor(R.color.app_text_color_fd8a19));
                    startPurchaseButton.setEnabled(true);
                    startPurchaseButton.setClickable(true);
                    // With no end date there is nothing to count down to, so the countdown view is
                    // hidden and no second timer starts.
                    if (receivedJson.endDate == null) {
                        getSpecialPriceTireDetailPurchaseFragment().setCountDownViewState(0, View.GONE, true);
                        return;
                    }
                    // Replaces mCountDownTask with a new task that counts down to the end date.
                    initCountDownTask(false);
                }
            });
        } else {
            long elapsedTime = receivedJson.endDate.getTime() - (System.currentTimeMillis() + receivedJson.timeDifferenceBetweenServerAndLocal) + CountDownTask.elapsedRealtime();
            LogUtils.e("Now.Doing.Time=>" + elapsedTime);
            mCountDownTask.until(mPage, true, elapsedTime, 1000, new CountDownTimers.OnCountDownListener() {
                @Override
                public void onTick(View view, long millisUntilFinished) {
                    int time = (int) (millisUntilFinished / 1000);
                    writeCountDown(time, true);
                }

                @Override
                public void onFinish(View view) {
                    // When the end time is reached, the page switches to its sold-out state.
                    writeOver();
                }
            });
        }
    }

    /**
     * isDoing tells the fragment whether it is counting down to the end (true) or to the start
     * (false).
     */
    private void writeCountDown(int time, boolean isDoing) {
        getSpecialPriceTireDetailPurchaseFragment().setCountDownViewState(time, 0, isDoing);
    }

    @Override
    public void moveToPage(final int position) {
        mPage.setCurrentItem(position);
        switch (position) {
            case 0:
                getSpecialPriceTireDetailPurchaseFragment().moveToTop();
                break;
            case 1:
                getSpecialPriceTireDetailInfoFragment().moveToTop();
                break;
            default:
                break;
        }
    }
}
