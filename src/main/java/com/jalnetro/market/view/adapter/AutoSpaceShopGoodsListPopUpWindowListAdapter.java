/*
 * Backs a brand filter list in a popup, where row 0 is a fixed "全部" (All) entry with id -1 and
 * rows 1 to n map to json.data[0] to data[n-1]. getItem and getItemId share that one-row offset.
 * getView compares each row's id with selectBrandId, coloring the match with the primary color and
 * every other row dark gray. Because selectBrandId starts at -1, the All row is highlighted until
 * setBrandId stores another id.
 */
package com.jalnetro.market.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopGoodsListProductBrandListBean;

public class AutoSpaceShopGoodsListPopUpWindowListAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private GsonAutoSpaceShopGoodsListProductBrandListBean json;
    private Context mContext;
    private long selectBrandId = -1;

    public AutoSpaceShopGoodsListPopUpWindowListAdapter(Context context, GsonAutoSpaceShopGoodsListProductBrandListBean json) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.json = json;
    }

    public void clear() {
        json = null;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // Adds one for the leading All row, so a null or cleared bean still yields a single row,
        // and three brands give four rows.
        return (json == null || json.data == null) ? 1 : json.data.length + 1;
    }

    /**
     * Only stores the id; rows show the new highlight when they are next bound, for example after
     * notifyDataSetChanged.
     */
    public void setBrandId(long brandId) {
        selectBrandId = brandId;
    }

    @Override
    public String getItem(int i) {
        return i == 0 ? "全部" : json.data[i - 1].brandName;
    }

    @Override
    public long getItemId(int i) {
        // Returning -1 for the All row matches the initial selectBrandId, so passing -1 to
        // setBrandId selects All.
        return i == 0 ? -1 : json.data[i - 1].brandId;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_autospace_shop_goods_list_popupwindow_type, viewGroup, false);
            holder = new ViewHolder();
            holder.tv = (TextView) view.findViewById(android.R.id.text1);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tv.setText(getItem(i));
        boolean isLightShow = false;
        if (selectBrandId == getItemId(i)) {
            isLightShow = true;
        }
        if (isLightShow) {
            holder.tv.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.tv.setTextColor(mContext.getResources().getColor(R.color.app_color_light_black_333333));
        }

        return view;
    }

    class ViewHolder {
        TextView tv;
    }
}
