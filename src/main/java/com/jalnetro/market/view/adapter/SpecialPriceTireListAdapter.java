/*
 * Backs a list of special-price tire offers: each row shows an image, name, prices, a
 * remaining-stock count and a button whose look reflects the sale state. For time-limited offers,
 * getView compares the begin and end dates with server time (local clock plus
 * timeDifferenceBetweenServerAndLocal) and starts a per-row countdown. The stock checks that
 * follow can still force the row into the ended state. Two CountDownTask instances, one for rows
 * waiting to start and one for rows on sale, are keyed by row view; notifyDataSetChanged replaces
 * both, and cancelTaskTimer stops and drops them. When a waiting countdown finishes, its row is
 * redrawn as on sale and a countdown to the end date starts.
 */
package com.jalnetro.market.view.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonSpecialPriceTireListBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonUniversalSpecialPriceTireItemInfoBean;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.RemindDateUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.SpecialPriceTireListController;

import io.github.erehmi.countdown.CountDownTask;
import io.github.erehmi.countdown.CountDownTimers;

public abstract class SpecialPriceTireListAdapter extends BaseAdapter {

    private static final String TAG = SpecialPriceTireListAdapter.class.getSimpleName();
    /**
     * 整体数据条数
     */
    protected int count;
    /**
     * 服务器与本地的时间差
     */
    protected long timeDifferenceBetweenServerAndLocal;

    /**
     * Owning screen, used as the Context for inflation, colours and Glide, and told about row
     * taps; with a null constructor argument it and the inflater both stay null.
     */
    protected SpecialPriceTireListController mController;
    private LayoutInflater mLayoutInflater;

    /**
     * Resolved once in the constructor; used as the button text colour only for rows waiting to
     * start.
     */
    private int orangeColor;

    /**
     * Holds countdowns to beginDate for rows not yet on sale; a row's view is cancelled here
     * whenever it moves to another state.
     */
    private CountDownTask mCountDownTaskWaiting;
    /**
     * Holds countdowns to endDate for rows currently on sale.
     */
    private CountDownTask mCountDownTaskDoing;

    /**
     * With a null controller no field is set, so getView cannot inflate rows.
     */
    public SpecialPriceTireListAdapter(SpecialPriceTireListController controller) {
        if (controller != null) {
            mController = controller;
            mLayoutInflater = LayoutInflater.from(controller);
            orangeColor = controller.getResources().getColor(R.color.app_text_color_fd8a19);
        }
    }

    /**
     * Cancels every pending countdown and creates fresh tasks before the list redraws, so each
     * visible row registers a new timer in getView instead of ticking against old data. Until this
     * runs after cancelTaskTimer, both tasks are null and startCountDown does nothing.
     */
    @Override
    public void notifyDataSetChanged() {
        if (mCountDownTaskWaiting != null) {
            mCountDownTaskWaiting.cancel();
            mCountDownTaskWaiting = null;
        }
        if (mCountDownTaskDoing != null) {
            mCountDownTaskDoing.cancel();
            mCountDownTaskDoing = null;
        }

        mCountDownTaskWaiting = CountDownTask.create();
        mCountDownTaskDoing = CountDownTask.create();
        LogUtils.e("notifyDataSetChanged");
        super.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // Set by subclasses when data loads; the adapter never changes it itself.
        return count;
    }

    @Override
    public abstract GsonUniversalSpecialPriceTireItemInfoBean getItem(int position);

    @Override
    public long getItemId(int position) {
        // Rows do not have distinct ids; every row reports 0.
        return 0;
    }

    /**
     * Binds one row in three passes: static fields, then the time state (ended, waiting or on
     * sale), then stock, which may override the time state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        //Entry
        final GsonUniversalSpecialPriceTireItemInfoBean item = getItem(position);

        //ViewHolder
        ViewHolder mHolder;
        // A new row gets a ViewHolder as its tag; every write method later reads the holder back
        // from that tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_special_price_tire, parent, false);
            mHolder = new ViewHolder();
            mHolder.initView(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        //SetListener
        convertView.setOnClickListener(v -> {
            // The server offset is copied onto the item just before navigation, so the detail
            // screen sees the same server clock.
            if (mController != null) {
                item.timeDifferenceBetweenServerAndLocal = timeDifferenceBetweenServerAndLocal;
                mController.goToTireDetail(item);
            }
        });

        //SetEntry
        Glide.with(mController)
                .load(StringUtils.smallImageUrl(item.image))
                .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_tires_default_logo))
                .into(mHolder.imageView);
        mHolder.tireNameTextView.setText(StringUtils.nullStrToEmpty(item.name));
        mHolder.tireSalePriceText.setText(StringUtils.getFormattedNumberValue(item.salePrice, 2, false) + "元");
        mHolder.tireSellPriceText.setText("建议零售价" + StringUtils.getFormattedNumberValue(item.sellPrice, 2, false) + "元");

        //分为3种状态:
        //0: 结束        显示"抢完了"
        //1: 等待开始    显示"即将开始"
        //2: 正在进行     显示"马上抢"
        if (item.isLimitTime) {//限时抢购
            // Time-limited sale, judged by server time: local 10:00:00 with a +30 s difference
            // counts as 10:00:30, so an endDate of 10:00:20 is already over.
            mHolder.countDownLayout.setVisibility(View.VISIBLE);
            //已结束
            if (item.endDate.getTime() <=
                    (System.currentTimeMillis() + timeDifferenceBetweenServerAndLocal)) {
                //移除所有Task
                writeOver(item, convertView);
                // An ended sale returns here and skips the stock checks, because writeOver has
                // already set the ended layout.
                return convertView;
                //等待开始
            } else if (item.beginDate.getTime() > (System.currentTimeMillis()
                    + timeDifferenceBetweenServerAndLocal)) {
                //开始倒计时
                startCountDown(position, convertView, true);
                // The flag is stored after the timer starts; writeState reads it below to choose
                // the layout.
                mHolder.isWaiting = true;
                //正在进行
            } else {
                mHolder.isWaiting = false;
                startCountDown(position, convertView, false);
            }
        } else {//正常出售
            // A row that is not time-limited may be a recycled timed row, so any timer bound to
            // the view is removed and the countdown is hidden.
            mHolder.isWaiting = false;
            removeViewInTask(convertView);
            mHolder.countDownLayout.setVisibility(View.INVISIBLE);
        }

        //商品的本身库存
        if (!item.stock.isLimitNumber) {
            //商铺的库存,结束
            if (item.storeStock.isLimitNumber && item.storeStock.number < 1) {
                // Product stock is unlimited but the store has none left, so the row is shown as
                // ended and writeOver sets the remaining count to 0.
                mHolder.residualCountTextView.setVisibility(View.VISIBLE);
                writeOver(item, convertView);
            } else {
                mHolder.residualCountTextView.setVisibility(View.INVISIBLE);
                //正常显示
                writeState(mHolder.isWaiting, item, convertView);
            }
        } else {//商品限量
            mHolder.residualCountTextView.setVisibility(View.VISIBLE);
            // Limited product stock: the displayed count comes from the product stock, e.g. a
            // stock of 5 shows 剩余：5条 as long as the store stock is unlimited or positive.
            if (item.stock.number < 1) {
                writeOver(item, convertView);
            } else {
                if (!item.storeStock.isLimitNumber) {
                    mHolder.residualCountTextView.setText("剩余：" + item.stock.number + "条");
                    //正常显示
                    writeState(mHolder.isWaiting, item, convertView);
                } else if (item.storeStock.number < 1) {
                    // An exhausted store stock overrides the product stock.
                    mHolder.residualCountTextView.setText("剩余：0条");
                    writeOver(item, convertView);
                } else {
                    mHolder.residualCountTextView.setText("剩余：" + item.stock.number + "条");
                    //正常显示
                    writeState(mHolder.isWaiting, item, convertView);
                }
            }
        }

        return convertView;
    }

    /**
     * Chooses the waiting or on-sale layout from the holder flag; rows that are not time-limited
     * always take the on-sale layout.
     */
    private void writeState(boolean isWaiting, GsonUniversalSpecialPriceTireItemInfoBean item, View convertView) {
        if (isWaiting) {
            writeWaitingForStart(item, convertView);
        } else {
            writeDoing(item, convertView);
        }
    }

    /**
     * Caches a row's child views plus its isWaiting flag. It is stored as the row view's tag, so
     * the write methods only work on views that have passed through getView.
     */
    class ViewHolder {
        boolean isWaiting;
        ImageView imageView;
        TextView tireNameTextView, tireSalePriceText, tireSellPriceText;//细节

        TextView countDownTitleTextView, countDownDayTextView, countDownHourTextView,
                countDownMinuteTextView, countDownSecondTextView, residualCountTextView;

        TextView button;

        View countDownLayout;


        View rootView;

        public void initView(View mView) {
            rootView = mView;
            countDownLayout = rootView.findViewById(R.id.countDownLayout);
            imageView = (ImageView) rootView.findViewById(R.id.imageView);
            tireNameTextView = (TextView) rootView.findViewById(R.id.tire_name_tv);
            tireSalePriceText = (TextView) rootView.findViewById(R.id.tire_sale_price_tv);
            tireSellPriceText = (TextView) rootView.findViewById(R.id.tire_sell_price_tv);

            countDownTitleTextView = (TextView) rootView.findViewById(R.id.count_down_title_tv);
            countDownDayTextView = (TextView) rootView.findViewById(R.id.count_down_day_tv);
            countDownHourTextView = (TextView) rootView.findViewById(R.id.count_down_hour_tv);
            countDownMinuteTextView = (TextView) rootView.findViewById(R.id.count_down_minute_tv);
            countDownSecondTextView = (TextView) rootView.findViewById(R.id.count_down_second_tv);
            residualCountTextView = (TextView) rootView.findViewById(R.id.residual_count_tv);
            button = (TextView) rootView.findViewById(R.id.button);
        }
    }

    /**
     * 拼装活动结束状态
     */
    private void writeOver(GsonUniversalSpecialPriceTireItemInfoBean item, View convertView) {
        // Unbinds the view from both timers first, so no later tick overwrites the ended display
        // with a nonzero countdown.
        removeViewInTask(convertView);

        ViewHolder mHolder = (ViewHolder) convertView.getTag();
        //CountDownTitleTextView
        mHolder.countDownTitleTextView.setText("抢购倒计时");
        //Button
        mHolder.button.setBackgroundResource(R.drawable.activity_special_price_tire_list_button_background_over);
        mHolder.button.setText("抢完了");
        mHolder.button.setTextColor(Color.WHITE);

        //CountDownLayout
        mHolder.countDownLayout.setVisibility(View.VISIBLE);
        // The remaining count is forced to 0 whatever the stock numbers say.
        mHolder.residualCountTextView.setText("剩余：0条");

        //CountDown
        writeCountDown(0, convertView);
    }

    /**
     * 拼装正在进行
     */
    private void writeDoing(GsonUniversalSpecialPriceTireItemInfoBean item, View convertView) {
        // Draws the on-sale state and a static snapshot of the time left; the live countdown comes
        // from startCountDown.
        ViewHolder mHolder = (ViewHolder) convertView.getTag();
        //Button
        mHolder.button.setBackgroundResource(R.drawable.activity_special_price_tire_list_button_background_doing);
        mHolder.button.setText("马上抢");
        mHolder.button.setTextColor(Color.WHITE);
        //CountDownTitleTextView
        mHolder.countDownTitleTextView.setText("抢购倒计时");

        // Sales without an end date hide the countdown instead of reading a null date.
        if (item.endDate == null) {
            mHolder.countDownLayout.setVisibility(View.INVISIBLE);
        } else {
            mHolder.countDownLayout.setVisibility(View.VISIBLE);
            //CountDown
            int second = (int) (Math.abs(item.endDate.getTime() - (System.currentTimeMillis()
                    + timeDifferenceBetweenServerAndLocal))/1000);
            // Whole seconds until endDate in server time, truncated; Math.abs turns a passed end
            // date into elapsed time rather than a negative value. For example, 90 500 ms left
            // gives 90.
            writeCountDown(second, convertView);
        }


    }

    /**
     * 拼装等待开始状态
     */
    private void writeWaitingForStart(GsonUniversalSpecialPriceTireItemInfoBean item, View convertView) {
        ViewHolder mHolder = (ViewHolder) convertView.getTag();

        //Button
        mHolder.button.setBackgroundResource(R.drawable.activity_special_price_tire_list_button_background_waiting);
        mHolder.button.setText("即将开始");
        mHolder.button.setTextColor(orangeColor);
        //CountDownTitleTextView
        mHolder.countDownTitleTextView.setText("开始倒计时");

        // Whole seconds until beginDate in server time, truncated by integer division and kept
        // non-negative by Math.abs.
        int second = (int) (Math.abs(item.beginDate.getTime() - (System.currentTimeMillis()
                + timeDifferenceBetweenServerAndLocal))/1000);

        //CountDown
        writeCountDown(second, convertView);
    }

    /**
     * 按天、时、分、秒写入倒计时
     */
    private void writeCountDown(int seconds, View convertView) {

        ViewHolder mHolder = (ViewHolder) convertView.getTag();

        // Splits a second count into day, hour, minute and second fields; e.g. 90061 gives 1 day,
        // 1 hour, 1 minute, 1 second. Days are not capped.
        int second = seconds % 60;
        int minute = seconds / 60 % 60;
        int hour = seconds / 3600 % 24;
        int day = seconds / (3600 * 24);

        mHolder.countDownDayTextView.setText(getTime(day));
        mHolder.countDownHourTextView.setText(getTime(hour));
        mHolder.countDownMinuteTextView.setText(getTime(minute));
        mHolder.countDownSecondTextView.setText(getTime(second));
    }

    /**
     * Binds the row view to the task for its state, after first cancelling it in the other task.
     * Nothing happens when the matching task is null.
     */
    private void startCountDown(final int position, final View convertView,
                                final boolean isWaiting) {
        final GsonUniversalSpecialPriceTireItemInfoBean item = getItem(position);
        if (mCountDownTaskWaiting != null && isWaiting) {//等待开始
            //移除正在进行的
            if (mCountDownTaskDoing != null) {
                mCountDownTaskDoing.cancel(convertView);
            }
            // until takes a target on the CountDownTask.elapsedRealtime clock, so the server-time
            // gap is added to that clock's current reading. For example, a start 60 000 ms ahead
            // with elapsedRealtime at 5 000 000 gives 5 060 000.
            long millis = item.beginDate.getTime() -
                    (System.currentTimeMillis() + timeDifferenceBetweenServerAndLocal) +
                            CountDownTask.elapsedRealtime();
            LogUtils.e("Not.Start.Time=>" + millis);
            mCountDownTaskWaiting.until(convertView, false, millis, 1000, new CountDownTimers.OnCountDownListener() {

                @Override
                public void onTick(View v, long millisUntilFinished) {
                    LogUtils.e("Waiting.Server.Time=>" + RemindDateUtils.unixStampToDate(System.currentTimeMillis()
                            + timeDifferenceBetweenServerAndLocal, "yyyy-MM-dd HH:mm:ss"));
                    LogUtils.e("Waiting.OnTick.Position=>" + position + "|" +
                            millisUntilFinished);

                    // Writes into the view the task passes in, which is the row view bound to this
                    // timer.
                    writeCountDown((int) (millisUntilFinished / 1000), v);
                }

                @Override
                public void onFinish(View v) {
                    //当等待时间结束,这时直接拼装正在进行的Item
                    writeDoing(item, convertView);
                    // onFinish redraws the row as on sale, then starts a countdown to the end date
                    // if there is one.
                    ViewHolder mHolder = (ViewHolder) v.getTag();

                    //当开始一个新的正在进行定时器的时候,检查结束时间是否存在
                    if (item.endDate == null) {
                        mHolder.countDownLayout.setVisibility(View.INVISIBLE);
                    } else {
                        mHolder.countDownLayout.setVisibility(View.VISIBLE);
                        // Passing !isWaiting, which is false here, re-enters this method in its
                        // on-sale branch; that branch cancels the waiting timer for the view and
                        // counts down to endDate.
                        startCountDown(position, v, !isWaiting);
                    }
                }
            });
        } else if (mCountDownTaskDoing != null && !isWaiting) {
            if (mCountDownTaskWaiting != null) {
                mCountDownTaskWaiting.cancel(convertView);
            }
            // Same conversion to the elapsedRealtime clock as the waiting branch, using endDate.
            long millis = item.endDate.getTime() -
                    (System.currentTimeMillis() + timeDifferenceBetweenServerAndLocal) +
                            CountDownTask.elapsedRealtime();
            LogUtils.e("Now.Doing.Time=>" + millis);
            mCountDownTaskDoing.until(convertView, true, millis, 1000, new CountDownTimers.OnCountDownListener() {

                @Override
                public void onTick(View v, long millisUntilFinished) {
                    LogUtils.e("Doing.Server.Time=>" + RemindDateUtils.unixStampToDate(System.currentTimeMillis()
                            + timeDifferenceBetweenServerAndLocal, "yyyy-MM-dd HH:mm:ss"));
                    LogUtils.e("Doing.OnTick.Position=>" + position + "|" +
                            millisUntilFinished);

                    writeCountDown((int) (millisUntilFinished / 1000), v);
                }

                @Override
                public void onFinish(View v) {
                    // When the sale ends, the row switches to the ended state in place, zeroing
                    // the countdown.
                    LogUtils.e("Doing.OnFinish.Position=>" + position);
                    //回调函数的view为当前的item,注意,当正在使用的时候,滑动时item一直在变化的问题
                    writeOver(item, v);
                }
            });
        }
    }

    /**
     * Unbinds one row view from both tasks; each cancel is skipped when its task is null, as after
     * cancelTaskTimer.
     */
    private void removeViewInTask(final View v) {
        if (mCountDownTaskDoing != null) {
            mCountDownTaskDoing.cancel(v);
        }

        if (mCountDownTaskWaiting != null) {
            mCountDownTaskWaiting.cancel(v);
        }
    }


    /**
     * Pads one-digit values with a space on each side, so 5 becomes " 5 " and 12 stays "12"; a
     * negative one-digit number has length 2 and is not padded.
     */
    private String getTime(int number) {

        String tvStr = "";

        if (String.valueOf(number).length() == 1) {

            tvStr = " " + number + " ";

        } else {

            tvStr = number + "";

        }

        return tvStr;
    }

    protected abstract GsonSpecialPriceTireListBean getEntry(int position);

    public abstract void refreshData();

    /**
     * Stops every countdown and leaves both tasks null, so no timers start again until
     * notifyDataSetChanged creates new tasks.
     */
    public void cancelTaskTimer() {
        if (mCountDownTaskWaiting != null) {
            mCountDownTaskWaiting.cancel();
            mCountDownTaskWaiting = null;
        }
        if (mCountDownTaskDoing != null) {
            mCountDownTaskDoing.cancel();
            mCountDownTaskDoing = null;
        }
    }
}
