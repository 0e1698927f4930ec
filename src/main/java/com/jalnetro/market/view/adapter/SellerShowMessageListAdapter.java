/*
 * Turns seller photo-post messages into list rows, while subclasses supply the items, the current
 * page number and the load-more action. On page 1, before load more has been clicked, one extra
 * last row shows a load-more button. Clicking it sets the flag, refreshes the list so that row
 * disappears, and calls loadMore(true). Other rows reuse a tagged convertView that holds a
 * ViewHolder, and they load images with Glide only when a controller exists.
 */
package com.jalnetro.market.view.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonSellerShowMessageListDataBean;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.utils.TimeUtils;
import com.jalnetro.market.controller.SellerShowMessageListController;

//商家晒图消息列表的Adapter
public abstract class SellerShowMessageListAdapter extends BaseAdapter {

    private static final String TAG = SellerShowMessageListAdapter.class.getSimpleName();

    //布尔型:加载更多点击过没
    protected boolean hasLoadMoreClicked;

    //int型:总共的数目
    protected int count = 0;

    protected SellerShowMessageListController mController;

    protected LayoutInflater mLayoutInflater;

    protected RequestQueue mRequestQueue;

    //构造方法
    public SellerShowMessageListAdapter(SellerShowMessageListController controller) {
        // With a null controller the inflater and request queue stay null, and getView skips image
        // loading.
        mController = controller;
        if (mController != null) {
            mLayoutInflater = LayoutInflater.from(mController);
            mRequestQueue = controller.getRequestQueue();
        }
    }

    /**
     * Example: with count 10 on page 1 and no click yet, this returns 11, and index 10 is the
     * load-more row; after the click, or on page 2, it returns 10.
     */
    @Override
    public int getCount() {
        //若当前页为第1页,且加载更多没有点击过;则Count的值需加1,否则返回Count的值.
        return getNowPage() == 1 && !hasLoadMoreClicked ? count + 1 : count;
    }

    @Override
    public abstract GsonSellerShowMessageListDataBean.DataList getItem(int position);

    @Override
    public long getItemId(int position) {
        // Uses the row index as the id, so ids follow positions rather than items.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //若当前页为第1页,且Position为最后一项, 且加载更多没有点击过;使用item_seller_show_message_list_load_more界面.
        if (getNowPage() == 1 && position == getCount() - 1 && !hasLoadMoreClicked) {
            // The load-more row is inflated fresh each time and gets no tag, which is how the
            // branch below tells it apart from an item row.
            convertView = mLayoutInflater.inflate(R.layout.item_seller_show_message_list_load_more, parent, false);

            //convertView设置点击事件监听器
            convertView.setOnClickListener(v -> {

                //已点击
                hasLoadMoreClicked = true;

                //Adapter适配数据更新
                notifyDataSetChanged();

                //调取加载更多方法
                loadMore(true);
            });
        } else { //否则的话,显示普通晒图条目.
            //若convertView不为Null,且convertView的标签为Null,. 把convertView置为Null.
            if (convertView != null && convertView.getTag() == null) {
                // A recycled view without a tag is an old load-more row that has no ViewHolder, so
                // casting its tag would fail; dropping it forces a fresh item layout.
                convertView = null;
            }

            // Logs each bound item position at error level.
            LogUtils.e(Integer.toString(position));

            //商家晒图对象
            GsonSellerShowMessageListDataBean.DataList item = getItem(position);

            //定义ViewHolder对象
            ViewHolder holder;

            //若convertView等于Null, 使用item_seller_show_message_list内容, 新建对象
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(
                        R.layout.item_seller_show_message_list, parent, false);

                //把convertView传参使用
                holder = new ViewHolder();
                holder.initView(convertView);

                //convertView设置标签
                convertView.setTag(holder);
            } else {
                // A recycled item view already carries its holder, so the child views are not
                // looked up again.
                holder = (ViewHolder) convertView.getTag();
            }

            //控制器不为Null, 加载store_icon到holder的照片栏
            if (mController != null) {
                // Loads the small version of the store icon, cropped to a circle, with the thumb
                // drawable as the default image; the post photo below uses a center crop and the
                // banner background instead.
                Glide.with(mController)
                        .load(StringUtils.smallImageUrl(item.storeIconUrl))
                        .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_main_mine_thumb).circleCrop())
                        .into(holder.storeThumbImageView);

                //加载晒图到holder.
                Glide.with(mController)
                        .load(item.photoUrl)
                        .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.default_banner_background).centerCrop())
                        .into(holder.showPhotoImageView);
            }

            //设置商家名
            holder.storeNameTextView.setText(StringUtils.nullStrToEmpty(item.storeName));

            //设置时间文本框到holder
            holder.timeTextView.setText(TimeUtils.getShowingTimeStringFromStandardTimeStr(item.createTm));
        }

        return convertView;
    }

    /**
     * The page number decides whether the load-more row is counted and shown.
     */
    protected abstract int getNowPage();

    /**
     * The button click in getView calls this with true.
     */
    protected abstract void loadMore(boolean clickLoadMoreButton);

    //列表条目的ViewHolder
    class ViewHolder {

        //自定义头像
        ImageView storeThumbImageView;

        //自定义商家名
        TextView storeNameTextView;

        //自定义晒图
        ImageView showPhotoImageView;

        //自定义显示时间
        TextView timeTextView;

        //初始化控件
        public void initView(View view) {
            // Runs once per inflated item row, so later binds only set content on these cached
            // views.
            storeThumbImageView = (ImageView) view.findViewById(R.id.storeThumbImageView);
            showPhotoImageView = (ImageView) view.findViewById(R.id.showPhotoImageView);
            storeNameTextView = (TextView) view.findViewById(R.id.storeNameTextView);
            timeTextView = (TextView) view.findViewById(R.id.timeTextView);
        }
    }
}
