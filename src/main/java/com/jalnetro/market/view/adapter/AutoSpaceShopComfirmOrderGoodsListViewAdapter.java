/*
 * Lists the products of an order being confirmed, one row per entry of json.data.productsMapList
 * in the bean given to the constructor, with the product id as item id. getView inflates a row
 * once, caches its views in a ViewHolder stored as the tag, and then fills the thumbnail, name,
 * split price, optional unit and quantity. No method replaces the bean, so the rows change only if
 * that bean's contents change and the adapter is notified.
 */
package com.jalnetro.market.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopComfirmOderInfoBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.AutoSpaceShopComfirmOrderController;

/**
 * （商城的确认订单页面的商品列表的ListView适配器）
 */
public class AutoSpaceShopComfirmOrderGoodsListViewAdapter extends BaseAdapter {


    // -------------------------- 常量 ----------------------------
    private static final String TAG = AutoSpaceShopComfirmOrderGoodsListViewAdapter.class.getSimpleName();


    // ---------------------------- data ---------------------------


    private GsonAutoSpaceShopComfirmOderInfoBean json;


    // ----------------------------- View ------------------------------
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    AutoSpaceShopComfirmOrderController controller;

    /**
     * c provides the Context for inflating and image loading, while the third argument is kept
     * separately as the controller.
     */
    public AutoSpaceShopComfirmOrderGoodsListViewAdapter(Context c, GsonAutoSpaceShopComfirmOderInfoBean json, AutoSpaceShopComfirmOrderController mContext) {
        this.mContext = c;
        this.mLayoutInflater = LayoutInflater.from(c);
        this.controller = mContext;
        this.json = json;
    }


    @Override
    public int getCount() {
        // A null product array yields zero rows. json and json.data themselves must be non-null.
        return (json.data.productsMapList == null) ? 0 : json.data.productsMapList.length;
    }

    @Override
    public GsonAutoSpaceShopComfirmOderInfoBean.ProductsMapList getItem(int position) {
        return json.data.productsMapList[position];
    }

    @Override
    public long getItemId(int position) {
        // The product id becomes the row id.
        return json.data.productsMapList[position].productId;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View getView(int position, View convertView, ViewGroup parent) {

        GsonAutoSpaceShopComfirmOderInfoBean.ProductsMapList productBean = getItem(position);

        ViewHolder viewHolder = null;
        // A new row is inflated only when there is no view to recycle, and its subviews are looked
        // up once in initView.
        if (convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.item_autospace_shop_comfirm_order_goods_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.initView(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 填充数据和View

        // 加载图片
        Glide.with(mContext).load(
                StringUtils.smallImageUrl(productBean.image)).
                apply(GlideOptionUtils.getBasicRequestOptions(
                        R.drawable.ic_goods_default_logo)).into(viewHolder.goodsThumbImageView);

        // 商品名字
        viewHolder.goodsNameTextView.setText(productBean.name);

        // 商品价格
        FunctionUtils.setPriceView(
                viewHolder.goodsPriceTextView,
                viewHolder.goodsPriceXiaoshuTextView,
                productBean.price);

        // 设置单位
        if (!StringUtils.isBlank(productBean.unit)){
            // The unit is shown after a slash, so unit 斤 displays " /斤".
            viewHolder.unitTextView.setVisibility(View.VISIBLE);
            viewHolder.unitTextView.setText(" /"+productBean.unit);
        }else{
            // Hiding the view for a blank unit keeps a recycled row from showing the previous
            // product's unit.
            viewHolder.unitTextView.setVisibility(View.GONE);
        }

        // 购买数量
        viewHolder.buyCountTextView.setText("×" + productBean.num);

        // Quantity shows as "×3" for num 3. Every field is rewritten above, so the recycled view
        // returned here carries nothing from its old row.
        return convertView;
    }



    // ----------------------------------- ViewHolder ----------------------------

    class ViewHolder{

        // 商品缩略图
        ImageView goodsThumbImageView;

        // 商品名字
        TextView goodsNameTextView;

        // 商品价格
        TextView goodsPriceTextView;

        // 购买数量
        TextView buyCountTextView;

        // 商品价格　分值
        TextView goodsPriceXiaoshuTextView;

        // 单位 ，　例：　斤、箱、...
        TextView unitTextView;


        /** 初始化控件*/
        public void initView(View convertView) {

            // These ids must exist in the row layout, or later setText calls in getView will fail
            // on a null view.
            this.goodsThumbImageView = (ImageView) convertView.findViewById(R.id.goods_thumb_iv);
            this.goodsNameTextView = (TextView) convertView.findViewById(R.id.goods_name_tv);
            this.goodsPriceTextView = (TextView) convertView.findViewById(R.id.goods_price_tv);
            this.buyCountTextView = (TextView) convertView.findViewById(R.id.buy_count_tv);
            this.goodsPriceXiaoshuTextView = (TextView) convertView.findViewById(R.id.goods_price_xiaoshu_tv);
            this.unitTextView = (TextView) convertView.findViewById(R.id.unitTextView);
        }
    }
}
