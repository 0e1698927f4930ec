/*
 * Callback through which a search fragment hands a quick-search text to its host.
 */
package com.jalnetro.market.view.tire.purchase.callback;

public interface TirePurchaseSearchFragmentCallback {

    void setQuickSearch(String text);
}
