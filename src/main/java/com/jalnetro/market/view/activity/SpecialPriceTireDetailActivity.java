/*
 * Shows one special-price tire offer as a two-tab pager, with a purchase tab and a detail tab, and
 * sets the purchase button's state from the offer's time window and stock. onCreate reads the
 * offer from the intent into receivedJson, and initView builds the pager from two lazily created
 * fragments. writeDataToPage then pushes the data into both fragments, wires the button and
 * decides its state. A CountDownTask kept in mCountDownTask counts down either to the start time,
 * then chains a countdown to the end, or straight to the end. writeOver puts the page into its
 * sold-out state when time or stock runs out.
 */
package com.jalnetro.market.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonUniversalSpecialPriceTireItemInfoBean;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.SpecialPriceTireDetailController;
import com.jalnetro.market.view.adapter.BaseViewPagerAdapter;
import com.jalnetro.market.view.fragment.SpecialPriceTireDetailInfoFragment;
import com.jalnetro.market.view.fragment.SpecialPriceTireDetailPurchaseFragment;

import io.github.erehmi.countdown.CountDownTask;
import io.github.erehmi.countdown.CountDownTimers;

import java.util.ArrayList;
import java.util.List;

public class SpecialPriceTireDetailActivity extends SpecialPriceTireDetailController {
    /**
     * Purchase button; writeDataToPage disables it first and enables it only when the offer is
     * running, and the stock checks can disable it again.
     */
    private Button startPurchaseButton;
    private ViewPager mPage;
    //fragment
    private List<Fragment> mListFragment;
    /**
     * Each fragment is created once by its getter, and the same instance serves as a pager page
     * and as the target of writeDataToPage, moveToPage and the countdown updates.
     */
    private SpecialPriceTireDetailPurchaseFragment mSpecialPriceTireDetailPurchaseFragment;
    private SpecialPriceTireDetailInfoFragment mSpecialPriceTireDetailInfoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_price_tire_detail);
        if (getIntent().getExtras() != null) {
            // The offer arrives as a Serializable extra under the key TireItem.
            receivedJson = (GsonUniversalSpecialPriceTireItemInfoBean) getIntent().getSerializableExtra("TireItem");
        }
        // A missing offer or a negative id closes the activity.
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
        SmartTabLayout mTabLayout = (SmartTabLayout) findViewById(R.id.smarttab);
        mPage = (ViewPager) findViewById(R.id.pager);
        // With only two pages, a limit of 2 keeps both fragments alive, so either can receive data
        // and scroll calls while off screen.
        mPage.setOffscreenPageLimit(2);
        // The list is filled only once, so a repeated call reuses the same fragments; the adapter
        // and tab binding are rebuilt on every call.
        if (mListFragment == null) {
            mListFragment = new ArrayList<Fragment>();
            mListFragment.add(getSpecialPriceTireDetailPurchaseFragment());
            mListFragment.add(getSpecialPriceTireDetailInfoFragment());
        }
        // Tab titles (goods, details) follow the order of the fragment list, so page 0 is the
        // purchase fragment and page 1 the info fragment.
        String[] title = {"商品", "详情"};
        adapter = new BaseViewPagerAdapter(getSupportFragmentManager(), mListFragment, title);
        mPage.setAdapter(adapter);
        mTabLayout.setViewPager(mPage);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        final Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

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
    public void setSubmitButtonText(final String buttonText) {
        // Label changes are dropped while isSubmitting is set, so countdown callbacks and
        // writeOver cannot overwrite the text during a submission; a null text is turned into an
        // empty one.
        if (startPurchaseButton != null && !isSubmitting) {
            startPurchaseButton.setText(StringUtils.nullStrToEmpty(buttonText));
        }
    }

    @Override
    public void writeDataToPage() {
        // Any countdown from an earlier call is cancelled first, so two timers never update the
        // same views.
        if (mCountDownTask != null) {
            mCountDownTask.cancel();
            mCountDownTask = null;
        }
        if (receivedJson != null) {
            getSpecialPriceTireDetailPurchaseFragment().writeDataToPage();
            getSpecialPriceTireDetailInfoFragment().writeDataToPage();
            // Disabled here; only the time branch below re-enables it.
            startPurchaseButton.setEnabled(false);
            startPurchaseButton.setClickable(false);
            //set event
            startPurchaseButton.setOnClickListener(v -> {
                //判断数据是否有效
                if (getSpecialPriceTireDetailPurchaseFragment() == null) {
                    showErrorToast("读取采购数量失败");
                } else {
                    //判断时间
                    if (receivedJson.isLimitTime) {
                        if (receivedJson.endDate.getTime() <= (System.currentTimeMillis() + receivedJson.timeDifferenceBetweenServerAndLocal)) {
                            showErrorToast("抢完了");
                            return;
                        }
                        if (receivedJson.beginDate.getTime() > (System.currentTimeMillis() + receivedJson.timeDifferenceBetweenServerAndLocal)) {
                            showErrorToast("即将开始");
                            return;
                        }
                    }
                    //判断库存
                    if (!receivedJson.stock.isLimitNumber) {
                        if (receivedJson.storeStock.isLimitNumber && receivedJson.storeStock.number <= 0) {
                            showErrorToast("抢完了");
                        } else {
                            doPurchase(getSpecialPriceTireDetailPurchaseFragment().getPurchaseCount(), false);
                        }
                    } else {
                        if (receivedJson.stock.number < 1) {
                            showErrorToast("抢完了");
                        } else {
                            if (!receivedJson.storeStock.isLimitNumber) {
                                doPurchase(getSpecialPriceTireDetailPurchaseFragment().getPurchaseCount(), false);
                            } else {
                                if (receivedJson.storeStock.number < 1) {
                                    showErrorToast("抢完了");
                                } else {
                                    doPurchase(getSpecialPriceTireDetailPurchaseFragment().getPurchaseCount(), false);
                                }
                            }
                        }
                    }
                }
            });
            // The time state is set first and the stock checks that follow run afterwards. So an
            // offer with no stock ends in writeOver even after being labelled as starting or
            // running, and writeOver then cancels the countdown started here.
            if (receivedJson.isLimitTime) {
                //是否在结束前
                if (receivedJson.endDate.getTime() <= (System.currentTimeMillis() + receivedJson.timeDifferenceBetweenServerAndLocal)) {
                    //完了
                    writeOver();
                    // Returning skips the stock checks, which could only lead to writeOver again.
                    return;
                } else {
                    // Before the start, the button keeps its disabled state and only gets the
                    // label and colour; the waiting countdown enables it in its onFinish.
                    if (receivedJson.beginDate.getTime() > (System.currentTimeMillis() + receivedJson.timeDifferenceBetweenServerAndLocal)) {
                        //即将开始
                        setSubmitButtonText("即将开始");
                        startPurchaseButton.setBackgroundColor(getResources().getColor(R.color.app_text_color_fd8a19));
                        //倒计时
                        initCountDownTask(true);
                    } else {
                        //正在进行中
                        setSubmitButtonText("立即抢购");
                        startPurchaseButton.setBackgroundColor(getResources().getColor(R.color.app_text_color_fd8a19));
                        // A running offer is enabled now, and its countdown to endDate calls
                        // writeOver when it expires.
                        startPurchaseButton.setEnabled(true);
                        startPurchaseButton.setClickable(true);
                        //倒计时
                        initCountDownTask(false);
                    }
                }
            } else {
                //无时间限制
                setSubmitButtonText("立即抢购");
                startPurchaseButton.setBackgroundColor(getResources().getColor(R.color.app_text_color_fd8a19));
                startPurchaseButton.setEnabled(true);
                startPurchaseButton.setClickable(true);
            }
            //判断库存
            if (!receivedJson.stock.isLimitNumber) {
                //不限制商品数量
                if (receivedJson.storeStock.isLimitNumber && receivedJson.storeStock.number <= 0) {
                    //门店 商品限制数量 为0
                    writeOver();
                }
            } else {
                //商品数量限制
                if (receivedJson.stock.number < 1) {
                    //库存 限量
                    writeOver();
                } else {
                    //判断门店库存
                    if (receivedJson.storeStock.isLimitNumber && receivedJson.storeStock.number < 1) {
                        //门店库存 限量 为 0
                        writeOver();
                    }
                }
            }
        }
    }

    /**
     * Sold-out end state, reached from an ended time window, empty stock or the end countdown
     * finishing. It disables and greys the button, zeroes the purchase fragment's countdown and
     * limit count, and stops the timer.
     */
    private void writeOver() {
        startPurchaseButton.setEnabled(false);
        startPurchaseButton.setClickable(false);
        getSpecialPriceTireDetailPurchaseFragment().setCountDownViewState(0, 0, true);
        getSpecialPriceTireDetailPurchaseFragment().setLimitCountZero();
        // Ignored while isSubmitting is set, like every label change.
        setSubmitButtonText("抢完了");
        startPurchaseButton.setBackgroundColor(getResources().getColor(R.color.background_color_c5c5c5));
        //清理计时任务
        if (mCountDownTask != null) {
            mCountDownTask.cancel();
        }
    }

    /**
     * 根据标识倒计时
     *
     * @param isWaiting True：等待开抢，False：开抢中
     */
    public void initCountDownTask(boolean isWaiting) {
        // The new task replaces whatever mCountDownTask held without cancelling it.
        // writeDataToPage cancels before getting here, and the waiting task calls this again only
        // from its own onFinish.
        mCountDownTask = CountDownTask.create();
        if (isWaiting) {
            // Remaining server time to the start is shifted onto the
            // CountDownTask.elapsedRealtime() clock to form the deadline for until. For example,
            // 90,000 ms left with elapsedRealtime at 5,000,000 gives 5,090,000.
            long millis = receivedJson.beginDate.getTime() - (System.currentTimeMillis() + receivedJson.timeDifferenceBetweenServerAndLocal);
            millis += CountDownTask.elapsedRealtime();
            LogUtils.e("Not.Start.Time=>" + millis);
            // Ticks every 1000 ms; the waiting countdown is bound to the button view, and the
            // running one below is bound to the pager.
            mCountDownTask.until(startPurchaseButton, false, millis, 1000, new CountDownTimers.OnCountDownListener() {
                @Override
                public void onTick(View v, long millisUntilFinished) {
                    // Seconds are truncated: 61,500 ms remaining shows 61.
                    writeCountDown((int) (millisUntilFinished / 1000), false);
                }

                @Override
                public void onFinish(View v) {
                    // At the start time the button is enabled. If an endDate exists, a second
                    // countdown to the end is chained; without one, the purchase fragment gets the
                    // fixed state (0, 8, true) and no further timer runs.
                    setSubmitButtonText("立即抢购");
                    startPurchaseButton.setBackgroundColor(getResources().getColor(R.color.app_text_color_fd8a19));
                    startPurchaseButton.setEnabled(true);
                    startPurchaseButton.setClickable(true);
                    //开抢后 开始计时
                    if (receivedJson.endDate == null) {
                        //无法获取结束时间
                        getSpecialPriceTireDetailPurchaseFragment().setCountDownViewState(0, 8, true);
                    } else {
                        //有结束时间正常计时
                        initCountDownTask(false);
                    }
                }
            });
        } else {
            // Same deadline calculation against endDate, which is dereferenced directly and so
            // must be non-null here.
            long millis = receivedJson.endDate.getTime() - (System.currentTimeMillis() + receivedJson.timeDifferenceBetweenServerAndLocal);
            millis += CountDownTask.elapsedRealtime();
            LogUtils.e("Now.Doing.Time=>" + millis);
            mCountDownTask.until(mPage, true, millis, 1000, new CountDownTimers.OnCountDownListener() {
                @Override
                public void onTick(View v, long millisUntilFinished) {
                    writeCountDown((int) (millisUntilFinished / 1000), true);
                }

                @Override
                public void onFinish(View v) {
                    // Reaching the end time sends the page to the sold-out state.
                    writeOver();
                }
            });
        }
    }

    /**
     * The flag is true for the running countdown and false for the waiting one, and is passed on
     * to the purchase fragment unchanged.
     */
    private void writeCountDown(int second, boolean b) {
        getSpecialPriceTireDetailPurchaseFragment().setCountDownViewState(second, 0, b);
    }

    @Override
    public void moveToPage(int pageNumber) {
        // Only pages 0 and 1 exist. Each case also scrolls the matching fragment back to the top,
        // and any other number only moves the pager.
        mPage.setCurrentItem(pageNumber);
        switch (pageNumber) {
            case 0:
                getSpecialPriceTireDetailPurchaseFragment().moveToTop();
                break;
            case 1:
                getSpecialPriceTireDetailInfoFragment().moveToTop();
                break;
        }
    }
}
