/*
 * Lists tire orders through one lazily created adapter and lets the user cancel an order after
 * confirming. Subclasses must set mController before the adapter is first requested, since the
 * adapter, dialog, toasts and request queue all use it. Confirming shows a loading toast and
 * queues the cancel request. A valid response shows a success toast and reloads the list through
 * the same adapter; a network error shows the load error instead.
 */
package com.jalnetro.market.view.tire.purchase.controller;

import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.bean.BaseGsonFormat;
import com.jalnetro.market.view.base.dialog.CommonDialog;
import com.jalnetro.market.view.base.dialog.listener.OnAlertDialogListener;
import com.jalnetro.market.view.base.fragment.BaseContainEmptyViewFragment;
import com.jalnetro.market.view.tire.order.adapter.AppendableTireOrdersAdapter;
import com.jalnetro.market.view.tire.order.controller.TireOrdersRecordsController;

import java.util.HashMap;

public abstract class TirePurchaseOrderListFragmentController extends BaseContainEmptyViewFragment {

    /**
     * Null until a subclass assigns it; used as the context for the adapter, the dialog and every
     * request.
     */
    protected TireOrdersRecordsController mController;
    protected AppendableTireOrdersAdapter tireOrdersAdapter;

    /**
     * Creates the adapter once and reuses it, so the list bound to it is the one that loads.
     * mController must be set before the first call.
     */
    protected AppendableTireOrdersAdapter getTireOrdersAdapter() {
        if (tireOrdersAdapter == null) {
            tireOrdersAdapter = new AppendableTireOrdersAdapter(mController, this);
        }
        return tireOrdersAdapter;

    }

    public void refreshData() {
        // Reloads through the shared adapter, creating it on the first call if needed.
        getTireOrdersAdapter().refreshData();
    }

    /**
     * Asks before cancelling the special price order sn; a cancel the server accepts reloads the
     * list.
     */
    public void showCancelOrderDialog(final String sn) {
        CommonDialog.showCommonDialog(mController, "确定取消该订单吗？", new OnAlertDialogListener() {
            @Override
            public void OnCancelClick() {
            }

            @Override
            public void OnConfirmClick() {
                // The sn is appended directly to the cancel URL, and the parameter map is empty.
                GsonRequest<BaseGsonFormat> request = new GsonRequest<>(
                        URLInterface.Companion.getNATIVE_API_SPRCIAL_PRICE_TIRE_ORDER_CANCEL() + sn,
                        new HashMap<String, String>(), BaseGsonFormat.class, response -> {
                    // An invalid response leaves the list unchanged and shows no success toast.
                    if (FunctionUtils.isGsonDataVaild(response, mController)) {
                        mController.showSuccessToast("订单已取消", false);
                        refreshData();
                    }
                }, error -> mController.showLoadError());
                mController.showLoadingToast("正在取消订单");
                mController.addRequestToRequestQueue(request);
            }
        });
    }
}
