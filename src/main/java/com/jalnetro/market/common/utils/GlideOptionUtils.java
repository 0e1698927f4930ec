/*
 * Builds Glide RequestOptions presets that all use DiskCacheStrategy.ALL, caching both source data
 * and transformed results. The one-argument variants use the same drawable as placeholder and
 * error, and the FitCenter variants build on the basic presets.
 */
package com.jalnetro.market.common.utils;

import android.graphics.Bitmap;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;

public class GlideOptionUtils {
    /**
     * @param pPlaceHolderId
     * @param theErrorId
     * @return com.bumptech.glide.request.RequestOptions
     * @function: Glide图片请求参数
     */
    public static RequestOptions getBasicRequestOptions(int pPlaceHolderId, int theErrorId) {
        return new RequestOptions()
                .placeholder(pPlaceHolderId)
                .error(theErrorId)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static RequestOptions getBasicRequestOptions(int pPlaceHolderId) {
        return new RequestOptions()
                .placeholder(pPlaceHolderId)
                .error(pPlaceHolderId)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * Sets only the error drawable; no placeholder is given.
     */
    public static RequestOptions getOnlyErrorRequestOptions(int theErrorId) {
        return new RequestOptions()
                .error(theErrorId)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static RequestOptions getBasicRequestOptions(int pPlaceHolderId, Transformation<Bitmap> pTransformation) {
        // bitmapTransform starts from options that hold only the given transformation.
        return RequestOptions.bitmapTransform(pTransformation)
                .placeholder(pPlaceHolderId)
                .error(pPlaceHolderId)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static RequestOptions getFitCenterBasicRequestOptions(int pPlaceHolderId, int theErrorId) {
        return getBasicRequestOptions(pPlaceHolderId, theErrorId)
                .fitCenter()
                .dontTransform();
    }

    public static RequestOptions getFitCenterBasicRequestOptions(int pPlaceHolderId) {
        return getBasicRequestOptions(pPlaceHolderId)
                .fitCenter()
                .dontTransform();
    }

    /**
     * The final transform call sets the transformations, applying FitCenter first and then
     * pTransformation to the bitmap.
     */
    public static RequestOptions getFitCenterBasicRequestOptions(int pPlaceHolderId, Transformation<Bitmap> pTransformation) {
        return getBasicRequestOptions(pPlaceHolderId, pTransformation)
                .fitCenter()
                .dontTransform()
                .transform(new MultiTransformation<Bitmap>(new FitCenter(), pTransformation));
    }
}
