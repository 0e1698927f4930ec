package com.jalnetro.market.common.tools;

import android.view.View;

/**
 * Wraps a view so that visibility changes made through it are reported to a listener. Callers
 * set the visibility through {@link #setVisibility(int)} instead of on the view itself.
 */
public class WatchedView {

    public interface Listener {
        /**
         * Called after each {@link #setVisibility(int)} with the visibility just set
         * (View.VISIBLE, View.INVISIBLE or View.GONE).
         */
        void onVisibilityChanged(int visibility);
    }

    private final View mView;
    private Listener mListener;

    public WatchedView(View view) {
        this.mView = view;
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * Sets the visibility of the wrapped view, then tells the listener, if any.
     */
    public void setVisibility(int visibility) {
        if (mView != null) {
            mView.setVisibility(visibility);
        }
        if (mListener != null) {
            mListener.onVisibilityChanged(visibility);
        }
    }
}
