/*
 * Drives the shopping cart screen by filling in the controller's abstract view hooks: it binds the
 * cart list, the select-all, delete and checkout controls, and the total price line. Cart data
 * enters through writeDataToAdapter, which marks every item selected and builds a new adapter.
 * Later selection changes come back through setItemSelectStateChanged, which counts the selected
 * items and restyles the header buttons to match. The adapter field is the shared state;
 * getAdapterDataSource reads through it and returns null until data arrives. A missing or empty
 * cart goes to setHeadButtonsWhenReceiveJsonNull, which greys and disables the controls and stores
 * a cart count of zero.
 */
package com.jalnetro.market.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonShoppingCartInfoBean;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.AutoSpaceShopShoppingCartController;
import com.jalnetro.market.view.adapter.AutoSpaceShopShoppingCartListViewAdapter;

import lib.phenix.com.swipetorefresh.OverScrollLayout;

/**
 * Cart logic such as calculateAmountAndMoney, jsonItemSelectedAmount and the select-all and delete
 * handlers is inherited from the controller superclass. This class maps each cart state onto the
 * views.
 */
public class AutoSpaceShopShoppingCartActivity extends AutoSpaceShopShoppingCartController {

    /**
     * Null until writeDataToAdapter first runs, so getAdapterDataSource and getListViewAdapter can
     * return null before any data is loaded.
     */
    private AutoSpaceShopShoppingCartListViewAdapter mShoppingCartFragmentListViewAdapter;
    private ListView shoppingCartGoodsListview;
    private Button selectAllBotton;
    private Button deleteButton;
    private Button goToComfirmOrderButton;
    private TextView shoppingCartAllGoodsPriceTextView;
    private TextView noIncludeShippingFeeHintTextView;
    private ImageButton selectAllImageView;
    /**
     * Returned from getContainEmptyViewFrameLayoutNeedShowView for the controller's empty-state
     * handling.
     */
    private OverScrollLayout mOverScrollLayout;

    /**
     * initView looks up views by id, so it finds the cart views only after this layout has been
     * set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autospace_shop_shopping_cart);
    }



    /**
     * Every control starts greyed and disabled, with select-all unchecked, so nothing can act on
     * the cart before data loads. Checkout can still be tapped, but it only shows the wait
     * message.
     */
    @Override
    protected void initView() {
        super.initView();
        noIncludeShippingFeeHintTextView = (TextView) findViewById(R.id.no_include_shipping_fee_hint_tv);

        mOverScrollLayout = (OverScrollLayout) findViewById(R.id.overscroll);
        shoppingCartGoodsListview = (ListView) findViewById(R.id.goods_listview);
        selectAllImageView = (ImageButton) findViewById(R.id.select_all_iv);
        selectAllBotton = (Button) findViewById(R.id.select_all_btn);
        deleteButton = (Button) findViewById(R.id.delete_btn);
        selectAllImageView.setImageResource(R.drawable.select_nor);
        setClickable(selectAllImageView, false);
        selectAllBotton.setText("全选");
        selectAllBotton.setTextColor(getResources().getColor(R.color.app_text_color_d0d0d0));
        setClickable(selectAllBotton, false);

        deleteButton.setTextColor(getResources().getColor(R.color.app_text_color_d0d0d0));
        setClickable(deleteButton, false);

        shoppingCartAllGoodsPriceTextView = (TextView) findViewById(R.id.shipping_cart_all_goods_price);
        goToComfirmOrderButton = (Button) findViewById(R.id.btn_goto_comfirm_order);
        setGoToCheckButtonClickable(false, "请等待数据加载");

    }

    /**
     * The toolbar is set up once creation has finished, and its left arrow runs the normal back
     * behaviour.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("购物车");
        Toolbar mToolbar = getActionBarToolbar();
        mToolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        //设置返回按钮的点击事件
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
    }
    /**
     * The checkout button is never disabled. isClickable only chooses what a tap does: call
     * gotoComfirmOrder, or show errorString as a toast, so a blocked checkout still tells the user
     * why.
     */
    @Override
    public void setGoToCheckButtonClickable(boolean isClickable, String errorString) {
        if (isClickable) {
            goToComfirmOrderButton.setTextColor(getResources().getColor(android.R.color.white));
            goToComfirmOrderButton.setBackgroundColor(getResources().getColor(R.color
                    .app_text_color_fd8a19));
            goToComfirmOrderButton.setOnClickListener(v -> gotoComfirmOrder(goToComfirmOrderButton));
        } else {
            goToComfirmOrderButton.setTextColor(getResources().getColor(android.R.color.white));
            goToComfirmOrderButton.setBackgroundColor(getResources().getColor(R.color
                    .app_text_color_fd8a19));
            goToComfirmOrderButton.setOnClickListener(v -> showErrorToast(errorString));
        }
    }

    /**
     * 此方法首先没有考虑是否有库存的
     *
     * @param quantity
     * @param price
     */
    @Override
    public void setAmountAndPrice(long quantity, double price) {
        // A positive total enables checkout. A total of zero or less leaves the button in whatever
        // state it already had.
        if (price > 0) {
            setGoToCheckButtonClickable(true, "");
        }
        // The inline font tag colors only the currency sign and the formatted amount, and the 合计
        // label keeps the default text color.
        shoppingCartAllGoodsPriceTextView.setText(Html
                .fromHtml("合计：<font color='#fd8a19'>¥" + StringUtils.getFormattedNumberValue
                        (price, 2, false) + "</font>"));
        noIncludeShippingFeeHintTextView.setText("不含运费");
    }

    /**
     * Returns null when no adapter exists yet, so callers such as setItemSelectStateChanged must
     * handle a null bean.
     */
    @Override
    public GsonShoppingCartInfoBean getAdapterDataSource() {
        return getListViewAdapter() != null ? getListViewAdapter().getData() : null;
    }

    /**
     * Expects a bean whose data and itemList are not null, since the loop reads them without
     * checks. Each call builds a fresh adapter over the bean, replaces any earlier one and
     * registers the header listeners again.
     */
    @Override
    public void writeDataToAdapter(GsonShoppingCartInfoBean gsonShoppingCartInfoBeanLocal) {
        setGoToCheckButtonClickable(true, "");

        // Every item is marked selected before the adapter sees the bean, which is why the header
        // goes straight to the 取消全选 (deselect all) state below.
        for (int i = 0; i < gsonShoppingCartInfoBeanLocal.data.itemList.length; i++) {
            gsonShoppingCartInfoBeanLocal.data.itemList[i].selected = true;
        }
        shoppingCartAllGoodsPriceTextView.setVisibility(View.VISIBLE);
        noIncludeShippingFeeHintTextView.setVisibility(View.VISIBLE);
        mShoppingCartFragmentListViewAdapter = new
                AutoSpaceShopShoppingCartListViewAdapter(this, gsonShoppingCartInfoBeanLocal, this);
        shoppingCartGoodsListview.setAdapter(mShoppingCartFragmentListViewAdapter);
        selectAllImageView.setImageResource(R.drawable.select_sel);
        setClickable(selectAllImageView, true);
        selectAllBotton.setText("取消全选");
        selectAllBotton.setTextColor(getResources().getColor(R.color.app_color_light_black_333333));
        setClickable(selectAllBotton, true);
        deleteButton.setTextColor(getResources().getColor(R.color.app_color_light_black_333333));
        setClickable(deleteButton, true);
        selectAllBotton.setOnClickListener(v -> selectAllBottonClickFunction(selectAllBotton));
        selectAllImageView.setOnClickListener(v -> selectAllImageViewClickFunction(selectAllBotton));
        deleteButton.setOnClickListener(v -> deleteButtonClickFunction());

        // Runs after the adapter is set, and is passed the same all-selected bean that the list
        // now shows.
        calculateAmountAndMoney(gsonShoppingCartInfoBeanLocal);

        shoppingCartGoodsListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the start of a finger drag reacts here: focus is cleared from the focused
                // view, if there is one, and closeInput is called before the list moves.
                if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    View currentFocus = getCurrentFocus();
                    if (currentFocus != null) {
                        currentFocus.clearFocus();
                    }
                    closeInput();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }


    /**
     * Brings the header back in line after a row's selection changes. Example with 3 items: with 3
     * selected, the icon is checked, the button reads 取消全选 and checkout is enabled. With 1
     * selected, it reads 全选 and delete and checkout are enabled. With 0 selected, delete turns
     * grey and checkout shows 请先选择商品.
     */
    @Override
    public void setItemSelectStateChanged() {
        GsonShoppingCartInfoBean gsonShoppingCartInfoBeanLocal = getAdapterDataSource();
        // A missing bean, data or list, or an empty list, is treated as an empty cart.
        // setHeadButtonsWhenReceiveJsonNull handles it fully, and the total below is skipped.
        if (gsonShoppingCartInfoBeanLocal == null || gsonShoppingCartInfoBeanLocal.data == null ||
                gsonShoppingCartInfoBeanLocal.data.itemList == null || gsonShoppingCartInfoBeanLocal
                .data.itemList.length == 0) {
            setHeadButtonsWhenReceiveJsonNull();
            return;
        }
        long jsonItemSelectedAmount = jsonItemSelectedAmount();

        // The all-selected state is found by comparing the selected count with the list length, so
        // both must count the same itemList.
        if (jsonItemSelectedAmount == gsonShoppingCartInfoBeanLocal.data.itemList.length) {
            selectAllImageView.setImageResource(R.drawable.select_sel);
            setClickable(selectAllImageView, true);

            selectAllBotton.setText("取消全选");
            selectAllBotton.setTextColor(getResources().getColor(R.color
                    .app_color_light_black_333333));
            setClickable(selectAllBotton, true);

            deleteButton.setTextColor(getResources().getColor(R.color
                    .app_color_light_black_333333));
            setClickable(deleteButton, true);
            setGoToCheckButtonClickable(true, "");
        } else {

            selectAllImageView.setImageResource(R.drawable.select_nor);
            setClickable(selectAllImageView, true);

            selectAllBotton.setText("全选");
            selectAllBotton.setTextColor(getResources().getColor(R.color
                    .app_color_light_black_333333));
            setClickable(selectAllBotton, true);

            // In the zero case only delete's text color changes, and its clickable state stays as
            // it was before.
            if (jsonItemSelectedAmount == 0) {
                deleteButton.setTextColor(getResources().getColor(R.color
                        .app_text_color_d0d0d0));
                setGoToCheckButtonClickable(false, "请先选择商品");
            } else {
                deleteButton.setTextColor(getResources().getColor(R.color
                        .app_color_light_black_333333));
                setGoToCheckButtonClickable(true, "");
            }

        }
        // Recomputes the total from the current selection after every change to a cart that is not
        // empty.
        calculateAmountAndMoney(gsonShoppingCartInfoBeanLocal);
    }

    @Override
    public AutoSpaceShopShoppingCartListViewAdapter getListViewAdapter() {
        return mShoppingCartFragmentListViewAdapter;
    }

    /**
     * Resets the screen to its empty-cart state. Checkout reports 购物车中无商品, the total and the
     * shipping hint are hidden, and the header controls are greyed and disabled.
     */
    @Override
    public void setHeadButtonsWhenReceiveJsonNull() {
        setGoToCheckButtonClickable(false, "购物车中无商品");
        loadedButNoData();
        calculateAmountAndMoney(null);
        shoppingCartAllGoodsPriceTextView.setVisibility(View.GONE);
        noIncludeShippingFeeHintTextView.setVisibility(View.GONE);
        selectAllImageView.setImageResource(R.drawable.select_nor);
        setClickable(selectAllImageView, false);

        selectAllBotton.setText("全选");
        selectAllBotton.setTextColor(getResources().getColor(R.color.app_text_color_d0d0d0));
        setClickable(selectAllBotton, false);

        deleteButton.setTextColor(getResources().getColor(R.color.app_text_color_d0d0d0));
        setClickable(deleteButton, false);
        // The adapter may not exist yet if the cart was empty on first load, hence the null check.
        if (getListViewAdapter() != null) {
            getListViewAdapter().setData(null);
        }
        // The cart count kept in shared preferences is set to 0 to match the empty list.
        SPUtils.put(this, SharePerferenceConstant.AUTOSPACE_SHOP_SHOPPING_CART_COUNT.toString(), 0);
    }

    /**
     * Assumes an adapter exists, since getListViewAdapter is used without a null check. Delete
     * stays clickable with grey text, and checkout is blocked with 请先选择商品.
     */
    @Override
    public void setHeadButtonsWhenReceiveJsonNotNullAndModSelectNone() {
        //代表是没有选中的，则要使其全部取消掉
        getListViewAdapter().setSelectNone();
        selectAllImageView.setImageResource(R.drawable.select_nor);
        setClickable(selectAllImageView, true);

        selectAllBotton.setText("全选");
        selectAllBotton.setTextColor(getResources().getColor(R.color.app_color_light_black_333333));
        setClickable(selectAllBotton, true);

        deleteButton.setTextColor(getResources().getColor(R.color.app_text_color_d0d0d0));
        setClickable(deleteButton, true);
        setGoToCheckButtonClickable(false, "请先选择商品");
    }

    /**
     * Mirrors the select-none case: the adapter selects every row, the header shows 取消全选, and
     * delete and checkout are enabled. It also assumes the adapter is not null.
     */
    @Override
    public void setHeadButtonsWhenReceiveJsonNotNullAndModSelectAll() {
        getListViewAdapter().setSelectAll();
        selectAllImageView.setImageResource(R.drawable.select_sel);
        setClickable(selectAllImageView, true);

        selectAllBotton.setText("取消全选");
        selectAllBotton.setTextColor(getResources().getColor(R.color.app_color_light_black_333333));
        setClickable(selectAllBotton, true);

        deleteButton.setTextColor(getResources().getColor(R.color.app_color_light_black_333333));
        setClickable(deleteButton, true);

        setGoToCheckButtonClickable(true, "");
    }

    /**
     * This image and the hint text below (购物车中没有商品) are supplied to the controller for its
     * empty-cart display.
     */
    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_shop_goods_list_empty;
    }

    @Override
    public String getEmptyHintText() {
        return "购物车中没有商品";
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return mOverScrollLayout;
    }
}
