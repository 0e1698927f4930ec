/*
 * Shows a search screen with two keyword sections: hot keywords handed to
 * writeHotKeywordDataToPage as a bean, and recent searches read from a JSON string array kept in
 * shared preferences. initView binds the layouts, calls getHotKeyword, and then builds the history
 * section. Both sections are filled the same way. An adapter makes one view per keyword, each
 * keyword button passes its text to the controller's setQuickSearch and then rebuilds the history,
 * and FunctionUtils.populateText lays the views into the container. mController is passed to
 * SPUtils and DensityUtils, so it must be set through getInstance before the view is created.
 */
package com.jalnetro.market.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTirePurchaseHotSearchKeywordBean;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.InitMyInventorySelectTireController;
import com.jalnetro.market.controller.InitMyInventorySelectTireSearchViewFragmentController;

public class InitMyInventorySelectTireSearchViewFragment extends InitMyInventorySelectTireSearchViewFragmentController {

    private LinearLayout hotKeywordLinearLayout;
    private LinearLayout searchHistroyLinearLayout;
    private LinearLayout hotKeywordListLinearLayout;
    private LinearLayout recentSearchHistroyListLinearLayout;
    private Button deleteButton;

    /**
     * Wires the controller straight into the field with nothing put in arguments, so mController
     * is only set when the fragment is built through this method.
     */
    public static InitMyInventorySelectTireSearchViewFragment getInstance(InitMyInventorySelectTireController mController) {
        InitMyInventorySelectTireSearchViewFragment mTirePurchaseSearchViewFragment = new InitMyInventorySelectTireSearchViewFragment();
        mTirePurchaseSearchViewFragment.mController = mController;
        return mTirePurchaseSearchViewFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater
                .inflate(R.layout.fragment_universal_product_list_search_view, container,
                        false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initView(view);
    }

    private void initView(View rootView) {
        hotKeywordLinearLayout = (LinearLayout) rootView
                .findViewById(R.id.hot_keyword_ll);
        searchHistroyLinearLayout = (LinearLayout) rootView
                .findViewById(R.id.search_histroy_ll);
        hotKeywordListLinearLayout = (LinearLayout) rootView
                .findViewById(R.id.hot_keyword_list_ll);
        recentSearchHistroyListLinearLayout = (LinearLayout) rootView
                .findViewById(R.id.recent_search_histroy_list_ll);
        deleteButton = (Button) rootView.findViewById(R.id.delete_btn);
        // The layouts and the delete button must be looked up before refreshHistroyKeyWord runs,
        // since it uses them without null checks.
        getHotKeyword();
        refreshHistroyKeyWord();
    }

    // 最近搜索记录
    public void refreshHistroyKeyWord() {
        // Clearing first means each rebuild, including those after a click or a delete, replaces
        // the old rows instead of appending to them.
        recentSearchHistroyListLinearLayout.removeAllViews();
        String keywordJson = (String) SPUtils
                .get(mController,
                        SharePerferenceConstant.TIRE_PURCHASE_SEARCH_KEYWORD_HISTROY
                                .toString(), "");
        // Blank, unparseable, null or empty history each hide the whole section and return, so
        // only a non-empty array reaches the adapter.
        if (StringUtils.isBlank(keywordJson)) {
            searchHistroyLinearLayout.setVisibility(View.GONE);
            return;
        }
        Gson gson = new Gson();
        String[] keywords = null;
        try {
            keywords = gson.fromJson(keywordJson, String[].class);
        } catch (Exception e) {
            e.printStackTrace();
            searchHistroyLinearLayout.setVisibility(View.GONE);
            return;
        }
        if (keywords == null) {
            searchHistroyLinearLayout.setVisibility(View.GONE);
            return;
        }
        if (keywords.length == 0) {
            searchHistroyLinearLayout.setVisibility(View.GONE);
            return;
        }
        final SearchHistoryAdapter adapter = new SearchHistoryAdapter(
                keywords);
        // Rows are capped at the screen width less 32dp; for example, a 1080px-wide screen at
        // density 3 gives 1080 - 96 = 984px.
        adapter.setMaxWidth(DensityUtils.getXPixels(mController) - DensityUtils
                .dp2px(mController, 32));
        View[] parentViews = new View[adapter.getCount()];
        Button[] buttons = new Button[adapter.getCount()];
        for (int i = 0; i < adapter.getCount(); i++) {
            // The array slot is still null here, so the adapter builds a fresh view each time.
            parentViews[i] = adapter
                    .getView(i, parentViews[i], recentSearchHistroyListLinearLayout);
            buttons[i] = (Button) parentViews[i].findViewById(R.id.keyword_tv);
            String str = adapter.getItem(i);
            // str is a per-iteration local, so each listener keeps its own keyword; once the
            // controller takes it, the history is rebuilt from the preference.
            buttons[i].setOnClickListener(view -> {
                mController.setQuickSearch(str);
                refreshHistroyKeyWord();
            });
        }
        FunctionUtils.populateText(mController, recentSearchHistroyListLinearLayout,
                parentViews);
        // Clearing stores an empty string, which the blank check above turns into a hidden section
        // on the rebuild.
        deleteButton.setOnClickListener(view -> {
            SPUtils.put(mController,
                    SharePerferenceConstant.TIRE_PURCHASE_SEARCH_KEYWORD_HISTROY
                            .toString(), "");
            refreshHistroyKeyWord();
        });
        searchHistroyLinearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void writeHotKeywordDataToPage(GsonTirePurchaseHotSearchKeywordBean json) {
        // Builds rows the same way as the history list, but the keywords come from json.data and
        // the section is made visible with no emptiness check.
        hotKeywordListLinearLayout.removeAllViews();
        HotKeywordAdapter adapter = new HotKeywordAdapter(
                json.data);
        adapter.setMaxWidth(DensityUtils.getXPixels(mController) - DensityUtils.dp2px(mController, 32));
        View[] parentViews = new View[adapter.getCount()];
        Button[] buttons = new Button[adapter.getCount()];
        for (int i = 0; i < adapter.getCount(); i++) {
            parentViews[i] = adapter
                    .getView(i, parentViews[i], hotKeywordListLinearLayout);
            buttons[i] = (Button) parentViews[i].findViewById(R.id.keyword_tv);
            String str = adapter.getItem(i);
            // A hot keyword click also rebuilds the history list, so a search started here can
            // show up among recent searches.
            buttons[i].setOnClickListener(view -> {
                mController.setQuickSearch(str);
                refreshHistroyKeyWord();
            });
        }
        FunctionUtils.populateText(mController, hotKeywordListLinearLayout, parentViews);
        hotKeywordLinearLayout.setVisibility(View.VISIBLE);
    }
}
