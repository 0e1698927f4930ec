/*
 * Shows tire filter choices that can be plain strings or brand objects carrying an image, and
 * reports taps to a listener. The row layout is chosen once, from the type of the first element.
 * Each row is then bound by the type of its own item. Positions travel through the row's view tag
 * to one shared click handler, which passes the item as an Object.
 */
package com.jalnetro.market.view.tire.purchase.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.common.holders.OnRecyclerViewItemClickListener;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.tire.purchase.bean.GsonAllTireConsBean;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 扁平比Adapter (轮胎条件也用的是此Adapter)
 */
public class TireModelConditionWithAspectratioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    protected BaseActivity mContext;
    /**
     * Elements are expected to be String or GsonAllTireConsBean.Data.Brand; onBindViewHolder casts
     * every non-String item to Brand.
     */
    private List<Object> list;
    private LayoutInflater mLayoutInflater;
    private int layoutResourceId = R.layout.item_tire_purch_condition;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public TireModelConditionWithAspectratioAdapter(BaseActivity context, List<Object> list,
                                                    OnRecyclerViewItemClickListener li) {
        this.mContext = context;
        this.list = list;
        this.mOnItemClickListener = li;
        this.mLayoutInflater = context.getLayoutInflater();
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // The first element decides the layout for all rows: a String gives the text-only row,
        // anything else gives the logo row. A null or empty list keeps the default.
        this.layoutResourceId = list.get(0) instanceof String ?
                R.layout.item_tire_purch_condition : R.layout.item_tire_purch_condition_with_logo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(layoutResourceId, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This guard returns without binding if the holder is not this adapter's own ViewHolder
        // type.
        if (!(holder instanceof ViewHolder)) {
            return;
        }
        Object obj = getItem(position);
        ViewHolder vholder = (ViewHolder) holder;
        // The tag is set on each bind so the shared onClick can recover the position of a recycled
        // row.
        vholder.rootView.setTag(position);
        if (obj instanceof String) {
            vholder.nameTextView.setText((String) getItem(position));
        } else {
            // Any non-String item is treated as a brand; its image field goes through
            // StringUtils.smallImageUrl, and the generic brand drawable is used for the request
            // options.
            GsonAllTireConsBean.Data.Brand item = (GsonAllTireConsBean.Data.Brand) obj;
            vholder.nameTextView.setText(item.name);
            //补充图标
            Glide.with(mContext)
                    .load(StringUtils.smallImageUrl(item.image))
                    .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_tire_brand_all))
                    .into(vholder.logoImageView);
        }
    }

    /**
     * The item is returned as a plain Object, so callers and the click listener must check its
     * type themselves.
     */
    public Object getItem(int position) {
        return list.get(position);
    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // Reads back the boxed Integer stored by onBindViewHolder to find the tapped item.
            int position = (Integer) v.getTag();
            mOnItemClickListener.onItemClick(v, getItem(position), position);
        }
    }

    /**
     * Replaces the constructor's listener.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener li) {
        mOnItemClickListener = li;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView nameTextView;
        ImageView logoImageView;

        /**
         * Both candidate layouts are searched for the platform ids icon1 and text1.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            logoImageView = (ImageView) itemView.findViewById(android.R.id.icon1);
            nameTextView = (TextView) itemView.findViewById(android.R.id.text1);
        }
    }
}
