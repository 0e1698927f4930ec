/*
 * Lists the goods of one order on the order detail screen. The adapter starts empty and shows rows
 * only after setData supplies an item array, which also triggers a refresh. Each row shows a
 * thumbnail, the full name, the quantity, a price spread over two text views and an optional unit.
 * Inflated rows are reused through a ViewHolder kept in the view's tag.
 */
package com.jalnetro.market.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonOrderDetailActivityOrerInfoBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.AutoSpaceShopOrderDetailController;

public class AutoSpaceShopOrderDetailGoosdListAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private GsonOrderDetailActivityOrerInfoBean.Item[] itemsList;
    private Context c;

    /**
     * The inflater and context both come from c, and getView relies on both.
     */
    public AutoSpaceShopOrderDetailGoosdListAdapter(Context c, AutoSpaceShopOrderDetailController controller) {
        if (c != null) {
            this.c = c;
            mLayoutInflater = LayoutInflater.from(c);
        }
    }

    /**
     * Replaces the whole array rather than appending to it; null leaves the list with zero rows.
     */
    public void setData(GsonOrderDetailActivityOrerInfoBean.Item[] itemsList) {
        this.itemsList = itemsList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemsList == null ? 0 : itemsList.length;
    }

    @Override
    public GsonOrderDetailActivityOrerInfoBean.Item getItem(int i) {
        return itemsList[i];
    }

    @Override
    public long getItemId(int i) {
        // Row ids come from each item's id field, not from its position.
        return itemsList[i].id;
    }


    @Override
    @SuppressLint("SetTextI18n")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The item is fetched before the view branch because both the new and the recycled paths
        // bind the same fields.
        GsonOrderDetailActivityOrerInfoBean.Item item = getItem(position);
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_autospace_shop_order_listitem_goods_list, parent, false);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Glide.with(c).load(StringUtils.smallImageUrl(item.image)).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_goods_default_logo)).into(holder.goodsThumbImageView);
        holder.goodsNameTextView.setText(item.fullname);
        // A quantity of 3 shows as "×3".
        holder.goodsCountTextView.setText("×" + item.quantity);
        FunctionUtils.setPriceView(holder.goodsPriceTextView, holder.goodsPriceXiaoshuTextView, item.price);
        // A blank unit hides the label with GONE, while a unit of "箱" shows as " /箱".
        if (!StringUtils.isBlank(item.unit)) {
            holder.unitTextView.setVisibility(View.VISIBLE);
            holder.unitTextView.setText(" /" + item.unit);
        } else {
            holder.unitTextView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {

        TextView goodsCountTextView;
        ImageView goodsThumbImageView;
        TextView goodsNameTextView;
        TextView goodsPriceTextView;
        TextView goodsPriceXiaoshuTextView;
        TextView unitTextView;

        /**
         * Looks up every child view once when the row is inflated, so later binds skip
         * findViewById.
         */
        public void initView(View convertView) {
            goodsCountTextView = (TextView) convertView.findViewById(R.id.goods_count_tv);
            goodsThumbImageView = (ImageView) convertView.findViewById(R.id.goods_thumb_iv);
            goodsNameTextView = (TextView) convertView.findViewById(R.id.goods_name_tv);
            goodsPriceTextView = (TextView) convertView.findViewById(R.id.goods_price_tv);
            goodsPriceXiaoshuTextView = (TextView) convertView.findViewById(R.id.goods_price_xiaoshu_tv);
            unitTextView = (TextView) convertView.findViewById(R.id.unitTextView);
        }
    }
}
