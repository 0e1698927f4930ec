/*
 * Builds and refreshes a filter drawer with a tire section and a car section. The tire section
 * holds a brand list and three buttons for width, aspect ratio and rim; the car section holds a
 * fixed hot-brand list and a list of selected brands and models. getInstance fills the controller,
 * the data beans and the hot-brand list. initView binds the views, then draws each section through
 * writeTireConsToPage and writeCarBranchListToPage. Every list is drawn by asking an adapter for a
 * fresh view per row and adding the views to a container. The reset button rebuilds everything
 * from defaults; values chosen in the tire picker come back through onTireSelectResult.
 */
package com.jalnetro.market.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAllTireConsBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonCarBrandListBean;
import com.jalnetro.market.bean.SellerShowListCarBrandAndModelSelectBean;
import com.jalnetro.market.bean.parser.GsonAllTireConsParse;
import com.jalnetro.market.common.Constant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.controller.SellerShowListController;
import com.jalnetro.market.controller.SellerShowListSelectDrawerLayoutMainFragmentController;
import com.jalnetro.market.view.adapter.SellerShowListHotCarBrandAdapter;
import com.jalnetro.market.view.adapter.SellerShowListSelectTireBrandAdapter;
import com.jalnetro.market.view.adapter.SellerShowListSelectedCarBrandAndModelAdapter;

import java.util.ArrayList;
import java.util.List;

public class SellerShowListSelectDrawerLayoutMainFragment extends
        SellerShowListSelectDrawerLayoutMainFragmentController {

    private View selectTireInfoView;
    private MyLLAddViewOnLayoutView tireBrandListLinearLayout;
    private MyLLAddViewOnLayoutView carBrandListLinearLayout;
    private View selectedCarModelRootView;
    private LinearLayout selectedCarModelItemLinearLayout;
    private View selectCarInfoView;

    /**
     * Assigns the fields straight onto the new instance and seeds the hot-brand list here, so that
     * list exists before initView draws the car section.
     */
    public static SellerShowListSelectDrawerLayoutMainFragment getInstance(
            SellerShowListController mController,
            GsonAllTireConsBean mGsonAllTireConsBean,
            GsonCarBrandListBean mGsonCarBrandListBean) {
        SellerShowListSelectDrawerLayoutMainFragment mSellerShowListSelectDrawerLayoutMainFragment = new SellerShowListSelectDrawerLayoutMainFragment();
        mSellerShowListSelectDrawerLayoutMainFragment.mController = mController;
        mSellerShowListSelectDrawerLayoutMainFragment.mContext = mController;
        mSellerShowListSelectDrawerLayoutMainFragment.mGsonAllTireConsBean = mGsonAllTireConsBean;
        mSellerShowListSelectDrawerLayoutMainFragment.mGsonCarBrandListBean = mGsonCarBrandListBean;
        mSellerShowListSelectDrawerLayoutMainFragment.initHotCarBrandBean();
        return mSellerShowListSelectDrawerLayoutMainFragment;
    }

    /**
     * Replaces mHotCarBrandBean with a new list of nine fresh entries in display order. Reset
     * calls this again, so the adapter then receives a new list object rather than the old one.
     */
    protected void initHotCarBrandBean() {
        mHotCarBrandBean = new ArrayList<SellerShowListCarBrandAndModelSelectBean>();
        mHotCarBrandBean
                .add(SellerShowListCarBrandAndModelSelectBean
                        .getSellerShowListCarBrandAndModelSelectBean(91, "奥迪"));
        mHotCarBrandBean
                .add(SellerShowListCarBrandAndModelSelectBean
                        .getSellerShowListCarBrandAndModelSelectBean(22, "大众"));
        mHotCarBrandBean
                .add(SellerShowListCarBrandAndModelSelectBean
                        .getSellerShowListCarBrandAndModelSelectBean(9, "丰田"));
        mHotCarBrandBean
                .add(SellerShowListCarBrandAndModelSelectBean
                        .getSellerShowListCarBrandAndModelSelectBean(15, "本田"));
        mHotCarBrandBean
                .add(SellerShowListCarBrandAndModelSelectBean
                        .getSellerShowListCarBrandAndModelSelectBean(1, "日产"));
        mHotCarBrandBean
                .add(SellerShowListCarBrandAndModelSelectBean
                        .getSellerShowListCarBrandAndModelSelectBean(11, "奔驰"));
        mHotCarBrandBean
                .add(SellerShowListCarBrandAndModelSelectBean
                        .getSellerShowListCarBrandAndModelSelectBean(46, "宝马"));
        mHotCarBrandBean
                .add(SellerShowListCarBrandAndModelSelectBean
                        .getSellerShowListCarBrandAndModelSelectBean(110, "别克"));
        // Last entry: id -999 with the label "more brands" instead of a brand name.
        mHotCarBrandBean
                .add(SellerShowListCarBrandAndModelSelectBean
                        .getSellerShowListCarBrandAndModelSelectBean(-999,
                                "更多品牌"));
    }

    /**
     * Order matters here. Each adapter is nulled before its redraw so it is rebuilt from fresh
     * data. The hot-brand list is rebuilt before writeCarBranchListToPage hands it to a new
     * adapter. The selections are emptied first, so the selected-model block comes out hidden.
     */
    @Override
    protected void resetDataAndView() {
        super.resetDataAndView();
        // A false tag pairs with the "_nor" right drawable; the click handler in initView reads
        // this tag to decide which way to toggle.
        onlyShowMyselfButton.setTag(false);
        onlyShowMyselfButton.setCompoundDrawablesWithIntrinsicBounds(
                mController.getResources().getDrawable(
                        R.drawable.ic_seller_show_list_drawerlayout_only_myself_logo),
                null,
                mController.getResources().getDrawable(
                        R.drawable.ic_seller_show_list_drawerlayout_only_myself_nor),
                null);
        mSellerShowListSelectTireBrandAdapter = null;
        writeTireConsToPage();
        initHotCarBrandBean();
        mSellerShowListSelectCarBrandAdapter = null;
        mSelectedCarBrandAndModelBean = new ArrayList<SellerShowListCarBrandAndModelSelectBean>();
        writeCarBranchListToPage();

    }

    /**
     * Does nothing until initView has bound selectTireInfoView. If GsonAllTireConsParse yields no
     * brand list while the adapter is null, the method returns before drawing brands, setting
     * button texts or installing click listeners.
     */
    protected void writeTireConsToPage() {
        if (selectTireInfoView != null) {
            selectTireInfoView.setVisibility(View.VISIBLE);
            // The adapter is built once and reused on later calls; only reset nulls it to force a
            // rebuild from the parsed list.
            if (mSellerShowListSelectTireBrandAdapter == null) {
                GsonAllTireConsBean.Data.Brand[] mSellerShowTireBrandList = GsonAllTireConsParse
                        .getSellerShowTireBrandList();
                if (mSellerShowTireBrandList == null) {
                    return;
                }
                mSellerShowListSelectTireBrandAdapter = new SellerShowListSelectTireBrandAdapter(
                        mController, mSellerShowTireBrandList,
                        SellerShowListSelectDrawerLayoutMainFragment.this);

            }
            doTireBrandViewReDraw();
            // Blank selections fall back to the default labels at indexes 0, 1 and 2 of
            // Constant.TIRE_MODEL_STRINGS. For example, with tireWidth blank and tireRim set, the
            // width button shows the index-0 label and the rim button shows the stored rim value.
            tireWidthButton
                    .setText(StringUtils.isBlank(tireWidth) ? Constant.TIRE_MODEL_STRINGS[0]
                            : tireWidth);
            tireAspectratioButton
                    .setText(StringUtils.isBlank(tireAspectratio) ? Constant.TIRE_MODEL_STRINGS[1]
                            : tireAspectratio);
            tireRimButton
                    .setText(StringUtils.isBlank(tireRim) ? Constant.TIRE_MODEL_STRINGS[2]
                            : tireRim);
            // The three listeners are the same except for the last argument: 0 for width, 1 for
            // aspect ratio, 2 for rim. Each reads the current button texts, which may still be the
            // default labels, rather than the stored fields.
            tireWidthButton.setOnClickListener(v -> {
                String tireWidth1 = tireWidthButton.getText().toString();
                String tireAspectratio1 = tireAspectratioButton.getText().toString();
                String tireRim1 = tireRimButton.getText().toString();
                mController.showTireModelSelectFragment(
                        mGsonAllTireConsBean, tireWidth1, tireAspectratio1, tireRim1, 0);
            });
            tireAspectratioButton.setOnClickListener(v -> {
                String tireWidth12 = tireWidthButton.getText().toString();
                String tireAspectratio12 = tireAspectratioButton.getText().toString();
                String tireRim12 = tireRimButton.getText().toString();
                mController.showTireModelSelectFragment(
                        mGsonAllTireConsBean, tireWidth12, tireAspectratio12, tireRim12, 1);
            });
            tireRimButton.setOnClickListener(v -> {
                String tireWidth13 = tireWidthButton.getText().toString();
                String tireAspectratio13 = tireAspectratioButton.getText().toString();
                String tireRim13 = tireRimButton.getText().toString();
                mController.showTireModelSelectFragment(
                        mGsonAllTireConsBean, tireWidth13, tireAspectratio13, tireRim13, 2);
            });
        }

    }

    /**
     * Rebuilds the tire brand rows from scratch: it clears the container and creates one view per
     * position with no recycled view. The adapter is dereferenced without a check, so it must
     * already exist; writeTireConsToPage ensures that before calling.
     */
    public void doTireBrandViewReDraw() {
        tireBrandListLinearLayout.removeAllViews();
        List<View> selectTireBrandViews = new ArrayList<View>();
        for (int i = 0; i < mSellerShowListSelectTireBrandAdapter.getCount(); i++) {
            selectTireBrandViews.add(mSellerShowListSelectTireBrandAdapter
                    .getView(i, null, tireBrandListLinearLayout));
        }
        tireBrandListLinearLayout.addViews(selectTireBrandViews);
    }

    /**
     * The whole car section is hidden when there is no car brand bean. Otherwise the
     * selected-model block is hidden first, and doSelectCarModelViewReDraw shows it again only if
     * selections exist.
     */
    protected void writeCarBranchListToPage() {
        if (selectCarInfoView != null) {
            if (mGsonCarBrandListBean == null) {
                selectCarInfoView.setVisibility(View.GONE);
            } else {
                selectCarInfoView.setVisibility(View.VISIBLE);
                selectedCarModelRootView.setVisibility(View.GONE);
                doHotCarBrandViewReDraw();
                doSelectCarModelViewReDraw();
            }
        }
    }

    /**
     * Stores the values as well as showing them, so a later writeTireConsToPage keeps them. If a
     * blank value arrives, the button shows it blank now but shows the default label after the
     * next redraw.
     */
    public void onTireSelectResult(String tireWidth, String tireAspectratio,
                                   String tireRim) {
        this.tireWidth = tireWidth;
        this.tireAspectratio = tireAspectratio;
        this.tireRim = tireRim;
        tireWidthButton.setText(tireWidth);
        tireAspectratioButton.setText(tireAspectratio);
        tireRimButton.setText(tireRim);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_seller_show_list_select_drawerlayout_main;
    }

    @Override
    protected void initView(View view) {
        // A fragment recreated by the system skips getInstance, so the controller (also the
        // context) is taken from the host; without one no view is bound.
        if (mController == null) {
            mController = (SellerShowListController) getContext();
        }
        if (mController == null) {
            return;
        }
        // Set even when getInstance already did, so mContext and mController always match after
        // binding.
        mContext = mController;
        // The superclass binds its views first; the code below then binds and draws this
        // fragment's own sections.
        super.initView(view);
        onlyShowMyselfButton = (Button) view
                .findViewById(R.id.onlyShowMyselfButton);
        // Toggles the tag and the right drawable. A null tag counts as off, so the first tap after
        // creation turns the filter on and shows the "_sel" drawable.
        onlyShowMyselfButton.setOnClickListener(v -> {
            if (onlyShowMyselfButton.getTag() != null
                    && (Boolean) onlyShowMyselfButton.getTag()) {
                onlyShowMyselfButton.setTag(false);
                onlyShowMyselfButton
                        .setCompoundDrawablesWithIntrinsicBounds(
                                mController
                                        .getResources()
                                        .getDrawable(
                                                R.drawable.ic_seller_show_list_drawerlayout_only_myself_logo),
                                null,
                                mController
                                        .getResources()
                                        .getDrawable(
                                                R.drawable.ic_seller_show_list_drawerlayout_only_myself_nor),
                                null);
            } else {
                onlyShowMyselfButton.setTag(true);
                onlyShowMyselfButton
                        .setCompoundDrawablesWithIntrinsicBounds(
                                mController
                                        .getResources()
                                        .getDrawable(
                                                R.drawable.ic_seller_show_list_drawerlayout_only_myself_logo),
                                null,
                                mController
                                        .getResources()
                                        .getDrawable(
                                                R.drawable.ic_seller_show_list_drawerlayout_only_myself_sel),
                                null);
            }

        });

        // All tire views must be bound before writeTireConsToPage, which uses the container and
        // all three buttons.
        selectTireInfoView = view.findViewById(R.id.selectTireInfoView);
        tireBrandListLinearLayout = (MyLLAddViewOnLayoutView) view
                .findViewById(R.id.tireBrandListLinearLayout);
        tireWidthButton = (Button) view.findViewById(R.id.tireWidthButton);
        tireAspectratioButton = (Button) view
                .findViewById(R.id.tireAspectratioButton);
        tireRimButton = (Button) view.findViewById(R.id.tireRimButton);
        writeTireConsToPage();

        // Likewise, the car containers are bound before writeCarBranchListToPage draws them.
        selectCarInfoView = view.findViewById(R.id.selectCarInfoView);
        carBrandListLinearLayout = (MyLLAddViewOnLayoutView) view
                .findViewById(R.id.carBrandListLinearLayout);
        selectedCarModelRootView = view
                .findViewById(R.id.selectedCarModelRootView);
        selectedCarModelItemLinearLayout = (LinearLayout) view
                .findViewById(R.id.selectedCarModelItemLinearLayout);
        writeCarBranchListToPage();

        // Reset restores defaults on screen; confirm delegates to comfirmSelectionAndShowResult
        // with the current state.
        view.findViewById(R.id.resetButton).setOnClickListener(
                v -> resetDataAndView());
        view.findViewById(R.id.comfirmButton).setOnClickListener(
                v -> comfirmSelectionAndShowResult());
    }

    /**
     * Returns when initView found no controller. On later calls the existing adapter gets setData
     * with the current mHotCarBrandBean, because reset replaces that list object.
     */
    public void doHotCarBrandViewReDraw() {
        if (mController == null) {
            return;
        }
        carBrandListLinearLayout.removeAllViews();
        if (mSellerShowListSelectCarBrandAdapter == null) {
            mSellerShowListSelectCarBrandAdapter = new SellerShowListHotCarBrandAdapter(
                    mController, mHotCarBrandBean,
                    SellerShowListSelectDrawerLayoutMainFragment.this);
        } else {
            mSellerShowListSelectCarBrandAdapter.setData(mHotCarBrandBean);
        }

        List<View> selectCarBrandViews = new ArrayList<View>();
        // Each row view is created fresh, with no recycled view, and all rows are added in one
        // addViews call.
        for (int i = 0; i < mSellerShowListSelectCarBrandAdapter.getCount(); i++) {
            selectCarBrandViews.add(mSellerShowListSelectCarBrandAdapter
                    .getView(i, null, carBrandListLinearLayout));
        }
        carBrandListLinearLayout.addViews(selectCarBrandViews);
    }

    /**
     * Unlike the hot-brand list, this builds a new adapter on every call, so it always reflects
     * the current mSelectedCarBrandAndModelBean.
     */
    public void doSelectCarModelViewReDraw() {
        if (mController == null) {
            return;
        }
        // Lazily replaces a null selection list with an empty one, so the adapter below never
        // receives null.
        if (mSelectedCarBrandAndModelBean == null) {
            mSelectedCarBrandAndModelBean = new ArrayList<SellerShowListCarBrandAndModelSelectBean>();
        }
        LogUtils.e("doSelectCarModelViewReDraw");

        selectedCarModelItemLinearLayout.removeAllViews();
        SellerShowListSelectedCarBrandAndModelAdapter mSellerShowListSelectedCarBrandAndModelAdapter = new SellerShowListSelectedCarBrandAndModelAdapter(
                mController, mSelectedCarBrandAndModelBean,
                SellerShowListSelectDrawerLayoutMainFragment.this);
        // With zero selections the block is hidden and the cleared container stays empty.
        // Otherwise, for example with three selections, three row views are built and passed with
        // the container to FunctionUtils.populateText.
        if (mSellerShowListSelectedCarBrandAndModelAdapter.getCount() == 0) {
            selectedCarModelRootView.setVisibility(View.GONE);
        } else {
            selectedCarModelRootView.setVisibility(View.VISIBLE);
            LogUtils
                    .e("doSelectCarModelViewReDraw.Count:"
                            + mSellerShowListSelectedCarBrandAndModelAdapter
                            .getCount());
            View[] views = new View[mSellerShowListSelectedCarBrandAndModelAdapter
                    .getCount()];
            for (int i = 0; i < views.length; i++) {
                views[i] = mSellerShowListSelectedCarBrandAndModelAdapter
                        .getView(i, null, selectedCarModelItemLinearLayout);
            }
            FunctionUtils.populateText(mController,
                    selectedCarModelItemLinearLayout, views);
        }
    }
}
