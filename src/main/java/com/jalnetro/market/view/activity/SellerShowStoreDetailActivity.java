/*
 * Shows one store's page: a list header with the store's name, address and photos above a list of
 * the store's seller-show posts, which an appendable adapter keyed by the store id loads. onCreate
 * reads the store id and name from the launching intent and closes the screen when the id is
 * blank. initView builds the header, wraps it, requests the store details and starts the list's
 * first load. writeStoreDerailInfoToPage, a controller hook, fills the header and chooses between
 * a single image and a rotating banner by photo count. onDestroy stops the banner's rotation.
 */
package com.jalnetro.market.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonSellerShowStoreInfoBean;
import com.jalnetro.market.common.holders.UniversalBannerImageLoadHolder;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.SellerShowStoreDetailController;
import com.jalnetro.market.view.adapter.AppendableSellerShowStoreDetailListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SellerShowStoreDetailActivity extends SellerShowStoreDetailController {

//    挂在ListView上的Header
    private View headerView;
    //    轮播Banner
    private ConvenientBanner mConvenientBanner;
    //    不需要轮播时,展示bannerImageView
    private ImageView bannerImageView;
    //    店铺简要信息
    private TextView storeFullNameTextView, storeAddressTextView;
    //ListView
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_show_store_detail);
        // storeId, storeName and adapter are inherited fields. The list adapter is keyed by
        // storeId, while storeName only feeds the toolbar title and the provisional header.
        storeId = getIntent().getStringExtra("STORE_ID");
        storeName = getIntent().getStringExtra("STORE_NAME");
        // A blank id leaves nothing to load, so a toast is shown and the activity finishes;
        // finish() does not end this method, which still runs to its close.
        if (StringUtils.isBlank(storeId)) {
            showSimpleToast("StoreID为空");
            finish();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Toolbar toolbar = getActionBarToolbar();
        // With a name, the title is the name plus a possessive suffix before the share word; with
        // a blank name it is the share word alone.
        String title = (StringUtils.isBlank(storeName) ? "" : storeName + "的");
        setToolbarTitle(title + "分享");
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void initView() {
        super.initView();
        mListView = findViewById(R.id.listView);
        // The header must exist before it can be wrapped, and it is added to the ListView before
        // setAdapter is called.
        initHeaderView();
        //Header布局包装,同时给Header提供LayoutParams
        FrameLayout headerLayoutHolder = new FrameLayout(this);
        headerLayoutHolder.addView(headerView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mListView.addHeaderView(headerLayoutHolder);
        // The header views are created first because writeStoreDerailInfoToPage writes into them.
        loadStoreDetailInfo();
        adapter = new AppendableSellerShowStoreDetailListAdapter(this, storeId);
        mListView.setAdapter(adapter);
        adapter.refreshData();
    }

    //    对ListView的HeaderView进行初始化
    private void initHeaderView() {
        // The ListView is passed only to give the layout its params; with attachToRoot false the
        // view is not attached here but through the FrameLayout wrapper in initView.
        headerView = LayoutInflater.from(this).inflate(R.layout.headerview_seller_show_store_detail, mListView, false);
        mConvenientBanner = headerView.findViewById(R.id.convenientBanner);
        bannerImageView = headerView.findViewById(R.id.bannerImageView);
        storeFullNameTextView = headerView.findViewById(R.id.storeFullNameTextView);
        storeAddressTextView = headerView.findViewById(R.id.storeAddressTextView);
        // A name from the intent shows the header at once with that name and the default banner
        // drawable, with the address row hidden. Without a name, the whole header stays hidden
        // until details are written.
        if (!StringUtils.isBlank(storeName)){
            Glide.with(this).load("").apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_seller_show_store_detail_banner_default)).into(bannerImageView);
            storeFullNameTextView.setText(storeName);
            headerView.setVisibility(View.VISIBLE);
            storeAddressTextView.setVisibility(View.GONE);
        }else {
            headerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void writeStoreDerailInfoToPage(GsonSellerShowStoreInfoBean json) {
        // This undoes what initHeaderView hid, whichever branch it took.
        storeAddressTextView.setVisibility(View.VISIBLE);
        headerView.setVisibility(View.VISIBLE);
        storeFullNameTextView.setText(StringUtils.nullStrToEmpty(json.data.storeName));
        storeAddressTextView.setText(StringUtils.nullStrToEmpty(json.data.storeAddress));
        // The photo count picks the layout. With no photos, storePic goes in the single image.
        // With one photo, that photo goes in the single image. With two or more, the banner is
        // used.
        if (json.data.storePhotos == null || json.data.storePhotos.size() == 0) {
            mConvenientBanner.setVisibility(View.GONE);
            bannerImageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(StringUtils.nullStrToEmpty(json.data.storePic)).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_seller_show_store_detail_banner_default)).into(bannerImageView);
        } else if (json.data.storePhotos.size() == 1) {
            mConvenientBanner.setVisibility(View.GONE);
            bannerImageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(json.data.storePhotos.get(0)).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_seller_show_store_detail_banner_default)).into(bannerImageView);
        } else {
            List<String> photos;
            // The banner holds at most six photos. With 9 photos only indices 0 to 5 are copied,
            // while a list of 6 or fewer is used as received.
            if (json.data.storePhotos.size() > 6) {
                photos = new ArrayList<>();
                for (int i = 0; i < 6; i++) {
                    photos.add(json.data.storePhotos.get(i));
                }
            } else {
                photos = json.data.storePhotos;
            }
            mConvenientBanner.setVisibility(View.VISIBLE);
            bannerImageView.setVisibility(View.GONE);
            // Each page is built by a UniversalBannerImageLoadHolder that crops to centre, and the
            // two drawables serve as the unselected and selected indicator dots.
            mConvenientBanner.setPages(
                    (CBViewHolderCreator) () -> new UniversalBannerImageLoadHolder(SellerShowStoreDetailActivity.this, null, ImageView.ScaleType.CENTER_CROP), photos)
                    .setPageIndicator(new int[]{R.drawable.mall_product_details_banner_nor, R.drawable.mall_product_details_banner_sel})
                    .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
            if (photos.size() > 1) {
                // Pages advance every 5000 ms.
                mConvenientBanner.startTurning(5000);
            } else {
                mConvenientBanner.stopTurning();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the field being unset or already cleared. Stopping the rotation
        // keeps the banner from turning pages after the activity is destroyed.
        if (mConvenientBanner != null) {
            mConvenientBanner.stopTurning();
            mConvenientBanner = null;
        }
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_seller_show_list_empty;
    }

    @Override
    public String getEmptyHintText() {
        return "当前门店未发布卖家秀";
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return null;
    }
}
