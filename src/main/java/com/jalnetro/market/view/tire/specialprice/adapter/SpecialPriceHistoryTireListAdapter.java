/*
 * Renders rows for a list of special-price tire offers that have already ended. Subclasses supply
 * the row count through count, the items through getItem and getEntry, and reloading through
 * refreshData. getView binds each item into an item_special_price_history_tire row and caches its
 * child views in a ViewHolder. Every row shows the image, name, sale price and suggested retail
 * price, keeps the countdown area hidden and puts the fixed 结束了 label on the button.
 */
package com.jalnetro.market.view.tire.specialprice.adapter;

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
import com.jalnetro.market.view.tire.specialprice.bean.GsonSpecialPriceTireListBean;
import com.jalnetro.market.view.tire.specialprice.bean.GsonUniversalSpecialPriceTireItemInfoBean;
import com.jalnetro.market.view.tire.specialprice.controller.SpecialPriceHistoryTireListController;

/**
 * Abstract: the concrete subclass owns the data and must keep count in step with the positions
 * 0..count-1 that getItem can answer.
 */
public abstract class SpecialPriceHistoryTireListAdapter extends BaseAdapter {

    private static final String TAG = "SpecialPriceHistoryTireListAdapter";
    private LayoutInflater mLayoutInflater;
    protected SpecialPriceHistoryTireListController mController;
    /**
     * Row count returned by getCount; subclasses set it, and it stays 0 until they do.
     */
    protected int count;
    private int orangeColor;

    /**
     * The controller is the Context for the inflater, the colour lookup and Glide, so getView
     * needs a non-null controller here.
     */
    public SpecialPriceHistoryTireListAdapter(SpecialPriceHistoryTireListController controller) {
        if (controller == null) {
            return;
        }
        mController = controller;
        mLayoutInflater = LayoutInflater.from(mController);
        orangeColor = mController.getResources().getColor(R.color.app_text_color_fd8a19);
    }

    public abstract void refreshData();

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell items apart.
        return 0;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public abstract GsonUniversalSpecialPriceTireItemInfoBean getItem(int position);

    protected abstract GsonSpecialPriceTireListBean getEntry(int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GsonUniversalSpecialPriceTireItemInfoBean mBean = getItem(position);
        ViewHolder holder;
        // Rows are inflated and their child lookups cached only when nothing is recycled; a
        // recycled row brings its ViewHolder back through its tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_special_price_history_tire, parent, false);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // INVISIBLE rather than GONE, so the countdown area still takes its space and ended rows
        // keep the same height.
        holder.countDownLayout.setVisibility(View.INVISIBLE);

        // Glide loads the small-image form of the URL and passes the default tire logo drawable to
        // the shared request options.
        Glide.with(mController)
                .load(StringUtils.smallImageUrl(mBean.image))
                .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_tires_default_logo))
                .into(holder.imageView);

        holder.tireNameTextView.setText(StringUtils.nullStrToEmpty(mBean.name));
        // Both prices go through getFormattedNumberValue with 2 as the digit argument and get 元
        // appended.
        holder.tireSalePriceText.setText(StringUtils.getFormattedNumberValue(mBean.salePrice, 2, false) + "元");
        holder.tireSellPriceText.setText("建议零售价" + StringUtils.getFormattedNumberValue(mBean.sellPrice, 2, false) + "元");

        // The total label shows only when stock is limited, but its text is set either way so a
        // recycled row never keeps an older item's number.
        if (mBean.stock.isLimitNumber) {
            holder.residualCountTextView.setVisibility(View.VISIBLE);
        } else {
            holder.residualCountTextView.setVisibility(View.INVISIBLE);
        }

        holder.residualCountTextView.setText("总量：" + mBean.stock.limitNumber + "条");
        holder.button.setText("结束了");
        return convertView;
    }

    class ViewHolder {
        View rootView;
        View countDownLayout;

        ImageView imageView;

        TextView tireNameTextView;
        TextView tireSalePriceText;
        TextView tireSellPriceText;

        TextView countDownTitleTextView;
        TextView countDownDayTextView;
        TextView countDownHourTextView;
        TextView countDownMinuteTextView;
        TextView countDownSecondTextView;

        TextView residualCountTextView;

        TextView button;

        public void initView(View view) {
            rootView = view;
            countDownLayout = rootView.findViewById(R.id.countDownLayout);
            imageView = (ImageView) rootView.findViewById(R.id.imageView);

            tireNameTextView = (TextView) rootView.findViewById(R.id.tire_name_tv);
            tireSalePriceText = (TextView) rootView.findViewById(R.id.tire_sale_price_tv);
            tireSellPriceText = (TextView) rootView.findViewById(R.id.tire_sell_price_tv);

            countDownTitleTextView = (TextView) rootView.findViewById(R.id.count_down_title_tv);
            countDownDayTextView = (TextView) rootView.findViewById(R.id.count_down_day_tv);
            countDownHourTextView = (TextView) rootView.findViewById(R.id.count_down_hour_tv);
            countDownMinuteTextView = (TextView) rootView.findViewById(R.id.count_down_minute_tv);
            countDownSecondTextView = (TextView) rootView.findViewById(R.id.count_down_second_tv);

            residualCountTextView = (TextView) rootView.findViewById(R.id.residual_count_tv);

            button = (TextView) rootView.findViewById(R.id.button);
        }
    }
}
