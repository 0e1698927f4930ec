/*
 * Shows the tire sizes that fit a chosen car model. At first only firstShowView is visible, and
 * both select buttons hand off to goToSelectCarModel in the controller base class. The controller
 * then passes a brand name, a logo URL and the tire size strings to writeDataToPage. That method
 * hides the first view, shows the scrolling result area and rebuilds one button per size, and
 * tapping a button calls onTireSelect. It ends by calling loadedButNoData or loadedWithData, while
 * the three getters supply the empty-state image, hint and view.
 */
package com.jalnetro.market.view.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.controller.TireAdaptionSearchByCarModelFragmentController;
import com.jalnetro.market.controller.TireAdaptionSearchController;

import java.util.ArrayList;
import java.util.List;

import lib.phenix.com.swipetorefresh.OverScrollLayout;

/**
 * 根据车品牌搜索轮胎信息适配规格
 */

public class TireAdaptionSearchByCarModelFragment extends TireAdaptionSearchByCarModelFragmentController{

    private View firstShowView;
    private TextView carBrandNameTextView;
    private ImageView carBrandLogo;
    private TextView adaptionHintTextView;
    private MyLLAddViewOnLayoutView adaptionInfoLinearLayout;
    private View tireResultView;
    private OverScrollLayout mOverScrollLayout;

    /**
     * 获得实例化对象
     */
    public static TireAdaptionSearchByCarModelFragment getInstance(TireAdaptionSearchController mController) {
        // The controller serves as both mController and mContext; writeDataToPage later takes its
        // LayoutInflater from it.
        TireAdaptionSearchByCarModelFragment mTireAdaptionSearchByCarModelFragment = new TireAdaptionSearchByCarModelFragment();
        mTireAdaptionSearchByCarModelFragment.mController = mController;
        mTireAdaptionSearchByCarModelFragment.mContext = mController;
        return mTireAdaptionSearchByCarModelFragment;
    }

    /**
     * 初始化全部的控件
     */
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        tireResultView = rootView.findViewById(R.id.tireResultView);
        firstShowView = rootView.findViewById(R.id.firstShowView);
        rootView.findViewById(R.id.goToSelectCarBrandAndModel).setOnClickListener(view -> goToSelectCarModel());
        // This is the starting state: the intro view is shown and the result scroller is hidden
        // until writeDataToPage swaps the two.
        firstShowView.setVisibility(View.VISIBLE);
        mOverScrollLayout = (OverScrollLayout) rootView.findViewById(R.id.overscroll);
        mOverScrollLayout.setVisibility(View.GONE);
        rootView.findViewById(R.id.goToSelectCarBrandAndModel2).setOnClickListener(view -> goToSelectCarModel());
        carBrandNameTextView = (TextView) rootView.findViewById(R.id.carBrandNameTextView);
        carBrandLogo = (ImageView) rootView.findViewById(R.id.carBrandLogo);
        Glide.with(this).load("").apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.maintenance_plan_logo)).into(carBrandLogo);
        adaptionHintTextView = (TextView) rootView.findViewById(R.id.adaptionHintTextView);
        adaptionInfoLinearLayout = (MyLLAddViewOnLayoutView) rootView.findViewById(R.id.adaptionInfoLinearLayout);
    }

    /**
     * 把数据写入页面
     */
    @Override
    protected void writeDataToPage(String name, String logoUrl, String[] tires) {
        firstShowView.setVisibility(View.GONE);
        mOverScrollLayout.setVisibility(View.VISIBLE);
        // Old buttons are cleared first, so a second search replaces the list instead of adding to
        // it.
        adaptionInfoLinearLayout.removeAllViews();
        carBrandNameTextView.setText(name);
        // The logo is reloaded for each result with the same fallback drawable that initView uses.
        Glide.with(this).load(logoUrl).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.maintenance_plan_logo)).into(carBrandLogo);
        // For a null or zero-length array no buttons are built, but the brand name and logo set
        // above stay on screen.
        if (tires == null || tires.length == 0) {
            loadedButNoData();
        } else {
            LayoutInflater mLayoutInflater = mController.getLayoutInflater();
            List<View> views = new ArrayList<>();
            for (String tire : tires) {
                // Each entry is trimmed and upper-cased, so " 205/55r16 " becomes "205/55R16". The
                // final copy lets the click lambda pass that same normalized text to onTireSelect.
                final String t = tire.trim().toUpperCase();
                // The container is given as parent so the item layout params resolve, but
                // attachToRoot is false because all buttons are added in one batch by addViews.
                View v = mLayoutInflater.inflate(R.layout.item_tire_adaption_tire_model_button,
                        adaptionInfoLinearLayout, false);
                Button b = (Button)v.findViewById(R.id.button);
                b.setText(t);
                b.setOnClickListener(view -> onTireSelect(t));
                views.add(v);
            }
            adaptionInfoLinearLayout.addViews(views);
            loadedWithData();
        }
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_tire_adaption_find_button_logo;
    }

    @Override
    public String getEmptyHintText() {
        return "没有找到适配规格";
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        // This returns the result area found in initView as the view used for the empty state.
        return tireResultView;
    }

    /**
     * 获得装着内容的布局的id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tire_adaption_search_by_car_model;
    }
}
