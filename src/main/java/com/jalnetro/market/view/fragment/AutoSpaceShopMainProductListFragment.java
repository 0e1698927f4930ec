/*
 * One tab of the shop home product pager: a RecyclerView of products whose adapter is given the
 * tab index, where tapping an item opens the goods detail screen for it. initView looks up the
 * list and calls the inherited refreshData, and writeDataToPage receives the data and keeps the
 * bean. The bean and the tab index are written to the saved state and read back in onCreateView.
 * When the fragment is recreated without getInstance, onCreateView also takes the controller from
 * the host activity.
 */
package com.jalnetro.market.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopMainProductBean;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.views.RecyclerViewDivider;
import com.jalnetro.market.controller.AutoSpaceShopMainProductListFragmentController;
import com.jalnetro.market.view.activity.AutospaceShopGoodsDetailActivity;
import com.jalnetro.market.view.activity.BaseActivity;
import com.jalnetro.market.view.adapter.AutoSpaceShopMainProductListFragmentRecycleViewAdater;

public class AutoSpaceShopMainProductListFragment extends AutoSpaceShopMainProductListFragmentController {
    private static final String TAG = AutoSpaceShopMainProductListFragment.class.getSimpleName();

    private RecyclerView productRecycleView;

    /**
     * 提供静态本类的实例的方法
     */
    public static AutoSpaceShopMainProductListFragment getInstance(BaseActivity controller, int position) {
        AutoSpaceShopMainProductListFragment mMyInstallOrderActivityOrderListFragment = new AutoSpaceShopMainProductListFragment();
        // controller, mContext and fragmentPosition are set here; on recreation they come from
        // the saved state and the host activity.
        mMyInstallOrderActivityOrderListFragment.controller = controller;
        mMyInstallOrderActivityOrderListFragment.mContext = controller;
        mMyInstallOrderActivityOrderListFragment.fragmentPosition = position;
        return mMyInstallOrderActivityOrderListFragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onCreateView. The bean goes in through
        // putSerializable, so its type has to be Serializable.
        outState.putSerializable("GsonAutoSpaceShopMainProductBean", mGsonAutoSpaceShopMainProductBean);
        outState.putInt("fragmentPosition", fragmentPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mGsonAutoSpaceShopMainProductBean = (GsonAutoSpaceShopMainProductBean) savedInstanceState.getSerializable("GsonAutoSpaceShopMainProductBean");
            // The current field value is the default, so a saved state without this key leaves the
            // position unchanged.
            fragmentPosition = savedInstanceState.getInt("fragmentPosition", fragmentPosition);
        }
        // After recreation, getInstance has not been called and controller is null. It is taken
        // from the host only when the host is a BaseActivity; otherwise it stays null and
        // writeDataToPage ignores incoming data.
        if (controller == null && getActivity() instanceof BaseActivity) {
            controller = (BaseActivity) getActivity();
            mContext = controller;
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_autospace_shop_main_product_list;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        productRecycleView = rootView.findViewById(R.id.product_lv);
        refreshData();
    }

    @Override
    public View getScrollableView() {
        // Returns null until initView has run.
        return productRecycleView;
    }

    @Override
    protected void writeDataToPage(GsonAutoSpaceShopMainProductBean json) {
        if (controller != null) {
            mGsonAutoSpaceShopMainProductBean = json;
            // Each call replaces the adapter with one built from the new data and the tab index,
            // so a refresh redraws the whole list.
            AutoSpaceShopMainProductListFragmentRecycleViewAdater adater = new AutoSpaceShopMainProductListFragmentRecycleViewAdater(controller, json, fragmentPosition);
            productRecycleView.setLayoutManager(new LinearLayoutManager(controller));
            productRecycleView.setHasFixedSize(true);
            productRecycleView.setAdapter(adater);
            productRecycleView.addItemDecoration(new RecyclerViewDivider(controller, LinearLayoutManager.HORIZONTAL,
                    DensityUtils.dp2px(controller, controller.getResources().getDimension(R.dimen.diver_line_height)),
                    ContextCompat.getColor(controller, R.color.app_diver_color_e5e5e5)
            ));
            adater.setOnItemClickListener((view, object, position) -> {
                Intent mIntent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putLong(getResources().getString(R.string._intent_key_product_id),
                        ((GsonAutoSpaceShopMainProductBean.Data)object).id);
                mIntent.putExtras(mBundle);
                mIntent.setClass(controller, AutospaceShopGoodsDetailActivity.class);
                startActivity(mIntent);
            });
        }
    }

}
