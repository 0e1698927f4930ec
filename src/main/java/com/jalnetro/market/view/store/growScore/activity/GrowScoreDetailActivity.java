/*
 * Screen under the route "grow_score_detail" that lists grow-score detail rows in a ListView fed
 * by AppendGrowScoreDetailAdapter. initView creates the adapter and then loads page one through
 * refreshData, which stops the swipe spinner and hands reloading to the adapter; paging and the
 * empty, data and error states are then driven by the adapter's callbacks. The empty hint, empty
 * image and overscroll view are supplied to the base class.
 */
package com.jalnetro.market.view.store.growScore.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.view.base.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.store.growScore.adapter.AppendGrowScoreDetailAdapter;

@Router("grow_score_detail")
public class GrowScoreDetailActivity extends BaseContainEmptyViewActivity {

    private ListView mListView;
    AppendGrowScoreDetailAdapter appendGrowScoreDetailAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_grow_score_detail);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setToolbarTitle("成长分明细");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        // The back arrow acts like the system back button.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void initView() {
        super.initView();
        mListView = (ListView) findViewById(R.id.listView);
        appendGrowScoreDetailAdapter = new AppendGrowScoreDetailAdapter(this);
        mListView.setAdapter(appendGrowScoreDetailAdapter);

        // Must run after the adapter is set, since refreshData calls into it.
        refreshData();
    }

    @Override
    public String getEmptyHintText() {
        return "暂无数据";
    }

    @Override
    public void refreshData() {
        super.refreshData();
        stopSwipeRefreshing();
        appendGrowScoreDetailAdapter.refreshData();
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_histroy_install_fee_empty;
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return findViewById(R.id.overscroll);
    }

}
