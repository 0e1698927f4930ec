/*
 * Shop home screen: a search entry, a points label, a rotating banner, a popular-category grid and
 * a two-tab product pager under a ScrollableLayout header. It overrides hooks of
 * AutoSpaceShopMainFragmentController that receive banner URLs, category data, festival images and
 * point text, and writes them into views. Each hook does nothing while mController is null.
 * initView must run before these hooks, because they use the views it looks up. The
 * ScrollableLayout is kept pointed at whichever AutoSpaceShopMainProductListFragment is on screen:
 * at setup, on each page selection and again on resume.
 */
package com.jalnetro.market.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopMainCategoryDataBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopMainCategoryFestivalImageDataBean;
import com.jalnetro.market.common.holders.UniversalBannerImageLoadHolder;
import com.jalnetro.market.common.views.ExpandableHeightGridView;
import com.jalnetro.market.controller.AutoSpaceShopMainController;
import com.jalnetro.market.controller.AutoSpaceShopMainFragmentController;
import com.jalnetro.market.view.activity.AutoSpaceShopAllCategoryActivity;
import com.jalnetro.market.view.activity.AutoSpaceShopGoodsListActivity;
import com.jalnetro.market.view.adapter.AutoSpaceShopMainPopolarCategoryGridviewAdapter;
import com.jalnetro.market.view.shop.main.adapter.AutoSpaceShopMainViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AutoSpaceShopMainFragment extends AutoSpaceShopMainFragmentController {
    private EditText searchEditText;
    private TextView myPointTextView;
    private ConvenientBanner mConvenientBanner;
    private ExpandableHeightGridView popularCategoryGridview;
    private AutoSpaceShopMainPopolarCategoryGridviewAdapter mAutoSpaceShopMainPopolarCategoryGridviewAdapter;
    private GsonAutoSpaceShopMainCategoryFestivalImageDataBean imageJson;
    private ScrollableLayout mScrollLayout;
    private ViewPager mPage;
    /**
     * Page fragments in pager order: index 0 is hot sellers and index 1 is new arrivals. Pager
     * positions index into this list directly.
     */
    private List<AutoSpaceShopMainProductListFragment> mListFragment = new ArrayList<>();
    private View searchView;
    private View showMyPointDialogLL;
    private View gotoMyPurchaseOrderLL;

    /**
     * 提供静态本类的实例的方法
     */
    public static AutoSpaceShopMainFragment getInstance(AutoSpaceShopMainController controller) {
        // mController and mContext are set to the same activity. The hooks below check mController
        // for null before they touch any view.
        AutoSpaceShopMainFragment mAutoSpaceShopMainFragment = new AutoSpaceShopMainFragment();
        mAutoSpaceShopMainFragment.mController = controller;
        mAutoSpaceShopMainFragment.mContext = controller;
        return mAutoSpaceShopMainFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_autospace_shop_main;
    }


    @Override
    public void onResume() {
        super.onResume();
        // This is skipped until initView has created the layout and given the pager its adapter.
        // After that, the scroll container is pointed again at the current page's fragment, for
        // example page 1 when the user comes back while on the new-arrivals tab.
        if (mScrollLayout != null && mPage != null && mPage.getAdapter() != null) {
            mScrollLayout.getHelper().setCurrentScrollableContainer(mListFragment.get(mPage.getCurrentItem()));
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        searchView = rootView.findViewById(R.id.search_view);
        searchView.setOnClickListener(view -> goToGoodsListSearch(view));

        searchEditText = rootView.findViewById(R.id.search_et);
        searchEditText.setHint("请输入商品名称搜索");
        // With focus disabled, a tap never brings up the keyboard. It goes to the click listener
        // and opens the search screen, just as a tap on the surrounding view does.
        searchEditText.setFocusable(false);
        searchEditText.setFocusableInTouchMode(false);
        searchEditText.setOnClickListener(view -> goToGoodsListSearch(view));

        showMyPointDialogLL = rootView.findViewById(R.id.showMyPointDialogLL);
        showMyPointDialogLL.setOnClickListener(view -> showMyPointDialog(showMyPointDialogLL));
        gotoMyPurchaseOrderLL = rootView.findViewById(R.id.gotoMyPurchaseOrderLL);
        gotoMyPurchaseOrderLL.setOnClickListener(view -> gotoMyPurchaseOrder(gotoMyPurchaseOrderLL));

        myPointTextView = rootView.findViewById(R.id.my_point_tv);
        // Shows a placeholder until the real point text arrives through this same method.
        writePointDataToTextView("获取中");

        mConvenientBanner = rootView.findViewById(R.id.convenientBanner);
        popularCategoryGridview = rootView.findViewById(R.id.gv_popular_category);
        popularCategoryGridview.setExpanded(true);

        //禁用下拉刷新
        mController.disableSwipeRefresh();
        // Must be assigned before initViewPager is called, because initViewPager sets the first
        // scroll container on it.
        mScrollLayout = rootView.findViewById(R.id.scrollableLayout);
        initViewPager(rootView);
    }

    private void initViewPager(View rootView) {
        SmartTabLayout mTabLayout = rootView.findViewById(R.id.smarttab);
        mPage = rootView.findViewById(R.id.pager);
        // A limit of 2 covers both pages, so neither list fragment is destroyed while the other
        // tab is shown.
        mPage.setOffscreenPageLimit(2);
        mListFragment.add(AutoSpaceShopMainProductListFragment.getInstance(mController, 0));
        mListFragment.add(AutoSpaceShopMainProductListFragment.getInstance(mController, 1));
        String[] title = new String[]{"热销商品", "新品上市"};
        AutoSpaceShopMainViewPagerAdapter adapter
                = new AutoSpaceShopMainViewPagerAdapter(mController.getSupportFragmentManager(),
                mListFragment, title);
        mPage.setAdapter(adapter);
        mTabLayout.setViewPager(mPage);
        // Page 0 is shown first, so its list fragment starts as the current scrollable container.
        mScrollLayout.getHelper().setCurrentScrollableContainer(mListFragment.get(0));
        // The listener is set on the SmartTabLayout, which forwards the pager's events after
        // setViewPager. When page n is selected, mListFragment.get(n) becomes the scroll
        // container.
        mTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e("onPageSelected", "page:" + position);
                mScrollLayout.getHelper().setCurrentScrollableContainer(mListFragment.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * 把轮播图的数据写入到页面
     */
    @Override
    public void writeDataToBanner(List<String> networkImages, List<String> networkUrls) {
        if (mController != null) {
            mConvenientBanner.setPages(
                    () -> new UniversalBannerImageLoadHolder(mController, networkUrls, ImageView.ScaleType.FIT_XY),
                    networkImages)
                    .setPageIndicator(new int[]{R.drawable.mall_product_details_banner_nor, R.drawable.mall_product_details_banner_sel})
                    .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
            // The banner rotates every 5000 ms only when there is something to rotate. With 3
            // images it turns; with 1 or 0 it stops.
            if (networkImages.size() > 1) {
                mConvenientBanner.startTurning(5000);
            } else {
                mConvenientBanner.stopTurning();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timed rotation so it does not keep running after the fragment is gone, then
        // drops the reference.
        if (mConvenientBanner != null) {
            mConvenientBanner.stopTurning();
            mConvenientBanner = null;
        }

    }

    @Override
    protected void writeFestivalDataToCategoryGridView(GsonAutoSpaceShopMainCategoryFestivalImageDataBean json) {
        if (mController != null) {
            // The images are cached so that a grid adapter built later in
            // writeDataToCategoryGridView also gets them. If the adapter already exists, it is
            // updated directly, so this hook and the category hook may arrive in either order.
            imageJson = json;
            if (mAutoSpaceShopMainPopolarCategoryGridviewAdapter != null) {
                mAutoSpaceShopMainPopolarCategoryGridviewAdapter.setFestivalImageJson(imageJson);
            }
        }
    }

    /**
     * 把积分数据写入到显示在页面上
     */
    @Override
    protected void writePointDataToTextView(String point) {
        if (mController != null) {
            // Renders the label in #333333, then two non-breaking spaces, then the point value in
            // #fd8a19. For example, point "120" shows as 积分  120 with the number in orange.
            myPointTextView.setText(Html.fromHtml("<font color='" + "#333333" + "'>" + "积分" + "</font>" + "&nbsp;&nbsp;<font color='" + "#fd8a19" + "'>" + point + "</font>"));
        }
    }

    /**
     * 把热门分类数据写入到页面
     */
    @Override
    public void writeDataToCategoryGridView(GsonAutoSpaceShopMainCategoryDataBean json) {
        if (mController != null) {
            // Every call builds a fresh adapter from the category data plus whatever festival
            // images have been cached so far.
            mAutoSpaceShopMainPopolarCategoryGridviewAdapter = new AutoSpaceShopMainPopolarCategoryGridviewAdapter(mController, json, imageJson);
            popularCategoryGridview.setAdapter(mAutoSpaceShopMainPopolarCategoryGridviewAdapter);
            popularCategoryGridview.setOnItemClickListener((parent, view, position, id) -> {

                // A tap on the index equal to the category count, or on the adapter's last index,
                // opens the all-categories screen; any other index opens that category's goods
                // list. With 7 categories and 8 adapter items, positions 0 to 6 open lists and
                // position 7 opens all categories.
                if (position != json.data.length && position != mAutoSpaceShopMainPopolarCategoryGridviewAdapter.getCount() - 1) {
                    GsonAutoSpaceShopMainCategoryDataBean.Data item = (GsonAutoSpaceShopMainCategoryDataBean.Data) parent.getAdapter().getItem(position);
                    // 进入下二级商品列表，把选择的商品的类别名称和id传入下一个页面
                    Intent mIntent = new Intent();
                    mIntent.setClass(mController, AutoSpaceShopGoodsListActivity.class);
                    Bundle mBundle = new Bundle();
                    // The category name and id travel under keys read from string resources, with
                    // the id converted to text.
                    mBundle.putString(getResources().getString(R.string._intent_key_category_name),
                            item.name);
                    mBundle.putString(getResources().getString(R.string._intent_key_category_id),
                            String.valueOf(item.id));
                    mIntent.putExtras(mBundle);
                    startActivity(mIntent);
                }else {
                    startActivity(new Intent().setClass(mController, AutoSpaceShopAllCategoryActivity.class));
                }
            });
        }
    }
}
