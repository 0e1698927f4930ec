/*
 * Supplies the home-page grid with a fixed set of seven function tiles. Each tile gets a name and
 * a drawable, built once in the constructor. Rows are inflated once per recycled view and reused
 * through a ViewHolder stored in the view's tag.
 */
package com.jalnetro.market.view.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetro.market.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页表格功能列表
 */
public class MainActivityGridViewAdapter extends BaseAdapter {

    /**
     * Created from mContext in the constructor and used to inflate every new cell.
     */
    public LayoutInflater mLayoutInflater;
    public Context mContext;
    /**
     * Backing tile list; initData replaces it whole rather than adding to it.
     */
    public List<MainActivityGridViewItem> data;

    public MainActivityGridViewAdapter(Context mContext) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);

        // Runs last, so data is already filled when the constructor returns and getCount reports 7
        // from the start.
        initData();
    }

    /**
     * Every tile uses the same drawable with newCount 0 and hasNew false; getView shows only the
     * name and the icon.
     */
    public void initData() {
        List<MainActivityGridViewItem> data = new ArrayList<>();
        // getGridViewItem ignores the object it is called on and returns a new item, so the first
        // new MainActivityGridViewItem() only serves as a receiver.
        data.add(new MainActivityGridViewItem().getGridViewItem("示例品牌", R.drawable.ic_goods_default_logo, 0, false));
        data.add(new MainActivityGridViewItem().getGridViewItem("示例购物", R.drawable.ic_goods_default_logo, 0, false));
        data.add(new MainActivityGridViewItem().getGridViewItem("服务订单", R.drawable.ic_goods_default_logo, 0, false));
        data.add(new MainActivityGridViewItem().getGridViewItem("积分返利", R.drawable.ic_goods_default_logo, 0, false));
        data.add(new MainActivityGridViewItem().getGridViewItem("客户管理", R.drawable.ic_goods_default_logo, 0, false));
        data.add(new MainActivityGridViewItem().getGridViewItem("保养查询", R.drawable.ic_goods_default_logo, 0, false));
        data.add(new MainActivityGridViewItem().getGridViewItem("我的资产", R.drawable.ic_goods_default_logo, 0, false));
        this.data = data;
    }

    @Override
    public int getCount() {
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    @Override
    public MainActivityGridViewItem getItem(int index) {
        if (data == null) {
            return null;
        }
        // An index past the end returns null instead of throwing.
        if (index >= data.size()) {
            return null;
        }
        return data.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Positions double as ids because the list never changes order after initData.
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        // Relies on index being below getCount so that item is non-null when its fields are read.
        MainActivityGridViewItem item = getItem(index);

        ViewHolder vh;
        // A new view is inflated only when no recycled view is passed in; its two child views are
        // looked up once and cached in the tag.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_main_gridview, parent, false);
            vh = new ViewHolder();
            vh.tv = (TextView) view.findViewById(R.id.item_main_gridview_name_tv);
            vh.iv = (ImageView) view.findViewById(R.id.item_main_gridview_logo_iv);
            view.setTag(vh);
        } else {
            // A recycled view always comes from this adapter, so its tag holds the ViewHolder set
            // above.
            vh = (ViewHolder) view.getTag();
        }

        vh.iv.setImageDrawable(mContext.getResources().getDrawable(item.resourceId));
        vh.tv.setText(item.name);
        return view;
    }

    /**
     * Caches the name and logo views of one cell so findViewById is not repeated on each bind.
     */
    class ViewHolder {
        TextView tv;
        ImageView iv;
    }

    /**
     * Inner (non-static) class, so each instance is tied to an adapter instance.
     */
    public class MainActivityGridViewItem {
        public String name;
        public int resourceId;
        public int newCount;
        public boolean hasNew;

        /**
         * Factory that copies the four arguments into a new item; the object it is called on is
         * left unchanged.
         */
        public MainActivityGridViewItem getGridViewItem(
                String name,
                int resourceId,
                int newCount,
                boolean hasNew
        ) {
            MainActivityGridViewItem item = new MainActivityGridViewItem();
            item.name = name;
            item.resourceId = resourceId;
            item.newCount = newCount;
            item.hasNew = hasNew;
            return item;
        }
    }
}
