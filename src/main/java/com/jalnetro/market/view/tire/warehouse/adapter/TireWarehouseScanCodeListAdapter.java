/*
 * Backs a list view of scanned tire barcodes. Beside the code list, it keeps a per-serial tally of
 * valid codes (status 1) against each tire's stock quantity. addCode, setData and the remoceCode
 * overloads change codeList and stockInfo together so the tally matches the list; setData and
 * remoceCode also push the valid count to the controller. getView binds each row and wires its
 * delete button back to remoceCode, while getData, getScanedCode and getLegalCodeList read the
 * list out. Serial and barcode comparisons ignore case.
 */
package com.jalnetro.market.view.tire.warehouse.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.FocusableImageButton;
import com.jalnetro.market.view.tire.warehouse.bean.GsonTireWarehouseResultBean;
import com.jalnetro.market.view.tire.warehouse.bean.GsonTireWarehouseScanCodeTireInfoBean;
import com.jalnetro.market.view.tire.warehouse.controller.TireWarehouseScanCodeController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TireWarehouseScanCodeListAdapter extends BaseAdapter {

	/**
	 * Serves both as the Context for inflating rows and reading colors, and as the receiver of the
	 * valid count and image-delete calls.
	 */
	private TireWarehouseScanCodeController mController;
	private List<GsonTireWarehouseScanCodeTireInfoBean> codeList;
	/**
	 * One entry per uppercase tire serial that has at least one valid code; addCode, setData and
	 * remoceCodeFromStockInfo keep it in step with codeList.
	 */
	private List<StockInfo> stockInfo;
	private LayoutInflater mLayoutInflater;

    /**
     * 获取合法条码列表
     */
    public List<GsonTireWarehouseScanCodeTireInfoBean> getLegalCodeList() {
        // Builds a new list on each call and keeps scan order, so changing the result does not
        // touch codeList.
        List<GsonTireWarehouseScanCodeTireInfoBean> list = new ArrayList<GsonTireWarehouseScanCodeTireInfoBean>();
        for (GsonTireWarehouseScanCodeTireInfoBean bean : codeList) {
            if (bean.barCodeStatus == 1) {
                list.add(bean);
            }
        }
        return list;
    }

	public TireWarehouseScanCodeListAdapter(TireWarehouseScanCodeController c) {
		mController = c;
		codeList = new ArrayList<GsonTireWarehouseScanCodeTireInfoBean>();
		// LayoutInflater.from takes a Context, so the controller is used as one here.
		mLayoutInflater = LayoutInflater.from(mController);
		stockInfo = new ArrayList<>();
	}

	public boolean hasCodeScaned(String code){
		for (GsonTireWarehouseScanCodeTireInfoBean tire : codeList) {
			// Blank input never matches, a null stored barcode compares as empty, and both sides
			// are uppercased, so "ab1" matches "AB1".
			if (!StringUtils.isBlank(code)
					&& StringUtils.nullStrToEmpty(tire.barCode)
							.toUpperCase().equals(code.toUpperCase())) {
				return true;
			}
		}
		
		return false;
	}
	
	public void addCode(GsonTireWarehouseScanCodeTireInfoBean code) {
		codeList.add(code);
        // Only valid codes enter the tally, and maxStock is overwritten with the newest code's
        // stockQuantity; e.g. two valid scans of serial X with quantity 4 leave nowStock 2 and
        // maxStock 4.
        if (code.barCodeStatus == 1) {
            boolean addToList = false;
            for (StockInfo s : stockInfo) {
                if (s.SN.toUpperCase().equals(code.tireSn.toUpperCase())) {
                    addToList = true;
                    s.maxStock = code.stockQuantity;
                    s.nowStock += 1;
                    break;
                }
            }
            if (!addToList) {
                StockInfo si = new StockInfo();
                si.SN = code.tireSn.toUpperCase();
                si.maxStock = code.stockQuantity;
                si.nowStock = 1;
                stockInfo.add(si);
            }
        }
		notifyDataSetChanged();
	}

	/**
	 * Tally row: SN is stored uppercase, nowStock counts the valid codes of that serial, and
	 * maxStock holds the stockQuantity of the latest one counted.
	 */
	private class StockInfo {
        public String SN;
        public int maxStock;
        public int nowStock;
    }

	public GsonTireWarehouseResultBean getData(){
		GsonTireWarehouseResultBean resultCodes = new GsonTireWarehouseResultBean();
		// The bean holds the adapter's own list, not a copy, so later adds and removes show
		// through it.
		resultCodes.data = codeList;
		return resultCodes;
	}

    /**
     * Puts status-1 codes first. Equal statuses, and any two statuses other than 1, compare as 0,
     * and Collections.sort is stable, so scan order holds within each group.
     */
    private class ComparatorGsonTireWarehouseScanCodeTireInfoBean implements Comparator<GsonTireWarehouseScanCodeTireInfoBean>, Serializable {

        @Override
        public int compare(GsonTireWarehouseScanCodeTireInfoBean lhs, GsonTireWarehouseScanCodeTireInfoBean rhs) {
            if (lhs.barCodeStatus == rhs.barCodeStatus) {
                return 0;
            }

            // Example: statuses [2,1,3,1] sort to [1,1,2,3].
            if (lhs.barCodeStatus != 1) {
                return rhs.barCodeStatus == 1 ? 1 : 0;
            }else {
                return -1;
            }
        }
    }

	public void setData(List<GsonTireWarehouseScanCodeTireInfoBean> scanedCodeList){

        // Collections.sort reorders the caller's list in place before its items are copied.
        Collections.sort(scanedCodeList, new ComparatorGsonTireWarehouseScanCodeTireInfoBean());

		// Both structures are rebuilt from scratch, so the tally comes only from the new list,
		// built with the same rules as addCode.
		codeList = new ArrayList<GsonTireWarehouseScanCodeTireInfoBean>();
        stockInfo = new ArrayList<>();
		for (GsonTireWarehouseScanCodeTireInfoBean tire : scanedCodeList) {
            codeList.add(tire);
            if (tire.barCodeStatus == 1) {
                boolean addToList = false;
                for (StockInfo s : stockInfo) {
                    if (s.SN.toUpperCase().equals(tire.tireSn.toUpperCase())) {
                        addToList = true;
                        s.maxStock = tire.stockQuantity;
                        s.nowStock += 1;
                        break;
                    }
                }
                if (!addToList) {
                    StockInfo si = new StockInfo();
                    si.SN = tire.tireSn.toUpperCase();
                    si.maxStock = tire.stockQuantity;
                    si.nowStock = 1;
                    stockInfo.add(si);
                }
            }
		}
        notifyDataSetChanged();
        // Runs after the rebuild so the controller receives the count for the new list.
        mController.setAddedCount(getVailedTireCount());
	}

	public void remoceCode(final GsonTireWarehouseScanCodeTireInfoBean code) {
        // The tally is updated first, from the code's status and serial; List.remove(Object) then
        // drops the first list element equal to it.
        remoceCodeFromStockInfo(code);
		codeList.remove(code);
        mController.setAddedCount(getVailedTireCount());
		notifyDataSetChanged();
	}

    public int getVailedTireCount(){
        int noneTireCount = 0;
        for (GsonTireWarehouseScanCodeTireInfoBean tire : codeList){
            if(tire.barCodeStatus != 1) {
                noneTireCount ++;
            }
        }
        // Example: 5 codes of which 2 have a status other than 1 give 3.
        return getCount() - noneTireCount;
    }

	public void remoceCode(final int position) {
        // Resolves the row to its bean so both overloads share one tally, count and notify path.
        GsonTireWarehouseScanCodeTireInfoBean item = getItem(position);
        remoceCode(item);
	}

    private void remoceCodeFromStockInfo(GsonTireWarehouseScanCodeTireInfoBean code) {
        // only valid codes are counted in stockInfo
        if (code.barCodeStatus != null && code.barCodeStatus.intValue() != 1) {
            return;
        }
        for (StockInfo s : stockInfo) {
            if (code.tireSn.toUpperCase().equals(s.SN.toUpperCase())) {
                s.nowStock--;
                if (s.nowStock == 0) {
                    // Dropping an emptied entry keeps it out of getHasMaxStockQuantityTireSNList;
                    // the break right after ends the for-each before its iterator advances, which
                    // could otherwise throw ConcurrentModificationException.
                    stockInfo.remove(s);
                }
                break;
            }
        }
    }

    @Override
	public int getCount() {
		// A null list reports zero rows.
		return codeList==null?0:codeList.size();
	}

	@Override
	public GsonTireWarehouseScanCodeTireInfoBean getItem(int paramInt) {
		return codeList.get(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		// The row position doubles as the id, so ids shift after a removal.
		return paramInt;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GsonTireWarehouseScanCodeTireInfoBean codeInfo = getItem(position);
		ViewHolder holder = null;

		// Views are looked up once per inflated row and reused through the tag when a row is
		// recycled.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.item_tire_warehouse_scan_code_info, parent, false);
	
			holder = new ViewHolder();
			holder.initView(convertView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Shows a 1-based row number.
		holder.numberTextView.setText(String.valueOf(position + 1));

		// Only the first row shows the top divider.
		if (position == 0) {
			holder.topLine.setVisibility(View.VISIBLE);
		} else {
			holder.topLine.setVisibility(View.GONE);
		}
		// The listener is set again on every bind, so a recycled view deletes the row it now
		// shows; it asks the controller to delete the uploaded image first, then removes the row
		// by position.
		holder.removeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mController != null) {
					mController.deleteUploadedImageOnTheServer(codeInfo.image);
				}
				remoceCode(position);
			}
		});

		holder.tireNameTextView.setText(codeInfo.tireName);
		// A code with a photo shows a fixed orange note instead of its barcode text.
		if(!StringUtils.isBlank(codeInfo.image)) {
			holder.tireCodeTextView.setText(Html.fromHtml("<font color='#fd8a19'>已拍照</font> (条码必须清晰可见)"));
		}else{
			holder.tireCodeTextView.setText(codeInfo.barCode);
		}

		// Valid rows hide the state line and use normal colors; any other status shows the error
		// message, or a fixed fallback text when that is blank, with name and code in red.
		if (codeInfo.barCodeStatus == 1) {
			holder.tireStateTextView.setVisibility(View.GONE);
			holder.tireStateTextView.setText("");
			holder.tireNameTextView.setTextColor(mController.getResources().getColor(R.color.app_text_color_333333));
			holder.tireCodeTextView.setTextColor(mController.getResources().getColor(R.color.app_text_color_999999));
		} else {
			holder.tireStateTextView.setVisibility(View.VISIBLE);
			holder.tireStateTextView.setText(
					StringUtils.isBlank(codeInfo.errorMessage)?
					"条码异常":
					codeInfo.errorMessage
					);

			holder.tireNameTextView.setTextColor(mController.getResources().getColor(R.color.red));
			holder.tireCodeTextView.setTextColor(mController.getResources().getColor(R.color.red));
		}

		return convertView;
	}

	public String getScanedCode() {
		// Joins barcodes in list order with commas, e.g. ["A","B","C"] gives "A,B,C"; an empty
		// list gives "" and a single code is returned alone.
		if (getCount() == 0) return "";
		if (getCount() == 1) {
			return codeList.get(0).barCode;
		}else{
            String code = codeList.get(0).barCode;
            for (int i = 1; i < codeList.size(); i++){
                code += "," + codeList.get(i).barCode;
            }
            LogUtils.e(code);
            return code;
		}
	}

    public boolean tireHasStockQuantityToStock(GsonTireWarehouseScanCodeTireInfoBean code) {
        int maxStock = code.stockQuantity;
        int nowStock = 0;
        // Counts every listed code with the same serial, whatever its status, unlike stockInfo,
        // which counts only valid codes; e.g. quantity 4 with 3 listed gives true, and with 4
        // listed gives false.
        for (GsonTireWarehouseScanCodeTireInfoBean tire : codeList) {
            if (tire.tireSn.toUpperCase().equals(code.tireSn.toUpperCase())) nowStock += 1;
        }

        return (nowStock < maxStock) ? true: false;
    }

    public ArrayList<String> getHasMaxStockQuantityTireSNList() {
        ArrayList<String> list = new ArrayList<>();
        if (stockInfo == null) return list;
        for (StockInfo s : stockInfo) {
            // A serial is full when its valid count equals the last recorded stock quantity; names
            // are returned uppercase.
            if (s.nowStock == s.maxStock) {
                list.add(s.SN.toUpperCase());
            }
        }
        return list;
    }

	/**
	 * Caches one row's views, looked up once in initView.
	 */
	class ViewHolder {
		View topLine;
		TextView tireNameTextView;
		TextView tireCodeTextView;
		TextView tireStateTextView;
		FocusableImageButton removeButton;
		TextView numberTextView;

        public void initView(View view) {
            topLine = view.findViewById(R.id.top_line);
            tireNameTextView = (TextView) view
                    .findViewById(R.id.tireNameTextView);
            tireCodeTextView = (TextView) view
                    .findViewById(R.id.tireCodeTextView);
            tireStateTextView = (TextView) view
                    .findViewById(R.id.tireStateTextView);
            removeButton = (FocusableImageButton) view
                    .findViewById(R.id.deleteBtn);
            numberTextView = (TextView) view.findViewById(R.id.tv_number);
        }
    }
}
