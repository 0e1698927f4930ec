package com.jalnetro.market.view.tire.purchase.bean;

import java.io.Serializable;

public class SearchTireBean implements Serializable{

    public int currentPage;//当前页
    public int pageSize = 20;//一页条数
    //以下是搜索条件

    public String figure;//型号
    public String tireRim;//轮毂
    /**
     * Integer rather than int, so an unset filter stays null. Gson leaves null fields out of its
     * JSON by default.
     */
    public Integer carSort;//规格ID
    public Integer brandId;//品牌ID
    public Integer categoryId;//分类ID
    public String erpImportName;//型号
}
