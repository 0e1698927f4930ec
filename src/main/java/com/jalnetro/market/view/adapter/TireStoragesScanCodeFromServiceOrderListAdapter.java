/*
 * Keeps the barcodes scanned against a service order and shows each one as a numbered row with the
 * tire name, the barcode, an error line for bad codes and a delete button. The controller serves
 * as the inflater's Context, supplies colors and receives the added count. The constructor sets
 * that count to 0, and each removal sets it to the remaining row count. hasCodeScaned and
 * getVaildCount read the same codeList the rows show, and getScanedItems turns it into a JSON
 * upload grouped by tire.
 */
package com.jalnetro.market.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireStorageScanCodeTireInfoBean;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.FocusableImageButton;
import com.jalnetro.market.deprecated.controller.DTireStoragesScanCodeFromServiceOrderController;

import java.util.ArrayList;
import java.util.List;

public class TireStoragesScanCodeFromServiceOrderListAdapter extends BaseAdapter {

    private DTireStoragesScanCodeFromServiceOrderController mController;
    /**
     * setCodeList stores the caller's list reference, so later addCode and remove calls change
     * that same list.
     */
    private List<GsonTireStorageScanCodeTireInfoBean> codeList;
    private LayoutInflater mLayoutInflater;

    public TireStoragesScanCodeFromServiceOrderListAdapter(DTireStoragesScanCodeFromServiceOrderController controller) {
        this.mController = controller;
        codeList = new ArrayList<GsonTireStorageScanCodeTireInfoBean>();
        mLayoutInflater = LayoutInflater.from(controller);
        controller.setAddedCount(0);
    }

    public void setCodeList(List<GsonTireStorageScanCodeTireInfoBean> codes) {
        codeList = codes;
        notifyDataSetChanged();
    }

    /**
     * Upper-cases both sides before comparing, so the same code scanned in lower case and in upper
     * case counts as already scanned.
     */
    public boolean hasCodeScaned(String code) {
        for (GsonTireStorageScanCodeTireInfoBean item : codeList) {
            if (item.barCode.toUpperCase().equals(code.toUpperCase())) {
                return true;
            }
        }
        return false;
    }

    public List<GsonTireStorageScanCodeTireInfoBean> getCodeList() {
        return codeList;
    }

    public void addCode(GsonTireStorageScanCodeTireInfoBean code) {
        codeList.add(code);
        notifyDataSetChanged();
    }

    public void remoceCode(GsonTireStorageScanCodeTireInfoBean code) {
        codeList.remove(code);
        // The count is reported after the removal, so it is the new size.
        mController.setAddedCount(getCount());
        notifyDataSetChanged();
    }

    public void remoceCode(int position) {
        remoceCode(getItem(position));
    }

    @Override
    public int getCount() {
        return codeList == null ? 0 : codeList.size();
    }

    /**
     * Counts codes whose status is exactly 1; the null check runs before unboxing, so a null
     * status is skipped instead of failing.
     */
    public int getVaildCount() {
        int r = 0;
        for (GsonTireStorageScanCodeTireInfoBean item : codeList) {
            if (item.barCodeStatus != null && item.barCodeStatus == 1) {
                r++;
            }
        }
        return r;
    }

    @Override
    public GsonTireStorageScanCodeTireInfoBean getItem(int i) {
        return codeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        GsonTireStorageScanCodeTireInfoBean item = getItem(i);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_tire_storage_scan_code_info_from_service_order, viewGroup, false);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the first row shows the top line; the else branch resets it on recycled views that
        // were first earlier.
        if (i == 0) {
            holder.topLine.setVisibility(View.VISIBLE);
        } else {
            holder.topLine.setVisibility(View.GONE);
        }
        // The listener is set again on every bind so that it captures this row's position i. After
        // a click the button stops taking clicks until the next bind makes it clickable again.
        holder.removeButton.setOnClickListener(view -> {
            remoceCode(i);
            holder.removeButton.setClickable(false);
        });
        holder.removeButton.setClickable(true);
        holder.tireNameTextView.setText(item.tireName);
        holder.tireCodeTextView.setText(item.barCode);
        // Row numbers are 1-based: position 0 shows 1.
        holder.numberTextView.setText(String.valueOf(i + 1));
        // A null status is shown as a normal row. Any other status than 1 turns the name and code
        // red and shows the server message, or 条码异常 when the message is blank.
        if (item.barCodeStatus != null && item.barCodeStatus != 1) {
            holder.tireStateTextView.setVisibility(View.VISIBLE);
            holder.tireStateTextView.setText(StringUtils.isBlank(item.errorMessage) ? "条码异常" : item.errorMessage);
            holder.tireNameTextView.setTextColor(mController.getResources().getColor(R.color.red));
            holder.tireCodeTextView.setTextColor(mController.getResources().getColor(R.color.red));
        } else {
            holder.tireStateTextView.setVisibility(View.GONE);
            holder.tireStateTextView.setText("");
            holder.tireNameTextView.setTextColor(mController.getResources().getColor(R.color.app_text_color_333333));
            holder.tireCodeTextView.setTextColor(mController.getResources().getColor(R.color.app_text_color_999999));
        }
        return convertView;
    }

    /**
     * Groups codes by tireSn without regard to case. For codes A with tire X, B with tire Y and C
     * with tire x, the items come out as X with [A, C] and then Y with [B]: the first spelling
     * seen is kept and entries follow the order of first appearance. The order serial is set last
     * and the object is serialized with Gson, so the JSON field names are those of UploadData.
     */
    public String getScanedItems(String orderSn) {
        UploadData data = new UploadData();
        data.items = new ArrayList<UploadData.Item>();
        for (GsonTireStorageScanCodeTireInfoBean code : codeList) {
            if (data.items.size() == 0) {
                UploadData.Item item = data.getNewItem(code);
                data.items.add(item);
            } else {
                boolean hasFoundData = false;
                for (UploadData.Item item : data.items) {
                    if (item.tireSn.toUpperCase().equals(code.tireSn.toUpperCase())) {
                        item.barCode.add(code.barCode);
                        hasFoundData = true;
                        break;
                    }
                }
                if (!hasFoundData) {
                    UploadData.Item item = data.getNewItem(code);
                    data.items.add(item);
                }
            }
        }
        data.orderSn = orderSn;
        return new Gson().toJson(data);
    }

    /**
     * Returns a new list holding the same bean objects, so adding to or removing from the result
     * leaves codeList unchanged.
     */
    public List<GsonTireStorageScanCodeTireInfoBean> getScanedItemArrayList() {
        List<GsonTireStorageScanCodeTireInfoBean> data = new ArrayList<>();
        for (GsonTireStorageScanCodeTireInfoBean code : codeList) {
            data.add(code);

        }

        return data;
    }

    /**
     * Replaces the list and resets the controller's count without calling notifyDataSetChanged.
     */
    private void clear() {
        codeList = new ArrayList<GsonTireStorageScanCodeTireInfoBean>();
        mController.setAddedCount(0);
    }

    class ViewHolder {
        View topLine;
        TextView tireNameTextView;
        TextView tireCodeTextView;
        TextView tireStateTextView;
        FocusableImageButton removeButton;
        TextView numberTextView;

        public void initView(View rootView) {
            topLine = rootView.findViewById(R.id.top_line);
            tireNameTextView = (TextView) rootView.findViewById(R.id.tireNameTextView);
            tireCodeTextView = (TextView) rootView.findViewById(R.id.tireCodeTextView);
            tireStateTextView = (TextView) rootView.findViewById(R.id.tireStateTextView);
            removeButton = (FocusableImageButton) rootView.findViewById(R.id.deleteBtn);
            numberTextView = (TextView) rootView.findViewById(R.id.tv_number);
        }
    }

    /**
     * Shape of the upload JSON: the order serial plus one entry per distinct tire, each with the
     * barcodes scanned for it.
     */
    private class UploadData {
        public String orderSn;
        public List<Item> items;

        Item getNewItem(GsonTireStorageScanCodeTireInfoBean model) {
            Item item = new Item();
            item.tireSn = model.tireSn;
            item.barCode = new ArrayList<String>();
            item.barCode.add(model.barCode);
            return item;
        }

        class Item {
            String tireSn;
            List<String> barCode;
        }
    }
}
