/*
 * Abstract list adapter that shows one row per holding report entry: a specification name, a
 * holding count and percent, and a yearly stock-in count and percent. Subclasses supply the rows
 * through getItem and getEntry and keep the protected count in step with them. When a row's
 * stock-in count is at least one, its detail cell is orange and a tap asks the owning fragment to
 * open a product-count dialog for that specification; otherwise the cell is grey and does nothing.
 * Both the activity and the fragment must be non-null, or the adapter reports no rows.
 */
package com.jalnetro.market.view.business.analysis.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.jalnetro.market.R;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.business.analysis.bean.HoldingDataBean;
import com.jalnetro.market.view.business.analysis.fragment.HoldingDataFragment;

abstract public class HoldingDataAdapter extends BaseAdapter {

    protected RequestQueue mRequestQueue;
    BaseActivity mController;
    HoldingDataFragment holdingDataFragment;
    /**
     * Row total returned by getCount and set by subclasses. It must not exceed the rows getItem
     * can serve, because getView reads each item without a null check.
     */
    protected int count;
    private LayoutInflater mLayoutInflater;

    int colorOrange;
    int colorGrey;

    public HoldingDataAdapter(BaseActivity controller, HoldingDataFragment holdingDataFragment) {
        mController = controller;
        this.holdingDataFragment = holdingDataFragment;
        // With either reference missing, the inflater, request queue and colors stay unset. This
        // is harmless only because getCount then returns 0, so the list never asks for views.
        if (mController == null || holdingDataFragment == null) {
            return;
        }

        mLayoutInflater = LayoutInflater.from(mController);
        mRequestQueue = controller.getRequestQueue();
        colorOrange = controller.getResources().getColor(R.color.app_text_color_fd8a19);
        colorGrey = controller.getResources().getColor(R.color.app_color_grey_999999);
    }

    @Override
    public int getCount() {
        if (mController == null || holdingDataFragment == null) {
            return 0;
        }
        return count;

    }

    /**
     * @return the entry
     */
    abstract protected HoldingDataBean.BaoyouReportBean getEntry(int position);

    @Override
    abstract public HoldingDataBean.BaoyouReportBean.ContentBean getItem(int position);

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HoldingDataBean.BaoyouReportBean.ContentBean tire = getItem(position);

        // Rows are recycled: a view is inflated only when none is offered, and its holder is
        // stored as the tag so later reuses skip the findViewById lookups.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mController).inflate(R.layout.item_business_analyse_holding_data, parent, false);
            holder = new ViewHolder();

            holder.initView(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.type_name_tv.setText(tire.getSpecification());
        holder.count_tv.setText(String.valueOf(tire.getBaoyouNum()));
        holder.percent_tv.setText(tire.getBaoyouPercent());
        holder.year_stock_in_count.setText(String.valueOf(tire.getInNum()));
        holder.year_stock_percent_count.setText(tire.getInPercent());
        // A count below one, for example 0, greys the cell and installs an empty listener. This
        // replaces any live listener left on a recycled row that last showed an orange entry.
        if (tire.getInNum() < 1) {
            holder.year_stock_detail_count.setTextColor(colorGrey);
            holder.year_stock_detail_count.setOnClickListener(v -> {

            });
        } else {
            holder.year_stock_detail_count.setTextColor(colorOrange);
            holder.year_stock_detail_count.setOnClickListener(v -> {
                if (holdingDataFragment == null) {
                    return;
                }
                // The item is captured for this bind, so this check sees the same count as the
                // branch above.
                if (tire.getInNum() < 1) {
                    return;
                }
                holdingDataFragment.showProductCountDialog(tire.getSpecification());
            });
        }


        return convertView;
    }

    class ViewHolder {
        TextView type_name_tv;
        TextView count_tv;
        TextView percent_tv;
        TextView year_stock_in_count;
        TextView year_stock_percent_count;
        TextView year_stock_detail_count;

        public void initView(View view) {
            type_name_tv = (TextView) view.findViewById(R.id.type_name_tv);
            count_tv = (TextView) view.findViewById(R.id.count_tv);
            percent_tv = (TextView) view.findViewById(R.id.percent_tv);
            year_stock_in_count = (TextView) view.findViewById(R.id.year_stock_in_count);
            year_stock_percent_count = (TextView) view.findViewById(R.id.year_stock_percent_count);
            year_stock_detail_count = (TextView) view.findViewById(R.id.year_stock_detail_count);
        }

    }

    abstract public void refreshData();
}
