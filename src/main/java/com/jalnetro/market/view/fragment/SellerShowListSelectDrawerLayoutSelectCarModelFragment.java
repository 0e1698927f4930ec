/*
 * Runs a two-step car brand and model picker inside a drawer: a grouped, always-expanded list of
 * brands, and a second list holding the models of the chosen brand. getInstance hands the
 * controller and data over before any view exists, and initView then calls startShowListView.
 * startShowListView builds the brand list and preselects the first brand. Each brand choice goes
 * through onCarBrandItemSelect, which refills the second list and its header. A click on the
 * header, or on a model row, reports the brand, or brand plus model, through the controller's
 * onCarModelSelectResult.
 */
package com.jalnetro.market.view.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonCarBrandListBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonCarBrandSortListBean;
import com.jalnetro.market.bean.SellerShowListCarBrandAndModelSelectBean;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.SellerShowListController;
import com.jalnetro.market.controller.SellerShowListSelectDrawerLayoutSelectCarModelFragmentController;
import com.jalnetro.market.view.adapter.SellerShowListSelectCarModelStep1Adapter;
import com.jalnetro.market.view.adapter.SellerShowListSelectCarModelStep2Adapter;

import java.util.List;

public class SellerShowListSelectDrawerLayoutSelectCarModelFragment extends SellerShowListSelectDrawerLayoutSelectCarModelFragmentController {

    /**
     * The one controller object serves as both mController and mContext, and is later handed to
     * LayoutInflater.from, so it must be a Context. setData runs before any view exists, so the
     * null checks in startShowListView decide when the lists are actually built.
     */
    public static SellerShowListSelectDrawerLayoutSelectCarModelFragment getInstance(SellerShowListController controller,
                                                                                     GsonCarBrandListBean gsonCarBrandListBean,
                                                                                     List<SellerShowListCarBrandAndModelSelectBean> selectedCarBrandAndModelBean) {
        SellerShowListSelectDrawerLayoutSelectCarModelFragment fragment = new SellerShowListSelectDrawerLayoutSelectCarModelFragment();
        fragment.mController = controller;
        fragment.mContext = controller;
        fragment.setData(gsonCarBrandListBean, selectedCarBrandAndModelBean);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_seller_show_list_select_drawerlayout_select_car_model;
    }

    private ImageView brandThumbImageView;
    private ImageView selectedHintImageView;
    private TextView selectedBrandNameTextView;
    private LinearLayout loadingHintLinearLayout;
    private ImageView loadingHintImageView;
    private AnimationDrawable loadingHintAnimation;
    private View headerView;

    @Override
    protected void initView(View view) {
        super.initView(view);
        view.findViewById(R.id.backImageButton).setOnClickListener(v -> sendDataAndBack());
        loadingHintLinearLayout = view.findViewById(R.id.loading_hint_ll);
        loadingHintImageView = view.findViewById(R.id.loading_animation_iv);
        // The background is set first so that getBackground returns it. If the resource is not an
        // animation drawable, the cast below throws ClassCastException.
        loadingHintImageView.setBackgroundResource(R.drawable.loading_animation_src);
        loadingHintAnimation = (AnimationDrawable) loadingHintImageView.getBackground();
        // Not one-shot, so the animation loops until setDrawerLayoutLoadingViewVisiable(false)
        // stops it.
        loadingHintAnimation.setOneShot(false);
        // The expand arrow is dropped because groups are never collapsed.
        loadingHintLinearLayout.setVisibility(View.GONE);
        mExpandableListView = view.findViewById(R.id.expandableListView);
        mExpandableListView.setGroupIndicator(null);
        mSecondListView = view.findViewById(R.id.listView);
        startShowListView();
    }

    private ExpandableListView mExpandableListView;
    private ListView mSecondListView;

    @Override
    public void startShowListView() {
        // If any of the three is still null, nothing is built, and the method can simply be called
        // again once they are set.
        if (mCarBrandInitialDatas != null && savedRootView != null && mController != null) {
            mSellerShowListSelectCarModelStep1Adapter = new SellerShowListSelectCarModelStep1Adapter(mController, mCarBrandInitialDatas);
            mExpandableListView.setAdapter(mSellerShowListSelectCarModelStep1Adapter);
            // Each group is expanded once, right after setAdapter, so that every brand is visible.
            for (int i = 0; i < mSellerShowListSelectCarModelStep1Adapter.getGroupCount(); i++) {
                mExpandableListView.expandGroup(i);
            }

            // groups stay expanded: consume group clicks
            mExpandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);

            mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    GsonCarBrandListBean.Data item = mSellerShowListSelectCarModelStep1Adapter.getChild(groupPosition, childPosition);
                    if (mController != null) {
                        // The highlight only moves when a controller is present. Returning true
                        // marks the click as handled either way.
                        mSellerShowListSelectCarModelStep1Adapter.setSelectedId(item.id);
                        onCarBrandItemSelect(item);
                    }
                    return true;
                }
            });
            // Preselects the first brand of the first group, so the second list opens already
            // filled. This is skipped when the first group is null or empty.
            if (mCarBrandInitialDatas != null && mCarBrandInitialDatas.size() > 0 && mCarBrandInitialDatas.get(0) != null
                    && mCarBrandInitialDatas.get(0).dataList != null && mCarBrandInitialDatas.get(0).dataList.size() > 0) {
                GsonCarBrandListBean.Data item = mCarBrandInitialDatas.get(0).dataList.get(0);
                mSellerShowListSelectCarModelStep1Adapter.setSelectedId(item.id);
                onCarBrandItemSelect(item);
            }
        }
    }

    public void onCarBrandItemSelect(GsonCarBrandListBean.Data item) {
        if (mController != null && item != null) {
            // The header is inflated and added only once, then reused for every later brand,
            // because repeated addHeaderView calls would stack headers. On the first selection it
            // is added before setAdapter, which older ListView versions require.
            if (headerView == null) {
                headerView = LayoutInflater.from(mController).inflate(R.layout.headerview_seller_show_select_car_model_step2, mSecondListView, false);
                FrameLayout headerLayoutHolder = new FrameLayout(getContext());
                headerLayoutHolder.addView(headerView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                brandThumbImageView = headerView.findViewById(R.id.brandThumbImageView);
                selectedHintImageView = headerView.findViewById(R.id.selectedHintImageView);
                selectedBrandNameTextView = headerView.findViewById(R.id.selectedBrandNameTextView);
                mSecondListView.addHeaderView(headerLayoutHolder);
            }
            SellerShowListCarBrandAndModelSelectBean selectedBean = getBrandSelectedBean(item.id);
            // The step-2 adapter is created on the first selection and afterwards only given the
            // new selected bean.
            if (mSellerShowListSelectCarModelStep2Adapter == null) {
                mSellerShowListSelectCarModelStep2Adapter = new SellerShowListSelectCarModelStep2Adapter(mController, this, selectedBean);
                mSecondListView.setAdapter(mSellerShowListSelectCarModelStep2Adapter);
            } else {
                mSellerShowListSelectCarModelStep2Adapter.setSelectedBean(selectedBean);
            }

            Glide.with(mController).load(item.img).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_car_temp)).into(brandThumbImageView);
            selectedBrandNameTextView.setText(StringUtils.nullStrToEmpty(item.name));

            // The hint shows only when an existing selection for this brand has no models, meaning
            // the whole brand was picked. A null bean, or a bean with models, hides it.
            if (selectedBean != null && (selectedBean.modelList == null || selectedBean.modelList.size() == 0)) {
                selectedHintImageView.setVisibility(View.VISIBLE);
            } else {
                selectedHintImageView.setVisibility(View.GONE);
            }
            // setBrandId runs before either branch, so the adapter has the new brand whether it
            // receives cached data or is asked to refresh.
            List<Object> childData = getCarLoadedCarModelSortData(item.id);
            mSellerShowListSelectCarModelStep2Adapter.setBrandId(item.id);
            if (childData != null) {
                mSellerShowListSelectCarModelStep2Adapter.setDataSet(childData);
            } else {
                mSellerShowListSelectCarModelStep2Adapter.refreshData();
            }
            // Both listeners are replaced on every selection so that they capture the current
            // item. The header reports the brand alone, with null model id and name.
            headerView.setOnClickListener(v -> mController.onCarModelSelectResult(true, item.id, item.name, null, null, mGsonCarBrandListBean));
            mSecondListView.setOnItemClickListener((parent, view, position, id) -> {
                // The adapter from parent includes the header row, so position counts it. Only
                // GsonCarBrandSortListBean.Data rows report a model; the header and any other
                // objects in the list are ignored.
                Object o = parent.getAdapter().getItem(position);
                if (o instanceof GsonCarBrandSortListBean.Data) {
                    mController.onCarModelSelectResult(true, item.id, item.name, ((GsonCarBrandSortListBean.Data) o).id, ((GsonCarBrandSortListBean.Data) o).name, mGsonCarBrandListBean);
                }
            });
        }
    }

    @Override
    public void setDrawerLayoutLoadingViewVisiable(boolean visiable) {
        loadingHintLinearLayout.setVisibility(visiable ? View.VISIBLE : View.GONE);
        if (visiable) {
            loadingHintAnimation.start();
        } else {
            loadingHintAnimation.stop();
        }
    }

}
