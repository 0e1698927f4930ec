/*
 * Grid adapter that shows one image per URL string from the list given at construction. The list
 * is stored, not copied, so the count and cells follow later changes made to that same list. Each
 * bind loads the URL through Glide with a placeholder into the cell's single ImageView, which is
 * looked up once and kept in a ViewHolder tag.
 */
package com.jalnetro.market.view.store.growScore.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.view.store.growScore.activity.StoreHonorActivity;

import java.util.List;

public class StoreHonorGridViewAdapter extends BaseAdapter {
    public List<String> imgList;
    protected StoreHonorActivity activity;
    public StoreHonorGridViewAdapter(StoreHonorActivity activity, List<String> imgList) {
        this.activity = activity;
        this.imgList = imgList;
    }
    @Override
    public int getCount() {
        // A null list passed to the constructor makes this throw.
        return imgList.size();
    }

    @Override
    public String getItem(int position) {
        return imgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final String item = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_my_store_honor_image, parent, false);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image is reloaded on every bind, so a recycled cell is pointed at the new URL rather
        // than keeping the old one.
        Glide.with(activity).load(item).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_main_mine_thumb)).into(holder.thumbImageView);
        return convertView;
    }

    class ViewHolder {
        ImageView thumbImageView;
        public void initView(View root) {
            thumbImageView = root.findViewById(R.id.thumbImageView);
        }
    }
}
