/*
 * Backs a list of scanned tire barcodes on a warehouse scan screen, drawing each as a numbered row
 * with a delete button, and in an error style when its barCodeStatus is not 1. Alongside the rows
 * it keeps a per-SN tally (StockInfo) of valid entries. addCode, setData and remoceCode keep that
 * tally in step with codeList, so stock-limit queries don't need to rescan. setData and remoceCode
 * also report the valid count to the controller through setAddedCount, while addCode only
 * refreshes the list. Status 1 marks a valid entry everywhere in this class.
 */
package com.jalnetro.market.view.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseResultBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseScanCodeTireInfoBean;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.FocusableImageButton;
import com.jalnetro.market.controller.TireWarehouseScanCodeController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TireWarehouseScanCodeListAdapter extends BaseAdapter {

    /**
     * Builds a new list of only the status-1 entries, in their current order, so changing it does
     * not alter the adapter.
     */
    public List<GsonTireWarehouseScanCodeTireInfoBean> getLegalCodeList() {
        List<GsonTireWarehouseScanCodeTireInfoBean> returnList = new ArrayList<GsonTireWarehouseScanCodeTireInfoBean>();
        for (GsonTireWarehouseScanCodeTireInfoBean code : codeList) {
            if (code.barCodeStatus == 1) {
                returnList.add(code);
            }
        }
        return returnList;
    }

    /**
     * Rows in display order; getItem, the positions in getView and getScanedCode all index into
     * it.
     */
    private List<GsonTireWarehouseScanCodeTireInfoBean> codeList;
    private TireWarehouseScanCodeController mController;
    private LayoutInflater mLayoutInflater;
    /**
     * One entry per upper-cased tire SN that has at least one valid scanned code; nowStock counts
     * those codes and maxStock holds the stockQuantity of the most recently counted one.
     */
    private List<StockInfo> stockInfo;

    public TireWarehouseScanCodeListAdapter(TireWarehouseScanCodeController mController) {
        this.mController = mController;
        codeList = new ArrayList<GsonTireWarehouseScanCodeTireInfoBean>();
        // The controller also serves as the Context for inflation and resources, so it must be a
        // Context.
        mLayoutInflater = LayoutInflater.from(mController);
        stockInfo = new ArrayList<StockInfo>();
    }

    /**
     * Compares the given code against every stored barCode, invalid ones included, ignoring case;
     * a null stored barCode compares as empty, and a blank argument always gives false. Example:
     * stored "ab12" matches "AB12".
     */
    public boolean hasCodeScaned(String codeString) {
        for (GsonTireWarehouseScanCodeTireInfoBean code : codeList) {
            if (!StringUtils.isBlank(codeString) && StringUtils.nullStrToEmpty(code.barCode).toUpperCase().equals(codeString.toUpperCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends at the end whatever its status, so an invalid code can sit after valid ones until
     * setData sorts again.
     */
    public void addCode(GsonTireWarehouseScanCodeTireInfoBean code) {
        codeList.add(code);
        // Only valid codes feed the tally, and SNs are matched ignoring case. Example: adding
        // valid codes with SN "x1" and then "X1" gives one StockInfo "X1" with nowStock 2.
        if (code.barCodeStatus == 1) {
            boolean hasAdded = false;
            for (StockInfo info : stockInfo) {
                if (info.SN.toUpperCase().equals(code.tireSn.toUpperCase())) {
                    info.maxStock = code.stockQuantity;
                    info.nowStock++;
                    hasAdded = true;
                    break;
                }
            }
            if (!hasAdded) {
                StockInfo info = new StockInfo();
                info.SN = code.tireSn.toUpperCase();
                info.maxStock = code.stockQuantity;
                info.nowStock = 1;
                stockInfo.add(info);
            }
        }
        notifyDataSetChanged();
    }

    public GsonTireWarehouseResultBean getData() {
        GsonTireWarehouseResultBean json = new GsonTireWarehouseResultBean();
        // The returned bean holds codeList itself, so later adds and removals show up in it.
        json.data = codeList;
        return json;
    }

    /**
     * Rebuilds both codeList and the tally from scratch, then reports the valid count to the
     * controller.
     */
    public void setData(List<GsonTireWarehouseScanCodeTireInfoBean> mCodeList) {
        // Sorts the caller's list in place, so the caller sees the new order too.
        Collections.sort(mCodeList, new ComparatorGsonTireWarehouseScanCodeTireInfoBean());
        this.codeList = new ArrayList<GsonTireWarehouseScanCodeTireInfoBean>();
        this.stockInfo = new ArrayList<StockInfo>();
        for (GsonTireWarehouseScanCodeTireInfoBean code : mCodeList) {
            codeList.add(code);
            if (code.barCodeStatus == 1) {
                boolean hasAdded = false;
                for (StockInfo info : stockInfo) {
                    if (info.SN.toUpperCase().equals(code.tireSn.toUpperCase())) {
                        info.maxStock = code.stockQuantity;
                        info.nowStock++;
                        hasAdded = true;
                        break;
                    }
                }
                if (!hasAdded) {
                    StockInfo info = new StockInfo();
                    info.SN = code.tireSn.toUpperCase();
                    info.maxStock = code.stockQuantity;
                    info.nowStock = 1;
                    stockInfo.add(info);
                }
            }
        }
        notifyDataSetChanged();
        mController.setAddedCount(getVailedTireCount());
    }

    /**
     * Puts valid entries (status 1) before all others; two valid entries, or two invalid ones,
     * compare equal, and since Collections.sort is stable they keep their incoming order. Example:
     * statuses 0,1,2,1 sort to 1,1,0,2.
     */
    private class ComparatorGsonTireWarehouseScanCodeTireInfoBean implements Comparator<GsonTireWarehouseScanCodeTireInfoBean> {

        @Override
        public int compare(GsonTireWarehouseScanCodeTireInfoBean bean1, GsonTireWarehouseScanCodeTireInfoBean bean2) {
            int i = 0;

            if (bean1.barCodeStatus == bean2.barCodeStatus) {
                i = 0;
            } else if (bean1.barCodeStatus == 1) {
                i = -1;
            } else if (bean2.barCodeStatus == 1) {
                i = 1;
            }

            return i;
        }

    }

    /**
     * The tally is updated before the row is removed so the SN counts match the rows that remain;
     * codeList.remove drops the first element equal to the bean.
     */
    public void remoceCode(GsonTireWarehouseScanCodeTireInfoBean code) {
        if (code.barCodeStatus == 1) {
            remoceCodeFromStockInfo(code);
        }
        codeList.remove(code);

        mController.setAddedCount(getVailedTireCount());
        notifyDataSetChanged();
    }

    /**
     * Counts the entries whose status is not 1 and subtracts that from the row count. Example: 5
     * rows with 2 invalid give 3.
     */
    public int getVailedTireCount() {
        int i = 0;
        for (GsonTireWarehouseScanCodeTireInfoBean code : codeList) {
            if (!(code.barCodeStatus == 1)) {
                i++;
            }
        }

        return getCount() - i;
    }

    public void remoceCode(int position) {
        remoceCode(getItem(position));
    }

    /**
     * Decrements the matching SN's count and drops its entry at zero; the break right after stops
     * the for-each once the list may have changed, since going on would make the ArrayList
     * iterator throw.
     */
    private void remoceCodeFromStockInfo(GsonTireWarehouseScanCodeTireInfoBean code) {
        for (StockInfo info : stockInfo) {
            if (!code.tireSn.toUpperCase().equals(info.SN.toUpperCase())) {
                continue;
            }
            info.nowStock--;
            if (info.nowStock == 0) {
                stockInfo.remove(info);
            }
            break;
        }
    }

    @Override
    public int getCount() {
        return codeList == null ? 0 : codeList.size();
    }

    @Override
    public GsonTireWarehouseScanCodeTireInfoBean getItem(int position) {
        return codeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GsonTireWarehouseScanCodeTireInfoBean item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_tire_warehouse_scan_code_info, parent, false);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Row numbers shown are 1-based.
        holder.numberTextView.setText(String.valueOf(position + 1));
        // Only the first row shows the top divider line.
        if (position == 0) {
            holder.topLine.setVisibility(View.VISIBLE);
        } else {
            holder.topLine.setVisibility(View.GONE);
        }
        // The listener is set again on every bind, so it captures this row's position and item; it
        // first asks the controller to delete the item's uploaded image on the server, then
        // removes the row.
        holder.removeButton.setOnClickListener((v) -> {
            if (mController != null) {
                mController.deleteUploadedImageOnTheServer(item.image);
            }
            remoceCode(position);
        });

        holder.tireNameTextView.setText(item.tireName);
        // Rows with a photo show a "photo taken, barcode must be clearly visible" note instead of
        // the barcode text.
        if (!StringUtils.isBlank(item.image)) {
            holder.tireCodeTextView.setText(Html.fromHtml("<font color='#fd8a19'>已拍照</font> (条码必须清晰可见)"));
        } else {
            holder.tireCodeTextView.setText(item.barCode);
        }


        // Each branch sets visibility, text and both colors, so a recycled row never keeps the
        // other state's look; invalid rows show errorMessage, or a generic barcode-error text when
        // it is blank.
        if (item.barCodeStatus == 1) {
            holder.tireStateTextView.setVisibility(View.GONE);
            holder.tireStateTextView.setText("");

            holder.tireNameTextView.setTextColor(mController.getResources().getColor(R.color.app_text_color_333333));
            holder.tireCodeTextView.setTextColor(mController.getResources().getColor(R.color.app_text_color_999999));
        } else {
            holder.tireStateTextView.setVisibility(View.VISIBLE);
            holder.tireStateTextView.setText(StringUtils.isBlank(item.errorMessage) ? "条码异常" : item.errorMessage);

            holder.tireNameTextView.setTextColor(mController.getResources().getColor(R.color.red));
            holder.tireCodeTextView.setTextColor(mController.getResources().getColor(R.color.red));
        }


        return convertView;
    }

    class ViewHolder {

        TextView tireNameTextView;
        TextView numberTextView;
        TextView tireCodeTextView;
        TextView tireStateTextView;
        FocusableImageButton removeButton;
        View topLine;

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
     * Joins every barcode, invalid ones included, with commas in row order, e.g. "A1,B2,C3", and
     * returns "" when there are no rows; results with more than one row are also logged.
     */
    public String getScanedCode() {

        String codes;
        if (getCount() == 0) return "";
        if (getCount() == 1) {
            codes = codeList.get(0).barCode;
        } else {
            codes = codeList.get(0).barCode;
            for (int i = 1; i < codeList.size(); i++) {
                codes = codes + "," + codeList.get(i).barCode;
            }
            LogUtils.e(codes);
        }
        return codes;
    }

    /**
     * Counts every row with the same SN, ignoring case and status, and returns true while that
     * count is below the bean's stockQuantity. Example: with stockQuantity 3, two matching rows
     * give true and three give false.
     */
    public boolean tireHasStockQuantityToStock(GsonTireWarehouseScanCodeTireInfoBean json) {
        int stock = json.stockQuantity;

        int count = 0;
        for (GsonTireWarehouseScanCodeTireInfoBean data : codeList) {
            if (data.tireSn.toUpperCase().equals(json.tireSn.toUpperCase())) {
                count++;
            }
        }
        return count < stock;
    }


    /**
     * Lists the upper-cased SNs whose valid count exactly equals the last recorded stockQuantity;
     * a count above it is not listed.
     */
    public ArrayList<String> getHasMaxStockQuantityTireSNList() {
        ArrayList<String> list = new ArrayList<String>();

        if (stockInfo != null) {
            for (StockInfo info : stockInfo) {
                if (info.nowStock == info.maxStock) {
                    list.add(info.SN.toUpperCase());
                }
            }
        }

        return list;
    }

    private class StockInfo {
        public String SN;
        public int maxStock;
        public int nowStock;
    }

}
