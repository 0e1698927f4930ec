/*
 * Lists the goods of a single order inside an order row: setData swaps in the item array and
 * notifies observers, and getView binds one goods line with a thumbnail, name, quantity, price and
 * an optional unit. A null array counts as an empty list, and row ids come from each item's own id
 * field.
 */
package com.jalnetro.market.view.shop.order.list.adapter;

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
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.shop.order.list.bean.GsonAutoSpaceShopOrderListBean;
import com.jalnetro.market.view.shop.order.list.controller.AutoSpaceShopOrderListFragmentController;

public class AutoSpaceShopOrderListGoddsListAdapter extends BaseAdapter {
    private Context context;
    private GsonAutoSpaceShopOrderListBean.GsonPurchaseOrderActivityOrderListItem[] itemsList;

    private LayoutInflater mLayoutInflater;

    /**
     * A null context returns early, leaving both the inflater and context null, so getView cannot
     * be used afterwards.
     */
    public AutoSpaceShopOrderListGoddsListAdapter(Context context, AutoSpaceShopOrderListFragmentController fragmentController) {
        if (context == null) {
            return;
        }

        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Stores the caller's array reference as given and tells observers to redraw.
     */
    public void setData(GsonAutoSpaceShopOrderListBean.GsonPurchaseOrderActivityOrderListItem[] itemsList) {
        this.itemsList = itemsList;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // Before setData, or after setData(null), the list reports zero rows.
        if (itemsList == null) return 0;
        return itemsList.length;
    }

    @Override
    public GsonAutoSpaceShopOrderListBean.GsonPurchaseOrderActivityOrderListItem getItem(int position) {
        // No bounds check; position must be below itemsList.length or the array access throws.
        return itemsList[position];
    }

    @Override
    public long getItemId(int position) {
        // Unlike the order adapter, ids come from the item's own id rather than its position.
        return itemsList[position].id;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        GsonAutoSpaceShopOrderListBean.GsonPurchaseOrderActivityOrderListItem gsonOrderDetailListItem = getItem
            (position);
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_autospace_shop_order_listitem_goods_list, parent,
                false);
            viewHolder = new ViewHolder();
            viewHolder.initView(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Glide loads the small-image URL derived from the item's image into the thumbnail, with
        // request options built around the default goods logo drawable.
        Glide.with(context).load(StringUtils.smallImageUrl(gsonOrderDetailListItem.image)).apply(GlideOptionUtils
            .getFitCenterBasicRequestOptions(R.drawable.ic_goods_default_logo)) .into(viewHolder.goodsThumbImageView);
        viewHolder.goodsNameTextView.setText(gsonOrderDetailListItem.fullname);
        // A quantity of 3 shows as "×3".
        viewHolder.goodsCountTextView.setText("×" + gsonOrderDetailListItem.quantity);

        // One price value fills two TextViews through FunctionUtils.setPriceView.
        FunctionUtils.setPriceView(viewHolder.goodsPriceTextView, viewHolder.goodsPriceXiaoshuTextView,
            gsonOrderDetailListItem.price);

        // Both branches set visibility because recycled rows keep their previous state; a unit of
        // "kg" shows " /kg", and a blank unit hides the view.
        if (!StringUtils.isBlank(gsonOrderDetailListItem.unit)) {
            viewHolder.unitTextView.setVisibility(View.VISIBLE);
            viewHolder.unitTextView.setText(" /" + gsonOrderDetailListItem.unit);
        } else {
            viewHolder.unitTextView.setVisibility(View.GONE);
        }


        return convertView;
    }

    class ViewHolder {
        ImageView goodsThumbImageView;
        TextView goodsNameTextView;
        TextView goodsPriceTextView;
        TextView goodsPriceXiaoshuTextView;
        TextView goodsCountTextView;
        TextView unitTextView;


        public void initView(View view) {
            goodsCountTextView = (TextView) view.findViewById(R.id.goods_count_tv);
            goodsThumbImageView = (ImageView) view.findViewById(R.id.goods_thumb_iv);
            goodsNameTextView = (TextView) view.findViewById(R.id.goods_name_tv);
            goodsPriceTextView = (TextView) view.findViewById(R.id.goods_price_tv);
            goodsPriceXiaoshuTextView = (TextView) view.findViewById(R.id.goods_price_xiaoshu_tv);
            unitTextView = (TextView) view.findViewById(R.id.unitTextView);
        }

    }
}
