/*
 * Shows one store's seller-show posts as a scrolling list, opened through the router with STORE_ID
 * and STORE_NAME and optionally carrying an RsActiveStoreData for an activity preview. onCreate
 * resolves the inherited storeId, storeName and mRsActiveStoreData from the saved bundle or the
 * intent. When only preview data is present, it falls back to the logged-in user's store. initView
 * builds the RecyclerView and an inflated header holding the banner, store name and address, and
 * the preview block. It then asks the adapter and the controller's loadStoreDetailInfo to load
 * data. The overridden writeStoreDerailInfoToPage fills the header from the returned store info,
 * and the remaining overrides feed the inherited empty-state and scrolling logic.
 */
package com.jalnetro.market.view.show.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ToxicBakery.viewpager.transforms.DefaultTransformer;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bumptech.glide.Glide;
import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.holders.UniversalBannerImageLoadHolder;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.RecyclerViewDivider;
import com.jalnetro.market.view.show.adapter.AppendableSellerShowStoreDetailListAdapter;
import com.jalnetro.market.view.show.bean.GsonSellerShowStoreInfoBean;
import com.jalnetro.market.view.show.common.view.CommentBox;
import com.jalnetro.market.view.show.controller.SellerShowStoreDetailController;
import com.jalnetro.market.view.store.active.bean.RsActiveStoreData;
import com.jalnetro.market.view.store.info.bean.AppStoreInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * The router maps the two string params to intent extras under the same keys that onCreate reads.
 */
@Router(value = "seller_show_store_detail", stringParams = {"STORE_ID", "STORE_NAME"})
public class SellerShowStoreDetailActivity extends SellerShowStoreDetailController {

    // Shown instead of mConvenientBanner when the store has zero or one photo.
    private ImageView bannerImageView;
    // Nulled in onDestroy, so it is null after destruction.
    private ConvenientBanner mConvenientBanner;
    private TextView storeFullNameTextView;
    private TextView storeAddressTextView;

    private TextView titleTv;
    private TextView timeTv;
    private ImageView activeImg;
    private TextView contentTv;
    // Wraps the title, time, image and content views of the activity preview. It is hidden unless
    // mRsActiveStoreData is set.
    private LinearLayout activityPreviewLinearLayout;

    private RecyclerView mRecyclerView;
    // Inflated in initHeaderView and handed to the adapter inside a FrameLayout. Only this inner
    // view's visibility is toggled afterwards.
    private View headerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_show_store_detail);
        // A saved bundle wins over the intent, so the values restored are the ones written in
        // onSaveInstanceState, including any store id filled in by the fallback below.
        if (savedInstanceState != null) {
            super.storeId = savedInstanceState.getString("STORE_ID");
            super.storeName = savedInstanceState.getString("STORE_NAME");
            super.mRsActiveStoreData = (RsActiveStoreData) savedInstanceState.getSerializable(RsActiveStoreData.class.getSimpleName());
        } else {
            super.storeId = getIntent().getStringExtra("STORE_ID");
            super.storeName = getIntent().getStringExtra("STORE_NAME");
            super.mRsActiveStoreData = (RsActiveStoreData) getIntent().getSerializableExtra(RsActiveStoreData.class.getSimpleName());
        }
        // The toast and finish happen only when both the store id and the preview data are
        // missing. A preview without an id goes on to the fallback below.
        if (StringUtils.isBlank(super.storeId) && super.mRsActiveStoreData == null) {
            showSimpleToast("StoreID为空");
            finish();
        }

        // Activity preview without a store id: fall back to the logged-in user's store
        if (super.mRsActiveStoreData != null && StringUtils.isBlank(super.storeId)) {
            APPApplication appApplication = ((APPApplication) getApplication());
            if (appApplication != null) {
                AppStoreInfoBean appStoreInfoBean = appApplication.getAppStoreInfoBean(appApplication.getAppLoginUserBean().getStoreId());
                if (appStoreInfoBean == null || appStoreInfoBean.getId() == null || appStoreInfoBean.getId() < 1) {
                    showSimpleToast("暂时无法获取StoreID,请重启App后再尝试");
                    finish();
                    return;
                }
                // Overwrites storeId and storeName, so the adapter and the store-info request
                // later use the logged-in user's store.
                super.storeId = String.valueOf(appStoreInfoBean.getId());
                super.storeName = appStoreInfoBean.getStoreName();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys that onCreate reads, so a recreated activity gets back the same store
        // and preview data.
        outState.putString("STORE_ID", super.storeId);
        outState.putString("STORE_NAME", super.storeName);
        outState.putSerializable(RsActiveStoreData.class.getSimpleName(), super.mRsActiveStoreData);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        final Toolbar toolbar = getActionBarToolbar();
        // Preview mode gets a fixed title. Otherwise the store name plus a suffix is prepended to
        // the fixed text, and the prefix is dropped when the name is blank.
        if (super.mRsActiveStoreData != null) {
            setToolbarTitle("门店活动预览");
        } else {
            setToolbarTitle((StringUtils.isBlank(super.storeName) ? "" : super.storeName + "的") + "分享");
        }
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    @Override
    protected void initView() {
        super.initView();
        mCommentBox = (CommentBox) findViewById(R.id.widget_comment);
        mRecyclerView = (RecyclerView) findViewById(R.id.listView);
        // Draws a divider between rows in the background colour, with its thickness taken from the
        // divider-height dimension.
        RecyclerViewDivider divider = new RecyclerViewDivider(this, 0,
                DensityUtils.dp2px(this, getResources().getDimension(R.dimen.diver_line_height))
                , ContextCompat.getColor(this, R.color.background_ededed));
        mRecyclerView.addItemDecoration(divider);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives storeId as resolved at this point, so onCreate's fallback must
        // already have run.
        adapter = new AppendableSellerShowStoreDetailListAdapter(this, super.storeId);
        mRecyclerView.setAdapter(adapter);
        // Must run before setHeaderView and writeActivityPreviewToPage, since it creates the
        // header and assigns every header view field they use.
        initHeaderView();
        FrameLayout headerViewContainer = new FrameLayout(this);
        // The container stays attached to the adapter while headerView inside it is later switched
        // between GONE and VISIBLE.
        headerViewContainer.addView(this.headerView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        adapter.setHeaderView(headerViewContainer);
        // Starts the list load, then the store-info load that ends in writeStoreDerailInfoToPage,
        // then fills the preview block from data already in memory.
        adapter.refreshData();
        loadStoreDetailInfo();
        writeActivityPreviewToPage();
    }

    // Fills the preview block from mRsActiveStoreData and hides it entirely when there is none.
    // The image and content views are each hidden when their field is blank.
    private void writeActivityPreviewToPage() {
        if (super.mRsActiveStoreData == null) {
            activityPreviewLinearLayout.setVisibility(View.GONE);
            return;
        }
        activityPreviewLinearLayout.setVisibility(View.VISIBLE);
        titleTv.setText(super.mRsActiveStoreData.getTitle());
        // The begin and end times are concatenated as they are, with no formatting. A null value
        // shows as the text null.
        timeTv.setText("活动时间：" + super.mRsActiveStoreData.getBeginTm() + "--" + super.mRsActiveStoreData.getEndTm());
        if (!StringUtils.isBlank(super.mRsActiveStoreData.getPhotoUrl())) {
            activeImg.setVisibility(View.VISIBLE);
            // A local image path takes priority over the remote photo URL. It is only consulted
            // when photoUrl is non-blank, so a local path alone shows no image.
            if (!TextUtils.isEmpty(super.mRsActiveStoreData.getLocalImgPath())) {
                Glide.with(this)
                        .load(super.mRsActiveStoreData.getLocalImgPath())
                        .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.default_banner_background)).into(activeImg);
            } else {
                Glide.with(this)
                        .load(super.mRsActiveStoreData.getPhotoUrl())
                        .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.default_banner_background)).into(activeImg);
            }
        } else {
            activeImg.setVisibility(View.GONE);
        }
        if (StringUtils.isBlank(super.mRsActiveStoreData.getContent())) {
            contentTv.setVisibility(View.GONE);
        } else {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(super.mRsActiveStoreData.getContent());
        }
    }

    private void initHeaderView() {
        // Inflated against mRecyclerView for layout params but not attached, because the adapter
        // owns its placement.
        headerView = LayoutInflater.from(this).inflate(R.layout.headerview_seller_show_store_detail,
                mRecyclerView, false);
        mConvenientBanner = (ConvenientBanner) headerView.findViewById(R.id.convenientBanner);
        bannerImageView = (ImageView) headerView.findViewById(R.id.bannerImageView);
        storeFullNameTextView = (TextView) headerView.findViewById(R.id.storeFullNameTextView);
        storeAddressTextView = (TextView) headerView.findViewById(R.id.storeAddressTextView);

        activityPreviewLinearLayout = (LinearLayout) headerView.findViewById(R.id.activity_preview_ll);
        titleTv = (TextView) headerView.findViewById(R.id.titleTv);
        timeTv = (TextView) headerView.findViewById(R.id.timeTv);
        activeImg = (ImageView) headerView.findViewById(R.id.activeImg);
        contentTv = (TextView) headerView.findViewById(R.id.contentTv);

        activityPreviewLinearLayout.setVisibility(View.GONE);

        // With a known store name the header shows immediately with the default banner placeholder
        // and the name. The address stays hidden until store info arrives. Without a name the
        // whole header stays hidden until then.
        if (!StringUtils.isBlank(storeName)) {
            Glide.with(this)
                    .load("")
                    .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_seller_show_store_detail_banner_default)).into(bannerImageView);
            storeFullNameTextView.setText(super.storeName);
            headerView.setVisibility(View.VISIBLE);
            storeAddressTextView.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void writeStoreDerailInfoToPage(GsonSellerShowStoreInfoBean gsonSellerShowStoreInfoBean) {
        storeAddressTextView.setVisibility(View.VISIBLE);
        headerView.setVisibility(View.VISIBLE);
        storeFullNameTextView.setText(StringUtils.nullStrToEmpty(gsonSellerShowStoreInfoBean.data.storeName));
        storeAddressTextView.setText(StringUtils.nullStrToEmpty(gsonSellerShowStoreInfoBean.data.storeAddress));
        if (CollectionUtils.isEmpty(gsonSellerShowStoreInfoBean.data.storePhotos)) {
            mConvenientBanner.setVisibility(View.GONE);
            bannerImageView.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(StringUtils.nullStrToEmpty(gsonSellerShowStoreInfoBean.data.storePic))
                    .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_seller_show_store_detail_banner_default)).into(bannerImageView);
        } else if (gsonSellerShowStoreInfoBean.data.storePhotos.size() == 1) {
            mConvenientBanner.setVisibility(View.GONE);
            bannerImageView.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(gsonSellerShowStoreInfoBean.data.storePhotos.get(0))
                    .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_seller_show_store_detail_banner_default)).into(bannerImageView);
        } else {
            // The banner shows at most 6 photos
            final List<String> urls;
            // For example, 8 photos give a new list of indices 0 to 5, while 2 to 6 photos pass
            // the original list through unchanged.
            if (gsonSellerShowStoreInfoBean.data.storePhotos.size() > 6) {
                urls = new ArrayList<>();
                for (int i = 0; i < 6; i++) {
                    urls.add(gsonSellerShowStoreInfoBean.data.storePhotos.get(i));
                }
            } else {
                urls = gsonSellerShowStoreInfoBean.data.storePhotos;
            }
            mConvenientBanner.setVisibility(View.VISIBLE);
            bannerImageView.setVisibility(View.GONE);
            // Each page is drawn by a UniversalBannerImageLoadHolder with center crop. The two
            // drawables are the normal and selected indicator dots.
            mConvenientBanner.setPages(() -> new UniversalBannerImageLoadHolder(this, null, ImageView.ScaleType.CENTER_CROP), urls)
                    .setPageIndicator(new int[]{R.drawable.mall_product_details_banner_nor, R.drawable.mall_product_details_banner_sel})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            mConvenientBanner.getViewPager().setPageTransformer(true, new DefaultTransformer());
            // Auto-turns every 5000 ms and allows manual swiping when there is more than one page.
            if (urls.size() > 1) {
                mConvenientBanner.startTurning(5000L);
                mConvenientBanner.setManualPageable(true);
            } else {
                mConvenientBanner.stopTurning();
                mConvenientBanner.setManualPageable(false);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops auto-turning so the banner's timer no longer drives pages after the activity is
        // gone.
        if (mConvenientBanner != null) {
            mConvenientBanner.stopTurning();
            mConvenientBanner = null;
        }
    }

    @Override
    public RecyclerView getScrollableView() {
        // Null until initView has run.
        return mRecyclerView;
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return null;
    }

    @Override
    public String getEmptyHintText() {
        // Hint shown by the inherited empty state when the store has no seller-show posts.
        return "当前门店未发布卖家秀";
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_seller_show_list_empty;
    }
}
