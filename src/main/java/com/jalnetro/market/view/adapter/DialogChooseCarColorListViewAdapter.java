/*
 * Shows car colour names as a single-choice list: the row whose name equals selectedColor gets the
 * checked icon and the highlight text colour, and every other row gets the unchecked icon and the
 * grey text colour. The selection is set only in the constructor, and the adapter handles no
 * clicks itself.
 */
package com.jalnetro.market.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.StringUtils;

/**
 * @description 选择车颜色的Adapter
 */
public class DialogChooseCarColorListViewAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater; // 获得Inflater服务
    private String[]       color;           // 车颜色数据
    private String         selectedColor;
    /**
     * Kept to resolve text colours from resources each time a row is bound.
     */
    private Context        c;

    public DialogChooseCarColorListViewAdapter(Context context, String[] color, String selectedColor) {
        this.c = context;
        this.mLayoutInflater = LayoutInflater.from(context); // 创建Inflater
        this.color = color;
        this.selectedColor = selectedColor;
    }

    @Override
    public int getCount() {
        // A null colour array gives an empty list rather than a crash.
        return (color == null) ? 0 : color.length; // 数据长度
    }

    @Override
    public String getItem(int position) {
        return color[position]; // 元素
    }

    @Override
    public long getItemId(int position) {
        return position; // id
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 取出数据
        String colorName = getItem(position);

        // 可以找到控件
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_dialog_select_listview, parent, false); // 得到视图
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder); // 缓存到view
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null or empty selectedColor leaves every row unchecked; otherwise the match is an
        // exact, case-sensitive string comparison, so "Red" does not match "red".
        if (!StringUtils.isEmpty(selectedColor) && selectedColor.equals(colorName)) {
            holder.imageView.setImageResource(R.drawable.ic_radio_button_checked_orange_24dp);
            // Both branches set the icon and the text colour, because a recycled view may still
            // carry the highlight from the row it showed before.
            holder.itemNameTextView.setTextColor(c.getResources().getColor(R.color.app_text_color_fd8a19));
        } else {
            holder.imageView.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
            holder.itemNameTextView.setTextColor(c.getResources().getColor(R.color.app_text_color_666666));
        }

        // 颜色名
        holder.itemNameTextView.setText(colorName);

        // 返回视图
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView itemNameTextView;
        RelativeLayout rl_content;

        /**
         * Called once per inflated view; the holder then lives in the view's tag so later binds
         * reuse these lookups.
         */
        public void initView(View convertView) {
            ImageView image_view = (ImageView) convertView.findViewById(R.id.image_view); // 打钩图标
            TextView tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name); // 颜色名称
            this.imageView = image_view;
            this.itemNameTextView = tv_item_name;
            rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
        }
    }
}
