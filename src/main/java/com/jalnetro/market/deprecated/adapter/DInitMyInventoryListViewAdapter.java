/*
 * Backs an inventory-initialization list in which rows from a server response come first and
 * manually added rows follow, each showing a name and an editable stock count. Typing, the plus
 * and minus buttons, and addInventoryDataFromSelect all write the stock straight into the shared
 * Data objects and then call notifyDataSetChanged, so the list redraws from those objects.
 * editTextPosition carries the row that should get focus back across that redraw: it is set when a
 * count is typed and cleared by getView once that row is bound. getInventoryJson then serializes
 * both lists, in row order, as sn and stock pairs.
 */
package com.jalnetro.market.deprecated.adapter;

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
import com.jalnetro.market.deprecated.controller.DInitMyInventoryController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 库存初始化列表的Adapter，数据由服务器返回的库存列表和手动添加的库存列表两部分组成。
 */
@Deprecated
public class DInitMyInventoryListViewAdapter extends BaseAdapter {
    /**
     * Serves as the Context for the inflater and for system services, and also closes the keyboard
     * and shows error toasts.
     */
    private DInitMyInventoryController mController;
    private LayoutInflater mLayoutInflater;
    /**
     * May be null, or may hold a null data array; getGsonTireInventoryListBeanCount counts either
     * case as zero rows.
     */
    private GsonTireInventoryListBean json; //用于存储服务器返回的库存信息列表
    /**
     * addInventoryDataFromSelect only appends an item whose sn is in neither list, so an sn
     * appears once across both lists.
     */
    private List<GsonTireInventoryListBean.Data> addedTireInventoryList; //用于添加通过手动添加的库存信息列表

    /**
     * -1 means no row should take focus on the next redraw.
     */
    private int editTextPosition; //记录setText时的position，重新绘制时该position的EditText会执行requestFocus()

    public DInitMyInventoryListViewAdapter(DInitMyInventoryController controller) {
        this.mController = controller;
        // The controller is passed to LayoutInflater.from, so it must be a Context.
        mLayoutInflater = LayoutInflater.from(controller);
        addedTireInventoryList = new ArrayList<>();
        editTextPosition = -1;
    }

    @Override
    public int getCount() {
        // Server rows come first, then added rows. For example, 3 server rows and 2 added rows
        // give 5.
        return getGsonTireInventoryListBeanCount() + getAddedTireInventoryListCount();
    }

    public int getGsonTireInventoryListBeanCount() {
        return json != null && json.data != null ? json.data.length : 0;
    }

    public int getAddedTireInventoryListCount() {
        if (addedTireInventoryList == null) addedTireInventoryList = new ArrayList<>();
        return addedTireInventoryList.size();
    }

    @Override
    public GsonTireInventoryListBean.Data getItem(int position) {
        // Positions past the server rows are offset by the server count. With 3 server rows,
        // position 4 maps to addedTireInventoryList.get(1).
        return position < getGsonTireInventoryListBeanCount() ? json.data[position] : addedTireInventoryList.get(position - getGsonTireInventoryListBeanCount());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View mView, ViewGroup parent) {
        LogUtils.e("THIS");
        final GsonTireInventoryListBean.Data item = getItem(position);
        final ViewHolder holder;
        if (mView == null) {
            mView = mLayoutInflater.inflate(R.layout.item_init_my_inventory_lv, parent, false);
            holder = new ViewHolder();

            // Each inflated row gets one watcher, added only here, so listeners never stack when
            // the row is recycled.
            holder.mWatcher = new MutableWatcher();

            holder.inventoryAmountEditText = (EditText) mView.findViewById(R.id.inventory_amount_et);
            holder.plusImageButton = (EasySettingImageButton) mView.findViewById(R.id.plus_ib);
            holder.subtractImageButton = (EasySettingImageButton) mView.findViewById(R.id.subtract_ib);
            holder.tireNameTextView = (TextView) mView.findViewById(R.id.tire_name_tv);

            holder.inventoryAmountEditText.addTextChangedListener(holder.mWatcher);

            // The send action or the Enter key closes the keyboard and consumes the event. Any
            // other action is passed on.
            holder.inventoryAmountEditText.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    mController.closeInput();
                    return true;
                } else {
                    return false;
                }
            });

            mView.setTag(holder);
        } else {
            holder = (ViewHolder) mView.getTag();
        }
        // This must come before setText, because setText fires afterTextChanged, which reads this
        // position to find the item to compare against.
        holder.mWatcher.setPosition(position);

        // When stock is between 0 and 999, the watcher parses the same value back and does not
        // call setItemStockAtPosition, so binding does not start another redraw.
        holder.inventoryAmountEditText.setText(String.valueOf(item.stock));
        holder.tireNameTextView.setText(item.name);

        //刷新后让刚修改过数量的输入框重新获得焦点并弹出键盘，其它输入框清除焦点
        if (position == editTextPosition) {
            editTextPosition = -1;
            holder.inventoryAmountEditText.requestFocus();

            // The keyboard is requested 100 ms after requestFocus rather than immediately.
            holder.inventoryAmountEditText.postDelayed(() -> {
                InputMethodManager keyboard = (InputMethodManager) mController.getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(holder.inventoryAmountEditText, 0);
            }, 100);

            if (!StringUtils.isEmpty(holder.inventoryAmountEditText.getText().toString())) {
                // Puts the cursor at the end of the text. For example, the text "12" gives a
                // selection at 2.
                holder.inventoryAmountEditText.setSelection(holder.inventoryAmountEditText.getText().toString().length());
            }
            LogUtils.e("requestFocus");
        } else {
            // Every other row drops any focused child, so only the recorded row keeps the cursor.
            View focused = mView.findFocus();
            if (focused != null) {
                focused.clearFocus();
            }

            holder.inventoryAmountEditText.clearFocus();
            LogUtils.e("clearFocus");
        }

        // If the text does not parse, result stays 1 and becomes 2. At 999 or more, a toast is
        // shown and nothing changes, so 998 is the highest value that still steps up. The overload
        // called here does not set editTextPosition, so no row regains focus after the redraw.
        holder.plusImageButton.setOnClickListener(view -> {
            mController.closeInput();
            long result = 1;
            try {
                result = Long.parseLong(holder.inventoryAmountEditText.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(result>=999){
                mController.showErrorToast("请输入0-999数量");
                return;
            }
            result++;
            setItemStockAtPosition(position, result, false);
        });

        // If the text does not parse, result stays 1 and becomes 0. At 0 or less, a toast is shown
        // and nothing changes.
        holder.subtractImageButton.setOnClickListener(view -> {
            mController.closeInput();
            long result = 1;
            try {
                result = Long.parseLong(holder.inventoryAmountEditText.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result <= 0) {
                mController.showErrorToast("初始化数量至少为0条");
                return;
            }
            result--;
            setItemStockAtPosition(position, result, false);
        });

        return mView;
    }

    public void setInventoryDataFromServer(GsonTireInventoryListBean json) {
        // Only the server part is replaced. Manually added rows are kept after these rows.
        this.json = json;
        notifyDataSetChanged();
    }

    /**
     * Works as an upsert by sn. Server rows are searched first, then added rows. A match only
     * takes the new stock, and otherwise the item is appended. Each stored item's sn must be
     * non-null for equals to be called on it.
     */
    public void addInventoryDataFromSelect(GsonTireInventoryListBean.Data item) {
        //如果本身存在这条数据，则改该条数据
        if (json != null && json.data != null) {
            for (GsonTireInventoryListBean.Data oldData : json.data) {
                if (oldData.sn.equals(item.sn)) {
                    oldData.stock = item.stock;
                    notifyDataSetChanged();
                    return;
                }
            }
        }

        //如果添加列表之前就存在这条数据，则改该条数据
        Iterator<GsonTireInventoryListBean.Data> iterator = addedTireInventoryList.iterator();
        while (iterator.hasNext()) {
            GsonTireInventoryListBean.Data oldData = iterator.next();
            if (oldData.sn.equals(item.sn)) {
                oldData.stock = item.stock;
                notifyDataSetChanged();
                return;
            }
        }

        //如果都没有，则添加该条数据
        addedTireInventoryList.add(item);
        notifyDataSetChanged();
    }

    public String getInventoryJson() {
        // The array is sized by getCount and filled server rows first, which matches the order
        // getItem uses.
        GsonInitMyInventoryPostDataBean.Data[] itemsList = new GsonInitMyInventoryPostDataBean.Data[getCount()];
        int count = 0;
        if (getGsonTireInventoryListBeanCount() > 0)
            for (GsonTireInventoryListBean.Data tempJsonData : json.data)
                itemsList[count++] = GsonInitMyInventoryPostDataBean.getData(tempJsonData.sn, String.valueOf(tempJsonData.stock));
        if (getAddedTireInventoryListCount() > 0) {
            for (int i = 0; i < addedTireInventoryList.size(); i++) {
                itemsList[count++] = GsonInitMyInventoryPostDataBean.getData(addedTireInventoryList.get(i).sn, String.valueOf(addedTireInventoryList.get(i).stock));
            }
        }
        GsonInitMyInventoryPostDataBean postDataBean = new GsonInitMyInventoryPostDataBean();
        postDataBean.items = itemsList;
        return new Gson().toJson(postDataBean);
    }

    public boolean hasData() {
        return getCount() > 0;
    }

    /**
     * Removes only from the server array, with position as an index into json.data. json must be
     * non-null. Removing the only item sets json to null, so the server count becomes 0. This
     * method does not call notifyDataSetChanged.
     */
    public void deleteItemInJsonObject(int position) {
        if (json.data.length == 1) {
            json = null;
        } else {
            List<GsonTireInventoryListBean.Data> mApkList = new ArrayList<>();
            Collections.addAll(mApkList, json.data);
            mApkList.remove(position);
            // The new array has exactly length - 1 slots.
            GsonTireInventoryListBean.Data[] newStr = mApkList.toArray(new GsonTireInventoryListBean.Data[json.data.length - 1]);
            json.data = newStr;
        }
    }

    /**
     * The watcher calls this overload. It records the position so the row being typed in gets
     * focus and the keyboard back after the redraw.
     */
    public void setItemStockAtPosition(int position, int num) {
        editTextPosition = position;
        getItem(position).stock = num;
        notifyDataSetChanged();
    }

    /**
     * Does not touch editTextPosition, so after the redraw every row clears its focus. The long
     * value is cast to int.
     */
    public void setItemStockAtPosition(int position, long num, boolean isEditText) {
        getItem(position).stock = (int) num;
        notifyDataSetChanged();
    }

    /**
     * Records the focus row like the int overload, then casts the long value to int.
     */
    public void setItemStockAtPosition(int position, long num) {
        editTextPosition = position;
        getItem(position).stock = (int) num;
        notifyDataSetChanged();
    }

    /**
     * Stored as the row view's tag and recovered when the view is recycled.
     */
    class ViewHolder {
        MutableWatcher mWatcher;

        public EditText inventoryAmountEditText;
        public TextView tireNameTextView;
        public EasySettingImageButton plusImageButton;
        public EasySettingImageButton subtractImageButton;

        private ViewHolder() {
        }
    }

    /**
     * Bound to a single row view, and retargeted through setPosition on each bind because a
     * recycled view can show a different item.
     */
    class MutableWatcher implements TextWatcher {

        private int mPosition;

        void setPosition(int pos) {
            mPosition = pos;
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
            int number = 0;
            try {
                number = Integer.parseInt(s.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Updates when the parsed value differs from the stock, or when it is 0 or less in any
            // form other than a single "0". An empty field fails to parse and gives 0 with length
            // 0, so a toast is shown and stock becomes 0. The text "00" is also reset to 0. The
            // text "1500" is clamped to 999.
            if (item.stock != number || (number <= 0 && (number != 0 || s.toString().length() != 1))) {
                if (number <= 0) {
                    mController.showErrorToast("初始化数量至少为0条");
                    number = 0;
                }
                if (number > 999) {
                    mController.showErrorToast("请输入1-999数量");
                    number = 999;
                }
                setItemStockAtPosition(mPosition, number);
            }
        }
    }
}
