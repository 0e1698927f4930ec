/*
 * Lists the purchase records for a special-price tire, or a single placeholder row while errorCode
 * is positive. In that state getCount returns 1, and getView inflates a hint layout with one
 * message for errorEmpty (404) and another for errorNetwork (500). Otherwise rows show each
 * record's order time, store name and quantity. Subclasses set errorCode and count and supply the
 * items.
 */
package com.jalnetro.market.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonSpecialPriceTirePurchaseRecordListBean;
import com.jalnetro.market.common.utils.RemindDateUtils;
import com.jalnetro.market.common.utils.ToastUtils;
import com.jalnetro.market.controller.SpecialPriceTireDetailController;

public abstract class SpecialPriceTirePurchaseRecordListAdapter extends BaseAdapter {

    protected static final int errorEmpty = 404;
    protected static final int errorNetwork = 500;

    protected SpecialPriceTireDetailController mController;
    private LayoutInflater mLayoutInflater;
    protected int errorCode;
    /**
     * 整体数据条数
     */
    protected int count;


    public SpecialPriceTirePurchaseRecordListAdapter(SpecialPriceTireDetailController controller) {
        if (controller != null) {
            mController = controller;
            // The inflater comes from ToastUtils.mContext rather than the controller; with a null
            // controller it stays null.
            mLayoutInflater = LayoutInflater.from(ToastUtils.mContext);
        }
    }

    @Override
    public int getCount() {

        // Any positive errorCode gives exactly one row, whatever count holds.
        return errorCode > 0 ? 1 : count;
    }

    @Override
    public abstract GsonSpecialPriceTirePurchaseRecordListBean.OrderRecord getItem(int position);

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (errorCode > 0) {

            // Inflated anew on every call and given no tag; a positive code other than 404 or 500
            // keeps the layout's default text and image.
            convertView = mLayoutInflater.inflate(R.layout.item_universal_empty_hint_view, parent, false);

            ImageView emptyViewImageView = (ImageView) convertView.findViewById(R.id.emptyViewImageView);

            TextView emptyViewTextView = (TextView) convertView.findViewById(R.id.emptyViewTextView);

            switch (errorCode) {

                case errorEmpty:
                    emptyViewTextView.setText("暂无抢购记录");

                    emptyViewImageView.setImageResource(R.drawable.ic_universal_list_empty);

                    break;
                case errorNetwork:

                    emptyViewTextView.setText("加载出错");

                    emptyViewImageView.setImageResource(R.drawable.ic_universal_load_error);

                    break;
            }

        } else {
            // A recycled hint view has no tag, so it is dropped here instead of being cast to a
            // ViewHolder.
            if (convertView != null && convertView.getTag() == null) {
                convertView = null;
            }

            final GsonSpecialPriceTirePurchaseRecordListBean.OrderRecord item = getItem(position);

            ViewHolder mHolder;
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.item_special_price_tire_purchase_record, parent, false);
                mHolder = new ViewHolder();
                mHolder.initView(convertView);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }

            mHolder.timeTextView.setText(RemindDateUtils.dateToString(item.orderDate));
            mHolder.nameTextView.setText(item.storeName);
            // The number is shown as 订购N条, e.g. 3 gives 订购3条.
            mHolder.countTextView.setText("订购" + item.number + "条");
        }
        return convertView;
    }

    private class ViewHolder {
        TextView timeTextView, nameTextView, countTextView;

        public void initView(View convertView) {
            timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);
            nameTextView = (TextView) convertView.findViewById(R.id.name_tv);
            countTextView = (TextView) convertView.findViewById(R.id.count_tv);
        }
    }

    protected abstract GsonSpecialPriceTirePurchaseRecordListBean getEntry(int position);

    public abstract void refreshData();

    /**
     * Lets callers tell whether the list is showing a placeholder; 0 means normal data.
     */
    public int getErrorCode() {
        return errorCode;
    }
}
