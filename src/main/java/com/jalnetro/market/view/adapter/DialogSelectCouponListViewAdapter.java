/*
 * Lists coupons with an extra first row that means using no coupon, so adapter positions are one
 * ahead of the array index. A coupon row is checked when selectId equals its couponCodeId. The
 * first row is checked when selectId is null or not positive.
 */
package com.jalnetro.market.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopGotoPayDataBean;

/**
 * @description 选择优惠券的Adapter
 */
public class DialogSelectCouponListViewAdapter extends BaseAdapter {

    private static final String TAG = DialogSelectCouponListViewAdapter.class.getSimpleName();

    private LayoutInflater                                    mLayoutInflater;  // 获得Inflater服务
    /**
     * A Long, so null can stand for no coupon chosen alongside non-positive values.
     */
    private Long                                              selectId;         // 选中的id
    private GsonAutoSpaceShopGotoPayDataBean.Coupon[] shippingList; // 优惠券列表数据

    public DialogSelectCouponListViewAdapter(Context c, LayoutInflater mLayoutInflater, GsonAutoSpaceShopGotoPayDataBean.Coupon[] shippingList, Long selectId) {
            // The inflater comes from the context argument.
            this.mLayoutInflater = LayoutInflater.from(c); // 创建Inflater
        this.selectId = selectId;
        this.shippingList = shippingList;
    }

    @Override
    public int getCount() {
        // The extra row is added to the array length, so 3 coupons give 4 rows.
        return shippingList.length + 1; // 数据长度+1
    }

    @Override
    public GsonAutoSpaceShopGotoPayDataBean.Coupon getItem(int position) {
        // Position 0 gives null and position 2 gives shippingList[1]; getView handles position 0
        // separately so it never reads a field from null.
        return position == 0 ? null : shippingList[position - 1]; // 元素
    }

    @Override
    public long getItemId(int position) {
        return position; // id
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 取出数据
        GsonAutoSpaceShopGotoPayDataBean.Coupon item = getItem(position);
        // 可以找到控件
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_dialog_select_listview, parent, false); // 得到视图
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_view); // 打钩图标
            holder.itemNameTextView = (TextView) convertView.findViewById(R.id.tv_item_name); // 优惠券名称
            convertView.setTag(holder); // 缓存到view
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position == 0) {
            // 默认选项：不使用优惠券
            if (selectId != null && selectId > 0) {
                // 已选中优惠券，则默认选项不勾选
                holder.imageView.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
            } else {
                // For example, a selectId of 0 or null checks this row, and a selectId of 15
                // unchecks it.
                holder.imageView.setImageResource(R.drawable.ic_radio_button_checked_orange_24dp);
            }
            holder.itemNameTextView.setText("不使用优惠券");
        } else {
            // 填充数据
            if (selectId != null && selectId.equals(item.couponCodeId)) {
                // 当前选中
                holder.imageView.setImageResource(R.drawable.ic_radio_button_checked_orange_24dp);
            } else {
                // Long.equals compares values, so matching does not depend on boxed identity; a
                // null selectId leaves every coupon unchecked.
                holder.imageView.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
            }

            // Shows the coupon's name as given, with no placeholder for a missing name.
            holder.itemNameTextView.setText(item.name);
        }

        // 返回视图
        return convertView;
    }

    /**
     * Caches the check icon and name views so recycled rows skip the lookups.
     */
    class ViewHolder {
        ImageView imageView;
        TextView itemNameTextView;
    }
}
