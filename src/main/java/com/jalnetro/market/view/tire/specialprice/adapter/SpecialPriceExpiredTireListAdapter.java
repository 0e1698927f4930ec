/*
 * Base adapter for the expired special-price tire list. Subclasses supply the data through
 * getItem, getEntry, refreshData and deleteItem and maintain count, while this class inflates and
 * binds each row. getView reuses views through a ViewHolder kept in the view's tag, then fills in
 * the image, activity tag, title, bought quantity and price text from the item. Each row's button
 * passes its item to the activity's showDeleteDialog.
 */
package com.jalnetro.market.view.tire.specialprice.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.tire.specialprice.activity.SpecialPriceTireExpiredListActivity;
import com.jalnetro.market.view.tire.specialprice.bean.GsonSpecialPriceTireExpiredListBean;
import com.jalnetro.market.view.tire.specialprice.bean.GsonUniversalSpecialPriceTireItemInfoBean;
import com.jalnetro.market.view.tire.specialprice.bean.SpecialPriceTireActivityTypeEnum;

public abstract class SpecialPriceExpiredTireListAdapter extends BaseAdapter {

    private static final String TAG = SpecialPriceExpiredTireListAdapter.class.getSimpleName();

    /**
     * The hosting activity, used for inflation, colors, image loading and the delete dialog; it
     * stays null if the constructor received null.
     */
    protected SpecialPriceTireExpiredListActivity mController;
    /**
     * Maintained by subclasses; getCount returns it unchanged as the row count.
     */
    protected int count;

    /**
     * The title and subtitle colors, passed with text sizes 14 and 13 to setNameAndSubTitle.
     */
    private int colorName;
    private int colorSubTitle;

    private LayoutInflater mLayoutInflater;

    /**
     * With a null controller the constructor returns early, leaving the inflater and both colors
     * unset.
     */
    public SpecialPriceExpiredTireListAdapter(SpecialPriceTireExpiredListActivity controller) {
        if (controller == null)
            return;
        mController = controller;
        mLayoutInflater = LayoutInflater.from(controller);
        colorName = mController.getResources().getColor(R.color.app_text_color_333333);
        colorSubTitle = mController.getResources().getColor(R.color.red);
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return count;
    }

    public abstract void refreshData();

    public abstract void deleteItem(GsonUniversalSpecialPriceTireItemInfoBean activity);

    protected abstract GsonSpecialPriceTireExpiredListBean getEntry(int position);

    @Override
    public abstract GsonUniversalSpecialPriceTireItemInfoBean getItem(int position);

    /**
     * Binds one row. When no view is recycled it inflates one and tags it with a new ViewHolder;
     * otherwise it reuses the holder from the tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GsonUniversalSpecialPriceTireItemInfoBean item = getItem(position);

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_special_price_expired_tire, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.initView(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null item returns the view unbound, so a recycled view keeps the contents of its
        // previous row.
        if (item == null)
            return convertView;
        Glide.with(mController)
                .load(StringUtils.smallImageUrl(item.image))
                .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_tires_default_logo))
                .into(viewHolder.thumbImageView);
        SpecialPriceTireActivityTypeEnum.setImage(item.activeTag, viewHolder.activityTypeImageView);
        SpecialPriceTireActivityTypeEnum.setNameAndSubTitle(item.name, item.subtitle, viewHolder.titleTextView, 14, 13, colorName, colorSubTitle);
        viewHolder.numberTextView.setText("X" + item.storeStock.buyNumber);
        // Without a set price, the price field shows the activity status text and the total line
        // shows only the quantity.
        if (SpecialPriceTireActivityTypeEnum.isNotSetPrice(item.salePrice)) {
            viewHolder.priceTextView.setText(SpecialPriceTireActivityTypeEnum.getStatusIntro(item.activeTag));
            viewHolder.totalCountTextView.setText(Html.fromHtml("共：<font color='#fd8a19'>" + item.storeStock.buyNumber + "</font> 件商品"));
        } else {
            // For example, salePrice 120 and buyNumber 4 show a unit price of 120 and a total of
            // 480, each passed through getFormattedNumberValue with the argument 2.
            viewHolder.priceTextView.setText("¥" + StringUtils.getFormattedNumberValue(item.salePrice, 2, false) + "元/条");
            viewHolder.totalCountTextView.setText(Html.fromHtml("共：<font color='#fd8a19'>" + item.storeStock.buyNumber + "</font> 件商品  <font color='#fd8a19'>"
                    + StringUtils.getFormattedNumberValue(item.salePrice * item.storeStock.buyNumber, 2, false) + "</font>元"));
        }

        // The listener is replaced on every bind, so the button of a recycled row always refers to
        // the item that row now shows.
        viewHolder.submitButton.setOnClickListener(v -> {
            if (mController == null)
                return;
            mController.showDeleteDialog(item);
        });

        return convertView;
    }

    /**
     * Caches a row's child views once per inflated view, so getView can skip findViewById when the
     * view is reused.
     */
    private class ViewHolder {
        ImageView thumbImageView;
        ImageView activityTypeImageView;
        TextView titleTextView;
        TextView numberTextView;
        TextView priceTextView;
        Button submitButton;
        TextView totalCountTextView;

        public void initView(View convertView) {
            thumbImageView = (ImageView) convertView.findViewById(R.id.thumbImageView);
            activityTypeImageView = (ImageView) convertView.findViewById(R.id.activity_type_iv);
            titleTextView = (TextView) convertView.findViewById(R.id.title_tv);
            numberTextView = (TextView) convertView.findViewById(R.id.numberTextView);
            priceTextView = (TextView) convertView.findViewById(R.id.price_tv);
            submitButton = (Button) convertView.findViewById(R.id.submit_btn);
            totalCountTextView = (TextView) convertView.findViewById(R.id.total_count_tv);
        }
    }
}
