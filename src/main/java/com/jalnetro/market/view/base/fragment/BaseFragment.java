/*
 * Base fragment that inflates the subclass layout once and reuses the saved root view afterwards.
 * It tracks whether both onViewCreated and onActivityCreated have run, and adds a slide transition
 * whenever it starts an activity.
 */
package com.jalnetro.market.view.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnetro.market.R;

public abstract class BaseFragment extends Fragment {
    protected Context mContext;

    protected View savedRootView;

    /**
     * True only after both onViewCreated and onActivityCreated have run; setCreated recomputes it
     * from the two private flags.
     */
    protected boolean created = false;

    protected boolean paused = false;

    @Override
    public void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // New screen slides in from the right while the current one leaves to the left.
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Returns the root stored by initView when there is one, instead of inflating
        // getLayoutId() again.
        return null == savedRootView ? inflater.inflate(getLayoutId(), container, false) : savedRootView;
    }

    private boolean onViewCreated;

    private boolean onActivityCreated;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated = true;
        setCreated();
        initView(view);
    }

    protected void setCreated() {
        // Works in either callback order, because the flag turns true on whichever of the two runs
        // second.
        created = onViewCreated && onActivityCreated;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onActivityCreated = true;
        setCreated();
    }

    protected abstract int getLayoutId();

    protected void initView(View view) {
        // Only the first view is stored, and nothing is stored while mContext is null.
        if (null == mContext) return;
        if (null != savedRootView) return;
        savedRootView = view;
    }
}
