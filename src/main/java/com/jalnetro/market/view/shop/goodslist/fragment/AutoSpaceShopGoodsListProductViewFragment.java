/*
 * Shows a shop's product list with a brand filter popup, price and sales sort toggles and a
 * go-to-top button, and opens a product's detail route when a row is tapped. The current sort
 * direction of each toggle is kept as the tag on its button view. The query itself (orderType,
 * brandId, brandName, keyword) lives in the controller's shared receivedBundle, which the list
 * adapter reloads from through resetData or resetOrderTypeAndRefresh. initView wires the list,
 * resets sorting and starts loading. The brand popup and the brand spinner's click handler exist
 * only after writePopUpWindoDataToPage receives brand data. refreshPopUpWindowData disables the
 * spinner until that happens.
 */
package com.jalnetro.market.view.shop.goodslist.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.utils.ViewUtils;
import com.jalnetro.market.common.views.MaxHeightListView;
import com.jalnetro.market.view.shop.goodslist.adapter.AppendableAutoSpaceShopGoodsListAdapter;
import com.jalnetro.market.view.shop.goodslist.adapter.AutoSpaceShopGoodsListPopUpWindowListAdapter;
import com.jalnetro.market.view.shop.goodslist.bean.AutoSpaceShopGoodsOrderByType;
import com.jalnetro.market.view.shop.goodslist.bean.GsonAutoSpaceShopGoodsListBean;
import com.jalnetro.market.view.shop.goodslist.bean.GsonAutoSpaceShopGoodsListProductBrandListBean;
import com.jalnetro.market.view.shop.goodslist.controller.AutoSpaceShopGoodsListController;
import com.jalnetro.market.view.shop.goodslist.controller.AutoSpaceShopGoodsListProductViewFragmentController;

public class AutoSpaceShopGoodsListProductViewFragment extends
        AutoSpaceShopGoodsListProductViewFragmentController {
    private View mainView;
    private View brandSpinnerView;
    private TextView brandSpinnerTextview;
    private ImageView brandSpinnerImageView;
    private ListView mGoodsListListView;
    private ImageView priceSortImageView;
    private View priceSortView;
    private ImageView salesSortImageView;
    private View salesSortView;
    private MaxHeightListView mPopUpWindowsListView;
    private AutoSpaceShopGoodsListPopUpWindowListAdapter mAutoSpaceShopGoodsListPopUpWindowListAdapter;
    private PopupWindow mPopupWindow;
    private ImageButton goToTopButton;

    /**
     * The controller is both the context and the controller, so it is stored in both inherited
     * fields directly instead of through fragment arguments.
     */
    public static AutoSpaceShopGoodsListProductViewFragment getInstance(
            AutoSpaceShopGoodsListController mContext) {
        AutoSpaceShopGoodsListProductViewFragment instance = new AutoSpaceShopGoodsListProductViewFragment();
        instance.mContext = mContext;
        instance.mController = mContext;
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_autospace_shop_goods_list_product_view;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mainView = view.findViewById(R.id.mainView);
        View selectSpinnerView = view.findViewById(R.id.select_spinner_view);
        goToTopButton = (ImageButton) view.findViewById(R.id.go_to_top_btn);
        brandSpinnerView = view.findViewById(R.id.goods_spinner);
        brandSpinnerTextview = (TextView) view
                .findViewById(R.id.brand_spinner_textview);
        brandSpinnerImageView = (ImageView) view
                .findViewById(R.id.goods_navi_imageView);
        // The adapter is handed the controller and this fragment, and is stored in the inherited
        // field that the load callbacks use.
        mAppendableGoodsListListViewAdapter = new AppendableAutoSpaceShopGoodsListAdapter(
                mController, this);

        mGoodsListListView = (ListView) view.findViewById(R.id.goods_listview);
        mGoodsListListView.setAdapter(mAppendableGoodsListListViewAdapter);
        mGoodsListListView.setClickable(true);
        mGoodsListListView.setFocusable(true);
        mGoodsListListView.setPressed(true);
        mGoodsListListView.setLongClickable(false);

        // getContext() is checked because a click can arrive after the fragment has detached; the
        // detail route is built from the tapped item's id.
        mGoodsListListView.setOnItemClickListener((parent, view1, position, id) -> {
            GsonAutoSpaceShopGoodsListBean.GsonGoodsListActivityGoodsListItem item =
                    mAppendableGoodsListListViewAdapter.getItem(position);
            if (item != null && getContext() != null) {
                Routers.open(getContext(),
                        RouterUtils.getAutoSpaceShopGoodsDetailRouterPath(item.id));
            }
        });

        goToTopButton.setOnClickListener(v -> {
            mGoodsListListView.smoothScrollToPosition(0);
        });
        mGoodsListListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Show the "go to top" button only once the list has scrolled past the first item
                if (view.getFirstVisiblePosition() > 0) {
                    goToTopButton.setVisibility(View.VISIBLE);
                } else {
                    goToTopButton.setVisibility(View.GONE);
                }
            }
        });
        salesSortView = view.findViewById(R.id.sales_sort_btn);
        salesSortImageView = (ImageView) view
                .findViewById(R.id.sales_sort_imageview);
        priceSortView = view.findViewById(R.id.price_sort_btn);
        priceSortImageView = (ImageView) view
                .findViewById(R.id.price_sort_imageview);
        // Tapping price flips its direction. If the tag is priceAsc it becomes priceDesc with icon
        // b; any other tag, including one never set, becomes priceAsc with icon a. The order
        // string puts the clicked key first, then a comma, then the sales key matching the sales
        // tag. For example, with price at priceAsc and sales at salesDesc, a tap gives priceDesc's
        // text, a comma, then salesDesc's text.
        priceSortView.setOnClickListener(v -> {
            String orderType = "";
            if (priceSortView.getTag() == AutoSpaceShopGoodsOrderByType.priceAsc) {
                orderType = AutoSpaceShopGoodsOrderByType.priceDesc.toString() + ",";
                priceSortView.setTag(AutoSpaceShopGoodsOrderByType.priceDesc);
                priceSortImageView.setImageResource(R.drawable.mall_list_tab_sort_ic_b);
            } else {
                orderType = AutoSpaceShopGoodsOrderByType.priceAsc.toString() + ",";
                priceSortView.setTag(AutoSpaceShopGoodsOrderByType.priceAsc);
                priceSortImageView.setImageResource(R.drawable.mall_list_tab_sort_ic_a);
            }
            if (salesSortView.getTag() == AutoSpaceShopGoodsOrderByType.salesAsc) {
                orderType += AutoSpaceShopGoodsOrderByType.salesAsc.toString();
            } else {
                orderType += AutoSpaceShopGoodsOrderByType.salesDesc.toString();
            }
            // The order is saved in the bundle so that later resetData calls built from the same
            // bundle keep it.
            mController.receivedBundle.putString("orderType", orderType);
            LogUtils.e(orderType);
            mAppendableGoodsListListViewAdapter.resetOrderTypeAndRefresh(orderType);
        });
        // Mirrors the price handler with the roles swapped: the sales key leads the string and the
        // current price tag supplies the second key.
        salesSortView.setOnClickListener(v -> {
            String orderType = "";
            if (salesSortView.getTag() == AutoSpaceShopGoodsOrderByType.salesAsc) {
                orderType = AutoSpaceShopGoodsOrderByType.salesDesc.toString()
                        + ",";
                salesSortView
                        .setTag(AutoSpaceShopGoodsOrderByType.salesDesc);
                salesSortImageView
                        .setImageResource(R.drawable.mall_list_tab_sort_ic_b);
            } else {
                orderType = AutoSpaceShopGoodsOrderByType.salesAsc.toString()
                        + ",";
                salesSortView.setTag(AutoSpaceShopGoodsOrderByType.salesAsc);
                salesSortImageView
                        .setImageResource(R.drawable.mall_list_tab_sort_ic_a);
            }
            if (priceSortView.getTag() == AutoSpaceShopGoodsOrderByType.priceAsc) {
                orderType += AutoSpaceShopGoodsOrderByType.priceAsc.toString();
            } else {
                orderType += AutoSpaceShopGoodsOrderByType.priceDesc.toString();
            }
            mController.receivedBundle.putString("orderType", orderType);
            LogUtils.e(orderType);
            mAppendableGoodsListListViewAdapter.resetOrderTypeAndRefresh(orderType);
        });

        // When opened from the main page search, the filter and sort bar is hidden.
        if (mController.fromMainPageSearch) {
            selectSpinnerView.setVisibility(View.GONE);
        }

        // reSetOrderType sets tags on the sort views, so it must run after they are found above
        // and before the first load.
        reSetOrderType();
        refreshData();
    }

    /**
     * Relies on mPopupWindow and mPopUpWindowsListView, which writePopUpWindoDataToPage creates.
     * The spinner is highlighted here, and the popup's dismiss listener reverts it.
     */
    public void showPopUpWindow() {
        brandSpinnerImageView
                .setImageResource(R.drawable.mall_list_tab_brand_ic_b);
        mPopupWindow.setFocusable(true);
        ViewUtils.showPopWindow(mPopupWindow, brandSpinnerView, mController);
        brandSpinnerTextview.setTextColor(getResources().getColor(
                R.color.app_text_color_fd8a19));
        LogUtils.e(mPopUpWindowsListView.getLayoutParams().width + "");
        LogUtils.e(mPopUpWindowsListView.getLayoutParams().height + "");
    }

    @Override
    protected void writePopUpWindoDataToPage(
            GsonAutoSpaceShopGoodsListProductBrandListBean brandsBean) {
        // Re-enables the spinner that refreshPopUpWindowData disabled before the brand data was
        // loaded.
        mController.setClickable(brandSpinnerView, true);
        View contentView = LayoutInflater.from(mController).inflate(
                R.layout.popupwindow_goods_list, null);
        mPopUpWindowsListView = (MaxHeightListView) contentView
                .findViewById(R.id.popwindow_listview);
        // Caps the popup list at 42% of the screen height; for example, a 1920 px tall screen
        // gives 806 px.
        mPopUpWindowsListView
                .setMaxHeight((int) (DensityUtils.getYPixels(mController) * 0.42));
        mAutoSpaceShopGoodsListPopUpWindowListAdapter = new AutoSpaceShopGoodsListPopUpWindowListAdapter(
                mController, brandsBean);

        // A brandId that is missing or not a number leaves -1, which the adapter receives as the
        // selected id.
        Long brandId = -1L;
        try {
            brandId = Long.parseLong(mController.receivedBundle.getString("brandId", "-1"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAutoSpaceShopGoodsListPopUpWindowListAdapter.setBrandId(brandId);
        mPopUpWindowsListView
                .setAdapter(mAutoSpaceShopGoodsListPopUpWindowListAdapter);
        // Full-screen and focusable, so the content view's shadow area covers the rest of the
        // screen.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
        mPopupWindow.setAnimationStyle(R.style.navi_popwindow_anim_style);
        // Restores the spinner's normal text colour and icon and drops focus, whichever way the
        // popup was closed.
        mPopupWindow.setOnDismissListener(() -> {

            brandSpinnerTextview.setTextColor(getResources().getColor(
                    R.color.app_text_color_333333));
            mPopupWindow.setFocusable(false);
            brandSpinnerImageView
                    .setImageResource(R.drawable.mall_list_tab_brand_ic_a);
        });

        // Picking a brand clears any sort order, marks the row as selected and stores the brand's
        // name and id as strings. It then reloads the list from the bundle. The title becomes
        // "title：brand", or just the brand when the toolbar title is blank.
        mPopUpWindowsListView.setOnItemClickListener((parent, view, position, id) -> {
            mPopupWindow.dismiss();
            reSetOrderType();
            mAutoSpaceShopGoodsListPopUpWindowListAdapter
                    .setBrandId(mAutoSpaceShopGoodsListPopUpWindowListAdapter
                            .getItemId(position));
            mAutoSpaceShopGoodsListPopUpWindowListAdapter
                    .notifyDataSetChanged();
            mController.receivedBundle.putString("brandName",
                    mAutoSpaceShopGoodsListPopUpWindowListAdapter
                            .getItem(position));
            mController.receivedBundle.putString("brandId",
                    mAutoSpaceShopGoodsListPopUpWindowListAdapter
                            .getItemId(position) + "");

            mAppendableGoodsListListViewAdapter
                    .resetData(mController.receivedBundle);
            mController.setToolbarTitle((StringUtils.isBlank(mController._TOOLBAR_TITLE) ? "" : (mController._TOOLBAR_TITLE + "："))
                    + mAutoSpaceShopGoodsListPopUpWindowListAdapter.getItem(position));
            brandSpinnerTextview.setText(mAutoSpaceShopGoodsListPopUpWindowListAdapter.getItem(position));
        });
        // The spinner toggles the popup: a showing popup is dismissed, and otherwise it is shown.
        brandSpinnerView.setOnClickListener(v -> {
            if (mPopupWindow != null) {
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    mPopupWindow.setFocusable(false);
                } else {
                    showPopUpWindow();
                }
            } else {
                showPopUpWindow();
            }
        });
        // Tapping the shaded area outside the list closes the popup.
        contentView.findViewById(R.id.shadow).setOnClickListener(v -> {
            mPopupWindow.setFocusable(false);
            mPopupWindow.dismiss();
        });
    }

    /**
     * Defaults are sales descending and price ascending. Removing orderType means the next
     * resetData carries no explicit order.
     */
    public void reSetOrderType() {
        mController.receivedBundle.remove("orderType");
        salesSortView.setTag(AutoSpaceShopGoodsOrderByType.salesDesc);
        priceSortView.setTag(AutoSpaceShopGoodsOrderByType.priceAsc);
        salesSortImageView
                .setImageResource(R.drawable.mall_list_tab_sort_ic_b);
        priceSortImageView
                .setImageResource(R.drawable.mall_list_tab_sort_ic_a);
    }

    /**
     * A keyword search replaces the brand and promotion filters but keeps any orderType. The
     * bundle is created if it is null, so the search still runs.
     */
    public void jumpToSearch(String keyword) {
        LogUtils.e("TAGSEARCH");
        if (mController.receivedBundle == null) {
            mController.receivedBundle = new Bundle();
        }
        mController.receivedBundle.putString("keyword", keyword);
        mController.receivedBundle.remove("brandId");
        mController.receivedBundle.remove("brandName");
        mController.receivedBundle.remove("promotionId");

        // From the main page search, a blank keyword empties the list instead of loading it.
        // Otherwise the title reads as a search within the current toolbar title when that title
        // is not blank.
        if (mController.fromMainPageSearch) {
            if (StringUtils.isBlank(keyword)) {
                mController.setToolbarTitle("商品搜索");
                mAppendableGoodsListListViewAdapter.clear();
            } else {
                mController.setToolbarTitle("搜索：" + keyword);
                mAppendableGoodsListListViewAdapter
                        .resetData(mController.receivedBundle);
            }
        } else {
            if (StringUtils.isBlank(keyword))
                mController.setToolbarTitle(StringUtils.isBlank(mController._TOOLBAR_TITLE) ? "商品列表" : mController._TOOLBAR_TITLE);
            else
                mController.setToolbarTitle((StringUtils.isBlank(mController._TOOLBAR_TITLE) ? "" : ("在" + mController._TOOLBAR_TITLE + "中"))
                        + "搜索：" + keyword);
            mAppendableGoodsListListViewAdapter.resetData(mController.receivedBundle);
        }

    }

    /**
     * Disables the brand spinner while brand data reloads; writePopUpWindoDataToPage enables it
     * again.
     */
    @Override
    protected void refreshPopUpWindowData() {
        mController.setClickable(brandSpinnerView, false);
        super.refreshPopUpWindowData();
    }

    @Override
    public void loadedWithData() {
        super.loadedWithData();
        // A fresh load starts at the top, so the go-to-top button is hidden until the scroll
        // listener shows it again.
        goToTopButton.setVisibility(View.GONE);
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        // mainView is the area swapped with the empty-state view when no goods are found.
        return mainView;
    }

    @Override
    public String getEmptyHintText() {
        return "没有找到商品";
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_shop_goods_list_empty;
    }
}
