/*
 * Request body carrying only the page number for a tire list page.
 */
package com.jalnetro.market.view.tire.ultra.special.offer.bean;

public class UltraSpecialOfferTireListPostJsonBean {
    public int currentPage ;
}
