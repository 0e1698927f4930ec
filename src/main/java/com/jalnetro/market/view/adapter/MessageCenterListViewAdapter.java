package com.jalnetro.market.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonMessageListBean;
import com.jalnetro.market.bean.MessageType;
import com.jalnetro.market.controller.MessageCenterController;

/**
 * Base adapter for message rows. Subclasses supply rows through getItem and must keep count in
 * step with them, because getCount returns that field unchanged.
 */
public abstract class MessageCenterListViewAdapter extends BaseAdapter {
    private static final String TAG = MessageCenterListViewAdapter.class.getSimpleName();

    protected MessageCenterController mController;
    private LayoutInflater mLayoutInflater;

    protected RequestQueue mRequestQueue;

    protected int count;

    private GsonMessageListBean messageList = null;

    /**
     * A null controller leaves the inflater, controller and request queue unset. getView needs the
     * inflater and the controller's resources.
     */
    public MessageCenterListViewAdapter(MessageCenterController controller) {
        if (controller != null) {
            mController = controller;

            // The controller is the Context for inflation and for every colour and drawable lookup
            // below.
            mLayoutInflater = LayoutInflater.from(controller);

            mRequestQueue = mController.getRequestQueue();
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GsonMessageListBean.Data item = getItem(position);

        ViewHolder mHolder;
        // A row is inflated only when none is passed in for reuse. Its holder is kept as the tag
        // so that reused rows skip findViewById.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_message, parent, false);

            mHolder = new ViewHolder();
            mHolder.messageTypeImageView = (ImageView)convertView.findViewById(R.id.message_type_iv);
            mHolder.messageTimeTextView = (TextView)convertView.findViewById(R.id.message_time_tv);
            mHolder.messageTitleTextView = (TextView)convertView.findViewById(R.id.message_title_tv);

            convertView.setTag(mHolder);

        } else {
            mHolder = (ViewHolder)convertView.getTag();
        }

        mHolder.messageTitleTextView.setText(item.title);
        mHolder.messageTimeTextView.setText(item.createDate);
		// Both text colours are set on every call, since a reused row may still carry the read or
		// unread colours of its previous item.
		if (item.receiverRead != 0) {
			mHolder.messageTitleTextView.setTextColor(mController.getResources().getColor(R.color.app_text_color_c4c4c4));
			mHolder.messageTimeTextView.setTextColor(mController.getResources().getColor(R.color.app_text_color_c4c4c4));
        } else {
			mHolder.messageTitleTextView.setTextColor(mController.getResources().getColor(R.color.app_text_color_333333));
			mHolder.messageTimeTextView.setTextColor(mController.getResources().getColor(R.color.app_text_color_999999));
        }
		
        // Each message type selects its own icon. A type that reaches the default branch leaves
        // the image unchanged, so a reused row keeps its previous icon.
        if (MessageType.valueOf(item.storeType) != null) {
			switch (MessageType.valueOf(item.storeType)) {
			case tires:
				mHolder.messageTypeImageView
						.setImageDrawable(mController.getResources()
								.getDrawable(R.drawable.news_list_image_a));
				break;
			case shop:
				mHolder.messageTypeImageView
						.setImageDrawable(mController.getResources()
								.getDrawable(R.drawable.news_list_image_b));
				break;
			case order:
				mHolder.messageTypeImageView
						.setImageDrawable(mController.getResources()
								.getDrawable(R.drawable.news_list_image_c));
				break;
			case moneyChange:
				mHolder.messageTypeImageView
						.setImageDrawable(mController.getResources()
								.getDrawable(R.drawable.news_list_image_d));
				break;
			case all:
				mHolder.messageTypeImageView
						.setImageDrawable(mController.getResources()
								.getDrawable(R.drawable.news_list_image_e));
				break;
			case distributor:
				mHolder.messageTypeImageView
						.setImageDrawable(mController.getResources()
								.getDrawable(R.drawable.news_list_image_f));
				break;
			default:

				break;
			}
		}
		
        return convertView;
    }

	@Override
	public abstract GsonMessageListBean.Data getItem(int position);

    protected abstract GsonMessageListBean getEntry(int position);

    public abstract void refreshData();

    class ViewHolder {
        ImageView messageTypeImageView;
        TextView messageTitleTextView;
        TextView messageTimeTextView;
    }
}
