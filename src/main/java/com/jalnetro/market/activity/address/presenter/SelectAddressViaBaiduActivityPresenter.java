/*
 * Backs an address-picking map screen and keeps one BaiduMapLocationBean as the current selection.
 * That bean is restored from saved state, then from the intent, else created empty, and it is
 * written back in onSaveInstanceState. The location callbacks, reLocation and
 * moveToSelectCityDistrict need initBaiduMap to have run first, because it creates the map handle,
 * the orientation listener, the geocoder and the district search. When the map stops moving, its
 * center is reverse geocoded, and the trimmed address is shown. The province, city and district
 * names are then matched against the region tree to set areaName and areaId.
 */
package com.jalnetro.market.activity.address.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.jalnetro.market.activity.address.bean.ProvinceCityDistrictResponse;
import com.jalnetro.market.activity.address.listener.MySensorEventListener;
import com.jalnetro.market.activity.address.model.LoadProvinceCityDistrictModel;
import com.jalnetro.market.activity.address.view.SelectAddressViaBaiduActivityView;
import com.jalnetro.market.activity.scan.base.utils.LocalTempHelper;
import com.jalnetro.market.base.classes.IBasePresenter;
import com.jalnetro.market.base.utils.JsonDataCheckUtils;
import com.jalnetro.market.base.utils.UserUtils;
import com.jalnetro.plugins.original.R;
import com.jalnetro.plugins.original.bean.BaiduMapLocationBean;

import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.base.utils.StringUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class SelectAddressViaBaiduActivityPresenter extends IBasePresenter<SelectAddressViaBaiduActivityView> {

    /**
     * Region tree used by tryIfAreaIdValid. It starts from the local cache, is replaced by a
     * server response that passes validation, and stays null if neither exists, in which case area
     * matching is skipped.
     */
    private ProvinceCityDistrictResponse mProvinceCityDistrictResponse;

    private BaiduMap mBaiduMap;
    private LocationClient locationClient;

    /**
     * Set by every setCenterAtCurrentLocation call. While true, incoming location fixes only move
     * the marker and do not recenter the map; reLocation clears it when no location data exists
     * yet.
     */
    private boolean hasSettingCenterAtCurrentLocation;

    private MySensorEventListener mMySensorEventListener;
    /**
     * Latest heading from the orientation listener, copied into each MyLocationData so the marker
     * points the right way.
     */
    private float mXDirection = 0;

    private GeoCoder geocoder;
    private DistrictSearch mDistrictSearch;

    /**
     * The selection being edited; it is never null after the constructor, and every method reads
     * or writes it in place.
     */
    private BaiduMapLocationBean mBaiduMapLocationBean;

    public SelectAddressViaBaiduActivityPresenter(SelectAddressViaBaiduActivityView view, Intent intent, Bundle savedInstanceState) {
        super(view);

        // Saved state wins over the intent, so a recreated screen keeps the user's latest pick
        // rather than the one it was opened with; the key matches the one written in
        // onSaveInstanceState.
        if (savedInstanceState != null && savedInstanceState.containsKey(BaiduMapLocationBean.class.getSimpleName())) {
            mBaiduMapLocationBean = (BaiduMapLocationBean) savedInstanceState.getSerializable(BaiduMapLocationBean.class.getSimpleName());
        }
        if (mBaiduMapLocationBean == null) {
            mBaiduMapLocationBean = (BaiduMapLocationBean) intent.getSerializableExtra(BaiduMapLocationBean.class.getSimpleName());
        }
        if (mBaiduMapLocationBean == null) {
            mBaiduMapLocationBean = new BaiduMapLocationBean();
        }

        // Starts the region load in the constructor, so the cached tree is available before any
        // reverse geocode result needs it.
        loadProvinceCityDistrictData();
    }

    public ProvinceCityDistrictResponse getProvinceCityDistrictResponse() {
        return mProvinceCityDistrictResponse;
    }

    //region 加载系统所有省份以及所管辖的市和区数据
    private void loadProvinceCityDistrictData() {
        // The cached copy is used right away; the network result below overwrites it later, and
        // only if it passes validation.
        mProvinceCityDistrictResponse = LocalTempHelper.getProvinceCityDistrictData(mView.getContext());

        final Observer<ProvinceCityDistrictResponse> observer = new Observer<ProvinceCityDistrictResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ProvinceCityDistrictResponse t) {
                // An invalid response leaves both the cache and the in-memory tree untouched;
                // errors are ignored, so the cached tree keeps being used.
                if (JsonDataCheckUtils.checkJsonDataValidWithoutShowError(t, mView)) {
                    LocalTempHelper.saveProvinceCityDistrictData(mView.getContext(), t);
                    mProvinceCityDistrictResponse = t;
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };

        // The request is only created here; its result arrives through the observer above.
        new LoadProvinceCityDistrictModel(this, observer, UserUtils.getAccessToken(mView.getContext()));
    }
    //endregion

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Persists the selection, including any area or detail address already matched, so the
        // constructor can restore it.
        savedInstanceState.putSerializable(BaiduMapLocationBean.class.getSimpleName(), mBaiduMapLocationBean);
    }

    //region 围绕baidu地图进行操作
    public void initBaiduMap(MapView baiduMapView) {
        // The orientation listener and the geocoder must exist before the map callbacks below can
        // fire.
        initOrientationListener();
        initGeoCoderAndDistrictSearch();
        mBaiduMap = baiduMapView.getMap();
        // Pads the left and bottom edges by 8 dp so map controls such as the scale bar sit off the
        // screen edge.
        mBaiduMap.setViewPadding(DensityUtils.dp2px(mView.getContext(), 8), 0, 0, DensityUtils.dp2px(mView.getContext(), 8));
        //普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //地图缩放显示
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15).build());
        mBaiduMap.setMapStatus(u);
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        mBaiduMap.setMyLocationConfiguration(
                new MyLocationConfiguration(
                        MyLocationConfiguration.LocationMode.NORMAL,
                        true,
                        BitmapDescriptorFactory.fromResource(R.drawable.location_current),
                        ContextCompat.getColor(mView.getContext(), R.color.blue_30238df2),
                        ContextCompat.getColor(mView.getContext(), R.color.blue_aa238df2)
                ));

        baiduMapView.showScaleControl(true);//比例尺开启
        baiduMapView.showZoomControls(false);//不显示缩放键

        UiSettings uiSettings = mBaiduMap.getUiSettings();
        uiSettings.setCompassEnabled(false);//指南针不显示
        uiSettings.setScrollGesturesEnabled(true);//滑动拖拽使能
        uiSettings.setZoomGesturesEnabled(true);//滑动缩放（地图）使能
        uiSettings.setOverlookingGesturesEnabled(false);//俯视手势的使能
        uiSettings.setRotateGesturesEnabled(false);//旋转手势的使能

        // A preset location from the intent or saved state centers the map without geocoding and
        // sets the centering flag, so later GPS fixes will not pull the map away from it.
        if (mBaiduMapLocationBean.latitude != null && mBaiduMapLocationBean.longitude != null) {
            setCenterAtCurrentLocation(mBaiduMapLocationBean.latitude, mBaiduMapLocationBean.longitude, false);
        }

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Fires after every pan, zoom or animated move, including those from
                // setCenterAtCurrentLocation, so the shown address always follows the map center.
                getDetailAddressByLatLng(mapStatus.target.latitude, mapStatus.target.longitude);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        //开启定向服务
        if (mMySensorEventListener != null) {
            mMySensorEventListener.start();
        }

        // restart lazily creates the client on first use, and location updates then run only while
        // the screen is resumed; onPause stops them.
        getBaiduLocation().restart();
    }

    @Override
    public void onPause() {
        super.onPause();

        //停止定位服务
        getBaiduLocation().stop();

        //关闭定向
        if (mMySensorEventListener != null) {
            mMySensorEventListener.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the search objects created in initBaiduMap; the null checks cover a screen
        // destroyed before initBaiduMap ran.
        if (geocoder != null) {
            geocoder.destroy();
        }

        if (mDistrictSearch != null) {
            mDistrictSearch.destroy();
        }
    }

    private void initGeoCoderAndDistrictSearch() {
        geocoder = GeoCoder.newInstance();
        geocoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // Failed or empty lookups leave the previous address and area unchanged.
                if (reverseGeoCodeResult == null ||
                        reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }

                String address;
                List<PoiInfo> poiInfoList = reverseGeoCodeResult.getPoiList();
                // Prefers the first nearby point of interest's address and falls back to the
                // formatted address only when there are no POIs.
                if (CollectionUtils.isEmpty(poiInfoList)) {
                    address = reverseGeoCodeResult.getAddress();
                } else {
                    address = poiInfoList.get(0).getAddress();
                }

                // A blank address is not shown and does not trigger area matching.
                if (StringUtils.isBlank(address)) {
                    return;
                }

                //去掉国家，省/市/区
                if (!StringUtils.isBlank(reverseGeoCodeResult.getAddressDetail().countryName)) {
                    // Each non-blank component is removed wherever it appears. For example, with
                    // province "P", city "C" and district "D", the text "PCD Road 5" becomes "
                    // Road 5"; a blank component is skipped.
                    address = address.replace(reverseGeoCodeResult.getAddressDetail().countryName, "");
                }
                if (!StringUtils.isBlank(reverseGeoCodeResult.getAddressDetail().province)) {
                    address = address.replace(reverseGeoCodeResult.getAddressDetail().province, "");
                }
                if (!StringUtils.isBlank(reverseGeoCodeResult.getAddressDetail().city)) {
                    address = address.replace(reverseGeoCodeResult.getAddressDetail().city, "");
                }
                if (!StringUtils.isBlank(reverseGeoCodeResult.getAddressDetail().district)) {
                    address = address.replace(reverseGeoCodeResult.getAddressDetail().district, "");
                }

                // Only the stripped street part is stored; the region part is kept separately as
                // areaName by tryIfAreaIdValid.
                mBaiduMapLocationBean.detailAddress = address;

                mView.setDetailAddress(address);

                // The untrimmed component names from the geocoder are used for matching, not the
                // stripped address.
                tryIfAreaIdValid(reverseGeoCodeResult.getAddressDetail().province,
                        reverseGeoCodeResult.getAddressDetail().city,
                        reverseGeoCodeResult.getAddressDetail().district);
            }
        });
        mDistrictSearch = DistrictSearch.newInstance();
    }

    //按省/市/区名称在本地数据中查找对应的区域id
    private void tryIfAreaIdValid(String province, String city, String district) {
        // Without a loaded tree, areaName and areaId keep their previous values.
        if (mProvinceCityDistrictResponse == null || CollectionUtils.isEmpty(mProvinceCityDistrictResponse.data)) {
            return;
        }

        //省和市同名时（直辖市），把区当作市来匹配
        if (!StringUtils.isBlank(province) &&
                province.equals(StringUtils.nullStrToEmpty(city))) {
            // Example: province "A", city "A", district "B" is searched as province "A", city "B",
            // with no district, which fits a tree that lists the district level directly under the
            // province.
            city = district;
            district = null;
        }

        // Walks the tree by exact name match at each level; a blank province or city skips every
        // entry, so nothing is set.
        for (ProvinceCityDistrictResponse.Data data : mProvinceCityDistrictResponse.data) {
            if (StringUtils.isBlank(province) ||
                    !data.nodeName.equals(province)) {
                continue;
            }

            for (ProvinceCityDistrictResponse.ProvinceChild provinceChild : data.childList) {
                if (StringUtils.isBlank(city) ||
                        !provinceChild.nodeName.equals(city)) {
                    continue;
                }

                //找到了
                if (CollectionUtils.isEmpty(provinceChild.childList)) {
                    // A city with no children is itself the selectable area, so its id is used and
                    // the area name is province plus city.
                    mBaiduMapLocationBean.areaName = province + city;
                    mBaiduMapLocationBean.areaId = provinceChild.selfId;
                    mView.setAreaName(mBaiduMapLocationBean.areaName);

                    return;
                }

                // With children present, the area is set only when a district name matches; if
                // none matches, the previous selection is kept.
                for (ProvinceCityDistrictResponse.BaseChild baseChild : provinceChild.childList) {
                    if (StringUtils.isBlank(district) ||
                            !baseChild.nodeName.equals(district)) {
                        continue;
                    }

                    //找到了
                    mBaiduMapLocationBean.areaName = province + city + district;
                    // The loop does not stop at a match, so if several districts share the name,
                    // the last one in the list wins.
                    mBaiduMapLocationBean.areaId = baseChild.selfId;
                    mView.setAreaName(mBaiduMapLocationBean.areaName);
                }
            }
        }
    }

    /**
     * 获取LocationClient
     */
    private LocationClient getBaiduLocation() {
        // Created once and reused across resume/pause cycles, so the listener and options are
        // registered only a single time.
        if (locationClient == null) {
            // Uses the application context so the client does not hold a reference to the screen.
            locationClient = new LocationClient(mView.getContext().getApplicationContext());
            //注册监听函数
            locationClient.registerLocationListener(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    //获取位置信息
                    onReceiveLocationAction(bdLocation);
                }
            });

            //初始化location
            LocationClientOption option = new LocationClientOption();
            option.setIsNeedAddress(false);//可选，是否需要地址信息
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式
            //LocationMode.Hight_Accuracy：高精度；
            //LocationMode. Battery_Saving：低功耗；
            //LocationMode. Device_Sensors：仅使用设备；
            option.setCoorType("bd09ll");//可选，设置返回经纬度坐标类型
            //gcj02：国测局坐标；
            //bd09ll：百度经纬度坐标；
            //bd09：百度墨卡托坐标；
            option.setScanSpan(1200);//可选，设置发起定位请求的间隔，int类型，单位ms
            //如果设置为0，则代表单次定位，即仅定位一次
            //如果设置非0，需设置1000ms以上才有效
            option.setOpenGps(true);//可选，设置是否使用gps
            option.setLocationNotify(true);//可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果
            option.setEnableSimulateGps(false);//可选，设置是否需要过滤GPS仿真结果
            locationClient.setLocOption(option);
        }

        return locationClient;
    }

    private void initOrientationListener() {
        mMySensorEventListener = new MySensorEventListener(mView.getContext().getApplicationContext());
        // The lambda runs on every sensor update and only stores the heading; it is applied at the
        // next location fix.
        mMySensorEventListener.setOnOrientationListener((x) -> mXDirection = x);
    }

    private void onReceiveLocationAction(BDLocation bdLocation) {
        // Only GPS, network, cache and offline fix types are accepted; any other result type is
        // dropped.
        if (bdLocation == null || (bdLocation.getLocType() != BDLocation.TypeGpsLocation
                && bdLocation.getLocType() != BDLocation.TypeNetWorkLocation
                && bdLocation.getLocType() != BDLocation.TypeCacheLocation
                && bdLocation.getLocType() != BDLocation.TypeOffLineLocation)) {
            return;
        }

        // Also drops any fix with latitude or longitude at or below 0.005, for example a 0.0 / 0.0
        // result.
        if (bdLocation.getLatitude() <= 0.005 || bdLocation.getLongitude() <= 0.005) {
            return;
        }

        MyLocationData myLocationData = new MyLocationData.Builder()
                .accuracy(bdLocation.getRadius())
                .latitude(bdLocation.getLatitude())//纬度
                .direction(mXDirection)//方向
                .longitude(bdLocation.getLongitude())//经度
                .build();

        // Updates the marker on every accepted fix, at roughly the 1200 ms scan interval, whether
        // or not the map recenters.
        mBaiduMap.setMyLocationData(myLocationData);//设置定位数据

        // Recenters only on the first accepted fix, and without geocoding; the map's status-change
        // listener then looks up the address for the new center.
        if (!hasSettingCenterAtCurrentLocation) {
            setCenterAtCurrentLocation(bdLocation.getLatitude(), bdLocation.getLongitude(), false);
        }
    }

    public void reLocation() {
        // With no fix yet, clearing the flag lets the next accepted fix center the map once the
        // client restarts.
        if (mBaiduMap.getLocationData() == null) {
            hasSettingCenterAtCurrentLocation = false;
            getBaiduLocation().restart();
            return;
        }

        MyLocationData locationData = mBaiduMap.getLocationData();

        // With a known fix, the map jumps back to it and the address is looked up again.
        setCenterAtCurrentLocation(locationData.latitude, locationData.longitude, true);
    }

    public void moveToSelectCityDistrict(String city, String district) {
        // The listener is replaced on each call, so only the latest search's result is acted on;
        // mDistrictSearch exists only after initBaiduMap.
        mDistrictSearch.setOnDistrictSearchListener(new OnGetDistricSearchResultListener() {
            @Override
            public void onGetDistrictResult(DistrictResult result) {
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }

                // Moves to the center point of the named city or district and refreshes the
                // address for it.
                setCenterAtCurrentLocation(result.centerPt.latitude, result.centerPt.longitude, true);
            }
        });
        mDistrictSearch.searchDistrict(new DistrictSearchOption().cityName(city).districtName(district));
    }

    /**
     * 把地图中心移到指定坐标
     */
    private void setCenterAtCurrentLocation(double latitude, double longitude, boolean changeDetailAddress) {
        // Set before moving, so the map is not pulled away by a location fix that arrives during
        // the animation.
        hasSettingCenterAtCurrentLocation = true;

        LatLng latLng = new LatLng(latitude, longitude);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);//位置坐标点

        // The move is animated, and its end triggers onMapStatusChangeFinish.
        mBaiduMap.animateMapStatus(mapStatusUpdate);//设置动画效果地图移到该点

        // When true, a lookup is also requested directly here, in addition to the one from the
        // status listener.
        if (changeDetailAddress) {
            getDetailAddressByLatLng(latitude, longitude);
        }
    }

    private void getDetailAddressByLatLng(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        // Asynchronous; the result arrives in the listener set up in
        // initGeoCoderAndDistrictSearch.
        geocoder.reverseGeoCode(
                new ReverseGeoCodeOption()
                        .newVersion(1)
                        .location(latLng));
    }

    public BaiduMapLocationBean getAddLatLngBaiduMapLocationBean() {
        // Copies the current map center into the shared bean and returns that same instance, not a
        // copy.
        mBaiduMapLocationBean.latitude = mBaiduMap.getMapStatus().target.latitude;
        mBaiduMapLocationBean.longitude = mBaiduMap.getMapStatus().target.longitude;

        return mBaiduMapLocationBean;
    }
    //endregion

    public BaiduMapLocationBean getBaiduMapLocationBean() {
        return mBaiduMapLocationBean;
    }

    public boolean hasSelectArea() {
        // An area counts as selected only when it has a non-blank name and a positive id, which
        // only a successful tree match sets.
        return !StringUtils.isBlank(mBaiduMapLocationBean.areaName) &&
                mBaiduMapLocationBean.areaId > 0;
    }

}
