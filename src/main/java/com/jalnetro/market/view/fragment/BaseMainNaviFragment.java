/*
 * Base for fragments hosted by MainController. It forwards toasts and activity starts to that
 * controller and finds the toolbar through it. A subclass must set mController; while it is null
 * the forwarding methods do nothing.
 */
package com.jalnetro.market.view.fragment;

import android.content.Intent;
import android.support.v7.widget.Toolbar;

import com.jalnetro.market.controller.MainController;

public abstract class BaseMainNaviFragment extends BaseFragment {
    protected MainController mController;
    private Toolbar mToolbar;

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * A negative id means no toolbar. Any other id is looked up through mController, which must
     * already be set, because this branch does not check it for null.
     */
    public void initToolbar(int toolbarId) {
        if (toolbarId < 0)
            mToolbar = null;
        else
            mToolbar = (Toolbar) mController.findViewById(toolbarId);
    }

    public void showErrorToast(String string) {
        if (mController != null) {
            mController.showErrorToast(string);
        }
    }

    /**
     * Replaces the Fragment version so that starts go through the controller. While mController is
     * null the intent is dropped.
     */
    public void startActivity(Intent intent) {
        if (mController != null) {
            mController.startActivity(intent);
        }
    }

    protected void startActivityWithoutAnimation(Intent intent) {
        if (mController != null) {
            mController.startActivityWithoutAnimation(intent);
        }
    }

    public boolean onBackPress() {
        return false;
    }
}
