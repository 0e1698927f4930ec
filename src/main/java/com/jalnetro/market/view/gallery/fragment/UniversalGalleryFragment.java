/*
 * A fragment shows one image from a URL in a zoomable PhotoView loaded by Glide. getInstance
 * stores the URL in the field and in the arguments. onAttach, which Android runs before the view
 * exists, copies it back from the arguments, so a recreated fragment still has it when initView
 * loads the image.
 */
package com.jalnetro.market.view.gallery.fragment;

import com.jalnetro.market.view.base.fragment.BaseFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalnetro.market.R;

import uk.co.senab.photoview.PhotoView;

/**
 * Shows one zoomable image loaded from a URL.
 */
public class UniversalGalleryFragment extends BaseFragment{
    /**
     * Bundle key shared by getInstance when writing and onAttach when reading the URL.
     */
    private static final String IMAGE_URL = "image";
    PhotoView image;
    protected String imageUrl;

    /**
     * The URL is also kept in fragment arguments so it survives recreation.
     */
    public static UniversalGalleryFragment getInstance(Context context, String imageUrl){
        UniversalGalleryFragment fragment = new UniversalGalleryFragment();
        fragment.imageUrl = imageUrl;
        Bundle args = new Bundle();
        args.putString(IMAGE_URL, imageUrl);
        fragment.setArguments(args);
        // This context is only provisional, because onAttach replaces it with the context the
        // fragment is attached to.
        fragment.mContext = context;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_universal_gallery;
    }

    @Override
    protected void initView(View savedRootView) {
        super.initView(savedRootView);
        // The cast needs the layout's image view to be a PhotoView, or it throws
        // ClassCastException.
        image = (PhotoView) savedRootView.findViewById(R.id.image);
        // A 10%-size thumbnail shows first. The default banner appears if loading fails.
        Glide.with(this)
                .load(imageUrl)
                .thumbnail(0.1f)
                .apply(new RequestOptions()
                    .error(R.drawable.default_banner_background))
                .into(image);
    }


    @Override public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        Bundle args = getArguments();
        // A fragment built without getInstance has no arguments, so imageUrl keeps its current
        // value, which may be null.
        if (args != null && args.containsKey(IMAGE_URL)) {
            imageUrl = args.getString(IMAGE_URL);
        }

    }

    @Override public void onDetach() {
        super.onDetach();


    }

    @Override public void onDestroyView() {
        super.onDestroyView();

    }
}
