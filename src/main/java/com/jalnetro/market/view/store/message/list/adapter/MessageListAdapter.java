/*
 * Base adapter for message lists. It keeps the controller, the fragment that shows empty, error
 * and loaded states, the request queue and a row count, and it draws each row. Subclasses load
 * pages, keep count in step with the rows they hold, and supply getItem and getEntry; getView uses
 * getItem to bind each row. Rows reuse inflated views through a ViewHolder stored as the view's
 * tag, show the title and date, color the title by read state and pick an icon from the message
 * type.
 */
package com.jalnetro.market.view.store.message.list.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.jalnetro.market.R;
import com.jalnetro.market.view.base.fragment.BaseContainEmptyViewFragment;
import com.jalnetro.market.view.store.message.list.bean.GsonMessageListBean;
import com.jalnetro.market.view.store.message.list.bean.MessageType;
import com.jalnetro.market.view.store.message.list.controller.MessageListController;

public abstract class MessageListAdapter extends BaseAdapter {

    private static final String TAG = "MessageListAdapter";

    //base field
    protected MessageListController mController;
    /**
     * Receives loaded, empty, error and end-of-list states from subclasses; subclass handlers
     * check it for null before some of these calls.
     */
    protected BaseContainEmptyViewFragment fragmentController;
    protected RequestQueue mRequestQueue;


    /**
     * Number of rows shown by the list. Subclasses update it as pages arrive, and their clear
     * resets it to 0.
     */
    protected int count;

    private LayoutInflater mLayoutInflater;


    /**
     * A null controller returns before any field is set, which leaves the inflater and the request
     * queue null as well.
     */
    public MessageListAdapter(MessageListController controller, BaseContainEmptyViewFragment fragmentController) {
        if (controller == null) {
            return;
        }
        this.mController = controller;
        this.fragmentController = fragmentController;
        this.mLayoutInflater = LayoutInflater.from(mController);
        this.mRequestQueue = mController.getRequestQueue();
    }

    public abstract void refreshData();

    protected abstract GsonMessageListBean getEntry(int position);

    @Override
    public abstract GsonMessageListBean.Data getItem(int position);

    /**
     * Every row reports id 0, so no row can be told apart by its id.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The row count comes from count alone, not from the stored pages.
     */
    @Override
    public int getCount() {
        return count;
    }

    /**
     * getItem must return a row for every position below count, because itemData is used without a
     * null check.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GsonMessageListBean.Data itemData = getItem(position);
        ViewHolder viewHolder;
        // A new view is inflated and its three child views are looked up once; a recycled view
        // gets them back from its tag and skips findViewById.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_message, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.messageTypeImageView = (ImageView) convertView.findViewById(R.id.message_type_iv);
            viewHolder.messageTimeTextView = (TextView) convertView.findViewById(R.id.message_time_tv);
            viewHolder.messageTitleTextView = (TextView) convertView.findViewById(R.id.message_title_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.messageTitleTextView.setText(itemData.title);
        viewHolder.messageTimeTextView.setText(itemData.createDate);


        // Read and unread rows differ only in title color; the time uses the same color in both
        // branches.
        if (itemData.receiverRead) {
            viewHolder.messageTitleTextView
                    .setTextColor(mController.getResources().getColor(R.color.app_text_color_999999));
            viewHolder.messageTimeTextView
                    .setTextColor(mController.getResources().getColor(R.color.app_text_color_999999));

        } else {
            viewHolder.messageTitleTextView
                    .setTextColor(
                            mController.getResources().getColor(R.color.app_text_color_333333));
            viewHolder.messageTimeTextView
                    .setTextColor(mController.getResources().getColor(R.color.app_text_color_999999));
        }
        // A missing or unknown storeType gets the same image as default.
        MessageType messageType = MessageType.byName(itemData.storeType);
        if (messageType == null) {
            viewHolder.messageTypeImageView
                    .setImageDrawable(mController.getResources().getDrawable(R.drawable.news_list_image_e));
        } else switch (messageType) {
            case tires:
                viewHolder.messageTypeImageView
                        .setImageDrawable(mController.getResources().getDrawable(R.drawable.news_list_image_a));
                break;
            case tireCoupons:
                viewHolder.messageTypeImageView
                        .setImageDrawable(mController.getResources().getDrawable(R.drawable.news_list_image_g));
                break;
            case specialOfferIssue:
                viewHolder.messageTypeImageView
                        .setImageDrawable(mController.getResources().getDrawable(R.drawable.news_list_image_a));
                break;
            case specialOfferCanPay:
                viewHolder.messageTypeImageView
                        .setImageDrawable(mController.getResources().getDrawable(R.drawable.news_list_image_a));
                break;
            case shop:
                viewHolder.messageTypeImageView
                        .setImageDrawable(mController.getResources().getDrawable(R.drawable.news_list_image_b));
                break;
            case order:
                viewHolder.messageTypeImageView
                        .setImageDrawable(mController.getResources().getDrawable(R.drawable.news_list_image_c));
                break;
            case moneyChange:
                viewHolder.messageTypeImageView
                        .setImageDrawable(mController.getResources().getDrawable(R.drawable.news_list_image_d));
                break;
            case notification:
                viewHolder.messageTypeImageView
                        .setImageDrawable(mController.getResources().getDrawable(R.drawable.news_list_image_e));
                break;
            case questionReplied:
                viewHolder.messageTypeImageView
                        .setImageDrawable(
                                mController.getResources().getDrawable(R.drawable.news_list_image_f));
                break;
            case distributor:
                viewHolder.messageTypeImageView
                        .setImageDrawable(mController.getResources().getDrawable(R.drawable.news_list_image_e));
                break;
            default:
                viewHolder.messageTypeImageView
                        .setImageDrawable(mController.getResources().getDrawable(R.drawable.news_list_image_e));
                break;
        }


        return convertView;
    }


    /**
     * Caches the row's child views so scrolling rebinds them without new lookups.
     */
    class ViewHolder {

        ImageView messageTypeImageView;
        TextView messageTimeTextView;
        TextView messageTitleTextView;
    }


}
