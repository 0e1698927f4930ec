/*
 * Lets the user pick a province, then a city, then a district from bundled data, and returns the
 * choice to the caller. onCreate sets the layout and onPostCreate calls initView after the toolbar
 * is set up. The click handler reads the adapter's data mode to choose which level the tapped row
 * sets. When the mode reaches 4, it puts the adapter's ProvinceCityDistrictArray in the result
 * under "result" and finishes.
 */
package com.jalnetro.market.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.jalnetro.market.R;
import com.jalnetro.market.view.helper.address.selectprovince.bean.ProvinceCityDistrictArray;
import com.jalnetro.market.bean.parser.GsonAssetsNativeProvinceCityDistrictDataParse;
import com.jalnetro.market.controller.SelectProvinceCityDistrictController;
import com.jalnetro.market.view.adapter.ProvinceCityDistrictListViewAdapter;

public class SelectProvinceCityDistrictActivity extends SelectProvinceCityDistrictController {
    private static String TAG = SelectProvinceCityDistrictActivity.class.getSimpleName();

    private ListView mListView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_province_city_district);

    }

    @Override
    protected void initView() {
        super.initView();
        mListView = (ListView) findViewById(R.id.province_city_district_listview);
        mListView.setLongClickable(false);
        // The data object comes from the inherited getProvinceCityDistrictData and is passed
        // straight to the adapter.
        GsonAssetsNativeProvinceCityDistrictDataParse.ProvinceCityDistrictData mProvinceCityDistrictData = getProvinceCityDistrictData();
        mProvinceCityDistrictListViewAdapter = new ProvinceCityDistrictListViewAdapter(SelectProvinceCityDistrictActivity.this, 1, mProvinceCityDistrictData);
        mListView.setAdapter(mProvinceCityDistrictListViewAdapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // The mode is read before the click to pick the setter; modes other than 1, 2 or 3
            // match no case and change nothing here.
            int mode = mProvinceCityDistrictListViewAdapter.getDataMode();
            switch (mode) {
                case 1 :
                    mProvinceCityDistrictListViewAdapter.setSelectedProvinceWithPosition(position);
                    break;
                case 2 :
                    mProvinceCityDistrictListViewAdapter.setSelected_CityWithPosition(position);
                    break;
                case 3 :
                    mProvinceCityDistrictListViewAdapter.setSelected_DistrictWithPosition(position);
                    break;
            }
            // The mode is read again because the setter just called may have moved it; only a
            // value of 4 ends the selection.
            if (mProvinceCityDistrictListViewAdapter.getDataMode() == 4) {
                // result
                ProvinceCityDistrictArray mProvinceCityDistrictArray = mProvinceCityDistrictListViewAdapter.getProvinceCityDistrictArray();
                Intent resultIntent = new Intent();
                resultIntent.putExtra("result", mProvinceCityDistrictArray);
                // RESULT_OK with the "result" extra is the only result this activity sets; leaving
                // with back sets none.
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setTitle("省、市、区");
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // initView runs here, after setContentView in onCreate, so its findViewById calls find the
        // list.
        initView();
    }

}
