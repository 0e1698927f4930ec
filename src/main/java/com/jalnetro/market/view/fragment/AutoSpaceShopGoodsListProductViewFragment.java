/*
 * Shows a shop's goods list with a brand pop-up filter and two sort toggles, price and sales, and
 * opens a detail screen when an item is tapped. The controller's receivedBundle holds every query
 * setting: sort clicks write an order-type string, a brand pick writes a brand id and name, and a
 * search writes a keyword and drops the brand and promotion keys. Each of these then asks the
 * appendable adapter to reload from that bundle. The pop-up window and the spinner's click handler
 * exist only after writePopUpWindoDataToPage has received brand data, so showPopUpWindow must not
 * run before that. initView must run before the other methods, because they use the views it looks
 * up.
 */
package com.jalnetro.market.view.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopGoodsListBean.GsonGoodsListActivityGoodsListItem;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopGoodsListProductBrandListBean;
import com.jalnetro.market.bean.OrderType;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.utils.ViewUtils;
import com.jalnetro.market.common.views.MaxHeightListView;
import com.jalnetro.market.controller.AutoSpaceShopGoodsListController;
import com.jalnetro.market.controller.AutoSpaceShopGoodsListProductViewFragmentController;
import com.jalnetro.market.view.activity.AutospaceShopGoodsDetailActivity;
import com.jalnetro.market.view.adapter.AppendableAutoSpaceShopGoodsListAdapter;
import com.jalnetro.market.view.adapter.AutoSpaceShopGoodsListPopUpWindowListAdapter;

/**
 * Takes its brand data loading, empty-state handling and the shared adapter field from the parent
 * controller class; this class only wires views to them.
 */
public class AutoSpaceShopGoodsListProductViewFragment extends AutoSpaceShopGoodsListProductViewFragmentController {
    private View mainView;
    private ListView mGoodsListListView;
    private ImageButton goToTopButton;

    private View brandSpinnerView;
    private TextView brandSpinnerTextview;
    private ImageView brandSpinnerImageView;

    private MaxHeightListView mPopUpWindowsListView;
    private PopupWindow mPopupWindow;

    private AutoSpaceShopGoodsListPopUpWindowListAdapter mAutoSpaceShopGoodsListPopUpWindowListAdapter;

    private View salesSortView;
    private View priceSortView;

    private ImageView salesSortImageView;
    private ImageView priceSortImageView;

    /**
     * Sets both mContext and mController to the same controller directly on the new instance
     * rather than through fragment arguments.
     */
    public static AutoSpaceShopGoodsListProductViewFragment getInstance(AutoSpaceShopGoodsListController mController) {
        AutoSpaceShopGoodsListProductViewFragment amallGoodsListFragment = new AutoSpaceShopGoodsListProductViewFragment();
        amallGoodsListFragment.mContext = mController;
        amallGoodsListFragment.mController = mController;
        return amallGoodsListFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_autospace_shop_goods_list_product_view;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        mainView = view.findViewById(R.id.mainView);
        View selectSpinnerview = view.findViewById(R.id.select_spinner_view);
        goToTopButton = (ImageButton) view.findViewById(R.id.go_to_top_btn);


        brandSpinnerView = (View) view.findViewById(R.id.goods_spinner);
        brandSpinnerTextview = (TextView) view.findViewById(R.id.brand_spinner_textview);
        brandSpinnerImageView = (ImageView) view.findViewById(R.id.goods_navi_imageView);

        // The adapter also receives this fragment, so it can call back into it.
        mAppendableGoodsListListViewAdapter = new AppendableAutoSpaceShopGoodsListAdapter(mController,
                AutoSpaceShopGoodsListProductViewFragment.this);

        mGoodsListListView = (ListView) view.findViewById(R.id.goods_listview);
        mGoodsListListView.setAdapter(mAppendableGoodsListListViewAdapter);


        mGoodsListListView.setClickable(true);
        mGoodsListListView.setFocusable(true);
        mGoodsListListView.setPressed(true);
        mGoodsListListView.setLongClickable(false);

        // Null items at the tapped position are ignored. Otherwise the item's id is passed as a
        // long under the product-id key to the detail activity.
        mGoodsListListView.setOnItemClickListener((parent, itemView, position, id) -> {
            GsonGoodsListActivityGoodsListItem indata = mAppendableGoodsListListViewAdapter
                    .getItem(position);
            if (indata != null) {
                Intent mIntent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putLong(getResources().getString(R.string._intent_key_product_id),
                        indata.id);
                mIntent.putExtras(mBundle);
                mIntent.setClass(mController, AutospaceShopGoodsDetailActivity.class);
                startActivity(mIntent);
            }
        });

        goToTopButton.setOnClickListener(v -> {
            mGoodsListListView.smoothScrollToPosition(0);
        });

        mGoodsListListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            // Shows the scroll-to-top button whenever the first visible row is past position 0.
            // For example, once row 0 scrolls off and row 1 is first, the button appears, and it
            // hides again at the top.
            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                if (absListView.getFirstVisiblePosition() > 0) {
                    goToTopButton.setVisibility(View.VISIBLE);
                } else {
                    goToTopButton.setVisibility(View.GONE);
                }
            }
        });

        salesSortView = view.findViewById(R.id.sales_sort_btn);
        salesSortImageView = (ImageView) view.findViewById(R.id.sales_sort_imageview);
        priceSortView = view.findViewById(R.id.price_sort_btn);
        priceSortImageView = (ImageView) view.findViewById(R.id.price_sort_imageview);

        // Flips the price direction: a priceAsc tag becomes priceDesc, and any other tag becomes
        // priceAsc. The new price order comes first, then a comma, then the sales order, which is
        // taken unchanged from the sales tag. After reSetOrderType (priceAsc, salesDesc), one tap
        // yields the priceDesc text, a comma and the salesDesc text.
        priceSortView.setOnClickListener(v -> {
            String ordertypestr = "";
            if (priceSortView.getTag() == OrderType.priceAsc) {
                ordertypestr = OrderType.priceDesc.toString() + ",";
                priceSortView.setTag(OrderType.priceDesc);
                priceSortImageView.setImageResource(R.drawable.mall_list_tab_sort_ic_b);
            } else {
                ordertypestr = OrderType.priceAsc.toString() + ",";
                priceSortView.setTag(OrderType.priceAsc);
                priceSortImageView.setImageResource(R.drawable.mall_list_tab_sort_ic_a);
            }

            if (salesSortView.getTag() == OrderType.salesAsc) {
                ordertypestr = ordertypestr + OrderType.salesAsc.toString();
            } else {
                ordertypestr = ordertypestr + OrderType.salesDesc.toString();
            }

            // Kept in the bundle so that later resetData calls, such as those after a search,
            // still sort this way.
            mController.receivedBundle.putString(getResources().getString(R.string._intent_key_order_type), ordertypestr);
            LogUtils.e(ordertypestr);
            mAppendableGoodsListListViewAdapter.resetOrderTypeAndRefresh(ordertypestr);

        });
        // Mirrors the price handler, but the clicked sales order comes first in the string. From
        // the reset state (salesDesc, priceAsc), one tap yields the salesAsc text, a comma and the
        // priceAsc text.
        salesSortView.setOnClickListener(v -> {
            String ordertypestr = "";
            if (salesSortView.getTag() == OrderType.salesAsc) {
                ordertypestr = OrderType.salesDesc.toString() + ",";
                salesSortView.setTag(OrderType.salesDesc);
                salesSortImageView.setImageResource(R.drawable.mall_list_tab_sort_ic_b);
            } else {
                ordertypestr = OrderType.salesAsc.toString() + ",";
                salesSortView.setTag(OrderType.salesAsc);
                salesSortImageView.setImageResource(R.drawable.mall_list_tab_sort_ic_a);
            }

            if (priceSortView.getTag() == OrderType.priceAsc) {
                ordertypestr = ordertypestr + OrderType.priceAsc.toString();
            } else {
                ordertypestr = ordertypestr + OrderType.priceDesc.toString();
            }

            mController.receivedBundle.putString(getResources().getString(R.string._intent_key_order_type), ordertypestr);
            LogUtils.e(ordertypestr);
            mAppendableGoodsListListViewAdapter.resetOrderTypeAndRefresh(ordertypestr);

        });

        // When the list was opened from a main-page search, the whole filter and sort bar is
        // hidden.
        if (mController.fromMainPageSearch) {
            selectSpinnerview.setVisibility(View.GONE);
        }
        // Sort tags and icons are set to their defaults and any stored order key is removed before
        // the first load, so refreshData queries without an explicit order.
        reSetOrderType();
        refreshData();
    }

    /**
     * Switches the spinner icon and text colour to the open look. The dismiss listener set in
     * writePopUpWindoDataToPage turns them back.
     */
    public void showPopUpWindow() {
        brandSpinnerImageView.setImageResource(R.drawable.mall_list_tab_brand_ic_b);
        mPopupWindow.setFocusable(true);
        ViewUtils.showPopWindow(mPopupWindow, brandSpinnerView, mController);
        brandSpinnerTextview.setTextColor(getResources().getColor(R.color.app_text_color_fd8a19));
        LogUtils.e(mPopUpWindowsListView.getLayoutParams().width + "");
        LogUtils.e(mPopUpWindowsListView.getLayoutParams().height + "");
    }

    @Override
    protected void writePopUpWindoDataToPage(GsonAutoSpaceShopGoodsListProductBrandListBean mGsonGoodsListBrandNavibarBrandList) {

        // Re-enables the spinner, which refreshPopUpWindowData disabled while brand data was
        // loading.
        mController.setClickable(brandSpinnerView, true);
        View popUpView = LayoutInflater.from(mController).inflate(
                R.layout.popupwindow_goods_list, null);
        mPopUpWindowsListView = (MaxHeightListView) popUpView
                .findViewById(R.id.popwindow_listview);

        // Caps the brand list at 42% of the screen's vertical pixels. With 1920 pixels this is
        // 806.4, which the int cast truncates to 806.
        mPopUpWindowsListView.setMaxHeight((int) (DensityUtils.getYPixels(mController) * 0.42));
        mAutoSpaceShopGoodsListPopUpWindowListAdapter = new AutoSpaceShopGoodsListPopUpWindowListAdapter(mController,
                mGsonGoodsListBrandNavibarBrandList);

        // Stays -1 when the bundle has no brand id, because of the "-1" default. It also stays -1
        // when the stored text cannot be parsed, in which case the exception is only printed.
        Long selectBrandId = -1l;
        try {
            selectBrandId = Long.parseLong(mController.receivedBundle.getString(getResources().getString(R.string._intent_key_brand_id), "-1"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        mAutoSpaceShopGoodsListPopUpWindowListAdapter.setBrandId(selectBrandId);
        mPopUpWindowsListView.setAdapter(mAutoSpaceShopGoodsListPopUpWindowListAdapter);

        // The window is created focusable. Together with the background drawable and
        // outside-touchable setting, a touch outside it dismisses it.
        mPopupWindow = new PopupWindow(popUpView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
        mPopupWindow.setAnimationStyle(R.style.navi_popwindow_anim_style);
        mPopupWindow.setOnDismissListener(() -> {
            brandSpinnerTextview.setTextColor(AutoSpaceShopGoodsListProductViewFragment.this.getResources().getColor(R.color.app_text_color_333333));
            mPopupWindow.setFocusable(false);
            brandSpinnerImageView.setImageResource(R.drawable.mall_list_tab_brand_ic_a);
        });
        // A brand pick closes the pop-up, clears the sort order, marks the chosen row, stores the
        // brand name and id (as text) in the bundle and reloads the list with that bundle. The
        // toolbar title becomes the controller title plus a separator and the brand name, or only
        // the brand name when that title is blank.
        mPopUpWindowsListView.setOnItemClickListener((parent, view, position, id) -> {
            mPopupWindow.dismiss();
            reSetOrderType();
            mAutoSpaceShopGoodsListPopUpWindowListAdapter.setBrandId(mAutoSpaceShopGoodsListPopUpWindowListAdapter.getItemId(position));
            mAutoSpaceShopGoodsListPopUpWindowListAdapter.notifyDataSetChanged();

            mController.receivedBundle
                    .putString(
                            getResources()
                                    .getString(R.string._intent_key_brand_name),
                            mAutoSpaceShopGoodsListPopUpWindowListAdapter
                                    .getItem(position));
            mController.receivedBundle
                    .putString(
                            getResources()
                                    .getString(R.string._intent_key_brand_id),
                            mAutoSpaceShopGoodsListPopUpWindowListAdapter
                                    .getItemId(position) + "");
            mAppendableGoodsListListViewAdapter.resetData(mController.receivedBundle);

            mController.setToolbarTitle((StringUtils.isBlank(mController._TOOLBAR_TITLE) ? "" : mController._TOOLBAR_TITLE + "\uff1a") + mAutoSpaceShopGoodsListPopUpWindowListAdapter.getItem(position));
            brandSpinnerTextview.setText(mAutoSpaceShopGoodsListPopUpWindowListAdapter
                    .getItem(position));
        });

        // Acts as a toggle: it closes an open pop-up, and otherwise opens it.
        brandSpinnerView.setOnClickListener(v -> {
            if (mPopupWindow != null) {
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    mPopupWindow.setFocusable(false);
                    return;
                }
            }

            showPopUpWindow();
        });

        // Taps on the shadow area around the list close the pop-up.
        popUpView.findViewById(R.id.shadow).setOnClickListener(v -> {
            mPopupWindow.setFocusable(false);
            mPopupWindow.dismiss();
        });
    }

    /**
     * Resets to the defaults of sales descending and price ascending. The icons follow the same
     * rule as the click handlers: ic_a marks ascending and ic_b marks descending.
     */
    public void reSetOrderType() {
        mController.receivedBundle.remove(getResources().getString(R.string._intent_key_order_type));
        salesSortView.setTag(OrderType.salesDesc);
        priceSortView.setTag(OrderType.priceAsc);
        salesSortImageView.setImageResource(R.drawable.mall_list_tab_sort_ic_b);
        priceSortImageView.setImageResource(R.drawable.mall_list_tab_sort_ic_a);
    }

    /**
     * Creates the bundle if there is none, stores the keyword and removes the brand and promotion
     * keys, so a search covers the whole shop. The sort order and the spinner's brand text are
     * left as they are.
     */
    public void jumpToSearch(String queryText) {
        LogUtils.e("TAGSEARCH");
        if (mController.receivedBundle == null) {
            mController.receivedBundle = new Bundle();
        }

        mController.receivedBundle.putString(getResources().getString(R.string._intent_key_search_keyword), queryText);
        mController.receivedBundle.remove(getResources().getString(R.string._intent_key_brand_id));
        mController.receivedBundle.remove(getResources().getString(R.string._intent_key_brand_name));
        mController.receivedBundle.remove(getResources().getString(R.string._intent_key_promotion_id));

        if (mController.fromMainPageSearch) {

            // In the main-page-search mode, a blank query clears the list without loading anything
            // and shows a fixed title. A non-blank query puts the query in the title and reloads.
            if (StringUtils.isBlank(queryText)) {
                mController.setToolbarTitle("\u5546\u54c1\u641c\u7d22");
                mAppendableGoodsListListViewAdapter.clear();
            } else {
                mController.setToolbarTitle("\u641c\u7d22\uff1a" + queryText);
                mAppendableGoodsListListViewAdapter.resetData(mController.receivedBundle);
            }

        } else {
            // In the other mode the list reloads even for a blank query. A blank query shows the
            // controller title, or a fixed default when that title is blank.
            if (StringUtils.isBlank(queryText)) {
                mController.setToolbarTitle(StringUtils.isBlank(mController._TOOLBAR_TITLE) ? "\u5546\u54c1\u5217\u8868" : mController._TOOLBAR_TITLE);
            } else {
                mController.setToolbarTitle((StringUtils.isBlank(mController._TOOLBAR_TITLE) ? "" : "\u5728" + mController._TOOLBAR_TITLE + "\u4e2d") + "\u641c\u7d22\uff1a" + queryText);
            }


            mAppendableGoodsListListViewAdapter.resetData(mController.receivedBundle);
        }

    }

    @Override
    protected void refreshPopUpWindowData() {
        // The spinner stays unclickable until writePopUpWindoDataToPage runs with fresh brand
        // data.
        mController.setClickable(brandSpinnerView, false);
        super.refreshPopUpWindowData();
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_shop_goods_list_empty;
    }

    @Override
    public String getEmptyHintText() {
        return "\u6ca1\u6709\u627e\u5230\u5546\u54c1";
    }

    @Override
    public void loadedWithData() {
        super.loadedWithData();
        // Hides the top button after a load, since the onScroll listener may have shown it for the
        // old contents.
        goToTopButton.setVisibility(View.GONE);
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return mainView;
    }
}
