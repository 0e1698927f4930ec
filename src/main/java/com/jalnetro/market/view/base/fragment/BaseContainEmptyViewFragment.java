/*
 * Switches a fragment between its content view and an empty or error placeholder found inside the
 * saved root view. The placeholder and its image and text children are looked up lazily and cached
 * on first use. Lookups only work once BaseFragment.initView has stored savedRootView, so state
 * calls made earlier change nothing. Subclasses supply the content view to toggle, plus the hint
 * text and image used when there is no data.
 */
package com.jalnetro.market.view.base.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetro.market.R;

public abstract class BaseContainEmptyViewFragment extends BaseFragment {
    private View emptyView;
    private ImageView emptyViewImageView;
    private TextView emptyViewTextView;

    /**
     * Returns early while no root view exists, so a later call tries the lookup again; each child
     * is looked up only once and then cached.
     */
    private void initEmptyView() {
        if (null == savedRootView) return;

        if (null == emptyView)
            emptyView = savedRootView.findViewById(R.id.emptyView);

        if (null == emptyView) return;
        // The placeholder is hidden on every call, and the loaded* methods set its final
        // visibility after this runs.
        emptyView.setVisibility(View.GONE);

        if (null == emptyViewImageView)
            emptyViewImageView = emptyView.findViewById(R.id.emptyViewImageView);

        if (null == emptyViewTextView)
            emptyViewTextView = emptyView.findViewById(R.id.emptyViewTextView);

    }

    protected View getEmptyView() {
        initEmptyView();
        return emptyView;
    }

    public abstract View getContainEmptyViewFrameLayoutNeedShowView();

    public abstract String getEmptyHintText();

    public abstract int getEmptyImageResource();

    public void isEndOfList(){

    }
    /**
     * Shows the placeholder filled with the subclass's hint text and image, and hides the content
     * view.
     */
    public void loadedButNoData(){
        initEmptyView();

        if (null != emptyViewTextView)
            emptyViewTextView.setText(getEmptyHintText());
        if (null != emptyViewImageView)
            emptyViewImageView.setImageResource(getEmptyImageResource());

        if (null != getContainEmptyViewFrameLayoutNeedShowView())
            getContainEmptyViewFrameLayoutNeedShowView().setVisibility(View.GONE);

        if (null != emptyView)
            emptyView.setVisibility(View.VISIBLE);

    }
    /**
     * Refreshes the placeholder text and image as well, so it is ready the next time it is shown.
     */
    public void loadedWithData(){
        initEmptyView();
        if (null != emptyViewTextView)
            emptyViewTextView.setText(getEmptyHintText());
        if (null != emptyViewImageView)
            emptyViewImageView.setImageResource(getEmptyImageResource());

        if (null != getContainEmptyViewFrameLayoutNeedShowView())
            getContainEmptyViewFrameLayoutNeedShowView().setVisibility(View.VISIBLE);

        if (null != emptyView)
            emptyView.setVisibility(View.GONE);

    }

    /**
     * Same layout switch as loadedButNoData, but with fixed error text and drawable instead of the
     * subclass values.
     */
    public void loadedWithError(){
        initEmptyView();

        if (null != emptyViewTextView)
            emptyViewTextView.setText("加载出错");
        if (null != emptyViewImageView)
            emptyViewImageView.setImageResource(R.drawable.ic_universal_load_error);

        if (null != getContainEmptyViewFrameLayoutNeedShowView())
            getContainEmptyViewFrameLayoutNeedShowView().setVisibility(View.GONE);

        if (null != emptyView)
            emptyView.setVisibility(View.VISIBLE);

    }

}
