/*
 * Base adapter that draws one store activity row: title, poster loaded through Glide, time span,
 * and a select icon showing whether the item is flagged as available. Subclasses provide the item
 * lookup and the data loading, and keep count in step with the rows they hold. Tapping the select
 * area first checks that content and poster exist, then the end time, then asks for confirmation
 * in a dialog before passing the item to the owning activity's requestAvailableActiveStore.
 */
package com.jalnetro.market.view.store.active.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.DateUtil;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.view.base.dialog.CommonDialog;
import com.jalnetro.market.view.base.dialog.listener.OnAlertDialogListener;
import com.jalnetro.market.view.base.dialog.listener.OnCloseDialogListener;
import com.jalnetro.market.view.store.active.activity.ActiveStoreListActivity;
import com.jalnetro.market.view.store.active.bean.GsonRsActiveStoreEntity;
import com.jalnetro.market.view.store.active.bean.RsActiveStoreData;

public abstract class BaseActiveStoreAdapter extends BaseAdapter {
    private static final String TAG = "BaseActiveStoreAdapter";

    /**
     * The owning list screen, used for Glide, dialogs and requests; if the constructor got null,
     * it and the inflater both stay null.
     */
    protected ActiveStoreListActivity mController;
    /**
     * Set by subclasses as rows are loaded or removed; getCount returns it as is, so it must match
     * the items getItem can return.
     */
    protected int count;
    private LayoutInflater mLayoutInflater;

    public BaseActiveStoreAdapter(ActiveStoreListActivity controller) {
        if (controller == null) {
            return;
        }
        mController = controller;
        mLayoutInflater = LayoutInflater.from(controller);
    }

    /**
     * 获取对应的数据
     * @param position
     * @function 获取position对应的GsonRsActiveStoreEntity对象
     * @return
     */
    protected abstract GsonRsActiveStoreEntity getEntry(int position);

    @Override
    public abstract RsActiveStoreData getItem(int position);

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is fetched before the view is obtained; when it is null the inflated or reused
        // view is returned without binding anything new.
        final RsActiveStoreData activeStoreListData = getItem(position);
        ViewHolder holder = null;
        // A new row is inflated once and its ViewHolder stored in the view's tag; recycled rows
        // read the holder back from the tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_store_active, parent, false);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (activeStoreListData == null) {
            return convertView;
        }
        activeStoreListData.setTitle(activeStoreListData.getTitle());
        holder.titleTv.setText(activeStoreListData.getTitle());
        Glide.with(mController)
                .load(activeStoreListData.getPhotoUrl())
                .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.default_banner_background))
                .into(holder.activeImg);
        // Begin and end times are joined with a double dash: begin A and end B display as "A--B".
        holder.timeTv.setText(activeStoreListData.getBeginTm() + "--" + activeStoreListData.getEndTm());

        // The pressed icon marks an item flagged as available; every other item shows the normal
        // icon.
        if(activeStoreListData.isAvailableFlag()){
            holder.selectbtn.setBackgroundResource(R.drawable.ic_select_press);
         }else {
            holder.selectbtn.setBackgroundResource(R.drawable.ic_select_normal);
        }

        holder.linearSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An item without content or without a poster cannot be changed; a dialog names
                // the title and nothing is requested.
                if(TextUtils.isEmpty(activeStoreListData.getContent()) || TextUtils.isEmpty(activeStoreListData.getPhotoUrl())){
                    String title = "\"" + activeStoreListData.getTitle() + "\"" + "没有活动内容或活动海报，请补全后再设置为默认活动";
                    CommonDialog.showCommonDialog(mController, title, new OnCloseDialogListener() {
                        @Override
                        public void onCloseDialog() {

                        }
                    });
                    return;
                }
                // A true result from compareCurrentTime1 for the end time allows the change; false
                // only shows the dialog saying the activity has ended.
                if(DateUtil.compareCurrentTime1(activeStoreListData.getEndTm())){ //未结束
                    if(activeStoreListData.isAvailableFlag()){
                        String title = "确认将\"" + activeStoreListData.getTitle() + "\"" + "取消默认活动?";
                        CommonDialog.showCommonDialog(mController, title, new OnAlertDialogListener() {
                            @Override
                            public void OnConfirmClick() {
                                // Cancelling and setting the default both confirm and then call
                                // requestAvailableActiveStore with the same item, so the owning
                                // activity decides which change to make.
                                mController.requestAvailableActiveStore(activeStoreListData);
                            }

                            @Override
                            public void OnCancelClick() {

                            }
                        });
                    }else {
                        String title = "确认将\"" + activeStoreListData.getTitle() + "\"" + "设为默认活动?";
                        // Setting a default uses the dialog form that adds a second line of text;
                        // cancelling uses the form without it.
                        CommonDialog.showCommonDialog(mController, title, "注：默认活动可以和卖家秀一起分享出去", new OnAlertDialogListener() {
                            @Override
                            public void OnConfirmClick() {
                                mController.requestAvailableActiveStore(activeStoreListData);
                            }

                            @Override
                            public void OnCancelClick() {

                            }
                        });
                    }

                }else {
                    String title = "\"" + activeStoreListData.getTitle() + "\"" + "已结束，请勿设置为默认活动";
                    CommonDialog.showCommonDialog(mController, title, new OnCloseDialogListener() {
                        @Override
                        public void onCloseDialog() {

                        }
                    });
                }
            }
        });
        return convertView;
    }

    /**
     * 刷新数据，网络的需要请求之类的
     */
    public abstract void refreshData();

    /**
     * Holds the five child views of a row so that a recycled row is bound without looking them up
     * again.
     */
    class ViewHolder {
        private LinearLayout linearSelect;
        private ImageView selectbtn;
        private ImageView activeImg;
        private TextView timeTv;
        private TextView titleTv;

        public void initView(View convertView){
            linearSelect = (LinearLayout) convertView.findViewById(R.id.linearSelect);
            selectbtn = (ImageView) convertView.findViewById(R.id.selectBtn);
            activeImg = (ImageView) convertView.findViewById(R.id.activeImg);
            timeTv = (TextView) convertView.findViewById(R.id.timeTv);
            titleTv = (TextView) convertView.findViewById(R.id.titleTv);
        }
    }
}
