/*
 * Builds one page of an introduction pager. The static factory fills in the context, controller,
 * page position and final-page flag before the view exists. getLayoutId and initView then use
 * those fields to choose the page layout and, on the final page only, to wire a button to the
 * controller's goToUseApp. loadImage is called with the currently selected position and shows a
 * page's guide image only when that page is the selected one; every other page gets a transparent
 * drawable.
 */
package com.jalnetro.market.view.fragment;

import com.jalnetro.market.view.base.fragment.BaseFragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.jalnetro.market.R;
import com.jalnetro.market.controller.AppIntroductionController;

public class AppIntroductionFragment extends BaseFragment {

    public int pagePosition;
    public boolean isFinalPage;
    private ImageView mImageView;
    public Button goToUseAppButton;
    public AppIntroductionController controller;

    /**
     * Fields are assigned directly on the new instance rather than through a Bundle, so they must
     * be set here before getLayoutId and initView read them.
     */
    public static AppIntroductionFragment getInstance(Context mContext, AppIntroductionController controller, int position, boolean isFinalPage) {
        AppIntroductionFragment mAppIntroductionFragment = new AppIntroductionFragment();
        mAppIntroductionFragment.mContext = mContext;
        mAppIntroductionFragment.controller = controller;
        mAppIntroductionFragment.pagePosition = position;
        mAppIntroductionFragment.isFinalPage = isFinalPage;
        return mAppIntroductionFragment;
    }

    @Override
    protected int getLayoutId() {
        int layoutId;
        // Positions 0 and 1 have their own layouts, and any other value, including negative ones,
        // falls through to the page 2 layout.
        switch (pagePosition) {
            case 0:
                layoutId = R.layout.fragment_app_introduction_page_0;
                break;
            case 1:
                layoutId = R.layout.fragment_app_introduction_page_1;
                break;
            default:
                layoutId = R.layout.fragment_app_introduction_page_2;
                break;
        }
        return layoutId;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mImageView = (ImageView) rootView.findViewById(R.id.top_png);
        // Only the final page looks up the button, so goToUseAppButton stays null on every other
        // page.
        if (isFinalPage) {
            goToUseAppButton = (Button) rootView.findViewById(R.id.go_to_use_app_btn);
            goToUseAppButton.setOnClickListener(v -> controller.goToUseApp());
        }
    }

    public void loadImage(int selectPosition) {
        // mImageView is null until initView has run, so calls made before the view exists do
        // nothing.
        if (mImageView != null) {
            // For example, selectPosition 1 gives guide_b on page 1, while pages 0 and 2 switch to
            // the transparent drawable.
            if (selectPosition == pagePosition) {
                // This switch has no default, unlike getLayoutId, so a selected page at position 3
                // or higher keeps whatever image it already had.
                switch (pagePosition) {
                    case 0:
                        mImageView.setImageResource(R.drawable.guide_a);
                        break;
                    case 1:
                        mImageView.setImageResource(R.drawable.guide_b);
                        break;
                    case 2:
                        mImageView.setImageResource(R.drawable.guide_c);
                        break;
                }
            } else {
                mImageView.setImageResource(R.drawable.ic_transparent_36dp);
            }
        }
    }
}
