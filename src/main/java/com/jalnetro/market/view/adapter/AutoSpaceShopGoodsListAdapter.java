/*
 * Abstract base for the shop goods list. Subclasses supply rows through getItem and getEntry and
 * set count. This class resolves the controller, then inflates, recycles and binds each row's
 * image, name, price, unit and points. The controller doubles as the Context for LayoutInflater
 * and Glide, so it must be resolved before getView runs.
 */
package com.jalnetro.market.view.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopGoodsListBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.AutoSpaceShopGoodsListController;
import com.jalnetro.market.controller.AutoSpaceShopGoodsListProductViewFragmentController;

import java.util.HashSet;
import java.util.Set;

public abstract class AutoSpaceShopGoodsListAdapter extends BaseAdapter {

    private static final String TAG = AutoSpaceShopGoodsListAdapter.class.getSimpleName();
    protected LayoutInflater mLayoutInflater;
    /**
     * Either passed in directly or taken from the fragment controller's activity.
     */
    protected AutoSpaceShopGoodsListController mController;
    /**
     * Backs getCount; it starts at 0 and this class never changes it, so the list stays empty
     * until a subclass sets it.
     */
    protected int count = 0;
    AutoSpaceShopGoodsListProductViewFragmentController fragmentController;
    protected RequestQueue mRequestQueue;
    protected String brandId;
    String promotionId;
    String categoryId;
    String orderType;
    String searchKeyWord;
    /**
     * A Set, so adding the same product id twice keeps one copy.
     */
    Set<Long> cartProductIds = new HashSet<Long>();

    AutoSpaceShopGoodsListAdapter(AutoSpaceShopGoodsListController controller,
                                  AutoSpaceShopGoodsListProductViewFragmentController fController) {
        fragmentController = fController;
        mController = controller;
        // If there is no controller and no fragment, or the fragment's activity is null,
        // construction ends with mLayoutInflater still null.
        if (mController == null) {
            if (fragmentController == null) {
                return;
            } else {
                // This cast needs the fragment's activity to be an
                // AutoSpaceShopGoodsListController; any other activity throws ClassCastException
                // here.
                mController = (AutoSpaceShopGoodsListController) fragmentController
                        .getActivity();
                if (mController == null) {
                    return;
                }
            }
        }

        // A failure from LayoutInflater.from is printed and swallowed, which also leaves
        // mLayoutInflater null.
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
    public abstract GsonAutoSpaceShopGoodsListBean.GsonGoodsListActivityGoodsListItem getItem(final int position);

    @Deprecated
    public void addToCartProductIds(long itemId) {
        if (!cartProductIds.contains(itemId)) {
            cartProductIds.add(itemId);
        }
        // The refresh runs even when the id was already present.
        notifyDataSetChanged();
    }

    public abstract GsonAutoSpaceShopGoodsListBean getEntry(int postion);

    @Override
    public long getItemId(int position) {
        return position;
    }


    class ViewHolder {
        ImageView goodsThumbImageView;
        TextView goodsNameTextView;
        TextView goodsPriceTextView;
        TextView goodsPointTextView;
        TextView goodsPriceXiaoshuTextView;
        TextView unitTextView;

        public void initView(View convertView) {
            goodsThumbImageView = (ImageView) convertView
                    .findViewById(R.id.goods_thumb_iv);
            goodsNameTextView = (TextView) convertView.findViewById(R.id.goods_name_tv);
            goodsPriceTextView = (TextView) convertView.findViewById(R.id.goods_price_tv);
            goodsPointTextView = (TextView) convertView.findViewById(R.id.goods_point_tv);
            goodsPriceXiaoshuTextView = (TextView) convertView.findViewById(R.id.goods_price_xiaoshu_tv);
            unitTextView = (TextView) convertView.findViewById(R.id.unitTextView);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        GsonAutoSpaceShopGoodsListBean.GsonGoodsListActivityGoodsListItem gsonGoodsListActivityGoodsListItem = getItem(position);
        // A new row is inflated once and tagged with its holder; a recycled row reuses it, and
        // every field below is rebound.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_autospace_shop_goods_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.initView(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Loads the small-image URL derived from item.image, with ic_goods_default_logo passed to
        // the basic request options.
        Glide.with(mController).load(StringUtils.smallImageUrl(gsonGoodsListActivityGoodsListItem.image))
                .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_goods_default_logo))
                .into(viewHolder.goodsThumbImageView);
        viewHolder.goodsNameTextView.setText(gsonGoodsListActivityGoodsListItem.fullname);
        // FunctionUtils.setPriceView splits the item's price across the two price TextViews.
        FunctionUtils.setPriceView(viewHolder.goodsPriceTextView, viewHolder.goodsPriceXiaoshuTextView, gsonGoodsListActivityGoodsListItem.price);
        // Both branches set visibility because a recycled row may still show the previous item's
        // unit; for example, unit "box" shows " /box".
        if (!StringUtils.isBlank(gsonGoodsListActivityGoodsListItem.unit)) {
            viewHolder.unitTextView.setVisibility(View.VISIBLE);
            viewHolder.unitTextView.setText(" /" + gsonGoodsListActivityGoodsListItem.unit);
        }else {
            viewHolder.unitTextView.setVisibility(View.GONE);
        }
        // A zero or negative point value hides the text with INVISIBLE, which keeps its space in
        // the layout, and clears it so a recycled row shows no stale points.
        if (gsonGoodsListActivityGoodsListItem.point > 0) {
            viewHolder.goodsPointTextView.setVisibility(View.VISIBLE);
            viewHolder.goodsPointTextView.setText(gsonGoodsListActivityGoodsListItem.point + "积分兑换");
        } else {
            viewHolder.goodsPointTextView.setVisibility(View.INVISIBLE);
            viewHolder.goodsPointTextView.setText("");
        }
        return convertView;
    }

}
