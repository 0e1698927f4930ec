/*
 * Builds the tire-purchase search panel, which has a row of hot keywords and a row of recent
 * searches. The recent searches are read from shared preferences as a JSON string array. initView
 * looks up the containers, requests hot keywords through the inherited getHotKeyword, and then
 * draws the history. The hot keywords arrive later through writeHotKeywordDataToPage. Every
 * keyword button, hot or recent, passes its text to the controller's setQuickSearch and then
 * redraws the history. The delete button empties the stored history and redraws, which hides the
 * history section.
 */
package com.jalnetro.market.view.fragment;

import android.view.View;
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
import com.jalnetro.market.controller.TirePurchaseController;
import com.jalnetro.market.controller.TirePurchaseSearchViewFragmentController;

public class TirePurchaseSearchViewFragment extends TirePurchaseSearchViewFragmentController {
    private LinearLayout hotKeywordLinearLayout, searchHistroyLinearLayout, hotKeywordListLinearLayout,
    recentSearchHistroyListLinearLayout;
    private Button deleteButton;

    /**
     * 获取当前类的一个实例
     *
     * @return 当前类的一个实例
     */
    public static TirePurchaseSearchViewFragment getInstance(TirePurchaseController mController) {
        TirePurchaseSearchViewFragment mTirePurchaseSearchViewFragment = new TirePurchaseSearchViewFragment();
        // The controller doubles as the context, and both must be set before initView runs,
        // because refreshHistroyKeyWord reads preferences through mController.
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

        //获取热搜词
        getHotKeyword();

        //显示最近搜索记录
        refreshHistroyKeyWord();
    }

    /**
     * Rebuilds the history rows from scratch on each call. Views are removed first, so repeated
     * calls never stack duplicate rows. The section is hidden when the stored value is blank,
     * cannot be parsed, parses to null, or is an empty array.
     */
    public void refreshHistroyKeyWord() {
        recentSearchHistroyListLinearLayout.removeAllViews();
        String keywordJson = (String) SPUtils.get(mController, SharePerferenceConstant
                .TIRE_PURCHASE_SEARCH_KEYWORD_HISTROY.toString(), "");

        // A missing key falls back to the empty default, and the delete button also stores an
        // empty value, so both cases end here with the section hidden.
        if (StringUtils.isBlank(keywordJson)) {
            searchHistroyLinearLayout.setVisibility(View.GONE);
            return;
        }

        String[] s;

        Gson gson = new Gson();
        try {
            // Expects a JSON array of strings; for example, a two-element array yields two rows.
            // Malformed text throws, and the catch below hides the section instead of crashing.
            s = gson.fromJson(keywordJson, String[].class);
        } catch (Exception e) {
            e.printStackTrace();
            searchHistroyLinearLayout.setVisibility(View.GONE);
            return;
        }

        // Gson returns null for a literal JSON null, which passes the blank check above.
        if (s == null) {
            searchHistroyLinearLayout.setVisibility(View.GONE);
            return;
        }

        if (s.length == 0) {
            searchHistroyLinearLayout.setVisibility(View.GONE);
            return;
        }

        SearchHistoryAdapter adapter = new SearchHistoryAdapter(s);

        // Each row is limited to the screen width minus 32dp in pixels. For example, a 1080px-wide
        // screen at density 3 gives 1080 - 96 = 984px.
        adapter.setMaxWidth(DensityUtils.getXPixels(mController)
                - DensityUtils.dp2px(mController, 32));
        View[] parentViews = new View[adapter.getCount()];
        Button[] buttons = new Button[adapter.getCount()];
        for (int i = 0; i < adapter.getCount(); i++) {
            // parentViews[i] is still null at this point, so the adapter receives no view to reuse
            // and builds a new one.
            parentViews[i] = adapter.getView(i, parentViews[i], recentSearchHistroyListLinearLayout);
            buttons[i] = (Button) parentViews[i].findViewById(R.id.keyword_tv);
            // A per-iteration final copy, so each listener captures its own keyword rather than
            // the loop index.
            final String str = adapter.getItem(i);
            buttons[i].setOnClickListener(v -> {
                mController.setQuickSearch(str);
                // Redraws the history so it shows whatever setQuickSearch left in preferences.
                refreshHistroyKeyWord();
            });
        }
        FunctionUtils.populateText(mController, recentSearchHistroyListLinearLayout, parentViews);

        // The listener is replaced on every refresh that reaches this point; only the latest one
        // is active.
        deleteButton.setOnClickListener(v -> {
            SPUtils.put(mController, SharePerferenceConstant
                    .TIRE_PURCHASE_SEARCH_KEYWORD_HISTROY.toString(), "");
            refreshHistroyKeyWord();
        });

        // The section becomes visible only after all rows have been added.
        searchHistroyLinearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the hot-keyword row from the server result's data list, using the same row-building
     * steps as the history. A click on a hot keyword also refreshes the history.
     */
    @Override
    public void writeHotKeywordDataToPage(GsonTirePurchaseHotSearchKeywordBean json) {
        hotKeywordListLinearLayout.removeAllViews();

        // The container was cleared above, so a repeated delivery replaces the earlier keywords
        // instead of appending to them.
        HotKeywordAdapter adapter = new HotKeywordAdapter(json.data);

        adapter.setMaxWidth(DensityUtils.getXPixels(mController)
                - DensityUtils.dp2px(mController, 32));
        View[] parentViews = new View[adapter.getCount()];
        Button[] buttons = new Button[adapter.getCount()];
        for (int i = 0; i < adapter.getCount(); i++) {
            parentViews[i] = adapter.getView(i, parentViews[i], hotKeywordListLinearLayout);
            buttons[i] = (Button) parentViews[i].findViewById(R.id.keyword_tv);
            final String str = adapter.getItem(i);
            buttons[i].setOnClickListener(v -> {
                mController.setQuickSearch(str);
                refreshHistroyKeyWord();
            });
        }

        FunctionUtils.populateText(mController, hotKeywordListLinearLayout, parentViews);
        hotKeywordLinearLayout.setVisibility(View.VISIBLE);
    }
}
