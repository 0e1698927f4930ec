/*
 * An adapter for the list of tire barcodes scanned against a service order, kept in codeList in
 * display order. Each code is legal when barCodeStatus is 1. For legal codes only, a per-serial
 * tally in stockInfo records how many were added and the latest stock quantity. addCode, setData
 * and remoceCode keep codeList and stockInfo in step and refresh the list; setData and remoceCode
 * also push the legal count to the owning activity. getView draws each row and wires its delete
 * button back to remoceCode. The query methods read codeList or stockInfo to report duplicates,
 * joined codes, remaining stock and serials that have reached their limit.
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
import com.jalnetro.market.deprecated.activity.DTireWarehouseScanCodeFromServiceOrderActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TireWarehouseScanCodeFormServiceOrderListAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private DTireWarehouseScanCodeFromServiceOrderActivity mController;
    /**
     * stockInfo holds one entry per tire serial, in upper case, and counts only codes whose
     * barCodeStatus is 1.
     */
    private List<GsonTireWarehouseScanCodeTireInfoBean> codeList;
    private List<StockInfo> stockInfo;

    /**
     * Builds a new list holding only the codes with status 1, in their current order.
     */
    public List<GsonTireWarehouseScanCodeTireInfoBean> getLegalCodeList() {
        List<GsonTireWarehouseScanCodeTireInfoBean> returnList = new ArrayList<GsonTireWarehouseScanCodeTireInfoBean>();
        for (GsonTireWarehouseScanCodeTireInfoBean code : codeList) {
            if (code.barCodeStatus.intValue() == 1) {
                returnList.add(code);
            }
        }
        return returnList;
    }

    public TireWarehouseScanCodeFormServiceOrderListAdapter(DTireWarehouseScanCodeFromServiceOrderActivity mController) {
        this.mController = mController;
        codeList = new ArrayList<GsonTireWarehouseScanCodeTireInfoBean>();
        mLayoutInflater = LayoutInflater.from(mController);

        stockInfo = new ArrayList<StockInfo>();
    }


    /**
     * 某个条码是否被扫描过了
     */
    public boolean hasCodeScaned(String codeString) {
        // The match ignores case, so "ab12" matches a stored "AB12"; a blank codeString, or a
        // stored code with a blank barcode, never matches.
        for (GsonTireWarehouseScanCodeTireInfoBean code : codeList) {
            if (!StringUtils.isBlank(codeString) && !StringUtils.isBlank((code.barCode)) && code.barCode.toUpperCase().equals(codeString.toUpperCase())) {
                return true;
            }
        }
        return false;
    }

    /***
     * 往列表里面添加条码
     */
    public void addCode(GsonTireWarehouseScanCodeTireInfoBean code) {
        // Every code is shown in the list, but only legal codes change the tally. For example,
        // adding legal codes with serials "ab1" and then "AB1" leaves one entry "AB1" with
        // nowStock 2 and maxStock taken from the second code. This method does not call
        // setAddedCount.
        codeList.add(code);

        if (code.barCodeStatus.intValue() == 1) {
            StockInfo _stockInfo = new StockInfo();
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
                _stockInfo.SN = code.tireSn.toUpperCase();
                _stockInfo.maxStock = code.stockQuantity;
                _stockInfo.nowStock = 1;
                stockInfo.add(_stockInfo);

            }
        }
        notifyDataSetChanged();
    }

    /**
     * 将List条码回传
     */
    public GsonTireWarehouseResultBean getData() {
        GsonTireWarehouseResultBean json = new GsonTireWarehouseResultBean();
        // data refers to the same list object as codeList, so later changes in the adapter show
        // through the returned bean.
        json.data = codeList;
        return json;
    }

    /**
     * 设置列表数据，合法条码排在前面
     */
    public void setData(List<GsonTireWarehouseScanCodeTireInfoBean> mCodeList) {
        // Collections.sort reorders the caller's list in place and is stable, so legal codes move
        // to the front while each group keeps its incoming order.
        Collections.sort(mCodeList, new ComparatorGsonTireWarehouseScanCodeTireInfoBean());

        // Both lists are replaced rather than added to, so counts from earlier data do not carry
        // over into the new tally.
        codeList = new ArrayList<GsonTireWarehouseScanCodeTireInfoBean>();
        stockInfo = new ArrayList<StockInfo>();
        for (GsonTireWarehouseScanCodeTireInfoBean code : mCodeList) {
            codeList.add(code);
            if (code.barCodeStatus.intValue() == 1) {
                StockInfo _stockInfo = new StockInfo();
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
                    _stockInfo.SN = code.tireSn.toUpperCase();
                    _stockInfo.maxStock = code.stockQuantity;
                    _stockInfo.nowStock = 1;
                    stockInfo.add(_stockInfo);
                }
            }
        }
        notifyDataSetChanged();
        // Runs after the refresh so the activity gets the legal count of the new data.
        mController.setAddedCount(getVailedTireCount());
    }

    /***
     * 从列表里面删除某个条码
     */
    public void remoceCode(GsonTireWarehouseScanCodeTireInfoBean code) {
        // The tally is reduced first; the code is then taken out of the shown list and the
        // activity gets the new legal count.
        remoceCodeFromStockInfo(code);
        codeList.remove(code);
        mController.setAddedCount(getVailedTireCount());
        notifyDataSetChanged();
    }

    /**
     * 返回合法的条码的个数
     */
    public int getVailedTireCount() {
        int i = 0;
        for (GsonTireWarehouseScanCodeTireInfoBean code : codeList) {
            if (code.barCodeStatus.intValue() == 1) {
                i++;
            }
        }
        return i;
    }

    /***
     * 从列表里面删除某个条码 （按位置）
     */
    public void remoceCode(int position) {
        // Looks the code up by its position and removes it through the same path as removal by
        // object.
        remoceCode(getItem(position));
    }


    /**
     * 从    List<StockInfo> stockInfo;  当中删除东西
     */
    private void remoceCodeFromStockInfo(GsonTireWarehouseScanCodeTireInfoBean code) {
        // Codes with any other status were never counted, so there is nothing to undo.
        if (code.barCodeStatus.intValue() != 1) {
            return;
        }

        for (StockInfo info : stockInfo) {
            if (code.tireSn.toUpperCase().equals(info.SN.toUpperCase())) {
                info.nowStock--;
                if (info.nowStock == 0) {
                    // Removing from the list being iterated is followed at once by break, so the
                    // loop ends before the iterator advances again.
                    stockInfo.remove(info);
                }
                break;
            }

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
    public View getView(final int position, View convertView, ViewGroup parent) {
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

        // Rows are numbered from 1 for display.
        holder.numberTextView.setText(String.valueOf(position + 1));

        // Only the first row shows the top divider. Both branches set the visibility because
        // recycled rows may carry either state.
        if (position == 0) {
            holder.topLine.setVisibility(View.VISIBLE);
        } else {
            holder.topLine.setVisibility(View.GONE);
        }

        // The lambda captures this row's item and position when the row is bound. A click first
        // asks the activity to delete the item's uploaded image, then removes the code at that
        // position.
        holder.removeButton.setOnClickListener(view->{
            if(mController != null){
                mController.deleteUploadedImageOnTheServer(item.image);
            }
            remoceCode(position);
        });
        // 设置名字
        holder.tireNameTextView.setText(item.tireName);

        // Items with an image show an orange "photo taken" note instead of the barcode text.
        if(!StringUtils.isBlank(item.image)) {
            holder.tireCodeTextView.setText(Html.fromHtml("<font color='#fd8a19'>已拍照</font> (条码必须清晰可见)"));

        }else{
            holder.tireCodeTextView.setText(item.barCode);
        }

        // Both branches set the state text, its visibility and both colors, so a recycled row does
        // not keep the styling of the code it showed before. An error row falls back to a default
        // message when errorMessage is blank.
        if (item.barCodeStatus.intValue() == 1) {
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

    /***
     * 获得所有的条码
     */
    public String getScanedCode() {
        String codes;
        // Joins the barcodes with commas in list order: codes "A", "B", "C" give "A,B,C"; an empty
        // list gives "" and a single code is returned as is.
        if (this.getCount() == 0) return "";
        if (this.getCount() == 1) {
            codes = codeList.get(0).barCode;
        } else {
            codes = codeList.get(0).barCode;
            for (int i = 1; i < codeList.size(); ++i) {
                codes += ("," + codeList.get(i).barCode);
            }
            LogUtils.e(codes);
        }
        return codes;
    }

    /***
     * 某个轮胎还有没有库存
     */
    public boolean tireHasStockQuantityToStock(GsonTireWarehouseScanCodeTireInfoBean json) {
        // Counts every entry in codeList with the same serial, ignoring case and status, against
        // the given code's stockQuantity. With stock 3, a count of 2 returns true and a count of 3
        // returns false.
        int stock = json.stockQuantity;
        int count = 0;
        for (GsonTireWarehouseScanCodeTireInfoBean data : codeList) {
            if (data.tireSn.toUpperCase().equals(json.tireSn.toUpperCase())) {
                count++;
            }
        }
        return count >= stock ? false : true;
    }

    /***
     * 得到已经达到最大数量的（ maxStock 参数达到最大值 ）
     */
    public ArrayList<String> getHasMaxStockQuantityTireSNList() {
        ArrayList<String> list = new ArrayList<String>();
        if (stockInfo != null) {
            for (StockInfo info : stockInfo) {
                // A serial is reported once its added count equals the latest stock quantity. For
                // example, maxStock 2 and nowStock 2 adds the serial in upper case.
                if (info.nowStock == info.maxStock) {
                    list.add(info.SN.toUpperCase());
                }
            }
        }
        return list;
    }

    class ViewHolder {
        View topLine;
        TextView numberTextView;
        TextView tireNameTextView;
        TextView tireCodeTextView;
        TextView tireStateTextView;
        FocusableImageButton removeButton;

        public void initView(View rootView) {
            topLine = rootView.findViewById(R.id.top_line);
            tireNameTextView = (TextView) rootView.findViewById(R.id.tireNameTextView);
            tireCodeTextView = (TextView) rootView.findViewById(R.id.tireCodeTextView);
            tireStateTextView = (TextView) rootView.findViewById(R.id.tireStateTextView);
            removeButton = (FocusableImageButton) rootView.findViewById(R.id.deleteBtn);
            numberTextView = (TextView) rootView.findViewById(R.id.tv_number);
        }
    }


    //避免在列表中添加过多的东西
    private class StockInfo {
        public String SN; //轮胎的SN
        public int maxStock;  //库存数量
        public int nowStock;      //现在添加进去的数量
    }


    /**
     * GsonTireWarehouseScanCodeTireInfoBean 排序
     */
    private class ComparatorGsonTireWarehouseScanCodeTireInfoBean implements Comparator<GsonTireWarehouseScanCodeTireInfoBean> {

        @Override
        public int compare(GsonTireWarehouseScanCodeTireInfoBean bean1, GsonTireWarehouseScanCodeTireInfoBean bean2) {

            // Puts a code with status 1 before one with another status. Codes whose statuses
            // compare equal give 0 and keep their order under the stable sort.
            int numFlag = 0;

            if (bean1.barCodeStatus == bean2.barCodeStatus) {
                numFlag = 0;
            } else if (bean1.barCodeStatus.intValue() == 1) {
                numFlag = -1;
            } else if (bean2.barCodeStatus.intValue() == 1) {
                numFlag = 1;
            }
            return numFlag;

        }
    }

}
