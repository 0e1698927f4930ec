/*
 * Backs an expandable list of car brands grouped by initial letter, the first step of choosing a
 * car model. Each group is a header showing its initial in upper case, and each child row shows a
 * brand name and image. One brand id is tracked as selected, and its row gets a darker background.
 * It starts as the first brand of the first group and is changed through setSelectedId, which
 * redraws the list.
 */
package com.jalnetro.market.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonCarBrandListBean;
import com.jalnetro.market.common.utils.GlideOptionUtils;

import java.util.List;

public class SellerShowListSelectCarModelStep1Adapter extends BaseExpandableListAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private int defaultChildBackgroundColor;
    private int selectedChildBackgroundColor;
    /**
     * Brand id whose child row is highlighted. It stays 0 when the constructor finds no first
     * brand, so in that case only a brand with id 0 would be highlighted.
     */
    private int selectedId;
    private List<GsonCarBrandListBean.CarBrandInitialData> mCarBrandInitialDatas;

    public SellerShowListSelectCarModelStep1Adapter(Context context, List<GsonCarBrandListBean.CarBrandInitialData> initialDatas) {
        if (context != null) {
            this.mContext = context;
            mCarBrandInitialDatas = initialDatas;
            mLayoutInflater = LayoutInflater.from(context);
            if (mCarBrandInitialDatas != null && mCarBrandInitialDatas.size() > 0 && mCarBrandInitialDatas.get(0) != null && mCarBrandInitialDatas.get(0).dataList != null && mCarBrandInitialDatas.get(0).dataList.size() > 0) {
                selectedId = mCarBrandInitialDatas.get(0).dataList.get(0).id;
            }
            defaultChildBackgroundColor = context.getResources().getColor(R.color.app_bg_f8f8f8);
            selectedChildBackgroundColor = context.getResources().getColor(R.color.app_bg_ebebeb);
        }
    }

    public void setSelectedId(int id) {
        selectedId = id;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return (mCarBrandInitialDatas == null) ? 0 : mCarBrandInitialDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A position past the end, a null group or a null dataList all count as 0 children.
        return groupPosition < mCarBrandInitialDatas.size() ? (mCarBrandInitialDatas.get(groupPosition) == null ? 0 : (mCarBrandInitialDatas.get(groupPosition).dataList == null ? 0 : mCarBrandInitialDatas.get(groupPosition).dataList.size())) : 0;
    }

    @Override
    public String getGroup(int groupPosition) {
        // Expects the group and its initial to be non-null; lower-case initials are shown in upper
        // case.
        return mCarBrandInitialDatas.get(groupPosition).initial.toUpperCase();
    }

    @Override
    public GsonCarBrandListBean.Data getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount, this does no null checks. It relies on being called only for
        // positions within the counts that getChildrenCount reports.
        return mCarBrandInitialDatas.get(groupPosition).dataList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they do not follow an item when the data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_universal_seller_show_selected_car_model_step1_group, parent, false);
            holder = new GroupViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.mTextView.setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_universal_seller_show_selected_car_model_step1_child, parent, false);
            holder = new ChildViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        GsonCarBrandListBean.Data data = getChild(groupPosition, childPosition);
        // Both branches set the color because a recycled row may still carry the highlight of the
        // brand it showed before.
        if (selectedId == data.id) {
            convertView.setBackgroundColor(selectedChildBackgroundColor);
        } else {
            convertView.setBackgroundColor(defaultChildBackgroundColor);
        }
        holder.mTextView.setText(data.name);
        // Glide loads the brand image asynchronously, using options built around the ic_car_temp
        // drawable. A new load into a recycled ImageView replaces any earlier request for that
        // view.
        Glide.with(mContext).load(data.img).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_car_temp)).into(holder.imageView);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class ChildViewHolder {
        ImageView imageView;
        TextView mTextView;

        public void initView(View rootview) {
            imageView = (ImageView) rootview.findViewById(R.id.imageView);
            mTextView = (TextView) rootview.findViewById(R.id.textView);
        }
    }

    private class GroupViewHolder {
        TextView mTextView;

        public void initView(View rootview) {
            // The group layout's root view is itself the TextView, so the holder casts the root
            // directly.
            mTextView = (TextView) rootview;
        }
    }


}
