/*
 * Builds the search panel for the auto-space shop goods list, made of two rows of keyword buttons.
 * One row comes from hot keywords passed to writeHotKeywordDataToPage; the other comes from a JSON
 * string array of past searches stored in shared preferences. initView binds the layouts, then
 * requests hot keywords and builds the history row. Tapping any keyword hands it to the list
 * controller's setQuickSearch and then rebuilds the history row, while the delete button blanks
 * the stored history. Each section stays hidden until it has something to show.
 */
package com.jalnetro.market.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopGoodsListHotSearchKeywordBean;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.AutoSpaceShopGoodsListController;
import com.jalnetro.market.controller.AutoSpaceShopGoodsListSearchViewFragmentController;

public class AutoSpaceShopGoodsListSearchViewFragment extends AutoSpaceShopGoodsListSearchViewFragmentController {
    private LinearLayout hotKeywordLinearLayout;
    private LinearLayout hotKeywordListLinearLayout;
    private LinearLayout searchHistroyLinearLayout;
    private LinearLayout recentSearchHistroyListLinearLayout;
    private Button deleteButton;

    /**
     * The same controller object becomes both mController and mContext, so preferences, pixel
     * sizing and quick searches all go through it.
     */
    public static AutoSpaceShopGoodsListSearchViewFragment getInstance(AutoSpaceShopGoodsListController mController) {
        AutoSpaceShopGoodsListSearchViewFragment mTirePurchaseSearchViewFragment = new AutoSpaceShopGoodsListSearchViewFragment();
        mTirePurchaseSearchViewFragment.mController = mController;
        mTirePurchaseSearchViewFragment.mContext = mController;
        return mTirePurchaseSearchViewFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_universal_product_list_search_view;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        hotKeywordLinearLayout = (LinearLayout) rootView.findViewById(R.id.hot_keyword_ll);
        searchHistroyLinearLayout = (LinearLayout) rootView.findViewById(R.id.search_histroy_ll);
        hotKeywordListLinearLayout = (LinearLayout) rootView.findViewById(R.id.hot_keyword_list_ll);
        recentSearchHistroyListLinearLayout = (LinearLayout) rootView.findViewById(R.id.recent_search_histroy_list_ll);
        deleteButton = (Button) rootView.findViewById(R.id.delete_btn);
        // The layout fields above must be bound first, since both calls fill those layouts.
        getHotKeyword();
        refreshHistroyKeyWord();
    }


    /**
     * Clears and rebuilds the history row on every call; blank text, unparsable JSON, a null
     * result or an empty array all hide the whole history section instead.
     */
    public void refreshHistroyKeyWord() {
        recentSearchHistroyListLinearLayout.removeAllViews();
        String keywordJson = (String) SPUtils.get(mController, SharePerferenceConstant.AUTOSPACE_SHOP_SEARCH_KEYWORD_HISTROY.toString(), "");
        if (StringUtils.isBlank(keywordJson)) {
            searchHistroyLinearLayout.setVisibility(View.GONE);
        } else {
            Gson gson = new Gson();
            SearchHistoryAdapter adapter;
            String[] keywords;
            try {
                // Malformed stored JSON is caught here and hides the section rather than crashing
                // the page.
                keywords = gson.fromJson(keywordJson, String[].class);
            } catch (Exception e) {
                e.printStackTrace();
                searchHistroyLinearLayout.setVisibility(View.GONE);
                return;
            }
            if (keywords == null) {
                searchHistroyLinearLayout.setVisibility(View.GONE);
            } else if (keywords.length == 0) {
                searchHistroyLinearLayout.setVisibility(View.GONE);
            } else {
                adapter = new SearchHistoryAdapter(keywords);
                // Caps each button at screen width minus 32dp, e.g. a 1080px screen at density 3
                // allows 1080 - 96 = 984px.
                adapter.setMaxWidth(DensityUtils.getXPixels(mController) - DensityUtils.dp2px(mController, 32.0F));
                View[] parentViews = new View[adapter.getCount()];
                Button[] buttons = new Button[adapter.getCount()];
                for (int i = 0; i < adapter.getCount(); i++) {
                    // parentViews[i] is still null here, so the adapter is never given a view to
                    // reuse.
                    parentViews[i] = adapter.getView(i, parentViews[i], recentSearchHistroyListLinearLayout);
                    buttons[i] = (Button) parentViews[i].findViewById(R.id.keyword_tv);
                    final String str = adapter.getItem(i);
                    // str is a fresh final copy each pass, so each listener searches its own
                    // keyword; the row is then rebuilt from preferences after the search.
                    buttons[i].setOnClickListener((v) -> {
                        mController.setQuickSearch(str);
                        refreshHistroyKeyWord();
                    });
                }
                FunctionUtils.populateText(mController, recentSearchHistroyListLinearLayout, parentViews);
                // The delete listener is only attached when history exists; storing an empty
                // string makes the next refresh take the blank branch and hide the section.
                deleteButton.setOnClickListener((view) -> {
                    SPUtils.put(mController, SharePerferenceConstant.AUTOSPACE_SHOP_SEARCH_KEYWORD_HISTROY.toString(), "");
                    refreshHistroyKeyWord();
                });
                searchHistroyLinearLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void writeHotKeywordDataToPage(GsonAutoSpaceShopGoodsListHotSearchKeywordBean json) {
        hotKeywordListLinearLayout.removeAllViews();
        // Uses the same width cap and click handling as the history row, but a click rebuilds only
        // the history row, not this one.
        HotKeywordAdapter adapter = new HotKeywordAdapter(json.data);
        adapter.setMaxWidth(DensityUtils.getXPixels(mController) - DensityUtils.dp2px(mController, 32.0F));
        View[] parentViews = new View[adapter.getCount()];
        Button[] buttons = new Button[adapter.getCount()];
        for (int i = 0; i < adapter.getCount(); i++) {
            parentViews[i] = adapter.getView(i, parentViews[i], hotKeywordListLinearLayout);
            buttons[i] = (Button) parentViews[i].findViewById(R.id.keyword_tv);
            final String str = adapter.getItem(i);
            buttons[i].setOnClickListener((v) -> {
                mController.setQuickSearch(str);
                refreshHistroyKeyWord();
            });
        }
        FunctionUtils.populateText(mController, hotKeywordListLinearLayout, parentViews);
        // The hot keyword section is shown whenever data arrives, even if it yields no buttons.
        hotKeywordLinearLayout.setVisibility(View.VISIBLE);
    }
}
