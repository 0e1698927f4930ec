/*
 * Shows one tab of shop orders in a ListView, and tapping an order opens its detail screen.
 * getInstance stores the context, mode and shared controller on the new fragment. initView wires
 * the list and does a first load. Each load goes through refreshData, which builds a fresh adapter
 * and sets it on the list. After a pause, onResume calls forceRefresh, which reloads only when a
 * shared-preference flag asks for it. The empty-view hooks give the base class an image, a hint
 * and the overscroll layout to hide.
 */
package com.jalnetro.market.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopOrderListBean;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.controller.AutoSpaceShopOrderListController;
import com.jalnetro.market.controller.AutoSpaceShopOrderListFragmentController;
import com.jalnetro.market.view.activity.AutoSpaceShopOrderDetailActivity;
import com.jalnetro.market.view.adapter.AppendableAutoSpaceShopOrderListAdapter;

import lib.phenix.com.swipetorefresh.OverScrollLayout;

public class AutoSpaceShopOrderListFragment extends AutoSpaceShopOrderListFragmentController {
    private static final String TAG = AutoSpaceShopOrderListFragment.class.getSimpleName();
    private ListView orderListview;

    private boolean paused;
    private OverScrollLayout mOverScrollLayout;
    private AppendableAutoSpaceShopOrderListAdapter mAppendablePurchaseOrderListViewAdapter;

    /**
     * Fields are assigned directly on the instance rather than through an arguments Bundle. If the
     * system recreates the fragment they are not restored, which is why onResume and forceRefresh
     * fall back to getContext or getActivity when mContext is null.
     */
    public static AutoSpaceShopOrderListFragment getInstance(Context context, int __MODE, AutoSpaceShopOrderListController controller) {
        AutoSpaceShopOrderListFragment mMyInstallOrderActivityOrderListFragment = new AutoSpaceShopOrderListFragment();
        mMyInstallOrderActivityOrderListFragment.mContext = context;
        mMyInstallOrderActivityOrderListFragment.controller = controller;
        mMyInstallOrderActivityOrderListFragment.__MODE = __MODE;
        return mMyInstallOrderActivityOrderListFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_autospace_shop_order_list;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        mOverScrollLayout = (OverScrollLayout) rootView.findViewById(R.id.overscroll);
        sn = "";
        orderListview = (ListView) rootView.findViewById(R.id.order_listview);
        // The click reads the order from whichever adapter is current, using the row position as
        // the index. It passes that order's sn to the detail activity under the key held in a
        // string resource.
        orderListview.setOnItemClickListener((parent, view, position, id) -> {
            GsonAutoSpaceShopOrderListBean.GsonPurchaseOrderActivityOrderInfo item = mAppendablePurchaseOrderListViewAdapter.getItem(position);
            Intent mIntent = new Intent();
            Bundle mBundle = new Bundle();
            mBundle.putString(getActivity().getResources().getString(R.string._intent_key_order_sn), item.sn);
            mIntent.putExtras(mBundle);
            mIntent.setClass(getActivity(), AutoSpaceShopOrderDetailActivity.class);
            startActivity(mIntent);
        });
        // Mode 0 loads with needShowingRefresh true and every other mode with false; the flag only
        // goes to the adapter constructor.
        if (__MODE == 0) {
            refreshData(getActivity(), true);
        } else {
            refreshData(getActivity(), false);
        }
    }

    @Override
    public void onPause() {
        // Marks that a pause happened, so that the first onResume after creation does not run
        // forceRefresh.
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
        if (paused) {
            forceRefresh();
            paused = false;
        }
    }

    /**
     * Reloads only when the NEED_TO_REFRESH_AUTOSPACE_SHOP_ORDER_LIST preference is true. The flag
     * is cleared at once, so a later resume does nothing until it is set again.
     */
    public void forceRefresh() {
        mContext = mContext != null ? mContext : (getActivity() != null ? getActivity() : null);
        if (mContext != null && (Boolean) SPUtils.get(mContext, SharePerferenceConstant.NEED_TO_REFRESH_AUTOSPACE_SHOP_ORDER_LIST.toString(), false)) {
            LogUtils.e("forceRefresh");
            SPUtils.put(getActivity(), SharePerferenceConstant.NEED_TO_REFRESH_AUTOSPACE_SHOP_ORDER_LIST.toString(), false);
            // Only modes 0, 2 and 4 reload. Each then calls controller.setRefresh(index, false)
            // for a fixed list of indexes: mode 0 passes 1, 3 and 4, mode 2 passes 0, and mode 4
            // passes 0 and 4. Modes 1, 3 and any other mode clear the flag without reloading.
            switch (__MODE) {
                case 0:
                    refreshData(getActivity(), true);
                    controller.setRefresh(1, false);
                    controller.setRefresh(3, false);
                    controller.setRefresh(4, false);
                    break;
                case 2:
                    refreshData(getActivity(), true);
                    controller.setRefresh(0, false);
                    break;
                case 4:
                    refreshData(getActivity(), true);
                    controller.setRefresh(0, false);
                    controller.setRefresh(4, false);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void refreshData(final Context c, boolean needShowingRefresh) {
        // Before the inherited created flag is set, orderListview may not exist yet, so the call
        // is skipped. Each real call replaces the adapter, dropping any rows it had appended.
        if (created) {
            LogUtils.e("startRefresh");
            mContext = c;
            mAppendablePurchaseOrderListViewAdapter = new AppendableAutoSpaceShopOrderListAdapter(c, this, needShowingRefresh);
            orderListview.setAdapter(mAppendablePurchaseOrderListViewAdapter);
        }
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_universal_order_empty;
    }

    @Override
    public String getEmptyHintText() {
        return "空空如也";
    }

    /**
     * The base class hides this layout when it shows the empty or error placeholder, and shows it
     * again when data arrives.
     */
    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return mOverScrollLayout;
    }
}
