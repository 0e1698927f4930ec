/*
 * Runs a tire purchasing screen where a search box switches one container between a product list
 * fragment and a search fragment. Focus changes, clicks, search submission, quick-search picks and
 * back presses each hide one fragment and show the other, and they keep the inherited
 * isSearchViewShow flag in step so that back closes the search view before leaving the screen.
 * Adding to the cart plays a two-stage animation on a transparent layer laid over the decor view.
 * A running counter decides when the handler clears that layer.
 */
package com.jalnetro.market.view.activity;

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

import com.jalnetro.market.R;
import com.jalnetro.market.common.tools.WatchedView;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.TirePurchaseController;
import com.jalnetro.market.view.fragment.TirePurchaseProductViewFragment;
import com.jalnetro.market.view.fragment.TirePurchaseSearchViewFragment;

/**
 * Inherits the fragment fields, the isSearchViewShow flag and keyword storage used below from the
 * controller parent. It is also the click listener for the search box and the delete button.
 */
public class TirePurchaseActivity extends TirePurchaseController implements View.OnClickListener {

    // 透明图层，在窗口最前端，用于显示加入采购车动画的view,全屏
    private FrameLayout animationViewGroup;
    private int[] startLocation; // 起始坐标
    /**
     * Goes up when the first stage of an add-to-cart animation starts and down when its second
     * stage ends, so it counts the animations still in flight; at 0 the whole layer is emptied.
     */
    private int nowRunningAnimationCount = 0;

    private EditText etSearchInputCon;
    private ImageButton btnDeleteInputCon;
    private WatchedView btnDeleteInputConWatchedView;

    /**
     * Set true just before a layer clear is requested and reset to false after the handler's
     * attempt, even when that attempt throws.
     */
    private boolean isClean = false;

    /**
     * Message 0 removes every view from the animation layer on the main thread. The try block
     * matters because the layer stays null until the first add-to-cart animation creates it, and
     * onLowMemory can send this message before then.
     */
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
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tirepurchase);
    }

    /**
     * Leaving out the super call means the framework saves no view or fragment state for this
     * activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不让父类保存状态
    }

    @Override
    protected void initView() {
        super.initView();

        etSearchInputCon = (EditText) findViewById(R.id.search_et);

        etSearchInputCon.setHint("请输入商品名称搜索");
        btnDeleteInputCon = (ImageButton) findViewById(R.id.btn_delete);

        btnDeleteInputCon.setOnClickListener(this);
        // Every later show or hide of the delete button goes through this wrapper, not the button
        // itself.
        btnDeleteInputConWatchedView = new WatchedView(btnDeleteInputCon);

        etSearchInputCon.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Shows the delete button only while the box holds at least one character. Clearing
            // the text therefore hides it as well.
            @Override
            public void afterTextChanged(Editable editable) {
                if (etSearchInputCon.getText().toString().length() > 0) {
                    btnDeleteInputConWatchedView.setVisibility(View.VISIBLE);
                } else {
                    btnDeleteInputConWatchedView.setVisibility(View.GONE);
                }
            }
        });

        etSearchInputCon.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Handles the keyboard search action or Enter. It hides the keyboard and drops focus,
            // resets the product list and brings the product fragment forward. A blank query only
            // hides the delete button; a non-blank one is stored as a history keyword first and
            // the search fragment's history is refreshed. It returns true only for these keys, so
            // other editor actions keep their default handling.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //搜索功能
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    closeInput();
                    etSearchInputCon.clearFocus();
                    if (StringUtils.isBlank(etSearchInputCon.getText().toString())) {
                        //将删除按钮变为不显示
                        btnDeleteInputConWatchedView.setVisibility(View.GONE);
                        mTirePurchaseProductViewFragment.resetAdapter();
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.hide(mTirePurchaseSearchViewFragment);
                        fragmentTransaction.show(mTirePurchaseProductViewFragment);
                        fragmentTransaction.commitAllowingStateLoss();
                        isSearchViewShow = false;

                    } else {
                        reWriteKeyWordSPData(etSearchInputCon.getText().toString());
                        mTirePurchaseProductViewFragment.resetAdapter();
                        btnDeleteInputConWatchedView.setVisibility(View.VISIBLE);
                        if (mTirePurchaseSearchViewFragment != null) {
                            mTirePurchaseSearchViewFragment.refreshHistroyKeyWord();
                        }
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.hide(mTirePurchaseSearchViewFragment);
                        fragmentTransaction.show(mTirePurchaseProductViewFragment);
                        fragmentTransaction.commitAllowingStateLoss();
                        isSearchViewShow = false;
                    }
                    return true;
                }
                return false;
            }


        });
        // The product fragment receives the launching intent. Both fragments are added to the same
        // container, and only the product one starts visible.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        //初始化 FRAGMENT
        mTirePurchaseProductViewFragment = TirePurchaseProductViewFragment.getInstance(this, getIntent());
        mTirePurchaseSearchViewFragment = TirePurchaseSearchViewFragment.getInstance(this);

        fragmentTransaction.add(R.id.fragment_container, mTirePurchaseProductViewFragment);
        fragmentTransaction.add(R.id.fragment_container, mTirePurchaseSearchViewFragment);

        fragmentTransaction.hide(mTirePurchaseSearchViewFragment);
        fragmentTransaction.show(mTirePurchaseProductViewFragment);
        fragmentTransaction.commitAllowingStateLoss();
        isSearchViewShow = false;
        // Gaining focus brings up the search fragment. Losing focus, for example through the
        // clearFocus calls after a search, brings the product list back.
        etSearchInputCon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                if (b) {
                    fragmentTransaction.hide(mTirePurchaseProductViewFragment);
                    fragmentTransaction.show(mTirePurchaseSearchViewFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                    isSearchViewShow = true;
                } else {
                    fragmentTransaction.hide(mTirePurchaseSearchViewFragment);
                    fragmentTransaction.show(mTirePurchaseProductViewFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                    isSearchViewShow = false;
                }

            }
        });


        // Also listens for clicks, because tapping a box that already has focus raises no focus
        // change; the click still reopens the search view.
        etSearchInputCon.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.equals(etSearchInputCon)) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide(mTirePurchaseProductViewFragment);
            fragmentTransaction.show(mTirePurchaseSearchViewFragment);
            fragmentTransaction.commitAllowingStateLoss();
            isSearchViewShow = true;

        } else if (v.equals(btnDeleteInputCon)) {
            // Emptying the text also fires afterTextChanged, which hides the delete button as
            // well.
            etSearchInputCon.setText("");
            mTirePurchaseProductViewFragment.resetAdapter();
            btnDeleteInputConWatchedView.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("轮胎进货");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        // The arrow goes through onBackPressed, so while the search view is open it closes that
        // view instead of leaving the screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public String getSearchEditTextInputValue() {
        if (etSearchInputCon == null) {
            return "";
        } else {
            return StringUtils.nullStrToEmpty(etSearchInputCon.getText().toString());
        }
    }

    @Override
    public void setQuickSearch(String item) {
        reWriteKeyWordSPData(item);
        etSearchInputCon.setText(item);
        etSearchInputCon.clearFocus();
        mTirePurchaseProductViewFragment.resetAdapter();
        btnDeleteInputConWatchedView.setVisibility(View.VISIBLE);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.hide(mTirePurchaseSearchViewFragment);
        fragmentTransaction.show(mTirePurchaseProductViewFragment);
        fragmentTransaction.commitAllowingStateLoss();
        isSearchViewShow = false;
    }

    @Override
    public void onBackPressed() {
        // When the search fragment is showing, back only swaps to the product list and hides the
        // keyboard; otherwise the default back handling runs.
        if (isSearchViewShow) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide(mTirePurchaseSearchViewFragment);
            fragmentTransaction.show(mTirePurchaseProductViewFragment);
            fragmentTransaction.commitAllowingStateLoss();
            isSearchViewShow = false;
            closeInput();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void addToCartAnimation(String addCount) {
        // create the animation view
        final View view = LayoutInflater.from(TirePurchaseActivity.this).inflate(R.layout.view_add_to_cart_animation, animationViewGroup, false);

        TextView tv = (TextView) view.findViewById(R.id.count_tv);
        tv.setText("+" + addCount);

        final ImageView iv = (ImageView) view.findViewById(R.id.background_iv);
        // 把这个view加载到窗口最前端的透明视图
        addViewToAnimLayout(view);
        LogUtils.e(view.getMeasuredWidth() + "|" + view.getMeasuredHeight());

        Animation tvA = AnimationUtils.loadAnimation(TirePurchaseActivity.this, R.anim.add_to_cart_anim_tv_alpha);
        tv.startAnimation(tvA);
        Animation ivS = AnimationUtils.loadAnimation(TirePurchaseActivity.this, R.anim.add_to_cart_anim_iv_scale);
        iv.startAnimation(ivS);
        tvA.setAnimationListener(new Animation.AnimationListener() {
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
     * Clears the first stage and builds a set from the move animation. When getTextViewPosition
     * returns a point, the set also gets a translation from the view's current window position to
     * that point. For example, a view at (500, 900) with a target of (900, 100) moves by (400,
     * -800) over 1000 ms, and fillAfter keeps it at the end position.
     */
    public void startSecondAnimation(final View v) {
        v.clearAnimation();
        Animation a = AnimationUtils.loadAnimation(this, R.anim.add_to_cart_anim_start_move);
        AnimationSet ad = new AnimationSet(true);

        int[] p = getTextViewPosition();
        ad.addAnimation(a);
        if (p != null) {

            int[] startPosition = new int[2];
            v.getLocationInWindow(startPosition);

            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, p[0] - startPosition[0], Animation.ABSOLUTE, 0, Animation.ABSOLUTE, p[1] - startPosition[1]);
            translateAnimation.setInterpolator(new OvershootInterpolator());
            translateAnimation.setDuration(1000);
            translateAnimation.setFillAfter(true);
            ad.addAnimation(translateAnimation);

        }
        ad.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // The layer clear goes through the handler rather than happening inside this callback.
            // While other animations are still running, only this badge is hidden, and it stays in
            // the layer until the last one finishes.
            @Override
            public void onAnimationEnd(Animation animation) {
                nowRunningAnimationCount--;
                if (nowRunningAnimationCount == 0) {
                    isClean = true;
                    myHandler.sendEmptyMessage(0);
                } else {
                    v.setVisibility(View.GONE);
                }
            }
        });
        v.startAnimation(ad);
    }

    /**
     * Adds a full-size transparent layer on top of the decor view, so
     * animation views are drawn above all screen content.
     */
    private void createAnimLayout() {
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        animationViewGroup = new FrameLayout(TirePurchaseActivity.this);
        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        animationViewGroup.setLayoutParams(lParams);
        animationViewGroup.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animationViewGroup);
        // Half the screen size in pixels; for example, 1080×1920 gives (540, 960).
        startLocation = new int[2];
        startLocation[0] = DensityUtils.getXPixels(TirePurchaseActivity.this) / 2;
        startLocation[1] = DensityUtils.getYPixels(TirePurchaseActivity.this) / 2;
    }

    /**
     * 把view居中加入动画图层，图层不存在时先创建
     */
    private void addViewToAnimLayout(View view) {
        // The overlay is created lazily, the first time a badge is added.
        if (animationViewGroup == null) {
            createAnimLayout();
        }
        animationViewGroup.addView(view);
        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lParams.gravity = Gravity.CENTER;
        view.setLayoutParams(lParams);
    }

    @Override
    public void onLowMemory() {

        // Empties the animation overlay through the same handler message that is used when
        // animations finish.
        isClean = true;
        try {
            myHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onLowMemory();
    }

}
