/*
 * Abstract activity base for the install-fee detail screen: once a subclass sets
 * lastPageNeedRefresh, pressing back reports RESULT_OK to the caller before the activity closes.
 */
package com.jalnetro.market.view.wallet.controller;

import com.jalnetro.market.view.base.activity.BaseContainEmptyViewActivity;

public abstract class MyWalletInstallFeeDetailController extends BaseContainEmptyViewActivity {
    protected boolean lastPageNeedRefresh;

    @Override
    public void onBackPressed() {
        if(lastPageNeedRefresh){
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
}
