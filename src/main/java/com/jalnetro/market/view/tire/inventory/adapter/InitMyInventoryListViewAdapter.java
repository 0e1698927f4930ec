/*
 * Backs an editable list of tire rows, each showing a name, a stock count field and plus and minus
 * buttons. Rows from the server array come first, followed by rows added locally; the adapter maps
 * one position range onto both sources. Typing in the field or pressing a button writes the new
 * stock straight into that row's Data object, kept within 0 to maxCanSetStock. The last row that
 * hit the limit is stored and drawn in red. getInventoryJson then turns every row's sn and stock
 * into one JSON array for posting.
 */
package com.jalnetro.market.view.tire.inventory.adapter;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.views.EasySettingImageButton;
import com.jalnetro.market.view.tire.inventory.bean.GsonInitMyInventoryPostDataBean;
import com.jalnetro.market.view.tire.inventory.bean.GsonTireInventoryListBean;
import com.jalnetro.market.view.tire.inventory.controller.InitMyInventoryController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InitMyInventoryListViewAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private InitMyInventoryController mController;
    //当输入的库存非法时，记录位置
    private int errorPosition = -1;
    //初始化库存数据来自服务器
    private GsonTireInventoryListBean json;
    //添加过的库存数据
    private List<GsonTireInventoryListBean.Data> addedTireInventoryList;
    //定义颜色
    private int colorRed;
    private int color333;

    public InitMyInventoryListViewAdapter(InitMyInventoryController controller) {
        mController = controller;
        addedTireInventoryList = new ArrayList<>();
        // The controller also serves as the Android Context for inflating rows and resolving
        // colors.
        mLayoutInflater = LayoutInflater.from(mController);
        if (controller == null) {
            return;
        }
        colorRed = ContextCompat.getColor(mController, R.color.red);
        color333 = ContextCompat.getColor(mController, R.color.app_text_color_333333);
    }

    @Override
    public int getCount() {
        // Server rows and added rows share one position range: with 3 server rows and 2 added rows
        // this returns 5, positions 0 to 2 are server rows and 3 to 4 are added rows.
        return getGsonTireInventoryListBeanCount() + getAddedTireInventoryListCount();
    }

    /**
     * A null bean or a null data array both count as zero rows.
     */
    public int getGsonTireInventoryListBeanCount() {
        if (json == null)
            return 0;
        else {
            if (json.data == null)
                return 0;
            return json.data.length;
        }
    }

    public int getAddedTireInventoryListCount() {
        // The list is rebuilt here if it is null, so callers that go through this count can index
        // it without a null check.
        if (addedTireInventoryList == null) {
            addedTireInventoryList = new ArrayList<>();
        }
        return addedTireInventoryList.size();
    }

    @Override
    public GsonTireInventoryListBean.Data getItem(int position) {
        // Positions at or past the server count shift into the added list: with 3 server rows,
        // position 4 reads added index 1.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        LogUtils.e("THIS");
        final GsonTireInventoryListBean.Data item = getItem(position);
        final ViewHolder holder;
        // A row view is inflated and wired once, then reused through its tag; the editor action
        // closes the keyboard on Send or Enter and consumes the event.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_init_my_inventory_lv, parent, false);
            holder = new ViewHolder();
            holder.mWatcher = new MutableWatcher();
            holder.inventoryAmountEditText = (EditText) convertView.findViewById(R.id.inventory_amount_et);
            holder.plusImageButton = (EasySettingImageButton) convertView.findViewById(R.id.plus_ib);
            holder.subtractImageButton = (EasySettingImageButton) convertView.findViewById(R.id.subtract_ib);
            holder.tireNameTextView = (TextView) convertView.findViewById(R.id.tire_name_tv);
            //设置库存输入EditText
            holder.inventoryAmountEditText.addTextChangedListener(holder.mWatcher);
            holder.inventoryAmountEditText.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    mController.closeInput();
                    return true;
                }
                return false;
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled view keeps its single watcher, so the watcher is pointed at the current
        // position and holder on every bind before the text is set.
        holder.mWatcher.setPosition(position);
        holder.mWatcher.setViewHolder(holder);
        //设置EditText初始化库存
        setCountEditTextString(holder, item.stock);

        // Only one row is marked at a time; every other row is reset to the normal color so a
        // recycled view does not keep the red.
        if (position == errorPosition) {
            holder.inventoryAmountEditText.setTextColor(colorRed);
        } else {
            holder.inventoryAmountEditText.setTextColor(color333);
        }
        holder.tireNameTextView.setText(item.name);
        // Click listeners are replaced on each bind because they capture this position and item.
        // With max 5, "5" shows the dialog and stays 5, "7" is clamped to 5, and "3" becomes 4.
        // Unparsable text is read as 1.
        holder.plusImageButton.setOnClickListener(v -> {
            mController.closeInput();
            int count;
            try {
                count = Integer.parseInt(holder.inventoryAmountEditText.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
                count = 1;
            }
            // At exactly the maximum, the row is only flagged and the dialog shown, and the stored
            // stock is left unchanged.
            if (count == item.maxCanSetStock) {
                errorPosition = position;
                holder.inventoryAmountEditText.setTextColor(colorRed);
                mController.showCanNotSetUpDialog();
                return;
            }
            if (count > item.maxCanSetStock) {
                errorPosition = position;
                holder.inventoryAmountEditText.setTextColor(colorRed);
                mController.showCanNotSetUpDialog();
                count = item.maxCanSetStock;
                setCountEditTextString(holder, count);
                setItemStockAtPosition(position, count);
                return;
            }
            count++;
            setCountEditTextString(holder, count);
            setItemStockAtPosition(position, count);
        });
        // Empty text fails to parse, becomes 1 and then decrements to 0. A typed "0" only shows
        // the toast, and "4" becomes 3.
        holder.subtractImageButton.setOnClickListener(v -> {
            mController.closeInput();
            int count;
            try {
                count = Integer.parseInt(holder.inventoryAmountEditText.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
                count = 1;
            }
            if (count == 0 && holder.inventoryAmountEditText.getText().toString().length() > 0) {
                mController.showErrorToast("初始化数量至少为0条");
                return;
            }
            // A negative or unparsed value is set to 0 and stored, with the same toast.
            if (count <= 0) {
                count = 0;
                mController.showErrorToast("初始化数量至少为0条");
            } else {
                count--;
            }
            setCountEditTextString(holder, count);
            setItemStockAtPosition(position, count);
        });

        return convertView;
    }

    /**
     * The server rows are replaced as a whole, and locally added rows are kept.
     */
    public void setInventoryDataFromServer(GsonTireInventoryListBean json) {
        this.json = json;
        notifyDataSetChanged();
    }

    /**
     * Rows are matched by sn, with server rows searched before added rows. A match only takes the
     * new stock, and the passed object is appended only when no row has that sn. Each existing row
     * needs a non-null sn.
     */
    public void addInventoryDataFromSelect(GsonTireInventoryListBean.Data data) {
        if (json != null && json.data != null) {
            for (GsonTireInventoryListBean.Data addData : json.data) {
                if (addData.sn.equals(data.sn)) {
                    addData.stock = data.stock;
                    notifyDataSetChanged();
                    return;
                }
            }
        }
        for (GsonTireInventoryListBean.Data addData : addedTireInventoryList) {
            if (addData.sn.equals(data.sn)) {
                addData.stock = data.stock;
                notifyDataSetChanged();
                return;
            }
        }
        addedTireInventoryList.add(data);
        notifyDataSetChanged();
    }

    public String getInventoryJson() {
        // Called for its side effect: it ensures the added list exists before it is iterated
        // below.
        getCount();
        // Server rows come before added rows in the output, and stock is sent as a string.
        List<GsonInitMyInventoryPostDataBean> tires = new ArrayList<>();
        if (getGsonTireInventoryListBeanCount() > 0) {
            for (GsonTireInventoryListBean.Data item : json.data) {
                tires.add(GsonInitMyInventoryPostDataBean.getData(item.sn, String.valueOf(item.stock)));
            }
        }
        if (getAddedTireInventoryListCount() > 0) {
            for (int i = 0; i < addedTireInventoryList.size(); i++) {
                tires.add(GsonInitMyInventoryPostDataBean.getData(addedTireInventoryList.get(i).sn, String.valueOf(addedTireInventoryList.get(i).stock)));
            }
        }
        return new Gson().toJson(tires);
    }

    public boolean hasData() {
        return getCount() > 0;
    }

    /**
     * The position indexes the server array only, not the combined range, and json must be
     * non-null. Removing the last element sets json to null so the server count becomes 0. No
     * change notification is sent, so callers refresh the list themselves.
     */
    public void deleteItemInJsonObject(int position) {
        if (json.data.length == 1) {
            json = null;
            return;
        }

        List<GsonTireInventoryListBean.Data> data = new ArrayList<>();
        Collections.addAll(data, json.data);
        data.remove(position);
        // The target array is sized to exactly one less than the old length, which matches the
        // list after the single removal.
        GsonTireInventoryListBean.Data[] arrays = data.toArray(new GsonTireInventoryListBean.Data[json.data.length - 1]);
        json.data = arrays;
    }

    //修改json中某个item中的stock
    public void setItemStockAtPosition(int position, int stock) {
        // The stock is written into the object held by the server array or the added list, so
        // getInventoryJson sees the change.
        GsonTireInventoryListBean.Data data = getItem(position);
        data.stock = stock;
    }

    private void setCountEditTextString(ViewHolder holder, int count) {
        // The watcher is detached while the text is set, otherwise setText would re-enter
        // afterTextChanged. The cursor is then moved to the end of the new text.
        holder.inventoryAmountEditText.removeTextChangedListener(holder.mWatcher);
        holder.inventoryAmountEditText.setText(Long.toString(count));
        holder.inventoryAmountEditText.setSelection(holder.inventoryAmountEditText.getText().toString().length());
        holder.inventoryAmountEditText.addTextChangedListener(holder.mWatcher);
    }

    // 库存输入EditText可变化监听器
    class MutableWatcher implements TextWatcher {
        /**
         * Both fields are set by getView before the row's text is set, so afterTextChanged always
         * targets the row currently bound to the view.
         */
        private int mPosition;
        private ViewHolder mViewHolder;

        public void setViewHolder(ViewHolder viewHolder) {
            this.mViewHolder = viewHolder;
        }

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
            // Empty or unparsable text counts as 0. A negative value resets to 0 with a toast, and
            // a value above the maximum is clamped with the red mark and dialog; with max 8,
            // typing "12" stores 8. A value equal to the maximum is accepted here.
            final GsonTireInventoryListBean.Data item = getItem(mPosition);
            int count = 0;
            try {
                count = Integer.parseInt(s.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (count < 0) {
                mController.showErrorToast("初始化数量至少为0条");
                setCountEditTextString(mViewHolder, 0);
                count = 0;
            } else if (count > item.maxCanSetStock) {
                errorPosition = mPosition;
                mViewHolder.inventoryAmountEditText.setTextColor(colorRed);
                if (mController != null) {
                    mController.showCanNotSetUpDialog();
                }
                count = item.maxCanSetStock;
                setCountEditTextString(mViewHolder, count);
            }
            setItemStockAtPosition(mPosition, count);
        }
    }

    /**
     * Each inflated row has one holder, kept as the view's tag, together with its own watcher.
     */
    private class ViewHolder {
        public EasySettingImageButton plusImageButton; //+ImageButton
        public EasySettingImageButton subtractImageButton; //-ImageButton
        public EditText inventoryAmountEditText; //显示库存数量EditText
        public TextView tireNameTextView; //轮胎名称TextView
        MutableWatcher mWatcher;
    }
}
