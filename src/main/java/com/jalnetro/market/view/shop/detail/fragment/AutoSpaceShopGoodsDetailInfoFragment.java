/*
 * Shows the top page of a goods detail screen: an image banner, the name, unit, point price, shop
 * price and VIP price, all filled from a detail bean. A static factory binds the fragment to the
 * detail controller, which also serves as its context. initView finds the views inside the top
 * scroll view and hooks an over-scroll listener that asks the controller for page 1 when the user
 * pulls past the bottom. writeDataToPage works only after initView has found the banner, and
 * onDestroy stops the banner's auto-turning. moveToTop scrolls the page back to its start.
 */
package com.jalnetro.market.view.shop.detail.fragment;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ToxicBakery.viewpager.transforms.DefaultTransformer;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.jalnetro.market.R;
import com.jalnetro.market.common.holders.UniversalBannerImageLoadHolder;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.shop.detail.bean.GsonAutoSpaceShopGoodsDetailInfoBean;
import com.jalnetro.market.view.shop.detail.controller.AutoSpaceShopGoodsDetailController;
import com.jalnetro.market.view.shop.detail.controller.AutoSpaceShopGoodsDetailInfoFragmentController;

import java.util.Arrays;
import java.util.List;

import lib.phenix.com.swipetorefresh.OnViewPollListener;
import lib.phenix.com.swipetorefresh.OverScrollLayout;

public class AutoSpaceShopGoodsDetailInfoFragment extends AutoSpaceShopGoodsDetailInfoFragmentController {
    /**
     * The same controller object is stored in both mController and mContext as plain fields, not
     * through an arguments bundle.
     */
    public static AutoSpaceShopGoodsDetailInfoFragment getInstance(AutoSpaceShopGoodsDetailController mController) {
        AutoSpaceShopGoodsDetailInfoFragment fragment = new AutoSpaceShopGoodsDetailInfoFragment();
        fragment.mController = mController;
        fragment.mContext = mController;
        return fragment;
    }

    private ScrollView topView;
    private ConvenientBanner mConvenientBanner;
    private TextView goodsNameTextView;
    private TextView unitTextView;
    private TextView originalPriceTextView;
    private TextView goodsPriceTextView;
    private TextView selledPointTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_autospace_shop_goods_detail_info;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        // Without a controller, no views are looked up and no listener is set, so every view field
        // stays null; writeDataToPage and moveToTop check for that and do nothing.
        if (mController == null) {
            return;
        }

        /*
        ==============================================================================================
        相关布局
    	==============================================================================================
    	*/
        topView = (ScrollView) rootView.findViewById(R.id.scrollView_top);
        // Every widget below is looked up inside the top scroll view, not the whole root.
        mConvenientBanner = (ConvenientBanner) topView.findViewById(R.id.convenientBanner);
        goodsNameTextView = (TextView) topView.findViewById(R.id.goods_name_tv);
        originalPriceTextView = (TextView) topView.findViewById(R.id.original_price_tv);
        // setPaintFlags replaces all paint flags with strike-through alone, so anti-aliasing is
        // turned back on afterwards to keep the struck shop price smooth.
        originalPriceTextView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originalPriceTextView.getPaint().setAntiAlias(true);
        goodsPriceTextView = (TextView) topView.findViewById(R.id.goods_price_tv);
        selledPointTextView = (TextView) topView.findViewById(R.id.goods_point_tv);
        unitTextView = (TextView) topView.findViewById(R.id.unitTextView);
        topView.findViewById(R.id.showStaffPhoneDialogView).setOnClickListener(staffPhoneView -> showStaffPhoneDialog());
        topView.findViewById(R.id.showStaffQQDialogView).setOnClickListener(staffQQView -> showStaffQQDialog());

        /*
        ==============================================================================================
        相关事件
    	==============================================================================================
    	*/
        OverScrollLayout overScrollLayout = (OverScrollLayout) rootView.findViewById(R.id.overscroll);
        // The second argument is 15% of DensityUtils.getXPixels, truncated to int; for example,
        // 1080 gives (int) 162.0 = 162.
        overScrollLayout.setOnViewPollListener(new OnViewPollListener() {
            @Override
            public void moveTop() {}

            @Override
            public void moveBottom() {
                if (mController == null) {
                    return;
                }
                // Page 1 is the page the web view fragment returns from with moveToPage(0), so the
                // two fragments act as pages 0 and 1 of the controller.
                mController.moveToPage(1);
            }
        }, (int) (0.15 * DensityUtils.getXPixels(mController)));
    }

    /**
     * The shop price is formatted with 2 as the digit argument and gets "/unit" when a unit is
     * set. The VIP line falls back to price when vipPrice is zero or less: price 12.5 with
     * vipPrice 0 formats 12.5. It is prefixed with "vipLevel： " only when vipLevel is not blank.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void writeDataToPage(GsonAutoSpaceShopGoodsDetailInfoBean bean) {
        // Returns before touching the bean if the views were never built or the banner was
        // released in onDestroy; otherwise bean, bean.data and bean.data.productImages are
        // dereferenced without a null check.
        if (mController == null || savedRootView == null || mConvenientBanner == null) {
            return;
        }

        //商品图片
        List<String> localImageList = Arrays.asList(bean.data.productImages);
        if (mConvenientBanner != null) {
            // The holder factory makes a new FIT_CENTER image holder for each page, and the image
            // string list supplies one page per entry.
            mConvenientBanner.setPages(
                    () ->
                            new UniversalBannerImageLoadHolder(mController, null, ImageView.ScaleType.FIT_CENTER),
                    localImageList
            )
                    .setPageIndicator(new int[]{R.drawable.mall_product_details_banner_nor, R.drawable.mall_product_details_banner_sel})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            mConvenientBanner.getViewPager().setPageTransformer(true, new DefaultTransformer());
            // Auto-turning every 5000 ms and swiping are enabled only with two or more images.
            // With one image, or none, turning is stopped and swiping is turned off, which also
            // resets a banner that earlier showed a longer list.
            if (localImageList.size() > 1) {
                mConvenientBanner.startTurning(5000);
                mConvenientBanner.setManualPageable(true);
            } else {
                mConvenientBanner.stopTurning();
                mConvenientBanner.setManualPageable(false);
            }
        }

        //商品名称
        goodsNameTextView.setText(bean.data.fullName);
        //单位
        if (!StringUtils.isBlank(bean.data.unit)) {
            unitTextView.setVisibility(View.VISIBLE);
            // The unit gets a leading " /", so a unit of "box" shows " /box" after the name.
            unitTextView.setText(" /" + bean.data.unit);
        } else {
            unitTextView.setVisibility(View.GONE);
        }
        //需要的积分
        if (bean.data.needPoint > 0) {
            selledPointTextView.setVisibility(View.VISIBLE);
            selledPointTextView.setText(bean.data.needPoint + "积分兑换");
        } else {
            // INVISIBLE rather than GONE keeps the point row's space in the layout when needPoint
            // is zero or less.
            selledPointTextView.setVisibility(View.INVISIBLE);
        }

        //商城价
        originalPriceTextView.setText("商城价 ¥" + StringUtils.getFormattedNumberValue(bean.data.price, 2, false) + (StringUtils.isBlank(bean.data.unit) ? "" : ("/" + bean.data.unit)));
        //VIP价格
        goodsPriceTextView.setText((StringUtils.isBlank(bean.data.vipLevel) ? "" : (bean.data.vipLevel + "： ")) + "¥" + StringUtils.getFormattedNumberValue(bean.data.vipPrice <= 0 ? bean.data.price : bean.data.vipPrice, 2, false));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Auto-turning is stopped before the reference is dropped; the null then makes any later
        // writeDataToPage return at its guard.
        if (mConvenientBanner != null) {
            mConvenientBanner.stopTurning();
            mConvenientBanner = null;
        }
    }

    @Override
    public void moveToTop() {
        // topView is null before initView runs, or when initView returned early because there was
        // no controller.
        if (topView == null) {
            return;
        }

        topView.scrollTo(0, 0);
    }
}
