/*
 * Holds the server's reply to a scan-in upload: a batch number, item quantities and per-code
 * results. Both helpers treat a null or empty items list as nothing received.
 */
package com.jalnetro.market.activity.scan.motorstorage.bean;

import gov.lanrario.lunzi.util.LanrarioListUtils;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MotorScanInResultBean implements Serializable {

    public String sn;//批次号
    public List<ScanInResultItem> items;//各物品入库数量列表
    public Integer scanCodeStatus;//轮胎码状态
    public int actionCoupon;//入库赠券活动标志，0:没有赠券活动, 1:有赠券活动
    public String couponValue;//推荐活动赠券价值

    public class ScanInResultItem implements Serializable {
        public String tiresName;//物品名称
        public int quantity;//物品数
        public List<BarcodeInfo> barcodeS;//一组激活码
    }

    public class BarcodeInfo implements Serializable {
        public String barcode;//激活码
        public String scanCodeMeaning;//扫码结果对应的文字信息
        public int scanCodeResult;//扫码是否成功（是1，否0）
        public int couponQuantity;//推荐活动赠券张数
    }

    /**
     * Sums quantity over all items; for items with quantities 2 and 3 it returns 5.
     */
    public int getSuccessCount() {
        int count = 0;
        if (LanrarioListUtils.isEmpty(items)) {
            return 0;
        }
        for (ScanInResultItem item : items) {
            count += item.quantity;
        }
        return count;
    }

    /**
     * Collects the barcode of every BarcodeInfo whatever its scanCodeResult, skipping items
     * without codes. Equal strings collapse into one entry, compared case-sensitively.
     */
    public Set<String> getSuccessBarcodeSet() {
        Set<String> sets = new HashSet<>();
        if (LanrarioListUtils.isEmpty(items)) {
            return sets;
        }
        for (ScanInResultItem item : items) {
            if (LanrarioListUtils.isEmpty(item.barcodeS)) {
                continue;
            }
            for (BarcodeInfo info : item.barcodeS) {
                sets.add(info.barcode);
            }
        }
        return sets;
    }
}
