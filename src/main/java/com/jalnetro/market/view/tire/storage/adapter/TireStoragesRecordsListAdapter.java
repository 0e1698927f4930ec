/*
 * Expandable list adapter for stock records. Each group is one record showing its date and serial
 * number, and its children are the record's items, each with a name, a count and an optional strip
 * of scanned barcodes. Groups and children are read straight from dataList by position; subclasses
 * fill and replace that list. Views are recycled through holder objects kept in each row's tag,
 * and the controller supplies the inflater context and resources.
 */
package com.jalnetro.market.view.tire.storage.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.RemindDateUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.view.base.fragment.BaseContainEmptyViewFragment;
import com.jalnetro.market.view.tire.storage.bean.GsonTireStoragesRecordsBean;
import com.jalnetro.market.view.tire.storage.controller.TireStoragesRecordsListController;

import java.util.ArrayList;
import java.util.List;

/**
 * 进销存详情列表Adapter
 * 支持展开/折叠
 */
public class TireStoragesRecordsListAdapter extends BaseExpandableListAdapter {
    protected TireStoragesRecordsListController mController;
    /**
     * Index i of this list is group i; getGroupCount, getChildrenCount, getGroup and getChild all
     * index it directly.
     */
    protected List<GsonTireStoragesRecordsBean.Data> dataList = new ArrayList<>();
    //标记已收集数据总条数，用于跳页加载
    protected int count;
    //父控件的Controller 用于改变父控件状态
    protected BaseContainEmptyViewFragment mFragmentController;

    /**
     * Package-private, so only adapters in this package can construct it.
     */
    TireStoragesRecordsListAdapter(TireStoragesRecordsListController Controller,
                                   BaseContainEmptyViewFragment fController) {
        mController = Controller;
        mFragmentController = fController;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which shift when rows are added or cleared, so they are
        // declared unstable.
        return false;
    }

    @Override
    public int getGroupCount() {
        return dataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each record's items array gives its child count, so every record is expected to carry
        // one.
        return dataList.get(groupPosition).items.length;
    }

    @Override
    public GsonTireStoragesRecordsBean.Data getGroup(int groupPosition) {
        return dataList.get(groupPosition);
    }

    @Override
    public GsonTireStoragesRecordsBean.Item getChild(int groupPosition, int childPosition) {
        return dataList.get(groupPosition).items[childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        // With no controller, every group id is 0.
        if (mController == null)
            return 0;
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        if (mController == null)
            return 0;
        return childPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GsonTireStoragesRecordsBean.Data item = getGroup(groupPosition);
        TireStoragesRecordsListAdapter.ViewHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(mController).
                    inflate(R.layout.item_tirestorages_records_list_group, parent, false);
            holder = new TireStoragesRecordsListAdapter.ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The date cell shows a relative word for today or yesterday and the formatted date
        // otherwise.
        holder.tvTime.setText(getTime(item.createDate));
        holder.tvPurchaseSn.setText("流水号:" + item.sn);

        return convertView;
    }

    /**
     * The timestamp is formatted with RemindDateUtils and replaced by 今天 or 昨天 when it equals
     * today's or yesterday's formatted date. The comparison is on strings, so it relies on both
     * helpers producing the same format.
     */
    private String getTime(long unixTime) {
        String time = RemindDateUtils.unixStampToDate(unixTime);
        if (time.equals(RemindDateUtils.getTodayDate()))
            return "今天";
        if (time.equals(RemindDateUtils.getYesterDayDate()))
            return "昨天";
        return time;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final GsonTireStoragesRecordsBean.Item item = getChild(groupPosition, childPosition);
        ChildViewHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(mController).
                    inflate(R.layout.item_tirestorages_records_list_child, parent, false);
            holder = new ChildViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        holder.numberTextView.setText(item.num + "条");
        holder.tireNameTextView.setText(item.name);

        // A recycled child view may still hold another item's barcode rows, so they are removed
        // before the strip is hidden.
        if (null == item.barCodes || item.barCodes.length == 0) {
            holder.codeLL.removeAllViews();
            holder.codeLL.setVisibility(View.GONE);
        } else {
            // Whether the strip shows is decided by barCodes, while its rows are built from
            // scancode.
            holder.codeLL.setVisibility(View.VISIBLE);
            addCodeToLinearLayout(holder.codeLL, item.scancode);
        }

        return convertView;
    }

    @SuppressLint("SetTextI18n")
    void addCodeToLinearLayout(MyLLAddViewOnLayoutView linearLayout, final List<GsonTireStoragesRecordsBean.ScanCodeBean> arrayList) {
        // Clearing first matters because the layout may come from a recycled child view.
        linearLayout.removeAllViews();
        List<View> lists = new ArrayList<>();
        for (GsonTireStoragesRecordsBean.ScanCodeBean code : arrayList) {
            View view = LayoutInflater.from(mController).inflate(R.layout.item_tirestorage_records_barcode_textview, linearLayout, false);
            TextView tv = (TextView) view.findViewById(R.id.code_tv);
            TextView smallTV = (TextView) view.findViewById(R.id.error_tv);
            tv.setText("条码：" + code.barcode);
            //result 不为1且有提示信息时，按状态码显示对应图标
            if (code.result != 1 && !StringUtils.isBlank(code.msg)) {
                // A row gets a status line only when result is not 1 and msg is non-blank. Codes
                // -5 to -3 share one icon, -2 and -1 each have their own, and any other code hides
                // the line even though its text was set.
                smallTV.setText(code.msg);
                switch (code.result) {
                    case -5:
                    case -4:
                    case -3:
                        smallTV.setVisibility(View.VISIBLE);
                        smallTV.setCompoundDrawablesWithIntrinsicBounds(mController.getResources().
                                getDrawable(R.drawable.ic_storage_code_status_abnormal_channel), null, null, null);
                        break;
                    case -2:
                        smallTV.setVisibility(View.VISIBLE);
                        smallTV.setCompoundDrawablesWithIntrinsicBounds(mController.getResources().
                                getDrawable(R.drawable.ic_storage_code_status_histroy_storage), null, null, null);
                        break;
                    case -1:
                        smallTV.setVisibility(View.VISIBLE);
                        smallTV.setCompoundDrawablesWithIntrinsicBounds(mController.getResources().
                                getDrawable(R.drawable.ic_storage_code_status_return), null, null, null);
                        break;
                    default:
                        smallTV.setVisibility(View.GONE);
                        break;
                }
            } else {
                smallTV.setVisibility(View.GONE);
            }
            lists.add(view);
        }
        // All barcode rows are built first and then handed to the layout in one call.
        linearLayout.addViews(lists);
    }

    /**
     * Holder for a record row, found once per inflated view and reused through the view's tag.
     */
    private class ViewHolder {
        private TextView tvTime;
        private TextView tvPurchaseSn;

        public void initView(View convertView) {
            tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            tvPurchaseSn = (TextView) convertView.findViewById(R.id.tvPurchaseSn);
        }
    }

    /**
     * Holder for an item row; codeLL is the strip that addCodeToLinearLayout refills on each bind.
     */
    private class ChildViewHolder {
        public TextView numberTextView;
        public TextView tireNameTextView;
        public MyLLAddViewOnLayoutView codeLL;

        public void initView(View convertView) {
            numberTextView = (TextView) convertView.findViewById(R.id.numberTextView);
            tireNameTextView = (TextView) convertView.findViewById(R.id.tireNameTextView);
            codeLL = (MyLLAddViewOnLayoutView) convertView.findViewById(R.id.codeLL);
        }
    }
}
