/*
 * Binds special-price tire offers into list rows and runs a live countdown on each time-limited
 * row. getView picks a row state from the item's begin and end dates, compared against local time
 * shifted by timeDifferenceBetweenServerAndLocal, and from manufacturer and store stock.
 * writeOver, writeDoing or writeWaitingForStart then paint the button, title and countdown digits.
 * Two CountDownTask instances tick the row views each second, one for rows not yet started and one
 * for running rows; notifyDataSetChanged replaces both before rebinding, and cancelTaskTimer stops
 * them. Subclasses supply count, the items, the server time offset and refreshData.
 */
package com.jalnetro.market.view.tire.specialprice.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.RemindDateUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.tire.specialprice.bean.GsonSpecialPriceTireListBean;
import com.jalnetro.market.view.tire.specialprice.bean.GsonUniversalSpecialPriceTireItemInfoBean;
import com.jalnetro.market.view.tire.specialprice.bean.SpecialPriceTireActivityTypeEnum;
import com.jalnetro.market.view.tire.specialprice.controller.SpecialPriceTireListController;

import io.github.erehmi.countdown.CountDownTask;
import io.github.erehmi.countdown.CountDownTimers;

import java.util.Date;

public abstract class SpecialPriceTireListAdapter extends BaseAdapter {

    private static final String TAG = "SpecialPriceTireListAdapter";
    private LayoutInflater mLayoutInflater;
    protected SpecialPriceTireListController mController;
    protected int count;
    private int orangeColor;
    private int colorName;
    private int colorSubTitle;
    //当前服务器时间与本地时间时间差
    protected long timeDifferenceBetweenServerAndLocal;

    /**
     * Ticks rows whose sale has not begun; when it finishes, the row is handed over to
     * mCountDownTaskDoing.
     */
    private CountDownTask mCountDownTaskWaiting;
    /**
     * Ticks rows whose sale is running until endDate; when it finishes, the row is painted as
     * over.
     */
    private CountDownTask mCountDownTaskDoing;

    /**
     * The three colours are resolved once: orange for the waiting button text, colorName and
     * colorSubTitle for the name and subtitle.
     */
    public SpecialPriceTireListAdapter(SpecialPriceTireListController controller) {
        if (controller == null) {
            return;
        }
        mController = controller;
        mLayoutInflater = LayoutInflater.from(mController);
        orangeColor = mController.getResources().getColor(R.color.app_text_color_fd8a19);
        colorName = mController.getResources().getColor(R.color.app_text_color_333333);
        colorSubTitle = mController.getResources().getColor(R.color.red);
    }

    public abstract void refreshData();

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void notifyDataSetChanged() {

        // The old tasks are cancelled before rebinding because their timers are tied to row views
        // that may now show another item.
        if (mCountDownTaskWaiting != null) {
            mCountDownTaskWaiting.cancel();
            mCountDownTaskWaiting = null;
        }
        if (mCountDownTaskDoing != null) {
            mCountDownTaskDoing.cancel();
            mCountDownTaskDoing = null;
        }

        // Both tasks are created before super.notifyDataSetChanged, so startCountDown, which does
        // nothing while a task is null, finds them ready during the rebind.
        mCountDownTaskWaiting = CountDownTask.create();
        mCountDownTaskDoing = CountDownTask.create();

        LogUtils.d("notifyDataSetChanged");
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public abstract GsonUniversalSpecialPriceTireItemInfoBean getItem(int position);

    protected abstract GsonSpecialPriceTireListBean getEntry(int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GsonUniversalSpecialPriceTireItemInfoBean mBean = getItem(position);
        View rootView;
        ViewHolder holder;
        if (convertView == null) {
            rootView = mLayoutInflater.inflate(R.layout.item_special_price_tire, parent, false);
            holder = new ViewHolder();
            holder.initView(rootView);
            rootView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            rootView = convertView;
        }

        // The listener is set on every bind, so a recycled row always opens the item it now shows.
        // The server offset is copied onto the bean so the detail screen uses the same clock.
        rootView.setOnClickListener(v -> {
            if (mController == null) {
                return;
            }
            mBean.timeDifferenceBetweenServerAndLocal = timeDifferenceBetweenServerAndLocal;
            mController.goToTireDetail(mBean);
        });

        Glide.with(mController)
                .load(StringUtils.smallImageUrl(mBean.image))
                .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_tires_default_logo))
                .into(holder.imageView);

        // The activity tag picks the badge image and the price line. Name and subtitle share one
        // TextView, at text sizes 15 and 14.
        SpecialPriceTireActivityTypeEnum.setImage(mBean.activeTag, holder.activityTypeImageView);
        SpecialPriceTireActivityTypeEnum.setNameAndSubTitle(mBean.name, mBean.subtitle,
                holder.tireNameTextView, 15, 14, colorName, colorSubTitle);
        holder.tireSalePriceText.setText(SpecialPriceTireActivityTypeEnum.getStatusIntro(mBean.activeTag, mBean.salePrice));
        holder.tireSellPriceText.setText("建议零售价" + StringUtils.getFormattedNumberValue(mBean.sellPrice, 2, false) + "元");

        //缺失的开始/结束时间按0处理
        if (mBean.beginDate == null) {
            // An item missing a date gets the epoch, so a time-limited item with no endDate counts
            // as already ended.
            mBean.beginDate = new Date(0);
        }
        if (mBean.endDate == null) {
            mBean.endDate = new Date(0);
        }

        // Server time is local time plus the offset. Example: local 1,000,000 ms with offset 5,000
        // gives 1,005,000, and an endDate at or before that ends the row at once.
        if (mBean.isLimitTime) {
            holder.countDownLayout.setVisibility(View.VISIBLE);
            //如果已结束
            if (mBean.endDate.getTime() <= (System.currentTimeMillis() + timeDifferenceBetweenServerAndLocal)) {
                // An ended row returns before the stock checks, so it stays in the over state
                // whatever its stock is.
                writeOver(mBean, rootView);
                return rootView;
            }
            //如果未开始
            if (mBean.beginDate.getTime() > (System.currentTimeMillis() + timeDifferenceBetweenServerAndLocal)) {
                // isWaiting is stored on the holder because writeState, which runs after the stock
                // checks, uses it to choose the waiting or running look.
                startCountDown(position, rootView, true);
                holder.isWaiting = true;
            } else {
                holder.isWaiting = false;
                //如果已开始
                startCountDown(position, rootView, false);
            }
        } else {
            holder.isWaiting = false;
            // Any timer still attached to this recycled view from an earlier time-limited item is
            // cancelled here; otherwise that timer would keep rewriting the digits.
            removeViewInTask(rootView);
            holder.countDownLayout.setVisibility(View.INVISIBLE);
        }

        //厂商未限制库存
        if (!mBean.stock.isLimitNumber) {
            // With unlimited manufacturer stock, the row is over only when the store stock is
            // limited and below 1; otherwise the remaining label is hidden.
            if (mBean.storeStock.isLimitNumber && mBean.storeStock.totalCanBuyCount < 1) {
                holder.residualCountTextView.setVisibility(View.VISIBLE);
                writeOver(mBean, rootView);
                return rootView;
            }
            holder.residualCountTextView.setVisibility(View.INVISIBLE);
            writeState(holder.isWaiting, mBean, rootView);
            return rootView;
        }
        //厂商限制库存
        holder.residualCountTextView.setVisibility(View.VISIBLE);
        // A manufacturer total below 1 ends the row even when the store still has stock.
        if (mBean.stock.totalCanBuyCount < 1) {
            writeOver(mBean, rootView);
            return rootView;
        }
        //门店未限制库存
        if (!mBean.storeStock.isLimitNumber) {
            // The remaining label always shows the manufacturer's totalCanBuyCount; the store
            // count only decides whether the row is over.
            holder.residualCountTextView.setText("剩余：" + mBean.stock.totalCanBuyCount + "条");
            writeState(holder.isWaiting, mBean, rootView);
            return rootView;
        }
        //门店限制库存
        if (mBean.storeStock.totalCanBuyCount < 1) {
            // Store stock at 0 ends the row even when the manufacturer still has units.
            holder.residualCountTextView.setText("剩余：0条");
            writeOver(mBean, rootView);
            return rootView;
        }
        holder.residualCountTextView.setText("剩余：" + mBean.stock.totalCanBuyCount + "条");
        writeState(holder.isWaiting, mBean, rootView);
        return rootView;
    }

    /**
     * Last painting step for a row that is neither ended nor sold out; the flag is
     * holder.isWaiting as set by the date checks in getView.
     */
    private void writeState(boolean isWaiting, GsonUniversalSpecialPriceTireItemInfoBean mBean, View view) {
        if (isWaiting) {
            writeWaitingForStart(mBean, view);
        } else {
            writeDoing(mBean, view);
        }
    }

    /**
     * The view is detached from both timers first, so no pending tick overwrites the zeroed
     * digits. The method also sets the remaining label to 0 and shows the countdown area, even for
     * items without a time limit.
     */
    private void writeOver(GsonUniversalSpecialPriceTireItemInfoBean mBean, View view) {
        removeViewInTask(view);
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.countDownTitleTextView.setText("抢购倒计时");
        viewHolder.button.setBackgroundResource(R.drawable.activity_special_price_tire_list_button_background_over);
        viewHolder.button.setText("来晚了");
        viewHolder.button.setTextColor(Color.WHITE);
        viewHolder.countDownLayout.setVisibility(View.VISIBLE);

        viewHolder.residualCountTextView.setText("剩余：0条");
        writeCountDown(0, view);
    }

    /**
     * Paints the running state. The countdown area is hidden when the item has no time limit;
     * otherwise it shows the seconds left until endDate, which the doing task then keeps updating.
     */
    private void writeDoing(GsonUniversalSpecialPriceTireItemInfoBean mBean, View view) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.button.setBackgroundResource(R.drawable.activity_special_price_tire_list_button_background_doing);
        viewHolder.button.setText("去抢");
        viewHolder.button.setTextColor(Color.WHITE);
        viewHolder.countDownTitleTextView.setText("抢购倒计时");

        if (mBean.endDate == null || !mBean.isLimitTime) {
            viewHolder.countDownLayout.setVisibility(View.INVISIBLE);
            return;
        }
        viewHolder.countDownLayout.setVisibility(View.VISIBLE);

        // The absolute gap in ms is divided by 1000 and cut to an int. Example: an endDate 90,500
        // ms after server now gives 90 seconds.
        int endSeconds = (int) (Math.abs((mBean.endDate.getTime()) - (System.currentTimeMillis() + timeDifferenceBetweenServerAndLocal)) / 1000);
        writeCountDown(endSeconds, view);
    }

    /**
     * Paints the not-yet-started state with orange button text and the seconds left until
     * beginDate, computed the same way as in writeDoing.
     */
    private void writeWaitingForStart(GsonUniversalSpecialPriceTireItemInfoBean mBean, View view) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.button.setBackgroundResource(R.drawable.activity_special_price_tire_list_button_background_waiting);
        viewHolder.button.setText("即将开始");
        viewHolder.button.setTextColor(orangeColor);
        viewHolder.countDownTitleTextView.setText("开始倒计时");
        int beginSeconds = (int) (Math.abs((mBean.beginDate.getTime()) - (System.currentTimeMillis() + timeDifferenceBetweenServerAndLocal)) / 1000);
        writeCountDown(beginSeconds, view);
    }

    /**
     * Splits whole seconds into day, hour, minute and second fields. Example: 90,061 s gives 1
     * day, 1 h, 1 min and 1 s, and 0 shows all zeros. Hours wrap at 24 because whole days go to
     * the day field.
     */
    private void writeCountDown(int totalSeconds, View view) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        int second = totalSeconds % 60;
        int minute = (totalSeconds / 60) % 60;
        int hour = (totalSeconds / 3600) % 24;
        int day = totalSeconds / 86400;

        viewHolder.countDownDayTextView.setText(getTime(day));
        viewHolder.countDownHourTextView.setText(getTime(hour));
        viewHolder.countDownMinuteTextView.setText(getTime(minute));
        viewHolder.countDownSecondTextView.setText(getTime(second));
    }

    /**
     * Attaches rootView to the task that matches its state, after cancelling the other task for
     * this view so only one timer drives it. Deadlines move from server wall-clock time to the
     * elapsedRealtime base the task uses; example: a beginDate 30,000 ms after server now becomes
     * elapsedRealtime() + 30,000. Nothing starts while the needed task is null, as after
     * cancelTaskTimer until notifyDataSetChanged creates new tasks.
     */
    private void startCountDown(int position, View rootView, boolean isWaiting) {
        // The bean is fetched again by position and captured for the listener callbacks.
        final GsonUniversalSpecialPriceTireItemInfoBean mBean = getItem(position);
        long millisInFuture;
        if ((mCountDownTaskWaiting != null) && isWaiting) {
            if (mCountDownTaskDoing != null) {
                mCountDownTaskDoing.cancel(rootView);
            }
            millisInFuture = mBean.beginDate.getTime() - (System.currentTimeMillis() + timeDifferenceBetweenServerAndLocal);
            millisInFuture = CountDownTask.elapsedRealtime() + millisInFuture;
            LogUtils.d("Not.Start.Time=>" + millisInFuture);
            mCountDownTaskWaiting.until(rootView, false, millisInFuture, 1000, new CountDownTimers.OnCountDownListener() {
                @Override
                public void onTick(View view, long millisUntilFinished) {
                    LogUtils.d("Waiting.Server.Time=>" + RemindDateUtils.unixStampToDate((System.currentTimeMillis() + timeDifferenceBetweenServerAndLocal), "yyyy-MM-dd HH:mm:ss"));
                    LogUtils.d("Waiting.OnTick.Position=>" + position + "|" + millisUntilFinished);
                    // Ticks come every 1000 ms, and the remaining ms are floored to whole seconds
                    // for display.
                    writeCountDown((int) (millisUntilFinished / 1000), view);
                }

                @Override
                public void onFinish(View view) {
                    // When the start time arrives, the row switches to the running look and, if an
                    // endDate is present, chains into the doing countdown for the same view.
                    writeDoing(mBean, rootView);
                    ViewHolder viewHolder = (ViewHolder) view.getTag();

                    if (mBean.endDate == null) {
                        viewHolder.countDownLayout.setVisibility(View.INVISIBLE);
                    } else {
                        viewHolder.countDownLayout.setVisibility(View.VISIBLE);
                        startCountDown(position, view, false);
                    }
                }
            });
            return;
        }
        if ((mCountDownTaskDoing != null) && !isWaiting) {
            if (mCountDownTaskWaiting != null) {
                mCountDownTaskWaiting.cancel(rootView);
            }
            millisInFuture = mBean.endDate.getTime() - (System.currentTimeMillis() + timeDifferenceBetweenServerAndLocal);
            millisInFuture = CountDownTask.elapsedRealtime() + millisInFuture;
            LogUtils.d("Now.Doing.Time=>" + millisInFuture);
            mCountDownTaskDoing.until(rootView, true, millisInFuture, 1000, new CountDownTimers.OnCountDownListener() {
                @Override
                public void onTick(View view, long millisUntilFinished) {
                    LogUtils.d("Doing.Server.Time=>" + RemindDateUtils.unixStampToDate((System.currentTimeMillis() + timeDifferenceBetweenServerAndLocal), "yyyy-MM-dd HH:mm:ss"));
                    LogUtils.d("Doing.OnTick.Position=>" + position + "|" + millisUntilFinished);
                    writeCountDown((int) (millisUntilFinished / 1000), view);
                }

                @Override
                public void onFinish(View view) {
                    LogUtils.d("Doing.OnFinish.Position=>" + position);
                    // Reaching endDate paints the row as over, and writeOver also detaches the row
                    // from both tasks.
                    writeOver(mBean, view);
                }
            });
        }
    }

    /**
     * Only this view's countdown is cancelled in each task, so the other rows keep ticking.
     */
    private void removeViewInTask(View view) {
        if (mCountDownTaskDoing != null) {
            mCountDownTaskDoing.cancel(view);
        }
        if (mCountDownTaskWaiting != null) {
            mCountDownTaskWaiting.cancel(view);
        }
    }

    /**
     * One-digit values get a space on each side: 5 becomes " 5 ", while 12 stays "12".
     */
    private String getTime(int timeText) {
        int lengthText = String.valueOf(timeText).length();
        if (lengthText == 1) {
            return " " + timeText + " ";
        }
        return timeText + "";
    }

    /**
     * Stops and drops both tasks; countdowns start again only after notifyDataSetChanged creates
     * new ones.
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

    class ViewHolder {
        View rootView;
        View countDownLayout;

        ImageView imageView;
        ImageView activityTypeImageView;

        TextView tireNameTextView;
        TextView tireSalePriceText;
        TextView tireSellPriceText;

        TextView countDownTitleTextView;
        TextView countDownDayTextView;
        TextView countDownHourTextView;
        TextView countDownMinuteTextView;
        TextView countDownSecondTextView;

        TextView residualCountTextView;

        TextView button;
        //是否为待开始的状态
        boolean isWaiting;

        public void initView(View view) {
            rootView = view;
            countDownLayout = rootView.findViewById(R.id.countDownLayout);
            imageView = (ImageView) rootView.findViewById(R.id.imageView);
            activityTypeImageView = (ImageView) rootView.findViewById(R.id.activity_type_iv);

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
}
