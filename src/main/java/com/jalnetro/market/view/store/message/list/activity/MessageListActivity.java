/*
 * Hosts the message centre: a ViewPager with two pages, system messages and seller show messages,
 * under a tab strip. onCreate reads the starting tab from the intent into intentPosition. initView
 * builds the fragments and the titles that match them by index, sets the pager adapter, binds the
 * tabs and selects the starting page. Each resume clears the new-message notification.
 */
package com.jalnetro.market.view.store.message.list.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.github.mzule.activityrouter.annotation.Router;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.jalnetro.market.R;
import com.jalnetro.market.view.base.adapter.BaseViewPagerAdapter;
import com.jalnetro.market.view.base.fragment.BaseFragment;
import com.jalnetro.market.view.store.message.list.controller.MessageListController;
import com.jalnetro.market.view.store.message.list.fragment.MessageListFragment;
import com.jalnetro.market.view.store.message.list.fragment.SellerShowMessageListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心. Routed as "message_list"; the int extra "position" picks the tab opened first
 * (1 is the seller show messages).
 */
@Router(value = {"message_list"}, intParams = {"position"})
public class MessageListActivity extends MessageListController {

    private SmartTabLayout mTabLayout;
    private ViewPager mPage;
    private List<BaseFragment> mListFragment = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, the system message tab.
        intentPosition = getIntent().getIntExtra("position", 0);
        setContentView(R.layout.activity_message_list);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("消息中心");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void initView() {
        super.initView();
        mTabLayout = (SmartTabLayout) findViewById(R.id.smarttab);
        mPage = (ViewPager) findViewById(R.id.pager);
        mListFragment.add(MessageListFragment.getInstance(this));
        mListFragment.add(SellerShowMessageListFragment.getInstance(this));
        // Titles line up with the fragments by index.
        String[] titles = {"系统消息", "秀店消息"};
        // The limit equals the fragment count, so both pages stay alive while switching tabs
        // instead of being destroyed and rebuilt.
        mPage.setOffscreenPageLimit(mListFragment.size());
        mPage.setAdapter(new BaseViewPagerAdapter(getSupportFragmentManager(), mListFragment, titles));
        // The tabs are bound after the adapter is set, because the tab strip reads its titles and
        // page count from the pager's adapter.
        mTabLayout.setViewPager(mPage);
        // The page is selected last, so the already bound tab strip follows the jump; ViewPager
        // clamps a position beyond the last page.
        mPage.setCurrentItem(intentPosition);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also clears a notification that arrives while a detail page is open.
        cancelMessageNotification();
    }
}
