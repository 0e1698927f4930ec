/*
 * Puts a shopping-cart menu item with a count badge in the action bar and animates the badge
 * whenever the count changes. onCreate loads the fade-out and fade-in animations.
 * onCreateOptionsMenu inflates the menu, finds the badge and writes toWriteToMenuShoppingCartCount
 * into it. setShoppingCartCount later fades the old number out, swaps in the new text and fades it
 * back in. After a pause, onResume reloads the stored count for two goods screens only. Subclasses
 * set the initial count before the menu is built and implement gotoShoppingCart for badge taps.
 */
package com.jalnetro.market.view.base.activity;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jalnetro.market.R;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.common.views.CircleTextView;
import com.jalnetro.market.view.shop.detail.AutoSpaceShopGoodsDetailActivity;
import com.jalnetro.market.view.shop.goodslist.AutoSpaceShopGoodsListActivity;

public abstract class BaseShowShoppingCartCountMenuActivity extends BaseActivity {
    /**
     * Read only when the menu is built, so changing it afterwards does not reach the badge until
     * the menu is created again.
     */
    protected int toWriteToMenuShoppingCartCount = 0;
    /**
     * Set on pause so onResume refreshes the count only when returning to the screen, not on the
     * first resume after onCreate.
     */
    protected boolean isPaused;
    private CircleTextView shoppingCartCountTextView;
    private Animation inCount;
    private Animation outCount;
    private MenuItem item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both animations are created once and reused by every setShoppingCartCount call, so that
        // method needs onCreate to have run first.
        inCount = AnimationUtils.loadAnimation(BaseShowShoppingCartCountMenuActivity.this, R.anim.abc_fade_in);
        outCount = AnimationUtils.loadAnimation(BaseShowShoppingCartCountMenuActivity.this, R.anim.abc_fade_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPaused) {
            isPaused = false;
            // Only these two subclasses re-read the count saved through SPUtils, with 0 as the
            // default when nothing is stored.
            if (this instanceof AutoSpaceShopGoodsListActivity || this instanceof AutoSpaceShopGoodsDetailActivity) {
                setShoppingCartCount((Integer) SPUtils.get(BaseShowShoppingCartCountMenuActivity.this, SharePerferenceConstant.AUTOSPACE_SHOP_SHOPPING_CART_COUNT.toString(), 0));
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_only_shopping_cart, menu);
        setUpCartMenuItem(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 动态加载购物车菜单按钮，设置点击监听以及数量
     */
    private void setUpCartMenuItem(Menu menu) {
        item = menu.findItem(R.id.action_purchase_shopping_cart);
        // Without the menu item or its action view the badge stays null, and setShoppingCartCount
        // and setNumberTextVisiable then do nothing.
        if (item == null) return;
        View view = MenuItemCompat.getActionView(item);
        if (view == null) return;
        view.setOnClickListener(clicked -> gotoShoppingCart());
        ViewGroup g = (ViewGroup) view;
        // The action view must be a ViewGroup whose second child is the CircleTextView badge, or
        // the casts fail.
        View v = g.getChildAt(1);
        if (v != null) {
            shoppingCartCountTextView = (CircleTextView) v;//找到TextView
            shoppingCartCountTextView.setBackgroundColor(getResources().getColor(R.color.red));
            // Counts above 99 are capped in the text, e.g. 120 shows "99+" and 5 shows "5".
            shoppingCartCountTextView.setText(toWriteToMenuShoppingCartCount > 99 ? "99+" : String.valueOf(toWriteToMenuShoppingCartCount));//设置数量字符
            // The tag holds the exact count, not the shown text, so setShoppingCartCount can
            // compare integers.
            shoppingCartCountTextView.setTag(toWriteToMenuShoppingCartCount);
        }
    }

    public abstract void gotoShoppingCart();

    public int[] getTextViewPosition() {
        // Returns null until the menu exists; otherwise the action view's screen x and y, in that
        // order.
        if (item == null) return null;
        int[] location = new int[2];
        item.getActionView().getLocationOnScreen(location);
        return location;
    }

    protected void setNumberTextVisiable(boolean isVisiable) {
        if (shoppingCartCountTextView == null) return;
        if (isVisiable) {
            shoppingCartCountTextView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's space, so the icon does not shift.
            shoppingCartCountTextView.setVisibility(View.INVISIBLE);
        }
    }

    public void setShoppingCartCount(final int count) {
        if (shoppingCartCountTextView == null) return;
        // The tag was set to an Integer in setUpCartMenuItem, which is why this cast holds once
        // the badge exists.
        final int lastCount = (int) shoppingCartCountTextView.getTag();
        if (lastCount == count) return;
        shoppingCartCountTextView.setTag(count);
        // The tag is stored before this check, so it stays exact even when nothing visible
        // changes, e.g. 120 to 150 updates the tag but skips the animation.
        if (lastCount > 99 && count > 99) return;
        final String str = String.valueOf(count);
        final String finalCountStr = count > 99 ? "99+" : str;
        // The listener is replaced on each call, so a fade-out that is still running ends with the
        // newest count's text.
        outCount.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation anim) {
            }

            public void onAnimationRepeat(Animation anim) {
            }

            // The text changes only while faded out, then fade-in reveals the new value.
            public void onAnimationEnd(Animation anim) {
                shoppingCartCountTextView.setText(finalCountStr);
                shoppingCartCountTextView.startAnimation(inCount);
            }
        });
        shoppingCartCountTextView.startAnimation(outCount);

    }
}
