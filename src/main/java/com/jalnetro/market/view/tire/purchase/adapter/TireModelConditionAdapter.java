/*
 * Shows tire filter choices in a RecyclerView, either as text-only rows or as rows with a brand
 * logo, and reports taps to a listener. Binding stores each row's adapter position in its view
 * tag. A single click handler, this adapter, reads that tag back to look up the tapped item and
 * pass it to the listener.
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
import com.jalnetro.market.view.tire.purchase.parse.bean.CommonTireSelectPopupWindowInfoBean;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 轮胎标准筛选条件Adapter(所有轮胎品牌列表Adapter也用的是此Adapter)
 */
public class TireModelConditionAdapter extends RecyclerView.Adapter<TireModelConditionAdapter.ViewHolder> implements View.OnClickListener {
    protected BaseActivity mContext;
    private List<CommonTireSelectPopupWindowInfoBean> list;
    private LayoutInflater mLayoutInflater;
    private boolean isBrand;
    /**
     * This default text-only layout is kept when the list is null or empty, because the
     * constructor returns before setting isBrand and the layout.
     */
    private int layoutResourceId = R.layout.item_tire_purch_condition;
    private OnRecyclerViewItemClickListener<CommonTireSelectPopupWindowInfoBean> mOnItemClickListener = null;

    public TireModelConditionAdapter(BaseActivity context, List<CommonTireSelectPopupWindowInfoBean> list,
                                     boolean isBrand,
                                     OnRecyclerViewItemClickListener<CommonTireSelectPopupWindowInfoBean> li) {
        mContext = context;
        this.list = list;
        mOnItemClickListener = li;
        mLayoutInflater = mContext.getLayoutInflater();
        // With an empty list, isBrand stays false, so rows later bound would use the text-only
        // path.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        this.isBrand = isBrand;
        this.layoutResourceId = isBrand ? R.layout.item_tire_purch_condition_with_logo : R.layout.item_tire_purch_condition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(layoutResourceId, parent, false);
        // Every row shares this adapter as its click listener. The position comes from the tag
        // that onBindViewHolder sets.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CommonTireSelectPopupWindowInfoBean item = getItem(position);
        // The tag is rewritten on every bind because a recycled view can show a different position
        // each time.
        holder.rootView.setTag(position);
        if (!isBrand) {
            holder.nameTextView.setText(item.name);
        } else {
            // Both paths set the name; only brand rows also load the smaller version of item.logo,
            // with the generic brand drawable passed to the request options.
            holder.nameTextView.setText(item.name);
            //补充图标
            Glide.with(mContext)
                    .load(StringUtils.smallImageUrl(item.logo))
                    .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_tire_brand_all))
                    .into(holder.logoImageView);
        }
    }

    /**
     * There is no null check here; it is only reached with positions below getItemCount, which is
     * 0 for a null list.
     */
    public CommonTireSelectPopupWindowInfoBean getItem(int position) {
        return list.get(position);
    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // The tag is the boxed Integer set in onBindViewHolder, so this cast depends on every
            // bound row having been tagged.
            int position = (Integer) view.getTag();
            mOnItemClickListener.onItemClick(view, getItem(position), position);
        }
    }

    /**
     * Replaces the listener given to the constructor. The raw type drops the item type check.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener li) {
        mOnItemClickListener = li;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView nameTextView;
        ImageView logoImageView;

        /**
         * Looks up views by the platform ids icon1 and text1 in whichever layout was inflated.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            logoImageView = (ImageView) itemView.findViewById(android.R.id.icon1);
            nameTextView = (TextView) itemView.findViewById(android.R.id.text1);
        }
    }
}
