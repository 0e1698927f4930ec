/*
 * Shows one tire product's detail page, opened through the router with an int goodId and a string
 * name, and lets the user choose a quantity and add it to the purchase cart. onCreate rejects a
 * missing id, initView builds a list whose header holds the banner, price, stock and quantity
 * controls, and refreshData disables the cart button before the inherited reload. writeDataToPage
 * then fills the header from the detail bean and binds the quantity and cart listeners to that
 * bean's stock. A transparent layer over the window, created on first use, hosts the two-stage
 * add-to-cart animation, and a counter of running animations decides when a handler message clears
 * it.
 */
package com.jalnetro.market.view.tire.purchase.activity;

import android.annotation.SuppressLint;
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
import com.jalnetro.market.view.tire.purchase.adapter.TireProductDetailCanUseCarModelListViewAdapter;
import com.jalnetro.market.view.tire.purchase.bean.GsonTireProductDetailBean;
import com.jalnetro.market.view.tire.purchase.controller.TireProductDetailController;

import java.util.ArrayList;

import org.apache.commons.collections4.CollectionUtils;

/**
 * The router supplies goodId as an int extra and name as a string extra, which onCreate reads back
 * under the same keys.
 */
@Router(value =  "tire_product_detail", intParams = "goodId", stringParams = "name")
public class TireProductDetailActivity extends TireProductDetailController {

    private TireProductDetailCanUseCarModelListViewAdapter adapter;
    private View addAndRemoveLayout;
    private Button addToCartButton;
    /**
     * Kept as a field so writeDataToPage can detach the watcher built by a previous load before
     * binding a new one, and so each programmatic setText can detach and reattach it.
     */
    private TextWatcher buyCountTextWatcher;
    private TextView goodsPriceTextView;
    private TextView goodsStockTextView;
    private ConvenientBanner mConvenientBanner;
    private View priceLinearLayout;
    private String productName;
    private TextView productNameTextView;
    private EasySettingImageButton selectCountAddImageButton;
    private EditText selectCountEditText;
    private EasySettingImageButton selectCountSubtractImageButton;
    private TextView subtitleTextView;
    private View tire_intro_view;

    private FrameLayout animationViewGroup;
    /**
     * Half of the x and y values DensityUtils returns, filled in when the animation layer is
     * created.
     */
    private int[] startLocation;
    /**
     * Raised when a count-text animation starts and lowered when its move animation ends; reaching
     * 0 means no animation views remain in flight.
     */
    private int nowRunningAnimationCount = 0;
    private boolean isClean = false;

    /**
     * Handler bound to the looper of the thread that creates the activity; message 0 empties the
     * animation layer so finished animation views do not pile up.
     */
    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){
                try {
                    // If the animation layer has not been created yet, the resulting exception is
                    // caught and printed here, and isClean is reset in either case.
                    animationViewGroup.removeAllViews();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }finally {
                    isClean = false;
                }
            }
        }
    };


    private ListView mListView;
    private View headerView;

    private View noResultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields -1, which the check below treats as an invalid product.
        GOOD_ID = getIntent().getIntExtra("goodId", -1);
        productName = getIntent().getStringExtra("name");
        // The activity closes before any layout is set, so nothing later in the lifecycle should
        // assume the views exist on this path.
        if(GOOD_ID < 0){
            showSimpleToast("商品信息获取失败");
            finish();
            return;
        }
        setContentView(R.layout.activity_tire_product_detail);
    }

    @Override
    public void gotoShoppingCart() {
        Routers.open(this, RouterUtils.getTirePurchaseCartRouterPath());
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("商品详情");
        Toolbar bar = getActionBarToolbar();
        bar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        bar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });
    }


    @Override
    protected void initView() {
        super.initView();

        mListView = (ListView) findViewById(R.id.mListView);

        // Inflated with the list as parent but not attached, so the header gets list layout params
        // and is added only through addHeaderView.
        headerView = LayoutInflater.from(this).inflate(R.layout.headerview_activity_tire_product_detail, mListView,false);
        noResultView = headerView.findViewById(R.id.noResultView);
        mListView.addHeaderView(headerView);

        addToCartButton =(Button) findViewById(R.id.add_to_cart_btn);
        // The cart button stays disabled until writeDataToPage finds stock of at least 1.
        setClickable(addToCartButton,false);

        productNameTextView = (TextView) headerView.findViewById(R.id.product_name_tv);
        // Shows the name passed by the router until loaded data replaces it with erpImportName.
        productNameTextView.setText(productName);
        priceLinearLayout = headerView.findViewById(R.id.price_ll);
        goodsPriceTextView = (TextView) headerView.findViewById(R.id.goods_price_tv);
        goodsStockTextView = (TextView) headerView.findViewById(R.id.stock_tv);

        mConvenientBanner = (ConvenientBanner) headerView.findViewById(R.id.convenientBanner);
        addAndRemoveLayout = headerView.findViewById(R.id.ll_add_remove);
        // INVISIBLE rather than GONE keeps the quantity controls' space reserved until loaded data
        // decides whether they appear.
        addAndRemoveLayout.setVisibility(View.INVISIBLE);
        selectCountEditText = (EditText) headerView.findViewById(R.id.buy_amount_et);
        selectCountAddImageButton = (EasySettingImageButton) headerView.findViewById(R.id.plus_ib);
        selectCountSubtractImageButton = (EasySettingImageButton) headerView.findViewById(R.id.subtract_ib);

        // Placeholder quantity; writeDataToPage overwrites it with the bean's initNumber.
        selectCountEditText.setText("1");

        adapter = new TireProductDetailCanUseCarModelListViewAdapter(this);
        mListView.setAdapter(adapter);

        subtitleTextView = (TextView) headerView.findViewById(R.id.subtitleTextView);
        subtitleTextView.setVisibility(View.GONE);
        tire_intro_view = headerView.findViewById(R.id.tire_intro_view);
        tire_intro_view.setVisibility(View.GONE);

        refreshData();
    }

    @Override
    protected void writeDataToPage(GsonTireProductDetailBean json) {
        // The intro row is shown only when detailUrl is not blank; its click opens that URL
        // through the browser route.
        tire_intro_view.setVisibility(StringUtils.isBlank(json.data.detailUrl) ? View.GONE: View.VISIBLE);
        tire_intro_view.setOnClickListener(v->{
            Routers.open(this, RouterUtils.getBrowserRouterPath(json.data.detailUrl));
        });
        // With no image list, a one-element list is built from tiresImg (an empty string if null),
        // so the banner always has at least one page; the holder is given the default tire logo
        // drawable.
        if(CollectionUtils.isEmpty(json.data.tireImgs)){
            json.data.tireImgs = new ArrayList<>();
            json.data.tireImgs.add(StringUtils.nullStrToEmpty(json.data.tiresImg));
        }

        //设置广告条
        mConvenientBanner.setPages(
                        () -> {return new UniversalBannerImageLoadHolder(this,  null, ImageView.ScaleType.FIT_CENTER,R.drawable.ic_tires_default_logo);}, json.data.tireImgs)
                        .setPageIndicator(new int[]{R.drawable.mall_product_details_banner_nor , R.drawable.mall_product_details_banner_sel})
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        mConvenientBanner.getViewPager().setPageTransformer(true, new DefaultTransformer());
        // Auto-turning every 5000 ms and swiping are enabled only when there are two or more
        // images; with one image both are switched off.
        if (json.data.tireImgs.size() > 1) {
            mConvenientBanner.startTurning(5000);
            mConvenientBanner.setManualPageable(true);
        } else {
            mConvenientBanner.stopTurning();
            mConvenientBanner.setManualPageable(false);
        }
        // The loaded erpImportName replaces the name from the intent, becoming an empty string
        // when null.
        productName = StringUtils.nullStrToEmpty(json.data.erpImportName);
        if(!StringUtils.isBlank(json.data.subtitle)){
            subtitleTextView.setVisibility(View.VISIBLE);
            subtitleTextView.setText(json.data.subtitle);
        }else{
            subtitleTextView.setVisibility(View.GONE);
        }
        priceLinearLayout.setVisibility(View.VISIBLE);
        // Prefixes the yen sign (U+00A5) to the price formatted by the helper with an argument of
        // 2.
        goodsPriceTextView.setText("\u00A5"+ StringUtils.getFormattedNumberValue( json.data.price,2, false));
        goodsStockTextView.setText(Html.fromHtml("剩余<font color='#fd8a19'>" + String.valueOf(json.data.stockNumber) + "条</font>"));
        productNameTextView.setText(productName);


        // Out of stock: the button reads as insufficient, turns grey, hides the quantity controls
        // and gets an empty listener, so a listener set by an earlier load cannot still fire.
        if(json.data.stockNumber < 1) {
            addToCartButton.setText("数量不足");
            addToCartButton.setBackgroundColor(ContextCompat.getColor(this, R.color.app_text_color_9b9b9b));
            addAndRemoveLayout.setVisibility(View.GONE);
            setClickable(addToCartButton,false);
            addToCartButton.setOnClickListener(v -> {});
        }else{
            addToCartButton.setText("加入采购车");
            addToCartButton.setBackgroundColor(ContextCompat.getColor(this, R.color.app_text_color_fd8a19));
            addAndRemoveLayout.setVisibility(View.VISIBLE);
            setClickable(addToCartButton,true);
            // 如果点击 "加入采购车" 按钮
            addToCartButton.setOnClickListener(v -> {

                // A blank entry and an entry that fails to parse (which leaves buyAmount at 0)
                // both end with the same error toast and no cart call.
                final String buyAmountStr = selectCountEditText.getText().toString();
                if (StringUtils.isBlank(buyAmountStr)) {
                    showErrorToast("请输入要加入购物车的数量");
                    return;
                }
                int buyAmount = 0;
                try {
                    buyAmount = Integer.parseInt(buyAmountStr);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (buyAmount == 0) {
                    showErrorToast("请输入要加入购物车的数量");
                    return;
                }

                // Caps the amount at the current stock; for example, with stock 5 and a typed 9
                // the cart receives 5.
                if (buyAmount > json.data.stockNumber) {
                    buyAmount = json.data.stockNumber;
                }

                gotoAddToPurchaseCart(buyAmount);

                setClickable(addToCartButton,true);

            });
        }



        // Removes the watcher from the previous load before setting initNumber, so the old
        // closure, which compares against an older bean's stock, does not check the new value.
        if(buyCountTextWatcher != null){
            selectCountEditText.removeTextChangedListener(buyCountTextWatcher);
        }
        // Set before the new watcher is attached below, so initNumber itself is not clamped by it.
        selectCountEditText.setText(String.valueOf(json.data.initNumber));
        buyCountTextWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // An empty field is left alone so the user can clear it while typing; blank values
                // are handled by the buttons and the cart click.
                if (s.toString().length() < 1) {
                    return;
                }

                // Starts at 1, so text that fails to parse falls through both checks and is left
                // unchanged.
                int buyAmount = 1;
                try {
                    buyAmount = Integer.parseInt(s.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // 如果输入的数量大于库存
                if (buyAmount > json.data.stockNumber) {
                    int buyAmountInt = json.data.stockNumber;
                    showErrorToast("不能超过" + json.data.stockNumber + "件");
                    closeInput();
                    selectCountEditText.removeTextChangedListener(buyCountTextWatcher);
                    selectCountEditText.setText(String.valueOf(buyAmountInt));
                    selectCountEditText.setSelection(selectCountEditText.getText().toString().length());
                    selectCountEditText.addTextChangedListener(buyCountTextWatcher);
                    return;
                }

                // 如果数量小于1件
                if (buyAmount < 1) {
                    selectCountEditText.removeTextChangedListener(buyCountTextWatcher);
                    selectCountEditText.setText(String.valueOf(1));
                    selectCountEditText.setSelection(selectCountEditText.getText().toString().length());
                    selectCountEditText.addTextChangedListener(buyCountTextWatcher);
                    return;
                }

            }
        };

        // 数量加减按钮
        selectCountSubtractImageButton.setOnClickListener(v -> {
            closeInput();
            selectCountEditText.clearFocus();

            if (StringUtils.isBlank(selectCountEditText.getText().toString())) {
                selectCountEditText.removeTextChangedListener(buyCountTextWatcher);
                selectCountEditText.setText(String.valueOf(1));
                selectCountEditText.setSelection(selectCountEditText.getText().toString().length());
                selectCountEditText.addTextChangedListener(buyCountTextWatcher);
                return;
            }

            // Defaults to 1 so unparseable text takes the floor branch below and becomes 1.
            int buyCount = 1;
            try {
                buyCount = Integer.parseInt(selectCountEditText.getText().toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // 如果数量已经是最少
            if (buyCount -1 < 1) {
                selectCountEditText.removeTextChangedListener(buyCountTextWatcher);
                selectCountEditText.setText(String.valueOf(1));
                selectCountEditText.setSelection(selectCountEditText.getText().toString().length());
                selectCountEditText.addTextChangedListener(buyCountTextWatcher);
                return;
            }
            buyCount--;
            selectCountEditText.removeTextChangedListener(buyCountTextWatcher);
            selectCountEditText.setText(String.valueOf(buyCount));
            selectCountEditText.setSelection(selectCountEditText.getText().toString().length());
            selectCountEditText.addTextChangedListener(buyCountTextWatcher);
        });
        // Increments the quantity with a ceiling of the stock: with stock 8, text "7" becomes 8,
        // while text "8" gives 9, so a toast is shown and the field stays at 8.
        selectCountAddImageButton.setOnClickListener(v -> {
            closeInput();
            selectCountEditText.clearFocus();

            if (StringUtils.isBlank(selectCountEditText.getText().toString())) {
                selectCountEditText.removeTextChangedListener(buyCountTextWatcher);
                selectCountEditText.setText(String.valueOf(1));
                selectCountEditText.setSelection(selectCountEditText.getText().toString().length());
                selectCountEditText.addTextChangedListener(buyCountTextWatcher);
                return;
            }

            // Defaults to 0 so unparseable text becomes 0+1=1 when stock is at least 1, or is set
            // to the stock otherwise.
            int buyCount = 0;
            try {
                buyCount = Integer.parseInt(selectCountEditText.getText().toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            LogUtils.e(String.valueOf(buyCount));
            // 如果数量已经是最多
            if(buyCount+ 1 > json.data.stockNumber) {
                int buyAmountInt = json.data.stockNumber;
                showErrorToast("不能超过" + json.data.stockNumber + "件");
                selectCountEditText.removeTextChangedListener(buyCountTextWatcher);
                selectCountEditText.setText(String.valueOf(buyAmountInt));
                selectCountEditText.setSelection(selectCountEditText.getText().toString().length());
                selectCountEditText.addTextChangedListener(buyCountTextWatcher);
                return;
            }

            // A negative value such as -5 gives -4, which is below 1, so the field is reset to 1
            // instead of stepping up.
            if (buyCount +1 < 1) {
                selectCountEditText.removeTextChangedListener(buyCountTextWatcher);
                selectCountEditText.setText(String.valueOf(1));
                selectCountEditText.setSelection(selectCountEditText.getText().toString().length());
                selectCountEditText.addTextChangedListener(buyCountTextWatcher);
                return;
            }
            buyCount++;
            selectCountEditText.removeTextChangedListener(buyCountTextWatcher);
            selectCountEditText.setText(String.valueOf(buyCount));
            selectCountEditText.setSelection(selectCountEditText.getText().toString().length());
            selectCountEditText.addTextChangedListener(buyCountTextWatcher);
        });
        // Attached only after all of this load's programmatic text changes, so it checks user
        // edits alone.
        selectCountEditText.addTextChangedListener(buyCountTextWatcher);

        // A null or empty car-model array shows the no-result view and leaves the adapter
        // untouched; otherwise the adapter receives the array.
        if(json.data.carModels == null|| json.data.carModels.length == 0){
            noResultView.setVisibility(View.VISIBLE);
        }else {
            noResultView.setVisibility(View.GONE);
            adapter.setJsonData(json.data.carModels);
        }



    }




    @Override
    public void refreshData() {
        // Disabled before the inherited reload so the cart cannot be used with stale data;
        // writeDataToPage enables it again only when stock is at least 1.
        setClickable(addToCartButton,false);
        super.refreshData();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void addToCartAnimation(String count) {
        // Inflated against the animation layer for layout params, which may still be null on the
        // first call; addViewToAnimLayout creates the layer before attaching.
        final View animView = LayoutInflater.from(this).inflate(R.layout.view_add_to_cart_animation, animationViewGroup, false);

        final TextView countTv = (TextView) animView.findViewById(R.id.count_tv);
        countTv.setText("+" + count);

        final ImageView backgroundIv = (ImageView) animView.findViewById(R.id.background_iv);

        // 将动画图片View 添加到动画容器中
        addViewToAnimLayout(animView);
        // Logs measured size right after adding; the view has not gone through a layout pass yet
        // at this point.
        LogUtils.e(animView.getMeasuredWidth() + "|" + animView.getMeasuredHeight());

        // 设置并启动动画
        final Animation tvAlphaAnim2 = AnimationUtils.loadAnimation(this, R.anim.add_to_cart_anim_tv_alpha);
        countTv.startAnimation(tvAlphaAnim2);
        final Animation ivScaleAnim = AnimationUtils.loadAnimation(this, R.anim.add_to_cart_anim_iv_scale);
        backgroundIv.startAnimation(ivScaleAnim);
        // The listener sits on the count text's alpha animation, so the second, moving stage
        // starts only after that fade finishes, and each start counts one running animation.
        tvAlphaAnim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                nowRunningAnimationCount++;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startSecondAnimation(animView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * 创建动画层
     */
    private void createAnimLayout() {
        // The layer is added straight to the window's decor view with full-size params, so
        // animation views can be drawn over the whole activity, including the toolbar.
        final ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        animationViewGroup = new FrameLayout(this);
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        animationViewGroup.setLayoutParams(lp);
        animationViewGroup.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animationViewGroup);

        startLocation = new int[2];
        startLocation[0] = DensityUtils.getXPixels(this) / 2;
        startLocation[1] = DensityUtils.getYPixels(this) / 2;
    }






    /**
     * Runs the move stage on a view whose first stage ended: the loaded move animation always
     * plays, and a 1000 ms overshoot translation toward getTextViewPosition() is added only when
     * that returns a location.
     */
    public void startSecondAnimation(View view){
        // Clears the finished first-stage animation from the view before the new set is applied.
        view.clearAnimation();
        final Animation tvAlphaAnim = AnimationUtils.loadAnimation(this,
                R.anim.add_to_cart_anim_start_move);
        AnimationSet set = new AnimationSet(true);
        int[] endLocation = getTextViewPosition();
        set.addAnimation(tvAlphaAnim);
        if (endLocation != null) {
            int[] startLocation = new int[2];
            // This local array shadows the field of the same name; the offset is measured from the
            // view's current position in the window to the target.
            view.getLocationInWindow(startLocation);
            final TranslateAnimation translate = new TranslateAnimation(0, endLocation[0] - startLocation[0], 0,
                    endLocation[1] - startLocation[1]);
            translate.setInterpolator(new OvershootInterpolator());
            translate.setDuration(1000);
            // Fill-after keeps the view at the target after translating, until it is hidden or
            // removed in the end callback.
            translate.setFillAfter(true);
            set.addAnimation(translate);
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
                // Only the last animation to finish clears the whole layer through the handler;
                // earlier ones just hide their own view, which stays in the layer until that
                // clear.
                nowRunningAnimationCount--;
                if (nowRunningAnimationCount == 0) {
                    isClean = true;
                    myHandler.sendEmptyMessage(0);
                }else{
                    view.setVisibility(View.GONE);
                }

            }
        });
        view.startAnimation(set);

    }


    /**
     * 将View添加到动画层
     *
     * @param view
     */
    private void addViewToAnimLayout(View view) {
        // Creates the overlay layer on first use, which also fills the startLocation field.
        if (animationViewGroup == null) {
            createAnimLayout();
        }

        animationViewGroup.addView(view);
        // Params are set after addView, replacing the defaults the layer assigned, so the view
        // sits centred in the full-window layer.
        FrameLayout.LayoutParams vl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        vl.gravity = Gravity.CENTER;
        view.setLayoutParams(vl);
    }

    @Override
    public void onLowMemory() {
        // Sends the same clear message the animation end uses, emptying the animation layer to
        // free its views.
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
        // Stops the banner's auto-turning timer and drops the reference once the activity is
        // destroyed; the null check covers the path where onCreate finished early.
        if (mConvenientBanner != null) {
            mConvenientBanner.stopTurning();
            mConvenientBanner = null;
        }
    }



}
