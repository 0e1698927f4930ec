/*
 * Drives the area picker as a three-level state machine: currentStep 0 lists provinces, 1 lists
 * the chosen province's cities and 2 lists the chosen city's districts. A click records the chosen
 * item and advances, and a back step clears the parent choice and retreats. The final choice packs
 * names, ids and coordinates into an OK result. getAdapter must be called before startSelect,
 * which writes into the adapter that getAdapter creates.
 */
package com.jalnetro.market.activity.address.select.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListAdapter;

import android.support.annotation.Nullable;

import com.jalnetro.market.activity.address.bean.AddressData;
import com.jalnetro.market.activity.address.bean.BaseProvinceCityDistrictData;
import com.jalnetro.market.activity.address.bean.CityData;
import com.jalnetro.market.activity.address.bean.ProvinceData;
import com.jalnetro.market.activity.address.select.adapter.SelectAreaAdapter;
import com.jalnetro.market.activity.address.select.view.SelectAreaActivityView;
import com.jalnetro.market.activity.scan.base.utils.LocalTempHelper;
import com.jalnetro.market.base.classes.IBasePresenter;

import gov.lanrario.lunzi.util.LanrarioListUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class SelectAreaActivityPresenter extends IBasePresenter<SelectAreaActivityView> {
    /**
     * Values outside 0 to 2 match no case in the switches below, so clicks and list refreshes
     * would be ignored.
     */
    public int currentStep = 0;
    private AddressData mProvinceCityDistrictData;
    private ProvinceData selectProvince;
    private CityData selectCity;
    /**
     * Stays null when the chosen city has no districts; saveAndFinish then takes the coordinates
     * from the city.
     */
    private BaseProvinceCityDistrictData selectDistrict;
    private SelectAreaAdapter mSelectAreaAdapter;

    public SelectAreaActivityPresenter(SelectAreaActivityView view, @Nullable Intent intent, @Nullable Bundle savedInstanceState) {
        super(view);
        if (mProvinceCityDistrictData == null) {
            // Loads the whole area tree through the helper, using the view's context.
            mProvinceCityDistrictData = LocalTempHelper.getProvinceCityDistrictData(view.getContext());
        }
        // With no data the activity is finished at once. finish does not stop creation, so
        // afterCreate still calls startSelect, which returns early on the same check.
        if (mProvinceCityDistrictData == null || LanrarioListUtils.isEmpty(mProvinceCityDistrictData.data)) {
            mView.getBaseActivity().finish();
        }
    }

    @Override
    public void onSaveInstanceState(@Nullable Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public ListAdapter getAdapter() {
        // A new adapter is built on every call and replaces the field, so startSelect feeds
        // whichever adapter was handed out last.
        mSelectAreaAdapter = new SelectAreaAdapter(this);
        return mSelectAreaAdapter;
    }

    /**
     * position indexes the list that startSelect built, in the same order as the matching data
     * list, so row n maps to element n.
     */
    public void onItemClick(int position) {
        switch (currentStep) {
            case 0:
                selectProvince = this.mProvinceCityDistrictData.data.get(position);
                currentStep++;
                startSelect();
                break;
            case 1:
                selectCity = selectProvince.cityData.get(position);
                // A city with a null or empty district list ends the selection at once, with
                // selectDistrict left null. For example, tapping such a city at step 1 returns a
                // result without ever reaching step 2.
                if (CollectionUtils.isEmpty(selectCity.districtData)) {
                    saveAndFinish();
                } else {
                    currentStep++;
                    startSelect();
                }
                break;
            case 2:
                selectDistrict = selectCity.districtData.get(position);
                saveAndFinish();
                break;
        }
    }

    public void startSelect() {
        // Covers the case where the constructor finished the activity because no data was loaded.
        if (mProvinceCityDistrictData == null || LanrarioListUtils.isEmpty(mProvinceCityDistrictData.data)) {
            return;
        }
        List<String> nameList;
        switch (currentStep) {
            case 0:
                // Each level rebuilds a fresh list of names in data order and swaps it into the
                // adapter.
                nameList = new ArrayList<>();
                for (ProvinceData provinceData : mProvinceCityDistrictData.data) {
                    nameList.add(provinceData.name);
                }
                mSelectAreaAdapter.setData(nameList);
                break;
            case 1:
                nameList = new ArrayList<>();
                for (CityData cityData : selectProvince.cityData) {
                    nameList.add(cityData.name);
                }
                mSelectAreaAdapter.setData(nameList);
                break;
            case 2:
                nameList = new ArrayList<>();
                for (BaseProvinceCityDistrictData districtData : selectCity.districtData) {
                    nameList.add(districtData.name);
                }
                mSelectAreaAdapter.setData(nameList);
                break;
        }
    }

    /**
     * Called on back press. At step 2 it sets step 1, nulls selectCity, lists the cities of
     * selectProvince again and returns false. At step 1 it returns to the province list the same
     * way. It returns true only at step 0.
     */
    public boolean canFinish() {
        switch (currentStep) {
            case 1:
                currentStep--;
                selectProvince = null;
                startSelect();
                return false;
            case 2:
                currentStep--;
                selectCity = null;
                startSelect();
                return false;
            default:
                break;
        }

        return true;
    }

    /**
     * Province and city fields are always filled. The area id and name stay null unless a district
     * was chosen. Numeric ids are turned into strings with String.valueOf.
     */
    private void saveAndFinish() {
        double latitude, longitude;
        String areaName = null, areaId = null, cityId, provinceId;
        String provinceName = selectProvince.name;
        provinceId = String.valueOf(selectProvince.id);
        String cityName = selectCity.name;
        cityId = String.valueOf(selectCity.id);
        // A chosen district supplies the coordinates and area fields; otherwise the city's lat and
        // lng are used.
        if (selectDistrict != null) {
            areaId = String.valueOf(selectDistrict.id);
            areaName = selectDistrict.name;
            latitude = selectDistrict.lat;
            longitude = selectDistrict.lng;
        } else {
            latitude = selectCity.lat;
            longitude = selectCity.lng;
        }
        Intent intent = new Intent();
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("areaName", areaName);
        intent.putExtra("areaId", areaId);
        intent.putExtra("cityName", cityName);
        intent.putExtra("cityId", cityId);
        intent.putExtra("provinceName", provinceName);
        intent.putExtra("provinceId", provinceId);
        // Sets RESULT_OK with these extras on the hosting activity and closes it, which ends the
        // picker.
        mView.getBaseActivity().setResult(Activity.RESULT_OK, intent);
        mView.getBaseActivity().finish();
    }
}
