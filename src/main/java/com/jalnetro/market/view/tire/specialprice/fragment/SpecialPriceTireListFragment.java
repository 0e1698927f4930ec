/*
 * Lists special-price tires for one id passed at creation, inside a swipe-to-refresh layout with
 * an empty-view fallback. The adapter is created lazily by whichever of refreshData or onResume
 * runs first, and is then reused. The adapter runs a timer, which the fragment cancels on pause,
 * on destroy, or when the controller calls stopCountDown. A pause marks the list stale so the next
 * resume reloads it, while other resumes only redraw it. The controller pushes single-item updates
 * through refreshItem.
 */
package com.jalnetro.market.view.tire.specialprice.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.views.RefreshImmediatelySwipeToRefreshLayout;
import com.jalnetro.market.view.base.fragment.BaseContainEmptyViewFragment;
import com.jalnetro.market.view.tire.specialprice.adapter.AppendableSpecialPriceTireListAdapter;
import com.jalnetro.market.view.tire.specialprice.bean.GsonUniversalSpecialPriceTireItemInfoBean;
import com.jalnetro.market.view.tire.specialprice.controller.SpecialPriceTireListController;

public class SpecialPriceTireListFragment extends BaseContainEmptyViewFragment {
    private static final String ID = "id";
    /**
     * Set by getInstance or, after recreation, recovered from the host activity in initView.
     */
    protected SpecialPriceTireListController mController;

    ListView mListView;

    RefreshImmediatelySwipeToRefreshLayout mSwipeToRefreshLayout;

    protected AppendableSpecialPriceTireListAdapter adapter;

    /**
     * The id goes into the arguments so it survives recreation, and it is read back with -1 as the
     * default. The controller is taken from the host activity when the fragment is recreated.
     */
    public static SpecialPriceTireListFragment getInstance(SpecialPriceTireListController mController, int id) {
        SpecialPriceTireListFragment fragment = new SpecialPriceTireListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ID, id);
        fragment.setArguments(bundle);
        fragment.mController = mController;
        fragment.mContext = mController;
        return fragment;
    }

    @Override
    protected void initView(View view) {
        // Recovery runs before super.initView, so mController and mContext are already set when
        // the base setup runs.
        if (mController == null && getActivity() instanceof SpecialPriceTireListController) {
            mController = (SpecialPriceTireListController) getActivity();
            mContext = mController;
        }
        super.initView(view);
        mListView = (ListView) view.findViewById(R.id.lv_tires);
        mSwipeToRefreshLayout = (RefreshImmediatelySwipeToRefreshLayout) view.findViewById(R.id.swipe_container_fragment);
        if (mSwipeToRefreshLayout != null) {
            mSwipeToRefreshLayout.setColorSchemeResources(R.color.refresh_progress_color_blue, R.color.refresh_progress_color_red,
                    R.color.refresh_progress_color_yellow, R.color.refresh_progress_color_green);
            // A swipe goes through refreshData, which clears the spinner immediately and then
            // reloads through the adapter.
            mSwipeToRefreshLayout.setOnRefreshListener(this::refreshData);
            LogUtils.e("INIT SWIPE");
            mSwipeToRefreshLayout.setEnabled(true);
        }
        // This first call creates the adapter, so the onResume that follows finds it in place,
        // sees onPaused false, and only redraws if rows exist.
        refreshData();
    }

    /**
     * True between onPause and the next onResume; it makes that resume reload instead of redraw.
     */
    private boolean onPaused = false;

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.cancelTaskTimer();
        }
        onPaused = true;
    }

    public void stopCountDown() {
        if (adapter != null) {
            adapter.cancelTaskTimer();
        }
    }


    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.cancelTaskTimer();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter == null) {
            adapter = new AppendableSpecialPriceTireListAdapter(mController, this,
                    getArguments() != null ? getArguments().getInt(ID, -1) : -1);
            mListView.setAdapter(adapter);
        }
        if (onPaused) {
            onPaused = false;
            adapter.refreshData();
        } else {
            // An empty adapter is left alone here, because notifyDataSetChanged only redraws rows
            // that are already loaded.
            if (adapter.getCount() > 0) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_special_price_tire_list;
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        // The swipe layout that holds the list is the view the empty-view base class treats as the
        // content to show.
        return mSwipeToRefreshLayout;
    }

    public void refreshData() {
        // The spinner is cleared before the reload starts, so a swipe does not keep it visible
        // while the adapter works.
        stopSwipeRefreshing();
        if (adapter == null) {
            adapter = new AppendableSpecialPriceTireListAdapter(mController, this,
                    getArguments() != null ? getArguments().getInt(ID, -1) : -1);
            mListView.setAdapter(adapter);
        }
        adapter.refreshData();
    }

    public void startSwipeRefreshing() {
        if (mSwipeToRefreshLayout != null && !mSwipeToRefreshLayout.isRefreshing()) {
            mSwipeToRefreshLayout.setRefreshing(false);
        }
    }

    public void stopSwipeRefreshing() {
        if (mSwipeToRefreshLayout != null) {
            mSwipeToRefreshLayout.setRefreshing(false);
        }
    }

    public void refreshItem(GsonUniversalSpecialPriceTireItemInfoBean gsonUniversalSpecialPriceTireItemInfoBean) {
        // Updates that arrive before the adapter exists are dropped.
        if (adapter != null) {
            adapter.setResultData(gsonUniversalSpecialPriceTireItemInfoBean);
        }
    }

    @Override
    public String getEmptyHintText() {
        return "暂无相关商品";
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_tire_purchase_list_empty;
    }

}
