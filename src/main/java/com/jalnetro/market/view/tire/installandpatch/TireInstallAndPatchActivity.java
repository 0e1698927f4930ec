/*
 * Hosts two swipeable tabs, a web page for service orders at index 0 and the tire-patch fragment
 * at index 1, with a toolbar history button that opens the patch list. initView builds the pager
 * and looks views up in the layout set in onCreate, so it must run after setContentView. The
 * history button appears only on tab 1, and only when the patch fragment reports an approved
 * protocol; the fragment can also reveal it through setShowTirePatchHistoryButton. The back key
 * and the toolbar arrow share one path, which lets the web tab consume the press first.
 */
package com.jalnetro.market.view.tire.installandpatch;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.adapter.BaseViewPagerAdapter;
import com.jalnetro.market.view.base.fragment.BaseFragment;
import com.jalnetro.market.view.browser.fragment.UniversalWebViewLoaderFragment;
import com.jalnetro.market.view.tire.installandpatch.controller.TireInstallAndPatchController;
import com.jalnetro.market.view.tire.installandpatch.fragment.TirePatchMainFragment;

import java.util.ArrayList;
import java.util.List;

@Router("tire_install_and_patch")
public class TireInstallAndPatchActivity extends TireInstallAndPatchController {
    /**
     * Starts hidden. It becomes visible through setShowTirePatchHistoryButton, or when tab 1 is
     * selected while the protocol is approved.
     */
    private TextView tirePatchHistoryButton;

    private SmartTabLayout mTabLayout;
    private ViewPager mPage;
    private UniversalWebViewLoaderFragment mTireInstallServiceOrderFragment;
    private TirePatchMainFragment mTirePatchMainFragment;
    private List<BaseFragment> mListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tire_install_and_patch);
    }

    /**
     * Called through the controller type, so fragments need not know this class. initView must
     * have run first, or the field is still null.
     */
    @Override
    public void setShowTirePatchHistoryButton() {
        tirePatchHistoryButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        super.initView();

        tirePatchHistoryButton = (TextView)findViewById(R.id.tire_patch_history_btn);
        // Hidden at start because the pager opens on index 0, the install web page.
        tirePatchHistoryButton.setVisibility(View.GONE);
        tirePatchHistoryButton.setOnClickListener(
                (View v) -> Routers.open(this, RouterUtils.getTirePatchListRouterPath()));

        initViewPager();
    }

    private void initViewPager() {
        mTabLayout = (SmartTabLayout) findViewById(R.id.smarttab);
        mPage = (ViewPager) findViewById(R.id.pager);
        // A limit of 2 covers both pages, so neither fragment is destroyed when the user switches
        // tabs.
        mPage.setOffscreenPageLimit(2);

        mTireInstallServiceOrderFragment = UniversalWebViewLoaderFragment.getInstance(
                this,
                URLInterface.Companion.getSITE_URL_SERVICE_ORDER());
        mTirePatchMainFragment = TirePatchMainFragment.getInstance(this);

        // List order fixes the indexes: 0 is the install web page and 1 is the patch fragment. The
        // titles array, onPageSelected and onBackPressed all rely on this order.
        mListFragment = new ArrayList<>();
        mListFragment.add(mTireInstallServiceOrderFragment);
        mListFragment.add(mTirePatchMainFragment);

        String titles[] = { "我要安装", "我要补胎" };

        BaseViewPagerAdapter adp = new BaseViewPagerAdapter(
                getSupportFragmentManager(),
                mListFragment,
                titles);
        mPage.setAdapter(adp);

        mTabLayout.setViewPager(mPage);

        mTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For example, selecting index 1 with storeSign "yes" shows the button. Selecting
                // index 0, or index 1 with any other status, hides it.
                if (position == 1 && mTirePatchMainFragment.getIsProtocolApproved()) {
                    tirePatchHistoryButton.setVisibility(View.VISIBLE);
                }
                else {
                    tirePatchHistoryButton.setVisibility(View.GONE);
                }
                // The fragment is told it is visible only while index 1 is current.
                mTirePatchMainFragment.setVisibleToUser(position == 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // On the patch tab, back skips the web history and uses default behaviour.
        if (mPage.getCurrentItem() != 0) {
            super.onBackPressed();
            return;
        }

        // On tab 0 the web fragment gets the first chance; a true result means it consumed the
        // press.
        if (mTireInstallServiceOrderFragment != null && mTireInstallServiceOrderFragment.handleBackPressed())
            return;
        else
            super.onBackPressed();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Clears the title. The arrow calls onBackPressed, so it follows the same tab rules as the
        // back key.
        setToolbarTitle("");
        Toolbar toolBar = getActionBarToolbar();
        toolBar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolBar.setNavigationOnClickListener((View v) -> onBackPressed());
    }
}
