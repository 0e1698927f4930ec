package com.jalnetro.market.view.tire.specialprice.bean;

/**
 * A page of expired special price tires: the same page shape and items as the current list.
 */
public class GsonSpecialPriceTireExpiredListBean extends GsonSpecialPriceTireListBean {
}
