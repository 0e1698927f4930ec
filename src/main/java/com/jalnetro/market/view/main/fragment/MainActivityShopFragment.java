/*
 * Shows the shop home tab: a search entry, a points label, a purchase-order shortcut, an image
 * banner, a category grid and a two-tab pager of product lists inside a ScrollableLayout. The
 * controller superclass loads data and calls back into the write methods here. Each write method
 * first stores its bean in an inherited field, so onSaveInstanceState can serialize all three
 * beans and onCreateView can read them back after the fragment is recreated. Views are bound once
 * in initView and cached in savedRootView. Later initView calls and becoming visible only trigger
 * firstLoad.
 */
package com.jalnetro.market.view.main.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ToxicBakery.viewpager.transforms.DefaultTransformer;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.github.mzule.activityrouter.router.Routers;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.holders.UniversalBannerImageLoadHolder;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.ExpandableHeightGridView;
import com.jalnetro.market.view.main.controller.MainActivityShopFragmentController;
import com.jalnetro.market.view.main.controller.MainController;
import com.jalnetro.market.view.shop.main.adapter.AutoSpaceShopMainPopolarCategoryGridviewAdapter;
import com.jalnetro.market.view.shop.main.adapter.AutoSpaceShopMainViewPagerAdapter;
import com.jalnetro.market.view.shop.main.bean.GsonAutoSpaceShopMainBannerBean;
import com.jalnetro.market.view.shop.main.bean.GsonAutoSpaceShopMainCategoryDataBean;
import com.jalnetro.market.view.shop.main.bean.GsonAutoSpaceShopMainCategoryFestivalImageDataBean;
import com.jalnetro.market.view.shop.main.fragment.AutoSpaceShopMainProductListFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivityShopFragment extends MainActivityShopFragmentController {


    private ScrollableLayout mScrollLayout;

    private ViewPager mPage;
    private List<AutoSpaceShopMainProductListFragment> mListFragment;
    private ConvenientBanner mConvenientBanner;

    private ExpandableHeightGridView popularCategoryGridview;
    private View showMyPointDialogLL;
    private View gotoMyPurchaseOrderLL;
    private TextView myPointTextView;
    private View searchView;

    private AutoSpaceShopMainPopolarCategoryGridviewAdapter mAutoSpaceShopMainPopolarCategoryGridviewAdapter;


    /**
     * Builds the fragment with the controller as both mController and mContext. It reads the
     * cached shopping-cart count from shared preferences, falling back to 0, and casts it to int.
     */
    public static MainActivityShopFragment getInstance(MainController mController) {
        MainActivityShopFragment mMainActivityShopFragment = new MainActivityShopFragment();
        mMainActivityShopFragment.mController = mController;
        mMainActivityShopFragment.mContext = mController;
        mMainActivityShopFragment.toWriteToMenuShoppingCartCount = (int) SPUtils.get(mController, SharePerferenceConstant.AUTOSPACE_SHOP_SHOPPING_CART_COUNT.toString(), 0);
        return mMainActivityShopFragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_shop;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LogUtils.e("onCreateView");
        // A non-null bundle means the framework recreated this fragment, so the fields set in
        // getInstance are gone. The controller is taken from the host activity instead, and the
        // three beans are read back under the same keys onSaveInstanceState wrote.
        if (savedInstanceState != null) {
            LogUtils.e("savedInstanceState");
            hasDataReadedFromSavedBundle = true;
            mController = ((MainController) getActivity());
            mGsonAutoSpaceShopMainCategoryDataBean = (GsonAutoSpaceShopMainCategoryDataBean) savedInstanceState.getSerializable("GsonAutoSpaceShopMainCategoryDataBean");
            mGsonAutoSpaceShopMainBannerBean = (GsonAutoSpaceShopMainBannerBean) savedInstanceState.getSerializable("GsonAutoSpaceShopMainBannerBean");
            mGsonAutoSpaceShopMainCategoryFestivalImageDataBean = (GsonAutoSpaceShopMainCategoryFestivalImageDataBean) savedInstanceState.getSerializable("GsonAutoSpaceShopMainCategoryFestivalImageDataBean");
        }
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible it reloads through firstLoad. Once the pager is built,
        // it also points the scroll helper at the current page and refreshes both list fragments.
        // Indices 0 and 1 rely on initViewPager having added exactly two fragments.
        if (isVisibleToUser) {
            firstLoad();
            if (mScrollLayout != null && mPage != null && mPage.getAdapter() != null && mListFragment != null) {
                mScrollLayout.getHelper().setCurrentScrollableContainer(mListFragment.get(mPage.getCurrentItem()));
                mListFragment.get(0).refreshData();
                mListFragment.get(1).refreshData();
            }
        }
    }


    @Override
    protected void initView(View savedRootView) {
        // Nothing is bound without a context.
        if (mContext == null) return;
        // A cached root view means the views and listeners already exist. Binding them again would
        // repeat the listener and adapter setup, so this only reloads data.
        if (this.savedRootView != null) {
            firstLoad();
            return;
        } else {
            this.savedRootView = savedRootView;
        }

        searchView = savedRootView.findViewById(R.id.search_view);
        searchView.setOnClickListener(view -> {
            goToGoodsListSearch();
        });


        showMyPointDialogLL = savedRootView.findViewById(R.id.showMyPointDialogLL);
        showMyPointDialogLL.setOnClickListener(v -> {
            showMyPointDialog();
        });


        gotoMyPurchaseOrderLL = savedRootView.findViewById(R.id.gotoMyPurchaseOrderLL);
        gotoMyPurchaseOrderLL.setOnClickListener(v -> {
            gotoMyPurchaseOrder();
        });

        myPointTextView = (TextView) savedRootView.findViewById(R.id.my_point_tv);
        // Shows the placeholder text in the points label until the real value is written.
        writePointDataToTextView("获取中");

        mConvenientBanner = (ConvenientBanner) savedRootView.findViewById(R.id.convenientBanner);


        //热门分类GV
        popularCategoryGridview = (ExpandableHeightGridView) savedRootView.findViewById(R.id.gv_popular_category);
        popularCategoryGridview.setExpanded(true);


        // The swipe-refresh gesture is turned off here, likely so it does not compete with the
        // scrollable header and inner lists.
        mController.disableSwipeRefresh();
        mScrollLayout = (ScrollableLayout) savedRootView.findViewById(R.id.scrollableLayout);
        initViewPager(savedRootView);
        initToolbar(R.id.toolbar_actionbar_navi_shop);
        if (getToolbar() != null) {
            getToolbar().inflateMenu(R.menu.menu_only_shopping_cart);
            getShoppingCartMenuItem();
            // Fills the cart badge from the same preference key and default of 0 used in
            // getInstance.
            setShoppingCartCount((int) SPUtils.get(mController, SharePerferenceConstant.AUTOSPACE_SHOP_SHOPPING_CART_COUNT.toString(), 0));
        }
    }

    /**
     * 初始化viewpage的事件
     */
    private void initViewPager(View view) {
        SmartTabLayout smartTab = (SmartTabLayout) view.findViewById(R.id.smarttab);
        mPage = (ViewPager) view.findViewById(R.id.pager);
        // A limit of 2 keeps both product pages alive off screen, so switching tabs does not
        // recreate them. refreshData can then be called on either one.
        mPage.setOffscreenPageLimit(2);

        // The list is created only once and reused, so every later adapter wraps the same two
        // fragment instances. Those are the ones setUserVisibleHint refreshes.
        if (mListFragment == null) {
            mListFragment = new ArrayList<AutoSpaceShopMainProductListFragment>();
            mListFragment.add(AutoSpaceShopMainProductListFragment.getInstance(mController, 0));
            mListFragment.add(AutoSpaceShopMainProductListFragment.getInstance(mController, 1));
        }

        // The titles line up by index with mListFragment: the first title for fragment 0 and the
        // second for fragment 1.
        String[] tabTile = new String[]{"热销商品", "新品上市"};

        AutoSpaceShopMainViewPagerAdapter adapter = new AutoSpaceShopMainViewPagerAdapter(this.getChildFragmentManager(), mListFragment, tabTile);

        mPage.setAdapter(adapter);
        smartTab.setViewPager(mPage);
        // ScrollableLayout needs to know which inner list is scrolling to coordinate collapsing
        // the header with it.
        mScrollLayout.getHelper().setCurrentScrollableContainer(mListFragment.get(0));// 初始化的时候让第一个生效

        smartTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.e("onPageSelected", "page:" + position);
                // Keeps the scroll helper on the newly selected page's fragment. Without this, the
                // header would follow the list of the previous tab.
                mScrollLayout.getHelper().setCurrentScrollableContainer(mListFragment.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void writeDataToBanner(GsonAutoSpaceShopMainBannerBean mGsonAutoSpaceShopMainBannerBean) {
        if (mController == null) return;
        // The bean is stored before the view check, so it is still saved and restored even if the
        // banner view is not yet bound.
        this.mGsonAutoSpaceShopMainBannerBean = mGsonAutoSpaceShopMainBannerBean;
        if (mConvenientBanner == null) return;
        List<String> networkImageUrl = new ArrayList<>();
        List<String> imageUrl = new ArrayList<>();
        // Builds two parallel lists from the entries that have a non-empty path: the image path
        // and its matching url at the same index. For example, with three entries where the second
        // has an empty path, both lists get two items, entries 0 and 2.
        for (int i = 0; i < mGsonAutoSpaceShopMainBannerBean.data.length; i++) {
            if (!StringUtils.isEmpty(mGsonAutoSpaceShopMainBannerBean.data[i].path)) {
                networkImageUrl.add(mGsonAutoSpaceShopMainBannerBean.data[i].path);
                imageUrl.add(mGsonAutoSpaceShopMainBannerBean.data[i].url);
            }
        }
        mConvenientBanner.setPages(() -> new UniversalBannerImageLoadHolder(mController, imageUrl, ImageView.ScaleType.FIT_XY), networkImageUrl)
                .setPageIndicator(new int[]{R.drawable.mall_product_details_banner_nor, R.drawable.mall_product_details_banner_sel})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        mConvenientBanner.getViewPager().setPageTransformer(true, new DefaultTransformer());
        // Auto-rotation every 7000 ms and manual swiping are turned on only when there are at
        // least two images. With 0 or 1 image, turning is stopped and paging is disabled.
        if (networkImageUrl.size() > 1) {
            mConvenientBanner.startTurning(7000);
            mConvenientBanner.setManualPageable(true);
        } else {
            mConvenientBanner.stopTurning();
            mConvenientBanner.setManualPageable(false);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Stops the banner's timed page turning and drops the reference when the fragment is
        // destroyed.
        if (mConvenientBanner != null) {
            mConvenientBanner.stopTurning();
            mConvenientBanner = null;
        }
    }


    @Override
    protected void writeFestivalDataToCategoryGridView(GsonAutoSpaceShopMainCategoryFestivalImageDataBean mGsonAutoSpaceShopMainCategoryFestivalImageDataBean) {
        if (mController == null) return;
        // Updates an existing adapter directly. If the grid adapter does not exist yet,
        // writeDataToCategoryGridView passes the stored festival bean into the new adapter, so
        // either call order shows the festival images.
        this.mGsonAutoSpaceShopMainCategoryFestivalImageDataBean = mGsonAutoSpaceShopMainCategoryFestivalImageDataBean;
        if (mAutoSpaceShopMainPopolarCategoryGridviewAdapter != null)
            mAutoSpaceShopMainPopolarCategoryGridviewAdapter.setFestivalImageJson(this.mGsonAutoSpaceShopMainCategoryFestivalImageDataBean);
    }

    @Override
    protected void writePointDataToTextView(String point) {
        if (mController == null)
            return;
        // Renders the label in grey and the value in orange. The point string is joined into the
        // HTML as it is.
        myPointTextView.setText(Html.fromHtml("<font color='#333333'>积分</font>&nbsp;&nbsp;<font color='#fd8a19'>" + point + "</font>"));
    }

    @Override
    public void writeDataToCategoryGridView(GsonAutoSpaceShopMainCategoryDataBean mGsonAutoSpaceShopMainCategoryDataBean) {
        if (mController == null)
            return;
        this.mGsonAutoSpaceShopMainCategoryDataBean = mGsonAutoSpaceShopMainCategoryDataBean;
        // A new adapter replaces the old one on every call. It is built with the festival bean
        // stored so far.
        mAutoSpaceShopMainPopolarCategoryGridviewAdapter = new AutoSpaceShopMainPopolarCategoryGridviewAdapter(mController, mGsonAutoSpaceShopMainCategoryDataBean, mGsonAutoSpaceShopMainCategoryFestivalImageDataBean);
        popularCategoryGridview.setAdapter(mAutoSpaceShopMainPopolarCategoryGridviewAdapter);
        popularCategoryGridview.setOnItemClickListener((parent, view, position, id) -> {
            //查看全部分类
            if (position == mGsonAutoSpaceShopMainCategoryDataBean.data.length || position == mAutoSpaceShopMainPopolarCategoryGridviewAdapter.getCount() - 1) {
                if (getContext() == null) return;
                Routers.open(getContext(), RouterUtils.getAutoSpaceShopAllCategoryRouterPath());

            } else {
                // Any other position is read through the adapter as a category item, and its name
                // and id open the goods list.
                GsonAutoSpaceShopMainCategoryDataBean.Data mData = (GsonAutoSpaceShopMainCategoryDataBean.Data) parent.getAdapter().getItem(position);
                if (getContext() == null) return;
                Routers.open(getContext(), RouterUtils.getAutoSpaceShopGoodsListRouterPath(false, mData.name, String.valueOf(mData.id), null, null, null));
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onCreateView. A bean that has not been loaded yet
        // is saved as null.
        outState.putSerializable("GsonAutoSpaceShopMainCategoryDataBean", mGsonAutoSpaceShopMainCategoryDataBean);
        outState.putSerializable("GsonAutoSpaceShopMainBannerBean", mGsonAutoSpaceShopMainBannerBean);
        outState.putSerializable("GsonAutoSpaceShopMainCategoryFestivalImageDataBean", mGsonAutoSpaceShopMainCategoryFestivalImageDataBean);
        super.onSaveInstanceState(outState);
    }
}
