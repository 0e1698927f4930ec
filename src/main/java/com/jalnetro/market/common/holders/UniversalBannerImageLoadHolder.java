/*
 * Supplies the pages of a ConvenientBanner. createView builds one ImageView per holder and keeps
 * it in a field. UpdateUI then loads the image into that view and sets or clears its click
 * handler. Because UpdateUI works on that field, createView must run first on the same holder.
 */
package com.jalnetro.market.common.holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.StringUtils;

import java.util.List;

/**
 * 通用轮播图页：用 Glide 加载图片地址；urls 与图片按下标对应，点击时打开对应链接
 * （http 开头的用内置浏览器，其余按路由打开）。urls 为 null 时图片不可点击。
 */
public class UniversalBannerImageLoadHolder implements CBPageAdapter.Holder<String> {

    private final Context mContext;
    private final List<String> urls;
    private final ImageView.ScaleType scaleType;
    /**
     * 加载中及加载失败时显示的图片，0 表示不显示
     */
    private final int defaultImageRes;
    private ImageView imageView;

    public UniversalBannerImageLoadHolder(Context context, List<String> urls, ImageView.ScaleType scaleType) {
        // Passes defaultImageRes 0, so no placeholder image is used.
        this(context, urls, scaleType, 0);
    }

    public UniversalBannerImageLoadHolder(Context context, List<String> urls, ImageView.ScaleType scaleType, int defaultImageRes) {
        this.mContext = context;
        this.urls = urls;
        this.scaleType = scaleType;
        this.defaultImageRes = defaultImageRes;
    }

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(scaleType);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, final int position, String imageUrl) {
        // A nonzero placeholder uses the shared basic options built from that resource; otherwise
        // Glide caches both original and transformed images on disk, with no placeholder.
        RequestOptions options = defaultImageRes != 0
                ? GlideOptionUtils.getBasicRequestOptions(defaultImageRes)
                : new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(imageView).load(imageUrl).apply(options).into(imageView);

        // A null urls list or a position outside it gives no link, e.g. 3 images with 2 links at
        // position 2.
        final String link = (urls != null && position >= 0 && position < urls.size()) ? urls.get(position) : null;
        // Clearing here drops any listener left by an earlier UpdateUI call on this same view.
        if (StringUtils.isBlank(link)) {
            imageView.setOnClickListener(null);
            imageView.setClickable(false);
            return;
        }
        imageView.setOnClickListener(v -> {
            // Uses the context given at construction, falling back to the clicked view's context.
            Context ctx = mContext != null ? mContext : v.getContext();
            // The check ignores case, so both HTTP and https links go to the in-app browser route.
            if (link.toLowerCase().startsWith("http")) {
                Routers.open(ctx, RouterUtils.getBrowserRouterPath(link));
            } else {
                Routers.open(ctx, link);
            }
        });
    }
}
