/*
 * Abstract list adapter for rejected tire orders. A subclass sets count and maps each list
 * position to an entry bean and an index in its data array, and getItem combines the two. Each row
 * shows the order date reduced to month-day, the order uuid, a blank status, and a nested product
 * list. That list is built by an InnerTiresListviewAdapter and laid into a linear layout by a
 * LinearLayoutAdapter, both created once per inflated row.
 */
package com.jalnetro.market.deprecated.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireRejectionListBean;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.LinearLayoutAdapter;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.deprecated.controller.DTireRefusesController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 拒收列表数据适配器
 */
@Deprecated
public abstract class DTireRefuseListAdapter extends BaseAdapter {

    @SuppressWarnings("unused")
    private static final String TAG = DTireRefuseListAdapter.class.getSimpleName();
    private GsonTireRejectionListBean messageList = null;
    protected Context mContext;
    protected DTireRefusesController controller;
    private LayoutInflater mLayoutInflater;

    /**
     * getCount returns this value as it is. It starts at 0, so the list is empty until a subclass
     * sets it.
     */
    protected int count;
    protected RequestQueue mRequestQueue;

    public DTireRefuseListAdapter(Context c, DTireRefusesController controller) {
        mContext = c;
        mLayoutInflater = LayoutInflater.from(c);
        mRequestQueue = controller.getRequestQueue();
        this.controller = controller;
    }

    @Override
    public GsonTireRejectionListBean.Data getItem(int position) {
        // Returns null when the subclass has no entry for the position. Otherwise it indexes that
        // entry's data array.
        GsonTireRejectionListBean entry = getEntry(position);
        if (entry == null) {
            return null;
        } else {
            int itempos = getJsonItemPositionOfTheListViewPosition(position);
            return entry.data[itempos];
        }
    }

    /**
     * 只返回父entry
     *
     * @param position ListView的position
     */
    protected abstract GsonTireRejectionListBean getEntry(int position);

    /**
     * ListView的position对应的数据在entry中的位置
     */
    protected abstract int getJsonItemPositionOfTheListViewPosition(int position);

    @Override
    public long getItemId(int position) {
        // Every row reports the id 0.
        return 0;
    }


    @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GsonTireRejectionListBean.Data item = getItem(position);
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_tirerefuse, parent, false);
            mHolder = new ViewHolder();
            // The nested adapters are created inside initView, so a recycled row reuses them and
            // only swaps in new data.
            mHolder.initView(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }


        String date;
        try {
            // Parses the date as "yyyy-MM-dd" and reformats it to "MM-dd". On a parse failure, the
            // text after the first '-' is used instead. With no '-' at all, indexOf gives -1, so
            // the whole string is kept.
            SimpleDateFormat dateformat1 = new SimpleDateFormat("MM-dd");
            //先把字符串转换成时间
            Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(item.date);
            //把时间转换成"MM-dd"
            date = (dateformat1.format(date1));
        } catch (ParseException e) {
            e.printStackTrace();
            date = item.date.substring(item.date.indexOf("-") + 1);
        }
        mHolder.tvDate.setText(StringUtils.nullStrToEmpty(date));
        mHolder.tvOrderCode.setText("订单号：" + item.uuid);

        // The status is cleared on every bind so a recycled row shows no leftover text.
        mHolder.tvOrderStatus.setText("");

        // The nested child views are rebuilt only after the new products are set.
        mHolder.mInnerTiresListviewAdapter.setData(item.items);
        mHolder.mLinearLayoutAdapter.initView();
        return convertView;
    }

    @Override
    public int getCount() {
        return count;
    }

    //−−−−−−−−−−−−−−−−−−−−−−−−− 通用显示 －－－－－－－－－－－－－－－－－－－－－－－－－－
    class ViewHolder {
        private TextView tvDate;
        private TextView tvOrderCode;
        private TextView tvOrderStatus;
        private MyLLAddViewOnLayoutView llTires;
        private InnerTiresListviewAdapter mInnerTiresListviewAdapter;
        private LinearLayoutAdapter mLinearLayoutAdapter;

        public void initView(View mView) {
            tvDate = (TextView) mView.findViewById(R.id.tv_date);
            tvOrderCode = (TextView) mView.findViewById(R.id.tv_orderCode);
            tvOrderStatus = (TextView) mView.findViewById(R.id.tv_orderStatus);
            llTires = (MyLLAddViewOnLayoutView) mView.findViewById(R.id.ll_tires);
            mInnerTiresListviewAdapter=new InnerTiresListviewAdapter(mContext, controller);
            mLinearLayoutAdapter = new LinearLayoutAdapter(mContext, llTires, mInnerTiresListviewAdapter);
            // Child rows are laid out without dividers.
            mLinearLayoutAdapter.setShowDivider(false);
        }
    }

    //−−−−−−−−−−−−−−−−−−−−−−−−−−−−−−− 通用轮胎显示 Adapter −−−−−−−−−−−−−−−−−−−−−−−−−−−−−−−−−−−−−−
    public class InnerTiresListviewAdapter extends BaseAdapter {

        private LayoutInflater mLayoutInflater;
        /**
         * A null array counts as zero products.
         */
        private GsonTireRejectionListBean.Data.ProductList[] itemsList;

        public void setData(GsonTireRejectionListBean.Data.ProductList[] goodsInfoList) {
            this.itemsList = goodsInfoList;
            notifyDataSetChanged();
        }

        /**
         * The controller argument is accepted but not stored. Only the inflater is kept.
         */
        public InnerTiresListviewAdapter(Context c, DTireRefusesController controller) {
            mLayoutInflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {
            return itemsList == null ? 0 : itemsList.length;
        }

        @Override
        public GsonTireRejectionListBean.Data.ProductList getItem(int position) {
            return itemsList[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"ViewHolder", "SetTextI18n"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GsonTireRejectionListBean.Data.ProductList item = getItem(position);
            // A new view is inflated on each call, and convertView is not reused.
            View view = mLayoutInflater.inflate(R.layout.item_tire_refuse_sub, parent, false);
            ImageView ico = (ImageView) view.findViewById(R.id.iv_tireicon);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            TextView tvAllprice = (TextView) view.findViewById(R.id.tv_allprice);
            TextView tvRefuseNumber = (TextView) view.findViewById(R.id.tv_refusenumber);
            Glide.with(mContext).load(item.image).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_tires_default_logo)).into(ico);
            tvName.setText(item.name);
            tvAllprice.setText(StringUtils.getFormattedNumberValue(item.price, 2, false));
            tvRefuseNumber.setText(Html.fromHtml("拒收数量: <font color='#fd8a19'>" + item.returnQuantity + "</font>"));
            View dashiv1 = view.findViewById(R.id.dashiv1);
            // The dashed separator is hidden on the last product. With 3 products, it is hidden
            // only at position 2.
            dashiv1.setVisibility(position >= (getCount() - 1) ? View.GONE : View.VISIBLE);
            return view;
        }
    }

    /**
     * Has no body in this class. It is not abstract, so subclasses may override it.
     */
    public void refreshData() {
    }


}
