/*
 * By-car-model search page. A prompt view shows until a brand comes back from the picker; then the
 * result area shows the brand name, logo and one button per tire spec, and each tap goes to
 * onTireSelect. Glide loads the logo with options built around a default logo image. A null or
 * empty spec list switches to the empty state, for which this class supplies the hint text, image
 * and result view.
 */
package com.jalnetro.market.view.tire.adaption.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.view.tire.adaption.controller.TireAdaptionSearchByCarModelFragmentController;
import com.jalnetro.market.view.tire.adaption.controller.TireAdaptionSearchController;

import java.util.ArrayList;
import java.util.List;

import lib.phenix.com.swipetorefresh.OverScrollLayout;

public class TireAdaptionSearchByCarModelFragment extends TireAdaptionSearchByCarModelFragmentController {

    /**
     * When built through this factory, the host activity is both controller and context; otherwise
     * mController stays null and the base class ignores results and taps.
     */
    public static TireAdaptionSearchByCarModelFragment getInstance(TireAdaptionSearchController mController) {
        TireAdaptionSearchByCarModelFragment fragment = new TireAdaptionSearchByCarModelFragment();
        fragment.mController = mController;
        fragment.mContext = mController;
        return fragment;
    }

    @Override
    protected void initView(View savedRootView) {
        super.initView(savedRootView);
        tireResultView = savedRootView.findViewById(R.id.tireResultView);

        firstShowView = savedRootView.findViewById(R.id.firstShowView);
        savedRootView.findViewById(R.id.goToSelectCarBrandAndModel).setOnClickListener(v -> goToSelectCarModel());
        // Start state: prompt shown, results hidden until writeDataToPage runs.
        firstShowView.setVisibility(View.VISIBLE);

        mOverScrollLayout = (OverScrollLayout) savedRootView.findViewById(R.id.overscroll);
        mOverScrollLayout.setVisibility(View.GONE);

        savedRootView.findViewById(R.id.goToSelectCarBrandAndModel2).setOnClickListener(v -> goToSelectCarModel());
        carBrandNameTextView = (TextView) savedRootView.findViewById(R.id.carBrandNameTextView);
        carBrandLogo = (ImageView) savedRootView.findViewById(R.id.carBrandLogo);
        RequestOptions options = GlideOptionUtils.getBasicRequestOptions(R.drawable.maintenance_plan_logo);
        // No brand is known yet, so an empty URL is loaded with the default-logo options.
        Glide.with(this).load("").apply(options).into(carBrandLogo);

        adaptionHintTextView = (TextView) savedRootView.findViewById(R.id.adaptionHintTextView);
        adaptionInfoLinearLayout = (MyLLAddViewOnLayoutView) savedRootView.findViewById(R.id.adaptionInfoLinearLayout);
    }

    /**
     * Found in initView, which must run before writeDataToPage uses them.
     */
    private OverScrollLayout mOverScrollLayout;
    private View firstShowView;
    private View tireResultView;
    private ImageView carBrandLogo;
    private TextView carBrandNameTextView, adaptionHintTextView;
    private MyLLAddViewOnLayoutView adaptionInfoLinearLayout;


    @Override
    protected void writeDataToPage(String carBrandName, String carBrandLogoUrl, String[] tireModels) {


        firstShowView.setVisibility(View.GONE);
        mOverScrollLayout.setVisibility(View.VISIBLE);
        // Clears the last brand's buttons so a new pick replaces them rather than appending.
        adaptionInfoLinearLayout.removeAllViews();
        carBrandNameTextView.setText(carBrandName);

        RequestOptions options = GlideOptionUtils.getBasicRequestOptions(R.drawable.maintenance_plan_logo);
        Glide.with(this).load(carBrandLogoUrl).apply(options).into(carBrandLogo);

        // Null comes from a blank tires extra; ";;" splits to an empty array, which also lands
        // here.
        if (tireModels == null || tireModels.length == 0) {
            loadedButNoData();
        } else {

            LayoutInflater layoutInflater = mController.getLayoutInflater();
            List<View> viewList = new ArrayList<>();
            for (String tireModel : tireModels) {
                // The label and the tap both get the cleaned spec, so " 205/55r16" becomes
                // "205/55R16".
                tireModel = tireModel.trim().toUpperCase();
                // Inflated against the list for its layout params but not attached; the buttons
                // are added together by addViews.
                View itemView = layoutInflater.inflate(R.layout.item_tire_adaption_tire_model_button, adaptionInfoLinearLayout, false);
                Button button = (Button) itemView.findViewById(R.id.button);
                button.setText(tireModel);
                // Copy for the lambda, since the loop variable is reassigned and so not
                // effectively final.
                String finalTireModel = tireModel;
                button.setOnClickListener(v -> onTireSelect(finalTireModel));
                viewList.add(itemView);
            }
            adaptionInfoLinearLayout.addViews(viewList);
            loadedWithData();
        }
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return tireResultView;
    }

    @Override
    public String getEmptyHintText() {
        return "没有找到适配规格";
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_tire_adaption_find_button_logo;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tire_adaption_search_by_car_model;
    }
}
