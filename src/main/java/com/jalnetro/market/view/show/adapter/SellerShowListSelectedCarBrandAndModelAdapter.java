/*
 * Turns the selected car brands and their models into one flat list of removable buttons. initData
 * expands each brand bean into ViewData rows: a brand with no models gives a single brand-only
 * row, and any other brand gives one row per model. getView labels each button with the brand, or
 * with brand-model. A tap passes that row's ids and names to the drawer fragment controller's
 * delete handler; this adapter does not remove the row itself.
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
import com.jalnetro.market.view.show.bean.SellerShowListCarBrandAndModelSelectBean;
import com.jalnetro.market.view.show.controller.SellerShowListController;
import com.jalnetro.market.view.show.controller.SellerShowListSelectDrawerLayoutMainFragmentController;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 已选车辆品牌及型号的适配器
 */

public class SellerShowListSelectedCarBrandAndModelAdapter extends BaseAdapter {

    private SellerShowListController mController;
    private List<ViewData> dataList;
    private LayoutInflater mLayoutInflater;
    private SellerShowListSelectDrawerLayoutMainFragmentController mSellerShowListSelectDrawerLayoutMainFragmentController;

    public SellerShowListSelectedCarBrandAndModelAdapter(
            SellerShowListController mController,
            List<SellerShowListCarBrandAndModelSelectBean> dataList,
            SellerShowListSelectDrawerLayoutMainFragmentController mSellerShowListSelectDrawerLayoutMainFragmentController) {
        if (mController == null) {
            return;
        }
        this.mController = mController;
        this.mLayoutInflater = LayoutInflater.from(mController);
        this.mSellerShowListSelectDrawerLayoutMainFragmentController = mSellerShowListSelectDrawerLayoutMainFragmentController;
        initData(dataList);
    }

    /** 将传过来的List<SellerShowListCarBrandAndModelSelectBean>数据转化成为当前Adapter需要的List<ViewData>数据 */
    private void initData(List<SellerShowListCarBrandAndModelSelectBean> dataList) {
        // Example: brand A with models X and Y, plus brand B with an empty model list, yield three
        // rows labelled A-X, A-Y and B.
        this.dataList = new ArrayList<>();
        for (SellerShowListCarBrandAndModelSelectBean bean : dataList) {
            // CollectionUtils.isEmpty is true for a null list as well as an empty one, so both
            // produce a brand-only row.
            if (CollectionUtils.isEmpty(bean.modelList)) {
                ViewData newBean = new ViewData();
                newBean.carBrandId = bean.carBrandId;
                newBean.carBrandName = bean.carBrandName;
                this.dataList.add(newBean);
            } else {
                for (SellerShowListCarBrandAndModelSelectBean.ModelInfo info : bean.modelList) {
                    ViewData newBean = new ViewData();
                    newBean.carBrandId = bean.carBrandId;
                    newBean.carBrandName = bean.carBrandName;
                    newBean.carModelId = info.carModelId;
                    newBean.carModelName = info.carModelName;
                    this.dataList.add(newBean);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row view is inflated for every position and convertView is not reused, hence the
        // lint suppression on this method.
        ViewHolder viewHolder = new ViewHolder();

        // 加载控件并且将其设置进Holder
        convertView = mLayoutInflater.inflate(R.layout.item_universal_seller_show_selected_car_model,
                parent, false);
        viewHolder.initView(convertView);

        // 设置控件数据
        final ViewData viewData = this.getItem(position);
        // A blank model name, as in a brand-only row where it stays null, shows just the brand
        // name.
        String displayString = StringUtils.isBlank(viewData.carModelName) ? viewData.carBrandName
                : viewData.carBrandName + "-" + viewData.carModelName;
        viewHolder.mButton.setText(displayString);
        // viewData is captured per row, so each button reports its own brand and model; carModelId
        // is null for brand-only rows.
        viewHolder.mButton.setOnClickListener(v -> {

            // 通知删除当前已选的车辆品牌/型号
            mSellerShowListSelectDrawerLayoutMainFragmentController.setOnSelectedCarModelDeleteClick(
                    viewData.carBrandId, viewData.carBrandName, viewData.carModelId,
                    viewData.carModelName);
        });
        return convertView;
    }

    private class ViewData {
        public int carBrandId;
        public String carBrandName;
        /**
         * Boxed so that a brand-only row can leave it null instead of using a sentinel id.
         */
        public Integer carModelId;
        public String carModelName;
    }

    private class ViewHolder {
        private Button mButton;

        public void initView(View convertView) {
            mButton = convertView.findViewById(R.id.button0);
        }
    }

}
