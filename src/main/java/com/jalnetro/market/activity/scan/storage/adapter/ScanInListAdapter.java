/*
 * Backs the scan-in list: it holds the scanned tire items, renders each row, and builds the
 * payloads sent for checking, refreshing and submitting. The presenter supplies the activity used
 * by the inflater. It is told to refresh the tire count on every data change, and it is asked to
 * re-check codes after some deletions. New scan results enter through setNewCodeList, which keeps
 * each existing barcode's qrcode, or through setNewCodeListDirect, which replaces the list
 * outright; both stamp the given location onto every item.
 */
package com.jalnetro.market.activity.scan.storage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetro.market.activity.scan.storage.bean.ScanInCodeStatusBean;
import com.jalnetro.market.activity.scan.storage.bean.ScanInUploadBean;
import com.jalnetro.market.activity.scan.storage.presenter.ScanInActivityPresenter;
import com.jalnetro.market.base.utils.StringUtils;
import com.jalnetro.plugins.original.R;

import com.jalnetro.market.base.utils.StringUtils;
import com.jalnetro.market.common.views.FocusableImageButton;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScanInListAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private ScanInActivityPresenter mPresenter;
    /**
     * Starts empty rather than null; setCodeList and both setNewCodeList methods keep the list
     * object they are given, so the caller and this adapter share it afterwards.
     */
    private List<ScanInCodeStatusBean> codeList;

    public ScanInListAdapter(ScanInActivityPresenter presenter) {
        super();
        mPresenter = presenter;
        codeList = new ArrayList<>();
        mLayoutInflater = LayoutInflater.from(mPresenter.getRxAppCompatActivity());
    }

    /**
     * Every list change in this class goes through here, so the presenter's tire count stays in
     * step with the rows.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        mPresenter.requestTireCountRefresh();
    }

    public List<ScanInCodeStatusBean> getCodeList() {
        return codeList;
    }

    public void setCodeList(List<ScanInCodeStatusBean> codeList) {
        this.codeList = codeList;
        notifyDataSetChanged();
    }

    public void clearCodeList() {
        codeList.clear();
        notifyDataSetChanged();
    }

    /**
     * Matches the scan case-insensitively against either code of each item, so both fields must be
     * non-null; the setNewCodeList methods ensure this by turning blank values into empty strings.
     */
    public boolean hasCodeScanned(String scanResult) {
        for (ScanInCodeStatusBean bean : codeList) {
            if (bean.barcode.equalsIgnoreCase(scanResult) || bean.qrcode.equalsIgnoreCase(scanResult)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置新列表，直接重置List
     *
     * @param list
     * @param localLng
     * @param localLat
     */
    public void setNewCodeListDirect(List<ScanInCodeStatusBean> list, double localLng, double localLat) {
        // Blank codes become empty strings so that later equalsIgnoreCase calls on these fields
        // never dereference null; every item then takes the given coordinates, replacing any
        // stored ones.
        for (int i = 0; i < list.size(); i++) {
            if (StringUtils.isBlank(list.get(i).qrcode)) {
                list.get(i).qrcode = "";
            }
            if (StringUtils.isBlank(list.get(i).barcode)) {
                list.get(i).barcode = "";
            }
            list.get(i).lat = localLat;
            list.get(i).lng = localLng;
        }
        codeList = list;
        notifyDataSetChanged();
    }

    /**
     * 更新已有輪胎與新掃件
     * 目的在保留已有 barcode、qrcode 的綁定關係
     *
     * @param list
     * @param localLng
     * @param localLat
     */
    public void setNewCodeList(List<ScanInCodeStatusBean> list, double localLng, double localLat) {
        // Two passes build the result. First, in the existing list's order, each old item takes
        // the first new item with the same barcode (ignoring case) and hands it its qrcode. Then
        // new items whose barcode was not matched are appended in their own order. Example: old [A
        // with qrcode q1] and new [B, A] give [A carrying q1, B].
        List<ScanInCodeStatusBean> combineList = new ArrayList<>();
        Set<String> oldCodeSet = new HashSet<>();
        // 將新掃件存在於已有件的進行相關參數轉移
        for (int i = 0; i < codeList.size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                if (codeList.get(i).barcode.equalsIgnoreCase(list.get(j).barcode)) {
                    list.get(j).qrcode = codeList.get(i).qrcode;
                    combineList.add(list.get(j));
                    oldCodeSet.add(list.get(j).barcode);
                    break;
                }
            }
        }
        // 將非已有件（新掃件）單獨加入combineList
        if (list.size() != combineList.size()) {
            for (int i = 0; i < list.size(); i++) {
                if (!oldCodeSet.contains(list.get(i).barcode)) { // 確認新掃件否
                    if (StringUtils.isBlank(list.get(i).qrcode)) {
                        list.get(i).qrcode = "";
                    }
                    if (StringUtils.isBlank(list.get(i).barcode)) {
                        list.get(i).barcode = "";
                    }
                    combineList.add(list.get(i));
                }
            }
        }
        // The matched items came from the new list unnormalized, so they are cleaned here too, and
        // every item gets the current location.
        for (int i = 0; i < combineList.size(); i++) {
            if (StringUtils.isBlank(combineList.get(i).qrcode)) {
                combineList.get(i).qrcode = "";
            }
            if (StringUtils.isBlank(combineList.get(i).barcode)) {
                combineList.get(i).barcode = "";
            }
            combineList.get(i).lat = localLat;
            combineList.get(i).lng = localLng;
        }
        codeList = combineList;
        notifyDataSetChanged();
    }

    /**
     * A position at or past the end, such as a stale one from a row already removed, is ignored.
     */
    private synchronized void removeCode(int position) {
        if (codeList == null || codeList.size() <= position) {
            return;
        }
        // The removed item's submit flag is read before removal; the presenter re-checks the codes
        // only when a submittable item was deleted and at least one remaining item is not
        // submittable.
        boolean needRefresh = false, isDeleteSubmitted = codeList.get(position).isScanIn;
        codeList.remove(position);
        notifyDataSetChanged();
        for (int i = 0; i < codeList.size(); i++) {
            if (!codeList.get(i).isScanIn) {
                needRefresh = true;
                break;
            }
        }
        if (isDeleteSubmitted && needRefresh) {
            mPresenter.checkCodeFromServer(null, null);
        }
    }

    /**
     * Payload for a server check: every listed barcode, plus lastAddCode when it is not blank. All
     * entries are tagged with the current position rather than the stored coordinates. Example:
     * list [A, B] with lastAddCode C yields three entries.
     */
    public ScanInUploadBean getScanInUploadBeanForCheck(String lastAddCode, double currentLat, double currentLng) {
        ScanInUploadBean bean = new ScanInUploadBean();
        for (ScanInCodeStatusBean item : codeList) {
            ScanInCodeStatusBean temp = new ScanInCodeStatusBean();
            temp.barcode = item.barcode;
            temp.lat = currentLat;
            temp.lng = currentLng;
            bean.addItem(temp);
        }
        if (StringUtils.isBlank(lastAddCode)) {
            return bean;
        }
        ScanInCodeStatusBean temp = new ScanInCodeStatusBean();
        temp.barcode = lastAddCode;
        temp.lat = currentLat;
        temp.lng = currentLng;
        bean.addItem(temp);
        return bean;
    }

    /**
     * 為重新整理而設計的 SCAN IN 資訊載體
     */
    public ScanInUploadBean getScanInUploadBeanForRefresh() {
        // Returns null rather than an empty payload when there is nothing to refresh, so callers
        // must test for it; each entry keeps the coordinates stored on its item.
        if (codeList == null || codeList.isEmpty()) {
            return null;
        }
        ScanInUploadBean bean = new ScanInUploadBean();
        for (ScanInCodeStatusBean item : codeList) {
            ScanInCodeStatusBean temp = new ScanInCodeStatusBean();
            temp.barcode = item.barcode;
            temp.lat = item.lat;
            temp.lng = item.lng;
            bean.addItem(temp);
        }
        return bean;
    }

    /**
     * 確定簽入之SCAN IN 資訊載體
     */
    public ScanInUploadBean getScanInUploadBeanForSubmit() {
        ScanInUploadBean bean = new ScanInUploadBean();
        // Only items flagged isScanIn are included, so the entry count equals getCanSubmitCount.
        for (ScanInCodeStatusBean item : codeList) {
            if (item.isScanIn) {
                bean.addItem(item);
            }
        }
        return bean;
    }

    @Override
    public int getCount() {
        return codeList == null ? 0 : codeList.size();
    }

    public int getCanSubmitCount() {
        if (null == codeList) {
            return 0;
        }
        int result = 0;
        for (ScanInCodeStatusBean item : codeList) {
            if (item.isScanIn) {
                result++;
            }
        }
        return result;
    }


    @Override
    public ScanInCodeStatusBean getItem(int position) {
        return codeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ScanInCodeStatusBean itemData = getItem(position);

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_scan_in_code, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.initView(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The listener is reattached on every bind so that the captured position belongs to this
        // row's current data, not to the row that a recycled view showed before.
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.removeButton.setOnClickListener(v -> {
            // 防止重複點擊刪除按鈕
            finalViewHolder.removeButton.setClickable(false);
            removeCode(position);
        });
        // 重用的 view 恢復刪除按鈕的可點擊狀態
        viewHolder.removeButton.setClickable(true);

        viewHolder.tireNameTextView.setText(StringUtils.nullStrToEmpty(itemData.tiresName));
        viewHolder.tireCodeTextView.setText(itemData.barcode);
        // An error message hides the transfer label; without one, the label follows
        // isTransferStockIn.
        if (StringUtils.isEmpty(itemData.errorMessage)) {
            viewHolder.tireCodeErrorTextView.setVisibility(View.GONE);
            if (itemData.isTransferStockIn) {
                viewHolder.transferStockInTextView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.transferStockInTextView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tireCodeErrorTextView.setVisibility(View.VISIBLE);
            viewHolder.tireCodeErrorTextView.setText(itemData.errorMessage);
            viewHolder.transferStockInTextView.setVisibility(View.GONE);
        }
        // Row numbers shown to the user are 1-based.
        viewHolder.numberTextView.setText(String.valueOf(position + 1));
        return convertView;

    }

    /**
     * Caches a row's child views in its tag so that recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        TextView tireNameTextView;
        TextView tireCodeTextView;
        TextView tireCodeErrorTextView;
        FocusableImageButton removeButton;
        TextView transferStockInTextView;
        TextView numberTextView;

        void initView(View viewItem) {
            tireNameTextView = viewItem.findViewById(R.id.tv_name);
            tireCodeTextView = viewItem.findViewById(R.id.tv_code);
            tireCodeErrorTextView = viewItem.findViewById(R.id.tv_code_error);
            removeButton = viewItem.findViewById(R.id.btn_delete);
            transferStockInTextView = viewItem.findViewById(R.id.tv_transfer_stock_in);
            numberTextView = viewItem.findViewById(R.id.tv_number);
        }
    }
}
