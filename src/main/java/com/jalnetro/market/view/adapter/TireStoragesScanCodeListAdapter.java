/*
 * Keeps an in-memory list of scanned tire barcode beans and shows each one as a row with a 1-based
 * number, tire name, barcode and a remove button. Callers check for repeats with hasCodeScaned,
 * append with addCode or swap the whole list with setCodeList. Removing a row from its button
 * reports the new size back to the controller through setAddedCount. For upload, getScanedItems
 * groups barcodes by tire serial into JSON, and getScanedItemArrayList hands out a copy of the
 * list.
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
import com.jalnetro.market.controller.TireStoragesScanCodeController;

import java.util.ArrayList;
import java.util.List;

public class TireStoragesScanCodeListAdapter extends BaseAdapter {

    /**
     * The controller also serves as the Context for the inflater, and it receives the row count
     * after each removal.
     */
    private TireStoragesScanCodeController mController;
    private List<GsonTireStorageScanCodeTireInfoBean> codeList;
    private LayoutInflater mLayoutInflater;

    public TireStoragesScanCodeListAdapter(TireStoragesScanCodeController controller){
        mController = controller;
        codeList = new ArrayList<>();
        mLayoutInflater = LayoutInflater.from(controller);
    }

    /**
     * The given list itself is kept, not copied, so later adds and removals change the caller's
     * list too. A null list shows as empty in getCount, but addCode, hasCodeScaned and
     * getScanedItems need a non-null list.
     */
    public void setCodeList(List<GsonTireStorageScanCodeTireInfoBean> list){
        codeList = list;
        notifyDataSetChanged();
    }

    /**
     * The match ignores case, so "ab12" counts as already scanned when "AB12" is stored. Every
     * stored bean needs a non-null barCode.
     */
    public boolean hasCodeScaned(String codeString){
        for(GsonTireStorageScanCodeTireInfoBean code : codeList){
            if(code.barCode.toUpperCase().equals(codeString.toUpperCase()))
                return true;
        }
        return false;
    }

    public void addCode(GsonTireStorageScanCodeTireInfoBean code){
        codeList.add(code);
        notifyDataSetChanged();
    }

    private synchronized void remoceCode(GsonTireStorageScanCodeTireInfoBean code){
        if(code != null) {
            codeList.remove(code);
            mController.setAddedCount(getCount());
            notifyDataSetChanged();
        }
    }

    /**
     * This is the path used by the row's remove button. After removal the controller's count is
     * refreshed from getCount before the list is redrawn.
     */
    private synchronized void remoceCode(int position){
        if(codeList == null || codeList.size() < position) return;

        codeList.remove(position);
        mController.setAddedCount(getCount());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return codeList == null ? 0 : codeList.size();
    }

    @Override
    public GsonTireStorageScanCodeTireInfoBean getItem(int i) {
        return codeList.get(i);
    }

    public List<GsonTireStorageScanCodeTireInfoBean> getCodeList(){
        return codeList;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        GsonTireStorageScanCodeTireInfoBean item = getItem(position);
         if (convertView == null){
             convertView = mLayoutInflater.inflate(R.layout.item_tire_storage_scan_code_info, viewGroup, false);
             viewHolder = new ViewHolder();
             viewHolder.initView(convertView);
             convertView.setTag(viewHolder);
         }else{
             viewHolder = (ViewHolder) convertView.getTag();
         }

         // Only the first row shows the top divider. Recycled views need it reset for both cases.
         if(position == 0){
             viewHolder.topLine.setVisibility(View.VISIBLE);
         }else{
             viewHolder.topLine.setVisibility(View.GONE);
         }

         // The listener is set again on each bind because the view may be recycled for another
         // position. Disabling the button on click stops a second tap before the redraw, when the
         // old position would now point at the next item.
         viewHolder.removeButton.setOnClickListener(v -> {
             viewHolder.removeButton.setClickable(false);
             remoceCode(position);
         });
        // This re-enables a recycled button that an earlier click disabled.
        viewHolder.removeButton.setClickable(true);

        viewHolder.tireNameTextView.setText(StringUtils.nullStrToEmpty(item.tireName));
        viewHolder.tireCodeTextView.setText(item.barCode);
        viewHolder.numberTextView.setText(String.valueOf(position + 1));

        return convertView;
    }

    class ViewHolder{
        View topLine;
        TextView tireNameTextView;
        TextView tireCodeTextView;
        FocusableImageButton removeButton;
        TextView numberTextView;


        public void initView(View rootView){
            topLine = rootView.findViewById(R.id.top_line);
            tireNameTextView = (TextView) rootView.findViewById(R.id.tireNameTextView);
            tireCodeTextView = (TextView) rootView.findViewById(R.id.tireCodeTextView);
            removeButton = (FocusableImageButton) rootView.findViewById(R.id.deleteBtn);
            numberTextView = (TextView) rootView.findViewById(R.id.tv_number);
        }
    }

    /**
     * Barcodes are grouped under the first serial seen, ignoring case, in the order each serial
     * first appears. For example, (A1,"x"), (a1,"y"), (B2,"z") gives items [{tireSn "A1", barCode
     * ["x","y"]}, {tireSn "B2", barCode ["z"]}].
     */
    public String getScanedItems(){
        UploadData uploadData = new UploadData();
        uploadData.items = new ArrayList<>();

        for(GsonTireStorageScanCodeTireInfoBean code : codeList){
            if(uploadData.items.size() == 0){
                UploadData.Item item = uploadData.getNewItem(code);
                uploadData.items.add(item);
            }else{
                boolean hasFoundData = false;
                for(UploadData.Item item : uploadData.items){
                    if(item.tireSn.toUpperCase().equals(code.tireSn.toUpperCase())){
                        item.barCode.add(code.barCode);
                        hasFoundData = true;
                        break;
                    }
                }
                if(!hasFoundData){
                    UploadData.Item item = uploadData.getNewItem(code);
                    uploadData.items.add(item);
                }
            }
        }
        return new Gson().toJson(uploadData);
    }

    /**
     * Gson writes the field names items, tireSn and barCode as the JSON keys.
     */
    private class UploadData{
        public List<Item> items;

        class Item{
            String tireSn;
            List<String> barCode;
        }

        Item getNewItem(GsonTireStorageScanCodeTireInfoBean code){
            Item item = new Item();
            item.tireSn = code.tireSn;
            item.barCode = new ArrayList<>();
            item.barCode.add(code.barCode);
            return item;
        }
    }

    /**
     * This builds a new list holding the same bean objects, so changes to the returned list do not
     * touch the adapter.
     */
    public List<GsonTireStorageScanCodeTireInfoBean> getScanedItemArrayList(){
        List<GsonTireStorageScanCodeTireInfoBean> data = new ArrayList<>();
        for(GsonTireStorageScanCodeTireInfoBean code : codeList){
            data.add(code);
        }
        return data;
    }
}
