/*
 * Lists the tires of a purchase order for stocking in and lets the user pick how many of each to
 * stock, then serializes the picks as JSON. The constructor takes the order info from the bean,
 * and initListData derives each item's canStockNum and a starting wantToStockNum. The plus and
 * minus buttons and the MutableWatcher on each quantity field write the chosen amount back through
 * setItemSelectGoodsAmount. getStockJson later reads wantToStockNum for every item, so the item
 * array is the state that row views and submission share.
 */
package com.jalnetro.market.view.adapter;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireStorageDetailBean;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.TireStorageDetailController;

public class TireStoragesDetailAdapter extends BaseAdapter {

	TireStorageDetailController mController;
	ImageLoader mImageLoader;
	/**
	 * Order info from the response; its itemList holds both the server counts and the quantities
	 * the user picks.
	 */
	GsonTireStorageDetailBean.Data.OrderInfo lists;

	/**
	 * The controller serves as the Context for inflating rows and as the source of the image
	 * loader; initListData runs here so the derived counts exist before any row is shown.
	 */
	public TireStoragesDetailAdapter(TireStorageDetailController context, GsonTireStorageDetailBean bean) {
		mController = context;
		mImageLoader = context.getImageLoader();
		lists = bean.data.orderInfo;
		initListData();
	}

	/**
	 * 
	 * 
	 * 入库轮胎全部null置0  
	 *	已拒收数量和已入库数量判断
	 * 
	 * 
	 */
	public void initListData() {
		// Null stock and reject counts become 0, then canStockNum = num - stockNum - rejectNum:
		// for num 10, stockNum 3 and rejectNum 2 it is 5, and wantToStockNum also starts at 5, so
		// by default everything left is picked.
		if (getCount() >= 1) {
			for (int i = 0; i < getCount(); i++) {
				lists.itemList[i].stockNum = lists.itemList[i].stockNum == null ? 0 : lists.itemList[i].stockNum;
				lists.itemList[i].rejectNum = lists.itemList[i].rejectNum == null ? 0 : lists.itemList[i].rejectNum;
				lists.itemList[i].canStockNum = lists.itemList[i].num - lists.itemList[i].stockNum - lists.itemList[i].rejectNum;
				lists.itemList[i].wantToStockNum = lists.itemList[i].canStockNum;
			}
		}
	}

	@Override
	public int getCount() {
		// A null order info counts as zero rows.
		return lists == null ? 0 : lists.itemList.length;
	}

	@Override
	public GsonTireStorageDetailBean.Data.OrderInfo.ItemList getItem(int position) {
		return lists.itemList[position];
	}

	/**
	 * Stores the chosen amount for a row; an amount of 0 also asks the controller to close the
	 * input.
	 */
	public void setItemSelectGoodsAmount(int position, int amount) {
		lists.itemList[position].wantToStockNum = amount;
		if (amount == 0) {
			mController.closeInput();
		}
	}

	@Override
	public long getItemId(int position) {
		// The item's own id from the data is used as the row id.
		return lists.itemList[position].itemId;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder, row view and watcher are built on every call, so nothing carries over from
		// a recycled view.
		ViewHolder holder = new ViewHolder();
		final GsonTireStorageDetailBean.Data.OrderInfo.ItemList tireItem = getItem(position);
		View tiresView = LayoutInflater.from(mController).inflate(R.layout.item_tire_storage_detail_sub, parent, false);

		holder.addRemoveView = tiresView.findViewById(R.id.ll_add_remove);

		holder.ico = (NetworkImageView) tiresView.findViewById(R.id.iv_tireicon);
		holder.tvName = (TextView) tiresView.findViewById(R.id.tv_name);
		holder.tvNumber = (TextView) tiresView.findViewById(R.id.tv_number);
		holder.tvPrice = (TextView) tiresView.findViewById(R.id.tv_allprice);

		// 加载数据
		holder.ico.setDefaultImageResId(R.drawable.ic_tires_default_logo);
		holder.ico.setErrorImageResId(R.drawable.ic_tires_default_logo);
		holder.ico.setImageUrl(tireItem.image, mImageLoader);
		holder.tvName.setText(tireItem.name);
		holder.tvNumber.setText("×" + tireItem.num);

		holder.tvPrice.setText(tireItem.price);

		holder.buyCountEditText = (EditText) tiresView
				.findViewById(R.id.buy_amount_et);
		holder.subtractImageButton = (ImageButton) tiresView
				.findViewById(R.id.subtract_ib);
		holder.plusImageButton = (ImageButton) tiresView
				.findViewById(R.id.plus_ib);

		// Rows with nothing left to stock show 0 whatever wantToStockNum holds. The text is set
		// before the watcher is attached, so this first value is neither validated nor written
		// back.
		if (tireItem.canStockNum <= 0) {
			holder.buyCountEditText.setText("0");
		} else {
			LogUtils.e(tireItem.wantToStockNum + "");
			holder.buyCountEditText.setText(String.valueOf(tireItem.wantToStockNum));
		}

		// The watcher learns its row position, its field and the ceiling it clamps to.
		holder.mWatcher = new MutableWatcher();
		holder.buyCountEditText.addTextChangedListener(holder.mWatcher);
		holder.mWatcher.setPosition(position);
		holder.mWatcher.buyCountEditText = holder.buyCountEditText;
		holder.mWatcher.setCanStockNumber(tireItem.canStockNum);

		holder.tvHasStorageNumber = (TextView) tiresView.findViewById(R.id.tv_has_storage_number);
		holder.tvHasStorageNumber.setText(Html.fromHtml("入库： <font color='#fd8a19'>" + tireItem.stockNum + "</font>"
				+ "    拒收： <font color='#fd8a19'>" + tireItem.rejectNum + "</font>"));

		holder.plusImageButton.setOnClickListener(v -> {

				// Text that fails to parse counts as 1. At the ceiling only a toast is shown;
				// otherwise the stored amount rises by one and needListen is cleared, so the
				// watcher skips validation for this setText and only moves the cursor.
				int amount = 1;
				try {
					amount = Integer.parseInt(holder.buyCountEditText.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (amount == tireItem.canStockNum) {
					mController.showErrorToast("不能入库超过" + tireItem.canStockNum + "条");
				} else {
					amount++;
					setItemSelectGoodsAmount(position, amount);
					holder.mWatcher.needListen = false;
					holder.buyCountEditText.setText("" + amount);
				}
			});

		holder.subtractImageButton.setOnClickListener(v -> {

				// Mirrors the plus button with 0 as the floor: from 3 it stores and shows 2, and
				// at 0 it only shows a toast.
				int amount = 1;
				try {
					amount = Integer.parseInt(holder.buyCountEditText.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (amount == 0) {
					mController.showErrorToast("最小入库数量为0条");
				} else {
					amount--;
					setItemSelectGoodsAmount(position, amount);
					holder.mWatcher.needListen = false;
					holder.buyCountEditText.setText("" + amount);
				}
			});

		// Checks run in order and the first match wins: no stockable items or an unshipped order
		// hide the controls, unstocked shows them, stocked or cancelled hide them, and any other
		// purchOrderStatus keeps the layout's own visibility. INVISIBLE still keeps their space in
		// the row.
		if (tireItem.canStockNum <= 0) {
			holder.addRemoveView.setVisibility(View.INVISIBLE);
		} else if (lists.shippingStatus.equals("unshipped")) {
			holder.addRemoveView.setVisibility(View.INVISIBLE);
		} else if (lists.purchOrderStatus.equals("unstocked")) {
			holder.addRemoveView.setVisibility(View.VISIBLE);
		} else if (lists.purchOrderStatus.equals("stocked")) {
			holder.addRemoveView.setVisibility(View.INVISIBLE);
		} else if (lists.purchOrderStatus.equals("cancelled")) {
			holder.addRemoveView.setVisibility(View.INVISIBLE);
		}

		return tiresView;
	}

	/**
	 * 得到入库的 JsonString
	 * 
	 * @return the stockJson
	 */
	public String getStockJson(String sn) {
		// With no items the result is an empty string. Otherwise each item adds its itemId and its
		// current wantToStockNum, and Gson turns the field names stockInSn, items, itemId and
		// stockNumber into the JSON keys.
		if (getCount() < 1) {
			return "";
		} else {
			StockJson json = new StockJson();
			json.stockInSn = sn;
			json.items = new StockJson.Item[getCount()];
			for (int i = 0; i < getCount(); i++) {
				json.items[i] = json.new Item();
				json.items[i].itemId = getItem(i).itemId;
				json.items[i].stockNumber = getItem(i).wantToStockNum;
			}
			return new Gson().toJson(json);
		}
	}

	/**
	 * Checks typed quantities for one row and writes them back through setItemSelectGoodsAmount.
	 * needListen is cleared before each programmatic setText, so the nested afterTextChanged that
	 * the call fires only puts the cursor at the end and turns the flag back on.
	 */
	class MutableWatcher implements TextWatcher {
		public EditText buyCountEditText;
		public boolean needListen = true;
		private int mCanStockNum;
		private int mPosition;

		void setPosition(int position) {
			this.mPosition = position;
		}

		public void setCanStockNumber(int canStockNum) {
			mCanStockNum = canStockNum;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// 监听buyCountEditText是否需要响应
			if (!needListen) {
				buyCountEditText
						.setSelection(buyCountEditText.getText().toString() != null ? buyCountEditText
								.getText().toString().length() : 0);
				needListen = true;
				return;
			}
			// 如果可以入库0条
			if (mCanStockNum == 0) {
				// A row with nothing stockable is forced back to 0 whatever is typed.
				setItemSelectGoodsAmount(mPosition, 0);
				needListen = false;
				buyCountEditText.setText("0");
			} else {
				// 空输入置为0
				if (StringUtils.isEmpty(s.toString())) {
					setItemSelectGoodsAmount(mPosition, 0);
					needListen = false;
					buyCountEditText.setText("0");
				} else {
					// Text that fails to parse, such as a number too large for int, leaves amount
					// at 1.
					int amount = 1;
					try {
						amount = Integer.parseInt(s.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}

					// 判断负数的情况
					if (amount < 0) {
						mController.showErrorToast("最小入库数量为0条");
						amount = 0;
						setItemSelectGoodsAmount(mPosition, amount);
						needListen = false;
						buyCountEditText.setText("" + amount);
						return;
					}

					// 判断0开头的情况
					if (amount == 0 && s.toString().length() > 1) {
						setItemSelectGoodsAmount(mPosition, amount);
						needListen = false;
						buyCountEditText.setText("" + amount);
					}

					// 判断max的情况
					if (amount > mCanStockNum) {
						// Above the ceiling the value is clamped: with canStockNum 5, typing 8
						// shows the toast, then stores and shows 5.
						mController.showErrorToast("不能入库超过" + mCanStockNum + "条");
						amount = mCanStockNum;
						setItemSelectGoodsAmount(mPosition, amount);
						needListen = false;
						buyCountEditText.setText("" + amount);
					} else {
						// A value within range is stored as typed; input such as 05 is then
						// rewritten as 5.
						setItemSelectGoodsAmount(mPosition, amount);
						// 正常范围之内处理
						// 去0
						if (s.toString().length() > 1 && s.toString().startsWith("0")) {
							setItemSelectGoodsAmount(mPosition, amount);
							needListen = false;
							buyCountEditText.setText("" + amount);
						}
						// The cursor is put at the end of the text.
						buyCountEditText
								.setSelection(buyCountEditText.getText().toString() != null ? buyCountEditText
										.getText().toString().length() : 0);
					}
				}
			}
		}
	}

	/**
	 * Views and watcher of one row; a new holder is built in each getView call and is never kept
	 * as a tag.
	 */
	class ViewHolder {
		NetworkImageView ico;
		TextView tvName;
		TextView tvPrice;
		TextView tvNumber;
		TextView tvHasStorageNumber;
		EditText buyCountEditText;
		ImageButton subtractImageButton;
		ImageButton plusImageButton;
		View addRemoveView;
		MutableWatcher mWatcher;
	}

	/**
	 * Request body built by getStockJson: the stock-in number plus one entry per row.
	 */
	class StockJson {
		public String stockInSn;
		public Item[] items;

		public class Item {
			public int itemId;
			public int stockNumber;
		}
	}

}
