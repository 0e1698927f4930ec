/*
 * Lays a flat list of car-brand choices out as rows of three buttons for the seller-show filter
 * drawer. getCount and getItem slice the list into groups of three, and getView builds a fresh row
 * and styles each button from its entry's selection flag. Clicking a normal brand flips that flag
 * in the shared list, restyles the button at once and reports the change to the drawer's main
 * fragment controller. The entry with id -999 instead opens the car model selection fragment.
 */
package com.jalnetro.market.view.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.SellerShowListCarBrandAndModelSelectBean;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.SellerShowListController;
import com.jalnetro.market.controller.SellerShowListSelectDrawerLayoutMainFragmentController;

import java.util.ArrayList;
import java.util.List;

public class SellerShowListHotCarBrandAdapter extends BaseAdapter {

    private SellerShowListController mController;
    private LayoutInflater mLayoutInflater;
    private List<SellerShowListCarBrandAndModelSelectBean> sourceList;
    private SellerShowListSelectDrawerLayoutMainFragmentController mSellerShowListSelectDrawerLayoutMainFragmentController;

    public SellerShowListHotCarBrandAdapter(SellerShowListController context, List<SellerShowListCarBrandAndModelSelectBean> list, SellerShowListSelectDrawerLayoutMainFragmentController controller) {
        if (context != null) {
            this.mController = context;
            this.mLayoutInflater = LayoutInflater.from(context);
            this.sourceList = list;
            mSellerShowListSelectDrawerLayoutMainFragmentController = controller;
        }
    }

    @Override
    public int getCount() {
        // Rows needed to hold every entry, rounding up: 7 entries give (7 - 1) / 3 + 1 = 3 rows, 6
        // give 2, and an empty or null list gives 0.
        return sourceList == null || sourceList.isEmpty() ? 0 : (sourceList.size() - 1) / 3 + 1;
    }

    @Override
    public List<SellerShowListCarBrandAndModelSelectBean> getItem(int position) {
        List<SellerShowListCarBrandAndModelSelectBean> mItemBeans = new ArrayList<>();
        // Row p covers flat indices 3p to 3p + 2. The first index always exists for p below
        // getCount, and the other two are added only if the list reaches them, so with 7 entries
        // row 2 holds index 6 alone.
        mItemBeans.add(sourceList.get(3 * position));
        if (sourceList.size() > 3 * position + 1)
            mItemBeans.add(sourceList.get(3 * position + 1));
        if (sourceList.size() > 3 * position + 2)
            mItemBeans.add(sourceList.get(3 * position + 2));
        return mItemBeans;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("ViewHolder")
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no button can carry
        // over a click listener or style from another row.
        ViewHolder holder = new ViewHolder();
        convertView = mLayoutInflater.inflate(R.layout.item_universal_seller_show_brand_button, parent, false);
        holder.initView(convertView);
        List<SellerShowListCarBrandAndModelSelectBean> list = getItem(position);

        // Buttons get the flat index, not the row index, so their click handlers address the right
        // entry in sourceList.
        setButtonNameAndColorAndClickListener(holder.mButton0, list.get(0), position * 3);
        if (list.size() > 1) {
            setButtonNameAndColorAndClickListener(holder.mButton1, list.get(1), position * 3 + 1);
        } else {
            // INVISIBLE rather than GONE keeps the empty slot's width, so a short last row stays
            // aligned with the full rows above it.
            holder.mButton1.setVisibility(View.INVISIBLE);
        }
        if (list.size() > 2) {
            setButtonNameAndColorAndClickListener(holder.mButton2, list.get(2), position * 3 + 2);
        } else {
            holder.mButton2.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {
        private Button mButton0;
        private Button mButton1;
        private Button mButton2;

        public void initView(View rootview) {
            mButton0 = (Button) rootview.findViewById(R.id.button0);
            mButton1 = (Button) rootview.findViewById(R.id.button1);
            mButton2 = (Button) rootview.findViewById(R.id.button2);
        }
    }

    private void setButtonNameAndColorAndClickListener(Button button, SellerShowListCarBrandAndModelSelectBean item, int position) {
        button.setText(StringUtils.nullStrToEmpty(item.carBrandName));
        LogUtils.e("" + item.carBrandId);
        // The -999 entry is not a brand to toggle. It is always drawn in the selected style, and
        // its click opens the model selection fragment.
        if (item.carBrandId != -999) {
            if (item.isCarBrandSelected) {
                button.setTextColor(mController.getResources().getColor(android.R.color.white));
                button.setBackgroundResource(R.drawable.seller_show_universal_drawerlayout_button_background_sel);
            } else {
                button.setTextColor(mController.getResources().getColor(R.color.app_text_color_333333));
                button.setBackgroundResource(R.drawable.seller_show_universal_drawerlayout_button_background_nor);
            }
            button.setOnClickListener(view -> {
                // Flips the flag on the list entry itself, so the state survives when the row is
                // rebuilt. It then restyles this button directly without redrawing the list.
                sourceList.get(position).isCarBrandSelected = !sourceList.get(position).isCarBrandSelected;
                if (sourceList.get(position).isCarBrandSelected) {
                    button.setTextColor(mController.getResources().getColor(android.R.color.white));
                    button.setBackgroundResource(R.drawable.seller_show_universal_drawerlayout_button_background_sel);
                } else {
                    button.setTextColor(mController.getResources().getColor(R.color.app_text_color_333333));
                    button.setBackgroundResource(R.drawable.seller_show_universal_drawerlayout_button_background_nor);
                }
                SellerShowListCarBrandAndModelSelectBean bean = sourceList.get(position);
                // Reports the entry's id, name and new selection state; the last argument is
                // always false from this adapter.
                mSellerShowListSelectDrawerLayoutMainFragmentController.setOnCarHotBrandClick(bean.carBrandId, bean.carBrandName, bean.isCarBrandSelected, false);
            });
        } else {
            button.setTextColor(Color.WHITE);
            button.setBackgroundResource(R.drawable.seller_show_universal_drawerlayout_button_background_sel);
            button.setOnClickListener(view -> {
                if (mController != null) {
                    mController.showCarModelSelectFragment();
                }
            });
        }
    }

    /**
     * Replaces the list reference without refreshing, so the caller must call notifyDataSetChanged
     * for the rows to be rebuilt.
     */
    public void setData(List<SellerShowListCarBrandAndModelSelectBean> list) {
        this.sourceList = list;
    }
}
