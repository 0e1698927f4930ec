/*
 * Base ListView adapter for goods rows, holding the filter fields, cart id set, controllers and
 * row count that subclasses fill in while they supply rows through getItem and getEntry. The
 * constructor falls back to the fragment's activity when no controller is given and builds the row
 * inflater from the controller. getView inflates or reuses a row, loads the thumbnail with Glide
 * and fills the name, unit, points and two price lines.
 */
package com.jalnetro.market.view.shop.goodslist.adapter;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.shop.goodslist.bean.GsonAutoSpaceShopGoodsListBean;
import com.jalnetro.market.view.shop.goodslist.controller.AutoSpaceShopGoodsListController;
import com.jalnetro.market.view.shop.goodslist.controller.AutoSpaceShopGoodsListProductViewFragmentController;

import java.util.HashSet;
import java.util.Set;

public abstract class AutoSpaceShopGoodsListAdapter extends BaseAdapter {
    private static final String TAG = "AutoSpaceShopGoodsListAdapter";
    String searchKeyWord;
    String categoryId;
    String promotionId;
    String orderType;
    protected String brandId;
    /**
     * Product ids from the latest list response; subclasses replace it on each page.
     */
    Set<Long> cartProductIds = new HashSet<>();
    protected LayoutInflater mLayoutInflater;
    protected AutoSpaceShopGoodsListController mController;
    AutoSpaceShopGoodsListProductViewFragmentController fragmentController;
    protected RequestQueue mRequestQueue;
    /**
     * Returned by getCount; subclasses keep it equal to the number of loaded products.
     */
    protected int count = 0;

    /**
     * With both controllers null, or a fragment without an activity, it returns early and
     * mLayoutInflater stays null; the fragment's activity must be an
     * AutoSpaceShopGoodsListController or the cast throws.
     */
    AutoSpaceShopGoodsListAdapter(AutoSpaceShopGoodsListController controller, AutoSpaceShopGoodsListProductViewFragmentController fragmentController) {
        this.fragmentController = fragmentController;
        mController = controller;
        if (mController == null) {
            if (fragmentController == null) {
                return;
            } else {
                mController = (AutoSpaceShopGoodsListController) fragmentController.getActivity();
                if (mController == null) {
                    return;
                }
            }
        }
        try {
            mLayoutInflater = LayoutInflater.from(mController);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public abstract GsonAutoSpaceShopGoodsListBean.GsonGoodsListActivityGoodsListItem getItem(int position);

    @Override
    public long getItemId(int position) {
        return position;
    }

    public abstract GsonAutoSpaceShopGoodsListBean getEntry(int position);

    @Deprecated
    public void addToCartProductIds(long productId) {
        if (!cartProductIds.contains(productId)) {
            cartProductIds.add(productId);
        }
        // Redraws the list so rows see the updated cart ids.
        notifyDataSetChanged();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GsonAutoSpaceShopGoodsListBean.GsonGoodsListActivityGoodsListItem item = getItem(position);
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view; the holder kept in the tag
        // saves repeated findViewById calls.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_autospace_shop_goods_list, parent, false);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Glide is tied to the controller and shows the default goods logo until the small image
        // loads or if it fails.
        Glide.with(mController)
                .load(StringUtils.smallImageUrl(item.image))
                .apply(GlideOptionUtils.getFitCenterBasicRequestOptions(R.drawable.ic_goods_default_logo))
                .into(holder.goodsThumbImageView);

        holder.goodsNameTextView.setText(item.fullname);
        if (!StringUtils.isBlank(item.unit)) {
            holder.unitTextView.setVisibility(View.VISIBLE);
            holder.unitTextView.setText(" /" + item.unit);
        } else {
            holder.unitTextView.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the points line's space, so rows line up whether or not
        // they have points, while a missing unit collapses with GONE.
        if (item.point > 0) {
            holder.goodsPointTextView.setVisibility(View.VISIBLE);
            holder.goodsPointTextView.setText(item.point + "积分兑换");
        } else {
            holder.goodsPointTextView.setVisibility(View.INVISIBLE);
            holder.goodsPointTextView.setText("");
        }
        // This line carries the plain price with the unit suffix and is struck through by the
        // paint flag set in the holder.
        holder.originalPriceTextView.setText("商城价 ¥" + StringUtils.getFormattedNumberValue(item.price, 2, false) + (StringUtils.isBlank(item.unit) ? "" : "/" + item.unit));
        // A vipPrice of zero or less falls back to price, so price 12.5 with vipPrice 0 shows
        // 12.5; the vipLevel prefix is added only when not blank.
        holder.goodsPriceTextView.setText((StringUtils.isBlank(item.vipLevel) ? "" : item.vipLevel + "： ") + "¥" + StringUtils.getFormattedNumberValue(item.vipPrice <= 0 ? item.price : item.vipPrice, 2, false));
        return convertView;
    }

    class ViewHolder {
        ImageView goodsThumbImageView;
        TextView goodsNameTextView;
        TextView goodsPriceTextView;
        TextView originalPriceTextView;
        TextView goodsPointTextView;
        TextView unitTextView;

        public void initView(View view) {
            goodsThumbImageView = view.findViewById(R.id.goods_thumb_iv);
            goodsNameTextView = view.findViewById(R.id.goods_name_tv);
            goodsPriceTextView = view.findViewById(R.id.goods_price_tv);
            goodsPointTextView = view.findViewById(R.id.goods_point_tv);
            unitTextView = view.findViewById(R.id.unitTextView);
            originalPriceTextView = view.findViewById(R.id.original_price_tv);
            // The strike-through is set once when the row is created and stays on every reuse of
            // that row.
            originalPriceTextView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originalPriceTextView.getPaint().setAntiAlias(true);

        }
    }
}
