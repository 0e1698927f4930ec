/*
 * Abstract fragment base for the tire-model picker: it keeps the tire search conditions delivered
 * through getGsonAllTireConsBean and builds a condition list adapter for whichever condition
 * conIndex names. It also maps a picked list position back to a condition value, and builds the
 * tire list adapter for the chosen conditions. Position 0 in each condition list is a leading "全部"
 * row, so list position p maps to array index p-1 in data[0]. The host found in onResume serves as
 * the controller, and both adapter builders return null while it is unset.
 */
package com.jalnetro.market.controller;

import com.jalnetro.market.bean.GsonBeanChecked.GsonAllTireConsBean;
import com.jalnetro.market.bean.SearchTireBean;
import com.jalnetro.market.bean.parser.GsonAllTireConsParse;
import com.jalnetro.market.common.holders.OnRecyclerViewItemClickListener;
import com.jalnetro.market.view.adapter.AppendableSellerShowPostSelectTireModelAdapter;
import com.jalnetro.market.view.adapter.TireModelConditionAdapter;
import com.jalnetro.market.view.fragment.BaseContainEmptyViewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布帖子 选取轮胎型号
 */
public abstract class SellerShowPostSelectTireModelProductViewFragmentController extends BaseContainEmptyViewFragment implements GsonAllTireConsParse.OnAllTireConGettedListener, OnRecyclerViewItemClickListener {

    /**
     * Host screen, found by casting the context or activity in onResume.
     */
    public SellerShowPostSelectTireModelController mController;

    /**
     * 轮胎二级搜索条件bean
     */
    protected GsonAllTireConsBean gsonAllTireConsBean = null;

    /**
     * 轮胎筛选
     */
    protected TireModelConditionAdapter tirePurchaseConditionAdapter;

    //传到下个页面的搜索条件
    protected SearchTireBean searchTireBean;

    //筛选对象{{
    protected String Con1 = "";    //品牌
    protected String Con2 = "";    //宽度
    protected String Con3 = "";    //扁平比
    protected String Con4 = "";    //轮外径
    //}}
    protected String carSort = "";   //轮型
    protected String brandId = "";   //品牌id

    /**
     * Replaced with a new instance on every getTireOrdersAdapter call.
     */
    protected AppendableSellerShowPostSelectTireModelAdapter tirePurchaseAdapter;

    //当前更改的条件
    protected int conIndex;

    @Override
    public void onResume() {
        {
            //得到控制器
            if (mController == null && getContext() != null) {
                // The context is tried first, then the activity; either cast throws
                // ClassCastException if the host is not a SellerShowPostSelectTireModelController.
                mController = (SellerShowPostSelectTireModelController) getContext();
            }
            if (mController == null && getActivity() != null) {
                mController = (SellerShowPostSelectTireModelController) getActivity();
            }
            // With no host found, super.onDestroy runs in place of super.onResume and the method
            // returns early.
            if (mController == null) {
                super.onDestroy();
                return;
            } else {
                super.onResume();
            }
        }
    }

    /**
     * 设置品牌id
     *
     * @param pos 选择的序号
     */
    protected void SetBrandId(int pos) {
        // pos indexes the brands array directly, because getCon1 has already removed the one-row
        // shift.
        brandId = gsonAllTireConsBean.data[0].brands[pos].id;
    }

    /**
     * 得到品牌字段
     *
     * @param pos 选择的序号
     * @return 这个序号对应的数据
     */
    protected String getCon1(int pos) {
        // Position 0 is the leading "全部" row, so it clears brandId and returns that label; for
        // example pos 3 reads brands[2] and takes brandId from that same entry.
        if (pos == 0) {
            brandId = "";
            return "全部";
        } else {
            Con1 = gsonAllTireConsBean.data[0].brands[pos - 1].name;
            SetBrandId(pos - 1);
            return Con1;
        }
    }

    protected String getCon2(int pos) {
        // Same shift as getCon1: pos 0 clears Con2 and returns "全部", while pos 2 stores
        // width[1].value.
        if (pos == 0) {
            Con2 = "";
            return "全部";
        } else {
            Con2 = gsonAllTireConsBean.data[0].width[pos - 1].value;
            return Con2;
        }
    }

    /**
     * 得到扁平比字段
     *
     * @param pos 选择的序号
     * @return 这个序号对应的数据
     */
    protected String getCon3(int pos) {
        if (pos == 0) {
            Con3 = "";
            return "全部";
        } else {
            Con3 = gsonAllTireConsBean.data[0].aspectratio[pos - 1].value;
            return Con3;
        }
    }

    /**
     * 得到轮外径字段
     *
     * @param pos 选择的序号
     * @return 这个序号对应的数据
     */
    protected String getCon4(int pos) {
        if (pos == 0) {
            Con4 = "";
            return "全部";
        } else {
            Con4 = gsonAllTireConsBean.data[0].rim[pos - 1].value;
            return Con4;
        }
    }

    /**
     * 得到轮胎采购条件Adapter
     *
     * @return Adapter
     */
    protected TireModelConditionAdapter getTirePurchaseConditionAdapter() {
        // Returned as null when no controller can be found or the condition data has not arrived
        // yet.
        TireModelConditionAdapter adapterTemp = null;
        if (mController == null && getContext() != null) {
            mController = (SellerShowPostSelectTireModelController) getContext();
        }
        if (mController == null) {
        } else {
            if (gsonAllTireConsBean == null) {
                // Without data only a toast naming the current condition is shown; a conIndex
                // outside 0 to 3 shows nothing.
                if (conIndex == 0) {
                    mController.showErrorToast("对不起，目前无品牌可选");
                } else if (conIndex == 1) {
                    mController.showErrorToast("对不起，目前无宽度可选");
                } else if (conIndex == 2) {
                    mController.showErrorToast("对不起，目前无扁平比可选");
                } else if (conIndex == 3) {
                    mController.showErrorToast("对不起，目前无轮外径可选");
                }
            } else {
                // Row 0 is the extra "全部" row, so row i lines up with array entry i-1, the shift
                // the getConN methods undo; a conIndex outside 0 to 3 leaves the list empty.
                List<Object> list = new ArrayList<>();
                if (conIndex == 0) {
                    for (int i = 0; i < gsonAllTireConsBean.data[0].brands.length + 1; i++) {
                        if (i == 0) {
                            // The brand list holds Brand objects rather than the strings used by
                            // the other conditions, so its "全部" row is built as a Brand too.
                            GsonAllTireConsBean.Data.Brand bb = (GsonAllTireConsBean.Data.Brand.getBrand("", "全部", null));
                            list.add(bb);
                        } else {
                            list.add(gsonAllTireConsBean.data[0].brands[i - 1]);
                        }
                    }
                } else if (conIndex == 1) {
                    for (int i = 0; i < gsonAllTireConsBean.data[0].width.length + 1; i++) {
                        if (i == 0) {
                            list.add("全部");
                        } else {
                            list.add(gsonAllTireConsBean.data[0].width[i - 1].value);
                        }
                    }
                } else if (conIndex == 2) {
                    for (int i = 0; i < gsonAllTireConsBean.data[0].aspectratio.length + 1; i++) {
                        if (i == 0) {
                            list.add("全部");
                        } else {
                            list.add(gsonAllTireConsBean.data[0].aspectratio[i - 1].value);
                        }
                    }
                } else if (conIndex == 3) {
                    for (int i = 0; i < gsonAllTireConsBean.data[0].rim.length + 1; i++) {
                        if (i == 0) {
                            list.add("全部");
                        } else {
                            list.add(gsonAllTireConsBean.data[0].rim[i - 1].value);
                        }
                    }
                }
                // The fragment itself is passed as the click listener, so row clicks come back
                // through OnRecyclerViewItemClickListener.
                tirePurchaseConditionAdapter = new TireModelConditionAdapter(mController, list, this);
                adapterTemp = tirePurchaseConditionAdapter;
            }
        }
        return adapterTemp;
    }

    /**
     * 修改条件，得到该条件对应的轮胎列表
     *
     * @return 获取到的Adapter
     */
    protected AppendableSellerShowPostSelectTireModelAdapter getTireOrdersAdapter(String TireWd, String TireCon1, String TireCon2, String TireCon3, String TireCon4, String TireModel) {
        // Returns null when no controller is set; otherwise it closes the keyboard, records the
        // conditions and builds a fresh list adapter.
        AppendableSellerShowPostSelectTireModelAdapter adapterTemp = null;
        if (mController != null) {
            closeInput();
            //拼凑搜索条件 ->传到下个页面
            {
                // Kept in a field so it can be passed to the next page; TireCon1 is stored as the
                // brand id.
                searchTireBean = new SearchTireBean();
                searchTireBean.setBrandId(TireCon1);
                searchTireBean.setCar_sort(TireModel);
                searchTireBean.setTireRim(TireCon4);
                searchTireBean.setTireAspectratio(TireCon3);
                searchTireBean.setTireWidth(TireCon2);
                searchTireBean.setWd(TireWd);
            }
            {
                tirePurchaseAdapter = null;
                tirePurchaseAdapter = new AppendableSellerShowPostSelectTireModelAdapter(mController, this, searchTireBean);
                // refreshData runs before the adapter is handed back to the caller.
                tirePurchaseAdapter.refreshData();
                adapterTemp = tirePurchaseAdapter;
            }
        }
        return adapterTemp;
    }

    @Override
    public void getGsonAllTireConsBean(GsonAllTireConsBean gsonAllTireConsBean) {
        // Listener callback from GsonAllTireConsParse; until it runs,
        // getTirePurchaseConditionAdapter only shows a toast.
        this.gsonAllTireConsBean = gsonAllTireConsBean;
    }

    /**
     * 隐藏键盘
     */
    protected void closeInput() {
        if (mController != null) {
            mController.closeInput();
        }
    }

}
