/*
 * Binds product cards for a RecyclerView on a shop home page fragment. A hot or new badge is
 * chosen once from fragmentPosition and drawn in front of every product name. onCreateViewHolder
 * sets the adapter itself as each card's click listener, and onBindViewHolder records the card's
 * adapter position in the root view's tag. onClick reads that tag back and passes the bound item
 * and its position to the listener registered through setOnItemClickListener. Price, unit and
 * points labels are filled per item at bind time.
 */
package com.jalnetro.market.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopMainProductBean;
import com.jalnetro.market.common.holders.OnRecyclerViewItemClickListener;
import com.jalnetro.market.common.tools.VerticalImageSpan;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.activity.BaseActivity;

public class AutoSpaceShopMainProductListFragmentRecycleViewAdater extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {
    private static final String TAG = AutoSpaceShopMainProductListFragmentRecycleViewAdater.class.getSimpleName();
    private LayoutInflater mLayoutInflater;
    private GsonAutoSpaceShopMainProductBean json;

    //Add Item click listener
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    protected Context mContext = null;

    private Drawable drawleft;
    private int imageResource;

    public AutoSpaceShopMainProductListFragmentRecycleViewAdater(BaseActivity mController, GsonAutoSpaceShopMainProductBean json, int fragmentPosition) {
        mLayoutInflater = mController.getLayoutInflater();
        mContext = mController;

        // Position 0 selects the hot badge and position 1 the new badge.
        switch (fragmentPosition) {
            case 0:
                imageResource = R.drawable.goods_hot_ic;
                break;
            case 1:
                imageResource = R.drawable.goods_new_ic;
                break;
            default:
                break;
        }

        drawleft = mController.getResources().getDrawable(imageResource);
        // 这一步必须要做,否则不会显示.
        drawleft.setBounds(0, 0, drawleft.getIntrinsicWidth(), drawleft.getIntrinsicHeight());
        this.json = json;
    }

    @Override
    public int getItemCount() {
        // A null bean or null data array shows an empty list rather than failing.
        return (json != null && json.data != null) ? json.data.length : 0;
    }

    public GsonAutoSpaceShopMainProductBean.Data getItem(int i) {
        return json.data[i];
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_autospace_shop_main_product_list, parent, false);
        //将创建的View传进ViewHolder的构造函数，并用一个ViewHolder变量接受返回的实例。
        ViewHolder viewHolder = new ViewHolder(view);
        //进行点击监听器的初始化.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public long getItemId(int i) {
        return json.data[i].id;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            GsonAutoSpaceShopMainProductBean.Data item = getItem(position);
            ViewHolder mHolder = (ViewHolder) holder;
            // The position is rewritten on every bind, so a recycled card reports its current
            // position when clicked.
            mHolder.rootView.setTag(position);
            Glide.with(mContext).load(StringUtils.smallImageUrl(item.thumbnail)).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_goods_default_logo)).into(mHolder.logoImageView);

            VerticalImageSpan imageSpan = new VerticalImageSpan(mContext, imageResource);
            // The two leading spaces work together: the span replaces the first character (range 0
            // to 1) with the badge, and the second space leaves a gap. For example, "  Oil"
            // renders as the badge, a space, then Oil.
            SpannableString spanStr = new SpannableString("  " + item.productName);
            spanStr.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mHolder.nameTextView.setText(spanStr);
            // How item.price is divided between the two price views is decided inside
            // setPriceView.
            FunctionUtils.setPriceView(mHolder.priceTextView, mHolder.priceXiaoshuTextView, item.price);

            //单位显示
            if (!StringUtils.isBlank(item.unit)) {
                mHolder.unitTextView.setVisibility(View.VISIBLE);
                // A unit of "kg" shows as " /kg" after the price, while a blank unit removes the
                // view with GONE.
                mHolder.unitTextView.setText(" /" + item.unit);
            } else {
                mHolder.unitTextView.setVisibility(View.GONE);
            }

            // needPoint is a boxed value that may be null, and only a positive value shows the
            // label; for example, 200 gives "200积分兑换" (redeem for 200 points).
            if (item.needPoint != null && item.needPoint > 0) {
                mHolder.pointTextView.setVisibility(View.VISIBLE);
                mHolder.pointTextView.setText(item.needPoint + "积分兑换");
            } else {
                // INVISIBLE rather than GONE keeps the label's space reserved in the card layout.
                mHolder.pointTextView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        //注意这里使用getTag方法获取position
        if (mOnItemClickListener != null) {
            // This tag is the position stored in onBindViewHolder, and it is only read when a
            // listener is registered.
            int position = (Integer) v.getTag();
            mOnItemClickListener.onItemClick(v, getItem(position), position);
        }
    }


    /**
     * Only one listener is kept, so a later call replaces the earlier one and null turns click
     * handling off.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        ImageView logoImageView;
        TextView nameTextView;
        TextView priceTextView;
        TextView priceXiaoshuTextView;
        TextView unitTextView;
        TextView pointTextView;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.logoImageView = (ImageView) rootView.findViewById(R.id.goods_thumb_iv);
            this.nameTextView = (TextView) rootView.findViewById(R.id.goods_name_tv);
            this.priceTextView = (TextView) rootView.findViewById(R.id.goods_price_tv);
            this.pointTextView = (TextView) rootView.findViewById(R.id.goods_point_tv);
            this.priceXiaoshuTextView = (TextView) rootView.findViewById(R.id.goods_price_xiaoshu_tv);
            unitTextView = (TextView) rootView.findViewById(R.id.unitTextView);
        }
    }
}
