/*
 * Feeds a ViewPager one UniversalGalleryFragment per image URL from the array given at
 * construction, creating each page on demand in getItem; pages that leave the screen may be
 * destroyed by FragmentStatePagerAdapter and rebuilt through getItem from the same URL.
 */
package com.jalnetro.market.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalnetro.market.view.fragment.UniversalGalleryFragment;

import java.util.Arrays;
import java.util.List;

public class UniversalGalleryViewPagerAdapter extends FragmentStatePagerAdapter {

    private static final String IMAGE_URL = "image";

    private List<String> mDatas;
    private Context context;

    public UniversalGalleryViewPagerAdapter(Context context, FragmentManager fm, String[] data) {
        super(fm);
        // Arrays.asList wraps the array as a fixed-size list backed by it.
        mDatas = Arrays.asList(data);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        String url = mDatas.get(position);
        return UniversalGalleryFragment.getInstance(context, url);
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

}
