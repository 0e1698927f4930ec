/*
 * Activity that shows a promotion's product list with a search box, switching between a product
 * fragment and a search-history fragment in one container, and plays an add-to-cart overlay
 * animation. The fragments, the visibility flag isSearchViewShow and getTextViewPosition come from
 * the controller superclass; this class keeps the flag in step with every hide/show transaction.
 * Focus, taps, the IME search key, quick-search picks and Back all move between the two fragments.
 * Animations are drawn on a transparent layer added to the window's decor view, and a
 * running-animation counter decides when that layer is cleared.
 */
package com.jalnetro.market.view.tire.purchase.avtive.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.common.tools.WatchedView;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.tire.purchase.avtive.controller.TireActivePurchaseListController;
import com.jalnetro.market.view.tire.purchase.avtive.fragment.TireActivePurchaseProductViewFragment;
import com.jalnetro.market.view.tire.purchase.callback.TirePurchaseSearchFragmentCallback;
import com.jalnetro.market.view.tire.purchase.fragment.TirePurchaseSearchViewFragment;

/**
 * 活动-商品列表(自带搜索功能的)
 */
@Router(value = "tire_active_purchase", intParams = "activeId")
public class TireActivePurchaseListActivity extends TireActivePurchaseListController implements View.OnClickListener, TirePurchaseSearchFragmentCallback {

    /**
     * Search field; its text is the keyword passed to the product fragment and returned by
     * getSearchEditTextInputValue.
     */
    private EditText etSearchInputCon;
    private ImageButton btnDeleteInputCon;
    /**
     * Wrapper through which every visibility change of the clear button is made, instead of
     * calling the button directly.
     */
    private WatchedView btnDeleteInputConWatchedView;

    /**
     * Left empty, so nothing, including fragment state, is written to the bundle; the annotation
     * suppresses lint's missing super call check.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The router passes activeId as an int extra; -1 is the default when it is absent, so any
        // negative value closes the screen before the layout is inflated.
        int activeId = getIntent().getIntExtra("activeId", -1);
        if (activeId < 0) {
            showSimpleToast("获取活动信息失败");
            finish();
            return;
        }

        setContentView(R.layout.activity_tirepurchase);
    }

    @Override
    protected void initView() {
        super.initView();

        // Binds the search widgets, wires their listeners, then adds both fragments to the same
        // container.
        this.etSearchInputCon = (EditText) this.findViewById(R.id.search_et);
        this.etSearchInputCon.setHint("请输入商品名称搜索");
        this.btnDeleteInputCon = (ImageButton) this.findViewById(R.id.btn_delete);
        btnDeleteInputCon.setOnClickListener(this);
        this.btnDeleteInputConWatchedView = new WatchedView(this.btnDeleteInputCon);

        this.etSearchInputCon.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                // Clear button is shown only while the field has text, e.g. typing "a" shows it
                // and deleting it hides it again.
                if (etSearchInputCon.getText().toString().length() > 0) {
                    btnDeleteInputConWatchedView.setVisibility(View.VISIBLE);
                } else {
                    btnDeleteInputConWatchedView.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        this.etSearchInputCon.setOnEditorActionListener((v, actionId, event) -> {

            // Handles both the IME search action and a hardware Enter key; event is null for
            // soft-keyboard actions, hence the check before reading its key code.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                closeInput();
                etSearchInputCon.clearFocus();
                //更新输入的关键字
                if (!StringUtils.isBlank(etSearchInputCon.getText().toString())) {
                    reWriteKeyWordSPData(etSearchInputCon.getText().toString());
                    btnDeleteInputConWatchedView.setVisibility(View.VISIBLE);
                    if (null != mTirePurchaseSearchViewFragment) {
                        mTirePurchaseSearchViewFragment.refreshHistroyKeyWord();
                    }
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.hide(mTirePurchaseSearchViewFragment);
                    transaction.show(mTirePurchaseProductViewFragment);
                    transaction.commitAllowingStateLoss();
                    isSearchViewShow = false;
                } else {
                    btnDeleteInputConWatchedView.setVisibility(View.GONE);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.hide(mTirePurchaseSearchViewFragment);
                    transaction.show(mTirePurchaseProductViewFragment);
                    transaction.commitAllowingStateLoss();
                    isSearchViewShow = false;
                }
                // Runs for blank input too, so submitting an empty field resets the product list
                // to an unfiltered search.
                mTirePurchaseProductViewFragment.setSearchKeyWords(etSearchInputCon.getText().toString());
                return true;
            }

            return false;
        });

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Both fragments are added once here and afterwards only hidden or shown, so each keeps
        // its state across switches; the product list starts visible.
        mTirePurchaseProductViewFragment = TireActivePurchaseProductViewFragment.getInstance(this, getIntent().getIntExtra("activeId", -1));
        mTirePurchaseSearchViewFragment = TirePurchaseSearchViewFragment.getInstance(this, this);
        transaction.add(R.id.fragment_container, mTirePurchaseProductViewFragment);
        transaction.add(R.id.fragment_container, mTirePurchaseSearchViewFragment);
        transaction.hide(mTirePurchaseSearchViewFragment);
        transaction.show(mTirePurchaseProductViewFragment);
        transaction.commitAllowingStateLoss();
        isSearchViewShow = false;

        // Gaining focus opens the search-history view; losing it, for example through clearFocus
        // after a search, returns to the products.
        this.etSearchInputCon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.hide(mTirePurchaseProductViewFragment);
                    transaction.show(mTirePurchaseSearchViewFragment);
                    transaction.commitAllowingStateLoss();
                    isSearchViewShow = true;
                } else {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.hide(mTirePurchaseSearchViewFragment);
                    transaction.show(mTirePurchaseProductViewFragment);
                    transaction.commitAllowingStateLoss();
                    isSearchViewShow = false;
                }
            }
        });

        // Needed besides the focus listener because tapping a field that already has focus raises
        // no focus change.
        etSearchInputCon.setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setToolbarTitle("轮胎进货");
        final Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        // Routes the toolbar arrow through onBackPressed so it closes the search view first
        // instead of leaving the activity.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    public String getSearchEditTextInputValue() {
        // Returns "" when called before initView has bound the field.
        if (null == etSearchInputCon) {
            return "";
        } else {
            return StringUtils.nullStrToEmpty(etSearchInputCon.getText().toString());
        }
    }

    /**
     * Callback for a keyword picked in the search fragment: stores it in history, fills the field,
     * runs the search and returns to the product list.
     */
    @Override
    public void setQuickSearch(String keyWord) {
        reWriteKeyWordSPData(keyWord);
        etSearchInputCon.setText(keyWord);
        // Clearing focus fires the focus listener if the field had focus; the explicit transaction
        // below also covers the case where it did not.
        etSearchInputCon.clearFocus();
        mTirePurchaseProductViewFragment.setSearchKeyWords(keyWord);
        btnDeleteInputConWatchedView.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(mTirePurchaseSearchViewFragment);
        transaction.show(mTirePurchaseProductViewFragment);
        transaction.commitAllowingStateLoss();
        isSearchViewShow = false;
    }

    @Override
    public void onBackPressed() {
        // Back first closes the search view and the keyboard; only when the product list is
        // already showing does it leave the activity.
        if (isSearchViewShow) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(mTirePurchaseSearchViewFragment);
            transaction.show(mTirePurchaseProductViewFragment);
            transaction.commitAllowingStateLoss();
            isSearchViewShow = false;
            closeInput();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the field opens the search view; a tap on the clear button empties the field
        // and reloads the unfiltered list.
        if (v.equals(etSearchInputCon)) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(mTirePurchaseProductViewFragment);
            transaction.show(mTirePurchaseSearchViewFragment);
            transaction.commitAllowingStateLoss();
            isSearchViewShow = true;
        } else if (v.equals(btnDeleteInputCon)) {
            etSearchInputCon.setText("");
            mTirePurchaseProductViewFragment.setSearchKeyWords("");
            btnDeleteInputConWatchedView.setVisibility(View.GONE);
        }
    }

    //安卓动画--------------------------------------------------start
    private int[] startLocation;//屏幕中心坐标

    /**
     * Full-screen transparent layer on the decor view, created on first use, that holds every
     * flying add-to-cart view.
     */
    private FrameLayout animationViewGroup;//动态加入绘图的最底层
    /**
     * Incremented when a view's fade starts and decremented when its flight ends; reaching zero
     * means the layer can be emptied.
     */
    private int nowRunningAnimationCount = 0;//正在运行的动画数量
    private boolean isClean = false;
    //用于绘制刷新使用
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 empties the animation layer; the removal runs from the message queue,
            // after the animation callback that sent it has returned.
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

    //添加到购物车动画
    @Override
    public void addToCartAnimation(String animText) {

        // The layer may still be null on the first call, since it is created in
        // addViewToAnimLayout; the view gets its layout params there.
        final View view = LayoutInflater.from(this).inflate(R.layout.view_add_to_cart_animation, animationViewGroup, false);
        final TextView countTV = (TextView) view.findViewById(R.id.count_tv);
        // Shows the added quantity, e.g. animText "2" displays "+2".
        countTV.setText("+" + animText);
        ImageView imageView = (ImageView) view.findViewById(R.id.background_iv);
        addViewToAnimLayout(view);
        LogUtils.e(view.getMeasuredWidth() + "|" + view.getMeasuredHeight());
        //开启Alpha动效
        Animation alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.add_to_cart_anim_tv_alpha);
        countTV.startAnimation(alphaAnimation);
        //开启背景动效
        Animation bgScaleAnim = AnimationUtils.loadAnimation(this, R.anim.add_to_cart_anim_iv_scale);
        imageView.startAnimation(bgScaleAnim);

        // The fade of the count drives the sequence: its start counts the view as running and its
        // end launches the flight.
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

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

    //处理动画启动
    public void startSecondAnimation(final View view) {

        // Drops the finished fade from the view before the set starts.
        view.clearAnimation();
        Animation animationTranslate = AnimationUtils.loadAnimation(this, R.anim.add_to_cart_anim_start_move);

        AnimationSet set = new AnimationSet(true);

        // Target coordinates from the superclass; when null the view plays only the resource move
        // and no computed flight.
        int[] y = getTextViewPosition();

        set.addAnimation(animationTranslate);

        if (null != y) {
            // Translation deltas are target minus the view's current window position, e.g. view at
            // (500,900) and target (80,1700) move by (-420,800).
            int[] viewLoc = new int[2];
            view.getLocationInWindow(viewLoc);

            //绘制动态位置
            TranslateAnimation translateAnim = new TranslateAnimation(
                    0,
                    //去掉当前位置的坐标
                    y[0] - viewLoc[0],
                    0,
                    y[1] - viewLoc[1]);

            //回弹动画
            translateAnim.setInterpolator(new OvershootInterpolator());
            translateAnim.setDuration(1000);
            // Keeps the view at the target after the one-second flight until it is hidden or
            // removed.
            translateAnim.setFillAfter(true);
            set.addAnimation(translateAnim);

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
                // The last animation to finish clears the whole layer; earlier ones only hide
                // their own view, so views still flying are not removed.
                nowRunningAnimationCount--;
                if (nowRunningAnimationCount == 0) {
                    isClean = true;
                    myHandler.sendEmptyMessage(0);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        });

        view.startAnimation(set);
    }

    /**
     * 创建动画层
     */
    private void createAnimLayout() {
        // Adding to the decor view draws the layer above the activity's content, including the
        // toolbar.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        animationViewGroup = new FrameLayout(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        animationViewGroup.setLayoutParams(lp);
        animationViewGroup.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animationViewGroup);
        startLocation = new int[2];
        // Screen centre in pixels, e.g. a 1080x1920 screen gives (540,960).
        startLocation[0] = DensityUtils.getXPixels(this) / 2;
        startLocation[1] = DensityUtils.getYPixels(this) / 2;
    }

    /**
     * 将小球添加到动画层
     */
    private void addViewToAnimLayout(View v) {

        // Lazily builds the layer so no overlay is added until the first animation.
        if (null == animationViewGroup) {
            createAnimLayout();
        }
        animationViewGroup.addView(v);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Each animated view starts centred in the full-screen layer, which is where its
        // translation offsets are measured from.
        lp.gravity = Gravity.CENTER;

        v.setLayoutParams(lp);
    }

    //结束安卓动画--------------------------------------------------end
    @Override
    public void onLowMemory() {
        // Queues the same clean-up message used after animations, emptying the layer on low
        // memory.
        isClean = true;
        try {
            myHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onLowMemory();
    }
}
