/*
 * Turns the selected brands and their models into one button per brand-model pair, or one button
 * per brand that has no models. Each button's click passes that pair to the main drawer fragment
 * controller's delete handler. The list is built once in the constructor, and the adapter has no
 * method to replace it, so a changed selection needs a new adapter.
 */
package com.jalnetro.market.view.adapter;

import android.annotation.SuppressLint;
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

/**
 * @描述：已选车品牌适配器
 */
public class SellerShowListSelectedCarBrandAndModelAdapter extends BaseAdapter {
    private SellerShowListController mController;
    private LayoutInflater mLayoutInflater;
    private List<ViewData> dataList;
    private SellerShowListSelectDrawerLayoutMainFragmentController
            mSellerShowListSelectDrawerLayoutMainFragmentController;

    public SellerShowListSelectedCarBrandAndModelAdapter(SellerShowListController controller,
                                                         List<SellerShowListCarBrandAndModelSelectBean> sourceList,
                                                         SellerShowListSelectDrawerLayoutMainFragmentController
                                                                 sellerShowListSelectDrawerLayoutMainFragmentController) {
        // The fragment controller is stored even if null, but only when controller is non-null;
        // with a null controller dataList stays null and getCount returns 0.
        if (controller != null) {
            this.mController = controller;
            mLayoutInflater = LayoutInflater.from(mController);
            this.mSellerShowListSelectDrawerLayoutMainFragmentController
                    =sellerShowListSelectDrawerLayoutMainFragmentController;
            initData(sourceList);
        }
    }

    /**
     * sourceList must not be null, because the for-each loop reads it directly. Source order is
     * kept: brand X with models m1 and m2 followed by model-less brand Y gives [X/m1, X/m2, Y].
     */
    private void initData(List<SellerShowListCarBrandAndModelSelectBean> sourceList) {
        dataList = new ArrayList<>();
        for (SellerShowListCarBrandAndModelSelectBean source : sourceList) {
            LogUtils.e("SellerShowListCarBrandAndModelSelectBean"
                    + (source.modelList == null ? 0 : source.modelList.size()));
            if (source.modelList == null || source.modelList.size() < 1) {
                // A brand with a null or empty model list becomes one entry whose carModelId and
                // carModelName stay null, which marks it as brand-only.
                ViewData viewData = new ViewData();
                viewData.carBrandId = source.carBrandId;
                viewData.carBrandName = source.carBrandName;
                dataList.add(viewData);
            } else {
                for (SellerShowListCarBrandAndModelSelectBean.ModelInfo
                        modelInfo : source.modelList) {
                    ViewData viewData = new ViewData();
                    viewData.carBrandId = source.carBrandId;
                    viewData.carBrandName = source.carBrandName;
                    viewData.carModelId = modelInfo.carModelId;
                    viewData.carModelName = modelInfo.carModelName;
                    dataList.add(viewData);
                }
            }
        }

    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public ViewData getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh row and ignores convertView.
        ViewHolder viewHolder = new ViewHolder();
        View view = mLayoutInflater.inflate(
                R.layout.item_universal_seller_show_selected_car_model, parent, false);
        viewHolder.initView(view);
        final ViewData viewData = getItem(position);
        // A blank model name shows the brand alone, otherwise "brand-model", for example "X-m1".
        viewHolder.mButton.setText(StringUtils.isBlank(viewData.carModelName) ? viewData.carBrandName
                : viewData.carBrandName + "-" + viewData.carModelName);
        viewHolder.mButton.setOnClickListener(v -> {

            // For brand-only entries carModelId and carModelName are passed as null, which the
            // handler receives unchanged.
            mSellerShowListSelectDrawerLayoutMainFragmentController.
                    setOnSelectedCarModelDeleteClick(viewData.carBrandId, viewData.carBrandName
                            , viewData.carModelId, viewData.carModelName);
        });

        return view;
    }

    class ViewData {
        public int carBrandId;
        public String carBrandName;
        /**
         * Boxed Integer so that null can mean the entry has no model, unlike the primitive
         * carBrandId.
         */
        public Integer carModelId;
        public String carModelName;

        private ViewData() {}
    }

    private class ViewHolder {
        /** 删除按钮 */
        private Button mButton;

        /** 设置控件引用 */
        public void initView(View view) {
            mButton = (Button) view.findViewById(R.id.button0);
        }

    }
}
