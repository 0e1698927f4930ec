/*
 * Requires holding-data fragments to open a product-count dialog for a given specification.
 */
package com.jalnetro.market.view.business.analysis.controller;

import com.jalnetro.market.view.base.fragment.BaseFragment;

public abstract class HoldingDataFragmentController extends BaseFragment {
    public abstract void showProductCountDialog(String specification);
}
