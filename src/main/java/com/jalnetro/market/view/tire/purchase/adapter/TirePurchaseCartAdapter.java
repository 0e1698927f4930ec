/*
 * Backs an expandable list for a tire purchase cart. Each group is a promotion, or no promotion
 * when its id is 0, and each child is a cart line with a check button, a quantity editor and, in
 * promotion groups, a countdown to the promotion's end. setData loads the server lists. Every
 * notifyDataSetChanged rebuilds the shared countdown task, recomputes the totals of checked lines
 * and hands them to the controller, which is also the Context for inflation, images and toasts.
 * Plus, minus and typing only change the local initNumber, while the confirm button posts the
 * typed amount and stores the accepted count in serverRecordBuyNumber, the value the totals use.
 * When a countdown ends, a debounced delay drops expired promotion lines and empty groups, then
 * refreshes.
 */
package com.jalnetro.market.view.tire.purchase.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.RemindDateUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.EasySettingImageButton;
import com.jalnetro.market.common.views.FocusableImageButton;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.tire.purchase.avtive.bean.CommonTireActivePurchaseDoubleDiscountBean;
import com.jalnetro.market.view.tire.purchase.avtive.bean.CommonTireActivePurchaseGiftBean;
import com.jalnetro.market.view.tire.purchase.avtive.bean.CommonTireActivePurchaseProductBean;
import com.jalnetro.market.view.tire.purchase.bean.CommonAddToTirePurchaseCartPostJson;
import com.jalnetro.market.view.tire.purchase.bean.GsonTirePurchaseAddToCartResultBean;
import com.jalnetro.market.view.tire.purchase.bean.GsonTirePurchaseCarListBean;
import com.jalnetro.market.view.tire.purchase.controller.TirePurchaseCartController;

import io.github.erehmi.countdown.CountDownTask;
import io.github.erehmi.countdown.CountDownTimers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

public class TirePurchaseCartAdapter extends BaseExpandableListAdapter {
    protected Set<Long> cartProductIds = new HashSet();
    protected int count;
    /**
     * Passed to LayoutInflater.from, ContextCompat and Glide, so it must be a Context; it also
     * receives toasts, request queuing, totals and group expansion.
     */
    private TirePurchaseCartController mColtroller;
    private LayoutInflater inflater;
    /**
     * Background for rows in promotion groups; rows without a promotion are set back to white so
     * recycled views do not keep it.
     */
    private int colorActive;
    /**
     * Starts empty so the count methods work before setData; setData may replace it with null,
     * which getGroupCount treats as zero groups.
     */
    private List<GsonTirePurchaseCarListBean.Data> jsonData = new ArrayList();
    /**
     * One countdown task shared by all visible rows, keyed by row view; notifyDataSetChanged
     * replaces it, so no ticking survives a data refresh.
     */
    private CountDownTask mCountDownTaskDoing;
    /**
     * Added to System.currentTimeMillis to estimate the server clock, so countdowns and expiry
     * checks follow server time instead of the device clock.
     */
    private long timeDifferenceBetweenServerAndLocal;
    /**
     * Pending debounced expiry cleanup; null when none is scheduled, and reset to null by
     * removeOverItems.
     */
    private TirePurchaseCartAdapter.DelayRunThread mDelayRunThread;

    /**
     * Inflater and colour are set only when a controller is given; with null, any later getView or
     * notify call would fail.
     */
    public TirePurchaseCartAdapter(TirePurchaseCartController tpcController) {
        this.mColtroller = tpcController;
        if(this.mColtroller !=null) {
            this.inflater = LayoutInflater.from(this.mColtroller);
            this.colorActive = ContextCompat.getColor(this.mColtroller, R.color.background_fffbf7);
        }
    }

    /**
     * Marks every line checked and refreshes, which also recomputes the totals through
     * calculateOrderInfo.
     */
    public void setSelectAll() {
        if(this.jsonData != null) {
            for (int groupIndex = 0; groupIndex < this.getGroupCount(); ++groupIndex) {
                for (int x = 0; x < this.getChildrenCount(groupIndex); ++x) {
                    this.getChild(groupIndex, x).isCheck = true;
                }
            }

            this.notifyDataSetChanged();
        }
    }

    /**
     * Counterpart of setSelectAll: unchecks every line, then refreshes so the totals drop to zero.
     */
    public void setSelectNone() {
        if(this.jsonData != null) {
            for (int groupIndex = 0; groupIndex < this.getGroupCount(); ++groupIndex) {
                for (int x = 0; x < this.getChildrenCount(groupIndex); ++x) {
                    this.getChild(groupIndex, x).isCheck = false;
                }
            }

            this.notifyDataSetChanged();
        }
    }

    /**
     * Before storing, adds initNumber to stockNumber for every good, so the editable limit
     * includes the amount already held. Lines with activeId below 1 get activePrice copied from
     * price, so later pricing can always read activePrice. For example, stock 10 and initNumber 2
     * give a limit of 12. The data list is changed in place, so the caller's list carries these
     * changes.
     */
    public void setData(List<GsonTirePurchaseCarListBean.Data> data, long timeDifference) {
        if(!CollectionUtils.isEmpty(data)) {
            for (int groupIndex = 0; groupIndex < data.size(); ++groupIndex) {
                for (int x = 0; x < data.get(groupIndex).goods.size(); ++x) {
                    data.get(groupIndex).goods.get(x).stockNumber += data.get(groupIndex).goods.get(x).initNumber;
                    if (data.get(groupIndex).goods.get(x).activeId < 1) {
                        data.get(groupIndex).goods.get(x).activePrice = data.get(groupIndex).goods.get(x).price;
                    }
                }
            }
        }

        this.jsonData = data;
        // Stored before the refresh so the countdowns started while rebinding use the new offset.
        this.timeDifferenceBetweenServerAndLocal = timeDifference;
        this.notifyDataSetChanged();
    }

    @Override
    public synchronized void notifyDataSetChanged() {
        if(this.mCountDownTaskDoing != null) {
            this.mCountDownTaskDoing.cancel();
            this.mCountDownTaskDoing = null;
        }

        this.mCountDownTaskDoing = CountDownTask.create();
        this.calculateOrderInfo();
        super.notifyDataSetChanged();
        // Groups are expanded again after each refresh, so the list always shows every line.
        mColtroller.expandAllGroup();
    }

    /**
     * Stops ticking for one row view, used when a recycled row no longer belongs to a promotion or
     * when its countdown has finished.
     */
    private void removeViewInTask(View view) {
        try {
            if(this.mCountDownTaskDoing != null) {
                this.mCountDownTaskDoing.cancel(view);
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Only the local pending quantity changes; nothing is sent and no refresh happens, so the
     * totals still use serverRecordBuyNumber.
     */
    private void setItemSelectGoodsAmount(int groupPosition, int childPosition, int amount) {
        this.getChild(groupPosition, childPosition).initNumber = amount;
    }

    /**
     * Tells the controller first, then refreshes, which recalculates the totals for the new
     * selection.
     */
    private void setItemSelectState(int groupPosition, int childPosition, boolean check) {
        this.getChild(groupPosition, childPosition).isCheck = check;
        this.mColtroller.setItemSelectStateChanged();
        this.notifyDataSetChanged();
    }

    /**
     * An empty cart counts as not all selected; otherwise the first unchecked line anywhere
     * returns false.
     */
    public boolean hasSelectAll() {
        if(this.getGroupCount() < 1) {
            return false;
        } else {
            for (int groupIndex = 0; groupIndex < this.getGroupCount(); ++groupIndex) {
                for (int x = 0; x < this.getChildrenCount(groupIndex); ++x) {
                    if (!this.getChild(groupIndex, x).isCheck) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    /**
     * Posts a cart update with addTo false and buyCount set to newAmount, meaning set the amount
     * rather than add to it. A loading toast is shown before the request is queued. On a rejected
     * status the server message is shown and a refresh restores the views from the unchanged data.
     */
    private void changeCount(final CommonTireActivePurchaseProductBean childObj, final int newAmount) {
        CommonAddToTirePurchaseCartPostJson json = new CommonAddToTirePurchaseCartPostJson();
        json.activeId = childObj.activeId;
        json.goodId = childObj.id;
        // Set mode: the server is asked to record exactly buyCount for this line, not to add it to
        // the amount already held.
        json.addTo = false;
        json.buyCount = newAmount;
        GsonPostJsonRequest request = new GsonPostJsonRequest(URLInterface.Companion.getNATIVE_API_TIRE_ACTIVE_PURCHASE_ADD_TO_CART(), (new Gson()).toJson(json), GsonTirePurchaseAddToCartResultBean.class, new Response.Listener<GsonTirePurchaseAddToCartResultBean>() {
            @Override
            public void onResponse(GsonTirePurchaseAddToCartResultBean response) {
                if(mColtroller == null) {
                    return;
                }

                mColtroller.stopSwipeRefreshing();
                if(FunctionUtils.isGsonDataVaild(response, mColtroller) && response.data != null) {
                    if(response.data.status != 1) {
                        mColtroller.showErrorToast(response.data.message);
                        TirePurchaseCartAdapter.this.notifyDataSetChanged();
                    } else {
                        String message = newAmount == 0 ? "删除成功" : "修改成功";
                        mColtroller.showSuccessToast(message, false);
                        int groupIndex;
                        int x;
                        // Amount 0 means the line was deleted. The line is found by itemId, not by
                        // position, because positions may have moved while the request was
                        // running.
                        if(newAmount == 0) {
                            for (groupIndex = 0; groupIndex < TirePurchaseCartAdapter.this.getGroupCount(); ++groupIndex) {
                                for (x = 0; x < TirePurchaseCartAdapter.this.getChildrenCount(groupIndex); ++x) {
                                    if (TirePurchaseCartAdapter.this.getChild(groupIndex, x).itemId == childObj.itemId) {
                                        // A group holding only this line is removed as a whole, so
                                        // no empty promotion group is left behind.
                                        if (TirePurchaseCartAdapter.this.getGroup(groupIndex).goods.size() <= 1) {
                                            TirePurchaseCartAdapter.this.jsonData.remove(groupIndex);
                                        } else {
                                            TirePurchaseCartAdapter.this.getGroup(groupIndex).goods.remove(x);
                                        }
                                        TirePurchaseCartAdapter.this.notifyDataSetChanged();
                                        // Returns right after the first match; changing the lists
                                        // while still looping could skip or misindex entries.
                                        return;
                                    }
                                }
                            }
                            TirePurchaseCartAdapter.this.notifyDataSetChanged();
                        } else {
                            for (groupIndex = 0; groupIndex < TirePurchaseCartAdapter.this.jsonData.size(); ++groupIndex) {
                                for (x = 0; x < TirePurchaseCartAdapter.this.jsonData.get(groupIndex).goods.size(); ++x) {
                                    if (TirePurchaseCartAdapter.this.jsonData.get(groupIndex).goods.get(x).itemId == childObj.itemId) {
                                        LogUtils.e("" + response.data.successCount);
                                        // The server may accept less than asked, so the stored
                                        // amount is successCount, not newAmount; totals recomputed
                                        // in the following refresh use this value.
                                        TirePurchaseCartAdapter.this.jsonData.get(groupIndex).goods.get(x).serverRecordBuyNumber = response.data.successCount;
                                        TirePurchaseCartAdapter.this.notifyDataSetChanged();
                                        return;
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(mColtroller == null) {
                    return;
                }
                mColtroller.showLoadError();
            }
        });
        // Only the loading toast and the queuing need the controller; the request object is built
        // either way.
        if(mColtroller == null) {
            return;
        }
        mColtroller.showLoadingToast("正在修改采购数量");
        mColtroller.addRequestToRequestQueue(request);
    }

    /**
     * Computes the time left on the server clock and converts it to the elapsedRealtime base the
     * countdown task uses. For example, an endDate 90,000 ms after the estimated server time and
     * an elapsedRealtime of 5,000 give an until value of 95,000. Nothing starts if no task exists
     * yet, which is only the case before the first refresh.
     */
    protected void startCountDown(final int groupPositon, final int childPosition, final View view) {
        final CommonTireActivePurchaseProductBean mData = this.getChild(groupPositon, childPosition);
        if(this.mCountDownTaskDoing != null) {
            long untilTime = mData.endDate.getTime() - (System.currentTimeMillis() + this.timeDifferenceBetweenServerAndLocal);
            untilTime += CountDownTask.elapsedRealtime();
            LogUtils.d("Now.Doing.Time=>" + untilTime);
            // The row view is the key, so binding a recycled view to another line takes it over,
            // and ticks arrive every 1000 ms with the item view passed back for writing.
            this.mCountDownTaskDoing.until(view, true, untilTime, 1000, new CountDownTimers.OnCountDownListener() {
                @Override
                public void onTick(View itemView, long millisUntilFinished) {
                    LogUtils.d("Doing.Server.Time=>" + RemindDateUtils.unixStampToDate(System.currentTimeMillis() + timeDifferenceBetweenServerAndLocal, "yyyy-MM-dd HH:mm:ss"));
                    LogUtils.d("Doing.OnTick.Position=>" + groupPositon + "===" + childPosition + "|" + millisUntilFinished);
                    // Milliseconds are cut to whole seconds, so 3,599,999 ms shows as 3599
                    // seconds, which is 0 days, 0 hours, 59 minutes and 59 seconds.
                    TirePurchaseCartAdapter.this.writeCountDown((int) (millisUntilFinished / 1000), itemView);
                }

                @Override
                public void onFinish(View itemView) {
                    LogUtils.d("Doing.OnFinish.Position=>" + groupPositon + "===" + childPosition);
                    TirePurchaseCartAdapter.this.writeOver(mData, itemView);
                }
            });
        }
    }

    /**
     * Called when a row's countdown ends: schedules the expiry cleanup and detaches the row view
     * from the task. childObj itself is not used.
     */
    private void writeOver(final CommonTireActivePurchaseProductBean childObj, final View view) {
        this.doRemoveTask();
        try {
            this.removeViewInTask(view);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Debounces cleanup to 500 ms after the latest call, so several countdowns ending close
     * together lead to one removal pass. run() is called directly rather than start(), so the
     * calling code waits until the deadline passes and removeOverItems returns.
     */
    private synchronized void doRemoveTask() {
        if(this.mDelayRunThread == null || !this.mDelayRunThread.isRunning) {
            this.mDelayRunThread = new TirePurchaseCartAdapter.DelayRunThread(System.currentTimeMillis() + 500);
            this.mDelayRunThread.run();
        } else {
            // A cleanup is still pending, so only its deadline moves later; no second pass is
            // scheduled.
            this.mDelayRunThread.setRunTime(System.currentTimeMillis() + 500);
        }

    }

    /**
     * Only promotion groups (activeId of 1 or more) are checked. A good is dropped when its
     * endDate is null or less than 1000 ms remain on the estimated server clock. The 1 second
     * margin also catches lines whose countdown shows 0. Groups left with no goods are removed in
     * a second pass, then the list refreshes.
     */
    private synchronized void removeOverItems() {
        for(int groupIndex = 0; groupIndex < this.jsonData.size(); ++groupIndex) {
            if(this.jsonData.get(groupIndex).activeId >= 1) {
                Iterator<CommonTireActivePurchaseProductBean> goodsIterator = this.jsonData.get(groupIndex).goods.iterator();
                while (goodsIterator.hasNext()) {
                    CommonTireActivePurchaseProductBean innerMData = goodsIterator.next();
                    if (innerMData != null && innerMData.endDate != null) {
                        long remaining = innerMData.endDate.getTime() - (System.currentTimeMillis() + this.timeDifferenceBetweenServerAndLocal);
                        if (remaining < 1000) {
                            goodsIterator.remove();
                        }
                    } else {
                        goodsIterator.remove();
                    }
                }
            }
        }

        // Runs after the goods pass, so groups that just lost their last good are also removed;
        // groups that arrived with no goods are removed as well.
        Iterator<GsonTirePurchaseCarListBean.Data> iterator = this.jsonData.iterator();
        GsonTirePurchaseCarListBean.Data data = null;
        while(iterator.hasNext()) {
            data = iterator.next();
            if(CollectionUtils.isEmpty(data.goods)) {
                iterator.remove();
            }
        }

        // Clears the pending cleanup before refreshing, so the next countdown end schedules a
        // fresh one.
        this.mDelayRunThread = null;
        LogUtils.e("removeOverItems");
        this.notifyDataSetChanged();
    }

    /**
     * For each group, sums the checked lines' serverRecordBuyNumber and activePrice times
     * serverRecordBuyNumber. Groups with activeId 0 add that sum unchanged. For a promotion, the
     * first full-cut tier in list order whose fullPrice is reached is subtracted once, and the
     * first full-give entry whose enabled conditions hold is described. Gift conditions are
     * checked against the price after the cut. The totals and descriptions go to the controller.
     */
    private void calculateOrderInfo() {
        List arrayListDesc = new ArrayList();
        int selectedCount = 0;
        double resultTotal = 0;
        int totalBuyNumber = 0;
        for (int groupIndex = 0; groupIndex < this.getGroupCount(); ++groupIndex) {
            GsonTirePurchaseCarListBean.Data groupObj = this.getGroup(groupIndex);
            int groupSelectedCount = 0;
            int buyNumb = 0;
            double price = 0;

            int x;
            for (x = 0; x < this.getChildrenCount(groupIndex); ++x) {
                if (this.getChild(groupIndex, x).isCheck) {
                    ++groupSelectedCount;
                    buyNumb += this.getChild(groupIndex, x).serverRecordBuyNumber;
                    price += this.getChild(groupIndex, x).activePrice * this.getChild(groupIndex, x).serverRecordBuyNumber;
                }
            }

            selectedCount += groupSelectedCount;
            totalBuyNumber += buyNumb;
            if (groupObj.activeId == 0) {
                resultTotal += price;
            } else {
                if (!CollectionUtils.isEmpty(groupObj.activeFullCut)) {
                    for (x = 0; x < groupObj.activeFullCut.size(); ++x) {
                        // List order decides the tier. With price 1000 and tiers of 800 minus 50
                        // followed by 500 minus 20, the first matches and price becomes 950; if
                        // the 500 tier came first, only 20 would be cut.
                        if (price >= groupObj.activeFullCut.get(x).fullPrice) {
                            price -= groupObj.activeFullCut.get(x).cutPrice;
                            arrayListDesc.add("(满减活动已减" + StringUtils.getFormattedNumberValue(groupObj.activeFullCut.get(x).cutPrice, 2, false) + ")");
                            break;
                        }
                    }
                }

                if (!CollectionUtils.isEmpty(groupObj.activeFullGive)) {
                    for (x = 0; x < groupObj.activeFullGive.size(); ++x) {
                        // A flag of 0 disables that condition and a flag of 1 requires its
                        // threshold, so a gift with both flags 0 always applies. Any other flag
                        // value fails the check.
                        if (groupObj.activeFullGive.get(x).isFullPrice == 0 || groupObj.activeFullGive.get(x).isFullPrice == 1 && price >= groupObj.activeFullGive.get(x).fullPrice) {
                            if (groupObj.activeFullGive.get(x).isFullNum == 0 || groupObj.activeFullGive.get(x).isFullNum == 1 && buyNumb >= groupObj.activeFullGive.get(x).fullNum) {
                                arrayListDesc.add("(满送活动已送" + groupObj.activeFullGive.get(x).giveDesc + ")");
                                break;
                            }
                        }
                    }
                }

                resultTotal += price;
            }
        }

        if(this.mColtroller == null) {
            return;
        }
        this.mColtroller.writeMoneyAndCountInfo(resultTotal, selectedCount, totalBuyNumber, arrayListDesc);
    }

    /**
     * Splits whole seconds into days, hours, minutes and seconds. For example, 90061 gives 1 day,
     * 1 hour, 1 minute and 1 second. Days are not capped.
     */
    private void writeCountDown(int remainTime, View view) {
        TirePurchaseCartAdapter.ChildViewHolder childHodler = (TirePurchaseCartAdapter.ChildViewHolder)view.getTag();
        int seconds = remainTime % 60;
        int minutes = remainTime / 60 % 60;
        int hours = remainTime / (60 * 60) % 24;
        remainTime /= 86400;
        childHodler.countDownDayTextView.setText(this.getTime(remainTime));
        childHodler.countDownHourTextView.setText(this.getTime(hours));
        childHodler.countDownMinuteTextView.setText(this.getTime(minutes));
        childHodler.countDownSecondTextView.setText(this.getTime(seconds));
    }

    private String getTime(int left) {
        // Single digits get a space on each side, so 7 becomes " 7 " and the digit boxes stay
        // about as wide as two-digit values.
        return String.valueOf(left).length() == 1 ? " " + left + " " : "" + left;
    }

    /**
     * Collected in group order, then child order; lines are added to the result as they are, not
     * copied.
     */
    public List<CommonTireActivePurchaseProductBean> getSelectItems() {
        List arrayList = new ArrayList();
        for (int groupIndex = 0; groupIndex < this.getGroupCount(); ++groupIndex) {
            for (int x = 0; x < this.getChildrenCount(groupIndex); ++x) {
                if (this.getChild(groupIndex, x).isCheck) {
                    arrayList.add(this.getChild(groupIndex, x));
                }
            }
        }

        return arrayList;
    }

    @Override
    public int getGroupCount() {
        // Handles both the initial empty list and a null passed to setData.
        if(CollectionUtils.isEmpty(this.jsonData)) {
            return 0;
        }
        return this.jsonData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes every group has a non-null goods list; removeOverItems uses CollectionUtils on
        // this list and so also copes with null.
        return this.getGroup(groupPosition).goods.size();
    }

    @Override
    public GsonTirePurchaseCarListBean.Data getGroup(int groupPosition) {
        return this.jsonData.get(groupPosition);
    }

    @Override
    public CommonTireActivePurchaseProductBean getChild(int groupPosition, int childPosition) {
        return this.getGroup(groupPosition).goods.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are promotion ids, so every group without a promotion reports 0; getGroupView
        // and getChildView rely on that value to choose the plain layout.
        return this.getGroup(groupPosition).activeId;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are not declared stable, so the list does not rely on itemId being unique.
        return this.getChild(groupPosition, childPosition).itemId;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GsonTirePurchaseCarListBean.Data groupObj = this.getGroup(groupPosition);
        // Groups without a promotion, or with neither cut nor gift tiers, show an empty
        // FrameLayout with no tag instead of a header.
        if (this.getGroupId(groupPosition) == 0 || CollectionUtils.isEmpty(groupObj.activeFullGive) && CollectionUtils.isEmpty(groupObj.activeFullCut)) {
            return new FrameLayout(this.mColtroller);
        }
        TirePurchaseCartAdapter.GroupViewHolder holder;
        // A recycled view without a holder (the placeholder FrameLayout) cannot be reused
        if (convertView != null && convertView.getTag() == null) {
            convertView = null;
        }
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_tire_purch_cart_group, parent, false);
            holder = new TirePurchaseCartAdapter.GroupViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TirePurchaseCartAdapter.GroupViewHolder)convertView.getTag();
        }

        // Descriptions are built once per group and cached on the data object, so later binds
        // reuse them; new data objects from setData start with no cache.
        if(groupObj.selfCreateActiveDescList == null) {
            groupObj.selfCreateActiveDescList = new ArrayList<>();
            if(!CollectionUtils.isEmpty(groupObj.activeFullCut)) {
                for(CommonTireActivePurchaseDoubleDiscountBean cutBean : groupObj.activeFullCut) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("(满");
                    builder.append(StringUtils.getFormattedNumberValue(cutBean.fullPrice, 2, false));
                    builder.append("减");
                    builder.append(StringUtils.getFormattedNumberValue(cutBean.cutPrice, 2, false));
                    builder.append(")");
                    groupObj.selfCreateActiveDescList.add(builder.toString());
                }
            }

            if(!CollectionUtils.isEmpty(groupObj.activeFullGive)) {
                for(CommonTireActivePurchaseGiftBean giftBean : groupObj.activeFullGive) {
                    StringBuilder builder = new StringBuilder();
                    // Four label forms: price and count together, price only, count only, or
                    // skipped when neither flag is 1, because such an entry has no threshold to
                    // describe.
                    if(giftBean.isFullNum == 1 && giftBean.isFullPrice == 1) {
                        builder.append("(满");
                        builder.append(StringUtils.getFormattedNumberValue(giftBean.fullPrice, 2, false));
                        builder.append("并且满");
                        builder.append(giftBean.fullNum);
                        builder.append("件商品");
                    } else {
                        if(giftBean.isFullPrice == 1) {
                            builder.append("(满");
                            builder.append(StringUtils.getFormattedNumberValue(giftBean.fullPrice, 2, false));
                        } else {
                            if(giftBean.isFullNum != 1) {
                                continue;
                            }
                            builder.append("(满");
                            builder.append(giftBean.fullNum);
                            builder.append("件商品");
                        }
                    }

                    builder.append("送").append(giftBean.giveDesc).append(")");
                    groupObj.selfCreateActiveDescList.add(builder.toString());
                }
            }
        }

        // Even after the checks above, every gift can be skipped, which leaves the list empty, so
        // the inflated header is hidden instead of showing blank text.
        if(CollectionUtils.isEmpty(groupObj.selfCreateActiveDescList)) {
            convertView.setVisibility(View.GONE);
        } else {
            holder.tv.setText(StringUtils.joinStrings(groupObj.selfCreateActiveDescList, "\n"));
            convertView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final CommonTireActivePurchaseProductBean mData = this.getChild(groupPosition, childPosition);
        final TirePurchaseCartAdapter.ChildViewHolder childViewHolder;
        if(convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_tire_purch_cart_child, parent, false);
            childViewHolder = new TirePurchaseCartAdapter.ChildViewHolder();
            childViewHolder.initView(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (TirePurchaseCartAdapter.ChildViewHolder)convertView.getTag();
        }

        // Promotion lines show their activity number, title, tinted background and a countdown.
        // Other lines hide them and remove the recycled view from the countdown task, so an
        // earlier promotion's timer cannot keep writing into the row.
        if(this.getGroupId(groupPosition) > 0) {
            childViewHolder.activeIdTextView.setVisibility(View.VISIBLE);
            childViewHolder.activeIdTextView.setText("活动编号" + mData.activeSn);
            childViewHolder.activityTypeTextView.setVisibility(View.VISIBLE);
            childViewHolder.activityTypeTextView.setText(mData.activeTitle);
            childViewHolder.rootView.setBackgroundColor(this.colorActive);
            childViewHolder.countDownLayout.setVisibility(View.VISIBLE);
            this.startCountDown(groupPosition, childPosition, convertView);
        } else {
            childViewHolder.countDownLayout.setVisibility(View.INVISIBLE);
            childViewHolder.activeIdTextView.setVisibility(View.INVISIBLE);
            childViewHolder.activityTypeTextView.setVisibility(View.GONE);
            childViewHolder.rootView.setBackgroundColor(Color.WHITE);
            this.removeViewInTask(convertView);
        }

        // The listener is replaced on every bind with one that sets the opposite state, using the
        // current positions, so recycled views never act on an old line.
        if(mData.isCheck) {
            childViewHolder.selectItemImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setItemSelectState(groupPosition, childPosition, false);
                }
            });
            childViewHolder.selectItemImageButton.setImageResource(R.drawable.select_sel);
        } else {
            childViewHolder.selectItemImageButton.setImageResource(R.drawable.select_nor);
            childViewHolder.selectItemImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setItemSelectState(groupPosition, childPosition, true);
                }
            });
        }

        Glide.with(mColtroller).load(StringUtils.smallImageUrl(mData.tiresImg)).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_tires_default_logo)).into(childViewHolder.goodsThumbImageView);
        childViewHolder.goodsNameTextView.setText(mData.erpImportName);
        childViewHolder.priceTextView.setText("¥" + StringUtils.getFormattedNumberValue(mData.activePrice, 2, false));
        // The holder's single watcher is pointed at this line before the text is set;
        // setCountEditTextString detaches it while writing, so binding never counts as user input.
        childViewHolder.mWatcher.setPosition(groupPosition, childPosition);
        childViewHolder.mWatcher.setChildViewHolder(childViewHolder);
        // The field shows the amount the server accepted, not the local initNumber, so rebinding
        // discards any change that was not confirmed.
        this.setCountEditTextString(childViewHolder, mData.serverRecordBuyNumber);
        childViewHolder.plusImageButton.setOnClickListener(v -> {
                if(mColtroller == null) {
                    return;
                }

                mColtroller.closeInput();
                int inputNumber;
                try {
                    // Text that cannot be parsed, including empty text, counts as 1.
                    inputNumber = Integer.parseInt(childViewHolder.buyCountEditText.getText().toString());
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    inputNumber = 1;
                }

                int newNumber = 0;
                // At the stock limit the amount stays and only a toast appears; above it the
                // amount is lowered to the limit; otherwise it goes up by one. With stock 4, "4"
                // gives a toast, "6" becomes 4 and "2" becomes 3.
                if (inputNumber == mData.stockNumber) {
                    mColtroller.showErrorToast("不能超过" + mData.stockNumber + "件");
                } else {
                    if (inputNumber > mData.stockNumber) {
                        newNumber = mData.stockNumber;
                        mColtroller.showErrorToast("不能超过" + mData.stockNumber + "件");
                    } else {
                        newNumber = inputNumber + 1;
                    }

                    TirePurchaseCartAdapter.this.setCountEditTextString(childViewHolder, newNumber);
                    TirePurchaseCartAdapter.this.setItemSelectGoodsAmount(groupPosition, childPosition, newNumber);
                }
            }
        );
        childViewHolder.subtractImageButton.setOnClickListener(v -> {
                if(mColtroller == null) {
                    return;
                }

                mColtroller.closeInput();
                int inputNumber;
                try {
                    inputNumber = Integer.parseInt(childViewHolder.buyCountEditText.getText().toString());
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    inputNumber = 1;
                }

                int newNumber = 1;
                // At 1 only a toast appears; below 1 the amount is set to 1 with a toast;
                // otherwise it goes down by one, so "5" becomes 4 and "0" becomes 1.
                if (inputNumber == newNumber) {
                    mColtroller.showErrorToast("至少购买" + newNumber + "件产品");
                } else {
                    if (inputNumber < 1) {
                        mColtroller.showErrorToast("至少购买" + newNumber + "件产品");
                    } else {
                        newNumber = inputNumber - 1;
                    }

                    TirePurchaseCartAdapter.this.setCountEditTextString(childViewHolder, newNumber);
                    TirePurchaseCartAdapter.this.setItemSelectGoodsAmount(groupPosition, childPosition, newNumber);
                }
            }
        );
        childViewHolder.changeBuyNumberButton.setOnClickListener(v -> {
                if(mColtroller == null) {
                    return;
                }

                int inputNumber;
                try {
                    inputNumber = Integer.parseInt(childViewHolder.buyCountEditText.getText().toString());
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    inputNumber = 1;
                }

                // An unchanged amount skips the request and only confirms; any other typed amount
                // is sent to the server, whatever the local initNumber holds.
                if(inputNumber == mData.serverRecordBuyNumber) {
                    mColtroller.showSuccessToast("修改成功", false);
                } else {
                    TirePurchaseCartAdapter.this.changeCount(mData, inputNumber);
                }
            }
        );
        return convertView;
    }

    /**
     * The watcher is detached around the write, so setting the text programmatically does not run
     * afterTextChanged again; the cursor is then placed at the end.
     */
    private void setCountEditTextString(TirePurchaseCartAdapter.ChildViewHolder childViewHolder, int number) {
        childViewHolder.buyCountEditText.removeTextChangedListener(childViewHolder.mWatcher);
        childViewHolder.buyCountEditText.setText(Long.toString(number));
        childViewHolder.buyCountEditText.setSelection(childViewHolder.buyCountEditText.getText().toString().length());
        childViewHolder.buyCountEditText.addTextChangedListener(childViewHolder.mWatcher);
    }

    @Override
    public boolean hasStableIds() {
        // False because lines can be removed or reordered by deletion and expiry between
        // refreshes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows do not react to list selection; checking a line is done only through the select
        // button's listener.
        return false;
    }

    // 内部类
    class ChildViewHolder {
        /**
         * Views are looked up once per inflated row and reused on every bind of that row.
         */
        FocusableImageButton selectItemImageButton;
        TextView activeIdTextView;
        ImageView goodsThumbImageView;
        TextView activityTypeTextView;
        TextView goodsNameTextView;
        TextView priceTextView;
        View countDownLayout;
        TextView countDownTitleTextView;
        TextView countDownDayTextView;
        TextView countDownHourTextView;
        TextView countDownMinuteTextView;
        TextView countDownSecondTextView;
        /**
         * Created and attached once in initView; each bind only retargets it to new positions and
         * this holder.
         */
        MutableWatcher mWatcher;
        EditText buyCountEditText;
        EasySettingImageButton subtractImageButton;
        EasySettingImageButton plusImageButton;
        View rootView;
        Button changeBuyNumberButton;

        public ChildViewHolder() {
        }

        public void initView(View item_view) {
            this.rootView = item_view;
            this.selectItemImageButton = (FocusableImageButton)item_view.findViewById(R.id.select_item_iv);
            this.activeIdTextView = (TextView)item_view.findViewById(R.id.active_id_tv);
            this.goodsThumbImageView = (ImageView)item_view.findViewById(R.id.goods_thumb_iv);
            this.activityTypeTextView = (TextView)item_view.findViewById(R.id.activity_type_tv);
            this.goodsNameTextView = (TextView)item_view.findViewById(R.id.goods_name_tv);
            this.priceTextView = (TextView)item_view.findViewById(R.id.active_price_tv);
            this.countDownLayout = item_view.findViewById(R.id.countDownLayout);
            this.countDownTitleTextView = (TextView)item_view.findViewById(R.id.count_down_title_tv);
            this.countDownDayTextView = (TextView)item_view.findViewById(R.id.count_down_day_tv);
            this.countDownHourTextView = (TextView)item_view.findViewById(R.id.count_down_hour_tv);
            this.countDownMinuteTextView = (TextView)item_view.findViewById(R.id.count_down_minute_tv);
            this.countDownSecondTextView = (TextView)item_view.findViewById(R.id.count_down_second_tv);
            this.mWatcher = new TirePurchaseCartAdapter.MutableWatcher();
            this.buyCountEditText = (EditText)item_view.findViewById(R.id.buy_amount_et);
            this.subtractImageButton = (EasySettingImageButton)item_view.findViewById(R.id.subtract_ib);
            this.plusImageButton = (EasySettingImageButton)item_view.findViewById(R.id.plus_ib);
            this.buyCountEditText.addTextChangedListener(this.mWatcher);
            this.changeBuyNumberButton = (Button)item_view.findViewById(R.id.change_buy_number);
        }
    }

    /**
     * Holds the promotion description text of a group header.
     */
    class GroupViewHolder {
        TextView tv;

        public GroupViewHolder() {
        }

        public void initView(View item_view) {
            this.tv = (TextView)item_view.findViewById(R.id.active_info_tv);
        }
    }

    /**
     * Waits in 50 ms steps until runTime, which setRunTime can push later while it waits, then
     * runs removeOverItems. isRunning is true only during that wait and cleanup.
     */
    private class DelayRunThread extends Thread {
        private long runTime;
        public boolean isRunning;

        public DelayRunThread(long runTime) {
            this.runTime = runTime;
        }

        public void setRunTime(long runTime) {
            this.runTime = runTime;
        }

        @Override
        public void run() {
            super.run();
            this.isRunning = true;

            // The deadline is read again on every step, so a later call to setRunTime extends the
            // wait.
            while(this.runTime > System.currentTimeMillis()) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    ThrowableExtension.printStackTrace(e);
                }

                LogUtils.e("DelayRunThread", this.runTime + "----------" + System.currentTimeMillis());
            }

            TirePurchaseCartAdapter.this.removeOverItems();
            this.isRunning = false;
        }
    }

    /**
     * One per row holder; it tracks which line the row currently shows, so typed amounts are
     * written to the right line after recycling.
     */
    class MutableWatcher implements TextWatcher {
        private int groupPosition;
        private int childPosition;
        private ChildViewHolder mChildViewHolder;

        MutableWatcher() {
        }

        public void setChildViewHolder(ChildViewHolder mChildViewHolder) {
            this.mChildViewHolder = mChildViewHolder;
        }

        void setPosition(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            CommonTireActivePurchaseProductBean mData = TirePurchaseCartAdapter.this.getChild(this.groupPosition, this.childPosition);
            int inputNumber;
            try {
                inputNumber = Integer.parseInt(editable.toString());
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                inputNumber = 1;
            }

            int amount = 1;
            if (inputNumber < 1) {
                TirePurchaseCartAdapter.this.mColtroller.showErrorToast("至少购买" + amount + "件产品");
                // The text is reset to 1 with the watcher detached, which keeps this method from
                // being called again during the edit, and then set again through
                // setCountEditTextString.
                this.mChildViewHolder.buyCountEditText.removeTextChangedListener(this.mChildViewHolder.mWatcher);
                this.mChildViewHolder.buyCountEditText.setText(Long.toString(amount));
                this.mChildViewHolder.buyCountEditText.addTextChangedListener(this.mChildViewHolder.mWatcher);
                TirePurchaseCartAdapter.this.setCountEditTextString(this.mChildViewHolder, 1);
            } else {
                if (inputNumber > mData.stockNumber) {
                    amount = mData.stockNumber;
                    TirePurchaseCartAdapter.this.mColtroller.showErrorToast("不能超过" + mData.stockNumber + "件");
                    TirePurchaseCartAdapter.this.setCountEditTextString(this.mChildViewHolder, amount);
                } else {
                    amount = inputNumber;
                }
            }

            TirePurchaseCartAdapter.this.setItemSelectGoodsAmount(this.groupPosition, this.childPosition, amount);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
