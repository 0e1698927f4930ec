/*
 * Binds a shopping-cart response bean to ListView rows, each with a selection toggle, thumbnail,
 * title, price, unit and a quantity editor with plus and minus buttons. Rows are recycled through
 * a ViewHolder whose MutableWatcher is pointed at the current position on each bind, so typed
 * quantities update the item shown in that row. Quantity and selection changes write straight into
 * the bean's item array, call notifyDataSetChanged and then notify the controller, which
 * recomputes totals or reacts to the selection. The selection getters read the same array, so they
 * see edits made in the rows with no extra sync step. editTextPosition carries focus across the
 * redraw that typing triggers.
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
import com.jalnetro.market.bean.GsonBeanChecked.GsonShoppingCartInfoBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.EasySettingImageButton;
import com.jalnetro.market.common.views.FocusableImageButton;
import com.jalnetro.market.controller.AutoSpaceShopShoppingCartController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 购物车列表的数据适配器
 *
 */

public class AutoSpaceShopShoppingCartListViewAdapter extends BaseAdapter {
    private static final String TAG = AutoSpaceShopShoppingCartListViewAdapter.class.getSimpleName();
    protected int count;
    /**
     * Row whose quantity field should get focus back on the next bind; -1 means none. Typed edits
     * set it, button presses clear it, and getView resets it once used.
     */
    private int editTextPosition = -1;
    private LayoutInflater inflater;
    private GsonShoppingCartInfoBean jsonData;
    private AutoSpaceShopShoppingCartController mController;
    private Set<Long> cartProductIds = new HashSet<Long>();

    public AutoSpaceShopShoppingCartListViewAdapter(Context c, GsonShoppingCartInfoBean jsonData, AutoSpaceShopShoppingCartController mColtroller) {
        inflater = LayoutInflater.from(c);
        this.jsonData = jsonData;
        this.mController = mColtroller;
    }

    /**
     * Marks every item selected and redraws; does nothing if the bean, its data or its item array
     * is null. Unlike a row toggle, this does not notify the controller.
     */
    public void setSelectAll() {

        if (this.jsonData != null && this.jsonData.data != null && this.jsonData.data.itemList != null) {
            for (int i = 0; i < this.jsonData.data.itemList.length; i++) {
                this.jsonData.data.itemList[i].selected = true;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Mirror of setSelectAll that clears every selection under the same null guards.
     */
    public void setSelectNone() {

        if (this.jsonData != null && this.jsonData.data != null && this.jsonData.data.itemList != null) {
            for (int i = 0; i < this.jsonData.data.itemList.length; i++) {
                this.jsonData.data.itemList[i].selected = false;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 获取选中删除的购物车id list
     */
    public Long[] getDeleteModeSelectedCartItemIDs() {

        Long[] selectedIds = null;

        if (this.jsonData != null && this.jsonData.data != null && this.jsonData.data.itemList != null) {

            final List<Long> selectedIds_buff = new ArrayList<Long>();

            for (int i = 0; i < this.jsonData.data.itemList.length; i++) {

                if (this.jsonData.data.itemList[i].selected) {
                    selectedIds_buff.add(Long.valueOf(this.jsonData.data.itemList[i].id));
                }
            }

            // An empty selection yields null rather than a zero-length array, so callers must
            // check for null in both the no-data and the nothing-selected cases.
            if (selectedIds_buff.size() != 0) {
                selectedIds = selectedIds_buff.toArray(new Long[selectedIds_buff.size()]);
            }
        }

        return selectedIds;
    }

    /**
     * Sums the quantity of the selected items rather than counting rows: two selected items with
     * quantities 2 and 3 give 5. Returns 0 when there is no data.
     */
    public int getDeleteModeSelectedCartItemCount() {

        int count = 0;

        if (this.jsonData != null && this.jsonData.data != null && this.jsonData.data.itemList != null) {

            for (int i = 0; i < this.jsonData.data.itemList.length; i++) {

                if (this.jsonData.data.itemList[i].selected) {
                    count += this.jsonData.data.itemList[i].quantity;
                }
            }

        }

        return count;
    }


    /**
     * 获取选中删除的购物车ID list
     */
    public Set<Long> getDeleteModeSelectedCartItemIDSet() {

        // Collects productId, not the cart id used by getDeleteModeSelectedCartItemIDs. Returns
        // null when data is missing and an empty set when nothing is selected; duplicate product
        // ids collapse into one entry.
        Set<Long> deletedList = null;
        if (this.jsonData != null && this.jsonData.data != null && this.jsonData.data.itemList != null) {

            deletedList = new HashSet<Long>();
            for (int i = 0; i < this.jsonData.data.itemList.length; i++) {

                if (this.jsonData.data.itemList[i].selected) {
                    deletedList.add(this.jsonData.data.itemList[i].productId);
                }
            }


        }
        return deletedList;
    }

    @Override
    public int getCount() {

        // Zero rows when any level of the bean is null, so getView and getItem are not reached for
        // a missing bean.
        if (this.jsonData != null && this.jsonData.data != null && this.jsonData.data.itemList != null) {
            return this.jsonData.data.itemList.length;
        } else {
            return 0;
        }
    }

    @Override
    public GsonShoppingCartInfoBean.ShoppingCartItem getItem(int position) {

        // No null or range checks; callers must pass a position below getCount().
        return this.jsonData.data.itemList[position];
    }

    /**
     * Single path for quantity changes. Button presses close the input through the controller and
     * clear editTextPosition; typed edits set it to this row, so the redraw from
     * notifyDataSetChanged puts focus and keyboard back in the field. The quantity is stored
     * before the redraw so the rebind shows it, and the controller recalculates totals last.
     */
    private void setItemSelectGoodsAmount(int position, long amount, boolean isButton) {
        if (isButton) {
            mController.closeInput();
        }
        editTextPosition = isButton ? -1 : position;
        jsonData.data.itemList[position].quantity = amount;
        notifyDataSetChanged();
        mController.calculateAmountAndMoney();
    }

    /**
     * 设置指定item的选中状态
     */
    private void setItemSelectState(int position, boolean isSelected) {

        // Stores the flag in the bean, redraws, then tells the controller so it can react to the
        // new selection.
        jsonData.data.itemList[position].selected = isSelected;
        notifyDataSetChanged();
        mController.setItemSelectStateChanged();
    }

    @Override
    public long getItemId(int position) {

        // Ids are list positions, not cart ids, so they do not follow an item when the data
        // changes.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final GsonShoppingCartInfoBean.ShoppingCartItem item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.item_autospace_shop_shopping_cart, parent, false);

            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row drops any focus its step buttons kept from the previous bind.
            holder.subtractImageButton.clearFocus();
            holder.plusImageButton.clearFocus();
        }

        // Each bind installs a listener for this position that sets the opposite of the current
        // state, so a tap toggles the selection.
        if (item.selected) {
            holder.selectItemImageButton.setOnClickListener(v -> {
                setItemSelectState(position, false);
            });
            holder.selectItemImageButton
                    .setImageResource(R.drawable.select_sel);
        } else {
            holder.selectItemImageButton.setImageResource(R.drawable.select_nor);
            holder.selectItemImageButton.setOnClickListener(v -> {
                setItemSelectState(position, true);
            });
        }
        Glide.with(mController).
                load(StringUtils.smallImageUrl(item.img)).
                apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_goods_default_logo)).
                into(holder.goodsThumbImageView);
        // The watcher is re-pointed before any setText below, so text changes during this bind act
        // on this row's item.
        holder.mWatcher.setPosition(position);
        // The watcher is detached around setText("0") so binding an out-of-stock row does not fire
        // the no-stock toast; the minus button and the field are then hidden.
        if (item.stock == 0) {
            holder.buyCountEditText.removeTextChangedListener(holder.mWatcher);
            holder.buyCountEditText.setText("0");
            holder.buyCountEditText.addTextChangedListener(holder.mWatcher);
            holder.subtractImageButton.setVisibility(View.GONE);
            holder.buyCountEditText.setVisibility(View.GONE);
        } else {
            // This setText runs with the watcher attached; when the stored quantity lies between 1
            // and the cap, afterTextChanged finds it equal to item.quantity and stores nothing.
            holder.buyCountEditText.setText(item.quantity + "");
            holder.subtractImageButton.setVisibility(View.VISIBLE);
            holder.buyCountEditText.setVisibility(View.VISIBLE);
        }

        // Restores focus to the field being typed in: the flag is consumed here, the keyboard is
        // shown 100 ms later from a posted runnable, and the cursor moves to the end of the text.
        if (position == editTextPosition) {
            editTextPosition = -1;
            holder.buyCountEditText.requestFocus();
            holder.buyCountEditText.postDelayed(() -> {
                InputMethodManager keyboard = (InputMethodManager) mController.
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(holder.buyCountEditText, 0);
            }, 100);
            if (!StringUtils.isEmpty(holder.buyCountEditText.getText().toString())) {
                holder.buyCountEditText
                        .setSelection(holder.buyCountEditText.getText().toString()
                                .length());
            }
            LogUtils.e("requestFocus");
        } else {
            // Every other row drops focus, including recycled views that held focus for a
            // different position.
            View v = convertView.findFocus();
            if (v != null) {
                v.clearFocus();
            }
            holder.buyCountEditText.clearFocus();
            LogUtils.e("clearFocus");
        }

        // Reads the count from the field, not the bean, falling back to 1 on unparsable text. The
        // cap is min(stock, 999): with stock 1200 and a count of 999 the limit toast shows,
        // otherwise the count rises by one.
        holder.plusImageButton.setOnClickListener(v -> {
            if (item.stock == 0) {
                mController.showErrorToast("本产品当前无货，请等待到货");
            } else {
                long number = 1;
                try {
                    number = Long.parseLong(holder.buyCountEditText
                            .getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (number == (item.stock > 999 ? 999 : item.stock)) {
                    mController.showErrorToast("不能超过" + (item.stock <= 999 ? item.stock : 999) + "件");
                } else {
                    number++;
                    setItemSelectGoodsAmount(position, number, true);
                }
            }
        });

        // Also parses the field, defaulting to 1. A count of 1 only shows the minimum toast, 0 is
        // raised to 1 when stock exists, and any other value drops by one, so 4 becomes 3.
        holder.subtractImageButton.setOnClickListener(v -> {
            long number = 1;
            try {
                number = Long.parseLong(holder.buyCountEditText
                        .getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (number == 1) {
                mController.showErrorToast("至少购买1件产品");
            } else if (number == 0) {
                if (item.stock == 0) {
                    mController.showErrorToast("本产品当前无货，请等待到货");
                } else {
                    number = 1;
                    setItemSelectGoodsAmount(position, number, true);
                    mController.showErrorToast("至少购买1件产品");
                }
            } else {
                number--;
                setItemSelectGoodsAmount(position, number, true);
            }

        });

        holder.goodsNameTextView.setText(item.title);
        FunctionUtils.setPriceView(holder.goodsPriceTextView,
                holder.goodsPriceXiaoshuTextView, item.price);
        // The unit shows as "/" plus the unit, for example "/kg"; a blank unit hides the view so a
        // recycled row does not keep an earlier unit.
        if (!StringUtils.isBlank(item.unit)) {
            holder.unitTextView.setVisibility(View.VISIBLE);
            holder.unitTextView.setText("/" + item.unit);
        } else {
            holder.unitTextView.setVisibility(View.GONE);
        }
        return convertView;
    }

    public GsonShoppingCartInfoBean getData() {
        return jsonData;
    }

    /**
     * Replaces the whole bean and redraws; a null bean gives an empty list through getCount.
     */
    public void setData(GsonShoppingCartInfoBean jsonBean) {

        this.jsonData = jsonBean;
        notifyDataSetChanged();
    }

    /**
     * One watcher per row view, re-targeted through setPosition on each bind, so it reads the item
     * currently shown in that row.
     */
    class MutableWatcher implements TextWatcher {
        private int mPosition;

        void setPosition(int position) {
            mPosition = position;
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
            GsonShoppingCartInfoBean.ShoppingCartItem item = getItem(mPosition);
            // Out-of-stock rows never change quantity here. The setText("0") during bind runs with
            // this watcher detached.
            if (item.stock == 0) {
                mController.showErrorToast("本产品当前无货，请等待到货");
            } else {
                // Empty text stores quantity 1 through the typed-edit path, so focus returns to
                // this field after the redraw.
                if (StringUtils.isEmpty(s.toString())) {
                    setItemSelectGoodsAmount(mPosition, 1, false);
                } else {
                    // Text that Long.parseLong rejects falls back to 1.
                    long number = 1;
                    try {
                        number = Long.parseLong(s.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Values are clamped into 1..min(stock, 999) with a toast each time: typing
                    // 1500 with stock 2000 stores 999, typing 7 with stock 5 stores 5, and typing
                    // 0 stores 1.
                    if (number < 1) {
                        mController.showErrorToast("至少购买1件产品");
                        number = 1;
                        setItemSelectGoodsAmount(mPosition, number, false);
                    }
                    if (number > (item.stock > 999 ? 999 : item.stock)) {
                        mController.showErrorToast("不能超过" + (item.stock > 999 ? 999 : item.stock)
                                + "件");
                        if (item.stock > 999) {
                            number = 999;
                        } else {
                            number = item.stock;
                        }
                        setItemSelectGoodsAmount(mPosition, number, false);
                    }

                    // An in-range value is stored only when it differs from the bean, so the
                    // setText in the rebind does not loop into another update.
                    if (number != item.quantity) {
                        setItemSelectGoodsAmount(mPosition, number, false);
                    }
                }
            }
        }
    }

    /**
     * Caches a row's views and its watcher so recycled rows skip findViewById.
     */
    class ViewHolder {
        FocusableImageButton selectItemImageButton;
        EditText buyCountEditText;
        TextView goodsNameTextView;
        TextView goodsPriceTextView;
        EasySettingImageButton subtractImageButton;
        EasySettingImageButton plusImageButton;
        ImageView goodsThumbImageView;
        TextView goodsPriceXiaoshuTextView;
        MutableWatcher mWatcher;
        TextView unitTextView;

        public void initView(View convertView) {
            selectItemImageButton = (FocusableImageButton) convertView
                    .findViewById(R.id.select_item_iv);
            mWatcher = new MutableWatcher();

            buyCountEditText = (EditText) convertView
                    .findViewById(R.id.buy_amount_et);

            goodsNameTextView = (TextView) convertView
                    .findViewById(R.id.goods_name_tv);

            goodsPriceTextView = (TextView) convertView
                    .findViewById(R.id.goods_price_tv);

            subtractImageButton = (EasySettingImageButton) convertView
                    .findViewById(R.id.subtract_ib);
            plusImageButton = (EasySettingImageButton) convertView
                    .findViewById(R.id.plus_ib);
            // The watcher is attached once per inflated view and stays attached; getView only
            // changes its position.
            buyCountEditText.addTextChangedListener(mWatcher);

            goodsThumbImageView = (ImageView) convertView
                    .findViewById(R.id.goods_thumb_iv);
            goodsPriceXiaoshuTextView = (TextView) convertView
                    .findViewById(R.id.goods_price_xiaoshu_tv);

            unitTextView = (TextView) convertView
                    .findViewById(R.id.unitTextView);
        }
    }
}
