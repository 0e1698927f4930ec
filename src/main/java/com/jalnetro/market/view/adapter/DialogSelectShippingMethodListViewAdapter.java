/*
 * Lists shipping methods as single-choice rows that show each method's name and freight. A row is
 * checked when its id equals the int selectId given to the constructor; the adapter has no setter,
 * so the selection stays fixed for its lifetime.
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
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopComfirmOderInfoBean;
import com.jalnetro.market.common.utils.StringUtils;

/**
 * @description 选择配送方式的Adapter
 */
public class DialogSelectShippingMethodListViewAdapter extends BaseAdapter {

    private static final String TAG = DialogSelectShippingMethodListViewAdapter.class.getSimpleName();

    private LayoutInflater                                                      mLayoutInflater;  // 获得Inflater服务
    /**
     * Compared by value with each item's id; unlike the coupon list, there is no extra row for no
     * selection.
     */
    private int                                                                 selectId;         // 选中的id
    private GsonAutoSpaceShopComfirmOderInfoBean.ShippingMethodList[] shippingList; // 配送方式列表数据

    public DialogSelectShippingMethodListViewAdapter(Context c, LayoutInflater mLayoutInflater, GsonAutoSpaceShopComfirmOderInfoBean.ShippingMethodList[] shippingList, int selectId) {
            // The inflater comes from the context argument.
            this.mLayoutInflater = LayoutInflater.from(c); // 创建Inflater
        this.selectId = selectId;
        this.shippingList = shippingList;
    }

    @Override
    public int getCount() {
        // The row count is exactly the array length, one row per method.
        return shippingList.length; // 数据长度
    }

    @Override
    public GsonAutoSpaceShopComfirmOderInfoBean.ShippingMethodList getItem(int position) {
        return shippingList[position]; // 元素
    }

    @Override
    public long getItemId(int position) {
        return position; // id
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 取出数据
        GsonAutoSpaceShopComfirmOderInfoBean.ShippingMethodList item = getItem(position);
        // 可以找到控件
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_dialog_select_listview, parent, false); // 得到视图
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_view); // 打钩图标
            holder.itemNameTextView = (TextView) convertView.findViewById(R.id.tv_item_name); // 配送方式名称
            convertView.setTag(holder); // 缓存到view
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 填充数据
        if (selectId == item.id) {
            // 当前选中
            holder.imageView.setImageResource(R.drawable.ic_radio_button_checked_orange_24dp);
        } else {
            // A recycled row always gets its icon reset here, so a check never carries over from
            // the row it showed before.
            holder.imageView.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
        }

        if (StringUtils.isEmpty(item.shippingName)) {
            // The placeholder is written back into the bean, so the item keeps it after the row is
            // shown.
            item.shippingName = "未知方式";
        }
        // The label is the method name followed by the freight, formatted by
        // StringUtils.getFormattedNumberValue, inside full-width parentheses after a yuan sign.
        holder.itemNameTextView.setText(item.shippingName+ " （¥" + StringUtils.getFormattedNumberValue(item.totalFreight, 2, false) + "）");

        // 返回视图
        return convertView;
    }

    /**
     * Caches the check icon and label views so recycled rows skip the lookups.
     */
    class ViewHolder {
        ImageView imageView;
        TextView itemNameTextView;
    }
}
