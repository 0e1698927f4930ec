/*
 * Drives a map-based address picker. Each time the map camera comes to rest, its centre is
 * reverse-geocoded, and the street part of the result is shown. The province, city and district
 * names are then matched against an area tree to fill names and ids into a GaodeMapLocationBean;
 * that tree is cached locally and refreshed from the server. The bean comes from saved state or
 * the intent in the constructor and is saved back in onSaveInstanceState. initGaodeMap must run
 * before any camera move, because it assigns the map. Only one reverse-geocode query is in flight
 * at a time, and newer points wait as a single pending point.
 */
package com.jalnetro.market.activity.address.presenter;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import android.support.v4.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.jalnetro.market.activity.address.bean.AddressData;
import com.jalnetro.market.activity.address.bean.BaseProvinceCityDistrictData;
import com.jalnetro.market.activity.address.bean.CityData;
import com.jalnetro.market.activity.address.bean.ProvinceData;
import com.jalnetro.market.activity.address.model.LoadProvinceCityDistrictModel;
import com.jalnetro.market.activity.address.view.SelectAddressViaGaodeActivityView;
import com.jalnetro.market.activity.scan.base.utils.LocalTempHelper;
import com.jalnetro.market.base.classes.IBasePresenter;
import com.jalnetro.market.base.utils.UserUtils;
import com.jalnetro.plugins.original.R;
import com.jalnetro.plugins.original.bean.GaodeMapLocationBean;

import gov.lanrario.lunzi.util.LanrarioListUtils;
import com.jalnetro.market.base.utils.StringUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.apache.commons.collections4.CollectionUtils;

public class SelectAddressViaGaodeActivityPresenter extends IBasePresenter<SelectAddressViaGaodeActivityView> implements AMap.OnMyLocationChangeListener {

    /**
     * Shared result of the picker: geocode matches write into it and callers read it through the
     * getters; the constructor guarantees it is non-null.
     */
    private GaodeMapLocationBean mGaodeMapLocationBean;
    /**
     * True from sending a reverse-geocode query until its callback runs; getDetailAddressByLatLng
     * checks it to decide between querying and queuing.
     */
    private boolean lastGeocodeSearchRunning;
    /**
     * Holds only the newest point requested while a query runs; earlier ones are overwritten, and
     * it is cleared when re-sent.
     */
    private LatLonPoint pendingGeocodePoint;
    /**
     * Stays null if creation fails in initGeoCoderAndDistrictSearch, which turns every address
     * lookup into a no-op.
     */
    private GeocodeSearch mGeocodeSearch;


    public AddressData getProvinceCityDistrictData() {
        return mProvinceCityDistrictData;
    }

    /**
     * Area tree used for name matching: first the cached copy, later replaced by a non-empty
     * server reply; it may be null when neither exists, which tryIfAreaIdValid checks.
     */
    private AddressData mProvinceCityDistrictData;

    public SelectAddressViaGaodeActivityPresenter(SelectAddressViaGaodeActivityView v, Intent intent, Bundle savedInstanceState) {
        super(v);
        // Saved state wins over the intent extra, and a fresh bean is the last fallback, so a
        // recreated screen keeps the selection made since launch.
        if (savedInstanceState != null && savedInstanceState.containsKey("GaodeMapLocationBean")) {
            mGaodeMapLocationBean = (GaodeMapLocationBean) savedInstanceState.getSerializable("GaodeMapLocationBean");
        }
        if (mGaodeMapLocationBean == null) {
            mGaodeMapLocationBean = (GaodeMapLocationBean) intent.getSerializableExtra("GaodeMapLocationBean");
        }
        if (mGaodeMapLocationBean == null) {
            mGaodeMapLocationBean = new GaodeMapLocationBean();
        }

        // Loading starts before the map exists, so the first geocode reply can already match
        // against the cached tree.
        loadProvinceCityDistrictData();
    }

    private void loadProvinceCityDistrictData() {
        // The cached tree is used at once; the request below may replace it later.
        mProvinceCityDistrictData = LocalTempHelper.getProvinceCityDistrictData(mView.getContext());
        Observer<AddressData> observer = new Observer<AddressData>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(AddressData addressData) {
                // A null or empty reply keeps the previous tree instead of overwriting the cache
                // with nothing.
                if (addressData == null || LanrarioListUtils.isEmpty(addressData.data)) {
                    //数据不对，不使用
                } else {
                    // The cache is written before the field, so the next LocalTempHelper read
                    // starts from this reply.
                    LocalTempHelper.saveProvinceCityDistrictData(mView.getContext(), addressData);
                    mProvinceCityDistrictData = addressData;
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        // No reference to the model is kept; the observer above is the only path by which its
        // result returns.
        new LoadProvinceCityDistrictModel(this, observer, UserUtils.getAccessToken(mView.getContext()));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the bean, including any matched area ids and street address, for the
        // constructor to restore.
        outState.putSerializable("GaodeMapLocationBean", mGaodeMapLocationBean);
    }

    public void initGaodeMap(MapView mapView) {
        // Every later camera call goes through mAmap, so this method must run before reLocation,
        // moveToSelectCityDistrict or getAddLatLngGaodeMapLocationBean.
        mAmap = mapView.getMap();
        MyLocationStyle myLocationStyle = new MyLocationStyle();

        myLocationStyle.myLocationType(5);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_current));
        myLocationStyle.radiusFillColor(ContextCompat.getColor(mView.getContext(), R.color.blue_30238df2));
        myLocationStyle.strokeColor(ContextCompat.getColor(mView.getContext(), R.color.blue_aa238df2));
        mAmap.setMyLocationStyle(myLocationStyle);
        mAmap.setMapType(AMap.MAP_TYPE_NORMAL);
        // Zoom 15 is the same level setCenterAtCurrentLocation uses, so recentring keeps the zoom.
        mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));
        mAmap.setMyLocationEnabled(true);

        UiSettings uiSettings = mAmap.getUiSettings();
        uiSettings.setCompassEnabled(false);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setScaleControlsEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setZoomGesturesEnabled(true);
        //定位中心点
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setLogoPosition(0);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);

        // The geocoder is created before the stored point is shown and before the listeners are
        // set, so lookups can run from the first camera stop.
        initGeoCoderAndDistrictSearch();
        // A bean that already carries a position opens there; this also sets
        // hasSettingCenterAtCurrentLocation, so a later GPS fix does not pull the camera away.
        if (mGaodeMapLocationBean.storeLatitude != null && mGaodeMapLocationBean.storeLongitude != null) {
            setCenterAtCurrentLocation(mGaodeMapLocationBean.storeLatitude, mGaodeMapLocationBean.storeLongitude);
        }
        mAmap.setOnMyLocationChangeListener(this);
        mAmap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Each time the camera settles, its centre becomes the selected point and is
                // reverse-geocoded.
                getDetailAddressByLatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
            }
        });

    }

    private AMap mAmap;
    private Location currentLocation;

    private void initGeoCoderAndDistrictSearch() {
        try {
            // On AMapException the geocoder stays null and no listener is set, so address lookup
            // is disabled for this screen.
            mGeocodeSearch = new GeocodeSearch(mView.getRxAppCompatActivity().getApplicationContext());
        } catch (AMapException e) {
            e.printStackTrace();
            return;
        }
        mGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // Cleared first so that the re-query of a pending point below is sent rather than
                // queued again.
                lastGeocodeSearchRunning = false;
                // A newer point arrived while this query ran, so this now-stale result is dropped
                // and the newer point is looked up instead.
                if (pendingGeocodePoint != null) {
                    LatLonPoint point = pendingGeocodePoint;
                    pendingGeocodePoint = null;
                    getDetailAddressByLatLng(point.getLatitude(), point.getLongitude());
                    return;
                }
                // A null result or any status other than 1000 leaves the shown address and the
                // area unchanged.
                if (regeocodeResult == null || i != 1000) {
                    //请求失败
                } else {
                    RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                    if (regeocodeAddress == null) {
                        //查询无结果
                        return;
                    }
                    String detailAddress = regeocodeAddress.getFormatAddress();
                    if (StringUtils.isBlank(detailAddress)) {
                        return;
                    }
                    // Each non-blank administrative name is removed from the formatted address,
                    // leaving the street part; String.replace removes every occurrence. Example:
                    // 'ProvCityDistRoad 9' with province 'Prov', city 'City' and district 'Dist'
                    // becomes 'Road 9'.
                    if (!StringUtils.isBlank(regeocodeAddress.getCountry())) {
                        detailAddress = detailAddress.replace(regeocodeAddress.getCountry(), "");
                    }
                    if (!StringUtils.isBlank(regeocodeAddress.getProvince())) {
                        detailAddress = detailAddress.replace(regeocodeAddress.getProvince(), "");
                    }
                    if (!StringUtils.isBlank(regeocodeAddress.getCity())) {
                        detailAddress = detailAddress.replace(regeocodeAddress.getCity(), "");
                    }
                    if (!StringUtils.isBlank(regeocodeAddress.getDistrict())) {
                        detailAddress = detailAddress.replace(regeocodeAddress.getDistrict(), "");
                    }
                    // The street part is stored before area matching, so it is kept even when no
                    // area matches.
                    mGaodeMapLocationBean.storeAddress = detailAddress;
                    mView.setDetailAddress(detailAddress);
                    String province = regeocodeAddress.getProvince();
                    String city = regeocodeAddress.getCity();
                    String district = regeocodeAddress.getDistrict();

                    // The names come unchanged from the geocoder, while detailAddress is the
                    // stripped text that the prefix check in tryIfAreaIdValid relies on.
                    tryIfAreaIdValid(province, city, district, detailAddress);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }

        });
    }


    /**
     * While a lookup is in flight, the latest point is kept and geocoded when that lookup
     * replies.
     */
    private void getDetailAddressByLatLng(double latitude, double longitude) {
        // Without a geocoder the point is dropped, not queued.
        if (mGeocodeSearch == null) {
            return;
        }
        //防止重复搜索
        if (lastGeocodeSearchRunning) {
            // Overwrites any earlier pending point, so after a burst of camera stops only the last
            // one is looked up.
            pendingGeocodePoint = new LatLonPoint(latitude, longitude);
            return;
        }
        lastGeocodeSearchRunning = true;
        // The query searches a 500 radius around the point in AMap coordinates; the reply arrives
        // in onRegeocodeSearched.
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(new LatLonPoint(latitude, longitude), 500, GeocodeSearch.AMAP);
        mGeocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    public void moveToSelectCityDistrict(double latitude, double longitude) {
        // Points with latitude at most 0.05 or longitude below 0.05 are ignored, so (0, 0) returns
        // here without moving the camera.
        if (latitude <= 0.05 || longitude < 0.05) {
            return;
        }
        // This also marks the map as centred, so later GPS fixes no longer recentre it.
        setCenterAtCurrentLocation(latitude, longitude);
    }

    private void tryIfAreaIdValid(String provinceName, String cityName, String areaName, String detailAddress) {
        // Matching needs both the area tree and a city name; without either, the bean keeps its
        // previous area.
        if (getProvinceCityDistrictData() == null || CollectionUtils.isEmpty(getProvinceCityDistrictData().data)) {
            return;
        }
        if (StringUtils.isBlank(cityName)) {
            return;
        }
        // A blank province or district falls back to the city name. Example: province '', city
        // 'X', district '' is matched as province 'X', city 'X', district 'X'.
        if (StringUtils.isBlank(provinceName)) {
            provinceName = cityName;
        }
        if (StringUtils.isBlank(areaName)) {
            areaName = cityName;
        }
        for (ProvinceData provinceData : getProvinceCityDistrictData().data) {
            // A province with a null name compares as empty, so it never matches the non-blank
            // provinceName.
            if (!StringUtils.nullStrToEmpty(provinceData.name).equals(provinceName)) {
                continue;
            }
            for (CityData cityData : provinceData.cityData) {
                if (StringUtils.isBlank(cityName)) {
                    continue;
                }
                if (!cityData.name.equals(cityName)) {
                    continue;
                }

                // For these two cities the geocoder's district name is ignored; the first district
                // whose name prefixes detailAddress is chosen, and the search stops there.
                if (cityName.equals("东莞市") || cityName.equals("中山市")) {
                    //这两个市，省、市、区分法的判断条件：详细地址以区县名开头
                    boolean validDistrict = false;
                    for (BaseProvinceCityDistrictData districtData : cityData.districtData) {
                        // Example: a district named 'Aton' with detailAddress 'Aton Road 9' is
                        // selected, while 'Bton Road 9' falls through to the city-only case below.
                        if (detailAddress.startsWith(districtData.name)) {
                            //有效
                            mGaodeMapLocationBean.provinceName = provinceData.name;
                            mGaodeMapLocationBean.provinceId = String.valueOf(provinceData.id);
                            mGaodeMapLocationBean.cityName = cityData.name;
                            mGaodeMapLocationBean.cityId = String.valueOf(cityData.id);
                            mGaodeMapLocationBean.areaName = districtData.name;
                            mGaodeMapLocationBean.areaId = String.valueOf(districtData.id);
                            mView.setAreaName(mGaodeMapLocationBean.getFullAreaName());
                            validDistrict = true;
                            break;
                        }
                    }
                    // The city name also serves as the area name, and the id '-1' still counts as
                    // a selection in hasSelectArea.
                    if (!validDistrict) {
                        //区县名称无效时认为只选到了市，区县 id 设为 -1
                        mGaodeMapLocationBean.provinceName = provinceData.name;
                        mGaodeMapLocationBean.provinceId = String.valueOf(provinceData.id);
                        mGaodeMapLocationBean.cityName = cityData.name;
                        mGaodeMapLocationBean.cityId = String.valueOf(cityData.id);
                        mGaodeMapLocationBean.areaName = cityName;
                        mGaodeMapLocationBean.areaId = "-1";
                        mView.setAreaName(mGaodeMapLocationBean.getFullAreaName());
                    }
                } else {
                    // Names must match exactly; with no break, if several districts share the
                    // name, the last one's id is kept.
                    for (BaseProvinceCityDistrictData districtData : cityData.districtData) {
                        if (StringUtils.isBlank(areaName)) {
                            continue;
                        }
                        if (!districtData.name.equals(areaName)) {
                            continue;
                        }
                        mGaodeMapLocationBean.provinceName = provinceData.name;
                        mGaodeMapLocationBean.provinceId = String.valueOf(provinceData.id);
                        mGaodeMapLocationBean.cityName = cityData.name;
                        mGaodeMapLocationBean.cityId = String.valueOf(cityData.id);
                        mGaodeMapLocationBean.areaName = districtData.name;
                        mGaodeMapLocationBean.areaId = String.valueOf(districtData.id);
                        // Each match writes all six fields, so a previous selection is fully
                        // replaced; when nothing matches, the old ids stay even though
                        // storeAddress has already changed.
                        mView.setAreaName(mGaodeMapLocationBean.getFullAreaName());
                    }
                }
            }
        }
    }

    /**
     * Recentres on the last accepted GPS fix; with no fix yet, it clears the flag so the first fix
     * in onMyLocationChange recentres the map instead.
     */
    public void reLocation() {
        if (currentLocation == null) {
            hasSettingCenterAtCurrentLocation = false;
            return;
        }
        setCenterAtCurrentLocation(currentLocation.getLatitude(), currentLocation.getLongitude());
    }
    /**
     * True once the camera has been placed by code; while it is set, GPS fixes only update
     * currentLocation.
     */
    private boolean hasSettingCenterAtCurrentLocation;

    private void setCenterAtCurrentLocation(double latitude, double longitude) {
        hasSettingCenterAtCurrentLocation = true;
        LatLng latLng = new LatLng(latitude, longitude);
        // Zoom 15 with no bearing or tilt, the same values as the initial map setup.
        mAmap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 15f, 0, 0)));
    }

    public GaodeMapLocationBean getAddLatLngGaodeMapLocationBean() {
        // The camera centre the user sees, not the last GPS fix, is stamped into the bean as the
        // chosen position.
        mGaodeMapLocationBean.storeLatitude = mAmap.getCameraPosition().target.latitude;
        mGaodeMapLocationBean.storeLongitude = mAmap.getCameraPosition().target.longitude;
        return mGaodeMapLocationBean;
    }

    public GaodeMapLocationBean getGaodeMapLocationBean() {
        return mGaodeMapLocationBean;
    }

    public boolean hasSelectArea() {
        // Both area name and id must be non-blank, so a city-only match with id '-1' passes.
        return !StringUtils.isBlank(mGaodeMapLocationBean.areaName) && !StringUtils.isBlank(mGaodeMapLocationBean.areaId);
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Fixes whose latitude or longitude is not above 0.005 are ignored entirely, so a zeroed
        // fix is neither stored nor used for centring.
        if (!(location.getLatitude() > 0.005 && location.getLongitude() > 0.005)) {
            return;
        }
        // The fix is stored even when the map is already centred, so reLocation always uses the
        // latest accepted fix.
        currentLocation = location;
        if (hasSettingCenterAtCurrentLocation) {
            return;
        }
        setCenterAtCurrentLocation(location.getLatitude(), location.getLongitude());
    }
}
