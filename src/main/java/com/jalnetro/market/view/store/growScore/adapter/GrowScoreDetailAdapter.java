/*
 * Base list adapter that turns score change records into rows for the score detail screen.
 * Subclasses own the data: they keep the protected count in step with what getItem can return, and
 * they implement getItem, getEntry and refreshData, using the request queue taken from the
 * activity at construction. getView inflates the row layout only when no recycled view is given
 * and caches its TextViews in a ViewHolder stored as the view's tag. It then fills in the
 * formatted time, memo, description and signed point change.
 */
package com.jalnetro.market.view.store.growScore.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.DateUtil;
import com.jalnetro.market.view.store.growScore.activity.GrowScoreDetailActivity;
import com.jalnetro.market.view.store.growScore.bean.GrowScoreDetailData;
import com.jalnetro.market.view.store.growScore.bean.GsonGrowScoreDetailEntity;

public abstract class GrowScoreDetailAdapter extends BaseAdapter {

    protected GrowScoreDetailActivity activity;
    protected RequestQueue mRequestQueue;
    /**
     * getCount reports this value, so subclasses must update it whenever their data changes; it
     * starts at 0, so the list is empty until they do.
     */
    protected int count = 0;

    public GrowScoreDetailAdapter(GrowScoreDetailActivity activity) {
        this.activity = activity;
        mRequestQueue = activity.getRequestQueue();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public abstract GrowScoreDetailData getItem(int position);

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the adapter offers no distinct item ids.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final GrowScoreDetailData item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_my_grow_score_detail, parent, false);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null item leaves the row as it was inflated or recycled, without binding any fields.
        if (item == null) {
            return convertView;
        }
        holder.time.setText(DateUtil.parseTimeStringYMDHM(item.getCreateDate()));
        holder.title.setText(item.getMemo());
        holder.description.setText(item.getDescription());
        // Zero takes the first branch. Both branches write the number the same way, so -3 shows as
        // "-3" and 5 as "5"; only the text colour tells gains from losses.
        if (item.getChangedPoint() >= 0) {
            holder.value.setText("" + item.getChangedPoint());
            holder.value.setTextColor(activity.getResources().getColor(R.color.app_text_color_fd8a19));
        } else {
            holder.value.setText("" + item.getChangedPoint());
            holder.value.setTextColor(activity.getResources().getColor(R.color.app_text_color_008ded));
        }
        return convertView;
    }

    abstract protected GsonGrowScoreDetailEntity getEntry(int position);

    /**
     * Holds the row's four TextViews so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        TextView title, description, time;
        TextView value;

        public void initView(View root) {
            title = root.findViewById(R.id.detail_title);
            description = root.findViewById(R.id.detail_description);
            time = root.findViewById(R.id.detail_time);
            value = root.findViewById(R.id.detail_value);
        }
    }
    abstract public void refreshData();

}
