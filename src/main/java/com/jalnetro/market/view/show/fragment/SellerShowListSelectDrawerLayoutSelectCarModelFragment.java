/*
 * Shows the vehicle filter inside the seller-show drawer as two linked lists: an always-expanded
 * brand list grouped by initial, and a model list for the chosen brand with that brand's header on
 * top. Picking a brand calls onCarBrandItemSelect, which rebinds the second list and its click
 * handlers to that brand. Clicking the header or a model passes the brand, and the model if there
 * is one, to the controller through onCarModelSelectResult. The controller reaches the loading
 * overlay through setDrawerLayoutLoadingViewVisiable.
 */
package com.jalnetro.market.view.show.fragment;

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
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.helper.selectcar.bean.GsonCarBrandListBean;
import com.jalnetro.market.view.helper.selectcar.bean.GsonCarBrandSortListBean;
import com.jalnetro.market.view.show.adapter.SellerShowListSelectCarModelStep1Adapter;
import com.jalnetro.market.view.show.adapter.SellerShowListSelectCarModelStep2Adapter;
import com.jalnetro.market.view.show.bean.SellerShowListCarBrandAndModelSelectBean;
import com.jalnetro.market.view.show.bean.SellerShowSelectBean;
import com.jalnetro.market.view.show.controller.SellerShowListController;
import com.jalnetro.market.view.show.controller.SellerShowListSelectDrawerLayoutSelectCarModelFragmentController;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 选择车型选择器显示区域Fragment
 * 在{@link SellerShowListSelectDrawerLayoutSelectCarModelFragmentController}基础上增加UI操作方法
 *
 * @see SellerShowListController
 */
public class SellerShowListSelectDrawerLayoutSelectCarModelFragment extends SellerShowListSelectDrawerLayoutSelectCarModelFragmentController {
    private ExpandableListView mExpandableListView;
    private ListView mSecondListView;
    private ImageView brandThumbImageView, selectedHintImageView;
    private TextView selectedBrandNameTextView;

    private LinearLayout loadingHintLinearLayout;
    private ImageView loadingHintImageView;
    private AnimationDrawable loadingHintAnimation;
    private View headerView;

    /**
     * The controller serves as both owner and Context, and data is set before the fragment is
     * attached, so the lists can be built as soon as initView runs.
     */
    public static SellerShowListSelectDrawerLayoutSelectCarModelFragment getInstance(SellerShowListController mController, GsonCarBrandListBean carBrandListBean, SellerShowSelectBean sellerShowSelectBean) {
        SellerShowListSelectDrawerLayoutSelectCarModelFragment fragment = new SellerShowListSelectDrawerLayoutSelectCarModelFragment();
        fragment.mController = mController;
        fragment.mContext = mController;
        fragment.setData(carBrandListBean,sellerShowSelectBean);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_seller_show_list_select_drawerlayout_select_car_model;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The back button hands the current selection back through sendDataAndBack instead of only
        // closing the drawer.
        rootView.findViewById(R.id.backImageButton).setOnClickListener(view -> sendDataAndBack());
        loadingHintLinearLayout = (LinearLayout) rootView.findViewById(R.id.loading_hint_ll);
        loadingHintImageView = (ImageView) rootView.findViewById(R.id.loading_animation_iv);
        // The frame animation is read back from the view's background and set to loop, and the
        // overlay starts hidden until setDrawerLayoutLoadingViewVisiable(true) is called.
        loadingHintImageView.setBackgroundResource(R.drawable.loading_animation_src);
        loadingHintAnimation = (AnimationDrawable) loadingHintImageView.getBackground();
        loadingHintAnimation.setOneShot(false);
        loadingHintLinearLayout.setVisibility(View.GONE);
        mExpandableListView = (ExpandableListView) rootView.findViewById(R.id.expandableListView);
        // Removing the group indicator drops the expand arrows, which fits because groups are
        // always kept open.
        mExpandableListView.setGroupIndicator(null);
        mSecondListView = (ListView) rootView.findViewById(R.id.listView);
        // This runs last because startShowListView needs both list views to be found first.
        startShowListView();
    }

    @Override
    public void startShowListView() {
        // Returns without effect while the brand data, the saved root view or the controller is
        // still null.
        if (mCarBrandInitialDatas == null || savedRootView == null || mController == null) {
            return;
        }
        mSellerShowListSelectCarModelStep1Adapter = new SellerShowListSelectCarModelStep1Adapter(mController, mCarBrandInitialDatas);
        mExpandableListView.setAdapter(mSellerShowListSelectCarModelStep1Adapter);
        // Every group is expanded at once, so the brand list reads as one flat list under
        // initial-letter headings.
        for (int i = 0; i < mSellerShowListSelectCarModelStep1Adapter.getGroupCount(); i++) {
            mExpandableListView.expandGroup(i);
        }
        // Returning true consumes group clicks, so a tap on a letter heading can never collapse
        // its group.
        mExpandableListView.setOnGroupClickListener((expandableListView, view, i, l) -> true);
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                GsonCarBrandListBean.Data mData = mSellerShowListSelectCarModelStep1Adapter.getChild(groupPosition, childPosition);
                // The selected brand is only marked and shown while a controller exists; either
                // way the click is consumed.
                if (mController == null) {
                    return true;
                }
                mSellerShowListSelectCarModelStep1Adapter.setSelectedId(mData.id);
                onCarBrandItemSelect(mData);
                return true;
            }
        });
        //默认选中品牌并展示数据
        if (mCarBrandInitialDatas == null || mCarBrandInitialDatas.size() <= 0 || mCarBrandInitialDatas.get(0) == null || mCarBrandInitialDatas.get(0).dataList == null || mCarBrandInitialDatas.get(0).dataList.size() <= 0) {
            return;
        }
        // With data present, the first brand of the first group is selected by default, so the
        // model list is never empty on first show. Any empty or null group or list returns above
        // without a default.
        GsonCarBrandListBean.Data mData = mCarBrandInitialDatas.get(0).dataList.get(0);
        mSellerShowListSelectCarModelStep1Adapter.setSelectedId(mData.id);
        onCarBrandItemSelect(mData);
    }

    /**
     * 点击品牌后的UI逻辑
     *
     * @param mData 被点击的品牌
     */
    public void onCarBrandItemSelect(GsonCarBrandListBean.Data mData) {
        if (mController == null || mData == null) {
            return;
        }
        // The header is inflated and attached only once, because ListView would stack a new header
        // on every brand switch. Later calls only refill its image, name and hint.
        if (headerView == null) {
            headerView = LayoutInflater.from(mController).inflate(R.layout.headerview_seller_show_select_car_model_step2, mSecondListView, false);
            // The header is wrapped in a FrameLayout, and that wrapper, not the header itself, is
            // added to the ListView.
            FrameLayout frameLayout = new FrameLayout(getContext());
            frameLayout.addView(headerView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            brandThumbImageView = (ImageView) headerView.findViewById(R.id.brandThumbImageView);
            selectedHintImageView = (ImageView) headerView.findViewById(R.id.selectedHintImageView);
            selectedBrandNameTextView = (TextView) headerView.findViewById(R.id.selectedBrandNameTextView);
            mSecondListView.addHeaderView(frameLayout);
        }
        SellerShowListCarBrandAndModelSelectBean selectedBean = getBrandSelectedBean(mData.id);
        // One step-2 adapter is kept for the fragment's lifetime; later brands only swap its
        // selected bean.
        if (mSellerShowListSelectCarModelStep2Adapter == null) {
            mSellerShowListSelectCarModelStep2Adapter = new SellerShowListSelectCarModelStep2Adapter(mController, this, selectedBean);
            mSecondListView.setAdapter(mSellerShowListSelectCarModelStep2Adapter);
        } else {
            mSellerShowListSelectCarModelStep2Adapter.setSelectedBean(selectedBean);
        }

        Glide.with(mController).load(mData.img).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_car_temp)
        ).into(brandThumbImageView);
        selectedBrandNameTextView.setText(StringUtils.nullStrToEmpty(mData.name));
        // The hint is visible only when a selection bean exists for this brand and its modelList
        // is empty; a null bean hides it.
        if (selectedBean != null && CollectionUtils.isEmpty(selectedBean.modelList)) {
            selectedHintImageView.setVisibility(View.VISIBLE);
        } else {
            selectedHintImageView.setVisibility(View.GONE);
        }
        // When a model list comes back for this brand, it is set straight into the adapter; a null
        // result makes the adapter refresh instead.
        List<Object> dataList = getCarLoadedCarModelSortData(mData.id);
        mSellerShowListSelectCarModelStep2Adapter.setBrandId(mData.id);
        if (dataList != null) {
            mSellerShowListSelectCarModelStep2Adapter.setDataSet(dataList);
        } else {
            mSellerShowListSelectCarModelStep2Adapter.refreshData();
        }
        // Both listeners are set again on each call, so their lambdas capture the brand just
        // selected rather than an earlier one. A header click reports the brand with null model id
        // and name.
        headerView.setOnClickListener(v -> mController.onCarModelSelectResult(true, mData.id, mData.name, null, null,mGsonCarBrandListBean));
        mSecondListView.setOnItemClickListener((parent, view, position, id) -> {
            // The position counts the header row, so the item is read from the parent's adapter.
            // Only GsonCarBrandSortListBean.Data items report a model, which skips the header.
            Object o = parent.getAdapter().getItem(position);
            if (o instanceof GsonCarBrandSortListBean.Data) {
                mController.onCarModelSelectResult(true, mData.id, mData.name, ((GsonCarBrandSortListBean.Data) o).id, ((GsonCarBrandSortListBean.Data) o).name,mGsonCarBrandListBean);
            }
        });
    }

    @Override
    public void setDrawerLayoutLoadingViewVisiable(boolean visiable) {
        // Showing the overlay starts the looping animation, and hiding it stops the animation, so
        // it does not keep running while hidden.
        loadingHintLinearLayout.setVisibility(visiable ? View.VISIBLE : View.GONE);
        if (visiable) {
            loadingHintAnimation.start();
        } else {
            loadingHintAnimation.stop();
        }
    }
}
