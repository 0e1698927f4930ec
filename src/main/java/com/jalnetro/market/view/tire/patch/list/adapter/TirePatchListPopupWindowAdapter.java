/*
 * Fills a popup list of search options, one text row per option, and highlights the option whose
 * title equals the selected string given at construction. Rows use the layout passed to
 * BaseListAdapter and are recycled through a holder stored in each view's tag.
 */
package com.jalnetro.market.view.tire.patch.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.view.base.adapter.BaseListAdapter;
import com.jalnetro.market.view.tire.patch.list.bean.TirePatchListSearchParams;

import java.util.List;

public class TirePatchListPopupWindowAdapter
        extends BaseListAdapter<TirePatchListSearchParams> {

    /**
     * Compared with each option's title, not its name; nothing in this class changes it after
     * construction.
     */
    private String selected;

    public TirePatchListPopupWindowAdapter(Context mContext,
                                           List<TirePatchListSearchParams> listBeans, String selected) {
        super(mContext, listBeans, R.layout.item_my_wallet_history_install_fee_condition);
        this.selected = selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TirePatchListSearchParams search =  getItem(position);
        ViewHolder viewHolder = null;

        if (convertView == null) {
            // New rows are inflated from the base class layout and get a holder; recycled rows
            // reuse the one in their tag.
            convertView = inflateLayout();
            // 启用Holder模式
            viewHolder = new ViewHolder();
            viewHolder.initView(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvName.setText(search.name);

        // equals is called on the option's title, so a title must be non-null; a null selected
        // value simply highlights nothing.
        if (search.title.equals(selected)) {
            viewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.app_text_color_fd8a19));
        } else {
            viewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.app_text_color_333333));
        }
        return convertView;
    }

    /**
     * Holds the single name view so its lookup runs once per inflated row.
     */
    class ViewHolder {
        private TextView tvName;

        public void initView(View convertView) {
            tvName = (TextView) convertView.findViewById(R.id.tv_condition_name);
        }
    }
}
