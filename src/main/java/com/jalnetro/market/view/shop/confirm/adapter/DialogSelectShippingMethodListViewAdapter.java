/*
 * Shows the shipping methods as radio-button rows in a selection dialog, one row per array entry
 * and no extra option. The row whose id equals selectId gets the checked icon, and each label
 * combines the method name with its freight. Rows are recycled through a ViewHolder kept in the
 * view tag.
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
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.shop.confirm.bean.GsonAutoSpaceShopConfirmOrderInfoBean;

public class DialogSelectShippingMethodListViewAdapter extends BaseAdapter {
    private static final String TAG = DialogSelectShippingMethodListViewAdapter.class.getSimpleName();
    private LayoutInflater mLayoutInflater;
    /**
     * Id of the chosen shipping method, fixed at construction since no setter exists.
     */
    private int selectId;
    private GsonAutoSpaceShopConfirmOrderInfoBean.ShippingMethodList[] shippingList;

    public DialogSelectShippingMethodListViewAdapter(Context context, LayoutInflater inflater, GsonAutoSpaceShopConfirmOrderInfoBean.ShippingMethodList[] shippingList, int selectId) {
        this.mLayoutInflater = mLayoutInflater.from(context);
        this.selectId = selectId;
        this.shippingList = shippingList;
    }

    @Override
    public int getCount() {
        // shippingList must be non-null; an empty array gives zero rows.
        return shippingList.length;
    }

    @Override
    public GsonAutoSpaceShopConfirmOrderInfoBean.ShippingMethodList getItem(int i) {
        return shippingList[i];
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
        GsonAutoSpaceShopConfirmOrderInfoBean.ShippingMethodList item = getItem(i);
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

        // selectId is an int, so this comparison is numeric even if item.id is a boxed type.
        if (selectId == item.id) {
            holder.imageView.setImageResource(R.drawable.ic_radio_button_checked_orange_24dp);
        } else {
            holder.imageView.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
        }

        // The fallback name is written into the bean itself, so it stays on that
        // ShippingMethodList object after this call.
        if (StringUtils.isEmpty(item.shippingName))
            item.shippingName = "未知方式";
        // Label is the name plus the freight to two decimals in full-width brackets, e.g. name
        // "Express" and totalFreight 8 give "Express （¥" then the formatted 8 then "）".
        holder.itemNameTextView.setText(item.shippingName + " （¥" + StringUtils.getFormattedNumberValue(item.totalFreight, 2, false) + "）");
        return view;
    }

    class ViewHolder {
        ImageView imageView;
        TextView itemNameTextView;
    }
}
