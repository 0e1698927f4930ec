/*
 * Abstract fragment base that keeps the hosting stock activity, a mode value and an order sn, and
 * builds list adapters from them. Subclasses implement refreshData and decide whether a network
 * request is needed.
 */
package com.jalnetro.market.deprecated.controller;

import android.content.Context;

import com.jalnetro.market.deprecated.adapter.DAppendableTireStorageFragmentAdapter;
import com.jalnetro.market.view.fragment.BaseFragment;

import java.util.ArrayList;

@Deprecated
public abstract class DTireStorageFragmentController extends BaseFragment {

    protected DAppendableTireStorageFragmentAdapter tireStoragesAdapter;
    public DTireStoragesController controller;
    /**
     * Passed unchanged to each adapter this class builds.
     */
    protected int __MODE;
    protected String sn;

    /**
     * <h5>获取加载了列表的Adapter</h5>
     *
     * @return 适配器
     */
    protected DAppendableTireStorageFragmentAdapter getTireStoragesAdapter() {
        new ArrayList<>();
        // Falls back to the host activity on first use. If the host is not a
        // DTireStoragesController, the cast throws.
        if (controller == null && getActivity() != null) {
            controller = (DTireStoragesController) getActivity();
        }
        // When there is no controller and no activity yet, the adapter is built with null for both
        // context arguments. Each call replaces the stored adapter.
        tireStoragesAdapter = new DAppendableTireStorageFragmentAdapter(controller, controller, __MODE);
        return tireStoragesAdapter;
    }

    /**
     * <h5>刷新数据</h5>
     *
     * @param context           上下文
     * @param needToRequestData 是否需要请求网络刷新数据
     */
    public abstract void refreshData(final Context context, final boolean needToRequestData);

}
