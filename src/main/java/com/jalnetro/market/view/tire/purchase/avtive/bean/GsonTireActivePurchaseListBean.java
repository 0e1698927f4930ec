/*
 * Gson response shape for a paged product list: the inherited base fields plus a data object
 * holding that page's products and paging counts.
 */
package com.jalnetro.market.view.tire.purchase.avtive.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.List;

/**
 * 活动采购商品列表界面Gson
 */
public class GsonTireActivePurchaseListBean extends BaseGsonFormat implements Serializable {
    public class Data implements Serializable {
        public List<CommonTireActivePurchaseProductBean> content;
        public int currentPage;
        public int pageSize;
        public int totalItem;
    }

    public Data data;
}
