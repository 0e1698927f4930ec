/*
 * Adds an empty-state view to the base activity that swaps places with the subclass's content
 * view. Subclasses supply the content view, hint text and image through three abstract methods.
 * loadedButNoData and loadedWithError show the empty view and hide the content, and loadedWithData
 * does the reverse. Each state change first runs the lazy lookup of the three empty-view parts.
 */
package com.jalnetro.market.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetro.market.R;

public abstract class BaseContainEmptyViewActivity extends BaseActivity {

    private View emptyView;
    private ImageView emptyViewImageView;
    private TextView emptyViewTextView;

    /**
     * Each view is looked up only while its field is null. The empty view is hidden only on its
     * first lookup, so later calls keep the visibility set by the state methods.
     */
    private void initEmptyView() {
        if (emptyView == null) {
            emptyView = findViewById(R.id.emptyView);
            emptyView.setVisibility(View.GONE);
        }

        if (emptyViewImageView == null) {
            emptyViewImageView = (ImageView) findViewById(R.id.emptyViewImageView);
        }

        if (emptyViewTextView == null) {
            emptyViewTextView = (TextView) findViewById(R.id.emptyViewTextView);
        }
    }

    protected View getEmptyView(){
        initEmptyView();

        return emptyView;
    }

    /**
     * Hint text and image come from the abstract getters on every call, so a subclass may return
     * different values over time.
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
     * Resets the hidden empty view to the no-data text and image, replacing any error text set
     * earlier.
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
     * Puts the error state on screen first, then lets the base stop the spinner and show the error
     * overlay.
     */
    @Override
    public void showLoadError() {
        loadedWithError();
        super.showLoadError();
    }

    /**
     * Skips the empty-view change, so the current content stays visible under the error overlay.
     */
    public void showLoadErrorWithoutShowView() {
        super.showLoadError();
    }

    /**
     * Uses a fixed error text and image instead of the abstract getters.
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

    /**
     * View shown and hidden opposite to the empty view; when it returns null, only the empty view
     * changes.
     */
    public abstract View getContainEmptyViewFrameLayoutNeedShowView();

    public abstract String getEmptyHintText();

    public abstract int getEmptyImageResource();
}
