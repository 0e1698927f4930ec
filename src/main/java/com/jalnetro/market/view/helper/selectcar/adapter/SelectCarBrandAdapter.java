/*
 * Shows car brands in an expandable list grouped by initial letter. Group rows show the initial,
 * and child rows show a brand logo and name. The child whose id equals selectBrandId is
 * highlighted. setSelectBrandId changes the highlight, and setSelection then scrolls to and
 * selects that child in the ExpandableListView passed to the constructor. getLatters returns the
 * index labels, which line up with the groups after one leading extra entry.
 */
package com.jalnetro.market.view.helper.selectcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.view.helper.selectcar.bean.GsonCarBrandListBean;
import com.jalnetro.market.view.helper.selectcar.controller.SelectCarBrandController;

import java.util.ArrayList;
import java.util.List;

public class SelectCarBrandAdapter extends BaseExpandableListAdapter {

    class ViewHolder {
        private ImageView ivBrandIco;
        private TextView tvBrandName;
        private View dividerView;
    }

    private class GroupViewHolder {
        public TextView tv;
    }

    /**
     * Each entry is one initial-letter group, whose dataList holds the brands.
     */
    private List<GsonCarBrandListBean.CarBrandInitialData> mCarBrandList;

    private Context mContext;

    /**
     * -1 means no brand is selected. Any negative value makes setSelection do nothing.
     */
    private int selectBrandId;

    /**
     * False until the first successful setSelection, which scrolls smoothly before selecting.
     */
    private boolean hasSelectedPosition;
    private ExpandableListView lvCarBrands;

    public SelectCarBrandAdapter(SelectCarBrandController context, List<GsonCarBrandListBean.CarBrandInitialData> list,
                                 ExpandableListView lvCarBrands) {
        // With a null context every field stays unset. getGroupCount then returns 0 because the
        // list is null.
        if (context == null) {
            return;
        }
        mContext = context;
        mCarBrandList = list;
        selectBrandId = -1;
        this.lvCarBrands = lvCarBrands;
    }

    public int getGroupCount() {
        return mCarBrandList == null ? 0 : mCarBrandList.size();
    }

    public int getChildrenCount(int groupPosition) {
        // Each group's dataList is read without a null check.
        return getGroup(groupPosition).dataList.size();
    }

    public GsonCarBrandListBean.CarBrandInitialData getGroup(int groupPosition) {

        return mCarBrandList.get(groupPosition);
    }

    public GsonCarBrandListBean.Data getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).dataList.get(childPosition);
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        // A child id is its position inside its group, so ids repeat across groups, and
        // hasStableIds reports false.
        return childPosition;
    }

    public boolean hasStableIds() {
        return false;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GsonCarBrandListBean.CarBrandInitialData carBrandGroup = getGroup(groupPosition);
        GroupViewHolder groupHolder;
        if (convertView == null) {
            // Inflating with parent and false uses the parent's layout params without attaching
            // the view.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_car_brand_group, parent, false);
            groupHolder = new GroupViewHolder();
            groupHolder.tv = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        groupHolder.tv.setText(carBrandGroup.initial);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final GsonCarBrandListBean.Data carBrand = getChild(groupPosition, childPosition);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_car_brand_child, parent, false);
            holder = new ViewHolder();
            holder.ivBrandIco = (ImageView) convertView.findViewById(R.id.iv_brand_ico);
            holder.tvBrandName = (TextView) convertView.findViewById(R.id.tv_brandname);
            holder.dividerView = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the background, so a recycled row never keeps another brand's
        // highlight.
        if (carBrand.id == selectBrandId) {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.app_bg_e5e5e5));
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        }

        // Loading into a recycled ImageView through Glide replaces that view's earlier request, so
        // a fast scroll does not show a stale logo.
        Glide.with(mContext)
                .load(carBrand.img)
                .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_car_temp).fitCenter())
                .into(holder.ivBrandIco);
        holder.tvBrandName.setText(carBrand.name);

        // Only the last child of each group hides its divider. The other children show it again,
        // because the view may be recycled.
        if (childPosition + 1 == getChildrenCount(groupPosition)) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * This only redraws the highlight. Scrolling to the brand takes a separate setSelection call.
     */
    public void setSelectBrandId(int brandId) {
        this.selectBrandId = brandId;
        notifyDataSetChanged();
    }

    public void setSelection() {
        LogUtils.e("setSelection" + selectBrandId);
        if (selectBrandId < 0) return;
        int[] position = getGroupAndChildPositionByBrandId(selectBrandId);
        // Only a brand found in both a group and a child position is selected.
        if (position[0] >= 0 && position[1] >= 0) {
            if (!hasSelectedPosition) {  //如果是第一次进界面，弹出列表时选中位置
                hasSelectedPosition = true;
                // The group and child positions are packed and then turned into a flat list
                // position for the smooth scroll. The child is selected 250ms later, after the
                // scroll has started. Later calls select it right away, without the delay.
                lvCarBrands.smoothScrollToPosition(lvCarBrands.getFlatListPosition(
                        ExpandableListView.getPackedPositionForChild(position[0], position[1])));
                lvCarBrands.postDelayed(() -> lvCarBrands.setSelectedChild(position[0], position[1], true), 250);
            } else {  //如果不是第一次进界面，点击顶部列表更新时选中位置
                lvCarBrands.setSelectedChild(position[0], position[1], true);
            }

        }
    }

    /**
     * 通过品牌id找到对应grop和child的纵向角标
     * 若找不到则为-1
     *
     * @param brandId
     * @return
     */
    private int[] getGroupAndChildPositionByBrandId(int brandId) {
        // A linear search that returns the first match. A brand in group 2 at child 3 gives {2,3},
        // and a brand that isn't found gives {-1,-1}. Null groups and null children are skipped.
        int[] curCarBrandPosition = new int[]{-1, -1};
        //遍历数组获取对应id的下标
        for (int i = 0; i < getGroupCount(); i++) {
            if (getGroup(i) == null) {
                continue;
            }
            for (int j = 0; j < getChildrenCount(i); j++) {
                GsonCarBrandListBean.Data child = getChild(i, j);
                if (child == null) {
                    continue;
                }

                if (child.id == brandId) {
                    LogUtils.e(child.id + "|" + String.valueOf(i) + String.valueOf(j));
                    curCarBrandPosition[0] = i;
                    curCarBrandPosition[1] = j;
                    return curCarBrandPosition;
                }
            }
        }

        return curCarBrandPosition;
    }

    /**
     * The list begins with "热" and then has one initial per group in list order, so index k of at
     * least 1 matches group k-1. Groups A and B give ["热","A","B"]. A null list gives only "热".
     */
    public List<String> getLatters() {
        List<String> latters = new ArrayList<>();
        latters.add("热");
        if (mCarBrandList == null) {
            return latters;
        }
        for (int i = 0; i < mCarBrandList.size(); i++) {
            latters.add(mCarBrandList.get(i).initial);
        }
        return latters;
    }

}
