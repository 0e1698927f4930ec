package com.jalnetro.market.view.store.message.list.controller;

import android.app.NotificationManager;
import android.content.Context;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.store.message.list.bean.GsonMessageListBean;
import com.jalnetro.market.view.store.message.list.bean.MessageType;

/**
 * 消息中心. Hosts the message tabs; the list fragments and their adapters use it as their context
 * and request queue.
 */
public abstract class MessageListController extends BaseActivity {

    /**
     * Tab opened first: 0 is the message list, 1 the seller show message list.
     */
    protected int intentPosition;

    /**
     * Opens the message detail route. The message type travels as the MessageType ordinal of
     * storeType.
     */
    public void gotoMessageDetail(GsonMessageListBean.Data item) {
        MessageType type = item == null ? null : MessageType.byName(item.storeType);
        if (type == null) {
            return;
        }
        Routers.open(this, RouterUtils.getMessageDetailRouterPath(item.id,
                type.ordinal()));
    }

    /**
     * The id comes from a resource, so it matches the one the new-message notification was posted
     * with.
     */
    public void cancelMessageNotification() {
        NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nMgr != null) {
            nMgr.cancel(getResources().getInteger(R.integer.notification_flag_id));
        }
    }
}
