/*
 * Builds toggle chips for service options, in the same way as the rescue chips but with an edit
 * lock. getViews creates one fresh view per entry; a click flips the entry's isSelected flag and
 * restyles the chip, white on the selected background or orange on the normal one. Entries whose
 * canEdit is false show a toast instead and keep their state. The list is kept by reference and
 * exposed through getList, so the caller reads the final selections from the same objects after
 * the user's taps.
 */
package com.jalnetro.market.view.store.info.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.view.store.info.bean.GsonStoreServiceInfoBean;
import com.jalnetro.market.view.store.info.controller.StoreInfoController;

import java.util.List;

public class StoreServiceInfoDialogAdapter extends BaseAdapter {

    private StoreInfoController context;
    private List<GsonStoreServiceInfoBean.Service> list;
    private int whiteColor;
    private int orangeColor;


    public List<GsonStoreServiceInfoBean.Service> getList() {
        return list;
    }

    public StoreServiceInfoDialogAdapter(StoreInfoController context, List<GsonStoreServiceInfoBean.Service> list) {
        this.context = context;
        this.list = list;
        whiteColor = Color.WHITE;
        // The orange colour is resolved once for all chips.
        orangeColor = ContextCompat.getColor(context, R.color.app_text_color_fd8a19);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public GsonStoreServiceInfoBean.Service getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated every time and convertView is ignored, which is why the
        // ViewHolder lint warning is suppressed. Each chip carries its own listener for its
        // position.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_store_info_service_info, parent, false);
        final GsonStoreServiceInfoBean.Service item = getItem(position);
        final TextView tv = convertView.findViewById(R.id.tv);
        tv.setText(item.name);
        if (item.isSelected) {
            tv.setTextColor(whiteColor);
            tv.setBackgroundResource(R.drawable.activity_store_info_service_item_sel);
        } else {
            tv.setTextColor(orangeColor);
            tv.setBackgroundResource(R.drawable.activity_store_info_service_item_nor);
        }
        tv.setOnClickListener((v) -> {
            // A locked entry never changes: the click only shows a toast, and only when the
            // controller is present.
            if (!item.canEdit) {
                if (context != null) {
                    context.showSimpleToast("该选项不可编辑");
                }
                return;
            }
            // This flips the same object as item, so the style check below sees the new value. For
            // example true becomes false and the chip switches to orange on the normal background.
            list.get(position).isSelected = !list.get(position).isSelected;
            if (item.isSelected) {
                tv.setTextColor(whiteColor);
                tv.setBackgroundResource(R.drawable.activity_store_info_service_item_sel);
            } else {
                tv.setTextColor(orangeColor);
                tv.setBackgroundResource(R.drawable.activity_store_info_service_item_nor);
            }
        });
        return convertView;
    }

    /**
     * Produces one unattached chip per entry, in list order; the LinearLayout serves only as the
     * inflation parent. An empty list gives an empty array.
     */
    public View[] getViews(LinearLayout linearLayout) {
        View[] views = new View[getCount()];
        for (int i = 0; i < getCount(); i++) {
            views[i] = getView(i, null, linearLayout);
        }
        return views;
    }
}
