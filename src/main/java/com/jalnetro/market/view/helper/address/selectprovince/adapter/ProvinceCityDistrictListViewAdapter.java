/*
 * Backs the picker list with one adapter that switches, according to DATA_MODE, between provinces,
 * the cities of the chosen province, and the districts of the chosen city. Mode 1 lists provinces,
 * 2 cities, 3 districts, and 4 marks a finished selection with an empty list. The setSelected
 * methods store the tapped item and its position in a ProvinceCityDistrictArray and move the mode
 * forward. getCount, getItem and getItemId then read the data through those stored positions, so
 * the positions must be valid for the current mode. A province's row position is used to index
 * both provincearray and data, so the two arrays must line up.
 */
package com.jalnetro.market.view.helper.address.selectprovince.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.parser.GsonAssetsNativeProvinceCityDistrictDataParse;
import com.jalnetro.market.view.helper.address.selectprovince.bean.ProvinceCityDistrictArray;

public class ProvinceCityDistrictListViewAdapter extends BaseAdapter {

    private GsonAssetsNativeProvinceCityDistrictDataParse.ProvinceCityDistrictData mProvinceCityDistrictData;
    /**
     * Current step: 1 provinces, 2 cities, 3 districts, 4 done; any other value gives an empty
     * list.
     */
    private int DATA_MODE;
    private LayoutInflater mLayoutInflater;

    /**
     * Collects the user's choices and is handed back as the picker's result.
     */
    private ProvinceCityDistrictArray mProvinceCityDistrictArray;

    public ProvinceCityDistrictListViewAdapter(
            Context context,
            int dataMode,
            GsonAssetsNativeProvinceCityDistrictDataParse.ProvinceCityDistrictData provinceCityDistrictData) {
        this.mProvinceCityDistrictData = provinceCityDistrictData;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.DATA_MODE = dataMode;
        this.mProvinceCityDistrictArray = new ProvinceCityDistrictArray();
    }

    @Override
    public int getCount() {
        switch (DATA_MODE) {
            case 1:
                return mProvinceCityDistrictData.provincearray.length;
            case 2:
                // Modes 2 and 3 index data by the stored province position, so a province must be
                // chosen first; in mode 4 the count is 0 and the list shows nothing.
                return mProvinceCityDistrictData.data[mProvinceCityDistrictArray.Selected_Province_Position].city.length;
            case 3:
                return mProvinceCityDistrictData.data[mProvinceCityDistrictArray.Selected_Province_Position].city[mProvinceCityDistrictArray.Selected_City_Position].area.length;
            default:
                return 0;
        }
    }

    @Override
    public String getItem(int position) {
        switch (DATA_MODE) {
            case 1:
                return mProvinceCityDistrictData.provincearray[position].provincename;
            case 2:
                return mProvinceCityDistrictData.data[mProvinceCityDistrictArray.Selected_Province_Position].city[position].cityname;
            case 3:
                return mProvinceCityDistrictData.data[mProvinceCityDistrictArray.Selected_Province_Position].city[mProvinceCityDistrictArray.Selected_City_Position].area[position].districtname;
            default:
                return "";
        }
    }

    @Override
    public long getItemId(int position) {
        switch (DATA_MODE) {
            case 1:
                // In modes 1 to 3 the id is the region's own id from the data, not the row
                // position.
                return mProvinceCityDistrictData.provincearray[position].provinceid;
            case 2:
                return mProvinceCityDistrictData.data[mProvinceCityDistrictArray.Selected_Province_Position].city[position].cityid;
            case 3:
                return mProvinceCityDistrictData.data[mProvinceCityDistrictArray.Selected_Province_Position].city[mProvinceCityDistrictArray.Selected_City_Position].area[position].districtid;
            default:
                return position;
        }
    }

    /**
     * Assigns a new selection object instead of clearing the old one, so an array already returned
     * keeps its values, and sends the list back to provinces.
     */
    public void resetAllData() {
        this.mProvinceCityDistrictArray = new ProvinceCityDistrictArray();
        this.DATA_MODE = 1;
        this.notifyDataSetChanged();
    }

    public void setSelectedProvinceWithPosition(int position) {
        this.mProvinceCityDistrictArray.Selected_Province = mProvinceCityDistrictData.provincearray[position];
        this.mProvinceCityDistrictArray.Selected_Province_Position = position;
        // Choosing a province clears any earlier city and district, using -1 as the empty
        // position, so stale lower levels cannot carry over.
        this.mProvinceCityDistrictArray.Selected_City = null;
        this.mProvinceCityDistrictArray.Selected_City_Position = -1;
        this.mProvinceCityDistrictArray.Selected_District = null;
        this.mProvinceCityDistrictArray.Selected_District_Position = -1;
        this.DATA_MODE = 2;
        notifyDataSetChanged();
    }

    public void setSelected_CityWithPosition(int position) {
        this.mProvinceCityDistrictArray.Selected_City = mProvinceCityDistrictData.data[mProvinceCityDistrictArray.Selected_Province_Position].city[position];
        this.mProvinceCityDistrictArray.Selected_City_Position = position;
        // The selection ends in mode 4 with isDirect true when the province is flagged isDirect or
        // the city's area list is null or empty; otherwise it moves to district mode. For example,
        // a city whose area has length 0 never shows a district list.
        if (mProvinceCityDistrictData.data[mProvinceCityDistrictArray.Selected_Province_Position].isDirect) {
            this.mProvinceCityDistrictArray.isDirect = true;
            // The finishing branches do not call notifyDataSetChanged; the activity checks for
            // mode 4 and closes instead.
            this.DATA_MODE = 4;
        } else {
            if (mProvinceCityDistrictArray.Selected_City.area == null) {
                mProvinceCityDistrictArray.isDirect = true;
                this.DATA_MODE = 4;
            } else {
                if (mProvinceCityDistrictArray.Selected_City.area.length == 0) {
                    mProvinceCityDistrictArray.isDirect = true;
                    this.DATA_MODE = 4;
                } else {
                    this.mProvinceCityDistrictArray.Selected_District = null;
                    this.mProvinceCityDistrictArray.Selected_District_Position = -1;
                    this.DATA_MODE = 3;
                    notifyDataSetChanged();
                }
            }
        }
    }

    public void setSelected_DistrictWithPosition(int position) {
        // isDirect is reset to false because a district was actually picked.
        mProvinceCityDistrictArray.isDirect = false;
        this.mProvinceCityDistrictArray.Selected_District = mProvinceCityDistrictData.data[mProvinceCityDistrictArray.Selected_Province_Position].city[mProvinceCityDistrictArray.Selected_City_Position].area[position];
        this.mProvinceCityDistrictArray.Selected_District_Position = position;
        this.DATA_MODE = 4;
    }

    public ProvinceCityDistrictArray getProvinceCityDistrictArray() {
        return mProvinceCityDistrictArray;
    }

    public int getDataMode() {
        return DATA_MODE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String text = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            // Rows are inflated only when no recycled view is passed in; the TextView is cached in
            // the tag, so reused rows skip findViewById.
            convertView = mLayoutInflater.inflate(R.layout.item_select_province_city_district, parent, false);
            TextView tv = (TextView) convertView.findViewById(R.id.tv);
            viewHolder = new ViewHolder();
            viewHolder.tv = tv;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv.setText(text);
        return convertView;
    }

    class ViewHolder {
        TextView tv;
    }
}
