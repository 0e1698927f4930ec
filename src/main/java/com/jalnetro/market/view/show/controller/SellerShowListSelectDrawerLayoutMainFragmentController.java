/*
 * Keeps the filter state for a seller-show list drawer and turns the user's picks into that state.
 * A single SellerShowSelectBean, created lazily, holds the label, tire-brand, hot-brand and chosen
 * brand/model lists, and the getters fill each list on first use. Hot-brand clicks, car-model
 * picker callbacks and delete clicks edit the chosen brand/model list, then call the abstract
 * redraw hooks that subclasses supply. comfirmSelectionAndShowResult copies button tags, button
 * texts and adapter picks into the bean and passes it to mController, so mController, the buttons
 * and the tire-brand adapter must be set before it runs.
 */
package com.jalnetro.market.view.show.controller;

import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.common.Constant;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.fragment.BaseFragment;
import com.jalnetro.market.view.helper.selectcar.bean.GsonCarBrandListBean;
import com.jalnetro.market.view.show.adapter.SellerShowListHotCarBrandAdapter;
import com.jalnetro.market.view.show.adapter.SellerShowListSelectLabelNameAdapter;
import com.jalnetro.market.view.show.adapter.SellerShowListSelectTireBrandAdapter;
import com.jalnetro.market.view.show.bean.GsonSellerShowPostTypeLabelBean;
import com.jalnetro.market.view.show.bean.SellerShowListCarBrandAndModelSelectBean;
import com.jalnetro.market.view.show.bean.SellerShowListLabelNameSelectBean;
import com.jalnetro.market.view.show.bean.SellerShowListTireBrandSelectBean;
import com.jalnetro.market.view.show.bean.SellerShowSelectBean;
import com.jalnetro.market.view.tire.purchase.bean.GsonAllTireConsBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Subclasses own the views: they fill the buttons and adapters and implement the redraw and
 * write-to-page hooks that the selection methods call after changing data.
 */
public abstract class SellerShowListSelectDrawerLayoutMainFragmentController extends
        BaseFragment {

    /**
     * 当前用户点击车型时以下参数保存当前数据
     */
    protected GsonCarBrandListBean mGsonCarBrandListBean;

    /**
     * 当前用户点击轮胎信息时,保存当前获取的数据
     */
    protected GsonAllTireConsBean mGsonAllTireConsBean;


    protected boolean isShowMyselfSellerShowFromThumbClick;//控制是否从头像启动的到自己的秀车,则只能显示自己的秀车
    /**
     * Created on first access, so read it through getSellerShowSelectBean rather than directly;
     * the same instance is later handed to mController.
     */
    protected SellerShowSelectBean mSellerShowSelectBean;
    /* ******************************* 以下为控制类 ***************************************** */
    protected SellerShowListController mController;

    /**
     * The three toggle buttons keep their on/off state as a Boolean tag, which is read on confirm;
     * a missing tag counts as off.
     */
    protected Button onlyShowMyselfButton;
    protected Button showAreaStoreButton;
    protected Button saveConfigButton;

    /**
     * 标签名称
     */
    protected SellerShowListSelectLabelNameAdapter mSellerShowListSelectLabelNameAdapter;


    /**
     * 用户选择的轮胎信息
     */
    protected Button tireWidthButton;
    /**
     * Like tireWidthButton, its text is read on confirm, and the placeholder text or 全部 means no
     * filter on that dimension.
     */
    protected Button tireAspectratioButton;
    protected Button tireRimButton;

    /**
     * 品牌
     */
    protected SellerShowListSelectTireBrandAdapter mSellerShowListSelectTireBrandAdapter;

    /**
     * 热门车型
     */
    protected SellerShowListHotCarBrandAdapter mSellerShowListSelectCarBrandAdapter;


    /**
     * 获取筛选数据,为空时创建
     */
    public SellerShowSelectBean getSellerShowSelectBean() {
        // Lazy creation means this getter never returns null, and every later call shares one
        // instance.
        if (null == mSellerShowSelectBean) {
            mSellerShowSelectBean = new SellerShowSelectBean();
        }
        return mSellerShowSelectBean;
    }


    /**
     * A null or empty label list is rebuilt by initLabelNameBean(null) on each call, so an emptied
     * list comes back refilled.
     */
    protected List<SellerShowListLabelNameSelectBean> getSellerShowListLabelNameSelectBean() {
        if (CollectionUtils.isEmpty(getSellerShowSelectBean().labelName)) {
            getSellerShowSelectBean().initLabelNameBean(null);
        }
        return getSellerShowSelectBean().labelName;
    }

    /**
     * Same fill-on-empty rule for tire brands, through initTireBrand.
     */
    protected List<SellerShowListTireBrandSelectBean> getSellerShowListTireBrandSelectBean() {
        if (CollectionUtils.isEmpty(getSellerShowSelectBean().tireBrand)) {
            getSellerShowSelectBean().initTireBrand();
        }
        return getSellerShowSelectBean().tireBrand;
    }

    /**
     * Same fill-on-empty rule for hot car brands; their carBrandSelected flags are the hot-brand
     * check marks.
     */
    protected List<SellerShowListCarBrandAndModelSelectBean> getHotCarBrandBean() {
        if (CollectionUtils.isEmpty(getSellerShowSelectBean().hotCarBrand)) {
            getSellerShowSelectBean().initHotCarBrandBean();
        }
        return getSellerShowSelectBean().hotCarBrand;
    }


    /**
     * 已选择车型品牌,为空时初始化
     *
     * @return 已选择车型品牌列表
     */
    protected List<SellerShowListCarBrandAndModelSelectBean> getSellerShowListCarBrandAndModelSelectBean() {
        // Only a null list is replaced; an empty one is kept, so the list instance stays the same
        // one other code may already hold.
        if (getSellerShowSelectBean().brandAndModel == null) {
            getSellerShowSelectBean().brandAndModel = new ArrayList<>();
        }
        return getSellerShowSelectBean().brandAndModel;
    }

    public void setGsonAllTireConsBean(GsonAllTireConsBean gsonAllTireConsBean) {
        // The first non-null data sticks and later calls are ignored; a null argument leaves the
        // field null but still calls writeTireConsToPage.
        if (mGsonAllTireConsBean != null) {//有数据不允许刷新
            return;
        }
        mGsonAllTireConsBean = gsonAllTireConsBean;
        writeTireConsToPage();
    }

    public void setGsonCarBrandListBean(GsonCarBrandListBean gsonCarBrandListBean) {
        // Same rule for brand data: once set, later data is ignored and writeCarBranchListToPage
        // is not called again.
        if (mGsonCarBrandListBean != null) {//有数据不允许刷新
            return;
        }
        mGsonCarBrandListBean = gsonCarBrandListBean;
        writeCarBranchListToPage();
    }

    /**
     * 重置数据
     */
    protected void resetDataAndView() {
        // Nothing is reset until mController is set.
        if (mController == null) {
            return;
        }
        getSellerShowSelectBean().resetData();
    }


    /**
     * 确认选择,并显示结果
     */
    protected void comfirmSelectionAndShowResult() {
        /* 是否查看自己的发帖 */
        if (onlyShowMyselfButton.getTag() != null && (Boolean) onlyShowMyselfButton.getTag()) {
            // The tag must be a Boolean when present. Each flag is written on both branches, so
            // the bean always matches the buttons' current state.
            getSellerShowSelectBean().showMyselfSellerShow = true;
        } else {
            getSellerShowSelectBean().showMyselfSellerShow = false;
        }
        /* 是否查看本地发帖 */
        if (showAreaStoreButton.getTag() != null && (Boolean) showAreaStoreButton.getTag()) {
            getSellerShowSelectBean().showAreaSellerShow = true;
        } else {
            getSellerShowSelectBean().showAreaSellerShow = false;
        }

        /* 保存配置 */
        if (saveConfigButton.getTag() != null && (Boolean) saveConfigButton.getTag()) {
            getSellerShowSelectBean().saveConfig = true;
        } else {
            getSellerShowSelectBean().saveConfig = false;
        }


        /* 判断标签名称 */
        if (mSellerShowListSelectLabelNameAdapter != null) {
            // With no label adapter, the label picked earlier stays in the bean.
            getSellerShowSelectBean().selectLabel = mSellerShowListSelectLabelNameAdapter.getSelectLabel();
        }

        /* 判断轮胎规格按钮 ,如果没有选择就不设置*/
        String tireWidthStr = tireWidthButton.getText().toString();
        // Example: a width button showing "205" stores "205", while one still showing its
        // placeholder or 全部 stores null.
        String tireAspectratioStr = tireAspectratioButton.getText().toString();
        String tireRimStr = tireRimButton.getText().toString();

        // A button still showing its placeholder (index 0, 1 or 2 of Constant.TIRE_MODEL_STRINGS)
        // or "全部" clears its field, so no earlier value stays in the bean.
        if (!tireWidthStr.equals(Constant.TIRE_MODEL_STRINGS[0]) && !tireWidthStr.equals("全部")) {
            getSellerShowSelectBean().tireWidth = tireWidthStr;
        } else {
            getSellerShowSelectBean().tireWidth = null;
        }
        if (!tireAspectratioStr.equals(Constant.TIRE_MODEL_STRINGS[1]) && !tireAspectratioStr.equals("全部")) {
            getSellerShowSelectBean().tireAspectratio = tireAspectratioStr;
        } else {
            getSellerShowSelectBean().tireAspectratio = null;
        }
        if (!tireRimStr.equals(Constant.TIRE_MODEL_STRINGS[2]) && !tireRimStr.equals("全部")) {
            getSellerShowSelectBean().tireRim = tireRimStr;
        } else {
            getSellerShowSelectBean().tireRim = null;
        }

        /* 判断轮胎品牌 */
        if (mSellerShowListSelectTireBrandAdapter.tireBrandId > 0) {
            getSellerShowSelectBean().selectTireBrandId = mSellerShowListSelectTireBrandAdapter.tireBrandId;
        } else {
            getSellerShowSelectBean().selectTireBrandId = -1;
        }

        // The controller gets the bean instance itself; an analytics event is then logged through
        // MobclickAgent with mController as the context.
        mController.setSellerShowListSearchModelBean(getSellerShowSelectBean());
        MobclickAgent.onEvent(mController, UmengConstant.SellerShowLiseScreen.toString());
    }

    /**
     * Receives the three tire-size values picked in the tire picker.
     */
    public abstract void onTireSelectResult(String tireWidth, String tireAspectratio, String tireRim);

    /**
     * Redraw hooks called after the selection lists change; the methods below only change data and
     * leave drawing to these.
     */
    public abstract void doHotCarBrandViewReDraw();

    public abstract void doLabelNameViewReDraw();

    public abstract void doTireBrandViewReDraw();

    public abstract void doSelectCarModelViewReDraw();

    /**
     * 将车型品牌添加到已选择车型中去
     *
     * @param carBrandId    车型id
     * @param carBrandName  车型名称
     * @param carBrandCheck 是否被选中
     */
    public void setOnCarHotBrandClick(final int carBrandId, final String carBrandName, final boolean carBrandCheck, boolean reDrawHotBrand) {
        // Checking a brand syncs its hot check mark and makes sure the chosen list has one entry
        // for it. An entry already present is passed to removeAllModel and no duplicate is added;
        // otherwise a new brand entry is appended. Unchecking removes the first entry with that
        // id. The chosen-model view is redrawn every time, and the hot-brand view only when
        // reDrawHotBrand is true.
        List<SellerShowListCarBrandAndModelSelectBean> carBrandAndModelList = getSellerShowListCarBrandAndModelSelectBean();

        // Only the first hot entry with this id is updated; a brand missing from the hot list
        // leaves every check mark unchanged.
        for (SellerShowListCarBrandAndModelSelectBean sellerShowListCarBrandAndModelSelectBean : getHotCarBrandBean()) {
            if (sellerShowListCarBrandAndModelSelectBean.carBrandId == carBrandId) {
                sellerShowListCarBrandAndModelSelectBean.carBrandSelected = carBrandCheck;
                break;
            }
        }


        if (carBrandCheck) {//true
            boolean find = false;
            for (SellerShowListCarBrandAndModelSelectBean sellerShowListCarBrandAndModelSelectBean : carBrandAndModelList) {
                if (sellerShowListCarBrandAndModelSelectBean.carBrandId == carBrandId) {//有品牌信息
                    find = true;//已找到,这是一个已点击过的品牌,可以直接到已选择车型框显示
                    // The entry is not replaced, so its place in the chosen list is kept.
                    SellerShowListCarBrandAndModelSelectBean.removeAllModel(sellerShowListCarBrandAndModelSelectBean);
                    break;
                }
            }
            if (find) {
                doSelectCarModelViewReDraw();
                if (reDrawHotBrand) {
                    doHotCarBrandViewReDraw();
                }
                return;
            }
            // No entry exists for this brand, so a brand-level entry is built and appended.
            SellerShowListCarBrandAndModelSelectBean sellerShowListCarBrandAndModelSelectBean = SellerShowListCarBrandAndModelSelectBean.
                    getSellerShowListCarBrandAndModelSelectBean(carBrandId,
                            carBrandName,
                            true);

            getSellerShowListCarBrandAndModelSelectBean().add(sellerShowListCarBrandAndModelSelectBean);
            doSelectCarModelViewReDraw();
            if (reDrawHotBrand) {
                doHotCarBrandViewReDraw();
            }
        } else {//点击删除已选择车型
            // The index is found first and the removal happens after the loop, so the list is not
            // changed while it is being walked. If the brand is not found, nothing is removed but
            // the views are still redrawn.
            int flag = -1;
            int listSize = getSellerShowListCarBrandAndModelSelectBean().size();
            for (int i = 0; i < listSize; i++) {
                SellerShowListCarBrandAndModelSelectBean sellerShowListCarBrandAndModelSelectBean = getSellerShowListCarBrandAndModelSelectBean().get(i);
                if (sellerShowListCarBrandAndModelSelectBean.carBrandId == carBrandId) {
                    flag = i;
                    break;
                }
            }
            if (flag != -1) {//已找到品牌信息
                getSellerShowListCarBrandAndModelSelectBean().remove(flag);//删除品牌
            }
            doSelectCarModelViewReDraw();
            if (reDrawHotBrand) {
                doHotCarBrandViewReDraw();
            }
        }
    }


    /**
     * 热门车型中点击已选择的车型删除
     *
     * @param carBrandId    品牌Id
     * @param carBrandName  品牌名称
     * @param carModelId    车系Id
     * @param carModelName  车系名称
     */
    public void setOnSelectedCarModelDeleteClick(int carBrandId, String carBrandName, Integer carModelId, String carModelName) {
        // A null, zero or negative model id, or a blank model name, means the brand itself is
        // deleted. That goes through the uncheck path with a hot-brand redraw, so the brand's
        // check mark clears too.
        List<SellerShowListCarBrandAndModelSelectBean> carBrandAndModelList = getSellerShowListCarBrandAndModelSelectBean();
        if (carModelId == null || carModelId < 1 || StringUtils.isBlank(carModelName)) {//这种情况是车品牌的情况
            setOnCarHotBrandClick(carBrandId, carBrandName, false, true);//这种情况也同时要修改一些相关信息
        } else {//这种情况是车系的情况
            // Otherwise the matching model is removed from its brand's entry, and a brand left
            // with no models is dropped from the chosen list. If no entry matches, nothing changes
            // and nothing is redrawn.
            for (SellerShowListCarBrandAndModelSelectBean sellerShowListCarBrandAndModelSelectBean : carBrandAndModelList) {
                if (sellerShowListCarBrandAndModelSelectBean.carBrandId != carBrandId) {
                    continue;
                }
                /* 到此则必定是找到对应的车型品牌,之后在其中删除车系信息 */
                List<SellerShowListCarBrandAndModelSelectBean.ModelInfo> modelInfos = sellerShowListCarBrandAndModelSelectBean.modelList;
                for (SellerShowListCarBrandAndModelSelectBean.ModelInfo info : modelInfos) {
                    // carModelId is unboxed here, so models are matched by int value and not by
                    // Integer identity.
                    if (info.carModelId != carModelId.intValue()) {
                        continue;
                    }
                    sellerShowListCarBrandAndModelSelectBean.modelList.remove(info);
                    if (CollectionUtils.isEmpty(sellerShowListCarBrandAndModelSelectBean.modelList)) {
                        getSellerShowListCarBrandAndModelSelectBean().remove(sellerShowListCarBrandAndModelSelectBean);
                    }
                    doSelectCarModelViewReDraw();
                    // Returning right after the removals stops both for-each loops from going on
                    // over lists that were just changed.
                    return;
                }
            }
        }
    }

    /**
     * 在热门品牌里查找对应品牌,若为勾选状态则取消勾选
     *
     * @param carBrandId 品牌Id
     * @return 是否取消了勾选
     */
    protected boolean addCarModelToSelectedCarBrandAndModelBean(int carBrandId) {
        // Called only to make sure the chosen list exists; its return value is not used. The
        // method returns true only when the hot entry for this id was checked and has now been
        // unchecked. Example: hot brand 12 checked gives true and unchecks it; unchecked or absent
        // gives false.
        getSellerShowListCarBrandAndModelSelectBean();
        /* 判断当前品牌是否为勾选状态,如果是则要删除其选择状态 */
        for (SellerShowListCarBrandAndModelSelectBean sellerShowListCarBrandAndModelSelectBean : getHotCarBrandBean()) {
            if (sellerShowListCarBrandAndModelSelectBean.carBrandId != carBrandId) {
                continue;
            }
            if (sellerShowListCarBrandAndModelSelectBean.carBrandSelected) {
                sellerShowListCarBrandAndModelSelectBean.carBrandSelected = false;
                return true;
            } else {
                return false;
            }

        }
        return false;
    }


    /**
     * 回调函数,车型界面点击
     *
     * @param carBrandId             车型品牌Id
     * @param carBrandName           车型品牌名称
     * @param carModelId             车系Id
     * @param carModelName           车系名称
     * @param gsonCarBrandListBean   车型数据
     */
    public void setOnCarModelFragmentClickCallback(int carBrandId, String carBrandName, Integer carModelId,
                                                   final String carModelName,
                                                   GsonCarBrandListBean gsonCarBrandListBean) {

        // Handles a pick made in the car-model picker. A brand-level pick goes through the check
        // path, and a model pick adds the model under its brand, creating the brand entry if
        // needed.
        List<SellerShowListCarBrandAndModelSelectBean> carBrandAndModelList = getSellerShowListCarBrandAndModelSelectBean();

        // Non-null data replaces the stored brand data even when data is already set, and
        // writeCarBranchListToPage is not called here.
        if (gsonCarBrandListBean != null) {
            mGsonCarBrandListBean = gsonCarBrandListBean;
        }


        // A null, zero or negative model id, or a blank name, means the whole brand was picked, so
        // it is checked like a hot-brand click.
        if (carModelId == null || carModelId < 1 || StringUtils.isBlank(carModelName)) {//这种情况是车品牌的情况
            setOnCarHotBrandClick(carBrandId, carBrandName, true, true);//这种情况也同时要修改一些相关信息
        } else {//到这里说明这是车系的情况,不管此品牌是否选择过,都必须加到当前的选择车型信息中
            /* 热门品牌中此品牌若为勾选状态则取消勾选,并记录是否需要重绘 */
            boolean reDrawHotBrand = addCarModelToSelectedCarBrandAndModelBean(carBrandId);

            // Example: picking model 7 of brand 12 while hot brand 12 is checked unchecks it,
            // finds entry 12, appends model 7 unless it is already there, and redraws both views.
            // If model 7 is already present, only the redraws happen.
            for (SellerShowListCarBrandAndModelSelectBean sellerShowListCarBrandAndModelSelectBean : carBrandAndModelList) {
                if (sellerShowListCarBrandAndModelSelectBean.carBrandId != carBrandId) {
                    continue;
                }
                /* 到此则必定是找到对应的车型品牌,之后在其中添加车系信息 */
                List<SellerShowListCarBrandAndModelSelectBean.ModelInfo> modelInfos = sellerShowListCarBrandAndModelSelectBean.modelList;
                for (final SellerShowListCarBrandAndModelSelectBean.ModelInfo modelInfo : modelInfos) {
                    if (modelInfo.carModelId == carModelId.intValue()) {//已存在于列表中,则直接返回
                        if (reDrawHotBrand) {
                            doHotCarBrandViewReDraw();
                        }
                        doSelectCarModelViewReDraw();
                        return;
                    }
                }
                SellerShowListCarBrandAndModelSelectBean.ModelInfo modelInfo = new SellerShowListCarBrandAndModelSelectBean.ModelInfo();
                modelInfo.carModelId = carModelId;
                modelInfo.carModelName = carModelName;
                // Adding is safe because the loop over modelInfos has already ended, and the
                // return right after skips the rest of the outer loop.
                sellerShowListCarBrandAndModelSelectBean.modelList.add(modelInfo);
                if (reDrawHotBrand) {
                    doHotCarBrandViewReDraw();
                }
                doSelectCarModelViewReDraw();
                return;
            }

            // No entry for this brand yet, so a new one is built that already holds this model.
            SellerShowListCarBrandAndModelSelectBean sellerShowListCarBrandAndModelSelectBean = SellerShowListCarBrandAndModelSelectBean.
                    getSellerShowListCarBrandAndModelSelectBean(carBrandId,
                            carBrandName,
                            carModelId.intValue(),
                            carModelName);

            getSellerShowListCarBrandAndModelSelectBean().add(sellerShowListCarBrandAndModelSelectBean);//加入新的车品牌
            if (reDrawHotBrand) {
                doHotCarBrandViewReDraw();
            }
            doSelectCarModelViewReDraw();
        }
    }

    /**
     * 加载对应的标签名称
     */
    @Deprecated
    protected void loadTypeLabel() {
        // The response is dropped when mController is null, when the validity check fails or when
        // the list is empty; otherwise the label list is rebuilt from the returned data. Errors
        // are ignored.
        GsonRequest<GsonSellerShowPostTypeLabelBean> getTypeLabelListRequest = new GsonRequest<>(URLInterface.Companion.getSELLER_SHOW_POST_SELLER_SHOW_GET_TABLE_LABEL(), null, GsonSellerShowPostTypeLabelBean.class, response -> {
            if (mController == null) {
                return;
            }
            if (!FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(response, mController)) {
                return;
            }
            if (response.data == null || response.data.size() < 1) {
                return;
            }
            getSellerShowSelectBean().initLabelNameBean(response.data);
        }, error -> {
        });
        // The request is built but not queued when mController is null.
        if (mController == null) {
            return;
        }
        mController.addRequestToRequestQueue(getTypeLabelListRequest);
    }

    /**
     * 写车型品牌列表数据到页面
     */
    protected abstract void writeCarBranchListToPage();

    /**
     * 写轮胎信息到页面
     */
    protected abstract void writeTireConsToPage();

}
