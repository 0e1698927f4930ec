/*
 * Sort orders for the goods list; the list controller joins two of their names with a comma to
 * form the order-type request value.
 */
package com.jalnetro.market.view.shop.goodslist.bean;

public enum AutoSpaceShopGoodsOrderByType {

    topDesc,
    priceAsc,
    priceDesc,
    salesDesc,
    salesAsc,
    scoreDesc,
    dateDesc

}
