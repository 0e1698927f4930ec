/*
 * Shows up to nine square image cells in rows of columns, with one ImageView child per url.
 * setImageUrls copies the urls, adds or removes children to match, binds each child's click and
 * Glide load, and hides the view when the list is empty. onMeasure derives the cell size from the
 * available width, and onLayout places each child by its index.
 */
package com.jalnetro.market.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.GlideOptionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of square images (up to nine) in a set number of columns; a tap reports the image's
 * position and the whole list of urls.
 */
public class NineImageView extends ViewGroup {

    public interface OnClickItemListener {
        void onClick(int position, ArrayList<String> imageUrls);
    }

    private static final int MAX_COUNT = 9;
    private int columns = 3;
    /**
     * Four density-independent pixels converted to pixels once at construction. The same gap is
     * used between columns and between rows.
     */
    private final int spacing;
    private final ArrayList<String> imageUrls = new ArrayList<>();
    private OnClickItemListener onClickItemListener;

    public NineImageView(Context context) {
        this(context, null);
    }

    public NineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setColumns(int columns) {
        // Values below 1 become 1, so the divisions in onMeasure and onLayout never divide by
        // zero.
        this.columns = Math.max(1, columns);
        requestLayout();
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        onClickItemListener = listener;
    }

    public void setImageUrls(List<String> urls) {
        imageUrls.clear();
        if (urls != null) {
            // Only the first nine urls are kept, copied into this view's own list.
            imageUrls.addAll(urls.subList(0, Math.min(MAX_COUNT, urls.size())));
        }
        // Existing children are reused: extras are removed from the end and missing ones appended,
        // so the child at index i always shows url i.
        while (getChildCount() > imageUrls.size()) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < imageUrls.size()) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView);
        }
        for (int i = 0; i < imageUrls.size(); i++) {
            final int position = i;
            ImageView imageView = (ImageView) getChildAt(i);
            // Each child captures its own position, and the listener gets a fresh copy of the
            // urls, so changes it makes to that list do not reach imageUrls.
            imageView.setOnClickListener(v -> {
                if (onClickItemListener != null) {
                    onClickItemListener.onClick(position, new ArrayList<>(imageUrls));
                }
            });
            // Every call reloads all images, using request options built around the default banner
            // drawable.
            Glide.with(getContext()).load(imageUrls.get(i))
                    .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.default_banner_background))
                    .into(imageView);
        }
        setVisibility(imageUrls.isEmpty() ? GONE : VISIBLE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example, width 320, no padding, spacing 12 and 3 columns give (320 - 24) / 3 = 98 px
        // cells.
        int cell = (width - getPaddingLeft() - getPaddingRight() - spacing * (columns - 1)) / columns;
        int count = getChildCount();
        // Ceiling division: 7 images in 3 columns need 3 rows.
        int rows = (count + columns - 1) / columns;
        int cellSpec = MeasureSpec.makeMeasureSpec(Math.max(0, cell), MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Rows of cells plus the gaps between them; 3 rows of 98 with spacing 12 make 318 plus
        // vertical padding. No children gives 0.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * spacing + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Reads the cell size back from measure, so layout uses the same size onMeasure
            // computed.
            int cell = child.getMeasuredWidth();
            // The column is i % columns and the row is i / columns; the fifth image (i = 4) in 3
            // columns goes to column 1, row 1.
            int left = getPaddingLeft() + (i % columns) * (cell + spacing);
            int top = getPaddingTop() + (i / columns) * (cell + spacing);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
