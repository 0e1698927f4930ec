/*
 * Base list adapter that shows inventory rows, each with a name and a stock count, and leaves the
 * data source to subclasses. A subclass sets the protected count field and implements getItem.
 * getView calls getItem for each visible position. It inflates a row only once, caches the row's
 * text views in a ViewHolder stored as the view's tag, and skips the lookups when a row is
 * recycled.
 */
package com.jalnetro.market.view.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireInventoryListBean;
import com.jalnetro.market.controller.MyInventoryController;

public abstract class MyInventoryListViewAdapter extends BaseAdapter {
    private static final String TAG = MyInventoryListViewAdapter.class.getSimpleName();
    protected MyInventoryController controller;

    private LayoutInflater mLayoutInflater;

    /**
     * Number of rows reported to the list; subclasses keep it in step so getItem can answer every
     * position from 0 to count - 1.
     */
    protected int count;

    /**
     * The controller also serves as the Context for the inflater; getView depends on that inflater
     * to build rows.
     */
    public MyInventoryListViewAdapter(MyInventoryController controller) {
        if (controller != null) {
            mLayoutInflater = LayoutInflater.from(controller);
            this.controller = controller;
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GsonTireInventoryListBean.Data item = getItem(position);

        ViewHolder mHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_inventory, parent, false);

            mHolder = new ViewHolder();
            mHolder.initView(convertView);

            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.tvName.setText(item.name);
        // Appends the unit suffix straight after the number, so a stock of 12 shows as 12 followed
        // by the suffix.
        mHolder.tvNumber.setText(item.stock + "条");

        return convertView;
    }

    @Override
    public abstract GsonTireInventoryListBean.Data getItem(int position);

    /**
     * Subclasses supply the whole response bean for a position; getView here reads rows only
     * through getItem.
     */
    protected abstract GsonTireInventoryListBean getEntry(int position);

    /**
     * Subclasses implement reloading; nothing in this class calls it.
     */
    public abstract void refreshData();

    class ViewHolder {

        private TextView tvName;
        private TextView tvNumber;

        public void initView(View mView) {
            tvName = (TextView) mView.findViewById(R.id.tv_name);
            tvNumber = (TextView) mView.findViewById(R.id.tv_number);
        }
    }
}
