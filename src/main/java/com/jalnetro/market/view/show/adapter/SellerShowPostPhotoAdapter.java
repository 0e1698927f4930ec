/*
 * Lays out up to three rows of four photo slots each for a seller-show post. Picked photos are
 * shown with delete buttons, followed by one add-photo slot after the last photo. getView builds
 * the rows and tags each with a ViewHolder; setData and unBindViews later find those rows through
 * the container layout's children and their tags, so the container must hold the rows getView
 * produced, in order. setData stores the photo list, fills full rows and the partial last row,
 * then calls unBindViews to place the add slot and clear the slots and rows past it. Clicks go
 * back through the callback interface, either to pick a photo or to delete one by index.
 */
package com.jalnetro.market.view.show.adapter;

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
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.view.show.bean.upload.SellerShowPostBean;
import com.jalnetro.market.view.show.controller.SellerShowPostController;
import com.zhy.android.percent.support.PercentFrameLayout;

import java.util.List;

public class SellerShowPostPhotoAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private CenterCrop mCenterCrop;
    private SellerShowPostController mController;
    /**
     * Receiver of add-photo clicks and delete requests; getView and the listeners below
     * dereference it without a null check.
     */
    private SellerShowPostPhotoViewClickInterface callback;
    /**
     * Corner radius for loaded photos, 3dp converted to pixels once in the constructor.
     */
    private int radius;
    /**
     * No-op listener put on slots that must not react to taps, overwriting any add-photo listener
     * left on the same frame by an earlier layout.
     */
    private View.OnClickListener nullClickListener;
    private View.OnClickListener goToSelectPhotoClickListener;
    /**
     * List the slot indexes refer to; delete listeners read it only when clicked, so they see
     * whichever list setData stored last.
     */
    private List<SellerShowPostBean.PhotoInfo> uploadedPhotoUrlList;

    public SellerShowPostPhotoAdapter(SellerShowPostController controller, SellerShowPostPhotoViewClickInterface callback, List<SellerShowPostBean.PhotoInfo> uploadedPhotoUrlList) {
        // With a null controller or callback the constructor returns before any field is set,
        // leaving every field null.
        if (controller == null || callback == null) return;
        this.uploadedPhotoUrlList = uploadedPhotoUrlList;
        this.mController = controller;
        this.mLayoutInflater = LayoutInflater.from(controller);
        this.callback = callback;
        this.radius = DensityUtils.dp2px(controller, 3.0F);
        this.mCenterCrop = new CenterCrop();
        this.nullClickListener = v -> {
        };
        // Shared listener that setData and unBindViews give to whichever frame currently acts as
        // the add-photo slot.
        this.goToSelectPhotoClickListener = v -> callback.onSeletePhotoImageViewClick();
    }

    @Override
    public int getCount() {
        // Always three rows, each holding four slots, so the container offers twelve slots in
        // total.
        return 3;
    }

    @Override
    public List<String> getItem(int i) {
        // Rows have no backing item; callers go through the photo list instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // convertView is ignored: each call inflates a fresh row, and the holder tagged on it at
        // the end is what setData and unBindViews later read back through the container.
        View itemView = mLayoutInflater.inflate(R.layout.item_seller_show_post, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.initView(itemView);

        // Only the first row starts visible, with frame0 as the add-photo slot and its delete
        // button gone; the other rows stay GONE until setData or unBindViews show them.
        if (i == 0) {
            holder.frame0.setVisibility(View.VISIBLE);
            holder.frame1.setVisibility(View.INVISIBLE);
            holder.frame2.setVisibility(View.INVISIBLE);
            holder.frame3.setVisibility(View.INVISIBLE);
            itemView.setVisibility(View.VISIBLE);
            holder.frame0.setOnClickListener(v -> callback.onSeletePhotoImageViewClick());
            holder.imageButton0.setVisibility(View.GONE);
            // Unlike the add slots placed later by unBindViews, this request also applies
            // centerCrop and 3dp rounded corners on top of the add-photo drawable options.
            Glide.with(mController)
                    .load("")
                    .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_seller_show_post_add_photo)
                            .dontAnimate()
                            .centerCrop()
                            .transform(new RoundedCorners(DensityUtils.dp2px(mController, 3.0F))))
                    .into(holder.imageView0);
        } else {
            itemView.setVisibility(View.GONE);
        }

        itemView.setTag(holder);
        return itemView;
    }


    /**
     * Places the add-photo slot right after the last photo and clears everything past it. The row
     * is count/4 and the slot within it is count%4. For example, 6 photos give row 1, slot 2:
     * frame2 of row 1 becomes the add slot, frame3 is hidden, and row 2 is hidden and cleared.
     * Cases 1 to 3 leave the earlier frames of that row alone, so setData must already have shown
     * them.
     */
    public void unBindViews(int userInputPhotoCount, MyLLAddViewOnLayoutView containerLayout) {
        // Nine photos fill rows 0 and 1 plus frame0 of row 2 (index 8). Row 2 then gets no add
        // slot: its other frames are hidden, and frame0 loses its click action while its delete
        // button stays.
        if (userInputPhotoCount == 9) {
            // Assumes the container has at least three rows, as getCount provides.
            View childAt = containerLayout.getChildAt(2);
            ViewHolder holder = (ViewHolder) childAt.getTag();
            childAt.setVisibility(View.VISIBLE);
            holder.frame1.setVisibility(View.INVISIBLE);
            holder.frame2.setVisibility(View.INVISIBLE);
            holder.frame3.setVisibility(View.INVISIBLE);

            holder.frame0.setOnClickListener(nullClickListener);
            holder.frame1.setOnClickListener(nullClickListener);
            holder.frame2.setOnClickListener(nullClickListener);
            holder.frame3.setOnClickListener(nullClickListener);
            holder.imageView1.setImageDrawable(null);
            holder.imageView2.setImageDrawable(null);
            holder.imageView3.setImageDrawable(null);

            unbindDrawables(holder.frame1);
            unbindDrawables(holder.frame2);
            unbindDrawables(holder.frame3);
            return;
        }

        // Eight photos fill rows 0 and 1, so frame0 of row 2 becomes the add slot with its delete
        // button hidden. This branch returns before the row-hiding loop below.
        if (userInputPhotoCount == 8) {
            View childAt = containerLayout.getChildAt(2);
            ViewHolder holder = (ViewHolder) childAt.getTag();
            holder.frame0.setVisibility(View.VISIBLE);
            holder.frame1.setVisibility(View.INVISIBLE);
            holder.frame2.setVisibility(View.INVISIBLE);
            holder.frame3.setVisibility(View.INVISIBLE);

            holder.frame1.setOnClickListener(nullClickListener);
            holder.frame2.setOnClickListener(nullClickListener);
            holder.frame3.setOnClickListener(nullClickListener);
            holder.imageButton0.setVisibility(View.INVISIBLE);

            childAt.setVisibility(View.VISIBLE);

            holder.frame0.setOnClickListener(goToSelectPhotoClickListener);
            Glide.with(mController)
                    .load("")
                    .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_seller_show_post_add_photo)
                            .dontAnimate())
                    .into(holder.imageView0);

            holder.imageView1.setImageDrawable(null);
            holder.imageView2.setImageDrawable(null);
            holder.imageView3.setImageDrawable(null);

            unbindDrawables(holder.frame1);
            unbindDrawables(holder.frame2);
            unbindDrawables(holder.frame3);
            return;
        }

        // Row that receives the add slot; e.g. 4 photos give row 1, and 3 photos give row 0.
        int overHeadIndex = userInputPhotoCount / 4;

        // Each row after the add-slot row is hidden, its clicks made no-ops, its images cleared
        // and its drawable callbacks detached.
        for (int i = overHeadIndex + 1; i < containerLayout.getChildCount(); i++) {
            View childAt = containerLayout.getChildAt(i);
            ViewHolder holder = (ViewHolder) childAt.getTag();

            childAt.setVisibility(View.GONE);

            holder.frame0.setOnClickListener(nullClickListener);
            holder.frame1.setOnClickListener(nullClickListener);
            holder.frame2.setOnClickListener(nullClickListener);
            holder.frame3.setOnClickListener(nullClickListener);

            holder.imageView0.setImageDrawable(null);
            holder.imageView1.setImageDrawable(null);
            holder.imageView2.setImageDrawable(null);
            holder.imageView3.setImageDrawable(null);

            unbindDrawables(holder.frame0);
            unbindDrawables(holder.frame1);
            unbindDrawables(holder.frame2);
            unbindDrawables(holder.frame3);
        }

        View childAt = containerLayout.getChildAt(overHeadIndex);
        ViewHolder holder = (ViewHolder) childAt.getTag();
        childAt.setVisibility(View.VISIBLE);
        // The remainder picks which slot of that row becomes the add slot. Slots after it are
        // hidden and cleared, while slots before it keep the photos setData loaded.
        switch (userInputPhotoCount % 4) {
            // Remainder 0 means the row holds no photos, so frame0 turns into the add slot; with 0
            // photos this is row 0.
            case 0:
                holder.frame0.setVisibility(View.VISIBLE);
                holder.frame1.setVisibility(View.INVISIBLE);
                holder.frame2.setVisibility(View.INVISIBLE);
                holder.frame3.setVisibility(View.INVISIBLE);

                holder.frame0.setOnClickListener(goToSelectPhotoClickListener);

                holder.frame1.setOnClickListener(nullClickListener);
                holder.frame2.setOnClickListener(nullClickListener);
                holder.frame3.setOnClickListener(nullClickListener);

                holder.imageButton0.setVisibility(View.INVISIBLE);

                Glide.with(mController)
                        .load("")
                        .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_seller_show_post_add_photo)
                                .dontAnimate())
                        .into(holder.imageView0);

                holder.imageView1.setImageDrawable(null);
                holder.imageView2.setImageDrawable(null);
                holder.imageView3.setImageDrawable(null);

                unbindDrawables(holder.frame1);
                unbindDrawables(holder.frame2);
                unbindDrawables(holder.frame3);
                break;
            // Remainder 1: frame0 keeps photo count-1, and frame1 becomes the add slot.
            case 1:
                holder.frame1.setVisibility(View.VISIBLE);
                holder.frame2.setVisibility(View.INVISIBLE);
                holder.frame3.setVisibility(View.INVISIBLE);

                holder.frame1.setOnClickListener(goToSelectPhotoClickListener);

                holder.frame2.setOnClickListener(nullClickListener);
                holder.frame3.setOnClickListener(nullClickListener);

                holder.imageButton1.setVisibility(View.INVISIBLE);

                Glide.with(mController)
                        .load("")
                        .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_seller_show_post_add_photo)
                                .dontAnimate())
                        .into(holder.imageView1);

                holder.imageView2.setImageDrawable(null);
                holder.imageView3.setImageDrawable(null);

                unbindDrawables(holder.frame2);
                unbindDrawables(holder.frame3);
                break;
            case 2:
                holder.frame2.setVisibility(View.VISIBLE);
                holder.frame3.setVisibility(View.INVISIBLE);

                holder.frame2.setOnClickListener(goToSelectPhotoClickListener);

                holder.frame3.setOnClickListener(nullClickListener);

                holder.imageButton2.setVisibility(View.INVISIBLE);

                Glide.with(mController)
                        .load("")
                        .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_seller_show_post_add_photo)
                                .dontAnimate())
                        .into(holder.imageView2);

                holder.imageView3.setImageDrawable(null);

                unbindDrawables(holder.frame3);
                break;
            // Remainder 3: the last slot of the row becomes the add slot, so no later slot in this
            // row needs clearing.
            case 3:
                holder.frame3.setVisibility(View.VISIBLE);
                holder.imageButton3.setVisibility(View.INVISIBLE);

                holder.frame3.setOnClickListener(goToSelectPhotoClickListener);

                Glide.with(mController)
                        .load("")
                        .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_seller_show_post_add_photo)
                                .dontAnimate())
                        .into(holder.imageView3);
                break;
        }
    }

    /**
     * Stores the new list, shows every photo in the rows, then calls unBindViews to place the add
     * slot. Full rows come first: for 6 photos the loop runs once (6/4 = 1) and fills row 0 with
     * indexes 0 to 3.
     */
    public void setData(MyLLAddViewOnLayoutView containerLayout, List<SellerShowPostBean.PhotoInfo> uploadedPhotoUrlList) {

        LogUtils.e(uploadedPhotoUrlList.size() + "");

        this.uploadedPhotoUrlList = uploadedPhotoUrlList;

        for (int i = 0; i < this.uploadedPhotoUrlList.size() / 4; i++) {
            View childAt = containerLayout.getChildAt(i);
            ViewHolder holder = (ViewHolder) childAt.getTag();
            childAt.setVisibility(View.VISIBLE);
            holder.frame0.setVisibility(View.VISIBLE);
            holder.frame1.setVisibility(View.VISIBLE);
            holder.frame2.setVisibility(View.VISIBLE);
            holder.frame3.setVisibility(View.VISIBLE);

            holder.frame0.setOnClickListener(nullClickListener);
            holder.frame1.setOnClickListener(nullClickListener);
            holder.frame2.setOnClickListener(nullClickListener);
            holder.frame3.setOnClickListener(nullClickListener);

            holder.imageButton0.setVisibility(View.VISIBLE);
            holder.imageButton1.setVisibility(View.VISIBLE);
            holder.imageButton2.setVisibility(View.VISIBLE);
            holder.imageButton3.setVisibility(View.VISIBLE);

            // Order matters here: getImageButtonDeleteOnClickListener clears the image view's path
            // tag, so the following loadFileToImageView finds a blank tag and starts a new Glide
            // load.
            holder.imageButton0.setOnClickListener(getImageButtonDeleteOnClickListener(holder.imageView0, i * 4));
            loadFileToImageView(holder.imageView0, i * 4);
            holder.imageButton1.setOnClickListener(getImageButtonDeleteOnClickListener(holder.imageView1, i * 4 + 1));
            loadFileToImageView(holder.imageView1, i * 4 + 1);
            holder.imageButton2.setOnClickListener(getImageButtonDeleteOnClickListener(holder.imageView2, i * 4 + 2));
            loadFileToImageView(holder.imageView2, i * 4 + 2);
            holder.imageButton3.setOnClickListener(getImageButtonDeleteOnClickListener(holder.imageView3, i * 4 + 3));
            loadFileToImageView(holder.imageView3, i * 4 + 3);
        }

        // Row and first index of the last, possibly partial row: for 6 photos, i = 5/4 = 1 and j =
        // 4. With an empty list, (0 - 1)/4 truncates to 0, so i and j are both 0.
        int i = (this.uploadedPhotoUrlList.size() - 1) / 4;
        int j = 4 * i;

        // For a non-empty list, size - j is 1 to 4, so the remainder is the number of photos in a
        // partial last row. A full last row gives 0 and needs nothing here, since the loop already
        // filled it. For 6 photos, (6 - 4) % 4 = 2 selects case 2, filling frames 0 and 1 of row 1
        // with indexes 4 and 5; an empty list gives 0 and touches no row.
        switch ((this.uploadedPhotoUrlList.size() - j) % 4) {
            case 1: {
                View childAt = containerLayout.getChildAt(i);
                ViewHolder holder = (ViewHolder) childAt.getTag();
                childAt.setVisibility(View.VISIBLE);
                holder.frame0.setVisibility(View.VISIBLE);
                holder.frame0.setOnClickListener(nullClickListener);
                holder.imageButton0.setVisibility(View.VISIBLE);

                holder.imageButton0.setOnClickListener(getImageButtonDeleteOnClickListener(holder.imageView0, j + 0));
                loadFileToImageView(holder.imageView0, j + 0);
            }
            break;
            case 2: {
                View childAt = containerLayout.getChildAt(i);
                ViewHolder holder = (ViewHolder) childAt.getTag();
                childAt.setVisibility(View.VISIBLE);
                holder.frame0.setVisibility(View.VISIBLE);
                holder.frame1.setVisibility(View.VISIBLE);
                holder.frame0.setOnClickListener(nullClickListener);
                holder.frame1.setOnClickListener(nullClickListener);
                holder.imageButton0.setVisibility(View.VISIBLE);
                holder.imageButton1.setVisibility(View.VISIBLE);

                holder.imageButton0.setOnClickListener(getImageButtonDeleteOnClickListener(holder.imageView0, j + 0));
                loadFileToImageView(holder.imageView0, j + 0);
                holder.imageButton1.setOnClickListener(getImageButtonDeleteOnClickListener(holder.imageView1, j + 1));
                loadFileToImageView(holder.imageView1, j + 1);
            }
            break;
            case 3: {
                View childAt = containerLayout.getChildAt(i);
                ViewHolder holder = (ViewHolder) childAt.getTag();
                childAt.setVisibility(View.VISIBLE);
                holder.frame0.setVisibility(View.VISIBLE);
                holder.frame1.setVisibility(View.VISIBLE);
                holder.frame2.setVisibility(View.VISIBLE);
                holder.frame0.setOnClickListener(nullClickListener);
                holder.frame1.setOnClickListener(nullClickListener);
                holder.frame2.setOnClickListener(nullClickListener);
                holder.imageButton0.setVisibility(View.VISIBLE);
                holder.imageButton1.setVisibility(View.VISIBLE);
                holder.imageButton2.setVisibility(View.VISIBLE);

                holder.imageButton0.setOnClickListener(getImageButtonDeleteOnClickListener(holder.imageView0, j + 0));
                loadFileToImageView(holder.imageView0, j + 0);
                holder.imageButton1.setOnClickListener(getImageButtonDeleteOnClickListener(holder.imageView1, j + 1));
                loadFileToImageView(holder.imageView1, j + 1);
                holder.imageButton2.setOnClickListener(getImageButtonDeleteOnClickListener(holder.imageView2, j + 2));
                loadFileToImageView(holder.imageView2, j + 2);
            }
            break;
        }
        // Runs last so it can turn the slot after the last photo into the add slot and clear
        // everything past it.
        unBindViews(this.uploadedPhotoUrlList.size(), containerLayout);
    }

    /**
     * Clears the image view's path tag as a side effect, then returns a listener that reports
     * index and the url field of the entry at that index, read from the list stored at click time.
     */
    private View.OnClickListener getImageButtonDeleteOnClickListener(ImageView imageView, int index) {
        imageView.setTag(R.id.tag_photo, null);
        return v -> callback.onDeletePhoto(index, uploadedPhotoUrlList.get(index).url);
    }

    /**
     * Displays the entry's path field rather than its url. The tag records the last path loaded
     * into this view, so a call with the same path skips Glide.
     */
    private void loadFileToImageView(ImageView imageView, int i) {
        String oldUrl = (String) imageView.getTag(R.id.tag_photo);
        String newUrl = uploadedPhotoUrlList.get(i).path;

        // A blank tag means no path is known for this view, so it always loads.
        if (StringUtils.isBlank(oldUrl)) {
            //use Glide to load pic
            LogUtils.e("LoadFileToImageView->NewLoad->" + newUrl);

            Glide.with(mController)
                    .load(newUrl)
                    .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.default_banner_background)
                            .dontAnimate()
                            .centerCrop()
                            .transform(new RoundedCorners(radius)))
                    .into(imageView);
            imageView.setTag(R.id.tag_photo, newUrl);
        } else if (oldUrl.equals(newUrl)) {
            LogUtils.e("LoadFileToImageView->ViewHolder->" + newUrl);
        } else {
            //use Glide to load pic
            LogUtils.e("LoadFileToImageView->NewLoad->" + newUrl);

            Glide.with(mController)
                    .load(newUrl)
                    .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.default_banner_background)
                            .dontAnimate()
                            .centerCrop()
                            .transform(new RoundedCorners(radius)))
                    .into(imageView);
            imageView.setTag(R.id.tag_photo, newUrl);
        }
    }

    // sellershow帖子 viewholder
    class ViewHolder {
        /**
         * Slot containers of one row; a frame's number equals the photo index modulo 4.
         */
        PercentFrameLayout frame0;
        PercentFrameLayout frame1;
        PercentFrameLayout frame2;
        PercentFrameLayout frame3;
        ImageView imageView0;
        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;
        /**
         * Per-slot delete buttons, shown on photo slots and hidden on the add slot.
         */
        ImageButton imageButton0;
        ImageButton imageButton1;
        ImageButton imageButton2;
        ImageButton imageButton3;

        /**
         * The view must be a row inflated from item_seller_show_post, which contains all twelve
         * ids.
         */
        public void initView(View view) {
            frame0 = (PercentFrameLayout) view.findViewById(R.id.frame0);
            frame1 = (PercentFrameLayout) view.findViewById(R.id.frame1);
            frame2 = (PercentFrameLayout) view.findViewById(R.id.frame2);
            frame3 = (PercentFrameLayout) view.findViewById(R.id.frame3);
            imageView0 = (ImageView) view.findViewById(R.id.imageView0);
            imageView1 = (ImageView) view.findViewById(R.id.imageView1);
            imageView2 = (ImageView) view.findViewById(R.id.imageView2);
            imageView3 = (ImageView) view.findViewById(R.id.imageView3);
            imageButton0 = (ImageButton) view.findViewById(R.id.imageButton0);
            imageButton1 = (ImageButton) view.findViewById(R.id.imageButton1);
            imageButton2 = (ImageButton) view.findViewById(R.id.imageButton2);
            imageButton3 = (ImageButton) view.findViewById(R.id.imageButton3);
        }
    }

    /**
     * Implemented by the owner of the photo list; onDeletePhoto receives the slot index and that
     * entry's url field.
     */
    public interface SellerShowPostPhotoViewClickInterface {
        void onSeletePhotoImageViewClick();

        void onDeletePhoto(int index, String url);
    }

    // Detaches drawable callbacks recursively so the views can be garbage collected
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // Recurses into every child of non-AdapterView groups, so a frame's image view and button
        // are covered too.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
