/*
 * Renders the top half of a goods detail screen: an image banner, the name, the price, the unit
 * and a points label. The factory stores the same controller as both mController and mContext, so
 * the controller is also the Context. initView binds views only when that controller is set, wires
 * the staff phone and QQ dialogs, and registers an overscroll listener. Pulling past the bottom
 * asks the controller for page 1, while the web view fragment asks for page 0. writeDataToPage
 * fills the bound views from a detail bean. onDestroy stops banner rotation, and moveToTop resets
 * the scroll position.
 */
package com.jalnetro.market.view.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopGoodsDetailInfoBean;
import com.jalnetro.market.common.holders.UniversalBannerImageLoadHolder;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.AutoSpaceShopGoodsDetailInfoFragmentController;
import com.jalnetro.market.view.shop.detail.controller.AutoSpaceShopGoodsDetailController;

import java.util.Arrays;
import java.util.List;

import lib.phenix.com.swipetorefresh.OnViewPollListener;
import lib.phenix.com.swipetorefresh.OverScrollLayout;

/**
 * @Description: 商品详情主界面
 */
public class AutoSpaceShopGoodsDetailInfoFragment extends AutoSpaceShopGoodsDetailInfoFragmentController {
    private ScrollView topView;
    private ConvenientBanner mConvenientBanner;
    private TextView goodsNameTextView;
    private TextView RMBYangTextView;
    private TextView goodsPriceTextView;
    private TextView goodsPriceXiaoshuTextView;
    private TextView selledPointTextView;
    private TextView unitTextView;

    /**
     * Both fields must be set before the view is created, because initView skips all binding when
     * mController is null.
     */
    public static AutoSpaceShopGoodsDetailInfoFragment getInstance(AutoSpaceShopGoodsDetailController mController) {
        AutoSpaceShopGoodsDetailInfoFragment mAutoSpaceShopGoodsDetailInfoFragment = new AutoSpaceShopGoodsDetailInfoFragment();
        mAutoSpaceShopGoodsDetailInfoFragment.mController = mController;
        mAutoSpaceShopGoodsDetailInfoFragment.mContext = mController;
        return mAutoSpaceShopGoodsDetailInfoFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_autospace_shop_goods_detail_info;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // writeDataToPage uses these fields without null checks, so it may only run after initView
        // has bound them with a non-null controller.
        if (mController != null) {
            topView = (ScrollView) rootView.findViewById(R.id.scrollView_top);
            // All content views are looked up inside the top ScrollView, which is also the view
            // that moveToTop scrolls.
            mConvenientBanner = (ConvenientBanner) topView.findViewById(R.id.convenientBanner);
            goodsNameTextView = (TextView) topView.findViewById(R.id.goods_name_tv);
            RMBYangTextView = (TextView) topView.findViewById(R.id.textView_yang);
            goodsPriceTextView = (TextView) topView.findViewById(R.id.goods_price_tv);
            goodsPriceXiaoshuTextView = (TextView) topView.findViewById(R.id.goods_price_xiaoshu_tv);
            selledPointTextView = (TextView) topView.findViewById(R.id.goods_point_tv);
            unitTextView = (TextView) topView.findViewById(R.id.unitTextView);
            topView.findViewById(R.id.showStaffPhoneDialogView).setOnClickListener(v -> showStaffPhoneDialog());
            topView.findViewById(R.id.showStaffQQDialogView).setOnClickListener(v -> showStaffQQDialog());
            OverScrollLayout overscroll = (OverScrollLayout) rootView.findViewById(R.id.overscroll);
            // The second argument is a pull threshold of 15% of DensityUtils.getXPixels, truncated
            // to an int; for a value of 1080 that is 162.
            overscroll.setOnViewPollListener(new OnViewPollListener() {
                @Override
                public void moveTop() {
                }

                @Override
                public void moveBottom() {
                    // The controller is checked again because this callback fires later, during
                    // user scrolling, not during initView.
                    if (mController != null) {
                        mController.moveToPage(1);
                    }
                }
            }, (int) (DensityUtils.getXPixels(mController) * 0.15));
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void writeDataToPage(GsonAutoSpaceShopGoodsDetailInfoBean json) {
        // The list is a fixed-size view backed by the bean's image array, and it is handed
        // straight to the banner as its page data.
        List<String> netWorkUrlList = Arrays.asList(json.data.productImages);
        // The lambda creates one fit-center image holder per banner page, and the indicator pair
        // is the unselected and selected dot drawables.
        mConvenientBanner.setPages(
                () -> new UniversalBannerImageLoadHolder(mController, null, ImageView.ScaleType.FIT_CENTER)
                , netWorkUrlList)
                .setPageIndicator(new int[]{R.drawable.mall_product_details_banner_nor, R.drawable.mall_product_details_banner_sel})
                .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
        // Auto-rotation every 5000 ms runs only for two or more images; with one or none the
        // banner is explicitly stopped.
        if (netWorkUrlList.size() > 1) {
            mConvenientBanner.startTurning(5000);
        } else {
            mConvenientBanner.stopTurning();
        }
        goodsNameTextView.setText(json.data.fullName);
        RMBYangTextView.setText("¥");
        // Both price views and the raw price are handed to FunctionUtils.setPriceView, which sets
        // their text.
        FunctionUtils.setPriceView(goodsPriceTextView, goodsPriceXiaoshuTextView, json.data.price);
        // A unit of "box" is shown as " /box"; a blank unit uses GONE, so the label takes no
        // space.
        if (!StringUtils.isBlank(json.data.unit)) {
            unitTextView.setVisibility(View.VISIBLE);
            unitTextView.setText(" /" + json.data.unit);
        } else {
            unitTextView.setVisibility(View.GONE);
        }

        // For example, needPoint 200 shows "200积分兑换"; zero or negative uses INVISIBLE, which keeps
        // the label's space in the layout.
        if (json.data.needPoint > 0) {
            selledPointTextView.setVisibility(View.VISIBLE);
            selledPointTextView.setText(json.data.needPoint + "积分兑换");
        } else {
            selledPointTextView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where initView never bound the banner; the field is then
        // cleared so it is not stopped twice.
        if (mConvenientBanner != null) {
            mConvenientBanner.stopTurning();
            mConvenientBanner = null;
        }
    }

    @Override
    public void moveToTop() {
        // topView stays null when initView skipped binding, so this is a no-op then.
        if (topView != null) {
            topView.scrollTo(0, 0);
        }
    }
}
