/*
 * Builds a search page with two sections of keyword buttons. Hot keywords arrive as a bean, and
 * recent searches are read from shared preferences as a JSON string array. Both sections are built
 * the same way: an adapter inflates one view per keyword, each button's tap runs the controller's
 * quick search and redraws the history, and FunctionUtils.populateText lays the views out within
 * the screen width minus 32 dp. initView requests hot keywords and draws the history;
 * writeHotKeywordDataToPage fills the hot section when given data.
 */
package com.jalnetro.market.view.shop.goodslist.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.jalnetro.market.R;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.shop.goodslist.bean.GsonAutoSpaceShopGoodsListHotSearchKeywordBean;
import com.jalnetro.market.view.shop.goodslist.controller.AutoSpaceShopGoodsListController;
import com.jalnetro.market.view.shop.goodslist.controller.AutoSpaceShopGoodsListSearchViewFragmentController;

public class AutoSpaceShopGoodsListSearchViewFragment extends
        AutoSpaceShopGoodsListSearchViewFragmentController {
    private LinearLayout hotKeywordLinearLayout;
    private LinearLayout searchHistroyLinearLayout;
    private LinearLayout hotKeywordListLinearLayout;
    private LinearLayout recentSearchHistroyListLinearLayout;
    private Button deleteButton;

    /**
     * The controller doubles as the context, so it is assigned to both inherited fields.
     */
    public static AutoSpaceShopGoodsListSearchViewFragment getInstance(
            AutoSpaceShopGoodsListController controller) {
        AutoSpaceShopGoodsListSearchViewFragment instacne = new AutoSpaceShopGoodsListSearchViewFragment();
        instacne.mController = controller;
        instacne.mContext = controller;
        return instacne;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_universal_product_list_search_view;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        hotKeywordLinearLayout = (LinearLayout) view
                .findViewById(R.id.hot_keyword_ll);
        searchHistroyLinearLayout = (LinearLayout) view
                .findViewById(R.id.search_histroy_ll);
        hotKeywordListLinearLayout = (LinearLayout) view
                .findViewById(R.id.hot_keyword_list_ll);
        recentSearchHistroyListLinearLayout = (LinearLayout) view
                .findViewById(R.id.recent_search_histroy_list_ll);
        deleteButton = (Button) view.findViewById(R.id.delete_btn);
        getHotKeyword();
        refreshHistroyKeyWord();
    }

    /**
     * Old history views are removed first so repeated calls do not stack duplicates. The section
     * is hidden when the stored JSON is blank, fails to parse, yields null, or is an empty array.
     */
    public void refreshHistroyKeyWord() {
        recentSearchHistroyListLinearLayout.removeAllViews();
        String json = (String) SPUtils.get(mController,
                SharePerferenceConstant.AUTOSPACE_SHOP_SEARCH_KEYWORD_HISTROY
                        .toString(), "");
        if (StringUtils.isBlank(json)) {
            searchHistroyLinearLayout.setVisibility(View.GONE);
            return;
        }
        Gson gosn = new Gson();
        String[] tempTitles = null;
        try {
            tempTitles = gosn.fromJson(json, String[].class);
        } catch (Exception e) {
            e.printStackTrace();
            searchHistroyLinearLayout.setVisibility(View.GONE);
            return;
        }
        if (tempTitles == null) {
            searchHistroyLinearLayout.setVisibility(View.GONE);
            return;
        }
        if (tempTitles.length == 0) {
            searchHistroyLinearLayout.setVisibility(View.GONE);
            return;
        }
        // Despite its name, this adapter holds the history titles.
        SearchHistoryAdapter hotKeywordAdapter = new SearchHistoryAdapter(tempTitles);
        int activityWidth = DensityUtils.getXPixels(mController);
        // The width limit is the screen width minus 32 dp; on a 1080 px screen at density 3 that
        // is 1080 − 96 = 984 px.
        hotKeywordAdapter.setMaxWidth(activityWidth - DensityUtils.dp2px(mController, 32.0F));
        View[] conditionItemViews = new View[hotKeywordAdapter.getCount()];
        final Button[] conditionTextView = new Button[hotKeywordAdapter.getCount()];
        // Each array slot starts as null, so getView receives no view to reuse and inflates a
        // fresh one for every keyword.
        for (int i = 0; i < hotKeywordAdapter.getCount(); i++) {
            conditionItemViews[i] = hotKeywordAdapter.getView(i,
                    conditionItemViews[i], recentSearchHistroyListLinearLayout);
            conditionTextView[i] = (Button) conditionItemViews[i]
                    .findViewById(R.id.keyword_tv);
            // The title is copied into a final local so each button's lambda searches its own
            // keyword.
            final String ss = hotKeywordAdapter.getItem(i);
            conditionTextView[i].setOnClickListener(v -> {
                mController.setQuickSearch(ss);
                refreshHistroyKeyWord();
            });
        }
        FunctionUtils.populateText(mController,
                recentSearchHistroyListLinearLayout, conditionItemViews);

        // Clearing stores an empty string, so the following refresh takes the blank branch and
        // hides the section. The listener is set again on each refresh.
        deleteButton.setOnClickListener(v -> {
            SPUtils.put(mController,
                    SharePerferenceConstant.AUTOSPACE_SHOP_SEARCH_KEYWORD_HISTROY
                            .toString(), "");
            refreshHistroyKeyWord();

        });
        searchHistroyLinearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void writeHotKeywordDataToPage(
            GsonAutoSpaceShopGoodsListHotSearchKeywordBean gsonHotKeywordBean) {
        // Clears earlier hot keyword views, then builds them the same way as the history section.
        // The history is redrawn after each tap so it shows whatever is stored at that moment.
        hotKeywordListLinearLayout.removeAllViews();
        HotKeywordAdapter hotKeywordAdapter = new HotKeywordAdapter(
                gsonHotKeywordBean.data);
        int activityWidth = DensityUtils.getXPixels(mController);
        hotKeywordAdapter.setMaxWidth(activityWidth - DensityUtils.dp2px(mController, 32.0F));
        View[] conditionItemViews = new View[hotKeywordAdapter.getCount()];
        final Button[] conditionTextView = new Button[hotKeywordAdapter
                .getCount()];
        for (int i = 0; i < hotKeywordAdapter.getCount(); i++) {
            conditionItemViews[i] = hotKeywordAdapter.getView(i,
                    conditionItemViews[i], hotKeywordListLinearLayout);
            conditionTextView[i] = (Button) conditionItemViews[i]
                    .findViewById(R.id.keyword_tv);
            final String ss = hotKeywordAdapter.getItem(i);
            conditionTextView[i].setOnClickListener(v -> {
                mController.setQuickSearch(ss);
                refreshHistroyKeyWord();
            });
        }
        FunctionUtils.populateText(mController, hotKeywordListLinearLayout,
                conditionItemViews);
        hotKeywordLinearLayout.setVisibility(View.VISIBLE);
    }
}
