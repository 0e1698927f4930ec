/*
 * Builds the "find" navigation tab, wiring its entry buttons to navigation methods inherited from
 * MainActivityFindFragmentController. It shows seller show activity with two badges: a count on
 * the seller show text and a marker on the store thumbnail. Incoming count data is always cached
 * in mGsonUniversalSellerCountBeanData but drawn only once the view is created and mController is
 * set. setCreated replays the cache, so data that arrives before the layout exists is not lost.
 * Becoming visible asks the controller to refresh the count, which comes back through
 * writeSellerShowMessageCountToPage.
 */
package com.jalnetro.market.view.main.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.main.bean.GsonUniversalSellerCountBean;
import com.jalnetro.market.view.main.controller.MainActivityFindFragmentController;
import com.jalnetro.market.view.main.controller.MainController;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class MainActivityFindFragment extends MainActivityFindFragmentController {
    private Badge thumbBadgeView;
    private Badge countBadgeView;

    private ImageView sellerShowRightArrowImageView;
    private ImageView sellerShowThumbImageView;
    private FrameLayout sellerShowThumbLayout;

    public MainActivityFindFragment() {
    }

    /**
     * The controller is set directly as both mController and mContext; these fields are not
     * restored when Android recreates the fragment through the no-argument constructor.
     */
    public static MainActivityFindFragment getInstance(MainController controller) {
        MainActivityFindFragment fragment = new MainActivityFindFragment();
        fragment.mController = controller;
        fragment.mContext = controller;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A non-null saved state means the system recreated the fragment, so the controller is
        // taken again from the hosting activity, cast to MainController.
        if (savedInstanceState != null) {
            mController = (MainController) getActivity();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes the seller show count each time this tab becomes visible, once mController
        // is set.
        if (isVisibleToUser && mController != null) {
            mController.readSellerShowMessageCount(false);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initToolbar(R.id.toolbar_actionbar_navi_find);
        view.findViewById(R.id.goToMyStoreActivityButton).setOnClickListener(
                r->goToMyStoreActivityButton());
        view.findViewById(R.id.goToMaintenanceSearchButton).setOnClickListener(
                r->goToMaintenanceSearch());
        view.findViewById(R.id.goToTireAdaptionSearchButton).setOnClickListener(
                r->goToTireAdaptionSearch());
        view.findViewById(R.id.goToMyTireInsuranceButton).setOnClickListener(
                r->goToMyTireInsurance());
        view.findViewById(R.id.goToSubmitAdviceButton).setOnClickListener(
                r->goToSubmitAdvice());
        view.findViewById(R.id.goToSellerShowMessageView).setOnClickListener(
                r->goToSellerShowMessage());

        sellerShowRightArrowImageView = (ImageView) view.findViewById(R.id.sellerShowRightArrowImageView);
        sellerShowThumbImageView = (ImageView) view.findViewById(R.id.sellerShowThumbImageView);
        // Each badge is built once per fragment instance. Later initView calls reuse it and bind it
        // to the new view instead of building a second badge.
        if (countBadgeView == null) {
            countBadgeView = new QBadgeView(getContext())
                    .bindTarget(view.findViewById(R.id.sellerShowTextView))
                    .setBadgeBackgroundColor(getContext().getResources().getColor(R.color.background_F43531))
                    .setBadgeGravity(Gravity.END | Gravity.CENTER_VERTICAL)
                    .setBadgeNumber(0)
                    .setBadgeTextColor(Color.WHITE)
                    .setBadgePadding(4, true)
                    .setGravityOffset(4, 0, true)
                    .setBadgeTextSize(13, true)
                    .setExactMode(false);
        } else {
            countBadgeView.bindTarget(view.findViewById(R.id.sellerShowTextView));
        }
        if (thumbBadgeView == null) {
            thumbBadgeView = new QBadgeView(getContext())
                    .bindTarget(view.findViewById(R.id.sellerShowThumbLayout))
                    .setBadgeBackgroundColor(getContext().getResources().getColor(R.color.background_F43531))
                    .setBadgeGravity(Gravity.END | Gravity.TOP)
                    .setBadgeNumber(0)
                    .setBadgePadding(4, true)
                    .setShowShadow(false)
                    .setExactMode(false)
                    .setGravityOffset(1, 4, true);
        } else {
            thumbBadgeView.bindTarget(view.findViewById(R.id.sellerShowThumbLayout));
        }
        // This is the view the thumb badge is bound to, which writeSellerShowMessageCountToPage
        // shows or hides together with the thumbnail.
        sellerShowThumbLayout = (FrameLayout) thumbBadgeView.getTargetView();
    }

    @Override
    protected void setCreated() {
        // Once the view counts as created, the last cached data is drawn; if none has arrived yet,
        // the null branch resets the views to their empty state.
        super.setCreated();
        if (created) {
            writeSellerShowMessageCountToPage(mGsonUniversalSellerCountBeanData);
        }
    }

    @Override
    protected void goToSellerShowMessage() {
        // The controller's new seller show badge is cleared before navigating on.
        mController.removeNewSellerShowBadge();
        super.goToSellerShowMessage();
    }

    @Override
    public void writeSellerShowMessageCountToPage(GsonUniversalSellerCountBean.Data data) {
        // The data is cached before the guard so setCreated can draw it later if the view was not
        // ready yet.
        mGsonUniversalSellerCountBeanData = data;
        if (!created || mController == null) {
            return;
        }
        // With no data, the plain arrow is shown, the thumbnail is hidden and both badges are
        // cleared with 0.
        if (data == null) {
            sellerShowRightArrowImageView.setVisibility(View.VISIBLE);
            sellerShowThumbLayout.setVisibility(View.GONE);
            sellerShowThumbImageView.setVisibility(View.GONE);
            countBadgeView.setBadgeNumber(0);
            thumbBadgeView.setBadgeNumber(0);
        } else {
            // The thumbnail replaces the arrow only when there is new activity and a non-blank
            // store icon; new activity without an icon takes the else branch and shows just the
            // arrow.
            if (data.haveNew && !StringUtils.isBlank(data.storeIcon)) {
                sellerShowRightArrowImageView.setVisibility(View.GONE);
                sellerShowThumbLayout.setVisibility(View.VISIBLE);
                sellerShowThumbImageView.setVisibility(View.VISIBLE);
                // haveNew is already true in this branch, so the thumb badge always receives -1,
                // which QBadgeView draws as a dot without a number.
                thumbBadgeView.setBadgeNumber(data.haveNew ? -1 : 0);
                LogUtils.e("" + data.storeIcon);
                // The icon URL goes through StringUtils.smallImageUrl and is loaded cropped to a
                // circle, with ic_main_mine_thumb passed to the basic request options.
                Glide.with(mController).load(StringUtils.smallImageUrl(data.storeIcon))
                        .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_main_mine_thumb).circleCrop())
                        .into(sellerShowThumbImageView);
            } else {
                sellerShowRightArrowImageView.setVisibility(View.VISIBLE);
                sellerShowThumbLayout.setVisibility(View.GONE);
                sellerShowThumbImageView.setVisibility(View.GONE);
                thumbBadgeView.setBadgeNumber(0);
            }
            // Negative counts are clamped to 0: a count of -3 shows no number, and a count of 5
            // shows 5.
            countBadgeView.setBadgeNumber(data.count >= 0 ? data.count : 0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_find;
    }
}
