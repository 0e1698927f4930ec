/*
 * Shows a tire product's detail page. It reads id, sn and name from the launching intent, and once
 * the inherited controller passes a parsed detail bean to writeDataToPage, it fills a header view
 * with an image banner, price, name and quantity editor, and lists compatible car models in the
 * ListView beneath it. A text watcher and two step buttons keep the quantity between 1 and 999.
 * They share the amountEditTextNotNeedToListen flag, so each setText made by code skips one
 * watcher pass. addToCartAnimation plays a "+n" badge in a full-window overlay laid over the decor
 * view, counts running badges, and empties the overlay through a Handler message when the last one
 * finishes.
 */
package com.jalnetro.market.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireProductDetailBean;
import com.jalnetro.market.common.holders.UniversalBannerImageLoadHolder;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.TireProductDetailController;
import com.jalnetro.market.view.adapter.TireProductDetailCanUseCarModelListViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TireProductDetailActivity extends TireProductDetailController {
    /**
     * Set to half the screen width and half the screen height when the overlay is first created.
     */
    private int[] startLocation;                                    //动画起始位置
    //动画Handler
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        animationViewGroup.removeAllViews();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        isClean = false;
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Goes up when a badge's text animation starts and down when that badge's second-stage set
     * ends; reaching 0 triggers the overlay cleanup.
     */
    private int nowRunningAnimationCount = 0;                        //正在进行的动画的数量
    /**
     * Set true just before message 0 is sent and back to false once the handler has run it.
     */
    private boolean isClean = false;                                //是否清屏，动画进行使用控制
    /**
     * Created on demand by addViewToAnimLayout for the first badge, then reused for later ones.
     */
    private FrameLayout animationViewGroup;                            //顶级容器，所有动画入口在此加入
    private ListView mListView;
    private TireProductDetailCanUseCarModelListViewAdapter adapter;
    private View addAndRemoveLayout;
    private ConvenientBanner mConvenientBanner;
    private View headerView;
    private View priceLinearLayout;
    private View noResultView;
    private TextView productNameTextView;
    private TextView goodsPriceTextView;
    private EditText selectCountEditText;
    private ImageButton selectCountAddImageButton;
    private ImageButton selectCountSubtractImageButton;
    private Button addToCartButton;
    private String productName;
    /**
     * One-shot guard set just before code calls setText on the quantity field. The next
     * afterTextChanged call only clears it, so the watcher's own rewrite does not run validation
     * again and call setText once more.
     */
    private boolean amountEditTextNotNeedToListen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent extras; any extra that is absent comes back as null.
        ID = getIntent().getStringExtra("id");
        SN = getIntent().getStringExtra("sn");
        productName = getIntent().getStringExtra("name");
        setContentView(R.layout.activity_tire_product_detail);
    }

    @Override
    public void gotoShoppingCart() {
        startActivity(new Intent(this, TirePurchaseCartActivity.class));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("商品详情");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        // The left-arrow navigation icon behaves like the system back button.
        toolbar.setNavigationOnClickListener((View v) -> onBackPressed());
    }

    @Override
    protected void initView() {
        super.initView();
        mListView = (ListView) findViewById(R.id.mListView);
        // Inflated against mListView without attaching, so it gets list layout params. Added as a
        // header, it scrolls together with the car model rows.
        headerView = LayoutInflater.from(this).inflate(R.layout.headerview_activity_tire_product_detail, mListView, false);
        noResultView = headerView.findViewById(R.id.noResultView);
        mListView.addHeaderView(headerView);
        addToCartButton = (Button) findViewById(R.id.add_to_cart_btn);
        // The same call with false is repeated in refreshData before every reload.
        setClickable(addToCartButton, false);
        productNameTextView = (TextView) headerView.findViewById(R.id.product_name_tv);
        productNameTextView.setText(productName);
        priceLinearLayout = headerView.findViewById(R.id.price_ll);
        goodsPriceTextView = (TextView) headerView.findViewById(R.id.goods_price_tv);
        mConvenientBanner = (ConvenientBanner) headerView.findViewById(R.id.convenientBanner);
        addAndRemoveLayout = headerView.findViewById(R.id.ll_add_remove);
        // INVISIBLE keeps the row's space in the layout until writeDataToPage makes it visible.
        addAndRemoveLayout.setVisibility(View.INVISIBLE);
        selectCountEditText = (EditText) headerView.findViewById(R.id.buy_amount_et);
        selectCountAddImageButton = (ImageButton) headerView.findViewById(R.id.plus_ib);
        selectCountSubtractImageButton = (ImageButton) headerView.findViewById(R.id.subtract_ib);
        selectCountEditText.setText("1");
        adapter = new TireProductDetailCanUseCarModelListViewAdapter(this);
        mListView.setAdapter(adapter);
        // First load; refreshData disables the button again and then hands off to the base class.
        refreshData();
    }

    @Override
    protected void writeDataToPage(GsonTireProductDetailBean json) {
        addAndRemoveLayout.setVisibility(View.VISIBLE);
        // 设置图片集合
        List<String> networkImages = Arrays.asList(json.data.productImages);
        // Arrays.asList returns a fixed-size list, so a new ArrayList is made before the single
        // fallback image is added. For example, an empty productImages array gives a one-entry
        // list built from data.image.
        if (networkImages.size() == 0) {
            networkImages = new ArrayList<>();
            networkImages.add(StringUtils.nullStrToEmpty(json.data.image));
        }
        // 设置广告栏图片
        mConvenientBanner.setPages(
                () -> new UniversalBannerImageLoadHolder(this, null, ImageView.ScaleType.FIT_CENTER), networkImages)
                // 设置指示器位置（当banner模式中有指示器时）
                .setPageIndicator(new int[]{R.drawable.mall_product_details_banner_nor, R.drawable.mall_product_details_banner_sel})
                // 设置翻页的效果，不需要翻页效果可用不设
                .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
        // 设置自动切换
        if (networkImages.size() > 1) {
            // Only two or more images rotate, every 5000 ms; a single image stays still.
            mConvenientBanner.startTurning(5000);
        } else {
            mConvenientBanner.stopTurning();
        }
        productName = StringUtils.nullStrToEmpty(json.data.fullname);
        // Prices below 50 hide the price row and keep its space. For example, 49.9 is hidden and
        // 50 is shown through the formatting helper.
        if (json.data.price < 50) {
            priceLinearLayout.setVisibility(View.INVISIBLE);
        } else {
            priceLinearLayout.setVisibility(View.VISIBLE);
            goodsPriceTextView.setText(StringUtils.getFormattedNumberValue(json.data.price, 2, false));
        }
        productNameTextView.setText(productName);

        // 购买数量输入框监听
        selectCountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses up the guard set before a setText made by code, so that change is not
                // checked again.
                if (amountEditTextNotNeedToListen) {
                    amountEditTextNotNeedToListen = false;
                } else if (StringUtils.isBlank(selectCountEditText.getText().toString())) {
                    amountEditTextNotNeedToListen = true;
                    selectCountEditText.setText("");
                } else {
                    long count;
                    try {
                        // Text that cannot be parsed, such as a number longer than a long can
                        // hold, falls back to 1.
                        count = Long.parseLong(s.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        count = 1;
                    }
                    String err = "";
                    // Traces: "1500" becomes 999 and shows the toast, "0" becomes 1 with no toast,
                    // "42" stays 42 but is still written back.
                    if (count > 999) {
                        count = 999;
                        err = "不能超过999件";
                        showErrorToast(err);
                    }
                    if (count < 1) {
                        count = 1;
                    }
                    amountEditTextNotNeedToListen = true;
                    selectCountEditText.setText(String.valueOf(count));
                    // setText puts the caret at the start, so it is moved back to the end of the
                    // text.
                    selectCountEditText.setSelection(selectCountEditText.getText().toString().length());
                    if (!StringUtils.isBlank(err)) {
                        // The keyboard closes only when the over-limit message was shown.
                        closeInput();
                    }
                }
            }
        });
        // 数量减
        selectCountSubtractImageButton.setOnClickListener((View v) -> {
            // Minus on a blank field resets it to 1 instead of lowering it.
            if (StringUtils.isBlank(selectCountEditText.getText().toString())) {
                amountEditTextNotNeedToListen = true;
                selectCountEditText.setText("1");
                closeInput();
                selectCountEditText.clearFocus();
            } else {
                long count;
                try {
                    count = Long.parseLong(selectCountEditText.getText().toString());
                } catch (Exception e) {
                    count = 1;
                    e.printStackTrace();
                }
                // For example, 5 becomes 4 and 1 becomes 0, which is raised back to 1. Unparsable
                // text counts as 1, so it also ends at 1.
                count -= 1;
                if (count < 1) {
                    count = 1;
                }
                amountEditTextNotNeedToListen = true;
                selectCountEditText.setText(String.valueOf(count));
                closeInput();
                selectCountEditText.clearFocus();
            }
        });
        // 数量加
        selectCountAddImageButton.setOnClickListener((View v) -> {
            // Plus on a blank field also resets it to 1 without adding.
            if (StringUtils.isBlank(selectCountEditText.getText().toString())) {
                amountEditTextNotNeedToListen = true;
                selectCountEditText.setText("1");
                closeInput();
                selectCountEditText.clearFocus();
            } else {
                long count;
                try {
                    count = Long.parseLong(selectCountEditText.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unparsable text counts as 0 here, so plus gives 1. At 999 the step gives
                    // 1000, which is capped to 999 and shows the toast.
                    count = 0;
                }
                LogUtils.e(String.valueOf(count));
                count += 1;
                if (count > 999) {
                    count = 999;
                    String err = "不能超过999件";
                    showErrorToast(err);
                }
                if (count < 1) {
                    count = 1;
                }
                amountEditTextNotNeedToListen = true;
                selectCountEditText.setText(String.valueOf(count));
                closeInput();
                selectCountEditText.clearFocus();
            }
        });

        // 加入购物车点击事件
        addToCartButton.setOnClickListener((View v2) -> {
            // A blank field or a count of 0 shows the prompt; text that fails to parse counts as 0
            // and gets the same prompt. Values above 999 are capped before the cast to int.
            String count = selectCountEditText.getText().toString();
            if (StringUtils.isBlank(count)) {
                showErrorToast("请输入要加入购物车的数量");
            } else {
                long buyCount;
                try {
                    buyCount = Long.parseLong(count);
                } catch (Exception e) {
                    e.printStackTrace();
                    buyCount = 0;
                }
                if (buyCount == 0) {
                    showErrorToast("请输入要加入购物车的数量");
                } else {
                    if (buyCount > 999) {
                        buyCount = 999;
                    }
                    gotoAddToPurchaseCart((int) buyCount);
                    // After the count is handed to the base class, the button is switched with
                    // true, the opposite of the false used in initView and refreshData.
                    setClickable(addToCartButton, true);
                }
            }
        });

        // A null or empty car model array shows noResultView in place of rows; otherwise the
        // adapter gets the array.
        if (json.data.carModels == null || json.data.carModels.length == 0) {
            noResultView.setVisibility(View.VISIBLE);
        } else {
            noResultView.setVisibility(View.GONE);
            adapter.setJsonData(json.data.carModels);
        }
    }

    @Override
    public void refreshData() {
        // Switches the button with false before the inherited reload runs.
        setClickable(addToCartButton, false);
        super.refreshData();
    }

    /**
     * 加入购物车动画
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void addToCartAnimation(String addCount) {
        // Builds one badge and plays stage one: the text alpha and image scale animations start
        // together. Only the text animation has a listener, so its end, not the image scale's,
        // starts the second stage.
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.view_add_to_cart_animation, animationViewGroup, false);
        TextView tv = (TextView) view.findViewById(R.id.count_tv);
        tv.setText("+" + addCount);
        ImageView iv = (ImageView) view.findViewById(R.id.background_iv);
        // Creates the overlay on first use and centers the badge in it.
        addViewToAnimLayout(view);
        LogUtils.e(view.getMeasuredWidth() + "|" + view.getMeasuredHeight());
        Animation tvAnim = AnimationUtils.loadAnimation(this, R.anim.add_to_cart_anim_tv_alpha);
        tv.startAnimation(tvAnim);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.add_to_cart_anim_iv_scale);
        iv.startAnimation(animation);
        tvAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                nowRunningAnimationCount++;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startSecondAnimation(view);
            }
        });
    }

    /**
     * Adds a transparent FrameLayout that fills the window to the decor view, so badges draw above
     * both the toolbar and the list.
     */
    private void createAnimLayout() {
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        animationViewGroup = new FrameLayout(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        animationViewGroup.setLayoutParams(lp);
        animationViewGroup.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animationViewGroup);
        startLocation = new int[2];
        startLocation[0] = DensityUtils.getXPixels(this) / 2;
        startLocation[1] = DensityUtils.getYPixels(this) / 2;
    }

    /**
     * Runs stage two on one badge. It clears the stage-one animation, then combines the XML move
     * with an optional translate toward the point returned by getTextViewPosition. The shift is
     * the target minus the badge's window position; for example, a badge at (540,960) and a target
     * at (900,1700) move by (360,740) over 1000 ms.
     */
    public void startSecondAnimation(final View v) {
        v.clearAnimation();
        Animation moveAnim = AnimationUtils.loadAnimation(this, R.anim.add_to_cart_anim_start_move);
        AnimationSet set = new AnimationSet(true);
        int[] pos = getTextViewPosition();
        set.addAnimation(moveAnim);
        // With a null target only the XML move plays, and the badge is not sent anywhere.
        if (pos != null) {
            int[] viewPos = new int[2];
            v.getLocationInWindow(viewPos);
            TranslateAnimation anim = new TranslateAnimation(0, pos[0] - viewPos[0], 0, pos[1] - viewPos[1]);
            anim.setInterpolator(new OvershootInterpolator());
            anim.setDuration(1000);
            anim.setFillAfter(true);
            set.addAnimation(anim);
        }
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the last running badge finishes, the whole overlay is cleared through the
                // handler. Otherwise only this badge is hidden, because it stays in the overlay
                // until that final clear.
                nowRunningAnimationCount--;
                if (nowRunningAnimationCount == 0) {
                    isClean = true;
                    myHandler.sendEmptyMessage(0);
                } else {
                    v.setVisibility(View.GONE);
                }
            }
        });
        v.startAnimation(set);
    }

    private void addViewToAnimLayout(final View view) {
        // Ensures the overlay exists before the first addView.
        if (animationViewGroup == null) {
            createAnimLayout();
        }
        animationViewGroup.addView(view);
        // Wrap-content params with centered gravity are set after the view is added, which places
        // each badge in the middle of the overlay.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        view.setLayoutParams(lp);
    }

    @Override
    public void onLowMemory() {
        // Low-memory events also clear all badges through the same handler message.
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
        // Stops banner rotation and drops the reference once the activity is destroyed.
        if (mConvenientBanner != null) {
            mConvenientBanner.stopTurning();
            mConvenientBanner = null;
        }
    }
}
