/*
 * Binds the rows of one fund application for viewing: the title, the score with the 分 suffix, and
 * the image at the item's source, loaded through Glide. Child views sit in a ViewHolder stored as
 * the row's tag, so recycled rows skip the id lookups. A position with no item returns the passed
 * view untouched.
 */
package com.jalnetro.market.view.store.fund.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.view.base.adapter.BaseListAdapter;
import com.jalnetro.market.view.store.fund.activity.StoreFundDetailActivity;
import com.jalnetro.market.view.store.fund.bean.StoreFundListData;

import java.util.List;

public class StoreFundDetailAdapter extends BaseListAdapter<StoreFundListData> {


    /**
     * Context for Glide loads, typed to the detail activity that builds this adapter.
     */
    private StoreFundDetailActivity activity;

    public StoreFundDetailAdapter(StoreFundDetailActivity context, List<StoreFundListData> data) {
        super(context, data, R.layout.item_my_store_fund_detail);
        activity = context;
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

        holder.titleTv.setText(item.getTitle());
        // The score is joined to the suffix as text, so a score of 8 shows as 8分.
        holder.scoreTv.setText(item.getScore() + "分");

        // The source is loaded again on every bind, replacing whatever image the recycled view
        // last held; the upload-default drawable is passed in the request options.
        Glide.with(activity)
                .load(item.getSource())
                .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_active_upload_image_default))
                .into(holder.image);


        return view;
    }

    class ViewHolder {

        private TextView titleTv;
        private TextView scoreTv;
        private ImageView image;


        public void initView(View view) {
            titleTv = view.findViewById(R.id.titleTv);
            scoreTv = view.findViewById(R.id.scoreTv);
            image = view.findViewById(R.id.image);
        }
    }
}
