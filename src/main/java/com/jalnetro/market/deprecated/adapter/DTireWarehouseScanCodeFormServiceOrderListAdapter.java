/*
 * Builds one slot per expected tire from a service order confirmation, fills those slots as
 * barcodes are scanned or chosen, and shows them as numbered rows with a delete button. The
 * controller doubles as the Context for inflating views and reading resources. After each change
 * to the slots, the adapter pushes the count from getVailedTireCount back to the controller. A
 * slot counts as valid only when barCodeStatus is 1 and barCode is non-blank; any other non-null
 * status is drawn as an error row. Callers can replace the slots with setData, read them back
 * through getData, and ask getCanAddTireSerielNumberData which serial numbers have their full
 * quantity of slots.
 */
package com.jalnetro.market.deprecated.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseConfirmBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseResultBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseScanCodeTireInfoBean;
import com.jalnetro.market.bean.IntentData.TireWarehouseCanSelectTireSerielNumberData;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.FocusableImageButton;
import com.jalnetro.market.deprecated.controller.DTireWarehouseScanCodeFromServiceOrderControllerOld;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

@Deprecated
public class DTireWarehouseScanCodeFormServiceOrderListAdapter extends
        BaseAdapter {

    /**
     * This is the live slot list: getData and getCodeList hand it out directly, and setData
     * replaces it with the caller's list.
     */
    private List<GsonTireWarehouseScanCodeTireInfoBean> codeList;
    private DTireWarehouseScanCodeFromServiceOrderControllerOld mController;
    private LayoutInflater mLayoutInflater;
    /**
     * The confirmation bean the slots were built from; getCanAddTireSerielNumberData reads the
     * required quantities from it.
     */
    private GsonTireWarehouseConfirmBean gsonTireWarehouseConfirmBeanFromService;

    public DTireWarehouseScanCodeFormServiceOrderListAdapter(
            DTireWarehouseScanCodeFromServiceOrderControllerOld mController,
            GsonTireWarehouseConfirmBean gsonTireWarehouseConfirmBeanFromService) {
        this.mController = mController;
        // The controller serves as the Context here, and it also supplies getResources in getView.
        this.mLayoutInflater = LayoutInflater.from(mController);
        initStockInfoAndCodeList(gsonTireWarehouseConfirmBeanFromService);
    }

    public List<GsonTireWarehouseScanCodeTireInfoBean> getCodeList() {
        return codeList;
    }

    private void initStockInfoAndCodeList(
            GsonTireWarehouseConfirmBean gsonTireWarehouseConfirmBeanFromService2) {
        // Expands each order item into one slot per unit of quantity. For example, an item with
        // quantity 3 yields three rows that share its upper-cased sn, name and stockQuantity, each
        // with no barcode and a null status. The first valid count pushed to the controller is
        // therefore 0.
        this.codeList = new ArrayList<>();
        this.gsonTireWarehouseConfirmBeanFromService = gsonTireWarehouseConfirmBeanFromService2;
        for (GsonTireWarehouseConfirmBean.GsonTireWarehouseConfirmItemBean item : gsonTireWarehouseConfirmBeanFromService2.items) {
            for (int i = 0; i < item.quantity; i++) {
                GsonTireWarehouseScanCodeTireInfoBean bean = new GsonTireWarehouseScanCodeTireInfoBean();
                bean.isTireInsurance = item.isTireInsurance;
                bean.tireSn = item.sn.toUpperCase();
                bean.tireName = item.name;
                bean.stockQuantity = item.stockQuantity;
                bean.barCodeStatus = null;
                codeList.add(bean);
            }
        }
        mController.setAddedCount(getVailedTireCount());
    }

    public boolean hasCodeScaned(String codeString) {
        for (Iterator<GsonTireWarehouseScanCodeTireInfoBean> iterator = codeList
                .iterator(); iterator.hasNext(); ) {
            GsonTireWarehouseScanCodeTireInfoBean bean = (GsonTireWarehouseScanCodeTireInfoBean) iterator.next();
            // Compares case-insensitively against every slot's barcode, treating a null barcode as
            // empty; status is not checked, so error rows also count as scanned.
            if (StringUtils.nullStrToEmpty(bean.barCode).toUpperCase()
                    .equals(codeString.toUpperCase())) {
                return true;
            }
        }
        return false;
    }

    public void addCode(final GsonTireWarehouseScanCodeTireInfoBean json) {
        for (Iterator<GsonTireWarehouseScanCodeTireInfoBean> iterator = codeList
                .iterator(); iterator.hasNext(); ) {
            GsonTireWarehouseScanCodeTireInfoBean bean = (GsonTireWarehouseScanCodeTireInfoBean) iterator.next();
            // First pass: the first slot whose serial number matches case-insensitively and whose
            // barcode is still blank. isSelect is cleared to mark the entry as scanned rather than
            // picked.
            if (bean.tireSn.toUpperCase().equals(json.tireSn.toUpperCase())
                    && StringUtils.isBlank(bean.barCode)) {
                bean.barCode = json.barCode;
                bean.barCodeStatus = 1;
                bean.isSelect = false;
                mController.setAddedCount(getVailedTireCount());
                notifyDataSetChanged();
                return;
            }
        }
        // Second pass, reached only when no matching slot is blank: it overwrites the first
        // matching slot whose status is not 1, such as an error row. If neither pass matches,
        // nothing changes and the controller is not notified.
        for (Iterator<GsonTireWarehouseScanCodeTireInfoBean> iterator = codeList
                .iterator(); iterator.hasNext(); ) {
            final GsonTireWarehouseScanCodeTireInfoBean bean = (GsonTireWarehouseScanCodeTireInfoBean) iterator.next();
            if (bean.tireSn.toUpperCase().equals(json.tireSn.toUpperCase())
                    && bean.barCodeStatus != 1) {
                bean.barCode = json.barCode;
                bean.barCodeStatus = 1;
                bean.isSelect = false;
                mController.setAddedCount(getVailedTireCount());
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Runs the same two passes as addCode for a tire chosen from a list. The first pass also
     * requires a blank image, and the slot takes isSelect true plus the chosen entry's insurance
     * flag and image.
     */
    public void addCodeFromSelect(final GsonTireWarehouseScanCodeTireInfoBean json) {
        for (Iterator<GsonTireWarehouseScanCodeTireInfoBean> iterator = codeList
                .iterator(); iterator.hasNext(); ) {
            GsonTireWarehouseScanCodeTireInfoBean bean = (GsonTireWarehouseScanCodeTireInfoBean) iterator.next();
            if (bean.tireSn.toUpperCase().equals(json.tireSn.toUpperCase())
                    && StringUtils.isBlank(bean.barCode) && StringUtils.isBlank(bean.image)) {
                bean.barCode = json.barCode;
                bean.isSelect = true;
                bean.barCodeStatus = 1;
                bean.isTireInsurance = json.isTireInsurance;
                bean.image = json.image;
                mController.setAddedCount(getVailedTireCount());
                notifyDataSetChanged();
                return;
            }
        }
        for (Iterator<GsonTireWarehouseScanCodeTireInfoBean> iterator = codeList
                .iterator(); iterator.hasNext(); ) {
            final GsonTireWarehouseScanCodeTireInfoBean bean = (GsonTireWarehouseScanCodeTireInfoBean) iterator.next();
            if (bean.tireSn.toUpperCase().equals(json.tireSn.toUpperCase())
                    && bean.barCodeStatus != 1) {
                bean.barCode = json.barCode;
                bean.barCodeStatus = 1;
                bean.isSelect = true;
                bean.isTireInsurance = json.isTireInsurance;
                bean.image = json.image;
                mController.setAddedCount(getVailedTireCount());
                notifyDataSetChanged();
                return;
            }
        }
    }

    public GsonTireWarehouseResultBean getData() {
        GsonTireWarehouseResultBean json = new GsonTireWarehouseResultBean();
        // Wraps the live list itself, so later edits to the slots show through the returned bean.
        json.data = codeList;
        return json;
    }

    /**
     * Tallies slots per serial number into StockInfo. The required quantity comes from the
     * confirmation item whose sn matches case-insensitively; the last match wins, and it is 0 if
     * none matches. A serial number is returned once its slot count reaches that quantity: an item
     * with quantity 2 and two slots gives needQuantity 2 and nowQuantity 2, so it is included.
     * Slots are counted whether or not they hold a barcode.
     */
    public TireWarehouseCanSelectTireSerielNumberData getCanAddTireSerielNumberData() {
        TireWarehouseCanSelectTireSerielNumberData result = new TireWarehouseCanSelectTireSerielNumberData();
        List<StockInfo> stockInfo = new ArrayList<StockInfo>();
        for (Iterator<GsonTireWarehouseScanCodeTireInfoBean> iterator = codeList
                .iterator(); iterator.hasNext(); ) {
            GsonTireWarehouseScanCodeTireInfoBean code = (GsonTireWarehouseScanCodeTireInfoBean) iterator.next();
            boolean hasStockInfo = false;
            for (Iterator<StockInfo> iterator2 = stockInfo.iterator(); iterator2
                    .hasNext(); ) {
                StockInfo info = (StockInfo) iterator2.next();
                // Grouping uses case-sensitive equals against the upper-cased key, so slots merge
                // when their tireSn is already upper case, as initStockInfoAndCodeList makes them.
                if (info.tireSN.equals(code.tireSn)) {
                    info.nowQuantity++;
                    hasStockInfo = true;
                    break;
                }
            }
            if (!hasStockInfo) {
                StockInfo info = new StockInfo();
                info.tireSN = code.tireSn.toUpperCase();
                info.tireName = code.tireName;
                info.isTireInsurance = code.isTireInsurance;
                for (GsonTireWarehouseConfirmBean.GsonTireWarehouseConfirmItemBean bean : gsonTireWarehouseConfirmBeanFromService.items) {
                    if (bean.sn.toUpperCase().equals(
                            info.tireSN.toUpperCase())) {
                        info.needQuantity = bean.quantity;
                    }
                }
                info.nowQuantity = 1;
                stockInfo.add(info);
            }
        }
        for (Iterator<StockInfo> iterator = stockInfo.iterator(); iterator
                .hasNext(); ) {
            StockInfo info = (StockInfo) iterator.next();
            if (info.needQuantity <= info.nowQuantity) {
                TireWarehouseCanSelectTireSerielNumberData.Data data = new TireWarehouseCanSelectTireSerielNumberData.Data();
                data.tireSn = info.tireSN;
                data.name = info.tireName;
                data.isTireInsurance = info.isTireInsurance;
                result.data.add(data);
            }
        }
        return result;
    }

    public void setData(List<GsonTireWarehouseScanCodeTireInfoBean> mCodeList) {
        // Sorts the caller's list in place before adopting it, so afterwards that list is both
        // reordered and shared with this adapter.
        Collections.sort(mCodeList, new ComparatorGsonTireWarehouseScanCodeTireInfoBean());
        this.codeList = mCodeList;
        mController.setAddedCount(getVailedTireCount());
        notifyDataSetChanged();
    }

    /**
     * Counts slots with status 1 and a non-blank barcode by subtracting all other slots from the
     * total. For example, 5 slots with 2 filled at status 1, 1 error row and 2 blank slots give 5
     * - 3 = 2.
     */
    public int getVailedTireCount() {
        int i = 0;
        for (GsonTireWarehouseScanCodeTireInfoBean code : codeList) {
            if (code.barCodeStatus == null
                    || (code.barCodeStatus != null && code.barCodeStatus != 1)
                    || StringUtils.isBlank(code.barCode)) {
                i++;
            }
        }
        return getCount() - i;
    }

    /**
     * Puts slots with status 1 ahead of all others and treats every other pair as equal;
     * Collections.sort is stable, so those keep their existing order.
     */
    private class ComparatorGsonTireWarehouseScanCodeTireInfoBean implements
            Comparator<GsonTireWarehouseScanCodeTireInfoBean> {
        @Override
        public int compare(GsonTireWarehouseScanCodeTireInfoBean bean1,
                           GsonTireWarehouseScanCodeTireInfoBean bean2) {
            if (bean1.barCodeStatus == bean2.barCodeStatus) {
                return 0;
            } else if (bean1.barCodeStatus == 1) {
                return -1;
            } else {
                return bean2.barCodeStatus == 1 ? 1 : 0;
            }
        }
    }

    /**
     * Counts slots with a blank barcode whatever their status, including slots cleared by
     * remoceCode.
     */
    public int getEmptyTireCount() {
        int i = 0;
        for (GsonTireWarehouseScanCodeTireInfoBean code : codeList) {
            if (StringUtils.isBlank(code.barCode)) {
                i++;
            }
        }
        return i;
    }

    /**
     * Clearing the code and setting status 1 turns the row back into a pending slot rather than an
     * error row. The sort then puts a tire's filled rows ahead of its blank ones and orders other
     * pairs by stockQuantity, then by tireSn, so positions change after this call.
     */
    public void remoceCode(final int position) {
        // Only barCode and status are reset. The slot keeps its image and isSelect, and deleting
        // the uploaded image is left to the caller.
        codeList.get(position).barCode = "";
        codeList.get(position).barCodeStatus = 1;
        Collections.sort(codeList, new Comparator<GsonTireWarehouseScanCodeTireInfoBean>() {
            @Override
            public int compare(GsonTireWarehouseScanCodeTireInfoBean bean1,
                               GsonTireWarehouseScanCodeTireInfoBean bean2) {
                if (bean1.tireSn.equals(bean2.tireSn)) {
                    if ((StringUtils.isBlank(bean1.barCode) && StringUtils
                            .isBlank(bean2.barCode))
                            || (!StringUtils.isBlank(bean1.barCode) && !StringUtils
                            .isBlank(bean2.barCode))) {
                        return 0;
                    } else if (StringUtils.isBlank(bean1.barCode)
                            && !StringUtils.isBlank(bean2.barCode)) {
                        return 1;
                    } else if (!StringUtils.isBlank(bean1.barCode)
                            && StringUtils.isBlank(bean2.barCode)) {
                        return -1;
                    }
                }
                if (bean1.stockQuantity != bean2.stockQuantity) {
                    return bean1.stockQuantity < bean2.stockQuantity ? -1 : 1;
                }
                // Ties end on case-sensitive tireSn order: two slots with equal stockQuantity and
                // serial numbers A and B put A first.
                return bean1.tireSn.compareTo(bean2.tireSn);
            }
        });
        mController.setAddedCount(getVailedTireCount());
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GsonTireWarehouseScanCodeTireInfoBean item = getItem(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(
                    R.layout.item_tire_warehouse_scan_code_info, parent, false);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Row numbers are 1-based, and only the first row shows the top line.
        holder.numberTextView.setText(String.valueOf(position + 1));
        if (position == 0) {
            holder.topLine.setVisibility(View.VISIBLE);
        } else {
            holder.topLine.setVisibility(View.GONE);
        }
        // The listener is set again on every bind and captures this bind's position and item, so
        // it acts on the slot the row holds now. It deletes the uploaded image on the server
        // first, then clears the slot and re-sorts the list.
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mController) {
                    mController.deleteUploadedImageOnTheServer(item.image);
                    remoceCode(position);
                }
            }
        });
        holder.tireNameTextView.setText(item.tireName);
        // A slot with an image shows the highlighted photo notice in place of its barcode text.
        if (!StringUtils.isBlank(item.image)) {
            holder.tireCodeTextView.setText(Html.fromHtml("<font color='#fd8a19'>已拍照</font> (条码必须清晰可见)"));
        } else {
            holder.tireCodeTextView.setText(item.barCode);
        }
        // Any non-null status other than 1 marks an error row: the state line shows errorMessage
        // or a default label, and the name and code turn red. A null status renders like a normal
        // row.
        if (item.barCodeStatus != null && item.barCodeStatus != 1) {
            holder.tireStateTextView.setVisibility(View.VISIBLE);
            holder.tireStateTextView
                    .setText(StringUtils.isBlank(item.errorMessage) ? "条码异常"
                            : item.errorMessage);
            holder.tireNameTextView.setTextColor(mController.getResources()
                    .getColor(R.color.red));
            holder.tireCodeTextView.setTextColor(mController.getResources()
                    .getColor(R.color.red));
        } else {
            holder.tireStateTextView.setVisibility(View.GONE);
            // Text and colours are reset explicitly because a recycled view may last have shown an
            // error row.
            holder.tireStateTextView.setText("");
            holder.tireNameTextView.setTextColor(mController.getResources()
                    .getColor(R.color.app_text_color_333333));
            holder.tireCodeTextView.setTextColor(mController.getResources()
                    .getColor(R.color.app_text_color_999999));
        }
        return convertView;
    }

    /**
     * Per-serial-number tally built in getCanAddTireSerielNumberData: nowQuantity counts that
     * serial number's slots, and needQuantity is its ordered quantity.
     */
    private class StockInfo {
        public boolean isTireInsurance;
        public String tireName;
        public String tireSN;
        public int nowQuantity;
        public int needQuantity;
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
            tireNameTextView = (TextView) rootView
                    .findViewById(R.id.tireNameTextView);
            tireCodeTextView = (TextView) rootView
                    .findViewById(R.id.tireCodeTextView);
            tireStateTextView = (TextView) rootView
                    .findViewById(R.id.tireStateTextView);
            removeButton = (FocusableImageButton) rootView
                    .findViewById(R.id.deleteBtn);
            numberTextView = (TextView) rootView
                    .findViewById(R.id.tv_number);
        }
    }

}
