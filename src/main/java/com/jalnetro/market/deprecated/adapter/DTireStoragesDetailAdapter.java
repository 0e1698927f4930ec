/*
 * Holds the line items of one tire stock-in order and binds each to a row where the user picks how
 * many units to stock in. setData takes the server bean, initListData works out each item's
 * remaining quantity and default pick, and getView fills the row and wires its controls. The plus
 * and minus buttons and a per-row TextWatcher all write the chosen count into the item through
 * setItemSelectGoodsAmount. Before changing the text in code, callers clear the watcher's
 * needListen flag so its next callback only moves the cursor. getStockJson then reads the stored
 * counts to build the submission JSON.
 */
package com.jalnetro.market.deprecated.adapter;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireStorageDetailBean;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.FocusableButton;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.deprecated.controller.DTireStorageDetailController;

import java.util.ArrayList;
import java.util.List;

/**
 * Deprecated adapter; the controller doubles as the Context for inflating rows and loading images
 * with Glide.
 */
@Deprecated
public class DTireStoragesDetailAdapter extends BaseAdapter {

    DTireStorageDetailController mController;
    LayoutInflater mLayoutInflater;
    /**
     * Null until setData runs, so getCount reports 0 and the other methods are not reached by the
     * list.
     */
    GsonTireStorageDetailBean.Data.OrderInfo lists;

    public DTireStoragesDetailAdapter(DTireStorageDetailController controller) {
        mController = controller;
        mLayoutInflater = LayoutInflater.from(controller);
    }

    /**
     * Replaces the whole order, recomputes the per-item counts, then asks the list to rebind every
     * row.
     */
    public void setData(GsonTireStorageDetailBean bean) {
        this.lists = bean.data.orderInfo;
        initListData();
        notifyDataSetChanged();
    }

    //初始化订单数据
    public void initListData() {
        // Also covers a null order, because getCount returns 0 in that case.
        if (getCount() < 1) {
            return;
        }
        for (int i = 0; i < getCount(); i++) {
            //服务器下发的数据中stock_num和reject_num可能为空
            lists.itemList[i].stockNum = lists.itemList[i].stockNum == null ? 0 : lists.itemList[i].stockNum;
            lists.itemList[i].rejectNum = lists.itemList[i].rejectNum == null ? 0 : lists.itemList[i].rejectNum;
            // Remaining quantity is ordered minus stocked minus rejected; e.g. num 10, stockNum
            // null (becomes 0), rejectNum 3 gives canStockNum 7, and the default pick
            // wantToStockNum is also 7.
            lists.itemList[i].canStockNum = lists.itemList[i].num - lists.itemList[i].stockNum - lists.itemList[i].rejectNum;
            lists.itemList[i].wantToStockNum = lists.itemList[i].canStockNum;
        }
    }


    @Override
    public int getCount() {
        return lists == null ? 0 : lists.itemList.length;
    }

    @Override
    public GsonTireStorageDetailBean.Data.OrderInfo.ItemList getItem(int position) {
        return lists.itemList[position];
    }

    /**
     * The only place a row's chosen count is stored; a count of 0 also asks the controller to
     * close the input.
     */
    public void setItemSelectGoodsAmount(int position, int amount) {
        this.lists.itemList[position].wantToStockNum = amount;
        if (amount == 0) {
            mController.closeInput();
        }
    }

    @Override
    public long getItemId(int position) {
        // The server's item id serves as the stable row id.
        return lists.itemList[position].itemId;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final GsonTireStorageDetailBean.Data.OrderInfo.ItemList tireItem = getItem(position);

        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_tire_storage_detail_sub, parent, false);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The separator is hidden only under the last row.
        if (position < getCount() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        // Holders are recycled across positions, so the watcher is rebound before the setText
        // calls below, which fire it and need the right position and cap.
        holder.mWatcher.setPosition(position);
        holder.mWatcher.buyCountEditText = holder.buyCountEditText;
        holder.mWatcher.setCanStockNumber(tireItem.canStockNum);
        Glide
                .with(mController)
                .load(tireItem.image)
                .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_tires_default_logo))
                .into(holder.ico);
        holder.tvName.setText(tireItem.name);
        holder.tvNumber.setText("×" + tireItem.num);
        holder.tvPrice.setText(tireItem.price);
        // Rows with nothing left to stock show 0; otherwise the stored pick is shown, so counts
        // survive scrolling.
        if (tireItem.canStockNum <= 0) {
            holder.buyCountEditText.setText("0");
        } else {
            LogUtils.e("" + tireItem.wantToStockNum);
            holder.buyCountEditText.setText(String.valueOf(tireItem.wantToStockNum));
        }
        // Shows already stocked and rejected counts, with the numbers in orange.
        holder.tvHasStorageNumber.setText(Html.fromHtml("入库：<font color='#fd8a19'>" + tireItem.stockNum + "</font>　拒收：<font color='#fd8a19'>" + tireItem.rejectNum + "</font>"));
        // Reads the field rather than the item; unparsable text counts as 1, so a press turns it
        // into 2. At the cap it shows a toast instead of incrementing. needListen is cleared so
        // the watcher only moves the cursor after the write.
        holder.plusImageButton.setOnClickListener(view -> {
            int amount = 1;
            try {
                amount = Integer.parseInt(holder.buyCountEditText.getText().toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (amount == tireItem.canStockNum) {
                mController.showErrorToast("不能入库超过" + tireItem.canStockNum + "条");
            } else {
                amount = amount + 1;
                setItemSelectGoodsAmount(position, amount);
                holder.mWatcher.needListen = false;
                holder.buyCountEditText.setText("" + amount);
            }
        });
        // Mirror of the plus button with a floor of 0; e.g. "3" becomes 2, stored and shown, while
        // "0" triggers the minimum toast.
        holder.subtractImageButton.setOnClickListener(view -> {

            int amount = 1;
            try {
                amount = Integer.parseInt(holder.buyCountEditText.getText().toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (amount == 0) {
                mController.showErrorToast("最小入库数量为0条");
            } else {
                amount = amount - 1;
                setItemSelectGoodsAmount(position, amount);
                holder.mWatcher.needListen = false;
                holder.buyCountEditText.setText("" + amount);
            }
        });

        //不能入库
        if (tireItem.canStockNum <= 0) {
            // Checked in this order: no remaining quantity hides the controls whatever the order
            // state, then an unshipped order hides them, and only an unstocked order shows them.
            holder.addRemoveView.setVisibility(View.INVISIBLE);
        }
        //订单尚未发货
        else if (lists.shippingStatus.equals("unshipped")) {
            holder.addRemoveView.setVisibility(View.INVISIBLE);
        }
        //可以入库
        else if (lists.purchOrderStatus.equals("unstocked")) {
            holder.addRemoveView.setVisibility(View.VISIBLE);
        }
        //已经完成入库
        else if (lists.purchOrderStatus.equals("stocked")) {
            holder.addRemoveView.setVisibility(View.INVISIBLE);
        }
        //拒收成功
        else if (lists.purchOrderStatus.equals("cancelled")) {
            holder.addRemoveView.setVisibility(View.INVISIBLE);
        }

        //如果barcode为空，隐藏该控件
        if (tireItem.barCodes == null || tireItem.barCodes.length == 0) {
            // Items without scanned barcodes hide the whole barcode section.
            holder.showCodeView.setVisibility(View.GONE);
        } else {
            // The button shows the code count, and the list is rebuilt on every bind since the row
            // may have held another item's codes.
            holder.showCodeView.setVisibility(View.VISIBLE);
            holder.showCodeBtn.setText("扫码记录：" + tireItem.barCodes.length);
            addCodeViewToLayout(holder.codesListLinearLayout, tireItem.barCodes);
            holder.showCodeBtn.setOnClickListener(view -> {

                // The divider's visibility stands for the expanded state; toggling swaps the list
                // visibility and the arrow drawable together.
                if (holder.codeBtnDivider.getVisibility() == View.GONE) {
                    holder.codeBtnDivider.setVisibility(View.VISIBLE);
                    holder.codesListLinearLayout.setVisibility(View.VISIBLE);
                    holder.showCodeBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, mController.getResources().getDrawable(R.drawable.storage_detail_show_code_button_up), null);
                } else {
                    holder.codeBtnDivider.setVisibility(View.GONE);
                    holder.codesListLinearLayout.setVisibility(View.GONE);
                    holder.showCodeBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, mController.getResources().getDrawable(R.drawable.storage_detail_show_code_button_down), null);
                }
            });
        }
        return convertView;
    }

    /**
     * Clears the layout, inflates one row per code numbered from 1, and adds them in one batch;
     * e.g. three codes give labels 1, 2, 3 with the divider hidden on the third.
     */
    private void addCodeViewToLayout(MyLLAddViewOnLayoutView ll, String[] codes) {
        ll.removeAllViews();
        List<View> views = new ArrayList<>();
        View codeView;
        TextView tv;
        for (int i = 0; i < codes.length; i++) {
            codeView = mLayoutInflater.inflate(R.layout.item_tire_storage_detail_sub_item_code_view, ll, false);
            tv = (TextView) codeView.findViewById(R.id.tv);
            String s = "<font color='#fd8a19'>" + String.valueOf(i + 1) + "</font>　";
            tv.setText(Html.fromHtml(s + "<font color='#333333'>条码号：" + codes[i] + "</font>"));
            if (i == codes.length - 1) {
                codeView.findViewById(R.id.divider).setVisibility(View.GONE);
            }
            views.add(codeView);
        }
        ll.addViews(views);
    }

    /**
     * Caches a row's views; each holder builds one watcher and attaches it once, so rebinding
     * never stacks listeners.
     */
    class ViewHolder {

        View divider, showCodeView, addRemoveView, codeBtnDivider;
        ImageView ico;
        TextView tvName, tvNumber, tvPrice, tvHasStorageNumber;
        EditText buyCountEditText;
        ImageButton plusImageButton, subtractImageButton;

        MutableWatcher mWatcher;

        //扫码编号展开
        FocusableButton showCodeBtn;
        MyLLAddViewOnLayoutView codesListLinearLayout;

        public void initView(View tiresView) {

            divider = tiresView.findViewById(R.id.divider);
            addRemoveView = tiresView.findViewById(R.id.ll_add_remove); //+-商品按钮所在的布局,可显示可隐藏
            ico = (ImageView) tiresView.findViewById(R.id.iv_tireicon);
            tvName = (TextView) tiresView.findViewById(R.id.tv_name);
            tvNumber = (TextView) tiresView.findViewById(R.id.tv_number);
            tvPrice = (TextView) tiresView.findViewById(R.id.tv_allprice);
            buyCountEditText = (EditText) tiresView.findViewById(R.id.buy_amount_et);
            subtractImageButton = (ImageButton) tiresView.findViewById(R.id.subtract_ib);
            plusImageButton = (ImageButton) tiresView.findViewById(R.id.plus_ib);
            tvHasStorageNumber = (TextView) tiresView.findViewById(R.id.tv_has_storage_number);
            showCodeView = tiresView.findViewById(R.id.showCodeView);
            showCodeBtn = (FocusableButton) tiresView.findViewById(R.id.showCodeBtn);
            codesListLinearLayout = (MyLLAddViewOnLayoutView) tiresView.findViewById(R.id.codesList);
            codeBtnDivider = tiresView.findViewById(R.id.codeBtnDivider);

            mWatcher = new MutableWatcher();
            buyCountEditText.addTextChangedListener(mWatcher);
        }
    }

    /**
     * Checks typed counts against the row's cap and writes the result through
     * setItemSelectGoodsAmount.
     */
    class MutableWatcher implements TextWatcher {
        private int mPosition;
        private int mCanStockNum;
        public EditText buyCountEditText;
        public boolean needListen = true;

        void setPosition(int position) {
            this.mPosition = position;
        }

        public void setCanStockNumber(int canStockNum) {
            mCanStockNum = canStockNum;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A cleared flag means the text was just written in code: only move the cursor to the
            // end and re-arm the watcher.
            if (!this.needListen) {

                buyCountEditText.setSelection(buyCountEditText.getText().toString() != null ? buyCountEditText.getText().toString().length() : 0);
                this.needListen = true;
                return;
            }
            //可用入库数量为0
            if (mCanStockNum == 0) {
                // Any input is forced back to "0" while nothing can be stocked.
                setItemSelectGoodsAmount(mPosition, 0);
                this.needListen = false;
                buyCountEditText.setText("0");
            } else if (StringUtils.isEmpty(s.toString())) {
                // Clearing the field stores 0 and shows "0" rather than leaving it blank.
                setItemSelectGoodsAmount(mPosition, 0);
                this.needListen = false;
                buyCountEditText.setText("0");
            } else {
                // If parsing fails, for example for a number too large for an int, amount stays 1.
                int amount = 1;
                try {
                    amount = Integer.parseInt(s.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                //小于零则置零
                if (amount < 0) {
                    mController.showErrorToast("最小入库数量为0条");
                    amount = 0;
                    setItemSelectGoodsAmount(mPosition, amount);
                    this.needListen = false;
                    buyCountEditText.setText("" + amount);
                } else {

                    //输入的数量为0且有多位,比如00
                    //要保存到集合内
                    if (amount == 0 && s.toString().length() > 1) {
                        // Collapses "00" to a single "0" while keeping the stored count at 0.
                        setItemSelectGoodsAmount(mPosition, amount);
                        this.needListen = false;
                        buyCountEditText.setText("" + amount);
                    }
                    //超过可用数量则置最大值
                    if (amount > mCanStockNum) {
                        mController.showErrorToast("不能入库超过" + mCanStockNum + "条");
                        amount = mCanStockNum;
                        setItemSelectGoodsAmount(mPosition, amount);
                        this.needListen = false;
                        buyCountEditText.setText("" + amount);
                    } else {

                        //如果字符串是以0开头的,比如00或03
                        if (s.toString().length() > 1 && s.toString().startsWith("0")) {
                            setItemSelectGoodsAmount(mPosition, amount);
                            this.needListen = false;
                            buyCountEditText.setText("" + amount);
                        } else {
                            setItemSelectGoodsAmount(mPosition, amount);
                        }
                        // Keeps the cursor at the end after accepted input.
                        buyCountEditText.setSelection(buyCountEditText.getText().toString() != null ? buyCountEditText.getText().toString().length() : 0);
                    }
                }
            }

        }

    }

    /**
     * Returns an empty string when there are no items; otherwise it gives one entry per item with
     * its id and chosen count, e.g. {"stockInSn":sn,"items":[{"itemId":12,"stockNumber":7}]}.
     */
    public String getStockJson(String sn) {
        if (getCount() < 1) {
            return "";
        }
        StockJson json = new StockJson();
        json.stockInSn = sn;
        json.items = new StockJson.Item[getCount()];
        for (int i = 0; i < getCount(); i++) {
            json.items[i] = json.new Item();
            json.items[i].itemId = getItem(i).itemId;
            json.items[i].stockNumber = getItem(i).wantToStockNum;
        }
        Gson gson = new Gson();
        return gson.toJson(json);
    }

    /**
     * Gson uses these field names as the JSON keys, so renaming a field changes the payload.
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
