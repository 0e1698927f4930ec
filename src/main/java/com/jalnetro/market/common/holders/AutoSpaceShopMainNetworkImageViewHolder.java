/*
 * Banner page holder for the shop main screen: createView makes an ImageView, and UpdateUI loads
 * the image URL through the controller's Volley ImageLoader and attaches a click handler. The
 * handler reads the jump link at the same position in networkUrls, so that list must be at least
 * as long as the pages shown. Links starting with http open a web view. Links containing
 * listProduct.do open the goods list with ids pulled from the query, and links containing
 * icQuery.do open goods detail for a numeric id. The controller also serves as the Context for
 * analytics and for starting activities.
 */
package com.jalnetro.market.common.holders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.bigkoo.convenientbanner.CBPageAdapter;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.AutoSpaceShopMainController;
import com.jalnetro.market.view.activity.AutoSpaceShopGoodsListActivity;
import com.jalnetro.market.view.activity.AutospaceShopGoodsDetailActivity;
import com.jalnetro.market.view.activity.UniversalWebviewLoaderActivity;

import java.util.List;

public class AutoSpaceShopMainNetworkImageViewHolder implements CBPageAdapter.Holder<String> {
	private static String TAG = AutoSpaceShopMainNetworkImageViewHolder.class
			.getSimpleName();
	private RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;
	private final LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(
			20);

	private ImageLoader.ImageListener listener;
	private ImageView imageView;
	private AutoSpaceShopMainController controller;
	private List<String> networkImages;
	private List<String> networkUrls;
	private ImageView.ScaleType ScaleType;
	
	public AutoSpaceShopMainNetworkImageViewHolder(
			AutoSpaceShopMainController controller,
			List<String> networkImages,
			List<String> networkUrls,
			ImageView.ScaleType ScaleType) {
		this.controller = controller;
		this.ScaleType = ScaleType;
		this.networkImages = networkImages;
		this.networkUrls = networkUrls;
		// The request queue and image loader are taken from the controller once, at construction.
		mRequestQueue = controller.getRequestQueue();
		mImageLoader = controller.getImageLoader();
	}

	@Override
	public View createView(Context context) {
		// 你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
		imageView = new ImageView(context);
		imageView.setScaleType(ScaleType);
		return  imageView;
	}

	@Override
	public void UpdateUI(Context context, final int position, String url) {
		// A transparent drawable is both placeholder and error image, so nothing visible shows
		// until the image arrives.
		listener = ImageLoader.getImageListener(imageView,
				R.drawable.ic_transparent_36dp, R.drawable.ic_transparent_36dp);
			mImageLoader.get(url, listener);
		
		// Each UpdateUI call replaces the listener, so it uses the position of the latest bind.
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A link that StringUtils treats as empty ends the click with no action.
				if (!StringUtils.isEmpty(networkUrls.get(position))){
					String jumpurl = networkUrls.get(position);
					if (StringUtils.isEmpty(jumpurl)){
						return;
					}
						// The Umeng banner-click event is recorded before the link type is
						// checked, so it fires even for links that then open nothing.
						MobclickAgent.onEvent(controller, UmengConstant.ckj_banner.toString());
						Intent mIntent = new Intent();
						// The check is case-insensitive and prefix-based, so HTTP and https links
						// both open the web view.
						if (jumpurl.toLowerCase().startsWith("http")){
							Bundle mBundle = new Bundle();
							mBundle.putString(controller.getResources().getString(R.string._intent_key_page_type_url), jumpurl);
							mIntent.putExtras(mBundle);
							mIntent.setClass(controller,UniversalWebviewLoaderActivity.class);
							controller.startActivity(mIntent);
						}else{
							Log.e(TAG, jumpurl);
							// indexOf > 0 needs the marker after the first character, so a link
							// that begins with listProduct.do is not matched.
							if (jumpurl.indexOf("listProduct.do") > 0){
								// Each parameter is asked of StringUtils as the text after its key
								// up to the next &, searching from index 0; a literal string null
								// is turned into empty.
								String categoryId = StringUtils.getStringBetween(jumpurl, 0, "categoryId=", "&").result;
								if (!StringUtils.isEmpty(categoryId)){
									if (categoryId.equals("null")){
										categoryId = "";
									}
								};
								String brandId = StringUtils.getStringBetween(jumpurl, 0, "brandId=", "&").result;
								if (!StringUtils.isEmpty(brandId)){
									if (brandId.equals("null")){
										brandId = "";
									}
								};
								String brandName = StringUtils.getStringBetween(jumpurl, 0, "brandName=", "&").result;
								if (!StringUtils.isEmpty(brandName)){
									if (brandName.equals("null")){
										brandName = "";
									}
								};
								String categoryName = StringUtils.getStringBetween(jumpurl, 0, "categoryName=", "&").result;
								if (!StringUtils.isEmpty(categoryName)){
									if (categoryName.equals("null")){
										categoryName = "";
									}
								};
								String promotionId = StringUtils.getStringBetween(jumpurl, 0, "promotionId=", "&").result;
								if (!StringUtils.isEmpty(promotionId)){
									if (promotionId.equals("null")){
										promotionId = "";
									}
									Log.e(TAG, promotionId);
								};
								// The values go into the bundle under keys read from string
								// resources, so the goods list screen must read the same resource
								// keys.
								Bundle mBundle = new Bundle();								
								mBundle.putString(controller.getResources().getString(R.string._intent_key_category_id), categoryId);
								mBundle.putString(controller.getResources().getString(R.string._intent_key_brand_name), brandName);
								mBundle.putString(controller.getResources().getString(R.string._intent_key_brand_id), brandId);
								mBundle.putString(controller.getResources().getString(R.string._intent_key_promotion_id), promotionId);								
								mIntent.putExtras(mBundle);
								mIntent.setClass(controller,AutoSpaceShopGoodsListActivity.class);
								controller.startActivity(mIntent);
							}else if (jumpurl.indexOf("icQuery.do") > 0){
								String id = StringUtils.getStringBetween(jumpurl, 0, "id=", "&").result;
								if (!StringUtils.isEmpty(id)){
									if (id.equals("null")){
										id = "";
									}
								};
								// A null or non-numeric id such as abc makes parseLong throw, and
								// id is then blanked so the check below skips navigation. A valid
								// id such as 42 opens the detail screen with 42L.
								long idl = 0;
								try {
									idl = Long.parseLong(id);
								} catch (Exception e) {
									id = "";
								}
								if (!StringUtils.isEmpty(id)){
									Bundle mBundle = new Bundle();
									mBundle.putLong(controller.getResources().getString(R.string._intent_key_product_id), (long) idl);
									mIntent.putExtras(mBundle);
									mIntent.setClass(controller,AutospaceShopGoodsDetailActivity.class);
									controller.startActivity(mIntent);
								}
							}
						}
				}
			}
		});
	}
}
