/*
 * Feeds the gallery pager one UniversalGalleryFragment per image URL, created on demand by
 * position from the array given at construction.
 */
package com.jalnetro.market.view.gallery.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalnetro.market.view.gallery.fragment.UniversalGalleryFragment;

import java.util.Arrays;
import java.util.List;

public class UniversalGalleryViewPagerAdapter extends FragmentStatePagerAdapter {
    private static final String IMAGE_URL = "image";

    private Context mContext;
    private List<String> mDatas;

    public UniversalGalleryViewPagerAdapter(Context context, FragmentManager fm, String[] images) {
        super(fm);
        // A null array stays null, so getCount reports 0 and the pager never calls getItem.
        mDatas = images == null ? null : Arrays.asList(images);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        String item = mDatas.get(position);
        // The context and the URL at this position are the only inputs the fragment receives.
        return UniversalGalleryFragment.getInstance(mContext, item);
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }
}
