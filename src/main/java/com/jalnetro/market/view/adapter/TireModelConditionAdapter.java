/*
 * Shows a list of purchase conditions in a RecyclerView, where items are either plain strings or
 * brand objects with a name and image. The constructor picks one row layout for the whole list
 * from the type of the first item. Each bind stores the row's position in the root view's tag. The
 * adapter itself is the click listener for every row, and on a click it reads that tag back to
 * pass the item and position to the registered listener.
 */
package com.jalnetro.market.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAllTireConsBean;
import com.jalnetro.market.common.holders.OnRecyclerViewItemClickListener;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.activity.BaseActivity;

import java.util.List;

public class TireModelConditionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private List<Object> list;
    protected BaseActivity mContext;
    protected ImageLoader mImageLoader;
    /**
     * Default text-only layout, kept when the list is null or empty.
     */
    private int layoutResourceId = R.layout.item_tire_purch_condition;
    private LayoutInflater mLayoutInflater;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public TireModelConditionAdapter(BaseActivity context, List<Object> list, OnRecyclerViewItemClickListener lis) {
        mContext = context;
        this.list = list;
        mOnItemClickListener = lis;
        mLayoutInflater = context.getLayoutInflater();
        // Only the first item decides the layout. A list starting with a String uses the text-only
        // layout for all rows; any other first item selects the layout with a logo.
        if (list != null && list.size() >= 1) {
            layoutResourceId = list.get(0) instanceof String ?
                    R.layout.item_tire_purch_condition : R.layout.item_tire_purch_condition_with_logo;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(layoutResourceId, parent, false);
        // All rows share this one listener. The item is found from the tag set in
        // onBindViewHolder, not from the view itself.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            Object item = getItem(position);
            ViewHolder mHolder = (ViewHolder) holder;
            // The position is stored on every bind, so a recycled row always reports its current
            // position when clicked.
            mHolder.rootView.setTag(position);
            // Strings show only their text. Any other item is cast to Brand, so an object of
            // another type would throw ClassCastException.
            if (item instanceof String) {
                mHolder.nameTextView.setText((String) getItem(position));
            } else {
                GsonAllTireConsBean.Data.Brand brandItem = (GsonAllTireConsBean.Data.Brand) item;
                mHolder.nameTextView.setText(brandItem.name);
                Glide.with(mContext).load(StringUtils.smallImageUrl(brandItem.image)).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_tire_brand_all)).into(mHolder.logoImageView);
            }
        }
    }

    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, but getItem does not check for null and relies on this
        // count being 0.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            int pos = (int) view.getTag();
            mOnItemClickListener.onItemClick(view, getItem(pos), pos);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView logoImageView;
        TextView nameTextView;
        View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            // The framework ids icon1 and text1 are looked up the same way for both row layouts.
            logoImageView = itemView.findViewById(android.R.id.icon1);
            nameTextView = itemView.findViewById(android.R.id.text1);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener lis) {
        mOnItemClickListener = lis;
    }
}
