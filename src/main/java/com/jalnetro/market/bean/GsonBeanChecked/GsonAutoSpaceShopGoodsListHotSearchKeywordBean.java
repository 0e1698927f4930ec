/*
 * Response envelope whose data is a plain array of keyword strings.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonAutoSpaceShopGoodsListHotSearchKeywordBean extends BaseGsonFormat{
    public String [] data;
}
