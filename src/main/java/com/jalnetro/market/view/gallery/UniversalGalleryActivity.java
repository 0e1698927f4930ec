/*
 * Shows a full-screen, swipeable gallery of image URLs passed in the launching Intent and lets the
 * user save the visible image to the device's media store. onCreate reads the URL list and start
 * position, builds the fragment adapter and circle indicator around the pager, then jumps to the
 * start page. Tapping the bottom download view calls saveImage, which loads the current page's URL
 * as a bitmap with Glide and inserts it into MediaStore. The images array is shared by the adapter
 * and saveImage, so both index the same URLs by pager position.
 */
package com.jalnetro.market.view.gallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.mzule.activityrouter.annotation.Router;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.utils.RemindDateUtils;
import com.jalnetro.market.common.views.GalleryViewPager;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.gallery.adapter.UniversalGalleryViewPagerAdapter;

import java.lang.reflect.Field;

import pers.medusa.circleindicator.widget.CircleIndicator;

@Router("gallery")
public class UniversalGalleryActivity extends BaseActivity {
    UniversalGalleryViewPagerAdapter adapter;
    CircleIndicator mCircleIndicator;
    GalleryViewPager pager;
    String[] images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flag are set before super.onCreate and setContentView,
        // because title features must be requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_universal_gallery);

        pager = (GalleryViewPager) findViewById(R.id.pager);
        Intent intent = this.getIntent();
        // Missing extras give position 0 and a null list; the adapter then reports zero pages and
        // saveImage returns early.
        int pagerPosition = intent.getIntExtra("GALLERY_POSITION", 0);
        images = intent.getStringArrayExtra("GALLERY_LIST");
        adapter = new UniversalGalleryViewPagerAdapter(this, getSupportFragmentManager(), images);
        pager.setAdapter(adapter);
        mCircleIndicator = (CircleIndicator) findViewById(R.id.indicator);
        mCircleIndicator.setViewPager(pager);

        try {
            // If looking up or writing this field throws, the exception is printed and setup
            // continues; setCurrentItem below still moves the pager to pagerPosition.
            Field mCurItem = pager.getClass().getField("mCurItem");
            mCurItem.setAccessible(true);
            mCurItem.setInt(pager, pagerPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        pager.setCurrentItem(pagerPosition);
        pager.setOffscreenPageLimit(3);

        View touchContainer = findViewById(R.id.downloadImageBottom);
        touchContainer.setOnClickListener(view -> saveImage());
    }

    private void saveImage() {
        int current = pager.getCurrentItem();
        // Stops on a null list or a page index past the end, e.g. 3 images with current item 3.
        if (images == null || images.length <= current) {
            return;
        }
        String url = images[pager.getCurrentItem()];
        showLoadingToast("正在保存图片");
        Glide.with(this)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Runs only if Glide delivers the bitmap; a null return from insertImage
                        // means the insert failed, so no success toast is shown.
                        String savedUri = MediaStore.Images.Media.insertImage(getContentResolver(), resource, "SellerShow-" + RemindDateUtils.getNowDateTime(), "卖家秀照片");
                        stopSwipeRefreshing();
                        if (savedUri != null) {
                            showSuccessToast("保存成功", false);
                        }
                    }
                });
        // Logged as soon as the save starts, whether or not the load or insert later succeeds.
        MobclickAgent.onEvent(this, UmengConstant.SellerShowPictureDownloader.toString());
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.alpha_always_1, R.anim.alpha_out);
    }
}
