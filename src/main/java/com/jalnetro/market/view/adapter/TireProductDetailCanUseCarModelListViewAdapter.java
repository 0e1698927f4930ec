/*
 * Lists the car models that a tire product fits, each row showing a logo loaded with Glide and a
 * line of text built from the model name and sortName. The data is an array replaced wholesale
 * through setJsonData, which also refreshes the list. Row views are recycled through a ViewHolder
 * kept in the view tag.
 */
package com.jalnetro.market.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireProductDetailBean;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.TireProductDetailController;

public class TireProductDetailCanUseCarModelListViewAdapter extends BaseAdapter {
    private GsonTireProductDetailBean.CanUseCarModelInfo[] jsonData;
    private LayoutInflater mLayoutInflater;
    protected TireProductDetailController mController;

    /**
     * A null controller makes the constructor return with no inflater or controller set.
     */
    public TireProductDetailCanUseCarModelListViewAdapter(TireProductDetailController mController) {
        if (mController == null) {
            return;
        }
        this.mController = mController;
        mLayoutInflater = LayoutInflater.from(mController);
    }

    /**
     * Replacing the array and notifying redraws the list. Passing null empties it, because
     * getCount then returns 0.
     */
    public void setJsonData(GsonTireProductDetailBean.CanUseCarModelInfo[] jsonData) {
        this.jsonData = jsonData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return jsonData == null ? 0 : jsonData.length;
    }

    @Override
    public GsonTireProductDetailBean.CanUseCarModelInfo getItem(int i) {
        // Indexes the array directly and relies on callers staying within getCount.
        return jsonData[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder mHolder;
        GsonTireProductDetailBean.CanUseCarModelInfo item = getItem(i);
        // Inflation happens only for new rows; recycled rows reuse the holder stored in their tag.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_tire_product_detail_can_use_car_model, viewGroup, false);
            mHolder = new ViewHolder();
            mHolder.initView(view);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }

        Glide
                .with(mController)
                .load(StringUtils.smallImageUrl(item.logo))
                .apply(GlideOptionUtils
                        .getBasicRequestOptions(R.drawable.ic_car_temp))
                .into(mHolder.logoImageView);
        // Java string concatenation prints a null name or sortName as "null".
        mHolder.modelTextView.setText(item.name + " - " + item.sortName);


        return view;
    }

    class ViewHolder {
        ImageView logoImageView;
        TextView modelTextView;

        public void initView(View mView) {
            logoImageView = mView.findViewById(R.id.logo_iv);
            modelTextView = mView.findViewById(R.id.tv_model);
        }
    }

}
