/*
 * Persists scan-in, motor scan-in and scan-out draft lists, plus province/city/district address
 * data, as JSON strings in key-value storage through LanrarioSPUtils and Gson. Each draft save
 * stamps lastSaveTime with the current clock before serializing. Each draft load reads the same
 * key and returns a fresh empty instance when the stored string is blank or was saved more than
 * one hour ago. Address data has no expiry and yields null when absent.
 */
package com.jalnetro.market.activity.scan.base.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.jalnetro.market.activity.address.bean.AddressData;
import com.jalnetro.market.activity.scan.motorstorage.bean.MotorScanInListTemp;
import com.jalnetro.market.activity.scan.storage.bean.ScanInListTemp;
import com.jalnetro.market.activity.scan.warehouse.bean.ScanOutListTemp;

import gov.lanrario.lunzi.util.LanrarioSPUtils;
import com.jalnetro.market.base.utils.StringUtils;

public class LocalTempHelper {
    /**
     * Changes the caller's object: lastSaveTime is overwritten before serialization, so the caller
     * sees the new stamp too.
     */
    public static void saveScanInListPhone(Context mContext, ScanInListTemp e) {
        e.lastSaveTime = System.currentTimeMillis();
        // Save Scan List To Phone
        LanrarioSPUtils.put(mContext, "lanrario.scan_in_local_temp_v3", new Gson().toJson(e));
    }

    public static void saveMotorScanInListPhone(Context mContext, MotorScanInListTemp e) {
        e.lastSaveTime = System.currentTimeMillis();
        // Save Motor Scan List To Phone
        LanrarioSPUtils.put(mContext, "lanrario.scan_in_local_temp_motor_tire", new Gson().toJson(e));
    }

    public static void saveScanOutListToPhone(Context mContext, ScanOutListTemp scanOutList) {
        scanOutList.lastSaveTime = System.currentTimeMillis();
        LanrarioSPUtils.put(mContext, "lanrario.scan_out_local_temp_v2", new Gson().toJson(scanOutList));
    }

    public static ScanInListTemp getLocalScanInTemp(Context mContext) {
        // The key must match saveScanInListPhone exactly; the "" default lets the blank check
        // below catch a key that was never saved.
        String localScanIn = (String) LanrarioSPUtils.get(mContext, "lanrario.scan_in_local_temp_v3", "");
        if (StringUtils.isBlank(localScanIn)) {
            return new ScanInListTemp();
        }

        ScanInListTemp tempInstance = new Gson().fromJson(localScanIn, ScanInListTemp.class);
        // 60 * 60 * 1000 is 3,600,000 ms; a draft saved 61 minutes ago gives 3,660,000, which
        // exceeds the limit, so an empty list is returned, while exactly one hour still returns
        // the stored draft.
        if (System.currentTimeMillis() - tempInstance.lastSaveTime > 60 * 60 * 1000) {
            return new ScanInListTemp();
        } else {
            return tempInstance;
        }
    }

    public static MotorScanInListTemp getMotorLocalScanInTemp(Context mContext) {
        String localScanIn = (String) LanrarioSPUtils.get(mContext, "lanrario.scan_in_local_temp_motor_tire", "");
        if (StringUtils.isBlank(localScanIn)) {
            return new MotorScanInListTemp();
        }

        MotorScanInListTemp tempInstance = new Gson().fromJson(localScanIn, MotorScanInListTemp.class);
        if (System.currentTimeMillis() - tempInstance.lastSaveTime > 60 * 60 * 1000) {
            return new MotorScanInListTemp();
        } else {
            return tempInstance;
        }
    }

    public static ScanOutListTemp getLocalScanOutTemp(Context mContext) {
        String localScanOut = (String) LanrarioSPUtils.get(mContext, "lanrario.scan_out_local_temp_v2", "");
        if (StringUtils.isBlank(localScanOut)) {
            return new ScanOutListTemp();
        }

        ScanOutListTemp tempInstance = new Gson().fromJson(localScanOut, ScanOutListTemp.class);
        // The same one-hour limit, written as a literal.
        if (System.currentTimeMillis() - tempInstance.lastSaveTime > 3600000) {
            return new ScanOutListTemp();
        }

        // The stored string is parsed a second time instead of returning tempInstance, so the
        // result is a separately built object with the same content.
        return new Gson().fromJson(localScanOut, ScanOutListTemp.class);
    }


    /**
     * 省市区Data
     */
    public static AddressData getProvinceCityDistrictData(Context mContext) {
        // Returns null rather than an empty object when nothing is stored, so callers must check
        // for null.
        String provinceData = (String) LanrarioSPUtils.get(mContext, "flutter.saved_areas_common_js", "");
        if (StringUtils.isBlank(provinceData)) {
            return null;
        } else {
            return new Gson().fromJson(provinceData, AddressData.class);
        }
    }

    public static void saveProvinceCityDistrictData(Context mContext, AddressData addressData) {
        // A null argument leaves any previously saved address data in place instead of overwriting
        // it.
        if (addressData == null) {
            return;
        }
        LanrarioSPUtils.put(mContext, "flutter.saved_areas_common_js", new Gson().toJson(addressData));
    }
}
