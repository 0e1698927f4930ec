/*
 * Shows the payment plugins as radio-button rows in a selection dialog, checking the row whose id
 * matches selectId. setSelectId swaps the selection and calls notifyDataSetChanged, so the list
 * redraws every row against the new id. Rows are recycled through a ViewHolder kept in the view
 * tag.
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
import com.jalnetro.market.view.shop.pay.bean.GsonAutoSpaceShopGotoPayDataBean;

public class DialogAutoSpaceShopPaymentMethodListViewAdapter extends BaseAdapter {
    private static final String TAG = DialogAutoSpaceShopPaymentMethodListViewAdapter.class.getSimpleName();
    private GsonAutoSpaceShopGotoPayDataBean.PaymentPlugin[] paymentPluginList;
    private LayoutInflater mLayoutInflater;
    /**
     * Id of the checked plugin; may be null, and is compared as text.
     */
    private String selectId;

    public DialogAutoSpaceShopPaymentMethodListViewAdapter(Context context, GsonAutoSpaceShopGotoPayDataBean.PaymentPlugin[] paymentPluginList, String selectId) {
        this.mLayoutInflater = mLayoutInflater.from(context);
        this.selectId = selectId;
        this.paymentPluginList = paymentPluginList;
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
        // Without this the visible rows would keep their old radio icons until they were next
        // rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null plugin array yields no rows.
        if (paymentPluginList == null) return 0;
        return paymentPluginList.length;
    }

    @Override
    public GsonAutoSpaceShopGotoPayDataBean.PaymentPlugin getItem(int i) {
        return paymentPluginList[i];
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // 使用ViewHolder来优化ListView得效率
        ViewHolder holder = null;
        // 这里使用 getItem 方法
        GsonAutoSpaceShopGotoPayDataBean.PaymentPlugin item = getItem(i);
        // 判断 convertView 是否可用，如果convertView不可用，则创建新的convertView
        // 并且创建一个ViewHolder
        if (view == null) {
            // 这里使用item layout布局进行ListView 的每一个条目的布局设定
            view = mLayoutInflater.inflate(R.layout.item_dialog_select_listview, viewGroup, false);

            ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
            TextView itemNameTextView = (TextView) view.findViewById(R.id.tv_item_name);

            holder = new ViewHolder();
            holder.imageView = imageView;
            holder.itemNameTextView = itemNameTextView;

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A blank plugin id is never checked, even when selectId is blank too; otherwise both ids
        // are null-normalised and compared as strings, so a null selectId matches no non-blank id.
        if (!StringUtils.isBlank(item.id)
                && StringUtils.nullStrToEmpty(item.id).equals(StringUtils.nullStrToEmpty(selectId))) {
            holder.imageView.setImageResource(R.drawable.ic_radio_button_checked_orange_24dp);
        } else {
            holder.imageView.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
        }

        // The fallback label is written into the bean itself, so it stays on that PaymentPlugin
        // object after this call.
        if (StringUtils.isEmpty(item.name))
            item.name = "未知方式";
        holder.itemNameTextView.setText(item.name);
        return view;
    }

    @Override
    public long getItemId(int i) {
        // Row id is simply the position.
        return i;
    }

    class ViewHolder {
        ImageView imageView;
        TextView itemNameTextView;
    }
}
