/*
 * Base list adapter for store review rows. Each row shows the reviewer's avatar and nickname, or a
 * fixed anonymous avatar and label, followed by the date, the three sub-scores, the comment text
 * and an optional image grid. Subclasses keep count in step with getItem and implement getEntry
 * and refreshData. Tapping a grid image resolves the gallery route into an Intent carrying the
 * tapped index and all image URLs of that row, and hands it to the activity's
 * startGalleryActivity.
 */
package com.jalnetro.market.view.store.growScore.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.views.ExpandableHeightGridView;
import com.jalnetro.market.view.store.growScore.activity.StoreHonorActivity;
import com.jalnetro.market.view.store.growScore.bean.GsonStoreHonorEntity;
import com.jalnetro.market.view.store.growScore.bean.StoreHonorData;

import java.util.List;

public abstract class StoreHonorAdapter extends BaseAdapter {

    protected StoreHonorActivity activity;
    protected RequestQueue mRequestQueue;
    /**
     * getCount returns this, so subclasses must keep it no larger than the number of items getItem
     * can return; it starts at 0.
     */
    protected int count = 0;

    public StoreHonorAdapter(StoreHonorActivity activity) {
        this.activity = activity;
        mRequestQueue = activity.getRequestQueue();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public abstract StoreHonorData getItem(int position);

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final StoreHonorData item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_my_store_honor, parent, false);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null item leaves the row unbound and returns it as inflated or recycled.
        if (item == null) {
            return convertView;
        }
        if (item == null) {
            return convertView;
        }
        // For a visible reviewer the avatar is circle-cropped with a placeholder. If the
        // reviewer's wechat data is null, neither avatar nor name is set on this pass.
        if (item.isVisible()) {
            StoreHonorData.WechatData wechat = item.getWechat();
            if (wechat != null) {
                Glide.with(activity).load(wechat.getIcon()).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_main_mine_thumb,new CircleCrop())).into(holder.thumbImageView);
                holder.nameTv.setText(wechat.getNickName());
            }
        } else {
            // Hidden reviewers get a fixed drawable and a fixed label instead of their own
            // details.
            Glide.with(activity).load(R.drawable.icon_my_honor_niming).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_main_mine_thumb,new CircleCrop())).into(holder.thumbImageView);
            holder.nameTv.setText("匿名用户");
        }
        holder.timeTv.setText(item.getCreateDate());
        // Joins the three scores with the 、 separator. For example service 5, tech 4 and
        // environment 3 give "服务5、技术4、环境3".
        String info = "服务" + item.getServicePoint() + "、" + "技术" + item.getTechPoint() + "、" + "环境" + item.getEnvPoint();
        holder.intoTv.setText(info);
        holder.contentTv.setText(item.comment);
        List<String> imgList = item.getPics();
        // A null or empty picture list hides the grid entirely.
        if (imgList != null && imgList.size() != 0) {
            holder.gridView.setVisibility(View.VISIBLE);
            holder.gridView.setExpanded(true);
            // A new grid adapter is created on every bind, so a recycled row always shows the
            // current item's images.
            StoreHonorGridViewAdapter mAdapter = new StoreHonorGridViewAdapter(activity, imgList);
            holder.gridView.setAdapter(mAdapter);
            // The URLs are copied into an array here because the gallery Intent takes them as a
            // String[] extra, and the listener captures this row's copy.
            String[] imagesArray = new String[imgList.size()];
            imgList.toArray(imagesArray);
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = Routers.resolve(activity, RouterUtils.getGalleryRouterPath());
                    intent.putExtra("GALLERY_POSITION", position);
                    intent.putExtra("GALLERY_LIST", imagesArray);
                    activity.startGalleryActivity(intent);
                }
            });
        } else {
            holder.gridView.setVisibility(View.GONE);
        }
        return convertView;
    }

    abstract protected GsonStoreHonorEntity getEntry(int position);

    /**
     * Caches the row's views so lookups happen only when a row is first inflated.
     */
    class ViewHolder {
        ImageView thumbImageView;
        TextView nameTv;
        TextView timeTv;
        TextView intoTv;
        TextView contentTv;
        ExpandableHeightGridView gridView;

        public void initView(View root) {
            thumbImageView = root.findViewById(R.id.thumbImageView);
            nameTv = root.findViewById(R.id.nameTv);
            timeTv = root.findViewById(R.id.timeTv);
            intoTv = root.findViewById(R.id.intoTv);
            contentTv = root.findViewById(R.id.contentTv);
            gridView = root.findViewById(R.id.gridView);
        }
    }
    abstract public void refreshData();

}
