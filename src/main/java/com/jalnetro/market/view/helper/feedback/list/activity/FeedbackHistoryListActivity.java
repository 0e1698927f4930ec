/*
 * Shows the user's past feedback as a scrolling list and offers a button that phones customer
 * service. onCreate sets the layout, onPostCreate adds a back arrow to the toolbar, and initView
 * wires the call button, attaches the paging adapter and starts the first load. The three
 * empty-state overrides give the base controller the view, image and hint text to use when the
 * list has no data.
 */
package com.jalnetro.market.view.helper.feedback.list.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.view.helper.feedback.list.adapter.AppendableFeedbackHistoryListAdapter;
import com.jalnetro.market.view.helper.feedback.list.controller.FeedbackHistoryListController;

/**
 * 历史反馈列表
 */
@Router("feedback_history_list")
public class FeedbackHistoryListActivity extends FeedbackHistoryListController {
    ListView mListView;

    ImageView callCustomerServiceImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_list);
    }

    /**
     * ToolBar设置 个性化
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("历史反馈");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        // The navigation arrow only routes to onBackPressed, so it behaves like the system back
        // key.
        toolbar.setNavigationOnClickListener((View v) -> onBackPressed());
    }

    @Override
    protected void initView() {
        super.initView();

        callCustomerServiceImageView = (ImageView) findViewById(R.id.call_customer_service_iv);
        //拨打客服
        final String customerServicePhone = getResources().getString(R.string.customer_service_phone_4008266700);

        callCustomerServiceImageView.setOnClickListener((View v) -> {
            // 用intent启动拨打电话
            Uri uri = Uri.parse("tel:" + customerServicePhone);
            // Without CALL_PHONE, ACTION_CALL would be refused, so the code falls back to
            // ACTION_DIAL, which opens the dialer with the number filled in and lets the user
            // press call.
            if (ActivityCompat.checkSelfPermission(this,
                    android.Manifest.permission.CALL_PHONE) !=
                    PackageManager.PERMISSION_GRANTED) {
                // 无拨号权限时打开拨号界面
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(uri);
                startActivity(intent);
                // The return keeps the direct-call intent below from also firing after the dialer
                // has been opened.
                return;
            }
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(uri);
            startActivity(intent);
        });


        mListView = (ListView) findViewById(R.id.lv);
        // The activity is passed as the controller, so the adapter uses it both as its Context and
        // as the target of its loading, error and toast callbacks.
        mAdapter = new AppendableFeedbackHistoryListAdapter(this);
        mListView.setAdapter(mAdapter);

        // This clears any rows and requests page 1; later pages are fetched by the adapter itself
        // as rows are drawn.
        mAdapter.refreshData();

    }

    // 设置空视图
    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return findViewById(R.id.overscroll);
    }

    // 数据为空图片
    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_universal_list_empty;
    }

    // 数据为空文字提示
    @Override
    public String getEmptyHintText() {
        return "您还没有反馈过";
    }

}
