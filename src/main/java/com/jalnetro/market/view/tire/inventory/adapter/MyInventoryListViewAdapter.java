/*
 * Abstract base for a read-only list where each row shows a tire name and its stock followed by
 * "条". Subclasses supply the rows through getItem and getEntry, reload them in refreshData, and
 * set the protected count that getCount returns. With a null controller, both the inflater and the
 * controller stay null.
 */
package com.jalnetro.market.view.tire.inventory.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.view.tire.inventory.bean.GsonTireInventoryListBean;
import com.jalnetro.market.view.tire.inventory.controller.MyInventoryController;

/**
 * 我的库存界面展示数据的ListViewAdapter
 */
public abstract class MyInventoryListViewAdapter extends BaseAdapter {

    private static final String TAG = "MyInventoryListViewAdapter";
    private LayoutInflater mLayoutInflater;
    protected MyInventoryController controller;
    /**
     * Row count reported to the list; it stays 0 until a subclass assigns it.
     */
    protected int count = 0;

    public MyInventoryListViewAdapter(MyInventoryController controller) {
        if (controller == null) {
            return;
        }
        mLayoutInflater = LayoutInflater.from(controller);
        this.controller = controller;
    }

    public abstract void refreshData();

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public abstract GsonTireInventoryListBean.Data getItem(int position);

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Row views are inflated once and reused through the holder in their tag, and only the two
        // text fields are refreshed on each bind.
        final GsonTireInventoryListBean.Data item = getItem(position);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_inventory, parent, false);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(item.name);
        holder.tvNumber.setText(item.stock + "条");
        return convertView;
    }

    // 根据位置得到对应的entry
    protected abstract GsonTireInventoryListBean getEntry(int position);

    class ViewHolder {
        private TextView tvName;
        private TextView tvNumber;

        public void initView(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvNumber = (TextView) view.findViewById(R.id.tv_number);
        }
    }
}
