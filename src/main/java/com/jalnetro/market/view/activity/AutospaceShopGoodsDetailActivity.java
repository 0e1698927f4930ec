/*
 * Shows a product detail screen with two tabs (an info fragment and a web page fragment) and a
 * bottom popup for choosing a size and quantity before adding to the cart or buying. onCreate
 * reads the product id from the launching intent, and initView builds the pager and calls
 * refreshData. Data arrives through writeDataToPage, which stores it in receivedJson and forwards
 * it to the info fragment. The popup is built once, from receivedJson, and takes its size list,
 * price and point text from the size adapter. A text watcher and the plus and minus buttons keep
 * the quantity field between 1 and the smaller of the stock and 999.
 */
package com.jalnetro.market.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopGoodsDetailInfoBean;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.shop.detail.controller.AutoSpaceShopGoodsDetailController;
import com.jalnetro.market.view.adapter.AutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter;
import com.jalnetro.market.view.adapter.BaseViewPagerAdapter;
import com.jalnetro.market.view.fragment.AutoSpaceShopGoodsDetailInfoFragment;
import com.jalnetro.market.view.fragment.AutoSpaceShopGoodsDetailWebViewFragment;

import java.util.ArrayList;
import java.util.List;

public class AutospaceShopGoodsDetailActivity extends AutoSpaceShopGoodsDetailController {
	private Button addToCartButton;
	private Button goToBuyButton;
	private PopupWindow sizeWindow;
	private AutoSpaceShopGoodsDetailInfoFragment mAutoSpaceShopGoodsDetailInfoFragment;
	private AutoSpaceShopGoodsDetailWebViewFragment mAutoSpaceShopGoodsDetailWebViewFragment;
	private AutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter;
	private List<Fragment> mListFragment;
	private ViewPager mPage;
	/**
	 * Set to true just before each code-driven setText on the quantity field, so the next
	 * afterTextChanged only clears it instead of clamping again; without it, a setText inside the
	 * watcher would run the watcher on its own output.
	 */
	private boolean popEditTextNotNeedToListen;
	private View popWindowAddAndRemoveLayout;
	private Button popWindowAddToCartButton;
	private Button popWindowGoToBuyButton;
	private TextView popWindowPointTextView;
	private TextView popWindowPriceTextView;
	private EditText popWindowSelectCountEditText;
	private View popWindowToastView;
	private TextView popWindowToastViewTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_autospace_shop_goods_detail);
		if (getIntent().getExtras() != null) {
			// The id falls back to -1 when the extra is absent; with no extras at all, the
			// inherited value is left as it is.
			_PRODUCT_ID = getIntent().getExtras().getLong(getString(R.string._intent_key_product_id), -1);
		}
	}

	@Override
	protected void initView() {
		super.initView();
		// The fragments are created before refreshData, so writeDataToPage can forward data to the
		// info fragment; it checks for null, so earlier data would only be kept in receivedJson.
		initViewPager();
		refreshData();
		addToCartButton = (Button) findViewById(R.id.add_to_cart_btn);
		goToBuyButton = (Button) findViewById(R.id.go_to_buy_btn);
		// Mode 0 shows only the popup's add-to-cart button, mode 1 only its buy button; both open
		// the same popup.
		addToCartButton.setOnClickListener(v -> showSizePopUpWindow(0));
		goToBuyButton.setOnClickListener(v -> showSizePopUpWindow(1));
	}

	private void initViewPager() {
		SmartTabLayout mTabLayout;
		mTabLayout = (SmartTabLayout) findViewById(R.id.smarttab);
		mPage = (ViewPager) findViewById(R.id.pager);
		// With only two pages, a limit of 2 keeps both fragments alive while swiping between tabs.
		mPage.setOffscreenPageLimit(2);
		mAutoSpaceShopGoodsDetailWebViewFragment = AutoSpaceShopGoodsDetailWebViewFragment.getInstance(this);
		mAutoSpaceShopGoodsDetailInfoFragment = AutoSpaceShopGoodsDetailInfoFragment.getInstance(this);
		if (mListFragment == null) {
			mListFragment = new ArrayList<>();
			// Index 0 is the info fragment and index 1 the web fragment, matching the titles and
			// the indices checked in onPageSelected and moveToPage.
			mListFragment.add(mAutoSpaceShopGoodsDetailInfoFragment);
			mListFragment.add(mAutoSpaceShopGoodsDetailWebViewFragment);
		}
		String[] title = {"商品", "详情"};
		BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getSupportFragmentManager(), mListFragment, title);
		mPage.setAdapter(adapter);
		mTabLayout.setViewPager(mPage);
		mTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {
				// The detail page loads its URL each time tab 1 is selected, and only if the URL
				// is not blank. Nothing is loaded until writeDataToPage has set receivedJson.
				if (position == 1 && receivedJson != null && !StringUtils
						.isBlank(receivedJson.data.introductionUrl)) {
					mAutoSpaceShopGoodsDetailWebViewFragment.loadInfo(
							receivedJson.data.introductionUrl);
				}
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				//不需要响应状态改变
			}
		});
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
		final Toolbar toolbar = getActionBarToolbar();
		toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
		// The navigation arrow acts like the back key.
		toolbar.setNavigationOnClickListener(v -> onBackPressed());
	}

	@Override
	public void writeDataToPage(GsonAutoSpaceShopGoodsDetailInfoBean json) {
		// receivedJson is assigned first because the popup and tab 1 read it later, even when the
		// info fragment is still null.
		receivedJson = json;
		if (mAutoSpaceShopGoodsDetailInfoFragment != null)
			mAutoSpaceShopGoodsDetailInfoFragment.writeDataToPage(json);
		}

	@Override
	protected void showInPopToast(String str) {
		// Needs the popup to have been built, since the banner views are only found there; the
		// banner hides itself 2000 ms after each call.
		popWindowToastView.setVisibility(View.VISIBLE);
		popWindowToastViewTextView.setText(str);
		Handler handler = new Handler();
		handler.postDelayed(() -> popWindowToastView.setVisibility(View.GONE), 2000);
	}

	public boolean isPopUpWindowShowing() {
		// False until the popup has been built for the first time.
		return sizeWindow != null && sizeWindow.isShowing();
	}

	@Override
	@SuppressLint("SetTextI18n")
	public void showSizePopUpWindow(int MODE) {
		GsonAutoSpaceShopGoodsDetailInfoBean json = receivedJson;
		// The popup is built once, from receivedJson at the first open, and reused. Later data
		// changes reach it only through reSetPopWindowPriceAndHint. Until receivedJson is set,
		// the call does nothing.
		if (sizeWindow == null && json == null) return;
		if (sizeWindow == null) {
			final GsonAutoSpaceShopGoodsDetailInfoBean.GsonGoodsDetailActivityGoodsDetailInfoItem data = json.data;
			@SuppressLint("InflateParams") View popwindowView = LayoutInflater.from(this)
					.inflate(R.layout.popup_window_product_detail_select_size, null, false);
			// load image
			if (data.productImages != null && data.productImages.length > 0) {
				Glide.with(this).load(data.productImages[0])
						.apply(GlideOptionUtils.getBasicRequestOptions(
								R.drawable.ic_goods_default_logo)).into((ImageView) popwindowView.findViewById(R.id.logo_iv));
			} else {
				Glide.with(this).load("")
						.apply(GlideOptionUtils.getBasicRequestOptions(
								R.drawable.ic_goods_default_logo)).into((ImageView) popwindowView.findViewById(R.id.logo_iv));
			}
			popWindowToastView = popwindowView.findViewById(R.id.toast_view);
			popWindowToastViewTextView = (TextView) popwindowView.findViewById(R.id.toast_text);
			popWindowPriceTextView = (TextView) popwindowView.findViewById(R.id.product_price_tv);
			popWindowPointTextView = (TextView) popwindowView.findViewById(R.id.product_point_tv);
			// load list
			final ListView sizeListView = (ListView) popwindowView.findViewById(R.id.size_lv);
			mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter = new AutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter(
					this, data);
			// A product with no sizes hides the list but keeps the rest of the popup.
			if (mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getCount() == 0) sizeListView.setVisibility(View.GONE);
			sizeListView.setAdapter(mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter);
			popWindowAddAndRemoveLayout = popwindowView.findViewById(R.id.ll_add_remove);
			// The same price, point and visibility logic runs again in reSetPopWindowPriceAndHint
			// whenever the adapter's selection changes.
			String price = mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getPriceText();
			boolean isHitProduct = mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter
					.isHitOneProduct();
			String point = mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getPointText();
			if (StringUtils.isBlank(point)) {
				popWindowPointTextView.setVisibility(View.INVISIBLE);
				popWindowPointTextView.setText("");
			} else {
				popWindowPointTextView.setVisibility(View.VISIBLE);
				popWindowPointTextView.setText(point + "积分兑换");
			}
			popWindowPriceTextView.setText(price);
			// INVISIBLE rather than GONE keeps the quantity row's space, so the layout doesn't
			// jump when a size is picked.
			if (isHitProduct) {
				popWindowAddAndRemoveLayout.setVisibility(View.VISIBLE);
			} else {
				popWindowAddAndRemoveLayout.setVisibility(View.INVISIBLE);
			}
			// set add to cart btn
			popWindowAddToCartButton = (Button) popwindowView.findViewById(R.id.pop_add_to_cart_btn);
			popWindowAddToCartButton.setOnClickListener(v -> {
				// With no size selected, the adapter's prompt is shown if it has one. Otherwise
				// the raw quantity text, the stock and the selected id go to
				// addToShoppingCartFromPopWindow, and the popup stays open.
				if (mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getSelectItem() == null) {
					String str = mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter
							.getShowToastString();
					if (!StringUtils.isBlank(str)) {
						showInPopToast(str);
					}
				} else {
					addToShoppingCartFromPopWindow(popWindowSelectCountEditText.getText().toString(),
							mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getSelectItem().stock,
							String.valueOf(mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getSelectedId()));
				}
			});
			// set pop window go to buy btn
			popWindowGoToBuyButton = (Button) popwindowView.findViewById(R.id.pop_go_to_buy_btn);
			popWindowGoToBuyButton.setOnClickListener(v -> {
				if (mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getSelectItem() == null) {
					String str = mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter
							.getShowToastString();
					if (!StringUtils.isBlank(str)) {
						showInPopToast(str);
					}
				} else {
					// Checks run in order: blank text, zero stock, zero or unparseable count (a
					// failed parse leaves 0), then count above stock. With stock 5, "7" gives the
					// over-stock toast, while "3" calls gotoBuyFromPopWindow(3, 5, id) and closes
					// the popup.
					String count = popWindowSelectCountEditText.getText().toString();
					long stock = mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getSelectItem().stock;
					if (StringUtils.isBlank(count)) {
						showInPopToast("请选择要购买的数量");
					} else {
						if (stock == 0) {
							showInPopToast("无库存，无法添加");
						} else {
							long buyCount = 0;
							try {
								buyCount = Long.parseLong(count);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (buyCount == 0) {
								showInPopToast("请选择要购买的数量");
							} else {
								if (buyCount > stock) {
									showInPopToast("购买数量不得大于库存数量");
								} else {
									gotoBuyFromPopWindow((int) buyCount, stock,
											String.valueOf(mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getSelectedId()));
									if (sizeWindow != null) {
										sizeWindow.dismiss();
									}
								}
							}
						}
					}
				}
			});
			ImageButton popWindowSelectCountAddImageButton = (ImageButton) popwindowView.findViewById(R.id.plus_ib);
			popWindowSelectCountEditText = (EditText) popwindowView.findViewById(R.id.buy_amount_et);
			ImageButton popWindowSelectCountSubtractImageButton = (ImageButton) popwindowView.findViewById(R.id.subtract_ib);
			// Set before the watcher is attached, so the initial "1" is not clamped.
			popWindowSelectCountEditText.setText("1");
			popWindowSelectCountEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					//无响应
				}
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					//无响应
				}
				@Override
				public void afterTextChanged(Editable s) {
					if (popEditTextNotNeedToListen) {
						popEditTextNotNeedToListen = false;
					} else {
						// clamp the typed amount to the stock of the selected size
						if (StringUtils.isBlank(popWindowSelectCountEditText.getText().toString())) {
							popEditTextNotNeedToListen = true;
							popWindowSelectCountEditText.setText("");
						} else {
							// Text that doesn't parse as a long, for example too many digits,
							// falls back to 1.
							long count = 1;
							try {
								count = Long.parseLong(s.toString());
							} catch (Exception e) {
								e.printStackTrace();
							}
							final GsonAutoSpaceShopGoodsDetailInfoBean.PrductSibling selectItem =
									mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getSelectItem();
							if (selectItem != null) {
								// A null stock is written back into the selected item as 10000,
								// which is above 999, so the cap becomes 999 for this and later
								// checks.
								if (selectItem.stock == null) selectItem.stock = 10000L;
								String err = "";
								// The upper bound is min(stock, 999). With stock 50, typing 80
								// gives 50 and the out-of-stock toast; with stock 2000, typing
								// 1200 gives 999 and the 999-limit toast.
								if (count > (selectItem.stock > 999L ? 999L : selectItem.stock)) {
									count = selectItem.stock > 999L ? 999L : selectItem.stock;
									err = selectItem.stock > 999L ? "该规格不能超过999件" : "库存不足";
									showInPopToast(err);
								}
								// The lower bound is 1, so "0" becomes "1"; the cursor is moved to
								// the end because setText resets the selection.
								count = count < 1 ? 1 : count;
								popEditTextNotNeedToListen = true;
								popWindowSelectCountEditText.setText(String.valueOf(count));
								popWindowSelectCountEditText.setSelection(popWindowSelectCountEditText
										.getText().toString().length());
								// The keyboard is hidden only when the value had to be clamped
								// down.
								if (!StringUtils.isBlank(err)) {
									closePopWindowInput();
								}
							} else {
								// Without a selected size, any typed value is replaced by 1 and
								// the user is asked to pick a size.
								showInPopToast("请选择规格");
								popEditTextNotNeedToListen = true;
								popWindowSelectCountEditText.setText("1");
								popWindowSelectCountEditText.setSelection(popWindowSelectCountEditText
										.getText().toString().length());
								closePopWindowInput();
							}
						}
					}
				}
			});
			// Decrement with a floor of 1 and no stock check; unparseable text becomes 1, then 0,
			// then 1 again.
			popWindowSelectCountSubtractImageButton.setOnClickListener(v -> {
				if (StringUtils.isBlank(popWindowSelectCountEditText.getText().toString())) {
					popEditTextNotNeedToListen = true;
					popWindowSelectCountEditText.setText("1");
					closePopWindowInput();
					popWindowSelectCountEditText.clearFocus();
				} else {
					long count = 1;
					try {
						count = Long.parseLong(popWindowSelectCountEditText.getText().toString());
					} catch (Exception e) {
						count = 1;
						e.printStackTrace();
					}
					count --;
					count = count < 1 ? 1 : count;
					popEditTextNotNeedToListen = true;
					popWindowSelectCountEditText.setText(String.valueOf(count));
					closePopWindowInput();
					popWindowSelectCountEditText.clearFocus();
				}
			});
			// An unparseable value leaves 0, so with a size selected the first press gives 1.
			// Without a selected size the value is written back unchanged. With stock 3 and count
			// 3, the press gives 4, which is clamped back to 3 with a toast.
			popWindowSelectCountAddImageButton.setOnClickListener(v -> {
				if (StringUtils.isBlank(popWindowSelectCountEditText.getText().toString())) {
					popEditTextNotNeedToListen = true;
					popWindowSelectCountEditText.setText("1");
					closePopWindowInput();
					popWindowSelectCountEditText.clearFocus();
				} else {
					long count = 0;
					try {
						count = Long.parseLong(popWindowSelectCountEditText.getText().toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
					LogUtils.e(String.valueOf(count));
					final GsonAutoSpaceShopGoodsDetailInfoBean.PrductSibling selectItem =
							mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getSelectItem();
					if (selectItem != null) {
						if (selectItem.stock == null) selectItem.stock = 10000L;
						count++;
						if (count > (selectItem.stock > 999L ? 999L : selectItem.stock)) {
							count = selectItem.stock > 999L ? 999L : selectItem.stock;
							showInPopToast(selectItem.stock > 999L ? "该规格不能超过999件" : "库存不足");
						}
						count = count < 1 ? 1 : count;
						popEditTextNotNeedToListen = true;
						popWindowSelectCountEditText.setText(String.valueOf(count));
						closePopWindowInput();
						popWindowSelectCountEditText.clearFocus();
					} else {
						popEditTextNotNeedToListen = true;
						popWindowSelectCountEditText.setText(String.valueOf(count));
						closePopWindowInput();
						showInPopToast("请选择规格");
					}
				}
			});
			// set list height --start
			int totalHeight = 0;
			for (int i = 0; i < mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getCount(); i++) {
				View listItem = mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getView(i, null, sizeListView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			if (totalHeight + (sizeListView.getDividerHeight() * (mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getCount() - 1))
					> DensityUtils.getXPixels(this) * 0.75) {
				sizeListView.getLayoutParams().height = (int) (DensityUtils.getXPixels(this) * 0.75);
			}
			// set others
			sizeWindow = new PopupWindow(popwindowView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			sizeWindow.setFocusable(true);
			ColorDrawable dw = new ColorDrawable(0);
			sizeWindow.setBackgroundDrawable(dw);
			sizeWindow.setAnimationStyle(R.style.product_popwindow_anim_style);
			sizeWindow.setOnDismissListener(() -> backgroundAlpha(1f));
			popwindowView.findViewById(R.id.close_iv)
					.setOnClickListener(c -> sizeWindow.dismiss());
			// The soft keyboard is allowed, and the window resizes for it so the quantity field
			// stays reachable.
			sizeWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			sizeWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		// Runs on every call, so a reused popup swaps buttons for the new mode; any other mode
		// keeps the previous visibility.
		switch (MODE) {
			case 0:
				popWindowGoToBuyButton.setVisibility(View.GONE);
				popWindowAddToCartButton.setVisibility(View.VISIBLE);
				break;
			case 1:
				popWindowGoToBuyButton.setVisibility(View.VISIBLE);
				popWindowAddToCartButton.setVisibility(View.GONE);
				break;
		}
		// Showing and dimming happen only when the popup is not already open, so repeated taps
		// don't dim twice.
		if (!sizeWindow.isShowing()) {
			sizeWindow.showAtLocation(findViewById(R.id.rootView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			backgroundAlpha(0.5f);
		}
	}

	@Override
	public void moveToPage(int pageNumber) {
		// Pages 0 and 1 also scroll their fragment to the top; any other number only changes the
		// pager item.
		mPage.setCurrentItem(pageNumber);
		switch (pageNumber) {
			case 0:
				mAutoSpaceShopGoodsDetailInfoFragment.moveToTop();
				break;
			case 1:
				mAutoSpaceShopGoodsDetailWebViewFragment.moveToTop();
				break;
		}
	}

	@Override
	@SuppressLint("SetTextI18n")
	public void reSetPopWindowPriceAndHint() {
		// Needs the popup to exist, since it writes to the popup's views. After refreshing the
		// labels, it lowers the quantity to the new size's stock: count 8 with a stock of 3
		// becomes "3". Neither the 999 cap nor the floor of 1 applies here, so a stock of 0 writes
		// "0".
		String price = mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getPriceText();
		boolean isHitProduct = mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.isHitOneProduct();
		String point = mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getPointText();
		if (StringUtils.isBlank(point)) {
			popWindowPointTextView.setVisibility(View.INVISIBLE);
			popWindowPointTextView.setText("");
		} else {
			popWindowPointTextView.setVisibility(View.VISIBLE);
			popWindowPointTextView.setText(point + "积分兑换");
		}
		popWindowPriceTextView.setText(price);
		if (isHitProduct) {
			popWindowAddAndRemoveLayout.setVisibility(View.VISIBLE);
		} else {
			popWindowAddAndRemoveLayout.setVisibility(View.INVISIBLE);
		}
		long count = 1;
		try {
			count = Long.parseLong(popWindowSelectCountEditText.getText().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getSelectItem() != null &&
				count > mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter
						.getSelectItem().stock) {
			// The flag keeps the watcher from clamping this write again.
			popEditTextNotNeedToListen = true;
			popWindowSelectCountEditText.setText(String.valueOf(
					mAutoSpaceShopGoodsDetailActivityPopupWindowSizeAdapter.getSelectItem().stock));
		}
	}

	@Override
	protected void dismissPopWindow() {
		// The popup is null until its first build, so this does nothing before then.
		if (sizeWindow != null)
		sizeWindow.dismiss();
	}

	public void closePopWindowInput() {
		try {
			// The keyboard is hidden through the quantity field's window token. Exceptions, for
			// example when the field has not been created yet, are caught and printed.
			InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context
					.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(popWindowSelectCountEditText.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
