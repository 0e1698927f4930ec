/*
 * Shared base for the main screen's navigation tab fragments. It holds the MainController that
 * subclasses assign, finds an optional Toolbar through that controller, and forwards toast and
 * activity-start calls to it. Those forwarding calls do nothing while mController is null.
 * onBackPress returns false, so the back press is not consumed unless a subclass overrides it.
 */
package com.jalnetro.market.view.main.fragment;

import android.content.Intent;
import android.support.v7.widget.Toolbar;

import com.jalnetro.market.view.base.fragment.BaseFragment;
import com.jalnetro.market.view.main.controller.MainController;

public abstract class BaseMainNaviFragment extends BaseFragment {
    protected MainController mController;
    private Toolbar mToolbar;
    public Toolbar getToolbar() {
        return mToolbar;
    }
    /**
     * @param toolbarId R.xxx,为负数是，不生成mToolbar
     */
    public void initToolbar(int toolbarId) {
        if (toolbarId < 0) {
            mToolbar = null;
            return;
        }

        // The lookup goes through the controller's views, not this fragment's view, so mController
        // must already be set when this runs.
        mToolbar = (Toolbar) mController.findViewById(toolbarId);
    }
    public void showErrorToast(String message) {
        if (mController == null) {
            return;
        }

        mController.showErrorToast(message);
    }

    public void startActivity(Intent intent) {
        if (mController == null) {
            return;
        }
        mController.startActivity(intent);
    }
    protected void startActivityWithoutAnimation(Intent intent) {
        if (mController == null) {
            return;
        }
        mController.startActivityWithoutAnimation(intent);
    }
    public boolean onBackPress() {
        return false;
    }
}
