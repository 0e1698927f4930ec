/*
 * Holds the scanned code beans of the scan-in list and renders each one as a row with a name,
 * code, error or transfer label, running number and delete button. Every change goes through
 * setCodeList, clearCodeList, addCode or a row's delete button, and each ends in the overridden
 * notifyDataSetChanged, which also asks the presenter to refresh its tire count. Callers use
 * hasCodeScanned to reject duplicates before addCode, and getScanInUploadBean to turn the current
 * list into the upload request.
 */
package com.jalnetro.market.activity.scan.motorstorage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetro.market.activity.scan.motorstorage.bean.MotorScanInCodeStatusBean;
import com.jalnetro.market.activity.scan.motorstorage.bean.MotorScanInUploadBean;
import com.jalnetro.market.activity.scan.motorstorage.presenter.MotorScanInActivityPresenter;
import com.jalnetro.market.activity.scan.motorstorage.view.MotorLabelGridView;
import com.jalnetro.market.base.utils.StringUtils;
import com.jalnetro.plugins.original.R;

import com.jalnetro.market.common.views.FocusableImageButton;

import java.util.ArrayList;
import java.util.List;

public class MotorScanInListAdapter extends BaseAdapter {

    private List<MotorScanInCodeStatusBean> codeList;

    private MotorScanInActivityPresenter mPresenter;

    private LayoutInflater mLayoutInflater;

    /**
     * Starts with an empty list so that addCode and clearCodeList work before any setCodeList
     * call.
     */
    public MotorScanInListAdapter(MotorScanInActivityPresenter presenter) {
        this.mPresenter = presenter;
        codeList = new ArrayList<>();
        mLayoutInflater = LayoutInflater.from(mPresenter.getRxAppCompatActivity());
    }

    /**
     * Because this method is overridden, every mutation below refreshes both the rows and the
     * presenter's tire count in one call.
     */
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        mPresenter.requestTireCountRefresh();
    }

    public List<MotorScanInCodeStatusBean> getCodeList() {
        return codeList;
    }

    /**
     * Keeps the caller's list by reference, so later addCode and removeCode calls change that same
     * list.
     */
    public void setCodeList(List<MotorScanInCodeStatusBean> codeList) {
        this.codeList = codeList;
        this.notifyDataSetChanged();
    }

    public void clearCodeList() {
        this.codeList.clear();
        this.notifyDataSetChanged();
    }


    /**
     * Matches ignoring case. For each listed bean, the two main barcodes are compared first. Only
     * when they differ and the new bean is a packet are its sub-codes checked, against the listed
     * barcode and, if the listed bean is also a packet, against each of its sub-codes. Example: a
     * new packet with sub-codes A and B matches a listed packet that holds b. A plain new bean is
     * compared only with listed main barcodes.
     */
    public boolean hasCodeScanned(MotorScanInCodeStatusBean code) {
        for (MotorScanInCodeStatusBean aCode : codeList) {
            if (aCode.barcode.equalsIgnoreCase(code.barcode)) {
                return true;
            } else if (code.isPacketBarcode == true && code.barcodeList != null) {
                for (String orignCode : code.barcodeList) {
                    if (aCode.barcode.equalsIgnoreCase(orignCode)) {
                        return true;
                    }
                    if (aCode.isPacketBarcode == true && aCode.barcodeList != null) {
                        for (String aCodeOrign : aCode.barcodeList) {
                            if (aCodeOrign.equalsIgnoreCase(orignCode)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Used for a single scanned string: it matches a listed main barcode or any sub-code of a
     * listed packet, ignoring case.
     */
    public boolean hasCodeScanned(String code) {
        for (MotorScanInCodeStatusBean aCode : codeList) {
            if (aCode.barcode.equalsIgnoreCase(code)) {
                return true;
            } else if (aCode.isPacketBarcode == true && aCode.barcodeList != null) {
                for (String orignCode : aCode.barcodeList) {
                    if (orignCode.equalsIgnoreCase(code)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void addCode(MotorScanInCodeStatusBean code) {
        this.codeList.add(code);
        this.notifyDataSetChanged();
    }

    /**
     * The bound check makes a delete index past the end do nothing. The presenter is told first,
     * while getItem(index) still returns the bean being removed.
     */
    private synchronized void removeCode(int index) {
        if (codeList != null && codeList.size() > index) {
            mPresenter.removeCode(this.getItem(index));
            codeList.remove(index);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Copies only the barcode and coordinates of each bean, in list order. An empty list yields a
     * bean with an empty barcodeS.
     */
    public MotorScanInUploadBean getScanInUploadBean() {
        MotorScanInUploadBean uploadBean = new MotorScanInUploadBean();
        for (MotorScanInCodeStatusBean bean : codeList) {
            uploadBean.addItem(bean);
        }
        return uploadBean;
    }

    @Override
    public int getCount() {
        return codeList == null ? 0 : codeList.size();
    }

    @Override
    public MotorScanInCodeStatusBean getItem(int position) {
        return codeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MotorScanInCodeStatusBean bean = getItem(position);

        /*--------------- view holder ------------------------*/
        ViewHolder holder;
        if (null == convertView) {
            convertView = mLayoutInflater.inflate(R.layout.item_motor_scan_in_code, parent, false);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The listener is replaced on every bind, so a recycled row deletes its current position.
        // On click it disables the button, which blocks a second removal before the list redraws.
        final ViewHolder finish_holder = holder;
        holder.removeButton.setOnClickListener((v) -> {
            finish_holder.removeButton.setClickable(false);
            removeCode(position);
        });

        // Enabled again here because a recycled row may still carry the disabled state from an
        // earlier delete.
        holder.removeButton.setClickable(true);

        holder.tireNameTextView.setText(StringUtils.nullStrToEmpty(bean.tiresName));
        // Packet rows show the main code, a full-width space and the subtitle, plus the sub-code
        // grid. A packet with no sub-codes falls to the plain branch.
        if (bean.isPacketBarcode && bean.barcodeList != null && bean.barcodeList.size() > 0) {
            holder.tireCodeTextView.setText(bean.barcode + "　" + bean.packetSubTitle);
            holder.packageCodeAdapter.setCodeList(bean.barcodeList);
            holder.labelGridView.setVisibility(View.VISIBLE);
        } else {
            holder.tireCodeTextView.setText(bean.barcode);
            holder.labelGridView.setVisibility(View.GONE);
            // Emptying the inner adapter stops a recycled row from showing a previous packet's
            // sub-codes.
            holder.packageCodeAdapter.setCodeList(new ArrayList<>());
        }

        // An error message takes precedence: when one is present, the transfer label is hidden
        // even if isTransferStockIn is set.
        if (StringUtils.isEmpty(bean.errorMessage)) {
            holder.tireCodeErrorTextView.setVisibility(View.GONE);
            if (bean.isTransferStockIn) {
                holder.transferStockInTextView.setVisibility(View.VISIBLE);
            } else {
                holder.transferStockInTextView.setVisibility(View.GONE);
            }
        } else {
            holder.tireCodeErrorTextView.setVisibility(View.VISIBLE);
            holder.tireCodeErrorTextView.setText(bean.errorMessage);
            holder.transferStockInTextView.setVisibility(View.GONE);
        }
        holder.numberTextView.setText(String.valueOf(position + 1));

        return convertView;
    }

    class ViewHolder {
        TextView tireNameTextView;
        TextView tireCodeTextView;
        TextView tireCodeErrorTextView;
        FocusableImageButton removeButton;
        TextView transferStockInTextView;
        TextView numberTextView;
        MotorLabelGridView labelGridView;
        MotorPackageCodeAdapter packageCodeAdapter;

        void initView(View view) {
            tireNameTextView = (TextView) view.findViewById(R.id.tv_name);
            tireCodeTextView = (TextView) view.findViewById(R.id.tv_code);
            tireCodeErrorTextView = (TextView) view.findViewById(R.id.tv_code_error);
            removeButton = (FocusableImageButton) view.findViewById(R.id.btn_delete);
            transferStockInTextView = (TextView) view.findViewById(R.id.tv_transfer_stock_in);
            numberTextView = (TextView) view.findViewById(R.id.tv_number);
            labelGridView = (MotorLabelGridView) view.findViewById(R.id.label_gv);
            // Each inflated row gets its own inner adapter, attached once here and only refilled
            // on later binds.
            packageCodeAdapter = new MotorPackageCodeAdapter(mPresenter.getRxAppCompatActivity());
            labelGridView.setAdapter(packageCodeAdapter);
        }
    }
}
