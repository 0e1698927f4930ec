package com.jalnetro.plugins.original.result;

import com.google.gson.Gson;
import com.jalnetro.market.activity.scan.warehouse.bean.ScanOutCodeStatusBean;
import com.jalnetro.market.activity.scan.warehouse.bean.ScanOutListTemp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 出库扫码结果: where the Dart side goes next and the stored codes, replied as a map. Each code
 * goes as the JSON text the Dart side hands in as tireScanOut's outItemString.
 */
public class ScanOutResultData {
    public boolean goToScanOutHistory;
    public boolean goTakePhotoAndSelectCustomer;
    public boolean goSelectInventory;
    public List<String> scanOutCodeList = new ArrayList<>();
    public String carImage;

    public void convertLocalCodeListToFlutter(ScanOutListTemp scanOutListTemp) {
        scanOutCodeList.clear();
        Gson gson = new Gson();
        if (scanOutListTemp.mScanOutCodeListTemp != null) {
            for (ScanOutCodeStatusBean bean : scanOutListTemp.mScanOutCodeListTemp) {
                scanOutCodeList.add(gson.toJson(bean));
            }
        }
        carImage = scanOutListTemp.carImage;
    }

    public Map<String, Object> getResult() {
        Map<String, Object> map = new HashMap<>();
        map.put("goToScanOutHistory", goToScanOutHistory);
        map.put("goTakePhotoAndSelectCustomer", goTakePhotoAndSelectCustomer);
        map.put("goSelectInventory", goSelectInventory);
        map.put("scanOutCodeList", scanOutCodeList);
        map.put("carImage", carImage);
        return map;
    }
}
