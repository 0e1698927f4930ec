/*
 * Shows one tab of the order list: each instance is created with a mode and the hosting
 * controller, builds a fresh list adapter whenever it refreshes, and opens an order's detail route
 * on tap. Loading starts once the view is set up and the base class marks the fragment created.
 * After a pause, resume checks a shared preference flag; if it is set, the flag is cleared and
 * this tab plus related tabs, through the controller, are reloaded.
 */
package com.jalnetro.market.view.shop.order.list.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.view.shop.order.list.adapter.AppendableAutoSpaceShopOrderListAdapter;
import com.jalnetro.market.view.shop.order.list.bean.GsonAutoSpaceShopOrderListBean;
import com.jalnetro.market.view.shop.order.list.controller.AutoSpaceShopOrderListController;
import com.jalnetro.market.view.shop.order.list.controller.AutoSpaceShopOrderListFragmentController;

import lib.phenix.com.swipetorefresh.OverScrollLayout;

public class AutoSpaceShopOrderListFragment extends AutoSpaceShopOrderListFragmentController {
    private ListView orderListview;
    private static final String TAG = "AutoSpaceShopOrderListFragment";
    private OverScrollLayout mOverScrollLayout;

    /**
     * Context, controller and mode go straight into fields, so they are in place before setCreated
     * or forceRefresh read them.
     */
    public static AutoSpaceShopOrderListFragment getInstance(Context mContext, int mode, AutoSpaceShopOrderListController controller) {
        AutoSpaceShopOrderListFragment fragment = new AutoSpaceShopOrderListFragment();
        fragment.mContext = mContext;
        fragment.controller = controller;
        fragment.__MODE = mode;
        return fragment;
    }

    @Override
    public void initView(View v) {
        super.initView(v);

        mOverScrollLayout = (OverScrollLayout) v.findViewById(R.id.overscroll);
        sn = "";
        orderListview = (ListView) v.findViewById(R.id.order_listview);

        // The tapped row's order sn builds the detail route; taps are ignored once the fragment
        // has no context.
        orderListview.setOnItemClickListener((parent, view, position, id) -> {

            if (getContext() == null) {
                return;
            }
            GsonAutoSpaceShopOrderListBean.GsonPurchaseOrderActivityOrderInfo item = mAppendablePurchaseOrderListViewAdapter.getItem(position);
            Routers.open(getContext(), RouterUtils.getAutoSpaceShopOrderDetailRouterPath(item.sn));
        });

        // Marking the view ready before setCreated lets its combined check start the first load if
        // created is already true.
        isInitView = true;
        setCreated();

    }

    private AppendableAutoSpaceShopOrderListAdapter mAppendablePurchaseOrderListViewAdapter;
    private boolean isInitView;

    @Override
    protected void setCreated() {
        super.setCreated();
        // Both flags are needed because orderListview exists only after initView; mode 0 builds
        // its adapter with selectPos true, every other mode with false.
        if (isInitView && created) {
            if (__MODE == 0) {
                refreshData(getActivity(), true);
            } else {
                refreshData(getActivity(), false);
            }
        }
    }

    private boolean paused;

    @Override
    public void onPause() {
        paused = true;
        LogUtils.e("onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mContext == null) {
            mContext = getContext();
        }
        // Only a resume that follows a pause checks for a refresh, so the first resume does not
        // check the flag.
        if (paused) {
            forceRefresh();
            paused = false;
        }

    }

    public void forceRefresh() {
        // Falls back to the activity and gives up without any context, since the preference read
        // needs one.
        mContext = mContext != null ? mContext : (getActivity() != null ? getActivity() : null);
        if (mContext == null) {
            return;
        }

        if ((Boolean) SPUtils.get(mContext, SharePerferenceConstant.NEED_TO_REFRESH_AUTOSPACE_SHOP_ORDER_LIST.toString(), false)) {
            LogUtils.e("forceRefresh");
            // Clearing the flag before reloading keeps later resumes from reloading again until it
            // is set anew.
            SPUtils.put(getActivity(), SharePerferenceConstant.NEED_TO_REFRESH_AUTOSPACE_SHOP_ORDER_LIST.toString(), false);
            // Mode 0 also asks tabs 1, 3 and 4 to refresh, mode 2 asks tab 0, mode 4 asks tabs 0
            // and 4; any other mode clears the flag without reloading.
            if (__MODE == 0) {

                refreshData(getActivity(), true);
                controller.setRefresh(1, false);
                controller.setRefresh(3, false);
                controller.setRefresh(4, false);

            } else if (__MODE == 2) {
                refreshData(getActivity(), true);
                controller.setRefresh(0, false);
            } else if (__MODE == 4) {
                refreshData(getActivity(), true);
                controller.setRefresh(0, false);
                controller.setRefresh(4, false);

            }
        }
    }

    @Override
    public void refreshData(Context mContext, boolean selectPos) {
        // Ignored until created; each call replaces the adapter with a new one built from the
        // given context and selectPos.
        if (created) {
            LogUtils.e("startRefresh");
            this.mContext = mContext;

            mAppendablePurchaseOrderListViewAdapter = new AppendableAutoSpaceShopOrderListAdapter(mContext, this, selectPos);
            orderListview.setAdapter(mAppendablePurchaseOrderListViewAdapter);
        }
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return mOverScrollLayout;
    }

    @Override
    public String getEmptyHintText() {
        return "空空如也";
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_universal_order_empty;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_autospace_shop_order_list;
    }
}
