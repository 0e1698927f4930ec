/*
 * An abstract list adapter that shows tire warehouse in/out records, one row per record.
 * Subclasses supply the row count through the protected count field, the record for each position
 * through getItem, and their own getEntry and refreshData. Each row is built in getView, which
 * reuses recycled rows through a ViewHolder stored in the view's tag. It fills the row's text
 * fields from the record, then rebuilds the product-name column with one inflated TextView per
 * product.
 */
package com.jalnetro.market.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseListBean;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.controller.TireWarehouseRecordsController;

import java.util.ArrayList;
import java.util.List;

/**
 * 出入库记录列表的适配器.
 */
public abstract class TireWarehouseRecordsAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private final static String TAG = MyInventoryListViewAdapter.class.getSimpleName();

    /**
     * Subclasses can use both fields; the request queue is taken from the controller once, at
     * construction.
     */
    protected TireWarehouseRecordsController mController;
    protected RequestQueue mRequestQueue;
    /**
     * getCount returns this value as is, so a subclass must keep it in step with the data getItem
     * reads: the list asks getItem for every position from 0 to count - 1.
     */
    protected int count;

    public TireWarehouseRecordsAdapter(Context c, TireWarehouseRecordsController controller) {
        mLayoutInflater = LayoutInflater.from(c);
        this.mRequestQueue = controller.getRequestQueue();
        mController = controller;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Caches the row's child views so a recycled row is not searched with findViewById again on
     * each bind.
     */
    class ViewHolder {
        private TextView tvTime;
        private TextView tvSN;
        private TextView tvSubNumber;
        private MyLLAddViewOnLayoutView nameLL;
        private TextView tv_name;
        private TextView tv_carNumber;

        public void initView(View mView) {
            tvTime = mView.findViewById(R.id.tv_time);
            tvSN = mView.findViewById(R.id.tv_sn);
            tvSubNumber = mView.findViewById(R.id.tv_subnumber);
            nameLL = mView.findViewById(R.id.nameLL);
            tv_name = mView.findViewById(R.id.tv_name);
            tv_carNumber = mView.findViewById(R.id.tv_carNumber);
        }
    }

    /**
     * Left to subclasses; nothing in this class calls either method.
     */
    abstract protected GsonTireWarehouseListBean getEntry(int position);

    abstract protected void refreshData();

    /**
     * 获取第i项数据.
     *
     * @param i 要获取的数据项
     * @return 要获取的数据项
     */
    @Override
    abstract public GsonTireWarehouseListBean.Data getItem(int i);

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {


        GsonTireWarehouseListBean.Data item = getItem(position);
         ViewHolder mHolder;

        // A null view means the list has no row to recycle, so a new one is inflated and its
        // holder is attached; otherwise the holder saved earlier is read back from the tag.
        if (view == null) {
            // 填充视图
            view = mLayoutInflater.inflate(R.layout.item_tirewarehouse_record, viewGroup, false);
            mHolder = new ViewHolder();
            mHolder.initView(view);
            // 存储holder
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();

        }

        mHolder.tvTime.setText(item.date);
        mHolder.tvSN.setText(" 流水号:" + item.uuid);
        // A blank buyer name is shown as "-", while a null plate number becomes empty text after
        // the label.
        mHolder.tv_name.setText("购买者姓名：" + (StringUtils.isBlank(item.username)?"-":item.username) );
        mHolder.tv_carNumber.setText("车牌号：" + StringUtils.nullStrToEmpty(item.licensePlate) );
        mHolder.tvSubNumber.setText("共" + item.stock + "条");
        addCodeToLinearLayout(mHolder.nameLL, item.items);
        return view;
    }

    private void addCodeToLinearLayout(MyLLAddViewOnLayoutView ll, GsonTireWarehouseListBean.Data.ProductList[] codes) {
        // A recycled row still holds the product views of the record it showed before, so they are
        // cleared before the new ones are added.
        ll.removeAllViews();
        List<View> views = new ArrayList<View>();
        // A null or empty product array still gets one placeholder line, so the name column is
        // never left empty.
        if (codes == null || codes.length == 0) {
            TextView tv = (TextView) mLayoutInflater.inflate(R.layout.item_tirewarehouse_records_product_name_textview, ll, false);
            tv.setText("未设置商品名称");
            views.add(tv);
            ll.addViews(views);
        } else {
            for (GsonTireWarehouseListBean.Data.ProductList code : codes) {
                TextView tv = (TextView) mLayoutInflater.inflate(R.layout.item_tirewarehouse_records_product_name_textview, ll, false);
                tv.setText(code.name);
                views.add(tv);
            }
            ll.addViews(views);
        }

    }

    private String getProductListString(GsonTireWarehouseListBean.Data.ProductList[] items) {
        String productNames;
        if (items.length == 1) {
            productNames = StringUtils.nullStrToEmpty(items[0].name);
        } else {
            productNames = StringUtils.nullStrToEmpty(items[0].name);
            for (int i = 1; i < items.length; ++i) {
                productNames += "\n" + items[i].name;
            }
        }
        return productNames;
    }
}
