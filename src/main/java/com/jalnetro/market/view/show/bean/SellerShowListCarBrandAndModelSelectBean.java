/*
 * Holds one car brand and its chosen models for the seller-show filter, together with static
 * helpers that build and edit such entries. The factories give a fresh modelList, and addModel and
 * removeModel identify models by carModelId alone, so the name plays no part in matching.
 * SellerShowSelectBean marks a hot brand as selected only for a stored entry whose modelList is
 * empty.
 */
package com.jalnetro.market.view.show.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SellerShowListCarBrandAndModelSelectBean implements Serializable {
    public int carBrandId;
    public String carBrandName;
    public boolean carBrandSelected;
    public List<ModelInfo> modelList;

    /**
     * Builds an unselected brand with an empty model list; this is how the fixed hot-brand entries
     * are made.
     */
    public static SellerShowListCarBrandAndModelSelectBean getSellerShowListCarBrandAndModelSelectBean(int brandId, String brandName) {
        return getSellerShowListCarBrandAndModelSelectBean(brandId, brandName, false);
    }

    /**
     * Builds a brand that is already selected and holds one model, e.g. (22, name, 5, m) yields
     * modelList [5]. The list is created before addModel runs, so addModel takes its non-null path
     * and appends.
     */
    public static SellerShowListCarBrandAndModelSelectBean getSellerShowListCarBrandAndModelSelectBean(int brandId, String brandName, int modelId, String modelName) {
        SellerShowListCarBrandAndModelSelectBean sellerShowListCarBrandAndModelSelectBean = new SellerShowListCarBrandAndModelSelectBean();
        sellerShowListCarBrandAndModelSelectBean.carBrandId = brandId;
        sellerShowListCarBrandAndModelSelectBean.carBrandName = brandName;
        sellerShowListCarBrandAndModelSelectBean.modelList = new ArrayList<>();
        sellerShowListCarBrandAndModelSelectBean.carBrandSelected = true;
        addModel(sellerShowListCarBrandAndModelSelectBean, modelId, modelName);
        return sellerShowListCarBrandAndModelSelectBean;
    }

    /**
     * Sets the brand fields, the given selection flag and a new empty modelList; the two-argument
     * overload calls this with false.
     */
    public static SellerShowListCarBrandAndModelSelectBean getSellerShowListCarBrandAndModelSelectBean(int brandId, String brandName, boolean carBrandSelected) {
        SellerShowListCarBrandAndModelSelectBean sellerShowListCarBrandAndModelSelectBean = new SellerShowListCarBrandAndModelSelectBean();
        sellerShowListCarBrandAndModelSelectBean.carBrandId = brandId;
        sellerShowListCarBrandAndModelSelectBean.carBrandName = brandName;
        sellerShowListCarBrandAndModelSelectBean.carBrandSelected = carBrandSelected;
        sellerShowListCarBrandAndModelSelectBean.modelList = new ArrayList<>();
        return sellerShowListCarBrandAndModelSelectBean;
    }

    /**
     * Removes the first model whose id equals modelId, matching by id alone. A null list is
     * replaced by an empty one and nothing else happens. Returning straight after remove stops the
     * for-each from advancing over the changed list, which would otherwise throw
     * ConcurrentModificationException.
     */
    public static void removeModel(SellerShowListCarBrandAndModelSelectBean brandBean, int modelId, String modelName) {
        if (brandBean.modelList == null) {
            brandBean.modelList = new ArrayList<>();
            return;
        }
        for (ModelInfo model : brandBean.modelList) {
            if (model.carModelId == modelId) {
                brandBean.modelList.remove(model);
                return;
            }
        }
    }

    /**
     * Appends a model unless one with the same id is already there, so adding id 5 twice leaves
     * one entry that keeps the first name. A null list is created with the new model as its only
     * element.
     */
    public static void addModel(SellerShowListCarBrandAndModelSelectBean brandBean, int modelId, String modelName) {
        if (brandBean.modelList == null) {
            brandBean.modelList = new ArrayList<>();
            ModelInfo model = new ModelInfo();
            model.carModelId = modelId;
            model.carModelName = modelName;
            brandBean.modelList.add(model);
            return;
        }
        for (ModelInfo model : brandBean.modelList) {
            if (model.carModelId == modelId) {
                return;
            }
        }

        ModelInfo model = new ModelInfo();
        model.carModelId = modelId;
        model.carModelName = modelName;
        brandBean.modelList.add(model);

    }

    /**
     * Swaps in a new empty list instead of clearing the old one, so any other holder of the
     * previous list still sees its contents.
     */
    public static void removeAllModel(SellerShowListCarBrandAndModelSelectBean brandBean) {
        brandBean.modelList = new ArrayList<>();
    }

    public static class ModelInfo implements Serializable {
        public int carModelId;
        public String carModelName;
    }

}
