/*
 * Shows one product list in a RecyclerView that also serves as the scrollable view for
 * ScrollableHelper. getInstance wires in the host activity and position. initView finds the list
 * and calls refreshData, and the inherited request ends in writeDataToPage, which caches the bean,
 * installs an adapter and opens a goods detail route on item clicks. The cached bean and position
 * survive recreation through the saved-state bundle, and onCreateView picks up the host activity
 * again.
 */
package com.jalnetro.market.view.shop.main.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.views.RecyclerViewDivider;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.shop.main.adapter.AutoSpaceShopMainProductListFragmentRecycleViewAdater;
import com.jalnetro.market.view.shop.main.bean.GsonAutoSpaceShopMainProductBean;
import com.jalnetro.market.view.shop.main.controller.AutoSpaceShopMainProductListFragmentController;

public class AutoSpaceShopMainProductListFragment extends AutoSpaceShopMainProductListFragmentController {
    // 该Fragment的TAG
    private static final String TAG = AutoSpaceShopMainProductListFragment.class.getSimpleName();
    // views
    private RecyclerView productRecycleView;

    /**
     * 获得当前页面的实例
     *
     * @param controller 所在的Controller
     * @param position   当前页面所在的位置
     * @return 返回要获得的页面实例
     */
    public static AutoSpaceShopMainProductListFragment getInstance(BaseActivity controller, int position) {
        // These fields are set directly, not through arguments, so on recreation the bean and
        // position come from onSaveInstanceState and the controller from the host activity.
        AutoSpaceShopMainProductListFragment autoSpaceShopProductListFragment = new AutoSpaceShopMainProductListFragment();
        autoSpaceShopProductListFragment.controller = controller;
        autoSpaceShopProductListFragment.mContext = controller;
        autoSpaceShopProductListFragment.fragmentPosition = position;
        return autoSpaceShopProductListFragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These key strings must match the ones read in onCreateView; the bean is saved even when
        // it is null, and in that case no cached list is restored.
        outState.putSerializable("GsonAutoSpaceShopMainProductBean", mGsonAutoSpaceShopMainProductBean);
        outState.putInt("fragmentPosition", fragmentPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Restored before the base view setup, so the cached bean is present when refreshData runs
        // and the list is shown again without a request; a missing position key keeps the current
        // value.
        if (savedInstanceState != null) {
            mGsonAutoSpaceShopMainProductBean = (GsonAutoSpaceShopMainProductBean) savedInstanceState.getSerializable(
                    "GsonAutoSpaceShopMainProductBean");
            fragmentPosition = savedInstanceState.getInt("fragmentPosition", fragmentPosition);
        }
        // After recreation controller is null, so the host activity is adopted when it is a
        // BaseActivity; otherwise refreshData queues nothing.
        if (controller == null && getActivity() instanceof BaseActivity) {
            controller = (BaseActivity) getActivity();
            mContext = controller;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        productRecycleView = (RecyclerView) view.findViewById(R.id.product_lv);
        // Called after the RecyclerView is found, because writeDataToPage, which may run at once
        // from the cached bean, sets it up.
        refreshData();
    }

    @Override
    public View getScrollableView() {
        // Null until initView has run.
        return productRecycleView;
    }

    @Override
    protected void writeDataToPage(GsonAutoSpaceShopMainProductBean data) {
        if (controller == null) {
            return;
        }
        // Caching here lets later refreshData calls and onSaveInstanceState reuse this response.
        this.mGsonAutoSpaceShopMainProductBean = data;
        AutoSpaceShopMainProductListFragmentRecycleViewAdater adapter = new AutoSpaceShopMainProductListFragmentRecycleViewAdater(controller,
                mGsonAutoSpaceShopMainProductBean, fragmentPosition);
        productRecycleView.setLayoutManager(new LinearLayoutManager(controller));
        productRecycleView.setHasFixedSize(true);
        productRecycleView.setAdapter(adapter);
        productRecycleView.addItemDecoration(new RecyclerViewDivider(controller, LinearLayoutManager.HORIZONTAL,
                DensityUtils.dp2px(controller, controller.getResources().getDimension(R.dimen.diver_line_height)), ContextCompat.getColor(controller, R.color.app_diver_color_e5e5e5)));
        adapter.setOnItemClickListener((view, item, position) -> {
            // Only Data items open the detail route, and only while the fragment still has a
            // context; the route is built from the item's long id.
            if(item instanceof GsonAutoSpaceShopMainProductBean.Data && getContext()!=null){
                Routers.open(getContext(), RouterUtils.getAutoSpaceShopGoodsDetailRouterPath(((GsonAutoSpaceShopMainProductBean.Data)item).id));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_autospace_shop_main_product_list;
    }
}
