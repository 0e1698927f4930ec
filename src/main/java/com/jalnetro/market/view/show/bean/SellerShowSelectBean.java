/*
 * Filter state for the seller-show list. It holds the user's choices (brandAndModel, selectLabel,
 * selectTireBrandId, tire sizes and flags) and transient option lists built in code (hot brands,
 * labels, tire brands). Only the non-transient choices pass through Java serialization or Gson.
 * After loading a saved copy, initData must run to rebuild the option lists and mark the entries
 * that match the stored choices. resetData returns everything to the unfiltered state.
 */
package com.jalnetro.market.view.show.bean;

import com.jalnetro.market.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

public class SellerShowSelectBean implements Serializable {
    /**
     * Transient, so these lists are rebuilt from constants rather than stored; after Java
     * deserialization they are null, which the isEmpty checks in the init methods cover.
     */
    public transient List<SellerShowListLabelNameSelectBean> labelName = new ArrayList<>();
    public transient List<SellerShowListCarBrandAndModelSelectBean> hotCarBrand = new ArrayList<>();
    public List<SellerShowListCarBrandAndModelSelectBean> brandAndModel = new ArrayList<>();
    /**
     * Each entry is a label shortName such as LT, matched against labelName in initSelectLabel.
     */
    public List<String> selectLabel = new ArrayList<>();
    public transient List<SellerShowListTireBrandSelectBean> tireBrand = new ArrayList<>();
    public String tireRim;
    public String tireWidth;
    public String tireAspectratio;
    /**
     * -1 means no tire brand is chosen; no entry in tireBrand has that id, so none gets marked.
     */
    public int selectTireBrandId = -1;
    public boolean saveConfig;
    public boolean showMyselfSellerShow;
    public boolean showAreaSellerShow;

    /**
     * initTireBrand always replaces tireBrand with unselected entries, so it has to run before
     * initSelectTireBrand or the marking would be lost. The hot-brand and label lists are kept
     * when non-empty, and this path only ever sets their flags to true.
     */
    public void initData() {
        initHotCarInBrandAndModel();
        initSelectLabel();
        initTireBrand();
        initSelectTireBrand();
    }

    /**
     * Fixed tire brand options with ids 1 to 5 and 9; every call replaces the list, so earlier
     * isSelected flags are dropped.
     */
    public void initTireBrand() {
        tireBrand = new ArrayList<>();
        tireBrand.add(SellerShowListTireBrandSelectBean.getSellerShowListTireBrandSelectBean(1, "朝阳"));
        tireBrand.add(SellerShowListTireBrandSelectBean.getSellerShowListTireBrandSelectBean(2, "好运"));
        tireBrand.add(SellerShowListTireBrandSelectBean.getSellerShowListTireBrandSelectBean(3, "威狮"));
        tireBrand.add(SellerShowListTireBrandSelectBean.getSellerShowListTireBrandSelectBean(4, "全诺"));
        tireBrand.add(SellerShowListTireBrandSelectBean.getSellerShowListTireBrandSelectBean(5, "安达"));
        tireBrand.add(SellerShowListTireBrandSelectBean.getSellerShowListTireBrandSelectBean(9, "迪达"));
    }

    /**
     * Rebuilds the list if it is empty or null, then marks only the entry whose id equals
     * selectTireBrandId and clears all others. For example, id 9 selects the last entry and -1
     * selects none.
     */
    private void initSelectTireBrand() {
        if (CollectionUtils.isEmpty(tireBrand)) {
            initTireBrand();
        }
        for (SellerShowListTireBrandSelectBean sellerShowListTireBrandSelectBean : tireBrand) {
            sellerShowListTireBrandSelectBean.isSelected = selectTireBrandId == sellerShowListTireBrandSelectBean.id;
        }
    }

    /**
     * Rebuilds the hot brands if empty and turns a null brandAndModel into an empty list. Then,
     * for each stored brand with no models, it selects the hot brand with the same id. A stored
     * brand 22 with models [5] leaves hot brand 22 unselected.
     */
    private void initHotCarInBrandAndModel() {
        if (CollectionUtils.isEmpty(hotCarBrand)) {
            initHotCarBrandBean();
        }
        if (CollectionUtils.isEmpty(brandAndModel)) {
            brandAndModel = new ArrayList<>();
            return;
        }
        for (SellerShowListCarBrandAndModelSelectBean sellerShowListCarBrandAndModelSelectBean : brandAndModel) {
            // Negative ids are skipped, so a stored -999 never marks the more-brands entry.
            if (sellerShowListCarBrandAndModelSelectBean.carBrandId < 0) {
                continue;
            }
            if (CollectionUtils.isEmpty(sellerShowListCarBrandAndModelSelectBean.modelList)) {
                for (SellerShowListCarBrandAndModelSelectBean hotCarBrand : hotCarBrand) {
                    if (hotCarBrand.carBrandId == sellerShowListCarBrandAndModelSelectBean.carBrandId) {
                        hotCarBrand.carBrandSelected = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Eight fixed hot brands plus a trailing -999 entry labelled as more brands; all start
     * unselected.
     */
    public void initHotCarBrandBean() {
        hotCarBrand = new ArrayList<>();
        hotCarBrand.add(SellerShowListCarBrandAndModelSelectBean.getSellerShowListCarBrandAndModelSelectBean(91, "奥迪"));
        hotCarBrand.add(SellerShowListCarBrandAndModelSelectBean.getSellerShowListCarBrandAndModelSelectBean(22, "大众"));
        hotCarBrand.add(SellerShowListCarBrandAndModelSelectBean.getSellerShowListCarBrandAndModelSelectBean(9, "丰田"));
        hotCarBrand.add(SellerShowListCarBrandAndModelSelectBean.getSellerShowListCarBrandAndModelSelectBean(15, "本田"));
        hotCarBrand.add(SellerShowListCarBrandAndModelSelectBean.getSellerShowListCarBrandAndModelSelectBean(1, "日产"));
        hotCarBrand.add(SellerShowListCarBrandAndModelSelectBean.getSellerShowListCarBrandAndModelSelectBean(11, "奔驰"));
        hotCarBrand.add(SellerShowListCarBrandAndModelSelectBean.getSellerShowListCarBrandAndModelSelectBean(46, "宝马"));
        hotCarBrand.add(SellerShowListCarBrandAndModelSelectBean.getSellerShowListCarBrandAndModelSelectBean(110, "别克"));
        hotCarBrand.add(SellerShowListCarBrandAndModelSelectBean.getSellerShowListCarBrandAndModelSelectBean(-999, "更多品牌"));
    }

    /**
     * Rebuilds the labels if empty and turns a null selectLabel into an empty list. Then it marks
     * every label whose shortName equals a non-blank stored code. Matching is case-sensitive, so
     * "lt" or an unknown code marks nothing.
     */
    private void initSelectLabel() {
        if (CollectionUtils.isEmpty(labelName)) {
            initLabelNameBean(null);
        }
        if (CollectionUtils.isEmpty(selectLabel)) {
            selectLabel = new ArrayList<>();
            return;
        }
        for (String label : selectLabel) {
            if (StringUtils.isBlank(label)) {
                continue;
            }
            for (SellerShowListLabelNameSelectBean sellerShowListLabelNameSelectBean : labelName) {
                if (label.equals(sellerShowListLabelNameSelectBean.shortName)) {
                    sellerShowListLabelNameSelectBean.isSelected = true;
                }
            }
        }
    }

    /**
     * Rebuilds the seven fixed labels, all unselected. For each map entry with a non-blank key and
     * value, it renames the label whose shortName equals the key. For example, {BY: x} changes
     * only the BY label's name, and keys not in the list are ignored. Passing null keeps the
     * default names.
     */
    public void initLabelNameBean(Map<String, String> carModelLabel) {
        labelName = new ArrayList<>();
        labelName.add(SellerShowListLabelNameSelectBean.getSellerShowListLabelNameSelectBean(false, "轮胎", "LT"));
        labelName.add(SellerShowListLabelNameSelectBean.getSellerShowListLabelNameSelectBean(false, "保养", "BY"));
        labelName.add(SellerShowListLabelNameSelectBean.getSellerShowListLabelNameSelectBean(false, "美容", "MR"));
        labelName.add(SellerShowListLabelNameSelectBean.getSellerShowListLabelNameSelectBean(false, "快修", "WX"));
        labelName.add(SellerShowListLabelNameSelectBean.getSellerShowListLabelNameSelectBean(false, "救援", "JY"));
        labelName.add(SellerShowListLabelNameSelectBean.getSellerShowListLabelNameSelectBean(false, "其他", "QT"));
        labelName.add(SellerShowListLabelNameSelectBean.getSellerShowListLabelNameSelectBean(false, "了不起的示例轮胎人", "LBQ"));
        if (carModelLabel == null) {
            return;
        }
        for (Map.Entry<String, String> entry : carModelLabel.entrySet()) {
            for (SellerShowListLabelNameSelectBean label : labelName) {
                if (!StringUtils.isBlank(entry.getKey())
                    && !StringUtils.isBlank(entry.getValue())
                    && label.shortName.equals(entry.getKey())) {
                    label.name = entry.getValue();
                    break;
                }
            }
        }
    }

    /**
     * Option lists are rebuilt unselected, stored choices emptied, sizes and flags cleared.
     * initSelectTireBrand runs after selectTireBrandId becomes -1, so every kept tire brand ends
     * unselected.
     */
    public void resetData() {
        initHotCarBrandBean();
        brandAndModel = new ArrayList<>();
        initLabelNameBean(null);
        selectLabel = new ArrayList<>();
        selectTireBrandId = -1;
        initSelectTireBrand();
        tireWidth = null;
        tireAspectratio = null;
        tireRim = null;
        showMyselfSellerShow = false;
        showAreaSellerShow = false;
        saveConfig = false;
    }
}
