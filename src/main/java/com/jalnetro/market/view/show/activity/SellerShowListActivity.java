/*
 * Android screen, reached through the "seller_show" route, that lists seller shows in a
 * RecyclerView. The list's header holds the store cover, avatar and name, a new-message banner and
 * a row of recommended entries. The parent controller does the loading and calls back into the
 * hooks this class fills in (the write...ToPage methods, writeDataToAdapter, isAtLastPage and the
 * loaded... states); these write into views built in initView and initListView. The same class
 * also serves a "my seller show" mode, started through showMySellerShowList with an intent flag.
 * That mode hides the filter button, skips the message-count read and ignores avatar taps.
 * Filtering uses a right-side drawer, and nowShowingFragmentType records which drawer fragment is
 * showing, so Back returns from a sub-list to the main filter fragment before it closes the
 * drawer.
 */
package com.jalnetro.market.view.show.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.common.views.RecyclerViewDivider;
import com.jalnetro.market.view.main.bean.GsonUniversalSellerCountBean;
import com.jalnetro.market.view.show.adapter.AppendableSellerShowListAdapter;
import com.jalnetro.market.view.show.bean.GsonSellerShowListRecommendBean;
import com.jalnetro.market.view.show.bean.GsonSellerShowStoreMemberInfoBean;
import com.jalnetro.market.view.show.common.view.CommentBox;
import com.jalnetro.market.view.show.controller.SellerShowListController;
import com.jalnetro.market.view.show.fragment.SellerShowListSelectDrawerLayoutMainFragment;
import com.jalnetro.market.view.show.fragment.SellerShowListSelectDrawerLayoutSelectCarModelFragment;
import com.jalnetro.market.view.show.fragment.SellerShowListSelectDrawerLayoutSelectTireFragment;
import com.jalnetro.market.view.store.info.bean.AppStoreInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

@Router("seller_show")
public class SellerShowListActivity extends SellerShowListController {
    /**
     * Lives in the list header, so it stays null until initListView runs;
     * writeCommandSellerShowToPage checks for that.
     */
    private MyLLAddViewOnLayoutView recommendShowLinearLayout;
    private ImageView sellerShowUserBgImageView;
    private TextView toolbarTextView;
    private ImageButton goToEditSellerShowImageButtonInEmptyView;

    /**
     * footerView is inflated once but is attached to the adapter only when isAtLastPage is called.
     */
    private View headerView, footerView;
    private RecyclerView mRecyclerView;
    private RelativeLayout newMessageCountRelativeLayout;
    private TextView newMessageCountTextView;
    private ImageView newMessageImageView;
    private ImageView storeThumbImageView;
    private TextView storeNameTextView;
    private View actionSelectView;
    private DrawerLayout mDrawerLayout;
    private View shadowView;
    /**
     * Built lazily on the first tap of the cover image and reused on later taps.
     */
    private IosThemeDialog takePhotoDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_show_list);
        // Both extras are set by showMySellerShowList. When they are absent, the flag is false and
        // the bean is null, which gives the normal mode and placeholder header data.
        isShowMyselfSellerShowFromThumbClick = getIntent().getBooleanExtra("_INTENT_KEY_SHOW_MY_SELLER_SHOW", false);
        mGsonSellerShowStoreMemberInfoBean = (GsonSellerShowStoreMemberInfoBean) getIntent().getSerializableExtra(GsonSellerShowStoreMemberInfoBean.class.getSimpleName());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Toolbar toolbar = getActionBarToolbar();
        // The action-bar title is left empty; the visible title is the text that initView writes
        // into toolbarTextView.
        setToolbarTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // In "my" mode the count is never read, so the banner keeps the GONE state that
        // initListView gave it.
        if (!isShowMyselfSellerShowFromThumbClick) {
            readSellerShowMessageCount();
        }
    }

    /**
     * Rebuilds the recommended row from mGsonSellerShowListRecommendBean. Old children are removed
     * first, so repeated calls replace the row instead of appending to it. A null bean or empty
     * data leaves the row empty.
     */
    @Override
    protected void writeCommandSellerShowToPage() {
        if (recommendShowLinearLayout == null) {
            return;
        }
        recommendShowLinearLayout.removeAllViews();
        if (mGsonSellerShowListRecommendBean != null && !CollectionUtils.isEmpty(mGsonSellerShowListRecommendBean.data)) {
            List<View> views = new ArrayList<>();
            for (int i = 0; i < mGsonSellerShowListRecommendBean.data.size(); i++) {
                GsonSellerShowListRecommendBean.Data data = mGsonSellerShowListRecommendBean.data.get(i);
                // Entries with a blank title get no row at all.
                if (StringUtils.isBlank(data.getTitle())) {
                    continue;
                }
                View view = LayoutInflater.from(SellerShowListActivity.this).inflate(R.layout.item_seller_show_list_activity_and_recommend, recommendShowLinearLayout, false);
                TextView tv = ((TextView) view.findViewById(R.id.title_tv));
                tv.setText(data.getTitle());
                LogUtils.e("" + data.getItemEnum());
                // The kind is upper-cased, so "gfhd" matches the same case as "GFHD". A kind that
                // matches neither case still gets a row with its title, but with no type image or
                // click handler set here.
                switch (data.getItemEnum().toUpperCase()) {
                    case "GFHD":
                        ((ImageView) view.findViewById(R.id.type_iv)).setImageResource(R.drawable.ic_seller_show_list_offical_activity);
                        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_seller_show_list_offical_activity_right_arrow), null);
                        view.findViewById(R.id.button).setOnClickListener(v -> {
                            showErrorToast("功能开发中");
                        });
                        break;
                    case "TJXX":
                        ((ImageView) view.findViewById(R.id.type_iv)).setImageResource(R.drawable.ic_seller_show_list_recommend_study);
                        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_seller_show_list_recommend_study_right_arrow), null);
                        view.findViewById(R.id.button).setOnClickListener(v -> {
                            // Opens the detail route with the recommend flag true and request code
                            // 250, so the result comes back through onActivityResult under that
                            // code.
                            Routers.openForResult(SellerShowListActivity.this, RouterUtils.getSellerShowDetailRouterPath(data.getId(), true), 250);
                        });
                        break;
                }
                views.add(view);
            }
            // If every entry was skipped, the row stays as the cleared, empty layout.
            if (CollectionUtils.isEmpty(views)) {
                return;
            }
            recommendShowLinearLayout.addViews(views);
        }
    }


    @Override
    protected void initView() {
        // The list and header are built before anything writes into the header views (store info
        // here, later the message count and recommended row), and the drawer is set up before its
        // button listener can open it.
        mCommentBox = (CommentBox) findViewById(R.id.widget_comment);
        initListView();
        initDrawerLayout();
        toolbarTextView = findViewById(R.id.toolbarTextView);
        // For example, "my" mode shows "我的卖家秀", while the normal mode shows "卖家秀".
        toolbarTextView.setText((isShowMyselfSellerShowFromThumbClick ? "我的" : "") + "卖家秀");
        // Tapping the title jumps to the top only when the adapter has items, and then always asks
        // the adapter to reload.
        toolbarTextView.setOnClickListener(v -> {
            if (mRecyclerView != null && adapter != null && adapter.getItemCount() > 0) {
                mRecyclerView.scrollToPosition(0);
            }
            if (adapter != null) {
                adapter.refreshData();
            }
        });
        actionSelectView = findViewById(R.id.action_select);
        // The filter button is hidden in "my" mode, so the drawer cannot be opened from there.
        if (isShowMyselfSellerShowFromThumbClick) {
            actionSelectView.setVisibility(View.GONE);
        } else {
            actionSelectView.setVisibility(View.VISIBLE);
        }
        actionSelectView.setOnClickListener(v -> {
            showSelectDrawerLayout();
        });

        View postView = findViewById(R.id.action_post);
        postView.setOnClickListener(v -> {
            goToEditSellerShow();
        });


        goToEditSellerShowImageButtonInEmptyView = findViewById(R.id.goToEditSellerShowImageButtonInEmptyView);
        goToEditSellerShowImageButtonInEmptyView.setOnClickListener(v -> {
            goToEditSellerShow();
        });

        // A null bean sends null, which shows default images and falls back to the cached store
        // name for the logged-in user.
        if (mGsonSellerShowStoreMemberInfoBean != null) {
            writeStoreInfoToPage(mGsonSellerShowStoreMemberInfoBean.data);
        } else {
            writeStoreInfoToPage(null);
        }
        loadSavedConfig();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the adapter release whatever it holds once the screen is gone.
        if (adapter != null) {
            adapter.release();
        }
    }

    private void initListView() {
        mRecyclerView = findViewById(R.id.listView);
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(
                this,
                LinearLayoutManager.HORIZONTAL,
                DensityUtils.dp2px(this, getResources().getDimension(R.dimen.diver_line_height)),
                ContextCompat.getColor(this, R.color.background_ededed)
        ));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter gets the "my" mode flag so it can change its own content or behaviour for
        // that mode.
        adapter = new AppendableSellerShowListAdapter(this, isShowMyselfSellerShowFromThumbClick);
        mRecyclerView.setAdapter(adapter);
        headerView = LayoutInflater.from(this).inflate(R.layout.headerview_seller_show_message_count, mRecyclerView, false);
        newMessageCountRelativeLayout = headerView.findViewById(R.id.newMessageCountLinearLayout);
        // The banner is hidden as soon as it is tapped, without waiting for a new count.
        newMessageCountRelativeLayout.setOnClickListener((view) -> {
            jumpToSellerShowMessageList();
            newMessageCountRelativeLayout.setVisibility(View.GONE);
        });
        newMessageImageView = headerView.findViewById(R.id.newMessageImageView);
        newMessageCountTextView = headerView.findViewById(R.id.newMessageCountTextView);
        sellerShowUserBgImageView = headerView.findViewById(R.id.seller_show_user_bg_iv);
        storeThumbImageView = headerView.findViewById(R.id.storeThumbImageView);
        storeNameTextView = headerView.findViewById(R.id.store_name_tv);

        sellerShowUserBgImageView.setOnClickListener(v -> {
            showTakePhotoDialog();
        });

        // Does nothing in "my" mode, so tapping the avatar there cannot stack another copy of the
        // same screen.
        storeThumbImageView.setOnClickListener(v -> {
            if (isShowMyselfSellerShowFromThumbClick) {
                return;
            }
            showMySellerShowList();
        });
        recommendShowLinearLayout = headerView.findViewById(R.id.recommendShowLinearLayout);
        footerView = LayoutInflater.from(this).inflate(R.layout.footview_already_at_bootom, mRecyclerView, false);
        // The header is attached and notifyDataSetChanged is called so it appears before any data
        // arrives. The banner starts hidden until writeSellerShowMessageCountToPage reports a
        // positive count.
        adapter.setHeaderView(headerView);
        adapter.notifyDataSetChanged();
        newMessageCountRelativeLayout.setVisibility(View.GONE);
    }

    private void showMySellerShowList() {
        // Resolves this class's own route and adds the "my" flag and the current store bean, so
        // the new instance starts in "my" mode with its header filled from the bean in initView.
        Intent intent = Routers.resolve(this, RouterUtils.getSellerShowListRouterPath());
        intent.putExtra("_INTENT_KEY_SHOW_MY_SELLER_SHOW", true);
        if (mGsonSellerShowStoreMemberInfoBean != null) {
            intent.putExtra(GsonSellerShowStoreMemberInfoBean.class.getSimpleName(), mGsonSellerShowStoreMemberInfoBean);
        }
        startActivity(intent);
    }

    /**
     * The dialog has no title, content or stock buttons, and
     * cancelable(false)/cancelOutside(false) are set, so it closes only through the custom view's
     * cancel or select_pic buttons.
     */
    private void showTakePhotoDialog() {
        if (takePhotoDialog == null) {

            View view = LayoutInflater.from(SellerShowListActivity.this).inflate(R.layout.dialog_take_photo, null, false);

            takePhotoDialog = new IosThemeDialog(this)
                    .cancelable(false).cancelOutside(false)
                    .titleNeedShow(false)
                    .contentNeedShow(false)
                    .positiveNeedShow(false)
                    .negativeNeedShow(false).customView(view);

            view.findViewById(R.id.cancel).setOnClickListener(v -> {
                if (takePhotoDialog != null) {
                    takePhotoDialog.dismiss();
                }
            });
            view.findViewById(R.id.select_pic).setOnClickListener(v -> {
                // The permission-checked image picker is started before the dialog is dismissed.
                goToSelectBackgroundImageCheckPermission();
                if (takePhotoDialog != null) {
                    takePhotoDialog.dismiss();
                }
            });

            takePhotoDialog.build();
        }
        // Returns early so a second tap while the dialog is open does not call show again.
        if (takePhotoDialog.isShowing()) {
            return;
        }
        takePhotoDialog.show();
    }


    /**
     * The drawer stays GONE until showSelectDrawerLayout makes it visible. The scrim is
     * transparent because shadowView does the dimming instead.
     */
    private void initDrawerLayout() {
        shadowView = findViewById(R.id.shadowView);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.setVisibility(View.GONE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                Log.i("drawer", slideOffset + "");
                if (shadowView != null) {
                    // slideOffset runs from 0 (closed) to 1 (open), so the shadow fades in step
                    // with the drawer, for example half opaque at 0.5.
                    shadowView.setAlpha(slideOffset);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Once open, the lock mode is reset to undefined so the drawer can be swiped
                // again.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
                LogUtils.e("onDrawerOpened");
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // On close the drawer is locked shut and both the drawer and the shadow are
                // hidden, so the list below receives touches again.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                mDrawerLayout.setVisibility(View.GONE);
                shadowView.setVisibility(View.GONE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);
        mDrawerLayout.setFocusableInTouchMode(false);
    }

    @Override
    protected void showSelectDrawerLayout() {
        // Refuses to open until the controller has loaded the filter data, because the drawer
        // fragments need it.
        if (loadFromServerSellerShowSelectBean == null) {
            showErrorToast("请等待筛选条件加载完成");
            return;
        }
        mDrawerLayout.openDrawer(Gravity.RIGHT);
        mDrawerLayout.setVisibility(View.VISIBLE);
        shadowView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void writeStoreInfoToPage(GsonSellerShowStoreMemberInfoBean.Data data) {
        if (data == null) {
            Glide.with(this).load("").apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_seller_show_profile_bg))
                    .into(sellerShowUserBgImageView);
            Glide.with(this).load("").apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_thumb_default))
                    .into(storeThumbImageView);
            APPApplication application = (APPApplication) getApplication();
            if (application != null) {
                AppStoreInfoBean appStoreInfoBean = application.getAppStoreInfoBean(application.getAppLoginUserBean().getStoreId());
                if (appStoreInfoBean != null && !StringUtils.isBlank(appStoreInfoBean.getStoreName())) {
                    storeNameTextView.setText(appStoreInfoBean.getStoreName());
                }
            }
            return;
        }
        // A store name in the data wins over the cached one. Otherwise it uses the same
        // cached-name fallback as the null case.
        if (!StringUtils.isBlank(data.storeName)) {
            storeNameTextView.setText(data.storeName);
        } else {
            APPApplication application = (APPApplication) getApplication();
            if (application != null) {
                AppStoreInfoBean appStoreInfoBean = application.getAppStoreInfoBean(application.getAppLoginUserBean().getStoreId());
                if (appStoreInfoBean != null && !StringUtils.isBlank(appStoreInfoBean.getStoreName())) {
                    storeNameTextView.setText(appStoreInfoBean.getStoreName());
                }
            }
        }
        Glide.with(this).load(data.coverUrl).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_seller_show_profile_bg))
                .into(sellerShowUserBgImageView);
        // The avatar is cropped to a circle; the cover image is not.
        Glide.with(this).load(data.storePic)
                .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_thumb_default, new CircleCrop()))
                .into(storeThumbImageView);
        if (adapter != null) {
            // The adapter keeps the store id as text; for example, a numeric id 42 becomes "42".
            adapter.setStoreId(String.valueOf(data.storeId));
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void writeSellerShowMessageCountToPage(GsonUniversalSellerCountBean.Data data) {
        // For example, a count of 3 shows "3条新消息" with the sender's round icon. A count of 0 or
        // below hides the banner.
        if (data.count > 0) {
            newMessageCountTextView.setText(data.count + "条新消息");
            Glide.with(this).load(data.msgStoreIcon)
                    .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_main_mine_thumb
                            , new CircleCrop()))
                    .into(newMessageImageView);
            newMessageCountRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            newMessageCountRelativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showFragmentInDrawerLayout(Fragment fragment) {
        // A null fragment is ignored, and the recorded type stays unchanged.
        if (fragment == null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.drawerFramlayout, fragment);
        fragmentTransaction.show(getSellerShowListSelectDrawerLayoutMainFragment());
        // Committing while allowing state loss means this does not throw if it runs after the
        // activity state has been saved.
        fragmentTransaction.commitAllowingStateLoss();
        // 1: main, 2: select tire, 3: select car model
        if (fragment instanceof SellerShowListSelectDrawerLayoutMainFragment) {
            nowShowingFragmentType = FRAGMENT_TYPE_MAIN;
        } else if (fragment instanceof SellerShowListSelectDrawerLayoutSelectTireFragment) {
            nowShowingFragmentType = FRAGMENT_TYPE_TIRE_LIST;
        } else if (fragment instanceof SellerShowListSelectDrawerLayoutSelectCarModelFragment) {
            nowShowingFragmentType = FRAGMENT_TYPE_CAR_MODEL_LIST;
        }

    }

    @Override
    protected void closeDrawerLayout() {
        LogUtils.e("CLOSE DRAWER");
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
    }

    @Override
    public void isAtLastPage() {
        // Called by the controller when no more pages exist. The footer then marks the end of the
        // list.
        adapter.setFooterView(footerView);
    }

    @Override
    protected void writeProfileBackgroundCoverToPage(String fullThumbUrl) {
        // The new cover is also written into the bean, so showMySellerShowList passes the updated
        // cover to the next screen.
        if (mGsonSellerShowStoreMemberInfoBean != null) {
            mGsonSellerShowStoreMemberInfoBean.data.coverUrl = fullThumbUrl;
        }
        Glide.with(this).load(fullThumbUrl).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_seller_show_profile_bg))
                .into(sellerShowUserBgImageView);
    }

    @Override
    protected void writeDataToAdapter() {
        // When filter data arrives, the drawer is reset to its main fragment and the adapter
        // receives the same data as its search source.
        showFragmentInDrawerLayout(getSellerShowListSelectDrawerLayoutMainFragment());
        adapter.setSearchSource(loadFromServerSellerShowSelectBean);
    }

    @Override
    public void onBackPressed() {
        LogUtils.e("onBackPressed");
        // Back with the drawer open on the main fragment, or with nothing recorded, closes the
        // drawer. Back from the tire or car-model sub-list returns to the main fragment instead.
        // Back with the drawer closed behaves as normal.
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            switch (nowShowingFragmentType) {
                case FRAGMENT_TYPE_NONE:
                case FRAGMENT_TYPE_MAIN:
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
        if (adapter != null) {
            adapter.refreshData();
        }
    }

    @Override
    public void loadedWithData() {
        super.loadedWithData();
        // The empty-state post button is shown only in the no-data state and hidden after data or
        // an error.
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
    public String getEmptyHintText() {
        // The hint depends on whether the adapter is filtering: an empty filtered result suggests
        // posting under those filters, while an empty full list invites the first post.
        if (adapter != null && adapter.isInSelectMode()) {
            return "当前筛选条件下没有相关卖家秀，点击\n发布按钮发布新的卖家秀的吧";
        } else {
            return "当前无门店发布卖家秀，点击\n发布按钮做第一个玩转卖家秀的吧";
        }
    }

    @Override
    public RecyclerView getScrollableView() {
        return mRecyclerView;
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return null;
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_seller_show_list_empty;
    }

    @Override
    public void refreshHasData() {

    }

    @Override
    public void refreshNoData() {

    }

}
