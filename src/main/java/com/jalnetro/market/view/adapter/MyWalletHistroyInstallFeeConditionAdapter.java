/*
 * Lists filter options as plain strings and highlights the one equal to the selected value.
 * BaseListAdapter supplies inflation and item access. This class only binds the text and the
 * color, reusing a ViewHolder kept as the tag.
 */
package com.jalnetro.market.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetro.market.R;

import java.util.List;

public class MyWalletHistroyInstallFeeConditionAdapter extends BaseListAdapter<String> {
    private String selected;

    public MyWalletHistroyInstallFeeConditionAdapter(Context context, List<String> d, String selected) {
        super(context, d, R.layout.item_my_wallet_history_install_fee_condition);

        // Compared with each row's text in getView. A null value, or one not in the list, leaves
        // every row in the regular color.
        this.selected =  selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final String tireItem = getItem(position);

        ViewHolder mHolder;
        if (convertView == null) {
            convertView = inflateLayout();

            mHolder = new ViewHolder();
            mHolder.initView(convertView);

            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.tvName.setText(tireItem);

        // Both branches set the color so that a recycled, previously highlighted row is reset.
        // Calling equals on the item means list entries must be non-null.
        if (tireItem.equals(this.selected)) {
            mHolder.tvName.setTextColor(this.mContext.getResources().getColor(R.color.app_text_color_fd8a19));
        } else {
            mHolder.tvName.setTextColor(this.mContext.getResources().getColor(R.color.app_text_color_333333));
        }

        return convertView;
    }

    class ViewHolder {

        private TextView tvName;

        public void initView(View mView) {
            tvName = (TextView) mView.findViewById(R.id.tv_condition_name);
        }
    }
}
