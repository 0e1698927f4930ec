/*
 * Backs the mall's "all categories" expandable list. Groups are the top-level categories in
 * json.data, and each group's children come from json.childData at the same index, which may be
 * missing, loading, marked empty or filled. When no child array is available a group still reports
 * one child, so position 0 always exists. When it is available, child position 0 is the "全部" row
 * and position n maps to childBean.data[n-1], and getChildrenCount, getChildId and getChildView
 * all keep this offset. setData swaps the bean and redraws, whereas setDataWithOutFresh only swaps
 * it, so a later notifyDataSetChanged is needed.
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
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopAllCategoryBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopAllCategoryChildBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopMainCategoryDataBean;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.controller.AutoSpaceShopAllCategoryController;

/**
 * （商城的"全部分类"的ExpandableListView的 适配器）
 */
public class AutoSpaceShopAllCategoryExpandableListviewAdapter extends BaseExpandableListAdapter  {


    // data
    public GsonAutoSpaceShopAllCategoryBean json;

    // view
    public Context mContext;
    public LayoutInflater mLayoutInflater;

    /**
     * The controller serves as the Context. json stays null until one of the setters runs, and
     * getGroupCount dereferences it, so data must be set before the list is drawn.
     */
    public AutoSpaceShopAllCategoryExpandableListviewAdapter(AutoSpaceShopAllCategoryController mContext){
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }


    // --------------------- 后台获取数据后，　设置数据 --------------------

    /** 设置数据, 但不刷新view（不走重绘ListView的那个流程）*/
    public void setDataWithOutFresh(GsonAutoSpaceShopAllCategoryBean json){
        this.json = json;
    }
    /** 返回数据 */
    public GsonAutoSpaceShopAllCategoryBean getData(){
        return json;
    }

    /** 设置数据，并且刷新view（走重绘ListView流程）*/
    public void setData(GsonAutoSpaceShopAllCategoryBean json){
        this.json = json;
        notifyDataSetChanged();

    }
    // -----------------------------------------------------------------



    // ---------------------- 以下是绘画流程中需要的方法 -------------------

    @Override
    public int getGroupCount() {
        // json.data must be non-null, and json.childData must have an entry for every group index,
        // because the child methods index it by groupPosition.
        return json.data.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Any of these states means the children are unusable, and a single row is reported for
        // them.
        if ((json.childData[groupPosition] == null) ||
                json.childData[groupPosition].hasNoData ||
                json.childData[groupPosition].isLoading ||
                (json.childData[groupPosition].childBean == null) ||
                (json.childData[groupPosition].childBean.data == null) ){
            return 1/**数据没加载到使，为了显示加载状态，所以children count 至少是1*/;
        }

        // Example: a group with 4 loaded subcategories reports 5 children, with "全部" first.
        return 1/**为了显示 '全部'*/ + json.childData[groupPosition].childBean.data.length;
    }

    @Override
    public GsonAutoSpaceShopMainCategoryDataBean.Data getGroup(int groupPosition) {
        return json.data[groupPosition];
    }

    @Override
    public GsonAutoSpaceShopAllCategoryChildBean.Data getChild(int groupPosition, int childPosition) {
        // Takes an index into childBean.data, not an adapter child position, so callers subtract 1
        // first, as getChildView does.
        return json.childData[groupPosition].childBean.data[childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return json.data[groupPosition].id;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        GsonAutoSpaceShopMainCategoryDataBean.Data groupData = getGroup(groupPosition);

        // Every unloaded state, including an empty array, returns the group's id. With an empty
        // array getChildrenCount also gives 1 + 0 = 1.
        if (json.childData[groupPosition] == null) {
            // 还木有数据
            return groupData.id;
        }
        else if (json.childData[groupPosition].hasNoData){
            // 没有数据
            return groupData.id;
        }
        else if (json.childData[groupPosition].isLoading){
            // 数据正在加载中...
            return groupData.id;
        }
        else if (json.childData[groupPosition].childBean == null) {
            // 还木有数据
            return groupData.id;
        }
        else if (json.childData[groupPosition].childBean.data == null){
            // 还木有数据
            return groupData.id;
        }
        else if (json.childData[groupPosition].childBean.data.length == 0){
            return groupData.id;
        }

        // The "全部" row shares its group's id.
        if (childPosition == 0){
            return groupData.id;
        }

        // Applies the same offset as getChildView: child position 3 returns data[2].id.
        return json.childData[groupPosition].childBean.data[childPosition-1].id;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are taken from category ids, so they follow the data and not the row position.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GsonAutoSpaceShopMainCategoryDataBean.Data data = getGroup(groupPosition);

        ViewHolder viewHolder = null;

        // The row view is inflated once, and its subviews are cached in the tag for reuse.
        if (convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.item_expanable_group_auto_space_shop_all_category, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.arrowImageView = (ImageView) convertView.findViewById(R.id.arrow_iv);
            viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.name_tv);
            viewHolder.logoImageView = (ImageView) convertView.findViewById(R.id.logo_iv);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // Both branches set the arrow and the text color, so a recycled view never keeps the
        // previous group's style.
        if (isExpanded){    // 展开状态
            viewHolder.arrowImageView.setImageResource(R.drawable.iconfont_drop_down);
            viewHolder.nameTextView.setTextColor(mContext.getResources().getColor(R.color.app_text_color_fd8a19));
        }else{ // 合起状态
            viewHolder.arrowImageView.setImageResource(R.drawable.iconfont_withdraw);
            viewHolder.nameTextView.setTextColor(mContext.getResources().getColor(R.color.app_text_color_333333));
        }

        // 加载logo
        Glide.with(mContext).load(data.image).apply(
                GlideOptionUtils.getBasicRequestOptions(R.drawable.panel_all)).into(viewHolder.logoImageView);
        // 名字
        viewHolder.nameTextView.setText(data.name);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Child rows use their own layout and fill only nameTextView of the shared ViewHolder. The
        // other two fields stay null there.
        ViewHolder viewHolder = null;
        if (convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.item_expanable_child_auto_space_shop_all_category, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.name_tv);

            convertView.setTag(viewHolder);
        }
        else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Position 0 always shows "全部", also when the group's children are not loaded and only
        // that one row is reported.
        if (childPosition == 0) {
            // '全部'那条专用数据
            viewHolder.nameTextView.setText("全部");
        }else{
            // 剩下的分类
            GsonAutoSpaceShopAllCategoryChildBean.Data childData = getChild(groupPosition, childPosition - 1/**为了显示"全部"*/);

            viewHolder.nameTextView.setText(childData.name);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        // Combined ids are the raw ids with no group bits mixed in, so a "全部" row's id equals its
        // group's id.
        return childId;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return groupId;
    }


    // ---------------------- ViewHolder 对象 -------------------------
    private class ViewHolder{

        // group
        public  ImageView arrowImageView;   // 箭头
        public TextView nameTextView;       // 名字
        public ImageView logoImageView;     // 左侧的logo

    }
}
