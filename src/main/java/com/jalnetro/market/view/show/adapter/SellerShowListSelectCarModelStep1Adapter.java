/*
 * Backs an expandable list of car brands grouped by initial letter: each CarBrandInitialData is a
 * group headed by its upper-cased initial, and its dataList entries are child rows showing a brand
 * logo and name. One brand id is held in selectedId, and that brand's row gets a darker
 * background. The selection starts at the first brand of the first group and moves through
 * setSelectedId, which redraws the list. Group and child views are recycled through holders stored
 * as view tags.
 */
package com.jalnetro.market.view.show.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.view.helper.selectcar.bean.GsonCarBrandListBean;

import java.util.List;

public class SellerShowListSelectCarModelStep1Adapter extends BaseExpandableListAdapter {
    private Context c;
    private LayoutInflater mLayoutInflater;
    private List<GsonCarBrandListBean.CarBrandInitialData> mCarBrandInitialDatas;
    private int selectedId;
    private int defaultChildBackgroundColor;
    private int selectedChildBackgroundColor;

    public SellerShowListSelectCarModelStep1Adapter(Context context, List<GsonCarBrandListBean.CarBrandInitialData> mCarBrandInitialDatas) {
        // A null context makes the constructor return early, so no inflater or colours are set up.
        if (context == null) {
            return;
        }
        this.c = context;
        this.mCarBrandInitialDatas = mCarBrandInitialDatas;
        mLayoutInflater = LayoutInflater.from(c);
        // The first child of the first group becomes the initial highlight only when both exist;
        // otherwise selectedId keeps its default of 0.
        if (mCarBrandInitialDatas != null
                && mCarBrandInitialDatas.size() > 0
                && mCarBrandInitialDatas.get(0) != null
                && mCarBrandInitialDatas.get(0).dataList != null
                && mCarBrandInitialDatas.get(0).dataList.size() > 0) {
            selectedId = mCarBrandInitialDatas.get(0).dataList.get(0).id;
        }
        // Both background colours are resolved once here so binding a child only compares ids.
        defaultChildBackgroundColor = c.getResources().getColor(R.color.app_bg_f8f8f8);
        selectedChildBackgroundColor = c.getResources().getColor(R.color.app_bg_ebebeb);
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        // The whole list is redrawn so the old highlight is cleared and the new one is drawn in
        // the same pass.
        notifyDataSetChanged();
    }


    @Override
    public int getGroupCount() {
        return mCarBrandInitialDatas == null ? 0 : mCarBrandInitialDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group position at or past the end reports no children rather than reading past the
        // list.
        if (groupPosition >= mCarBrandInitialDatas.size()) {
            return 0;
        }
        return (mCarBrandInitialDatas.get(groupPosition) == null || mCarBrandInitialDatas.get(groupPosition).dataList == null) ? 0 : mCarBrandInitialDatas.get(groupPosition).dataList.size();
    }

    @Override
    public String getGroup(int groupPosition) {
        // The header shows the initial upper-cased, so a group with initial "b" is headed "B".
        return mCarBrandInitialDatas.get(groupPosition).initial.toUpperCase();
    }

    @Override
    public GsonCarBrandListBean.Data getChild(int groupPosition, int childPosition) {
        return mCarBrandInitialDatas.get(groupPosition).dataList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, since only childPosition is used; hasStableIds
        // accordingly returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        // A new view is inflated only when there is nothing to recycle; a recycled view already
        // carries its holder as its tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_universal_seller_show_selected_car_model_step1_group, parent, false);
            viewHolder = new GroupViewHolder();
            viewHolder.initView(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        viewHolder.mTextView.setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_universal_seller_show_selected_car_model_step1_child, parent, false);
            viewHolder = new ChildViewHolder();
            viewHolder.initView(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        GsonCarBrandListBean.Data data = getChild(groupPosition, childPosition);
        // The background is set on every bind, in both branches, because a recycled view may still
        // carry the highlight from another brand.
        convertView.setBackgroundColor((selectedId == data.id) ? selectedChildBackgroundColor : defaultChildBackgroundColor);
        viewHolder.mTextView.setText(data.name);
        // Glide loads the brand logo into the reused ImageView, with request options built by
        // GlideOptionUtils around the ic_car_temp drawable.
        Glide.with(c).load(data.img).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_car_temp)).into(viewHolder.imageView);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class GroupViewHolder {
        TextView mTextView;

        public void initView(View convertView) {
            // The group layout's root view is itself the TextView, so it is cast directly instead
            // of looked up by id.
            mTextView = (TextView) convertView;
        }
    }

    private class ChildViewHolder {
        ImageView imageView;
        TextView mTextView;

        public void initView(View convertView) {
            imageView = convertView.findViewById(R.id.imageView);
            mTextView = convertView.findViewById(R.id.textView);
        }
    }
}
