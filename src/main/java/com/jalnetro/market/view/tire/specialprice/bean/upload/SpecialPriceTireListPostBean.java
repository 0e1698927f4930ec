/*
 * Request body with a page number and a boxed ad id that may stay null.
 */
package com.jalnetro.market.view.tire.specialprice.bean.upload;

import java.io.Serializable;

public class SpecialPriceTireListPostBean implements Serializable{

    public Integer adId;
    public int currentPage;
}
