/*
 * Shows the photos picked for a seller post as rows of four image slots, with one add-photo slot
 * after the last photo, and passes delete and add taps on to the callback. As a BaseAdapter it
 * reports three rows; getView inflates each row, tags it with a ViewHolder, and makes only row 0
 * visible, holding just the add slot. After that the rows are not rebuilt through the adapter.
 * setData receives the row container, looks rows up by index, fills the slots directly, and then
 * calls unBindViews to place the add slot and hide or clear everything after it. Photo index n
 * lives in row n / 4, slot n % 4, and the delete listeners read the list stored by the latest
 * setData call.
 */
package com.jalnetro.market.view.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.uploadBean.SellerShowPostBean;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.controller.SellerShowPostController;
import com.zhy.android.percent.support.PercentFrameLayout;

import java.util.List;

public class SellerShowPostPhotoAdapter extends BaseAdapter {


    private LayoutInflater mLayoutInflater;
    /**
     * Serves as the Context for inflating and dp conversion and as the owner of every Glide
     * request.
     */
    private SellerShowPostController mController;
    /**
     * Corner radius in pixels for loaded photos, converted once from 3 dp in the constructor.
     */
    private int radius;
    private com.bumptech.glide.load.resource.bitmap.CenterCrop mCenterCrop;
    /**
     * Shared listener that asks the callback to open photo selection; unBindViews attaches it to
     * whichever slot becomes the add slot.
     */
    private View.OnClickListener goToSelectPhotoClickListener;
    /**
     * No-op listener put on slots that must stop reacting, replacing the add-photo listener or any
     * earlier listener left from a previous layout.
     */
    private View.OnClickListener nullClickListener;

    /**
     * Current photo list; delete listeners index into it when tapped, so it must still have the
     * positions they were bound with.
     */
    private List<SellerShowPostBean.PhotoInfo> uploadedPhotoUrlList;
    private SellerShowPostPhotoViewClickInterface callback;

    /**
     * If the controller or callback is null, it returns before assigning any field, so every field
     * stays null.
     */
    public SellerShowPostPhotoAdapter(SellerShowPostController mController, SellerShowPostPhotoViewClickInterface callback, List<SellerShowPostBean.PhotoInfo> uploadedPhotoUrlList) {
        if (mController == null || callback == null) return;
        this.uploadedPhotoUrlList = uploadedPhotoUrlList;
        this.mController = mController;
        this.mLayoutInflater = LayoutInflater.from(mController);
        this.callback = callback;
        this.radius = DensityUtils.dp2px(mController, 3f);
        this.mCenterCrop = new CenterCrop(mController);

        this.nullClickListener = (view) -> {
        };

        this.goToSelectPhotoClickListener = (view) -> {
            callback.onSeletePhotoImageViewClick();
        };

    }

    @Override
    public int getCount() {
        // Fixed at three rows of four slots, which gives twelve slots for the photos plus the add
        // slot.
        return 3;
    }

    @Override
    public List<String> getItem(int position) {
        // No per-row item is exposed; rows are filled through setData instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("ViewHolder")
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row and ignores convertView, hence the suppressed lint
        // warning; the ViewHolder stored as the tag is what setData and unBindViews later fetch
        // with getTag.
        View view = mLayoutInflater.inflate(R.layout.item_seller_show_post, parent, false);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.initView(view);
        // Only row 0 is shown at first, with slot 0 as the add slot and its delete button gone;
        // rows 1 and 2 start GONE until setData reveals them.
        if (position == 0) {

            viewHolder.frame0.setVisibility(View.VISIBLE);
            viewHolder.frame1.setVisibility(View.INVISIBLE);
            viewHolder.frame2.setVisibility(View.INVISIBLE);
            viewHolder.frame3.setVisibility(View.INVISIBLE);

            view.setVisibility(View.VISIBLE);
            viewHolder.frame0.setOnClickListener((v) -> {
                callback.onSeletePhotoImageViewClick();
            });
            viewHolder.imageButton0.setVisibility(View.GONE);

            // Loads an empty path with the add-photo drawable passed to the request options, so
            // that drawable is what the slot can display; this first load also center-crops and
            // rounds corners, unlike the add-slot loads in unBindViews.
            Glide.with(mController)
                    .load("")
                    .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_seller_show_post_add_photo)
                            .dontAnimate()
                            .centerCrop()
                            .transform(new RoundedCorners(DensityUtils.dp2px(mController, 3)))
                    )
                    .into(viewHolder.imageView0);
        } else {
            view.setVisibility(View.GONE);
        }

        view.setTag(viewHolder);
        return view;
    }

    /**
     * Runs after setData has filled the photo slots and, from the photo count, places the add slot
     * right after the last photo and blanks what lies beyond it. The row container must already
     * hold the rows made by getView, with their ViewHolder tags.
     */
    public void unBindViews(int photoListSize, MyLLAddViewOnLayoutView uploadedImageListLinearLayout) {
        // Nine photos: the ninth sits in row 2 slot 0, so no add slot is offered; slot 0 keeps its
        // photo and delete button but loses its click, and slots 1 to 3 are hidden and cleared.
        if (photoListSize == 9) {
            View view = uploadedImageListLinearLayout.getChildAt(2);
            ViewHolder viewHolder = (ViewHolder) view.getTag();

            view.setVisibility(View.VISIBLE);
            viewHolder.frame1.setVisibility(View.INVISIBLE);
            viewHolder.frame2.setVisibility(View.INVISIBLE);
            viewHolder.frame3.setVisibility(View.INVISIBLE);


            viewHolder.frame0.setOnClickListener(nullClickListener);
            viewHolder.frame1.setOnClickListener(nullClickListener);
            viewHolder.frame2.setOnClickListener(nullClickListener);
            viewHolder.frame3.setOnClickListener(nullClickListener);

            viewHolder.imageView1.setImageDrawable(null);
            viewHolder.imageView2.setImageDrawable(null);
            viewHolder.imageView3.setImageDrawable(null);

            unbindDrawables(viewHolder.frame1);
            unbindDrawables(viewHolder.frame2);
            unbindDrawables(viewHolder.frame3);
        } else if (photoListSize == 8) {
            View view = uploadedImageListLinearLayout.getChildAt(2);
            ViewHolder viewHolder = (ViewHolder) view.getTag();

            viewHolder.frame0.setVisibility(View.VISIBLE);
            viewHolder.frame1.setVisibility(View.INVISIBLE);
            viewHolder.frame2.setVisibility(View.INVISIBLE);
            viewHolder.frame3.setVisibility(View.INVISIBLE);

            viewHolder.frame1.setOnClickListener(nullClickListener);
            viewHolder.frame2.setOnClickListener(nullClickListener);
            viewHolder.frame3.setOnClickListener(nullClickListener);

            viewHolder.imageButton0.setVisibility(View.INVISIBLE);

            view.setVisibility(View.VISIBLE);
            viewHolder.frame0.setOnClickListener(goToSelectPhotoClickListener);


            Glide.with(mController)
                    .load("")
                    .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_seller_show_post_add_photo)
                            .dontAnimate())
                    .into(viewHolder.imageView0);


            viewHolder.imageView1.setImageDrawable(null);
            viewHolder.imageView2.setImageDrawable(null);
            viewHolder.imageView3.setImageDrawable(null);

            unbindDrawables(viewHolder.frame1);
            unbindDrawables(viewHolder.frame2);
            unbindDrawables(viewHolder.frame3);
        } else {
            // Hides and clears every row after the one holding the add slot. Example: 5 photos
            // start the loop at 5 / 4 + 1 = 2, hiding row 2 and any later row.
            for (int i = photoListSize / 4 + 1; i < uploadedImageListLinearLayout.getChildCount(); i++) {
                View view = uploadedImageListLinearLayout.getChildAt(i);
                ViewHolder viewHolder = (ViewHolder) view.getTag();

                view.setVisibility(View.GONE);
                viewHolder.frame0.setOnClickListener(nullClickListener);
                viewHolder.frame1.setOnClickListener(nullClickListener);
                viewHolder.frame2.setOnClickListener(nullClickListener);
                viewHolder.frame3.setOnClickListener(nullClickListener);

                viewHolder.imageView0.setImageDrawable(null);
                viewHolder.imageView1.setImageDrawable(null);
                viewHolder.imageView2.setImageDrawable(null);
                viewHolder.imageView3.setImageDrawable(null);

                unbindDrawables(viewHolder.frame0);
                unbindDrawables(viewHolder.frame1);
                unbindDrawables(viewHolder.frame2);
                unbindDrawables(viewHolder.frame3);
            }
            // Row photoCount / 4 holds the add slot at position photoCount % 4; for 5 photos that
            // is row 1, slot 1.
            View view = uploadedImageListLinearLayout.getChildAt(photoListSize / 4);
            ViewHolder viewHolder = (ViewHolder) view.getTag();

            view.setVisibility(View.VISIBLE);
            switch (photoListSize % 4) {
                // Case 0 (for example 0 or 4 photos): slot 0 becomes the add slot, and the rest of
                // the row is hidden and stripped of listeners and images.
                case 0:
                    viewHolder.frame0.setVisibility(View.VISIBLE);
                    viewHolder.frame1.setVisibility(View.INVISIBLE);
                    viewHolder.frame2.setVisibility(View.INVISIBLE);
                    viewHolder.frame3.setVisibility(View.INVISIBLE);

                    viewHolder.frame0.setOnClickListener(goToSelectPhotoClickListener);
                    viewHolder.frame1.setOnClickListener(nullClickListener);
                    viewHolder.frame2.setOnClickListener(nullClickListener);
                    viewHolder.frame3.setOnClickListener(nullClickListener);

                    viewHolder.imageButton0.setVisibility(View.INVISIBLE);

                    Glide.with(mController)
                            .load("")
                            .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_seller_show_post_add_photo)
                                    .dontAnimate())
                            .into(viewHolder.imageView0);


                    viewHolder.imageView1.setImageDrawable(null);
                    viewHolder.imageView2.setImageDrawable(null);
                    viewHolder.imageView3.setImageDrawable(null);

                    unbindDrawables(viewHolder.frame1);
                    unbindDrawables(viewHolder.frame2);
                    unbindDrawables(viewHolder.frame3);
                    break;
                // Case 1 leaves slot 0 as setData filled it and changes only slots 1 to 3; cases 2
                // and 3 likewise touch only the add slot and the slots after it.
                case 1:
                    viewHolder.frame1.setVisibility(View.VISIBLE);
                    viewHolder.frame2.setVisibility(View.INVISIBLE);
                    viewHolder.frame3.setVisibility(View.INVISIBLE);

                    viewHolder.frame1.setOnClickListener(goToSelectPhotoClickListener);
                    viewHolder.frame2.setOnClickListener(nullClickListener);
                    viewHolder.frame3.setOnClickListener(nullClickListener);

                    viewHolder.imageButton1.setVisibility(View.INVISIBLE);

                    Glide.with(mController)
                            .load("")
                            .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_seller_show_post_add_photo)
                                    .dontAnimate())
                            .into(viewHolder.imageView1);


                    viewHolder.imageView2.setImageDrawable(null);
                    viewHolder.imageView3.setImageDrawable(null);

                    unbindDrawables(viewHolder.frame2);
                    unbindDrawables(viewHolder.frame3);
                    break;
                case 2:
                    viewHolder.frame2.setVisibility(View.VISIBLE);
                    viewHolder.frame3.setVisibility(View.INVISIBLE);

                    viewHolder.frame2.setOnClickListener(goToSelectPhotoClickListener);
                    viewHolder.frame3.setOnClickListener(nullClickListener);

                    viewHolder.imageButton2.setVisibility(View.INVISIBLE);

                    Glide.with(mController)
                            .load("")
                            .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_seller_show_post_add_photo)
                                    .dontAnimate())
                            .into(viewHolder.imageView2);


                    viewHolder.imageView3.setImageDrawable(null);
                    unbindDrawables(viewHolder.frame3);
                    break;
                case 3:
                    // Case 3: the add slot is the last slot of the row, so nothing after it needs
                    // hiding.
                    viewHolder.frame3.setVisibility(View.VISIBLE);

                    viewHolder.imageButton3.setVisibility(View.INVISIBLE);
                    viewHolder.frame3.setOnClickListener(goToSelectPhotoClickListener);

                    Glide.with(mController)
                            .load("")
                            .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_seller_show_post_add_photo)
                                    .dontAnimate())
                            .into(viewHolder.imageView3);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Stores the new list, binds each photo to its row and slot, and then calls unBindViews, which
     * relies on these slots already being set. A null list throws at the size log.
     */
    public void setData(MyLLAddViewOnLayoutView uploadedImageListLinearLayout, List<SellerShowPostBean.PhotoInfo> uploadedPhotoUrlListTemp) {
        LogUtils.e("" + uploadedPhotoUrlListTemp.size());
        this.uploadedPhotoUrlList = uploadedPhotoUrlListTemp;
        View view;
        ViewHolder viewHolder;
        // Fills every complete row of four; for 6 photos only row 0 runs here, with photos 0 to 3.
        for (int i = 0; i < uploadedPhotoUrlList.size() / 4; i++) {
            view = uploadedImageListLinearLayout.getChildAt(i);
            viewHolder = (ViewHolder) view.getTag();

            view.setVisibility(View.VISIBLE);

            viewHolder.frame0.setVisibility(View.VISIBLE);
            viewHolder.frame1.setVisibility(View.VISIBLE);
            viewHolder.frame2.setVisibility(View.VISIBLE);
            viewHolder.frame3.setVisibility(View.VISIBLE);

            viewHolder.frame0.setOnClickListener(nullClickListener);
            viewHolder.frame1.setOnClickListener(nullClickListener);
            viewHolder.frame2.setOnClickListener(nullClickListener);
            viewHolder.frame3.setOnClickListener(nullClickListener);


            viewHolder.imageButton0.setVisibility(View.VISIBLE);
            viewHolder.imageButton1.setVisibility(View.VISIBLE);
            viewHolder.imageButton2.setVisibility(View.VISIBLE);
            viewHolder.imageButton3.setVisibility(View.VISIBLE);

            // Each getImageButtonDeleteOnClickListener call clears the image view's tag_photo
            // marker before loadFileToImageView reads it, so these loads always request the path.
            viewHolder.imageButton0.setOnClickListener(getImageButtonDeleteOnClickListener(viewHolder.imageView0, i * 4));
            loadFileToImageView(viewHolder.imageView0, i * 4);
            viewHolder.imageButton1.setOnClickListener(getImageButtonDeleteOnClickListener(viewHolder.imageView1, i * 4 + 1));
            loadFileToImageView(viewHolder.imageView1, i * 4 + 1);
            viewHolder.imageButton2.setOnClickListener(getImageButtonDeleteOnClickListener(viewHolder.imageView2, i * 4 + 2));
            loadFileToImageView(viewHolder.imageView2, i * 4 + 2);
            viewHolder.imageButton3.setOnClickListener(getImageButtonDeleteOnClickListener(viewHolder.imageView3, i * 4 + 3));
            loadFileToImageView(viewHolder.imageView3, i * 4 + 3);
        }

        // Finds the row of the last photo and how many photos it holds. For 6 photos, i = 5 / 4 =
        // 1 and (6 - 4) % 4 = 2, so row 1 slots 0 and 1 get photos 4 and 5. For 8 photos the
        // remainder is 0 and the loop above already filled row 1. For 0 photos, Java's truncating
        // division gives i = 0 and remainder 0, so nothing is bound.
        int i = (uploadedPhotoUrlList.size() - 1) / 4;
        switch ((uploadedPhotoUrlList.size() - i * 4) % 4) {
            case 1:
                view = uploadedImageListLinearLayout.getChildAt(i);
                viewHolder = (ViewHolder) view.getTag();

                view.setVisibility(View.VISIBLE);
                viewHolder.frame0.setVisibility(View.VISIBLE);

                viewHolder.frame0.setOnClickListener(nullClickListener);
                viewHolder.imageButton0.setVisibility(View.VISIBLE);

                viewHolder.imageButton0.setOnClickListener(getImageButtonDeleteOnClickListener(viewHolder.imageView0, i * 4));
                loadFileToImageView(viewHolder.imageView0, i * 4);
                break;
            case 2:

                view = uploadedImageListLinearLayout.getChildAt(i);
                viewHolder = (ViewHolder) view.getTag();

                view.setVisibility(View.VISIBLE);
                viewHolder.frame0.setVisibility(View.VISIBLE);
                viewHolder.frame1.setVisibility(View.VISIBLE);

                viewHolder.frame0.setOnClickListener(nullClickListener);
                viewHolder.frame1.setOnClickListener(nullClickListener);

                viewHolder.imageButton0.setVisibility(View.VISIBLE);
                viewHolder.imageButton1.setVisibility(View.VISIBLE);

                viewHolder.imageButton0.setOnClickListener(getImageButtonDeleteOnClickListener(viewHolder.imageView0, i * 4));
                loadFileToImageView(viewHolder.imageView0, i * 4);
                viewHolder.imageButton1.setOnClickListener(getImageButtonDeleteOnClickListener(viewHolder.imageView1, i * 4 + 1));
                loadFileToImageView(viewHolder.imageView1, i * 4 + 1);
                break;
            case 3:

                view = uploadedImageListLinearLayout.getChildAt(i);
                viewHolder = (ViewHolder) view.getTag();

                view.setVisibility(View.VISIBLE);
                viewHolder.frame0.setVisibility(View.VISIBLE);
                viewHolder.frame1.setVisibility(View.VISIBLE);
                viewHolder.frame2.setVisibility(View.VISIBLE);

                viewHolder.frame0.setOnClickListener(nullClickListener);
                viewHolder.frame1.setOnClickListener(nullClickListener);
                viewHolder.frame2.setOnClickListener(nullClickListener);

                viewHolder.imageButton0.setVisibility(View.VISIBLE);
                viewHolder.imageButton1.setVisibility(View.VISIBLE);
                viewHolder.imageButton2.setVisibility(View.VISIBLE);

                viewHolder.imageButton0.setOnClickListener(getImageButtonDeleteOnClickListener(viewHolder.imageView0, i * 4));
                loadFileToImageView(viewHolder.imageView0, i * 4);
                viewHolder.imageButton1.setOnClickListener(getImageButtonDeleteOnClickListener(viewHolder.imageView1, i * 4 + 1));
                loadFileToImageView(viewHolder.imageView1, i * 4 + 1);
                viewHolder.imageButton2.setOnClickListener(getImageButtonDeleteOnClickListener(viewHolder.imageView2, i * 4 + 2));
                loadFileToImageView(viewHolder.imageView2, i * 4 + 2);
                break;
            default:
                break;
        }
        // Must run last: it places the add slot and hides the slots and rows after the photos just
        // bound.
        unBindViews(uploadedPhotoUrlList.size(), uploadedImageListLinearLayout);

    }


    /**
     * Builds the delete listener for one slot. The url is read from uploadedPhotoUrlList only when
     * tapped, so it comes from the list current at click time, at the position fixed here.
     */
    private View.OnClickListener getImageButtonDeleteOnClickListener(ImageView imageView, int position) {
        // Side effect: clears the loaded-path marker, so the next loadFileToImageView on this view
        // loads again.
        imageView.setTag(R.id.tag_photo, null);
        return ((view) -> {
            callback.onDeletePhoto(position, uploadedPhotoUrlList.get(position).url);
        });
    }


    /**
     * Loads the local path of the photo at this position into the view with center-crop and
     * rounded corners, and records that path under tag_photo.
     */
    private void loadFileToImageView(ImageView imageView, int position) {
        //tag:R.id.tag_photo，用来标记加载过的图片，imageView中记录加载过的tag
        String pathTag = (String) imageView.getTag(R.id.tag_photo);
        String path = uploadedPhotoUrlList.get(position).path;
//      避免了Glide去请求同一张图片
        if (StringUtils.isBlank(pathTag) || !pathTag.equals(path)) {
            LogUtils.e("LoadFileToImageView->NewLoad->" + path);

            Glide.with(mController)
                    .load(path)
                    .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.default_banner_background)
                            .dontAnimate()
                            .centerCrop()
                            .transform(new RoundedCorners(radius))
                    )
                    .into(imageView);
            // Recording the path after starting the load lets a later call with the same path take
            // the else branch and skip the request.
            imageView.setTag(R.id.tag_photo, path);
        } else {
            LogUtils.e("LoadFileToImageView->ViewHolder->" + path);
        }
    }


    /**
     * Detaches the background drawable's callback from this view and, recursively, from each
     * descendant; children of an AdapterView are not walked.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Holds the twelve views of one row: frame0 to frame3, each paired with the image view for its
     * photo and the image button for its delete action, both with the same index.
     */
    class ViewHolder {
        PercentFrameLayout frame0;
        PercentFrameLayout frame1;
        PercentFrameLayout frame2;
        PercentFrameLayout frame3;
        ImageView imageView0;
        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;
        ImageButton imageButton0;
        ImageButton imageButton1;
        ImageButton imageButton2;
        ImageButton imageButton3;

        /**
         * Must run on an inflated item_seller_show_post row before any field is used; a view
         * missing from the layout leaves its field null.
         */
        public void initView(View rootView) {
            this.frame0 = rootView.findViewById(R.id.frame0);
            this.frame1 = rootView.findViewById(R.id.frame1);
            this.frame2 = rootView.findViewById(R.id.frame2);
            this.frame3 = rootView.findViewById(R.id.frame3);
            this.imageView0 = rootView.findViewById(R.id.imageView0);
            this.imageView1 = rootView.findViewById(R.id.imageView1);
            this.imageView2 = rootView.findViewById(R.id.imageView2);
            this.imageView3 = rootView.findViewById(R.id.imageView3);
            this.imageButton0 = rootView.findViewById(R.id.imageButton0);
            this.imageButton1 = rootView.findViewById(R.id.imageButton1);
            this.imageButton2 = rootView.findViewById(R.id.imageButton2);
            this.imageButton3 = rootView.findViewById(R.id.imageButton3);
        }
    }

    /**
     * Implemented by the host screen: onDeletePhoto receives the photo's list position and url,
     * and onSeletePhotoImageViewClick fires from whichever slot is the add slot.
     */
    public interface SellerShowPostPhotoViewClickInterface {
        void onDeletePhoto(int position, String url);

        void onSeletePhotoImageViewClick();
    }
}
