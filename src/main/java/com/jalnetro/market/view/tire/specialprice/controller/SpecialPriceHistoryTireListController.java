/*
 * Base activity for the history list screen. It holds the appendable history adapter for
 * subclasses and has them show a total count through setTotalCount.
 */
package com.jalnetro.market.view.tire.specialprice.controller;

import com.jalnetro.market.view.base.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.tire.specialprice.adapter.AppendableSpecialPriceTireHistoryListAdapter;

public abstract class SpecialPriceHistoryTireListController extends BaseContainEmptyViewActivity {

    protected AppendableSpecialPriceTireHistoryListAdapter adapter;

    public abstract void setTotalCount(int totalCount);

}
