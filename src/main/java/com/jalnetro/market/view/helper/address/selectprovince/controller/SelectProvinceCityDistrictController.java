/*
 * Base activity for the province, city and district picker: it loads the region tree from a
 * bundled JSON asset and makes the Back key step the picker up one level before leaving. The list
 * adapter owns the current data mode, one of the DATA_MODE constants, and onKeyDown reads it to
 * decide what Back does.
 */
package com.jalnetro.market.view.helper.address.selectprovince.controller;

import android.view.KeyEvent;

import com.jalnetro.market.common.utils.IOUtils;
import com.jalnetro.market.parser.GsonAssetsNativeProvinceCityDistrictDataParse;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.helper.address.selectprovince.adapter.ProvinceCityDistrictListViewAdapter;

public class SelectProvinceCityDistrictController extends BaseActivity {
    public static final int DATA_MODE_PROVINCE = 1;
    public static final int DATA_MODE_CITY = 2;
    public static final int DATA_MODE_DISTRICT = 3;
    public static final int DATA_MODE_SET_FINISHED = 4;
    public ProvinceCityDistrictListViewAdapter mProvinceCityDistrictListViewAdapter;
    /**
     * 获得省市区数据
     */
    public GsonAssetsNativeProvinceCityDistrictDataParse.ProvinceCityDistrictData getProvinceCityDistrictData()
    {
        // Reads and parses the asset again on each call.
        return GsonAssetsNativeProvinceCityDistrictDataParse.parseProvinceCityDistrictData(IOUtils.loadAssetTextAsString(this,"StaticData/ProvinceCityDistrictData.json"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(mProvinceCityDistrictListViewAdapter!=null)
            {
                // From district level, reselecting the stored province position shows that
                // province's cities again; from city level, resetting returns to the full province
                // list. In province mode or any other mode the switch falls through and the
                // activity closes.
                switch (mProvinceCityDistrictListViewAdapter.getDataMode())
                {
                    case DATA_MODE_DISTRICT:
                        mProvinceCityDistrictListViewAdapter.setSelectedProvinceWithPosition(mProvinceCityDistrictListViewAdapter.getProvinceCityDistrictArray().Selected_Province_Position);
                        return true;
                    case DATA_MODE_CITY:
                        mProvinceCityDistrictListViewAdapter.resetAllData();
                        return true;
                }
            }
            super.onBackPressed();
        }
        // Back handled at a list level returns true to consume the event; every other path returns
        // false.
        return false;
    }

}
