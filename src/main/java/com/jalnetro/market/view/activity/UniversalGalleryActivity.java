/*
 * Shows a full-screen pager of images whose URLs and start index arrive as intent extras, with a
 * circle indicator bound to the pager. A download button saves the currently shown image: Glide
 * loads the URL as a bitmap, MediaStore stores it, and an analytics event is logged. The window
 * feature and fullscreen flag are set before super.onCreate and setContentView, because Android
 * accepts a window feature request only before content is added.
 */
package com.jalnetro.market.view.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.utils.RemindDateUtils;
import com.jalnetro.market.common.views.GalleryViewPager;
import com.jalnetro.market.view.adapter.UniversalGalleryViewPagerAdapter;

import java.lang.reflect.Field;

import pers.medusa.circleindicator.widget.CircleIndicator;

public class UniversalGalleryActivity extends BaseActivity {

    GalleryViewPager pager;

    UniversalGalleryViewPagerAdapter adapter;

    CircleIndicator mCircleIndicator;

    /**
     * URLs from the GALLERY_LIST extra; null when the extra is absent, which saveImage checks
     * before indexing.
     */
    String[] images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_universal_gallery);

        pager = (GalleryViewPager) findViewById(R.id.pager);

        // Falls back to the first page when no position extra is present.
        int startPosition = getIntent().getIntExtra("GALLERY_POSITION", 0);
        images = getIntent().getStringArrayExtra("GALLERY_LIST");

        adapter = new UniversalGalleryViewPagerAdapter(this, getSupportFragmentManager(), images);
        pager.setAdapter(adapter);

        mCircleIndicator = (CircleIndicator) findViewById(R.id.indicator);
        mCircleIndicator.setViewPager(pager);

        // Tries to write the pager's current-item field directly; any exception is printed and
        // ignored, and setCurrentItem below still selects the start page either way.
        Field field = null;
        try {
            field = pager.getClass().getField("mCurItem");
            field.setAccessible(true);
            field.setInt(pager, startPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }

        adapter.notifyDataSetChanged();

        pager.setCurrentItem(startPosition);
        // Keeps up to three pages on each side of the current one in memory.
        pager.setOffscreenPageLimit(3);

        findViewById(R.id.downloadImageBottom).setOnClickListener(view -> saveImage());
    }

    private void saveImage() {
        int position = pager.getCurrentItem();
        // Skips the save when there are no URLs or the page index is past the end, e.g. index 2
        // with only 2 URLs.
        if (images != null && images.length > position) {
            String image = images[pager.getCurrentItem()];
            showLoadingToast("正在保存图片");
            // Glide loads asynchronously, so the analytics event below is sent as soon as the
            // request starts, not when the save finishes.
            Glide.with(this).asBitmap().load(image).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // insertImage returns null when it fails, so the success toast appears only
                    // when a URI came back; the title is a fixed prefix plus the current
                    // date-time.
                    String savedUri = MediaStore.Images.Media.insertImage(getContentResolver(), resource, "SellerShow-" + RemindDateUtils.getNowDateTime(), "卖家秀照片");
                    stopSwipeRefreshing();
                    if (savedUri != null)
                        showSuccessToast("保存成功",false);
                }
            });
            MobclickAgent.onEvent(this, UmengConstant.SellerShowPictureDownloader.toString());
        }
    }

    @Override
    public void finish() {
        // Swaps the default exit transition for the fade animations.
        super.finish();
        overridePendingTransition(R.anim.alpha_always_1, R.anim.alpha_out);
    }
}
