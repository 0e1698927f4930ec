/*
 * Abstract list adapter for the detail dialog rows, each showing a name and a number. Subclasses
 * provide items through getItem and getEntry and set the protected count, which getCount reports
 * unchanged. The activity passed in must be non-null, since its request queue is fetched without a
 * guard.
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
import com.jalnetro.market.view.business.analysis.bean.HoldingDialogDataBean;

abstract public class HoldingDialogAdapter extends BaseAdapter {

    protected RequestQueue mRequestQueue;
    BaseActivity mController;
    protected int count;
    private LayoutInflater mLayoutInflater;

    public HoldingDialogAdapter(BaseActivity controller) {
        mController = controller;
        mLayoutInflater = LayoutInflater.from(mController);

        mRequestQueue = controller.getRequestQueue();
    }

    @Override
    public int getCount() {
        // Rows up to this count must all be served by getItem, since getView reads each item
        // without a null check.
        return count;

    }

    /**
     * @return the entry
     */
    abstract protected HoldingDialogDataBean.BaoyouReportDetailBean getEntry(int position);

    @Override
    abstract public HoldingDialogDataBean.BaoyouReportDetailBean.ContentBean getItem(int position);

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HoldingDialogDataBean.BaoyouReportDetailBean.ContentBean tire = getItem(position);

        // Views are recycled: inflate and tag a holder only when no convertView is passed,
        // otherwise reuse the holder stored in the tag.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mController).inflate(R.layout.item_business_analyse_holding_dialog_data, parent, false);
            holder = new ViewHolder();

            holder.initView(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.type_name_tv.setText(tire.getName());
        holder.count_tv.setText(String.valueOf(tire.getNum()));


        return convertView;
    }

    class ViewHolder {
        TextView type_name_tv;
        TextView count_tv;


        public void initView(View view) {
            type_name_tv = (TextView) view.findViewById(R.id.type_name_tv);
            count_tv = (TextView) view.findViewById(R.id.count_tv);

        }

    }

    abstract public void refreshData();
}
