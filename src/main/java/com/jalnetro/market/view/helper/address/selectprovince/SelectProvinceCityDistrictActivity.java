/*
 * Drives a three-step province, city and district picker over a single ListView and returns the
 * finished selection to the caller. The layout is set in onCreate, while the toolbar and list are
 * wired in onPostCreate, which then runs initView. The list adapter holds both the current step
 * and the chosen values. Each tap moves the adapter's step forward, and once it reports step 4 the
 * selection is sent back with RESULT_OK and the screen closes.
 */
package com.jalnetro.market.view.helper.address.selectprovince;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.parser.GsonAssetsNativeProvinceCityDistrictDataParse;
import com.jalnetro.market.view.helper.address.selectprovince.adapter.ProvinceCityDistrictListViewAdapter;
import com.jalnetro.market.view.helper.address.selectprovince.bean.ProvinceCityDistrictArray;
import com.jalnetro.market.view.helper.address.selectprovince.controller.SelectProvinceCityDistrictController;

@Router("select_province_city_district")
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
        GsonAssetsNativeProvinceCityDistrictDataParse.ProvinceCityDistrictData mProvinceCityDistrictData = getProvinceCityDistrictData();
        mProvinceCityDistrictListViewAdapter = new ProvinceCityDistrictListViewAdapter(this, 1, mProvinceCityDistrictData);
        mListView.setAdapter(mProvinceCityDistrictListViewAdapter);
        // The switch routes the tap by the adapter's current step: 1 picks a province, 2 a city, 3
        // a district. The step is read again afterwards because the setter may have moved it to 4,
        // e.g. a city with no districts jumps from 2 straight to 4.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            switch (mProvinceCityDistrictListViewAdapter.getDataMode()) {
                case 1:
                    mProvinceCityDistrictListViewAdapter.setSelectedProvinceWithPosition(position);
                    break;
                case 2:
                    mProvinceCityDistrictListViewAdapter.setSelected_CityWithPosition(position);
                    break;
                case 3:
                    mProvinceCityDistrictListViewAdapter.setSelected_DistrictWithPosition(position);
                    break;
                default:
                    break;
            }
            if (mProvinceCityDistrictListViewAdapter.getDataMode() == 4) {
                ProvinceCityDistrictArray provinceCityDistrictArray = mProvinceCityDistrictListViewAdapter.getProvinceCityDistrictArray();
                Intent data = new Intent();
                // The whole ProvinceCityDistrictArray goes back under the key result, so the
                // caller reads province, city, the district if one was chosen, and isDirect.
                data.putExtra("result", provinceCityDistrictArray);
                setResult(Activity.RESULT_OK, data);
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
        toolbar.setNavigationOnClickListener((View view) -> onBackPressed());
        // Runs after the toolbar is set up and after onCreate has set the layout whose views
        // initView looks up.
        initView();
    }
}
