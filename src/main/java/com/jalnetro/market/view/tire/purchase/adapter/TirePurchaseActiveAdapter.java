/*
 * Renders a list of timed promotions as a stack of inflated views inside a
 * MyLLAddViewOnLayoutView, calling BaseAdapter's getView itself rather than backing a ListView.
 * init records the offset between server and device clocks, stores the items and calls
 * notifyDataSetChanged, which drops ended items and recreates the two CountDownTask instances
 * before init builds one view per remaining item. getView uses server-adjusted time to decide
 * whether an item is still waiting to start or already running, then hands the view to
 * startCountDown. startCountDown ticks once a second and chains the waiting countdown into the
 * running one. Both countdown tasks are shared by every item view and are cancelled whenever the
 * data is refreshed.
 */
package com.jalnetro.market.view.tire.purchase.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.view.tire.purchase.bean.GsonTireActiveBean;
import com.jalnetro.market.view.tire.purchase.bean.GsonTireActiveBean.Active;
import com.jalnetro.market.view.tire.purchase.controller.TirePurchaseProductViewFragmentController;

import io.github.erehmi.countdown.CountDownTask;
import io.github.erehmi.countdown.CountDownTimers;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class TirePurchaseActiveAdapter extends BaseAdapter {

    private List<Active> data;
    private Context context;

    /**
     * Server time minus device time in milliseconds; adding it to System.currentTimeMillis()
     * estimates the current server time used by every start and end comparison.
     */
    protected long timeDifferenceBetweenServerAndLocal;
    /**
     * Drives countdowns to beginDate for items not yet started; stays null until
     * notifyDataSetChanged runs with both a layout and a controller present.
     */
    private CountDownTask mCountDownTaskWaiting;
    /**
     * Drives countdowns to endDate for items already running; created and cancelled together with
     * the waiting task.
     */
    private CountDownTask mCountDownTaskDoing;

    private MyLLAddViewOnLayoutView linearLayout;
    private TirePurchaseProductViewFragmentController mController;
    /**
     * Reused across init calls; cleared and refilled with freshly built item views.
     */
    List<View> viewList;

    public TirePurchaseActiveAdapter(Context ctx, TirePurchaseProductViewFragmentController controller) {
        context = ctx;
        mController = controller;
    }

    public void init(GsonTireActiveBean s, MyLLAddViewOnLayoutView ll) {
        // An early return leaves whatever views the layout already holds.
        if (s == null || CollectionUtils.isEmpty(s.data) || ll == null) {
            return;
        }
        ll.removeAllViews();
        linearLayout = ll;
        // Example: the server reports 10:00:05 while the device reads 10:00:00, giving +5000 ms,
        // so later comparisons treat the device clock as five seconds behind.
        timeDifferenceBetweenServerAndLocal = s.serverTime.getTime() - System.currentTimeMillis();
        // Shares the list held by the bean, so items removed in notifyDataSetChanged also
        // disappear from s.data.
        data = s.data;
        // Must run after linearLayout and data are set, because it prunes ended items and creates
        // the countdown tasks that getView relies on; with a null controller the tasks stay null
        // and no countdown starts.
        notifyDataSetChanged();

        if (viewList != null) {
            viewList.clear();
        } else {
            viewList = new ArrayList<>();
        }
        // getView is called with a null convertView, so each item gets its own inflated view; all
        // of them are then handed to the layout at once.
        for (int i = 0; i < this.getCount(); i++) {
            View view = getView(i, null, ll);
            viewList.add(view);
        }
        ll.addViews(viewList);
        ll.setVisibility(View.GONE);
        ll.setVisibility(View.VISIBLE);
    }

    @Override
    public int getCount() {
        // data is assigned only in init, so this is the size of the list after expired items were
        // pruned.
        return data.size();
    }

    @Override
    public Active getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public void notifyDataSetChanged() {
        // Collects first and removes afterwards, because removing inside the for-each loop would
        // throw ConcurrentModificationException.
        List<Active> toRemove = new ArrayList<>();
        for (Active active : data) {
            // An item counts as ended when its end time is at or before the estimated server time.
            if (active.endDate.getTime() <= System.currentTimeMillis() + timeDifferenceBetweenServerAndLocal) {
                toRemove.add(active);
            }
        }
        data.removeAll(toRemove);


        // Cancelling both tasks stops every countdown still bound to the views that are about to
        // be cleared.
        if (mCountDownTaskWaiting != null) {
            mCountDownTaskWaiting.cancel();
            mCountDownTaskWaiting = null;
        }

        if (mCountDownTaskDoing != null) {
            mCountDownTaskDoing.cancel();
            mCountDownTaskDoing = null;
        }

        // Without a layout or a controller the method returns before creating new tasks and before
        // notifying observers.
        if (linearLayout == null) {
            return;
        }
        linearLayout.removeAllViews();

        if (mController == null) {
            return;
        }
        mCountDownTaskWaiting = CountDownTask.create();
        mCountDownTaskDoing = CountDownTask.create();

        super.notifyDataSetChanged();
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Active item = getItem(i);
        final ViewHolder holder;
        // Always inflates a new view and ignores the one passed in, which is why the ViewHolder
        // lint warning is suppressed.
        View active = LayoutInflater.from(context).inflate(R.layout.item_tire_purchase_active, viewGroup, false);
        active.setOnClickListener(v -> {
            if (mController == null) {
                return;
            }
            mController.showActiveInputPasswordDialog(item);
        });
        holder = new ViewHolder();
        holder.init(active);
        // The holder is stored as the tag so countdown callbacks, which only receive the View, can
        // reach its text views.
        active.setTag(holder);
        // Glide is bound to the controller's lifecycle when one exists, otherwise to the plain
        // context.
        if (mController != null) {
            Glide.with(mController).load(item.imageUrl).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_tire_active_banner_default_bg)).into(holder.active_bg_iv);
        } else {
            Glide.with(context).load(item.imageUrl).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_tire_active_banner_default_bg)).into(holder.active_bg_iv);
        }
        active.setVisibility(View.VISIBLE);
        // Example with server time 12:00: begin 13:00 starts the waiting countdown, end 11:00
        // hides the view, and begin 11:00 with end 14:00 starts the running countdown.
        if (item.beginDate.getTime() > System.currentTimeMillis() + timeDifferenceBetweenServerAndLocal) {
            startCountDown(i, item, active, true);
        } else if (item.endDate.getTime() <= System.currentTimeMillis() + timeDifferenceBetweenServerAndLocal) {
            active.setVisibility(View.GONE);
        } else {
            startCountDown(i, item, active, false);
        }
        return active;
    }

    /**
     * Only the branch whose task exists runs; if the matching task is null the view gets no
     * countdown. The position is used only in log output.
     */
    private void startCountDown(int position, Active active, View convertView, boolean isWaitingActive) {
        if (mCountDownTaskWaiting != null && isWaitingActive) {
            // Cancels any running countdown on this view before attaching the waiting one, so the
            // two never tick on the same view.
            if (mCountDownTaskDoing != null) mCountDownTaskDoing.cancel(convertView);
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.count_down_info_tv.setText("开始倒计时：");
            long delayToStart = active.beginDate.getTime() - (System.currentTimeMillis() + timeDifferenceBetweenServerAndLocal);
            // Converts the remaining server-time delay into a deadline on CountDownTask's own
            // elapsed clock.
            long delayTime = CountDownTask.elapsedRealtime() + delayToStart;
            mCountDownTaskWaiting.until(convertView, false, delayTime, 1000, new CountDownTimers.OnCountDownListener() {
                @Override
                public void onTick(View v, long millisUntilFinished) {
                    LogUtils.d("Waiting.Server.Time=>" + RemindDateUtils.unixStampToDate(System.currentTimeMillis() + timeDifferenceBetweenServerAndLocal, "yyyy-MM-dd HH:mm:ss"));
                    LogUtils.d("Waiting.OnTick.Position=>" + position + "|" + millisUntilFinished);
                    writeCountDown((int) (millisUntilFinished / 1000), v);
                }

                @Override
                public void onFinish(View v) {
                    // When the start time arrives, the same view switches to the countdown to
                    // endDate.
                    startCountDown(position, active, v, false);
                }
            });
        } else if (mCountDownTaskDoing != null && !isWaitingActive) {
            if (mCountDownTaskWaiting != null) mCountDownTaskWaiting.cancel(convertView);
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.count_down_info_tv.setText("结束倒计时：");
            // Here the delay is measured to endDate, giving the milliseconds left until the item
            // ends in server time.
            long delayToStart = active.endDate.getTime() - (System.currentTimeMillis() + timeDifferenceBetweenServerAndLocal);
            long delayTime = CountDownTask.elapsedRealtime() + delayToStart;
            LogUtils.d("Now.Doing.Time=>" + delayTime);
            mCountDownTaskDoing.until(convertView, true, delayTime, 1000, new CountDownTimers.OnCountDownListener() {
                @Override
                public void onTick(View v, long millisUntilFinished) {
                    LogUtils.d("Doing.Server.Time=>" + RemindDateUtils.unixStampToDate(System.currentTimeMillis() + timeDifferenceBetweenServerAndLocal, "yyyy-MM-dd HH:mm:ss"));
                    LogUtils.d("Doing.OnTick.Position=>" + position + "|" + millisUntilFinished);
                    writeCountDown((int) (millisUntilFinished / 1000), v);
                }

                @Override
                public void onFinish(View v) {
                    LogUtils.d("Doing.OnFinish.Position=>" + position);
                    // Once the item ends its view is hidden, but it stays in the layout until the
                    // next refresh removes all views.
                    convertView.setVisibility(View.GONE);
                    v.setVisibility(View.GONE);
                }
            });
        }
    }


    /**
     * Splits a second count into days, hours, minutes and seconds; for example 90061 gives 1 day,
     * 1 hour, 1 minute and 1 second.
     */
    private void writeCountDown(int secondOffset, View convertView) {
        ViewHolder tag = (ViewHolder) convertView.getTag();
        int second = secondOffset % 60;
        int minute = secondOffset / 60 % 60;
        int hour = secondOffset / 60 / 60 % 24;
        int last = secondOffset / 60 / 60 / 24;
        tag.count_down_tv.setText(getTime(last) + "天" + getTime(hour) + "时" + getTime(minute) + "分" + getTime(second) + "秒");
    }

    /**
     * Pads single-digit values with a space on each side, so 7 becomes " 7 " while 12 stays "12";
     * negative values such as -5 are two characters long and are not padded.
     */
    public static String getTime(int time) {
        if (String.valueOf(time).length() == 1) {
            return " " + time + " ";
        }
        return time + "";
    }


    /**
     * Looks up the banner image and the two countdown text views once per inflated item.
     */
    class ViewHolder {
        ImageView active_bg_iv;
        TextView count_down_info_tv;
        TextView count_down_tv;

        public void init(View view) {
            active_bg_iv = view.findViewById(R.id.active_bg_iv);
            count_down_info_tv = view.findViewById(R.id.count_down_info_tv);
            count_down_tv = view.findViewById(R.id.count_down_tv);
        }
    }
}
