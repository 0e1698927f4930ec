/*
 * Backs a tire purchase cart list in which each row has a select button, a thumbnail, a name and
 * an editable quantity kept between 1 and 999. The plus and minus buttons and typed text all go
 * through setItemSelectGoodsAmount: it writes the number into the row bean's num as a string, then
 * redraws the whole list with notifyDataSetChanged. Selection changes follow the same path and are
 * then reported to the controller. The controller also serves as the Context for Glide and for the
 * input method service. editTextPosition and each holder's MutableWatcher link one bind to the
 * next, so typing keeps focus on its row and the setText done while binding is not treated as user
 * input.
 */
package com.jalnetro.market.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.TirePurchaseCarListBean;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.EasySettingImageButton;
import com.jalnetro.market.common.views.FocusableImageButton;
import com.jalnetro.market.controller.TirePurchaseCartController;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TirePurchaseCarAdapter extends BaseAdapter {
	private static final String TAG = TirePurchaseCarAdapter.class.getSimpleName();
	private LayoutInflater inflater;
	private List<TirePurchaseCarListBean> mData;
	private TirePurchaseCartController mColtroller;
	/**
	 * Row whose quantity field should take focus and show the keyboard on the next bind; -1 means
	 * no row. Typing sets it through setItemSelectGoodsAmount, and getView resets it once that row
	 * has been bound.
	 */
	private int editTextPosition = -1;
	protected Set<Long> cartProductIds = new HashSet<>();
	protected int count;

	public TirePurchaseCarAdapter(Context c,
								  List<TirePurchaseCarListBean> data, TirePurchaseCartController contactFragmentController) {
		inflater = LayoutInflater.from(c);
		this.mData = data;
		this.mColtroller = contactFragmentController;
	}

	/**
	 * 设置全选
	 */
	public void setSelectAll() {
		// With null data nothing changes and no redraw happens; otherwise every row is checked and
		// then redrawn once.
		if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                mData.get(i).isCheck = true;
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * 设置全不选
	 */
	public void setSelectNone() {
		if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                mData.get(i).isCheck = false;
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * 设置数据
	 */
	public void setData(List<TirePurchaseCarListBean> data) {
        mData = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public TirePurchaseCarListBean getItem(int position) {
		// getCount returns 0 for null data, so the list does not ask for items in that case.
		return mData.get(position);
	}

	/**
	 * 设置商品数量；按钮触发时关闭输入法，否则保持输入框焦点
	 */
	private void setItemSelectGoodsAmount(int position, long goodsAmount, boolean closeInput) {
		// Button clicks pass true, which hides the keyboard and clears the refocus row. Typing
		// passes false, which stores the row so getView gives it focus back after
		// notifyDataSetChanged rebinds every row.
		if (closeInput) {
			mColtroller.closeInput();
		}
		editTextPosition = closeInput ? -1 : position;
        // Stored as a decimal string, for example 6 becomes "6", which getView later puts into the
        // field with setText.
        mData.get(position).num = goodsAmount + "";
		notifyDataSetChanged();
	}

	/**
	 * 设置选中状态
	 */
	private void setItemSelectState(int position, boolean select) {
        mData.get(position).isCheck = select;
		notifyDataSetChanged();
		// The controller is told only after the bean changes, so it reads the new check state.
		mColtroller.setItemSelectStateChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@SuppressLint("SetTextI18n")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TirePurchaseCarListBean item = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_tire_purch_cart,
					parent, false);
			holder = new ViewHolder();
			holder.dashiv1 = convertView.findViewById(R.id.dashiv1);
			holder.selectItemImageButton = (FocusableImageButton) convertView
					.findViewById(R.id.select_item_iv);
			holder.mWatcher = new MutableWatcher();
			holder.buyCountEditText = (EditText) convertView
					.findViewById(R.id.buy_amount_et);
			holder.goodsNameTextView = (TextView) convertView
					.findViewById(R.id.goods_name_tv);
			holder.subtractImageButton = (EasySettingImageButton) convertView
					.findViewById(R.id.subtract_ib);
			holder.plusImageButton = (EasySettingImageButton) convertView
					.findViewById(R.id.plus_ib);
			holder.buyCountEditText.addTextChangedListener(holder.mWatcher);
			holder.goodsThumbImageView =convertView.findViewById(R.id.goods_thumb_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The divider under a row is hidden on the last row only.
		holder.dashiv1.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
		btnSetSelect(position, item, holder);
        //图片
        Glide.with(mColtroller)
                .load(StringUtils.smallImageUrl(item.image))
                .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_tires_default_logo))
                .into(holder.goodsThumbImageView);
		// The watcher belongs to a recycled holder, so it is pointed at this row first. The
		// directReturn flag makes it skip the afterTextChanged that the setText below triggers;
		// without it, binding would write the value back and call notifyDataSetChanged again.
		holder.mWatcher.setPosition(position);
		holder.mWatcher.setDirectReturn(true);
		holder.buyCountEditText.setText(item.num);
		if (position == editTextPosition) {
			// Reset at once so only this one bind moves focus to the row.
			editTextPosition = -1;
			holder.buyCountEditText.requestFocus();
			// The keyboard request waits 100 ms so it runs after requestFocus has taken effect.
			holder.buyCountEditText.postDelayed(() -> {
				InputMethodManager keyboard = (InputMethodManager) mColtroller
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboard.showSoftInput(holder.buyCountEditText, 0);
			}, 100);
			// Puts the caret at the end of the text, for example after the second digit of "12".
			if(!StringUtils.isEmpty(holder.buyCountEditText.getText().toString())){
				holder.buyCountEditText.setSelection(holder.buyCountEditText.getText().toString().length());
			}
		} else {
			// A recycled row can still hold focus from the row it showed before, so focus is
			// cleared on every row that is not the refocus target.
			View v = convertView.findFocus();
			if(v != null){
				v.clearFocus();
			}
			holder.buyCountEditText.clearFocus();
			LogUtils.e("clearFocus");
		}
		// If the text fails to parse, amount stays 1. Examples: 5 becomes 6; 999 only shows the
		// at-most-999 toast; 1200 is clamped to 999 and also shows the toast.
		holder.plusImageButton.setOnClickListener(view -> {
			long amount = 1;
			try {
				amount = Long.parseLong(holder.buyCountEditText.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (amount >= 999) {
				if (amount > 999) {
					amount = 999;
					setItemSelectGoodsAmount(position, amount, true);
				}
				mColtroller.showErrorToast("至多购买999件产品");
			} else {
				amount += 1;
				setItemSelectGoodsAmount(position, amount, true);
			}
		});
		// Examples: 1 only shows the at-least-one toast; 0 is raised to 1 and shows the toast; 7
		// becomes 6. Text that fails to parse counts as 1.
		holder.subtractImageButton.setOnClickListener(view -> {
			long amount = 1;
			try {
				amount = Long.parseLong(holder.buyCountEditText.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (amount == 1) {
				mColtroller.showErrorToast("至少购买1件产品");
            } else if (amount == 0) {
				amount = 1;
                setItemSelectGoodsAmount(position, amount, true);
                mColtroller.showErrorToast("至少购买1件产品");
            } else {
				amount -= 1;
				setItemSelectGoodsAmount(position, amount, true);
			}
		});
		holder.goodsNameTextView.setText(item.fullName);
		return convertView;
	}


	/**
	 * The listener always sets the opposite of the current state, and the icon shows the current
	 * state.
	 */
	private void btnSetSelect(int position, TirePurchaseCarListBean item,
			final ViewHolder holder) {
		if (item.isCheck) {
			holder.selectItemImageButton.setOnClickListener(view ->
					setItemSelectState(position, false));
			holder.selectItemImageButton.setImageResource(R.drawable.select_sel);
		}//没选择
		else {
			holder.selectItemImageButton.setImageResource(R.drawable.select_nor);
			holder.selectItemImageButton.setOnClickListener(view ->
					setItemSelectState(position, true));
		}
	}


	/**
	 * There is one watcher per holder; getView moves its position each time the holder is bound to
	 * a different row.
	 */
	class MutableWatcher implements TextWatcher {
		private int mPosition;
		private boolean directReturn;

		void setPosition(int position) {
			mPosition = position;
		}

		void setDirectReturn(boolean directReturn) {
			this.directReturn = directReturn;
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
			// Skips exactly one change, the setText done while binding, then clears the flag so
			// later typing is handled.
			if (directReturn){
				directReturn = false;
				return;
			}
			TirePurchaseCarListBean item = getItem(mPosition);
			// An empty field is stored as 1. closeInput is false, so the field keeps focus after
			// the redraw.
			if (StringUtils.isEmpty(s.toString())) {
				setItemSelectGoodsAmount(mPosition, 1, false);
			} else {
				// Non-numeric text counts as 1. Examples: "0" shows a toast and stores 1; "1500"
				// shows a toast and stores 999; "12" when num is "5" stores 12.
				long amount = 1;
				try {
					amount = Long.parseLong(s.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (amount < 1) {
					mColtroller.showErrorToast("至少购买1件产品");
					amount = 1;
					setItemSelectGoodsAmount(mPosition, amount, false);
				}
				if (amount > 999) {
					mColtroller.showErrorToast("不能超过999件");
					amount = 999;
					setItemSelectGoodsAmount(mPosition, amount, false);
				}
				// After a clamp, num already equals amount, so this check skips a second write and
				// a second redraw.
				if(amount != Long.parseLong(item.num)){
					setItemSelectGoodsAmount(mPosition, amount, false);
				}
			}
		}

	}

	/**
	 * Stored in the row's tag, so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		EasySettingImageButton plusImageButton;
		EasySettingImageButton subtractImageButton;
		TextView goodsNameTextView;
		EditText buyCountEditText;
		FocusableImageButton selectItemImageButton;
		MutableWatcher mWatcher;
		ImageView goodsThumbImageView;
		View dashiv1;
	}

}
