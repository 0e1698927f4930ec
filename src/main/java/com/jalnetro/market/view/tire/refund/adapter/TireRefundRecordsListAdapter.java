/*
 * Expandable list adapter that shows refund records grouped by day. Each group is one date, shown
 * as 今天, 昨天 or the raw date string, and each child is a record with its quantity, tire name and
 * optional barcode rows. The data lives in dataList, a list of date groups each holding records;
 * this class only reads it, and the appending subclass fills it. Row views are recycled through
 * holder objects kept in each view's tag. Layouts are inflated with the controller as context, so
 * mController must be set when rows are drawn.
 */
package com.jalnetro.market.view.tire.refund.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.RemindDateUtils;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.view.base.fragment.BaseContainEmptyViewFragment;
import com.jalnetro.market.view.tire.refund.bean.GsonTireRefundRecordsBean;
import com.jalnetro.market.view.tire.refund.controller.TireRefundRecordsListController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TireRefundRecordsListAdapter extends BaseExpandableListAdapter {
    protected TireRefundRecordsListController mController;
    protected BaseContainEmptyViewFragment mFragmentController;
    /**
     * Date groups in display order; each group's data list must be non-null, because child counts
     * and lookups read it directly.
     */
    protected List<ExpandableRecordsDataBean> dataList = new ArrayList<>();
    /**
     * Not read here; the appending subclass keeps its running record total in it.
     */
    protected int count;

    /**
     * Package-private, so only code in this package, such as the appending subclass, can construct
     * it.
     */
    TireRefundRecordsListAdapter(TireRefundRecordsListController controller, BaseContainEmptyViewFragment fragmentController) {
        this.mController = controller;
        this.mFragmentController = fragmentController;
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
        final String strDate = dataList.get(groupPosition).date;
        // Dates are matched by exact string equality, so stored dates must use the same format as
        // the RemindDateUtils strings. Any other date is shown as stored.
        if (strDate.equals(RemindDateUtils.getTodayDate())) {
            return "今天";
        } else if (strDate.equals(RemindDateUtils.getYesterDayDate())) {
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
        // Ids are just positions (0 when there is no controller), and hasStableIds returns false,
        // so the list does not rely on them across data changes.
        if (mController == null) {
            return 0;
        }
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        if (mController == null) {
            return 0;
        }
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled: a new view is inflated only when none is offered, and its holder is
        // kept in the tag for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mController).inflate(R.layout.item_tire_refund_records_list_group, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvTime.setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        GsonTireRefundRecordsBean.Data data = getChild(groupPosition, childPosition);
        ChildViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mController).inflate(R.layout.item_tirestorages_records_list_child, parent, false);
            viewHolder = new ChildViewHolder();
            viewHolder.initView(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        // For example, a quantity of 4 shows as "4条".
        viewHolder.numberTextView.setText(data.quantity + "条");
        viewHolder.tireNameTextView.setText(data.tireName);
        // Because rows are reused, the barcode area is rebuilt on every bind. It is emptied when
        // the record has no codes, so a previous record's barcodes don't remain.
        if (data.barCodes != null && data.barCodes.length != 0) {
            viewHolder.codeLL.setVisibility(View.VISIBLE);
            addCodeToLinearLayout(viewHolder.codeLL, data.barCodes);
        } else {
            viewHolder.codeLL.removeAllViews();
            viewHolder.codeLL.setVisibility(View.GONE);
        }

        return convertView;
    }

    @SuppressLint("SetTextI18n")
    void addCodeToLinearLayout(MyLLAddViewOnLayoutView ll, String[] codes) {
        ll.removeAllViews();

        List<View> barViewList = new ArrayList<>();

        for (String code : codes) {
            View barTVView = LayoutInflater.from(mController).inflate(R.layout.item_tirestorage_records_barcode_textview, ll, false);
            TextView codeTV = (TextView) barTVView.findViewById(R.id.code_tv);
            TextView errorTV = (TextView) barTVView.findViewById(R.id.error_tv);
            codeTV.setText("条码：" + code);
            errorTV.setVisibility(View.GONE);
            barViewList.add(barTVView);
        }

        ll.addViews(barViewList);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * One day's group: the raw date string and its records in the order they arrived.
     */
    protected class ExpandableRecordsDataBean implements Serializable {
        public String date;
        public List<GsonTireRefundRecordsBean.Data> data;
    }

    private class ViewHolder {
        private TextView tvTime;
    }

    private class ChildViewHolder {

        public TextView numberTextView;
        public TextView tireNameTextView;
        public MyLLAddViewOnLayoutView codeLL;

        public void initView(View view) {
            numberTextView = (TextView) view.findViewById(R.id.numberTextView);
            tireNameTextView = (TextView) view.findViewById(R.id.tireNameTextView);
            codeLL = (MyLLAddViewOnLayoutView) view.findViewById(R.id.codeLL);
        }
    }
}
