/*
 * Backs the shop tab of the main screen as an abstract base: it fetches the point balance, the
 * cart count, the category grid, the festival images and the banner through the controller's
 * request queue, and passes results to abstract write methods. firstLoad decides which of the
 * three page sections to fetch. After a restore from a saved bundle it renders held beans and
 * fetches only the missing ones; on a repeat call it fetches only the missing ones; on the first
 * call it fetches all three. The cart count sits in a badge inside the toolbar's cart action view,
 * which getShoppingCartMenuItem locates. setShoppingCartCount has an effect only after that, and
 * it swaps the number with a fade-out and fade-in.
 */
package com.jalnetro.market.view.main.controller;

import android.annotation.SuppressLint;
import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.common.views.CircleTextView;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.main.bean.GsonPointIndexBean;
import com.jalnetro.market.view.main.fragment.BaseMainNaviFragment;
import com.jalnetro.market.view.shop.main.bean.GsonAutoSpaceShopMainBannerBean;
import com.jalnetro.market.view.shop.main.bean.GsonAutoSpaceShopMainCategoryDataBean;
import com.jalnetro.market.view.shop.main.bean.GsonAutoSpaceShopMainCategoryFestivalImageDataBean;
import com.jalnetro.market.view.shop.main.bean.GsonAutoSpaceShopMainShoppingCartSumResponseBean;

import java.util.HashMap;

/**
 * 首页的商城页Controller
 */
@SuppressWarnings({"unused", "Convert2Lambda", "Anonymous2MethodRef"})
public abstract class MainActivityShopFragmentController extends BaseMainNaviFragment {

    // firstLoad reads null in this field and the two below as "section not loaded" and fetches
    // that section.
    protected GsonAutoSpaceShopMainCategoryDataBean mGsonAutoSpaceShopMainCategoryDataBean;

    protected GsonAutoSpaceShopMainCategoryFestivalImageDataBean mGsonAutoSpaceShopMainCategoryFestivalImageDataBean;

    protected GsonAutoSpaceShopMainBannerBean mGsonAutoSpaceShopMainBannerBean;

    /** 临时纪录购物车内的数量 **/
    protected int toWriteToMenuShoppingCartCount = 0;
    // True when the beans came from saved state. firstLoad consumes the flag and clears it.
    protected boolean hasDataReadedFromSavedBundle;
    // Set by the first call that fetches all sections; later calls fetch only the sections still
    // missing.
    protected boolean hasFirstLoaded;

    // Null until getShoppingCartMenuItem finds the badge. setShoppingCartCount does nothing while
    // it is null.
    private CircleTextView shoppingCartCountTextView;
    // Both animations are loaded together with the badge, so they are non-null whenever
    // shoppingCartCountTextView is.
    private Animation inCount;
    private Animation outCount;

    public void firstLoad() {
        // The point balance and the cart count are refreshed on every call, whichever branch
        // follows.
        refreshData();

        if (hasDataReadedFromSavedBundle) {
            if (mGsonAutoSpaceShopMainCategoryDataBean == null) {
                loadCategoryData();
            } else {
                writeDataToCategoryGridView(mGsonAutoSpaceShopMainCategoryDataBean);
            }

            if (mGsonAutoSpaceShopMainBannerBean == null) {
                loadBannerData();
            } else {
                writeDataToBanner(mGsonAutoSpaceShopMainBannerBean);
            }

            if (mGsonAutoSpaceShopMainCategoryFestivalImageDataBean == null) {
                loadCategoryFestivalImage();
            } else {
                writeFestivalDataToCategoryGridView(mGsonAutoSpaceShopMainCategoryFestivalImageDataBean);
            }

            // Both flags are cleared here, so the next call takes the fetch-all branch. For
            // example, restore, then firstLoad, then firstLoad again reloads all three sections,
            // and that second call sets hasFirstLoaded.
            hasDataReadedFromSavedBundle = false;
            hasFirstLoaded = false;
        } else {
            // Sections that already hold a bean are neither refetched nor rewritten on this path.
            if (hasFirstLoaded) {
                if (mGsonAutoSpaceShopMainCategoryDataBean == null) {
                    loadCategoryData();
                }

                if (mGsonAutoSpaceShopMainBannerBean == null) {
                    loadBannerData();
                }

                if (mGsonAutoSpaceShopMainCategoryFestivalImageDataBean == null) {
                    loadCategoryFestivalImage();
                }
            } else {
                hasFirstLoaded = true;

                loadCategoryData();
                loadBannerData();
                loadCategoryFestivalImage();
            }
        }
    }

    /**
     * 刷新Fragment的数据
     */
    public void refreshData() {
        loadPointData();
        refreshShoppingCartCount();
    }

    /**
     * 刷新购物车的个数
     */
    protected void refreshShoppingCartCount() {
        String serverUrl = URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_SHOPPING_CART_SUM();
        GsonRequest<GsonAutoSpaceShopMainShoppingCartSumResponseBean> gsonRequest
                = new GsonRequest<>(serverUrl, null,
                GsonAutoSpaceShopMainShoppingCartSumResponseBean.class,
                gsonAutoSpaceShopMainPurchaseDataBean -> {

                    // Validation runs before the controller null check. A valid response with null
                    // data changes nothing.
                    if (!FunctionUtils.isGsonDataVaild(gsonAutoSpaceShopMainPurchaseDataBean, mController))
                        return;

                    if (mController == null)
                        return;

                    if (gsonAutoSpaceShopMainPurchaseDataBean.data != null) {
                        // The count is saved in shared preferences under the cart-count key and
                        // then shown in the badge.
                        SPUtils.put(mController, SharePerferenceConstant.AUTOSPACE_SHOP_SHOPPING_CART_COUNT.toString(), gsonAutoSpaceShopMainPurchaseDataBean.data.num);
                        setShoppingCartCount(gsonAutoSpaceShopMainPurchaseDataBean.data.num);
                    }

                }, error -> {

        });
        // If the controller is gone, the request is built but never queued. The other loaders
        // below follow the same pattern.
        if (mController == null)
            return;

        mController.addRequestToRequestQueue(gsonRequest);
    }

    /**
     * 我的采购订单
     */
    public void gotoMyPurchaseOrder() {
        if (getContext() == null)
            return;

        Routers.open(getContext(), RouterUtils.getAutoSpaceShopOrderListRouterPath());
    }

    /**
     * 加载点数数据
     */
    private void loadPointData() {
        GsonRequest<GsonPointIndexBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_POINT_IDEX(), null, GsonPointIndexBean.class,
                response -> {

                    if (mController == null)
                        return;

                    if (!FunctionUtils.isGsonDataVaild(response, mController)) {
                        return;
                    }

                    // The point value is turned into text with String.valueOf before it is
                    // written.
                    writePointDataToTextView(String.valueOf(response.point));
                }, error -> {

                });
        if (mController == null)
            return;
        mController.addRequestToRequestQueue(gsonRequest);
    }

    /**
     * 加载首页分类中的各个节日的图片
     */
    private void loadCategoryFestivalImage() {
        GsonRequest<GsonAutoSpaceShopMainCategoryFestivalImageDataBean> gsonRequest =
                new GsonRequest<>(URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_MAIN_CATEGORY_FESTIVAL_IMAGE(), null, GsonAutoSpaceShopMainCategoryFestivalImageDataBean.class,
                        response -> {
                            if (mController == null)
                                return;
                            // Validation here does not show errors. A null or empty image array is
                            // ignored, so any festival images already shown stay in place.
                            if (!FunctionUtils.isGsonDataVaildWithoutShowError(response, mController))
                                return;
                            if (response.data == null)
                                return;
                            if (response.data.length <= 0)
                                return;
                            writeFestivalDataToCategoryGridView(response);
                        }, error -> {

                });
        if (mController == null)
            return;
        mController.addRequestToRequestQueue(gsonRequest);
    }

    protected abstract void writeFestivalDataToCategoryGridView(GsonAutoSpaceShopMainCategoryFestivalImageDataBean response);

    /**
     * 写入分类页面的数据
     */
    protected abstract void writeDataToCategoryGridView(GsonAutoSpaceShopMainCategoryDataBean mGsonAutoSpaceShopMainCategoryDataBean);
    /**
     * 加载分类页面的数据
     */
    private void loadCategoryData() {
        GsonRequest<GsonAutoSpaceShopMainCategoryDataBean> gsonRequest
                = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_AUTO_SPACE_SHOP_MAIN_CATEGORY(), null, GsonAutoSpaceShopMainCategoryDataBean.class,
                gsonAutoSpaceShopMainCategoryDataBean -> {

                    if (mController == null)
                        return;

                    // Refreshing stops before validation, so invalid responses and null data also
                    // end the indicator.
                    mController.stopSwipeRefreshing();

                    if (!FunctionUtils.isGsonDataVaild(gsonAutoSpaceShopMainCategoryDataBean, mController)) {
                        return;
                    }
                    if (gsonAutoSpaceShopMainCategoryDataBean.data == null) {
                        mController.showErrorToast("加载数据失败");
                        return;
                    }

                    writeDataToCategoryGridView(gsonAutoSpaceShopMainCategoryDataBean);
                }, error -> {
            if (mController == null)
                return;

            mController.stopSwipeRefreshing();

            mController.showLoadError();
        });
        if (mController == null)
            return;
        mController.addRequestToRequestQueue(gsonRequest);
        // The loading toast starts after the request is queued.
        mController.showLoadingToast();
    }

    /**
     * 加载Banner
     */
    public void loadBannerData() {
        HashMap<String, String> taoLePostParams = new HashMap<>();
        // The banner is always requested with a fixed adPositionId of "1".
        taoLePostParams.put("adPositionId", "1");

        GsonRequest<GsonAutoSpaceShopMainBannerBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_AUTO_SPACE_SHOP_MAIN_BANNER(), taoLePostParams, GsonAutoSpaceShopMainBannerBean.class,
                response -> {

                    if (mController == null)
                        return;

                    if (!FunctionUtils.isGsonDataVaild(response, mController))
                        return;
                    if (response.data == null)
                        return;
                    // An empty banner array leaves the current banner untouched.
                    if (response.data.length == 0)
                        return;
                    writeDataToBanner(response);

                }, error -> {

        });
        if (mController == null)
            return;

        mController.addRequestToRequestQueue(gsonRequest);
    }

    /**
     * 写入Banner
     */
    public abstract void writeDataToBanner(GsonAutoSpaceShopMainBannerBean response);

    /**
     * 查看我的积点
     */
    public void showMyPointDialog() {
        if (getContext() == null)
            return;

        // Opens the wallet route, the same one the mine tab uses for the wallet.
        Routers.open(getContext(), RouterUtils.getWalletRouterPath());
    }

    /**
     * 写入积点数据
     *
     */
    protected abstract void writePointDataToTextView(String point);

    /**
     * 去搜索页面
     */
    public void goToGoodsListSearch() {
        if (getContext() == null)
            return;

        // Opens the goods list in search mode with every filter null, without a transition
        // animation.
        startActivityWithoutAnimation(Routers.resolve(getContext(), RouterUtils.getAutoSpaceShopGoodsListRouterPath(true, null, null, null, null, null)));
    }

    /**
     * 进入购物车界面
     */
    public void gotoShoppingCart() {
        if (getContext() == null)
            return;

        Routers.open(getContext(), RouterUtils.getAutoSpaceShopShoppingCartRouterPath());
    }

    /**
     *
     * 获取购物车menu icon
     */
    @SuppressLint("PrivateResource")
    protected void getShoppingCartMenuItem() {

        // Logged at error level on every call.
        LogUtils.e("getShoppingCartMenuItem");

        if (mController == null) {
            return;
        }

        // With no toolbar or an empty menu the method returns, and the badge stays null.
        if (getToolbar() == null
                || getToolbar().getMenu() == null
                || getToolbar().getMenu().size() == 0) {
            return;
        }

        // Scans the menu for the cart item and stops at the first match.
        for (int i = 0; i < getToolbar().getMenu().size(); i++) {
            MenuItem menuItem = getToolbar().getMenu().getItem(i);
            int menuId = menuItem.getItemId();
            if (menuId == R.id.action_purchase_shopping_cart) {
                View view = MenuItemCompat.getActionView(menuItem);
                if (view == null) {
                    return;
                }

                view.setOnClickListener(v -> gotoShoppingCart());

                // The badge is expected to be the second child of the action view's group and is
                // cast to CircleTextView.
                View numberTextView = ((ViewGroup) view).getChildAt(1);
                if (numberTextView != null) {
                    shoppingCartCountTextView = (CircleTextView) numberTextView;
                    shoppingCartCountTextView.setBackgroundColor(getResources().getColor(R.color.red));
                    // Counts above 99 are shown as "99+". For example, 120 shows "99+" and 42
                    // shows "42".
                    shoppingCartCountTextView.setText(toWriteToMenuShoppingCartCount > 99
                            ? "99+" : String.valueOf(toWriteToMenuShoppingCartCount));
                    // The tag holds the exact integer count, not the text, because
                    // setShoppingCartCount compares against it.
                    shoppingCartCountTextView.setTag(toWriteToMenuShoppingCartCount);

                    inCount = AnimationUtils.loadAnimation(mController, R.anim.abc_fade_in);
                    outCount = AnimationUtils.loadAnimation(mController, R.anim.abc_fade_out);
                }

                break;
            }
        }
    }

    /**
     * 写入购物车数量
     */
    public void setShoppingCartCount(int count) {
        if (shoppingCartCountTextView == null)
            return;

        // The tag set in getShoppingCartMenuItem or by an earlier call gives the previous count.
        int tempCount = (int) shoppingCartCountTextView.getTag();

        // An unchanged count starts no animation.
        if (tempCount == count)
            return;

        // The tag is updated before the 99+ check, so the stored count stays exact even when the
        // text does not change.
        shoppingCartCountTextView.setTag(count);

        // Both values show as "99+", so no animation runs. For example, going from 120 to 150 only
        // updates the tag.
        if(tempCount > 99 && count > 99) {
            return;
        }

        final String countStr = String.valueOf(count);
        final String finalCountStr = count > 99? "99+" :  countStr;

        // The listener is replaced on each call. The text changes only when the fade-out ends, and
        // then the fade-in plays. For example, going from 5 to 6 fades out "5", sets "6" and fades
        // it in.
        outCount.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                shoppingCartCountTextView.setText(finalCountStr);
                shoppingCartCountTextView.startAnimation(inCount);
            }
        });
        shoppingCartCountTextView.startAnimation(outCount);
    }
}
