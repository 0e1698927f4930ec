/*
 * Base for fragments that inflate a layout chosen by the subclass and can return the same root
 * view on later view creations. The path runs in this order: onViewCreated calls initView.
 * initView keeps the first view it receives once mContext is set. After that, onCreateView hands
 * back the kept view instead of inflating again.
 */
package com.jalnetro.market.view.fragment;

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

    /**
     * Set to true by onViewCreated and onPause; nothing in this class sets them back.
     */
    protected boolean created = false;
    protected boolean paused = false;

    protected View savedRootView;

    protected abstract int getLayoutId();

    protected Context mContext;

    @Override
    public void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Plays the slide-in-from-right transition after every launch, so the fragment must be
        // attached to an activity when this runs.
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuse the previously kept root view instead of inflating a new one
        return savedRootView == null ? inflater.inflate(getLayoutId(), container, false) : savedRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        created = true;
        initView(view);
    }

    /**
     * Keeps only the first view passed in, and only while mContext is non-null; an override that
     * skips super keeps nothing.
     */
    protected void initView(View view) {
        if (mContext != null && savedRootView == null){
            savedRootView = view;
        }
    }

}
