/*
 * Shows one scanned code's product attribute options as single-choice rows, with a filled circle
 * on the chosen row. selectPosition starts at 0. Tapping a row stores its position and redraws, so
 * only that row shows as selected, and getSelectItem returns the item at that position.
 */
package com.jalnetro.market.activity.scan.warehouse.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetro.market.activity.scan.warehouse.ScanOutActivity;
import com.jalnetro.market.activity.scan.warehouse.bean.ScanOutCodeStatusBean;
import com.jalnetro.plugins.original.R;

import com.jalnetro.market.base.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择属性的adapter
 */
public class ScanOutSelectAttributeAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<ScanOutCodeStatusBean.ScanOutCodeProductInfo> skuIds;
    /**
     * Defaults to the first option, so getSelectItem needs a non-empty list or List.get throws
     * IndexOutOfBoundsException.
     */
    private int selectPosition = 0;


    public ScanOutSelectAttributeAdapter(ScanOutActivity activity, List<ScanOutCodeStatusBean.ScanOutCodeProductInfo> skuIds) {
        this.skuIds = skuIds;
        if (skuIds == null) {
            skuIds = new ArrayList<>();
        }
        mLayoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        if (skuIds == null) {
            return 0;
        }
        return skuIds.size();
    }

    /**
     * 获取当前选择的item
     *
     * @return
     */
    public ScanOutCodeStatusBean.ScanOutCodeProductInfo getSelectItem() {
        return getItem(selectPosition);
    }


    @Override
    public ScanOutCodeStatusBean.ScanOutCodeProductInfo getItem(int position) {
        return skuIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        final ScanOutCodeStatusBean.ScanOutCodeProductInfo mData = getItem(position);
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_scan_out_select_attribute, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.initView(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // The icon is set on every bind because rows are recycled.
        if (selectPosition == position) {
            mViewHolder.selectIv.setImageResource(R.drawable.selected_circle);
        } else {
            mViewHolder.selectIv.setImageResource(R.drawable.unselect_circle);
        }
        // Shows the "属性：" prefix before the attribute text, with null attribute values passed
        // through nullStrToLine.
        mViewHolder.tireNameTextView.setText("属性：" + StringUtils.nullStrToLine(mData.productAttr));

        // A tap anywhere on the row selects it. The full redraw clears the previous selection's
        // icon.
        mViewHolder.baseView.setOnClickListener(view -> {
            selectPosition = position;
            notifyDataSetChanged();
        });
        return convertView;
    }

    class ViewHolder {

        TextView tireNameTextView;
        ImageView selectIv;
        View baseView;

        void initView(View view) {
            baseView = view;
            tireNameTextView = (TextView) view.findViewById(R.id.tv_name);
            selectIv = (ImageView) view.findViewById(R.id.select_iv);

        }
    }
}
