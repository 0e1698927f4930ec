/*
 * Binds TireWareHouse rows for editing a list of products and quantities. Each row shows a
 * position label, the chosen product name (tapping it calls the controller's toSelectTire), an
 * editable quantity, the scanned count, the remaining stock and a delete icon. Typed quantities
 * pass through each row's MutableWatcher, which checks them against the placeholder name and the
 * stock before calling changeItemNum. The shared editTextPosition remembers which row the user was
 * editing, so the next bind gives that row focus and the keyboard again. setController must be
 * called before rows are bound or touched, and mIsFromServiceOrder switches the rows to read-only.
 */
package com.jalnetro.market.view.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.TireWareHouse;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.deprecated.controller.DTireWarehouseController;

import java.util.List;

public class TireWareHouseAdapter extends BaseListAdapter<TireWareHouse> {

    private DTireWarehouseController mController;

    private String maxNum = "";
    private boolean mIsFromServiceOrder = false;

    public void setmIsFromServiceOrder(boolean setIsFromServiceOrder){
        mIsFromServiceOrder = setIsFromServiceOrder;
    }

    public String getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(String maxNum) {
        this.maxNum = maxNum;
    }

    public void setController(DTireWarehouseController controller) {
        mController = controller;
    }

    public TireWareHouseAdapter(Context context, List<TireWareHouse> list) {
        super(context, list, R.layout.item_tirewarehouse);
    }


    /**
     * An empty string counts as 0; any other text goes to Integer.parseInt, which throws on
     * non-digits or null.
     */
    private int revertNum(String num) {
        return num.equals("") ? 0 : Integer.parseInt(num);
    }


    /**
     * Holds the row that should get focus and the keyboard on its next bind, or -1 for none.
     * Touching or typing in a row sets it, and the delayed focus task clears it.
     */
    private int editTextPosition = -1;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        final TireWareHouse tireWareHouse = getItem(position);
        if (convertView == null) {
            convertView = inflateLayout();
            mHolder = new ViewHolder();
            mHolder.initView(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // The label reads "商品 " followed by the 1-based row number.
        mHolder.product_position_tv.setText("商品 "+ (position+1));
        mHolder.etNumber.setTag(position);
        mHolder.tvName.setText("");
        mHolder.tvScanNumber.setText("");
        // Each holder has one watcher, pointed at the current row here because recycled views
        // change position.
        mHolder.mWatcher.setPosition(position);
        // This must come before the setText below, so the bound value is not reported to the
        // controller as a user edit.
        mHolder.mWatcher.setDirectReturn(true);
        mHolder.etNumber.setText(tireWareHouse.getNumber());
        mHolder.etNumber.setTag(position);

        // After 100 ms the task shows the keyboard, moves the cursor to the end and resets the
        // marker. The reset means only one rebind restores focus.
        if(position == editTextPosition){
            LogUtils.e("REQUESTED");
            mHolder.etNumber.postDelayed(() -> {
                InputMethodManager keyboard = (InputMethodManager)
                        mController.getSystemService(Context.INPUT_METHOD_SERVICE);

                keyboard.showSoftInput(mHolder.etNumber, 0);

                mHolder.etNumber.setSelection(mHolder.etNumber.getText().toString().length());
                mHolder.etNumber.requestFocus();
                editTextPosition = -1;
            }, 100);
        }else{
            mHolder.etNumber.clearFocus();
        }

        // While the name is still 选择商品, the touch is consumed and only an error toast is shown, so
        // the field cannot be edited.
        if (tireWareHouse.getTire().getTireName().equals("选择商品")) {
            mHolder.tvName.setText("");
            mHolder.etNumber.setOnTouchListener((v, event) -> {
                mController.showErrorToast("需先选择商品");
                return true;
            });
        } else {
            mHolder.tvName.setText(tireWareHouse.getTire().getTireName());
            mHolder.etNumber.setOnTouchListener((v, event) -> {
                // The tag set above holds the bound position. A matching touch records this row
                // for refocusing, and returning false lets the EditText still handle the touch.
                if(v.getTag().equals(position)){
                    editTextPosition = position;
                    mHolder.etNumber.setSelection(mHolder.etNumber.getText().toString().length());
                    mHolder.etNumber.requestFocus();
                }
                return false;
            });
        }

        // A scan count of "0" or blank shows nothing. Otherwise it reads 已扫N条.
        if (tireWareHouse.getScanNumber().equals("0") || StringUtils.isBlank(tireWareHouse.getScanNumber())) {
            mHolder.tvScanNumber.setText("");
        } else {
            mHolder.tvScanNumber.setText("已扫" + tireWareHouse.getScanNumber() + "条");
        }
        mHolder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.toSelectTire(position);
            }
        });
        mHolder.rlName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.toSelectTire(position);
            }
        });
        // Without stock the label stays in the layout as INVISIBLE, so the row height does not
        // change.
        if(StringUtils.isBlank(tireWareHouse.getStock())) {
            mHolder.remnant_inventory_tv.setText("");
            mHolder.remnant_inventory_tv.setVisibility(View.INVISIBLE);
        }else {
            mHolder.remnant_inventory_tv.setText("剩余库存:" + tireWareHouse.getStock());
            mHolder.remnant_inventory_tv.setVisibility(View.VISIBLE);
        }

        mHolder.rlHasScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.toScanCode(position,tireWareHouse.getStock());
            }
        });

        // Service-order rows hide delete and disable editing. The delete listener is attached only
        // in the editable case.
        if(mIsFromServiceOrder){
            mHolder.ivDelTireWareHouse.setVisibility(View.GONE);
            mHolder.tvName.setEnabled(false);
            mHolder.rlName.setEnabled(false);
            mHolder.etNumber.setEnabled(false);
        }else {
            mHolder.ivDelTireWareHouse.setVisibility(View.VISIBLE);
            mHolder.tvName.setEnabled(true);
            mHolder.etNumber.setEnabled(true);
            mHolder.ivDelTireWareHouse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mController.itemDelClick(position);
                }
            });
        }


        return convertView;
    }

    class ViewHolder {

        private ImageView ivDelTireWareHouse;
        private TextView tvName;
        private EditText etNumber;
        private TextView tvScanNumber;
        private RelativeLayout rlName;
        private RelativeLayout rlHasScan;
        private boolean isSetText = false;
        MutableWatcher mWatcher;
        private TextView remnant_inventory_tv;
        private TextView product_position_tv;

        public void initView(View mView) {
            tvName = (TextView) mView.findViewById(R.id.tv_tirewarehouse_name);
            etNumber = (EditText) mView.findViewById(R.id.et_tirewarehouse_number);
            tvScanNumber = (TextView) mView.findViewById(R.id.tv_hasscan_number);
            ivDelTireWareHouse = (ImageView) mView
                    .findViewById(R.id.iv_del_tirewarehouse);
            rlName = (RelativeLayout) mView.findViewById(R.id.rl_tirewarehouse_name);
            rlHasScan = (RelativeLayout) mView.findViewById(R.id.rl_hasscan_number);
            mWatcher = new MutableWatcher();
            etNumber.addTextChangedListener(mWatcher);
            remnant_inventory_tv = (TextView) mView.findViewById(R.id.remnant_inventory_tv);
            remnant_inventory_tv.setText("");
            remnant_inventory_tv.setVisibility(View.INVISIBLE);
            product_position_tv = (TextView)mView.findViewById(R.id.product_position_tv);
        }

    }

    /**
     * Turns text edits into quantity updates for the row set by setPosition. The directReturn flag
     * separates binding from typing.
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
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            TireWareHouse tireWareHouse = getItem(mPosition);
            // the text set while binding the row is skipped once
            if (directReturn) {
                directReturn = false;
            } else {
                // Typing marks this row so the rebind caused by changeItemNum keeps focus here.
                editTextPosition = mPosition;

                // The checks run in order: no product chosen, then quantity over stock, then a
                // normal update. For example, with stock "5", typing "7" shows 超出库存了 and sets the
                // quantity to 0, while typing "3" passes 3 on.
                if (tireWareHouse.getTire().getTireName().equals("选择商品")) {
                    mController.showErrorToast("需先选择商品");
                    mController.changeItemNum(mPosition, 0);
                } else if (!StringUtils.isBlank(tireWareHouse.getStock())
                        && revertNum(s.toString()) > revertNum(tireWareHouse.getStock())) {
                    mController.showErrorToast("超出库存了");
                    mController.changeItemNum(mPosition, 0);
                } else {
                    mController.changeItemNum(mPosition, revertNum(s.toString()));
                }
            }
        }
    }
}
