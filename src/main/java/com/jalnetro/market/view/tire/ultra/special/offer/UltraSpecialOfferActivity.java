/*
 * Shows an ultra special offer screen: an expandable list of tire offer groups, an optional
 * clickable banner above it, and a back-arrow toolbar titled from the inherited advertisement
 * bean. It also supplies empty-state text, image and view to the controller base class. The
 * adapter loads its pages itself and, through the callback built here, asks this screen to expand
 * every group after each load.
 */
package com.jalnetro.market.view.tire.ultra.special.offer;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.tire.ultra.special.offer.adapter.AppendableUltraSpecialOfferTireAdapter;
import com.jalnetro.market.view.tire.ultra.special.offer.controller.UltraSpecialOfferController;

@Router("ultra_special_offer")
public class UltraSpecialOfferActivity extends UltraSpecialOfferController {

  /**
   * Banner header attached to the list, kept so a later initView call can find and remove it.
   */
  private View headerView;
  private ExpandableListView mExpandableListView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ultra_special_offer);
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    setToolbarTitle(mUltraSpecialOfferAdvertisementBean.getActiveTitle());

    Toolbar toolbar = getActionBarToolbar();
    toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
    toolbar.setNavigationOnClickListener(v -> onBackPressed());
  }

  @Override
  protected void initView() {
    super.initView();
    mExpandableListView = (ExpandableListView) findViewById(R.id.expandable_lv_goods);

    // Removes a banner left by an earlier initView call so repeated calls don't stack headers; if
    // the bean no longer has a banner, the list ends up with none.
    if (mExpandableListView.getHeaderViewsCount() > 0) {
      if (headerView != null) {
        mExpandableListView.removeHeaderView(headerView);
      }
    }

    // A blank banner path means no header at all.
    if (!StringUtils.isBlank(mUltraSpecialOfferAdvertisementBean.getBigBannerPath())) {
      headerView = getLayoutInflater()
          .inflate(R.layout.headerview_activity_ultra_special_offer, mExpandableListView, false);
      ImageView iv_banner = (ImageView) headerView.findViewById(R.id.iv_banner);

      Glide.with(this)
          .load(mUltraSpecialOfferAdvertisementBean.getBigBannerPath())
          .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.default_banner_background))
          .into(iv_banner);

      // Tapping the banner opens its jump path through the browser route; a blank jump path makes
      // the tap do nothing.
      iv_banner.setOnClickListener(v -> {
        if (StringUtils.isBlank(mUltraSpecialOfferAdvertisementBean.getJumpPath())) {
          return;
        }

        Routers.open(this, RouterUtils.getBrowserRouterPath(
            mUltraSpecialOfferAdvertisementBean.getJumpPath()));
      });

      mExpandableListView.addHeaderView(headerView);
    }

    // The adapter is built only once and reused by later initView calls; its callback expands
    // every group after each page, since ExpandableListView shows new groups collapsed.
    if (mUltraSpecialOfferTireAdapter == null) {
      mUltraSpecialOfferTireAdapter = new AppendableUltraSpecialOfferTireAdapter(this,
          adapter -> {
            for (int i = 0; i < mUltraSpecialOfferTireAdapter.getGroupCount(); i++) {
              mExpandableListView.expandGroup(i);
            }
          });
    }
    mExpandableListView.setAdapter(mUltraSpecialOfferTireAdapter);

    // Hides the expand arrow; the two listeners below return true to consume clicks, so groups
    // can't be collapsed and rows respond only through their buy buttons.
    mExpandableListView.setGroupIndicator(null);

    mExpandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
    mExpandableListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> true);
  }

  @Override
  public String getEmptyHintText() {
    // The hint puts the active title between a fixed prefix and suffix.
    return "暂无" + mUltraSpecialOfferAdvertisementBean.getActiveTitle() + "商品";
  }

  @Override
  public View getContainEmptyViewFrameLayoutNeedShowView() {
    return findViewById(R.id.overscroll);
  }

  @Override
  public int getEmptyImageResource() {
    return R.drawable.ic_tire_purchase_list_empty;
  }
}
