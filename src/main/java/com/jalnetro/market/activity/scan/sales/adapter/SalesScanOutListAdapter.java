/*
 * Backs the list of scanned tire codes on the sales scan-out screen. It keeps the scanned code
 * beans in one list, refuses duplicates when adding, lets each row remove its own entry, and turns
 * the list into the check and submit request beans. Every add, remove and clear goes through the
 * overridden notifyDataSetChanged, which redraws the rows and also asks the presenter to refresh
 * its tire count. The presenter passed in also supplies the activity used to inflate rows.
 */
package com.jalnetro.market.activity.scan.sales.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetro.market.activity.scan.sales.bean.SalesScanOutCodeStatusBean;
import com.jalnetro.market.activity.scan.sales.bean.SalesScanOutConfirmBean;
import com.jalnetro.market.activity.scan.sales.bean.SalesScanOutUploadBean;
import com.jalnetro.market.activity.scan.sales.presenter.SalesScanOutActivityPresenter;
import com.jalnetro.market.base.utils.StringUtils;
import com.jalnetro.plugins.original.R;

import com.jalnetro.market.base.utils.StringUtils;
import com.jalnetro.market.common.views.FocusableImageButton;

import java.util.ArrayList;
import java.util.List;

public class SalesScanOutListAdapter extends BaseAdapter {
    /**
     * The single store of scanned codes. getCodeList and the submit bean hand out this same list
     * object, so edits made through them skip the duplicate check and the tire count refresh.
     */
    private List<SalesScanOutCodeStatusBean> codeList;
    private LayoutInflater mLayoutInflater;
    private SalesScanOutActivityPresenter mPresenter;

    public SalesScanOutListAdapter(SalesScanOutActivityPresenter presenter) {
        mPresenter = presenter;
        codeList = new ArrayList<>();
        // The presenter must already hold its activity when the adapter is built, because the
        // inflater is taken from it here.
        mLayoutInflater = LayoutInflater.from(mPresenter.getRxAppCompatActivity());
    }

    /**
     * Every change to the list ends here, so the presenter's tire count stays in step with the
     * rows. Code that edits getCodeList directly has to call this itself.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        mPresenter.requestTireCountRefresh();
    }

    public List<SalesScanOutCodeStatusBean> getCodeList() {
        return codeList;
    }

    public void clearCodeList() {
        codeList.clear();
        notifyDataSetChanged();
    }

    /**
     * Compares the code, ignoring case, with both the barcode and the qrcode of each cached bean;
     * blank fields are skipped. For example, a cached barcode "ab12" matches a scanned "AB12",
     * while a bean with both fields blank never matches.
     */
    public boolean hasCodeScanned(String code) {
        for (SalesScanOutCodeStatusBean cachedCodeBean : codeList) {
            if ((!StringUtils.isBlank(cachedCodeBean.barcode) && cachedCodeBean.barcode.equalsIgnoreCase(code))
                    || (!StringUtils.isBlank(cachedCodeBean.qrcode) && cachedCodeBean.qrcode.equalsIgnoreCase(code))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The duplicate test pairs barcode with barcode and qrcode with qrcode only, so a new bean
     * whose barcode equals a cached qrcode is still added. A rejected duplicate does not trigger a
     * refresh.
     */
    public void addNewCode(SalesScanOutCodeStatusBean codeBean) {
        for (SalesScanOutCodeStatusBean cachedCodeBean : codeList) {
            if ((!StringUtils.isBlank(cachedCodeBean.barcode) && cachedCodeBean.barcode.equalsIgnoreCase(codeBean.barcode))
                    || (!StringUtils.isBlank(cachedCodeBean.qrcode) && cachedCodeBean.qrcode.equalsIgnoreCase(codeBean.qrcode))) {
                return;
            }
        }
        this.codeList.add(codeBean);
        notifyDataSetChanged();
    }

    /**
     * Called from a row's remove button; a position at or past the end is ignored, so a stale
     * position after the list has shrunk does nothing.
     */
    private synchronized void removeCode(int position) {
        if (codeList == null || codeList.size() <= position) {
            return;
        }
        this.codeList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Builds the check request from the order id and the scanned sn. It collects only each bean's
     * barcode field, in list order, so a bean known only by its qrcode contributes a null entry.
     */
    public SalesScanOutUploadBean getSalesScanOutUploadBeanForCheck(String sn, String id) {
        SalesScanOutUploadBean salesScanOutUploadBean = new SalesScanOutUploadBean();
        salesScanOutUploadBean.id = id;
        salesScanOutUploadBean.barcode = sn;
        salesScanOutUploadBean.barcodeList = new ArrayList<>();
        for (SalesScanOutCodeStatusBean codeBean : codeList) {
            salesScanOutUploadBean.barcodeList.add(codeBean.barcode);
        }
        return salesScanOutUploadBean;
    }

    public SalesScanOutConfirmBean getSalesScanOutConfirmBeanForSubmit(String id) {
        SalesScanOutConfirmBean salesScanOutConfirmBean = new SalesScanOutConfirmBean();
        salesScanOutConfirmBean.id = id;
        // This is the adapter's own list by reference, so any edit made before the bean is
        // serialized also appears in it.
        salesScanOutConfirmBean.barcodeS = codeList;
        return salesScanOutConfirmBean;
    }

    @Override
    public int getCount() {
        return codeList == null ? 0 : codeList.size();
    }

    @Override
    public SalesScanOutCodeStatusBean getItem(int position) {
        return codeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SalesScanOutCodeStatusBean codeStatusBean = getItem(position);
        ViewHolder holder;
        // Rows are recycled: a new row is inflated once, and its holder is stored in the tag for
        // later reuse.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_sales_scan_out_code, parent, false);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ViewHolder finalHolder = holder;
        // The listener is replaced on every bind so that it captures the current position.
        // Disabling the button on tap stops a second tap from removing another entry before the
        // list redraws, and the next line re-enables it on recycled rows.
        holder.removeButton.setOnClickListener(view -> {
            finalHolder.removeButton.setClickable(false);
            removeCode(position);
        });
        holder.removeButton.setClickable(true);
        holder.tireNameTextView.setText(StringUtils.nullStrToEmpty(codeStatusBean.tiresName));
        holder.tireCodeTextView.setText(codeStatusBean.barcode);
        // The error line shows only when errorMessage is non-empty; the transfer stock-in view is
        // hidden in both branches.
        if (StringUtils.isEmpty(codeStatusBean.errorMessage)) {
            holder.tireCodeErrorTextView.setVisibility(View.GONE);
            holder.transferStockInTextView.setVisibility(View.GONE);
        } else {
            holder.tireCodeErrorTextView.setVisibility(View.VISIBLE);
            holder.tireCodeErrorTextView.setText(codeStatusBean.errorMessage);
            holder.transferStockInTextView.setVisibility(View.GONE);
        }
        // Row numbers are 1-based, so position 0 shows "1".
        holder.numberTextView.setText(String.valueOf(position + 1));
        return convertView;
    }

    class ViewHolder {
        TextView tireNameTextView;
        TextView tireCodeTextView;
        TextView tireCodeErrorTextView;
        TextView transferStockInTextView;
        TextView numberTextView;
        FocusableImageButton removeButton;

        void initView(View convertView) {
            tireNameTextView = (TextView) convertView.findViewById(R.id.tv_name);
            tireCodeTextView = (TextView) convertView.findViewById(R.id.tv_code);
            tireCodeErrorTextView = (TextView) convertView.findViewById(R.id.tv_code_error);
            removeButton = (FocusableImageButton) convertView.findViewById(R.id.btn_delete);
            transferStockInTextView = (TextView) convertView.findViewById(R.id.tv_transfer_stock_in);
            numberTextView = (TextView) convertView.findViewById(R.id.tv_number);
        }
    }
}
