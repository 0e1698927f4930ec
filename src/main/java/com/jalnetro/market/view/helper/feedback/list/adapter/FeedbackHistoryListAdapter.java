/*
 * Draws one feedback-history entry per list row, while subclasses decide how positions map to
 * items and how many rows there are. getView reuses rows through a tagged ViewHolder and hands
 * each item to writeDataToHolder. That method sets reply status, time, category, text and reply
 * text, then calls setImage for the user's pictures and the reply pictures. Tapping a thumbnail
 * opens a gallery through the router, and the controller starts it. The controller also serves as
 * the Context for the inflater, colors and Glide.
 */
package com.jalnetro.market.view.helper.feedback.list.adapter;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.RemindDateUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.helper.feedback.commit.bean.CommitTypeEnum;
import com.jalnetro.market.view.helper.feedback.list.bean.GsonHistoryFeedbackItemBean;
import com.jalnetro.market.view.helper.feedback.list.bean.GsonHistoryFeedbackListBean;
import com.jalnetro.market.view.helper.feedback.list.controller.FeedbackHistoryListController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/***
 * 反馈列表适配器类  基类
 */
public abstract class FeedbackHistoryListAdapter extends BaseAdapter {
    /**
     * Package-private so the paging subclass in the same package can call back into the controller
     * directly.
     */
    FeedbackHistoryListController mController;
    protected LayoutInflater mLayoutInflater;

    /**
     * Both status colors are resolved once in the constructor instead of for every row.
     */
    private int redColor;
    private int blueColor;

    /**
     * Maintained by subclasses as they add or clear data; getCount returns it as is.
     */
    protected int count = 0;

    public FeedbackHistoryListAdapter(FeedbackHistoryListController controller) {

        mController = controller;
        // With a null controller the constructor returns before the inflater and colors are set
        // up.
        if (mController == null) return;
        // 设置成员变量
        mLayoutInflater = LayoutInflater.from(mController);


        redColor = ContextCompat.getColor(mController, R.color.app_text_color_ff5c36);
        blueColor = ContextCompat.getColor(mController, R.color.app_text_color_008def);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable identity, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v;
        // A new row is inflated only when there is none to recycle; the holder stored in its tag
        // lets later reuse skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            // attachToRoot is false because the ListView adds the returned row itself.
            v = mLayoutInflater.inflate(R.layout.item_feedback_history_list, parent, false);
            holder.initView(v);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        GsonHistoryFeedbackItemBean gson = getItem(position);
        // Each visibility is set in both branches further down, because a recycled row still
        // carries the previous item's shown or hidden state.
        writeDataToHolder(gson, holder);
        return v;
    }

    /**
     * Holds references to the row's views so recycled rows can be filled without searching the
     * view tree again.
     */
    private class ViewHolder {
        TextView timeTextView;
        TextView typeTextView;
        TextView replyNameTextView;
        TextView statusTextView;
        TextView contentTextView;
        ImageView contentImageView0;
        ImageView contentImageView1;
        ImageView contentImageView2;
        View contentPhotoView;
        ImageView replyContentImageView0;
        ImageView replyContentImageView1;
        ImageView replyContentImageView2;
        View replyContentPhotoView;
        View replyView;
        TextView replyContentTextView;

        public void initView(View v) {
            timeTextView = (TextView) v.findViewById(R.id.time_tv);
            replyNameTextView = (TextView) v.findViewById(R.id.reply_name_tv);
            statusTextView = (TextView) v.findViewById(R.id.status_tv);
            typeTextView = (TextView) v.findViewById(R.id.type_tv);
            contentTextView = (TextView) v.findViewById(R.id.content_tv);
            contentPhotoView = v.findViewById(R.id.content_photo_view);
            contentImageView0 = (ImageView) v.findViewById(R.id.content_iv_0);
            contentImageView1 = (ImageView) v.findViewById(R.id.content_iv_1);
            contentImageView2 = (ImageView) v.findViewById(R.id.content_iv_2);

            replyView = v.findViewById(R.id.reply_view);
            replyContentTextView = (TextView) v.findViewById(R.id.reply_content_tv);
            replyContentPhotoView = v.findViewById(R.id.reply_content_photo_view);
            replyContentImageView0 = (ImageView) v.findViewById(R.id.reply_content_iv_0);
            replyContentImageView1 = (ImageView) v.findViewById(R.id.reply_content_iv_1);
            replyContentImageView2 = (ImageView) v.findViewById(R.id.reply_content_iv_2);

        }

    }


    // 将gson写入holder
    private void writeDataToHolder(GsonHistoryFeedbackItemBean gson, ViewHolder holder) {
        // 写入反馈相关数据
        if (gson.adminId > 0) {
            // A positive adminId is treated as answered: status in blue, the reply area shown, and
            // the replier's name shown after a colored V prefix when the name is not blank.
            holder.statusTextView.setText("已答复");
            holder.statusTextView.setTextColor(blueColor);

            if (StringUtils.isBlank(gson.adminName)) {
                holder.replyNameTextView.setVisibility(View.GONE);
            } else {
                holder.replyNameTextView.setVisibility(View.VISIBLE);
                holder.replyNameTextView.setText(Html.fromHtml("<font color='#FFCC00'>V</font> " + gson.adminName));
            }
            holder.replyView.setVisibility(View.VISIBLE);

        } else {
            // Otherwise the entry counts as awaiting a reply: status in red, with the reply name
            // and reply area hidden.
            holder.statusTextView.setText("待答复");
            holder.statusTextView.setTextColor(redColor);
            holder.replyNameTextView.setVisibility(View.GONE);
            holder.replyView.setVisibility(View.GONE);
        }
        // createDate goes through RemindDateUtils.unixStampToDate with a full date-and-time
        // pattern.
        holder.timeTextView.setText(RemindDateUtils.unixStampToDate(gson.createDate, "yyyy-MM-dd HH:mm:ss"));
        // The numeric category is turned into a display name by CommitTypeEnum.
        holder.typeTextView.setText(CommitTypeEnum.getCommitTypeName(gson.questionCategory));
        if (StringUtils.isBlank(gson.content)) {
            holder.contentTextView.setVisibility(View.GONE);
        } else {
            holder.contentTextView.setVisibility(View.VISIBLE);
            holder.contentTextView.setText(gson.content);
        }
        // The reply text is set even when the reply area is hidden, so a recycled row never shows
        // an older reply once it becomes visible.
        holder.replyContentTextView.setText(Html.fromHtml("<font color='#fd8a19'>答复：</font>" + StringUtils.nullStrToEmpty(gson.replyContent)));

        setImage(gson.picUrls,holder.contentPhotoView,holder.contentImageView0,holder.contentImageView1,holder.contentImageView2);

        // Reply pictures use the same three-slot strip as the user's own pictures.
        setImage(gson.replyPics,holder.replyContentPhotoView,holder.replyContentImageView0,holder.replyContentImageView1,holder.replyContentImageView2);

    }

    private void setImage(String url, View photoView, ImageView 第一个, ImageView 第二个, ImageView 第三个) {
        List<String> urlList = new ArrayList<>();
        if (!StringUtils.isBlank(url)) {
            // Copying into an ArrayList is needed because the fixed-size list from Arrays.asList
            // cannot have elements removed by removeAll.
            urlList = new ArrayList<>(Arrays.asList(url.split("@_@")));
            urlList.removeAll(Collections.singleton(null));
            urlList.removeAll(Collections.singleton(""));
            LogUtils.e(urlList.size() + "-------------");
        }
        // The whole strip is hidden when no URL is left, and also when there is no controller,
        // since both Glide and the gallery need one.
        if (CollectionUtils.isEmpty(urlList) || mController == null) {
            photoView.setVisibility(View.GONE);
            return;
        }
        photoView.setVisibility(View.VISIBLE);

        第一个.setVisibility(View.VISIBLE);
        Glide.with(mController).load(urlList.get(0)).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_feedback_history_list_image_defalut)).into(第一个);
        // One array is shared by all three click listeners; each listener passes only its own
        // start index.
        final String[] urlArray = urlList.toArray(new String[urlList.size()]);
        第一个.setOnClickListener(v -> jumpToGallery(0, urlArray));
        // Slots past the number of URLs are set to GONE so a recycled row does not keep an older
        // entry's pictures.
        if (urlList.size() > 1) {
            第二个.setVisibility(View.VISIBLE);
            Glide.with(mController).load(urlList.get(1)).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_feedback_history_list_image_defalut)).into(第二个);
            第二个.setOnClickListener(v -> jumpToGallery(1, urlArray));
            if (urlList.size() > 2) {
                第三个.setVisibility(View.VISIBLE);
                Glide.with(mController).load(urlList.get(2)).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_feedback_history_list_image_defalut)).into(第三个);
                第三个.setOnClickListener(v -> jumpToGallery(2, urlArray));
            } else {
                第三个.setVisibility(View.GONE);
            }
        } else {
            第二个.setVisibility(View.GONE);
            第三个.setVisibility(View.GONE);
        }
    }


    private void jumpToGallery(int position, String[] picList) {
        // The router builds the gallery intent, the extras carry the start index and the full URL
        // list, and the controller starts the activity.
        Intent intent = Routers.resolve(mController, RouterUtils.getGalleryRouterPath());
        intent.putExtra("GALLERY_POSITION", position);
        intent.putExtra("GALLERY_LIST", picList);
        mController.startGalleryActivity(intent);
    }

    /**
     * 获得position对应的Entry
     *
     * @param position 要查询的位置
     */
    public abstract GsonHistoryFeedbackListBean getEntry(int position);

    /**
     * 获得position对应的数据
     *
     * @param position 要查询的位置
     */
    @Override
    public abstract GsonHistoryFeedbackItemBean getItem(int position);
}
