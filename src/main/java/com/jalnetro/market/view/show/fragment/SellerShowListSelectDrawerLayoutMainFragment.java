/*
 * Builds the filter drawer for the seller show list, where the user picks tire sizes and brands,
 * labels, car brands and models, and three on/off options. getInstance hands the controller and
 * the data beans straight to the fields. initView finds the views and fills each section through
 * the write methods, which create adapters lazily and redraw by rebuilding every child view.
 * Selections live in the shared SellerShowSelectBean, so the reset, tire-result and redraw methods
 * all read and write the same state. The reset and confirm buttons call back into the inherited
 * controller logic.
 */
package com.jalnetro.market.view.show.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.jalnetro.market.R;
import com.jalnetro.market.common.Constant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.view.helper.selectcar.bean.GsonCarBrandListBean;
import com.jalnetro.market.view.show.adapter.SellerShowListHotCarBrandAdapter;
import com.jalnetro.market.view.show.adapter.SellerShowListSelectLabelNameAdapter;
import com.jalnetro.market.view.show.adapter.SellerShowListSelectTireBrandAdapter;
import com.jalnetro.market.view.show.adapter.SellerShowListSelectedCarBrandAndModelAdapter;
import com.jalnetro.market.view.show.bean.SellerShowListLabelNameSelectBean;
import com.jalnetro.market.view.show.bean.SellerShowSelectBean;
import com.jalnetro.market.view.show.controller.SellerShowListController;
import com.jalnetro.market.view.show.controller.SellerShowListSelectDrawerLayoutMainFragmentController;
import com.jalnetro.market.view.tire.purchase.bean.GsonAllTireConsBean;

import java.util.ArrayList;
import java.util.List;

public class SellerShowListSelectDrawerLayoutMainFragment extends SellerShowListSelectDrawerLayoutMainFragmentController {

    /**
     * Containers for the generated item views; they stay null until initView finds them, which is
     * why the write methods check them first.
     */
    private MyLLAddViewOnLayoutView carBrandListLinearLayout;
    private MyLLAddViewOnLayoutView labelListLinearLayout;
    private MyLLAddViewOnLayoutView tireBrandListLinearLayout;
    private LinearLayout selectedCarModelItemLinearLayout;
    private LinearLayout showSelfLinearLayout;
    private LinearLayout showAreaStoreLinearLayout;
    private LinearLayout saveConfigLayout;

    /**
     * Section roots whose visibility is switched by the data checks in writeTireConsToPage,
     * writeCarBranchListToPage and doSelectCarModelViewReDraw.
     */
    private View selectCarInfoView;
    private View selectTireInfoView;
    private View selectedCarModelRootView;


    /**
     * Fields are assigned directly rather than through fragment arguments, so a copy created by
     * the system has none of them set; initView covers that case by falling back to getContext()
     * for the controller. The controller also serves as mContext, and the select bean gets
     * initData() before the fragment is returned.
     */
    public static SellerShowListSelectDrawerLayoutMainFragment getInstance(SellerShowListController mController,
                                                                           GsonAllTireConsBean mGsonAllTireConsBean,
                                                                           GsonCarBrandListBean mGsonCarBrandListBean,
                                                                           SellerShowSelectBean mSellerShowSelectBean,
                                                                           boolean isShowMyselfSellerShowFromThumbClick) {
        SellerShowListSelectDrawerLayoutMainFragment fragment = new SellerShowListSelectDrawerLayoutMainFragment();
        fragment.mController = mController;
        fragment.mContext = mController;
        fragment.mGsonAllTireConsBean = mGsonAllTireConsBean;
        fragment.mGsonCarBrandListBean = mGsonCarBrandListBean;
        fragment.mSellerShowSelectBean = mSellerShowSelectBean;
        fragment.getSellerShowSelectBean().initData();
        fragment.isShowMyselfSellerShowFromThumbClick = isShowMyselfSellerShowFromThumbClick;
        return fragment;
    }

    /**
     * 重置界面显示
     */
    @Override
    protected void resetDataAndView() {
        super.resetDataAndView();                                                                   // 这里注意加super.,前面已实现的数据一定要reset掉,否则影响adapter数据
        // Each toggle keeps its on/off state as a Boolean tag, so resetting means setting the tag
        // to false and switching the right-hand icon back to the "nor" drawable.
        onlyShowMyselfButton.setTag(false);
        onlyShowMyselfButton.setCompoundDrawablesWithIntrinsicBounds(mController.getResources().getDrawable(R.drawable.ic_seller_show_list_drawerlayout_only_myself_logo), null,
                mController.getResources().getDrawable(R.drawable.ic_seller_show_list_drawerlayout_only_myself_nor), null);
        showAreaStoreButton.setTag(false);
        showAreaStoreButton.setCompoundDrawablesWithIntrinsicBounds(mController.getResources().getDrawable(R.drawable.ic_seller_show_list_drawerlayout_only_area_store_logo), null,
                mController.getResources().getDrawable(R.drawable.ic_seller_show_list_drawerlayout_only_myself_nor), null);
        saveConfigButton.setTag(false);
        saveConfigButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                mController.getResources().getDrawable(R.drawable.ic_seller_show_list_drawerlayout_only_myself_nor), null);
        // Clearing each adapter before its write call forces it to be rebuilt from the freshly
        // reset bean data, instead of reusing one built with the old selection.
        mSellerShowListSelectTireBrandAdapter = null;
        writeTireConsToPage();
        mSellerShowListSelectLabelNameAdapter = null;
        writeLabelNameToPage();
        mSellerShowListSelectCarBrandAdapter = null;
        // An empty label list is filled from scratch; otherwise every existing label is only
        // marked unselected, which keeps the list and drops the choices.
        if (getSellerShowListLabelNameSelectBean().size() == 0) {
            getSellerShowSelectBean().initLabelNameBean(null);
        } else {
            for (SellerShowListLabelNameSelectBean bean : getSellerShowListLabelNameSelectBean()) {
                bean.isSelected = false;
            }
        }
        writeCarBranchListToPage();
    }

    /**
     * 填充标签列表数据
     */
    protected void writeLabelNameToPage() {
        // Returns early when called before initView has found the container, for example from
        // resetDataAndView on a fragment whose view is not created yet.
        if (labelListLinearLayout == null || getSellerShowListLabelNameSelectBean() == null) {
            return;
        }
        if (mSellerShowListSelectLabelNameAdapter == null) {
            // Fills the label list before the adapter first wraps it, so the adapter never starts
            // from an empty list that initLabelNameBean could still fill.
            if (getSellerShowListLabelNameSelectBean().size() == 0) {
                getSellerShowSelectBean().initLabelNameBean(null);
            }
            mSellerShowListSelectLabelNameAdapter = new SellerShowListSelectLabelNameAdapter(mController, getSellerShowListLabelNameSelectBean(), this);
        }
        doLabelNameViewReDraw();
    }

    /**
     * 填充配置数据
     */
    @Override
    protected void writeTireConsToPage() {
        // Does nothing until initView has found the tire section; initView calls this again once
        // the view exists.
        if (selectTireInfoView == null) {
            return;
        }
        selectTireInfoView.setVisibility(View.VISIBLE);
        if (mSellerShowListSelectTireBrandAdapter == null) {
            // Built only once, with the selected tire brand id from the bean; later calls only
            // redraw, unless resetDataAndView has cleared it.
            mSellerShowListSelectTireBrandAdapter = new SellerShowListSelectTireBrandAdapter(mController, getSellerShowListTireBrandSelectBean(), this, getSellerShowSelectBean().selectTireBrandId);
        }
        doTireBrandViewReDraw();
        // A blank stored value shows the placeholder for that slot: index 0 for width, 1 for
        // aspect ratio and 2 for rim, the same indexes onTireSelectResult checks against.
        tireWidthButton.setText(StringUtils.isBlank(getSellerShowSelectBean().tireWidth) ? Constant.TIRE_MODEL_STRINGS[0] : getSellerShowSelectBean().tireWidth);
        tireAspectratioButton.setText(StringUtils.isBlank(getSellerShowSelectBean().tireAspectratio) ? Constant.TIRE_MODEL_STRINGS[1] : getSellerShowSelectBean().tireAspectratio);
        tireRimButton.setText(StringUtils.isBlank(getSellerShowSelectBean().tireRim) ? Constant.TIRE_MODEL_STRINGS[2] : getSellerShowSelectBean().tireRim);

        // All three listeners pass the current text of every button plus the index of the tapped
        // one (0, 1 or 2), so the picker opens on that column with the other two values kept.
        // Setting them again on each call replaces the earlier listeners.
        tireWidthButton.setOnClickListener(v -> {
            String width = tireWidthButton.getText().toString();
            String aspectRatio = tireAspectratioButton.getText().toString();
            String rim = tireRimButton.getText().toString();
            mController.showTireModelSelectFragment(mGsonAllTireConsBean, width, aspectRatio, rim, 0);
        });
        tireAspectratioButton.setOnClickListener(v -> {
            String width = tireWidthButton.getText().toString();
            String aspectRatio = tireAspectratioButton.getText().toString();
            String rim = tireRimButton.getText().toString();
            mController.showTireModelSelectFragment(mGsonAllTireConsBean, width, aspectRatio, rim, 1);
        });
        tireRimButton.setOnClickListener(v -> {
            String width = tireWidthButton.getText().toString();
            String aspectRatio = tireAspectratioButton.getText().toString();
            String rim = tireRimButton.getText().toString();
            mController.showTireModelSelectFragment(mGsonAllTireConsBean, width, aspectRatio, rim, 2);
        });
    }

    /**
     * Needs mSellerShowListSelectTireBrandAdapter to exist, so it must run after
     * writeTireConsToPage has created it.
     */
    @Override
    public void doTireBrandViewReDraw() {
        // Removes every child and asks the adapter for a new view per position, passing null as
        // the recycled view, so nothing is reused; the batch goes in with one addViews call.
        tireBrandListLinearLayout.removeAllViews();
        List<View> views = new ArrayList<>();
        for (int j = 0; j < mSellerShowListSelectTireBrandAdapter.getCount(); j++) {
            View item1 = mSellerShowListSelectTireBrandAdapter.getView(j, null, tireBrandListLinearLayout);
            views.add(item1);
        }
        tireBrandListLinearLayout.addViews(views);
    }

    /**
     * Works like doTireBrandViewReDraw for the label container and assumes writeLabelNameToPage
     * has already created the label adapter.
     */
    @Override
    public void doLabelNameViewReDraw() {
        labelListLinearLayout.removeAllViews();
        List<View> views = new ArrayList<>();
        for (int j = 0; j < mSellerShowListSelectLabelNameAdapter.getCount(); j++) {                                         // 没有数量控制
            View item1 = mSellerShowListSelectLabelNameAdapter.getView(j, null, tireBrandListLinearLayout);
            views.add(item1);
        }
        labelListLinearLayout.addViews(views);
    }

    /**
     * 填充车品牌和型号列表数据
     */
    @Override
    protected void writeCarBranchListToPage() {
        // With no car brand data the whole car section is hidden; otherwise the selected-model
        // block is hidden first and doSelectCarModelViewReDraw shows it again only when there are
        // models to list.
        LogUtils.e("writeCarBranchListToPage");
        if (selectCarInfoView == null) {
            return;
        }
        if (mGsonCarBrandListBean == null) {
            selectCarInfoView.setVisibility(View.GONE);
            return;
        }
        selectCarInfoView.setVisibility(View.VISIBLE);
        selectedCarModelRootView.setVisibility(View.GONE);
        doHotCarBrandViewReDraw();
        doSelectCarModelViewReDraw();
    }

    /**
     * Each value that equals 全部 or its own placeholder is stored as null, so a null field means no
     * filter for that dimension. For example, width "205", aspect ratio "全部" and the rim
     * placeholder store tireWidth "205" with the other two null. The buttons still show the raw
     * strings received.
     */
    @Override
    public void onTireSelectResult(String width, String aspectRatio, String rim) {
        if (StringUtils.nullStrToEmpty(width).equals("全部") || StringUtils.nullStrToEmpty(width).equals(Constant.TIRE_MODEL_STRINGS[0])) {
            getSellerShowSelectBean().tireWidth = null;
        } else {
            getSellerShowSelectBean().tireWidth = width;
        }
        if (StringUtils.nullStrToEmpty(aspectRatio).equals("全部") || StringUtils.nullStrToEmpty(aspectRatio).equals(Constant.TIRE_MODEL_STRINGS[1])) {
            getSellerShowSelectBean().tireAspectratio = null;
        } else {
            getSellerShowSelectBean().tireAspectratio = aspectRatio;
        }
        if (StringUtils.nullStrToEmpty(rim).equals("全部") || StringUtils.nullStrToEmpty(rim).equals(Constant.TIRE_MODEL_STRINGS[2])) {
            getSellerShowSelectBean().tireRim = null;
        } else {
            getSellerShowSelectBean().tireRim = rim;
        }
        tireWidthButton.setText(width);
        tireAspectratioButton.setText(aspectRatio);
        tireRimButton.setText(rim);
    }

    @Override
    protected void initView(View rootView) {
        // When the system creates the fragment, getInstance never ran, so the controller comes
        // from the hosting context; with neither, the view is left unset up.
        if (mController == null) {
            mController = (SellerShowListController) getContext();
        }
        if (mController == null) {
            return;
        }
        mContext = mController;

        // mController and mContext must be set before the super call so the parent setup can use
        // them.
        super.initView(rootView);

        LogUtils.e("initView");
        onlyShowMyselfButton = rootView.findViewById(R.id.onlyShowMyselfButton);
        onlyShowMyselfButton.setOnClickListener(v -> {
            // A null tag counts as off, so the first tap always turns the toggle on.
            if (onlyShowMyselfButton.getTag() == null || !((boolean) onlyShowMyselfButton.getTag())) {
                onlyShowMyselfButton.setTag(true);
                onlyShowMyselfButton.setCompoundDrawablesWithIntrinsicBounds(mController.getResources().getDrawable(R.drawable.ic_seller_show_list_drawerlayout_only_myself_logo), null,
                        mController.getResources().getDrawable(R.drawable.ic_seller_show_list_drawerlayout_only_myself_sel), null);
            } else {
                onlyShowMyselfButton.setTag(false);
                onlyShowMyselfButton.setCompoundDrawablesWithIntrinsicBounds(mController.getResources().getDrawable(R.drawable.ic_seller_show_list_drawerlayout_only_myself_logo), null,
                        mController.getResources().getDrawable(R.drawable.ic_seller_show_list_drawerlayout_only_myself_nor), null);
            }
        });
        // Starts the toggle in the state stored in the select bean; only the on state is applied
        // here, since the toggle otherwise keeps whatever tag it already has.
        if (getSellerShowSelectBean().showMyselfSellerShow) {
            onlyShowMyselfButton.setTag(true);
            onlyShowMyselfButton.setCompoundDrawablesWithIntrinsicBounds(mController.getResources().getDrawable(R.drawable.ic_seller_show_list_drawerlayout_only_myself_logo), null,
                    mController.getResources().getDrawable(R.drawable.ic_seller_show_list_drawerlayout_only_myself_sel), null);
        }

        showAreaStoreButton = rootView.findViewById(R.id.showAreaStoreButton);
        showAreaStoreButton.setOnClickListener(v -> {
            if (showAreaStoreButton.getTag() == null || !((boolean) showAreaStoreButton.getTag())) {
                showAreaStoreButton.setTag(true);
                showAreaStoreButton.setCompoundDrawablesWithIntrinsicBounds(mController.getResources().getDrawable(R.drawable.ic_seller_show_list_drawerlayout_only_area_store_logo), null,
                        mController.getResources().getDrawable(R.drawable.ic_seller_show_list_drawerlayout_only_myself_sel), null);
            } else {
                showAreaStoreButton.setTag(false);
                showAreaStoreButton.setCompoundDrawablesWithIntrinsicBounds(mController.getResources().getDrawable(R.drawable.ic_seller_show_list_drawerlayout_only_area_store_logo), null,
                        mController.getResources().getDrawable(R.drawable.ic_seller_show_list_drawerlayout_only_myself_nor), null);
            }
        });
        if (getSellerShowSelectBean().showAreaSellerShow) {
            showAreaStoreButton.setTag(true);
            showAreaStoreButton.setCompoundDrawablesWithIntrinsicBounds(mController.getResources().getDrawable(R.drawable.ic_seller_show_list_drawerlayout_only_area_store_logo), null,
                    mController.getResources().getDrawable(R.drawable.ic_seller_show_list_drawerlayout_only_myself_sel), null);
        }


        saveConfigButton = rootView.findViewById(R.id.saveConfigButton);
        saveConfigButton.setOnClickListener(v -> {
            if (saveConfigButton.getTag() == null || !((boolean) saveConfigButton.getTag())) {
                saveConfigButton.setTag(true);
                saveConfigButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        mController.getResources().getDrawable(R.drawable.ic_seller_show_list_drawerlayout_only_myself_sel), null);
            } else {
                saveConfigButton.setTag(false);
                saveConfigButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        mController.getResources().getDrawable(R.drawable.ic_seller_show_list_drawerlayout_only_myself_nor), null);
            }
        });
        // Unlike the other two toggles, both states are set explicitly, so the tag is never null
        // after initView.
        if (getSellerShowSelectBean().saveConfig) {
            saveConfigButton.setTag(true);
            saveConfigButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    mController.getResources().getDrawable(R.drawable.ic_seller_show_list_drawerlayout_only_myself_sel), null);
        } else {
            saveConfigButton.setTag(false);
            saveConfigButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    mController.getResources().getDrawable(R.drawable.ic_seller_show_list_drawerlayout_only_myself_nor), null);
        }


        // The views are looked up before each write call because the write methods return early
        // while their views are still null.
        selectTireInfoView = rootView.findViewById(R.id.selectTireInfoView);
        tireBrandListLinearLayout = rootView.findViewById(R.id.tireBrandListLinearLayout);
        tireWidthButton = rootView.findViewById(R.id.tireWidthButton);
        tireAspectratioButton = rootView.findViewById(R.id.tireAspectratioButton);
        tireRimButton = rootView.findViewById(R.id.tireRimButton);
        writeTireConsToPage();

        labelListLinearLayout = rootView.findViewById(R.id.labelListLinearLayout);
        writeLabelNameToPage();

        selectCarInfoView = rootView.findViewById(R.id.selectCarInfoView);
        carBrandListLinearLayout = rootView.findViewById(R.id.carBrandListLinearLayout);
        selectedCarModelRootView = rootView.findViewById(R.id.selectedCarModelRootView);
        selectedCarModelItemLinearLayout = rootView.findViewById(R.id.selectedCarModelItemLinearLayout);
        writeCarBranchListToPage();

        rootView.findViewById(R.id.resetButton).setOnClickListener(v -> {
            resetDataAndView();
        });
        rootView.findViewById(R.id.comfirmButton).setOnClickListener(v -> {
            comfirmSelectionAndShowResult();
        });

        showSelfLinearLayout = rootView.findViewById(R.id.showSelfLinearLayout);
        showAreaStoreLinearLayout = rootView.findViewById(R.id.showAreaStoreLinearLayout);
        saveConfigLayout = rootView.findViewById(R.id.saveConfigLayout);
        // Opening from a user's avatar hides the only-myself, area-store and save-config rows;
        // otherwise all three are shown.
        if (isShowMyselfSellerShowFromThumbClick) {
            // 从用户头像进入时隐藏只看自己、区域内商家和保存配置选项
            showSelfLinearLayout.setVisibility(View.GONE);
            showAreaStoreLinearLayout.setVisibility(View.GONE);
            saveConfigLayout.setVisibility(View.GONE);
        } else {
            showSelfLinearLayout.setVisibility(View.VISIBLE);
            showAreaStoreLinearLayout.setVisibility(View.VISIBLE);
            saveConfigLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 界面绘画
     */
    @Override
    public void doHotCarBrandViewReDraw() {
        // Guards against running before initView has found a controller, since the adapter is
        // built with it.
        if (mController == null) {
            return;
        }
        carBrandListLinearLayout.removeAllViews();
        // The adapter is created once and afterwards gets fresh data through setData, unlike the
        // selected-model adapter, which is rebuilt on every redraw.
        if (mSellerShowListSelectCarBrandAdapter == null) {
            mSellerShowListSelectCarBrandAdapter = new SellerShowListHotCarBrandAdapter(mController, getHotCarBrandBean(), this);
        } else {
            mSellerShowListSelectCarBrandAdapter.setData(getHotCarBrandBean());
        }
        List<View> views = new ArrayList<>();
        // Like the other redraws, this builds one new view per item with no recycling and adds
        // them all at once.
        for (int j = 0; j < mSellerShowListSelectCarBrandAdapter.getCount(); j++) {                                         // 没有数量控制
            View item1 = mSellerShowListSelectCarBrandAdapter.getView(j, null, carBrandListLinearLayout);
            views.add(item1);
        }
        carBrandListLinearLayout.addViews(views);
    }

    @Override
    public void doSelectCarModelViewReDraw() {
        if (mController == null) {
            return;
        }
        LogUtils.e("doSelectCarModelViewReDraw");
        selectedCarModelItemLinearLayout.removeAllViews();
        // A new adapter over the current brand-and-model selection is built on every call, so the
        // list always matches the select bean.
        final SellerShowListSelectedCarBrandAndModelAdapter adapter = new SellerShowListSelectedCarBrandAndModelAdapter(mController, getSellerShowListCarBrandAndModelSelectBean(), this);
        // With nothing selected, the whole block is hidden and the item container stays empty
        // after the removeAllViews above.
        if (adapter.getCount() == 0) {
            selectedCarModelRootView.setVisibility(View.GONE);
            return;
        } else {
            selectedCarModelRootView.setVisibility(View.VISIBLE);
        }
        LogUtils.e("doSelectCarModelViewReDraw.Count:" + adapter.getCount());
        // One view per selected entry is created up front; with three entries the array holds
        // positions 0 to 2, and all are handed to FunctionUtils.populateText to lay out inside the
        // container.
        View[] views = new View[adapter.getCount()];
        for (int i = 0; i < views.length; i++) {
            views[i] = adapter.getView(i, null, selectedCarModelItemLinearLayout);
        }
        FunctionUtils.populateText(mController, selectedCarModelItemLinearLayout, views);
    }

    /**
     * The controller base class inflates this layout, and initView then looks up all of the ids it
     * uses inside it.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_seller_show_list_select_drawerlayout_main;
    }
}
