/*
 * Drives the home tab of the main screen: it binds its views once, fills them from parsed beans,
 * and animates the header as the page scrolls. initView caches the root view, wires clicks and
 * calls firstLoad; the write* and hotNewsLoadState methods override hooks of the controller base
 * class and receive the data. A scroll listener cross-fades the scan bar and the center logo, and
 * a Timer swaps the hot-news titles two at a time every five seconds. Two CountDownTask instances,
 * recreated in each onResume, run the before-start and before-end countdowns of the offer banner.
 * Clicks go through the router, with beans attached as intent extras.
 */
package com.jalnetro.market.view.main.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.mzule.activityrouter.router.Routers;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.holders.ScrollViewListener;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.ObservableScrollView;
import com.jalnetro.market.view.main.bean.GsonMainHomeAdvertisementBean;
import com.jalnetro.market.view.main.bean.GsonMainHomeEightFunctionIconBean;
import com.jalnetro.market.view.main.bean.GsonMainHomeHotNewsDataBean;
import com.jalnetro.market.view.main.bean.GsonPointIndexBean;
import com.jalnetro.market.view.main.controller.MainActivityHomeFragmentController;
import com.jalnetro.market.view.main.controller.MainController;
import com.jalnetro.market.view.main.utils.EightFunctionViewInitUtil;
import com.jalnetro.market.view.tire.purchase.adapter.TirePurchaseActiveAdapter;
import com.jalnetro.market.view.tire.ultra.special.offer.bean.GsonUltraSpecialOfferAdvertisementBean;

import io.github.erehmi.countdown.CountDownTask;
import io.github.erehmi.countdown.CountDownTimers;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.collections4.CollectionUtils;

/**
 * The controller base class supplies the fields used but not declared here, such as mController,
 * mContext, savedRootView and newsTextViewChangeTextTimer; the ScrollViewListener side feeds
 * onScrollChanged.
 */
public class MainActivityHomeFragment extends MainActivityHomeFragmentController implements ScrollViewListener {
    private View scanView, centerLogoView;
    private ObservableScrollView scrollView;
    private ImageButton goToTopImageButton;

    private LinearLayout newsTextLayout; //热点资讯文字和标签 容器
    private TextView newsText1, newsTypeText1; //热点资讯文字、标签
    private TextView newsText2, newsTypeText2; //热点资讯文字、标签
    /**
     * Index of the first of the two news items shown next. It grows by 2 on each swap and is
     * reduced modulo the list size when read, so it wraps around. A new news list does not reset
     * it, so rotation carries on from the old position.
     */
    private int nowQuoteStartPos = 0;

    private LinearLayout advertisementLinearLayout; //广告图片 容器

    private ImageView advertisementTwoImageView1, advertisementTwoImageView2, advertisementTwoImageView3, advertisementTwoImageView4, advertisementTwoImageView5; //广告图片

    private TextView todayWarehouseCountTextView, monthSaleCountTextView, messionCompletedCountTextView, messionUncompleteCountTextView; //今日出库数、本月销量、任务完成数、任务缺口

    private TextView expectedPointCountTextView;//预计点数View

    private TextView expectedRebateCountTextView;//预计返利数View

    private LinearLayout ultraSpecialOfferAdvertisementLinearLayout; //超能特价广告LinearLayout

    private ImageView ultraSpecialOfferBannerImageView; //超能特价Banner

    private TextView countDownTitleTextView, countDownDayTextView, countDownHourTextView, countDownMinuteTextView,
            countDownSecondTextView;

    /**
     * The waiting task counts down to the offer start and the doing task counts down to its end.
     * Both are created in onResume, and startUltraSpecialOfferAdvertisementCountDown does nothing
     * when the needed one is null.
     */
    private CountDownTask mCountDownTaskWaiting, mCountDownTaskDoing;

    /**
     * Both fields are set from the same MainController, so they must be set before initView, which
     * returns early when mContext is null, and before the click handlers, which check mController.
     */
    public static MainActivityHomeFragment getInstance(MainController mainController) {
        MainActivityHomeFragment homeFragment = new MainActivityHomeFragment();
        homeFragment.mController = mainController;
        homeFragment.mContext = mainController;
        return homeFragment;
    }

    /**
     * Both animations are loaded the first time news arrives and then reused for every later swap.
     */
    private Animation slideOutBottom;
    private Animation slideInTop;

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // When the content is no taller than the scroll view, nothing can scroll, so the header is
        // left as it is.
        if (this.scrollView.getChildAt(0).getHeight() <= this.scrollView.getHeight()) {
            return;
        }
        // deltaY1 is 28% of the getXPixels value and deltaY2 is half of it. With 1080, deltaY1 =
        // 302 and deltaY2 = 151.0; past 302 px only the scan bar shows, and below that the two
        // views cross-fade.
        int deltaY1 = (int) (DensityUtils.getXPixels(mController) * 0.28);
        float deltaY2 = deltaY1 / 2.0f;
        float yToTop = y;
        // At offset 0 the header is reset to logo only and the go-to-top button is hidden, so it
        // matches the state the go-to-top click sets.
        if (yToTop == 0) { //到顶
            scanView.setVisibility(View.GONE);
            scanView.setAlpha(0f);
            centerLogoView.setVisibility(View.VISIBLE);
            centerLogoView.setAlpha(1f);
            goToTopImageButton.setVisibility(View.GONE);
            return;
        }
        if (yToTop >= deltaY1) {
            scanView.setVisibility(View.VISIBLE);
            scanView.setAlpha(1f);
            centerLogoView.setVisibility(View.GONE);
            centerLogoView.setAlpha(0f);
            goToTopImageButton.setVisibility(View.VISIBLE);
            return;
        }

        // First half of the fade: the logo alpha falls from 1.0 to 0.1 while the scan alpha rises
        // from 0 to 0.1. With deltaY2 = 151 and y = 75.5, the logo is at 0.55 and the scan bar at
        // 0.05.
        if (yToTop <= deltaY2) {
            scanView.setVisibility(View.VISIBLE);
            goToTopImageButton.setVisibility(View.GONE);

            centerLogoView.setAlpha(0.9f * (1 - yToTop / deltaY2) + 0.1f);
            scanView.setAlpha(0.1f * yToTop / deltaY2);
        } else {
            centerLogoView.setVisibility(View.VISIBLE);
            goToTopImageButton.setVisibility(View.GONE);
            centerLogoView.setAlpha((deltaY1 - yToTop) / deltaY2 * 0.1f);
            scanView.setAlpha(0.1f + 0.9f * (yToTop - deltaY2) / deltaY2);
        }
    }


    @Override
    @SuppressLint("NewApi")
    protected void initView(View view) {

        // No context means the fragment was not set up through getInstance, so nothing is bound.
        if (null == mContext) {
            return;
        }

        // The view hierarchy is reused when the fragment is shown again. Views are looked up and
        // listeners attached only the first time, and every later call just runs firstLoad again.
        if (null != savedRootView) {
            firstLoad();
            return;
        }

        savedRootView = view;

        scanView = savedRootView.findViewById(R.id.scanView);
        centerLogoView = savedRootView.findViewById(R.id.centerLogoView);

        scrollView = (ObservableScrollView) savedRootView.findViewById(R.id.scrollView);
        goToTopImageButton = (ImageButton) savedRootView.findViewById(R.id.go_to_top_btn);
        // The go-to-top click sets the same header state as the reach-top branch of
        // onScrollChanged before scrolling. This means the logo shows at once, not only when the
        // smooth scroll reaches 0.
        goToTopImageButton.setOnClickListener(v -> {
            scanView.setVisibility(View.GONE);
            scanView.setAlpha(0f);
            centerLogoView.setVisibility(View.VISIBLE);
            centerLogoView.setAlpha(1f);
            scrollView.smoothScrollTo(0, 0);
        });
        scrollView.setScrollViewListener(this);

        initToolbar();
        savedRootView.findViewById(R.id.goToScanCodeStorageView).setOnClickListener(v -> goToScanCodeStorage());
        savedRootView.findViewById(R.id.goToScanCodeWarehouseView).setOnClickListener(v -> goToScanCodeWarehouse());
        savedRootView.findViewById(R.id.goToScanCodeStorageImageButton).setOnClickListener(v -> goToScanCodeStorage());
        savedRootView.findViewById(R.id.goToScanCodeWarehouseImageButton).setOnClickListener(v -> goToScanCodeWarehouse());

        // It is first called with a null bean, and again from writeEightFunctionIconUrlToPage once
        // the icon data arrives.
        EightFunctionViewInitUtil.initView(savedRootView, mController, null);
        savedRootView.findViewById(R.id.hotNewsLinearLayout).setOnClickListener(v -> goToNewsList());

        newsTextLayout = (LinearLayout) savedRootView.findViewById(R.id.newsTextLayout);
        newsText1 = (TextView) savedRootView.findViewById(R.id.newsText1);
        newsTypeText1 = (TextView) savedRootView.findViewById(R.id.newsTypeText1);
        newsText2 = (TextView) savedRootView.findViewById(R.id.newsText2);
        newsTypeText2 = (TextView) savedRootView.findViewById(R.id.newsTypeText2);
        // Placeholder text ("loading") stays until the first news swap or until a failed load
        // clears it. The type tags are hidden until a known type is shown.
        newsText1.setText("加载中...");
        newsText2.setText("加载中...");
        newsTypeText1.setText("");
        newsTypeText2.setText("");
        newsTypeText1.setVisibility(View.INVISIBLE);
        newsTypeText2.setVisibility(View.INVISIBLE);

        todayWarehouseCountTextView = (TextView) savedRootView.findViewById(R.id.todayWarehouseCountTextView);
        monthSaleCountTextView = (TextView) savedRootView.findViewById(R.id.monthSaleCountTextView);
        messionCompletedCountTextView = (TextView) savedRootView.findViewById(R.id.messionCompletedCountTextView);
        messionUncompleteCountTextView = (TextView) savedRootView.findViewById(R.id.messionUncompleteCountTextView);

        savedRootView.findViewById(R.id.goToMyWalletView).setOnClickListener(v -> goToMyWallet());

        expectedPointCountTextView = (TextView) savedRootView.findViewById(R.id.expectedPointCountTextView);
        expectedRebateCountTextView = (TextView) savedRootView.findViewById(R.id.expectedRebateCountTextView);

        advertisementLinearLayout = (LinearLayout) savedRootView.findViewById(R.id.advertisement_layout);

        advertisementTwoImageView1 = (ImageView) savedRootView.findViewById(R.id.special_price_tire_ad_pos1);
        advertisementTwoImageView2 = (ImageView) savedRootView.findViewById(R.id.special_price_tire_ad_pos2);
        advertisementTwoImageView3 = (ImageView) savedRootView.findViewById(R.id.special_price_tire_ad_pos3);
        advertisementTwoImageView4 = (ImageView) savedRootView.findViewById(R.id.special_price_tire_ad_pos4);
        advertisementTwoImageView5 = (ImageView) savedRootView.findViewById(R.id.special_price_tire_ad_pos5);

        savedRootView.findViewById(R.id.business_analysis_ll).setOnClickListener(v -> goToBusinessAnalysis());

        ultraSpecialOfferAdvertisementLinearLayout = (LinearLayout) savedRootView.findViewById(R.id.ll_ultra_special_offer_advertisement);
        ultraSpecialOfferBannerImageView = (ImageView) savedRootView.findViewById(R.id.iv_ultra_special_offer_banner);
        countDownTitleTextView = (TextView) savedRootView.findViewById(R.id.count_down_title_tv);
        countDownDayTextView = (TextView) savedRootView.findViewById(R.id.count_down_day_tv);
        countDownHourTextView = (TextView) savedRootView.findViewById(R.id.count_down_hour_tv);
        countDownMinuteTextView = (TextView) savedRootView.findViewById(R.id.count_down_minute_tv);
        countDownSecondTextView = (TextView) savedRootView.findViewById(R.id.count_down_second_tv);

        firstLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both tasks are cancelled and replaced on every resume, so only the newest pair can drive
        // the banner. A countdown started earlier is not restarted here; it starts again only when
        // writeUltraSpecialOfferAdvertisementToPage runs after this.
        if (null != mCountDownTaskWaiting) {
            mCountDownTaskWaiting.cancel();
            mCountDownTaskWaiting = null;
        }
        if (null != mCountDownTaskDoing) {
            mCountDownTaskDoing.cancel();
            mCountDownTaskDoing = null;
        }
        mCountDownTaskWaiting = CountDownTask.create();
        mCountDownTaskDoing = CountDownTask.create();
    }

    @Override
    protected void writeUltraSpecialOfferAdvertisementToPage(GsonUltraSpecialOfferAdvertisementBean gsonMainHomeUltraSpecialOfferAdvertisementBean) {
        // Server time is estimated as local time plus timeDifferenceBetweenServerAndLocal. If the
        // end date is already before that, the offer is over: both tasks are stopped and nulled,
        // the banner is hidden, and its click is made a no-op. No countdown can then start until
        // the next onResume.
        if (gsonMainHomeUltraSpecialOfferAdvertisementBean.data.endDate.getTime() < System.currentTimeMillis() +
                gsonMainHomeUltraSpecialOfferAdvertisementBean.data.timeDifferenceBetweenServerAndLocal) {
            if (null != mCountDownTaskWaiting) {
                mCountDownTaskWaiting.cancel();
                mCountDownTaskWaiting = null;
            }
            if (null != mCountDownTaskDoing) {
                mCountDownTaskDoing.cancel();
                mCountDownTaskDoing = null;
            }
            ultraSpecialOfferAdvertisementLinearLayout.setVisibility(View.GONE);
            ultraSpecialOfferAdvertisementLinearLayout.setOnClickListener(v -> {
            });
            return;
        }

        ultraSpecialOfferAdvertisementLinearLayout.setVisibility(View.VISIBLE);

        // Glide is bound to this fragment, unlike the ad slots below, which bind to mController.
        // The default banner drawable stands in while the picture loads or fails.
        Glide.with(this)
                .load(gsonMainHomeUltraSpecialOfferAdvertisementBean.data.activityPostPic)
                .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_main_home_ultra_special_offer_banner_default))
                .into(ultraSpecialOfferBannerImageView);


        // A start date still ahead of server time means the offer has not started, so the
        // countdown runs to the start. Otherwise it has started but not ended, because the earlier
        // check ruled that out, so the countdown runs to the end.
        if (gsonMainHomeUltraSpecialOfferAdvertisementBean.data.startDate.getTime() > System.currentTimeMillis() +
                gsonMainHomeUltraSpecialOfferAdvertisementBean.data.timeDifferenceBetweenServerAndLocal) {
            startUltraSpecialOfferAdvertisementCountDown(gsonMainHomeUltraSpecialOfferAdvertisementBean.data, true);
        } else {
            startUltraSpecialOfferAdvertisementCountDown(gsonMainHomeUltraSpecialOfferAdvertisementBean.data, false);
        }

        ultraSpecialOfferAdvertisementLinearLayout.setOnClickListener(v -> {
            if (null == mController) {
                return;
            }
            // The whole offer bean travels to the offer screen as an extra keyed by the bean
            // class's simple name.
            Intent intent = Routers.resolve(mController, RouterUtils.getUltraSpecialOfferRouterPath());
            intent.putExtra(
                    GsonUltraSpecialOfferAdvertisementBean.class.getSimpleName(),
                    gsonMainHomeUltraSpecialOfferAdvertisementBean
            );
            startActivity(intent);
        });
    }

    /**
     * Runs one of two countdowns on the shared banner layout. Which one runs depends on
     * isStartToEnd and on whether the matching task exists. If that task is null, for example
     * after the expired branch nulled it, the call does nothing.
     */
    private void startUltraSpecialOfferAdvertisementCountDown(final GsonUltraSpecialOfferAdvertisementBean.Data item, boolean isStartToEnd) {
        if (null != mCountDownTaskWaiting && isStartToEnd) {
            // The other task is cancelled for this same view first, so the two countdowns never
            // tick into the shared labels at the same time.
            if (null != mCountDownTaskDoing)
                mCountDownTaskDoing.cancel(ultraSpecialOfferAdvertisementLinearLayout);
            // The time left is measured against estimated server time and then added to
            // CountDownTask.elapsedRealtime(). For example, a start 90 000 ms ahead gives a
            // deadline of elapsedRealtime() + 90 000, ticking every 1000 ms.
            long untilWaiting = (item.startDate.getTime() -
                    (System.currentTimeMillis() + item.timeDifferenceBetweenServerAndLocal));
            long deadlineWaiting = CountDownTask.elapsedRealtime() +
                    untilWaiting;
            countDownTitleTextView.setText("开始倒计时");
            mCountDownTaskWaiting.until(ultraSpecialOfferAdvertisementLinearLayout, false, deadlineWaiting, 1000, new CountDownTimers.OnCountDownListener() {
                @Override
                public void onTick(View v, long duration) {
                    int countDownSecond = (int) (duration / 1000);
                    writeCountDown(countDownSecond);
                }

                @Override
                public void onFinish(View v) {
                    // When the wait for the start ends, the method calls itself with false, which
                    // switches the banner to the countdown to the end date.
                    startUltraSpecialOfferAdvertisementCountDown(item, false);
                }
            });
        } else if (null != mCountDownTaskDoing && !isStartToEnd) {
            if (null != mCountDownTaskWaiting)
                mCountDownTaskWaiting.cancel(ultraSpecialOfferAdvertisementLinearLayout);
            long untilDoing = (item.endDate.getTime() -
                    (System.currentTimeMillis() + item.timeDifferenceBetweenServerAndLocal));
            long deadlineDoing = CountDownTask.elapsedRealtime() +
                    untilDoing;
            countDownTitleTextView.setText("结束倒计时");
            mCountDownTaskDoing.until(ultraSpecialOfferAdvertisementLinearLayout, true, deadlineDoing, 1000, new CountDownTimers.OnCountDownListener() {
                @Override
                public void onTick(View v, long duration) {
                    int countDownSecond = (int) (duration / 1000);
                    writeCountDown(countDownSecond);
                }

                @Override
                public void onFinish(View v) {
                    // When the end countdown finishes, the banner is hidden but its click listener
                    // is left in place.
                    ultraSpecialOfferAdvertisementLinearLayout.setVisibility(View.GONE);

                }
            });
        }


    }

    /**
     * Splits a count of seconds into day, hour, minute and second fields. Days are not wrapped, so
     * 93784 s gives 1 day, 2 h, 3 min, 4 s. Each part is formatted by
     * TirePurchaseActiveAdapter.getTime.
     */
    private void writeCountDown(int countDownSecond) {

        int second = countDownSecond % 60;
        int minute = countDownSecond / 60 % 60;
        int hour = countDownSecond / 3600 % 24;
        int day = countDownSecond / 86400;


        countDownDayTextView.setText(TirePurchaseActiveAdapter.getTime(day));
        countDownHourTextView.setText(TirePurchaseActiveAdapter.getTime(hour));
        countDownMinuteTextView.setText(TirePurchaseActiveAdapter.getTime(minute));
        countDownSecondTextView.setText(TirePurchaseActiveAdapter.getTime(second));
    }

    /**
     * Rebuilds the eight function entries with the received bean, on the root view cached by
     * initView.
     */
    @Override
    protected void writeEightFunctionIconUrlToPage(GsonMainHomeEightFunctionIconBean eightFunctionBean) {
        EightFunctionViewInitUtil.initView(savedRootView, mController, eightFunctionBean);
    }

    @Override
    protected void writeAdvertisementToPage(GsonMainHomeAdvertisementBean advertisementJson) {
        LogUtils.e("writeAdvertisementToPage");
        // A missing bean, missing data or empty content list hides the whole ad container.
        if (null == advertisementJson || null == advertisementJson.data || CollectionUtils.isEmpty(advertisementJson.data.content)) {
            advertisementLinearLayout.setVisibility(View.GONE);
            return;
        }
        advertisementLinearLayout.setVisibility(View.VISIBLE);

        // The first five content items fill the five image slots in order, and the method returns
        // as soon as the list runs out. Slots past the list size keep whatever image and listener
        // they had before, and items after the fifth are ignored. Each click passes its slot index
        // along with the whole bean.
        Glide.with(mController)
                .load(advertisementJson.data.content.get(0).imagePath)
                .apply(new RequestOptions().centerCrop())
                .into(advertisementTwoImageView1);
        advertisementTwoImageView1.setOnClickListener(v -> {
            onSpecialPriceAdvertisementClick(0, advertisementJson);
        });

        if (advertisementJson.data.content.size() < 2) {
            return;
        }

        Glide.with(mController)
                .load(advertisementJson.data.content.get(1).imagePath)
                .apply(new RequestOptions().centerCrop())
                .into(advertisementTwoImageView2);
        advertisementTwoImageView2.setOnClickListener(v -> {
            onSpecialPriceAdvertisementClick(1, advertisementJson);
        });

        if (advertisementJson.data.content.size() < 3) {
            return;
        }

        Glide.with(mController)
                .load(advertisementJson.data.content.get(2).imagePath)
                .apply(new RequestOptions().centerCrop())
                .into(advertisementTwoImageView3);
        advertisementTwoImageView3.setOnClickListener(v -> {
            onSpecialPriceAdvertisementClick(2, advertisementJson);
        });

        if (advertisementJson.data.content.size() < 4) {
            return;
        }

        Glide.with(mController)
                .load(advertisementJson.data.content.get(3).imagePath)
                .apply(new RequestOptions().centerCrop())
                .into(advertisementTwoImageView4);
        advertisementTwoImageView4.setOnClickListener(v -> {
            onSpecialPriceAdvertisementClick(3, advertisementJson);
        });

        if (advertisementJson.data.content.size() < 5) {
            return;
        }

        Glide.with(mController)
                .load(advertisementJson.data.content.get(4).imagePath)
                .apply(new RequestOptions().centerCrop())
                .into(advertisementTwoImageView5);
        advertisementTwoImageView5.setOnClickListener(v -> {
            onSpecialPriceAdvertisementClick(4, advertisementJson);
        });
    }

    /**
     * Routes an ad click by its url. A blank url does nothing. A url starting with "http" (which
     * also covers https) opens in the in-app browser route, and any other url is treated as a
     * router path.
     */
    private void onSpecialPriceAdvertisementClick(int nowPos, GsonMainHomeAdvertisementBean advertisementJson) {
        if (null == getContext() || StringUtils.isBlank(advertisementJson.data.content.get(nowPos).url)) {
            return;
        }
        if (advertisementJson.data.content.get(nowPos).url.startsWith("http")) {
            Routers.open(getContext(), RouterUtils.getBrowserRouterPath(advertisementJson.data.content.get(nowPos).url));
        } else {
            // The special-price list route is matched as a case-insensitive substring. It gets the
            // full bean and the clicked index only when the item id is positive; otherwise the url
            // is opened as it is.
            if (advertisementJson.data.content.get(nowPos).url.toLowerCase().contains(RouterUtils.getSpecialPriceTireListRouterPath().toLowerCase())) {
                if (advertisementJson.data.content.get(nowPos).id > 0) {
                    Intent intent = Routers.resolve(getContext(), RouterUtils.getSpecialPriceTireListRouterPath(nowPos));
                    intent.putExtra(
                            GsonMainHomeAdvertisementBean.class.getSimpleName(),
                            advertisementJson);
                    startActivity(intent);
                } else {
                    Routers.open(getContext(), advertisementJson.data.content.get(nowPos).url);
                }
            } else {
                Routers.open(getContext(), advertisementJson.data.content.get(nowPos).url);
            }
        }
    }

    @Override
    protected void hotNewsLoadState(boolean isSuccess) {
        // On failure the placeholder text is cleared and hidden. A success changes nothing here,
        // because writeNewsJsonToPage fills the lines.
        if (!isSuccess) { //热点获取失败时清空并隐藏文字和标签
            newsText1.setText("");
            newsText1.setVisibility(View.INVISIBLE);
            newsText2.setText("");
            newsText2.setVisibility(View.INVISIBLE);
            newsTypeText1.setText("");
            newsTypeText2.setText("");
            newsTypeText1.setVisibility(View.INVISIBLE);
            newsTypeText2.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void writeNewsJsonToPage(GsonMainHomeHotNewsDataBean newsJson) {
        if (null == mController) {
            return;
        }
        // Any earlier rotation timer is cancelled first, so only one timer swaps the titles even
        // when news is written more than once.
        if (null != newsTextViewChangeTextTimer) {
            newsTextViewChangeTextTimer.cancel();
            newsTextViewChangeTextTimer = null;
        }

        if (null == slideOutBottom || null == slideInTop) {
            slideOutBottom = AnimationUtils.loadAnimation(mController, R.anim.slide_out_bottom);
            slideInTop = AnimationUtils.loadAnimation(mController, R.anim.slide_in_top);
        }

        // The task runs on the Timer thread, so all view work is posted to the UI thread. If
        // mController is gone when it fires, the timer cancels itself instead.
        TimerTask newsTextViewChangeTextTimerTask = new TimerTask() {
            public void run() {
                if (null != mController) {
                    mController.runOnUiThread(() -> {
                        newsTextLayout.startAnimation(slideOutBottom);
                        // The listener is set again on every tick, so the content swap happens
                        // when the slide-out ends. After the swap, the slide-in starts.
                        slideOutBottom.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The two lines show consecutive items and wrap around the list.
                                // With 5 items and position 4, they show items 4 and 0; the
                                // position then becomes 6, so the next swap shows items 1 and 2.
                                // With a single item, both lines show it.
                                GsonMainHomeHotNewsDataBean.Data data1 = newsJson.data.get(nowQuoteStartPos % newsJson.data.size());
                                GsonMainHomeHotNewsDataBean.Data data2 = newsJson.data.get((nowQuoteStartPos + 1) % newsJson.data.size());
                                newsText1.setText(StringUtils.nullStrToEmpty(data1.title));
                                newsText2.setText(StringUtils.nullStrToEmpty(data2.title));

                                newsText1.setVisibility(View.VISIBLE);
                                newsText2.setVisibility(View.VISIBLE);

                                // Type 24 gets the 资源 tag and type 25 gets the 资讯 tag, each with
                                // its own background and text color. Any other type gets two
                                // full-width spaces and INVISIBLE, which keeps the tag's layout
                                // space so the title does not shift.
                                switch (data1.type) {
                                    case 24:
                                        newsTypeText1.setText("资源");
                                        newsTypeText1.setVisibility(View.VISIBLE);
                                        newsTypeText1.setBackgroundResource(R.drawable.activity_main_home_fragment_news_type_resource_background);
                                        newsTypeText1.setTextColor(getResources().getColor(R.color.app_text_color_fd8a19));
                                        break;
                                    case 25:
                                        newsTypeText1.setText("资讯");
                                        newsTypeText1.setVisibility(View.VISIBLE);
                                        newsTypeText1.setBackgroundResource(R.drawable.activity_main_home_fragment_news_type_info_background);
                                        newsTypeText1.setTextColor(getResources().getColor(R.color.app_text_color_fd4c4b));
                                        break;
                                    default:
                                        newsTypeText1.setText("\u3000\u3000");
                                        newsTypeText1.setVisibility(View.INVISIBLE);
                                        break;
                                }
                                switch (data2.type) {
                                    case 24:
                                        newsTypeText2.setText("资源");
                                        newsTypeText2.setVisibility(View.VISIBLE);
                                        newsTypeText2.setBackgroundResource(R.drawable.activity_main_home_fragment_news_type_resource_background);
                                        newsTypeText2.setTextColor(getResources().getColor(R.color.app_text_color_fd8a19));
                                        break;
                                    case 25:
                                        newsTypeText2.setText("资讯");
                                        newsTypeText2.setVisibility(View.VISIBLE);
                                        newsTypeText2.setBackgroundResource(R.drawable.activity_main_home_fragment_news_type_info_background);
                                        newsTypeText2.setTextColor(getResources().getColor(R.color.app_text_color_fd4c4b));
                                        break;
                                    default:
                                        newsTypeText2.setText("\u3000\u3000");
                                        newsTypeText2.setVisibility(View.INVISIBLE);
                                        break;
                                }

                                newsTextLayout.startAnimation(slideInTop);
                                nowQuoteStartPos += 2;
                            }

                        });
                    });
                } else {
                    newsTextViewChangeTextTimer.cancel();
                    newsTextViewChangeTextTimer = null;
                }

            }
        };
        // A period of 5000 ms with no initial delay means the first swap starts at once, replacing
        // the loading placeholder.
        newsTextViewChangeTextTimer = new Timer();
        newsTextViewChangeTextTimer.schedule(newsTextViewChangeTextTimerTask, 0, 5000);
    }

    @Override
    protected void writePointAndSaleCountInfoToPage(GsonPointIndexBean pointIndexJson) {
        // This pattern has no grouping and drops trailing zeros, keeping up to 11 fraction digits.
        // So 12.50 shows as "12.5" and 3.0 as "3".
        DecimalFormat df = new DecimalFormat("###################.###########");
        todayWarehouseCountTextView.setText(df.format(pointIndexJson.dayStockOutCount));
        monthSaleCountTextView.setText(df.format(pointIndexJson.monthStockOutCount));
        // The "completed" label shows monthStockInCount and the "gap" label shows
        // monthInNeedQuantity.
        messionCompletedCountTextView.setText(df.format(pointIndexJson.monthStockInCount));
        messionUncompleteCountTextView.setText(df.format(pointIndexJson.monthInNeedQuantity));

        expectedPointCountTextView.setText(df.format(pointIndexJson.monthPoint));
        // The rebate is formatted by StringUtils.getFormattedNumberValue with 2 as its digit
        // argument, unlike the DecimalFormat used for the other counts.
        expectedRebateCountTextView.setText(StringUtils.getFormattedNumberValue(pointIndexJson.monthRebate, 2, false));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_home;
    }

    /**
     * 在这里设置标题行的右侧图标 消息中心图标
     */
    protected void initToolbar() {
        // Everything below is skipped if the base class has no toolbar after this call.
        initToolbar(R.id.toolbar_actionbar_navi_home);

        if (null != getToolbar()) {
            getToolbar().inflateMenu(R.menu.menu_main_home_fragment);

            // The listener returns true for every item, so every menu click is consumed, but only
            // the message-center item does anything.
            getToolbar().setOnMenuItemClickListener(menuItem -> {
                int itemId = menuItem.getItemId();
                if (itemId == R.id.action_message_center) {
                    gotoMessageCenter();
                }
                return true;
            });

            getMessageCenterMenuItem();
            getToolbar().setNavigationIcon(R.mipmap.ic_home_br_code);
            // The navigation (QR code icon) click logs an analytics event under
            // UmengConstant.QR_Code before showing the store QR code, and does nothing if
            // mController is null.
            getToolbar().setNavigationOnClickListener(v -> {
                if (null == this.mController) {
                    return;
                }
                MobclickAgent.onEvent(mController, UmengConstant.QR_Code.toString());
                mController.showStroeQRCode();
            });
        }
    }
}
