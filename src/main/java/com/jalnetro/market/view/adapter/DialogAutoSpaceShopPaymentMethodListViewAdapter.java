/*
 * Lists payment plugins as single-choice dialog rows, each with a radio icon and a name. The
 * checked row is the one whose id equals selectId, and setSelectId moves the check and redraws the
 * list. A null plugin array gives an empty list.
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
import com.jalnetro.market.common.utils.StringUtils;

/**
 * 支付 => 支付方式的Adapter
 */
public class DialogAutoSpaceShopPaymentMethodListViewAdapter extends BaseAdapter {

    private static final String TAG = DialogAutoSpaceShopPaymentMethodListViewAdapter.class.getSimpleName();

    private LayoutInflater         mLayoutInflater; // 获得Inflater服务
    private String                 selectId;       // 选中的id
    /**
     * Kept by reference, so the adapter reads whatever the array holds at bind time.
     */
    private GsonAutoSpaceShopGotoPayDataBean.PaymentPlugin[] paymentPluginList; // 支付方式列表数据

    public DialogAutoSpaceShopPaymentMethodListViewAdapter(Context c, GsonAutoSpaceShopGotoPayDataBean.PaymentPlugin[] paymentPluginList, String selectId) {
        this.mLayoutInflater = LayoutInflater.from(c); // 创建Inflater
        this.selectId = selectId;
        this.paymentPluginList = paymentPluginList;
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
        // Notifying makes every visible row re-run the id comparison, so the old row loses its
        // check and the new one gains it.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (paymentPluginList == null) ? 0 : paymentPluginList.length; // 数据长度
    }

    @Override
    public GsonAutoSpaceShopGotoPayDataBean.PaymentPlugin getItem(int position) {
        return paymentPluginList[position]; // 元素
    }

    @Override
    public long getItemId(int position) {
        return position; // id
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 取出数据
        GsonAutoSpaceShopGotoPayDataBean.PaymentPlugin item = getItem(position);
        // 可以找到控件
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_dialog_select_listview, parent, false); // 得到视图
            ImageView image_view = (ImageView)convertView.findViewById(R.id.image_view); // 打钩图标
            TextView tv_item_name = (TextView)convertView.findViewById(R.id.tv_item_name); // 支付方式名称
            holder = new ViewHolder(); // 初始化
            holder.imageView = image_view;
            holder.itemNameTextView = tv_item_name;
            convertView.setTag(holder); // 缓存到view
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // A blank id never counts as selected, even when selectId is also blank. nullStrToEmpty
        // lets a null selectId compare without failing. For example, id "2" with selectId "2" is
        // checked, while id "2" with a null selectId is not.
        if (!StringUtils.isBlank(item.id) && StringUtils.nullStrToEmpty(item.id).equals(StringUtils.nullStrToEmpty(selectId))) {
            // 当前选中
            holder.imageView.setImageResource(R.drawable.ic_radio_button_checked_orange_24dp);
        } else {
            holder.imageView.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
        }

        // 支付方式名
        if (StringUtils.isEmpty(item.name)) {
            // The placeholder is written back into the item itself, so the bean keeps it after the
            // row has been shown.
            item.name = "未知方式";
        }
        holder.itemNameTextView.setText(item.name);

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
