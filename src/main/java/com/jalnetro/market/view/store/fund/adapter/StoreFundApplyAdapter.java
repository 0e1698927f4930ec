/*
 * Binds each apply row with its title, description and an image slot that the user fills from the
 * camera. The slot shows the local image path first, then the item's source, and otherwise a
 * placeholder layer. Tapping the slot records the row on StoreFundApplyActivity through setPostion
 * and opens the camera with request code 10, so the activity can match the captured image to that
 * row. The close icon clears both image fields and redraws the list.
 */
package com.jalnetro.market.view.store.fund.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.view.base.adapter.BaseListAdapter;
import com.jalnetro.market.view.store.fund.activity.StoreFundApplyActivity;
import com.jalnetro.market.view.store.fund.bean.StoreFundListData;

import java.util.List;

public class StoreFundApplyAdapter extends BaseListAdapter<StoreFundListData> {


    /**
     * Typed as StoreFundApplyActivity so that setPostion, the picture selector and Glide can all
     * use it.
     */
    private StoreFundApplyActivity activity;

    public StoreFundApplyAdapter(StoreFundApplyActivity context, List<StoreFundListData> data) {
        super(context, data, R.layout.item_my_store_fund_apply);
        activity = context;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final StoreFundListData item = getItem(position);
        // A position with no item returns the passed view unchanged.
        if (item == null) {
            return view;
        }
        ViewHolder holder;
        // A ViewHolder is created once per inflated view and kept in its tag, so recycled views
        // skip the id lookups.
        if (view == null) {
            view = inflateLayout();
            holder = new ViewHolder();
            holder.initView(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.titleTv.setText(item.getTitle());
        holder.contentTv.setText(item.getDescription());


        // Image priority is local path, then source, then placeholder. With an empty local path
        // and a set source, the source loads and the close icon shows. With both empty, only the
        // placeholder layer is visible.
        if (TextUtils.isEmpty(item.getImgLocalPath())) {
            if (TextUtils.isEmpty(item.getSource())) {
                holder.layerLLayout.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.GONE);
                holder.uploadedImageClose.setVisibility(View.GONE);
            } else {
                holder.layerLLayout.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                holder.uploadedImageClose.setVisibility(View.VISIBLE);

                Glide.with(activity).load(item.getSource()).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_active_upload_image_default)).into(holder.image);

            }

        } else {
            holder.layerLLayout.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            holder.uploadedImageClose.setVisibility(View.VISIBLE);
            Glide.with(activity).load(item.getImgLocalPath()).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_active_upload_image_default)).into(holder.image);
        }


        // Listeners are set again on every bind, so a recycled view acts on the current position
        // and item rather than the ones it was first built for.
        holder.uploadedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is stored before the camera opens, because the picker result
                // reaches the activity without it.
                activity.setPostion(position);
                pickPhoto(10);
            }
        });

        holder.uploadedImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing both fields makes the next bind fall through to the placeholder branch.
                item.setImgLocalPath("");
                item.setSource("");
                notifyDataSetChanged();
            }
        });
        return view;
    }


    /**
     * 去拍照
     */
    protected void pickPhoto(int requesetCode) {
        // Thumbnails are a third of the screen width to match the three-column grid; a 1080 px
        // wide screen gives 360 px.
        int screewidth = DensityUtils.getXPixels(activity);
        PictureSelectionModel pictureSelectionModel;
        pictureSelectionModel = PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .imageSpanCount(3);
        pictureSelectionModel.glideOverride(screewidth / 3, screewidth / 3);
        // At most one image is taken, and the result goes back to the activity with the given
        // request code.
        pictureSelectionModel.selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(false)
                .previewEggs(true)
                .enablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(true)
                .compress(true)
                .isGif(false)
                .openClickSound(true)
                .forResult(requesetCode);
    }

    /**
     * Holds the row's child views, found once by initView.
     */
    class ViewHolder {

        private TextView titleTv;
        private TextView contentTv;
        private LinearLayout uploadedImage;
        private ImageView uploadedImageClose;
        private LinearLayout layerLLayout;
        private ImageView image;


        public void initView(View view) {
            titleTv = view.findViewById(R.id.titleTv);
            contentTv = view.findViewById(R.id.contentTv);
            uploadedImage = view.findViewById(R.id.uploadedImage);
            uploadedImageClose = view.findViewById(R.id.uploadedImageClose);
            layerLLayout = view.findViewById(R.id.layerLLayout);
            image = view.findViewById(R.id.image);



        }
    }
}
