/*
 * Runs the home tab of the main screen. It binds the layout's views, fills them from four data
 * beans (hot news, point and sale counts, seller shows and advertisements), and cross-fades the
 * header as the page scrolls. The controller superclass holds the beans and shared fields such as
 * mController, popupWindow and the news timer; this class overrides its write hooks to render
 * them. The beans go into the saved-state bundle in onSaveInstanceState and are read back in
 * onCreateView before the superclass builds the view. The news headline rotates every five seconds
 * on a Timer whose task posts the slide animations to the UI thread.
 */
package com.jalnetro.market.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonMainHomeAdvertisementBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonMainHomeHotNewsDataBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonMainHomeSellerShowListBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonPointIdexBean;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.holders.ScrollViewListener;
import com.jalnetro.market.common.holders.UniversalBannerImageLoadHolder;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.EightFunctionViewInitUtil;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.SellerShowUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.common.views.ObservableScrollView;
import com.jalnetro.market.controller.MainActivityHomeFragmentController;
import com.jalnetro.market.controller.MainController;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.SpecialPriceTireListActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivityHomeFragment extends MainActivityHomeFragmentController implements ScrollViewListener {

	/**
	 * scanView fades in and centerLogoView fades out as the page scrolls away from the top;
	 * onScrollChanged keeps the two in step.
	 */
	private View scanView, centerLogoView;
	private ObservableScrollView scrollView;
	private ImageButton goToTopImageButton;
	private TextView todayWarehouseCountTextView, monthSaleCountTextView, messionCompletedCountTextView, messionUncompleteCountTextView, expectedPointCountTextView,
			expectedRebateCountTextView;
	Button newsTextButton;
	/**
	 * Rotation counter for headlines, taken modulo the news count; it only grows and is never
	 * reset when new news arrive.
	 */
	int nowQuoteStartPos = 0;

	/**
	 * Loaded once in writeNewsJsonToPage and reused on every rotation tick.
	 */
	Animation slideInTop, slideOutBottom;

	private SellerShowUtils mSellerShowUtils;

	private MyLLAddViewOnLayoutView sellerShowListLinearLayout;

	private ConvenientBanner advertisementConvenientBanner;
	private ImageView advertisementImageView;
	private LinearLayout advertisementLinearLayout;

	/**
	 * The same MainController is stored as both mController and mContext, because it serves as the
	 * activity and the context.
	 */
	public static MainActivityHomeFragment getInstance(MainController mainControllerNew) {
		MainActivityHomeFragment mMainActivityHomeFragment = new MainActivityHomeFragment();
		mMainActivityHomeFragment.mController = mainControllerNew;
		mMainActivityHomeFragment.mContext = mainControllerNew;
		return mMainActivityHomeFragment;
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// On restore, mController is taken from the hosting activity and the four beans are read
		// back under the same keys onSaveInstanceState writes. The flag is raised before
		// super.onCreateView runs.
		if (savedInstanceState != null) {
			hasDataReadedFromSavedBundle = true;
			mController = (MainController) getActivity();
			mGsonMainHomeHotNewsDataBean = (GsonMainHomeHotNewsDataBean) savedInstanceState.getSerializable("GsonMainHomeHotNewsDataBean");
			mGsonPointIdexBean = (GsonPointIdexBean) savedInstanceState.getSerializable("GsonPointIdexBean");
			mGsonMainHomeSellerShowListBean = (GsonMainHomeSellerShowListBean) savedInstanceState.getSerializable("GsonMainHomeSellerShowListBean");
			mGsonMainHomeAdvertisementBean = (GsonMainHomeAdvertisementBean) savedInstanceState.getSerializable("GsonMainHomeAdvertisementBean");
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_main_home;
	}

	@Override
	public void onScrollChanged(ObservableScrollView observableScrollView, int x, int y, int oldx, int oldy) {

		// Any open popup is closed on the first scroll movement and its reference is dropped.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}

		// Header fading runs only when the content is taller than the viewport; a page that cannot
		// scroll keeps its current state.
		int totalHeight = scrollView.getChildAt(0).getHeight();
		int viewHeight = scrollView.getHeight();
		if (totalHeight > viewHeight) {
			float screenX = DensityUtils.getXPixels(mController);
			// maxHeight is 0.4583 of the screen width, truncated to an int, and centerHeight is
			// half of it. For example, a 1080 px width gives maxHeight 494 and centerHeight 247.
			float maxHeight = (int) (screenX * 0.4583), centerHeight = maxHeight / 2;
			float minAlpha = 0.1f, maxAlpha = 0.9f;
			// Four bands: exactly at the top, at or past maxHeight, the first half up to
			// centerHeight, and the second half between them.
			if (y == 0) {
				scanView.setVisibility(View.GONE);
				scanView.setAlpha(0f);
				centerLogoView.setVisibility(View.VISIBLE);
				centerLogoView.setAlpha(1f);
				goToTopImageButton.setVisibility(View.GONE);
			} else if (y >= maxHeight) {
				scanView.setVisibility(View.VISIBLE);
				scanView.setAlpha(1f);
				centerLogoView.setVisibility(View.GONE);
				centerLogoView.setAlpha(0f);
				goToTopImageButton.setVisibility(View.VISIBLE);
			} else if (y <= centerHeight) {
				scanView.setVisibility(View.VISIBLE);
				goToTopImageButton.setVisibility(View.GONE);
				// In the first half the logo fades from 1.0 toward 0.1 while scanView rises from 0
				// to 0.1. For example, y=124 with centerHeight 247 gives a logo alpha of about
				// 0.548 and a scan alpha of about 0.050.
				centerLogoView.setAlpha((1f - (float) y / centerHeight) * maxAlpha + minAlpha);
				scanView.setAlpha((float) y / centerHeight * minAlpha);
			} else {
				centerLogoView.setVisibility(View.VISIBLE);
				goToTopImageButton.setVisibility(View.GONE);
				// In the second half the logo drops from 0.1 toward 0 and scanView climbs from 0.1
				// toward 1.0. For example, y=370 gives a logo alpha of about 0.050 and a scan
				// alpha of about 0.548.
				centerLogoView.setAlpha((2 - (float) y / centerHeight) * minAlpha);
				scanView.setAlpha((float) (y - centerHeight) / centerHeight * maxAlpha + minAlpha);
			}
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void initView(View view) {
		if (mContext == null) return;
		// A non-null savedRootView means the views were already bound in an earlier pass, so only
		// the data load is repeated and the passed view is ignored.
		if (savedRootView != null) {
			firstLoad();
		} else {
			savedRootView = view;
			scanView = view.findViewById(R.id.scanView);
			centerLogoView = view.findViewById(R.id.centerLogoView);
			scrollView = view.findViewById(R.id.scrollView);
			goToTopImageButton = view.findViewById(R.id.go_to_top_btn);
			// The header is reset to its top state at once instead of waiting for scroll callbacks
			// during the smooth scroll.
			goToTopImageButton.setOnClickListener(v -> {
				scanView.setVisibility(View.GONE);
				scanView.setAlpha(0f);
				centerLogoView.setVisibility(View.VISIBLE);
				centerLogoView.setAlpha(1f);
				scrollView.smoothScrollTo(0, 0);
			});
			scrollView.setScrollViewListener(this);

			initToolbar();// 初始化工具条

			// The view and the image button for each scan action call the same handler.
			view.findViewById(R.id.goToScanCodeStorageView).setOnClickListener(v -> goToScanCodeStorage());
			view.findViewById(R.id.goToScanCodeWarehouseView).setOnClickListener(v -> goToScanCodeWarehouse());
			view.findViewById(R.id.goToScanCodeStorageImageButton).setOnClickListener(v -> goToScanCodeStorage());
			view.findViewById(R.id.goToScanCodeWarehouseImageButton).setOnClickListener(v -> goToScanCodeWarehouse());

			EightFunctionViewInitUtil.initView(view, mController);

			view.findViewById(R.id.goToNewsListImageView).setOnClickListener(v -> goToNewsList());
			newsTextButton = view.findViewById(R.id.newsTextButton);
			// Placeholder text stays until headlines arrive or hotNewsLoadState(false) replaces
			// it.
			newsTextButton.setText("加载中...");

			todayWarehouseCountTextView = view.findViewById(R.id.todayWarehouseCountTextView);
			monthSaleCountTextView = view.findViewById(R.id.monthSaleCountTextView);
			messionCompletedCountTextView = view.findViewById(R.id.messionCompletedCountTextView);
			messionUncompleteCountTextView = view.findViewById(R.id.messionUncompleteCountTextView);
			view.findViewById(R.id.goToMyWalletButton).setOnClickListener(v -> goToMyWallet());
			expectedPointCountTextView = view.findViewById(R.id.expectedPointCountTextView);
			expectedRebateCountTextView = view.findViewById(R.id.expectedRebateCountTextView);

			view.findViewById(R.id.goToSellerShowListImageView).setOnClickListener(v -> goToSellerShowList());
			view.findViewById(R.id.goToPublishSellerShowButton).setOnClickListener(v -> goToPublishSellerShow());
			sellerShowListLinearLayout = view.findViewById(R.id.sellerShowListLinearLayout);

			advertisementLinearLayout= view.findViewById(R.id.advertisement_layout);
			advertisementImageView= view.findViewById(R.id.advertisement_imageview);
			advertisementConvenientBanner= view.findViewById(R.id.convenientBanner);

			firstLoad();
		}
	}

	@Override
	protected void writeAdvertisementToPage(GsonMainHomeAdvertisementBean json) {
		LogUtils.e("writeAdvertisementToPage");
		// A null bean, a null list or an empty list hides the whole advertisement area.
		if (json==null || json.data==null || json.data.size()==0){
			advertisementLinearLayout.setVisibility(View.GONE);
		}else {
			advertisementLinearLayout.setVisibility(View.VISIBLE);
			// A single ad is shown centre-cropped in the ImageView. Tapping it always opens
			// SpecialPriceTireListActivity, whatever the ad's url.
			if (json.data.size()==1){ //只有一张广告时用imageview显示
				advertisementConvenientBanner.setVisibility(View.GONE);
				advertisementImageView.setVisibility(View.VISIBLE);
				Glide.with(mController).load(json.data.get(0).imagePath).apply(new RequestOptions().centerCrop()).into(advertisementImageView);
				advertisementImageView.setOnClickListener(v -> {
					Intent mIntent = new Intent();
					mIntent.setClass(mController, SpecialPriceTireListActivity.class);
					startActivity(mIntent);
				});
				LogUtils.e(json.data.get(0).imagePath+"---------------------"+"++++++++++++++++++");
			}else {//多张广告时用banner显示
				advertisementConvenientBanner.setVisibility(View.VISIBLE);
				advertisementImageView.setVisibility(View.GONE);
				List<String> photos = new ArrayList<>();
				List<String> urls = new ArrayList<>();
				// photos and urls are filled in the same order, so index i of each belongs to the
				// same ad. The banner pages get the photos and the holder gets the urls.
				for (GsonMainHomeAdvertisementBean.Data data:json.data){
					photos.add(data.imagePath);
					urls.add(data.url);
				}

				advertisementConvenientBanner.setPages(() -> new UniversalBannerImageLoadHolder(mController,urls, ImageView.ScaleType.FIT_XY), photos)
						.setPageIndicator(new int[]{R.drawable.mall_product_details_banner_nor, R.drawable.mall_product_details_banner_sel})
						.setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
				// The banner turns to the next page every 5000 ms.
				advertisementConvenientBanner.startTurning(5000);
			}

		}

	}

	@Override
	protected void writeSellerShowJsonToPage(GsonMainHomeSellerShowListBean json) {
		if (mController == null) return;
		// The helper is created once, on first use, and is cleared in onDestroy so a later call
		// builds a fresh one.
		if (mSellerShowUtils == null) {
			mSellerShowUtils = SellerShowUtils.getInstance(mController, this, null);
		}
		// json is dereferenced directly, so this hook needs a non-null bean.
		mSellerShowUtils.writeMainFragmentData(sellerShowListLinearLayout, json.data);
	}

	@Override
	protected void hotNewsLoadState(boolean success) {
		if (!success) {
			newsTextButton.setText("暂无头条");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mSellerShowUtils = null;
	}

	@Override
	protected void writeNewsJsonToPage(GsonMainHomeHotNewsDataBean json) {
		if (mController == null) return;
		// At most five headlines are used: eight items give 5, three give 3.
		final int newsCount = json.data.length < 5 ? json.data.length : 5;
		final String s[][] = new String[newsCount][2];
		for (int i = 0; i < newsCount; i++) {
			s[i][0] = json.data[i].title;
			// Each row holds the title and a link. An external item uses its linkAddress as is;
			// otherwise the article URL is built from the format string and articleId.
			s[i][1] = json.data[i].isOutChain ? json.data[i].linkAddress : String.format(URLInterface.Companion.getSITE_URL_ARTICLE_FORMAT(), json.data[i].articleId);
		}
		// Any running rotation is stopped first, so repeated loads do not stack timers.
		if (newsTextViewChangeTextTimer != null) {
			newsTextViewChangeTextTimer.cancel();
			newsTextViewChangeTextTimer = null;
		}
		// An empty list shows the failure text, and no timer is started.
		if (newsCount == 0) {
			hotNewsLoadState(false);
			return;
		}
		if (slideOutBottom == null || slideInTop == null) {
			slideOutBottom = AnimationUtils.loadAnimation(mController, R.anim.slide_out_bottom);
			slideInTop = AnimationUtils.loadAnimation(mController, R.anim.slide_in_top);
		}
		// The task runs on the Timer thread, so all view work is posted through runOnUiThread.
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// Once mController is gone, the timer cancels itself instead of touching views.
				if (mController == null) {
					newsTextViewChangeTextTimer.cancel();
					newsTextViewChangeTextTimer = null;
					return;
				}
				mController.runOnUiThread(() -> {
					newsTextButton.startAnimation(slideOutBottom);
					// The listener is set again on every tick, replacing the previous one. When
					// the slide-out ends, the text and click target are swapped and then slid back
					// in.
					slideOutBottom.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// The counter modulo newsCount picks the entry: with three headlines,
							// the ticks show 0, 1, 2, 0 and so on.
							String title = s[nowQuoteStartPos % newsCount][0];
							String url = s[nowQuoteStartPos % newsCount][1];
							newsTextButton.setText(title);
							// A blank link shows the title as an error toast; any other link opens
							// the news detail.
							newsTextButton.setOnClickListener(v -> {
								if (mController != null) {
									if (StringUtils.isBlank(url)) {
										mController.showErrorToast(title);
									} else {
										goToNewsDetail(url);
									}
								}
							});
							newsTextButton.startAnimation(slideInTop);
							nowQuoteStartPos++;
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});
				});
			}

		};
		newsTextViewChangeTextTimer = new Timer();
		// The first tick fires immediately (delay 0), then one fires every 5000 ms.
		newsTextViewChangeTextTimer.schedule(task, 0, 5000);

	}

	// 展示积分，展示销售量信息到界面中
	@Override
	protected void writePointAndSaleCountInfoToPage(GsonPointIdexBean json) {
		// The pattern prints up to 11 fraction digits with no grouping and no trailing zeros, so
		// 12.5 prints 12.5 and 3.0 prints 3.
		final DecimalFormat decimalFormat = new DecimalFormat("###################.###########");
		todayWarehouseCountTextView.setText(decimalFormat.format(json.dayStockOutCount));
		monthSaleCountTextView.setText(decimalFormat.format(json.monthStockOutCount));
		messionCompletedCountTextView.setText(decimalFormat.format(json.monthStockInCount));
		messionUncompleteCountTextView.setText(decimalFormat.format(json.monthInNeedQuantity));

		expectedPointCountTextView.setText(decimalFormat.format(json.monthPoint));
		expectedRebateCountTextView.setText(StringUtils.getFormattedNumberValue(json.monthRebate, 2, false));
	}

	// 初始化工具条
	protected void initToolbar() {
		// The menu and navigation setup below runs only if the superclass found a toolbar for this
		// id.
		initToolbar(R.id.toolbar_actionbar_navi_home);

		if (getToolbar() != null) {
			getToolbar().inflateMenu(R.menu.menu_main_home_fragment);
			getToolbar().setOnMenuItemClickListener(item -> {
				// Only the message-centre item has an action, but every menu click is reported as
				// handled.
				switch (item.getItemId()) {
					case R.id.action_message_center:
						gotoMessageCenter();
						break;
				}
				return true;
			});
			getMessageCenterMenuItem();

			getToolbar().setNavigationIcon(R.mipmap.ic_home_br_code);
			// The navigation icon logs an analytics event, then shows the store QR code.
			getToolbar().setNavigationOnClickListener(v -> {
				if (mController != null) {
					MobclickAgent.onEvent(mController, UmengConstant.QR_Code.toString());
					mController.showStroeQRCode();
				}
			});
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These keys must match the ones read back in onCreateView.
		outState.putSerializable("GsonMainHomeHotNewsDataBean", mGsonMainHomeHotNewsDataBean);
		outState.putSerializable("GsonPointIdexBean", mGsonPointIdexBean);
		outState.putSerializable("GsonMainHomeSellerShowListBean", mGsonMainHomeSellerShowListBean);
		outState.putSerializable("GsonMainHomeAdvertisementBean", mGsonMainHomeAdvertisementBean);
		super.onSaveInstanceState(outState);
	}
}
