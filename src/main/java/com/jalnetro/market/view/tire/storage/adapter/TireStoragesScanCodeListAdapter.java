/*
 * Keeps the list of tire barcodes scanned in one session and draws each one as a numbered row with
 * a remove button. The scanning controller checks for repeats with hasCodeScaned, appends with
 * addCode or replaces the list with setCodeList. Removing a row reports the new total back to the
 * controller through setAddedCount. getScanedItems turns the list into the JSON upload body,
 * grouping barcodes by tire serial number together with each barcode's location.
 */
package com.jalnetro.market.view.tire.storage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.FocusableImageButton;
import com.jalnetro.market.view.tire.storage.bean.GsonTireStorageScanCodeTireInfoBean;
import com.jalnetro.market.view.tire.storage.controller.TireStoragesScanCodeController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

public class TireStoragesScanCodeListAdapter extends BaseAdapter {

    private TireStoragesScanCodeController mController;
    private List<GsonTireStorageScanCodeTireInfoBean> codeList;
    private LayoutInflater mLayoutInflater;

    public TireStoragesScanCodeListAdapter(TireStoragesScanCodeController Controller) {
        mController = Controller;
        codeList = new ArrayList<>();
        mLayoutInflater = LayoutInflater.from(Controller);
    }

    /**
     * Keeps the caller's list object itself, so later changes made through either reference show
     * up in the rows after the next notify.
     */
    public void setCodeList(List<GsonTireStorageScanCodeTireInfoBean> list) {
        codeList = list;
        notifyDataSetChanged();
    }

    /**
     * 是否扫到过同样的条形码
     */
    public boolean hasCodeScaned(String barCode) {
        for (GsonTireStorageScanCodeTireInfoBean bean : codeList) {
            // Matching ignores case, so "ab12" counts as already scanned when "AB12" is in the
            // list.
            if (bean.barCode.toUpperCase().equals(barCode.toUpperCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 添加条形码
     */
    public void addCode(GsonTireStorageScanCodeTireInfoBean code) {
        codeList.add(code);
        notifyDataSetChanged();
    }

    /**
     * 移除条形码
     */
    private synchronized void remoceCode(GsonTireStorageScanCodeTireInfoBean item) {
        if (item == null)
            return;
        codeList.remove(item);
        mController.setAddedCount(getCount());
        notifyDataSetChanged();
    }

    private synchronized void remoceCode(int position) {
        // Positions past the end are ignored, which covers a click on a row whose list has already
        // shrunk.
        if (codeList == null || codeList.size() <= position) {
            return;
        }
        codeList.remove(position);
        mController.setAddedCount(getCount());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return codeList == null ? 0 : codeList.size();
    }

    @Override
    public GsonTireStorageScanCodeTireInfoBean getItem(int position) {
        return codeList.get(position);
    }

    public List<GsonTireStorageScanCodeTireInfoBean> getCodeList() {
        return codeList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GsonTireStorageScanCodeTireInfoBean item = getItem(position);

        ViewHolder holder = null;
        if (null == convertView) {
            convertView = mLayoutInflater.inflate(R.layout.item_tire_storage_scan_code_info, parent, false);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        // Only the first row shows the top divider.
        if (position == 0) {
            holder.topLine.setVisibility(View.VISIBLE);
        } else {
            holder.topLine.setVisibility(View.GONE);
        }
        final ViewHolder holder1 = holder;
        // The listener captures this row's position at bind time. The button is disabled on the
        // first click, so a second tap cannot remove the row that slides into the same position
        // before the list redraws.
        holder.removeButton.setOnClickListener(view -> {
            holder1.removeButton.setClickable(false);
            remoceCode(position);
        });
        // Recycled views may arrive with a disabled button, so it is re-enabled on every bind.
        holder.removeButton.setClickable(true);
        holder.tireNameTextView.setText(StringUtils.nullStrToEmpty(item.tireName));
        holder.tireCodeTextView.setText(item.barCode);
        // INVISIBLE rather than GONE keeps the row the same height with or without a message.
        if (StringUtils.isBlank(item.message)) {
            holder.tireCodeErrorTextView.setVisibility(View.INVISIBLE);
        } else {
            holder.tireCodeErrorTextView.setVisibility(View.VISIBLE);
            holder.tireCodeErrorTextView.setText(item.message);
        }
        // Row numbers shown to the user are one-based.
        holder.numberTextView.setText(String.valueOf(position + 1));

        return convertView;
    }

    /**
     * 获取所有扫码的信息
     */
    public String getScanedItems() {
        UploadData data = new UploadData();
        data.items = new ArrayList<>();
        for (GsonTireStorageScanCodeTireInfoBean bean : codeList) {
            // Scans are grouped by tireSn, ignoring case, in first-seen order. For example,
            // barcodes A (tire X), B (tire Y) and C (tire x) give two items: X with [A, C] and Y
            // with [B]. A repeated barcode is listed twice but keeps a single location entry, the
            // later one.
            if (CollectionUtils.isEmpty(data.items)) {
                UploadData.Item item = data.getNewItem(bean);
                data.items.add(item);
                continue;
            }
            boolean hasItem = false;
            for (UploadData.Item item : data.items) {
                if (item.tireSn.toUpperCase().equals(bean.tireSn.toUpperCase())) {
                    item.barCode.add(bean.barCode);
                    item.barCodeLocation.put(bean.barCode, Location.getLocation(bean.latitude, bean.longitude));
                    hasItem = true;
                    break;
                }
            }
            if (!hasItem) {
                UploadData.Item item = data.getNewItem(bean);
                data.items.add(item);
            }
        }
        // Gson writes the field names items, tireSn, barCode, barCodeLocation, latitude and
        // longitude as the JSON keys.
        return new Gson().toJson(data);
    }

    public List<GsonTireStorageScanCodeTireInfoBean> getScanedItemArrayList() {
        // Builds a new list holding the same bean objects, so the caller can add or remove entries
        // without changing the adapter's rows.
        List<GsonTireStorageScanCodeTireInfoBean> array = new ArrayList<>();
        for (GsonTireStorageScanCodeTireInfoBean bean : codeList) {
            array.add(bean);
        }
        return array;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shape of the upload body: one Item per distinct tire serial number.
     */
    private class UploadData {
        public List<Item> items;

        /**
         * 创建一个新的item
         */
        Item getNewItem(GsonTireStorageScanCodeTireInfoBean bean) {
            UploadData.Item item = new UploadData.Item();
            item.tireSn = bean.tireSn;
            item.barCode = new ArrayList<>();
            item.barCode.add(bean.barCode);
            item.barCodeLocation = new HashMap<>();
            item.barCodeLocation.put(bean.barCode, Location.getLocation(bean.latitude, bean.longitude));
            return item;
        }

        class Item {
            String tireSn;
            List<String> barCode;
            Map<String, Location> barCodeLocation;
        }
    }

    /**
     * Location of a single scan, stored per barcode in the upload body.
     */
    protected static class Location {
        public double latitude;
        public double longitude;

        public static Location getLocation(double latitude, double longitude) {
            Location location = new Location();
            location.latitude = latitude;
            location.longitude = longitude;
            return location;
        }
    }

    class ViewHolder {
        View topLine;
        TextView tireNameTextView;
        TextView tireCodeTextView;
        TextView tireCodeErrorTextView;
        FocusableImageButton removeButton;
        TextView numberTextView;

        public void initView(View convertView) {
            topLine = convertView.findViewById(R.id.top_line);
            tireNameTextView = (TextView) convertView.findViewById(R.id.tireNameTextView);
            tireCodeTextView = (TextView) convertView.findViewById(R.id.tireCodeTextView);
            tireCodeErrorTextView = (TextView) convertView.findViewById(R.id.tireCodeErrorTextView);
            removeButton = (FocusableImageButton) convertView.findViewById(R.id.deleteBtn);
            numberTextView = (TextView) convertView.findViewById(R.id.tv_number);
        }
    }
}
