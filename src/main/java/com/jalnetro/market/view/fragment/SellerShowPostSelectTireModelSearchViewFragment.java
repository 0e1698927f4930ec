/*
 * Shows the search panel for picking a tire model, with two rows of keyword buttons: hot keywords
 * handed in through writeHotKeywordDataToPage, and recent searches read from shared preferences as
 * a JSON string array. Both rows are built the same way. A button is inflated per keyword through
 * an adapter, then FunctionUtils.populateText lays the buttons out inside a container. Tapping any
 * keyword passes it to the owning controller's setQuickSearch and then rebuilds the history row,
 * so a search made from either row is reflected there straight away.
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
import com.jalnetro.market.controller.SellerShowPostSelectTireModelController;
import com.jalnetro.market.controller.SellerShowPostSelectTireModelSearchViewFragmentController;

public class SellerShowPostSelectTireModelSearchViewFragment extends SellerShowPostSelectTireModelSearchViewFragmentController {

	/**
	 * Outer layouts are the whole sections, shown or hidden as a unit; the list layouts are the
	 * containers that get emptied and refilled with keyword buttons.
	 */
	private LinearLayout hotKeywordLinearLayout, searchHistroyLinearLayout;
	private LinearLayout hotKeywordListLinearLayout, recentSearchHistroyListLinearLayout;
	private Button deleteButton;
	
	/**
	 * Use this factory rather than the constructor, because it sets both mController and mContext
	 * to the same controller, and every later call reaches the activity through them.
	 */
	public static SellerShowPostSelectTireModelSearchViewFragment getInstance(SellerShowPostSelectTireModelController mController) {
		SellerShowPostSelectTireModelSearchViewFragment mTirePurchaseSearchViewFragment = new SellerShowPostSelectTireModelSearchViewFragment();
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
		
		// The view lookups above must run first, since both calls write into the layouts just
		// found.
		getHotKeyword();
		refreshHistroyKeyWord();
	}

	/**
	 * Safe to call repeatedly; the section is hidden when the stored value is blank, fails to
	 * parse, parses to null or holds zero entries, and shown only when at least one keyword is
	 * present.
	 */
	public void refreshHistroyKeyWord() {
		// Cleared first so a rebuild replaces the old buttons instead of appending a second copy.
		recentSearchHistroyListLinearLayout.removeAllViews();
		String keywordJson = (String) SPUtils.get(mController, SharePerferenceConstant.TIRE_PURCHASE_SEARCH_KEYWORD_HISTROY.toString(), "");
		if(StringUtils.isBlank(keywordJson)) {
			searchHistroyLinearLayout.setVisibility(View.GONE);
		} else {
			Gson gson = new Gson();
			String keywords[] = null;
			try {
				// Gson throws on malformed JSON, and the catch treats that the same as having no
				// history.
				keywords = gson.fromJson(keywordJson, String[].class);
			} catch (Exception e) {
				e.printStackTrace();
				searchHistroyLinearLayout.setVisibility(View.GONE);
				return;
			}
			if(keywords == null) {
				searchHistroyLinearLayout.setVisibility(View.GONE);
			} else {
				if(keywords.length == 0) {
					searchHistroyLinearLayout.setVisibility(View.GONE);
				} else {
					SearchHistoryAdapter adapter = new SearchHistoryAdapter(keywords);
					// Each button is capped at the screen width less 32dp; if dp2px gives 96 for
					// 32dp on a 1080-pixel-wide screen, the cap is 984 pixels.
					adapter.setMaxWidth(DensityUtils.getXPixels(mController) - DensityUtils.dp2px(mController, 32));
					View[] parentViews = new View[adapter.getCount()];
					Button[] buttons = new Button[adapter.getCount()];
					for(int i = 0; i < adapter.getCount(); i++) {
						// The slot is still null here, so the adapter never recycles a view and
						// inflates a fresh one each time.
						parentViews[i] = adapter.getView(i, parentViews[i], recentSearchHistroyListLinearLayout);
						buttons[i] = (Button) parentViews[i].findViewById(R.id.keyword_tv);
						final String str = adapter.getItem(i);
						// str is copied into a final local so each listener keeps its own keyword
						// rather than the loop index.
						buttons[i].setOnClickListener(v -> {
							mController.setQuickSearch(str);
							refreshHistroyKeyWord();
						});
					}
					FunctionUtils.populateText(mController, recentSearchHistroyListLinearLayout, parentViews);
					// Clearing stores an empty string, which the blank check above turns into a
					// hidden section on the rebuild that follows.
					deleteButton.setOnClickListener(v -> {
						SPUtils.put(mController, SharePerferenceConstant.TIRE_PURCHASE_SEARCH_KEYWORD_HISTROY.toString(), "");
						refreshHistroyKeyWord();
					});
					searchHistroyLinearLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	@Override
	public void writeHotKeywordDataToPage(GsonTirePurchaseHotSearchKeywordBean json) {
		// Like the history row, the old buttons are removed before the new list is laid out, so a
		// repeat delivery replaces rather than duplicates.
		hotKeywordListLinearLayout.removeAllViews();
		HotKeywordAdapter adapter = new HotKeywordAdapter(json.data);
		adapter.setMaxWidth(DensityUtils.getXPixels(mController) - DensityUtils.dp2px(mController, 32));
		View[] parentViews = new View[adapter.getCount()];
		Button[] buttons = new Button[adapter.getCount()];
		for(int i = 0; i < adapter.getCount(); i++) {
			parentViews[i] = adapter.getView(i, parentViews[i], hotKeywordListLinearLayout);
			buttons[i] = (Button) parentViews[i].findViewById(R.id.keyword_tv);
			final String str = adapter.getItem(i);
			// Hot keywords also refresh the history row after searching, which shows any entry the
			// search added.
			buttons[i].setOnClickListener(v -> {
				mController.setQuickSearch(str);
				refreshHistroyKeyWord();
			});
		}
		FunctionUtils.populateText(mController, hotKeywordListLinearLayout, parentViews);
		hotKeywordLinearLayout.setVisibility(View.VISIBLE);
	}

}
