/*
 * Page holder for a convenient-banner pager. createView builds a plain ImageView with the given
 * scale type and stores it. UpdateUI then loads the page's URL into that same view through the
 * controller's Volley ImageLoader. UpdateUI therefore needs createView to have run first on this
 * holder.
 */
package com.jalnetro.market.common.holders;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.bigkoo.convenientbanner.CBPageAdapter;
import com.jalnetro.market.R;
import com.jalnetro.market.view.shop.main.bean.GsonAutoSpaceShopMainBannerBean;
import com.jalnetro.market.view.shop.detail.controller.AutoSpaceShopGoodsDetailController;

public class AutoSpaceShopGoodsDetailNetworkImageViewHolder implements CBPageAdapter.Holder<String>{
	private static String TAG = AutoSpaceShopGoodsDetailNetworkImageViewHolder.class.getSimpleName();

	private final LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(
			20);

	private ImageLoader.ImageListener listener;
	private ImageView imageView;
	private AutoSpaceShopGoodsDetailController controller;
	private GsonAutoSpaceShopMainBannerBean json;
	private ImageView.ScaleType ScaleType;
	
	public AutoSpaceShopGoodsDetailNetworkImageViewHolder(AutoSpaceShopGoodsDetailController controller, GsonAutoSpaceShopMainBannerBean json, ImageView.ScaleType ScaleType){
		this.json = json;
		this.controller = controller;
		this.ScaleType = ScaleType;
	}
	@Override
	public View createView(Context context) {
		//你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
				imageView = new ImageView(context);
				imageView.setScaleType(ScaleType);
				return imageView;
	}

	@Override
	public void UpdateUI(Context context, final int position, String url) {
				// The default banner background shows while loading and again if the request
				// fails, since the same drawable is passed as both placeholder and error image.
				listener = ImageLoader.getImageListener(imageView,
						R.drawable.default_banner_background,
						R.drawable.default_banner_background);
				controller.getImageLoader().get(url, listener);
				// Taps on the page are turned off, so this holder opens nothing.
				imageView.setClickable(false);
	}

}
