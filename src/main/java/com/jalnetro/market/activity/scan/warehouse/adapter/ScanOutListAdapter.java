/*
 * Backs the scan-out screen's list of scanned barcodes, drawing each entry as an
 * item_scan_out_code row through a cached ViewHolder. The adapter owns the list. setCodeList sorts
 * valid entries (status 1) ahead of the rest, addCode appends, and a row's delete button tells the
 * presenter before removing the entry. Each notifyDataSetChanged also asks the presenter to
 * refresh its tire count, so every list change reaches it. Helper methods check for duplicate
 * barcodes, count valid entries and count distinct product ids.
 */
package com.jalnetro.market.activity.scan.warehouse.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetro.market.activity.scan.warehouse.bean.ScanOutCodeStatusBean;
import com.jalnetro.market.activity.scan.warehouse.helper.ScanOutCodeListComparator;
import com.jalnetro.market.activity.scan.warehouse.presenter.ScanOutActivityPresenter;
import com.jalnetro.market.base.utils.StringUtils;
import com.jalnetro.plugins.original.R;

import com.jalnetro.market.base.utils.StringUtils;
import com.jalnetro.market.common.views.FocusableImageButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 出库扫描的adapter
 */
public class ScanOutListAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    /**
     * Live backing list. getCodeList returns it directly, and setCodeList stores the caller's list
     * object, so changes made through either reference are shared.
     */
    private List<ScanOutCodeStatusBean> codeList;
    private ScanOutActivityPresenter mPresenter;


    public ScanOutListAdapter(ScanOutActivityPresenter presenter) {
        this.mPresenter = presenter;
        codeList = new ArrayList<>();
        // The inflater is taken from the presenter's activity, so the presenter must already
        // supply that activity when the adapter is built.
        mLayoutInflater = LayoutInflater.from(mPresenter.getRxAppCompatActivity());
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Every add, set and remove goes through here, so the presenter's tire count follows each
        // list change.
        mPresenter.requestTireCountRefresh();
    }

    public List<ScanOutCodeStatusBean> getCodeList() {
        return codeList;
    }

    public void setCodeList(List<ScanOutCodeStatusBean> codeList) {
        // Sorts the caller's list in place before storing it. Collections.sort is stable, so scan
        // order survives within the valid group and within the invalid group.
        Collections.sort(codeList, new ScanOutCodeListComparator());
        this.codeList = codeList;
        notifyDataSetChanged();
    }

    public void addCode(ScanOutCodeStatusBean code) {
        // Appends without sorting, so a newly added invalid code stays at the end until the next
        // setCodeList.
        codeList.add(code);
        notifyDataSetChanged();
    }

    /**
     * 获取当前是否已经扫描到了一样的条码
     *
     * @param code
     */
    public boolean hasCodeScanned(String code) {
        for (ScanOutCodeStatusBean tmpCodeStatus : codeList) {
            // A blank input skips every entry, so the method returns false for it.
            if (StringUtils.isBlank(code)) {
                continue;
            }
            // The match ignores case, and a null stored barcode counts as empty. For example,
            // input "ab12" matches a stored "AB12".
            if (StringUtils.nullStrToEmpty(tmpCodeStatus.barcode).toUpperCase().equals(code.toUpperCase())) {
                return true;
            }
        }
        return false;
    }

    private synchronized void removeCode(int position) {
        // A position past the end is ignored, leaving the list and the presenter unchanged.
        if (codeList == null || codeList.size() <= position) {
            return;
        }
        // The presenter receives the item while it is still in the list, before it is removed.
        mPresenter.removeCode(getItem(position));
        codeList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (codeList == null) {
            return 0;
        }
        return codeList.size();
    }

    /**
     * Counts entries whose status is not 1 and subtracts that from the total. For example, 5
     * entries with 2 non-1 statuses give 3.
     */
    public int getValiedTireCount() {
        int invalid = 0;
        for (ScanOutCodeStatusBean tmp : codeList) {
            if (tmp.barcodeStatus != 1) {
                invalid++;
            }
        }
        return getCount() - invalid;
    }

    @Override
    public ScanOutCodeStatusBean getItem(int position) {
        return codeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        final ScanOutCodeStatusBean mData = getItem(position);
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_scan_out_code, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.initView(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        final ViewHolder finalMViewHolder = mViewHolder;
        // The listener is rebound on every bind, so a recycled row captures its current position
        // rather than an old one.
        mViewHolder.removeButton.setOnClickListener(view -> {
            // Disables the button so a second tap cannot remove again before the list redraws.
            finalMViewHolder.removeButton.setClickable(false);
            removeCode(position);
        });
        // Re-enables the button, since the recycled row may have been disabled by an earlier tap.
        mViewHolder.removeButton.setClickable(true);

        mViewHolder.tireNameTextView.setText(StringUtils.nullStrToEmpty(mData.tiresName));
        if (mData.isSelect) {
            // Selected codes get a blue HTML label before the barcode.
            mViewHolder.tireCodeTextView.setText(Html.fromHtml("<font color='#238DF2'>已选条码</font> " + mData.barcode));
        } else {
            mViewHolder.tireCodeTextView.setText(mData.barcode);
        }
        // Status 1 hides the error line and clears its text, so a recycled row shows no stale
        // message. Any other status shows errorMessage, or "条码异常" when that is blank.
        if (mData.barcodeStatus == 1) {
            mViewHolder.tireCodeErrorTextView.setVisibility(View.GONE);
            mViewHolder.tireCodeErrorTextView.setText("");
        } else {
            mViewHolder.tireCodeErrorTextView.setVisibility(View.VISIBLE);
            mViewHolder.tireCodeErrorTextView.setText(StringUtils.isBlank(mData.errorMessage) ? "条码异常" : mData.errorMessage);

        }
        // Row numbers start at 1.
        mViewHolder.numberTextView.setText(String.valueOf(position + 1));
        return convertView;
    }

    /**
     * Counts distinct values among newTireName and every entry's productCenterId. For example, "A"
     * with entries A, B and B gives 2. A null id counts as one value.
     */
    public int getTireProduceIdCountIncludeCurrentNewTireNameCount(String newTireName) {
        Set<String> tireNameSet = new HashSet<>();
        tireNameSet.add(newTireName);
        if (codeList == null) {
            return tireNameSet.size();
        }
        for (ScanOutCodeStatusBean scanOutCodeStatusBean : codeList) {
            tireNameSet.add(scanOutCodeStatusBean.productCenterId);
        }
        return tireNameSet.size();
    }

    /**
     * Caches a row's views and is stored as the row's tag so recycled rows skip the lookups.
     */
    class ViewHolder {

        TextView tireNameTextView;
        TextView tireCodeTextView;
        TextView tireCodeErrorTextView;
        FocusableImageButton removeButton;
        TextView numberTextView;

        void initView(View view) {
            tireNameTextView = (TextView) view.findViewById(R.id.tv_name);
            tireCodeTextView = (TextView) view.findViewById(R.id.tv_code);
            tireCodeErrorTextView = (TextView) view.findViewById(R.id.tv_code_error);
            removeButton = (FocusableImageButton) view.findViewById(R.id.btn_delete);
            numberTextView = (TextView) view.findViewById(R.id.tv_number);
        }
    }
}
