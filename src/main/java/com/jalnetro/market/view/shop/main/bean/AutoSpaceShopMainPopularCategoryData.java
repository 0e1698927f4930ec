/*
 * Holds one popular-category tile: an image resource, category id, display name and a flag for
 * jumping to the full list. getCategoryData ignores its receiver's fields and returns a freshly
 * filled instance.
 */
package com.jalnetro.market.view.shop.main.bean;

public class AutoSpaceShopMainPopularCategoryData {


    public int imageResourceID;
    public int categoryId;
    //图片下面的分类名称
    public String categoryName;
    /**
     * 点击后是否属于跳转到全部页面
     * 如果为TRUE，不会跳转到对应的分类页面
     */
    public boolean isToAll;

    public AutoSpaceShopMainPopularCategoryData getCategoryData(int imageResourceID, String categoryName, int categoryId, boolean isToAll) {
        AutoSpaceShopMainPopularCategoryData data = new AutoSpaceShopMainPopularCategoryData();
        data.imageResourceID = imageResourceID;
        data.categoryId = categoryId;
        data.categoryName = categoryName;
        data.isToAll = isToAll;
        return data;
    }
}
