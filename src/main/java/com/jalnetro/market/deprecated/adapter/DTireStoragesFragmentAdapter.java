/*
 * Shows tire stock-in orders in a list, with one row per order giving its date, order number and
 * status, and that order's products nested below. Subclasses control paging: getEntry maps a list
 * position to a response bean, getJsonItemPositionOfTheListViewPosition maps it to an index in
 * that bean's data array, and the subclass also sets count. getView binds the header fields, then
 * hands the product array and status to the row's own InnerTiresListviewAdapter. A
 * LinearLayoutAdapter bound to the row's MyLLAddViewOnLayoutView draws those products when its
 * initView is called.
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
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireStoragesBean;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.LinearLayoutAdapter;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.deprecated.controller.DTireStoragesController;

@Deprecated
public abstract class DTireStoragesFragmentAdapter extends BaseAdapter {

    private static final String TAG = DTireStoragesFragmentAdapter.class
            .getSimpleName();
    protected Context mContext;
    /**
     * Row total that getCount returns; nothing in this class assigns it, so the list shows no rows
     * until a subclass sets it.
     */
    protected int count;
    private LayoutInflater mLayoutInflater;
    private int mMode;
    protected RequestQueue mRequestQueue;

    public DTireStoragesFragmentAdapter(Context context, DTireStoragesController controller, int MODE) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.controller = controller;
        this.mMode = MODE;
    }

    /**
     * This class only stores the controller for subclasses and never reads it itself.
     */
    protected DTireStoragesController controller;

    /**
     * Returns the response bean that holds the row at this list position, or null, in which case
     * getItem also returns null.
     */
    protected abstract GsonTireStoragesBean getEntry(int position);

    /**
     * Index within getEntry(position).data for the same list position; it must be in range, or
     * getItem throws ArrayIndexOutOfBoundsException.
     */
    protected abstract int getJsonItemPositionOfTheListViewPosition(
            int position);

    public void refreshData() {

    }

    @Override
    public GsonTireStoragesBean.Data getItem(int position) {
        // Two-step lookup: if a subclass puts position 12 in a bean whose rows start at position
        // 10, it returns 2 as the index and getItem yields that bean's data[2].
        GsonTireStoragesBean entry = getEntry(position);
        if (entry == null) {
            return null;
        }
        int itempos = getJsonItemPositionOfTheListViewPosition(position);
        return entry.data[itempos];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids can't tell rows apart; BaseAdapter's default hasStableIds
        // is false.
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GsonTireStoragesBean.Data item = getItem(position);
        ViewHolder mHolder = null;
        // A holder is inflated and wired only for a new view; a recycled view carries its holder,
        // and with it that row's inner adapters, in its tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_tirestorages,
                    parent, false);
            mHolder = new ViewHolder();
            mHolder.initView(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        //订单日期
        mHolder.tvDate.setText(StringUtils.TimeStamp2Date(
                Long.parseLong(item.createDate), "MM-dd"));
        //订单号
        mHolder.tvOrderCode.setText("订单号：" + item.purchOrderSn);
        //待入库 已入库 已取消
        switch (item.status) {
            // Each known status code maps to a label and colour. Any other value leaves the text
            // and colour that the recycled view last showed, and a null status throws
            // NullPointerException from the string switch.
            case "stocked":
                mHolder.tvStatus.setText("已入库");
                mHolder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.app_text_color_999999));
                break;
            case "unstocked":
                mHolder.tvStatus.setText("待入库");
                mHolder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.app_text_color_fd8a19));
                break;
            case "cancelled":
                mHolder.tvStatus.setText("已取消");
                mHolder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.app_text_color_999999));
                break;
        }
        // Data and status are both set before initView, so the sub-rows it builds from the inner
        // adapter reflect this order and not the order the recycled view showed before.
        mHolder.mInnerTiresListviewAdapter.setData(item.productList);
        mHolder.mInnerTiresListviewAdapter.setStatus(item.status);
        mHolder.mLinearLayoutAdapter.initView();

        return convertView;
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * Created once per inflated row view; each holder owns its own inner adapter and a
     * LinearLayoutAdapter tied to that row's llTires container.
     */
    class ViewHolder {
        private TextView tvDate;
        private TextView tvOrderCode;
        private TextView tvStatus;
        private MyLLAddViewOnLayoutView llTires;
        private InnerTiresListviewAdapter mInnerTiresListviewAdapter;
        private LinearLayoutAdapter mLinearLayoutAdapter;

        public void initView(View mView) {
            tvDate = (TextView) mView.findViewById(R.id.tv_date);
            tvOrderCode = (TextView) mView.findViewById(R.id.tv_orderCode);
            tvStatus = (TextView) mView.findViewById(R.id.tv_orderStatus);
            llTires = (MyLLAddViewOnLayoutView) mView.findViewById(R.id.ll_tires);
            mInnerTiresListviewAdapter = new InnerTiresListviewAdapter();
            mLinearLayoutAdapter = new LinearLayoutAdapter(mContext, llTires, mInnerTiresListviewAdapter);
        }
    }

    public class InnerTiresListviewAdapter extends BaseAdapter {

        private GsonTireStoragesBean.Data.ProductList[] itemsList;

        /**
         * Starts as an empty string rather than null, so mStatus.equals in getView works before
         * setStatus is first called; only "stocked" changes how the sub-rows render.
         */
        private String mStatus = "";

        public InnerTiresListviewAdapter() {
        }

        public void setData(GsonTireStoragesBean.Data.ProductList[] itemsList) {
            this.itemsList = itemsList;
            this.notifyDataSetChanged();
        }

        public void setStatus(String status) {
            mStatus = status;
        }

        @Override
        public int getCount() {
            // A null array counts as no products.
            return itemsList == null ? 0 : itemsList.length;
        }

        @Override
        public GsonTireStoragesBean.Data.ProductList getItem(int position) {
            return itemsList[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"ViewHolder", "SetTextI18n"})
        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final GsonTireStoragesBean.Data.ProductList item = getItem(position);
            // A fresh view is inflated on every call and convertView is ignored, so no sub-row
            // state carries over from another order.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tire_storage_sub, parent, false);
            //轮胎图片，轮胎名称，轮胎规格数量，轮胎价格
            ImageView ico = (ImageView) convertView.findViewById(R.id.iv_tireicon);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
            TextView tvPrice = (TextView) convertView.findViewById(R.id.tv_allprice);
            Glide.with(mContext).load(item.image).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_tires_default_logo)).into(ico);
            tvName.setText(item.name);
            tvPrice.setText(StringUtils.getFormattedNumberValue(item.price, 2, false));
            tvNumber.setText("×" + item.num);
            View divider = convertView.findViewById(R.id.divider);
            // The divider separates sub-rows: with 3 products, positions 0 and 1 show it and
            // position 2, the last one, hides it.
            if (position < getCount() - 1) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }

            //实入库 拒收
            TextView tvHasStorageNumber = (TextView) convertView.findViewById(R.id.tv_has_storage_number);
            // For a stocked order the received count always shows, and the rejected count (num
            // minus storaged) is added only when it is positive. For example, num 4 with storaged
            // 3 shows a rejected count of 1, while num 4 with storaged 4 shows no rejected part.
            if (mStatus.equals("stocked")) {
                tvHasStorageNumber.setVisibility(View.VISIBLE);
                String t = "实入库：<font color='#fd8a19'>" + item.storaged + "</font>";
                if (item.num - item.storaged > 0) {
                    t += "　拒收：<font color='#fd8a19'>" + (item.num - item.storaged) + "</font>";
                }
                tvHasStorageNumber.setText(Html.fromHtml(t));
            } else {
                // For any other status, the received count appears only once at least one unit has
                // been stored.
                if (item.storaged == 0) {
                    tvHasStorageNumber.setVisibility(View.GONE);
                } else {
                    tvHasStorageNumber.setVisibility(View.VISIBLE);
                    tvHasStorageNumber.setText(Html.fromHtml("实入库：<font color='#fd8a19'>" + item.storaged + "</font>"));
                }
            }

            return convertView;
        }
    }
}
