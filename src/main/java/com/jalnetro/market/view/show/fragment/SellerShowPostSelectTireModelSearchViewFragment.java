/*
 * Shows a search screen with a hot keyword section and a recent search history section. The
 * history is kept in SPUtils as a JSON array of strings. The screen reads it back on start and
 * again after each keyword tap or history delete. Hot keywords arrive through
 * writeHotKeywordDataToPage. Every keyword button passes its text to the controller's quick search
 * and then re-reads the history.
 */
package com.jalnetro.market.view.show.fragment;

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
import com.jalnetro.market.view.show.controller.SellerShowPostSelectTireModelController;
import com.jalnetro.market.view.show.controller.SellerShowPostSelectTireModelSearchViewFragmentController;
import com.jalnetro.market.view.tire.purchase.bean.GsonTirePurchaseHotSearchKeywordBean;

public class SellerShowPostSelectTireModelSearchViewFragment
                                            extends SellerShowPostSelectTireModelSearchViewFragmentController {

    private LinearLayout hotKeywordLinearLayout;
    private LinearLayout hotKeywordListLinearLayout;

    private LinearLayout searchHistroyLinearLayout;
    private LinearLayout recentSearchHistroyListLinearLayout;

    private Button deleteButton;

    /**
     * The controller serves as both the controller and the context, and both must be set before
     * initView runs.
     */
    public static SellerShowPostSelectTireModelSearchViewFragment getInstance(
            SellerShowPostSelectTireModelController mController
    )
    {
        SellerShowPostSelectTireModelSearchViewFragment fragment = new SellerShowPostSelectTireModelSearchViewFragment();
        fragment.mController = mController;
        fragment.mContext = mController;
        return fragment;
    }

    @Override
    protected void initView(View view) {
       super.initView(view);
       hotKeywordLinearLayout = view.findViewById(R.id.hot_keyword_ll);
       searchHistroyLinearLayout = view.findViewById(R.id.search_histroy_ll);
       hotKeywordListLinearLayout = view.findViewById(R.id.hot_keyword_list_ll);
       recentSearchHistroyListLinearLayout = view.findViewById(
               R.id.recent_search_histroy_list_ll);
       deleteButton = view.findViewById(R.id.delete_btn);
       // Hot keywords are requested here and drawn later by writeHotKeywordDataToPage. The history
       // is drawn right away from stored data.
       getHotKeyword();
       refreshHistroyKeyWord();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_universal_product_list_search_view;
    }

    /**
     * The history section is hidden when the stored string is blank, is not a valid JSON string
     * array, or parses to null or an empty array. The old rows are always removed first, so an
     * emptied history leaves nothing behind.
     */
    public void refreshHistroyKeyWord(){
        recentSearchHistroyListLinearLayout.removeAllViews();

        String historyJson = (String) SPUtils.get(mController,
                SharePerferenceConstant.TIRE_PURCHASE_SEARCH_KEYWORD_HISTROY.toString(), "");
        if (StringUtils.isBlank(historyJson))
        {
            searchHistroyLinearLayout.setVisibility(View.GONE);
            return;
        }
        String[] nameArray;
        Gson gson = new Gson();
        try {
            nameArray = gson.fromJson(historyJson, String[].class);
        } catch (Exception e) {
            e.printStackTrace();
            searchHistroyLinearLayout.setVisibility(View.GONE);
            return;
        }
        if (nameArray == null){
            searchHistroyLinearLayout.setVisibility(View.GONE);
            return;
        }
        if (nameArray.length == 0){
            searchHistroyLinearLayout.setVisibility(View.GONE);
            return;
        }
        SearchHistoryAdapter historyAdapter = new SearchHistoryAdapter(nameArray);
        // Keyword rows are limited to the DensityUtils.getXPixels width minus 32dp. For example,
        // 1080 px at density 3 gives 1080 - 96 = 984.
        historyAdapter.setMaxWidth(DensityUtils.getXPixels(mController)
                - DensityUtils.dp2px(mController, 32));
        View[] textViews = new View[historyAdapter.getCount()];
        Button[] buttons = new Button[historyAdapter.getCount()];
        for (int index = 0; index < historyAdapter.getCount(); index++){
            // textViews[index] is still null at this point, so the adapter always builds a new
            // view.
            textViews[index] = historyAdapter.getView(index, textViews[index],
                    recentSearchHistroyListLinearLayout);
            buttons[index] = (Button) textViews[index]
                                        .findViewById(R.id.keyword_tv);
            final String item = historyAdapter.getItem(index);
            // Each button captures its own item string. Re-reading the history after the quick
            // search lets any stored change show at once.
            buttons[index].setOnClickListener(view -> {
                mController.setQuickSearch(item);
                refreshHistroyKeyWord();
            });
        }
        FunctionUtils.populateText(mController,
                recentSearchHistroyListLinearLayout, textViews);
        // Storing an empty string makes the next refresh take the blank branch and hide the
        // section. The listener is set again on every refresh that finds history.
        deleteButton.setOnClickListener(view -> {
            SPUtils.put(mController,
                    SharePerferenceConstant.TIRE_PURCHASE_SEARCH_KEYWORD_HISTROY.toString(), "");
            refreshHistroyKeyWord();
        });
        searchHistroyLinearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void writeHotKeywordDataToPage(GsonTirePurchaseHotSearchKeywordBean bean) {
        // Each call replaces all hot keyword rows rather than adding to them.
        hotKeywordListLinearLayout.removeAllViews();
        HotKeywordAdapter hotKeywordAdapter = new HotKeywordAdapter(bean.data);
        hotKeywordAdapter.setMaxWidth(DensityUtils.getXPixels(mController)
                - DensityUtils.dp2px(mController, 32));
        View[] textViews = new View[hotKeywordAdapter.getCount()];
        Button[] buttons = new Button[hotKeywordAdapter.getCount()];
        for (int index = 0; index < hotKeywordAdapter.getCount(); index++){
            textViews[index] = hotKeywordAdapter.getView(index, textViews[index],
                    hotKeywordListLinearLayout);
            buttons[index] = (Button) textViews[index]
                                        .findViewById(R.id.keyword_tv);
            final String item = hotKeywordAdapter.getItem(index);
            // A hot keyword tap runs the same quick search and history refresh as a history tap.
            buttons[index].setOnClickListener(view -> {
                mController.setQuickSearch(item);
                refreshHistroyKeyWord();
            });
        }
        FunctionUtils.populateText(mController, hotKeywordListLinearLayout, textViews);
        hotKeywordLinearLayout.setVisibility(View.VISIBLE);
    }
}
