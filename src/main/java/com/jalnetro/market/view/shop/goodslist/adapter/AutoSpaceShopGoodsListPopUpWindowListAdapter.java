/*
 * Backs the brand picker popup list: row 0 is a fixed first entry with id -1 and each later row
 * maps to json.data at its position minus one. getView colours the row whose id equals the id
 * given to setBrandId with the primary colour and the others dark grey.
 */
package com.jalnetro.market.view.shop.goodslist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.view.shop.goodslist.bean.GsonAutoSpaceShopGoodsListProductBrandListBean;

public class AutoSpaceShopGoodsListPopUpWindowListAdapter extends BaseAdapter {
    private GsonAutoSpaceShopGoodsListProductBrandListBean json;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Defaults to -1, the id of row 0, so the first row is highlighted until a brand is chosen.
     */
    private long selectBrandId = -1;

    public AutoSpaceShopGoodsListPopUpWindowListAdapter(Context context, GsonAutoSpaceShopGoodsListProductBrandListBean json) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.json = json;
    }

    public void clear() {
        // With json null, getCount returns 1, so only the fixed first row stays.
        json = null;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The fixed first row is always counted; example: 5 brands give 6 rows.
        if (json == null) {
            return 1;
        }
        if (json.data == null) {
            return 1;
        }
        return json.data.length + 1;
    }

    public void setBrandId(long id) {
        selectBrandId = id;
    }

    @Override
    public String getItem(int position) {
        if (position == 0) {
            return "全部";
        }
        // Positions from 1 on are shifted by one to index json.data.
        return json.data[position - 1].brandName;
    }

    @Override
    public long getItemId(int position) {
        if (position == 0) {
            return -1;
        }
        return json.data[position - 1].brandId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_autospace_shop_goods_list_popupwindow_type, parent, false);
            holder = new ViewHolder();
            holder.tv = convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv.setText(getItem(position));
        // setBrandId does not redraw, so a new highlight shows on the next list refresh.
        if (selectBrandId == getItemId(position)) {
            holder.tv.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.tv.setTextColor(mContext.getResources().getColor(R.color.app_color_light_black_333333));
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv;
    }
}
