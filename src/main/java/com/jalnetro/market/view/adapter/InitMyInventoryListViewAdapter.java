/*
 * Backs a list of tire inventory rows, each showing a name and an editable stock count with plus
 * and minus buttons. Rows come from two sources: the server array given to
 * setInventoryDataFromServer, indexed first, then rows appended by addInventoryDataFromSelect.
 * Typing, button taps and outside callers all change a count through setItemStockAtPosition, which
 * writes the item's stock and calls notifyDataSetChanged so getView rebinds every visible row.
 * getInventoryJson flattens both sources, in that order, into a Gson body of serial-number and
 * stock pairs.
 */
package com.jalnetro.market.view.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonInitMyInventoryPostDataBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireInventoryListBean;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.EasySettingImageButton;
import com.jalnetro.market.controller.InitMyInventoryController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InitMyInventoryListViewAdapter extends BaseAdapter {
    private InitMyInventoryController mController;
    private LayoutInflater mLayoutInflater;
    private GsonTireInventoryListBean json;
    private List<GsonTireInventoryListBean.Data> addedTireInventoryList;
    /**
     * Position whose row takes focus and opens the keyboard on its next bind; -1 means no row. It
     * is set by the two-argument setItemStockAtPosition overloads and reset to -1 in getView once
     * used.
     */
    private int editTextPosition;

    public InitMyInventoryListViewAdapter(InitMyInventoryController controller) {
        mController = controller;
        mLayoutInflater = LayoutInflater.from(controller);
        addedTireInventoryList = new ArrayList<>();
        editTextPosition = -1;
    }

    @Override
    public int getCount() {
        // Server rows come first, then added rows: 3 server rows and 2 added rows give 5, and
        // positions 3 and 4 are the added ones.
        return getGsonTireInventoryListBeanCount() + getAddedTireInventoryListCount();
    }

    public int getGsonTireInventoryListBeanCount() {
        return json == null || json.data == null ? 0 : json.data.length;
    }

    /**
     * Recreates the list when it is null, so that getCount and getItem never read a null list.
     */
    public int getAddedTireInventoryListCount() {
        if (addedTireInventoryList == null) {
            addedTireInventoryList = new ArrayList<>();
        }
        return addedTireInventoryList.size();
    }

    @Override
    public GsonTireInventoryListBean.Data getItem(int position) {
        // With 3 server rows, position 4 maps to index 1 of addedTireInventoryList.
        if (position < getGsonTireInventoryListBeanCount()) {
            return json.data[position];
        } else {
            return addedTireInventoryList.get(position - getGsonTireInventoryListBeanCount());
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogUtils.e("THIS");
        GsonTireInventoryListBean.Data gsonTireInventoryListBeanData = getItem(position);
        ViewHolder holder;
        // The watcher and the editor listener are attached once per inflated view. A recycled view
        // keeps them, so each bind only updates the watcher's position.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_init_my_inventory_lv, parent, false);
            holder = new ViewHolder();
            holder.mWatcher = new MutableWatcher();
            holder.inventoryAmountEditText = convertView.findViewById(R.id.inventory_amount_et);
            holder.plusImageButton = convertView.findViewById(R.id.plus_ib);
            holder.subtractImageButton = convertView.findViewById(R.id.subtract_ib);
            holder.tireNameTextView = convertView.findViewById(R.id.tire_name_tv);
            holder.inventoryAmountEditText.addTextChangedListener(holder.mWatcher);
            holder.inventoryAmountEditText.setOnEditorActionListener((v, actionId, event) -> {
                boolean ifFinish = false;
                // A send action or an Enter key event closes the input through the controller and
                // consumes the event. Any other action returns false and gets default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    mController.closeInput();
                    ifFinish = true;
                }
                return ifFinish;
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position must be set before setText below, because setText fires afterTextChanged.
        // That call then compares the text with this row's own item, finds it equal and writes
        // nothing, instead of pushing this stock into the row the view showed before.
        holder.mWatcher.setPosition(position);
        holder.inventoryAmountEditText.setText(String.valueOf(gsonTireInventoryListBeanData.stock));
        holder.tireNameTextView.setText(gsonTireInventoryListBeanData.name);

        // The flag is consumed here, so only one bind refocuses the row. The keyboard is requested
        // 100 ms later via postDelayed. Moving the cursor to the end lets typing continue after
        // the existing digits.
        if (position == editTextPosition) {
            editTextPosition = -1;
            holder.inventoryAmountEditText.requestFocus();
            holder.inventoryAmountEditText.postDelayed(() -> {
                InputMethodManager keyboard = (InputMethodManager)
                        mController.getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(holder.inventoryAmountEditText, 0);
            }, 100);
            if (!StringUtils.isEmpty(holder.inventoryAmountEditText.getText().toString())) {
                holder.inventoryAmountEditText.setSelection(holder.inventoryAmountEditText.getText().toString().length());
            }
            LogUtils.e("requestFocus");
        } else {
            // Every other row drops focus, so a recycled view does not carry focus over to a
            // different item.
            View v = convertView.findFocus();
            if (v != null) {
                v.clearFocus();
            }
            holder.inventoryAmountEditText.clearFocus();
            LogUtils.e("clearFocus");
        }
        // Listeners are rebound on each bind so they capture the current position. If parsing
        // fails, l stays 1, so plus on empty text stores 2 and minus stores 0. Counts of 999 or
        // more are refused with a toast, so 998 becomes 999 and stops there. The three-argument
        // overload leaves editTextPosition alone, so a tap does not refocus the field.
        holder.plusImageButton.setOnClickListener(v -> {
            mController.closeInput();
            long l = 1;
            try {
                l = Long.parseLong(holder.inventoryAmountEditText.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (l >= 999) {
                mController.showErrorToast("请输入0-999数量");
                return;
            }
            setItemStockAtPosition(position, l + 1, false);
        });
        holder.subtractImageButton.setOnClickListener(v -> {
            mController.closeInput();
            long l = 1;
            try {
                l = Long.parseLong(holder.inventoryAmountEditText.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Counts of 0 or less are refused with a toast, so 1 becomes 0 and no lower.
            if (l <= 0) {
                mController.showErrorToast("初始化数量至少为0条");
                return;
            }
            setItemStockAtPosition(position, l - 1, false);
        });
        return convertView;
    }

    public void setInventoryDataFromServer(GsonTireInventoryListBean json) {
        this.json = json;
        notifyDataSetChanged();
    }

    public void addInventoryDataFromSelect(GsonTireInventoryListBean.Data data) {
        // Items are matched on sn, checking server rows and then added rows. A known sn only has
        // its stock replaced; only an unknown sn is appended as a new row.
        if (json != null && json.data != null) {
            for (GsonTireInventoryListBean.Data inventory : json.data) {
                if (inventory.sn.equals(data.sn)) {
                    inventory.stock = data.stock;
                    notifyDataSetChanged();
                    return;
                }
            }
        }
        for (GsonTireInventoryListBean.Data inventory : addedTireInventoryList) {
            if (inventory.sn.equals(data.sn)) {
                inventory.stock = data.stock;
                notifyDataSetChanged();
                return;
            }
        }
        addedTireInventoryList.add(data);
        notifyDataSetChanged();
    }

    public String getInventoryJson() {
        int size = getCount();
        // The array is sized by getCount. Server rows and then added rows fill it in display
        // order, so k ends equal to size. Each stock is sent as a string.
        GsonInitMyInventoryPostDataBean.Data[] items = new GsonInitMyInventoryPostDataBean.Data[size];
        int k = 0;
        if (getGsonTireInventoryListBeanCount() > 0) {
            for (GsonTireInventoryListBean.Data gsonTireInventoryListBeanData : json.data) {
                items[k++] = GsonInitMyInventoryPostDataBean.getData(gsonTireInventoryListBeanData.sn, String.valueOf(gsonTireInventoryListBeanData.stock));
            }
        }
        if (getAddedTireInventoryListCount() > 0) {
            for (int j = 0; j < addedTireInventoryList.size(); j++) {
                items[k++] = GsonInitMyInventoryPostDataBean.getData(addedTireInventoryList.get(j).sn, String.valueOf(addedTireInventoryList.get(j).stock));
            }
        }
        GsonInitMyInventoryPostDataBean json = new GsonInitMyInventoryPostDataBean();
        json.items = items;
        return new Gson().toJson(json);
    }

    public boolean hasData() {
        return getCount() > 0;
    }

    public void deleteItemInJsonObject(int position) {
        // Removes only from the server array, so position indexes json.data. Removing the last
        // element sets json to null, which makes the server count 0. No notifyDataSetChanged is
        // called here, so the list redraws only when something else triggers it.
        if (this.json.data.length == 1) {
            this.json = null;
        } else {
            List<GsonTireInventoryListBean.Data> newList = new ArrayList();
            Collections.addAll(newList, json.data);
            newList.remove(position);
            GsonTireInventoryListBean.Data[] newStr = newList.toArray(new GsonTireInventoryListBean.Data[json.data.length - 1]);
            this.json.data = newStr;
        }
    }

    /**
     * Overload used by the text watcher. It marks the row for refocus, so after the rebind the
     * typing field keeps focus and the keyboard.
     */
    public void setItemStockAtPosition(int position, int stock) {
        editTextPosition = position;
        this.getItem(position).stock = stock;
        notifyDataSetChanged();
    }

    /**
     * Writes the stock without setting editTextPosition, so the rebind clears focus from the
     * field. The plus and minus listeners use this overload.
     */
    public void setItemStockAtPosition(int position, long stock, boolean isPause) {
        this.getItem(position).stock = (int) stock;
        notifyDataSetChanged();
    }

    /**
     * Like the int overload, but the long is cast to int before it is stored.
     */
    public void setItemStockAtPosition(int position, long stock) {
        editTextPosition = position;
        this.getItem(position).stock = (int) stock;
        notifyDataSetChanged();
    }

    class ViewHolder {
        //    inventoryAmountEditText 的输入变化监听器
        MutableWatcher mWatcher;
        public EditText inventoryAmountEditText;
        public EasySettingImageButton plusImageButton, subtractImageButton;
        public TextView tireNameTextView;

        private ViewHolder() {
        }
    }

    /**
     * EditText 监听器，记录所在行的位置
     */
    class MutableWatcher implements TextWatcher {
        /**
         * Position of the row this watcher's EditText is currently bound to; getView updates it on
         * each bind.
         */
        private int mPosition;

        void setPosition(int position) {
            mPosition = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            GsonTireInventoryListBean.Data item = getItem(mPosition);
            int i = 0;
            try {
                i = Integer.parseInt(s.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Unparsable text, whether empty, non-numeric or beyond int range, leaves i at 0. A
            // write happens when the value differs from the stored stock, or when it is
            // non-positive without being exactly "0". So empty text with stock 0 still stores 0
            // and the rebind restores "0". "-5" becomes 0 with a toast. "1500" is clamped to 999
            // with a toast.
            if (item.stock != i || (i <= 0 && (i != 0 || s.toString().length() != 1))) {
                if (i <= 0) {
                    mController.showErrorToast("初始化数量至少为0条");
                    i = 0;
                }
                if (i > 999) {
                    mController.showErrorToast("请输入1-999数量");
                    i = 999;
                }
                setItemStockAtPosition(mPosition, i);
            }
        }
    }
}
