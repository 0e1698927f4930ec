/*
 * Shows the user's points and rebate balances, opens a detail screen when a balance is tapped, and
 * animates a semicircular gauge for the monthly purchase task. writeDataToPage, overriding the
 * controller's callback, fills the text views and hands the task numbers to updateProgressView.
 * updateProgressView computes a target percent and uses a Handler to post timed ticks. Each tick
 * moves the arc and arrow through setBuyProgress, and the last tick places the purchase-count
 * label with setBuyProgressCountTextView. The progress and progressTimeAvg fields are shared
 * state, read by the posted runnables while the animation runs.
 */
package com.jalnetro.market.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotra.pickerview.lib.DensityUtil;
import com.natasa.progressviews.ArcProgressBar;
import com.jalnetro.market.R;
import com.jalnetro.market.view.main.bean.GsonPointIndexBean;
import com.jalnetro.market.view.browser.UniversalWebViewLoaderActivity;
import com.jalnetro.market.view.wallet.activity.MyWalletTirePurchasePointActivity;
import com.jalnetro.market.view.wallet.activity.MyWalletTireRebateListActivity;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.controller.IntegralAndRebateController;
import com.jalnetro.market.protocol.URLInterface;

/**
 * 积分返利界面
 *
 */
public class IntegralAndRebateActivity extends IntegralAndRebateController implements View.OnClickListener {
    private TextView tv_integralCount,//可用积分
            tv_rebateCount,//可用返利
            tv_willIntegralCount,//将返
            tv_willRebateCount,
            tv_waitIntegralCount,//待返积分
            tv_waitRebateCount,
            tv_minCount,//进货任务进度条的左侧数字
            tv_maxCount,//进货任务进度条的右侧数字
            tv_taskCount,//进货任务
            this_season_info_tv,//本季度上货统计
            finish_mession_hint_tv;//完成任务提示
    private android.widget.LinearLayout ll_integral, ll_rebate, ll_willIntegral, ll_willRebate;
    private ArcProgressBar arc_progressbar;
    private ImageView progressArrow;//进度条指针
    private TextView purchaseCountTextView;
    private FrameLayout progressBarFrameLayout;//装进度条和文字的帧布局
    protected MenuItem desMenuItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integralandrebate);
        disableSwipeRefresh();

    }


    @Override
    protected void initView() {
        super.initView();
        tv_integralCount = (TextView) findViewById(R.id.tv_integralCount);
        tv_rebateCount = (TextView) findViewById(R.id.tv_rebateCount);
        tv_willIntegralCount = (TextView) findViewById(R.id.tv_willIntegralCount);
        tv_willRebateCount = (TextView) findViewById(R.id.tv_willRebateCount);
        tv_waitIntegralCount = (TextView) findViewById(R.id.tv_waitIntegralCount);
        tv_waitRebateCount = (TextView) findViewById(R.id.tv_waitRebateCount);
        tv_minCount = (TextView) findViewById(R.id.tv_minCount);
        tv_maxCount = (TextView) findViewById(R.id.tv_maxCount);
        tv_taskCount = (TextView) findViewById(R.id.tv_taskCount);
        ll_willIntegral = (LinearLayout) findViewById(R.id.ll_willIntegral);
        ll_willRebate = (LinearLayout) findViewById(R.id.ll_willRebate);
        this_season_info_tv = (TextView) findViewById(R.id.this_season_info_tv);
        finish_mession_hint_tv = (TextView) findViewById(R.id.finish_mession_hint_tv);
        ll_integral = (LinearLayout) findViewById(R.id.ll_integral);
        ll_rebate = (LinearLayout) findViewById(R.id.ll_rebate);

        ll_willIntegral.setOnClickListener(this);
        ll_willRebate.setOnClickListener(this);
        tv_willIntegralCount.setOnClickListener(this);
        tv_willRebateCount.setOnClickListener(this);
        ll_integral.setOnClickListener(this);
        ll_rebate.setOnClickListener(this);

        int[] colors = new int[]{getResources().getColor(R.color.semi_progress_color_white), getResources().getColor(R.color.semi_progress_color_orange)};
        arc_progressbar = (ArcProgressBar) findViewById(R.id.arc_progressbar);
        arc_progressbar.setLinearGradientProgress(true, colors);
        progressArrow = (ImageView) findViewById(R.id.progress_arrow);
        // The count label is inflated with no parent so that setBuyProgressCountTextView can add
        // it to and remove it from the gauge's FrameLayout at will.
        purchaseCountTextView = (TextView) LayoutInflater.from(this).inflate(R.layout.textview_integral_and_rebate_progress_purchase_count, null, false);
        progressBarFrameLayout = (FrameLayout) findViewById(R.id.fl);

        // Until data arrives, the arrow points at zero and the count label stays detached from the
        // gauge.
        setBuyProgress(0);
        setBuyProgressCountTextView(0, 0, View.GONE);
        refreshData();
    }

    @Override
    public void onClick(View v) {
        // Each destination screen gets the balance currently shown in the tapped view as its
        // "count" extra, so the next screen can show it without waiting for a reload.
        switch (v.getId()) {
            case R.id.ll_integral://可用积分的点击事件
                startActivity(new Intent(this, MyWalletTirePurchasePointActivity.class).putExtra("count", tv_integralCount.getText()));
                break;

            case R.id.ll_rebate:
                startActivity(new Intent(this, MyWalletTireRebateListActivity.class).putExtra("count", tv_rebateCount.getText()));
                break;

            // The row and the number inside it open the same screen, because the number has its
            // own listener and would otherwise take the tap.
            case R.id.ll_willIntegral:
                startActivity(new Intent(this, WillIntegralListActivity.class).putExtra("type", "detail").putExtra("count", tv_willIntegralCount.getText()));
                break;
            case R.id.tv_willIntegralCount:
                startActivity(new Intent(this, WillIntegralListActivity.class).putExtra("type", "detail").putExtra("count", tv_willIntegralCount.getText()));
                break;

            case R.id.ll_willRebate:
                startActivity(new Intent(this, WillRebateListActivity.class).putExtra("type", "detail").putExtra("count", tv_willRebateCount.getText()));
                break;
            case R.id.tv_willRebateCount:
                startActivity(new Intent(this, WillRebateListActivity.class).putExtra("type", "detail").putExtra("count", tv_willRebateCount.getText()));
                break;


        }


    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("积分返利");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_black_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_description, menu);
        desMenuItem = menu.findItem(R.id.action_des);

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_des: {

                Intent mIntent = new Intent();
                // The browser screen reads its page from "urlPath", Base64-encoded (RouterUtils.getBrowserRouterPath).
                mIntent.putExtra("urlPath", android.util.Base64.encodeToString(URLInterface.Companion.getSITE_URL_INTEGRAL_AND_REBATE_POLICY().getBytes(), android.util.Base64.DEFAULT));
                mIntent.setClass(this, UniversalWebViewLoaderActivity.class);
                startActivity(mIntent);

                break;
            }

        }


        // Every item, action_des included, is still passed on to the superclass after being
        // handled here.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void writeDataToPage(GsonPointIndexBean json) {
        tv_integralCount.setText(json.point + "");
        tv_rebateCount.setText(json.allRebate + "");
        tv_minCount.setText("0");

        tv_maxCount.setText(json.purchaseTaskQuantity + "");

        this_season_info_tv.setText("本季度有效进货：" + json.validPurchaseQuantity + "　　已售：" + json.saleQuantity);
        tv_willIntegralCount.setText(json.estimatePoint + "");
        tv_willRebateCount.setText(json.estimateRebate + "");
        tv_waitIntegralCount.setText(json.toPoint + "");
        tv_waitRebateCount.setText(json.toRebate + "");

        tv_taskCount.setText("本月进货任务： " + json.purchaseTaskQuantity + "条" + "　有效已进货：" + json.monthValidPurchaseQuantity + "条");

        // The task size and this month's valid purchases drive the gauge; both are cast to int
        // before the percent arithmetic.
        updateProgressView((int) json.purchaseTaskQuantity, (int) json.monthValidPurchaseQuantity, json);

    }

    /**
     * The current animation step; the posted runnables read and increment this field, so it is
     * reset at the start of each animation.
     */
    protected int progress = 0;
    /**
     * Base delay unit in milliseconds, scaled by square-root differences to give the length of
     * each animation step.
     */
    protected float progressTimeAvg = 0;

    private void updateProgressView(int totalCount, int nowCount, GsonPointIndexBean json) {
        progress = 0;
        int finalPercent;
        // Also covers a task size of zero whenever nowCount is not negative, so the division below
        // never sees a zero totalCount. For example, totalCount 40 and nowCount 10 give 25
        // percent.
        if (nowCount >= totalCount) {
            finalPercent = 100;
        } else {
            finalPercent = nowCount * 100 / totalCount;
        }
        float totalTime = 1000;
        // For a percent of 0 or 1, finalPercent / 2 is 0, so the easing loop would leave t1 at 0.
        // This branch instead draws the final state directly, without stepping.
        if (finalPercent <= 1) {
            Handler mHandler = new Handler();
            Runnable mTimer = new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(() -> {
                            setBuyProgress(finalPercent);
                            setBuyProgressCountTextView(finalPercent, nowCount, View.VISIBLE);
                            setMessionFinishHintVisiable(json);
                    });
                    mHandler.post(this);
                }
            };
            mHandler.postDelayed(mTimer, 1000);

        } else {

            // 前半段逐步加速、后半段逐步减速，按平方根差分配每一步的延时
            float t1 = 0;
            // The sum telescopes to sqrt(finalPercent / 2). For finalPercent 50 it gives t1 = 5,
            // so progressTimeAvg = 500 / 5 = 100 and the first half of the steps lasts about 500
            // ms in total.
            for (int i = 1; i <= finalPercent / 2; i++) {
                t1 += Math.sqrt(i) - Math.sqrt(i - 1);
            }
            progressTimeAvg = (totalTime / 2) / t1;
            LogUtils.e("" + progressTimeAvg);
            Handler mHandler = new Handler();
            Runnable mTimer = new Runnable() {
                @Override
                public void run() {
                    progress++;
                    if (progress < finalPercent) {
                        runOnUiThread(() ->{
                                // The lambda reads the progress field when it runs, not the value
                                // it had when the lambda was posted.
                                setBuyProgress(progress);
                        });

                        // First half: the delay is progressTimeAvg * (sqrt(p) - sqrt(p-1)), which
                        // shrinks as p grows. With avg 100, step 1 waits 100 ms and step 24 waits
                        // about 10 ms.
                        if (progress < finalPercent / 2) {
                            LogUtils.e(String.valueOf(progressTimeAvg * (Math.sqrt(progress) - Math.sqrt(progress - 1))));
                            mHandler.postDelayed(this, (long) (progressTimeAvg * (Math.sqrt(progress) - Math.sqrt(progress - 1))));
                        } else {
                            // Second half: the same differences are taken counting back from
                            // finalPercent, so delays grow again. With finalPercent 50, step 49
                            // waits 100 * (sqrt2 - 1), about 41 ms.
                            LogUtils.e(String.valueOf(progressTimeAvg * (Math.sqrt(finalPercent - progress + 1) - Math.sqrt(finalPercent - progress))));
                            mHandler.postDelayed(this, (long) (progressTimeAvg * (Math.sqrt(finalPercent - progress + 1) - Math.sqrt(finalPercent - progress))));
                        }
                    } else if (progress == finalPercent) {
                        runOnUiThread(() -> {
                                setBuyProgress(progress);
                                setBuyProgressCountTextView(progress, nowCount, View.VISIBLE);
                                setMessionFinishHintVisiable(json);
                        });
                    }
                }
            };
            // The first step starts 250 ms after the data arrives.
            mHandler.postDelayed(mTimer, 500/2);
        }
    }

    /**
     * Maps percent 0–100 onto 0–180 degrees of the half circle at 1.8 degrees per percent; for
     * example, 50 percent gives 90 degrees, and anything at or above 100 is capped at 180.
     */
    public void setBuyProgress(int progress) {
        arc_progressbar.setProgress(progress);
        // The pivot is the arrow's right edge at half its height, so the arrow swings around that
        // end like a needle.
        progressArrow.setPivotX(progressArrow.getWidth());
        progressArrow.setPivotY(progressArrow.getHeight() / 2);

        float roundP = progress * 1.8 >= 180 ? 180 : (float) (progress * 1.8);
        progressArrow.setRotation(roundP);
        // At a full 180 degrees the arrow is hidden.
        if (roundP < 180) {
            progressArrow.setVisibility(View.VISIBLE);
        } else {
            progressArrow.setVisibility(View.INVISIBLE);
        }
    }

    public void setBuyProgressCountTextView(int progress, int nowCount, int Visiablity) {
        purchaseCountTextView.setVisibility(Visiablity);
        purchaseCountTextView.setText(nowCount + "");
        float roundP = progress * 1.8 >= 180 ? 180 : (float) (progress * 1.8);

        int length = String.valueOf(nowCount).length();
        // The label is 18 dp wide per digit and 24 dp high, so a three-digit count gets 54 dp.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DensityUtil.dip2px(this, length * 18), DensityUtil.dip2px(this, 24));
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        purchaseCountTextView.setLayoutParams(lp);
        // Shifts the gauge angle into -180..0 degrees, so cos and sin below trace the upper half
        // circle from the left end to the right end. The label is anchored at bottom-centre, and a
        // negative sin moves it upward.
        float angleDeg = roundP - 180;
        purchaseCountTextView.setVisibility(View.VISIBLE);
        // The orbit radius is 0.3 times the getXPixels value, plus 6 dp per digit so that longer
        // numbers sit further out. At 50 percent the angle is -90, which gives x 0 and y -radius,
        // straight above the anchor.
        float radius = (float) (com.jalnetro.market.common.utils.DensityUtils.getXPixels(this) * 0.3 + DensityUtils.dp2px(IntegralAndRebateActivity.this, length * 6));

        purchaseCountTextView.setTranslationX((float) Math.cos(Math.toRadians(angleDeg)) * radius);
        purchaseCountTextView.setTranslationY((float) Math.sin(Math.toRadians(angleDeg)) * radius);

        if (Visiablity == View.VISIBLE) {
            // Removing before adding keeps the label attached exactly once, even when this method
            // runs again on a refresh.
            progressBarFrameLayout.removeView(purchaseCountTextView);
            progressBarFrameLayout.addView(purchaseCountTextView);
        } else
            progressBarFrameLayout.removeView(purchaseCountTextView);
    }

    public void setMessionFinishHintVisiable(GsonPointIndexBean json) {
        if (json.purchaseTaskQuantity <= json.purchaseQuantity) {
            finish_mession_hint_tv.setVisibility(View.INVISIBLE);
        } else {
            finish_mession_hint_tv.setVisibility(View.INVISIBLE);
        }
    }
}
