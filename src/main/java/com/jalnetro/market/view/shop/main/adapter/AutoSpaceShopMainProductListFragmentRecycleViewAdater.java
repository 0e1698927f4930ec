/*
 * Binds an array of products into RecyclerView rows. Each row shows a thumbnail, a name led by an
 * icon, an optional unit, an optional points label, a struck-through mall price and the member
 * price. The constructor's type picks the icon used in every row. Each row's root view is inflated
 * with this adapter as its click listener. onBindViewHolder stores the row's position as the
 * view's tag, so onClick can look the product up again and hand it to the listener set through
 * setOnItemClickListener.
 */
package com.jalnetro.market.view.shop.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.common.holders.OnRecyclerViewItemClickListener;
import com.jalnetro.market.common.tools.VerticalImageSpan;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.shop.main.bean.GsonAutoSpaceShopMainProductBean;

public class AutoSpaceShopMainProductListFragmentRecycleViewAdater extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener {
    protected Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Stays null until setOnItemClickListener is called, and clicks are ignored until then.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private static final String TAG = AutoSpaceShopMainProductListFragmentRecycleViewAdater.class.getSimpleName();

    private Drawable drawleft;
    /**
     * Drawable resource id for the name icon, chosen in the constructor and read on each bind.
     */
    private int imageResource;

    private GsonAutoSpaceShopMainProductBean json;

    public AutoSpaceShopMainProductListFragmentRecycleViewAdater(
            BaseActivity context, GsonAutoSpaceShopMainProductBean json, int type) {
        mLayoutInflater = context.getLayoutInflater();
        mContext = context;
        // 0: hot list, 1: new products list
        switch (type) {
            case 0:
                imageResource = R.drawable.goods_hot_ic;
                break;
            case 1:
                imageResource = R.drawable.goods_new_ic;
                break;
        }
        drawleft = mContext.getResources().getDrawable(imageResource);
        drawleft.setBounds(0, 0, drawleft.getIntrinsicWidth(), drawleft.getIntrinsicHeight());

        this.json = json;
    }

    @Override
    public int getItemCount() {
        // A null json or null data both count as an empty list, so the adapter can be built before
        // any data arrives.
        return json == null ? 0 : json.data == null ? 0 : json.data.length;
    }

    public GsonAutoSpaceShopMainProductBean.Data getItem(int position) {
        // No bounds check; callers pass positions below getItemCount.
        return json.data[position];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View view = mLayoutInflater.inflate(
                R.layout.item_autospace_shop_main_product_list,
                parent, false);
        // One listener, the adapter, serves every row; the clicked position comes from the view
        // tag, not from the listener.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return json.data[position].id;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                                 int position) {
        if (!(viewHolder instanceof ViewHolder)) {
            return;
        }
        GsonAutoSpaceShopMainProductBean.Data data = getItem(position);

        ViewHolder holder = (ViewHolder) viewHolder;

        // Set on every bind because a recycled row must report its new position when clicked.
        holder.rootView.setTag(position);

        Glide.with(mContext)
                .load(StringUtils.smallImageUrl(data.thumbnail))
                .apply(GlideOptionUtils
                        .getFitCenterBasicRequestOptions(R.drawable.ic_goods_default_logo))
                .into(holder.logoImageView);

        VerticalImageSpan imgSpan = new VerticalImageSpan(mContext,imageResource);
        // The span covers only index 0 and replaces the first space with the icon; the second
        // space stays as a gap before the name.
        String space = "  ";
        SpannableString spanString = new SpannableString(space + data.productName);
        spanString.setSpan(imgSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.nameTextView.setText(spanString);
        if (!StringUtils.isBlank(data.unit)) {
            holder.unitTextView.setVisibility(View.VISIBLE);
            holder.unitTextView.setText(" /" + data.unit);
        } else {
            // GONE lets the price text close up when there is no unit, while the points label
            // below uses INVISIBLE and keeps its space.
            holder.unitTextView.setVisibility(View.GONE);
        }


        if (data.needPoint != null && data.needPoint > 0) {
            holder.pointTextView.setVisibility(View.VISIBLE);
            // For example, needPoint 300 shows "300积分兑换"; a null or zero value hides the label.
            holder.pointTextView.setText(data.needPoint + "积分兑换");
        } else {
            holder.pointTextView.setVisibility(View.INVISIBLE);
        }

        // Shows "商城价 ¥" followed by the price formatted by StringUtils, with "/unit" appended when
        // a unit exists; the strike-through comes from the ViewHolder.
        holder.originalPriceTextView.setText(
                "商城价" + " ¥"
                        + StringUtils.getFormattedNumberValue(data.price.doubleValue(),
                        2, false)
                        + (StringUtils.isBlank(data.unit) ? "" : "/"
                        + data.unit));
        double v = data.vipPrice;
        double price = 0;
        // A vipPrice of zero or less means there is no member price, so the normal price is shown
        // instead; e.g. price 20 with vipPrice 0 displays 20, and vipPrice 18 displays 18.
        if (v <= 0) {
            price = data.price.doubleValue();
        } else {
            price = data.vipPrice;
        }
        holder.priceTextView
                .setText((StringUtils.isBlank(data.vipLevel) ? ""
                        : data.vipLevel
                        + "： ")
                        + "¥"
                        + StringUtils.getFormattedNumberValue(
                        price, 2, false));
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // The tag was set to the bound position in onBindViewHolder.
            int position = (Integer) view.getTag();
            mOnItemClickListener.onItemClick(view, getItem(position), position);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView logoImageView;
        TextView nameTextView;
        TextView pointTextView;
        TextView originalPriceTextView;
        TextView priceTextView;
        TextView unitTextView;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.logoImageView = (ImageView) rootView
                    .findViewById(R.id.goods_thumb_iv);
            this.nameTextView = (TextView) rootView
                    .findViewById(R.id.goods_name_tv);
            this.priceTextView = (TextView) rootView
                    .findViewById(R.id.goods_price_tv);
            this.pointTextView = (TextView) rootView
                    .findViewById(R.id.goods_point_tv);
            this.unitTextView = (TextView) rootView
                    .findViewById(R.id.unitTextView);
            this.originalPriceTextView = (TextView) rootView
                    .findViewById(R.id.original_price_tv);
            // setPaintFlags replaces the whole flag set, so anti-aliasing is turned back on right
            // after the strike-through is added.
            originalPriceTextView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originalPriceTextView.getPaint().setAntiAlias(true);
        }
    }
}
