/*
 * Shows one product's detail page: a top scroll view with an image banner, name, price, unit and
 * points, and a bottom web view that loads the product introduction page the first time the user
 * drags down to it. Data arrives through writeDataToPage, which stores the bean in the inherited
 * receivedJson and binds the add-to-cart and buy buttons. Both buttons open one lazily built
 * bottom popup for picking a spec and a quantity. The spec adapter holds the selection, and
 * reSetPopWindowPriceAndHint refreshes the popup's price, points and quantity from it. The
 * popEditTextNotNeedToListen flag lets the quantity watcher skip text that the code sets itself.
 */
package com.jalnetro.market.deprecated.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bumptech.glide.Glide;
import com.tencent.smtt.sdk.WebSettings;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopGoodsDetailInfoBean;
import com.jalnetro.market.common.holders.UniversalBannerImageLoadHolder;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.DisLongPressWebview;
import com.jalnetro.market.common.views.DragScrollDetailsLayout;
import com.jalnetro.market.deprecated.adapter.DAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter;
import com.jalnetro.market.deprecated.controller.DAutospaceShopGoodsDetailController;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The controller base supplies receivedJson, _PRODUCT_ID and the cart, buy and staff-dialog
 * actions used here; this subclass owns the views and the spec popup.
 */
@SuppressWarnings("unused")
@Deprecated
public class DAutospaceShopGoodsDetailActivity extends DAutospaceShopGoodsDetailController {

    /**
     * Set just before each setText made by this class, so the quantity watcher ignores that one
     * change.
     */
    private boolean popEditTextNotNeedToListen;
    private ScrollView topView;
    private DragScrollDetailsLayout mDragScrollDetailsLayout;
    private DisLongPressWebview bottomWebView;
    private LinearLayout bottomView;
    /**
     * Created once by showSizePopUpWindow and then reused; null until that method first runs.
     */
    private PopupWindow sizeWindow;
    private Button addToCartButton, goToBuyButton;
    private TextView goOnScrollTextView, goodsNameTextView, goodsPriceTextView, unitTextView, goodsPriceXiaoshuTextView, RMBYangTextView, selledPointTextView;


    private View popWindowToastView, popWindowAddAndRemoveLayout;
    private TextView popWindowToastViewTextView, popWindowPriceTextView, popWindowPointTextView;
    private Button popWindowAddToCartButton, popWindowGoToBuyButton;

    private ConvenientBanner mConvenientBanner;
    private EditText popWindowSelectCountEditText;


    /**
     * Created with the popup; its selection drives the price, points and quantity checks.
     */
    private DAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter;

    private static String TAG = DAutospaceShopGoodsDetailActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autospace_shop_goods_detail_deprecated);
        if (getIntent().getExtras() != null) {
            // A missing key yields -1; with no extras at all the inherited _PRODUCT_ID keeps
            // whatever value it already had.
            _PRODUCT_ID = getIntent().getExtras().getLong(getString(R.string._intent_key_product_id), -1);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("商品详情");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DAutospaceShopGoodsDetailActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void initView() {
        mDragScrollDetailsLayout = (DragScrollDetailsLayout) findViewById(R.id.mDragScrollDetailsLayout);
        addToCartButton = (Button) findViewById(R.id.add_to_cart_btn);
        goToBuyButton = (Button) findViewById(R.id.go_to_buy_btn);

        // Top and bottom panes are bound before the slide listener is set, because the listener
        // reads goOnScrollTextView and bottomWebView.
        initTopView();
        initBottomView();

        mDragScrollDetailsLayout.setOnSlideDetailsListener(new DragScrollDetailsLayout.OnSlideFinishListener() {
            @Override
            public void onStatueChanged(DragScrollDetailsLayout.CurrentTargetIndex status) {
                // Index 0 is the top pane, so the hint invites dragging on to the detail; any
                // other state means the bottom web view is in view.
                if (DragScrollDetailsLayout.CurrentTargetIndex.valueOf(0) == status) {
                    goOnScrollTextView.setText("继续拖动，查看图文详情");
                } else {
                    goOnScrollTextView.setText("继续拖动，查看商品简介");
                    if (receivedJson != null && receivedJson.data != null) {
                        if (!StringUtils.isBlank(receivedJson.data.introductionUrl)) {
                            if (bottomWebView.getTag() == null) {  //只加载一次详情页
                                bottomWebView.loadUrl(receivedJson.data.introductionUrl);
                                // The tag marks the page as loaded, so dragging back and forth
                                // does not reload it; a blank or missing introductionUrl leaves
                                // the tag unset, so a later bean can still load.
                                bottomWebView.setTag("LOADED");
                            }
                        }
                    }
                }
            }
        });
    }

    private void initTopView() {
        topView = (ScrollView) findViewById(R.id.scrollView_top);
        mConvenientBanner = (ConvenientBanner) topView.findViewById(R.id.convenientBanner);
        goodsNameTextView = (TextView) topView.findViewById(R.id.goods_name_tv);
        RMBYangTextView = (TextView) topView.findViewById(R.id.textView_yang);
        goodsPriceTextView = (TextView) topView.findViewById(R.id.goods_price_tv);
        goodsPriceXiaoshuTextView = (TextView) topView.findViewById(R.id.goods_price_xiaoshu_tv);
        selledPointTextView = (TextView) topView.findViewById(R.id.goods_point_tv);
        goOnScrollTextView = (TextView) topView.findViewById(R.id.go_on_scroll_tv);
        unitTextView = (TextView) topView.findViewById(R.id.unitTextView);

        topView.findViewById(R.id.showStaffPhoneDialogView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStaffPhoneDialog();
            }
        });

        topView.findViewById(R.id.showStaffQQDialogView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStaffQQDialog();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initBottomView() {
        bottomWebView = (DisLongPressWebview) findViewById(R.id.webview);
        WebSettings mWebSettings = bottomWebView.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        mWebSettings.setJavaScriptEnabled(true);
        //设置自适应屏幕，两者合用
        mWebSettings.setSupportZoom(true);//支持缩放
        mWebSettings.setUseWideViewPort(true);
        //缩放操作
        mWebSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        //设置支持缩放
        mWebSettings.setBuiltInZoomControls(true);//设置内置的缩放控件。若为false，则该WebView不可缩放
        mWebSettings.setDisplayZoomControls(false);//隐藏原生的缩放控件

        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setLoadWithOverviewMode(true);

        bottomWebView.setLongClickable(false);
        // Returning true marks the long press as handled, so the web view's own long-press
        // handling does not run.
        bottomWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        //屏蔽滚动条，避免webview内容过大，有滚动条而在ScrollView下滑动不顺畅
        bottomWebView.setHorizontalScrollBarEnabled(false);
        bottomWebView.setVerticalScrollBarEnabled(false);
        bottomWebView.requestFocus(33);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void writeDataToPage(final GsonAutoSpaceShopGoodsDetailInfoBean json) {
        receivedJson = json;
        // A null image array becomes an empty list, so the banner gets zero pages rather than
        // null.
        List networkImages = json.data.productImages != null ? Arrays.asList(json.data.productImages) : Collections.emptyList();

        mConvenientBanner.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new UniversalBannerImageLoadHolder(DAutospaceShopGoodsDetailActivity.this, null, ImageView.ScaleType.FIT_CENTER);
                    }
                }, networkImages)
                .setPageIndicator(new int[]{R.drawable.mall_product_details_banner_nor, R.drawable.mall_product_details_banner_sel})
                .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);

        // 开始自动翻页
        if (networkImages.size() > 1) {
            // Auto-turn every 5000 ms only when there are at least two images; with one or none
            // the banner is stopped, which also halts turning left over from an earlier call.
            mConvenientBanner.startTurning(5000);
        } else {
            mConvenientBanner.stopTurning();
        }

        goodsNameTextView.setText(json.data.fullName);

        RMBYangTextView.setText("¥");
        // FunctionUtils writes the single price value into the two price views.
        FunctionUtils.setPriceView(goodsPriceTextView, goodsPriceXiaoshuTextView, json.data.price);
        if (!StringUtils.isBlank(json.data.unit)) {
            unitTextView.setVisibility(View.VISIBLE);
            unitTextView.setText(" /" + json.data.unit);
        } else {
            unitTextView.setVisibility(View.GONE);
        }

        // Points text is shown only when needPoint is positive; INVISIBLE rather than GONE keeps
        // its space in the layout.
        if (json.data.needPoint > 0) {
            selledPointTextView.setVisibility(View.VISIBLE);
            selledPointTextView.setText(json.data.needPoint + "积分兑换");
        } else {
            selledPointTextView.setVisibility(View.INVISIBLE);
        }

        addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 0 shows only the popup's add-to-cart button and mode 1 below shows only its
                // buy button; receivedJson is read only on the first build of the popup.
                showSizePopUpWindow(receivedJson, 0);
            }
        });

        goToBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSizePopUpWindow(receivedJson, 1);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the banner here halts its auto-turning once the activity is gone; nulling the
        // field makes a second call skip this block.
        if (mConvenientBanner != null) {
            mConvenientBanner.stopTurning();
            mConvenientBanner = null;
        }
    }

    /**
     * 判断sizeWindow是否正在显示
     *
     * @return 是否正在显示
     */
    public boolean isPopUpWindowShowing() {
        return sizeWindow != null && sizeWindow.isShowing();
    }

    /**
     * Builds the spec popup on the first call only: the view, adapter, listeners and list height
     * are all created inside the null check, so later calls reuse them and ignore the json
     * argument. Each call then sets which action button is visible from MODE, where 0 is add to
     * cart and 1 is buy, and any other value keeps the previous choice. If the window is not
     * already showing it is shown at the bottom of drawer_layout and the page behind is dimmed to
     * half alpha, restored to 1 on dismiss.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public void showSizePopUpWindow(final GsonAutoSpaceShopGoodsDetailInfoBean json, int MODE) {
        //设置contentView
        if (sizeWindow == null) {

            // json and json.data must be non-null here, as data is dereferenced right away.
            final GsonAutoSpaceShopGoodsDetailInfoBean.GsonGoodsDetailActivityGoodsDetailInfoItem data = json.data;

            View popwindowView = LayoutInflater.from(DAutospaceShopGoodsDetailActivity.this).inflate(R.layout.popup_window_product_detail_select_size, null, false);

            if (data.productImages != null && data.productImages.length > 0) {
                Glide.with(this).load(data.productImages[0]).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_goods_default_logo)).into((ImageView) popwindowView.findViewById(R.id.logo_iv));
            } else {
                // With no images a load is still issued, so the request options with the default
                // logo apply to the view.
                Glide.with(this).load("").apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_goods_default_logo)).into((ImageView) popwindowView.findViewById(R.id.logo_iv));
            }

            popWindowToastView = popwindowView.findViewById(R.id.toast_view);
            popWindowToastViewTextView = (TextView) popwindowView.findViewById(R.id.toast_text);

            popWindowPriceTextView = (TextView) popwindowView.findViewById(R.id.product_price_tv);
            popWindowPointTextView = (TextView) popwindowView.findViewById(R.id.product_point_tv);

            ListView sizeListView = (ListView) popwindowView.findViewById(R.id.size_lv);

            // The adapter, built from the product data, owns the spec selection; price, points,
            // the selected item and its id are all read back from it.
            mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter = new DAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter(this, data);

            // 如果没有规格，列表隐藏
            if (mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getCount() == 0) {
                sizeListView.setVisibility(View.GONE);
            }
            sizeListView.setAdapter(mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter);




            popWindowAddAndRemoveLayout = popwindowView.findViewById(R.id.ll_add_remove);

            String price = mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getPriceText();
            // When isHitOneProduct is false the quantity controls are made INVISIBLE, keeping
            // their space.
            boolean isHitProduct = mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.isHitOneProduct();
            String point = mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getPointText();
            if (StringUtils.isBlank(point)) {
                popWindowPointTextView.setVisibility(View.INVISIBLE);
                popWindowPointTextView.setText("");
            } else {
                popWindowPointTextView.setVisibility(View.VISIBLE);
                popWindowPointTextView.setText(point + "积分兑换");
            }

            popWindowPriceTextView.setText(price);

            if (isHitProduct) {
                popWindowAddAndRemoveLayout.setVisibility(View.VISIBLE);
            } else {
                popWindowAddAndRemoveLayout.setVisibility(View.INVISIBLE);
            }

            popWindowAddToCartButton = (Button) popwindowView.findViewById(R.id.pop_add_to_cart_btn);
            popWindowAddToCartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no spec selected the adapter supplies the toast text, and nothing is
                    // shown if that text is blank. Otherwise the raw quantity text, the stock and
                    // the selected id go to the inherited add-to-cart method.
                    GsonAutoSpaceShopGoodsDetailInfoBean.PrductSibling selectItem = mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getSelectItem();
                    if (selectItem == null) {
                        String str = mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getShowToastString();
                        if (!StringUtils.isBlank(str)) {
                            showInPopToast(str);
                        }
                    } else {
                        addToShoppingCartFromPopWindow(popWindowSelectCountEditText.getText().toString(), mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getSelectItem().stock, String.valueOf(mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getSelectedId()));
                    }
                }
            });

            popWindowGoToBuyButton = (Button) popwindowView.findViewById(R.id.pop_go_to_buy_btn);
            popWindowGoToBuyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GsonAutoSpaceShopGoodsDetailInfoBean.PrductSibling selectItem = mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getSelectItem();
                    if (selectItem == null) {
                        String str = mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getShowToastString();
                        if (!StringUtils.isBlank(str)) {
                            showInPopToast(str);
                        }
                    } else {
                        // Checks run in order: blank text, zero stock, then the parsed count. Text
                        // that fails to parse leaves the count at 0 and so gets the same prompt as
                        // blank. Example: stock 5 and text "6" gives the over-stock toast; text
                        // "3" calls gotoBuyFromPopWindow(3, 5, id) and closes the popup.
                        String selectCount = popWindowSelectCountEditText.getText().toString();
                        long stock = mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getSelectItem().stock;
                        long intSelectCount = 0;
                        if (StringUtils.isBlank(selectCount)) {
                            showInPopToast("请选择要购买的数量");
                        } else if (stock == 0) {
                            showInPopToast("无库存，无法添加");
                        } else {
                            try {
                                intSelectCount = Long.parseLong(selectCount);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (intSelectCount == 0) {
                                showInPopToast("请选择要购买的数量");
                            } else if (intSelectCount > stock) {
                                showInPopToast("购买数量不得大于库存数量");
                            } else {
                                // The count is narrowed to int here, after it has been checked to
                                // be between 1 and stock.
                                gotoBuyFromPopWindow((int) intSelectCount, stock, String.valueOf(mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getSelectedId()));
                                if (sizeWindow != null) {
                                    sizeWindow.dismiss();
                                }
                            }
                        }

                    }
                }
            });




            ImageButton popWindowSelectCountAddImageButton = (ImageButton) popwindowView.findViewById(R.id.plus_ib);
            popWindowSelectCountEditText = (EditText) popwindowView.findViewById(R.id.buy_amount_et);
            ImageButton popWindowSelectCountSubtractImageButton = (ImageButton) popwindowView.findViewById(R.id.subtract_ib);
            // The initial 1 is set before the watcher is added, so this value is not processed by
            // it.
            popWindowSelectCountEditText.setText("1");
            popWindowSelectCountEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // The watcher clears the flag as it skips, so the next user edit is processed;
                    // a flag left true would swallow one real edit.
                    if (popEditTextNotNeedToListen) {
                        //跳过由本类setText引起的这次回调
                        popEditTextNotNeedToListen = false;
                    } else {
                        if (StringUtils.isBlank(popWindowSelectCountEditText.getText().toString())) {
                            // Blank text, including whitespace only, is replaced by an empty
                            // string with the flag set, leaving the field empty for the user to
                            // type into.
                            popEditTextNotNeedToListen = true;
                            popWindowSelectCountEditText.setText("");
                        } else {
                            // Default 1 covers text that fails to parse, such as digits too long
                            // for a long.
                            long count = 1;
                            try {
                                count = Long.parseLong(s.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            GsonAutoSpaceShopGoodsDetailInfoBean.PrductSibling selectItem = mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getSelectItem();
                            if (selectItem != null) {
                                // A null stock is written back into the selected item itself as
                                // 10000, so the 999 cap applies and later reads of that item see
                                // the new value.
                                if (selectItem.stock == null) {
                                    selectItem.stock = (long) 10000;
                                }
                                String err = "";
                                // The limit is the smaller of stock and 999. Example: stock 5 and
                                // input 8 gives 5 with the low-stock toast; stock 2000 and input
                                // 1500 gives 999 with the 999-item toast; stock 0 gives 0, which
                                // the floor below raises to 1.
                                if (count > (selectItem.stock > 999 ? 999 : selectItem.stock)) {
                                    count = selectItem.stock > 999 ? 999 : selectItem.stock;
                                    err = selectItem.stock > 999 ? "该规格不能超过999件" : "库存不足";
                                    showInPopToast(err);
                                }
                                if (count < 1) {
                                    count = 1;
                                }
                                // The text is rewritten in this branch even when unchanged, which
                                // normalises input such as "007" to "7", and the cursor is then
                                // moved to the end.
                                popEditTextNotNeedToListen = true;
                                popWindowSelectCountEditText.setText(String.valueOf(count));
                                popWindowSelectCountEditText.setSelection(popWindowSelectCountEditText.getText().toString().length());
                                // The keyboard is hidden only when the count was clamped.
                                if (!StringUtils.isBlank(err)) {
                                    closePopWindowInput();
                                }
                            } else {
                                // Typing before a spec is chosen resets the count to 1 and hides
                                // the keyboard.
                                showInPopToast("请选择规格");
                                popEditTextNotNeedToListen = true;
                                popWindowSelectCountEditText.setText("1");
                                popWindowSelectCountEditText.setSelection(popWindowSelectCountEditText.getText().toString().length());
                                closePopWindowInput();
                            }
                        }
                    }
                }
            });
            popWindowSelectCountSubtractImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Blank text is reset to 1 rather than decremented.
                    if (StringUtils.isBlank(popWindowSelectCountEditText.getText().toString())) {
                        popEditTextNotNeedToListen = true;
                        popWindowSelectCountEditText.setText("1");
                        closePopWindowInput();
                        popWindowSelectCountEditText.clearFocus();
                    } else {
                        long count = 1;
                        try {
                            count = Long.parseLong(popWindowSelectCountEditText.getText().toString());
                        } catch (Exception e) {
                            count = 1;
                            e.printStackTrace();
                        }
                        // Example: "3" becomes 2, while "1" or unparseable text stays at 1. No
                        // stock check is needed when lowering.
                        count--;
                        if (count < 1) {
                            count = 1;
                        }
                        popEditTextNotNeedToListen = true;
                        popWindowSelectCountEditText.setText(String.valueOf(count));

                        closePopWindowInput();
                        popWindowSelectCountEditText.clearFocus();
                    }
                }
            });
            popWindowSelectCountAddImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (StringUtils.isBlank(popWindowSelectCountEditText.getText().toString())) {
                        popEditTextNotNeedToListen = true;
                        popWindowSelectCountEditText.setText("1");
                        closePopWindowInput();
                        popWindowSelectCountEditText.clearFocus();
                    } else {
                        // Unlike the minus button the fallback is 0 here, so unparseable text with
                        // a spec selected becomes 1 after the increment.
                        long count = 0;
                        try {
                            count = Long.parseLong(popWindowSelectCountEditText.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LogUtils.e(String.valueOf(count));
                        GsonAutoSpaceShopGoodsDetailInfoBean.PrductSibling selectItem = mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getSelectItem();
                        if (selectItem != null) {
                            if (selectItem.stock == null) {
                                selectItem.stock = (long) 10000;
                            }
                            count++;
                            // Same cap as the watcher, the smaller of stock and 999. Example:
                            // stock 3 and count 3 increments to 4, is clamped back to 3 and shows
                            // the low-stock toast.
                            if (count > (selectItem.stock > 999 ? 999 : selectItem.stock)) {
                                count = selectItem.stock > 999 ? 999 : selectItem.stock;
                                String err = selectItem.stock > 999 ? "该规格不能超过999件" : "库存不足";
                                showInPopToast(err);
                            }

                            if (count < 1) {
                                count = 1;
                            }
                            popEditTextNotNeedToListen = true;
                            popWindowSelectCountEditText.setText(String.valueOf(count));
                            closePopWindowInput();
                            popWindowSelectCountEditText.clearFocus();
                        } else {

                            // Without a spec the parsed count is written back unchanged, or 0 if
                            // it failed to parse, and the user is asked to choose a spec.
                            popEditTextNotNeedToListen = true;
                            popWindowSelectCountEditText.setText(String.valueOf(count));
                            closePopWindowInput();
                            showInPopToast("请选择规格");
                        }
                    }
                }
            });

            //列表总高度超过DensityUtils.getXPixels的75%时限制列表高度
            int listHeight = 0;
            // Each row is measured with unspecified measure specs (0, 0) to get its natural
            // height, and the divider heights between rows are added after the loop.
            for (int i = 0; i < mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getCount(); i++) {
                View listItem = mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getView(i, null, sizeListView);
                listItem.measure(0, 0);
                listHeight += listItem.getMeasuredHeight();
            }
            listHeight += sizeListView.getDividerHeight() * (mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getCount() - 1);

            if (listHeight > DensityUtils.getXPixels(this) * 0.75) {
                // Only the list's height is capped, at 75% of DensityUtils.getXPixels; shorter
                // lists keep their layout height. Example: if getXPixels returns 2000, a list
                // measuring 1800 is capped at 1500.
                sizeListView.getLayoutParams().height = (int) (DensityUtils.getXPixels(this) * 0.75);

            }


            // Full width, with height wrapping the content.
            sizeWindow = new PopupWindow(popwindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            //设置弹出窗体可点击
            sizeWindow.setFocusable(true);

            //设置弹出窗体的背景
            ColorDrawable dw = new ColorDrawable(0x00000000);
            sizeWindow.setBackgroundDrawable(dw);
            sizeWindow.setAnimationStyle(R.style.product_popwindow_anim_style);
            sizeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                    // Restores the full alpha that was lowered to 0.5 when the popup was shown.
                    backgroundAlpha(1f);
                }
            });
            popwindowView.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sizeWindow.dismiss();
                }
            });

            // The keyboard may be needed for the quantity field, and ADJUST_RESIZE lets the window
            // resize when it appears.
            sizeWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            sizeWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }


        switch (MODE){
            case 0:
                popWindowGoToBuyButton.setVisibility(View.GONE);
                popWindowAddToCartButton.setVisibility(View.VISIBLE);
                break;
            case 1:
                popWindowGoToBuyButton.setVisibility(View.VISIBLE);
                popWindowAddToCartButton.setVisibility(View.GONE);
                break;
        }

        // A second tap while the popup is showing only switches the buttons; it does not show the
        // window again or dim twice.
        if (!sizeWindow.isShowing()) {
            sizeWindow.showAtLocation(findViewById(R.id.drawer_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            backgroundAlpha(0.5f);
        }
    }





    /**
     * Repeats the price, points and quantity-control setup from popup creation using the adapter's
     * current state, so the popup must have been built first. It then lowers the quantity to the
     * selected spec's stock when it exceeds it. Example: count 8 and stock 3 sets the field to "3"
     * with the flag set, so the watcher neither clamps nor toasts. An unparseable count falls back
     * to 1, and with no spec the count is left as it is.
     */
    @Override
    public void reSetPopWindowPriceAndHint(){
        //1、重置价格和条件要求
        String price = mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getPriceText();
        boolean isHitProduct = mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.isHitOneProduct();
        String point = mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getPointText();
        if (StringUtils.isBlank(point)) {
            popWindowPointTextView.setVisibility(View.INVISIBLE);
            popWindowPointTextView.setText("");
        } else {
            popWindowPointTextView.setVisibility(View.VISIBLE);
            popWindowPointTextView.setText(point + "积分兑换");
        }

        popWindowPriceTextView.setText(price);

        if (isHitProduct) {
            popWindowAddAndRemoveLayout.setVisibility(View.VISIBLE);
        } else {
            popWindowAddAndRemoveLayout.setVisibility(View.INVISIBLE);
        }

        long count = 1;
        try {
            count = Long.parseLong(popWindowSelectCountEditText.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //如果当前选择数量比新规格的库存还大的话，那么就重置当前数量
        if(mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getSelectItem()!=null){
            if(count>mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getSelectItem().stock){
                popEditTextNotNeedToListen = true;
                popWindowSelectCountEditText.setText(String.valueOf(mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getSelectItem().stock));
            }
        }


    }
    /**
     * Shows the message inside the popup rather than as a system toast and hides it 2000 ms later
     * through a Handler on the calling thread's looper, so it must run on a thread with a looper.
     * Each call posts its own hide, so a new message shown within two seconds is hidden when the
     * earlier timer fires.
     */
    @Override
    protected void showInPopToast(String str) {
        popWindowToastView.setVisibility(View.VISIBLE);
        popWindowToastViewTextView.setText(str);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                popWindowToastView.setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * Null-safe, so it can be called before the popup has ever been built.
     */
    @Override
    protected void dismissPopWindow() {
        if (sizeWindow != null) {
            sizeWindow.dismiss();
        }
    }

    /**
     * Hides the keyboard for the quantity field's window; any exception, such as one thrown before
     * the popup has been built, is printed and ignored.
     */
    public void closePopWindowInput() {
        InputMethodManager imm;
        try {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(popWindowSelectCountEditText.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
