/*
 * Abstract activity base for choosing a car brand, and then, in a drawer, a nickname, an engine
 * and a model year. Brand data comes in through the parse listener callback, is grouped by
 * GsonCarBrandListParse.initialData and goes to the subclass through writeDataToPage. Quick-pick
 * buttons map a view ID to a fixed logo, name and brand ID, mark that brand in the adapter, open
 * the drawer and report the choice. Three in-memory stores back the drawer steps: child lists held
 * inside mCarBrandInitialDatas, engine lists keyed by sortId, and year lists keyed by sortId plus
 * engineId. Each get method returns what the matching save or set call stored, or null.
 */
package com.jalnetro.market.controller;

import android.view.View;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonCarBrandListBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonCartSortEngineListBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonCartSortEngineTimeListBean;
import com.jalnetro.market.bean.parser.GsonCarBrandListParse;
import com.jalnetro.market.view.activity.BaseActivity;
import com.jalnetro.market.view.adapter.SelectCarBrandAdapter;
import com.jalnetro.market.view.adapter.SelectCarBrandDrawerLayoutListViewSelectEngineStep2Adapter;
import com.jalnetro.market.view.adapter.SelectCarBrandDrawerLayoutListViewSelectNickNameStep1Adapter;
import com.jalnetro.market.view.adapter.SelectCarBrandDrawerLayoutListViewSelectTimeStep3Adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择汽车品牌界面
 */
public abstract class SelectCarBrandController extends BaseActivity
        implements GsonCarBrandListParse.onAllCarBrandListGettedListener {

    /**
     * Stays null until the first saveEngineData call; it holds at most one entry per sortId.
     */
    public List<GsonCartSortEngineListBean> engineDataList;
    /**
     * Stays null until the first saveEngineYearData call; it holds at most one entry per sortId
     * and engineId pair.
     */
    public List<GsonCartSortEngineTimeListBean> timeDataList;

    public SelectCarBrandAdapter selectCarBrandAdapter;//品牌索引列表界面
    public SelectCarBrandDrawerLayoutListViewSelectNickNameStep1Adapter mSelectCarBrandDrawerLayoutListViewSelectStep1Adapter;//DrawerLayout第一步选择花名页面
    public SelectCarBrandDrawerLayoutListViewSelectEngineStep2Adapter mSelectCarBrandDrawerLayoutListViewSelectEngineStep2Adapter;//DrawerLayout第二步选择发动机
    public SelectCarBrandDrawerLayoutListViewSelectTimeStep3Adapter mSelectCarBrandDrawerLayoutListViewSelectTimeStep3Adapter;//DrawerLayout第三步选择年款页面
    /**
     * Grouped brand data searched by setChildData and getChildData; both find nothing while it is
     * empty.
     */
    public List<GsonCarBrandListBean.CarBrandInitialData> mCarBrandInitialDatas =new ArrayList<GsonCarBrandListBean.CarBrandInitialData>();

    public abstract void setDrawerLayoutOpen();

    public abstract void setDrawerLayoutLoadingViewVisiable(boolean isVisiable);

    public abstract void onCarBrandItemSelect(final String iconUrl,
                                              final String brandName, final String brandIdString);

    /**
     * Returns the "type" intent extra, or null when there is no intent or no such extra, or when
     * reading it throws; the exception is printed and swallowed.
     */
    protected String getType() {
        String type = null;
        if (getIntent() != null) {
            if (getIntent().hasExtra("type")) {
                try {
                    type = getIntent().getStringExtra("type");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return type;
    }

    /**
     * The grouped list goes straight to writeDataToPage; it is not stored in mCarBrandInitialDatas
     * here.
     */
    @Override
    public void getGsonCartBranchListBean(GsonCarBrandListBean json) {
        //创建集合
        List<GsonCarBrandListBean.CarBrandInitialData> carBrandInitialDatasItems
                = GsonCarBrandListParse.initialData(json.items);
        writeDataToPage(carBrandInitialDatasItems);
    }

    public abstract void writeDataToPage(List<GsonCarBrandListBean.CarBrandInitialData> carBrandInitialDatasItems);

    /**
     * An ID that matches no case leaves empty strings and brandId 0, and these still go to the
     * adapter, the drawer and onCarBrandItemSelect as "0".
     */
    public void onSelectBrand(View v) {
        String logoUrl = "";
        String brandName = "";
        int brandId = 0;
        switch (v.getId()) {
            case R.id.quick_fentian:
                logoUrl = "http://image.tuhu.cn/Images/Logo/fengtian.png";
                brandName = "丰田";
                brandId = 9;
                break;
            case R.id.quick_xuefulan:
                logoUrl = "http://static.shop.example/upload/image/201608/38a90353-dd51-42a5-ab8f-eed86d94daae.png";
                brandName = "雪佛兰";
                brandId = 50;
                break;
            case R.id.quick_xiandai:
                logoUrl = "http://static.shop.example/upload/image/201608/01f7d8d3-d693-44f1-9996-9d4c6aaa4f5e.png";
                brandName = "现代";
                brandId = 10;
                break;
            case R.id.quick_aodi:
                logoUrl = "http://image.tuhu.cn//Images/Logo/aodi.png";
                brandName = "奥迪";
                brandId = 91;
                break;
            case R.id.quick_bieke:
                logoUrl = "http://image.tuhu.cn/Images/Logo/bieke.png";
                brandName = "别克";
                brandId = 110;
                break;
            case R.id.quick_baoma:
                logoUrl = "http://image.tuhu.cn/Images/Logo/baoma.png";
                brandName = "宝马";
                brandId = 46;
                break;
            case R.id.quick_benchi:
                logoUrl = "http://static.shop.example/upload/image/201608/1f32264f-0027-4362-ab7f-d38cd854555d.png";
                brandName = "奔驰";
                brandId = 11;
                break;
            case R.id.quick_dazhong:
                logoUrl = "http://image.tuhu.cn/Images/Logo/dazhong.png";
                brandName = "大众";
                brandId = 22;
                break;
            case R.id.quick_bentian:
                logoUrl = "http://image.tuhu.cn/Images/Logo/bentian.png";
                brandName = "本田";
                brandId = 15;
                break;
            case R.id.quick_fute:
                logoUrl = "http://image.tuhu.cn/Images/Logo/fute.png";
                brandName = "福特";
                brandId = 12;
                break;
            default:
                break;
        }


        // selectCarBrandAdapter must be set before any quick-pick click, because it is used
        // unconditionally. The adapter is marked first, then the drawer opens, and then the brand
        // ID is passed on as text, for example 22 as "22".
        selectCarBrandAdapter.setSelectBrandId(brandId);
        setDrawerLayoutOpen();

        onCarBrandItemSelect(logoUrl, brandName, String.valueOf(brandId));
    }

    /**
     * Matches by turning each stored numeric id into text, so an id of 9 matches "9". The break
     * ends only the inner loop, so later groups are still searched and every matching entry gets
     * the same list. Groups that are null or have hasData false are skipped.
     */
    public void setChildData(String id, List<Object> childs) {
        for (GsonCarBrandListBean.CarBrandInitialData data : mCarBrandInitialDatas) {
            if (data != null && data.hasData) {
                for (int i = 0; i < data.dataList.size(); i++) {
                    if (String.valueOf(data.dataList.get(i).id).equals(id)) {
                        data.dataList.get(i).child = childs;
                        break;
                    }
                }
            }
        }
    }


    /**
     * Returns the child list of the first match, which may itself be null if setChildData was
     * never called for that id; returns null when no entry matches.
     */
    public List<Object> getChildData(String id) {
        //遍历所有品牌
        for (GsonCarBrandListBean.CarBrandInitialData data : mCarBrandInitialDatas) {
            if (data != null && data.hasData) {
                for (int i = 0; i < data.dataList.size(); i++) {
                    if (String.valueOf(data.dataList.get(i).id).equals(id)) {
                        return data.dataList.get(i).child;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Replaces the entry with the same sortId in place, or appends a new one. For example, with
     * stored sortIds A and B, saving B replaces index 1 and saving C adds index 2. itemJson.sortId
     * must not be null, since equals is called on it.
     */
    public void saveEngineData(GsonCartSortEngineListBean itemJson) {
        if (engineDataList == null) {
            engineDataList = new ArrayList<GsonCartSortEngineListBean>();
        }
        boolean isSameItem = false;
        for (int i = 0; i < engineDataList.size(); i++) {
            //如果下标i的款式已经存在且ID相同则替换掉原有的jason对象
            if (itemJson.sortId.equals(engineDataList.get(i).sortId)) {
                isSameItem = true;
                engineDataList.set(i, itemJson);
                break;
            }
        }
        //如果当前itemJson对象的sortId不存在就新增一个
        if (!isSameItem) {
            engineDataList.add(itemJson);
        }

    }

    /**
     * Returns null when the list was never created or no stored sortId equals id.
     */
    public GsonCartSortEngineListBean getEngineData(String id) {
        //遍历所有engineDataList
        if (engineDataList != null) {
            for (int i = 0; i < engineDataList.size(); i++) {
                if (engineDataList.get(i).sortId.equals(id)) {
                    return engineDataList.get(i);
                }
            }

        }
        return null;
    }

    /**
     * Both keys must match to replace an entry: engineId compared as an int and sortId by equals.
     * With (A, 3) stored, saving (A, 4) appends and saving (A, 3) replaces.
     */
    public void saveEngineYearData(GsonCartSortEngineTimeListBean itemJson) {
        if (timeDataList == null) {
            timeDataList = new ArrayList<GsonCartSortEngineTimeListBean>();
        }
        boolean isSameItem = false;
        for (int i = 0; i < timeDataList.size(); i++) {
            //如果下标i的款式及其ID都相同则替换掉原有的jason对象
            if (timeDataList.get(i).engineId == itemJson.engineId && timeDataList.get(i).sortId.equals(itemJson.sortId)) {
                isSameItem = true;
                timeDataList.set(i, itemJson);
                break;
            }
        }
        //如果当前itemJson对象的key:sortId和engineId都不存在就新增一个
        if (!isSameItem) {
            timeDataList.add(itemJson);
        }

    }

    /**
     * Uses the same two-key match as saveEngineYearData; returns null when the list was never
     * created or no pair matches.
     */
    public GsonCartSortEngineTimeListBean getEngineYearData(String sortId, int engineId) {
        //遍历所有timeDataList
        if (timeDataList != null) {
            for (int i = 0; i < timeDataList.size(); i++) {
                //如果下标i的款式及其ID都相同则返回这个对象
                if (timeDataList.get(i).engineId == engineId && timeDataList.get(i).sortId.equals(sortId)) {
                    return timeDataList.get(i);
                }
            }

        }
        return null;
    }
}
