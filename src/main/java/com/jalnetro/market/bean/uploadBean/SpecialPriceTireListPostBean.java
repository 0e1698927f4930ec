/*
 * Holds one public page number, currentPage, which defaults to zero.
 */
package com.jalnetro.market.bean.uploadBean;

public class SpecialPriceTireListPostBean {
    public int currentPage;
}
