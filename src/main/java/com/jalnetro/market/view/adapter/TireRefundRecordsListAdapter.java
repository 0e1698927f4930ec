/*
 * Shows refund records in an expandable list grouped by date. Each ExpandableRecordsDataBean in
 * dataList is one group: its date is the header and its records are the children. Group headers
 * replace today's and yesterday's dates with the words for today and yesterday. Each child shows
 * the quantity, the tire name and one inflated line per barcode. The controller is the Context
 * used for every layout inflation. dataList starts empty, so no groups appear until entries are
 * added to it.
 */
package com.jalnetro.market.view.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireRefundRecordsBean;
import com.jalnetro.market.common.utils.RemindDateUtils;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.controller.TireRefundRecordsListController;
import com.jalnetro.market.view.fragment.BaseContainEmptyViewFragment;

import java.util.ArrayList;
import java.util.List;

public class TireRefundRecordsListAdapter extends BaseExpandableListAdapter {

    protected TireRefundRecordsListController mController;
    protected BaseContainEmptyViewFragment mFragmentController;

    /**
     * One group. data must not be null, because getChildrenCount and getChild call methods on it
     * directly.
     */
    protected class ExpandableRecordsDataBean {
        public String date;
        public List<GsonTireRefundRecordsBean.Data> data;
    }

    protected List<ExpandableRecordsDataBean> dataList = new ArrayList<>();
    protected int count;

    /**
     * Package-private, so only classes in this package can create it.
     */
    TireRefundRecordsListAdapter(TireRefundRecordsListController controller,BaseContainEmptyViewFragment fragmentController) {
        this.mController =controller;
        this.mFragmentController =fragmentController;
    }

    @Override
    public int getGroupCount() {
        return dataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return dataList.get(groupPosition).data.size();
    }

    @Override
    public String getGroup(int groupPosition) {
        String date = dataList.get(groupPosition).date;
        // The date is matched as a string against RemindDateUtils' dates for today and yesterday,
        // so it must use the same format for the replacement to happen. Any other date is shown
        // unchanged.
        if (date.equals(RemindDateUtils.getTodayDate())) {
            return "今天";
        }
        if (date.equals(RemindDateUtils.getYesterDayDate())) {
            return "昨天";
        }
        return dataList.get(groupPosition).date;
    }

    @Override
    public GsonTireRefundRecordsBean.Data getChild(int groupPosition, int childPosition) {
        return dataList.get(groupPosition).data.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, or 0 when there is no controller. hasStableIds returns false,
        // so the list does not rely on them.
        return mController==null?0:groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return mController==null?0:childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            // The controller is passed as the Context for inflation.
            convertView = LayoutInflater.from(mController).inflate(R.layout.item_tire_refund_records_list_group, parent, false);
            mHolder = new ViewHolder();
            mHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.tvTime.setText(getGroup(groupPosition));
        return convertView;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        GsonTireRefundRecordsBean.Data item = getChild(groupPosition, childPosition);
        ChildViewHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mController).inflate(R.layout.item_tirestorages_records_list_child, parent, false);
            mHolder = new ChildViewHolder();
            mHolder.initView(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ChildViewHolder) convertView.getTag();
        }
        //数量
        mHolder.numberTextView.setText(item.quantity + "条");
        //品牌、花纹
        mHolder.tireNameTextView.setText(item.tireName);
        //条码
        if (item.barCodes == null || item.barCodes.length == 0) {
            // A recycled child row can still hold barcode views from an earlier record, so they
            // are removed before the container is hidden.
            mHolder.codeLL.removeAllViews();
            mHolder.codeLL.setVisibility(View.GONE);
        } else {
            mHolder.codeLL.setVisibility(View.VISIBLE);
            addCodeToLinearLayout(mHolder.codeLL, item.barCodes);
        }
        return convertView;
    }

    @SuppressLint("SetTextI18n")
    void addCodeToLinearLayout(MyLLAddViewOnLayoutView ll, String[] barCodes) {
        //先清除已有的view
        ll.removeAllViews();
        // Every barcode view is built first and then handed over in a single addViews call. The
        // container was emptied just before, so lines never pile up across rebinds.
        List<View> viewList = new ArrayList<>();
        LayoutInflater mLI = LayoutInflater.from(mController);
        for (String code : barCodes) {
            View mView = mLI.inflate(R.layout.item_tirestorage_records_barcode_textview, ll, false);
            TextView codeTv = (TextView) mView.findViewById(R.id.code_tv);
            TextView errorTv = (TextView) mView.findViewById(R.id.error_tv);
            codeTv.setText("条码：" + code);
            // The error line is hidden for every barcode in this list.
            errorTv.setVisibility(View.GONE);
            viewList.add(mView);
        }
        ll.addViews(viewList);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children cannot be selected, so tapping a record does not select it.
        return false;
    }

    private class ViewHolder {
        private TextView tvTime;
    }

    private class ChildViewHolder {
        public TextView tireNameTextView;
        public TextView numberTextView;
        public MyLLAddViewOnLayoutView codeLL;

        public void initView(View convertView) {
            numberTextView = (TextView) convertView.findViewById(R.id.numberTextView);
            tireNameTextView = (TextView) convertView.findViewById(R.id.tireNameTextView);
            codeLL = (MyLLAddViewOnLayoutView) convertView.findViewById(R.id.codeLL);
        }

    }
}
