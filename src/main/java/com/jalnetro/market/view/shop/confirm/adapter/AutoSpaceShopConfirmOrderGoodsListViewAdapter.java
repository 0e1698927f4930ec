/*
 * Binds each product of the confirm-order response to a list row showing a thumbnail, name, unit,
 * quantity, a struck-through store price and the member price. getCount, getItem and getItemId all
 * read json.data.productsMapList, and getView fills one row from the item at its position. Rows
 * are recycled through a ViewHolder stored in the view tag, and every field is rewritten on each
 * call so a reused row never keeps the previous product's text or visibility.
 */
package com.jalnetro.market.view.shop.confirm.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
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
import com.jalnetro.market.view.shop.confirm.bean.GsonAutoSpaceShopConfirmOrderInfoBean;
import com.jalnetro.market.view.shop.confirm.controller.AutoSpaceShopConfirmOrderController;

public class AutoSpaceShopConfirmOrderGoodsListViewAdapter extends BaseAdapter {
    private static final String TAG = AutoSpaceShopConfirmOrderGoodsListViewAdapter.class.getSimpleName();
    AutoSpaceShopConfirmOrderController controller;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * Response bean backing every row; json and json.data are dereferenced directly by each
     * accessor, so both must be non-null, while a null productsMapList just means an empty list.
     */
    private GsonAutoSpaceShopConfirmOrderInfoBean json;

    public AutoSpaceShopConfirmOrderGoodsListViewAdapter(Context context, GsonAutoSpaceShopConfirmOrderInfoBean json, AutoSpaceShopConfirmOrderController autoSpaceShopConfirmOrderController) {
        this.mContext = context;
        this.mLayoutInflater = mLayoutInflater.from(context);
        controller = autoSpaceShopConfirmOrderController;
        this.json = json;
    }

    @Override
    public int getCount() {
        // A null product array yields zero rows, so the list never asks getItem or getItemId for a
        // position in it.
        if (json.data.productsMapList == null) return 0;
        return json.data.productsMapList.length;
    }

    @Override
    public GsonAutoSpaceShopConfirmOrderInfoBean.ProductsMapList getItem(int i) {
        return json.data.productsMapList[i];
    }

    @Override
    public long getItemId(int i) {
        // Row id is the product id rather than the position.
        return json.data.productsMapList[i].productId;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // 使用ViewHolder来优化ListView得效率
        ViewHolder holder = null;
        // 这里使用 getItem 方法
        GsonAutoSpaceShopConfirmOrderInfoBean.ProductsMapList item = getItem(i);
        // 判断 convertView 是否可用，如果convertView不可用，则创建新的convertView
        // 并且创建一个ViewHolder
        if (view == null) {
            // 这里使用item layout布局进行ListView 的每一个条目的布局设定
            view = mLayoutInflater.inflate(R.layout.item_autospace_shop_comfirm_order_goods_list, viewGroup, false);
            // First use of this row: look the child views up once and keep them in the tag so
            // recycled rows skip findViewById.
            holder = new ViewHolder();
            holder.initView(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Loads the small-image URL derived from item.image into the thumbnail, with request
        // options built around the default goods logo drawable.
        Glide.with(mContext)
                .load(StringUtils.smallImageUrl(item.image))
                .apply(GlideOptionUtils.getFitCenterBasicRequestOptions(R.drawable.ic_goods_default_logo))
                .into(holder.goodsThumbImageView);
        holder.goodsNameTextView.setText(item.name);
        // Visibility is set in both branches because a recycled row may still carry the other
        // state from an earlier product.
        if (StringUtils.isBlank(item.unit)) {
            holder.unitTextView.setVisibility(View.GONE);
        } else {
            holder.unitTextView.setVisibility(View.VISIBLE);
            holder.unitTextView.setText(" /" + item.unit);
        }
        // Quantity is shown as a multiplication sign and the count, e.g. num 3 gives "×3".
        holder.buyCountTextView.setText("×" + item.num);
        // Store price formatted to two decimals, followed by "/" and the unit only when the unit
        // is non-blank, e.g. unit "kg" appends "/kg" and a blank unit appends nothing.
        holder.originalPriceTextView.setText("商城价 ¥" + StringUtils.getFormattedNumberValue(item.price, 2, false)
                + (StringUtils.isBlank(item.unit) ? "" : ("/" + item.unit)));
        // A vipPrice of zero or below falls back to price, e.g. vipPrice 0 and price 20 shows 20
        // formatted to two decimals; the vipLevel label and its colon appear only when vipLevel is
        // non-blank.
        holder.goodsPriceTextView.setText(
                (StringUtils.isBlank(item.vipLevel) ? ("") : (item.vipLevel + "： "))
                        + "¥" + StringUtils.getFormattedNumberValue(item.vipPrice <= 0 ? item.price : item.vipPrice, 2, false));
        return view;
    }

    /**
     * Holds the six child views of one row so getView can refill them without searching the layout
     * again.
     */
    class ViewHolder {
        ImageView goodsThumbImageView;
        TextView goodsNameTextView;
        TextView goodsPriceTextView;
        TextView buyCountTextView;
        TextView originalPriceTextView;
        TextView unitTextView;

        public void initView(View view) {
            goodsThumbImageView = (ImageView) view.findViewById(R.id.goods_thumb_iv);
            goodsNameTextView = (TextView) view.findViewById(R.id.goods_name_tv);
            goodsPriceTextView = (TextView) view.findViewById(R.id.goods_price_tv);
            buyCountTextView = (TextView) view.findViewById(R.id.buy_count_tv);
            originalPriceTextView = (TextView) view.findViewById(R.id.original_price_tv);
            unitTextView = (TextView) view.findViewById(R.id.unitTextView);

            // 给原价tv设置删除线
            originalPriceTextView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // setPaintFlags replaces every existing paint flag with strike-through alone, so
            // antialiasing has to be switched back on afterwards.
            originalPriceTextView.getPaint().setAntiAlias(true);
        }
    }
}
