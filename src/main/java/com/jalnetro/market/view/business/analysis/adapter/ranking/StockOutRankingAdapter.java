/*
 * Abstract base for stock-out ranking lists that fills each row of a shared item layout with a
 * name and a number. Subclasses provide getItem, getEntry and the protected row count. A missing
 * activity makes getCount report zero rows. The constructor also loads orange and grey colors from
 * resources into package-visible fields.
 */
package com.jalnetro.market.view.business.analysis.adapter.ranking;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.jalnetro.market.R;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.business.analysis.bean.StockOutRankingBean;

abstract public class StockOutRankingAdapter extends BaseAdapter {

    protected RequestQueue mRequestQueue;
    BaseActivity mController;

    /**
     * Rows available to the list, maintained by subclasses. It must not exceed what getItem
     * returns, because each item is read without a null check.
     */
    protected int count;

    int colorOrange;
    int colorGrey;

    public StockOutRankingAdapter(BaseActivity controller) {
        mController = controller;
        // An absent activity skips all setup; returning 0 from getCount keeps the list from
        // requesting any views.
        if (mController == null) {
            return;
        }
        mRequestQueue = controller.getRequestQueue();

        colorOrange = controller.getResources().getColor(R.color.app_text_color_fd8a19);
        colorGrey = controller.getResources().getColor(R.color.app_color_grey_999999);
    }

    @Override
    public int getCount() {
        if (mController == null) {
            return 0;
        }
        return count;

    }

    /**
     * @return the entry
     */
    abstract protected StockOutRankingBean getEntry(int position);

    @Override
    abstract public StockOutRankingBean.ContentBean getItem(int position);

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final StockOutRankingBean.ContentBean contentBean = getItem(position);

        // Views are recycled: inflate and tag a holder only when no convertView is given,
        // otherwise reuse the holder kept in the tag.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mController).inflate(R.layout.item_business_date_tire_count, parent, false);
            holder = new ViewHolder();

            holder.initView(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.count_tv.setText(String.valueOf(contentBean.getNum()));


        holder.name_tv.setText(contentBean.getName());


        return convertView;
    }

    class ViewHolder {
        TextView count_tv;
        TextView name_tv;

        public void initView(View view) {
            count_tv = (TextView) view.findViewById(R.id.count_tv);
            name_tv = (TextView) view.findViewById(R.id.name_tv);
        }

    }

}
