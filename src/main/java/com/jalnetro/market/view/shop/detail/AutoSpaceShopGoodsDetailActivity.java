/*
 * Shows one shop product as a two-page pager (product info and a web detail page) and a bottom
 * popup where the user picks a variant and quantity before adding to the cart or buying. The
 * product bean lives in receivedJson; onCreate restores it from saved state, initView shows any
 * cached copy and then calls refreshData, and writeDataToPage stores each valid bean and passes it
 * to the info fragment. The popup is built on the first showSizePopUpWindow call and reused after
 * that. Its plus/minus buttons and reSetPopWindowPriceAndHint keep the selected variant's
 * userBuyCount within the minimum order, the package multiple and a stock cap of 2000.
 */
package com.jalnetro.market.view.shop.detail;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.mzule.activityrouter.annotation.Router;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.EasySettingImageButton;
import com.jalnetro.market.common.views.LongTouchCallbackImageView;
import com.jalnetro.market.view.base.adapter.BaseViewPagerAdapter;
import com.jalnetro.market.view.shop.detail.adapter.AutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter;
import com.jalnetro.market.view.shop.detail.bean.GsonAutoSpaceShopGoodsDetailInfoBean;
import com.jalnetro.market.view.shop.detail.controller.AutoSpaceShopGoodsDetailController;
import com.jalnetro.market.view.shop.detail.fragment.AutoSpaceShopGoodsDetailInfoFragment;
import com.jalnetro.market.view.shop.detail.fragment.AutoSpaceShopGoodsDetailWebViewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The route parameter productId is declared as a long, and onCreate reads it back with getLong.
 */
@Router(value = "auto_space_shop_goods_detail", longParams = "productId")
public class AutoSpaceShopGoodsDetailActivity extends AutoSpaceShopGoodsDetailController {

    //弹出框中的提示
    private View popWindowToastView;
    private TextView popWindowToastViewTextView;

    //加入购物车和立即购买按钮
    private Button addToCartButton;
    private Button goToBuyButton;
    //弹出框中的按钮
    private Button popWindowAddToCartButton;
    private Button popWindowGoToBuyButton;


    //viewpager数据
    private ViewPager mPage;
    /**
     * Created once. Index 0 is the info fragment and index 1 is the web fragment, matching the tab
     * titles and the positions used in onPageSelected and moveToPage.
     */
    private List<Fragment> mListFragment;
    private AutoSpaceShopGoodsDetailInfoFragment mAutoSpaceShopGoodsDetailInfoFragment;
    private AutoSpaceShopGoodsDetailWebViewFragment mAutoSpaceShopGoodsDetailWebViewFragment;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autospace_shop_goods_detail);

        if (getIntent().getExtras() != null) {
            // When the extras exist but have no productId, the id becomes -1. When there are no
            // extras at all, _PRODUCT_ID keeps its inherited value.
            _PRODUCT_ID = getIntent().getExtras().getLong("productId", -1);
        }

        if (savedInstanceState != null) {
            // Restores the bean that onSaveInstanceState stored under the class's simple name, so
            // the two keys must stay identical.
            receivedJson = (GsonAutoSpaceShopGoodsDetailInfoBean) savedInstanceState.getSerializable(GsonAutoSpaceShopGoodsDetailInfoBean.class.getSimpleName());
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current bean, which may be null before the first load, so a recreated
        // activity can show it without waiting for the network.
        outState.putSerializable(GsonAutoSpaceShopGoodsDetailInfoBean.class.getSimpleName(), receivedJson);
    }

    @Override
    protected void initView() {
        super.initView();
        initViewPager();

        addToCartButton = findViewById(R.id.add_to_cart_btn);
        goToBuyButton = findViewById(R.id.go_to_buy_btn);

        // Type 0 shows only the popup's add-to-cart button and type 1 shows only its buy button;
        // see the switch near the end of showSizePopUpWindow.
        addToCartButton.setOnClickListener(view -> showSizePopUpWindow(0));
        goToBuyButton.setOnClickListener(view -> showSizePopUpWindow(1));

        // The cached bean is drawn first, and refreshData then fetches fresh data, which arrives
        // through writeDataToPage.
        if (receivedJson != null) {
            writeDataToPage(receivedJson);
        }
        refreshData();

    }

    private void initViewPager() {
        SmartTabLayout viewPagerTab = findViewById(R.id.smarttab);
        mPage = findViewById(R.id.pager);
        // With only two pages, a limit of 2 keeps both fragments alive while switching tabs.
        mPage.setOffscreenPageLimit(2);//提前缓存
        //初始化数据

        mAutoSpaceShopGoodsDetailWebViewFragment = AutoSpaceShopGoodsDetailWebViewFragment.getInstance(this);
        mAutoSpaceShopGoodsDetailInfoFragment = AutoSpaceShopGoodsDetailInfoFragment.getInstance(this);

        if (mListFragment == null) {
            mListFragment = new ArrayList<>();
            mListFragment.add(mAutoSpaceShopGoodsDetailInfoFragment);
            mListFragment.add(mAutoSpaceShopGoodsDetailWebViewFragment);
        }

        // Titles line up by index with mListFragment.
        String[] stringArray = {"商品", "详情"};
        BaseViewPagerAdapter adt = new BaseViewPagerAdapter(getSupportFragmentManager(), mListFragment, stringArray);


        mPage.setAdapter(adt);
        viewPagerTab.setViewPager(mPage);

        viewPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 1:
                        // The web page loads only when its tab is selected, data has arrived and
                        // introductionUrl is not blank. Each selection calls loadInfo again.
                        if (receivedJson != null && receivedJson.data != null
                                && !StringUtils.isBlank(receivedJson.data.introductionUrl)) {
                            mAutoSpaceShopGoodsDetailWebViewFragment.loadInfo(receivedJson.data.introductionUrl);
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // 设置标题栏
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        // The toolbar's back arrow behaves like the system back key.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    @Override
    public void writeDataToPage(GsonAutoSpaceShopGoodsDetailInfoBean receivedJson) {
        // A null bean or a bean without data is ignored, so the page keeps showing the last good
        // data.
        if (receivedJson != null && receivedJson.data != null) {
            this.receivedJson = receivedJson;
            // The fragment can be null if data arrives before initViewPager has run; the bean is
            // still stored in that case.
            if (mAutoSpaceShopGoodsDetailInfoFragment != null) {
                mAutoSpaceShopGoodsDetailInfoFragment.writeDataToPage(receivedJson);
            }
        }
    }

    /**
     * The popup and the views cached below are filled once, by the first showSizePopUpWindow call.
     * reSetPopWindowPriceAndHint, showInPopToast and the button handlers read these fields
     * directly.
     */
    private PopupWindow sizeWindow;
    private TextView popWindowPriceTextView;
    private TextView popWindowPointTextView;
    private View popWindowAddAndRemoveLayout;
    private TextView popWindowSelectCountTextView;
    private AutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter mPopAdapter;

    public boolean isPopUpWindowShowing() {
        // Returns false when the popup has never been built.
        return sizeWindow != null && sizeWindow.isShowing();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showSizePopUpWindow(int type) {
        // Nothing is built before data exists, because the popup's adapter and image come from
        // receivedJson.data.
        if (receivedJson == null) {
            showSimpleToast("请等待数据加载完成");
            return;
        }

        final GsonAutoSpaceShopGoodsDetailInfoBean temInnerBean = receivedJson;
        // The popup and its adapter are built from the bean present at the first call, then reused
        // on later calls.
        if (sizeWindow == null) {
            final GsonAutoSpaceShopGoodsDetailInfoBean.GsonGoodsDetailActivityGoodsDetailInfoItem mInfo = temInnerBean.data;
            final View view = LayoutInflater.from(this).inflate(R.layout.popup_window_product_detail_select_size, null, false);

            // Uses the first product image when there is one. Both branches apply the same
            // default-logo options.
            if (mInfo.productImages != null && mInfo.productImages.length > 0) {
                Glide.with(this)
                        .load(mInfo.productImages[0])
                        .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_goods_default_logo))
                        .into((ImageView) view.findViewById(R.id.logo_iv));
            } else {
                Glide.with(this)
                        .load("")
                        .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_goods_default_logo))
                        .into((ImageView) view.findViewById(R.id.logo_iv));
            }

            popWindowToastView = view.findViewById(R.id.toast_view);
            popWindowToastViewTextView = view.findViewById(R.id.toast_text);

            popWindowPriceTextView = (TextView) view.findViewById(R.id.product_price_tv);
            popWindowPointTextView = (TextView) view.findViewById(R.id.product_point_tv);

            final ListView sizeListView = (ListView) view.findViewById(R.id.size_lv);
            mPopAdapter = new AutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter(this, mInfo);
            // Hides the size list when the adapter has no entries.
            if (mPopAdapter.getCount() == 0) {
                sizeListView.setVisibility(View.GONE);
            }
            sizeListView.setAdapter(mPopAdapter);

            popWindowAddAndRemoveLayout = view.findViewById(R.id.ll_add_remove);
            String priceText = mPopAdapter.getPriceText();
            boolean isShowAddMinus = mPopAdapter.isHitOneProduct();
            String pointText = mPopAdapter.getPointText();
            // INVISIBLE keeps the point line's space in the layout, so the price row does not
            // shift. reSetPopWindowPriceAndHint repeats this same logic after a selection changes.
            if (StringUtils.isBlank(pointText)) {
                popWindowPointTextView.setVisibility(View.INVISIBLE);
                popWindowPointTextView.setText("");
            } else {
                popWindowPointTextView.setVisibility(View.VISIBLE);
                popWindowPointTextView.setText(pointText + "积分兑换");
            }
            popWindowPriceTextView.setText(priceText);
            if (isShowAddMinus) {
                popWindowAddAndRemoveLayout.setVisibility(View.VISIBLE);
            } else {
                popWindowAddAndRemoveLayout.setVisibility(View.INVISIBLE);
            }

            popWindowAddToCartButton = (Button) view.findViewById(R.id.pop_add_to_cart_btn);
            popWindowAddToCartButton.setOnClickListener(v -> {
                // With no variant selected, shows the adapter's hint if it has one and otherwise
                // does nothing. The raw count text is passed on unparsed, and the popup stays
                // open, unlike the buy path.
                if (mPopAdapter.getSelectItem() == null) {
                    String showToastString = mPopAdapter.getShowToastString();
                    if (!StringUtils.isBlank(showToastString)) {
                        showInPopToast(showToastString);
                    }
                    return;
                }
                addToShoppingCartFromPopWindow(popWindowSelectCountTextView.getText().toString(), mPopAdapter.getSelectItem().stock, String.valueOf(mPopAdapter.getSelectedId()));
            });

            popWindowGoToBuyButton = (Button) view.findViewById(R.id.pop_go_to_buy_btn);
            popWindowGoToBuyButton.setOnClickListener(v -> {

                if (mPopAdapter.getSelectItem() == null) {
                    String showToastString = mPopAdapter.getShowToastString();
                    if (!StringUtils.isBlank(showToastString)) {
                        showInPopToast(showToastString);
                    }
                    return;
                }

                String count = popWindowSelectCountTextView.getText().toString();
                long leftStock = mPopAdapter.getSelectItem().stock;
                // Checks run in order: blank count, zero stock, count that does not parse (treated
                // as 0), then count above stock. Example: stock 5 and text "8" gives 8 > 5, so the
                // over-stock message is shown.
                if (StringUtils.isBlank(count)) {
                    showInPopToast("请选择要购买的数量");
                    return;
                }
                if (leftStock == 0) {
                    showInPopToast("无库存，无法添加");
                    return;
                }

                long countLong;
                try {
                    countLong = Long.parseLong(count);
                } catch (Exception e) {
                    countLong = 0L;
                    e.printStackTrace();
                }

                if (countLong == 0) {
                    showInPopToast("请选择要购买的数量");
                    return;
                }

                if (countLong > leftStock) {
                    showInPopToast("购买数量不得大于库存数量");
                    return;
                }

                // Only a validated count reaches this call, and the popup then closes, which
                // restores the background alpha through the dismiss listener.
                gotoBuyFromPopWindow((int) countLong, leftStock, String.valueOf(mPopAdapter.getSelectedId()));
                if (sizeWindow != null) {
                    sizeWindow.dismiss();
                }

            });


            EasySettingImageButton addButton = (EasySettingImageButton) view.findViewById(R.id.plus_ib);
            popWindowSelectCountTextView = (TextView) view.findViewById(R.id.buy_amount_et);
            EasySettingImageButton subButton = (EasySettingImageButton) view.findViewById(R.id.subtract_ib);

            // Starts from the adapter's current count for the selected variant.
            popWindowSelectCountTextView.setText("" + mPopAdapter.getNowSelectItemBuyCount(mPopAdapter.getSelectItem()));

            subButton.setOnLongTouchListener(new LongTouchCallbackImageView.LongTouchListener() {
                @Override
                public void onLongTouch() {
                    LogUtils.e("doCountDown");

                    final GsonAutoSpaceShopGoodsDetailInfoBean.PrductSibling selectItem = mPopAdapter.getSelectItem();
                    // Steps down by packageNum but never below sinceNum. Example: sinceNum 2,
                    // packageNum 3, count 4 gives 4 - 3 = 1, which is below 2, so the count
                    // becomes 2; a count of 8 becomes 5.
                    if (mPopAdapter.getNowSelectItemBuyCount(selectItem) - selectItem.packageNum < selectItem.sinceNum) {//减少后会小于最小起订量
                        selectItem.userBuyCount = selectItem.sinceNum;
                    } else {
                        selectItem.userBuyCount = selectItem.userBuyCount - selectItem.packageNum;
                    }
                    // The text update is posted through runOnUiThread, so the callback may come
                    // from a thread other than the UI thread.
                    runOnUiThread(() -> popWindowSelectCountTextView.setText(String.valueOf(selectItem.userBuyCount)));
                }

                @Override
                public void onUpTouch() {

                }
            }, 100);

            addButton.setOnLongTouchListener(new LongTouchCallbackImageView.LongTouchListener() {

                // Ensures the limit error shows once per press; onUpTouch clears it.
                boolean hasShowError = false;

                @Override
                public void onLongTouch() {
                    final GsonAutoSpaceShopGoodsDetailInfoBean.PrductSibling selectItem = mPopAdapter.getSelectItem();
                    int nowCount = mPopAdapter.getNowSelectItemBuyCount(selectItem);
                    // The cap is the variant's stock when it is set and at most 2000, otherwise
                    // 2000. Example: stock 10, packageNum 3, count 9 gives 12 > 10, so the count
                    // stays 9 and the error names 10.
                    int stock = 2000;//库存为空或超过2000件时，最多2000件
                    if (selectItem.stock != null && selectItem.stock <= 2000) {
                        stock = selectItem.stock;
                    }

                    if (nowCount + selectItem.packageNum > stock) {
                        if (!hasShowError) {
                            hasShowError = true;
                            final int finalStock = stock;
                            runOnUiThread(() -> showErrorToast("该规格不能超过" + finalStock + "件"));
                        }
                        return;
                    }
                    selectItem.userBuyCount = selectItem.userBuyCount + selectItem.packageNum;
                    runOnUiThread(() -> popWindowSelectCountTextView.setText(String.valueOf(selectItem.userBuyCount)));
                }

                @Override
                public void onUpTouch() {
                    hasShowError = false;
                }
            }, 100);

            // Measures every row with the adapter to find the list's full height plus dividers.
            // Example: five 100 px rows with a 1 px divider give 504. The list is capped at 0.75
            // of DensityUtils.getXPixels.
            int totalHeight = 0;
            for (int index = 0, len = mPopAdapter.getCount(); index < len; index++) {
                View listViewItem = mPopAdapter.getView(index, null, sizeListView);
                listViewItem.measure(0, 0);
                totalHeight += listViewItem.getMeasuredHeight();
            }
            int finalListHeight = totalHeight + (sizeListView.getDividerHeight() * (mPopAdapter.getCount() - 1));
            if (finalListHeight > DensityUtils.getXPixels(this) * 0.75) {
                ViewGroup.LayoutParams lp = sizeListView.getLayoutParams();
                lp.height = (int) (DensityUtils.getXPixels(this) * 0.75);
            }

            // Full width with wrapped height. The window is focusable, so the count field can take
            // input. The transparent background is paired with the dismiss listener, which undoes
            // the 0.5 alpha set when the popup is shown.
            sizeWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            sizeWindow.setFocusable(true);
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            sizeWindow.setBackgroundDrawable(colorDrawable);
            sizeWindow.setAnimationStyle(R.style.product_popwindow_anim_style);
            sizeWindow.setOnDismissListener(() -> backgroundAlpha(1.0f));

            view.findViewById(R.id.close_iv).setOnClickListener(v -> sizeWindow.dismiss());

            // Lets the soft keyboard open for the count field and resize the layout instead of
            // covering it.
            sizeWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            sizeWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // Runs on every call, so one reused popup serves both entry buttons. Any other type leaves
        // the previous visibility as it was.
        switch (type) {
            case 0:
                popWindowGoToBuyButton.setVisibility(View.GONE);
                popWindowAddToCartButton.setVisibility(View.VISIBLE);
                break;
            case 1:
                popWindowGoToBuyButton.setVisibility(View.VISIBLE);
                popWindowAddToCartButton.setVisibility(View.GONE);
                break;
        }

        // If the popup is already open, only the buttons are switched, so it is not shown twice
        // and the background is not dimmed again.
        if (sizeWindow.isShowing()) {
            return;
        }

        sizeWindow.showAtLocation((View) findViewById(R.id.rootView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        backgroundAlpha(0.5f);
    }

    @Override
    public void moveToPage(int position) {
        // After switching pages, scrolls the matching fragment to its top; index 0 is info and
        // index 1 is web.
        mPage.setCurrentItem(position);
        switch (position) {
            case 0:
                mAutoSpaceShopGoodsDetailInfoFragment.moveToTop();
                break;
            case 1:
                mAutoSpaceShopGoodsDetailWebViewFragment.moveToTop();
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void reSetPopWindowPriceAndHint() {
        String priceText = mPopAdapter.getPriceText();
        boolean isShowAddMinus = mPopAdapter.isHitOneProduct();
        String pointText = mPopAdapter.getPointText();
        if (StringUtils.isBlank(pointText)) {
            popWindowPointTextView.setVisibility(View.INVISIBLE);
            popWindowPointTextView.setText("");
        } else {
            popWindowPointTextView.setVisibility(View.VISIBLE);
            popWindowPointTextView.setText(pointText + "积分兑换");
        }

        popWindowPriceTextView.setText(priceText);
        if (isShowAddMinus) {
            popWindowAddAndRemoveLayout.setVisibility(View.VISIBLE);
        } else {
            popWindowAddAndRemoveLayout.setVisibility(View.INVISIBLE);
        }

        int inputCount;
        try {
            inputCount = Integer.parseInt(popWindowSelectCountTextView.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            // Text that does not parse is treated as 1, so it is raised to sinceNum below when
            // sinceNum is greater than 1.
            inputCount = 1;
        }
        final GsonAutoSpaceShopGoodsDetailInfoBean.PrductSibling selectItem = mPopAdapter.getSelectItem();
        if (selectItem != null) {
            if (selectItem.userBuyCount == null) {
                selectItem.userBuyCount = selectItem.sinceNum;
            }
            // Returns before the package rounding, so a count raised to sinceNum is not rounded to
            // a multiple of packageNum.
            if (inputCount < selectItem.sinceNum) {//小于最小起订量
                popWindowSelectCountTextView.setText(String.valueOf(selectItem.sinceNum));
                selectItem.userBuyCount = selectItem.sinceNum;
                return;
            }

            // Uses the same 2000 cap rule as the plus button.
            int stock = 2000;//库存为空或超过2000件时，最多2000件
            if (selectItem.stock != null && selectItem.stock <= 2000) {
                stock = selectItem.stock;
            }
            if (inputCount > stock) {
                inputCount = stock;
            }
            if (inputCount % selectItem.packageNum == 0) {//刚好是加包装盒数的倍数
                popWindowSelectCountTextView.setText(String.valueOf(inputCount));
                selectItem.userBuyCount = inputCount;
                return;
            }

            // Rounds up to the next package multiple, or down one package if that would pass the
            // cap. Example: packageNum 3, cap 10: an input of 7 becomes 9, and an input of 10
            // gives 12, which is over the cap, so it becomes 9.
            int changedCount = (inputCount / selectItem.packageNum + 1) * selectItem.packageNum;
            if (changedCount > stock) {
                changedCount = changedCount - selectItem.packageNum;
            }
            selectItem.userBuyCount = changedCount;
            popWindowSelectCountTextView.setText(String.valueOf(changedCount));


        }
    }

    @Override
    protected void showInPopToast(String s) {
        popWindowToastView.setVisibility(View.VISIBLE);
        popWindowToastViewTextView.setText(s);

        new Handler().postDelayed(() -> popWindowToastView.setVisibility(View.GONE), 2000);
    }

    @Override
    protected void dismissPopWindow() {
        // Does nothing before the popup exists. Dismissing also runs the listener that restores
        // full background alpha.
        if (sizeWindow != null) {
            sizeWindow.dismiss();
        }
    }

}
