/*
 * Adapts a file cache to Volley's ImageLoader: each get and put goes to the ImageFileCacheUtils
 * instance obtained for the directory path and a maximum width taken from DensityUtils.getXPixels
 * of the activity.
 */
package com.jalnetro.market.common.utils;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;
import com.jalnetro.market.view.base.activity.BaseActivity;

public class ImageFileCache implements ImageLoader.ImageCache{
	private String path;
	private int maxWidth;
	
	public ImageFileCache(String path,BaseActivity activity){
		this.path = path;
		maxWidth = DensityUtils.getXPixels(activity);
	}
	
	@Override
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = ImageFileCacheUtils.getInstance(path, maxWidth).getImage(url);
		return bitmap;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		ImageFileCacheUtils.getInstance(path, maxWidth).saveBitmap(bitmap, url);
	}

}
