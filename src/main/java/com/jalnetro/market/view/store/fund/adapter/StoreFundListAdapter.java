/*
 * Binds one row per fund record: year and month, status, score and amount, each set as the item
 * returns it, plus an underlined detail label. It recycles rows with the same tag-stored
 * ViewHolder pattern as the other adapters. A position with no item returns the passed view
 * unchanged.
 */
package com.jalnetro.market.view.store.fund.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.view.base.adapter.BaseListAdapter;
import com.jalnetro.market.view.store.fund.bean.StoreFundListData;

import java.util.List;

public class StoreFundListAdapter extends BaseListAdapter<StoreFundListData> {


    public StoreFundListAdapter(Context context, List<StoreFundListData> data) {
        super(context, data, R.layout.item_my_store_fund_list);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final StoreFundListData item = getItem(position);
        if (item == null) {
            return view;
        }
        ViewHolder holder;
        if (view == null) {
            view = inflateLayout();
            holder = new ViewHolder();
            holder.initView(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.dateTv.setText(item.getYearAndMoth());
        holder.stateTv.setText(item.getStatus());
        holder.scoreTv.setText(item.getScore());
        holder.fundTv.setText(item.getAmount());

        // setFlags replaces all paint flags with the underline flag alone, so anti-aliasing must
        // be turned back on after it; both run on every bind because the view may be recycled.
        holder.detailTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        holder.detailTv.getPaint().setAntiAlias(true);//抗锯齿
        return view;
    }

    class ViewHolder {

        private TextView dateTv;
        private TextView scoreTv;
        private TextView fundTv;
        private TextView stateTv;
        private TextView detailTv;


        /**
         * Looks up the five text views once per inflated row.
         */
        public void initView(View view) {
            dateTv = view.findViewById(R.id.dateTv);
            stateTv = view.findViewById(R.id.stateTv);
            scoreTv = view.findViewById(R.id.scoreTv);
            fundTv = view.findViewById(R.id.fundTv);
            detailTv = view.findViewById(R.id.detailTv);
        }
    }
}
