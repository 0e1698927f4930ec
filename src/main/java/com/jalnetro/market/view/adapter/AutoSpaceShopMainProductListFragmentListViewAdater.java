/*
 * Shows one product bean's data array as list rows, recycling each row's views through a
 * ViewHolder kept in the view tag. Every row gets a network thumbnail loaded through the
 * controller's Volley ImageLoader. It also gets the product name drawn with a badge icon in front,
 * the price split across two text views by FunctionUtils, and a points line when the product needs
 * points. The badge drawable is picked once in the constructor from fragmentPosition and used for
 * every row.
 */
package com.jalnetro.market.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopMainProductBean;
import com.jalnetro.market.common.tools.VerticalImageSpan;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.controller.AutoSpaceShopMainController;

public class AutoSpaceShopMainProductListFragmentListViewAdater extends
        BaseAdapter {

    private static final String TAG = AutoSpaceShopMainProductListFragmentListViewAdater.class
            .getSimpleName();

    private LayoutInflater mLayoutInflater;

    protected Context mContext;

    protected AutoSpaceShopMainController controller;

    protected RequestQueue requestQueue;

    protected ImageLoader mImageLoader;

    private GsonAutoSpaceShopMainProductBean json;

    private Drawable drawleft;

    private int imageResource;

    public AutoSpaceShopMainProductListFragmentListViewAdater(
            AutoSpaceShopMainController mController,
            GsonAutoSpaceShopMainProductBean json,
            int fragmentPosition) {
        mLayoutInflater = mController.getLayoutInflater();
        mContext = mController;
        controller = mController;
        requestQueue = controller.getRequestQueue();
        mImageLoader = controller.getImageLoader();
         // Only positions 0 and 1 pick a badge; any other value leaves imageResource at its
         // default.
         switch (fragmentPosition) {
            case 0:
                imageResource = R.drawable.goods_hot_ic;
                break;
            case 1:
                imageResource = R.drawable.goods_new_ic;
                break;
        }
        // 参数1,2,3,4分别设置左，上，右，下的边界
        drawleft = mController.getResources().getDrawable(
                imageResource);
        // A Drawable draws nothing until its bounds are set, so it is sized to its intrinsic
        // dimensions.
        drawleft.setBounds(0, 0, drawleft.getIntrinsicWidth(), drawleft
                .getIntrinsicHeight());

        this.json = json;
    }

    @Override
    public int getCount() {
        // A null bean or null data array gives zero rows, so getItem and getItemId are not called
        // in that case.
        return json == null || json.data == null ? 0 : json.data.length;
    }

    @Override
    public GsonAutoSpaceShopMainProductBean.Data getItem(int i) {
        return json.data[i];
    }

    @Override
    public long getItemId(int i) {
        // Uses the product's id as the row id.
        return json.data[i].id;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GsonAutoSpaceShopMainProductBean.Data entity = getItem(i);
        ViewHolder holder = null;
        if (view == null) {
            view = mLayoutInflater.inflate(
                    R.layout.item_autospace_shop_main_product_list, viewGroup,
                    false);
            holder = new ViewHolder();
            holder.initView(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.logoImageView.setImageUrl(
                entity.thumbnail, mImageLoader);

        VerticalImageSpan span = new VerticalImageSpan(mContext, imageResource);
        // The two leading spaces are placeholders: the span below replaces the first with the
        // badge icon, and the second separates icon and name, e.g. "  Radial" becomes the icon, a
        // space, then "Radial".
        SpannableString span_str = new SpannableString("  "
                + entity.productName);
        span_str.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.nameTextView.setText(span_str);
        FunctionUtils.setPriceView(holder.priceTextView, holder.priceXiaoshuTextView, entity.price);
        // Both branches set visibility because recycled rows keep the state of the product they
        // showed before. INVISIBLE rather than GONE keeps the row height the same whether or not
        // points are shown.
        if (entity.needPoint != null && entity.needPoint > 0L) {
            holder.pointTextView.setVisibility(View.VISIBLE);
            holder.pointTextView.setText(entity.needPoint+"积分兑换");
        } else {
            holder.pointTextView.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is inflated, not on each
     * reuse.
     */
    class ViewHolder {
        NetworkImageView logoImageView;

        TextView nameTextView;

        TextView priceTextView;

        TextView pointTextView;

        TextView priceXiaoshuTextView;

        public void initView(View rootView) {
            logoImageView = (NetworkImageView) rootView.findViewById(R.id.goods_thumb_iv);
            nameTextView = (TextView) rootView.findViewById(R.id.goods_name_tv);
            priceTextView = (TextView) rootView.findViewById(R.id.goods_price_tv);
            pointTextView = (TextView) rootView.findViewById(R.id.goods_point_tv);
            priceXiaoshuTextView = (TextView) rootView.findViewById(R.id.goods_price_xiaoshu_tv);
        }
    }

}
