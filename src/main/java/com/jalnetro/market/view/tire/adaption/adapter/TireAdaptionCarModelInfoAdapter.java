/*
 * Abstract list adapter base for car models fitting a tire size. It keeps the controller, a layout
 * inflater, the controller's request queue and a row count that subclasses maintain. Subclasses
 * supply refreshData, getEntry and getItem. getView renders each row through a view holder stored
 * in the row's tag.
 */
package com.jalnetro.market.view.tire.adaption.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.tire.adaption.bean.GsonTireAdaptionCarModelInfoDataBean;
import com.jalnetro.market.view.tire.adaption.controller.TireAdaptionCarModelInfoController;

public abstract class TireAdaptionCarModelInfoAdapter extends BaseAdapter {

    protected TireAdaptionCarModelInfoController controller;
    private LayoutInflater mLayoutInflater;
    /**
     * Total rows across all loaded pages, updated by subclasses; getCount returns it as is.
     */
    protected int count;
    private static final String TAG = "TireAdaptionCarModelInfoAdapter";
    protected RequestQueue mRequestQueue;
    private GsonTireAdaptionCarModelInfoDataBean messageList = null;

    public TireAdaptionCarModelInfoAdapter(TireAdaptionCarModelInfoController context) {
        mLayoutInflater = LayoutInflater.from(context);
        mRequestQueue = context.getRequestQueue();
        controller = context;
    }


    /**
     * Caches the two text views of a row so a recycled row skips findViewById.
     */
    class ViewHolder {
        private TextView carEngineTextView;
        private TextView carBrandNameTextView;

        public void initView(View rootView) {
            carEngineTextView = (TextView) rootView.findViewById(R.id.carEngineTextView);
            carBrandNameTextView = (TextView) rootView.findViewById(R.id.carBrandNameTextView);
        }
    }

    public abstract void refreshData();
    protected abstract GsonTireAdaptionCarModelInfoDataBean getEntry(int position);
    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getCount() {

        return count;
    }

    @Override
    public abstract GsonTireAdaptionCarModelInfoDataBean.Data getItem(int position);
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        GsonTireAdaptionCarModelInfoDataBean.Data item = getItem(position);
        // A new row is inflated only when there is no recycled view; otherwise its holder is read
        // back from the tag.
        if (null == convertView) {
            convertView = mLayoutInflater.inflate(R.layout.item_tire_adaption_car_model_info, parent, false);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Removes ","+name from fullName, then turns the remaining commas into dashes. Example:
        // fullName "A,B,C" with name "C" becomes "A,B", then "A-B".
        String name=item.fullName.replace(","+item.name,"");
        String carBrandName=name.replace(",","-");
        holder.carBrandNameTextView.setText(carBrandName);
        String itemName = StringUtils.nullStrToEmpty(item.name);
        holder.carEngineTextView.setText(itemName);
        return convertView;
    }
}
