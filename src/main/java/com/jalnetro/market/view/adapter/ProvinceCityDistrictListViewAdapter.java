/*
 * Drives a single list that steps through a province, city and district picker, reading names and
 * ids from one parsed data object. DATA_MODE picks the level: 1 lists provincearray, 2 lists the
 * cities of the chosen province, 3 lists the districts of the chosen city, and any other value
 * makes getCount return 0. The selection methods must be called in the order province, city,
 * district. Each later level indexes data with the positions that the earlier call stored in the
 * shared ProvinceCityDistrictArray. getProvinceCityDistrictArray and getDataMode give the caller
 * the current choice and level.
 */
package com.jalnetro.market.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.view.helper.address.selectprovince.bean.ProvinceCityDistrictArray;
import com.jalnetro.market.bean.parser.GsonAssetsNativeProvinceCityDistrictDataParse;

public class ProvinceCityDistrictListViewAdapter extends BaseAdapter{
	private Context context;
	private GsonAssetsNativeProvinceCityDistrictDataParse.ProvinceCityDistrictData mProvinceCityDistrictData;
	private LayoutInflater mLayoutInflater;
	/**
	 * Current level of the picker, changed only by the constructor, resetAllData and the three
	 * selection methods.
	 */
	private int DATA_MODE;
	/**
	 * Holds the chosen province, city and district objects and their positions. resetAllData
	 * replaces it with a new instance instead of clearing fields.
	 */
	private ProvinceCityDistrictArray mProvinceCityDistrictArray;
	public ProvinceCityDistrictListViewAdapter(Context context,int DATA_MODE,GsonAssetsNativeProvinceCityDistrictDataParse.ProvinceCityDistrictData mProvinceCityDistrictData) {
		super();
		this.context=context;
		this.mProvinceCityDistrictData=mProvinceCityDistrictData;
		mLayoutInflater=LayoutInflater.from(context);
		this.DATA_MODE=DATA_MODE;
		mProvinceCityDistrictArray=new ProvinceCityDistrictArray();
	}
	
	@Override
	public int getCount() {
		int count=0;
		switch (DATA_MODE) {
		case 1:
			count=mProvinceCityDistrictData.provincearray.length;
			break;
		case 2:
			// Cities are read from data, while names come from provincearray, so both arrays are
			// expected to list provinces at the same positions.
			count=mProvinceCityDistrictData.data[mProvinceCityDistrictArray.Selected_Province_Position].city.length;
			break;
		case 3:
			count=mProvinceCityDistrictData.data[mProvinceCityDistrictArray.Selected_Province_Position]
					.city[mProvinceCityDistrictArray.Selected_City_Position].area.length;
			break;
		}
		return count;
	}

	@Override
	public String getItem(int position) {
		String provincename="";
		switch (DATA_MODE) {
		case 1:
			provincename=mProvinceCityDistrictData.provincearray[position].provincename;
			break;
		case 2:
			provincename=mProvinceCityDistrictData.data[mProvinceCityDistrictArray.Selected_Province_Position].city[position].cityname;
			break;
		case 3:
			provincename=mProvinceCityDistrictData.data[mProvinceCityDistrictArray.Selected_Province_Position]
					.city[mProvinceCityDistrictArray.Selected_City_Position].area[position].districtname;
			break;
		}
		return provincename;
	}

	@Override
	public long getItemId(int position) {
		// Falls back to the position itself when DATA_MODE matches no case.
		long Id=position;
		switch (DATA_MODE) {
		case 1:
			Id=mProvinceCityDistrictData.provincearray[position].provinceid;
			break;
		case 2:
			Id=mProvinceCityDistrictData.data[mProvinceCityDistrictArray.Selected_Province_Position].city[position].cityid;
			break;
		case 3:
			Id=mProvinceCityDistrictData.data[mProvinceCityDistrictArray.Selected_Province_Position]
					.city[mProvinceCityDistrictArray.Selected_City_Position].area[position].districtid;
			break;
		}
		return Id;
	}
	
	public void resetAllData(){
		mProvinceCityDistrictArray=new ProvinceCityDistrictArray();
		DATA_MODE=1;
		notifyDataSetChanged();
	}
	
	public void setSelectedProvinceWithPosition(int Selected_Province_Position){
		// Any city and district chosen before are cleared, so a new province never keeps a city of
		// another one; then the list switches to cities.
		mProvinceCityDistrictArray.Selected_Province=mProvinceCityDistrictData.provincearray[Selected_Province_Position];
		mProvinceCityDistrictArray.Selected_Province_Position=Selected_Province_Position;
		mProvinceCityDistrictArray.Selected_City=null;
		mProvinceCityDistrictArray.Selected_City_Position=-1;
		mProvinceCityDistrictArray.Selected_District=null;
		mProvinceCityDistrictArray.Selected_District_Position=-1;
		DATA_MODE=2;
		notifyDataSetChanged();
	}
	
	public void setSelected_CityWithPosition(int Selected_City_Position){
		mProvinceCityDistrictArray.Selected_City=mProvinceCityDistrictData.data[mProvinceCityDistrictArray.Selected_Province_Position]
				.city[Selected_City_Position];
		mProvinceCityDistrictArray.Selected_City_Position=Selected_City_Position;
		// A directly governed province, or a city whose area is null or empty, ends the path at
		// the city. isDirect is set and the mode becomes 4, for which getCount reports 0 items.
		if(mProvinceCityDistrictData.data[mProvinceCityDistrictArray.Selected_Province_Position].isDirect){//直辖市
			mProvinceCityDistrictArray.isDirect=true;
			DATA_MODE=4;
		}else{
			if(mProvinceCityDistrictArray.Selected_City.area==null){//没有区
				mProvinceCityDistrictArray.isDirect=true;
				DATA_MODE=4;
			}else{
				if(mProvinceCityDistrictArray.Selected_City.area.length==0){
					mProvinceCityDistrictArray.isDirect=true;
					DATA_MODE=4;
				}else{//有区
					mProvinceCityDistrictArray.Selected_District=null;
					mProvinceCityDistrictArray.Selected_District_Position=-1;
					DATA_MODE=3;
					// Only this branch refreshes the list, which then shows the districts of the
					// chosen city.
					notifyDataSetChanged();
				}
			}
		}
	}
	
	public void setSelected_DistrictWithPosition(int Selected_District_Position){
		// The pick went down to district level, so isDirect is cleared even if an earlier city
		// pick had set it.
		mProvinceCityDistrictArray.isDirect=false;
		mProvinceCityDistrictArray.Selected_District=mProvinceCityDistrictData.data[mProvinceCityDistrictArray.Selected_Province_Position]
				.city[mProvinceCityDistrictArray.Selected_City_Position].area[Selected_District_Position];
		mProvinceCityDistrictArray.Selected_District_Position=Selected_District_Position;
		DATA_MODE=4;
	}
	
	public ProvinceCityDistrictArray getProvinceCityDistrictArray(){
		return mProvinceCityDistrictArray;
	}
	
	public int getDataMode(){
		return DATA_MODE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Text comes from getItem for the current mode; a row is reused through the ViewHolder tag
		// set when it was first inflated.
		String itemStr=getItem(position);
		ViewHolder holder=null;
		if (convertView==null) {
			convertView=mLayoutInflater.inflate(R.layout.item_select_province_city_district, parent, false);
			TextView tv=(TextView) convertView.findViewById(R.id.tv);
			holder=new ViewHolder();
			holder.tv=tv;
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.tv.setText(itemStr);
		return convertView;
	}
	
	class ViewHolder{
		TextView tv;
	}
}
