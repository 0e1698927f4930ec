/*
 * Opens the message detail screen for a tapped list item. The item's id and store type are passed
 * as extras under the same string-resource keys that MessageDetailController reads.
 */
package com.jalnetro.market.controller;

import android.content.Intent;
import android.os.Bundle;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonMessageListBean;
import com.jalnetro.market.view.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.activity.MessageDetailAcivity;

public abstract class MessageCenterController extends BaseContainEmptyViewActivity {

    protected void gotoMessageDetail(GsonMessageListBean.Data item) {
        Intent mIntent = new Intent();
        mIntent.setClass(this, MessageDetailAcivity.class);
        Bundle mBundle = new Bundle();
        // The id goes in as a long and storeType as an int. The reader expects these types and
        // falls back to -1 when a key is missing.
        mBundle.putLong(getResources().getString(R.string._intent_key_message_id), item.id);
        mBundle.putInt(getResources().getString(R.string._intent_key_message_type), item.storeType);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
    }

}
