/*
 * Fills the home page category grid with at most eight cells: up to seven category entries from
 * json.data, followed by a final "更多商品" (more goods) cell. getCount, getItem, getItemId and
 * getView all pick out that last cell the same way, by its position being getCount() - 1 or
 * data.length. Festival images in imageJson can be set at construction or later through
 * setFestivalImageJson. They override the icon of any cell whose position has a matching entry,
 * the more cell included.
 */
package com.jalnetro.market.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.AutoSpaceShopMainPopularCategoryData;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopMainCategoryDataBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopMainCategoryFestivalImageDataBean;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.view.activity.BaseActivity;

/**
 * 商城首页 Grid View
 */
public class AutoSpaceShopMainPopolarCategoryGridviewAdapter extends BaseAdapter {

    public LayoutInflater mLayoutInflater;
    public GsonAutoSpaceShopMainCategoryDataBean json;
    public Context mContext;

    private GsonAutoSpaceShopMainCategoryFestivalImageDataBean imageJson;

    public AutoSpaceShopMainPopolarCategoryGridviewAdapter(BaseActivity c, GsonAutoSpaceShopMainCategoryDataBean json, GsonAutoSpaceShopMainCategoryFestivalImageDataBean imageJson) {
        super();
        this.mContext = c;
        this.mLayoutInflater = LayoutInflater.from(c);
        this.json = json;
        this.imageJson = imageJson;
    }

    public AutoSpaceShopMainPopularCategoryData getAutoSpaceShopMainPopularCategoryData() {
        // Builds a fresh entry on each call with the panel_all drawable; getView reads its
        // categoryName and imageResourceID.
        AutoSpaceShopMainPopularCategoryData categoryData = new AutoSpaceShopMainPopularCategoryData().getCategoryData(R.drawable.panel_all,"更多商品",8,true);
        return categoryData;
    }

    @Override
    public int getCount() {
        // Caps the grid at eight cells: ten categories return 8 and show data[0] to data[6] plus
        // the more cell, while three categories return 4 with the more cell at position 3.
        if (json.data.length > 7) {
            return 8;
        } else {
            return json.data.length + 1;
        }
    }


    @Override
    public Object getItem(int position) {

        // The second test keeps data[7] and beyond out of the grid when there are more than seven
        // categories, because position 7 is then the more cell.
        if (position < json.data.length && position != getCount() - 1) {
            return json.data[position];
        } else {
            return getAutoSpaceShopMainPopularCategoryData();
        }
    }

    @Override
    public long getItemId(int position) {
        // The more cell has no category id, so it reports -1.
        if (position < json.data.length && position != getCount() - 1) {
            return json.data[position].id;
        }
        return -1;
    }

    public boolean isShowFestivalIcon(int position) {
        // Festival images are matched only by grid position, so entry k replaces the icon of cell
        // k, and cells past the end of the image array keep their normal icon.
        if (imageJson != null && imageJson.data.length > position) {
            return true;
        }
        return false;
    }

    public String getShowFestivalIconUrl(int position) {
        return imageJson.data[position].image;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The more cell is inflated fresh every time and never gets a tag, which is why the
        // category branch below drops any recycled view that has no ViewHolder tag.
        if (position == json.data.length || position == getCount() - 1) {

            AutoSpaceShopMainPopularCategoryData data = (AutoSpaceShopMainPopularCategoryData) getItem(position);
            convertView = mLayoutInflater.inflate(R.layout.item_main_gridview, parent, false);
            TextView textView = (TextView) convertView.findViewById(R.id.item_main_gridview_name_tv);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.item_main_gridview_logo_iv);

            textView.setText(data.categoryName);
            if (isShowFestivalIcon(position)) {
                Glide.with(mContext).load(getShowFestivalIconUrl(position)).apply(GlideOptionUtils.getBasicRequestOptions(data.imageResourceID)).into(imageView);
            } else {
                // Loads the local drawable, which also serves as the placeholder.
                Glide.with(mContext).load(data.imageResourceID).apply(GlideOptionUtils.getBasicRequestOptions(data.imageResourceID)).into(imageView);
            }
        } else {
            ViewHolder holder;
            GsonAutoSpaceShopMainCategoryDataBean.Data data = (GsonAutoSpaceShopMainCategoryDataBean.Data) getItem(position);
            if (convertView != null) {
                // A recycled more cell carries no tag, so it is dropped and a new view is inflated
                // rather than reading a null holder.
                if (convertView.getTag() == null) convertView = null;
            }
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.item_main_gridview, parent, false);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.item_main_gridview_name_tv);
                holder.iv = (ImageView) convertView.findViewById(R.id.item_main_gridview_logo_iv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv.setText(data.name);
            if (isShowFestivalIcon(position)) {
                Glide.with(mContext).load(getShowFestivalIconUrl(position)).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.panel_all)).into(holder.iv);
            } else {
                Glide.with(mContext).load(data.image).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.panel_all)).into(holder.iv);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv;
        ImageView iv;
    }

    /**
     * Replaces the festival images and rebinds the grid, so the icons change without creating a
     * new adapter.
     */
    public void setFestivalImageJson(GsonAutoSpaceShopMainCategoryFestivalImageDataBean imageJson) {
        this.imageJson = imageJson;
        notifyDataSetChanged();
    }
}
