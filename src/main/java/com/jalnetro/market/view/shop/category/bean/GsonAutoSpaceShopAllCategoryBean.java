/*
 * Extends the top-category response with a childData array that holds, for each group index, the
 * subcategory load state and result for that category.
 */
package com.jalnetro.market.view.shop.category.bean;

import com.jalnetro.market.view.shop.main.bean.GsonAutoSpaceShopMainCategoryDataBean;

import java.io.Serializable;

public class GsonAutoSpaceShopAllCategoryBean extends GsonAutoSpaceShopMainCategoryDataBean implements Serializable{
    /**
     * Runs parallel to data; each slot stays null until its group is first expanded.
     */
    public CategoryChildTempData[] childData;

    /**
     * Records one of three states: loading, known empty, or holding the fetched child bean; all
     * false and null means not yet requested or the last attempt failed.
     */
    public static class CategoryChildTempData implements Serializable{
        public boolean isLoading;
        public boolean hasNoData;
        public GsonAutoSpaceShopAllCategoryChildBean childBean;

        /**
         * Returns a new record in the not-yet-requested state.
         */
        public static CategoryChildTempData getCategoryChildTempData(){
            CategoryChildTempData categoryChildTempData = new CategoryChildTempData();
            categoryChildTempData.isLoading = false;
            categoryChildTempData.hasNoData = false;
            categoryChildTempData.childBean = null;
            return categoryChildTempData;
        }
    }
}
