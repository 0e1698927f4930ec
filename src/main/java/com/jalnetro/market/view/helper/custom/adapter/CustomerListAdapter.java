/*
 * Feeds an expandable list where each group is a CustomerArray shown by its initials and each
 * child is one Customer row with name, phone, plate, car model, mileage, road time and next
 * maintenance. Every count and lookup reads mCustomerArray, which starts empty, and refreshData is
 * left to subclasses. mController serves as the Context for inflation, call dialogs and activity
 * starts. Its isFromTireWarehouse flag turns off both the phone call and the maintenance
 * navigation. Tapping a child's ll_read area picks one of two maintenance routes, depending on how
 * complete the customer's car data is.
 */
package com.jalnetro.market.view.helper.custom.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.utils.DialogUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.helper.custom.bean.Customer;
import com.jalnetro.market.view.helper.custom.bean.CustomerArray;
import com.jalnetro.market.view.helper.custom.controller.CustomerManagerController;
import com.jalnetro.market.view.helper.maintenance.bean.MaintenanceModel;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomerListAdapter extends BaseExpandableListAdapter {
    public boolean isUsing;
    public String searchKeyword;
    /**
     * Backs every group and child lookup; positions passed in are used directly as indices, so
     * they must be in range for this list and for each group's customer list.
     */
    public List<CustomerArray> mCustomerArray;
    public CustomerManagerController mController;
    public CustomerListAdapter(CustomerManagerController controller) {
        mController = controller;
        mCustomerArray = new ArrayList<>();

    }
    @Override
    public int getGroupCount() {
        return mCustomerArray.size();
    }
    @Override
    public int getChildrenCount(int groupPosition) {
        LogUtils.e(groupPosition + "");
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
        // Ids are just positions, so child ids repeat across groups; this works only because
        // hasStableIds returns false.
        return groupPosition;
    }
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row keeps its ViewHolder in the view tag, so findViewById runs once per
        // inflated row rather than on every bind.
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mController).inflate(R.layout.item_customer_listview_group, null);
            mHolder = new ViewHolder();
            mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        LogUtils.e("getGroupView", groupPosition + "\n");
        LogUtils.e("customerArrays", mCustomerArray.size() + "");
        if (mHolder != null&&mHolder.tv_name!=null) {
            Log.e("tv_name", "tv_name not null");
        }
        // The group header shows only the group's initials.
        mHolder.tv_name.setText(getGroup(groupPosition).getInitials());
        return convertView;
    }
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(mController).inflate(R.layout.item_customer_listview, parent, false);
            mHolder.tv_carnumber = (TextView) convertView.findViewById(R.id.tv_carnumber);
            mHolder.tv_carmodel = (TextView) convertView.findViewById(R.id.tv_carmodel);
            mHolder.tv_driving_range = (TextView) convertView.findViewById(R.id.tv_driving_range);
            mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            mHolder.tv_next_maintained = (TextView) convertView.findViewById(R.id.tv_next_maintained);
            mHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            mHolder.tv_road_time = (TextView) convertView.findViewById(R.id.tv_road_time);
            mHolder.ll_read = (LinearLayout) convertView.findViewById(R.id.ll_read);
            // Hiding happens only when a row is first inflated; INVISIBLE keeps the area's space
            // in the layout so rows line up either way.
            if (mController.isFromTireWarehouse) {
                mHolder.ll_read.setVisibility(View.INVISIBLE);
            }
            convertView.setTag(mHolder);
        } else {
            mHolder = (ChildViewHolder) convertView.getTag();
        }
        final Customer customer = mCustomerArray.get(groupPosition).getCustomers().get(childPosition);
        if(customer != null) {
            // Listeners are set on every bind, not just on inflation, so a recycled row calls and
            // navigates for the customer it now shows rather than the one it was first built for.
            mHolder.tv_phone.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (mController != null && customer.telephone != null && !mController.isFromTireWarehouse) {
                        DialogUtils.showCallDialog(mController, customer.telephone);
                    }
                }
            });
            mHolder.ll_read.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!mController.isFromTireWarehouse) {
                        Intent resultIntent;
                        // Engine id above zero, a non-null driving range and a non-empty road time
                        // together pick the program route, with a MaintenanceModel under "model";
                        // otherwise the manual route gets the whole Customer under "customer". For
                        // example, engine id 12 with drivingRange 0 still takes the program route
                        // because only null is checked here, while engine id 0 always falls to the
                        // manual route.
                        if (customer.carEnginesId > 0 && customer.drivingRange != null && !StringUtils.isEmpty(customer.roadTime)) {
                            resultIntent = Routers.resolve(mController, RouterUtils.getMaintenanceProgramRouterPath());
                            Bundle bundle = new Bundle();
                            MaintenanceModel maintenanceModel = new MaintenanceModel();
                            // engineId is a string field, so the int id is turned into text.
                            maintenanceModel.engineId = customer.carEnginesId + "";
                            maintenanceModel.fullName = customer.carSortFullName;
                            maintenanceModel.drivingRange = customer.drivingRange;
                            maintenanceModel.roadMoth = customer.roadTime;
                            bundle.putSerializable("model", maintenanceModel);
                            resultIntent.putExtras(bundle);
                        } else {
                            resultIntent = Routers.resolve(mController, RouterUtils.getMaintenanceManualRouterPath());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("customer", customer);
                            resultIntent.putExtras(bundle);
                        }
                        mController.startActivity(resultIntent);
                    }
                }
            });
            // A blank name shows as "-"; phone, next maintenance and plate fall back to empty text
            // through nullStrToEmpty.
            mHolder.tv_name.setText(StringUtils.isBlank(customer.name) ? "-" : customer.name);
            mHolder.tv_phone.setText(StringUtils.nullStrToEmpty(customer.telephone));
            mHolder.tv_next_maintained.setText(StringUtils.nullStrToEmpty(customer.nextMaintained));
            mHolder.tv_carmodel.setText(StringUtils.isBlank(customer.carSortFullName) ? "未选择" : customer.carSortFullName);
            // Null and 0 both show the not-filled placeholder; a range of 35000 shows as "35000".
            mHolder.tv_driving_range.setText((customer.drivingRange == null) ? "未填写" : ((customer.drivingRange == 0) ? "未填写" : String.valueOf(customer.drivingRange)));
            mHolder.tv_road_time.setText(StringUtils.isEmpty(customer.roadTime) ? "未填写" : customer.roadTime);
            mHolder.tv_carnumber.setText(StringUtils.nullStrToEmpty(customer.carNumber));
        }
        return convertView;
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    public void setUsing(boolean using) {
        isUsing = using;
    }

    /**
     * Left to subclasses; the adapter itself only reads mCustomerArray.
     */
    public abstract void refreshData();

    class ViewHolder {
        private TextView tv_name;
    }

    private class ChildViewHolder {
        TextView tv_name, tv_phone, tv_carnumber;
        TextView tv_next_maintained, tv_carmodel;
        TextView tv_driving_range, tv_road_time;
        LinearLayout ll_read;
    }
}
