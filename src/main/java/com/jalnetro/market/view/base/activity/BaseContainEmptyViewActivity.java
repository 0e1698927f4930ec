/*
 * Adds an empty or error placeholder on top of BaseActivity. The placeholder views are looked up
 * lazily from the layout. loadedButNoData, loadedWithData and loadedWithError switch between the
 * placeholder and the content view that the subclass supplies. The subclass provides the hint text
 * and image for the empty state, while the error state uses fixed text and an error icon.
 * showLoadError switches to the error placeholder before running the base class's error dialog.
 */
package com.jalnetro.market.view.base.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetro.market.R;

public abstract class BaseContainEmptyViewActivity extends BaseActivity {
    private View emptyView;
    private TextView emptyViewTextView;
    private ImageView emptyViewImageView;

    private void initEmptyView() {
        // emptyView is hidden only on its first lookup, so later calls don't undo a state that is
        // already showing.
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

    protected View getEmptyView() {
        initEmptyView();
        return emptyView;
    }

    public abstract String getEmptyHintText();

    public abstract int getEmptyImageResource();

    /**
     * Called twice in each state method, once for the null check and once to set visibility.
     */
    public abstract View getContainEmptyViewFrameLayoutNeedShowView();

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

    public void loadedWithData() {
        initEmptyView();
        // Text and image are filled in here as well, so the placeholder already holds the
        // empty-state content when it is shown later.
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

    public void showLoadError() {
        loadedWithError();
        super.showLoadError();
    }

    /**
     * Both overloads skip loadedWithError: they give only the base error dialog and refresh
     * teardown, without switching to the error placeholder.
     */
    protected void showLoadErrorInSuper() {
        super.showLoadError();
    }

    public void showLoadErrorWithoutShowView() {
        super.showLoadError();
    }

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
