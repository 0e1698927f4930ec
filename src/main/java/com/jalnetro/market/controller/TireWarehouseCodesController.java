/*
 * Base for a screen that edits one list of tire codes passed in through the intent: codes can be
 * added with case-insensitive duplicate rejection or removed by position, and hasStock mirrors the
 * list size as a string. On back, the list and its position are published to the ComData singleton
 * and marked changed so the previous screen can refresh. Subclasses supply deleteItemRefreshUI and
 * must build the adapter through getTireCodeAdapter before addItem or deleteItem run.
 */
package com.jalnetro.market.controller;

import android.os.Bundle;

import com.jalnetro.market.common.ComData;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.activity.BaseActivity;
import com.jalnetro.market.view.adapter.TireCodeAdapter;

import java.util.ArrayList;

public abstract class TireWarehouseCodesController extends BaseActivity{

    protected String stock = "";
    protected String hasStock = "";
    protected ArrayList<String> tireCodes = new ArrayList<>();
    protected TireCodeAdapter tireCodeAdapter;
    protected int pos;

    /**
     * 删除库存码item
     */
    public void deleteItem(int position) {
        // Scans from the end for the index equal to position, so an out-of-range position removes
        // nothing and skips the refresh.
        for (int i = tireCodeAdapter.getList().size() - 1; i >= 0; i--) {
            if (i == position) {
                tireCodeAdapter.getList().remove(i);
                tireCodeAdapter.UpdateView();
                // Kept in step with the list size after every removal and addition.
                hasStock = "" + tireCodeAdapter.getList().size();
                /**
                 * 刷新界面
                 */
                deleteItemRefreshUI();
                break;
            }
        }
    }

    protected abstract void deleteItemRefreshUI();

    /***
     * 设置轮胎cdoe适配器
     */
    protected TireCodeAdapter getTireCodeAdapter() {
        // Must run after onCreate has replaced tireCodes, or the adapter would hold the discarded
        // initial list instead of the one addItem changes.
        tireCodeAdapter = new TireCodeAdapter(this, tireCodes);
        tireCodeAdapter.setController(this);
        return tireCodeAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stock = getIntent().getStringExtra("stock");
        tireCodes.clear();
        pos = getIntent().getIntExtra("pos", 0);
        // Replaces the field's list with the intent's, so the clear above only empties the initial
        // list; the intent must carry a codes extra for the size call below.
        tireCodes = getIntent().getStringArrayListExtra("codes");
        hasStock = "" + tireCodes.size();
    }

    /**
     * 告诉前一个页面的刷新
     */
    @Override
    public void onBackPressed() {
        // The pos extra is read again, falling back to the stored pos when it is absent.
        ComData.INSTANCE.setScannerPos(getIntent().getIntExtra("pos",pos));
        ComData.INSTANCE.setScanners(tireCodes);
        ComData.INSTANCE.setChanged(true);
        super.onBackPressed();
    }

    protected void addItem(String code) {
        //判断是否已经有这一条码
        if (tireCodes != null) {
            for (String item : tireCodes) {
                // Null codes compare as empty and case is ignored, so ABC and abc count as the
                // same code.
                if (StringUtils.nullStrToEmpty(item).toLowerCase().equals(StringUtils.nullStrToEmpty(code).toLowerCase())) {
                    showErrorToast("不能重复添加同一个条码");
                    return;
                }
            }
        }
        tireCodes.add(code);
        hasStock = "" + tireCodes.size();
        tireCodeAdapter.UpdateView();
    }

    /**
     * 将字符串转换成数字
     */
    protected int revertNum(String num) {
        // Only the empty string maps to 0; any other non-numeric text makes parseInt throw
        // NumberFormatException.
        if ("".equals(num)) {
            return 0;
        }
        return Integer.parseInt(num);
    }
}
