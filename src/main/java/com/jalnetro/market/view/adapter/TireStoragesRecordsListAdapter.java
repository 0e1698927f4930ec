/*
 * Backs an expandable list of tire storage records: each group is one record from dataList, shown
 * with a friendly time and its serial number. Each child is one tire line of that record, showing
 * its count, its name and its scanned barcodes. getGroupView and getChildView reuse row views
 * through holders stored in the view tag. getChildView fills the barcode container through
 * addCodeToLinearLayout, which rebuilds that container on every bind. The controller also serves
 * as the Context for inflating layouts and reading resources, so it must be non-null whenever rows
 * are drawn.
 */
package com.jalnetro.market.view.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireStoragesRecordsBean;
import com.jalnetro.market.common.utils.RemindDateUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.controller.TireStoragesRecordsListController;
import com.jalnetro.market.view.fragment.BaseContainEmptyViewFragment;

import java.util.ArrayList;
import java.util.List;

public class TireStoragesRecordsListAdapter extends BaseExpandableListAdapter {

    /**
     * Starts empty, so the list shows no groups until records are added; each element's items
     * array supplies that group's children.
     */
    protected List<GsonTireStoragesRecordsBean.Data> dataList = new ArrayList<>();
    protected TireStoragesRecordsListController mController;
    protected BaseContainEmptyViewFragment mFragmentController;
    protected int count;

    /**
     * @param mController         控制器
     * @param mFragmentController 所在页面的Fragment
     */
    TireStoragesRecordsListAdapter(TireStoragesRecordsListController mController, BaseContainEmptyViewFragment mFragmentController) {
        this.mController = mController;
        this.mFragmentController = mFragmentController;
    }

    @Override
    public int getGroupCount() {
        return dataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the length of the record's items array, so every record's items must
        // be non-null.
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
        // With no controller every group id is 0; otherwise the id is the position. Because
        // hasStableIds is false, the list does not rely on these ids staying tied to one record.
        if (mController == null) {
            return 0;
        } else {
            return groupPosition;
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        if (mController == null) {
            return 0;
        } else {
            return childPosition;
        }
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getGroupView(int groupPosition, boolean b, View convertView, ViewGroup viewGroup) {
        GsonTireStoragesRecordsBean.Data item = getGroup(groupPosition);
        ViewHolder mHolder;
        if (convertView == null) {
            // LayoutInflater.from takes the controller as its Context.
            convertView = LayoutInflater.from(mController).inflate(R.layout.item_tirestorages_records_list_group, viewGroup, false);
            mHolder = new ViewHolder();
            mHolder.initView(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        mHolder.tvTime.setText(getTime(item.createDate));
        mHolder.tvPurchaseSn.setText("流水号:" + item.sn);

        return convertView;
    }

    /**
     * Formats the timestamp through RemindDateUtils and replaces it with 今天 or 昨天 when it equals
     * the helper's today or yesterday string. The test is plain string equality, so all three
     * values must share one format; any other day is returned as formatted.
     */
    private String getTime(long unixStamp) {
        String result = RemindDateUtils.unixStampToDate(unixStamp);
        if (result.equals(RemindDateUtils.getTodayDate())) {
            result = "今天";
        } else if (result.equals(RemindDateUtils.getYesterDayDate())) {
            result = "昨天";
        }
        return result;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View convertView, ViewGroup viewGroup) {
        GsonTireStoragesRecordsBean.Item data = getChild(groupPosition, childPosition);

        ChildViewHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mController).inflate(R.layout.item_tirestorages_records_list_child, viewGroup, false);
            mHolder = new ChildViewHolder();
            mHolder.initView(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ChildViewHolder) convertView.getTag();
        }
        mHolder.numberTextView.setText(data.num + "条");
        mHolder.tireNameTextView.setText(data.name);
        // A recycled child may still hold barcode rows from an earlier bind, so the empty case
        // clears them before hiding the container.
        if (data.barCodes == null || data.barCodes.length == 0) {
            mHolder.codeLL.removeAllViews();
            mHolder.codeLL.setVisibility(View.GONE);
        } else {
            mHolder.codeLL.setVisibility(View.VISIBLE);
            addCodeToLinearLayout(mHolder.codeLL, data.scancode);
        }
        return convertView;
    }

    @SuppressLint("SetTextI18n")
    void addCodeToLinearLayout(MyLLAddViewOnLayoutView ll, List<GsonTireStoragesRecordsBean.ScanCodeBean> codes) {
        // Clears old rows first because the container belongs to a possibly recycled view; without
        // this, rows from earlier binds would pile up.
        ll.removeAllViews();
        // Rows are collected in the loop and added together in one addViews call at the end.
        List<View> views = new ArrayList<>();
        for (GsonTireStoragesRecordsBean.ScanCodeBean code : codes) {
            View rootView = LayoutInflater.from(mController).inflate(R.layout.item_tirestorage_records_barcode_textview, ll, false);
            TextView codeTv = (TextView) rootView.findViewById(R.id.code_tv);
            TextView errorTv = (TextView) rootView.findViewById(R.id.error_tv);
            codeTv.setText("条码：" + code.barcode);
            // The error line stays hidden when result is 1 or the message is blank; otherwise the
            // message is set and the switch picks the icon.
            if (code.result != 1 && !StringUtils.isBlank(code.msg)) {
                errorTv.setText(code.msg);
                // 按条码状态显示对应图标
                switch (code.result) {
                    // Result codes -4 to -1 each show the message with their own left-side status
                    // icon; any other code that is not 1 hides the error line even though its text
                    // was set.
                    case -4:
                        errorTv.setVisibility(View.VISIBLE);
                        errorTv.setCompoundDrawablesWithIntrinsicBounds(mController.getResources().getDrawable(R.drawable.ic_storage_code_status_seven_day), null, null, null);
                        break;
                    case -3:
                        errorTv.setVisibility(View.VISIBLE);
                        errorTv.setCompoundDrawablesWithIntrinsicBounds(mController.getResources().getDrawable(R.drawable.ic_storage_code_status_abnormal_channel), null, null, null);
                        break;
                    case -2:
                        errorTv.setVisibility(View.VISIBLE);
                        errorTv.setCompoundDrawablesWithIntrinsicBounds(mController.getResources().getDrawable(R.drawable.ic_storage_code_status_histroy_storage), null, null, null);
                        break;
                    case -1:
                        errorTv.setVisibility(View.VISIBLE);
                        errorTv.setCompoundDrawablesWithIntrinsicBounds(mController.getResources().getDrawable(R.drawable.ic_storage_code_status_return), null, null, null);
                        break;
                    default:
                        errorTv.setVisibility(View.GONE);
                        break;
                }
            } else {
                errorTv.setVisibility(View.GONE);
            }
            views.add(rootView);
        }
        ll.addViews(views);
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return false;
    }

    private class ViewHolder {
        /**
         * Time and serial number views of a group row, looked up once per inflated group view.
         */
        private TextView tvTime, tvPurchaseSn;

        public void initView(View convertView) {
            tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            tvPurchaseSn = (TextView) convertView.findViewById(R.id.tvPurchaseSn);
        }
    }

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
