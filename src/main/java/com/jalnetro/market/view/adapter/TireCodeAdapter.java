/*
 * Shows a list of tire code strings, each row with a delete icon that asks the controller to
 * remove that position. Inflation and item lookup come from BaseListAdapter, with the row layout
 * given in the constructor. setController must be called before any delete tap, because the click
 * listener uses the controller directly.
 */
package com.jalnetro.market.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.controller.TireWarehouseCodesController;

import java.util.List;

public class TireCodeAdapter extends BaseListAdapter<String> {
    /**
     * Null until setController is called.
     */
    TireWarehouseCodesController codeController;

    public TireCodeAdapter(Context context, List<String> list) {
        super(context, list, R.layout.item_tire_code);
    }

    public void setController(TireWarehouseCodesController c) {
        codeController = c;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String tireCode = getItem(position);
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = inflateLayout();
            mHolder = new ViewHolder();
            mHolder.initView(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.tvCode.setText(tireCode);
        // The listener is attached again on every bind, so a recycled row deletes the position it
        // now shows, not the one it was first created for.
        mHolder.ivDelCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除
                codeController.deleteItem(position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView tvCode;
        private ImageView ivDelCode;


        public void initView(View mView) {
            tvCode = (TextView) mView.findViewById(R.id.tv_tire_code);
            ivDelCode = (ImageView) mView.findViewById(R.id.iv_del_tire_code);
        }
    }
}
