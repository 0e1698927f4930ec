/*
 * Shows the goods of one shop order as list rows, built from an array of order items handed in
 * through setData. getView reuses recycled rows through a ViewHolder kept in each row's tag, then
 * fills the thumbnail through Glide, the name, the quantity, the price and an optional unit. The
 * array is shared by reference until the next setData call.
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
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopOrderListBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.AutoSpaceShopOrderListFragmentController;

public class AutoSpaceShopOrderListGoddsListAdapter extends BaseAdapter {
    /**
     * Glide uses this context to load thumbnails in getView.
     */
    private Context context;
    private LayoutInflater mLayoutInflater;
    private GsonAutoSpaceShopOrderListBean.GsonPurchaseOrderActivityOrderListItem[] itemsList;


    /**
     * The inflater and context are set only for a non-null context; getView needs both.
     */
    public AutoSpaceShopOrderListGoddsListAdapter(Context context, AutoSpaceShopOrderListFragmentController pendingPaymentFragmentController) {
        if (context != null) {
            mLayoutInflater = LayoutInflater.from(context);
            this.context = context;
        }
    }

    /**
     * Keeps the array itself rather than a copy, so later changes to it appear on the next redraw;
     * a null array shows an empty list.
     */
    public void setData(GsonAutoSpaceShopOrderListBean.GsonPurchaseOrderActivityOrderListItem[] list) {
        itemsList = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return itemsList == null ? 0 : itemsList.length;
    }

    @Override
    public GsonAutoSpaceShopOrderListBean.GsonPurchaseOrderActivityOrderListItem getItem(int i) {
        return itemsList[i];
    }

    /**
     * Uses the item's own id, so a row id stays with its item when positions shift.
     */
    @Override
    public long getItemId(int position) {
        return itemsList[position].id;
    }


    @Override
    @SuppressLint("SetTextI18n")
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GsonAutoSpaceShopOrderListBean.GsonPurchaseOrderActivityOrderListItem itemMap = getItem(position);
        ViewHolder holder;
        // A new row is inflated only when no recycled view is given; otherwise its cached holder
        // skips the findViewById lookups.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_autospace_shop_order_listitem_goods_list, parent, false);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 图片


        Glide.with(context).load(StringUtils.smallImageUrl(itemMap.image)).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_goods_default_logo))
                .into(holder.goodsThumbImageView);

        // 商品名
        holder.goodsNameTextView.setText(itemMap.fullname);
        // 商品件数
        holder.goodsCountTextView.setText("×" + itemMap.quantity);
        // 商品价格
        FunctionUtils.setPriceView(holder.goodsPriceTextView, holder.goodsPriceXiaoshuTextView, itemMap.price);

        // Hiding the unit with GONE on blank input keeps a recycled row from showing the previous
        // item's unit; a unit of "kg" displays as " /kg".
        if (!StringUtils.isBlank(itemMap.unit)) {
            holder.unitTextView.setVisibility(View.VISIBLE);
            holder.unitTextView.setText(" /" + itemMap.unit);
        } else {
            holder.unitTextView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the row's child views, looked up once in initView when the row is inflated.
     */
    class ViewHolder {
        // 商品图
        ImageView goodsThumbImageView;
        // 商品名
        TextView goodsNameTextView;
        // 商品件数
        TextView goodsCountTextView;
        // 商品金额
        TextView goodsPriceTextView;
        //商品金额 小数
        TextView goodsPriceXiaoshuTextView;
        //单位
        TextView unitTextView;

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
