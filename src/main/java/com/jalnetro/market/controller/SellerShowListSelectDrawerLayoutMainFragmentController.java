/*
 * Holds the shared state behind the drawer's main filter page, where the user picks tire size,
 * tire brand, car brands and car models, and turns it into a search request.
 * mSelectedCarBrandAndModelBean is the one list of chosen brands and models. The click callbacks
 * here edit it, keep the selected flags in mHotCarBrandBean in step with it, and then call the
 * abstract redraw hooks that subclasses implement. The core data beans are accepted only once
 * each, and that first call fills the page through writeTireConsToPage or
 * writeCarBranchListToPage. comfirmSelectionAndShowResult reads the buttons, the tire brand
 * adapter and the selection list, and passes a SellerShowListSearchModelBean to mController.
 */
package com.jalnetro.market.controller;

import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAllTireConsBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonCarBrandListBean;
import com.jalnetro.market.bean.SellerShowListCarBrandAndModelSelectBean;
import com.jalnetro.market.bean.uploadBean.SellerShowListSearchModelBean;
import com.jalnetro.market.common.Constant;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.adapter.SellerShowListHotCarBrandAdapter;
import com.jalnetro.market.view.adapter.SellerShowListSelectTireBrandAdapter;
import com.jalnetro.market.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class SellerShowListSelectDrawerLayoutMainFragmentController extends BaseFragment {
    //视图
    protected Button onlyShowMyselfButton, tireWidthButton, tireAspectratioButton, tireRimButton;
    //传入数据
    protected List<SellerShowListCarBrandAndModelSelectBean> mSelectedCarBrandAndModelBean = new ArrayList<>();
    /**
     * Cleared by resetDataAndView. The search itself reads the size from the button texts, not
     * from these fields.
     */
    protected String tireWidth, tireAspectratio, tireRim;//轮胎参数

    //核心数据
    protected GsonCarBrandListBean mGsonCarBrandListBean;
    protected GsonAllTireConsBean mGsonAllTireConsBean;
    //保存持有数据
    protected List<SellerShowListCarBrandAndModelSelectBean> mHotCarBrandBean = new ArrayList<>();
    //适配器
    protected SellerShowListSelectTireBrandAdapter mSellerShowListSelectTireBrandAdapter;
    protected SellerShowListHotCarBrandAdapter mSellerShowListSelectCarBrandAdapter;
    //控制器
    protected SellerShowListController mController;

    public List<SellerShowListCarBrandAndModelSelectBean> getSelectedCarBrandAndModelBean() {
        return mSelectedCarBrandAndModelBean;
    }

    public abstract void onTireSelectResult(String width, String ratio, String rim);

    public abstract void doTireBrandViewReDraw();

    public abstract void doSelectCarModelViewReDraw();

    public abstract void doHotCarBrandViewReDraw();

    public void setGsonAllTireConsBean(GsonAllTireConsBean mGsonAllTireConsBean) {
        // Set-once guard. Once a bean is stored, later calls are ignored, so the page is filled
        // only from the first bean passed in.
        if (this.mGsonAllTireConsBean == null) {
            this.mGsonAllTireConsBean = mGsonAllTireConsBean;
            this.writeTireConsToPage();
        }

    }

    public void setGsonCarBrandListBean(GsonCarBrandListBean mGsonCarBrandListBean) {
        // Same set-once rule as the tire bean. setOnCarModelFragmentClickCallback is the only
        // method here that can replace this bean afterwards.
        if (this.mGsonCarBrandListBean == null) {
            this.mGsonCarBrandListBean = mGsonCarBrandListBean;
            this.writeCarBranchListToPage();
        }
    }

    protected abstract void writeTireConsToPage();

    protected abstract void writeCarBranchListToPage();

    /**
     * 重设数据和视图
     */
    protected void resetDataAndView() {
        // The tire fields are cleared only when a controller is attached. Otherwise the call does
        // nothing.
        if (mController != null) {
            tireRim = null;
            tireAspectratio = null;
            tireWidth = null;
        }

    }

    /**
     * 提交选择并返回
     */
    protected void comfirmSelectionAndShowResult() {
        SellerShowListSearchModelBean model = new SellerShowListSearchModelBean();
        // The button's tag holds the on/off state as a Boolean. A null tag counts as off, which
        // leaves showSelfOnly at its default.
        if (onlyShowMyselfButton.getTag() != null && (boolean) onlyShowMyselfButton.getTag()) {
            model.showSelfOnly = true;
        }
        model.tyreBrandIds = new ArrayList<Integer>();
        // The adapter keeps at most one chosen brand id as a string, so tyreBrandIds ends up with
        // zero or one element. A blank id means no brand filter.
        if (!StringUtils.isBlank(mSellerShowListSelectTireBrandAdapter.tireBrandId)) {
            int id = Integer.parseInt(mSellerShowListSelectTireBrandAdapter.tireBrandId);
            model.tyreBrandIds.add(id);
        }

        String width = tireWidthButton.getText().toString();
        String ratio = tireAspectratioButton.getText().toString();
        String rim = tireRimButton.getText().toString();
        // A size field is sent only when its button text is neither the matching default label
        // from Constant.TIRE_MODEL_STRINGS nor the escaped literal. In either of those cases the
        // field stays unset and that size is not filtered.
        if (!width.equals(Constant.TIRE_MODEL_STRINGS[0]) && !width.equals("\u5168\u90e8")) {
            model.tyreKd = width;
        }
        if (!ratio.equals(Constant.TIRE_MODEL_STRINGS[1]) && !ratio.equals("\u5168\u90e8")) {
            model.tyreBpl = ratio;
        }
        if (!rim.equals(Constant.TIRE_MODEL_STRINGS[2]) && !rim.equals("\u5168\u90e8")) {
            model.tyreNj = rim;
        }
        model.carBrandIds = new ArrayList<Integer>();
        model.carSeriesIds = new ArrayList<Integer>();
        // Brands with no models go to carBrandIds, and model ids go to carSeriesIds. For example,
        // a selected brand 3 with no models plus brand 5 with models 51 and 52 gives carBrandIds
        // [3] and carSeriesIds [51, 52].
        for (SellerShowListCarBrandAndModelSelectBean bean : mSelectedCarBrandAndModelBean) {
            if (bean.isCarBrandSelected) {
                if (bean.modelList == null || bean.modelList.size() < 1) {
                    model.carBrandIds.add(bean.carBrandId);
                    continue;
                }
            }
            for (SellerShowListCarBrandAndModelSelectBean.ModelInfo modelInfo : bean.modelList) {
                model.carSeriesIds.add(modelInfo.carModelId);
            }
        }
        // The request object is handed to the controller first, and only then is the analytics
        // event logged against the controller.
        mController.setSellerShowListSearchModelBean(model);
        MobclickAgent.onEvent(mController, UmengConstant.SellerShowLiseScreen.toString());
    }

    /**
     * 设置点击了的热门品牌
     *
     * @param carBrandId         车品牌Id
     * @param cartBrandName      车品牌名称
     * @param isCarBrandSelected 是品牌选择了，还是品牌去勾选了
     * @param changeHotBrand     是否应该改变热门品牌的列表
     */
    public void setOnCarHotBrandClick(int carBrandId, String cartBrandName, boolean isCarBrandSelected,
                                     boolean changeHotBrand) {
        // Recreates the list if it is null, so the loops below never iterate over null. The other
        // public entry points use the same guard.
        if (mSelectedCarBrandAndModelBean == null) {
            mSelectedCarBrandAndModelBean = new ArrayList<>();
        }
        //改变热门品牌中对应Bean的状态
        for (SellerShowListCarBrandAndModelSelectBean hotBean : mHotCarBrandBean) {
            if (hotBean.carBrandId == carBrandId) {
                hotBean.isCarBrandSelected = isCarBrandSelected;
                break;
            }
        }

        if (isCarBrandSelected) {
            // If the brand is already listed, the existing entry is passed to removeAllModel
            // rather than having a second entry added for the same id.
            for (SellerShowListCarBrandAndModelSelectBean bean : mSelectedCarBrandAndModelBean) {
                //查找存在的数据，进行操作
                if (bean.carBrandId == carBrandId) {
                    SellerShowListCarBrandAndModelSelectBean.removeAllModel(bean);
                    //刷新视图
                    doSelectCarModelViewReDraw();
                    if (changeHotBrand) {
                        doHotCarBrandViewReDraw();
                    }
                    return;
                }
            }
            //需要添加新的数据
            SellerShowListCarBrandAndModelSelectBean bean = SellerShowListCarBrandAndModelSelectBean.getSellerShowListCarBrandAndModelSelectBean
                            (carBrandId, cartBrandName, true);
            mSelectedCarBrandAndModelBean.add(bean);
            //刷新视图
            doSelectCarModelViewReDraw();
            if (changeHotBrand) {
                doHotCarBrandViewReDraw();
            }

        } else {//需要执行删除品牌操作
            // Removes the first entry with this id. The break matters because the list is changed
            // during the for-each, and continuing the iteration would throw
            // ConcurrentModificationException.
            for (SellerShowListCarBrandAndModelSelectBean bean : mSelectedCarBrandAndModelBean) {
                if (bean.carBrandId == carBrandId) {
                    mSelectedCarBrandAndModelBean.remove(bean);
                    break;
                }
            }
            //刷新视图
            doSelectCarModelViewReDraw();
            if (changeHotBrand) {
                doHotCarBrandViewReDraw();
            }

        }
    }


    /**
     * 设置删除了的Model
     */
    public void setOnSelectedCarModelDeleteClick(int carBrandId,
                                                 String carBrandName, Integer carModelId, String carModelName) {
        if (mSelectedCarBrandAndModelBean == null) {
            mSelectedCarBrandAndModelBean = new ArrayList<>();
        }
        // A missing, non-positive or nameless model means the whole brand is being removed, so the
        // call is delegated as a brand deselect that also redraws the hot brands.
        if (carModelId == null || carModelId < 1 || StringUtils.isBlank(carModelName)) {
            this.setOnCarHotBrandClick(carBrandId, carBrandName, false, true);
            return;
        }


        for (SellerShowListCarBrandAndModelSelectBean bean : mSelectedCarBrandAndModelBean) {
            if (bean.carBrandId == carBrandId) {
                // Removes the matching model. If that leaves the brand with no models, the brand
                // entry is dropped too. The return straight after is what keeps both loops from
                // iterating further over lists that were just changed.
                for (SellerShowListCarBrandAndModelSelectBean.ModelInfo modelInfo : bean.modelList) {
                    if (modelInfo.carModelId == carModelId.intValue()) {
                        bean.modelList.remove(modelInfo);
                        if (bean.modelList == null || bean.modelList.size() == 0) {
                            mSelectedCarBrandAndModelBean.remove(bean);
                        }
                        doSelectCarModelViewReDraw();
                        return;
                    }
                }
            }
        }
    }

    /**
     * 取消热门品牌中对应品牌的选中状态，返回是否需要刷新热门品牌视图
     */
    protected boolean addCarModelToSelectedCarBrandAndModelBean(int carBrandId) {
        if (mSelectedCarBrandAndModelBean == null) {
            mSelectedCarBrandAndModelBean = new ArrayList<>();
        }
        // Becomes true only if the brand is in the hot list and was marked selected. Callers use
        // it to decide whether the hot brand view needs a redraw.
        boolean flag = false;
        for (SellerShowListCarBrandAndModelSelectBean hotBrandBean : mHotCarBrandBean) {
            if (hotBrandBean.carBrandId == carBrandId) {
                if (hotBrandBean.isCarBrandSelected) {
                    flag = true;
                    hotBrandBean.isCarBrandSelected = false;
                }
                break;
            }
        }
        return flag;
    }

    /**
     * 设置车型号页面点击完成后获取到的数据，数据只有品牌分类大全页面点击完成会提供
     *
     * @param carBrandId         车品牌ID
     * @param carBrandName       车品牌名称
     * @param carModeLid         车型号ID 为空可能则为选择了整个品牌，品牌名称不可能为空
     * @param carModelName       车型号名称
     * @param mGsonCarBrandListBean 核心数据，如果更新数据会有，可能无
     */
    public void setOnCarModelFragmentClickCallback(int carBrandId, String carBrandName,
                                                   Integer carModeLid, String carModelName, GsonCarBrandListBean mGsonCarBrandListBean) {
        if (mSelectedCarBrandAndModelBean == null) {
            mSelectedCarBrandAndModelBean = new ArrayList<>();
        }
        // A null bean keeps the data already stored. A non-null one replaces it, even though
        // setGsonCarBrandListBean would ignore it.
        if (mGsonCarBrandListBean != null) {
            this.mGsonCarBrandListBean = mGsonCarBrandListBean;
        }
        //选择了一个品牌
        if (carModeLid == null || carModeLid < 1 || StringUtils.isBlank(carModelName)) {
            //设置品牌选择效果
            this.setOnCarHotBrandClick(carBrandId, carBrandName, true, true);
            return;
        }

        // Picking a single model clears the brand's whole-brand highlight in the hot list before
        // the model is recorded.
        boolean needToReDrawHotBrandViwe = addCarModelToSelectedCarBrandAndModelBean(carBrandId);
        for (SellerShowListCarBrandAndModelSelectBean bean : mSelectedCarBrandAndModelBean) {
            if (bean.carBrandId == carBrandId) {
                // If the model is already listed, nothing is added and only the views are redrawn,
                // so duplicates never build up.
                for (SellerShowListCarBrandAndModelSelectBean.ModelInfo modelInfo : bean.modelList) {
                    if (modelInfo.carModelId == carModeLid.intValue()) {
                        if (needToReDrawHotBrandViwe) {
                            doHotCarBrandViewReDraw();
                        }
                        doSelectCarModelViewReDraw();
                        return;
                    }
                }
                // The brand is listed but not this model, so a ModelInfo is appended to its list.
                SellerShowListCarBrandAndModelSelectBean.ModelInfo modelInfo = new SellerShowListCarBrandAndModelSelectBean.ModelInfo();
                modelInfo.carModelId = carModeLid;
                modelInfo.carModelName = carModelName;
                bean.modelList.add(modelInfo);
                if (needToReDrawHotBrandViwe) {
                    doHotCarBrandViewReDraw();
                }
                doSelectCarModelViewReDraw();
                return;
            }
        }

        //需要添加车型号
        SellerShowListCarBrandAndModelSelectBean bean = SellerShowListCarBrandAndModelSelectBean.getSellerShowListCarBrandAndModelSelectBean(carBrandId,
                        carBrandName, carModeLid, carModelName);
        mSelectedCarBrandAndModelBean.add(bean);
        if (needToReDrawHotBrandViwe) {
            doHotCarBrandViewReDraw();
        }
        doSelectCarModelViewReDraw();
    }
}
