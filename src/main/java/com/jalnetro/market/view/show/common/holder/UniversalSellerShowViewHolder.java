/*
 * Caches the child views of one seller-show list row so that an adapter can bind them without
 * repeated lookups. The constructor runs initView on the inflated row, which fills the public view
 * fields by resource id. A binder then reads and writes these fields directly. Each holder also
 * owns its own pool of CommentWidget objects for the row's comment list.
 */
package com.jalnetro.market.view.show.common.holder;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.views.NineImageView;
import com.jalnetro.market.view.show.common.helper.SimpleObjectPool;
import com.jalnetro.market.view.show.common.view.CommentWidget;

/**
 * @Name 每一条商户秀的viewHolder
 */
public class UniversalSellerShowViewHolder extends RecyclerView.ViewHolder {

    public ImageView thumbImageView;
    public TextView storeNameTextView;
    public TextView timeTextView;
    public TextView contentTextView;
    public NineImageView nineGridImageView;
    public View divider;
    public LinearLayout plusButton;//点赞按钮
    public LinearLayout shareButton;
    public TextView shareButtonCount;
    public TextView plusButtonCount;
    public TextView plusButtonTitle;
    public TextView shareButtonTitle;

    public Button deleteButton;

    public LinearLayout commentRootView;
    public LinearLayout commentListView;
    public ImageView commentArrow;
    public Button commentButton;

    public ImageView selectUsefulImageView;
    /**
     * Not looked up in initView, so it stays null until a binder assigns it.
     */
    public Bitmap labelBitmap;
    public ImageView labelImageView;

    public View headerInfoView;

    /**
     * Each holder builds its own pool of CommentWidget objects, constructed with 35. The field is
     * final, so the pool lives as long as the holder and is not shared between rows.
     */
    public final SimpleObjectPool<CommentWidget> COMMENT_TEXT_POOL = new SimpleObjectPool<>(35);

    public UniversalSellerShowViewHolder(View itemView) {
        super(itemView);
        // initView runs here so that all view fields are set before the adapter gets the holder.
        initView(itemView);
    }

    /**
     * Public, so it can be run again on another root. findViewById returns null for an id the
     * layout lacks, and the casts let that null through, so a missing view only shows up when its
     * field is used.
     */
    public void initView(View itemView){
        thumbImageView = (ImageView) itemView.findViewById(R.id.thumbImageView);
        storeNameTextView = (TextView) itemView.findViewById(R.id.storeNameTextView);
        timeTextView = (TextView) itemView.findViewById(R.id.timeTextView);
        contentTextView = (TextView) itemView.findViewById(R.id.contentTextView);
        nineGridImageView = (NineImageView) itemView.findViewById(R.id.nineGridImageView);
        divider = itemView.findViewById(R.id.divider);
        plusButton = (LinearLayout) itemView.findViewById(R.id.plusButton);
        shareButton = (LinearLayout) itemView.findViewById(R.id.shareButton);
        plusButtonTitle = (TextView) itemView.findViewById(R.id.plusButtonTitle);
        plusButtonCount = (TextView) itemView.findViewById(R.id.plusButtonCount);
        shareButtonTitle = (TextView) itemView.findViewById(R.id.shareButtonTitle);
        shareButtonCount = (TextView) itemView.findViewById(R.id.shareButtonCount);

        // The delete button's id is deleteBtn, not the field name, so the row layout must keep
        // that id.
        deleteButton = (Button) itemView.findViewById(R.id.deleteBtn);
        labelImageView = (ImageView) itemView.findViewById(R.id.label_iv);
        selectUsefulImageView = (ImageView) itemView.findViewById(R.id.select_useful_iv);
        headerInfoView = itemView.findViewById(R.id.header_info_view);
        commentButton = (Button) itemView.findViewById(R.id.commentBtn);
        commentRootView = (LinearLayout) itemView.findViewById(R.id.comment_root_view);
        commentListView = (LinearLayout) itemView.findViewById(R.id.comment_list_view);
        commentArrow = (ImageView) itemView.findViewById(R.id.comment_arrow);
    }

}
