/*
 * Shows a paged list of seller posts with a right-side filter drawer, a header for the new-message
 * count and a footer shown at the last page. onResume loads tire and car brand data only while
 * their beans are null, and rereads the message count on every resume. The drawer stays GONE until
 * showSelectDrawerLayout opens it. Opening locks it open and closing locks it closed and hides it
 * again. showFragmentInDrawerLayout swaps the drawer fragment and records its kind in
 * nowShowingFragmentType. onBackPressed reads that value to step back to the main fragment before
 * closing. The load-state callbacks show the empty-view publish button only when a load returns no
 * data.
 */
package com.jalnetro.market.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.parser.GsonAllTireConsParse;
import com.jalnetro.market.bean.parser.GsonCarBrandListParse;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.controller.SellerShowListController;
import com.jalnetro.market.view.adapter.AppendableSellerShowListAdapter;
import com.jalnetro.market.view.fragment.SellerShowListSelectDrawerLayoutMainFragment;
import com.jalnetro.market.view.fragment.SellerShowListSelectDrawerLayoutSelectCarModelFragment;
import com.jalnetro.market.view.fragment.SellerShowListSelectDrawerLayoutSelectTireFragment;

public class SellerShowListActivity extends SellerShowListController {

    private View shadowView;
    private DrawerLayout mDrawerLayout;
    private ListView mListView;

    private View headerView, footerView;
    private Button newMessageCountButton;
    private ImageButton goToEditSellerShowImageButtonInEmptyView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_show_list);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks keep a return to this screen from fetching the same data again.
        if (mGsonAllTireConsBean == null) GsonAllTireConsParse.getAllTireCon(SellerShowListActivity.this, this);
        if (mGsonCarBrandListBean == null) GsonCarBrandListParse.getAllCarBranchList(SellerShowListActivity.this, this, false);
        // Reread on every resume so the header reflects messages read elsewhere.
        readSellerShowMessageCount();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Toolbar toolbar = getActionBarToolbar();
        setToolbarTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void initView() {
        initListView();
        initDrawerLayout();
        findViewById(R.id.toolbarTextView).setOnClickListener(v -> {
            // Scrolls to the top only when the list has rows, then reloads from the first page.
            if (mListView != null && adapter != null && adapter.getCount() > 0) mListView.setSelection(0);
            if (adapter != null) adapter.refreshData();
        });
        findViewById(R.id.goToEditSellerShowImageButton).setOnClickListener(v -> goToEditSellerShow());
        goToEditSellerShowImageButtonInEmptyView = (ImageButton) findViewById(R.id.goToEditSellerShowImageButtonInEmptyView);
        goToEditSellerShowImageButtonInEmptyView.setOnClickListener(v -> goToEditSellerShow());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the adapter when the activity is destroyed.
        if (adapter != null) adapter.release();
    }

    private void initListView() {
        mListView = (ListView) findViewById(R.id.listView);

        headerView = LayoutInflater.from(this).inflate(R.layout.headerview_seller_show_message_count, mListView, false);
        newMessageCountButton = (Button) headerView.findViewById(R.id.newMessageCountButton);
        newMessageCountButton.setOnClickListener(v -> {
            jumpToSellerShowMessageList();
            // The header is hidden as soon as the message list opens, without waiting for a fresh
            // count.
            headerView.setVisibility(View.GONE);
        });
        // A GONE list header still keeps its row, so the header sits in a FrameLayout; hiding the
        // inner view lets the holder shrink to zero height. The footer uses the same wrapper.
        FrameLayout headerLayoutHolder = new FrameLayout(this);
        headerLayoutHolder.addView(headerView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mListView.addHeaderView(headerLayoutHolder);

        footerView = LayoutInflater.from(this).inflate(R.layout.footview_already_at_bootom, mListView, false);

        FrameLayout footerLayoutHolder = new FrameLayout(this);
        footerLayoutHolder.addView(footerView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mListView.addFooterView(footerLayoutHolder);

        // Stays hidden until isAtLastPage reports that no more pages exist.
        footerView.setVisibility(View.GONE);

        adapter = new AppendableSellerShowListAdapter(SellerShowListActivity.this);
        mListView.setAdapter(adapter);

        // Hidden until writeSellerShowMessageCountToPage receives a count above zero.
        headerView.setVisibility(View.GONE);
        adapter.refreshData();
    }

    private void initDrawerLayout() {
        shadowView = findViewById(R.id.shadowView);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Kept GONE so the closed drawer cannot catch touches over the list.
        mDrawerLayout.setVisibility(View.GONE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                Log.i("drawer", slideOffset + "");
                // The offset runs from 0 when closed to 1 when open, so a half-open drawer gives
                // the shadow alpha 0.5.
                if (shadowView != null) shadowView.setAlpha(slideOffset);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Locking open stops a swipe from closing it; it closes through closeDrawerLayout,
                // either directly or from a back press.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
                LogUtils.e("onDrawerOpened");

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Locking closed stops an edge swipe from reopening it; only
                // showSelectDrawerLayout opens it again.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                mDrawerLayout.setVisibility(View.GONE);
                shadowView.setVisibility(View.GONE);

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // A transparent scrim, so the dimming comes only from shadowView's alpha.
        mDrawerLayout.setScrimColor(0x00000000);
        mDrawerLayout.setFocusableInTouchMode(false);
        // The main filter fragment is placed up front so the drawer already has content when first
        // opened.
        showFragmentInDrawerLayout(getSellerShowListSelectDrawerLayoutMainFragment());
    }

    @Override
    protected void showSelectDrawerLayout() {
        mDrawerLayout.openDrawer(Gravity.RIGHT);
        // The layout is made visible right after openDrawer, since it was GONE.
        mDrawerLayout.setVisibility(View.VISIBLE);
        shadowView.setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void writeSellerShowMessageCountToPage(int messageCount) {
        if (messageCount > 0) {
            // A count of 3 puts "3" before the suffix text.
            newMessageCountButton.setText(messageCount + "条新消息");
            headerView.setVisibility(View.VISIBLE);
        } else {
            headerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showFragmentInDrawerLayout(Fragment nextShowFragment) {

        // A null fragment returns early, leaving the drawer and nowShowingFragmentType unchanged.
        if (nextShowFragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.drawerFramlayout, nextShowFragment);
            fragmentTransaction.show(getSellerShowListSelectDrawerLayoutMainFragment());
            // commitAllowingStateLoss still commits after the state has been saved; such a change
            // may be lost if the activity is restored.
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            return;
        }

        // 1: main, 2: select tire, 3: select car model
        if (nextShowFragment instanceof SellerShowListSelectDrawerLayoutMainFragment) {
            nowShowingFragmentType = 1;
        } else if (nextShowFragment instanceof SellerShowListSelectDrawerLayoutSelectTireFragment) {
            nowShowingFragmentType = 2;
        } else if (nextShowFragment instanceof SellerShowListSelectDrawerLayoutSelectCarModelFragment) {
            nowShowingFragmentType = 3;
        }
    }

    @Override
    protected void closeDrawerLayout() {
        LogUtils.e("CLOSE DRAWER");
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
    }

    @Override
    public void isAtLastPage() {
        footerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshHasData() {
    }

    @Override
    public void refreshNoData() {
    }

    @Override
    public void onBackPressed() {
        LogUtils.e("onBackPressed");
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            // Types 0 and 1 close the drawer. Any other type goes back to the main fragment, so a
            // sub-fragment takes two presses to close.
            switch (nowShowingFragmentType) {
                case 0 :
                case 1 :
                    closeDrawerLayout();
                    break;
                default:
                    showFragmentInDrawerLayout(getSellerShowListSelectDrawerLayoutMainFragment());
                    break;
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void refreshData() {
        if (adapter != null) adapter.refreshData();
    }

    @Override
    public void loadedWithData() {
        super.loadedWithData();
        // The publish button in the empty view appears only for the no-data state, so it is hidden
        // here and after an error.
        goToEditSellerShowImageButtonInEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void loadedWithError() {
        super.loadedWithError();
        goToEditSellerShowImageButtonInEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void loadedButNoData() {
        super.loadedButNoData();
        goToEditSellerShowImageButtonInEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_seller_show_list_empty;
    }

    @Override
    public String getEmptyHintText() {
        // The text depends on whether the adapter is filtering: with a filter it says no posts
        // match, and without one it says no store has posted yet.
        if (adapter != null && adapter.isInSelectMode())
            return "当前筛选条件下没有相关卖家秀，点击\n发布按钮发布新的卖家秀的吧";
        return "当前无门店发布卖家秀，点击\n发布按钮做第一个玩转卖家秀的吧";
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return findViewById(R.id.mainView);
    }
}
