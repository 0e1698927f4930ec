/*
 * Serializable record for one product in a purchase campaign, filled by Gson from both the list
 * and detail responses. It carries the campaign window dates, the normal and campaign prices,
 * stock, images and compatible car models. It also holds the full-reduction list and the gift rule
 * defined alongside.
 */
package com.jalnetro.market.view.tire.purchase.avtive.bean;

import com.jalnetro.market.view.tire.purchase.bean.GsonTireProductDetailBean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 轮胎活动采购商品
 */

public class CommonTireActivePurchaseProductBean implements Serializable {

    public int id;
    public int activeId;
    public String activeTitle;
    public String activeSn;
    public Date beginDate;
    public Date endDate;
    public int tiresId;
    public String erpImportName;
    public String subtitle;
    public double price;
    public double activePrice;
    public int stockNumber;
    public GsonTireProductDetailBean.CanUseCarModelInfo[] carModels;
    public int itemId;
    public int initNumber;
    public String tiresSn;
    public String tiresImg;
    public List<String> tireImgs;
    public String detailUrl;
    public int serverRecordBuyNumber;

    public List<CommonTireActivePurchaseDoubleDiscountBean> activeFullCuts;
    public CommonTireActivePurchaseGiftBean activeFullGive;


    /**
     * Server clock minus device clock in milliseconds, set by the detail controller's refreshData
     * before the page is written.
     */
    public long timeDifferenceBetweenServerAndLocal;


    public boolean isCheck = false;
}
