/*
 * Base activity for a car-brand picker. It takes the brand list from a parser callback, groups it,
 * and hands it to subclasses through abstract hooks. It also handles taps on fixed quick-pick
 * brand views and keeps in-memory caches of per-brand child data, displacement lists and year
 * lists. Subclasses supply the page rendering and drawer behaviour. The caches are shared state
 * that subclasses read back by brand id, or by brand id plus engine id, so a save must happen
 * before the matching get can return anything.
 */
package com.jalnetro.market.view.helper.selectcar.controller;

import android.view.View;

import com.jalnetro.market.R;
import com.jalnetro.market.parser.GsonCarBrandListParse;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.helper.selectcar.adapter.SelectCarBrandAdapter;
import com.jalnetro.market.view.helper.selectcar.adapter.SelectCarBrandDrawerLayoutListViewSelectEngineStep2Adapter;
import com.jalnetro.market.view.helper.selectcar.adapter.SelectCarBrandDrawerLayoutListViewSelectNickNameStep1Adapter;
import com.jalnetro.market.view.helper.selectcar.adapter.SelectCarBrandDrawerLayoutListViewSelectTimeStep3Adapter;
import com.jalnetro.market.view.helper.selectcar.bean.GsonCarBrandListBean;
import com.jalnetro.market.view.helper.selectcar.bean.GsonCarBrandListBean.CarBrandInitialData;
import com.jalnetro.market.view.helper.selectcar.bean.GsonCartSortEngineListBean;
import com.jalnetro.market.view.helper.selectcar.bean.GsonCartSortEngineTimeListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the parser's listener, so setGsonCartBranchListBean is the entry point through which
 * fetched brand data reaches this screen.
 */
public abstract class SelectCarBrandController extends BaseActivity implements GsonCarBrandListParse.onAllCarBrandListGettedListener {

    /**
     * Intent extra key that getType reads; whoever starts this screen puts the type string under
     * it.
     */
    public static final String INTENT_KEY_TYPE = "type";

    /**
     * 左侧下车型导航信息
     */
    public List<CarBrandInitialData> mCarBrandInitialDatas = new ArrayList<>();
    /**
     * 品名选择适配器
     */
    public SelectCarBrandDrawerLayoutListViewSelectNickNameStep1Adapter mSelectCarBrandDrawerLayoutListViewSelectStep1Adapter;
    /**
     * 品牌列表适配器
     */
    public SelectCarBrandAdapter selectCarBrandAdapter;
    /**
     * 排量选择适配器
     */
    public SelectCarBrandDrawerLayoutListViewSelectEngineStep2Adapter mSelectCarBrandDrawerLayoutListViewSelectEngineStep2Adapter;
    /**
     * 存储选择的排量数据
     */
    public List<GsonCartSortEngineListBean> engineDataList;
    /**
     * 年份选择适配器
     */
    public SelectCarBrandDrawerLayoutListViewSelectTimeStep3Adapter mSelectCarBrandDrawerLayoutListViewSelectTimeStep3Adapter;
    /**
     * 存储选择的年份数据
     */
    public List<GsonCartSortEngineTimeListBean> timeDataList;

    /**
     * 进入界面获取 初始数据时
     * 写入 以供选择车品牌界面 需要的 数据
     */
    public abstract void writeDataToPage(List<CarBrandInitialData> carInitialDataList);

    /**
     * 完成选择车辆信息时 将信息 回调给调用界面
     */
    public abstract void onCarBrandItemSelect(String imageUrl, String brandTitle, String brandId);

    /**
     * 品牌首页轮播图点击时调用
     */
    public abstract void setDrawerLayoutOpen();

    /**
     * 设置侧滑菜单打开加载loading显示隐藏
     */
    public abstract void setDrawerLayoutLoadingViewVisiable(boolean show);

    /**
     * Returns the type string from the launching intent, or null when there is no intent, no extra
     * under INTENT_KEY_TYPE, or the read throws (the exception is printed and swallowed).
     */
    protected String getType() {
        if (getIntent() != null && getIntent().hasExtra(INTENT_KEY_TYPE)) {
            try {
                return getIntent().getStringExtra(INTENT_KEY_TYPE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void setGsonCartBranchListBean(GsonCarBrandListBean bean) {
        // bean must be non-null because its items field is read directly; the raw items are
        // regrouped by GsonCarBrandListParse.initialData before the subclass renders them.
        List<CarBrandInitialData> carInitialDataList = GsonCarBrandListParse.initialData(bean.items);
        // Nothing here stores the grouped list in mCarBrandInitialDatas, so setChildData and
        // getChildData find nothing until that list is filled elsewhere.
        writeDataToPage(carInitialDataList);
    }

    /**
     * 初始化 轮播图所对应的车型
     * onClick 事件
     */
    public void onSelectBrand(View v) {

        // Defaults stay in place when the tapped view matches no case, so the adapter and callback
        // then receive an empty logo, an empty title and id 0.
        String brandLogo = "";
        String brandTitle = "";
        int brandId = 0;
        // Each quick-pick view id maps to a hard-coded logo URL, title and numeric brand id.
        switch (v.getId()) {
            case R.id.quick_aodi:
                brandLogo = "http://image.tuhu.cn//Images/Logo/aodi.png";
                brandTitle = "奥迪";
                brandId = 91;
                break;
            case R.id.quick_baoma:
                brandLogo = "http://image.tuhu.cn/Images/Logo/baoma.png";
                brandTitle = "宝马";
                brandId = 46;
                break;
            case R.id.quick_benchi:
                brandLogo = "http://static.shop.example/upload/image/201608/1f32264f-0027-4362-ab7f-d38cd854555d.png";
                brandTitle = "奔驰";
                brandId = 11;
                break;
            case R.id.quick_bentian:
                brandLogo = "http://image.tuhu.cn/Images/Logo/bentian.png";
                brandTitle = "本田";
                brandId = 15;
                break;
            case R.id.quick_bieke:
                brandLogo = "http://image.tuhu.cn/Images/Logo/bieke.png";
                brandTitle = "别克";
                brandId = 110;
                break;
            case R.id.quick_dazhong:
                brandLogo = "http://image.tuhu.cn/Images/Logo/dazhong.png";
                brandTitle = "大众";
                brandId = 22;
                break;
            case R.id.quick_fentian:
                brandLogo = "http://image.tuhu.cn/Images/Logo/fengtian.png";
                brandTitle = "丰田";
                brandId = 9;
                break;
            case R.id.quick_fute:
                brandLogo = "http://image.tuhu.cn/Images/Logo/fute.png";
                brandTitle = "福特";
                brandId = 12;
                break;
            case R.id.quick_xiandai:
                brandLogo = "http://static.shop.example/upload/image/201608/01f7d8d3-d693-44f1-9996-9d4c6aaa4f5e.png";
                brandTitle = "现代";
                brandId = 10;
                break;
            case R.id.quick_xuefulan:
                brandLogo = "http://static.shop.example/upload/image/201608/38a90353-dd51-42a5-ab8f-eed86d94daae.png";
                brandTitle = "雪佛兰";
                brandId = 50;
                break;
        }
        // The adapter is marked first, then the drawer opens, then the selection callback runs
        // with the numeric id turned into text (for example 46 becomes "46").
        selectCarBrandAdapter.setSelectBrandId(brandId);
        setDrawerLayoutOpen();
        onCarBrandItemSelect(brandLogo, brandTitle, String.valueOf(brandId));
    }

    /**
     * 缓存车型信息
     */
    public void setChildData(String id, List<Object> childData) {

        // Scans every group and matches entries by the text form of their id, so the caller must
        // pass the id as a string such as "22" for an entry whose id is 22.
        for (CarBrandInitialData item : mCarBrandInitialDatas) {
            // Null groups and groups flagged as having no data are skipped, so their dataList is
            // never touched.
            if (item == null || !item.hasData) {
                continue;
            }
            for (int i = 0; i < item.dataList.size(); i++) {
                if (String.valueOf(item.dataList.get(i).id).equals(id)) {
                    item.dataList.get(i).child = childData;
                    // The break leaves only the inner loop; the outer loop keeps going, so an id
                    // that appears in several groups gets the same child list in each.
                    break;
                }
            }
        }
    }

    /**
     * 取出 当前 车型 车品牌 的信息
     */
    public List<Object> getChildData(String id) {
        // Uses the same group skipping and id-text matching as setChildData and returns the child
        // list of the first match.
        for (CarBrandInitialData item : mCarBrandInitialDatas) {
            if (item == null || !item.hasData) {
                continue;
            }
            for (int i = 0; i < item.dataList.size(); i++) {
                if (String.valueOf(item.dataList.get(i).id).equals(id)) {
                    return item.dataList.get(i).child;
                }
            }
        }
        // Null means no entry matched; a matched entry whose child was never set also yields null.
        return null;
    }

    /**
     * 存储选择的排量信息
     */
    public void saveEngineData(GsonCartSortEngineListBean data) {
        // The list is created lazily on first save; until then getEngineData returns null.
        if (engineDataList == null) {
            engineDataList = new ArrayList<>();
        }

        // sortId is the cache key: a new bean with the same sortId replaces the old one in place,
        // so at most one entry per sortId is kept. data and data.sortId must be non-null because
        // sortId.equals is called on them.
        for (int i = 0; i < engineDataList.size(); i++) {
            if (data.sortId.equals(engineDataList.get(i).sortId)) {
                engineDataList.set(i, data);
                return;
            }
        }

        // No entry had this sortId, so the bean is appended at the end.
        engineDataList.add(data);
    }

    /**
     * 取出 排量数据 需要 id
     */
    public GsonCartSortEngineListBean getEngineData(String carId) {
        // Nothing has been saved yet.
        if (engineDataList == null) {
            return null;
        }

        for (int i = 0; i < engineDataList.size(); i++) {
            // The stored sortId is the receiver, so a null carId never matches and the method
            // returns null.
            if (engineDataList.get(i).sortId.equals(carId)) {
                return engineDataList.get(i);
            }
        }

        return null;
    }

    /**
     * 存储年份信息
     */
    public void saveEngineYearData(GsonCartSortEngineTimeListBean data) {
        // Lazily created, like engineDataList, so a lookup before the first save returns null.
        if (timeDataList == null) {
            timeDataList = new ArrayList<>();
        }

        for (int i = 0; i < timeDataList.size(); i++) {
            // The key is the pair of engineId and sortId. Saving sortId "12" with engineId 3 twice
            // replaces the first bean, while sortId "12" with engineId 4 adds a second entry.
            if (timeDataList.get(i).engineId == data.engineId && timeDataList.get(i).sortId.equals(data.sortId)) {
                timeDataList.set(i, data);
                return;
            }
        }

        // No bean matched both keys, so this one is appended.
        timeDataList.add(data);
    }

    /**
     * 取出 某排量下的 年份数据
     */
    public GsonCartSortEngineTimeListBean getEngineYearData(String carId, int engineId) {
        if (timeDataList == null) {
            return null;
        }

        for (int i = 0; i < timeDataList.size(); i++) {
            // Both the engine id and the brand sort id must match, mirroring the key used in
            // saveEngineYearData.
            if (timeDataList.get(i).engineId == engineId && timeDataList.get(i).sortId.equals(carId)) {
                return timeDataList.get(i);
            }
        }

        return null;
    }
}
