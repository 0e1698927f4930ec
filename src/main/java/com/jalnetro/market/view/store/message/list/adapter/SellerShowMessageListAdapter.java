/*
 * Base adapter for the seller show message rows; subclasses supply the items, the number of pages
 * held and the loading. count holds the loaded rows. While only page 1 is held and load more has
 * not been clicked, getCount adds one row, and getView renders that last position as a button.
 * Tapping the button sets the flag, redraws so the button row disappears, and asks the subclass to
 * load more. Message rows keep a ViewHolder in their tag, and each bind loads the store icon and
 * the show photo with Glide, then fills in the name and time.
 */
package com.jalnetro.market.view.store.message.list.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.utils.TimeUtils;
import com.jalnetro.market.view.base.fragment.BaseContainEmptyViewFragment;
import com.jalnetro.market.view.show.bean.GsonSellerShowMessageListDataBean;
import com.jalnetro.market.view.store.message.list.controller.MessageListController;

/**
 * Base adapter for seller show (秀店) message rows. While only page 1 is held and load more has not
 * been clicked, one extra row at the end is the load-more button.
 */
public abstract class SellerShowMessageListAdapter extends BaseAdapter {

    private static final String TAG = "SellerShowMessageListAdapter";

    //加载更多点击过没
    protected boolean hasLoadMoreClicked;

    //已加载的条目数
    protected int count = 0;

    protected MessageListController mController;
    protected BaseContainEmptyViewFragment fragmentController;
    protected LayoutInflater mLayoutInflater;
    protected RequestQueue mRequestQueue;

    public SellerShowMessageListAdapter(MessageListController controller, BaseContainEmptyViewFragment fragmentController) {
        // A null controller leaves all four fields null; the image loading in getView checks for
        // this.
        if (controller == null) {
            return;
        }
        this.mController = controller;
        this.fragmentController = fragmentController;
        // The controller is an Activity, so it serves as the inflater's context and supplies the
        // shared request queue.
        this.mLayoutInflater = LayoutInflater.from(mController);
        this.mRequestQueue = mController.getRequestQueue();
    }

    /**
     * On page 1, before load more is clicked, count + 1 rows: the last one is the button.
     */
    @Override
    public int getCount() {
        // For example, count 10 on page 1 gives 11 rows, with position 10 as the button; after the
        // click, or on page 2, the count is just 10.
        return getNowPage() == 1 && !hasLoadMoreClicked ? count + 1 : count;
    }

    @Override
    public abstract GsonSellerShowMessageListDataBean.DataList getItem(int position);

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // This is the same test as getCount, so only the single extra last position becomes the
        // button; every other position maps to a real message.
        if (getNowPage() == 1 && position == getCount() - 1 && !hasLoadMoreClicked) {
            // The button row is never tagged, so it is never reused as a message row.
            convertView = mLayoutInflater.inflate(R.layout.item_seller_show_message_list_load_more, parent, false);
            convertView.setOnClickListener(v -> {
                // The flag is set before notifyDataSetChanged, so the recount drops the button row
                // at once; loadMore(true) then tells the subclass that the load came from a tap.
                hasLoadMoreClicked = true;
                notifyDataSetChanged();
                loadMore(true);
            });
            return convertView;
        }
        // An untagged recycled view is the old button row: inflate a message row instead.
        if (convertView != null && convertView.getTag() == null) {
            convertView = null;
        }

        // Here position is always below count, so getItem is only asked for real messages.
        GsonSellerShowMessageListDataBean.DataList item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_seller_show_message_list, parent, false);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mController != null) {
            // Glide is bound to the controller activity, so its requests follow that activity's
            // lifecycle.
            Glide.with(mController)
                    .load(StringUtils.smallImageUrl(item.storeIconUrl))
                    .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_main_mine_thumb).circleCrop())
                    .into(holder.storeThumbImageView);
            Glide.with(mController)
                    .load(item.photoUrl)
                    .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.default_banner_background).centerCrop())
                    .into(holder.showPhotoImageView);
        }
        holder.storeNameTextView.setText(StringUtils.nullStrToEmpty(item.storeName));
        holder.timeTextView.setText(TimeUtils.getShowingTimeStringFromStandardTimeStr(item.createTm));
        return convertView;
    }

    /**
     * Number of pages held. Page 1 is the only page that shows the load-more row.
     */
    protected abstract int getNowPage();

    /**
     * isClicked is true when the load-more row was tapped.
     */
    protected abstract void loadMore(boolean isClicked);

    /**
     * Kept in each message row's tag, so a recycled row skips findViewById, and an untagged view
     * can be recognised as the button row.
     */
    class ViewHolder {
        ImageView storeThumbImageView;
        TextView storeNameTextView;
        ImageView showPhotoImageView;
        TextView timeTextView;

        void initView(View view) {
            storeThumbImageView = (ImageView) view.findViewById(R.id.storeThumbImageView);
            showPhotoImageView = (ImageView) view.findViewById(R.id.showPhotoImageView);
            storeNameTextView = (TextView) view.findViewById(R.id.storeNameTextView);
            timeTextView = (TextView) view.findViewById(R.id.timeTextView);
        }
    }
}
