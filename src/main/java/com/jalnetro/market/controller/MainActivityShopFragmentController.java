/*
 * Abstract base for the shop tab fragment that loads the user's points, the shopping cart count,
 * the category list, the banner and the festival image, then passes each parsed result to abstract
 * write methods that subclasses implement to fill their views. Each request is queued through
 * mController, and only when mController is non-null. firstLoad uses the two load flags and the
 * held beans to decide which of the three content requests to send. refreshData re-sends the
 * points and cart count requests on every call. getShoppingCartMenuItem must run first to bind the
 * toolbar badge and its animations before setShoppingCartCount can change anything.
 */
package com.jalnetro.market.controller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopMainBannerBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopMainCategoryDataBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopMainCategoryFestivalImageDataBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopShoppingCartSumResponseBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonPointIdexBean;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.common.views.CircleTextView;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.AutoSpaceShopGoodsListActivity;
import com.jalnetro.market.view.activity.AutoSpaceShopOrderListActivity;
import com.jalnetro.market.view.activity.AutoSpaceShopShoppingCartActivity;
import com.jalnetro.market.view.activity.MyWalletActivity;
import com.jalnetro.market.view.fragment.BaseMainNaviFragment;

import java.util.HashMap;

public abstract class MainActivityShopFragmentController  extends BaseMainNaviFragment {

	/**
	 * Seeds the badge text and tag when getShoppingCartMenuItem binds the badge.
	 * setShoppingCartCount does not update this field.
	 */
	protected int toWriteToMenuShoppingCartCount = 0;
	/**
	 * Fade-in and fade-out animations, loaded only when the badge is found in
	 * getShoppingCartMenuItem. Before that they are null.
	 */
	private Animation inCount;

	private Animation outCount;

	/**
	 * Badge view inside the cart menu action view. Its tag holds the raw Integer count last
	 * applied, and setShoppingCartCount compares the new count against it.
	 */
	private CircleTextView shoppingCartCountTextView;

	/**
	 * When true, firstLoad redraws the beans already held instead of requesting them again, then
	 * clears this flag and hasFirstLoaded.
	 */
	protected boolean hasDataReadedFromSavedBundle;
	/**
	 * 是否首次加载 
	 */
	protected boolean hasFirstLoaded;	
	/**
	 * firstLoad treats a null bean as not yet loaded. The request callbacks in this class do not
	 * assign these fields.
	 */
	protected GsonAutoSpaceShopMainBannerBean mGsonAutoSpaceShopMainBannerBean;
	protected GsonAutoSpaceShopMainCategoryDataBean mGsonAutoSpaceShopMainCategoryDataBean;
	protected GsonAutoSpaceShopMainCategoryFestivalImageDataBean mGsonAutoSpaceShopMainCategoryFestivalImageDataBean;

	/**
	 * Both flags false: hasFirstLoaded becomes true and all three requests go out. A later call
	 * with hasFirstLoaded true requests only the beans still null. A call after a restore rewrites
	 * the held beans to the views and requests only the missing ones.
	 */
	public void firstLoad() {
		this.refreshData();
		if(hasDataReadedFromSavedBundle){
			if(mGsonAutoSpaceShopMainCategoryDataBean == null){
				loadCategoryData();
			}else{
				writeDataToCategoryGridView(mGsonAutoSpaceShopMainCategoryDataBean);
			}
			if(mGsonAutoSpaceShopMainBannerBean == null){
				loadBannerData();
			}else{
				writeDataToBanner(mGsonAutoSpaceShopMainBannerBean);
			}
			if(mGsonAutoSpaceShopMainCategoryFestivalImageDataBean == null){
				loadCategoryFestivalImage();
			}else{
				writeFestivalDataToCategoryGridView(mGsonAutoSpaceShopMainCategoryFestivalImageDataBean);
			}
			// Clearing hasFirstLoaded here means the next firstLoad takes the first-time path and
			// requests all three again.
			hasDataReadedFromSavedBundle = false;
			hasFirstLoaded = false;
		}else{
			if(hasFirstLoaded){
				if(mGsonAutoSpaceShopMainCategoryDataBean == null){
					loadCategoryData();
				}
				if(mGsonAutoSpaceShopMainBannerBean == null){
					loadBannerData();
				}
				if(mGsonAutoSpaceShopMainCategoryFestivalImageDataBean == null){
					loadCategoryFestivalImage();
				}
			}else{
				hasFirstLoaded = true;
				loadCategoryData();
				loadBannerData();
				loadCategoryFestivalImage();
			}
		}
	}

	/**
	 * Runs at the start of every firstLoad call, whatever the flags, so points and the cart count
	 * are always re-fetched.
	 */
	public void refreshData() {
	    this.loadPointData();
        refreshShoppingCartCount();
	}
	
    /**
     * 获取购物车数据
     */
    protected void refreshShoppingCartCount() {
        // Sent with null params. A valid response with data stores num in shared preferences and
        // updates the badge. Errors are ignored, so the badge keeps its old value.
        GsonRequest<GsonAutoSpaceShopShoppingCartSumResponseBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_SHOPPING_CART_SUM() , null ,  GsonAutoSpaceShopShoppingCartSumResponseBean.class ,  
                new Listener<GsonAutoSpaceShopShoppingCartSumResponseBean>() {

                    @Override
                    public void onResponse(GsonAutoSpaceShopShoppingCartSumResponseBean jsonData) {
                        if(FunctionUtils.isGsonDataVaild(jsonData, mController)){
                            if(mController != null){
                                if(jsonData.data != null){
                                    // Stored before the badge update, so the count is kept even
                                    // when the badge is not bound yet, because
                                    // setShoppingCartCount does nothing while the view is null.
                                    SPUtils.put(mController, SharePerferenceConstant.AUTOSPACE_SHOP_SHOPPING_CART_COUNT.toString(), jsonData.data.num);
                                    setShoppingCartCount(jsonData.data.num);
                                }
                            }
                        }
                        
                    }
                } , new ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        //do nothing 
                    }
                });
        if(mController != null){
            mController.addRequestToRequesrtQueue(gsonRequest);
        }
    }
    
    public void gotoMyPurchaseOrder(){
            startActivity(new Intent(mController , AutoSpaceShopOrderListActivity.class));
    }

	/**
	 * 刷新积分数据
	 */
	private void loadPointData() {
		// On a valid response the numeric point value is turned into a String for the subclass.
		// Failures are ignored and leave the shown points as they were.
		GsonRequest<GsonPointIdexBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATICE_API_POINT_IDEX() , null ,  GsonPointIdexBean.class , 
				new Listener<GsonPointIdexBean>() {

					@Override
					public void onResponse(GsonPointIdexBean jsonData) {
						if(mController != null){
							if(FunctionUtils.isGsonDataVaild(jsonData, mController)){
								writePointDataToTextView(String.valueOf(jsonData.point));
							}
						}
						
					}
				} , new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// do nothing
					}
				});
        if(mController != null){
            mController.addRequestToRequesrtQueue(gsonRequest);
        }
	}

	protected abstract void writePointDataToTextView(String pointText);
	
	/**
	 * 获取节日广告图片数据
	 */
    private void loadCategoryFestivalImage() {
        GsonRequest<GsonAutoSpaceShopMainCategoryFestivalImageDataBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_MAIN_CATEGORY_FESTIVAL_IMAGE() , null ,  GsonAutoSpaceShopMainCategoryFestivalImageDataBean.class , 
                new Listener<GsonAutoSpaceShopMainCategoryFestivalImageDataBean>() {

                    @Override
                    public void onResponse(GsonAutoSpaceShopMainCategoryFestivalImageDataBean jsonData) {
                        // Uses the validity check variant named without-show-error. A null or
                        // empty data array returns early, so the previous festival content stays
                        // on screen.
                        if(mController != null && FunctionUtils.isGsonDataVaildWithoutShowError(jsonData, mController)){
                            if(jsonData.data == null || jsonData.data.length <= 0){
                                return;
                            }
                            writeFestivalDataToCategoryGridView(jsonData);
                        }
                    }
                } , new ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        //do nothing
                    }
                });
        if(mController != null){
            mController.addRequestToRequesrtQueue(gsonRequest);
        }
    }
    
    protected abstract void writeFestivalDataToCategoryGridView(
            GsonAutoSpaceShopMainCategoryFestivalImageDataBean jsonData);

	//载入分类列表
	private void loadCategoryData() {
		GsonRequest<GsonAutoSpaceShopMainCategoryDataBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_AUTO_SPACE_SHOP_MAIN_CATEGORY() , null  ,  GsonAutoSpaceShopMainCategoryDataBean.class ,
				new Listener<GsonAutoSpaceShopMainCategoryDataBean>() {

					@Override
					public void onResponse(GsonAutoSpaceShopMainCategoryDataBean jsonData) {
						// stopSwipeRefreshing is called on success and on error, so of the
						// requests here, only the category request ends the pull-to-refresh
						// spinner.
						if(mController != null){
							mController.stopSwipeRefreshing();
							if(FunctionUtils.isGsonDataVaild(jsonData, mController)){
								// A response that passes the validity check but has no data shows
								// an error toast and skips the write.
								if(jsonData.data == null){
									mController.showErrorToast("加载数据失败");
									return;
								}
								writeDataToCategoryGridView(jsonData);
							}
						}
					}
				}  , new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						if(mController != null){
							mController.stopSwipeRefreshing();
							// A network or parse failure shows the load error state instead of a
							// toast.
							mController.showLoadError();
						}
					}
				});
		if(mController != null){
			mController.addRequestToRequesrtQueue(gsonRequest);
			// Of the requests in this class, only the category request shows a loading toast,
			// right after it is queued.
			mController.showLoadingToast();
		}
	}
	
	protected abstract void writeDataToCategoryGridView(
            GsonAutoSpaceShopMainCategoryDataBean jsonData); //写入商品分类到商品分类显示的地方
	
	//写入Banner地方
	public abstract void writeDataToBanner(GsonAutoSpaceShopMainBannerBean jsonData);
	
	public void loadBannerData() {
        HashMap<String, String> params = new HashMap<>();
        // Banner request parameters: adPositionId is sent as the string "1".
        params.put("adPositionId", "1");
		GsonRequest<GsonAutoSpaceShopMainBannerBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_AUTO_SPACE_SHOP_MAIN_BANNER() , params ,  GsonAutoSpaceShopMainBannerBean.class , 
				new Listener<GsonAutoSpaceShopMainBannerBean>() {

					@Override
					public void onResponse(GsonAutoSpaceShopMainBannerBean jsonData) {
                        if(mController != null && FunctionUtils.isGsonDataVaild(jsonData, mController)){
                            // A null or empty banner array leaves the banner unchanged.
                            if(jsonData.data == null || jsonData.data.length == 0){
                                return;
                            }
                            writeDataToBanner(jsonData);
                        }
					}
				} , new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						//do nothing
					}
				});
		if(mController != null){
			mController.addRequestToRequesrtQueue(gsonRequest);
		}
	}

	//--------------------------------------------点击事件

	public void showMyPointDialog() {
		startActivity(new Intent(mController , MyWalletActivity.class));
	}

	/**
     * 显示搜索列表
     */
    public void goToGoodsListSearch() {
        Intent mIntent = new Intent();
        mIntent.setClass(mController, AutoSpaceShopGoodsListActivity.class);
        Bundle mBundle = new Bundle();
        // Puts a true boolean under a key read from string resources, then starts the goods list
        // without a transition animation.
        mBundle.putBoolean(this.getResources().getString(R.string._intent_key_main_search), true);
        mIntent.putExtras(mBundle);
        startActivityWithoutAnimation(mIntent);
    }
    
    /**
     * 跳转到购物车
     */
    public void gotoShoppingCart(){
        startActivity(new Intent(mController , AutoSpaceShopShoppingCartActivity.class));
    }
	
	@SuppressLint("PrivateResource") protected void getShoppingCartMenuItem(){
        LogUtils.e("getShoppingCartMenuItem");
            // Needs the controller, a toolbar and a non-empty menu. Otherwise nothing is bound,
            // and the badge and animations stay null.
            if (mController != null && getToolbar() != null && getToolbar().getMenu() != null && getToolbar().getMenu().size() != 0) {
            	for(int i = 0 ; i < getToolbar().getMenu().size() ; i ++){
            		MenuItem item = getToolbar().getMenu().getItem(i);
            		// Returns after the first cart item it finds, whether or not its action view
            		// or badge child was found.
            		if(item.getItemId() == R.id.action_purchase_shopping_cart){//判断是否是购物车的ActionMenuItem
            			//获取actionView
            			View actionView = MenuItemCompat.getActionView(item);
            			if(actionView != null){
            				actionView.setOnClickListener(new View.OnClickListener() {
    	        				@Override
    	        				public void onClick(View v) {
    	        			    gotoShoppingCart();
    	        				}
    	        			});
        					// The action view is cast to ViewGroup and its child at index 1 is
        					// cast to CircleTextView. The layout must put the badge second, or the
        					// cast throws ClassCastException.
        					ViewGroup mLinearLayout = (ViewGroup) actionView;
        					//获取角标文字
        					View mTextView = mLinearLayout.getChildAt(1);
        					if(mTextView != null){
        						shoppingCartCountTextView = (CircleTextView) mTextView;
            					shoppingCartCountTextView.setBackgroundColor(getResources().getColor(R.color.red));
            					// Counts above 99 show "99+", while the tag keeps the raw number.
            					// For example, 120 shows "99+" and 5 shows "5".
            					shoppingCartCountTextView.setText(toWriteToMenuShoppingCartCount > 99 ? "99+" : String.valueOf(toWriteToMenuShoppingCartCount));
            					shoppingCartCountTextView.setTag(toWriteToMenuShoppingCartCount);
            					inCount = AnimationUtils.loadAnimation(mController, R.anim.abc_fade_in);  
        						outCount = AnimationUtils.loadAnimation(mController , R.anim.abc_fade_out);
        					}
            			}
            			return;
            		}
            	}
            }
    }//end getShoppingCartMenuItem
	
	/**
	 * 设置购物车数量
	 * @param count
	 */
	public void setShoppingCartCount(final int count){
        if(shoppingCartCountTextView != null){
            // Unboxes the Integer tag set in getShoppingCartMenuItem. An equal count does nothing
            // at all.
            final int viewTagCount = (Integer) shoppingCartCountTextView.getTag();
            if(viewTagCount != count){
                shoppingCartCountTextView.setTag(count);
                // Both counts above 99, for example 150 then 180: the label already reads "99+",
                // so only the tag is updated and no animation runs.
                if(viewTagCount > 99 && count > 99){
                    return;
                }
                final String finalCountStr = count > 99 ? "99+" : String.valueOf(count);
                // Fades the badge out, and when that ends, sets the new text and fades it in.
                // setAnimationListener replaces any earlier listener, so if calls overlap, the
                // text from the latest call is applied.
                outCount.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        shoppingCartCountTextView.setText(finalCountStr);
                        shoppingCartCountTextView.startAnimation(inCount);
                        
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });
                shoppingCartCountTextView.startAnimation(outCount);
            }
        }
	}
}
