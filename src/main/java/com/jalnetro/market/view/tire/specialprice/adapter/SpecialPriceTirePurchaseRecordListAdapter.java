/*
 * Lists purchase records for a special-price tire: one row per order showing the time, the store
 * name and the quantity. When the subclass sets errorCode, a single hint row shows instead. A
 * positive errorCode makes getCount return 1 and makes getView return the empty-hint layout, with
 * the empty text and image for 404 or the load-error ones for 500. Subclasses fill count and
 * errorCode and implement getItem, getEntry and refreshData.
 */
package com.jalnetro.market.view.tire.specialprice.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.RemindDateUtils;
import com.jalnetro.market.common.utils.ToastUtils;
import com.jalnetro.market.view.tire.specialprice.bean.GsonSpecialPriceTirePurchaseRecordListBean;
import com.jalnetro.market.view.tire.specialprice.controller.SpecialPriceTireDetailController;

public abstract class SpecialPriceTirePurchaseRecordListAdapter extends BaseAdapter {

    /**
     * Values stored in errorCode; any value above 0 switches the adapter to the single hint row.
     */
    protected static final int errorNetwork = 500;
    protected static final int errorEmpty = 404;

    /**
     * 0 means records show normally; a positive value takes precedence over count.
     */
    protected int errorCode;
    private LayoutInflater mLayoutInflater;
    protected SpecialPriceTireDetailController mController;
    protected int count;

    public SpecialPriceTirePurchaseRecordListAdapter(SpecialPriceTireDetailController controller) {
        if (controller == null) {
            return;
        }

        mController = controller;
        // The inflater comes from ToastUtils.mContext, not from the controller, but a null
        // controller still returns before the inflater is created.
        mLayoutInflater = LayoutInflater.from(ToastUtils.mContext);
    }

    public abstract void refreshData();

    @Override
    public long getItemId(int position) {
        // Ids follow positions.
        return position;
    }

    @Override
    public int getCount() {
        if (errorCode > 0) {
            return 1;
        }
        return count;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public abstract GsonSpecialPriceTirePurchaseRecordListBean.OrderRecord getItem(int position);

    protected abstract GsonSpecialPriceTirePurchaseRecordListBean getEntry(int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The hint row is inflated fresh each time and never gets a tag. Positive codes other than
        // the two known ones keep the layout's default text and image.
        if (errorCode > 0) {
            View view = mLayoutInflater.inflate(R.layout.item_universal_empty_hint_view, parent, false);
            ImageView emptyViewImageView = (ImageView) view.findViewById(R.id.emptyViewImageView);
            TextView emptyViewTextView = (TextView) view.findViewById(R.id.emptyViewTextView);

            switch (errorCode) {
                case errorEmpty:
                    emptyViewTextView.setText("暂无抢购记录");
                    emptyViewImageView.setImageResource(R.drawable.ic_universal_list_empty);
                    break;
                case errorNetwork:
                    emptyViewTextView.setText("加载出错");
                    emptyViewImageView.setImageResource(R.drawable.ic_universal_load_error);
                    break;
                default:
            }
            return view;
        }

        //没有ViewHolder的视图（空提示视图）不能复用
        if (convertView != null && convertView.getTag() == null) {
            convertView = null;
        }

        // Only three fields of the record are shown; a number of 4, for example, reads 订购4条.
        GsonSpecialPriceTirePurchaseRecordListBean.OrderRecord bean = getItem(position);
        View rootView;
        ViewHolder holder;
        if (convertView == null) {
            rootView = mLayoutInflater.inflate(R.layout.item_special_price_tire_purchase_record, parent, false);
            holder = new ViewHolder();
            holder.initView(rootView);
            rootView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            rootView = convertView;
        }
        holder.timeTextView.setText(RemindDateUtils.dateToString(bean.orderDate));
        holder.nameTextView.setText(bean.storeName);
        holder.countTextView.setText("订购" + bean.number + "条");
        return rootView;
    }

    /**
     * Holds the three row views, looked up once per inflated row.
     */
    private class ViewHolder {

        TextView timeTextView;
        TextView nameTextView;
        TextView countTextView;

        public void initView(View rootView) {
            timeTextView = (TextView) rootView.findViewById(R.id.timeTextView);
            nameTextView = (TextView) rootView.findViewById(R.id.name_tv);
            countTextView = (TextView) rootView.findViewById(R.id.count_tv);
        }
    }
}
