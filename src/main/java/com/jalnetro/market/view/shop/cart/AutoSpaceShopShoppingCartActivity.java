/*
 * Shopping cart screen that lists the cart items and keeps the totals, the header controls
 * (select-all icon and button, delete button) and the checkout button in step with the selection.
 * It fills in the hooks that AutoSpaceShopShoppingCartController calls. writeDataToAdapter builds
 * the adapter when data arrives, setItemSelectStateChanged re-derives the controls from the
 * selection count, and setHeadButtonsWhenReceiveJsonNull switches to the empty state. Cart data is
 * reached only through the adapter field, so getAdapterDataSource is null until the first load.
 */
package com.jalnetro.market.view.shop.cart;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.shop.cart.adapter.AutoSpaceShopShoppingCartListViewAdapter;
import com.jalnetro.market.view.shop.cart.bean.GsonShoppingCartInfoBean;
import com.jalnetro.market.view.shop.cart.controller.AutoSpaceShopShoppingCartController;

import lib.phenix.com.swipetorefresh.OverScrollLayout;

import org.apache.commons.collections4.CollectionUtils;

@Router("auto_space_shop_shopping_cart")
public class AutoSpaceShopShoppingCartActivity extends AutoSpaceShopShoppingCartController {
	private TextView shoppingCartAllGoodsPriceTextView;
	private TextView originalAllGoodsPriceTextView;
	private TextView noIncludeShippingFeeHintTextView;
	private OverScrollLayout mOverScrollLayout;
	private ListView shoppingCartGoodsListview;
	private ImageButton selectAllImageView;
	private Button selectAllBotton, deleteButton, goToComfirmOrderButton;
	/**
	 * Null until writeDataToAdapter runs; each call to that method replaces it with a fresh
	 * adapter.
	 */
	private AutoSpaceShopShoppingCartListViewAdapter mShoppingCartFragmentListViewAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_autospace_shop_shopping_cart);
	}

	/**
	 * The other methods use these fields without null checks, so this lookup must happen before
	 * any of them. The header starts grey and unclickable, and checkout only shows a "wait for
	 * loading" toast.
	 */
	@Override
	protected void initView() {
		super.initView();
		noIncludeShippingFeeHintTextView = (TextView) findViewById(R.id.no_include_shipping_fee_hint_tv);
		mOverScrollLayout = (OverScrollLayout) findViewById(R.id.overscroll);
		shoppingCartGoodsListview = (ListView) findViewById(R.id.goods_listview);
		selectAllImageView = (ImageButton) findViewById(R.id.select_all_iv);
		selectAllBotton = (Button) findViewById(R.id.select_all_btn);
		deleteButton = (Button) findViewById(R.id.delete_btn);

		selectAllImageView.setImageResource(R.drawable.select_nor);
		setClickable(selectAllImageView, false);
		selectAllBotton.setText("全选");
		selectAllBotton.setTextColor(getResources().getColor(R.color.app_text_color_d0d0d0));
		setClickable(selectAllBotton, false);
		deleteButton.setTextColor(getResources().getColor(R.color.app_text_color_d0d0d0));
		setClickable(deleteButton, false);

		originalAllGoodsPriceTextView = (TextView) findViewById(R.id.original_all_goods_price);
		// The mall-price total is drawn struck through, with anti-aliasing, so it reads as a
		// crossed-out price beside the member total.
		originalAllGoodsPriceTextView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		originalAllGoodsPriceTextView.getPaint().setAntiAlias(true);

		shoppingCartAllGoodsPriceTextView = (TextView) findViewById(R.id.shipping_cart_all_goods_price);
		goToComfirmOrderButton = (Button) findViewById(R.id.btn_goto_comfirm_order);
		setGoToCheckButtonClickable(false, "请等待数据加载完成");
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		setToolbarTitle("购物车");
		Toolbar toolbar = getActionBarToolbar();
		toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
		toolbar.setNavigationOnClickListener(v -> onBackPressed());
	}

	@Override
	public void setGoToCheckButtonClickable(boolean flag, String disableToastStr) {
		if (flag) {
			goToComfirmOrderButton.setTextColor(getResources().getColor(android.R.color.white));
			goToComfirmOrderButton.setBackgroundColor(getResources().getColor(R.color.app_text_color_fd8a19));
			goToComfirmOrderButton.setOnClickListener(v -> {
				gotoComfirmOrder(goToComfirmOrderButton);
			});
		} else {
			goToComfirmOrderButton.setTextColor(getResources().getColor(android.R.color.white));
			goToComfirmOrderButton.setBackgroundColor(getResources().getColor(R.color.app_text_color_fd8a19));
			goToComfirmOrderButton.setOnClickListener(v -> {
				showErrorToast(disableToastStr);
			});
		}
	}

	@Override
	public void setAmountAndPrice(long allGoodsAmount, double originalAllGoodsPrice, double mMainActivityToolbarRightTextViewNumber) {
		if (mMainActivityToolbarRightTextViewNumber > 0) {
			setGoToCheckButtonClickable(true, "");
		}
		originalAllGoodsPriceTextView.setText("商城价合计：¥" + StringUtils.getFormattedNumberValue(originalAllGoodsPrice, 2, false));
		String vipLevel = "";
		if (getAdapterDataSource() != null && getAdapterDataSource().data != null && !StringUtils.isBlank(getAdapterDataSource().data.vipLevel)) {
			vipLevel = getAdapterDataSource().data.vipLevel;
		}
		shoppingCartAllGoodsPriceTextView.setText(vipLevel + "合计：¥" + StringUtils.getFormattedNumberValue(mMainActivityToolbarRightTextViewNumber, 2, false));
		noIncludeShippingFeeHintTextView.setText("不含运费");
	}

	@Override
	public GsonShoppingCartInfoBean getAdapterDataSource() {
		if (getListViewAdapter() != null) {
			return getListViewAdapter().getData();
		}
		return null;
	}

	@Override
	public void writeDataToAdapter(GsonShoppingCartInfoBean shoppingCartInfoBean) {
		setGoToCheckButtonClickable(true, "");
		for (int i = 0; i < shoppingCartInfoBean.data.itemList.size(); i++) {
			shoppingCartInfoBean.data.itemList.get(i).selected = true;
		}
		shoppingCartAllGoodsPriceTextView.setVisibility(View.VISIBLE);
		noIncludeShippingFeeHintTextView.setVisibility(View.VISIBLE);
		mShoppingCartFragmentListViewAdapter = new AutoSpaceShopShoppingCartListViewAdapter(AutoSpaceShopShoppingCartActivity.this, shoppingCartInfoBean, AutoSpaceShopShoppingCartActivity.this);
		shoppingCartGoodsListview.setAdapter(mShoppingCartFragmentListViewAdapter);
		selectAllImageView.setImageResource(R.drawable.select_sel);
		setClickable(selectAllImageView, true);
		selectAllBotton.setText("取消全选");
		selectAllBotton.setTextColor(getResources().getColor(R.color.app_color_light_black_333333));
		setClickable(selectAllBotton, true);
		deleteButton.setTextColor(getResources().getColor(R.color.app_color_light_black_333333));
		setClickable(deleteButton, true);
		// Both select-all controls pass the text button to their handlers.
		selectAllBotton.setOnClickListener(v -> {
			selectAllBottonClickFunction(selectAllBotton);
		});
		selectAllImageView.setOnClickListener(v -> {
			selectAllImageViewClickFunction(selectAllBotton);
		});
		deleteButton.setOnClickListener(v -> {
			deleteButtonClickFunction();
		});
		// Totals are computed from the bean just marked all-selected.
		calculateAmountAndMoney(shoppingCartInfoBean);

		shoppingCartGoodsListview.setOnScrollListener(new AbsListView.OnScrollListener() {
			// When a drag starts, the focused view loses focus and the keyboard closes.
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {//当滚动状态改变时调用此方法
				//scrollState 当前滚动状态
				if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
					//隐藏键盘
					View focusedView = getCurrentFocus();
					if (focusedView != null) {
						focusedView.clearFocus();
					}
					closeInput();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {     //滚动时调用
				// firstVisibleItem 当前能看见的第一个列表项ID
				// visibleItemCount 当前能看见的列表项个数(小半个也算)
				// totalItemCount 列表项数
			}
		});
	}

	@Override
	public void setItemSelectStateChanged() {
		GsonShoppingCartInfoBean bean = getAdapterDataSource();
		// A missing or empty list is handled as an empty cart, not as zero items selected.
		if (bean == null || bean.data == null || CollectionUtils.isEmpty(bean.data.itemList)) {
			setHeadButtonsWhenReceiveJsonNull();
			return;
		}
		long jsonItemSelectedAmount = jsonItemSelectedAmount();

		if (jsonItemSelectedAmount == bean.data.itemList.size()) {
			selectAllImageView.setImageResource(R.drawable.select_sel);
			setClickable(selectAllImageView, true);
			selectAllBotton.setText("取消全选");
			selectAllBotton.setTextColor(getResources().getColor(R.color.app_color_light_black_333333));
			setClickable(selectAllBotton, true);
			deleteButton.setTextColor(getResources().getColor(R.color.app_color_light_black_333333));
			setClickable(deleteButton, true);
			setGoToCheckButtonClickable(true, "");
		} else {
			selectAllImageView.setImageResource(R.drawable.select_nor);
			setClickable(selectAllImageView, true);
			selectAllBotton.setText("全选");
			selectAllBotton.setTextColor(getResources().getColor(R.color.app_color_light_black_333333));
			setClickable(selectAllBotton, true);
			if (jsonItemSelectedAmount == 0) {
				deleteButton.setTextColor(getResources().getColor(R.color.app_text_color_d0d0d0));
				setGoToCheckButtonClickable(false, "请先选择商品");
			} else {
				deleteButton.setTextColor(getResources().getColor(R.color.app_color_light_black_333333));
				setGoToCheckButtonClickable(true, "");
			}
		}
		// Totals are recomputed last, after the controls match the new selection.
		calculateAmountAndMoney(bean);
	}

	@Override
	public AutoSpaceShopShoppingCartListViewAdapter getListViewAdapter() {
		return mShoppingCartFragmentListViewAdapter;
	}

	@Override
	public void setHeadButtonsWhenReceiveJsonNull() {
		setGoToCheckButtonClickable(false, "购物车中无商品");
		loadedButNoData();
		this.calculateAmountAndMoney(null);
		shoppingCartAllGoodsPriceTextView.setVisibility(View.GONE);
		noIncludeShippingFeeHintTextView.setVisibility(View.GONE);
		selectAllImageView.setImageResource(R.drawable.select_nor);
		setClickable(selectAllImageView, false);
		selectAllBotton.setText("全选");
		selectAllBotton.setTextColor(getResources().getColor(R.color.app_text_color_d0d0d0));
		setClickable(selectAllBotton, false);
		deleteButton.setTextColor(getResources().getColor(R.color.app_text_color_d0d0d0));
		setClickable(deleteButton, false);
		if (getListViewAdapter() != null) {
			getListViewAdapter().setData(null);
		}
		SPUtils.put(this, SharePerferenceConstant.AUTOSPACE_SHOP_SHOPPING_CART_COUNT.toString(), 0);
	}

	@Override
	public void setHeadButtonsWhenReceiveJsonNotNullAndModSelectNone() {
		// The adapter must already exist, since getListViewAdapter is null before
		// writeDataToAdapter. Unlike the zero-selected case in setItemSelectStateChanged, delete
		// is made clickable here even while grey.
		getListViewAdapter().setSelectNone();
		selectAllImageView.setImageResource(R.drawable.select_nor);
		setClickable(selectAllImageView, true);
		selectAllBotton.setText("全选");
		selectAllBotton.setTextColor(getResources().getColor(R.color.app_color_light_black_333333));
		setClickable(selectAllBotton, true);
		deleteButton.setTextColor(getResources().getColor(R.color.app_text_color_d0d0d0));
		setClickable(deleteButton, true);
		setGoToCheckButtonClickable(false, "请先选择商品");
	}

	@Override
	public void setHeadButtonsWhenReceiveJsonNotNullAndModSelectAll() {
		// Also requires the adapter created by writeDataToAdapter. Every item becomes selected, so
		// all controls are enabled and checkout goes to order confirmation.
		getListViewAdapter().setSelectAll();
		selectAllImageView.setImageResource(R.drawable.select_sel);
		setClickable(selectAllImageView, true);
		selectAllBotton.setText("取消全选");
		selectAllBotton.setTextColor(getResources().getColor(R.color.app_color_light_black_333333));
		setClickable(selectAllBotton, true);
		deleteButton.setTextColor(getResources().getColor(R.color.app_color_light_black_333333));
		setClickable(deleteButton, true);
		setGoToCheckButtonClickable(true, "");
	}

	@Override
	public View getContainEmptyViewFrameLayoutNeedShowView() {
		return mOverScrollLayout;
	}

	@Override
	public String getEmptyHintText() {
		return "购物车中没有商品";
	}

	@Override
	public int getEmptyImageResource() {
		return R.drawable.ic_shop_goods_list_empty;
	}
}
