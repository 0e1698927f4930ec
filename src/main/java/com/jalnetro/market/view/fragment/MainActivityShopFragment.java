/*
 * Shop home screen: a banner, a popular-category grid, a points line and a two-tab product pager,
 * all inside a ScrollableLayout. The controller base class delivers data through the write*
 * overrides. Each received bean is also kept in a field so onSaveInstanceState can serialize it
 * and onCreateView can restore it after the system recreates the fragment. initView wires the
 * views once per fragment instance, and later passes only call firstLoad. The layout's current
 * scrollable container is kept pointed at the product-list fragment of the selected page, so
 * header scrolling hands off to that list.
 */
package com.jalnetro.market.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopMainBannerBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopMainCategoryDataBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopMainCategoryFestivalImageDataBean;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.holders.UniversalBannerImageLoadHolder;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.ExpandableHeightGridView;
import com.jalnetro.market.controller.MainActivityShopFragmentController;
import com.jalnetro.market.controller.MainController;
import com.jalnetro.market.view.activity.AutoSpaceShopAllCategoryActivity;
import com.jalnetro.market.view.activity.AutoSpaceShopGoodsListActivity;
import com.jalnetro.market.view.adapter.AutoSpaceShopMainPopolarCategoryGridviewAdapter;
import com.jalnetro.market.view.shop.main.adapter.AutoSpaceShopMainViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainActivityShopFragment extends MainActivityShopFragmentController {
    private ScrollableLayout mScrollLayout;
    private List<AutoSpaceShopMainProductListFragment> mListFragment;
    private ViewPager mPage;
    private ConvenientBanner mConvenientBanner;
    private ExpandableHeightGridView popularCategoryGridview;
    private AutoSpaceShopMainPopolarCategoryGridviewAdapter mAutoSpaceShopMainPopolarCategoryGridviewAdapter;

    private View searchView;
    private View showMyPointDialogLL;
    private View gotoMyPurchaseOrderLL;
    private TextView myPointTextView;

    /**
     * The controller serves as both controller and context, and the pending cart count is read
     * through SPUtils, defaulting to 0 when nothing is stored.
     */
    public static MainActivityShopFragment getInstance(MainController controller) {
        MainActivityShopFragment mAutoSpaceShopMainFragment = new MainActivityShopFragment();
        mAutoSpaceShopMainFragment.mController = controller;
        mAutoSpaceShopMainFragment.mContext = controller;
        mAutoSpaceShopMainFragment.toWriteToMenuShoppingCartCount = (Integer) SPUtils.get(controller, SharePerferenceConstant.AUTOSPACE_SHOP_SHOPPING_CART_COUNT.toString(), 0);
        return mAutoSpaceShopMainFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //系统内存不足时会先保存Fragment的状态
        LogUtils.e("onCreateView");
        // A recreated fragment loses the fields set by getInstance. The controller is therefore
        // taken from the hosting activity (which must be a MainController), and the three beans
        // are read back under the same keys onSaveInstanceState writes. The flag records that they
        // came from the bundle.
        if(savedInstanceState != null) {
            LogUtils.e("savedInstanceState");
            hasDataReadedFromSavedBundle = true;
            mController = (MainController) getActivity();
            mGsonAutoSpaceShopMainCategoryDataBean = (GsonAutoSpaceShopMainCategoryDataBean) savedInstanceState.getSerializable("GsonAutoSpaceShopMainCategoryDataBean");
            mGsonAutoSpaceShopMainBannerBean = (GsonAutoSpaceShopMainBannerBean) savedInstanceState.getSerializable("GsonAutoSpaceShopMainBannerBean");
            mGsonAutoSpaceShopMainCategoryFestivalImageDataBean = (GsonAutoSpaceShopMainCategoryFestivalImageDataBean) savedInstanceState.getSerializable("GsonAutoSpaceShopMainCategoryFestivalImageDataBean");
        }
        // Restoring before calling super means the fields are already set when the base view
        // creation runs.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_shop;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            firstLoad();
            // The visible hint can arrive before initViewPager has run, so the refresh is skipped
            // until the pager, its adapter and the list exist. Indexes 0 and 1 are the two
            // fragments created in initViewPager.
            if(mScrollLayout != null && mPage != null && mPage.getAdapter() != null && mListFragment != null) {
                mScrollLayout.getHelper().setCurrentScrollableContainer(mListFragment.get(mPage.getCurrentItem()));
                mListFragment.get(0).refreshData();
                mListFragment.get(1).refreshData();
            }
        }
    }

    @Override
    protected void initView(View rootView) {
        if (mContext != null) {
            // A non-null savedRootView means this instance has already wired its views, so only
            // firstLoad runs. Otherwise the root is remembered and every view and listener is set
            // up.
            if(savedRootView != null) {
                firstLoad();
            } else {
                savedRootView = rootView;
                searchView = rootView.findViewById(R.id.search_view);
                searchView.setOnClickListener(v -> goToGoodsListSearch());
                showMyPointDialogLL = rootView.findViewById(R.id.showMyPointDialogLL);
                showMyPointDialogLL.setOnClickListener(v -> showMyPointDialog());
                gotoMyPurchaseOrderLL = rootView.findViewById(R.id.gotoMyPurchaseOrderLL);
                gotoMyPurchaseOrderLL.setOnClickListener(v -> gotoMyPurchaseOrder());
                myPointTextView = (TextView) rootView.findViewById(R.id.my_point_tv);
                // This placeholder stays until writePointDataToTextView receives a real value.
                writePointDataToTextView("获取中");
                mConvenientBanner = (ConvenientBanner) rootView.findViewById(R.id.convenientBanner);
                popularCategoryGridview = (ExpandableHeightGridView) rootView.findViewById(R.id.gv_popular_category);
                popularCategoryGridview.setExpanded(true);
                mController.disableSwipeRefresh();
                mScrollLayout = (ScrollableLayout) rootView.findViewById(R.id.scrollableLayout);

                // initViewPager uses mScrollLayout, so it must run after mScrollLayout is looked
                // up.
                initViewPager(rootView);
                initToolbar(R.id.toolbar_actionbar_navi_shop);

                // The cart menu item is looked up after the menu is inflated and before its count
                // is written; without a toolbar, all three steps are skipped.
                if (getToolbar() != null) {
                    getToolbar().inflateMenu(R.menu.menu_only_shopping_cart);
                    getShoppingCartMenuItem();
                    setShoppingCartCount((Integer) SPUtils.get(mController, SharePerferenceConstant.AUTOSPACE_SHOP_SHOPPING_CART_COUNT.toString(), 0));
                }
            }
        }
    }



    private void initViewPager(View rootView) {
        SmartTabLayout mTabLayout = (SmartTabLayout) rootView.findViewById(R.id.smarttab);
        mPage = (ViewPager) rootView.findViewById(R.id.pager);
        // A limit of 2 keeps both product pages retained while either one is shown.
        mPage.setOffscreenPageLimit(2);
        // The list is built only once per instance, so a second call reuses the same child
        // fragments. title[0] and title[1] label list entries 0 and 1.
        if(mListFragment == null) {
            mListFragment = new ArrayList<>();
            mListFragment.add(AutoSpaceShopMainProductListFragment.getInstance(mController, 0));
            mListFragment.add(AutoSpaceShopMainProductListFragment.getInstance(mController, 1));
        }
        String[] title = {"热销商品", "新品上市"};

        AutoSpaceShopMainViewPagerAdapter adapter = new AutoSpaceShopMainViewPagerAdapter(
                getChildFragmentManager(), mListFragment, title);

        mPage.setAdapter(adapter);
        mTabLayout.setViewPager(mPage);
        // Page 0 is shown first, so it starts as the scroll container. onPageSelected keeps it in
        // step afterwards; for example, selecting page 1 hands scrolling to the second list.
        mScrollLayout.getHelper().setCurrentScrollableContainer(mListFragment.get(0));

        mTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.e("onPageSelected", "page:" + position);
                mScrollLayout.getHelper().setCurrentScrollableContainer(mListFragment.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * The bean is stored before the null check, so it is still saved when the banner view does not
     * exist yet. Only entries with a non-empty path are kept, with image and URL at the same
     * index. For example, paths ["a", "", "c"] give images [a, c] and the URLs of entries 0 and 2.
     * Auto-turning every 7000 ms starts only with more than one image; with one or none it is
     * stopped.
     */
    @Override
    public void writeDataToBanner(GsonAutoSpaceShopMainBannerBean json) {
        if (mController != null) {
            mGsonAutoSpaceShopMainBannerBean = json;
            if (mConvenientBanner == null) return;
            List<String> networkImages = new ArrayList<String>();
            List<String> networkUrls = new ArrayList<String>();
            //填充数据
            for (int i = 0; i < json.data.length; i++) {
                if (!StringUtils.isEmpty(json.data[i].path)) {
                    networkImages.add(json.data[i].path);
                    networkUrls.add(json.data[i].url);
                }
            }
            mConvenientBanner.setPages(
                    () -> new UniversalBannerImageLoadHolder(mController, networkUrls, ImageView.ScaleType.FIT_XY), networkImages)
                    //设置两个点图片作为翻页指示器，不设置则没有指示器
                    .setPageIndicator(new int[]{R.drawable.mall_product_details_banner_nor, R.drawable.mall_product_details_banner_sel})
                    .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
            if (networkImages.size() > 1) {
                mConvenientBanner.startTurning(7000);
            } else {
                mConvenientBanner.stopTurning();
            }
        }
    }


    /**
     * Turning is stopped and the reference dropped, so a later writeDataToBanner call returns at
     * its null check.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mConvenientBanner != null) {
            mConvenientBanner.stopTurning();
            mConvenientBanner = null;
        }
    }

    /**
     * If the grid adapter exists, the bean is handed to it now. Otherwise
     * writeDataToCategoryGridView passes the stored bean when it builds the adapter, so either
     * arrival order reaches the grid.
     */
    @Override
    protected void writeFestivalDataToCategoryGridView(GsonAutoSpaceShopMainCategoryFestivalImageDataBean json) {
        if (mController != null) {
            mGsonAutoSpaceShopMainCategoryFestivalImageDataBean = json;
            if(mAutoSpaceShopMainPopolarCategoryGridviewAdapter != null) {
                mAutoSpaceShopMainPopolarCategoryGridviewAdapter.setFestivalImageJson(mGsonAutoSpaceShopMainCategoryFestivalImageDataBean);
            }
        }
    }

    /**
     * The text is "积分" in grey followed by the value in orange. This needs initView to have run,
     * because myPointTextView is assigned there.
     */
    @Override
    protected void writePointDataToTextView(String point) {
        if (mController != null) {
            myPointTextView.setText(Html.fromHtml("<font color='#333333'>积分</font>&nbsp;&nbsp;<font color='#fd8a19'>" + point + "</font>"));
        }
    }

    /**
     * Each call builds a new adapter with the latest festival bean. A click at position
     * json.data.length, or at the adapter's last index, opens the full category list; any other
     * position opens the goods list with the item's name and id. For example, with 7 categories
     * and an adapter count of 8, positions 0–6 open goods lists and 7 opens all categories.
     */
    @Override
    public void writeDataToCategoryGridView(GsonAutoSpaceShopMainCategoryDataBean json) {
        if (mController != null) {
            mGsonAutoSpaceShopMainCategoryDataBean = json;
            mAutoSpaceShopMainPopolarCategoryGridviewAdapter =
                    new AutoSpaceShopMainPopolarCategoryGridviewAdapter(mController, json, mGsonAutoSpaceShopMainCategoryFestivalImageDataBean);

            popularCategoryGridview.setAdapter(mAutoSpaceShopMainPopolarCategoryGridviewAdapter);
            popularCategoryGridview.setOnItemClickListener((parent, view, position, id) -> {
                // the last cell opens the full category list
                if ((position != json.data.length &&
                        position != mAutoSpaceShopMainPopolarCategoryGridviewAdapter.getCount() - 1)) {
                    GsonAutoSpaceShopMainCategoryDataBean.Data item = (GsonAutoSpaceShopMainCategoryDataBean.Data) parent.getAdapter().getItem(position);
                    Intent mIntent = new Intent();
                    mIntent.setClass(mController, AutoSpaceShopGoodsListActivity.class);
                    mIntent.putExtra(getResources().getString(R.string._intent_key_category_name), item.name);
                    mIntent.putExtra(getResources().getString(R.string._intent_key_category_id), String.valueOf(item.id));

                    startActivity(mIntent);
                } else {
                    startActivity(new Intent().setClass(mController, AutoSpaceShopAllCategoryActivity.class));
                }
            });
        }
    }

    /**
     * These keys match the ones read in onCreateView. A bean that has not arrived is stored as
     * null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("GsonAutoSpaceShopMainCategoryDataBean", mGsonAutoSpaceShopMainCategoryDataBean );
        outState.putSerializable("GsonAutoSpaceShopMainBannerBean", mGsonAutoSpaceShopMainBannerBean);
        outState.putSerializable("GsonAutoSpaceShopMainCategoryFestivalImageDataBean", mGsonAutoSpaceShopMainCategoryFestivalImageDataBean);
        super.onSaveInstanceState(outState);
    }

}
