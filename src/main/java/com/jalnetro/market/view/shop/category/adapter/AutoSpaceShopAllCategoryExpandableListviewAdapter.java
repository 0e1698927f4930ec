/*
 * Adapts the category bean to an ExpandableListView: groups are the top-level categories in data,
 * and each group's children come from the matching childData entry. Every group always shows a
 * first child row with a fixed label that stands for the whole category. Loaded subcategories
 * follow that row, so a child's list position is one more than its index in the subcategory array.
 * The activity and controller change the same bean and pick between setData, which redraws the
 * list, and setDataWithOutFresh, which only swaps the reference. Group rows show an arrow and a
 * text colour that follow the expanded state, plus an image loaded with Glide.
 */
package com.jalnetro.market.view.shop.category.adapter;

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
import com.jalnetro.market.view.shop.category.bean.GsonAutoSpaceShopAllCategoryBean;
import com.jalnetro.market.view.shop.category.bean.GsonAutoSpaceShopAllCategoryChildBean;
import com.jalnetro.market.view.shop.category.controller.AutoSpaceShopAllCategoryController;
import com.jalnetro.market.view.shop.main.bean.GsonAutoSpaceShopMainCategoryDataBean;

public class AutoSpaceShopAllCategoryExpandableListviewAdapter extends BaseExpandableListAdapter {
    public Context mContext;
    public LayoutInflater mLayoutInflater;
    /**
     * Shared with the activity's expand listener and the controller callbacks; childData has the
     * same length as data because refreshData sizes it that way.
     */
    public GsonAutoSpaceShopAllCategoryBean json;

    /**
     * The controller is an activity, so it serves as both the context and the source for the
     * layout inflater.
     */
    public AutoSpaceShopAllCategoryExpandableListviewAdapter(AutoSpaceShopAllCategoryController controller) {
        this.mContext = controller;
        mLayoutInflater = LayoutInflater.from(controller);
    }

    /**
     * Used when only flags change; the visible rows stay as they are until the next redraw.
     */
    public void setDataWithOutFresh(GsonAutoSpaceShopAllCategoryBean json) {
        this.json = json;
    }

    public GsonAutoSpaceShopAllCategoryBean getData() {
        return json;
    }

    public void setData(GsonAutoSpaceShopAllCategoryBean json) {
        this.json = json;
        // Makes the list ask again for counts and views, so loaded subcategories appear under the
        // expanded group.
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return json.data.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // While the entry is absent, loading, empty or failed, only the leading whole-category row
        // exists; once loaded, a group with 4 subcategories reports 5 children.
        if (json.childData[groupPosition] == null) {
            return 1;
        }
        if (json.childData[groupPosition].hasNoData) {
            return 1;
        }
        if (json.childData[groupPosition].isLoading) {
            return 1;
        }
        if (json.childData[groupPosition].childBean == null) {
            return 1;
        }
        if (json.childData[groupPosition].childBean.data == null) {
            return 1;
        }
        return json.childData[groupPosition].childBean.data.length + 1;
    }

    @Override
    public GsonAutoSpaceShopMainCategoryDataBean.Data getGroup(int groupPosition) {
        return json.data[groupPosition];
    }

    @Override
    public GsonAutoSpaceShopAllCategoryChildBean.Data getChild(int groupPosition, int childPosition) {
        // Takes an index into the subcategory array, not a list position, so callers subtract one
        // first.
        return json.childData[groupPosition].childBean.data[childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The category id doubles as the group id and is what the activity sends as pId in the
        // subcategory request.
        return json.data[groupPosition].id;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The leading row, and every case without loaded subcategories, resolves to the parent
        // category's id; position 2 of a loaded group resolves to the id of subcategory index 1.
        GsonAutoSpaceShopMainCategoryDataBean.Data groupData = getGroup(groupPosition);
        if (json.childData[groupPosition] == null) {
            return groupData.id;
        }
        if (json.childData[groupPosition].hasNoData) {
            return groupData.id;
        }
        if (json.childData[groupPosition].isLoading) {
            return groupData.id;
        }
        if (json.childData[groupPosition].childBean == null) {
            return groupData.id;
        }
        if (json.childData[groupPosition].childBean.data == null) {
            return groupData.id;
        }
        if (json.childData[groupPosition].childBean.data.length == 0) {
            return groupData.id;
        }
        if (childPosition == 0) {
            return groupData.id;
        }
        return json.childData[groupPosition].childBean.data[childPosition - 1].id;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are category ids from the server, which stay fixed while the data is unchanged.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GsonAutoSpaceShopMainCategoryDataBean.Data groupData = getGroup(groupPosition);
        ViewHolder holder;
        // View recycling: a new row stores its view lookups in a tag, so reused rows skip
        // findViewById.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_expanable_group_auto_space_shop_all_category, parent, false);
            holder = new ViewHolder();
            holder.arrowImageView = (ImageView) convertView.findViewById(R.id.arrow_iv);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.name_tv);
            holder.logoImageView = (ImageView) convertView.findViewById(R.id.logo_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Expanded groups get the drop-down arrow and the highlight text colour, and collapsed
        // ones switch back; this runs on every bind because rows are recycled.
        if (isExpanded) {
            holder.arrowImageView.setImageResource(R.drawable.iconfont_drop_down);
            holder.nameTextView.setTextColor(mContext.getResources().getColor(R.color.app_text_color_fd8a19));
        } else {
            holder.arrowImageView.setImageResource(R.drawable.iconfont_withdraw);
            holder.nameTextView.setTextColor(mContext.getResources().getColor(R.color.app_text_color_333333));
        }
        // The request options are built around the panel_all drawable for the category image.
        Glide.with(mContext)
                .load(groupData.image)
                .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.panel_all))
                .into(holder.logoImageView);
        holder.nameTextView.setText(groupData.name);
        return convertView;
    }

    //子项是否可选中，如果设置了子项点击响应，则需要返回true
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Child rows use the same holder class but fill only the name field.
            convertView = mLayoutInflater.inflate(R.layout.item_expanable_child_auto_space_shop_all_category, parent, false);
            holder = new ViewHolder();
            holder.nameTextView = (TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Matches the offset in getChildrenCount: position 0 is the whole-category label.
        if (childPosition == 0) {
            holder.nameTextView.setText("全部");
        } else {
            GsonAutoSpaceShopAllCategoryChildBean.Data childData =
                    getChild(groupPosition, childPosition - 1);
            holder.nameTextView.setText(childData.name);
        }
        return convertView;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        // Returns the raw ids unchanged instead of packing the group and child ids together.
        return childId;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return groupId;
    }

    /**
     * Only group rows set the logo and arrow fields.
     */
    private class ViewHolder {
        public TextView nameTextView;
        public ImageView logoImageView;
        public ImageView arrowImageView;
    }
}
