/*
 * Adds a childData array to the main-category response. Each holder tracks whether children are
 * loading, whether the result was empty, and the fetched child response.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonAutoSpaceShopAllCategoryBean extends GsonAutoSpaceShopMainCategoryDataBean{
    public CategoryChildTempData[] childData;
    public static class CategoryChildTempData{
        /**
         * Returns a blank holder that is not loading, has no empty flag and has no child bean yet.
         * These are the same values Java defaults would give.
         */
        public static CategoryChildTempData getCategoryChildTempData(){
            CategoryChildTempData data = new CategoryChildTempData();
            data.isLoading = false;
            data.hasNoData = false;
            data.childBean = null;
            return data;
        }
        public boolean isLoading;
        public boolean hasNoData;
        public GsonAutoSpaceShopAllCategoryChildBean childBean;
    }
}
