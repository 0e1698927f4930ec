/*
 * Runs a tire purchasing screen in which one container holds a product list fragment and a search
 * fragment, and the search box decides which one is visible. Both fragments are added once in
 * initView. Each later switch hides one and shows the other, and sets the inherited
 * isSearchViewShow so that back closes search before it leaves the screen. A submitted or
 * quick-picked keyword is saved with reWriteKeyWordSPData and handed to the product fragment
 * through setSearchKeyWords. addToCartAnimation plays a "+count" badge in a full-window overlay,
 * then moves it toward getTextViewPosition; a shared counter empties the overlay through myHandler
 * after the last badge finishes.
 */
package com.jalnetro.market.view.tire.purchase.activity;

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
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jalnetro.market.R;
import com.jalnetro.market.common.tools.WatchedView;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.tire.purchase.callback.TirePurchaseSearchFragmentCallback;
import com.jalnetro.market.view.tire.purchase.controller.TirePurchaseController;
import com.jalnetro.market.view.tire.purchase.fragment.TirePurchaseProductViewFragment;
import com.jalnetro.market.view.tire.purchase.fragment.TirePurchaseSearchViewFragment;

@Router("tire_purchase")
public class TirePurchaseActivity extends TirePurchaseController implements View.OnClickListener, TirePurchaseSearchFragmentCallback {
    private EditText etSearchInputCon;
    private ImageButton btnDeleteInputCon;
    private WatchedView btnDeleteInputConWatchedView;

    private FrameLayout animationViewGroup;
    private int[] startLocation;
    /**
     * Number of badges whose fade has started and whose move has not yet ended; the overlay is
     * emptied only when this returns to zero.
     */
    private int nowRunningAnimationCount = 0;

    /**
     * Set to true whenever a clear message is posted, and back to false once the handler has run.
     */
    private boolean isClean = false;
    /**
     * Created on the thread that builds the activity, so what 0 removes the overlay's views on the
     * UI thread. The catch and finally also cover a clear posted by onLowMemory before any
     * animation has created animationViewGroup, and isClean is reset either way.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                try {
                    animationViewGroup.removeAllViews();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    isClean = false;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tirepurchase);
    }

    @Override
    protected void initView() {
        super.initView();

        etSearchInputCon = (EditText) findViewById(R.id.search_et);
        etSearchInputCon.setHint("请输入商品名称搜索");
        btnDeleteInputCon = (ImageButton) findViewById(R.id.btn_delete);
        btnDeleteInputCon.setOnClickListener(this);
        btnDeleteInputConWatchedView = new WatchedView(btnDeleteInputCon);

        etSearchInputCon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the delete button while the box holds text and hides it when empty, e.g.
                // typing "a" makes it VISIBLE and deleting back to "" makes it GONE.
                if (etSearchInputCon.getText().toString().length() > 0) {
                    btnDeleteInputConWatchedView.setVisibility(View.VISIBLE);
                } else {
                    btnDeleteInputConWatchedView.setVisibility(View.GONE);
                }
            }
        });

        // Reacts to the keyboard's search action or a hardware Enter (event is null for plain IME
        // actions); returning true consumes it, and any other action returns false and is left to
        // default handling.
        etSearchInputCon.setOnEditorActionListener((v, actionId, event) -> {
            if ((actionId == EditorInfo.IME_ACTION_SEARCH) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                // search goes here !!!
                closeInput();
                // If the box had focus, clearing it also fires the focus listener below, which
                // commits the same hide-search/show-products switch.
                etSearchInputCon.clearFocus();
                // Only non-blank text such as "brand" is saved to history; blank text like "   "
                // skips the history and hides the delete button, but both branches still go back
                // to the product list.
                if (!StringUtils.isBlank(etSearchInputCon.getText().toString())) {
                    reWriteKeyWordSPData(etSearchInputCon.getText().toString());
                    btnDeleteInputConWatchedView.setVisibility(View.VISIBLE);

                    if (mTirePurchaseSearchViewFragment != null) {
                        // Reloads the history list so the keyword just saved appears the next time
                        // search opens.
                        mTirePurchaseSearchViewFragment.refreshHistroyKeyWord();
                    }

                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.hide(mTirePurchaseSearchViewFragment);
                    fragmentTransaction.show(mTirePurchaseProductViewFragment);
                    fragmentTransaction.commitAllowingStateLoss();

                    isSearchViewShow = false;
                } else {
                    btnDeleteInputConWatchedView.setVisibility(View.GONE);

                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.hide(mTirePurchaseSearchViewFragment);
                    fragmentTransaction.show(mTirePurchaseProductViewFragment);
                    fragmentTransaction.commitAllowingStateLoss();

                    isSearchViewShow = false;
                }

                // Gets the text exactly as typed, untrimmed and possibly blank, after the switch
                // to the product list.
                mTirePurchaseProductViewFragment.setSearchKeyWords(etSearchInputCon.getText().toString());
                return true;
            }
            return false;
        });

        // Both fragments go into the same container in one commit, with search added last and
        // hidden in that same commit, so only the product list is ever shown at start. The
        // listeners above use these fragment fields only on later events, by which time they are
        // set.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        mTirePurchaseProductViewFragment = TirePurchaseProductViewFragment.getInstance(this, getIntent());
        mTirePurchaseSearchViewFragment = TirePurchaseSearchViewFragment.getInstance(this, this);
        fragmentTransaction.add(R.id.fragment_container, mTirePurchaseProductViewFragment);
        fragmentTransaction.add(R.id.fragment_container, mTirePurchaseSearchViewFragment);
        fragmentTransaction.hide(mTirePurchaseSearchViewFragment);
        fragmentTransaction.show(mTirePurchaseProductViewFragment);
        fragmentTransaction.commitAllowingStateLoss();
        isSearchViewShow = false;

        // Focus drives the switch: gaining focus opens search, losing it returns to the product
        // list.
        etSearchInputCon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                if (hasFocus) {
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

        // Needed besides the focus listener because a tap on a field that still has focus, e.g.
        // after back hid search without clearing focus, produces no focus change.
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
            // setText("") also fires the TextWatcher; the product fragment's keyword is cleared so
            // the list no longer filters.
            etSearchInputCon.setText("");
            mTirePurchaseProductViewFragment.setSearchKeyWords("");
            btnDeleteInputConWatchedView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("轮胎进货");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    /**
     * Returns "" if called before initView has bound the field, otherwise the current text with
     * nulls turned into "".
     */
    @Override
    public String getSearchEditTextInputValue() {
        if (etSearchInputCon == null) {
            return "";
        }

        return StringUtils.nullStrToEmpty(etSearchInputCon.getText().toString());
    }

    /**
     * Called by the search fragment with a picked keyword: it is saved to history, written into
     * the box (the TextWatcher shows the delete button), applied to the product list, and the
     * product list is shown again.
     */
    @Override
    public void setQuickSearch(String value) {
        reWriteKeyWordSPData(value);
        etSearchInputCon.setText(value);
        etSearchInputCon.clearFocus();

        mTirePurchaseProductViewFragment.setSearchKeyWords(value);
        btnDeleteInputConWatchedView.setVisibility(View.VISIBLE);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.hide(mTirePurchaseSearchViewFragment);
        fragmentTransaction.show(mTirePurchaseProductViewFragment);
        fragmentTransaction.commitAllowingStateLoss();
        isSearchViewShow = false;
    }

    /**
     * Does not call super, so no activity or fragment state goes into the bundle; a recreated
     * activity relies on initView adding fresh fragments.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onBackPressed() {
        // While search is visible, back only closes it and the keyboard; a second back leaves the
        // screen.
        if (isSearchViewShow) {
            FragmentTransaction fragmentTransaction;
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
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
    public void addToCartAnimation(String finalCount) {
        LayoutInflater mInflater = LayoutInflater.from(this);
        final View addAnimationView = mInflater.inflate(R.layout.view_add_to_cart_animation, animationViewGroup, false);
        TextView tv = addAnimationView.findViewById(R.id.count_tv);
        tv.setText("+" + finalCount);
        ImageView ball = addAnimationView.findViewById(R.id.background_iv);
        addViewToAnimLayout(addAnimationView);

        LogUtils.e(addAnimationView.getMeasuredWidth() + "|" + addAnimationView.getMeasuredHeight());

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.add_to_cart_anim_tv_alpha);

        tv.startAnimation(animation);
        ball.startAnimation(AnimationUtils.loadAnimation(this, R.anim.add_to_cart_anim_iv_scale));

        // Attached after startAnimation but before the first frame draws, so the start callback
        // still counts this badge; the parallel scale on the ball is not tracked.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                nowRunningAnimationCount++;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startSecondAnimation(addAnimationView);
            }
        });
    }

    /**
     * Second stage: clears the first animations from the badge, then plays the start-move resource
     * together with an optional translation toward the target.
     */
    public void startSecondAnimation(View ball) {
        ball.clearAnimation();
        Animation moveToShoppingCardAnimation = AnimationUtils.loadAnimation(this, R.anim.add_to_cart_anim_start_move);
        AnimationSet animationSet = new AnimationSet(true);
        // When this returns null, only the resource animation runs and the badge does not travel.
        int[] targetLocateOnScreen = getTextViewPosition();
        animationSet.addAnimation(moveToShoppingCardAnimation);

        if (targetLocateOnScreen != null) {
            int[] out_working = new int[2];
            ball.getLocationInWindow(out_working);
            // Offset is target minus the badge's window position, e.g. target (900,100) and badge
            // at (500,1000) give a translation of (400,-900).
            int targetX = targetLocateOnScreen[0] - out_working[0];
            int targetY = targetLocateOnScreen[1] - out_working[1];

            Animation smallBallAnimation = new TranslateAnimation(0, targetX, 0, targetY);
            smallBallAnimation.setInterpolator(new OvershootInterpolator());
            smallBallAnimation.setDuration(1000);
            // Fill-after keeps the badge at its destination after the 1000 ms move instead of
            // snapping back.
            smallBallAnimation.setFillAfter(true);
            animationSet.addAnimation(smallBallAnimation);
        }

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // With two badges in flight, the first to finish brings the count to 1 and is only
            // hidden; the second brings it to 0 and every child of the overlay is removed.
            @Override
            public void onAnimationEnd(Animation animation) {
                nowRunningAnimationCount--;
                if (nowRunningAnimationCount == 0) {
                    isClean = true;
                    myHandler.sendEmptyMessage(0);
                } else {
                    ball.setVisibility(View.GONE);
                }
            }
        });
        ball.startAnimation(animationSet);
    }

    /**
     * Adds a transparent full-size FrameLayout to the window's decor view so badges draw above the
     * whole layout; it is built once and then reused, since clearing removes only its children.
     */
    private void createAnimLayout() {
        // 将动画布局加载到Window中
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        animationViewGroup = new FrameLayout(this);
        android.widget.FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        animationViewGroup.setLayoutParams(lp);
        animationViewGroup.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animationViewGroup);

        startLocation = new int[2];
        // Half of the screen's pixel width and height, i.e. the screen centre.
        startLocation[0] = DensityUtils.getXPixels(this) / 2;
        startLocation[1] = DensityUtils.getYPixels(this) / 2;
    }

    private void addViewToAnimLayout(final View view) {
        if (animationViewGroup == null) {
            createAnimLayout();
        }

        // The view is attached first and then given wrap-content, centred params, so every badge
        // starts at the overlay's centre.
        animationViewGroup.addView(view);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        view.setLayoutParams(lp);
    }

    @Override
    public void onLowMemory() {
        // Clears the overlay through the same handler path as the end of the animations, even if
        // badges are still in flight.
        isClean = true;
        try {
            myHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        super.onLowMemory();
    }


}
