/*
 * Shows one message's title, its HTML body and a jump button whose label and visibility depend on
 * the controller's message type. initView finds the three views and then starts a refresh.
 * refreshData blanks the page and hides the button before the controller loads. writeDataToPage
 * fills the text and sets the button once the message arrives.
 */
package com.jalnetro.market.view.store.message.detail;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonMessageDetailBean;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.store.message.detail.controller.MessageDetailController;

/**
 * 消息详情
 */
public class MessageDetailActivity extends MessageDetailController {
    private TextView messageTitleTextView;
    private TextView messageDetailTextView;
    private Button jumpButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
    }

    @Override
    public void refreshData() {
        // Clears the previous message first, so stale text never shows while the new one loads;
        // the views must already be found, which initView does before calling this.
        messageTitleTextView.setText("");
        messageDetailTextView.setText("");
        jumpButton.setVisibility(View.INVISIBLE);
        super.refreshData();
    }

    @Override
    public void writeDataToPage(GsonMessageDetailBean gsonbean) {
        messageTitleTextView.setText(StringUtils.nullStrToEmpty(gsonbean.title));
        // The content is parsed as HTML, so its tags become styled text; null content becomes an
        // empty string first.
        messageDetailTextView.setText(Html.fromHtml(StringUtils.nullStrToEmpty(gsonbean.content)));
        setJumpButtonText();
    }

    @Override
    protected void initView() {
        super.initView();

        messageTitleTextView = findViewById(R.id.message_title_tv);
        messageDetailTextView = findViewById(R.id.message_detail_tv);
        jumpButton = findViewById(R.id.jump_btn);

        // Runs only after the three views are assigned, because refreshData writes to them.
        refreshData();
    }


    private void setJumpButtonText() {
        // tires hides the button with GONE, so it takes no space even though it gets a label;
        // types without a case fall to INVISIBLE, which keeps the button's space.
        switch (this._MESSAGETYPE) {
            case tires:
                jumpButton.setVisibility(View.GONE);
                jumpButton.setText("点我去入库>>");
                break;
            case shop:
                jumpButton.setVisibility(View.VISIBLE);
                jumpButton.setText("查看订单详情>>");
                break;
            case order:
                jumpButton.setVisibility(View.VISIBLE);
                jumpButton.setText("点我去收货>>");
                break;
            case moneyChange://余额变动
                jumpButton.setVisibility(View.VISIBLE);
                jumpButton.setText("点我去查看>>");
                break;
            default:
                jumpButton.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("消息详情");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        // The back arrow behaves like the system back key.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }
}
