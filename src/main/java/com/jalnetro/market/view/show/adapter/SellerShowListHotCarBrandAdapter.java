/*
 * Lays out a flat list of car-brand beans three per row, drawing each bean as a button styled by
 * its selected flag. getCount and getItem cut the flat list into rows of up to three. getView
 * inflates a three-button row and passes each bean to setButtonNameAndColorAndClickListener
 * together with its index in the flat list. A click flips carBrandSelected on the bean held in
 * sourceList, restyles the button and reports the brand to the drawer's main fragment controller,
 * so selection state lives in the shared beans rather than in the adapter.
 */
package com.jalnetro.market.view.show.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.show.bean.SellerShowListCarBrandAndModelSelectBean;
import com.jalnetro.market.view.show.controller.SellerShowListController;
import com.jalnetro.market.view.show.controller.SellerShowListSelectDrawerLayoutMainFragmentController;

import java.util.ArrayList;
import java.util.List;

public class SellerShowListHotCarBrandAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private SellerShowListController mController;
    private List<SellerShowListCarBrandAndModelSelectBean> sourceList;
    private SellerShowListSelectDrawerLayoutMainFragmentController mSellerShowListSelectDrawerLayoutMainFragmentController;

    /**
     * A null controller makes the constructor return at once, leaving the inflater, the list and
     * the fragment controller all unset.
     */
    public SellerShowListHotCarBrandAdapter(SellerShowListController controller, List<SellerShowListCarBrandAndModelSelectBean> sourceList, SellerShowListSelectDrawerLayoutMainFragmentController mSellerShowListSelectDrawerLayoutMainFragmentController) {
        if (controller == null) {
            return;
        }
        this.mController = controller;
        // The controller serves as the Context for inflation here and for colour lookups in the
        // click handlers.
        mLayoutInflater = LayoutInflater.from(mController);
        this.sourceList = sourceList;

        this.mSellerShowListSelectDrawerLayoutMainFragmentController = mSellerShowListSelectDrawerLayoutMainFragmentController;
    }

    @Override
    public int getCount() {
        // Row count is the size divided by three, rounded up: 7 beans give (7-1)/3+1 = 3 rows, 3
        // beans give 1 row, and a null or empty list gives 0.
        return (sourceList == null || sourceList.isEmpty()) ? 0 : ((sourceList.size() - 1) / 3 + 1);
    }

    /**
     * Returns the one to three beans of a row, taken from flat indices position*3 to position*3+2;
     * with 7 beans, row 2 holds only index 6. Only the first index is read unchecked, and getCount
     * keeps it in range for valid row positions.
     */
    public List<SellerShowListCarBrandAndModelSelectBean> getItem(int position) {
        List<SellerShowListCarBrandAndModelSelectBean> list = new ArrayList<>();
        list.add(sourceList.get(position * 3));
        if (sourceList.size() > (position * 3 + 1)) {
            list.add(sourceList.get(position * 3 + 1));
        }
        if (sourceList.size() > (position * 3 + 2)) {
            list.add(sourceList.get(position * 3 + 2));
        }
        return list;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call inflates a new row and ignores convertView, so no holder state is carried
        // over from an earlier row.
        ViewHolder viewHolder = new ViewHolder();
        convertView = mLayoutInflater.inflate(R.layout.item_universal_seller_show_brand_button, parent, false);
        viewHolder.initView(convertView);
        List<SellerShowListCarBrandAndModelSelectBean> selectBeans = getItem(position);
        // The flat index passed along lets the click handler find the same bean in sourceList
        // later.
        setButtonNameAndColorAndClickListener(viewHolder.mButton0, selectBeans.get(0), position * 3);
        if (selectBeans.size() > 1) {
            setButtonNameAndColorAndClickListener(viewHolder.mButton1, selectBeans.get(1), position * 3 + 1);
        } else {
            // INVISIBLE rather than GONE keeps the empty slot's space, so the buttons before it
            // stay in place.
            viewHolder.mButton1.setVisibility(View.INVISIBLE);
        }
        if (selectBeans.size() > 2) {
            setButtonNameAndColorAndClickListener(viewHolder.mButton2, selectBeans.get(2), position * 3 + 2);
        } else {
            viewHolder.mButton2.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Sets the label, colours and click behaviour of one button from one bean; sourcePosi is that
     * bean's index in sourceList.
     */
    private void setButtonNameAndColorAndClickListener(final Button button, final SellerShowListCarBrandAndModelSelectBean modelBean, final int sourcePosi) {
        button.setText(StringUtils.nullStrToEmpty(modelBean.carBrandName));
        LogUtils.e("" + modelBean.carBrandId);
        // A bean whose id is -999 is styled as selected no matter what its flag says, and its
        // click opens the car model selection fragment instead of toggling; the early return skips
        // the normal styling and listener.
        if (modelBean.carBrandId == -999) {
            button.setTextColor(Color.WHITE);
            button.setBackgroundResource(R.drawable.seller_show_universal_drawerlayout_button_background_sel);
            button.setOnClickListener(v -> {
                if (mController == null) {
                    return;
                }
                mController.showCarModelSelectFragment();
            });
            return;
        }
        // Initial style comes from the bean's current flag, so brands selected before a redraw
        // show as selected again.
        if (modelBean.carBrandSelected) {
            button.setTextColor(mController.getResources().getColor(android.R.color.white));
            button.setBackgroundResource(R.drawable.seller_show_universal_drawerlayout_button_background_sel);
        } else {
            button.setTextColor(mController.getResources().getColor(R.color.app_text_color_333333));
            button.setBackgroundResource(R.drawable.seller_show_universal_drawerlayout_button_background_nor);
        }
        button.setOnClickListener(v -> {
            // The flag is flipped on the bean in sourceList, not on a copy, so the new state
            // outlives this row view and is read back on the next getView.
            sourceList.get(sourcePosi).carBrandSelected = !sourceList.get(sourcePosi).carBrandSelected;
            if (sourceList.get(sourcePosi).carBrandSelected) {
                button.setTextColor(mController.getResources().getColor(android.R.color.white));
                button.setBackgroundResource(R.drawable.seller_show_universal_drawerlayout_button_background_sel);
            } else {
                button.setTextColor(mController.getResources().getColor(R.color.app_text_color_333333));
                button.setBackgroundResource(R.drawable.seller_show_universal_drawerlayout_button_background_nor);
            }
            SellerShowListCarBrandAndModelSelectBean bean = sourceList.get(sourcePosi);
            // The controller receives the brand's id, name and new selected state, with false as
            // the last argument.
            mSellerShowListSelectDrawerLayoutMainFragmentController.setOnCarHotBrandClick(bean.carBrandId, bean.carBrandName, bean.carBrandSelected, false);
        });

    }

    private class ViewHolder {
        private Button mButton0, mButton1, mButton2;

        public void initView(View convertView) {
            mButton0 = convertView.findViewById(R.id.button0);
            mButton1 = convertView.findViewById(R.id.button1);
            mButton2 = convertView.findViewById(R.id.button2);
        }
    }

    /**
     * Replaces the backing list without notifying the view; the caller has to trigger a refresh
     * for the new rows to appear.
     */
    public void setData(List<SellerShowListCarBrandAndModelSelectBean> list) {
        sourceList = list;
    }
}
