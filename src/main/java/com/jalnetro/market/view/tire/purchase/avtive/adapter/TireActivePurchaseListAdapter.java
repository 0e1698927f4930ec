/*
 * Binds each product of a timed tire purchase activity into a list row with prices, stock, a
 * quantity stepper and a live countdown, while subclasses supply getItem, getEntry, refreshData
 * and count. getView picks one of three row states from server-adjusted time, meaning the local
 * clock plus timeDifferenceBetweenServerAndLocal: waiting before beginDate, running until endDate,
 * or over. Two shared CountDownTask objects tick the rows, one for waiting rows and one for
 * running rows. notifyDataSetChanged discards both and creates new ones, so live countdowns only
 * run once it has been called. Quantity edits from the buttons or the text field are checked
 * against 1 and stockNumber, with a toast on a violation, and are stored back on the item as
 * initNumber.
 */
package com.jalnetro.market.view.tire.purchase.avtive.adapter;

import android.graphics.Paint;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.RemindDateUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.EasySettingImageButton;
import com.jalnetro.market.view.tire.purchase.avtive.bean.CommonTireActivePurchaseProductBean;
import com.jalnetro.market.view.tire.purchase.avtive.bean.GsonTireActivePurchaseListBean;
import com.jalnetro.market.view.tire.purchase.avtive.controller.TireActivePurchaseListController;
import com.jalnetro.market.view.tire.purchase.avtive.controller.TireActivePurchaseProductViewFragmentController;

import io.github.erehmi.countdown.CountDownTask;
import io.github.erehmi.countdown.CountDownTimers;

public abstract class TireActivePurchaseListAdapter extends BaseAdapter {

    private final static String TAG = "TireActivePurchaseListAdapter";

    /**
     * Also serves as the Context for the inflater, the color lookup and Glide, and receives row
     * clicks, error toasts and closeInput calls.
     */
    protected TireActivePurchaseListController mController;


    /**
     * getCount returns this value as it stands, so it must match how many positions getItem can
     * serve.
     */
    protected int count;
    /**
     * Receives add-to-cart taps from running rows and is checked for null at tap time, not here.
     */
    protected TireActivePurchaseProductViewFragmentController mFragmentController;

    private LayoutInflater mLayoutInflater;
    private int orangeColor;
    /**
     * Added to System.currentTimeMillis() wherever the server's current time is needed; it is not
     * set in this class.
     */
    protected long timeDifferenceBetweenServerAndLocal;

    /**
     * A row view is registered with this task or with mCountDownTaskDoing, not both, because
     * startCountDown cancels the view in the other task first.
     */
    private CountDownTask mCountDownTaskWaiting; //いつ始まりますCountDownタスク
    private CountDownTask mCountDownTaskDoing; //抢购时间倒计时

    /**
     * If controller is null, every field stays unset and the adapter cannot inflate rows.
     */
    public TireActivePurchaseListAdapter(TireActivePurchaseListController controller, TireActivePurchaseProductViewFragmentController fragmentController) {
        if (controller == null) return;

        this.mController = controller;
        this.mLayoutInflater = LayoutInflater.from(controller);
        this.mFragmentController = fragmentController;

        this.orangeColor = controller.getResources().getColor(R.color.app_text_color_fd8a19);
    }

    @Override
    public abstract CommonTireActivePurchaseProductBean getItem(int position);

    protected abstract GsonTireActivePurchaseListBean getEntry(int position);

    public abstract void refreshData();

    /**
     * Cancelling both tasks drops the countdowns of all rows, since getView registers the visible
     * rows again during the redraw.
     */
    @Override
    public void notifyDataSetChanged() {
        if (mCountDownTaskWaiting != null){
            mCountDownTaskWaiting.cancel();
            mCountDownTaskWaiting = null;
        }

        if (mCountDownTaskDoing != null){
            mCountDownTaskDoing.cancel();
            mCountDownTaskDoing = null;
        }

        // These calls are the only place the tasks are created, so startCountDown does nothing
        // until this method has run once.
        mCountDownTaskWaiting = CountDownTask.create();
        mCountDownTaskDoing = CountDownTask.create();

        LogUtils.d("notifyDataSetChanged");
        super.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The item is captured as final so the click and button lambdas below act on the item
        // bound at this moment.
        final CommonTireActivePurchaseProductBean tire = getItem(position);

        final ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_tire_active_purchase, parent, false);

            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row may still hold focus on a stepper button from its previous item, so
            // focus is cleared before rebinding.
            holder.subtractImageButton.clearFocus();
            holder.plusImageButton.clearFocus();
        }

        final View mRoot = convertView;
        mRoot.setOnClickListener(view -> {
            if (mController == null) return;
            // Copies the offset onto the bean so the detail screen receives the same server-time
            // correction as the list.
            tire.timeDifferenceBetweenServerAndLocal = timeDifferenceBetweenServerAndLocal;
            mController.onGoToSeeItemDetailButtonClickListener(tire);
        });

        final View finalConvertView = convertView;
        Glide.with(mController).load(StringUtils.smallImageUrl(tire.tiresImg)).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_tires_default_logo)).into(holder.ico);

        if (StringUtils.isBlank(tire.activeTitle)) {
            holder.activityTypeTextView.setVisibility(View.INVISIBLE);
        } else {
            holder.activityTypeTextView.setVisibility(View.VISIBLE);
            holder.activityTypeTextView.setText(tire.activeTitle);
        }
        holder.tvName.setText(StringUtils.nullStrToEmpty(tire.erpImportName));

        if (StringUtils.isBlank(tire.activeSn)) {
            holder.activeIdTextView.setVisibility(View.INVISIBLE);
        } else {
            holder.activeIdTextView.setVisibility(View.VISIBLE);
            holder.activeIdTextView.setText("活动编号" + tire.activeSn);
        }

        //让购买数量的输入监听知道当前条目
        holder.mWatcher.setPosition(position);
        // Watchers stay with recycled rows, so position and holder must be updated before the
        // quantity is written. setCountEditTextString detaches the watcher while writing, so
        // restoring initNumber here runs no range check.
        holder.mWatcher.setViewHolder(holder);
        setCountEditTextString(holder, tire.initNumber);

        //购买数量加一
        final ViewHolder holder1 = holder;
        // With stockNumber 5, text "4" becomes 5, while text "5" only shows the toast. Text above
        // the stock is reset to the stock, and unparsable text counts as 1.
        holder.plusImageButton.setOnClickListener(v -> {
            if (mController == null) return;
            mController.closeInput();
            int number;

            try {
                number = Integer.parseInt(holder1.buyCountEditText.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
                number = 1;
            }

            // When the field already equals the stock, neither the item nor the field is changed.
            if (number == tire.stockNumber) {
                mController.showErrorToast("不能超过" + tire.stockNumber + "件");
            } else {
                if (number > tire.stockNumber) {
                    number = tire.stockNumber;
                    mController.showErrorToast("不能超过" + tire.stockNumber + "件");
                } else {
                    number += 1;
                }

                setItemSelectGoodsAmount(position, number);
                setCountEditTextString(holder1, number);
            }
        });

        //购买数量减一
        holder.subtractImageButton.setOnClickListener(v -> {
            if (mController == null) return;
            mController.closeInput();
            int number;

            try {
                number = Integer.parseInt(holder1.buyCountEditText.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
                number = 1;
            }

            // With text "3" the result is 2, and with text "1" only the toast appears. Zero or
            // negative text is raised to 1.
            if (number == 1) {
                mController.showErrorToast("至少购买1件产品");
            } else {
                if (number <= 0) {
                    mController.showErrorToast("至少购买1件产品");
                    number = 1;
                } else {
                    number -= 1;

                }
                // Unlike the plus button, this writes the field before storing the amount; both
                // paths end with the same value in each place.
                setCountEditTextString(holder1, number);
                setItemSelectGoodsAmount(position, number);
            }
        });

        // The original price is drawn struck through by the ViewHolder, and only the activity
        // price gets the currency sign.
        holder.purchasePriceTextView.setText(StringUtils.getFormattedNumberValue(tire.price, 2, false));
        holder.activePriceTextView.setText("¥" + StringUtils.getFormattedNumberValue(tire.activePrice, 2, false));
        // The stock count is colored through HTML, and writeOver later overwrites this line with
        // 0.
        holder.stockTextView.setText(Html.fromHtml("可买数量:<font color='#fd8a19'>" + String.valueOf(tire.stockNumber) + "</font>"));

        //如果没有货，那么不显示具体时间
        if (tire.stockNumber > 0) {
            holder.countDownLayout.setVisibility(View.VISIBLE);

            //当前时间大于结束时间，已经过期
            if (tire.endDate.getTime() <= System.currentTimeMillis() + timeDifferenceBetweenServerAndLocal) {
                // An expired row returns early and skips startCountDown and writeState; writeOver
                // also cancels any timer the recycled view still had.
                writeOver(tire, finalConvertView);
                return convertView;
            }
            //当前时间大于开始时间，小于结束时间，活动在进行中
            if (tire.beginDate.getTime() > System.currentTimeMillis() + timeDifferenceBetweenServerAndLocal) {
                //还没有开始
                startCountDown(position, finalConvertView, true);
                holder.isWaiting = true;
            } else {
                holder.isWaiting = false;
                startCountDown(position, finalConvertView, false);
            }

            // Fills the button and the static time at once; without it the row would show old text
            // until the first tick arrives.
            writeState(holder.isWaiting, tire, finalConvertView);
        } else {
            // Out-of-stock rows must stop any countdown the recycled view carried, or the old
            // timer would keep writing into this row.
            removeViewInTask(finalConvertView);
            holder.countDownLayout.setVisibility(View.INVISIBLE);
            holder.btnAddToBox.setText("数量不足");
            holder.btnAddToBox.setBackgroundResource(R.drawable.background_item_tire_purchase_product_list_add_to_cart_disable);
            // The empty listener replaces an add-to-cart listener the recycled view may still hold
            // from a running item.
            holder.btnAddToBox.setOnClickListener(view -> {
            });
        }

        return convertView;
    }

    /**
     * Registers convertView with one of the two tasks, so ticks update that view. The deadline is
     * moved from server wall time onto the elapsedRealtime clock that CountDownTask counts with.
     */
    protected void startCountDown(int position, View convertView, boolean isNotStart) {
        final CommonTireActivePurchaseProductBean tire = getItem(position);

        //准备吧工作任务交给CountDownTask,分cancel,until,重新create
        if (mCountDownTaskWaiting != null && isNotStart) {
            if (mCountDownTaskDoing != null)
                mCountDownTaskDoing.cancel(convertView);

            final long interval = 1000;
            // Example: beginDate is 10:00:00 server time and the server time is 09:59:30, so
            // futureTime is 30000. If elapsedRealtime is 500000, the deadline becomes 530000.
            long futureTime = tire.beginDate.getTime() - (System.currentTimeMillis() + timeDifferenceBetweenServerAndLocal);
            //系统当前时间开机到现在的毫秒.
            final long notStartTime = CountDownTask.elapsedRealtime() + futureTime;
            LogUtils.d("Not.Start.Time=>" + notStartTime);

            // The listener receives the registered view, so the holder is read from that view's
            // tag rather than from a captured ViewHolder.
            mCountDownTaskWaiting.until(convertView, false, notStartTime, interval, new CountDownTimers.OnCountDownListener() {

                @Override
                public void onTick(View holder, long millis) {
                    LogUtils.d("Waiting.Server.Time=>" + RemindDateUtils.unixStampToDate(System.currentTimeMillis() + timeDifferenceBetweenServerAndLocal, "yyyy-MM-dd HH:mm:ss"));
                    LogUtils.d("Waiting.OnTick.Position=>" + position + "|" + millis);
                    // Milliseconds are truncated to whole seconds, so 3999 ms shows as 3.
                    int atSecond = (int) (millis / 1000);
                    writeCountDown(atSecond, holder);
                }

                @Override
                public void onFinish(View holder) {
                    // When the waiting countdown ends, the row switches to running and the same
                    // view is registered with the running task against endDate.
                    writeDoing(tire, convertView);

                    ViewHolder viewHolder = (ViewHolder) holder.getTag();
                    viewHolder.countDownLayout.setVisibility(View.VISIBLE);

                    // Passing false takes the second branch, which first cancels this view in the
                    // waiting task.
                    startCountDown(position, holder, false);
                }
            });
        } else if (mCountDownTaskDoing != null && !isNotStart) {
            if (mCountDownTaskWaiting != null)
                mCountDownTaskWaiting.cancel(convertView);

            final long interval = 1000;
            // Same conversion as above, but measured to endDate, so the running countdown reaches
            // zero when the activity closes.
            long futureTime = tire.endDate.getTime() - (System.currentTimeMillis() + timeDifferenceBetweenServerAndLocal);
            final long NotStartTime = CountDownTask.elapsedRealtime() + futureTime;
            LogUtils.d("Now.Doing.Time=>" + NotStartTime);


            mCountDownTaskDoing.until(convertView, true, NotStartTime, interval, new CountDownTimers.OnCountDownListener() {
                @Override
                public void onTick(View holder, long millis) {
                    LogUtils.d("Doing.Server.Time=>" + RemindDateUtils.unixStampToDate(System.currentTimeMillis() + timeDifferenceBetweenServerAndLocal, "yyyy-MM-dd HH:mm:ss"));
                    LogUtils.d("Doing.OnTick.Position=>" + position + "|" + millis);
                    int atSecond = (int) (millis / 1000);
                    writeCountDown(atSecond, holder);
                }

                @Override
                public void onFinish(View holder) {
                    LogUtils.d("Doing.OnFinish.Position=>" + position);
                    // writeOver cancels the view in both tasks and switches the button to the
                    // ended state.
                    writeOver(tire, holder);

                }
            });
        }
    }

    /**
     * isNotStart true means beginDate is still ahead. Both paths set the button, its listener and
     * a static countdown value.
     */
    private void writeState(boolean isNotStart, CommonTireActivePurchaseProductBean activeBean, View convertView) {
        if (isNotStart) {
            writeWaitingForStart(activeBean, convertView);
        } else {//此时进入订单时间之间，是抢购中状态
            writeDoing(activeBean, convertView);
        }
    }

    /**
     * Only this state installs a working add-to-cart listener; the other states replace it with an
     * empty one.
     */
    private void writeDoing(CommonTireActivePurchaseProductBean activeBean, View convertView) {
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.btnAddToBox.setBackgroundResource(R.drawable.activity_special_price_tire_list_button_background_doing);
        holder.btnAddToBox.setText("加入购物车");
        holder.btnAddToBox.setTextColor(0xFFFFFFFF);

        holder.countDownTitleTextView.setText("抢购倒计时");
        holder.countDownLayout.setVisibility(View.VISIBLE);

        // The absolute difference is turned into whole seconds, so 125500 ms becomes 125.
        long downTime = Math.abs((activeBean.endDate.getTime()) - (System.currentTimeMillis() + timeDifferenceBetweenServerAndLocal));
        int atSecond = (int) (downTime / 1000);

        //添加到购物车
        holder.btnAddToBox.setOnClickListener(view -> {
            // The tap is ignored when either controller is missing, and otherwise the bean bound
            // to this row is passed on.
            if (mController == null || mFragmentController == null) return;

            //添加到购物车
            mFragmentController.onItemAddPurchCar(activeBean);
        });
        writeCountDown(atSecond, convertView);
    }

    /**
     * The button keeps its text and color but does nothing until the running state replaces its
     * listener.
     */
    private void writeWaitingForStart(CommonTireActivePurchaseProductBean activeBean, View convertView) {
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.btnAddToBox.setBackgroundResource(R.drawable.activity_special_price_tire_list_button_background_waiting);
        holder.btnAddToBox.setText("即将开始");
        holder.btnAddToBox.setTextColor(orangeColor);
        holder.btnAddToBox.setOnClickListener(view -> {
        });

        holder.countDownTitleTextView.setText("开始倒计时");

        long downTime = Math.abs((activeBean.beginDate.getTime()) - (System.currentTimeMillis() + timeDifferenceBetweenServerAndLocal));
        int atSecond = (int) (downTime / 1000);

        writeCountDown(atSecond, convertView);
    }

    /**
     * Used both from getView for expired items and from the running task's onFinish, so it must
     * work on a view that is still registered.
     */
    private void writeOver(CommonTireActivePurchaseProductBean activeBean, View convertView) {
        removeViewInTask(convertView);

        final ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.countDownTitleTextView.setText("抢购倒计时");
        holder.btnAddToBox.setBackgroundResource(R.drawable.activity_special_price_tire_list_button_background_over);
        holder.btnAddToBox.setText("来晚了");
        holder.btnAddToBox.setOnClickListener(view -> {
        });
        holder.btnAddToBox.setTextColor(0xFFFFFFFF);
        holder.countDownLayout.setVisibility(View.VISIBLE);
        // The shown stock is forced to 0 without changing the item's stockNumber.
        holder.stockTextView.setText(Html.fromHtml("可买数量:<font color='#fd8a19'>0</font>"));

        writeCountDown(0, convertView);
    }

    //小时/分钟/秒的倒计时
    private void writeCountDown(int atSecond, View convertView) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // Example: 90061 seconds gives second 1, minute 1501 % 60 = 1, hour 25 % 24 = 1 and day 1.
        int second = atSecond % 60;
        int minute = atSecond / 60 % 60;
        int hour = atSecond / 3600 % 24;
        int day = atSecond / 3600 / 24;

        viewHolder.countDownDayTextView.setText(getTime(day));
        viewHolder.countDownHourTextView.setText(getTime(hour));
        viewHolder.countDownMinuteTextView.setText(getTime(minute));
        viewHolder.countDownSecondTextView.setText(getTime(second));
    }

    /**
     * Single digits are padded with a space on each side, so 5 becomes " 5 " and 12 stays "12",
     * which keeps one- and two-digit values about the same width.
     */
    private String getTime(int time) {
        return String.valueOf(time).length() == 1 ? " " + time + " " : time + "";
    }

    /**
     * Cancels this view in both tasks. Exceptions are only printed, so a failed cancel does not
     * stop the row from being drawn.
     */
    private void removeViewInTask(View convertView) {
        try {
            if (mCountDownTaskDoing != null)
                mCountDownTaskDoing.cancel(convertView);
            if (mCountDownTaskWaiting != null)
                mCountDownTaskWaiting.cancel(convertView);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * Created once per inflated row and stored as the view's tag, which every write method reads
     * back from the row view.
     */
    class ViewHolder {
        private ImageView ico;
        private TextView tvName;
        private TextView activityTypeTextView;

        TextView activeIdTextView;
        View rootView;
        TextView purchasePriceTextView;
        TextView activePriceTextView;
        TextView stockTextView;
        TextView countDownTitleTextView;
        View countDownLayout;
        TextView countDownDayTextView;
        TextView countDownHourTextView;
        TextView countDownMinuteTextView;
        TextView countDownSecondTextView;
        EditText buyCountEditText;
        MutableWatcher mWatcher;
        EasySettingImageButton subtractImageButton;
        EasySettingImageButton plusImageButton;
        private Button btnAddToBox;
        boolean isWaiting;

        public void initView(View convertView) {
            rootView = convertView;
            ico = convertView.findViewById(R.id.iv_tireicon);
            activityTypeTextView = convertView.findViewById(R.id.activity_type_tv);
            tvName = convertView.findViewById(R.id.tv_name);
            btnAddToBox = convertView.findViewById(R.id.btn_addtopurchasebox);

            buyCountEditText = convertView.findViewById(R.id.inventory_amount_et);
            subtractImageButton = convertView.findViewById(R.id.subtract_ib);
            plusImageButton = convertView.findViewById(R.id.plus_ib);
            // Each row gets one watcher for its whole life; getView only updates its position and
            // holder.
            mWatcher = new MutableWatcher();
            buyCountEditText.addTextChangedListener(mWatcher);
            activeIdTextView = convertView.findViewById(R.id.active_id_tv);

            purchasePriceTextView = rootView.findViewById(R.id.purchase_price_tv);
            // The strike-through flag replaces any paint flags from the layout, and anti-aliasing
            // is turned back on after that.
            purchasePriceTextView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            purchasePriceTextView.getPaint().setAntiAlias(true);//抗锯齿
            activePriceTextView = rootView.findViewById(R.id.active_price_tv);
            stockTextView = rootView.findViewById(R.id.tire_stock_tv);
            countDownLayout = rootView.findViewById(R.id.countDownLayout);
            countDownTitleTextView = rootView.findViewById(R.id.count_down_title_tv);
            countDownDayTextView = rootView.findViewById(R.id.count_down_day_tv);
            countDownHourTextView = rootView.findViewById(R.id.count_down_hour_tv);
            countDownMinuteTextView = rootView.findViewById(R.id.count_down_minute_tv);
            countDownSecondTextView = rootView.findViewById(R.id.count_down_second_tv);
        }
    }

    /**
     * Keeps the quantity field and the item's initNumber in sync while the user types, using the
     * position set on the last bind.
     */
    class MutableWatcher implements TextWatcher {
        private int mPosition;
        private ViewHolder mViewHolder;

        void setPosition(int position) {
            this.mPosition = position;
        }

        public void setViewHolder(ViewHolder viewHolder) {
            this.mViewHolder = viewHolder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // getItem must still accept mPosition here, because the watcher reads the item again
            // on each edit.
            final CommonTireActivePurchaseProductBean activebean = getItem(mPosition);
            int number;

            try {
                // An empty or non-numeric field parses as 1, so clearing the text stores 1 without
                // showing a toast.
                number = Integer.parseInt(editable.toString());
            } catch (Exception e) {
                e.printStackTrace();
                number = 1;
            }
            // Negative input or zero resets the field to 1 and typing above the stock resets it to
            // stockNumber; the rewrite goes through setCountEditTextString, so this method is not
            // entered again.
            if (number < 1) {
                mController.showErrorToast("至少购买1件产品");
                number = 1;
                setCountEditTextString(mViewHolder, number);
            } else if (number > activebean.stockNumber) {
                mController.showErrorToast("不能超过" + activebean.stockNumber + "件");
                number = activebean.stockNumber;
                setCountEditTextString(mViewHolder, number);
            }

            // Runs for every edit, including values that needed no correction.
            setItemSelectGoodsAmount(mPosition, number);

        }
    }

    /**
     * Writes straight onto the item object, so the chosen quantity survives row recycling and is
     * restored by the next getView.
     */
    protected void setItemSelectGoodsAmount(int position, int number) {
        getItem(position).initNumber = number;
    }

    private void setCountEditTextString(ViewHolder holder, int number) {
        // Detaching the watcher keeps this programmatic change from running the range checks and
        // toasts in afterTextChanged.
        holder.buyCountEditText.removeTextChangedListener(holder.mWatcher);
        holder.buyCountEditText.setText(Long.toString(number));
        // Putting the cursor at the end lets the user keep typing after the written number.
        holder.buyCountEditText.setSelection(holder.buyCountEditText.getText().toString().length());
        holder.buyCountEditText.addTextChangedListener(holder.mWatcher);
    }

}
