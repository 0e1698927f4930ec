/*
 * Fills a coupon-choice dialog whose first row is a fixed "no coupon" option and whose other rows
 * are the coupons shifted down by one. Position 0 maps to a null item and position i to
 * shippingList[i - 1], so getView branches on the position before touching the item. Exactly one
 * radio icon is meant to be checked, decided by comparing selectId with each couponCodeId.
 */
package com.jalnetro.market.view.shop.confirm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.view.shop.pay.bean.GsonAutoSpaceShopGotoPayDataBean;

public class DialogSelectCouponListViewAdapter extends BaseAdapter {
    private static final String TAG = DialogSelectCouponListViewAdapter.class.getSimpleName();
    private LayoutInflater mLayoutInflater;
    private GsonAutoSpaceShopGotoPayDataBean.Coupon[] shippingList;
    /**
     * Chosen coupon code id; null or any value of 0 or less means no coupon is selected.
     */
    private Long selectId;

    public DialogSelectCouponListViewAdapter(Context context, LayoutInflater inflater, GsonAutoSpaceShopGotoPayDataBean.Coupon[] shippingList, Long selectId) {
        this.mLayoutInflater = mLayoutInflater.from(context);
        this.selectId = selectId;
        this.shippingList = shippingList;
    }

    @Override
    public int getCount() {
        // One extra row for the no-coupon option, e.g. three coupons give four rows.
        return shippingList.length + 1;
    }

    @Override
    public GsonAutoSpaceShopGotoPayDataBean.Coupon getItem(int i) {
        // Position 0 has no coupon object, so callers must handle a null item.
        if (i == 0) return null;
        return shippingList[i - 1];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // 使用ViewHolder来优化ListView得效率
        ViewHolder holder = null;
        // 这里使用 getItem 方法
        GsonAutoSpaceShopGotoPayDataBean.Coupon item = getItem(i);
        // 判断 convertView 是否可用，如果convertView不可用，则创建新的convertView
        // 并且创建一个ViewHolder
        if (view == null) {
            // 这里使用item layout布局进行ListView 的每一个条目的布局设定
            view = mLayoutInflater.inflate(R.layout.item_dialog_select_listview, viewGroup, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.image_view);
            holder.itemNameTextView = (TextView) view.findViewById(R.id.tv_item_name);
            view.setTag(holder);// 将holder绑定到view保存
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (i == 0) {
            // The no-coupon row is checked when nothing positive is selected, e.g. selectId null
            // or 0.
            if (selectId == null || selectId <= 0) {
                holder.imageView.setImageResource(R.drawable.ic_radio_button_checked_orange_24dp);
            } else {
                holder.imageView.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
            }

            holder.itemNameTextView.setText("不使用优惠券");
        } else {
            // A null selectId leaves every coupon row unchecked; otherwise equals on the boxed
            // selectId compares it with the item's couponCodeId.
            if (selectId != null && selectId.equals(item.couponCodeId)) {
                holder.imageView.setImageResource(R.drawable.ic_radio_button_checked_orange_24dp);
            } else {
                holder.imageView.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
            }

            holder.itemNameTextView.setText(item.name);
        }
        return view;
    }

    class ViewHolder {
        ImageView imageView;
        TextView itemNameTextView;
    }
}
