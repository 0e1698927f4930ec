/*
 * Shows customers as an expandable list grouped by initials: each CustomerArray in mCustomerArray
 * is a group whose header shows its initials, and that group's customers are the child rows. The
 * list starts empty, and subclasses fill it through refreshData; every getter indexes straight
 * into mCustomerArray, so new contents appear only after the list is notified. Child rows show
 * customer and vehicle fields, with placeholder text for missing values. Tapping the phone opens a
 * call dialog, and tapping the read area opens either a maintenance program screen or a manual
 * maintenance screen. The controller's isFromTireWarehouse flag hides the read area and turns both
 * taps off.
 */
package com.jalnetro.market.view.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.Customer;
import com.jalnetro.market.bean.CustomerArray;
import com.jalnetro.market.view.helper.maintenance.bean.MaintenanceModel;
import com.jalnetro.market.common.utils.DialogUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.CustomerManagerController;
import com.jalnetro.market.view.activity.MaintenanceManualActivity;
import com.jalnetro.market.view.activity.MaintenanceProgramActvity;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomerListAdapter extends BaseExpandableListAdapter {
    /**
     * Serves as the Context for inflating rows, showing dialogs and starting activities, and also
     * supplies the isFromTireWarehouse flag, so it has to be the hosting controller.
     */
    public CustomerManagerController mController;
    /**
     * Outer list entries are groups and each entry's customers are that group's children; group
     * and child positions from the list index directly into this structure.
     */
    public List<CustomerArray> mCustomerArray;
    public String searchKeyword;
    public boolean isUsing;

    public CustomerListAdapter(CustomerManagerController controller) {
        this.mController = controller;
        // Starting with an empty list lets getGroupCount return 0 before the first refreshData
        // instead of failing on a null list.
        mCustomerArray = new ArrayList<>();
    }

    /**
     * Subclasses load or filter customers into mCustomerArray here; nothing in this class calls it
     * itself.
     */
    public abstract void refreshData();

    @Override
    public int getGroupCount() {
        return mCustomerArray.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        LogUtils.e("" + groupPosition);
        // An out-of-range group position throws here; a group with an empty customer list shows
        // its header with no children.
        return mCustomerArray.get(groupPosition).getCustomers().size();
    }

    @Override
    public CustomerArray getGroup(int groupPosition) {
        return mCustomerArray.get(groupPosition);
    }

    @Override
    public Customer getChild(int groupPosition, int childPosition) {
        return mCustomerArray.get(groupPosition).getCustomers().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so the list does not keep item
        // identity across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat in every group: the first child of each group gets id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            // The group header is inflated once per recycled view, and the holder caches the name
            // view so rebinding skips the lookup.
            convertView = LayoutInflater.from(mController).inflate(
                    R.layout.item_customer_listview_group, null);
            mHolder = new ViewHolder();
            mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        LogUtils.e("getGroupView", groupPosition + "\n");
        LogUtils.e("customerArrays", "" + mCustomerArray.size());
        if (mHolder != null)
            if (mHolder.tv_name != null) {
                Log.e("tv_name", "tv_name not null");
            }
        // The header text is the group's initials, so a group with initials "A" shows "A" above
        // its customers.
        mHolder.tv_name.setText(getGroup(groupPosition).getInitials());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {

        ChildViewHolder childViewHolder;
        // Lookups happen only on first inflation, and recycled rows reuse the cached holder.
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(mController).inflate(R.layout.item_customer_listview,
                    parent, false);
            childViewHolder.tv_carnumber = (TextView) convertView.findViewById(R.id.tv_carnumber);
            childViewHolder.tv_carmodel = (TextView) convertView.findViewById(R.id.tv_carmodel);
            childViewHolder.tv_driving_range = (TextView) convertView
                    .findViewById(R.id.tv_driving_range);
            childViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            childViewHolder.tv_next_maintained = (TextView) convertView
                    .findViewById(R.id.tv_next_maintained);
            childViewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            childViewHolder.tv_road_time = (TextView) convertView.findViewById(R.id.tv_road_time);

            childViewHolder.ll_read = (LinearLayout) convertView.findViewById(R.id.ll_read);

            // The read area is hidden only when a row is first inflated; INVISIBLE keeps its
            // space, so every row keeps the same layout.
            if (mController.isFromTireWarehouse) {
                childViewHolder.ll_read.setVisibility(View.INVISIBLE);
            }
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Same lookup as getChild, so the row always reflects the current contents of
        // mCustomerArray at this position.
        final Customer customer = mCustomerArray.get(groupPosition).getCustomers().get(childPosition);
        if (customer != null) {

            // Listeners are reattached on every bind so that a recycled row always acts on the
            // customer it currently shows, not on the one it was inflated for.
            childViewHolder.tv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The call dialog opens only when the customer has a telephone and the screen
                    // is not in tire warehouse mode.
                    if (mController != null && customer.telephone != null
                            && mController.isFromTireWarehouse==false) {
                        DialogUtils.showCallDialog(mController, customer.telephone);
                    }
                }
            });
            childViewHolder.ll_read.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mController.isFromTireWarehouse==false) {
                        Intent intent;
                        // The program screen needs a positive engine id, a driving range and a
                        // non-empty road time. For example, engine 12, range 30000 and a road time
                        // give the program screen with engineId "12"; a missing road time gives
                        // the manual screen with the whole customer.
                        if (customer.carEnginesId > 0 && customer.drivingRange != null
                                && !StringUtils.isEmpty(customer.roadTime)) {
                            intent = new Intent(mController,
                                    MaintenanceProgramActvity.class);
                            Bundle bunle = new Bundle();
                            MaintenanceModel modle = new MaintenanceModel();
                            modle.engineId = "" + customer.carEnginesId;
                            modle.fullName = customer.carSortFullName;
                            modle.drivingRange = customer.drivingRange;
                            modle.roadMoth = customer.roadTime;
                            // The receiving screens read these extras under the exact keys "modle"
                            // and "customer", so renaming a key breaks the hand-off.
                            bunle.putSerializable("modle", modle);
                            intent.putExtras(bunle);
                        } else {
                            intent = new Intent(mController,
                                    MaintenanceManualActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("customer", customer);
                            intent.putExtras(bundle);
                        }
                        mController.startActivity(intent);
                    }
                }
            });

            // A blank name shows "-", and a blank car model shows the fixed not-selected text.
            childViewHolder.tv_name.setText(StringUtils.isBlank(customer.name) ? "-"
                    : customer.name);
            childViewHolder.tv_phone
                    .setText(StringUtils.nullStrToEmpty(customer.telephone));
            childViewHolder.tv_next_maintained.setText(StringUtils
                    .nullStrToEmpty(customer.nextMaintained));
            childViewHolder.tv_carmodel
                    .setText(StringUtils.isBlank(customer.carSortFullName) ? "未选择"
                            : customer.carSortFullName);

            // A null range and a zero range both show the not-filled placeholder; for example, 0
            // shows the placeholder and 15000 shows "15000".
            childViewHolder.tv_driving_range.setText(customer.drivingRange == null ? "未填写"
                    : (customer.drivingRange == 0 ? "未填写" : String
                            .valueOf(customer.drivingRange)));
            childViewHolder.tv_road_time
                    .setText(StringUtils.isEmpty(customer.roadTime) ? "未填写"
                            : customer.roadTime);

            childViewHolder.tv_carnumber.setText(StringUtils.nullStrToEmpty(customer.carNumber));
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holder for the group header row, which only needs the initials text.
     */
    class ViewHolder {
        private TextView tv_name;
    }

    private class ChildViewHolder {
        TextView tv_carnumber;
        TextView tv_carmodel;
        TextView tv_driving_range;
        TextView tv_road_time;
        TextView tv_next_maintained;
        TextView tv_name;
        TextView tv_phone;
        LinearLayout ll_read;
    }

    /**
     * Only stores the flag; it does not refresh the list.
     */
    public void setUsing(boolean isUsing) {
        this.isUsing = isUsing;
    }

}
