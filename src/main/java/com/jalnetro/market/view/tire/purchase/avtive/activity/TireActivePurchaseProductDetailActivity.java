/*
 * Shows one tire product of a purchase activity as the header of a list whose rows are the car
 * models the tire fits. onCreate reads the activity and goods ids from the routed intent, initView
 * binds the header views and calls refreshData, and writeDataToPage fills banner, prices, stock,
 * quantity stepper, countdown and activity rules from a product bean. Quantity edits are held
 * within 1..stockNumber by a watcher that is detached whenever the code itself rewrites the field.
 * A countdown decides whether the add-to-cart button is enabled, and a not-yet-started countdown
 * chains into a running one when it finishes. addToCartAnimation plays a two-stage animation on an
 * overlay over the window, counting running animations so the overlay is emptied when the last one
 * ends.
 */
package com.jalnetro.market.view.tire.purchase.avtive.activity;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ToxicBakery.viewpager.transforms.DefaultTransformer;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.holders.UniversalBannerImageLoadHolder;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.EasySettingImageButton;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.view.tire.purchase.adapter.TireProductDetailCanUseCarModelListViewAdapter;
import com.jalnetro.market.view.tire.purchase.avtive.bean.CommonTireActivePurchaseDoubleDiscountBean;
import com.jalnetro.market.view.tire.purchase.avtive.bean.CommonTireActivePurchaseProductBean;
import com.jalnetro.market.view.tire.purchase.avtive.controller.TireActivePurchaseProductDetailController;

import io.github.erehmi.countdown.CountDownTask;
import io.github.erehmi.countdown.CountDownTimers;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Registers the route with integer params activeId and goodId and string param name, which
 * onCreate reads back as intent extras under the same keys.
 */
@Router(value = "tire_active_product_detail", intParams = {"activeId", "goodId"}, stringParams = "name")
public class TireActivePurchaseProductDetailActivity extends TireActivePurchaseProductDetailController {

    private ListView mListView;
    // Fills the list rows beneath the header with the bean's carModels.
    private TireProductDetailCanUseCarModelListViewAdapter adapter;
    private ConvenientBanner mConvenientBanner;
    private Button addToCartButton;
    // Inflated header holding nearly every detail view, so it scrolls together with the car-model
    // rows.
    private View headerView;
    // Lives inside the header and is shown only when carModels is null or empty.
    private View noResultView;

    private TextView productNameTextView;
    private TextView goodsPurchasePriceTextView;
    private TextView goodsActivePriceTextView;
    private View priceLinearLayout;
    // Starts as the intent extra and is replaced by erpImportName once data is written.
    private String productName;
    private TextView countDownTitleTextView;
    private TextView countDownDayTextView;
    private TextView countDownHourTextView;
    private TextView countDownMinuteTextView;
    private TextView countDownSecondTextView;
    private TextView goodsStockTextView;
    private View addAndRemoveLayout;
    private EditText selectCountEditText;
    private EasySettingImageButton selectCountAddImageButton, selectCountSubtractImageButton;
    // Rebuilt for each bean by initTextWatcher, because it captures that bean's stockNumber; null
    // until a bean with stock has been written.
    private TextWatcher buyCountTextWatcher;
    private TextView subtitleTextView;
    private View tire_intro_view;
    private TextView activeIdTextView;
    private View countDownLayout;
    private LinearLayout activeRuleInfoView;
    private LinearLayout activeRuleDetailView;
    // Holds one inflated row per full-cut rule, cleared and rebuilt on every write.
    private MyLLAddViewOnLayoutView doubleDiscountLinearLayout;
    private View activeRuleDivider;
    private View giftInfoRootView;
    private MyLLAddViewOnLayoutView giftinfoLinearLayout;

    /**
     * 加入采购车动画
     */
    private int[] startLocation;
    // Raised when a first-stage text animation starts and lowered when a second stage ends;
    // reaching zero means the whole overlay can be emptied.
    private int nowRunningAnimationCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activeId falls back to 0 but goodId to -1, so a missing goodId can be told apart from a
        // real one by the check below.
        ACTIVE_ID = getIntent().getIntExtra("activeId", 0);
        GOOD_ID = getIntent().getIntExtra("goodId", -1);
        productName = getIntent().getStringExtra("name");
        // Without a goods id there is nothing to load, so the activity finishes before any layout
        // is set and the return skips the rest of onCreate.
        if (GOOD_ID < 0) {
            showSimpleToast("商品信息获取失败");
            finish();
            return;
        }
        setContentView(R.layout.activity_tire_product_detail);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("商品详情");
        Toolbar mToolbar = getActionBarToolbar();
        mToolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        // The toolbar arrow behaves exactly like the back key.
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void initView() {
        super.initView();
        mListView = (ListView) findViewById(R.id.mListView);
        // The ListView is passed only for layout params; attachToRoot is false because
        // addHeaderView attaches the header itself.
        headerView = LayoutInflater.from(this).inflate(R.layout.headerview_activity_tire_active_product_detail, mListView, false);
        noResultView = headerView.findViewById(R.id.noResultView);
        // The header is added before the adapter is set on the list.
        mListView.addHeaderView(headerView);
        addToCartButton = (Button) findViewById(R.id.add_to_cart_btn);
        // Stays disabled until writeDataToPage and the countdown decide whether buying is allowed.
        setClickable(addToCartButton, false);
        productNameTextView = (TextView) headerView.findViewById(R.id.product_name_tv);
        productNameTextView.setText(productName);
        priceLinearLayout = headerView.findViewById(R.id.price_ll);
        goodsPurchasePriceTextView = (TextView) headerView.findViewById(R.id.purchase_price_tv);
        // The regular purchase price is struck through to set it against the activity price;
        // anti-aliasing smooths the drawn text and line.
        goodsPurchasePriceTextView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        goodsPurchasePriceTextView.getPaint().setAntiAlias(true);
        goodsActivePriceTextView = (TextView) headerView.findViewById(R.id.goods_price_tv);
        goodsStockTextView = (TextView) headerView.findViewById(R.id.stock_tv);
        mConvenientBanner = (ConvenientBanner) headerView.findViewById(R.id.convenientBanner);
        activeIdTextView = (TextView) headerView.findViewById(R.id.active_id_tv);

        addAndRemoveLayout = headerView.findViewById(R.id.ll_add_remove);
        // The quantity stepper stays hidden until a bean with stock of at least 1 arrives.
        addAndRemoveLayout.setVisibility(View.GONE);
        selectCountEditText = (EditText) headerView.findViewById(R.id.buy_amount_et);
        selectCountAddImageButton = (EasySettingImageButton) headerView.findViewById(R.id.plus_ib);
        selectCountSubtractImageButton = (EasySettingImageButton) headerView.findViewById(R.id.subtract_ib);
        // If initView runs again, the old watcher is detached first so writing "1" is not clamped
        // against an earlier bean.
        if (buyCountTextWatcher != null) {
            selectCountEditText.removeTextChangedListener(buyCountTextWatcher);
        }
        selectCountEditText.setText("1");
        // Places the cursor after the last digit.
        selectCountEditText.setSelection(selectCountEditText.getText().toString().length());

        //可用车型
        adapter = new TireProductDetailCanUseCarModelListViewAdapter(this);
        mListView.setAdapter(adapter);
        subtitleTextView = (TextView) headerView.findViewById(R.id.subtitleTextView);
        // Subtitle, intro entry and countdown start hidden; writeDataToPage and the countdown
        // reveal them.
        subtitleTextView.setVisibility(View.GONE);

        tire_intro_view = headerView.findViewById(R.id.tire_intro_view);
        tire_intro_view.setVisibility(View.GONE);

        countDownLayout = headerView.findViewById(R.id.countDownLayout);
        countDownTitleTextView = (TextView) headerView.findViewById(R.id.count_down_title_tv);    //倒计时标题
        countDownDayTextView = (TextView) headerView.findViewById(R.id.count_down_day_tv);
        countDownHourTextView = (TextView) headerView.findViewById(R.id.count_down_hour_tv);
        countDownMinuteTextView = (TextView) headerView.findViewById(R.id.count_down_minute_tv);
        countDownSecondTextView = (TextView) headerView.findViewById(R.id.count_down_second_tv);
        countDownLayout.setVisibility(View.GONE);

        activeRuleInfoView = (LinearLayout) headerView.findViewById(R.id.active_rule_info);
        activeRuleDetailView = (LinearLayout) headerView.findViewById(R.id.active_rule_detail_view);
        doubleDiscountLinearLayout = (MyLLAddViewOnLayoutView) headerView.findViewById(R.id.double_discount_ll);
        activeRuleDivider = headerView.findViewById(R.id.active_rule_divider);
        giftInfoRootView = headerView.findViewById(R.id.gift_info_root_ll);
        giftinfoLinearLayout = (MyLLAddViewOnLayoutView) headerView.findViewById(R.id.gift_info_ll);

        // Loading starts only after every view is bound; the override below disables the add
        // button before delegating.
        refreshData();
    }

    // Builds a watcher that closes over data, so its clamping always uses the stockNumber of the
    // bean it was made for.
    private void initTextWatcher(CommonTireActivePurchaseProductBean data) {
        buyCountTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = selectCountEditText.getText().toString();
                // Blank text is left alone so the user can clear the field while typing; the add
                // button rejects blank input separately.
                if (StringUtils.isBlank(temp)) {
                    return;
                }
                // Text that cannot be parsed, such as a number past the int range, falls back to
                // 1.
                int te = 1;
                try {
                    te = Integer.parseInt(s.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Example: stock 5 and the user types 12, so te becomes 5, an error toast names
                // the limit, the keyboard closes and the field is rewritten to "5".
                if (te > data.stockNumber) {
                    te = data.stockNumber;
                    showErrorToast("不能超过" + data.stockNumber + "件");
                    closeInput();
                }

                // Zero or any negative value is raised to 1.
                if (te < 1) {
                    te = 1;
                }

                // setText would fire afterTextChanged again, so the watcher is removed around the
                // rewrite and re-added after; the rewrite also normalises input such as "007" to
                // "7".
                selectCountEditText.removeTextChangedListener(buyCountTextWatcher);
                selectCountEditText.setText(String.valueOf(te));
                selectCountEditText.setSelection(selectCountEditText.getText().toString().length());
                selectCountEditText.addTextChangedListener(buyCountTextWatcher);
            }
        };
    }

    @Override
    protected void writeDataToPage(CommonTireActivePurchaseProductBean data) {
        // With no image list the banner falls back to a one-item list of tiresImg, an empty string
        // when that is null, so the banner always gets at least one page.
        if (CollectionUtils.isEmpty(data.tireImgs)) {
            data.tireImgs = new ArrayList<>();
            data.tireImgs.add(StringUtils.nullStrToEmpty(data.tiresImg));
        }
        // Each page holder loads its image with FIT_CENTER and is handed the default tire logo
        // drawable.
        mConvenientBanner.setPages(() -> new UniversalBannerImageLoadHolder(this, null, ImageView.ScaleType.FIT_CENTER,
                R.drawable.ic_tires_default_logo), data.tireImgs)
                .setPageIndicator(new int[]{R.drawable.mall_product_details_banner_nor, R.drawable.mall_product_details_banner_sel})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        mConvenientBanner.getViewPager().setPageTransformer(true, new DefaultTransformer());
        // Auto-turning every 5000 ms and manual swiping are enabled only when there is more than
        // one image; a single image stays fixed.
        if (data.tireImgs.size() > 1) {
            mConvenientBanner.startTurning(5000);
            mConvenientBanner.setManualPageable(true);
        } else {
            mConvenientBanner.stopTurning();
            mConvenientBanner.setManualPageable(false);
        }

        if (StringUtils.isBlank(data.activeSn)) {
            activeIdTextView.setVisibility(View.GONE);
        } else {
            activeIdTextView.setVisibility(View.VISIBLE);
            activeIdTextView.setText("活动编号" + data.activeSn);
        }

        // The intro entry is shown only when detailUrl is present, and tapping it opens that URL
        // through the browser route.
        tire_intro_view.setVisibility(StringUtils.isBlank(data.detailUrl) ? View.GONE : View.VISIBLE);
        tire_intro_view.setOnClickListener(v -> Routers.open(this, RouterUtils.getBrowserRouterPath(data.detailUrl)));
        // The header name switches from the intent extra to erpImportName, which becomes an empty
        // string when null.
        productName = StringUtils.nullStrToEmpty(data.erpImportName);
        productNameTextView.setText(productName);

        if (!StringUtils.isBlank(data.subtitle)) {
            subtitleTextView.setVisibility(View.VISIBLE);
            subtitleTextView.setText(data.subtitle);
        } else {
            subtitleTextView.setVisibility(View.GONE);
        }

        priceLinearLayout.setVisibility(View.VISIBLE);
        // Both prices are formatted to two decimals.
        goodsPurchasePriceTextView.setText("采购价:¥" + StringUtils.getFormattedNumberValue(data.price, 2, false));
        goodsActivePriceTextView.setText("¥" + StringUtils.getFormattedNumberValue(data.activePrice, 2, false));
        // Html.fromHtml colours only the stock number orange inside the label.
        goodsStockTextView.setText(Html.fromHtml("可买数量:" + "<font color='#fd8a19'>" + String.valueOf(data.stockNumber) + "</font>"));

        // With stock below 1 the button turns grey, is disabled and gets a no-op listener
        // replacing any earlier one, the stepper and countdown are hidden, and startCountDown is
        // not called for this bean.
        if (data.stockNumber < 1) {
            addToCartButton.setText("数量不足");
            addAndRemoveLayout.setVisibility(View.GONE);
            addToCartButton.setBackgroundColor(ContextCompat.getColor(this, R.color.app_text_color_9b9b9b));
            setClickable(addToCartButton, false);
            addToCartButton.setOnClickListener(v -> {
            });
            setCountDownViewState(0, View.GONE, false);
        } else {
            // Button state set in this branch is then overridden by startCountDown at the end of
            // it, according to the activity's begin and end times.
            setClickable(addToCartButton, true);
            addToCartButton.setText("加入采购车");
            addToCartButton.setBackgroundColor(ContextCompat.getColor(this, R.color.app_text_color_fd8a19));
            addAndRemoveLayout.setVisibility(View.VISIBLE);
            // The old watcher is detached before initNumber is written so that value is not
            // clamped against the previous bean; a fresh watcher for this bean is attached
            // afterwards.
            if (buyCountTextWatcher != null) {
                selectCountEditText.removeTextChangedListener(buyCountTextWatcher);
            }
            selectCountEditText.setText(String.valueOf(data.initNumber));
            initTextWatcher(data);
            selectCountEditText.addTextChangedListener(buyCountTextWatcher);
            // Subtract: blank text resets to "1"; otherwise the value is parsed, decremented and
            // floored at 1, so "3" becomes "2" and "1" stays "1".
            selectCountSubtractImageButton.setOnClickListener(v -> {
                closeInput();
                String temp = selectCountEditText.getText().toString();
                if (StringUtils.isBlank(temp)) {
                    selectCountEditText.removeTextChangedListener(buyCountTextWatcher);
                    selectCountEditText.setText("1");
                    selectCountEditText.setSelection(selectCountEditText.getText().toString().length());
                    selectCountEditText.clearFocus();
                    selectCountEditText.addTextChangedListener(buyCountTextWatcher);
                    return;
                }
                // An unparsable value defaults to 1, decrements to 0 and is then floored back to
                // 1.
                int te = 1;
                try {
                    te = Integer.parseInt(selectCountEditText.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                te--;

                if (te < 1) {
                    te = 1;
                }
                // The watcher is detached around the write so it does not clamp a second time, and
                // clearFocus takes focus off the field.
                selectCountEditText.removeTextChangedListener(buyCountTextWatcher);
                selectCountEditText.setText(String.valueOf(te));
                selectCountEditText.setSelection(selectCountEditText.getText().toString().length());
                selectCountEditText.clearFocus();
                selectCountEditText.addTextChangedListener(buyCountTextWatcher);
            });

            // Add: blank text resets to "1"; otherwise the value is parsed, incremented and capped
            // at stock, so with stock 5, "5" becomes 6 and is capped back to 5 with a toast.
            selectCountAddImageButton.setOnClickListener(v -> {
                closeInput();
                String temp = selectCountEditText.getText().toString();
                if (StringUtils.isBlank(temp)) {
                    selectCountEditText.removeTextChangedListener(buyCountTextWatcher);
                    selectCountEditText.setText("1");
                    selectCountEditText.setSelection(selectCountEditText.getText().toString().length());
                    selectCountEditText.clearFocus();
                    selectCountEditText.addTextChangedListener(buyCountTextWatcher);
                    return;
                }
                // Unlike subtract, the fallback here is 0, so unparsable text increments to 1.
                int te = 0;
                try {
                    te = Integer.parseInt(selectCountEditText.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtils.e(String.valueOf(te));

                te++;

                if (te > data.stockNumber) {
                    te = data.stockNumber;
                    showErrorToast("不能超过" + data.stockNumber + "件");
                }

                // Keeps the result at least 1 after the stock cap.
                if (te < 1) {
                    te = 1;
                }

                selectCountEditText.removeTextChangedListener(buyCountTextWatcher);
                selectCountEditText.setText(String.valueOf(te));
                selectCountEditText.setSelection(selectCountEditText.getText().toString().length());
                selectCountEditText.clearFocus();
                selectCountEditText.addTextChangedListener(buyCountTextWatcher);
            });

            // Parses as long, so "99999999999" still parses and is capped to stockNumber before
            // the int cast; blank, zero or unparsable input (which leaves te at 0) is rejected
            // with a toast.
            addToCartButton.setOnClickListener(v -> {
                String temp = selectCountEditText.getText().toString();
                if (StringUtils.isBlank(temp)) {
                    showErrorToast("请输入要加入购物车的数量");
                    return;
                }
                long te = 0;
                try {
                    te = Long.parseLong(temp);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (te == 0) {
                    showErrorToast("请输入要加入购物车的数量");
                    return;
                }

                if (te > data.stockNumber) {
                    te = data.stockNumber;
                }
                gotoAddToActivePurchaseCart((int) te);
                // The button is disabled once the add request is issued, which blocks double
                // submits.
                setClickable(addToCartButton, false);
            });
            startCountDown(data);
        }

        // Car-model rows are filled only when the array has entries; otherwise the header's empty
        // view is shown.
        if ((data.carModels == null) || (data.carModels.length == 0)) {
            noResultView.setVisibility(View.VISIBLE);
        } else {
            noResultView.setVisibility(View.GONE);
            adapter.setJsonData(data.carModels);
        }
        writeActiveRuleInfo(data);
    }

    // Lays out the full-cut rule list and the full-give gift, each in its own sub-section.
    private void writeActiveRuleInfo(CommonTireActivePurchaseProductBean data) {
        // The whole rule section is hidden when there are neither full-cut rules nor a gift.
        if (CollectionUtils.isEmpty(data.activeFullCuts) && data.activeFullGive == null) {
            activeRuleInfoView.setVisibility(View.GONE);
        } else {
            activeRuleInfoView.setVisibility(View.VISIBLE);
            // The != is true when exactly one of the two parts is present, so the divider appears
            // only when both are shown.
            if (CollectionUtils.isEmpty(data.activeFullCuts) != (data.activeFullGive == null)) {
                activeRuleDivider.setVisibility(View.GONE);
            } else {
                activeRuleDivider.setVisibility(View.VISIBLE);
            }
            if (CollectionUtils.isEmpty(data.activeFullCuts)) {
                activeRuleDetailView.setVisibility(View.GONE);
            } else {
                activeRuleDetailView.setVisibility(View.VISIBLE);

                // Old rows are removed before re-inflating, so repeated writes do not stack
                // duplicates.
                doubleDiscountLinearLayout.removeAllViews();
                List<View> tempViews = new ArrayList<>();
                // Each rule becomes one row showing fullPrice and cutPrice to two decimals; all
                // rows are added together through addViews.
                for (CommonTireActivePurchaseDoubleDiscountBean temp : data.activeFullCuts) {
                    View rootView = LayoutInflater.from(this).inflate(R.layout.item_tire_active_purchase_double_discount_info,
                            doubleDiscountLinearLayout, false);
                    TextView price_1_TextView = (TextView) rootView.findViewById(R.id.price_1_tv);
                    TextView price_2_TextView = (TextView) rootView.findViewById(R.id.price_2_tv);
                    price_1_TextView.setText(StringUtils.getFormattedNumberValue(temp.fullPrice, 2, false));
                    price_2_TextView.setText(StringUtils.getFormattedNumberValue(temp.cutPrice, 2, false));
                    tempViews.add(rootView);
                }
                doubleDiscountLinearLayout.addViews(tempViews);
            }
            if (data.activeFullGive == null) {
                giftInfoRootView.setVisibility(View.GONE);
            } else {
                giftInfoRootView.setVisibility(View.VISIBLE);

                giftinfoLinearLayout.removeAllViews();
                List<View> tempViews = new ArrayList<>();
                View rootView = LayoutInflater.from(this).inflate(R.layout.item_tire_active_purchase_gift_info,
                        doubleDiscountLinearLayout, false);
                TextView price_1_TextView = (TextView) rootView.findViewById(R.id.price_tv);
                TextView count_1_TextView = (TextView) rootView.findViewById(R.id.count_tv);
                TextView gift_TextView = (TextView) rootView.findViewById(R.id.gift_tv);
                TextView and_String_TextView = (TextView) rootView.findViewById(R.id.and_string);
                TextView goods_TextView = (TextView) rootView.findViewById(R.id.goods);
                // Flags choose the layout: both equal to 1 shows the price and the item count;
                // only isFullNum puts the count into the price field and hides the joining text
                // and count views; only isFullPrice shows the price and hides the rest; with
                // neither, the method returns before adding any row.
                if (data.activeFullGive.isFullNum == 1 && data.activeFullGive.isFullPrice == 1) {
                    price_1_TextView.setText(StringUtils.getFormattedNumberValue(data.activeFullGive.fullPrice, 2, false));
                    count_1_TextView.setText(data.activeFullGive.fullNum + "件");
                } else if (data.activeFullGive.isFullNum == 1) {
                    price_1_TextView.setText(data.activeFullGive.fullNum + "件");
                    and_String_TextView.setVisibility(View.GONE);
                    count_1_TextView.setVisibility(View.GONE);
                } else if (data.activeFullGive.isFullPrice == 1) {
                    price_1_TextView.setText(StringUtils.getFormattedNumberValue(data.activeFullGive.fullPrice, 2, false));
                    and_String_TextView.setVisibility(View.GONE);
                    goods_TextView.setVisibility(View.GONE);
                    count_1_TextView.setVisibility(View.GONE);
                } else {
                    return;
                }
                // The gift description is prefixed with the word for "give".
                gift_TextView.setText("送" + data.activeFullGive.giveDesc);
                tempViews.add(rootView);
                giftinfoLinearLayout.addViews(tempViews);
            }
        }
    }

    /**
     * 设置 加入购物车 按钮信息
     *
     * @param data
     */
    private void startCountDown(CommonTireActivePurchaseProductBean data) {
        // Any earlier task is cancelled so that only one countdown drives the button.
        if (mCountDownTask != null) {
            mCountDownTask.cancel();//取消任务
        }
        //判断是否正在进行活动，如果正在进行的话，则开始倒计时，如果尚未开始的话，同样开始倒计时，如果已经结束，则直接显示
        if (data.beginDate.getTime() > System.currentTimeMillis() + data.timeDifferenceBetweenServerAndLocal) {
            addToCartButton.setBackgroundColor(ContextCompat.getColor(this, R.color.app_text_color_9b9b9b));
            setClickable(addToCartButton, false);
            addToCartButton.setText("即将开始");
            initCountDownTask(data, true);
        } else if (data.endDate.getTime() > System.currentTimeMillis() + data.timeDifferenceBetweenServerAndLocal) {
            setClickable(addToCartButton, true);
            addToCartButton.setText("加入采购车");
            addToCartButton.setBackgroundColor(ContextCompat.getColor(this, R.color.app_text_color_fd8a19));
            initCountDownTask(data, false);
        } else {
            addToCartButton.setBackgroundColor(ContextCompat.getColor(this, R.color.app_text_color_9b9b9b));
            setClickable(addToCartButton, false);
            addToCartButton.setText("活动已结束");
        }
    }

    // Converts the remaining server-time milliseconds t into a deadline on CountDownTask's
    // elapsedRealtime clock, so t = 90000 gives a deadline 90000 ms from now, ticking every 1000
    // ms.
    private void initCountDownTask(CommonTireActivePurchaseProductBean data, boolean isStart) {
        mCountDownTask = CountDownTask.create();
        //倒计时
        if (isStart) {
            long t = data.beginDate.getTime() - (System.currentTimeMillis() + data
                    .timeDifferenceBetweenServerAndLocal);
            long startTime = CountDownTask.elapsedRealtime() + t;
            LogUtils.e("Not.Start.Time=>" + startTime);
            mCountDownTask.until(addToCartButton, false, startTime, 1000, new CountDownTimers
                    .OnCountDownListener() {
                @Override
                public void onTick(View v, long millisUntilFinished) {
                    // Shows the whole seconds left, under the title for a countdown to the start.
                    setCountDownViewState((int) (millisUntilFinished / 1000), View.VISIBLE, false);
                }

                @Override
                public void onFinish(View v) {
                    // When the start time arrives the button is enabled and a running countdown is
                    // chained for the same bean, which recomputes t from endDate.
                    setClickable(addToCartButton, true);
                    addToCartButton.setText("加入采购车");
                    addToCartButton.setBackgroundColor(ContextCompat.getColor
                            (TireActivePurchaseProductDetailActivity.this, R.color.app_text_color_fd8a19));
                    initCountDownTask(data, false);
                }
            });
        } else {
            long t = data.endDate.getTime() - (System.currentTimeMillis() + data
                    .timeDifferenceBetweenServerAndLocal);
            long startTime = CountDownTask.elapsedRealtime() + t;
            LogUtils.e("Now.Doing.Time=>" + startTime);
            mCountDownTask.until(addToCartButton, true, startTime, 1000, new CountDownTimers
                    .OnCountDownListener() {
                @Override
                public void onTick(View v, long millisUntilFinished) {
                    setCountDownViewState((int) (millisUntilFinished / 1000), View.VISIBLE, true);
                }

                @Override
                public void onFinish(View v) {
                    // When the end time is reached the button switches to the ended state.
                    writeOver();
                }
            });
        }
    }

    /**
     * 写下已经结束
     */
    private void writeOver() {
        addToCartButton.setBackgroundColor(ContextCompat.getColor(this, R.color.app_text_color_9b9b9b));
        setClickable(addToCartButton, false);
        addToCartButton.setText("活动已结束");
    }

    /**
     * 设置秒杀时间 界面显示
     *
     * @param intTime   秒杀剩余时间
     * @param viewState 是否需要显示秒杀Layout
     */
    public void setCountDownViewState(int intTime, int viewState, boolean hasStart) {
        // Example: intTime 93784 gives day 1, hour 2, minute 3 and second 4; viewState shows or
        // hides the whole countdown block.
        if (hasStart) {
            countDownTitleTextView.setText("抢购倒计时");
        } else {
            countDownTitleTextView.setText("开始倒计时");
        }
        countDownLayout.setVisibility(viewState);
        int second = intTime % 60;
        int minute = intTime / 60 % 60;
        int hour = intTime / 3600 % 24;
        int day = intTime / (3600 * 24);

        countDownDayTextView.setText(getTime(day));
        countDownHourTextView.setText(getTime(hour));
        countDownMinuteTextView.setText(getTime(minute));
        countDownSecondTextView.setText(getTime(second));
    }

    /**
     * 将显示数字的转换成字符串，因为里面放的是TextView,如果只显示个位数的话，最多两位数
     */
    private String getTime(int time) {
        // A single digit is padded with a space on each side, so 7 becomes " 7 "; longer numbers
        // are returned as they are, so 12 stays "12" and 100 days stays "100".
        if (String.valueOf(time).length() == 1) {
            return " " + time + " ";
        } else {
            return "" + time;
        }
    }

    @Override
    public void refreshData() {
        // The button is disabled before reloading, so nothing can be added while the shown data is
        // stale.
        setClickable(addToCartButton, false);
        super.refreshData();
    }

    /**
     * 跳转至采购车页面
     */
    @Override
    public void gotoShoppingCart() {
        // Opens the purchase cart through its router path.
        Routers.open(this, RouterUtils.getTirePurchaseCartRouterPath());
    }

    /* ******************************************************************************************
     * 下面是 加入采购车动画设置
     * ******************************************************************************************
     */

    private FrameLayout animationViewGroup;

    @SuppressLint("SetTextI18n")
    @Override
    public void addToCartAnimation(String count) {
        // On the first call the overlay is still null, because addViewToAnimLayout only creates it
        // afterwards.
        View view = LayoutInflater.from(this).inflate(R.layout.view_add_to_cart_animation, animationViewGroup, false);
        TextView textView = (TextView) view.findViewById(R.id.count_tv);
        textView.setText("+" + count);
        ImageView imageView = (ImageView) view.findViewById(R.id.background_iv);
        // The view is added centred on the overlay.
        addViewToAnimLayout(view);
        LogUtils.e(view.getMeasuredWidth() + "|" + view.getMeasuredHeight());

        // The first stage fades the "+count" text and scales the background image at the same
        // time.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.add_to_cart_anim_tv_alpha);
        textView.startAnimation(anim);
        Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.add_to_cart_anim_iv_scale);
        imageView.startAnimation(anim2);
        // The text animation's start raises the running counter, and its end hands the same view
        // on to the second stage.
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                nowRunningAnimationCount++;
            }

            public void onAnimationRepeat(Animation animation) {
            }


            public void onAnimationEnd(Animation animation) {
                startSecondAnimation(view);
            }
        });
    }

    /**
     * 创建动画层
     */
    private void createAnimLayout() {
        // A full-screen transparent FrameLayout is added to the decor view so the animations draw
        // above the activity's content.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        animationViewGroup = new FrameLayout(this);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        animationViewGroup.setLayoutParams(lp);
        animationViewGroup.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animationViewGroup);
        // The screen centre in pixels, taken from DensityUtils.
        startLocation = new int[2];
        startLocation[0] = DensityUtils.getXPixels(this) / 2;
        startLocation[1] = DensityUtils.getYPixels(this) / 2;
    }

    /**
     * 开始第二段动画执行
     *
     * @param againView 执行动画的View
     */
    public void startSecondAnimation(View againView) {
        // Clears the first-stage animation, then plays the move animation together with an
        // optional translation toward the point returned by getTextViewPosition.
        againView.clearAnimation();

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.add_to_cart_anim_start_move);

        AnimationSet animationSet = new AnimationSet(true);
        int[] endLocation = getTextViewPosition();
        animationSet.addAnimation(anim);
        if (endLocation != null) {
            // 计算位移
            int[] worldLocation = new int[2]; //存放绝对位置
            againView.getLocationInWindow(worldLocation);

            // Example: a view at window position (500, 900) with a target at (100, 50) is moved by
            // (-400, -850) over 1000 ms with overshoot, and fillAfter holds it at the end.
            TranslateAnimation ta = new TranslateAnimation(0, endLocation[0] - worldLocation[0], 0, endLocation[1] - worldLocation[1]);
            ta.setInterpolator(new OvershootInterpolator());
            ta.setDuration(1000);
            ta.setFillAfter(true);
            animationSet.addAnimation(ta);
        }

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            // The last animation to finish asks the handler to empty the whole overlay; earlier
            // ones only hide their own view while others are still running.
            public void onAnimationEnd(Animation animation) {
                nowRunningAnimationCount--;
                if (nowRunningAnimationCount == 0) {
                    isClean = true;
                    myHandler.sendEmptyMessage(0);
                } else {
                    againView.setVisibility(View.GONE);
                }
            }
        });
        againView.startAnimation(animationSet);
    }

    private boolean isClean = false;

    /**
     * 将执行动画的view，添加到动画层，主要目的是为了一开始让动画层能够进入界面
     *
     * @param view 执行动画的View
     */
    private void addViewToAnimLayout(final View view) {
        // The overlay is created lazily on the first animation.
        if (animationViewGroup == null) {
            createAnimLayout();
        }
        animationViewGroup.addView(view);
        // Layout params are set after addView so each view sits at the overlay's centre.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        view.setLayoutParams(lp);
    }

    // Bound to the looper of the thread that created the activity; message 0 empties the overlay,
    // swallows any exception and resets isClean in finally.
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                try {
                    animationViewGroup.removeAllViews();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    isClean = false;
                }
            }
        }
    };

    @Override
    public void onLowMemory() {
        // Under memory pressure the overlay is emptied through the same handler message.
        isClean = true;
        try {
            myHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onLowMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the banner's auto-turning and drops the reference; the null check covers a banner
        // that was never bound.
        if (mConvenientBanner != null) {
            mConvenientBanner.stopTurning();
            mConvenientBanner = null;
        }
    }
}
