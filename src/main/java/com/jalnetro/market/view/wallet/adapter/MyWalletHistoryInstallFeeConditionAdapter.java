/*
 * Lists status filter choices as plain strings. The choice equal to the selected value is colored
 * with the fd8a19 resource and all others with the 333333 resource. Inflation and item access come
 * from BaseListAdapter, and the selection is fixed at construction.
 */
package com.jalnetro.market.view.wallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.view.base.adapter.BaseListAdapter;

import java.util.List;

/**
 * purpose: wallet history status condition adapter <br>
 */
public class MyWalletHistoryInstallFeeConditionAdapter extends
        BaseListAdapter<String> {

    /**
     * Choice to highlight. When it is null no row matches, because equals is called on the item.
     */
    private String selected;

    public MyWalletHistoryInstallFeeConditionAdapter(Context context,
                                                     List<String> dataList, String selected) {
        super(context, dataList, R.layout.item_my_wallet_history_install_fee_condition);
        this.selected = selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflateLayout();
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(item);
        // Both colors are set explicitly because a recycled row may still carry the highlight of
        // an earlier item. A null item here would throw.
        if (item.equals(selected)) {
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.app_text_color_fd8a19));
        } else {
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.app_text_color_333333));
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tvName;

        public void initView(View convertView) {
            tvName = (TextView) convertView.findViewById(R.id.tv_condition_name);
        }
    }
}
