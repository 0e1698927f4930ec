/*
 * Abstract list adapter that shows tires to pick for an inventory, each row with an icon, a name,
 * an editable buy count with plus and minus buttons, and an add button. Subclasses supply the row
 * count through count, the bean page for a list position through getEntry, and the index inside
 * that page's data array. getItem joins those two to find a row's item. Buy counts are stored on
 * the data items themselves, and every change goes through setItemSelectGoodsAmount, which then
 * refreshes the list. editTextPosition carries focus across that refresh, and each row's
 * MutableWatcher is muted while getView writes the text, so the write is not taken as typing.
 */
package com.jalnetro.market.view.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTirePurchaseListBean;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.EasySettingImageButton;
import com.jalnetro.market.controller.InitMyInventorySelectTireController;

/**
 * 初始化库存时选择轮胎的适配器
 */
public abstract class InitMyInventorySelectTireAdapter extends BaseAdapter {
    private static final String TAG = TirePurchaseAdapter.class.getSimpleName();
    protected RequestQueue mRequestQueue;
    protected ImageLoader mImageLoader;
    private LayoutInflater mLayoutInflater;
    /**
     * List position whose count field should get focus and the soft keyboard on the next bind, or
     * -1 for none. setItemSelectGoodsAmount sets it, and getView resets it to -1 once used.
     */
    private int editTextPosition = -1;
    protected InitMyInventorySelectTireController mController;
    /**
     * Row count returned by getCount. Subclasses must keep it within what getEntry and the
     * position mapping can serve.
     */
    protected int count;

    /**
     * The controller is passed to LayoutInflater.from, so it must be a Context. It also supplies
     * the Volley queue and image loader used for row icons.
     */
    public InitMyInventorySelectTireAdapter(InitMyInventorySelectTireController controller) {
        mLayoutInflater = LayoutInflater.from(controller);
        mRequestQueue = controller.getRequestQueue();
        mController = controller;
        mImageLoader = controller.getImageLoader();
    }

    /**
     * Returns the bean page holding the row at a list position, or null. getItem indexes that
     * page's data array with getJsonItemPositionOfTheListViewPosition.
     */
    protected abstract GsonTirePurchaseListBean getEntry(int position);

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public GsonTirePurchaseListBean.Data getItem(int position) {
        GsonTirePurchaseListBean entry = getEntry(position);
        return entry == null ? null
                : entry.data[getJsonItemPositionOfTheListViewPosition(position)];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GsonTirePurchaseListBean.Data item = getItem(position);
        // On an item's first bind its count defaults to 1. The value lives on the data item, so
        // later binds reuse it.
        if (item.buyCount == null) {
            item.buyCount = 1;
        }

        final ViewHolder mHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(
                    R.layout.item_init_inventory_select_tire, parent, false);
            mHolder = new ViewHolder();
            mHolder.initView(convertView);
            mHolder.ico.setDefaultImageResId(R.drawable.ic_tires_default_logo);
            mHolder.ico.setErrorImageResId(R.drawable.ic_tires_default_logo);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
            // A recycled row may still hold focus on a button from the position it showed before.
            mHolder.subtractImageButton.clearFocus();
            mHolder.plusImageButton.clearFocus();
        }

        mHolder.tvName.setText(item.fullname);

        mHolder.ico.setImageUrl(item.image, mImageLoader);

        // The holder's watcher is moved to this position and muted, so the setText below is not
        // written back as user input.
        mHolder.mWatcher.setPosition(position);
        mHolder.mWatcher.setListening(false);
        // A negative count, stored as -1 when the user clears the field, is shown as an empty
        // field.
        if(item.buyCount < 0) {
            mHolder.buyCountEditText.setText("");
        }else{
            mHolder.buyCountEditText.setText(String.valueOf(item.buyCount));
        }
        mHolder.mWatcher.setListening(true);
        // Only the row the user just typed in takes focus back. The marker is reset so a later
        // rebind of the same row does not grab focus again.
        if (position == editTextPosition) {
            editTextPosition = -1;
            mHolder.buyCountEditText.requestFocus();
            // The keyboard is shown after 100 ms, once the focus request has taken effect. The
            // cursor is then moved to the end of any text.
            mHolder.buyCountEditText.postDelayed(() -> {
                InputMethodManager keyboard = (InputMethodManager) mController.getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(mHolder.buyCountEditText, 0);
            }, 100);
            if(!StringUtils.isEmpty(mHolder.buyCountEditText.getText().toString())){
                mHolder.buyCountEditText.setSelection(mHolder.buyCountEditText.getText().toString().length());
            }
            LogUtils.e("requestFocus");
        } else {
            // Other rows drop any focus left in the recycled view, so focus does not follow a
            // reused row.
            View v = convertView.findFocus();
            if(v != null){
                v.clearFocus();
            }
            mHolder.buyCountEditText.clearFocus();
            LogUtils.e("clearFocus");
        }
        // Plus reads the field text, not item.buyCount. Blank text sets 1, text that fails to
        // parse counts as 1, and at exactly 999 a toast is shown instead. For example, "5" becomes
        // 6. Button changes pass false, so no row keeps focus afterwards.
        mHolder.plusImageButton.setOnClickListener(v -> {
            if(StringUtils.isBlank(mHolder.buyCountEditText.getText().toString())) {
                setItemSelectGoodsAmount(position, 1, false);
            } else{
                long amount = 1;
                try {
                    amount = Long.parseLong(mHolder.buyCountEditText.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(amount == 999){
                    mController.showErrorToast("不能超过999件");
                } else {
                    setItemSelectGoodsAmount(position, (int) (amount + 1), false);
                }
            }
        });
        // Minus works like plus. Blank text gives 1, a value of 1 only shows the at-least-one
        // toast, and 0 is raised to 1 with the same toast. Any other value is lowered by one, so
        // "7" becomes 6.
        mHolder.subtractImageButton.setOnClickListener(v -> {
            if(StringUtils.isBlank(mHolder.buyCountEditText.getText().toString())){
                setItemSelectGoodsAmount(position, 1, false);
            }else {
                long amount = 1;
                try {
                    amount = Long.parseLong(mHolder.buyCountEditText.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(amount == 1) {
                    mController.showErrorToast("至少加入1件产品");
                } else if(amount == 0) {
                    amount = 1;
                    setItemSelectGoodsAmount(position, (int) amount, false);
                    mController.showErrorToast("至少加入1件产品");
                } else {
                    setItemSelectGoodsAmount(position, (int) (amount - 1), false);
                }
            }
        });
        // Hands the whole data item, with its current buyCount, to the controller.
        mHolder.btnAddToBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.onItemAddInventory(item);
            }
        });
        return convertView;
    }

    public abstract void refreshData();

    /**
     * Caches a row's views together with its own text watcher. The watcher is attached once, at
     * inflate time, and stays with the recycled row.
     */
    class ViewHolder {
        private NetworkImageView ico;
        private TextView tvName;
        private Button btnAddToBox;
        EasySettingImageButton subtractImageButton, plusImageButton;
        EditText buyCountEditText;
        MutableWatcher mWatcher;

        public void initView(View mView) {
            ico = (NetworkImageView) mView.findViewById(R.id.iv_tireicon);
            tvName = (TextView) mView.findViewById(R.id.tv_name);
            btnAddToBox = (Button) mView.findViewById(R.id.btn_addtopurchasebox);
            buyCountEditText = (EditText) mView.findViewById(R.id.inventory_amount_et);
            subtractImageButton = (EasySettingImageButton) mView.findViewById(R.id.subtract_ib);
            plusImageButton = (EasySettingImageButton) mView.findViewById(R.id.plus_ib);
            //set TextWatcher
            mWatcher = new MutableWatcher();
            buyCountEditText.addTextChangedListener(mWatcher);
        }
    }

    /**
     * Text watcher for one row whose position is reset on every bind. The listening flag decides
     * whether a text change is written back to the item.
     */
    class MutableWatcher implements TextWatcher {
        private int mPosition;

        private boolean listening;

        void setPosition(int position) {
            mPosition = position;
        }

        void setListening(boolean s) {
            listening = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A muted callback is skipped and listening is switched back on, so one programmatic
            // change is ignored.
            if (!listening) {
                listening = true;
            } else {
                GsonTirePurchaseListBean.Data item = getItem(mPosition);
                // Clearing the field stores -1 and keeps this row as the focus target, so the user
                // can go on typing.
                if(StringUtils.isEmpty(s.toString())) {
                    setItemSelectGoodsAmount(mPosition, -1, true);
                } else{
                    // Text that fails to parse counts as 1, and out-of-range values are clamped
                    // with a toast. Typing 1200 stores 999, and because item is the same data
                    // object, buyCount already equals 999 at the final check, so nothing is
                    // written twice.
                    long amount = 1;
                    try {
                        amount = Long.parseLong(s.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (amount < 1) {
                        mController.showErrorToast("至少加入1件产品");
                        amount = 1;
                        setItemSelectGoodsAmount(mPosition, (int) amount, true);
                    }
                    if (amount > 999) {
                        mController.showErrorToast("不能超过999件");
                        amount = 999;
                        setItemSelectGoodsAmount(mPosition, (int) amount, true);
                    }
                    // Only a real change is written, because each write calls notifyDataSetChanged
                    // and rebinds the whole list.
                    if (amount != item.buyCount) {
                        setItemSelectGoodsAmount(mPosition, (int) amount, true);
                    }
                }
            }
        }
    }

    protected abstract int getJsonItemPositionOfTheListViewPosition(int lvpos);

    /**
     * All count changes go through here. Changes from typing keep the edited row as the focus
     * target, and changes from the buttons clear it. The list is then refreshed so getView shows
     * the new value.
     */
    protected void setItemSelectGoodsAmount(int mPosition,  int i,boolean changeEditPosition) {
        if(changeEditPosition) {
            editTextPosition = mPosition;
        }else{
            editTextPosition = -1;
        }
        getItem(mPosition).buyCount = i;
        notifyDataSetChanged();
    }
}
