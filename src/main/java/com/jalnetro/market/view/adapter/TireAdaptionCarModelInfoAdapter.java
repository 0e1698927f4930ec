/*
 * Shows the car models a tire fits, one row per item with a brand line derived from the item's
 * full name and a line with its own name. Rows are reused through a ViewHolder kept in the view
 * tag. Subclasses set count and supply items and data refresh, and they can use the request queue
 * taken from the controller.
 */
package com.jalnetro.market.view.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireAdaptionCarModelInfoDataBean;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.TireAdaptionCarModelInfoController;

public abstract class TireAdaptionCarModelInfoAdapter extends BaseAdapter {

    private static final String TAG = TireAdaptionCarModelInfoAdapter.class.getSimpleName();

    /**
     * 整体数据条数
     */
    protected int count;

    /**
     * Taken from the controller at construction so subclasses can issue requests.
     */
    protected RequestQueue mRequestQueue;
    private LayoutInflater mLayoutInflater;

    protected TireAdaptionCarModelInfoController controller;

    private GsonTireAdaptionCarModelInfoDataBean messageList = null;

    public TireAdaptionCarModelInfoAdapter(TireAdaptionCarModelInfoController controller) {
        // The controller is dereferenced here without a null check, unlike the other adapters in
        // this package.
        mLayoutInflater = LayoutInflater.from(controller);
        mRequestQueue = controller.getRequestQueue();
        this.controller = controller;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public abstract GsonTireAdaptionCarModelInfoDataBean.Data getItem(int position);

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //Entry
        GsonTireAdaptionCarModelInfoDataBean.Data item = getItem(position);

        //ViewHolder
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_tire_adaption_car_model_info, parent, false);
            mHolder = new ViewHolder();
            mHolder.initView(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }


        // Removes every ",name" segment and turns the remaining commas into hyphens; e.g. fullName
        // "A,B,C" with name "C" gives "A-B". A null name makes the search text ",null", while a
        // null fullName throws.
        String brand = item.fullName.replace("," + item.name, "").replace(",", "-");
        mHolder.carBrandNameTextView.setText(brand);
        // Null names display as empty text.
        mHolder.carEngineTextView.setText(StringUtils.nullStrToEmpty(item.name));

        return convertView;
    }


    class ViewHolder {

        private TextView carBrandNameTextView, carEngineTextView;


        public void initView(View mView) {
            carEngineTextView = (TextView) mView.findViewById(R.id.carEngineTextView);
            carBrandNameTextView = (TextView) mView.findViewById(R.id.carBrandNameTextView);
        }
    }

    protected abstract GsonTireAdaptionCarModelInfoDataBean getEntry(int position);

    public abstract void refreshData();

}
