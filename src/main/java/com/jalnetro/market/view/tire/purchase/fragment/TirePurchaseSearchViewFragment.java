/*
 * Shows two keyword panels for a tire search page: hot keywords, which arrive through
 * writeHotKeywordDataToPage, and recent searches, read as a JSON string array from shared
 * preferences. initView binds the views, asks the controller for hot keywords and draws the
 * history straight away. Both panels turn each keyword into a button laid out by
 * FunctionUtils.populateText. A tap hands the word to the callback's setQuickSearch and then
 * redraws the history. Instances come from getInstance, which sets the activity and callback that
 * initView and the click handlers use.
 */
package com.jalnetro.market.view.tire.purchase.fragment;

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
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.tire.purchase.bean.GsonTirePurchaseHotSearchKeywordBean;
import com.jalnetro.market.view.tire.purchase.callback.TirePurchaseSearchFragmentCallback;
import com.jalnetro.market.view.tire.purchase.controller.TirePurchaseSearchViewFragmentController;

public class TirePurchaseSearchViewFragment extends TirePurchaseSearchViewFragmentController {
    private LinearLayout hotKeywordLinearLayout;//热词
    private LinearLayout searchHistroyLinearLayout;//最近搜索
    /**
     * Inner containers that receive the keyword buttons; the outer sections above are the ones
     * shown or hidden.
     */
    private LinearLayout hotKeywordListLinearLayout;
    private LinearLayout recentSearchHistroyListLinearLayout;
    private Button deleteButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_universal_product_list_search_view;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        hotKeywordLinearLayout = view.findViewById(R.id.hot_keyword_ll);
        searchHistroyLinearLayout = view.findViewById(R.id.search_histroy_ll);
        hotKeywordListLinearLayout = view.findViewById(R.id.hot_keyword_list_ll);
        recentSearchHistroyListLinearLayout = view.findViewById(R.id.recent_search_histroy_list_ll);
        deleteButton = view.findViewById(R.id.delete_btn);


        // Runs only after every view is bound, because refreshHistroyKeyWord writes to the history
        // layouts and the delete button directly.
        getHotKeyword();
        refreshHistroyKeyWord();
    }

    public static TirePurchaseSearchViewFragment getInstance(BaseActivity mController, TirePurchaseSearchFragmentCallback mTirePurchaseSearchFragmentCallback) {

        TirePurchaseSearchViewFragment fragment = new TirePurchaseSearchViewFragment();
        fragment.mController = mController;
        fragment.mContext = mController;
        fragment.mTirePurchaseSearchFragmentCallback = mTirePurchaseSearchFragmentCallback;
        return fragment;
    }


    public void refreshHistroyKeyWord() {
        // Cleared first so each refresh rebuilds the list instead of appending to it; every early
        // return below leaves it empty with the section hidden.
        recentSearchHistroyListLinearLayout.removeAllViews();
        String histroyData = (String) SPUtils.get(mController, SharePerferenceConstant.TIRE_PURCHASE_SEARCH_KEYWORD_HISTROY.toString(), "");
        // An empty stored value, including the one the delete button writes, means there is no
        // history to show.
        if (StringUtils.isBlank(histroyData)) {
            searchHistroyLinearLayout.setVisibility(View.GONE);
            return;
        }
        String[] strings;
        Gson gson = new Gson();
        // Stored text that is not a JSON string array hides the section instead of crashing the
        // page.
        try {
            strings = gson.fromJson(histroyData, String[].class);
        } catch (Exception e) {
            e.printStackTrace();
            searchHistroyLinearLayout.setVisibility(View.GONE);
            return;
        }
        if (strings == null) {
            searchHistroyLinearLayout.setVisibility(View.GONE);
            return;
        }
        if (strings.length == 0) {
            searchHistroyLinearLayout.setVisibility(View.GONE);
            return;
        }

        SearchHistoryAdapter mAdapter = new SearchHistoryAdapter(strings);
        // Row width limit is the screen width minus 32dp. For example, on a 1080px screen where
        // 32dp converts to 96px, the limit is 984px.
        mAdapter.setMaxWidth(DensityUtils.getXPixels(mController) - DensityUtils.dp2px(mController, 32));
        View[] mViews = new View[mAdapter.getCount()];
        Button[] mButtons = new Button[mAdapter.getCount()];
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // mViews[i] is always null here because the array is new, so the adapter builds a
            // fresh view for each item.
            mViews[i] = mAdapter.getView(i, mViews[i], recentSearchHistroyListLinearLayout);
            mButtons[i] = mViews[i].findViewById(R.id.keyword_tv);

            // Copied into a final local for each item so each listener sends its own word, not the
            // last one.
            final String mString = mAdapter.getItem(i);
            mButtons[i].setOnClickListener(view -> {
                if (mTirePurchaseSearchFragmentCallback == null) {
                    return;
                }
                mTirePurchaseSearchFragmentCallback.setQuickSearch(mString);
                // Redraws after the callback runs, so the panel shows whatever the stored history
                // holds afterwards.
                refreshHistroyKeyWord();
            });
        }

        FunctionUtils.populateText(mController, recentSearchHistroyListLinearLayout, mViews);

        // The listener is attached only when history exists. Writing an empty string makes the
        // following refresh take the blank branch and hide the section.
        deleteButton.setOnClickListener(view -> {
            SPUtils.put(mController, SharePerferenceConstant.TIRE_PURCHASE_SEARCH_KEYWORD_HISTROY.toString(), "");
            refreshHistroyKeyWord();
        });
        searchHistroyLinearLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void writeHotKeywordDataToPage(GsonTirePurchaseHotSearchKeywordBean datas) {
        hotKeywordListLinearLayout.removeAllViews();

        // datas.data goes straight to the adapter, and the section below is made visible whatever
        // the item count.
        HotKeywordAdapter mAdapter = new HotKeywordAdapter(datas.data);
        mAdapter.setMaxWidth(DensityUtils.getXPixels(mController) - DensityUtils.dp2px(mController, 32));
        View[] mViews = new View[mAdapter.getCount()];
        Button[] mButtons = new Button[mAdapter.getCount()];
        for (int i = 0; i < mAdapter.getCount(); i++) {
            mViews[i] = mAdapter.getView(i, mViews[i], hotKeywordListLinearLayout);
            mButtons[i] = mViews[i].findViewById(R.id.keyword_tv);

            final String mString = mAdapter.getItem(i);
            mButtons[i].setOnClickListener(view -> {
                if (mTirePurchaseSearchFragmentCallback == null) {
                    return;
                }

                mTirePurchaseSearchFragmentCallback.setQuickSearch(mString);
                // A hot keyword tap refreshes the history panel, not the hot keyword panel.
                refreshHistroyKeyWord();
            });
        }

        FunctionUtils.populateText(mController, hotKeywordListLinearLayout, mViews);
        hotKeywordLinearLayout.setVisibility(View.VISIBLE);
    }

}
