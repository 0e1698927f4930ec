/*
 * Fills a ListView with the car models a tire product fits, each row showing a model's logo and
 * its name with its sortName. The data arrives as an array through setJsonData, which replaces the
 * array and redraws the list. getView reuses recycled rows through a ViewHolder kept in each row's
 * tag.
 */
package com.jalnetro.market.view.tire.purchase.adapter;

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
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.tire.purchase.bean.GsonTireProductDetailBean;

/**
 * 轮胎产品详情的可使用车型ListView Adapter
 */

public class TireProductDetailCanUseCarModelListViewAdapter extends BaseAdapter {
    protected Context c;
    private LayoutInflater mLayoutInflater;
    private GsonTireProductDetailBean.CanUseCarModelInfo[] jsonData;

    /**
     * If the context is null, c and the inflater stay null.
     */
    public TireProductDetailCanUseCarModelListViewAdapter(Context context) {
        if (null == context) {
            return;
        }

        this.c = context;
        mLayoutInflater = LayoutInflater.from(this.c);
    }

    /**
     * A null array gives an empty list, because getCount returns 0 for it.
     */
    public void setJsonData(GsonTireProductDetailBean.CanUseCarModelInfo[] jsonData) {
        this.jsonData = jsonData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == jsonData ? 0 : jsonData.length;
    }

    @Override
    public GsonTireProductDetailBean.CanUseCarModelInfo getItem(int position) {
        return jsonData[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row ID.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Loads the model's small logo with a car placeholder, then sets text as name, " - ",
        // sortName; for example, name A and sortName B show "A - B".
        final GsonTireProductDetailBean.CanUseCarModelInfo entry = getItem(position);

        ViewHolder holder;

        // Views are inflated and looked up only for new rows; recycled rows bring back their
        // holder through the tag.
        if (null == convertView) {
            convertView = mLayoutInflater.inflate(
                    R.layout.item_tire_product_detail_can_use_car_model, parent, false);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //车图片
        Glide.with(c).load(StringUtils.smallImageUrl(entry.logo))
                .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_car_temp))
                .into(holder.logoImageView);
        //车名
        holder.modelTextView.setText(entry.name + " - " + entry.sortName);

        return convertView;
    }

    class ViewHolder {
        ImageView logoImageView;
        TextView modelTextView;

        /**
         * Called once per newly inflated row, so the id lookups don't repeat on recycling.
         */
        public void initView(View rootView) {
            logoImageView = (ImageView) rootView.findViewById(R.id.logo_iv);

            modelTextView = (TextView) rootView.findViewById(R.id.tv_model);
        }
    }
}
