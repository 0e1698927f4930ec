/*
 * Shows label beans three per row as buttons, and clicks keep at most one of them selected. Rows
 * are cut from the flat labels list by getCount and getItem. A row holding a single label uses a
 * one-button layout, and other rows use the three-button layout with unused slots hidden. A click
 * changes isSelected on the beans directly and asks the main fragment controller to redraw the
 * label view, which rebuilds the buttons from the new flags. getSelectLabel then reads the
 * shortName of each selected bean.
 */
package com.jalnetro.market.view.show.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.show.bean.SellerShowListLabelNameSelectBean;
import com.jalnetro.market.view.show.controller.SellerShowListController;
import com.jalnetro.market.view.show.controller.SellerShowListSelectDrawerLayoutMainFragmentController;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class SellerShowListSelectLabelNameAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private SellerShowListController mController;
    private SellerShowListSelectDrawerLayoutMainFragmentController mSellerShowListSelectDrawerLayoutMainFragmentController;
    private List<SellerShowListLabelNameSelectBean> labels;

    public SellerShowListSelectLabelNameAdapter(SellerShowListController controller, List<SellerShowListLabelNameSelectBean> labels, SellerShowListSelectDrawerLayoutMainFragmentController mSellerShowListSelectDrawerLayoutMainFragmentController) {
        // If either controller is null the constructor returns early, and no field is set.
        if (controller == null || mSellerShowListSelectDrawerLayoutMainFragmentController == null) {
            return;
        }
        this.mController = controller;
        this.labels = labels;
        mLayoutInflater = LayoutInflater.from(mController);
        this.mSellerShowListSelectDrawerLayoutMainFragmentController = mSellerShowListSelectDrawerLayoutMainFragmentController;
    }

    @Override
    public int getCount() {
        // Rows are the label count divided by three, rounded up: 4 labels give (4-1)/3+1 = 2 rows,
        // and a null or empty list gives 0.
        return (labels == null || labels.isEmpty()) ? 0 : ((labels.size() - 1) / 3 + 1);
    }

    /**
     * Returns the labels at flat indices position*3 to position*3+2 that exist; with 4 labels, row
     * 0 holds indices 0 to 2 and row 1 holds only index 3.
     */
    public List<SellerShowListLabelNameSelectBean> getItem(int position) {
        List<SellerShowListLabelNameSelectBean> list = new ArrayList<>();
        list.add(labels.get(position * 3));
        if (labels.size() > (position * 3 + 1)) {
            list.add(labels.get(position * 3 + 1));
        }

        if (labels.size() > (position * 3 + 2)) {
            list.add(labels.get(position * 3 + 2));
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
        List<SellerShowListLabelNameSelectBean> selectBeans = getItem(position);

        // A row with only one label gets the one-button layout; with 4 labels this is row 1.
        if (selectBeans.size() == 1) {
            convertView = mLayoutInflater.inflate(R.layout.item_universal_seller_show_brand_button_only_one, parent, false);
            convertView.setTag(null);
            Button mButton0 = convertView.findViewById(R.id.button0);
            setButtonNameAndColorAndClickListener(mButton0, selectBeans.get(0));
            return convertView;
        }

        // Rows with two or three labels use the three-button layout, and each call inflates a new
        // view rather than reusing convertView.
        ViewHolder viewHolder = new ViewHolder();
        convertView = mLayoutInflater.inflate(R.layout.item_universal_seller_show_brand_button, parent, false);
        viewHolder.initView(convertView);
        setButtonNameAndColorAndClickListener(viewHolder.mButton0, selectBeans.get(0));
        if (selectBeans.size() > 1) {
            setButtonNameAndColorAndClickListener(viewHolder.mButton1, selectBeans.get(1));
        } else {
            // Unused slots are INVISIBLE, so the filled buttons keep their places in the row.
            viewHolder.mButton1.setVisibility(View.INVISIBLE);
        }
        if (selectBeans.size() > 2) {
            setButtonNameAndColorAndClickListener(viewHolder.mButton2, selectBeans.get(2));
        } else {
            viewHolder.mButton2.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * The button is styled once from isSelected; a click does not restyle it here but relies on
     * the controller's redraw to rebuild the rows.
     */
    private void setButtonNameAndColorAndClickListener(final Button button, final SellerShowListLabelNameSelectBean modelBean) {
        button.setText(StringUtils.nullStrToEmpty(modelBean.name));
        if (modelBean.isSelected) {
            button.setTextColor(mController.getResources().getColor(android.R.color.white));
            button.setBackgroundResource(R.drawable.seller_show_universal_drawerlayout_button_background_sel);
        } else {
            button.setTextColor(mController.getResources().getColor(R.color.app_text_color_333333));
            button.setBackgroundResource(R.drawable.seller_show_universal_drawerlayout_button_background_nor);
        }
        button.setOnClickListener(v -> {
            // 单选处理
            if (modelBean.isSelected) {
                modelBean.isSelected = false;
            } else {
                for (SellerShowListLabelNameSelectBean item : labels) {
                    item.isSelected = false;
                }
                modelBean.isSelected = true;
            }
            // The redraw goes through the fragment controller, so every visible button, not only
            // this one, picks up the changed flags.
            mSellerShowListSelectDrawerLayoutMainFragmentController.doLabelNameViewReDraw();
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

    public List<String> getSelectLabel() {
        // A null or empty labels list gives an empty result rather than null.
        if (CollectionUtils.isEmpty(labels)) {
            return new ArrayList<>();
        }
        List<String> selectLabels = new ArrayList<>();
        for (SellerShowListLabelNameSelectBean selectBean : labels) {
            if (selectBean.isSelected) {
                // The shortName is collected rather than the displayed name, in list order.
                selectLabels.add(selectBean.shortName);
            }
        }
        return selectLabels;
    }

}
