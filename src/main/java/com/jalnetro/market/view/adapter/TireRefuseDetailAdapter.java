/*
 * Shows one tire rejection record as a single list row: the record's date, order number and an
 * empty status, with the rejected tire lines nested under it. The outer adapter binds the bean
 * passed to the constructor and hands its items array to an inner adapter kept in the row's
 * holder. A LinearLayoutAdapter then lays that inner adapter's rows into the row's tire container.
 * Since getCount is fixed at 1 and getItem ignores the position, the row always shows the one bean
 * held in gsonTireRejectionInfoBean.
 */
package com.jalnetro.market.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireRejectionInfoBean;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.LinearLayoutAdapter;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.controller.TireRefuseDetailController;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TireRefuseDetailAdapter extends BaseAdapter {

    private final static String TAG = TireRefuseDetailAdapter.class.getSimpleName();
    protected TireRefuseDetailController mController;
    private LayoutInflater mLayoutInflater;
    protected Context mContext;
    protected int count;
    /**
     * The single record every row is bound to; it is set once in the constructor and not replaced
     * here.
     */
    protected GsonTireRejectionInfoBean gsonTireRejectionInfoBean;

    public TireRefuseDetailAdapter(Context context, GsonTireRejectionInfoBean gsonTireRejectionInfoBean, TireRefuseDetailController mController) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.gsonTireRejectionInfoBean = gsonTireRejectionInfoBean;
        this.mController = mController;
    }

    @Override
    public GsonTireRejectionInfoBean getItem(int position) {
        // Position is ignored: with a count of 1 the only valid position is 0, which maps to the
        // one bean.
        return this.gsonTireRejectionInfoBean;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;

        // The holder and its inner adapters are created only when a new row view is inflated; a
        // recycled view reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_tirerefuse, parent, false);
            mHolder = new ViewHolder();
            mHolder.initView(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        String date;
        try {
            // Reduces a yyyy-MM-dd string to its MM-dd part by parsing with one pattern and
            // formatting with another.
            date = new SimpleDateFormat("MM-dd").format(new SimpleDateFormat("yyyy-MM-dd").parse(gsonTireRejectionInfoBean.date));
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure, keeps everything after the first hyphen; with no hyphen, indexOf
            // gives -1, the start index becomes 0 and the whole string is shown.
            date = gsonTireRejectionInfoBean.date.substring(gsonTireRejectionInfoBean.date.indexOf("-") + 1);
        }


        mHolder.tvDate.setText(date);
        mHolder.tvOrderCode.setText("订单号：" + gsonTireRejectionInfoBean.uuid);
        mHolder.tvOrderStatus.setText("");
        // The holder's inner adapter gets the current bean's items on every bind, so the tire rows
        // always come from the current bean's items.
        mHolder.mInnerTiresListviewAdapter.setData(gsonTireRejectionInfoBean.items);
        // Called on every bind after setData, once the inner adapter holds the current items.
        mHolder.mLinearLayoutAdapter.initView();
        return convertView;
    }

    @Override
    public int getCount() {
        // Exactly one row, because the adapter presents a single rejection record.
        return 1;
    }

    /**
     * 布局集合
     */
    class ViewHolder {
        private TextView tvDate;
        private TextView tvOrderCode;
        private TextView tvOrderStatus;
        private MyLLAddViewOnLayoutView llTires;
        private InnerTiresListviewAdapter mInnerTiresListviewAdapter;
        private LinearLayoutAdapter mLinearLayoutAdapter;

        /**
         * Builds the inner tire adapter and the LinearLayoutAdapter that places its rows into
         * llTires, with dividers turned off; this runs once per inflated row view.
         */
        public void initView(View mView) {
            tvDate = (TextView) mView.findViewById(R.id.tv_date);
            tvOrderCode = (TextView) mView.findViewById(R.id.tv_orderCode);
            tvOrderStatus = (TextView) mView.findViewById(R.id.tv_orderStatus);
            llTires = (MyLLAddViewOnLayoutView) mView.findViewById(R.id.ll_tires);
            mInnerTiresListviewAdapter = new InnerTiresListviewAdapter(mContext, mController);
            mLinearLayoutAdapter = new LinearLayoutAdapter(mContext, llTires, mInnerTiresListviewAdapter);
            mLinearLayoutAdapter.setShowDivider(false);
        }
    }

    /**
     * 轮胎的listview Adapter
     **/
    public class InnerTiresListviewAdapter extends BaseAdapter {
        /**
         * Null until setData runs; getCount treats null as zero rows.
         */
        private GsonTireRejectionInfoBean.ProductList[] itemsList;
        private LayoutInflater mLayoutInflater;

        /**
         * Only the layout inflater comes from the arguments; images load through the outer
         * adapter's mContext.
         */
        public InnerTiresListviewAdapter(Context context, TireRefuseDetailController fragmentController) {
            this.mLayoutInflater = LayoutInflater.from(context);
        }

        public void setData(GsonTireRejectionInfoBean.ProductList[] Items) {
            this.itemsList = Items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return itemsList == null ? 0 : itemsList.length;
        }

        @Override
        public GsonTireRejectionInfoBean.ProductList getItem(int position) {
            return itemsList[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            GsonTireRejectionInfoBean.ProductList item = getItem(position);

            // A new row view is inflated on every call instead of reusing convertView.
            View view = mLayoutInflater.inflate(R.layout.item_tire_refuse_sub, parent, false);
            ImageView ico = view.findViewById(R.id.iv_tireicon);
            TextView tvName = view.findViewById(R.id.tv_name);
            TextView tvAllprice = view.findViewById(R.id.tv_allprice);
            TextView tvRefuseNumber = view.findViewById(R.id.tv_refusenumber);

            View dashiv1 = view.findViewById(R.id.dashiv1);
            // The dashed separator shows under every tire row except the last: with three items,
            // positions 0 and 1 show it and position 2 hides it.
            dashiv1.setVisibility(position < getCount() - 1 ? View.VISIBLE : View.GONE);

            // Loads the small-image URL of the tire picture, passing the default tire logo to the
            // shared request options.
            Glide.with(mContext)
                    .load(StringUtils.smallImageUrl(item.image))
                    .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_tires_default_logo))
                    .into(ico);


            tvName.setText(item.name);
            tvAllprice.setText(StringUtils.getFormattedNumberValue(item.price, 2, false));
            // Html.fromHtml renders the rejected quantity after the label, in the font color given
            // in the tag.
            tvRefuseNumber.setText(Html.fromHtml("拒收数量: <font color='#fd8a19'>" + item.returnQuantity + "</font>"));

            return view;
        }
    }
}
