/*
 * Switches between a fragment's content and a placeholder that the root layout holds under
 * R.id.emptyView. Subclasses give the placeholder image and hint, and name the content view to
 * hide. The three loaded methods set the placeholder's image and text, then make exactly one of
 * the two views visible.
 */
package com.jalnetro.market.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetro.market.R;

public abstract class BaseContainEmptyViewFragment extends BaseFragment {
    private View emptyView;
    private ImageView emptyViewImageView;
    private TextView emptyViewTextView;

    /**
     * Looks up the placeholder views lazily from the inherited savedRootView, so it works only
     * once that root exists. The layout must contain R.id.emptyView, or the next lookup fails. The
     * placeholder starts hidden the first time it is found.
     */
    private void initEmptyView() {
        if (emptyView == null) {
            emptyView = savedRootView.findViewById(R.id.emptyView);
            emptyView.setVisibility(View.GONE);
        }
        if (emptyViewImageView == null) {
            emptyViewImageView = (ImageView) (emptyView.findViewById(R.id.emptyViewImageView));
        }
        if (emptyViewTextView == null) {
            emptyViewTextView = (TextView) emptyView.findViewById(R.id.emptyViewTextView);
        }
    }

    protected View getEmptyView() {
        initEmptyView();
        return emptyView;
    }

    public abstract int getEmptyImageResource();

    public abstract String getEmptyHintText();

    public abstract View getContainEmptyViewFrameLayoutNeedShowView();

    /**
     * Hides the content and shows the placeholder with the subclass's image and hint.
     */
    public void loadedButNoData() {
        initEmptyView();
        if (emptyViewTextView != null) {
            emptyViewTextView.setText(getEmptyHintText());
        }
        if (emptyViewImageView != null) {
            emptyViewImageView.setImageResource(getEmptyImageResource());
        }
        if (getContainEmptyViewFrameLayoutNeedShowView() != null) {
            getContainEmptyViewFrameLayoutNeedShowView().setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also fills the placeholder's image and text while hiding it. If the data later runs out, the
     * placeholder already shows the right content.
     */
    public void loadedWithData() {
        initEmptyView();
        if (emptyViewTextView != null) {
            emptyViewTextView.setText(getEmptyHintText());
        }
        if (emptyViewImageView != null) {
            emptyViewImageView.setImageResource(getEmptyImageResource());
        }
        if (getContainEmptyViewFrameLayoutNeedShowView() != null) {
            getContainEmptyViewFrameLayoutNeedShowView().setVisibility(View.VISIBLE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * An error always uses the fixed text and the load-error drawable, whatever the subclass's
     * getEmptyHintText and getEmptyImageResource return.
     */
    public void loadedWithError() {
        initEmptyView();
        if (emptyViewTextView != null) {
            emptyViewTextView.setText("加载出错");
        }
        if (emptyViewImageView != null) {
            emptyViewImageView.setImageResource(R.drawable.ic_universal_load_error);
        }
        if (getContainEmptyViewFrameLayoutNeedShowView() != null) {
            getContainEmptyViewFrameLayoutNeedShowView().setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
